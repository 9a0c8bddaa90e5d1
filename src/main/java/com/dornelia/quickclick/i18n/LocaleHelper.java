/*
 * Caches java.util.Locale instances in a static Hashtable keyed by language and country, so
 * repeated requests for the same pair get one shared instance. The default locale is built from
 * the two Setting entries common.locale.language and common.locale.country.
 */
package com.dornelia.quickclick.i18n;

import com.dornelia.quickclick.common.Setting;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * <p>Title: Locale助手类</p>
 * <p>Description: 复用java.util.Locale实例，减少其生成实例的数目</p>
 */

final public class LocaleHelper {
  /**
   * Locale集合
   */
  private static Map locales = new Hashtable();

  /**
   * 获得默认的java.util.Locale实例
   * @return java.util.Locale 默认的java.util.Locale实例
   */
  public final static Locale getDefaultLocale() {
    return getLocale(Setting.getString("common.locale.language"),
                     Setting.getString("common.locale.country"));
  }

  /**
   * 按指定的国家、语言获得java.util.Locale实例
   * @param language country 指定的国家、语言
   * @return 获得的java.util.Locale实例
   */
  public final static Locale getLocale(String language, String country) {
    Locale instance = null;
    // The key joins both parts with an underscore: "zh" and "CN" give "zh_CN". A null part becomes
    // the text "null" through string concatenation.
    String key = language + '_' + country;
    if( (instance = (Locale) locales.get(key)) == null) {
      instance = new Locale(language, country);
      locales.put(key, instance);
    }
    return instance;
  }
}
