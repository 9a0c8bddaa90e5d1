/*
 * Keeps a ResponseCache in a SimpleCacheWrapper with an expiry time; performTimeout destroys the
 * cache to delete its temp file and prints any IOException.
 */
package com.dornelia.quickclick.core.bufresp;

import com.dornelia.quickclick.common.cache.SimpleCacheWrapper;

import java.io.IOException;

public class ResponseCacheWrapper extends SimpleCacheWrapper{
	
	public ResponseCacheWrapper(Object object, long expiryTime) {
		super(object, expiryTime);
	}
	
	public void performTimeout(){
		try {
			((ResponseCache)this.getObject()).destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
