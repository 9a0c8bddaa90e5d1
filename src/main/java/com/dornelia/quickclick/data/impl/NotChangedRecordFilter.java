package com.dornelia.quickclick.data.impl;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFilter;

/**
 * NotChangedRecordFilter is a implement of <tt>RecordFilter</tt>.
 * This implement only makes unchanged records (state 0) visible.
 */
public class NotChangedRecordFilter implements RecordFilter {

    /**
     * Tell whether a record is visible.
     *
     * @param record The record to check.
     *
     * @return Visible return true, otherwise return false.
     */
    public boolean isRecordVisible(Record record) {
        // The exact complement of ChangedRecordFilter: each record passes exactly one of these two
        // filters.
        if (record.getState() == Record.STATE_NONE)
            return true;
        else
            return false;
    }
}
