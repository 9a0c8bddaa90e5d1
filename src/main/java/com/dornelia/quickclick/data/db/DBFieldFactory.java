/*
 * Creates the field objects for database datasets: plain fields become DBField instances that can
 * carry SQL type, table and origin-field data, while lookup and dummy fields use the generic
 * classes.
 */
package com.dornelia.quickclick.data.db;

import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.data.DummyField;
import com.dornelia.quickclick.data.FieldFactory;
import com.dornelia.quickclick.data.LookupField;

/**
 * Factory class for creating database fields
 *
 */
public class DBFieldFactory implements FieldFactory {

	
	/*
	 * (non-Javadoc)
	 * @see com.dornelia.quickclick.data.FieldFactory#createField(java.lang.String)
	 */
	public BaseField createField(String name) {
		// The new field starts with its origin field equal to this name and marked updatable.
		return new DBField(name);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.dornelia.quickclick.data.FieldFactory#createLookupField(java.lang.String)
	 */
	public LookupField createLookupField(String name) {
		return new LookupField(name);
	}

	/*
	 * (non-Javadoc)
	 * @see com.dornelia.quickclick.data.FieldFactory#createDummyField(java.lang.String)
	 */
	public DummyField createDummyField(String name) {
		return new DummyField(name);
	}

}
