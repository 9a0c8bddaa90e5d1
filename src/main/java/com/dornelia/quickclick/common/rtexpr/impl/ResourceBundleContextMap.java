/*
 * Lets expressions read localized strings from a ResourceBundle by key; a missing key makes
 * getString throw MissingResourceException rather than return null.
 */
package com.dornelia.quickclick.common.rtexpr.impl;

import java.util.ResourceBundle;

public class ResourceBundleContextMap extends AbstractContextMap {

    private ResourceBundle resourceBundle;
    
    public ResourceBundleContextMap(ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }
    
    public Object get(Object key) {
        return resourceBundle.getString((String)key);
    }

}
