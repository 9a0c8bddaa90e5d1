package com.dornelia.quickclick.data;

import java.io.Serializable;

/**
 * FieldFactory for Dataset implementation. Concrete dataset implementation can use
 * a specific FieldFactory to create fields in the dataset.
 */
public interface FieldFactory extends Serializable {
    /**
     * create BaseField for dataset
     *
     * @param fieldName
     * @return a new BaseField for dataset
     */
    BaseField createField(String fieldName);

    /**
     * create LookupField for dataset
     *
     * @param fieldName
     * @return a new LookupField for dataset
     */
    LookupField createLookupField(String fieldName);

    /**
     * create DummyField for dataset
     *
     * @param fieldName
     * @return a new DummyField for dataset
     */
    DummyField createDummyField(String fieldName);
}
