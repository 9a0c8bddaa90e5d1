/*
 * Builds and saves the indirect cost distribution grid. When tblCostFee is initialised, one
 * editable FieldN column is added per product row and labelled with the product name, so column N
 * matches the Nth product. On save, the code walks the cost rows bottom-up for each product
 * column. It sums child fees weighted by their percentage and writes that sum back to the parent
 * row as a percentage of the parent's fee, then delegates to updateData.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostProductService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.CostProductDao;

/**
 * @Title: 产品数据
 */
public class IndirectDistributeViewModel extends EconomicEstimateViewModel {
	/**
	 * Adds product columns only to tblCostFee; every other control gets only the base
	 * initialisation.
	 */
	@Override
	protected void initControl(Control pControl) throws Exception {
		super.initControl(pControl);

		if (pControl.getId().equals("tblCostFee")){
			DataTable table = (DataTable) pControl;
			Dataset ds = this.getDataset(table.getDataset());
			String softType = ds.parameters().getString("SoftType");
			String computeType = ds.parameters().getString("ComputeType");
			
			//添加产品列
			String fileGuid = BizHelper.getOpenFileGuid(softType);
			CostProductService productService = new CostProductService();
			Dataset dsProduct = productService.getData(fileGuid, computeType);
			int recordCount = DatasetHelper.getDatasetRowsCount(dsProduct);
			// Numbering starts at 1, so Field1 maps to product record 0. saveData uses the same
			// FieldN naming, with a product count read through CostProductDao.
			for(int i = 1;i<=recordCount;i++){
				Record recProduct = DatasetHelper.getRecord(dsProduct,i-1);
				EditableColumn column = (EditableColumn) table.addColumn("Field" + i);
				column.setLabel(recProduct.getEmptyString("Name"));
				column.setReadOnly(false);
			}
		}
	}
	
	//保存
	public void saveData(ParameterSet pInParams, ParameterSet pOutParams) throws Exception{
		Dataset dsCostFee = this.getDataset("dsCostFee"); 
		dsCostFee.parameters().getString("SoftType");
		String computeType = dsCostFee.parameters().getString("ComputeType");
		String fileGuid = dsCostFee.parameters().getString("FileGuid");
		int recCount = DatasetHelper.getDatasetRowsCount(dsCostFee);		

		//得到产品
		CostProductDao costProductDao = new CostProductDao();
		Dataset datasetProduct = costProductDao.getData(fileGuid,computeType);
		int itemcount=DatasetHelper.getDatasetRowsCount(datasetProduct);
		double feeSum = 0 ;
		for (int j=1;j<=itemcount;j++){
			// Rows are scanned from last to first, so dotted child codes are summed before their
			// undotted parent is reached. For rows 3, 3.1, 3.2 the loop visits 3.2, then 3.1,
			// accumulating both, and writes the result onto 3.
			for (int i=recCount-1;i >=0 ;i--){
				Record rec = DatasetHelper.getRecord(dsCostFee,i);
				String curFieldName="Field"+j;
				String code=rec.getEmptyString("Code");

				String[] arrCode=StringHelper.split(code,".");
				// Worked example: children with fee 200 at 50 and fee 100 at 20 give feeSum = 100
				// + 20 = 120. A parent fee of 400 then gets 120 / 400 * 100 = 30.00.
				if(arrCode.length>1){
					double curFee=rec.getDouble("Fee");
					double curPercent=rec.getDouble(curFieldName);
					feeSum=feeSum+curFee*curPercent/100;
				}
				else{
					// With no positive sum the parent's existing percentage is left as is. The
					// reset runs either way, so the next group starts from zero.
					if(feeSum > 0){
						rec.setValue(curFieldName,MathHelper.round(feeSum / rec.getDouble("Fee") * 100,2));
					}
					feeSum=0;			
				}	
			}
		}
		
		// Persists the dataset after the parent percentages have been recalculated in memory.
		updateData(pInParams,pOutParams);
	}
}
