package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.control.tabset.Tab;
import com.dornelia.quickclick.view.control.tabset.TabElement;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Abstract tag for a tab placed inside a TabSet tag.
 */
public abstract class AbstractTabTag extends TagSupport {
  
  private TabSet tabSet;
  private TabElement tabElement;
  
  private String name;//the name of the tab
  private String label;
  private String padding;
  private String visible;
  
  /** Getter for property name.
   * @return Value of property name.
   *
   */
  public String getName() {
    return name;
  }
  
  /** Setter for property name.
   * @param name New value of property name.
   *
   */
  public void setName(String name) {
    this.name = name;
  }
  
  /** Getter for property label.
   * @return Value of property label.
   *
   */
  public String getLabel() {
    return label;
  }
  
  /** Setter for property label.
   * @param label New value of property label.
   *
   */
  public void setLabel(String label) {
    this.label = label;
  }
  
  /** Getter for property visible.
   * @return Value of property visible.
   *
   */
  public String getVisible() {
    return visible;
  }
  
  /** Setter for property visible.
   * @param visible New value of property visible.
   *
   */
  public void setVisible(String visible) {
    this.visible = visible;
  }
  
  /** Setter for property padding.
   * @param padding New value of property padding.
   *
   */
  public void setPadding(String padding) {
    this.padding = padding;
  }
  
  /** Getter for property padding.
   * @return Value of property padding.
   *
   */
  public String getPadding() {
    return padding;
  }
  
  
  /**
   * get the tab object
   *
   * @return the tab
   *
   */
  public TabElement getTab(){
    return this.tabElement;
  }
  
  /**
   * A tab already in the set under this name is reused. Unlike a new tab, it still gets this tag's
   * label, padding and visible applied by initTab, so later tags override earlier ones.
   */
  protected void init(TabSetTag tabSetTag) {
    
    this.tabSet = tabSetTag.getTabSet();
    
    ObjectCollection tabs = this.tabSet.getTabs();
    //check out if there is already a tab with the same name
    this.tabElement = (Tab) tabs.get(this.name);
    if (this.tabElement == null){
      //create new tab
      this.tabElement = createTab(this.name);
      //add new tab to the tab set
      this.tabSet.addTab(this.tabElement);
    }
    initTab(this.tabElement);
  }
  
  
  public int doStartTag() throws JspException {
    //find the tab set tag
    TabSetTag tabSetTag = (TabSetTag) findAncestorWithClass(this, TabSetTag.class);
    
    // Thrown without logging, before init could dereference a null tab set tag.
    if (tabSetTag == null) throw new JspException("\"TabElement\" must be placed in a \"TabSet\"!");
    
    try{
      init(tabSetTag);
      //create outputter
      TabElement t = (Tab)getTab();
      // this.tabSet is assigned in init, so init must run first.
      Outputter outputter = OutputHelper.getOutputter(TabElement.class, this.tabSet.getViewModel().getClientType());
      outputter.outputStartSection(this.pageContext.getOut(), t, this.pageContext.getRequest());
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
    return EVAL_BODY_INCLUDE;
  }
  
  public int doEndTag() throws JspException {
    try{
      TabElement t = getTab();
      // Uses this.tabSet and the tab set during doStartTag.
      Outputter outputter = OutputHelper.getOutputter(TabElement.class, this.tabSet.getViewModel().getClientType());
      outputter.outputEndSection(this.pageContext.getOut(), t, this.pageContext.getRequest());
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
  
  abstract protected TabElement createTab(String name);
  
  /**
   * Only non-empty attributes are applied, so an unset attribute keeps the tab's current value.
   * Writes go to this.tabElement, which is the same object as tab when called from init.
   */
  protected void initTab(TabElement tab){
    //set label
    if (StringHelper.isNotEmpty(this.label)){
      this.tabElement.setLabel(this.label);
    }
    //set padding
    if (StringHelper.isNotEmpty(this.padding)){
      this.tabElement.setPadding(this.padding);
    }
    
    //set visible
    if (StringHelper.isNotEmpty(this.visible)){
      // The attribute string is converted by VariantHelper.parseBoolean.
      this.tabElement.setVisible(VariantHelper.parseBoolean(this.visible));
    }
  }
}
