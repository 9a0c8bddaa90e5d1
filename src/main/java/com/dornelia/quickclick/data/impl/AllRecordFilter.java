package com.dornelia.quickclick.data.impl;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFilter;

/**
 * AllRecordFilter is a implement of <tt>RecordFilter</tt>.
 * This implement makes every record visible.
 */
public class AllRecordFilter implements RecordFilter {

    /**
     * Tell whether a record is visible.
     *
     * @param record The record to check.
     *
     * @return Always true.
     */
    public boolean isRecordVisible(Record record) {
        // No state is checked, so deleted, new, modified and unchanged records all pass this
        // filter.
        return true;
    }
}
