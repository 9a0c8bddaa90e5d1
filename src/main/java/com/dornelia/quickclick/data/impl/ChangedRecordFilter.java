package com.dornelia.quickclick.data.impl;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFilter;

/**
 * ChangedRecordFilter is a implement of <tt>RecordFilter</tt>.
 * This implement only makes records whose state is not 0 (unchanged) visible.
 */
public class ChangedRecordFilter implements RecordFilter {

    /**
     * Tell whether a record is visible.
     *
     * @param record The record to check.
     *
     * @return Visible return true, otherwise return false.
     */
    public boolean isRecordVisible(Record record) {
        // Any nonzero state passes, so new (1), deleted (2) and modified (3) records are all
        // visible here.
        if (record.getState() != Record.STATE_NONE)
            return true;
        else
            return false;
    }
}
