/*
 * Reads and seeds rows of ee_Cost_WorkshopCost, keyed by file, by workshop or finished-product
 * GUID in WorkshopGUID, and by DataType. DataType 1 rows are copied from template rows whose
 * FileGUID and WorkshopGUID are '-1'. DataType 2 rows are copied per product data GUID from the
 * workshop's DataType 1 rows and point back to them through WorkshopCostGUID. Finished-product
 * rows are built by adding up each consumed intermediate product's DataType 2 rows times a
 * proportion. Every init method reads through getWorkshopCost, then hands off to
 * CostWorkshopCostProductDAO or saves edited datasets keyed on ID.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.util.HashSet;
import java.util.Hashtable;

/**
 * Holds no state; each call creates the DAOs it needs, so instances can be shared freely.
 */
public class CostWorkshopCostDAO {
	
	/**
	 * Passes an empty product data GUID, which getWorkshopCost only filters on when DataType is 2.
	 */
	public void initWorkshopCostData(String vFileGuid, String vWorkshopGUID,int vDataType)throws Exception {
		
		this.initWorkshopCostData(vFileGuid, vWorkshopGUID, vDataType, "");
	}

	/**
	 * ds is read once, before any insert, so every later size or find check on it sees the table
	 * as it stood when the call began.
	 */
	public void initWorkshopCostData(String vFileGuid, String vWorkshopGUID,int vDataType, String vProductDataGUID) throws Exception {		
		String sql = "";
		SqlDataset ds = this.getWorkshopCost(vFileGuid, vWorkshopGUID, vDataType,vProductDataGUID);
		// Seeding only when no DataType 1 rows exist lets the method be called again without
		// duplicating rows.
		if(ds.recordSet().size()==0 && vDataType==1){//初始化车间行业平均数
			// Copies only the template's layout columns (sort, code, name, order, unit, industry
			// code), not amounts, and gives each copy a new GUID.
			sql += " insert into ee_Cost_WorkshopCost(strGUID,FileGUID,WorkshopGUID, Sort,Code,ProjectName,YearConsumptionOrder,"
			+ "Unit,IndustryCode, DataType, ProductDataGUID) " + " select newid() as strGUID,"
			+ StringHelper.sqlStr(vFileGuid) + " as FileGUID, "
			+ StringHelper.sqlStr(vWorkshopGUID)+ " as WorkshopGUID, Sort, Code, ProjectName, "
			+ " YearConsumptionOrder,Unit,IndustryCode, "
			+ vDataType + " as DataType, "
			+ StringHelper.sqlStr(vProductDataGUID)+ " as ProductDataGUID from ee_Cost_WorkshopCost"
			+ " where FileGUID = '-1' and WorkshopGUID = '-1' "; 
			
			DBHelper.runSql(sql);					
			
			//获取车间名称
			SqlDataset dsWorkshop = new CostWorkshopBasicInfoDAO().getWorkshopBasicInfo(vFileGuid);
			// If the workshop is not found, the seeded names keep the template text unchanged.
			Record record = dsWorkshop.find("strGUID", vWorkshopGUID);
			if(record!=null)
			{
				String workshopName = StringHelper.toValidString(record.getValue("WorkshopName"));
				// Prepends the workshop name to the Sort 0 row's name; this runs only right after
				// seeding, so the prefix is added once.
				sql = " Update ee_Cost_WorkshopCost set ProjectName = "
						+  StringHelper.sqlStr(workshopName) + " + ProjectName where Sort = 0 "
						+ " AND WorkshopGUID = " + StringHelper.sqlStr(vWorkshopGUID)
						+ " AND FileGUID = " + StringHelper.sqlStr(vFileGuid);					
				DBHelper.runSql(sql);	
			}									
		}
						
		//更新年总消耗量
		if(vDataType==1){						
			// On a first call ds was empty, so record is null and yearConsumption stays 0, which
			// sends control into the update below.
			Record record = ds.find("Sort", 0);
			float yearConsumption = 0;
			if (record != null) {
				yearConsumption =	VariantHelper.parseFloat(record.getValue("YearConsumption"));				
			}	
			
			// Runs on every call while the Sort 0 row still holds 0, so it is refilled from the
			// intermediate product until it has a value.
			if(yearConsumption==0) //更新值为0的数据
			{
				//取中间品作为对应车间的年耗量
				CostProductDataDAO productDataDao = new CostProductDataDAO();				
				SqlDataset dsProductData = productDataDao.getProductData(vFileGuid);
				Hashtable htCondition = new Hashtable();
				htCondition.put("WorkshopGUID,=", vWorkshopGUID);
				htCondition.put("Sort,=", 1000000);
				// Only the first matching product row is used; with no match account stays 0 and
				// the row gets YearConsumption 0 and order 1.
				Record[] arrRecord = DatasetHelper.findAll(dsProductData, htCondition);
				float account =0;
				if(arrRecord.length>0)
				{
					account = arrRecord[0].getFloat("ProductAccount");
				}					
				// Example: account 25000 gives YearConsumption 2.5 and YearConsumptionOrder 10000;
				// account 8000 gives 0.8 and order 1.
				sql = " Update ee_Cost_WorkshopCost set YearConsumption = " + (account/10000)
				+ " ,YearConsumptionOrder = (case when " + account + " > 10000 then 10000 else 1 end) "
				+ " where Sort = 0 "
				+ " AND WorkshopGUID = " + StringHelper.sqlStr(vWorkshopGUID)
				+ " AND FileGUID = " + StringHelper.sqlStr(vFileGuid);
				
				DBHelper.runSql(sql);				
			}
		}
		
		//初始化车间需求平均数
		if(vDataType==2){ 
			
			// sql is still empty here because the earlier appends only happen for DataType 1. Rows
			// other than Sort 0 are copied with their amounts and the source strGUID kept in
			// WorkshopCostGUID; the NOT IN subquery skips sources already copied for this product,
			// so later calls only add DataType 1 rows that are new.
			sql += " insert into ee_Cost_WorkshopCost(strGUID,FileGUID,WorkshopGUID,Sort,Code,ProjectName,YearConsumptionOrder ,"
			+ "Unit,UnitConsumption,YearConsumption,UnitPrice,IndustryCode, DataType, ProductDataGUID,WorkshopCostGUID) " + " select newid() as strGUID,"
			+ StringHelper.sqlStr(vFileGuid) + " as FileGUID, "
			+ StringHelper.sqlStr(vWorkshopGUID)+ " as WorkshopGUID, Sort, Code, ProjectName, "
			+ " YearConsumptionOrder,Unit,UnitConsumption,YearConsumption,UnitPrice,IndustryCode, "
			+ vDataType + " as DataType, "
			+ StringHelper.sqlStr(vProductDataGUID)+ " as ProductDataGUID, "
			+ " strGUID as WorkshopCostGUID from ee_Cost_WorkshopCost"
			+ " where FileGUID = " + StringHelper.sqlStr(vFileGuid)
			+ " and WorkshopGUID = " + StringHelper.sqlStr(vWorkshopGUID)
			+ " AND DataType = 1 " 
			+ ((vDataType == 2) ? " AND Sort <> 0 " : "")				
			+ " and ee_Cost_WorkshopCost.strGUID not in(select WorkshopCostGUID from ee_Cost_WorkshopCost "
			+ " where FileGUID = " + StringHelper.sqlStr(vFileGuid)
			+ " and WorkshopGUID = " + StringHelper.sqlStr(vWorkshopGUID)
			+ " AND DataType = " + vDataType
			+ " and ProductDataGUID = " + StringHelper.sqlStr(vProductDataGUID) + ")"; 
			
			DBHelper.runSql(sql);
			
		}
		
		// Only on the first seeding for this product, the copies take names, codes and industry
		// codes from their DataType 1 source and a TotalCost scaled by that source's proportion
		// for this product, e.g. 200 with Proportion 0.25 gives 50; copies with no proportion row
		// are left as inserted.
		if(ds.recordSet().size()==0 && vDataType==2){ 
					
			//初始化完之后 关联车间成本
			
			sql = " Update A set a.Sort = b.Sort, a.Code = b.Code, a.ProjectName = b.ProjectName, "
			+ " a.IndustryCode = b.IndustryCode, a.TotalCost = b.TotalCost * c.Proportion " 
			+ " from ee_Cost_WorkshopCost a, ee_Cost_WorkshopCost b,ee_Cost_WorkshopCostProduct c " 
			+ " where b.strGUID = c.WorkshopCostGUID and a.WorkshopCostGUID = b.strGUID " 
			+ " and b.FileGUID = " + StringHelper.sqlStr(vFileGuid)
			+ " and b.WorkshopGUID = " + StringHelper.sqlStr(vWorkshopGUID)
			+ " and b.DataType = 1 and a.DataType = " + vDataType 
			+ " and a.WorkshopGUID = " + StringHelper.sqlStr(vWorkshopGUID)
			+ " and a.FileGUID = " + StringHelper.sqlStr(vFileGuid)
			+ " AND c.ProductDataGuid = " + StringHelper.sqlStr(vProductDataGUID) ;
						
			DBHelper.runSql(sql);
		}
		
		// This handoff runs last so the product DAO sees the rows just inserted; DataType values
		// other than 1 and 2 do nothing beyond the initial read.
		CostWorkshopCostProductDAO workshopCostDao  = new CostWorkshopCostProductDAO(); 
		if(vDataType==1)
		{			
			workshopCostDao.initWorkshopCostProductData(vFileGuid, vWorkshopGUID, vDataType, vProductDataGUID);
		}		
		if(vDataType==2)
		{
			workshopCostDao.initWorkshopCostProductRecord(vFileGuid, vWorkshopGUID, vDataType, vProductDataGUID);						
		}			
	}
	
