/*
 * Saves reach-year direct costs and, for cost type 4, copies the displayed product's row structure
 * to every other product. The first dsProduct row must be the product whose rows are in dsCostFee.
 * For each remaining product, its rows are loaded, missing codes are inserted with the source's
 * fields, existing codes get XID and Name refreshed, and codes absent from the source are deleted.
 * The result is saved to ee_CostReachYear, and the displayed dataset is saved last through
 * doUpdateData.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;

public class ReachYearDirectCostViewModel extends EconomicEstimateViewModel{
	//保存
	public void saveData(ParameterSet pInParams, ParameterSet pOutParams) throws Exception {
		Dataset dsCostFee = this.getDataset("dsCostFee");
		Dataset dsProduct = this.getDataset("dsProduct");
		String softType = dsCostFee.parameters().getString("SoftType");
		String computeType = dsCostFee.parameters().getString("ComputeType");
		String fileGuid = dsCostFee.parameters().getString("FileGuid");
		String period = dsCostFee.parameters().getString("Period");
		
		int costType = dsCostFee.parameters().getInt("CostType");
		// Only cost type 4 keeps rows per product, so only then is there anything to propagate.
		if (costType == 4) {
			int productRecCount = DatasetHelper.getDatasetRowsCount(dsProduct);
			int recDirectCount = DatasetHelper.getDatasetRowsCount(dsCostFee);
			if (productRecCount > 0 && recDirectCount > 0) {
				String cellProductGuid = DatasetHelper.getRecord(dsProduct, 0).getString("strGuid");
				String orgProductGuid = DatasetHelper.getRecord(dsCostFee, 0).getString("ProductGuid");
				// Propagation needs dsCostFee's first row to belong to the first listed product;
				// otherwise nothing is copied and only the normal save runs.
				if (cellProductGuid.equals(orgProductGuid)) {
					CostFeeReachYearService costFeeReachYearService=new CostFeeReachYearService();
					// Starts at 1 to skip the source product at index 0.
					for (int i = 1; i < productRecCount; i++) {
						String productGuid = DatasetHelper.getRecord(dsProduct, i).getEmptyString("strGuid");
						Dataset dsDes = costFeeReachYearService.getData(fileGuid,softType, productGuid,computeType,period);
						for (int j = 0; j < recDirectCount; j++) {
				    		Record recSource = DatasetHelper.getRecord(dsCostFee, j);
							String code = recSource.getEmptyString("Code");
							// Rows are matched by Code. With source codes A and B and destination
							// codes B and C: A is inserted, B gets XID and Name updated, and C is
							// deleted below.
							Record recDes = dsDes.find("Code", code);
							if (recDes == null) {
								recDes = dsDes.insertRecord();
								recDes.setValue("FileGuid", fileGuid);
								recDes.setValue("RelationGuid", recSource.getValue("RelationGuid"));
								recDes.setValue("SoftType", recSource.getValue("SoftType"));
								recDes.setValue("XID", recSource.getValue("XID"));
								recDes.setValue("Code", recSource.getValue("Code"));
								recDes.setValue("Name", recSource.getValue("Name"));
								recDes.setValue("ChangePercent", recSource.getValue("ChangePercent"));
								recDes.setValue("TaxPercent", recSource.getValue("TaxPercent"));
								recDes.setValue("ResistPercent", recSource.getValue("ResistPercent"));
								recDes.setValue("Description", recSource.getValue("Description"));
								recDes.setValue("Formula", recSource.getValue("Formula"));
								recDes.setValue("ComputeType", recSource.getValue("ComputeType"));
								// New rows take the target product's GUID, not the source's.
								recDes.setValue("ProductGuid", productGuid);
								recDes.setValue("Period", recSource.getValue("Period"));
							} else {
								// Existing rows keep all their other values; only XID and Name are
								// overwritten.
								recDes.setValue("XID", recSource.getValue("XID"));
								recDes.setValue("Name", recSource.getValue("Name"));
							}
						}
						int desRecCount = DatasetHelper.getDatasetRowsCount(dsDes);
						for (int j = 0; j < desRecCount; j++) {
							Record recDes = DatasetHelper.getRecord(dsDes, j);
							String code = recDes.getEmptyString("Code");
							// A destination row whose Code no longer exists in the displayed
							// product's rows is removed.
							Record recSource = dsCostFee.find("Code", code);
							if (recSource == null) {
								dsDes.deleteRecord(recDes);
							}
						}
						// Each product's rows are saved before moving to the next product.
						DatasetHelper.saveDataset((DBDataset)dsDes, "ee_CostReachYear", "ID");
					}
				}
			}
		}
		// The displayed rows are saved after any propagation, whatever the cost type.
		this.doUpdateData(pInParams,pOutParams);
	}
}
