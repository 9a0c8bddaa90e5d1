/*
 * Record that keeps its values in a lazily created map keyed by the lower-cased field name, so
 * reads and writes ignore case. The first write to a record in STATE_NONE marks it modified.
 */
package com.dornelia.quickclick.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseRecord extends Record {

  /**
   * 数据容器
   */
  private Map records;

  protected synchronized void doSet(String fieldName, Object value) {
    if (records == null) {
      records = new HashMap();
    }
    records.put(fieldName.toLowerCase(), value);
    // Any state other than STATE_NONE is left as it is.
    if (state == STATE_NONE) {
      setState(STATE_MODIFIED);
    }
  }

  @SuppressWarnings("unchecked")
  protected synchronized Object doGet(String fieldName) {
    if (records == null) {
      return null;
    }
    else {
      return records.get(fieldName.toLowerCase());
    }
  }

  protected Object clone() throws CloneNotSupportedException {
    BaseRecord ro;
    ro = (BaseRecord)super.clone();
    // The map is copied so that puts on the clone don't reach this record, but the value objects
    // themselves are shared.
    if (records != null) {
      ro.records = new HashMap();
      Iterator iterator = records.keySet().iterator();
      while (iterator.hasNext()) {
        Object key = iterator.next();
        ro.records.put(key, records.get(key));
      }
    }
    return ro;
  }

  public String toString() {
    return records == null ? "{}" : records.toString();
  }
}
