/*
 * Prepares each dataset of the reach-year cost view before it loads. ComputeType defaults to "0",
 * the file and calling GUIDs are resolved, and the module's cost type is stored as a parameter.
 * For dsCostFee, records are first seeded through the services, then a query is set, filtered by
 * file, soft type, compute type, period and, optionally, product. For dsProduct, the method
 * returns false unless the cost type is "2" or "4".
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostProductService;

public class ReachYearCostListener extends AbstractDatasetListener {

	@Override
	/**
	 * 数据加载前执行的事件
	 */
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String computeType = StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
		// An absent ComputeType becomes "0" and is written back, so later steps and the query
		// parameter see the default.
		if(computeType==null ||computeType.length()==0){
			computeType = "0";
			dataset.parameters().setValue("ComputeType", computeType);
		}
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String productGuid = StringHelper.toValidString(dataset.parameters().getValue("ProductGuid"));
		String period = StringHelper.toValidString(dataset.parameters().getValue("Period"));

		if(fileGuid.equals("-1")){
			fileGuid = BizHelper.getOpenFileGuid(softType);
			dataset.parameters().setValue("FileGuid", fileGuid);
		}
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		dataset.parameters().setValue("CallingGuid", callingGuid);

		String[] moduleTitle = CostModuelService.getModuleTitleGuid(softType, computeType);	//获得模块标题GUID
		// Index 2 of the module title array is the cost type; the dsProduct branch below also
		// depends on it.
		dataset.parameters().setValue("CostType", moduleTitle[2]);	//成本模块类型

		String sql = "";
		//加载数据
		if (dataset.getId().equals("dsCostFee")) {

			// Product and process setup runs only for compute type "2" with cost input method 2,
			// and it runs before the reach-year records are initialized.
			if(computeType.equals("2")){
				int costInputMethod= BasicInfoHelper.getCostInputMethod(softType,computeType);
				//若成本录入方式为第三种
				if (costInputMethod==2){
					//初始化产品和工序信息
					CostProductService costProductService = new CostProductService();
					costProductService.initRecord(softType,fileGuid,computeType,true);
					costProductService.initProductPercent(fileGuid, computeType,"8",softType,true);
				}
			}

			CostFeeReachYearService costFeeReachYearService = new CostFeeReachYearService();
			costFeeReachYearService.initRecord(fileGuid, softType, computeType, productGuid,period);

			sql = "select *,(select Name from ee_Cost_ComputeMethod where ID=ComputeMethod) as ComputeMethodName from ee_CostReachYear  where FileGuid=:FileGuid and SoftType=:SoftType "+
					" and ComputeType=:ComputeType and Period=:Period ";
			// The product filter is added only when a product GUID is given and is not "-1";
			// otherwise rows for all products are selected.
			if (productGuid.length()>0&&!productGuid.equals("-1")){
				sql+= " and ProductGuid=:ProductGuid";
			}
			sql += " order by XID,ID";

			((SqlDataset) dataset).setSql(sql);
		} else if(dataset.getId().equals("dsUnit")){
		}else if(dataset.getId().equals("dsProduct")){
			if(moduleTitle[2].equals("2")||moduleTitle[2].equals("4")){
			}else{
				// Any cost type other than "2" or "4" makes this method return false for
				// dsProduct.
				return false;
			}
		}else{
		}
		return true;
	}


}
