/*
 * Runs the standard method security check and the secured call through the superclass, and
 * rethrows any AccessDeniedException as an OceanMethodAccessDeniedException with the same message;
 * return values and other exceptions pass through unchanged.
 */
package org.evnoto.security.intercept.method.aopalliance;

import org.acegisecurity.AccessDeniedException;
import org.acegisecurity.intercept.method.aopalliance.MethodSecurityInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.evnoto.security.exception.OceanMethodAccessDeniedException;

/**
 * Ocean method security interceptor.
 * We catch the AccessDeniedException and translate it into the 
 * OceanMethodAccessDeniedException.
 */
public class OceanMethodSecurityInterceptor extends MethodSecurityInterceptor {

	@Override
	public Object invoke(MethodInvocation mi) throws Throwable {
		try {
			return super.invoke(mi);
		}catch(AccessDeniedException aex){
			// fillInStackTrace returns the caught exception itself, so that exception becomes the
			// cause.
			OceanMethodAccessDeniedException oamadexceptsion = 
								new OceanMethodAccessDeniedException(aex.getMessage(),aex.fillInStackTrace());
			throw oamadexceptsion;
		}
	}

}
