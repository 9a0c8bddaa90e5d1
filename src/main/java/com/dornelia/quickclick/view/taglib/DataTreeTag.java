package com.dornelia.quickclick.view.taglib;

/** Tag for rendering a data tree.
 */
public class DataTreeTag extends PlaceableControlTag {
  
  /** Returns the type of control that this tag works on.
   * @return The control type. */
  protected String getControlType() {
    // Control type name the view model uses to create this control.
    return "DataTree";
  }
  
  
}
