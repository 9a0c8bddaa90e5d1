package com.dornelia.quickclick.data.impl;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFilter;

/**
 * NewRecordFilter is a implement of <tt>RecordFilter</tt>.
 * This implement only makes new records (state 1) visible.
 */
public class NewRecordFilter implements RecordFilter {

    /**
     * Tell whether a record is visible.
     *
     * @param record The record to check.
     *
     * @return Visible return true, otherwise return false.
     */
    public boolean isRecordVisible(Record record) {
        // Only state 1 passes; ChangedRecordFilter also includes these, together with states 2 and
        // 3.
        if (record.getState() == Record.STATE_NEW)
            return true;
        else
            return false;      
    }
}
