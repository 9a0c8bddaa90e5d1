package com.dornelia.quickclick.view.taglib;

/** Tag for rendering an auto form.
 */
public class AutoFormTag extends DataControlTag{
  /**
   * Control type name the view model uses to create this control.
   */
  protected String getControlType(){
      return "AutoForm";
  }
}
