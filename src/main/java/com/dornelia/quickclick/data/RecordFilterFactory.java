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

  /**
   * Visibility names are case-sensitive. An unknown name returns null.
   */
  public static RecordFilter createRecordFilter(String visibility) {
    RecordFilter recordFilter;
    // Hashtable rejects null keys, so a null visibility throws NullPointerException here.
    if ( (recordFilter = (RecordFilter) filterCache.get(visibility)) == null) {
      if (visibility.equals("default")) {
        recordFilter = new DefaultRecordFilter();
      }
      else if (visibility.equals("all")) {
        recordFilter = new AllRecordFilter();
      }
      else if (visibility.equals("changed")) {
        recordFilter = new ChangedRecordFilter();
      }
      else if (visibility.equals("new")) {
        recordFilter = new NewRecordFilter();
      }
      else if (visibility.equals("modified")) {
        recordFilter = new ModifiedRecordFilter();
      }
      else if (visibility.equals("deleted")) {
        recordFilter = new DeletedRecordFilter();
      }
      else if (visibility.equals("not_changed")) {
        recordFilter = new NotChangedRecordFilter();
      }
    }
    return recordFilter;
  }
}
