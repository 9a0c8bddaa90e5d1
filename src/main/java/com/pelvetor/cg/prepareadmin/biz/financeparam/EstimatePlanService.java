/*
 * Keeps the type 2 and type 3 rows of pr_CommonDataInput in step with long-load conditions.
 * Deletions split a comma-separated id list, read the file and period from the first id's row
 * before deleting, then renumber the remaining codes. AddEstimatePlanByLongLoad first recomputes
 * the summary row through InitEstimatePlanData, then derives the next child code from the last
 * type 2 row and inserts a row for the condition. The other methods delegate to the DAOs.
 */
package com.pelvetor.cg.prepareadmin.biz.financeparam;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;
import com.pelvetor.cg.prepareadmin.dao.PrLongLoadConditionDAO;

public class EstimatePlanService {

	public void deleteEstimatePlanByLongLoadGuid(String longLoadId) throws Exception {

		String fileGuid = "";
		int periodId = 1;
		String sql = "";

		// split returns an empty array only for input made solely of commas, such as ",,"; an
		// empty string still yields one empty id.
		String[] arrLongLoadId = longLoadId.split("\\,");
		if (arrLongLoadId.length < 1) {
			return;
		}
		
		PrCommonDataInputDAO commonDataInput = new PrCommonDataInputDAO();
		// File and period must be read before the loop deletes this row; unless exactly one row
		// matches, renumbering runs with an empty file GUID and period 1.
		Dataset ds = commonDataInput.getDataByProductGUID(arrLongLoadId[0], 2);
		if (ds.recordSet().size() == 1) {
			fileGuid = ds.getString("FileGUID");
			periodId = ds.getInt("PeriodID");
		}

		for (int i = 0; i < arrLongLoadId.length; i++) {
			commonDataInput.deleteDataByProductGUID(arrLongLoadId[i], 2);
		}

		commonDataInput.updateEstimatePlanCode(fileGuid, periodId);
	}

	public void deleteRepayPlanByLongLoadGuid(String longLoadId) throws Exception {

		String fileGuid = "";
		int periodId = 1;

		String[] arrLongLoadId = longLoadId.split("\\,");
		if (arrLongLoadId.length < 1) {
			return;
		}

		PrCommonDataInputDAO commonDataInput = new PrCommonDataInputDAO();
		// The filter keeps only codes without a dot, so child rows never decide the file and
		// period.
		Dataset ds = commonDataInput.getDataByProductGUID(arrLongLoadId[0], 3, " and not Code like '%.%' ");
		if (ds.recordSet().size() == 1) {
			fileGuid = ds.getString("FileGUID");
			periodId = ds.getInt("PeriodID");
		}

		for (int i = 0; i < arrLongLoadId.length; i++) {
			// An id is deleted only when it has exactly one dot-free type 3 row; ids with none or
			// several are left alone.
			ds = commonDataInput.getDataByProductGUID(arrLongLoadId[i], 3, " and not Code like '%.%' ");
			if (ds.recordSet().size() == 1) {
				commonDataInput.deleteDataByProductGUID(arrLongLoadId[i], 3);
			}
		}

		commonDataInput.updateRepayPlanCode(fileGuid, periodId);
	}

	public void AddEstimatePlanByLongLoad(String longLoadGuid) throws Exception {

		String fileGuid = "";
		int periodId = 1;
		String strProjectName = "";

		PrLongLoadConditionDAO longLoadCondition = new PrLongLoadConditionDAO();
		Dataset ds = longLoadCondition.getLongLoadCondition(longLoadGuid);

		if (ds.recordSet().size() == 1) {
			fileGuid = ds.getString("FileGUID");
			periodId = ds.getInt("PeriodID");
			strProjectName = ds.getString("Name");
		}

		// Refreshes the summary row before the last code is read, so the new row is numbered
		// against current data.
		InitEstimatePlanData(fileGuid, periodId);

		String strCode = "2.3";
		PrCommonDataInputDAO commonDataInput = new PrCommonDataInputDAO();
		ds = commonDataInput.getDataByFileGUID(fileGuid, 2, periodId);

		// The new code always starts with "2.3". A three-character last code such as "2.3" gives
		// "2.3.1". One of five or more characters such as "2.3.4" takes the text after the last
		// dot, 4, and gives "2.3.5". Four-character codes leave "2.3" unchanged.
		Record record = DatasetHelper.getRecord(ds, ds.recordSet().size() - 1);
		if (record != null) {

			String code = record.getString("Code");
			int length = code.length();

			if (length == 3) {
				strCode = strCode + ".1";
			}
			if (length >= 5) {
				// The arguments are the start just after the last dot and the count of characters
				// that follow it, which is the whole final segment.
				String lastSegment = StringHelper.substring(code, code.lastIndexOf(".") + 1,
						code.length() - code.lastIndexOf(".") - 1);
				// The segment goes through parseFloat before parseInt, so "4" becomes 4.0 and then
				// 4.
				strCode = strCode + "." + (VariantHelper.parseInt(VariantHelper.parseFloat(lastSegment)) + 1);

			}

			// No condition row is inserted when the last record lookup returns null.
			commonDataInput.initLongLoadConditionRecord(longLoadGuid, fileGuid, periodId,
					strCode, strProjectName);
		}
	}