	/**
	 * Builds a finished product's rows by adding up, per industry code, the DataType 2 rows of
	 * every intermediate product it consumes times a rate, and for DataType 3 then renumbers codes
	 * and recomputes derived amounts.
	 */
	public void initFinishedProductWorkshopCost(String vFileGuid, String vFinishedProductGUID, int vDataType) throws Exception {
		
		CostFinishedProductDAO finishedProduct =  new CostFinishedProductDAO();
		CostFinishedProductConsumeDAO consumeDao = new CostFinishedProductConsumeDAO();
		CostProductDataDAO productDao = new CostProductDataDAO();
		CostWorkshopCostProductDAO workshopCostProduct = new CostWorkshopCostProductDAO();
		
		SqlDataset dsProductData = productDao.getOnlyProductData(vFileGuid);		
		SqlDataset dsFinishedProduct = finishedProduct.getFinishedProductData(vFileGuid);
		SqlDataset dsConsumeDao = consumeDao.getFinishedProductConsumeData(vFinishedProductGUID, "");
		
		// The three-argument read has no product filter unless vDataType is 2; its emptiness marks
		// a first initialisation.
		SqlDataset dsWorkshopCost = this.getWorkshopCost(vFileGuid, vFinishedProductGUID, vDataType);
		boolean isInit = false;
		if(dsWorkshopCost.recordSet().size()==0)
		{
			isInit = true;
		}
		
		String sql = "";
		
		// If the finished product is not found, nothing is accumulated, yet the DataType 3 step
		// below still runs with totalAccount 1.
		Record currentRecord = dsFinishedProduct.find("strGUID", vFinishedProductGUID);
		if(currentRecord!=null)
		{
			String strGuid = StringHelper.toValidString(currentRecord.getValue("strGUID"));
			String productName = StringHelper.toValidString(currentRecord.getValue("ProductName"));					
			//初始化行业平均数			
			if(dsWorkshopCost.recordSet().size()==0)
			{	
				// Seeds only the template's Sort 0 row, named by the product name plus a fixed
				// suffix, with WorkshopGUID set to the finished product GUID.
				sql += " insert into ee_Cost_WorkshopCost(strGUID,FileGUID,WorkshopGUID,Sort,Code,ProjectName,YearConsumptionOrder ,"
				+ "Unit,UnitConsumption,YearConsumption,UnitPrice,IndustryCode, DataType) " + " select newid() as strGUID,"
				+ StringHelper.sqlStr(vFileGuid) + " as FileGUID, "
				+ StringHelper.sqlStr(strGuid)+ " as WorkshopGUID, Sort, Code, "
				+  StringHelper.sqlStr(productName + "产量") + " as ProjectName, "
				+ " YearConsumptionOrder,Unit,UnitConsumption,YearConsumption,UnitPrice,IndustryCode, "
				+ vDataType + " as DataType "
				+ " from ee_Cost_WorkshopCost"
				+ " where FileGUID = '-1' and WorkshopGUID = '-1' and Sort = 0 "; 
					
				DBHelper.runSql(sql);					
				isInit = true;
			}	
						
			// Counts consumed products that pass both checks below; zeroing further down applies
			// only while this is 1, so the first product's pass clears old totals and later
			// products add on top.
			int initDataCount = 0;
			Record[] arrRecord = dsConsumeDao.findAll("FinishedProductGUID", strGuid);
			for(int i=0;i<arrRecord.length;i++)
			{
				Record record = arrRecord[i];				
				float account = VariantHelper.parseFloat(record.getValue("Account"));
				float proportion = VariantHelper.parseFloat(record.getValue("Proportion"));
				String productDataGuid = StringHelper.toValidString(record.getValue("ProductDataGUID"));
				
				// Consume rows with a proportion of zero or less, or whose product data is not
				// found, add nothing and are not counted.
				if(proportion>0)
				{											
					Record productRecord = dsProductData.find("strGUID", productDataGuid);
					if(productRecord!=null)
					{
						String workshopGuid = StringHelper.toValidString(productRecord.getValue("WorkshopGUID"));
						initDataCount ++;
						//获取车间需求平均数
						SqlDataset dsSourceWorkshop = this.getWorkshopCost(vFileGuid, workshopGuid,2,productDataGuid);
						//获取车间与中间品的比例
						SqlDataset dsSourceWorkshopProduct = workshopCostProduct.getWorkshopCostProduct(strGuid, productDataGuid,2); 
																	
						// dsWorkshopCost is still the snapshot from before the Sort 0 insert. So
						// this branch is taken only for the first qualifying product of a fresh
						// init. Its DataType 2 rows are copied as the finished product's rows; the
						// block below then rebuilds their amounts at the rate, as on a later open.
						if(dsWorkshopCost.recordSet().size()==0 && isInit)
						{
							sql = "insert into ee_Cost_WorkshopCost(strGUID,FileGUID,WorkshopGUID,Sort,Code,ProjectName,YearConsumptionOrder ,"
							+ "Unit,UnitConsumption,YearConsumption,UnitPrice,IndustryCode, DataType) " 
							+ " select newid() as strGUID,"
							+ StringHelper.sqlStr(vFileGuid) + " as FileGUID, "
							+ StringHelper.sqlStr(strGuid)+ " as WorkshopGUID, Sort, Code, ProjectName, "
							+ " YearConsumptionOrder,Unit,UnitConsumption,YearConsumption,UnitPrice,IndustryCode, "
							+ vDataType + " as DataType "
							+ " from ee_Cost_WorkshopCost"
							+ " where FileGUID = " + StringHelper.sqlStr(vFileGuid)
							+ " and WorkshopGUID = " + StringHelper.sqlStr(workshopGuid)
							+ " and ProductDataGUID = " +StringHelper.sqlStr(productDataGuid)
							+ " AND DataType = 2 "; 
								
							DBHelper.runSql(sql);
							
							isInit = false;						
						}
						{
							//按比例增加数据
							dsWorkshopCost = this.getWorkshopCost(vFileGuid, vFinishedProductGUID, vDataType);	
							// Keeps zeroing to once per industry code, so two source rows sharing
							// a code in the first product's pass both add instead of the second
							// wiping the first.
							HashSet zeroedCodes = new HashSet();
							for( int N= 0;N<dsSourceWorkshop.recordSet().size();N++)
							{
								Record sourceRecord = DatasetHelper.getRecord(dsSourceWorkshop, N);
								String industryCode = StringHelper.toValidString(sourceRecord.getValue("IndustryCode")); 
								String code = StringHelper.toValidString(sourceRecord.getValue("Code"));
								
								Record sourceProductRecord = dsSourceWorkshopProduct.find("WorkshopCostGUID", StringHelper.toValidString(sourceRecord.getValue("strGUID")));
								// With no proportion row the rate stays 0: the target row is still
								// created or its unit updated, but its amounts gain nothing.
								float rate = 0;
								if(sourceProductRecord!=null)
								{
									rate = VariantHelper.parseFloat(sourceProductRecord.getValue("Proportion"));
								}								
																	
								// Matches on IndustryCode alone and takes the first row in Sort
								// order.
								Record desRecord = dsWorkshopCost.find("IndustryCode", industryCode);
								if(desRecord==null)
								{
									desRecord = dsWorkshopCost.insertRecord();
									desRecord.setValue("strGUID", StringHelper.getGUID());
									desRecord.setValue("FileGUID", vFileGuid); 
									desRecord.setValue("WorkshopGUID", vFinishedProductGUID); 
									desRecord.setValue("Sort", sourceRecord.getValue("Sort")); 
									desRecord.setValue("Code", code);
									desRecord.setValue("ProjectName", sourceRecord.getValue("ProjectName"));
									desRecord.setValue("IndustryCode", sourceRecord.getValue("IndustryCode"));	
								}										
								desRecord.setValue("Unit", sourceRecord.getValue("Unit"));
								desRecord.setValue("YearConsumptionOrder", sourceRecord.getValue("YearConsumptionOrder"));
								
								if(initDataCount==1 && zeroedCodes.add(industryCode))
								{
									desRecord.setValue("TotalCost", 0);									
									desRecord.setValue("UnitCost", 0);
									desRecord.setValue("UnitConsumption", 0);
									desRecord.setValue("YearConsumption", 0);									
								}
								
								// Example: after zeroing, source UnitConsumption 1.5 at rate 0.4
								// gives 0.6; a second product with 2 at rate 0.5 raises it to 1.6.
								// Consumptions round to 4 places, costs to 2.
								desRecord.setValue("UnitConsumption", MathHelper.round(VariantHelper.parseFloat(desRecord.getValue("UnitConsumption")) + VariantHelper.parseFloat(sourceRecord.getValue("UnitConsumption")) * rate,4));
								desRecord.setValue("YearConsumption", MathHelper.round(VariantHelper.parseFloat(desRecord.getValue("YearConsumption")) + VariantHelper.parseFloat(sourceRecord.getValue("YearConsumption")) * rate,4));	
								desRecord.setValue("UnitCost", MathHelper.round(VariantHelper.parseFloat(desRecord.getValue("UnitCost")) + VariantHelper.parseFloat(sourceRecord.getValue("UnitCost")) * rate,2));								
								desRecord.setValue("TotalCost", MathHelper.round(VariantHelper.parseFloat(desRecord.getValue("TotalCost")) + VariantHelper.parseFloat(sourceRecord.getValue("TotalCost")) * rate,2));
								float yearConsumption =  VariantHelper.parseFloat(desRecord.getValue("YearConsumption"));
								if(yearConsumption>0)
								{
									// Example: TotalCost 30 and YearConsumption 2 give 15.000,
									// stored as 150000; with YearConsumption 0 or less the old
									// UnitPrice is kept.
									desRecord.setValue("UnitPrice", MathHelper.computeDiv(VariantHelper.parseFloat(desRecord.getValue("TotalCost")), yearConsumption, 3)*10000);	
								}								
								desRecord.setValue("DataType", vDataType); 																							
							}
							// Writes both updated rows and rows added by insertRecord in one save
							// keyed on ID.
							DatasetHelper.saveDataset(dsWorkshopCost, "ee_Cost_WorkshopCost", "ID");					
						}
					}						
				}
			}			
		}		
		
		// Runs whether or not the finished product was found, and reads the rows again so it works
		// on what was just saved.
		if(vDataType==3)
		{
			// productOutPut stays 1, so the divisor for UnitCost below is the product output
			// alone.
			float totalAccount = 1;
			if(currentRecord!=null)
			{
				totalAccount = VariantHelper.parseFloat(currentRecord.getValue("ProductOutPut"));
			}			
			float productOutPut = 1;
			SqlDataset dsWorkshopData = this.getWorkshopCost(vFileGuid, vFinishedProductGUID, vDataType);
			//添加编号
			int sCode = 0;
			// Holds the Sort group of the last renumbered row so the counter restarts when the
			// group changes.
			int tempStartInt = 0;
			for(int i=0;i<dsWorkshopData.recordSet().size();i++) 
			{
				Record record = DatasetHelper.getRecord(dsWorkshopData, i);
				String strCode = StringHelper.toValidString(record.getValue("Code"));
				String strSort = StringHelper.toValidString(record.getValue("Sort"));
				String[] arrCode = strCode.split("\\.");
				String firstCode = arrCode[0];
				int sort = VariantHelper.parseInt(strSort);
				// The group is the integer part of Sort divided by 10000, e.g. 20003 gives
				// remainder 3, group 2 and base 20000. Rows are walked in Sort order, so sorts
				// 10000, 10005, 10009, 20002 become 10000, 10001, 10002, 20001 with codes ending
				// .1, .2, .1; rows at a multiple of 10000 or at 0 and below are left as they are.
				int remainder = sort%10000;
				int startInt = (int) MathHelper.computeDiv(sort, 10000.0);
				int totalSort = startInt * 10000;
				
				if(sort > 0 && remainder > 0)
				{
					if(startInt == tempStartInt)
					{
						sCode = sCode + 1;
					}
					else
					{
						sCode = 1;
					}					
					
					record.setValue("Sort", totalSort + sCode);
					// Only the first dot-separated part of the old code is kept as the prefix.
					record.setValue("Code", firstCode + "." + sCode);
					tempStartInt = startInt;
				}
			}
			
			for(int i=0;i<dsWorkshopData.recordSet().size();i++) 
			{				
				Record record = DatasetHelper.getRecord(dsWorkshopData, i);
				float totalCost = VariantHelper.parseFloat(record.getValue("TotalCost"));
				// Example: TotalCost 5 with product output 2000 gives UnitCost 25.00.
				record.setValue("UnitCost", MathHelper.computeDiv(totalCost*10000,totalAccount*productOutPut,2));
				float unitCost = VariantHelper.parseFloat(record.getValue("UnitCost"));
				float unitPrice =  VariantHelper.parseFloat(record.getValue("UnitPrice"));
				// UnitConsumption is UnitCost over UnitPrice, and both consumptions become 0 when
				// UnitPrice is not positive.
				record.setValue("UnitConsumption", (unitPrice > 0? MathHelper.computeDiv(unitCost,unitPrice) : 0));
				float yearConsumptionOrder =  VariantHelper.parseFloat(record.getValue("YearConsumptionOrder"));
				// Example: TotalCost 5, UnitPrice 50 and YearConsumptionOrder 1 give
				// YearConsumption 1000.00.
				record.setValue("YearConsumption", (unitPrice > 0? MathHelper.computeDiv(totalCost*10000,unitPrice*yearConsumptionOrder,2) : 0));
			}	
			// Saves the renumbered and recomputed rows; the method then returns.
			DatasetHelper.saveDataset(dsWorkshopData, "ee_Cost_WorkshopCost", "ID");			
			return;
		}
	}
	
