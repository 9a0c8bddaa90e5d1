/*
 * A non-keyed Commons Pool factory that makes empty CachableFileWrapper instances. Validation
 * fails once a wrapper is idle past its timeout or its file has changed. The other lifecycle hooks
 * do nothing.
 */
package com.dornelia.quickclick.common.pool;

import org.apache.commons.pool.PoolableObjectFactory;

public class FilePoolableObjectFactory implements PoolableObjectFactory {
	private static FilePoolableObjectFactory factory = null;

	public static FilePoolableObjectFactory getInstance() {
		if (factory == null) {
			factory = new FilePoolableObjectFactory();
		}
		return factory;
	}

	public Object makeObject() {
		return new CachableFileWrapper();
	}

	public void destroyObject(Object obj) {
	}

	/**
	 * The cast expects only objects from makeObject. Any other type throws ClassCastException.
	 */
	public boolean validateObject(Object obj) {
		return !((CachableFileWrapper) obj).isOvertime();
	}

	public void activateObject(Object obj) {
	}

	public void passivateObject(Object obj) {
	}

}
