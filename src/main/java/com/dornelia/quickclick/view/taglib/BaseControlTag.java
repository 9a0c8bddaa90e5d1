package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.log.Log;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/** Abstract base class for tags that pass control settings
 * to control objects in the view model.
 */
public abstract class BaseControlTag extends TagSupport {
  
  protected com.dornelia.quickclick.view.ViewModel viewModel;
  protected com.dornelia.quickclick.view.control.Control control;
  protected com.dornelia.quickclick.view.smartweb.Outputter outputter;

  
  /** Creates a new instance of BaseControlTag */
  public BaseControlTag() {
  }
  
  /**
   * Returns the view model of the current page, which holds
   * the controls that the tags work on.
   */
  protected com.dornelia.quickclick.view.ViewModel getViewModel() {
    return com.dornelia.quickclick.view.JspHelper.getViewModel(this.pageContext);
  }
  
  /**
   * Returns the type of control that this tag works on.
   */
  protected abstract String getControlType();
  
  /**
   * Creates the control to be passed to the control tags.
   * If the view model already contains a control with the same id
   * that control is reused, otherwise a new one is created.
   * The tag settings are then applied to the control.
   */
  protected void createControl() throws Exception {
    // this.id is the tag's id attribute. An existing control with that id is reused, not replaced.
    this.control = this.viewModel.getControl(this.id);
    if ( this.control == null) {
      this.control = viewModel.createControl(getControlType(), this.id);
    }
    initControl();
    // Applied after initControl, so role settings see the tag's settings and can override them.
    this.control.applyRoleConfig();
  }
  
  /**
   * This method can be overriden in descendants to do additional
   * custom initialization of the control before it is used.
   */
  protected void initControl(){
  }
  
  
  
  public int doStartTag() throws JspException {
    try {
      this.viewModel = getViewModel();
      createControl();
      // An ignored control writes no markup, but its body is still included.
      if (!this.control.isIgnored()) {
        this.outputter = com.dornelia.quickclick.view.smartweb.OutputHelper.getOutputter(this.control.getClass(), this.viewModel.getClientType());
        // With no outputter for this control class and client type, nothing is written.
        if (this.outputter != null){
          Writer writer = this.pageContext.getOut();
          this.outputter.outputStartSection(writer, this.control,
            (HttpServletRequest)this.pageContext.getRequest());
        }
      }
    } catch(RuntimeException ex){
      Log.error(ex);
      throw ex;
    }catch(JspException ex){
      Log.error(ex);
      throw ex;
    }catch(Exception ex){
      Log.error(ex);
      throw new JspException(ex);
    }
    //must process child tags
    return EVAL_BODY_INCLUDE;
  }
  
  public int doEndTag() throws JspException {
    try {
      // Same conditions as doStartTag, so end markup is written only when start markup was.
      if ((!this.control.isIgnored()) && (this.outputter != null)){
        Writer writer = this.pageContext.getOut();
        this.outputter.outputEndSection(writer, this.control,
            (HttpServletRequest)this.pageContext.getRequest());
      }
    } catch(RuntimeException ex){
      // Failures while closing are logged and passed on, as in doStartTag.
      Log.error(ex);
      throw ex;
    }catch(JspException ex){
      Log.error(ex);
      throw ex;
    }catch(Exception ex){
      Log.error(ex);
      throw new JspException(ex);
    } finally {
      // Cleared so a reused tag instance holds no references from this request.
      this.viewModel = null;
      this.control = null;
      this.outputter = null;
    }
    return EVAL_PAGE;
  }
  
  
  /**
   * Returns a reference of the tag's control, for use in descendants.
   */
  public com.dornelia.quickclick.view.control.Control getControl(){
    return this.control;
  }
}
