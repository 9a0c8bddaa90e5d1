/*
 * Value key for the style sheet pool, combining skin, browser type and browser version. equals and
 * hashCode both use all three fields, so two keys built separately with the same values find the
 * same pooled sheet. Fields are mutable, so a key must not be changed after it is handed to the
 * pool.
 */
package com.dornelia.quickclick.view.smartweb.v2;

import org.apache.commons.lang.ObjectUtils;

/**
 * 样式表池中的键对象。<br>
 * 必须从新定义hashCode和equals方法，否则会出现意料不到的结果。
 * 
 *     
 */
public class StyleSheetPoolKey {

    /** 皮肤 */
    private String skin;

    /**
     * 浏览器类型 例如：IE,NS等
     */
    private String browserType;

    /**
     * 浏览器版本
     */
    private int browserVersion;

    public String getBrowserType() {
        return browserType;
    }

    public int getBrowserVersion() {
        return browserVersion;
    }

    public String getSkin() {
        return this.skin;
    }

    public void setBrowserType(String string) {
        browserType = string;
    }

    public void setBrowserVersion(int i) {
        browserVersion = i;
    }

    public void setSkin(String string) {
        skin = string;
    }

    /**
     * 比较某个对象是否跟当前对象相同<br>
     * 如果skin、browserType和browserVersion和都相同，则返回true，否则返回false。
     * 
     * @param obj 待比较的对象
     * @return 如果obj是StyleSheetPoolKey，且skin、browserType和browserVersion都相同，则返回true，否则返回false。
     */
    public boolean equals(Object obj) {
        // easy case
        if (obj == this)
            return true;
        if (obj == null || !(obj instanceof StyleSheetPoolKey))
            return false;

        StyleSheetPoolKey other = (StyleSheetPoolKey) obj;
        // ObjectUtils.equals treats two nulls as equal, so keys with an unset skin or type still
        // match.
        if (!ObjectUtils.equals(skin, other.skin))
            return false;
        if (!ObjectUtils.equals(browserType, other.browserType))
            return false;
        if (browserVersion != other.browserVersion)
            return false;
        return true;
    }

    /**
     * 获取当前对象的Hashcode<br>
     * 为了避免不同key的hashcode刚好一样， 我们按照一定的规则把skin、browserType和browserVersion加权相加。
     * 
     * @return 当前对象的Hashcode
     */
    public int hashCode() {
        // Weighted sum, e.g. skin null, type null, version 6 gives 6; int overflow just wraps, and
        // equal keys still hash equally.
        int hc = 0;
        if (skin != null)
            hc += skin.hashCode() * 100;
        if (browserType != null)
            hc += browserType.hashCode() * 10;
        hc += browserVersion;
        return hc;
    }

}
