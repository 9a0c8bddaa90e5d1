/*
 * Loads i18n property files through a config FileLoader and keeps each resulting ResourceBundle in
 * a CacheManager keyed by bundle name plus Locale. It also reads formatted strings from those
 * bundles. A single application-wide instance is created lazily by getInstance. Every getString
 * overload ends in the four-argument Locale version, which calls getBundle, which loads through
 * getFileCacheWrapper on a cache miss. The QuickClickContext overloads first pick the locale from
 * the context attribute DEFAULT_LOCALE_ATTRIBUTE_KEY, falling back to the configured default, and
 * then delegate to the Locale overloads.
 */
package com.dornelia.quickclick.i18n;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.cache.CacheManager;
import com.dornelia.quickclick.common.cache.CacheWrapper;
import com.dornelia.quickclick.common.cache.FileCacheWrapper;
import com.dornelia.quickclick.common.cache.HashCacheManager;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.Printf;

import java.io.InputStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.commons.collections.keyvalue.MultiKey;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * <p>Title: 资源管理类</p>
 * <p>Description: 按名称和Locale装载并缓存资源文件</p>
 */

public class ResourceManager {
  // 应用级ResouceManager实例
  private static ResourceManager resourceManager;

  // Session级ResourceBundle的默认Locale属性名
  public final static String DEFAULT_LOCALE_ATTRIBUTE_KEY =
      "com.dornelia.quickclick.i18n.ResourceManager.defaultLocale";

  /**
   * Holds FileCacheWrapper entries keyed by MultiKey(bundleName, locale). The sweep interval
   * defaults to 30000 and the maximum size to 100 when the settings are absent.
   */
  private CacheManager cacheManager;

  /**
   * 私有的构造函数
   */
  private ResourceManager() {
    // 应用级Cache
    cacheManager = new HashCacheManager(
        Setting.getLong("i18n.cache.sweepInterval", 30000));
    cacheManager.setMaxCacheSize(Setting.getInt("i18n.cache.maxCount", 100));
  }

  /**
   * 获得ResourceManager实例
   * @return ResourceManager实例
   */
  static public synchronized ResourceManager getInstance() {
    // Creation happens under the class lock, so concurrent first calls all receive the same
    // instance.
    if (resourceManager == null) {
      resourceManager = new ResourceManager();
    }
    return resourceManager;
  }

  /**
   * 获取ResourceBundle实例 
   * @param bundleName bundleName 资源文件子名
   * @param locale Locale实例
   * @return ResourceBundle 获取的ResourceBundle实例
   */
  public ResourceBundle getBundle(String bundleName, Locale locale) {
    // MultiKey compares both parts, so the same bundle under zh_CN and en_US takes two separate
    // cache entries.
    MultiKey multiKey = new MultiKey(bundleName, locale);
    ResourceBundle resourceBundle = null;
    try {
      // 先尝试由CacheManager获得FileCacheWrapper
      FileCacheWrapper fileCacheWrapper = (FileCacheWrapper) cacheManager.
          get(multiKey);
      // On a miss the file is loaded and stored with forceAdd. Later calls with an equal key take
      // the cached wrapper.
      if (fileCacheWrapper == null) {
        // 不存在就从文件装入
        fileCacheWrapper = getFileCacheWrapper(multiKey);
        // 并放入CacheManager
        cacheManager.forceAdd(multiKey, fileCacheWrapper);
      }
      // The wrapper's object is the PropertyResourceBundle set in getFileCacheWrapper.
      resourceBundle = (ResourceBundle) fileCacheWrapper.getObject();
    } catch (Exception ex) {
      // Any failure while loading or casting is logged and swallowed, and the method returns null.
      // Callers must read null as "bundle unavailable".
      Log.error(ex);
    }
    return resourceBundle;
  }

  /**
   * 装入bundleName对应的资源文件
   * @param multiKey 由bundleName和Locale组成的MultiKey实例
   * @return 包含ResourceBundle的FileCacheWrapper
   * @exception Exception 读取文件流出错
   */
  private FileCacheWrapper getFileCacheWrapper(MultiKey multiKey) throws
      Exception {
    FileCacheWrapper fileCacheWrapper = null;
    // Keys come back in construction order: the bundle name first, then the locale.
    Object[] keys = multiKey.getKeys();
    String bundleName = (String) keys[0]; //bundleName
    Locale locale = (Locale) keys[1]; //locale

    // 精确查找，得到相应的FileCacheWrapper
    FileLoader fileLoader = FileLoaderFactory.createConfigLoader();
    StringBuffer fullName = new StringBuffer();
    fullName.append("i18n");
    // For example, bundle "messages" with Locale zh_CN gives "i18n/messages_zh_CN.properties". A
    // locale without a country gives "i18n/messages_zh_.properties", because getCountry returns an
    // empty string.
    fullName.append('/' + bundleName + '_' + locale.getLanguage() + '_' +
                    locale.getCountry() + ".properties");
    fileLoader.setFile(fullName.toString());
    // There is only one fallback step. If the exact language_country file is absent, the code goes
    // straight to "i18n/messages.properties" without trying a language-only name.
    if (!fileLoader.exists()) {
      // 不存在就用不带LANGUAGE_COUNTRY的文件名
      fullName = new StringBuffer();
      fullName.append("i18n");
      fullName.append('/' + bundleName + ".properties");
      fileLoader.setFile(fullName.toString());
    }
    // The stream is closed in the finally block even when parsing the properties fails. The
    // FileLoader, timeout and minimum check interval are stored in the wrapper together with the
    // bundle.
    InputStream is = fileLoader.getInputStream();
    try {
      // 生成ResourceBundle
      ResourceBundle resourceBundle = new PropertyResourceBundle(is);
      fileCacheWrapper = new FileCacheWrapper();
      fileCacheWrapper.setObject(resourceBundle);
      fileCacheWrapper.setFileLoader(fileLoader);
      fileCacheWrapper.setTimeout(Setting.getLong("i18n.cache.timeout"));
      fileCacheWrapper.setMinCheckInterval(Setting.getLong("i18n.cache.minCheckInterval"));
    } finally {
      is.close();
    }
    return fileCacheWrapper;
  }

