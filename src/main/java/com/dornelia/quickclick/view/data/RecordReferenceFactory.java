/*
 * Ignores the source and returns a new RecordReference on every call.
 */
package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFactory;

public class RecordReferenceFactory implements
		RecordFactory
{

	public Record createRecord(Object source)
	{
		return new RecordReference();
	}
}
