package com.dornelia.quickclick.view.taglib;

/**
 * Tag for rendering a DataTable control.
 */
public class DataTableTag extends TableTag {
  /**
   * Gets control type
   * @return the control type
   */  
  protected String getControlType() {
    // Control type name the view model uses to create this control.
    return "DataTable";
  }
}
