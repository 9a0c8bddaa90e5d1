/*
 * Adjusts the admin tab set when it is initialized, using a client type derived from the request's
 * SoftType parameter; no control other than tabsetAdmin is changed.
 */
package com.pelvetor.scfe.loanestimate.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

public class AdminViewModel extends AbstractViewModel  {
	   protected void initControl(Control control) throws Exception{
		   super.initControl(control);
		   QuickClickContext ctx = QuickClickContext.getContext();
		   String softType=ctx.getParameter("SoftType");
		   if(control.getId().equals("tabsetAdmin")){
			  TabSet tabsetAdmin = (TabSet) control;
			  String clientType=FileInfoHelper.getClientType(softType);
			  // Both checks run before any tab is changed.
			  ExceptionHelper.checkCorpEstimateProjectType(clientType, "1");
			  ExceptionHelper.checkCorpEstimateProjectType(clientType, "3");
			  // For any client type other than "1", tab3 gets a new label and tab2 is hidden; type
			  // "1" keeps the tabs as defined.
			  if(!clientType.equals("1")){
				  tabsetAdmin.getTab("tab3").setLabel("每年收入环比增长幅度");  
				  tabsetAdmin.getTab("tab2").setVisible(false); 
			  }
		   }
	   }
 }
