/*
 * Prepares a dataset's parameters just before it loads. It fills in a missing file GUID from the
 * open file for the soft type and picks a client type when none was passed. It then has
 * CommonDataService initialise the matching records with the resolved file, soft type, data type
 * and client type before any rows are read.
 */
package com.pelvetor.scfe.loanestimate.common;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.loanestimate.biz.CommonDataService;

public class SmallCorpListener extends AbstractDatasetListener{
	@Override
	public boolean beforeLoadData(Dataset ds) throws Exception{
		String fileGuid = ds.parameters().getString("FileGUID");
		String softType = ds.parameters().getString("SoftType");
		String dataType = ds.parameters().getString("DataType");
		// An empty value or "-1" counts as no file, and the looked-up GUID is written back under
		// the parameter key FileGuid.
		if (fileGuid==null || fileGuid.length()==0 || fileGuid.equals("-1") ) {
			fileGuid  = BizHelper.getOpenFileGuid(softType);
			ds.parameters().setValue("FileGuid", fileGuid);
		}
		String clientType = ds.parameters().getString("ClientType");
		if (clientType==null || clientType.length()==0) {
		    // For data types 307 and 312 to 315 the client type stays empty and no client
		    // condition is added. Otherwise the looked-up type is appended as an extra AND
		    // condition, which assumes the dataset is a SqlDataset whose SQL already ends in a
		    // WHERE clause.
		    if (dataType.equals("307") || dataType.equals("312") || dataType.equals("313") || dataType.equals("314") || dataType.equals("315")) {
		        clientType="";
		    }
		    else {
		        clientType = FileInfoHelper.getClientType(softType);
		        String sql = ((SqlDataset)ds).getSql();
		        sql += " and ClientTypeGuid=:ClientType";
		        ((SqlDataset)ds).setSql(sql);
		    }
		    ds.parameters().setValue("ClientType", clientType);
		}
		CommonDataService service = new CommonDataService();
		service.initRecord(fileGuid, softType, dataType, clientType);
		// Every path that does not throw returns true.
		return true;
	}
}
