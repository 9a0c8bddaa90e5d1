/*
 * A VariantSet with an id from a class-wide counter, so processes get ids "1", "2" and so on, in
 * creation order.
 */
package com.dornelia.quickclick.common;

import com.dornelia.quickclick.utils.variant.VariantSet;

public class QuickClickProcess extends VariantSet{

	private static long param=0;
	/**
	 * Synchronized so that processes created at the same time never get the same id.
	 */
	private static synchronized String plusOneString(){
		param++;
		return String.valueOf(param);
	}
	
	private String id=plusOneString();
    public String getId(){
    	return id;
    }
}