	/**
	 * Runs only the read query and discards its result, so no rows change.
	 */
	public void initWorkshopCost(String vFileGuid, String vWorkshopGUID,int vDataType,String vProductDataGUID) throws Exception {
		getWorkshopCost(vFileGuid, vWorkshopGUID,vDataType,vProductDataGUID);
	}

	public SqlDataset getWorkshopCost(String vFileGuid, String vWorkshopGUID,int vDataType) throws Exception {
		
		return getWorkshopCost( vFileGuid,  vWorkshopGUID, vDataType,"");
	}
	
	/**
	 * Every other method relies on this one parameterised read. Ordering by Sort matters: find
	 * returns the first row in this order, and the DataType 3 renumbering walks Sort groups in
	 * sequence.
	 */
	public SqlDataset getWorkshopCost(String vFileGuid, String vWorkshopGUID,int vDataType,String vProductDataGUID) throws Exception {
		
		String sql = " SELECT * FROM ee_Cost_WorkshopCost where FileGUID = :FileGUID "
		+ " AND WorkshopGUID = :WorkshopGUID AND DataType = :DataType ";
		ParameterSet ps = new ParameterSet();
		ps.setValue("FileGUID", vFileGuid);
		ps.setValue("WorkshopGUID", vWorkshopGUID);	
		ps.setValue("DataType", vDataType);
		// Only DataType 2 rows are split per product data GUID; for other types the GUID argument
		// is ignored.
		if(vDataType ==2)
		{
			sql += " AND ProductDataGUID = :ProductDataGUID ";
			ps.setValue("ProductDataGUID", vProductDataGUID);
		}
		sql += " Order by Sort ";
		
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * Saves rows that callers edited in the given dataset, matched on ID.
	 */
	public void saveWorkshopCostData(SqlDataset dataset) throws Exception{
		DatasetHelper.saveDataset(dataset,"ee_Cost_WorkshopCost","ID");
	}
	
}
