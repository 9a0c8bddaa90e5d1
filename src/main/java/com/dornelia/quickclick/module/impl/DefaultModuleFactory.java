/*
 * Creates a module object from a ModuleConfig. The class name comes from the root node's "clazz"
 * attribute, or from the "module.defaultModule" setting when that attribute is empty. The class is
 * instantiated through its no-argument constructor and then given the config and the config's
 * module name. Reflection failures are logged and yield null.
 */
package com.dornelia.quickclick.module.impl;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.module.Module;
import com.dornelia.quickclick.module.ModuleFactory;
import com.dornelia.quickclick.module.config.ModuleConfig;
import com.dornelia.quickclick.utils.StringHelper;

public class DefaultModuleFactory implements ModuleFactory
{
    public DefaultModuleFactory() {
        super();
    }
    
    public Module createModule(final ModuleConfig moduleConfig) {
        Module module = null;
        try {
            String clazz = moduleConfig.getRoot().getAttribute("clazz");
            if (StringHelper.isEmpty(clazz)) {
                clazz = Setting.getString("module.defaultModule");
            }
            // Class.forName needs a fully qualified name. A ClassCastException from this cast is
            // not among the caught exceptions, so it propagates to the caller.
            module = (Module)Class.forName(clazz).newInstance();
            module.setConfig(moduleConfig);
            module.setName(moduleConfig.getModuleName());
            return module;
        }
        catch (IllegalAccessException ex) {
            Log.error(ex);
            return null;
        }
        catch (InstantiationException ex2) {
            // Version strings are compared as text. From 1.4 on, the underlying cause, when there
            // is one, is logged instead of the wrapper exception.
            if (System.getProperty("java.version").compareTo("1.4") >= 0 && ex2.getCause() != null) {
                Log.error(ex2.getCause());
            }
            else {
                Log.error(ex2);
            }
            return null;
        }
        catch (ClassNotFoundException ex3) {
            Log.error(ex3);
            return null;
        }
    }
}