  /**
   * 获得bundle中key所对应的值，并且用objects替换其中的参数
   * 如果配置文件未找到，本方法会返回""值。
   * */
  public String getString(Locale locale, String bundleName, String key,
                          Object[] objects) {
    ResourceBundle bundle = this.getBundle(bundleName, locale);
    // A null bundle, meaning the load failed, yields an empty string rather than null.
    if (bundle != null) {
      String value = null;
      try {
        // A missing key is caught and leaves value null. That null is returned as is when there
        // are no arguments to format.
        value = bundle.getString(key);
        //处理类似\u6D4B\u8BD5这样的字符串
        value = StringEscapeUtils.unescapeJava(value);
      } catch (MissingResourceException ex) {
      }
      // Formatting runs only when there is at least one argument, so a value from the no-parameter
      // overload is returned unformatted.
      if (objects != null && objects.length > 0) {
        //用输入的参数格式化参数
        value = Printf.format(value, objects);
      }
      return value;
    } else {
      return "";
    }
  }

  /**
   * 获得bundle中key所对应的值
   * */
  public String getString(Locale locale, String bundleName, String key) {
    // An empty array, rather than null, is passed; both skip formatting in the four-argument
    // version.
    return getString(locale, bundleName, key, new Object[0]);
  }

  /**
   * 获得bundle中key所对应的值，并且用param1替换其中的参数
   * */
  public String getString(Locale locale, String bundleName, String key,
                          Object param1) {
    return getString(locale, bundleName, key, new Object[] {param1});
  }

  /**
   * 获得bundle中key所对应的值，并且用param1、param2替换其中的参数
   * */
  public String getString(Locale locale, String bundleName, String key,
                          Object param1, Object param2) {
    return getString(locale, bundleName, key, new Object[] {param1, param2});
  }

  /**
   * 获得bundle中key所对应的值，并且用param1、param2、param3替换其中的参数
   * */
  public String getString(Locale locale, String bundleName, String key,
                          Object param1, Object param2, Object param3) {
    return getString(locale, bundleName, key,
                     new Object[] {param1, param2, param3});
  }

  /** 设置当前会话的默认Locale */
  public void setDefaultLocale(QuickClickContext quickClickContext, Locale locale) {
    // Stores the locale with scope 5. getDefaultLocale reads it back through the getAttribute call
    // that takes no scope.
    setDefaultLocale(quickClickContext, 5, locale);
  }

  /** 设置指定的上下文空间中当前会话的默认Locale */
  public void setDefaultLocale(QuickClickContext quickClickContext, int scope,
                               Locale locale) {
    quickClickContext.setAttribute(scope, DEFAULT_LOCALE_ATTRIBUTE_KEY, locale);
  }

  /** 获取当前会话的默认Locale */
  public Locale getDefaultLocale(QuickClickContext quickClickContext) {
    // When the attribute is absent, the application default from LocaleHelper is used.
    Locale value = (Locale) quickClickContext.getAttribute(
        DEFAULT_LOCALE_ATTRIBUTE_KEY);
    if (value != null) {
      return value;
    } else {
      return LocaleHelper.getDefaultLocale();
    }
  }

  /**
   * 获取以默认Locale定位的ResourceBundle实例 
   * @param quickClickContext 快速点击上下文
   * @param bundleName bundleName 资源文件子名
   * @return ResourceBundle 获取的ResourceBundle实例
   */
  public ResourceBundle getBundle(QuickClickContext quickClickContext,
                                  String bundleName) {
    Locale locale = getDefaultLocale(quickClickContext);
    return getBundle(bundleName, locale);
  }

  /**
    * 获得bundle中key所对应的值，并且用objects替换其中的参数
    * */
  public String getString(QuickClickContext quickClickContext, String bundleName,
                          String key, Object[] objects) {
    Locale locale = getDefaultLocale(quickClickContext);
    // The context overloads only resolve the locale and delegate. Formatting and missing-bundle
    // handling are therefore the same as in the Locale versions.
    return getString(locale, bundleName, key, objects);
  }

  /**
   * 获得bundle中key所对应的值
   * */
  public String getString(QuickClickContext quickClickContext, String bundleName,
                          String key) {
    Locale locale = getDefaultLocale(quickClickContext);
    return getString(locale, bundleName, key);
  }

  /**
   * 获得bundle中key所对应的值，并且用param1替换其中的参数
   * */
  public String getString(QuickClickContext quickClickContext, String bundleName,
                          String key, Object param1) {
    Locale locale = getDefaultLocale(quickClickContext);
    return getString(locale, bundleName, key, param1);
  }

  /**
   * 获得bundle中key所对应的值，并且用param1、param2替换其中的参数
   * */
  public String getString(QuickClickContext quickClickContext, String bundleName,
                          String key, Object param1, Object param2) {
    Locale locale = getDefaultLocale(quickClickContext);
    return getString(locale, bundleName, key, param1, param2);
  }

  /**
   * 获得bundle中key所对应的值，并且用param1、param2、param3替换其中的参数
   * */
  public String getString(QuickClickContext quickClickContext, String bundleName,
                          String key, Object param1, Object param2,
                          Object param3) {
    Locale locale = getDefaultLocale(quickClickContext);
    return getString(locale, bundleName, key, param1, param2, param3);
    }
}
