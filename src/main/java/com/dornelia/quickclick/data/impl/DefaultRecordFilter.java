package com.dornelia.quickclick.data.impl;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFilter;

/**
 * DefaultRecordFilter is a implement of <tt>RecordFilter</tt>.
 * This implement filter out deleted records (state 2) and make this records invisible.
 */
public class DefaultRecordFilter implements RecordFilter {

    /**
     * Tell whether a record is visible.
     *
     * @param record The record to check.
     *
     * @return Visible return true, otherwise return false.
     */
    public boolean isRecordVisible(Record record) {
        // Only state 2 (deleted) is hidden; new, modified, unchanged and any other state remain
        // visible.
        if (record.getState() == Record.STATE_DELETED)
            return false;
        else
            return true;      
    }
}
