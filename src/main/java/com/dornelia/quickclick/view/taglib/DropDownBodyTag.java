/*
 * Writes an opening div with a fixed id before the tag body and the closing div after it, so
 * everything the body prints lands inside that element; write failures are logged, with checked
 * ones wrapped in JspException.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.log.Log;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Wraps the body of a drop down in a div element.
 */
public class DropDownBodyTag extends TagSupport {
  
  /** Creates a new instance of DropDownBodyTag */
  public DropDownBodyTag() {
  }

  public int doStartTag() throws JspException {
    try{
      JspWriter writer = this.pageContext.getOut();
      writer.print("<div id=\"_dropdown_div\">");
    }catch(RuntimeException ex){
      Log.error(ex);
      throw ex;
    }catch(Exception ex){
      Log.error(ex);
      throw new JspException(ex);
    }
    // Returning EVAL_BODY_INCLUDE makes the container render the body between this opening tag and
    // the closing one printed in doEndTag.
    return EVAL_BODY_INCLUDE;
  }
  
  public int doEndTag() throws JspException {
    try{
      JspWriter writer = this.pageContext.getOut();
      writer.print("</div>");
    }catch(RuntimeException ex){
      Log.error(ex);
      throw ex;
    }catch(Exception ex){
      Log.error(ex);
      throw new JspException(ex);
    }
    return EVAL_PAGE;
  }
}
