/*
 * Before the dataset loads, this builds a grid with one row per finished product and a closing
 * total row, then copies it into the dataset being loaded. It first resolves the file GUID and
 * reads that file's finished products and product data. Each product-data record adds a pair of
 * Account and Proportion columns. For each finished product, the code looks up its consume records
 * by product-data GUID to fill those cells. Account values are summed per column in a parallel
 * array, and output values are summed in a running total; both fill the total row.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostFinishedProductConsumeService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostFinishedProductService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostProductDataService;

public class FinishedProductConsumeListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception{
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		// A FileGuid of "-1" is replaced by the open file for the soft type, and the resolved GUID
		// is written back to the parameters.
		if(fileGuid.equals("-1")){
			fileGuid = BizHelper.getOpenFileGuid(softType);
			dataset.parameters().setValue("FileGuid", fileGuid);
		}
		CostFinishedProductConsumeService consumeService = new CostFinishedProductConsumeService();
		CostFinishedProductService finishedProductService = new CostFinishedProductService();
		CostProductDataService productDataService = new CostProductDataService();
		Dataset dsFinishedProduct =  finishedProductService.getFinishedProductData(fileGuid);
		Dataset dsProductData =productDataService.getOnlyProductData(fileGuid);
		// Holds one running Account sum per product-data record, indexed in the same order as
		// dsProductData, so the total row can be filled column by column.
		double[] arrDouble = new double[dsProductData.recordSet().size()];
		SqlDataset dsNew = new SqlDataset();
		dsNew.addField("strGuid").setDataType(1);
		dsNew.addField("IndustryCode").setDataType(1);
		dsNew.addField("ProductName").setDataType(1);
		// Column names come from each product-data GUID: GUID "ab" gives "ab_Account" and
		// "ab_Proportion". The row loop below writes to these same names.
		for(int i=0;i<dsProductData.recordSet().size();i++){
			Record record = DatasetHelper.getRecord(dsProductData, i);
			String strGuid = record.getString("strGUID");
			String code = record.getString("IndustryCode");
			String industryName = record.getString("IndustryName");
			dsNew.addField(strGuid + "_Account").setDataType(6);
			dsNew.addField(strGuid + "_Proportion").setDataType(6);
		}
		dsNew.addField("ProductOutPut").setDataType(6);
		double totalProductOutPut = 0;
		
		for(int finishedIndex =0;finishedIndex < dsFinishedProduct.recordSet().size();finishedIndex++){
			Record record = DatasetHelper.getRecord(dsFinishedProduct, finishedIndex);
			String strGuid = record.getString("strGUID");
			Record newRecord = dsNew.insertRecord();
			newRecord.setValue("strGuid", strGuid);
			newRecord.setValue("IndustryCode", record.getString("IndustryCode"));
			newRecord.setValue("ProductName", record.getString("ProductName"));
			newRecord.setValue("ProductOutPut", record.getString("ProductOutPut"));
			Dataset dsConsumeData = consumeService.getFinishedProductConsumeData(strGuid, "");
			for(int productIndex =0;productIndex < dsProductData.recordSet().size();productIndex++){
				Record recordProduct = DatasetHelper.getRecord(dsProductData, productIndex);
				String strProductGuid = recordProduct.getString("strGUID");
				// Only the first matching consume record is used. If none matches, both cells stay
				// unset and add nothing to that column's sum.
				Record[] arrConsumeRecord = dsConsumeData.findAll("ProductDataGUID", strProductGuid);
				if(arrConsumeRecord.length >0 ){
					String account = arrConsumeRecord[0].getString("Account");
					String proportion = arrConsumeRecord[0].getString("Proportion");
					// Two finished products each with Account "12.5" in the same column give 25.0
					// in that column's total cell.
					arrDouble[productIndex] += VariantHelper.parseDouble(account);
					newRecord.setValue(strProductGuid + "_Account", account);
					newRecord.setValue(strProductGuid + "_Proportion", proportion);
				}
			}
			// Output is parsed and summed per row, independently of whether any consume record
			// matched.
			totalProductOutPut += VariantHelper.parseDouble(record.getString("ProductOutPut"));
		}
		
		//合计
		Record totalRecord = dsNew.insertRecord();
		totalRecord.setValue("ProductName", "合计");
		for(int productIndex =0;productIndex < dsProductData.recordSet().size();productIndex++){
			Record recordProduct = DatasetHelper.getRecord(dsProductData, productIndex);
			String strProductGuid = recordProduct.getString("strGUID");
			totalRecord.setValue(strProductGuid + "_Account", arrDouble[productIndex]);
		}
		totalRecord.setValue("ProductOutPut", totalProductOutPut);
		
		DatasetHelper.copyDataset(dsNew, dataset);
		return true;
	}

}
