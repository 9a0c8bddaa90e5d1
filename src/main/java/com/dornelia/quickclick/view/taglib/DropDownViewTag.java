/*
 * Provides AbstractViewTag with the outputter registered for DropDownViewModel, picked by the view
 * model's client type.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.dropdown.DropDownViewModel;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;

/** Tag class for drop down view.
 */
public class DropDownViewTag extends AbstractViewTag {
  /** Creates a new instance of DropDownViewTag */
  public DropDownViewTag() {
    super();
  }
  
  protected ViewModel create() throws Exception{
    return (DropDownViewModel) super.createViewModel();
  }
  
  protected Outputter getOutputter(){
    // AbstractViewTag.doStartTag sets the view model before calling this method, so getViewModel
    // is populated here.
    return OutputHelper.getOutputter(DropDownViewModel.class, this.getViewModel().getClientType());
  }
}
