/*
 * Prepares the common-data dataset before it loads: fills in a missing file guid and client type,
 * adds the client-type filter and the ordering to its SQL, and for dsCommonData creates and
 * computes the rows through AnalyzeCheckService.
 */
package com.pelvetor.scfe.analyzecheck.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.analyzecheck.biz.AnalyzeCheckService;

public class CommonDataInputListener extends AbstractDatasetListener {
	public CommonDataInputListener() {
		super();
	}

	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String softType = StringHelper.toValidString(dataset.parameters()
				.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters()
				.getValue("FileGuid"));
		String dataType = StringHelper.toValidString(dataset.parameters()
				.getValue("DataType"));
		String clientType = StringHelper.toValidString(dataset.parameters()
				.getValue("ClientType"));

		// Returns false without changing the SQL or parameters when no DataType is given.
		if (dataType.length() == 0)
			return false;

		// An empty or "-1" file guid is replaced by the open file for this soft type and written
		// back, so the query binds the real file.
		if (fileGuid.length() == 0 || fileGuid.equals("-1")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
			dataset.parameters().setValue("FileGuid", fileGuid);
		}

		if (clientType.length() == 0) {
			clientType = FileInfoHelper.getClientType(softType);
			dataset.parameters().setValue("ClientType", clientType);
		}

		String sql = ((SqlDataset) dataset).getSql();
		// Only types 104 to 107 filter by client type; the others clear the parameter, so
		// initRecord below gets an empty guid and adds no client filter.
		if (dataType.equals("104") || dataType.equals("105") || dataType.equals("106") || dataType.equals("107")) {
			dataset.parameters().setValue("ClientType",clientType);
			sql += " and ClientTypeGuid=:ClientType";
		} else {
			dataset.parameters().setValue("ClientType", "");
		}
		// Appended after the optional filter, so the ORDER BY stays at the end of the query.
		sql+="  order by Sort,ID";
		((SqlDataset) dataset).setSql(sql);

		// computeData gets both the resolved client type and the parameter, which is empty for
		// types outside 104 to 107.
		if (dataset.getId().equals("dsCommonData")) {
			AnalyzeCheckService service = new AnalyzeCheckService();
			service.initRecord(fileGuid, softType, dataType, dataset
					.parameters().getString("ClientType"), "");
			service.computeData(fileGuid, softType,dataType,clientType,dataset.parameters().getString("ClientType"));
		}
		return true;
	}
}
