/*
 * Error whose message names, by its string form, a key that was not found.
 */
package com.dornelia.quickclick.utils.collection;

import com.dornelia.quickclick.utils.QuickClickRuntimeException;

public class KeyNotExistException extends QuickClickRuntimeException 
{
	public KeyNotExistException(Object key) 
	{
		super("Key \""+key+"\" does not exist!");	
	}
}
