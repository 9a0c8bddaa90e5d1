/*
 * Passes one product's workshop cost rows straight through to CostWorkshopCostProductDAO. It can
 * read them as a SqlDataset, save an edited dataset back, or initialise rows for a file, workshop,
 * product and data type. Each method builds its own DAO, so nothing is kept between calls.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.biz;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.CostWorkshopCostProductDAO;

public class CostWorkshopCostProductService {
	public SqlDataset getWorkshopCostProduct(String workshopGuid, String productDataGuid, int dataType) throws Exception {
		CostWorkshopCostProductDAO costWorkshopCostProduct = new CostWorkshopCostProductDAO();
		return costWorkshopCostProduct.getWorkshopCostProduct(workshopGuid, productDataGuid, dataType);
	}
	
	public void saveWorkshopCostProductData(SqlDataset ds) throws Exception {
		CostWorkshopCostProductDAO costWorkshopCostProduct = new CostWorkshopCostProductDAO();
		costWorkshopCostProduct.saveWorkshopCostProductData(ds);
	}
	
	/**
	 * The account figure is forwarded unchanged, and the DAO decides how it seeds the new rows.
	 */
	public void initWorkshopCostByProductGuid(String fileGuid, String workshopGuid, String productDataGuid, int dataType, float account) throws Exception {
		CostWorkshopCostProductDAO costWorkshopCostProduct = new CostWorkshopCostProductDAO();
		costWorkshopCostProduct.initWorkshopCostByProductGuid(fileGuid, workshopGuid, productDataGuid, dataType, account);
	}
}
