/*
 * A Commons Pool keyed factory that ignores the key and makes empty CachableFileWrapper instances.
 * Pool validation rejects a wrapper when its idle timeout has passed or its file has changed. The
 * activate, passivate and destroy hooks do nothing.
 */
package com.dornelia.quickclick.common.pool;

import org.apache.commons.pool.KeyedPoolableObjectFactory;

public class FileKeyedPoolableObjectFactory implements KeyedPoolableObjectFactory {
	private static FileKeyedPoolableObjectFactory factory = null;

	/**
	 * Creates the shared instance on the first call and returns it afterwards.
	 */
	public static FileKeyedPoolableObjectFactory getInstance() {
		if (factory == null) {
			factory = new FileKeyedPoolableObjectFactory();
		}
		return factory;
	}

	@Override
	public Object makeObject(Object key) {
		return new CachableFileWrapper();
	}

	@Override
	public void destroyObject(Object key, Object obj) {
	}

	/**
	 * The cast expects only wrappers from makeObject. Any other object in the pool throws
	 * ClassCastException.
	 */
	@Override
	public boolean validateObject(Object key, Object obj) {
		return !((CachableFileWrapper) obj).isOvertime();
	}

	@Override
	public void activateObject(Object key, Object obj) {
	}

	@Override
	public void passivateObject(Object key, Object obj) {
	}

}
