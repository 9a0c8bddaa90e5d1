/*
 * Before a dataset loads, fills in its parameters from the open file. It resolves the file GUID
 * when it is "-1", and it stores the calling GUID and the cost type taken from the module title
 * lookup. For the dataset with id dsCostFee it also extends that dataset's SQL with an optional
 * period filter and an ordering by ID. It then has ReachYearIndirectCostService prepare records
 * for the file, type and period before the load runs.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.CommonDataInputListener;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.ReachYearIndirectCostService;

public class IndirectDistributeListener extends CommonDataInputListener{
	//加载前事件
	@Override
	public boolean beforeLoadData(Dataset pDataset) throws Exception{
		String computeType = StringHelper.toValidString(pDataset.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(pDataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(pDataset.parameters().getValue("FileGuid"));
		String period = StringHelper.toValidString(pDataset.parameters().getValue("Period"));
		// "-1" makes the listener swap in the open file's GUID and write it back, so the query
		// binds the resolved value.
		if (fileGuid.equals("-1")){
			fileGuid = BizHelper.getOpenFileGuid(softType);
			pDataset.parameters().setValue("FileGuid", fileGuid);
		}

		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		pDataset.parameters().setValue("CallingGuid", callingGuid);//套定额GUID
		
		String[] moduleTitle = CostModuelService.getModuleTitleGuid(softType, computeType);
		// Index 2 of the returned array is the cost type: it is published as CostType and decides
		// below whether a period filter is added.
		pDataset.parameters().setValue("CostType", moduleTitle[2]);

		if (pDataset.getId().equals("dsCostFee")) {
			String sql = ((SqlDataset) pDataset).getSql();
			// Only cost type "5" filters by period. An empty period defaults to "1", so "" becomes
			// "1" and the SQL gains "and Period=:Period" bound to "1".
			if (moduleTitle[2].equals("5")) {		//独立计算	各年费用
				if (period == null || period.length() < 1) {
					period ="1";
				}
			    sql = sql + " and Period=:Period";
			    pDataset.parameters().setValue("Period", period);
			} 
		    // The ORDER BY is appended after every condition, so any new filter has to be added
		    // before this line.
		    sql = sql + " order by ID";
		    ((SqlDataset) pDataset).setSql(sql);
		    
		    // Record initialisation runs on every dsCostFee load, after the SQL is set. For cost
		    // types other than "5" the period passed here is the raw, possibly empty parameter.
		    ReachYearIndirectCostService reachYearService = new ReachYearIndirectCostService();
		    reachYearService.initRecord(fileGuid,softType, computeType, period);
		}

		return true;
	}
	
	
}
