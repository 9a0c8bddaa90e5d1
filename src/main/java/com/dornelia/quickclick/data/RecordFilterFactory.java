/*
 * Maps a visibility name, one of the Dataset FILTER_* constants, to a RecordFilter implementation.
 * Names are compared with equals, so matching is exact and case-sensitive, and an unrecognised
 * name yields null.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.data.impl.AllRecordFilter;
import com.dornelia.quickclick.data.impl.ChangedRecordFilter;
import com.dornelia.quickclick.data.impl.DefaultRecordFilter;
import com.dornelia.quickclick.data.impl.DeletedRecordFilter;
import com.dornelia.quickclick.data.impl.ModifiedRecordFilter;
import com.dornelia.quickclick.data.impl.NewRecordFilter;
import com.dornelia.quickclick.data.impl.NotChangedRecordFilter;

import java.util.Hashtable;
import java.util.Map;

public class RecordFilterFactory {
  private static Map filterCache = new Hashtable();

  public static RecordFilter createRecordFilter(String visibility) {
    RecordFilter recordFilter;
    // filterCache is consulted first and a new filter is built on a miss; a null name throws
    // NullPointerException from the Hashtable lookup.
    if ( (recordFilter = (RecordFilter) filterCache.get(visibility)) == null) {
      if (visibility.equals(Dataset.FILTER_DEFAULT)) {
        recordFilter = new DefaultRecordFilter();
      }
      else if (visibility.equals(Dataset.FILTER_ALL)) {
        recordFilter = new AllRecordFilter();
      }
      else if (visibility.equals(Dataset.FILTER_CHANGED)) {
        recordFilter = new ChangedRecordFilter();
      }
      else if (visibility.equals(Dataset.FILTER_NEW)) {
        recordFilter = new NewRecordFilter();
      }
      else if (visibility.equals(Dataset.FILTER_MODIFIED)) {
        recordFilter = new ModifiedRecordFilter();
      }
      else if (visibility.equals(Dataset.FILTER_DELETED)) {
        recordFilter = new DeletedRecordFilter();
      }
      else if (visibility.equals(Dataset.FILTER_NOT_CHANGED)) {
        recordFilter = new NotChangedRecordFilter();
      }
    }
    return recordFilter;
  }
}
