/*
 * Prepares joint-venture contract parameter datasets before loading. It resolves the file GUID,
 * publishes the project's compute year as the ComputeYear parameter, and narrows the query for
 * DataType "1201". No service is called, so nothing is initialized here.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.jointventure;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;

//合营合同参数页面
public class JointVentureListener extends AbstractDatasetListener {
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String computeType = StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String dataType = StringHelper.toValidString(dataset.parameters().getValue("DataType"));
		
		ExceptionHelper.checkSession(softType);
		
		if(fileGuid==null || fileGuid.length()==0 || fileGuid.equals("-1")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
			dataset.parameters().setValue("FileGuid", fileGuid);
		}
		
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		// ComputeYear is set on every load, derived from SoftType and ComputeType.
		dataset.parameters().setValue("ComputeYear", computeYear);
		
		if(dataType.equals("1201")) {	//期间管理费设置
			// For 1201 the dataset must be a SqlDataset. The appended condition starts with "and",
			// so the existing SQL must already be inside a WHERE clause, and rows with an empty
			// Code are dropped.
			String sql = ((SqlDataset)dataset).getSql();
			sql += " and Code<>''";
			((SqlDataset)dataset).setSql(sql);
		}
		
		return true;
	}
}
