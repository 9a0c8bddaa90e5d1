/*
 * Contract for a call that takes one parameters object and returns a result.
 */
package org.evnoto.view;

public interface RPCResolver {
	public Object execute(Object parameters) throws Exception;
}
