package com.dornelia.quickclick.view.taglib;

/** Tag for rendering a field label.
 */
public class FieldLabelTag extends SimpleDataControlTag {
  /**
   * Gets control type
   * @return the control type
   */
  
  protected String getControlType() {
    // Control type name the view model uses to create this control.
    return "FieldLabel";
  }
}
