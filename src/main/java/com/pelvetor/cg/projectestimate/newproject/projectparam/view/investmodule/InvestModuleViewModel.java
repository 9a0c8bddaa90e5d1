/*
 * Hides the use-percent table's "Selected" columns beyond the project's period count when that
 * table is initialised. The count comes from the SoftType and ComputeType parameters of the
 * table's dataset.
 */
package com.pelvetor.cg.projectestimate.newproject.projectparam.view.investmodule;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;

public class InvestModuleViewModel extends AbstractViewModel{
	protected void initControl(Control c) throws Exception{
		super.initControl(c);
		if (c.getId().equals("tblUsePercent")){
            DataTable tblUsePercent = (DataTable)c;
            Dataset dsTemp = getDataset(tblUsePercent.getDataset());
            String strSoftType = dsTemp.parameters().getString("SoftType");
            String strComputeType = dsTemp.parameters().getString("ComputeType");
            // For example, a count of 6 hides Selected7 through Selected10. A count of 10 or more
            // hides nothing, and a count of 0 hides all ten columns.
            int nProjectYear = BasicInfoHelper.getProjectPeriodCount(strSoftType, strComputeType);
            // 隐藏超出项目期数的选择列
            for(int i= (nProjectYear + 1); i <= 10; i++){
            	tblUsePercent.getColumn("Selected"+i).setVisible(false);
            }
            		
		}
	}
}
