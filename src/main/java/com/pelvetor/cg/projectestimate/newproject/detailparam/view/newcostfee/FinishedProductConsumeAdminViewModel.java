/*
 * Maintains a grid of finished products and the amount of each product they consume. initDataset
 * points dsFinishedProduct at the open file. initControl builds one column group per product and
 * names its columns after the product GUID, and doSave reads the same column names back. doSave
 * first deletes the rows listed in DeleteGUIDs. It then inserts or updates FinishedProduct rows
 * and writes one consumption record for each pair of finished product and product. Both methods
 * fetch the product list with getOnlyProductData, which keeps the columns and the consumption
 * records in line.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostFinishedProductConsumeService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostFinishedProductService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostProductDataService;

public class FinishedProductConsumeAdminViewModel extends DefaultViewModel {

	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		
		// The file GUID is replaced only in view state 1. The parameter written is FileGUID, which
		// doSave reads, while the one read above is FileGuid.
		if (getState() == 1) {
			String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
			if(dataset.getId().equals("dsFinishedProduct")){
				String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
				if (softType.length() > 0) {
					fileGuid = BizHelper.getOpenFileGuid(softType);
					dataset.parameters().setValue("FileGUID", fileGuid);
				}
			}			
		}
	}
	
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);

		if (control.getId().equals("tableFinishedProduct")) { 
			String fileGuid = "";
			String softType = StringHelper.toValidString(properties().getValue("SoftType"));
			if (softType.length() > 0) {
				fileGuid = BizHelper.getOpenFileGuid(softType);
			}
			DataTable table = (DataTable) control;
			
			CostProductDataService costBiz = new CostProductDataService();
			Dataset dsProductData = costBiz.getOnlyProductData(fileGuid);  //获取产品数据
						
			//产品代码
			Column col = table.addColumn("IndustryCode");
	    	col.setLabel("产品代码");
	    	EditableColumn col1 = (EditableColumn) col;
	    	col1.setReadOnly(true);
	    	
	    	//成品名称
	    	col = table.addColumn("ProductName");
	    	col.setLabel("成品名称");
	    	EditableColumn col2 = (EditableColumn) col;
	    	col2.setDropDown("dropdownIndustryCatalog");
			
			//每个产品一组数量与比例列
			for(int i=0;i<dsProductData.recordSet().size();i++){
				Record record = DatasetHelper.getRecord(dsProductData, i);
				String strGuid = record.getString("strGUID");
				String industryCode = record.getString("IndustryCode");
				String productName = record.getString("IndustryName");
				ColumnGroup cg = table.addColumnGroup("group"+i);
				cg.setLabel(productName);
				Column col3 = cg.addColumn(strGuid+"_Account");
		    	col3.setLabel("数量");
		    	Column col4 = cg.addColumn(strGuid+"_Proportion");
		    	col4.setLabel("比例");
			}
			
			//产量
	    	col = table.addColumn("ProductOutPut");
	    	col.setLabel("产量");
	    	EditableColumn col3 = (EditableColumn) col;
	    	
	    	//隐藏strGUID列
	    	col = table.addColumn("strGUID");
	    	EditableColumn col4 = (EditableColumn) col;
	    	col4.setVisible(false);
    	
		}	
	}
	
	
	
	
	//业务逻辑
	public void doSave(ParameterSet parameter, ParameterSet output)
			throws Exception {
		String fileGuid = parameter.getString("FileGUID");
		String deleteGuids = parameter.getString("DeleteGUIDs");
		// split takes a regular expression, so the pipe must be escaped. "a|b" deletes a and b,
		// one service call each, before anything is saved.
		if(deleteGuids.length()>0){
			//如果要删除的数据不为空
			CostFinishedProductService biz = new CostFinishedProductService();
			String[] arrDeleteGUID = deleteGuids.split("\\|");
			for(int i=0;i<arrDeleteGUID.length;i++){
				biz.deleteFinishedProduct(arrDeleteGUID[i]);
			}
		}
		CostProductDataService costBiz = new CostProductDataService();
		Dataset dsProductData = costBiz.getOnlyProductData(fileGuid);  //获取产品数据
		
		CostFinishedProductConsumeService consumeBiz = new CostFinishedProductConsumeService();
		CostFinishedProductService finishedProductBiz = new CostFinishedProductService();
		SqlDataset dsFinishedProduct = finishedProductBiz.getFinishedProductData(fileGuid);//TB:FinishedProduct成品数据集
		ViewDataset dataset = getDataset("dsFinishedProduct");
		for(int i=0;i<dataset.recordSet().size();i++){
			Record record = DatasetHelper.getRecord(dataset, i);
			int state = record.getState();
			// Rows in state 2 are treated as deleted, and the 合计 row is a total line. Neither is
			// written back.
			if(state == 2 || "合计".equals(record.getValue("ProductName")))
				continue;  //如果状态为删除或者为合计,跳过
			
			String strGuid = record.getString("strGUID");
			//成品
			if(StringHelper.toValidString(strGuid).length()==0){
				//新增成品
				strGuid = StringHelper.getGUID();
				Record record2 = dsFinishedProduct.insertRecord();
				record2.setValue("strGUID", strGuid);
				record2.setValue("FileGUID", fileGuid);
				record2.setValue("IndustryCode", record.getValue("IndustryCode"));
				record2.setValue("ProductName", record.getValue("ProductName"));
				record2.setValue("ProductOutPut", record.getValue("ProductOutPut"));
			}
			else{
				//存在,修改
				Record finishedProductRecord = dsFinishedProduct.find("strGUID", strGuid);
				// If the GUID is not among the file's FinishedProduct rows, that row is left
				// unchanged, but its consumption is still written below.
				if(finishedProductRecord!=null){
					finishedProductRecord.setValue("IndustryCode", record.getValue("IndustryCode"));
					finishedProductRecord.setValue("ProductName", record.getValue("ProductName"));
					finishedProductRecord.setValue("ProductOutPut", record.getValue("ProductOutPut"));
				}
			}
			
			
			//成品消耗
			SqlDataset dsConsumeData = consumeBiz.getFinishedProductConsumeData(strGuid,"");  //获取该成品的消耗数据
			
			//循环每个产品，赋值
			for (int j = 0; j < dsProductData.recordSet().size(); j++) {
				Record record3 = DatasetHelper.getRecord(dsProductData, j);
				String productGuid = StringHelper.toValidString(record3.getValue("strGUID")); //产品数据的GUID
				// Amount and proportion are read from the grid as strings under productGuid plus
				// the suffixes built in initControl, then parsed to float.
				float account = VariantHelper.parseFloat(StringHelper.toValidString(record.getValue(productGuid+"_Account"))); //获取数量
				float proportion = VariantHelper.parseFloat(StringHelper.toValidString(record.getValue(productGuid+"_Proportion"))); //获取比例
				Record consumeRecord = dsConsumeData.find("ProductDataGUID", productGuid);
				// With no record yet for this product, a new one is inserted that links the
				// finished product GUID to the product GUID.
				if(consumeRecord==null){
					//无该产品的消耗记录，添加记录
					String consumeGuid = StringHelper.getGUID();
					Record mRecord = dsConsumeData.insertRecord();
					mRecord.setValue("strGUID", consumeGuid);
					mRecord.setValue("FinishedProductGUID", strGuid);
					mRecord.setValue("ProductDataGUID", productGuid);
					mRecord.setValue("Account", account);
					mRecord.setValue("Proportion", proportion);
				}else{
					Record consumeRecord2 = dsConsumeData.find("strGUID", consumeRecord.getValue("strGUID"));
					if(consumeRecord2!=null){
						consumeRecord2.setValue("Account", account);
						consumeRecord2.setValue("Proportion", proportion);
					}
				}
			}
			
			//保存该成品的消耗关系
			consumeBiz.saveFinishedProductConsumeData(dsConsumeData);
			
		}
		//保存成品信息
		finishedProductBiz.saveFinishedProductData(dsFinishedProduct);
	}
	
	public void doDelete(ParameterSet parameter, ParameterSet output)
	throws Exception {
		
		String deleteGuids = parameter.getString("DeleteGUIDs");
		String fileGuid = parameter.getString("FileGUID");
	}

}
