/*
 * Appends the guid of the file currently open for the request's SoftType to the path of each frame
 * tab in tabsetAdmin, so every admin tab page receives it as its FileGUID parameter.
 */
package com.pelvetor.scfe.creditlimit.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;

public class MainViewModel extends DefaultViewModel {

	@Override
	protected void initControl( Control control ) throws Exception {
		super.initControl( control );
		
		QuickClickContext context = QuickClickContext.getContext();
		String softType = context.getParameter( "SoftType" );
		String fileGuid="";
		// With an empty SoftType no lookup is made and FileGUID is appended with an empty value.
		if (softType.length()>0){
			fileGuid = BizHelper.getOpenFileGuid( softType );
		}
		
		if(control.getId().equals("tabsetAdmin")){
			TabSet tabsetAdmin=(TabSet)control;
			for(int i=0;i<tabsetAdmin.getTabCount();i++){
				FrameTab tab=(FrameTab)tabsetAdmin.getTab(i);
					String path = tab.getPath();
					// For example, a path "page?DataType=1" becomes "page?DataType=1&FileGUID="
					// followed by the guid.
					path +="&FileGUID="+fileGuid;
					tab.setPath(path);
			}
		}
	}
}
