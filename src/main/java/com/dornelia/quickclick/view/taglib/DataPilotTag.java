package com.dornelia.quickclick.view.taglib;

/** Tag for rendering a data pilot.
 */
public class DataPilotTag extends DataControlTag{
  /** Creates a new instance of DataPilotTag */
  public DataPilotTag() {
  }
  
  protected String getControlType(){
    // Control type name the view model uses to create this control.
    return "DataPilot";
  }
}
