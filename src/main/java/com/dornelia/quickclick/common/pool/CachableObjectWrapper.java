/*
 * Holds one cached object and the time it was last accessed. getObject and setObject each refresh
 * that time, and isOvertime reports idle expiry so the pool factories can reject the object during
 * validation.
 */
package com.dornelia.quickclick.common.pool;

public class CachableObjectWrapper {

	private Object object;

	/**
	 * Idle limit in milliseconds. Zero or a negative value turns expiry off.
	 */
	private long timeout;

	private long generateTime = System.currentTimeMillis();

	private long lastAccessTime;

	public CachableObjectWrapper() {
		this(null);
	}

	public CachableObjectWrapper(Object object) {
		setObject(object);
	}

	public Object getObject() {
		lastAccessTime = System.currentTimeMillis();
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
		lastAccessTime = System.currentTimeMillis();
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public long getGenerateTime() {
		return generateTime;
	}

	public long getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(long lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	/**
	 * Example: with a timeout of 1000 and a last access at 5000, a call at 6001 is overtime and a
	 * call at 6000 is not.
	 */
	public boolean isOvertime() {
		if (timeout > 0) {
			if (System.currentTimeMillis() - lastAccessTime > timeout) {
				return true;
			}
		}
		return false;
	}

}
