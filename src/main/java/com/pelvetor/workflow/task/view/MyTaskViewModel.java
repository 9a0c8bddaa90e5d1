/*
 * View model for a task screen that filters the dsTask dataset by the logged-in user. After a save
 * of type 1 or 2, it passes strGuid values from dsTask, together with the first record's
 * SchduleTitleGuid, to TaskBiz.realtime.
 */
package com.pelvetor.workflow.task.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.workflow.task.biz.TaskBiz;

/**
 *@Title: 我的任务
 *@Package: com.pelvetor.workflow.task.view
 */
public class MyTaskViewModel extends DefaultViewModel {
	
	@Override
	public void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		
		// The Operator parameter is filled with the session user's GUID so the dsTask query can
		// filter on it.
		if(dataset.getId().equals("dsTask")){//获取当前登录人
			SessionHelper sessionHelper = new SessionHelper();
			dataset.parameters().setString("Operator", sessionHelper.getUserGUID());
		}
	}
	
	public void doSave(ParameterSet inParams,ParameterSet outParams) throws Exception {
		super.doUpdateData(inParams, outParams);
		int type=inParams.getInt("Type");
		if(type==1||type==2 ){
			ViewDataset ds=this.getDataset("dsTask");
			int size=ds.recordSet().size();
			if(size>0){
				ds.moveFirst();
				// The schedule title comes from the first record only and is used for every guid
				// passed on.
				String schduleTitleGuid = ds.getString("SchduleTitleGuid");
				String[] guids=new String[size];
				int i=0;
				ds.moveFirst();
				while(!ds.isLast()){
					guids[i++]=ds.getString("strGuid");
					ds.moveNext();
				}
				TaskBiz bs = new TaskBiz();
				bs.realtime(schduleTitleGuid, guids);
			}
		}
	}
}
