/*
 * Keeps the ee_Cost_WorkshopCostProduct link table in step with workshop cost rows. It creates one
 * link per cost row and product and stores each link's allocation Proportion.
 * initWorkshopCostProductData walks a workshop's product records and hands each to
 * initWorkshopCostByProductGuid, which inserts missing links, deletes links whose cost row is
 * gone, and fills Proportion from the product's share ratio when the product had no links before.
 * initWorkshopCostProductRecord builds links for finished products, driven by their consumption
 * records. getWorkshopCostProduct is the shared lookup that both use to count existing links.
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

public class CostWorkshopCostProductDAO {

	/**
	 * Delegates with an empty product GUID; the four-argument overload picks products by workshop
	 * alone.
	 */
	public void initWorkshopCostProductData(String fileGuid, String workshopGuid, int dataType)
			throws Exception {
		initWorkshopCostProductData(fileGuid, workshopGuid, dataType, "");
	
	}

	/**
	 * For each finished product of the file and each of its consumption records, it either links
	 * this workshop's cost rows to the finished product or deletes that finished product's
	 * DataType 2 links. The finished product GUID is stored in the WorkshopGUID column. The delete
	 * happens when Account is zero or below.
	 */
	public void initWorkshopCostProductRecord(String fileGuid, String workshopGuid, int dataType, String productDataGuid)
			throws Exception {
		CostFinishedProductConsumeDAO consumeDao = new CostFinishedProductConsumeDAO();	
		CostFinishedProductDAO finishedProductDao = new CostFinishedProductDAO();
		SqlDataset dsFinishedProduct = finishedProductDao.getFinishedProductData(fileGuid);	
		String sql = "";
		for(int i=0; i<dsFinishedProduct.recordSet().size(); i++)
		{
			Record record = DatasetHelper.getRecord(dsFinishedProduct, i);
			String strFinishedProductGuid = StringHelper.toValidString(record.getValue("strGUID"));
			SqlDataset dsConsume = consumeDao.getFinishedProductConsumeData(strFinishedProductGuid, productDataGuid);
			for(int N=0; N<dsConsume.recordSet().size(); N++)
			{
				Record consumeRecord = DatasetHelper.getRecord(dsConsume, N);	
				float account = VariantHelper.parseFloat(consumeRecord.getValue("Account"));
				float proportion = VariantHelper.parseFloat(consumeRecord.getValue("Proportion"));
				if( account > 0)
				{	
					//根据workguid和productguid 去查是否有成品制造费用数据
					SqlDataset dsFinishedData = getWorkshopCostProduct(strFinishedProductGuid, productDataGuid, 2);
					// When links already exist, only cost rows not yet linked are added, with
					// Proportion 1. Otherwise every matching cost row is copied with the
					// consumption record's Proportion.
					if (dsFinishedData.recordSet().size() > 0)
					{
						//如果有成品制造费用数据,报表数据为共用,其分摊比例为1
						sql = " insert into ee_Cost_WorkshopCostProduct(strGUID,FileGUID,ProductDataGUID,  WorkshopGUID,"
								+ "WorkshopCostGUID, Sort, DataType, Proportion)  select newid() as strGUID,"
								+ StringHelper.sqlStr(fileGuid) + " as FileGUID, "
								+ StringHelper.sqlStr(productDataGuid)
								+ " as ProductDataGUID, " 
								+ StringHelper.sqlStr(strFinishedProductGuid)
								+ " as WorkshopGUID, strGUID as WorkshopCostGUID, "
								+ " Sort,"
								+ dataType + " as DataType, 1 as Proportion from ee_Cost_WorkshopCost "
								+ " where FileGUID = " + StringHelper.sqlStr(fileGuid) 
								+ " and WorkshopGUID = " + StringHelper.sqlStr(workshopGuid)
								+ " and DataType = " + dataType
								+ " and ProductDataGUID = " + StringHelper.sqlStr(productDataGuid)
								+ " and ee_Cost_WorkshopCost.strGUID not in(select WorkshopCostGUID "
								+ " from ee_Cost_WorkshopCostProduct where DataType = " + dataType
								+ " and FileGUID = "+ StringHelper.sqlStr(fileGuid)
								+ " and WorkshopGUID = "+ StringHelper.sqlStr(strFinishedProductGuid)
								+ " and ProductDataGUID = "+StringHelper.sqlStr(productDataGuid)
								+ ")";
						DBHelper.runSql(sql);						
					}
					else
					{
						// The float is concatenated as Java prints it, so 0.25f appears as 0.25 in
						// the SQL text.
						sql = " insert into ee_Cost_WorkshopCostProduct(strGUID,FileGUID,ProductDataGUID,WorkshopGUID,  WorkshopCostGUID, "
								+ "Sort, DataType, Proportion)  select newid() as strGUID,"
								+ StringHelper.sqlStr(fileGuid) + " as FileGUID, "
								+ StringHelper.sqlStr(productDataGuid)
								+ " as ProductDataGUID, " 
								+ StringHelper.sqlStr(strFinishedProductGuid)
								+ " as WorkshopGUID, strGUID as WorkshopCostGUID,"
								+ " Sort,"
								+ dataType + " as DataType, "
								+ proportion +" as Proportion from ee_Cost_WorkshopCost "
								+ " where FileGUID = " + StringHelper.sqlStr(fileGuid) 
								+ " and WorkshopGUID = " + StringHelper.sqlStr(workshopGuid)
								+ " and DataType = " + dataType 
								+ " AND ProductDataGUID = " + StringHelper.sqlStr(productDataGuid);
						DBHelper.runSql(sql);							
					}
				}
				else
				{
					//无数据,清空数据
					sql = " delete from ee_Cost_WorkshopCostProduct "
							+ " where ProductDataGUID = " + StringHelper.sqlStr(productDataGuid)
							+ " and WorkshopGUID = " + StringHelper.sqlStr(strFinishedProductGuid)
							+ " and DataType = 2 "
							+ " " ;
					// Filters only on product, finished product and the literal DataType 2,
					// whatever dataType the caller passed.
					DBHelper.runSql(sql);
				}
			}		
		}	
	}
	
	/**
	 * Loads the file's product data and keeps records whose WorkshopGUID matches. Each record's
	 * strGUID and ProductShareRatio go to initWorkshopCostByProductGuid. No matching record means
	 * nothing runs.
	 */
	public void initWorkshopCostProductData(String fileGuid, String workshopGuid,int dataType, String productDataGuid) throws Exception {
		CostProductDataDAO productDao = new CostProductDataDAO();
		SqlDataset dsProductData = productDao.getOnlyProductData(fileGuid);		
		Record[] arrRecord = dsProductData.findAll("WorkshopGUID", workshopGuid);
		
			for(int i=0; i<arrRecord.length; i++)
			{
				String strProductDataGuid = StringHelper.toValidString(arrRecord[i].getValue("strGUID"));
				initWorkshopCostByProductGuid(fileGuid, workshopGuid, strProductDataGuid, dataType,
						VariantHelper.parseFloat(arrRecord[i].getValue("ProductShareRatio")));
			}
	}
	
	public void initWorkshopCostByProductGuid(String fileGuid, String workshopGuid,String productDataGuid, int dataType, float account) throws Exception
	{
		String sql = "";
		// Read before any insert, so the check further down can tell whether this product had
		// links before this call.
		SqlDataset ds = getWorkshopCostProduct(workshopGuid, productDataGuid, dataType);	
		// An empty product GUID skips the insert, but the delete below still runs.
		if(StringHelper.toValidString(productDataGuid).length() > 0)	
		{		
		     sql = " insert into ee_Cost_WorkshopCostProduct(strGUID,FileGUID,ProductDataGUID,WorkshopGUID, WorkshopCostGUID, Sort,"
					+ " DataType)  select newid() as strGUID,"
					+StringHelper.sqlStr(fileGuid) + " as FileGUID, "
					+StringHelper.sqlStr(productDataGuid)
					+ " as ProductDataGUID, " 
					+ StringHelper.sqlStr(workshopGuid)
					+ " as WorkshopGUID, strGUID as WorkshopCostGUID, Sort, "
					+ dataType + " as DataType "
					+ " from ee_Cost_WorkshopCost "
					+ " where FileGUID = " + StringHelper.sqlStr(fileGuid) 
					+ " and WorkshopGUID = "+StringHelper.sqlStr(workshopGuid)
					+ " and DataType = " + dataType ;	
		     // The NOT IN guard makes repeated calls add only cost rows not yet linked to this
		     // product.
		     sql+= " AND strGUID NOT in(select WorkshopCostGUID from ee_Cost_WorkshopCostProduct " +
		     		" where FileGUID = "+StringHelper.sqlStr(fileGuid)+
		     		" AND WorkshopGUID = "+StringHelper.sqlStr(workshopGuid)+ 
		     		" AND DataType = " + dataType+
		     		" AND ProductDataGUID = "+StringHelper.sqlStr(productDataGuid)+
		     		")";
		     DBHelper.runSql(sql);	     
		}    
		//当车间成本被删除,同步该车间的所有成品分摊表中对应的数据
		sql = " delete from ee_Cost_WorkshopCostProduct"
		+ " where WorkshopCostGUID not in( select strGUID from ee_Cost_WorkshopCost "
		+ " where FileGUID = "+StringHelper.sqlStr(fileGuid) +
		  " AND WorkshopGUID = "+StringHelper.sqlStr(workshopGuid)+ 
		  " AND DataType = " + dataType+
		") "
		+ " AND WorkshopGUID = "+StringHelper.sqlStr(workshopGuid)+ 
		  " AND DataType = " + dataType;
		// The outer filter spans every product and file under this workshop GUID and dataType, not
		// only productDataGuid.
		DBHelper.runSql(sql);
		//如果系统设置了车间分摊比例,则按此比例进行替换
		if(ds.recordSet().size() == 0)
		{
			// Only a product with no links before this call receives account. Links that already
			// existed keep their stored Proportion, and a share of zero or below leaves Proportion
			// untouched by this method.
			if(account > 0)
			{
				// Re-queried so the dataset holds the rows just inserted.
				ds = getWorkshopCostProduct(workshopGuid, productDataGuid, dataType);
				int rowsCount = ds.recordSet().size();				
				for(int N=0; N<rowsCount; N++)
				{			
					Record rd = DatasetHelper.getRecord(ds, N);					
					// Every link of the product gets the same value: account passed through
					// MathHelper.round with 4 as the second argument.
					rd.setValue("Proportion", MathHelper.round(account, 4));					
				}
				// Writes the changed rows back using ID as the key column.
				DatasetHelper.saveDataset(ds, "ee_Cost_WorkshopCostProduct", "ID");
			}
		}
	}
		 
	/**
	 * Parameterised lookup of links for one workshop or finished-product GUID, product and data
	 * type, ordered by Sort.
	 */
	public SqlDataset getWorkshopCostProduct(String workshopGuid, String productDataGuid, int dataType) throws Exception
	{
		String sql = " SELECT * FROM ee_Cost_WorkshopCostProduct "
						+ " where WorkshopGUID = :WorkshopGUID "
						+ " AND ProductDataGUID = :ProductDataGUID "
						+ " AND DataType = :DataType Order by Sort";
				
		ParameterSet ps = new ParameterSet();
		ps.setValue("WorkshopGUID", workshopGuid);
		ps.setValue("ProductDataGUID", productDataGuid);
		ps.setValue("DataType", dataType);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	public void saveWorkshopCostProductData(SqlDataset dataset) throws Exception
	{
		DatasetHelper.saveDataset(dataset, "ee_Cost_WorkshopCostProduct", "ID");
	}
}
