/*
 * Lets commons-pool keep module instances keyed by their ModuleConfig, delegating creation to a
 * ModuleFactory chosen by the "module.moduleFactory" setting. The pool calls makeObject to build a
 * module for a config key. activateObject and passivateObject forward to the module's activate and
 * passivate, and validateObject rejects modules whose config is missing or reports itself invalid.
 */
package com.dornelia.quickclick.module;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.module.config.ModuleConfig;
import com.dornelia.quickclick.utils.ClassHelper;

import org.apache.commons.pool.KeyedPoolableObjectFactory;

public class PoolableModuleFactory implements KeyedPoolableObjectFactory {
    private ModuleFactory moduleFactory;

    /**
     * The class is named by the "module.moduleFactory" setting; any failure is logged and
     * rethrown as an unchecked exception.
     */
    public PoolableModuleFactory() {
        try {
            moduleFactory = (ModuleFactory) ClassHelper.newInstance(Setting.getString("module.moduleFactory"));
        } catch (InstantiationException e) {
            // On runtimes whose version string sorts at or after "1.4", the wrapped cause is
            // logged when present instead of the wrapper.
            if (System.getProperty("java.version").compareTo("1.4") >= 0) Log.error(e.getCause() != null ? e.getCause() : e);
            else Log.error(e);
            throw new RuntimeException("Cannot create module factory", e);
        } catch (Exception e) {
            Log.error(e);
            throw new RuntimeException("Cannot create module factory", e);
        }
    }

    public Object makeObject(Object key) throws Exception {
        // The pool key must be a ModuleConfig, otherwise the cast fails.
        ModuleConfig config = (ModuleConfig) key;
        return moduleFactory.createModule(config);
    }

    /**
     * Modules hold nothing to release when the pool discards them.
     */
    public void destroyObject(Object key, Object moduleObject) throws Exception {
    }

    public boolean validateObject(Object key, Object moduleObject) {
        ModuleConfig config = null;
        config = ((Module) moduleObject).getConfig();
        if(config==null||!config.isValid())return false;
        else return true;
    }

    public void activateObject(Object key, Object moduleObject) throws Exception {
        Module module=(Module) moduleObject;
        // Activation runs doActivate, which creates the shared dataset factory on first use.
        module.activate();
    }

    public void passivateObject(Object key, Object moduleObject) throws Exception {
        Module module=(Module) moduleObject;
        module.passivate();
    }

    public ModuleFactory getModuleFactory() {
        return moduleFactory;
    }
}
