/*
 * Error whose message names, by its string form, a key that duplicates one already added.
 */
package com.dornelia.quickclick.utils.collection;

import com.dornelia.quickclick.utils.QuickClickRuntimeException;

public class DuplicateKeyException extends QuickClickRuntimeException 
{
	public DuplicateKeyException(Object key) 
	{
		super("Can not add a object with the duplicate key \""+key+"\"!");
	}
}
