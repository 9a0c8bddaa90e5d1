/*
 * A DefaultModule subclass that adds no behaviour beyond a public no-argument constructor.
 */
package com.dornelia.quickclick.module.impl;

import com.dornelia.quickclick.module.DefaultModule;

public class DynaModule extends DefaultModule
{
    public DynaModule() {
    }
}
