/*
 * Backs the unit product information screen for the open file. When a dataset initializes, it
 * receives the open file's GUID as a parameter, and the level-one basic info or a lookup list is
 * prepared according to the dataset id. On save, doRelationData records which product rows were
 * added or modified and saves the dataset. It then hands the added, modified and deleted GUIDs to
 * ProductBasicInfoService so that the related data follows the product rows. doInit and
 * doImportAccount build or import product data for a file or a single product.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.quickinput.productinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;
import com.pelvetor.cg.prepareadmin.dao.PrBasicInfoOneDAO;
import com.pelvetor.cg.prepareadmin.dao.PrProductBasicInfoDAO;
import com.pelvetor.common.systemadmin.dao.SsPublicCodeDAO;

/**
 * 单元产品信息
 */
public class ProductBasicInfoViewModel extends DefaultViewModel {
	
	int softType=20;
	/*
	 * (non-Javadoc)
	 * @see com.dornelia.quickclick.view.DefaultViewModel#initDataset(com.dornelia.quickclick.view.data.ViewDataset)
	 */	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		String fileGuid = BizHelper.getOpenFileGuid("20");
		// Every dataset gets FileGUID, whatever its id; the id checks below only add extra
		// preparation.
		dataset.parameters().setValue("FileGUID", fileGuid);
		if(dataset.getId().equals("dsBasicInfoOne")){
			dataset.parameters().setValue("DataType",1);
			// 开始初始化一级数据
			PrBasicInfoOneDAO bus = new PrBasicInfoOneDAO();
			// This runs each time dsBasicInfoOne is initialized, not just the first time.
			bus.initBasicInfoOne(fileGuid);
		}
		
		if(dataset.getId().equals("dsProductBasicInfo")){
			}
		
		if (dataset.getId().equals("dsSellMethod")) {
			// Each lookup list is loaded from the public-code category that matches its dataset
			// name.
			String SellMethod = new SsPublicCodeDAO().getPublicCodeCombox("SellMethod");
			DatasetHelper.initDatasetArrayList(dataset, SellMethod);
			}

		if (dataset.getId().equals("dsProductCatalog")) {
			String ProductCatalog = new SsPublicCodeDAO().getPublicCodeCombox("ProductCatalog");
			DatasetHelper.initDatasetArrayList(dataset, ProductCatalog);
			}
		
		if (dataset.getId().equals("dsSellState")) {
			String SellState = new SsPublicCodeDAO().getPublicCodeCombox("SellState");
			DatasetHelper.initDatasetArrayList(dataset, SellState);
			}	
	}
	
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
	}
	
	/**
	 * 更新数据
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void doRelationData(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		// 在这里处理多表映射的逻辑
		Dataset ds = getDataset("dsProductBasicInfo");
		String deleteGuids = parameters.getString("DeleteIDs");
		String fileGuid= parameters.getString("FileGUID");
		
		int rowsCount = ds.recordSet().size();
		String addGuids = "";
		String editGuids = "";
		int strState = 0;
		String str = "";
		Record  record = null;
		for (int i = 0; i < rowsCount; i++) {
			record = DatasetHelper.getRecord(ds, i);
			// 没有GUID的记录先分配一个
			if (record.getString("strGUID").length() == 0) {
				// The GUID is assigned before updateData, so the value passed on to the
				// related-data handling is the one on the record being saved.
				record.setValue("strGUID", StringHelper.getGUID());
			}
			strState = record.getState();
			// 1：新增，3：修改
			switch (strState) {
			case 1:
				// Pipe-joined with the separator only between items: new rows A then B give "A|B".
				addGuids += (addGuids.length() == 0 ? "" : "|") + record.getString("strGUID");
				break;

			case 3:
				editGuids += (editGuids.length() == 0 ? "" : "|") + record.getString("strGUID");
			break;
			}
		}
		// Saving happens only after every row's GUID and state have been collected.
		super.updateData(parameters, outParameters);

		dealRelationData(addGuids, editGuids, deleteGuids,fileGuid);
	}	
	
	/**
	 * 处理【dsProductBasicInfo】关联数据
	 * @param addedRowsGUID
	 * @param editedRowsGUID
	 * @param deletedRowsGUID
	 * @throws Exception 
	 */
	public void dealRelationData(String addedRowsGUID, String editedRowsGUID, String deletedRowsGUID,String fileGuid) throws Exception {
		ProductBasicInfoService productbasicinfo = new ProductBasicInfoService();
		
		String strID = "";
		//对新增数据进行处理
		if (addedRowsGUID.length() > 0) {
			// ID集合
			String[] arrAddGUID = addedRowsGUID.split("\\|");
			for (int i = 0; i < arrAddGUID.length; i++) {
				strID=StringHelper.toValidString(arrAddGUID[i]);					
				// The cleaned GUID and the raw GUID are passed as separate arguments.
				productbasicinfo.initRelationDataAfterAddProduct(fileGuid,strID,arrAddGUID[i]);
			}				
		}
		
		// 对修改的数据进行处理
		if (editedRowsGUID.length() > 0) {
			// ID集合
			String[] arrEditGUID =editedRowsGUID.split("\\|");
			
			for (int i = 0; i < arrEditGUID.length; i++) {
				productbasicinfo.updateRelationInfoData(arrEditGUID[i], arrEditGUID[i]);
			}			
		}
		

		//对删除数据进行处理
		if (deletedRowsGUID.length() > 0) {
			// ID集合
			String[] arrDeleteGUID = deletedRowsGUID.split("\\|");
			
			for (int i = 0; i < arrDeleteGUID.length; i++) {
				productbasicinfo.deleteRelationInfoData(arrDeleteGUID[i]);
			}
		}

	}		
	
	public void doInit(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		String fileGuid = parameters.getString("FileGUID");
		PrProductBasicInfoDAO dao = new PrProductBasicInfoDAO();
		ProductBasicInfoService bus = new ProductBasicInfoService();
		// Product rows are copied from the unit project first, and the related data is then built
		// from them.
		dao.initProductInfoFromUnitProject(fileGuid);
		bus.initRelationData(fileGuid);
	}
	
	/**
	 * 导入面积表数据
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void doImportAccount(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		String strGUID = parameters.getString("strGUID");
		PrProductBasicInfoDAO bus = new PrProductBasicInfoDAO();
		// Imports area data for one product only, chosen by the strGUID parameter.
		bus.importProductArea(strGUID);
	}	
}
