/*
 * Callbacks fired around scrolling, inserting, changing and deleting records, each receiving the
 * dataset concerned. beforeChange gets the proposed value wrapped in a Variant, while afterChange
 * gets only the field name.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.utils.variant.Variant;

import java.util.EventListener;

 public interface RecordListener extends EventListener {

  public void beforeScroll(Dataset dataset);

  public void afterScroll(Dataset dataset);

  public void beforeInsert(Dataset dataset, Record newRecord);

  public void afterInsert(Dataset dataset, Record newRecord);

  public void beforeChange(Dataset dataset, ReadRecord record,
                           String fieldName, Variant newValue);

  public void afterChange(Dataset dataset, ReadRecord record, String fieldName);

  public void beforeDelete(Dataset dataset, ReadRecord record);

  public void afterDelete(Dataset dataset, ReadRecord record);
}
