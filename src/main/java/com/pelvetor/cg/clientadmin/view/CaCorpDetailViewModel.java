/*
 * View model for the company form. It holds a setter-injected CaClientInfoService, and both of its
 * overrides only delegate to DefaultViewModel, so dataset and control setup are the same as in the
 * base class.
 */
package com.pelvetor.cg.clientadmin.view;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.clientadmin.biz.CaClientInfoService;

/**
 * 客户档案 CaCorp 表单视图的视图模型类。
 */
public class CaCorpDetailViewModel extends DefaultViewModel {
	
	private CaClientInfoService caClientInfoService;
	
	public CaClientInfoService getCaClientInfoService() {
		return caClientInfoService;
	}


	public void setCaClientInfoService(CaClientInfoService caClientInfoService) {
		this.caClientInfoService = caClientInfoService;
	}


	/**
	 * @see DefaultViewModel#initDataset(ViewDataset)
	 */
	protected void initDataset(ViewDataset dataset) throws Exception
	{		
		super.initDataset(dataset);
	}

	/**
	 * @see DefaultViewModel#initControl(Control)
	 */
	protected void initControl(Control control) throws Exception
	{
		super.initControl(control);
	}
		
}
