package com.dornelia.quickclick.data.impl;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFilter;

/**
 * ModifiedRecordFilter is a implement of <tt>RecordFilter</tt>.
 * This implement only makes modified records (state 3) visible.
 */
public class ModifiedRecordFilter implements RecordFilter {

    /**
     * Tell whether a record is visible.
     *
     * @param record The record to check.
     *
     * @return Visible return true, otherwise return false.
     */
    public boolean isRecordVisible(Record record) {
        // Only state 3 passes, so new records (state 1) are excluded even though
        // ChangedRecordFilter counts them.
        if (record.getState() == Record.STATE_MODIFIED)
            return true;
        else
            return false;
    }
}
