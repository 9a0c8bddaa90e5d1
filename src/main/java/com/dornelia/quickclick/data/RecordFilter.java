/*
 * Predicate deciding whether RecordIterator yields a record while walking a dataset.
 */
package com.dornelia.quickclick.data;

public interface RecordFilter {
  boolean isRecordVisible(Record record);
}
