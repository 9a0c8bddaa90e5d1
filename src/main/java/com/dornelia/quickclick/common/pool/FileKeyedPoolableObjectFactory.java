package com.dornelia.quickclick.common.pool;

import org.apache.commons.pool.KeyedPoolableObjectFactory;

/**
 * Keyed pool factory that makes empty CachableFileWrapper objects. The caller sets the object and
 * file loader.
 */
public class FileKeyedPoolableObjectFactory implements KeyedPoolableObjectFactory {
	private static FileKeyedPoolableObjectFactory factory = null;

	public static FileKeyedPoolableObjectFactory getInstance() {
		if (factory == null) {
			factory = new FileKeyedPoolableObjectFactory();
		}
		return factory;
	}

	@Override
	public Object makeObject(Object arg0) {
		return new CachableFileWrapper();
	}

	@Override
	public void destroyObject(Object arg0, Object arg1) {
	}

	@Override
	public boolean validateObject(Object arg0, Object arg1) {
		// Invalid once the idle timeout passes or the backing file has changed.
		return !((CachableFileWrapper) arg1).isOvertime();
	}

	@Override
	public void activateObject(Object arg0, Object arg1) {
	}

	@Override
	public void passivateObject(Object arg0, Object arg1) {
	}

}
