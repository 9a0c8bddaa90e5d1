/*
 * When the view is in state 1, passes the session's opened client GUID to the dsStatisticYear
 * dataset as its ClientGUID parameter, and fails with a plain Exception if the GUID is an empty
 * string.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class StatisticYearViewModel extends OceanViewModel
{
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception
	{
		super.initDataset(dataset);
        
        if (this.getState() == 1 && dataset.getId().equals("dsStatisticYear"))
        {
        	String clientGuid = new SessionHelper().getOpenedClientGuid();
           
            if (clientGuid.equals(""))
                throw new Exception("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");

            dataset.parameters().setString("ClientGUID",clientGuid);
        }
	}
}
