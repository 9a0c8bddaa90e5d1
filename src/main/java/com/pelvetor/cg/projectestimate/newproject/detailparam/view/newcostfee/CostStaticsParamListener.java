/*
 * Prepares the cost statistics parameter datasets before they load. FileGuid, CallingGuid and
 * CostType (the module type) are resolved first, as in the other cost listeners. dsParam is then
 * filled from ReachStaticsParamService.getStaticsParam. dsProduct loads only for module types "2"
 * and "4", where parameters are kept per product.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.ReachStaticsParamService;

public class CostStaticsParamListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {

		// 获取参数
		String computeType = StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String productGuid = StringHelper.toValidString(dataset.parameters().getValue("ProductGuid"));
		String period = StringHelper.toValidString(dataset.parameters().getValue("Period"));

		// Only the literal "-1" triggers the fallback to the open file. An empty FileGuid is
		// passed through unchanged.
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

		if (dataset.getId().equals("dsParam")) {
			// For example, with module type "4" and a ProductGuid of "" or "-1", dsParam stays
			// unloaded until a product is chosen. With type "1" the product GUID is not checked
			// and is passed to the service as given.
			if(moduleTitle[2].equals("2") ||moduleTitle[2].equals("4")){   //模块类型为2或4时按产品区分参数
				if((productGuid.length()==0)||productGuid.equals("-1"))
					return false;                            //没有产品guid时不读取参数数据
			}

			ReachStaticsParamService biz = new ReachStaticsParamService();
			//获取统计参数数据并复制到当前数据集
	        Dataset ds = biz.getStaticsParam(fileGuid,softType,computeType,period,productGuid);
	        DatasetHelper.copyDataset(ds,dataset, 1, DatasetHelper.getDatasetRowsCount(ds));
			
			// true is returned after the copy. Returning false is what skips loading in the other
			// branches.
			return true ;
		}
		
		if (dataset.getId().equals("dsProduct")) {
			//模块类型不为2或4时,不加载产品数据集
		    if(!(moduleTitle[2].equals("2") ||moduleTitle[2].equals("4")))
		    	return false;
		}
		
		return true;
	}
}