	/**
	 * Sums each product's cost-catalog totals into the first type 2 row and saves it. For a
	 * 12-period cycle, desColumnCount is 16 and usePlanTotal holds 13 sums: index 0 goes to Total
	 * and indexes 1 to 12 go to TimeSect001 through TimeSect012.
	 */
	public void InitEstimatePlanData(String fileGuid, int periodId) throws Exception {

		PrCommonDataInputDAO commonDataInput = new PrCommonDataInputDAO();

		commonDataInput.InitEstimatePlanRecord(fileGuid, periodId);

		DBDataset dsDes = commonDataInput.getDataByFileGUID(fileGuid,
				2, periodId);
		// The source columns read below: three name columns, Total and one time section per
		// month of the project cycle.
		int desColumnCount = new BasicInfoOneService().getProjectCycle(fileGuid) + 4;
		double[] usePlanTotal = new double[desColumnCount - 3];

		Dataset dsProduct = new ProductBasicInfoService().getProductBasicInfoDataByFileGUID(
				fileGuid, periodId, 0);
		int rowsCount = dsProduct.recordSet().size();

		dsProduct.moveFirst();
		for (int i = 0; i < rowsCount; i++) {

			Dataset dsSource = commonDataInput.getCostCatalogTotal(fileGuid,
					dsProduct.getString("strGUID"), 0);
			int sourceRowCount = dsSource.recordSet().size();
			if (sourceRowCount > 0) {
				for (int j = 0; j < desColumnCount - 3; j++) {

					usePlanTotal[j] += MathHelper.round(DatasetHelper.getRecord(dsSource,
							sourceRowCount - 1).getDouble(dsSource.getField(j + 3).getName()), 2);
				}
			}
			// The cursor advances even when the product has no catalog rows, so every product is
			// visited once.
			dsProduct.moveNext();
		}

		for (int i = 0; i < desColumnCount - 3; i++) {

			if (i == 0) {
				DatasetHelper.getRecord(dsDes, 0).setValue("Total", usePlanTotal[i]);
			} else {
				DatasetHelper.getRecord(dsDes, 0).setValue(
						"TimeSect" + StringHelper.padLeft(i, 3, '0'),
						usePlanTotal[i]);
			}
		}

		// The row is saved by its ID, so only the first row's Total and TimeSect values change.
		DatasetHelper.saveDataset(dsDes, "pr_CommonDataInput", "ID");
	}

	public void AddRepayPlanByLongLoad(String longLoadGuid) throws Exception {

		PrCommonDataInputDAO commonDataInput = new PrCommonDataInputDAO();
		commonDataInput.AddRepayPlanByLongLoad(longLoadGuid);
	}

	public void updateEstimatePlanByLongLoadId(String longLoadGuid) throws Exception {
		PrLongLoadConditionDAO longLoadCondition = new PrLongLoadConditionDAO();

		longLoadCondition.updateEstimatePlanByLongLoadId(longLoadGuid);
	}

	public void updateRepayPlanByLongLoadId(String longLoadGuid, String strName) throws Exception {
		PrLongLoadConditionDAO longLoadCondition = new PrLongLoadConditionDAO();

		longLoadCondition.updateRepayPlanByLongLoadId(longLoadGuid, strName);
	}
}
