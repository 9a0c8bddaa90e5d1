package com.dornelia.quickclick.data.impl;

import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.data.DummyField;
import com.dornelia.quickclick.data.FieldFactory;
import com.dornelia.quickclick.data.LookupField;

/**
 * Default implementation of the FieldFactory.
 * This implement includes basic field, lookup field and dummy field.
 */
public class DefaultFieldFactory implements FieldFactory {

    /**
     * Each call returns a new field and the factory keeps no reference, so the same name can be
     * created twice.
     */
    public BaseField createField(String name) {
        return new BaseField(name);
    }

    public LookupField createLookupField(String name) {
        return new LookupField(name);
    }

    public DummyField createDummyField(String name) {
        return new DummyField(name);
    }

}
