/*
 * Access-denied exception that always passes a fixed message and the cause to its parent, whatever
 * msg is given.
 */
package org.evnoto.security.exception;

import org.acegisecurity.AccessDeniedException;

public class OceanMethodAccessDeniedException extends AccessDeniedException
{
    private static final long serialVersionUID = 5462621930212717095L;

    public OceanMethodAccessDeniedException(String msg, Throwable t)
    {
        super("\u6d93\u5d85\u5391\u7481\u54e5\u6b91\u6d93\u6c2c\u59df\u93bf\u5d84\u7d94\u951b\ufffd", t);
    }
}
