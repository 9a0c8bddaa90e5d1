/*
 * Maintains a file's product sales rows in ee_ProductSellInfo. initRecord copies template rows
 * stored under FileGuid '-1'. initData rebuilds the rows from the file's DataType 21 entries in
 * es_CommonDataInput_Software: it prunes and adds rows to match the source, loads them with
 * getData, fills capacity, price and tax fields from the previous year's data column, and saves
 * the dataset back by ID. getData and getDetailData read rows for a calling context or for a
 * single product.
 */
package com.pelvetor.cg.corpestimate.forecastparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;

/**
 * 产品销售参数数据访问类
 * 
 * 
 */
public class SellProductParamDao {
	final String C_TABLE_NAME = " ee_ProductSellInfo ";

	public void initRecord(String fileGuid, String computeType,
			String softType, String callingGuid) throws Exception {
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		// Skips templates whose strGuid is already a RelationGuid among the file's rows for this
		// ComputeType and SoftType, so a second call adds only the templates that are missing.
		String sql = new StringBuilder(
				"insert into "
						+ C_TABLE_NAME
						+ "(RelationGuid,FileGuid,CallingGuid,SoftType,Sort,ProductName,DesignAbility,AccountGrade,ProductUnit,SellPrice,PriceUnit,ProductSum,SellTaxPercent,BusinessTaxPercent,ConsumeTaxMoney,ConsumeTaxPercent,InnerOrOuterTag,DrawbackTaxPercent,Period,ComputeType) select strGuid,")
				.append(StringHelper.sqlStr(fileGuid)).append(
						" as FileGuid,CallingGuid,SoftType,").append(
						"Sort,ProductName,DesignAbility,AccountGrade,ProductUnit,SellPrice,PriceUnit,").append(
						"ProductSum,SellTaxPercent,BusinessTaxPercent,ConsumeTaxMoney,ConsumeTaxPercent,").append(
						"InnerOrOuterTag,DrawbackTaxPercent,Period,ComputeType ").append(
						" from ").append(C_TABLE_NAME).append(
						" where FileGuid='-1' and ComputeType=").append(
						computeType).append(" and SoftType=").append(softType)
						.append(" and CallingGuid=").append(
								StringHelper.sqlStr(callingGuid)).append(
								" and strGuid not in  (select RelationGuid from ").append(
								C_TABLE_NAME).append(" where FileGuid=").append(
								StringHelper.sqlStr(fileGuid)).append(" and ComputeType=").append(
								computeType).append(" and SoftType=").append(
								softType).append(
								") ").append(
								" order by Sort").toString();
		DBHelper.runSql(sql);
	}

	/**
	 * Rows are also filtered by CallingGuid and ordered by Sort then ID; initData's fill loop and
	 * its last-row branch both follow this order.
	 */
	public Dataset getData(String fileGuid, String computeType,
			String softType, String callingGuid) throws Exception {
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		String sql = new StringBuilder("select * from ")
				.append(C_TABLE_NAME).append(" where FileGuid=").append(
						StringHelper.sqlStr(fileGuid)).append(" and ComputeType=").append(
						computeType)
				.append(" and SoftType=").append(softType).append(
						" and CallingGuid=").append(
						StringHelper.sqlStr(callingGuid)).append(
						" order by Sort,ID").toString();
		return DBHelper.runSqlReturnDataset(sql);
	}

	private static String sqlNumber(String value) {
		return value == null ? null : String.valueOf(Long.parseLong(value.trim()));
	}

	public Dataset getDetailData(String productGuid) throws Exception {
		String sql = new StringBuilder("select * from ")
				.append(C_TABLE_NAME).append(" where strGuid=").append(
						StringHelper.sqlStr(productGuid)).toString();
		return DBHelper.runSqlReturnDataset(sql);
	}

