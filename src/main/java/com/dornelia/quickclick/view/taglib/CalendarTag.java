package com.dornelia.quickclick.view.taglib;

/** The calendar tag.
 */
public class CalendarTag extends PlaceableControlTag {
  /** Creates a new instance of CalendarTag */
  public CalendarTag() {
  }
  
  /**
   * Returns the type of control that this tag works on.
   */
  protected String getControlType() {
    // Control type name the view model uses to create this control.
    return "Calendar";
  }
  
}
