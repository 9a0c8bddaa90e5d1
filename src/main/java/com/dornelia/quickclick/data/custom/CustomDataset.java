/*
 * Dataset whose structure comes from an object class: fields are built by
 * createFieldsFromObjectClazz only when loading fields is requested, the loadData flag is ignored,
 * and updates do nothing. Each factory getter returns a fresh default factory.
 */
package com.dornelia.quickclick.data.custom;

import com.dornelia.quickclick.data.AbstractDataset;
import com.dornelia.quickclick.data.FieldFactory;
import com.dornelia.quickclick.data.RecordFactory;
import com.dornelia.quickclick.data.impl.DefaultFieldFactory;
import com.dornelia.quickclick.data.impl.DefaultRecordFactory;

public class CustomDataset extends AbstractDataset {

	protected FieldFactory getFieldFactory() {
		return new DefaultFieldFactory();
	}

	protected RecordFactory getRecordFactory() {
		return new DefaultRecordFactory();
	}

	public void doUpdate() {
		// Do nothing ...
	}

	protected void doLoad(boolean loadFields, boolean loadData) {
		if (loadFields) {
			createFieldsFromObjectClazz();
		} else {
			return;
		}
	}

}
