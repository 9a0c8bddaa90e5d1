/*
 * Base RPCResolver whose execute ignores its argument and returns null until overridden.
 */
package org.evnoto.view.impl;

import org.evnoto.view.RPCResolver;

public abstract  class AbstractRPCResolver implements RPCResolver {
	public Object execute(Object parameters) throws Exception{
		return null;
	}
}
