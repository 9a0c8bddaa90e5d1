/*
 * Adjusts a control object by access checks under a view prefix.
 */
package org.evnoto.security.filter;

public interface ControlFilter
{
    void initControl(Object obj,String viewPrefix) throws Exception;
}
