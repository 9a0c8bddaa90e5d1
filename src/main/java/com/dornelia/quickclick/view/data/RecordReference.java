/*
 * A view record that stands in for another record and copies that record's values only on the
 * first write. Until then, reads go to the referenced record. Once a read has found no pending
 * reference, isSeted is true and any later reference is copied at once.
 */
package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.Record;

public class RecordReference extends ViewRecord
{
	private boolean isSeted;
	private Record record;
	
	public void setReferenceRecord(Record referenceRecord)
	{
		setRecordId(referenceRecord.getRecordId());
		if(isSeted)
		{
			setRecord(referenceRecord);	
		}
		else
		{
			this.record = referenceRecord;
		}
		
	}

	/**
	 * The dataset state is switched to loading for the copy and restored in finally, even if a
	 * step throws. Null source values are skipped, so those fields keep their current values.
	 */
	private void setRecord(Record sourceRecord)
	{
		Dataset dataset = getDataset();
		int orgState = dataset.getState(); 
		try
		{
			// switch the dataset state while copying, restore it afterwards
			dataset.setState(Dataset.STATE_LOADING);
			FieldSet fields = getFieldSet();
			int count = fields.getCount();
			for (int i = 0; i < count; i++)
			{
				String name = fields.getField(i).getName();
				Object value = sourceRecord.getValue(name);
				if(value != null)
				{
					super.setValue(name, value);	
				}
			}
		}
		finally
		{
			dataset.setState(orgState);
		}
	}
	
	protected void doSet(String name, Object value)
	{
		if(this.record != null)
		{
			Record r = this.record;
			// The reference is cleared before the copy, so a call back into doSet from setValue
			// does not start the copy again.
			this.record = null;
			setRecord(r);	
		}
		super.doSet(name, value);
	}

	protected Object doGet(String name)
	{
		if(this.record != null)
		{
			return this.record.get(name);
		}
		isSeted = true;
		return super.doGet(name);
	}
}
