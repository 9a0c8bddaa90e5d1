/*
 * Clears the cached ModuleConfig's valid flag when its cache entry times out, then runs the base
 * timeout handling.
 */
package com.dornelia.quickclick.module.config;

import com.dornelia.quickclick.common.cache.FileCacheWrapper;

public class ModuleConfigCacheWrapper extends FileCacheWrapper
{
    @Override
    public void performTimeout() {
        ((ModuleConfig)this.getObject()).setValid(false);
        super.performTimeout();
    }
}
