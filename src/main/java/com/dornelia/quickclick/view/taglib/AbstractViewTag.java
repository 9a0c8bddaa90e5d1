package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.HttpContextFactory;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.common.monitor.ProcessInfo;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelManager;
import com.dornelia.quickclick.view.smartweb.Outputter;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/** An abstract tag to render the View.
 *
 * This tag will create and initialize a view model,
 *
 * prepare its datasets and then call its
 *
 * outputter's outputStartSection method.
 *
 * When the doEndTag() method is invoked, it will call the
 *
 * outputter's outputEndSection and outputRegisterSection methods
 *
 * and then restore the previously registered view model.
 *
 */
abstract public class AbstractViewTag
extends TagSupport{
  
  /**
   * Keep a reference to the view model instances.
   */
  private ViewModel viewModel;
  
  private String clazz;
  
  /**
   * View File Name
   */
  private String config;
  
  /**
   * View Namespace.
   */
  private String namespace;
  
  /**
   * Default scope "request".
   */
  private String scope = "request";
  
  /**
   * clientType property
   */
  private String clientType;
  
  /**
   * Keep a reference to the old view model object.
   *
   * This property is used for reupdate the old view model
   * to the request attribute to adjust multi-layer tag nesting.
   */
  private ViewModel tempViewModel;
  
  /**
   * Tag writer object.
   */
  private Outputter outputter;
  
  
  private long time;
  /** Creates a new instance of AbstractViewTag */
  public AbstractViewTag() {
    
  }
  
  /**
   * The order matters: register the context, swap in the new view model, then init, prepare
   * datasets and output. Nested tags in the body then find this view model.
   */
  public int doStartTag() throws JspException {
    try {
      // Start time for the duration logged in doEndTag.
      time = System.currentTimeMillis();
      Log.debug("ViewModel Start. [" + getClazz() + "][" + getConfig() + "]");
      
      ServletRequest request = this.pageContext.getRequest();
      QuickClickContext context = HttpContextFactory.getContext((HttpServletRequest)request);
      // Registered so QuickClickContext.getContext() in doEndTag returns this request's context.
      QuickClickContext.registerContext(context);
      //initlize the view model
      this.viewModel = this.createViewModel();
      //register the view model
      //update the ViewModel attribute and keep the referance of old one
      this.tempViewModel = (ViewModel) context.getAttribute("com.dornelia.quickclick.view.ViewModel");
      // The previous view model is kept in tempViewModel so doEndTag can put it back for an
      // enclosing view tag. Scope 1 must match the restore and remove calls in doEndTag.
      context.setAttribute(QuickClickContext.REQUEST,
      "com.dornelia.quickclick.view.ViewModel", this.viewModel);
      
      //Add NO CACHE to allow the client can refresh the resource.
      HttpServletResponse response = (HttpServletResponse) this.pageContext.getResponse();
      // Added before any start section is written, because headers added after the response is
      // committed have no effect.
      response.addHeader("cache-control", "no-cache");
      
      //initlize the view model
      this.viewModel.init(1);
      //process various datasets.
      this.viewModel.prepareDatasets();
      
      //output the start section
      this.outputter = this.getOutputter();
      JspWriter writer = this.pageContext.getOut();
      this.outputter.outputStartSection(writer, this.viewModel, request);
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
    return EVAL_BODY_INCLUDE;
  }
  
  /**
   * The clientType attribute overrides the view model's client type only when set. Otherwise the
   * view model keeps its own.
   */
  protected  ViewModel createViewModel() throws Exception{
    ViewModel vm =  ViewModelManager.getViewModel(this.clazz, this.config,
    this.namespace, this.scope);
    if (this.clientType != null) vm.setClientType(this.clientType);
    return vm;
  }
  
  /**
   * Called after this.viewModel is assigned, so implementations may use getViewModel().
   */
  abstract protected Outputter getOutputter();
  
  /**
   * Writes the end section, then the register section. It then restores the outer view model, or
   * removes the attribute when there was none.
   */
  public int doEndTag() throws JspException {
    try {
      HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
      JspWriter writer = this.pageContext.getOut();
      //output the end section
      this.outputter.outputEndSection(writer, this.viewModel, request);
      //output the register section
      this.outputter.outputRegisterSection(writer, this.viewModel, request);
      //re-set the ViewModel attribute
      QuickClickContext context = QuickClickContext.getContext();
      if(this.tempViewModel!=null){
        context.setAttribute(QuickClickContext.REQUEST,
        "com.dornelia.quickclick.view.ViewModel", this.tempViewModel);
      }else{
        context.removeAttribute(QuickClickContext.REQUEST, "com.dornelia.quickclick.view.ViewModel");
      }
      //register to the performance filter
      long queryTime = System.currentTimeMillis() - time;
      // Duration since doStartTag. A description is attached only when the logger returns a
      // process.
      ProcessInfo process = PerformanceLogger.log("view", request.getServletPath(), queryTime);
      if (process != null){
        //set process description
        StringBuffer description = new StringBuffer();
        description.append("Class:" + this.viewModel.getClass().getName());
        description.append("; ");
        description.append("Config:" + this.viewModel.getConfig());
        process.setDescription(description.toString());
      }
      Log.debug("ViewModel End. [" + getClazz() + "][" + getConfig() + "]");
    }catch(RuntimeException ex){
      // Exceptions are rethrown here without logging, unlike in doStartTag.
      throw ex;
    }catch(JspException ex){
      throw ex;
    }catch(Exception ex){
      throw new JspException(ex);
    }finally{
      // Cleared in all cases so a reused tag instance holds no view model. tempViewModel and time
      // are overwritten by the next doStartTag.
      this.viewModel = null;
      this.outputter = null;
    }
    return EVAL_PAGE;
  }
  
  /** Getter for property viewModel.
   * @return Value of property viewModel.
   *
   */
  public ViewModel getViewModel() {
    return this.viewModel;
  }
  
  /** Getter for property clazz.
   * @return Value of property clazz.
   *
   */
  public String getClazz() {
    return this.clazz;
  }
  
  /** Setter for property clazz.
   * @param clazz New value of property clazz.
   *
   */
  public void setClazz(String clazz) {
    this.clazz = clazz;
  }
  
  /** Getter for property config.
   * @return Value of property config.
   *
   */
  public String getConfig() {
    return this.config;
  }
  
  /** Setter for property config.
   * @param config New value of property config.
   *
   */
  public void setConfig(String config) {
    this.config = config;
  }
  
  /** Getter for property namespace.
   * @return Value of property namespace.
   *
   */
  public String getNamespace() {
    return this.namespace;
  }
  
  /** Setter for property namespace.
   * @param namespace New value of property namespace.
   *
   */
  public void setNamespace(String namespace) {
    this.namespace = namespace;
  }
  
  /** Getter for property scope.
   * @return Value of property scope.
   *
   */
  public String getScope() {
    return this.scope;
  }
  
  /** Setter for property scope.
   * @param scope New value of property scope.
   *
   */
  public void setScope(String scope) {
    this.scope = scope;
  }
  
  /** Getter for property clientType.
   * @return Value of property clientType.
   *
   */
  public String getClientType() {
    return this.clientType;
  }
  
  /** Setter for property clientType.
   * @param clientType New value of property clientType.
   *
   */
  public void setClientType(String clientType) {
    this.clientType = clientType;
  }
  
}
