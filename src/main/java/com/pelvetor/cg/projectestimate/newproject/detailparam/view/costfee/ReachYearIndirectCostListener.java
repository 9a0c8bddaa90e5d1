/*
 * Fills in, before each cost-fee dataset loads, the parameters that its SQL and the related
 * datasets need. FileGuid, CallingGuid and CostType are set for every dataset. CostType is the
 * module type, taken from element 2 of the module title lookup. The dataset id then picks the
 * extra work: dsCostFee gets its SQL extended and its records initialised, dsProduct is skipped
 * unless the type is "4", and dsMethod receives element 0 as TitleGuid.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.ReachYearIndirectCostService;

public class ReachYearIndirectCostListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {

		// 获取参数
		String computeType = StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String period = StringHelper.toValidString(dataset.parameters().getValue("Period"));

		// A FileGuid of "-1" is replaced by the GUID of the file open for this soft type. The new
		// value is written back so that the load query sees it.
		if (fileGuid.equals("-1"))
		{
			fileGuid = BizHelper.getOpenFileGuid(softType);
			dataset.parameters().setValue("FileGuid", fileGuid);
		}
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		dataset.parameters().setValue("CallingGuid", callingGuid);

		String[] moduleTitle = CostModuelService.getModuleTitleGuid(softType,
				computeType);
		dataset.parameters().setValue("CostType", moduleTitle[2]); // 将模块类型存入parameter中

		if (dataset.getId().equals("dsCostFee")) {
			String sql = ((SqlDataset) dataset).getSql();
			if(moduleTitle[2].equals("5")) //模块类型为5时,增加期间过滤条件
			{
				// For module type "5" this default "1" is also what initRecord receives below. A
				// non-numeric Period makes parseInt throw, so it never reaches the SQL.
				if((period==null)||(period.length()<1)) {period ="1";} //如果参数Period没有赋值,则给它一个默认值
				// 期间按整数拼入SQL,防止注入
				sql = sql + " and Period=" + Integer.parseInt(period);
			}
			// The ordering clause goes after any Period filter, because a condition placed after
			// ORDER BY would not be valid SQL.
			sql = sql +  " order by ID";
			((SqlDataset) dataset).setSql(sql);

			// 初始化记录
			ReachYearIndirectCostService biz = new ReachYearIndirectCostService();
			biz.initRecord(fileGuid, softType, computeType, period);

		}

		if (dataset.getId().equals("dsProduct")) {
			/* 模块类型不为4时,不加载产品数据集 */
			if (!moduleTitle[2].equals("4"))
				return false;
		}

		if (dataset.getId().equals("dsMethod")) {
			dataset.parameters().setValue("TitleGuid", moduleTitle[0]);
		}
		return true;
	}
}
