package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.view.control.OutlookBar;
import com.dornelia.quickclick.view.control.OutlookBarGroup;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Abstract tag for a group placed inside an OutlookBar tag.
 */
public abstract class AbstractOutlookBarGroupTag extends TagSupport {
  
  private OutlookBar outlookBar;
  private OutlookBarGroup outlookBarGroup;
  
  private String name;//the name of the group
  
  /** Getter for property outlookBarGroup.
   * @return Value of property outlookBarGroup.
   */
  public OutlookBarGroup getOutlookBarGroup() {
    return outlookBarGroup;
  }
  
  /** Getter for property name.
   * @return Value of property name.
   */
  public String getName() {
    return name;
  }
  
  /** Setter for property name.
   * @param name New value of property name.
   */
  public void setName(String name) {
    this.name = name;
  }
  
  /**
   * get the group
   * @return the group
   */
  public OutlookBarGroup getGroup(){
    return this.outlookBarGroup;
  }
  
  /**
   * Reuses a group already registered on the enclosing bar under the same name, so repeated tags
   * with one name render one group. Only a newly created group is added to the bar.
   */
  protected void init(OutlookBarTag outlookBar) {
    
    String groupName = getName();
    this.outlookBar = outlookBar.getOutlookBar();
    
    ObjectCollection groups = this.outlookBar.getGroups();
    //check out if there is already group with the same name
    this.outlookBarGroup = (OutlookBarGroup) groups.get(groupName);
    // A found group skips both createGroup and addGroup, so a subclass's createGroup runs only
    // once per name.
    if (this.outlookBarGroup != null) return;
    
    //create new group
    this.outlookBarGroup = createGroup(groupName);
    
    //add new group to OutlookBar
    this.outlookBar.addGroup(this.outlookBarGroup);
  }
  
  
  public int doStartTag() throws JspException {
    //find the outlookBar tag
    OutlookBarTag outlookBar = (OutlookBarTag) findAncestorWithClass(this, OutlookBarTag.class);
    
    // Logged and thrown here because init would otherwise dereference a null ancestor tag.
    if (outlookBar == null) {
      JspException notNested = new JspException("\"OutlookBarGroup\" must be placed in a \"OutlookBar\"!");
      Log.error(notNested);
      throw notNested;
    }
    
    try{
      init(outlookBar);
      
      //create outputter
      OutlookBarGroup g = getGroup();
      // this.outlookBar is assigned inside init, so init must run before this lookup.
      Outputter outputter = OutputHelper.getOutputter(OutlookBarGroup.class, this.outlookBar.getViewModel().getClientType());
      outputter.outputStartSection(this.pageContext.getOut(), g, this.pageContext.getRequest());
    }catch(RuntimeException ex){
      Log.error(ex);
      throw ex;
    }catch(JspException ex){
      Log.error(ex);
      throw ex;
    }catch(Exception ex){
      Log.error(ex);
      throw new JspException(ex);
    }
    // The body is included so nested tags render between the start and end sections.
    return EVAL_BODY_INCLUDE;
  }
  
  public int doEndTag() throws JspException {
    try{
      //create outputter
      OutlookBarGroup g = getGroup();
      // Relies on this.outlookBar and the group set in doStartTag.
      Outputter outputter = OutputHelper.getOutputter(OutlookBarGroup.class, this.outlookBar.getViewModel().getClientType());
      outputter.outputEndSection(this.pageContext.getOut(), g, this.pageContext.getRequest());
    }catch(RuntimeException ex){
      Log.error(ex);
      throw ex;
    }catch(JspException ex){
      Log.error(ex);
      throw ex;
    }catch(Exception ex){
      Log.error(ex);
      throw new JspException(ex);
    }
    return EVAL_PAGE;
  }
  
  abstract protected OutlookBarGroup createGroup(String groupName);
}
