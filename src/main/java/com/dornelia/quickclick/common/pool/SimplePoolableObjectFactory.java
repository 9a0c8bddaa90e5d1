/*
 * A non-keyed Commons Pool factory that makes plain CachableObjectWrapper instances. Validation
 * fails only when a wrapper's idle timeout has passed. The lifecycle hooks do nothing.
 */
package com.dornelia.quickclick.common.pool;

import org.apache.commons.pool.PoolableObjectFactory;

public class SimplePoolableObjectFactory implements PoolableObjectFactory {
	private static SimplePoolableObjectFactory factory = null;

	public static SimplePoolableObjectFactory getInstance() {
		if (factory == null) {
			factory = new SimplePoolableObjectFactory();
		}
		return factory;
	}

	public Object makeObject() {
		return new CachableObjectWrapper();
	}

	public void destroyObject(Object obj) {
	}

	public boolean validateObject(Object obj) {
		return !((CachableObjectWrapper) obj).isOvertime();
	}

	public void activateObject(Object obj) {
	}

	public void passivateObject(Object obj) {
	}

}
