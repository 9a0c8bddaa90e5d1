/*
 * Field factory for AutoSqlDataset: ordinary fields are created as AutoDBField, the type
 * AutoSqlDataset requires before turning a client parameter or sort field into a rule, while
 * lookup and dummy fields keep their plain types.
 */
package com.dornelia.quickclick.data.db;

import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.data.DummyField;
import com.dornelia.quickclick.data.FieldFactory;
import com.dornelia.quickclick.data.LookupField;

public class AutoDBFieldFactory implements FieldFactory {

	public BaseField createField(String elementName) {
		return new AutoDBField(elementName);
	}

	public LookupField createLookupField(String elementName) {
		return new LookupField(elementName);
	}
	
	public DummyField createDummyField(String elementName) {
		return new DummyField(elementName);
	}

}
