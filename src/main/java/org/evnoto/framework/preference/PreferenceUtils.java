/*
 * Static entry point for reading preferences of the account returned by
 * SecurityUtils.getCurrentAccount. Each call delegates to a PreferenceHandler held in a static
 * field, which must be installed through setPreferenceHandler, as PreferenceUtilsInitializer.init
 * does, before any getter runs. Typed getters read the string value and parse it with
 * VariantHelper. The overloads that take a default first call containsProperty and return the
 * default when the name is absent.
 */
package org.evnoto.framework.preference;

import com.dornelia.quickclick.utils.variant.VariantHelper;

import org.evnoto.framework.preference.manager.PreferenceHandler;
import org.evnoto.framework.security.SecurityUtils;

public abstract class PreferenceUtils {
    /**
     * One handler shared by all callers of this class; it is null until setPreferenceHandler is
     * called.
     */
    private static PreferenceHandler preferenceHandler;

    public static void setPreferenceHandler(PreferenceHandler preferenceHandler) {
        PreferenceUtils.preferenceHandler = preferenceHandler;
    }

    private static boolean containsProperty(String property) {
        // The current account is looked up on every call, so each lookup resolves values for
        // whoever is current at that moment.
        return preferenceHandler.containsProperty(SecurityUtils.getCurrentAccount(), property);
    }

    public static void clearCache() {
        // With OceanPreferenceHandler, this empties the cache for every account, not only the
        // current one.
        preferenceHandler.clearCache(SecurityUtils.getCurrentAccount());
    }

    public static String getString(String property) {
        return preferenceHandler.getString(SecurityUtils.getCurrentAccount(), property);
    }

    /**
     * The default is used only when containsProperty is false. A present property whose stored
     * value is null still yields null. This costs two handler lookups.
     */
    public static String getString(String property, String defaultValue) {
        if (containsProperty(property))
            return getString(property);
        else
            return defaultValue;
    }

    public static void setString(String property, String value) {
    }

    /**
     * Without a default, the result for an absent property is whatever VariantHelper.parseInt
     * returns for null. Use the overload with a default when the property may be missing.
     */
    public static int getInt(String property) {
        return VariantHelper.parseInt(getString(property));
    }

    public static int getInt(String property, int defaultValue) {
        if (containsProperty(property))
            return getInt(property);
        else
            return defaultValue;
    }

    public static void setInt(String property, int value) {
        setString(property, String.valueOf(value));
    }

    public static long getLong(String property) {
        return VariantHelper.parseLong(getString(property));
    }

    public static long getLong(String property, long defaultValue) {
        if (containsProperty(property))
            return getLong(property);
        else
            return defaultValue;
    }

    public static void setLong(String property, long value) {
        setString(property, String.valueOf(value));
    }

    public static double getDouble(String property) {
        return VariantHelper.parseDouble(getString(property));
    }

    public static double getDouble(String property, double defaultValue) {
        if (containsProperty(property))
            return getDouble(property);
        else
            return defaultValue;
    }

    public static void setDouble(String property, double value) {
        setString(property, String.valueOf(value));
    }

    public static boolean getBoolean(String property) {
        return VariantHelper.parseBoolean(getString(property));
    }

    public static boolean getBoolean(String property, boolean defaultValue) {
        if (containsProperty(property))
            return getBoolean(property);
        else
            return defaultValue;
    }

    public static void setBoolean(String property, boolean value) {
        setString(property, String.valueOf(value));
    }
}
