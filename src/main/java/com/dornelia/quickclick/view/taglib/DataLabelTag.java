package com.dornelia.quickclick.view.taglib;

/** Tag for rendering a label based on a single data column.
 */

public class DataLabelTag extends SimpleDataControlTag {
  /**
   * Gets control type
   * @return the control type
   */
  
  protected String getControlType() {
    // Control type name the view model uses to create this control.
    return "DataLabel";
  }
}
