/*
 * Before the module catalog dataset is saved, fills strGUID and collects the GUIDs of records in
 * state 2. Related data is then cleaned up according to the DataType parameter: template files for
 * 5, schedule-estimate relations for 1, and investment-estimate module relations for 3. Other data
 * types only get the GUID step, and returning true lets the update continue.
 */
package com.pelvetor.cg.template.view.prepareadmin;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordSet;
import com.dornelia.quickclick.data.RecordWrapper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.template.biz.ModuleFileInfoService;
import com.pelvetor.cg.template.biz.ModuleSchduleEstimateService;

public class ModuleCatalog_DsModuleCatalogDatasetListener extends
		AbstractDatasetListener {

	@Override
	public boolean beforeUpdateData(Dataset dataset) throws Exception {
		//检查是否新纪录，是则给新的GUID
		DatasetHelper.setGuidFieldValue(dataset, "strGUID");
		
		int dataType = dataset.parameters().getInt("DataType");
		//获取删除的记录（状态 2）
		String deleteGuids = "";
		RecordSet rs = dataset.recordSet();
		// Walks the wrapper chain from the first record. Records in state 2 are still in the
		// record set before the update, which is why their GUIDs can be read here.
		for (RecordWrapper rw = rs.getFirstWrapper(); rw != null; rw = rw.getNext()){
			Record rd = rw.getRecord();
			if (rd.getState()!=2)
				continue;
			// Builds a comma-joined list; for example, deleted records A and C give A,C, which is
			// split back into an array below.
			if ( StringHelper.isNotEmpty(deleteGuids) ) 
				deleteGuids += ",";
			deleteGuids += rd.getString("strGUID");
		}
		// With no deleted records, nothing is split and no service is created.
		if ( StringHelper.isNotEmpty(deleteGuids) ){
			String[] arrDeleteGuid = StringHelper.split(deleteGuids, ",");
			//处理模板文件
			if (dataType==5){
				ModuleFileInfoService re = new ModuleFileInfoService();
				re.deleteModuleFile(arrDeleteGuid);
			}
			//处理投资估算表与进度估算；
			if (dataType==1){
				ModuleSchduleEstimateService re = new ModuleSchduleEstimateService();
				re.deleteModuleSchduleEstimateRelationData(arrDeleteGuid);
			}
			if (dataType==3){
				ModuleSchduleEstimateService re = new ModuleSchduleEstimateService();
				re.deleteInvestEstimateModuleRelationData(arrDeleteGuid);
			}

		}
		
		return true;
	}

}
