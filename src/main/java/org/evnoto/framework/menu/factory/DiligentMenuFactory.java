/*
 * Marker subtype of MenuFactory that adds no methods; OceanMenuFactory implements it.
 */
package org.evnoto.framework.menu.factory;

public interface DiligentMenuFactory extends MenuFactory{
    
}
