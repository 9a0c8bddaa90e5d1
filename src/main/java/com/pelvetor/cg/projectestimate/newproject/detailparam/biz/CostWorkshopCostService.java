/*
 * Forwards workshop cost initialisation, reads and saves to CostWorkshopCostDAO, creating a fresh
 * DAO on each call so the class keeps no state. The overloads that take productDataGuid pass it on
 * along with the file, workshop and data type. The shorter forms leave it out. Finished products
 * have their own initialiser, keyed by the finished product's guid.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.biz;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.CostWorkshopCostDAO;

public class CostWorkshopCostService {

	public void initWorkshopCostData(String fileGuid, String workshopGuid, int dataType) throws Exception {
		CostWorkshopCostDAO costWorkshopCost = new CostWorkshopCostDAO();
		costWorkshopCost.initWorkshopCostData(fileGuid, workshopGuid, dataType);
	}
	
	public void initWorkshopCostData(String fileGuid, String workshopGuid, int dataType, String productDataGuid) throws Exception {
		CostWorkshopCostDAO costWorkshopCost = new CostWorkshopCostDAO();
		costWorkshopCost.initWorkshopCostData(fileGuid, workshopGuid, dataType, productDataGuid);
	}
	
	public void initFinishedProductWorkshopCost(String fileGuid, String finishedProductGuid, int dataType) throws Exception{
		CostWorkshopCostDAO costWorkshopCost = new CostWorkshopCostDAO();
		costWorkshopCost.initFinishedProductWorkshopCost(fileGuid, finishedProductGuid, dataType);
	}
	
	public SqlDataset getWorkshopCost(String fileGuid, String workshopGuid, int dataType, String productDataGuid) throws Exception {
		CostWorkshopCostDAO costWorkshopCost = new CostWorkshopCostDAO();
		return costWorkshopCost.getWorkshopCost(fileGuid, workshopGuid, dataType, productDataGuid);
	}
	
	public SqlDataset getWorkshopCost(String fileGuid, String workshopGuid, int dataType) throws Exception {
		CostWorkshopCostDAO costWorkshopCost = new CostWorkshopCostDAO();
		return costWorkshopCost.getWorkshopCost(fileGuid, workshopGuid, dataType);
	}
	
	/**
	 * Saving is delegated as is; this layer adds no checks or defaults to the rows before the DAO
	 * writes them.
	 */
	public void saveWorkshopCostData(SqlDataset ds) throws Exception {
		CostWorkshopCostDAO costWorkshopCost = new CostWorkshopCostDAO();
		costWorkshopCost.saveWorkshopCostData(ds);
	}
}
