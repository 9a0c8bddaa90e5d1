/*
 * A Commons Pool keyed factory that ignores the key and makes plain CachableObjectWrapper
 * instances. Validation accepts a wrapper only while its idle timeout has not passed. The
 * lifecycle hooks do nothing.
 */
package com.dornelia.quickclick.common.pool;

import org.apache.commons.pool.KeyedPoolableObjectFactory;

public class SimpleKeyedPoolableObjectFactory implements KeyedPoolableObjectFactory {
	private static SimpleKeyedPoolableObjectFactory factory = null;

	public static SimpleKeyedPoolableObjectFactory getInstance() {
		if (factory == null) {
			factory = new SimpleKeyedPoolableObjectFactory();
		}
		return factory;
	}

	@Override
	public Object makeObject(Object key) {
		return new CachableObjectWrapper();
	}

	@Override
	public void destroyObject(Object key, Object obj) {
	}

	/**
	 * Because CachableFileWrapper extends CachableObjectWrapper, the cast also accepts file
	 * wrappers, and their file check then applies too.
	 */
	@Override
	public boolean validateObject(Object key, Object obj) {
		return !((CachableObjectWrapper) obj).isOvertime();
	}

	@Override
	public void activateObject(Object key, Object obj) {
	}

	@Override
	public void passivateObject(Object key, Object obj) {
	}

}
