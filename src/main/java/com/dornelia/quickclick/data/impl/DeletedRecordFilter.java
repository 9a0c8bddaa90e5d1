package com.dornelia.quickclick.data.impl;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFilter;

/**
 * DeletedRecordFilter is a implement of <tt>RecordFilter</tt>.
 * This implement only makes deleted records (state 2) visible.
 */
public class DeletedRecordFilter implements RecordFilter {

    /**
     * Tell whether a record is visible.
     *
     * @param record The record to check.
     *
     * @return Visible return true, otherwise return false.
     */
    public boolean isRecordVisible(Record record) {
        // The exact complement of DefaultRecordFilter: a record shows here exactly when that
        // filter hides it.
        if (record.getState() == Record.STATE_DELETED)
            return true;
        else
            return false;
    }
}
