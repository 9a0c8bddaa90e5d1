/*
 * Before loading reach-year direct cost data, resolves FileGuid and on every call recomputes
 * CallingGuid and CostType. For dsCostFee it narrows the SQL by product (cost type "4" only), by
 * an XID bound chosen per cost type and by period. It then appends the ordering and has
 * CostFeeReachYearService initialise records. dsProduct is allowed to load only for cost type "4".
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;

public class ReachYearDirectCostListener extends AbstractDatasetListener{
	//加载前事件
	@Override
	public boolean beforeLoadData(Dataset pDataset) throws Exception{
		String computeType = StringHelper.toValidString(pDataset.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(pDataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(pDataset.parameters().getValue("FileGuid"));
		String productGuid = StringHelper.toValidString(pDataset.parameters().getValue("ProductGuid"));
		String period = StringHelper.toValidString(pDataset.parameters().getValue("Period"));
		
		if (fileGuid.equals("-1")){
			fileGuid = BizHelper.getOpenFileGuid(softType);
			pDataset.parameters().setValue("FileGuid", fileGuid);
		}
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		pDataset.parameters().setValue("CallingGuid", callingGuid);
		String[] moduleTitle=CostModuelService.getModuleTitleGuid(softType, computeType);
		pDataset.parameters().setValue("CostType", moduleTitle[2]);
		if (pDataset.getId().equals("dsCostFee")) {
			// Cost type "4" needs a product: an empty or "-1" ProductGuid returns false before the
			// SQL is changed or records are initialised.
			if (moduleTitle[2].equals("4")) {//独立计算
				if (productGuid.equals("")||productGuid.equals("-1"))
					return false;
				String sql =((SqlDataset) pDataset).getSql();
				sql = sql + " and ProductGuid=:ProductGuid";
				((SqlDataset) pDataset).setSql(sql);
				pDataset.parameters().setValue("ProductGuid", productGuid);
			}
			// The SQL is read again because the product filter may just have been appended.
			String sql =((SqlDataset) pDataset).getSql();
			// The XID bound depends on the cost type. For example "2" adds XID<600000, and "4"
			// also excludes XID 0 and below. Other types get no XID filter.
			if (moduleTitle[2].equals("1")) {//建筑安装
				sql = sql + " and XID<610000";
			} else if (moduleTitle[2].equals("2")) {//设备购置
				sql = sql + " and XID<600000";
			} else if (moduleTitle[2].equals("3")) {//安装工程
				sql = sql + " and XID<580000";
			} else if (moduleTitle[2].equals("4")) {//独立计算
				sql = sql + " and XID<580000 and XID>0";
			} else if (moduleTitle[2].equals("5")) {//独立计算 各年费用
				sql = sql + " and XID<610000";
			}
			
			// Every cost type here is filtered by period, defaulting to "1", unlike
			// IndirectDistributeListener, which filters only for type "5".
			if (period == null || period.length() < 1)
				period ="1";
			sql = sql + " and Period=:Period";
			pDataset.parameters().setValue("Period", period);
			// The ordering goes last because every condition is appended before it.
			sql = sql + " order by XID,ID";
			((SqlDataset) pDataset).setSql(sql);
			
			CostFeeReachYearService reachYearService = new CostFeeReachYearService();
			// Runs on each dsCostFee load. The product GUID may be empty for cost types other than
			// "4".
			reachYearService.initRecord(fileGuid,softType, computeType, productGuid,period);
		}
		// Returning false for dsProduct outside cost type "4" keeps the product list from loading.
		if (pDataset.getId().equals("dsProduct")) {//以本地数据展现
			//电 或 热，才会展现独立计算，然后才显示产品
			if (!moduleTitle[2].equals("4"))
				return false;
		}
		return true;
	}
}
