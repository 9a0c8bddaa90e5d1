/*
 * Iterates a dataset's linked record wrappers, returning only records that pass the visibility
 * filter and equal every value in the optional filter parameters. It keeps one wrapper of
 * lookahead: recordWrapper1 is the record last returned, recordWrapper2 the next visible one. The
 * lookahead is recomputed whenever the dataset's timestamp differs from the one cached at the last
 * computation, resuming after the last returned wrapper, so edits to the dataset between calls are
 * picked up.
 */
package com.dornelia.quickclick.data;

import java.util.Iterator;

import org.apache.commons.lang.ObjectUtils;

public class RecordIterator implements Iterator {

  private Dataset dataset;
  private RecordSet recordSet;
  private RecordWrapper recordWrapper1;
  private RecordWrapper recordWrapper2;
  private long timestamp;
  private RecordFilter recordFilter;
  private ParameterSet parameterSet;
  private String visibility;

  public RecordIterator(Dataset dataset) {
    this.dataset = dataset;
    recordSet = dataset.recordSet();
    setVisibility(Dataset.FILTER_DEFAULT);
  }

  public String getVisibility() {
    return visibility;
  }

  public void setVisibility(String visibility) {
    this.visibility = visibility;
    this.recordFilter = RecordFilterFactory.createRecordFilter(visibility);
  }

  /**
   * Created lazily; parameters take effect only when the lookahead is next computed, so set them
   * before iterating.
   */
  public ParameterSet filter() {
    if (parameterSet == null) {
      parameterSet = new ParameterSet();
    }
    return parameterSet;

  }

  private boolean checkRecordVisible(RecordWrapper recordWrapper) {
    Record record = recordWrapper.getRecord();
    boolean result = false;
    // Each parameter is compared with ObjectUtils.equals against the record's raw value with no
    // type conversion; null matches null.
    if ( (result = recordFilter.isRecordVisible(record)) && parameterSet != null) {
      int count = parameterSet.count();
      for (int i = 0; i < count; i++) {
        String parameterName = parameterSet.indexToName(i);
        if (!ObjectUtils.equals(record.getValue(parameterName),
                                parameterSet.getValue(parameterName))) {
          result = false;
          break;
        }
      }
    }
    return result;

  }

  private void changeRecordWrapper() {
    RecordWrapper recordWrapper;
    // With nothing returned yet, scan from the first wrapper; otherwise resume after the last
    // returned one.
    if ( (recordWrapper = recordWrapper1) == null) {
      recordWrapper = recordSet.getFirstWrapper();
      while (recordWrapper != null && !checkRecordVisible(recordWrapper)) {
        recordWrapper = recordWrapper.getNext();
      }
    }
    else if (recordWrapper != null) {
      recordWrapper = recordWrapper.getNext();
      while (recordWrapper != null && !checkRecordVisible(recordWrapper)) {
        recordWrapper = recordWrapper.getNext();
      }
    }

    this.recordWrapper2 = recordWrapper;
    timestamp = dataset.timestamp();
  }

  public boolean hasNext() {
    // The cached timestamp starts at 0, so the first call computes the lookahead unless the
    // dataset timestamp is also 0.
    if (timestamp != dataset.timestamp()) { // 已经发生了变化
      changeRecordWrapper();
    }
    if (this.recordWrapper2 != null) {
      return true;
    }
    else {
      return false;

    }
  }

  public Object next() {
    return nextRecord();

  }

  /**
   * Returns null rather than throwing when no visible record remains.
   */
  public Record nextRecord() {
    if (timestamp != dataset.timestamp()) { // 已经发生了变化
      changeRecordWrapper();
    }
    Record record;
    if (recordWrapper2 != null) {
      // Promote the lookahead to current, then look ahead again from it.
      recordWrapper1 = recordWrapper2;
      changeRecordWrapper();
      record = recordWrapper1.getRecord();
    }
    else {
      record = null;
    }
    return record;
  }

  /**
   * Deletes the record last returned through the dataset; a prior successful next is required.
   */
  public void remove() {
    dataset.deleteRecord(recordWrapper1.getRecord());
  }

}
