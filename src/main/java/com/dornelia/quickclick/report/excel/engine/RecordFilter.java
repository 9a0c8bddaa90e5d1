/*
 * Decides whether a record is shown while a band, such as a data group, is processed.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.data.Record;

/**
 * 某些类型的Band需要对Record进行过滤，如DataGroup
 *
 */
public interface RecordFilter {
	boolean isVisible(Record record);
}
