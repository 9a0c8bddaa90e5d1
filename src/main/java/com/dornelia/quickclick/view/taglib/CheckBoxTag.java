package com.dornelia.quickclick.view.taglib;

/** Tag for rendering a check box.
 */
public class CheckBoxTag extends SimpleDataControlTag {
  /** Returns the type of control that this tag works on.
   * @return The control type. */
  protected String getControlType() {
    // Control type name the view model uses to create this control.
    return "CheckBox";
  }
  
}
