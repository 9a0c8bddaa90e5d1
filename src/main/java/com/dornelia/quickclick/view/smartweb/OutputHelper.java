/*
 * Looks up a platform-independent Outputter for a model class and output type by delegating to a
 * single factory. The factory class name comes from the view.outputterFactory setting. The factory
 * is created lazily on first use, then kept in a static field and reused for every later call.
 */
package com.dornelia.quickclick.view.smartweb;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.log.Log;

/**
 * 输出器助手
 *     
 */
public final class OutputHelper {
    /**
     * Stays null if instantiation failed, so the next call tries again.
     */
    private static OutputterFactory outputterFactory;

    private static OutputterFactory createOutputterFactory() {
        if (outputterFactory == null) {
            try {
                outputterFactory = 
                        (OutputterFactory) Class.forName(
                                Setting.getString("view.outputterFactory")).newInstance();
            } catch (IllegalAccessException e) {
                Log.error(e);
                e.printStackTrace();
            } catch (InstantiationException e) {
                // Logs the underlying cause when one is attached, otherwise the exception itself.
                if (System.getProperty("java.version").compareTo("1.4") >= 0 && e.getCause() != null) {
                    Log.error(e.getCause());
                    e.getCause().printStackTrace();
                } else {
                    Log.error(e);
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                Log.error(e);
                e.printStackTrace();
            }
        }
        return outputterFactory;
    }
    
    public static final Outputter getOutputter(Class clazz, String type) {
        return getOutputter(clazz.getName(), type);
    }
    
    public static final Outputter getOutputter(String className, String type) {
        // Throws NullPointerException when the factory could not be created.
        return createOutputterFactory().createOutputter(className, type);
    }
}