	public void initData(String fileGuid, String computeType, String softType,
			String callingGuid) throws Exception {
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		// Drops linked rows, other than 其它, whose source entry is not among the DataType 21
		// entries with Sort strictly between 100000 and 200000. Rows whose RelationGuid is empty
		// or null are left alone.
		String sql = new StringBuilder("delete from ").append(C_TABLE_NAME)
				.append(" where FileGuid=").append(StringHelper.sqlStr(fileGuid)).append(" and SoftType=").append(softType).append(" and ComputeType=").append(computeType).append(" and isnull(RelationGuid,'')<>'' and ProductName<>'其它' ")
				.append(" and RelationGuid not in (")
		        .append(" select strGuid from es_CommonDataInput_Software ").append(" where FileGuid=").append(StringHelper.sqlStr(fileGuid))
		        .append(" and DataType=21 and Sort>100000 and Sort<200000)")
				.toString();
		DBHelper.runSql(sql);

		// Adds one row for each qualifying source entry that is not yet linked, with Period 1 and
		// Sort 0, taking ProductName from ProjectName and RelationGuid from the source strGuid.
		sql = new StringBuilder("insert into ").append(C_TABLE_NAME)
				.append("(RelationGuid,FileGuid,CallingGuid,SoftType,Period,ComputeType,ProductName,Sort) select strGuid,FileGuid,").append(StringHelper.sqlStr(callingGuid)).append(",").append(softType).append(",1,").append(computeType).append(",ProjectName,0 ").append(" from es_CommonDataInput_Software ").append(" where FileGuid=").append(
				StringHelper.sqlStr(fileGuid)).append(
				" and DataType=21 ").append(" and Sort>100000 and Sort<200000 and ProjectName<>'其它' and strGuid not in (").append(" select RelationGuid from ").append(C_TABLE_NAME).append(" where FileGuid=").append(StringHelper.sqlStr(fileGuid)).append(" and SoftType=").append(softType).append(" and ComputeType=").append(computeType).append("  and not RelationGuid is null) ").append("  and not RelationGuid is null")
				.toString();
		DBHelper.runSql(sql);
		
		// The rows are loaded after the delete and the insert so the loop sees the current set.
		// The changes made below reach the table only through the save at the end.
		Dataset dsDes=getData(fileGuid, computeType, softType, callingGuid);
		sql = new StringBuilder("select * from es_CommonDataInput_Software ").append(" where FileGuid=").append(
				StringHelper.sqlStr(fileGuid)).append(" and DataType=21 ").append(" order by Sort,ID").toString();
		// The source covers every DataType 21 entry, not just the Sort range used above, so name
		// lookups can match rows outside that range.
		Dataset dsSource=DBHelper.runSqlReturnDataset(sql);
		
		String yearMonth=FileInfoHelper.getProjectCurrentYearMonth(softType);
		// currentYear falls back to 2010 when the year-month string has fewer than four
		// characters. For example, a value starting "2015" gives currentYear 2015, and the column
		// read is data_2014.
		int currentYear=2010;
		if (yearMonth.length()>=4)
			currentYear=Integer.valueOf(yearMonth.substring(0, 4));
		int lastYear=currentYear-1;
		
		String dataColumnName="data_"+lastYear;
		// If there is no column for the previous year, nothing is filled or saved, but the deletes
		// and inserts above have already run.
		if (dsSource.fieldSet().nameToIndex(dataColumnName)==-1)
			return;
		
		for(int i=0;i<DatasetHelper.getDatasetRowsCount(dsDes);i++)
		{
			Record rsDes = DatasetHelper.getRecord(dsDes, i);
			
			String relationGuid=StringHelper.null2String(rsDes.getValue("RelationGuid"));
			// Rows without a link are not filled.
			if (relationGuid.length()==0)
				continue;
			
			String productName=StringHelper.null2String(rsDes.getValue("ProductName"));
			// A linked row takes its current name from its source entry; the 其它 row keeps its own
			// name and is matched by that name.
			if (!productName.equals("其它"))
			{
				Record rsProduct = dsSource.find("strGuid", relationGuid);
				if (rsProduct==null)
					continue;
										
				productName=StringHelper.null2String(rsProduct.getValue("ProjectName"));
			}
			
			Record rsSources[] =dsSource.findAll("ProjectName", productName);
			// Only names that match exactly five source rows are filled. The first of those rows
			// supplies capacity, grade and unit, and the fourth supplies price and its grade.
			if (rsSources.length!=5)
				continue;
			
			rsDes.setValue("ProductName", productName);
			
			double designAbility=NumberHelper.string2Double(StringHelper.null2String(rsSources[0].getValue(dataColumnName)));
			String accountGrade=StringHelper.null2String(rsSources[0].getValue("Grade"));
			double dbl_designAbility=designAbility;
			// A grade of 万 multiplies by 10000 for the sum only; the stored DesignAbility keeps
			// the raw figure.
			if (accountGrade.equals("万"))
				dbl_designAbility=dbl_designAbility*10000;
			String productUnit=StringHelper.null2String(rsSources[0].getValue("Unit"));
			
			double sellPrice=NumberHelper.string2Double(StringHelper.null2String(rsSources[3].getValue(dataColumnName)));
			String priceGrade=StringHelper.null2String(rsSources[3].getValue("Grade"));
			String priceUnit="元";
			double dlb_sellPrice=sellPrice;
			if (priceGrade.equals("万"))
			{
				priceUnit="万"+priceUnit;
				dlb_sellPrice=dlb_sellPrice*10000;
			}
			
			// For example, a capacity of 3 with grade 万 gives 30000 and a price of 2 with grade 万
			// gives 20000, so ProductSum = 20000 × 30000 / 10000 = 60000. DesignAbility and
			// SellPrice are stored as 3 and 2.
			double productSum=dlb_sellPrice*dbl_designAbility/10000D;
			
			rsDes.setValue("DesignAbility", designAbility);
			rsDes.setValue("AccountGrade", accountGrade);
			rsDes.setValue("ProductUnit", productUnit);
			
			rsDes.setValue("SellPrice", sellPrice);
			rsDes.setValue("PriceUnit", priceUnit);
			
			rsDes.setValue("ProductSum", productSum);
			
			// The tax percentages and the sales tag are set to fixed values on every run, which
			// overwrites any earlier edits.
			rsDes.setValue("SellTaxPercent", 17);
			rsDes.setValue("BusinessTaxPercent", 0);
			
			rsDes.setValue("InnerOrOuterTag", "内销");
		}
		
		// computeType was normalised earlier, so "02" also takes this branch. The last row in
		// Sort, ID order is overwritten with the previous December's 加：其他业务利润 figure; for example,
		// a lastYear of 2014 requests period 201412 from the finance service.
		if (computeType.equals("2"))
		{
			Record rsDes = DatasetHelper.getRecord(dsDes, DatasetHelper.getDatasetRowsCount(dsDes)-1);
			if (rsDes!=null)
			{
				dsSource=new FinanceDataService().getFinanaceData(fileGuid, "2", Integer.valueOf(String.valueOf(lastYear)+"12"), softType);
				Record rsFinance = dsSource.find("ProjectName","加：其他业务利润");
				if (rsFinance!=null)
				{
					// A quantity of 1 makes the price and the sum the same finance value, recorded
					// in 万元.
					rsDes.setValue("DesignAbility", 1);
					rsDes.setValue("AccountGrade", 1);
					rsDes.setValue("ProductUnit", "");
					
					rsDes.setValue("SellPrice", rsFinance.getDouble("Data"));
					rsDes.setValue("PriceUnit", "万元");
					
					rsDes.setValue("ProductSum", rsFinance.getDouble("Data"));
					
					rsDes.setValue("SellTaxPercent", 0);
					rsDes.setValue("BusinessTaxPercent", 0);
					
					rsDes.setValue("InnerOrOuterTag", "内销");
				}
			}
		}
		
        // Writes every change made to dsDes back to ee_ProductSellInfo, matching rows by ID.
        DatasetHelper.saveDataset((DBDataset) dsDes, "ee_ProductSellInfo", "ID");
	}
}
