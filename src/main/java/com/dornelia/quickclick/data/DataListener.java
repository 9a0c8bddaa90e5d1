package com.dornelia.quickclick.data;

import com.dornelia.quickclick.utils.variant.Variant;

import java.util.EventListener;

public interface DataListener extends EventListener {
  /**
   * beforeChange gets the pending value. afterChange gets only the property name.
   */
  public void beforeChange(ReadRecord record, String propertyName, Variant newValue);

  public void afterChange(ReadRecord record, String propertyName);
}
