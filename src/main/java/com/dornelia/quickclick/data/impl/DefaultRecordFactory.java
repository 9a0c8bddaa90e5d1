package com.dornelia.quickclick.data.impl;

import com.dornelia.quickclick.data.BaseRecord;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFactory;

/**
 * Default implementation of the RecordFactory.
 */
public class DefaultRecordFactory implements RecordFactory {

    /**
     * Create a BaseRecord.
     *
     * @param o This parameter is unused.
     *
     * @return return a BaseRecord instance.
     */
    public Record createRecord(Object o) {
        // Every record starts as a fresh BaseRecord whatever the argument, so a null argument is
        // accepted.
        return new BaseRecord();
    }

}
