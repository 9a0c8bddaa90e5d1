/*
 * Creates, syncs and reads the per-file rows of pr_Incertitude_DataInput, each with a change
 * reason, a name, a unit, a basic value and a set of Change columns, kept apart by DataType.
 * initIncertitudeInputData seeds a file's rows from the FileGUID '-1' template. It then adds or
 * removes rows so they match the file's unit projects (Sort 2) and products (Sorts 5 and 7), and
 * refreshes their names, periods, units and basic values. getIncertitudeDataInput reads the rows
 * as a SqlDataset that saveData writes back by ID. getIncertitudeChange reads an ordered union of
 * unit project and product rows, and getMultiChangeReasonIDCount counts type 2 rows by groups of
 * sorts. Data type 3 carries only three Change columns, while the other types carry ten.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class PrIncertitudeDataInputDAO {
	// Copies the template rows (FileGUID '-1') for the file if missing, syncs the unit project and product rows,
	// then fills in the basic values.
	public void initIncertitudeInputData(String strFileGUID, int iDataType) throws Exception {
		// The unit project totals are read once, before the switch, and are used later by the
		// Basic loop of every case. The query runs even when iDataType is not 1, 2 or 3, and in
		// that case nothing else happens.
		PrInvestEstimateGatherTotalDAO PrInvestEstimateGatherTotalDAO = new PrInvestEstimateGatherTotalDAO();
		Dataset tmpDSD = PrInvestEstimateGatherTotalDAO.getUnitProjectTotalMoneyByEvery(strFileGUID, 0);
		ParameterSet paramSet = new ParameterSet();
		// One parameter set is shared by every statement below. The Basic loop later adds
		// RelationGUID and Basic to it, which the later statements ignore because they name only
		// :FileGUID.
		paramSet.setString("FileGUID", strFileGUID);
		String sql = "";
		switch (iDataType) {
		case 1:
			// Template copy clones all type 1 rows of FileGUID '-1' with fresh GUIDs. It runs only
			// when the file has no type 1 row with Sort 1 or 3 yet, so a repeat call copies
			// nothing, and even one existing row of those sorts blocks the whole copy.
			sql = "insert into pr_Incertitude_DataInput(strGUID,FileGUID,DataType,Sort,RelationGUID,ChangeReason,Name,Unit) "
					+ "select newid(),:FileGUID as FileGUID,1 as DataType,Sort,RelationGUID,ChangeReason,Name,Unit "
					+ "from pr_Incertitude_DataInput "
					+ "where FileGUID = '-1' and DataType = 1 and not exists (select ID from pr_Incertitude_DataInput where FileGUID =  :FileGUID and DataType = 1 and sort in (1,3))";
			DBHelper.runSql(sql, paramSet);
			// Adds one Sort 2 row for each unit project of the file that has no such row yet,
			// linked by RelationGUID = the unit project's strGUID. The not in check makes repeat
			// calls add only unit projects that are new.
			sql = "insert into pr_Incertitude_DataInput(strGUID,FileGUID,DataType,Sort,RelationGUID,ChangeReason,Name,Unit) "
					+ "select newid(),:FileGUID as FileGUID,1 as DataType,2 as Sort,"
					+ "strGUID as RelationGUID,'单项工程投资变化' as ChangeReason,UnitProject as Name,'元/M<sup>2</sup>' as Unit "
					+ "from pr_UnitProject_BasicInfo "
					+ "where FileGUID = :FileGUID and strGUID not in (select RelationGUID from pr_Incertitude_DataInput where DataType = 1 and Sort = 2 and FileGUID=:FileGUID ) "
					+ "order by PeriodID,ID";
			DBHelper.runSql(sql, paramSet);
			// Sort 5 rows are added one per product in the same way. FileGUID is taken from the
			// product row, which equals :FileGUID because of the where filter.
			sql = "insert into pr_Incertitude_DataInput(strGUID,FileGUID,DataType,Sort,RelationGUID,ChangeReason,Name,Unit) "
					+ "select newid(),FileGUID as FileGUID,1 as DataType,5 as Sort,"
					+ "strGUID as RelationGUID,'数量(容积率)变化' as ChangeReason,ProductName as Name,'%' as Unit "
					+ "from pr_ProductBasicInfo "
					+ "where FileGUID = :FileGUID and strGUID not in (select RelationGUID from pr_Incertitude_DataInput where DataType = 1 and Sort = 5 and FileGUID=:FileGUID) "
					+ "order by ID";
			DBHelper.runSql(sql, paramSet);
			// Sort 7 rows are added one per product. Their Unit and Basic are replaced by the
			// SellType update at the end of this case.
			sql = "insert into pr_Incertitude_DataInput(strGUID,FileGUID,DataType,Sort,RelationGUID,ChangeReason,Name,Unit) "
					+ "select newid(), :FileGUID as FileGUID,1 as DataType,7 as Sort,strGUID as RelationGUID,'价格变化' as changeReason,"
					+ "ProductName as Name,'元/M<sup>2</sup>' as Unit "
					+ "from pr_ProductBasicInfo "
					+ "where FileGUID = :FileGUID and strGUID not in (select RelationGUID from pr_Incertitude_DataInput where DataType = 1 and Sort = 7 and FileGUID=:FileGUID) "
					+ "order by ID";
			DBHelper.runSql(sql, paramSet);
			// The deletes run after the inserts and drop Sort 2 rows whose unit project no longer
			// belongs to the file, so these rows mirror the current unit projects. Rows of any
			// other sort are never removed here.
			sql = "delete from pr_Incertitude_DataInput where FileGUID = :FileGUID  and DataType = 1 and Sort = 2 "
					+ "and RelationGUID not in (select strGUID from pr_UnitProject_BasicInfo where FileGUID = :FileGUID)";
			DBHelper.runSql(sql, paramSet);
			// Product-linked rows of Sorts 5 and 7 are dropped the same way when their product is
			// gone from the file.
			sql = "delete from pr_Incertitude_DataInput where FileGUID = :FileGUID  and DataType = 1 and Sort in(5,7) "
					+ "and RelationGUID not in (select strGUID from pr_ProductBasicInfo where FileGUID = :FileGUID)";
			DBHelper.runSql(sql, paramSet);
			// Only rows whose RelationGUID matches a unit project of the file are touched. They
			// take the unit project's name and PeriodID, and Unit becomes '万元', overriding the
			// unit given on insert. Running after the inserts means new rows are covered too.
			sql = "update pr_Incertitude_DataInput set Name = UnitProject,PeriodID=b.PeriodID,Unit='万元' "
					+ "from pr_Incertitude_DataInput a, pr_UnitProject_BasicInfo b where a.RelationGUID = b.strGUID "
					+ "and a.FileGUID = :FileGUID and a.DataType = 1 and b.FileGUID = :FileGUID";
			DBHelper.runSql(sql, paramSet);
			// Product-linked rows take the product name and the PeriodID of the product's unit
			// project. This gives Sorts 5 and 7 a period to order by when read back.
			sql = "update pr_Incertitude_DataInput set Name = ProductName,PeriodID=c.PeriodID "
					+ "from pr_Incertitude_DataInput a, pr_ProductBasicInfo b,pr_UnitProject_BasicInfo c  "
					+ "where a.RelationGUID = b.strGUID and b.UnitProjectGUID=c.strGUID and a.FileGUID = :FileGUID and a.DataType = 1 and b.FileGUID = :FileGUID ";
			DBHelper.runSql(sql, paramSet);
			// Each row of the totals dataset gives its Account value as the Basic of the Sort 2
			// row whose RelationGUID equals its strGUID. A total with no matching row updates
			// nothing. Example: a total row with strGUID G and Account 1200 sets Basic = 1200 on
			// the type 1 Sort 2 row linked to G.
			tmpDSD.moveFirst();
			while (!tmpDSD.isLast()) {
				sql = "update pr_Incertitude_DataInput set Basic = :Basic  where pr_Incertitude_DataInput.RelationGUID = :RelationGUID  "
						+ "and pr_Incertitude_DataInput.DataType = 1 and pr_Incertitude_DataInput.Sort = 2 "
						+ "and pr_Incertitude_DataInput.FileGUID = :FileGUID ";
				paramSet.setString("RelationGUID", tmpDSD.getString("strGUID"));
				paramSet.setString("Basic", tmpDSD.getString("Account"));
				DBHelper.runSql(sql, paramSet);
				tmpDSD.moveNext();
			}
			// The Sort 7 Basic and Unit follow the product's SellType in pr_ProductInfo. For
			// SellType 1, 2 or 4, Basic is OpenQuotationPrice and Unit is '元/㎡ '; for any other
			// SellType, Basic is FinishSellPercent and Unit is '元'. Example: a product with
			// SellType 3 gets its FinishSellPercent with unit '元'.
			sql = "update pr_Incertitude_DataInput set Basic = case when SellType in(1,2,4) then OpenQuotationPrice else FinishSellPercent end,"
					+ "Unit=case when SellType in (1,2,4) then '元/㎡ ' else '元' end  "
					+ "from pr_Incertitude_DataInput a, Pr_ProductBasicInfo b, pr_ProductInfo c "
					+ "where a.RelationGUID = b.strGUID and b.strGUID = c.ProductGUID and a.FileGUID = :FileGUID and a.DataType = 1 "
					+ "and b.FileGUID = :FileGUID and a.Sort = 7";
			DBHelper.runSql(sql, paramSet);
			break;
		case 2:
			// Type 2 runs the same steps as type 1 with DataType 2. Here the template copy is
			// skipped once the file has any type 2 row of Sort 1, 3, 4 or 6.
			sql = "insert into pr_Incertitude_DataInput(strGUID,FileGUID,DataType,Sort,RelationGUID,ChangeReason,Name,Unit) "
					+ "select newid(),:FileGUID as FileGUID,2 as DataType,Sort,RelationGUID,ChangeReason,Name,Unit "
					+ "from pr_Incertitude_DataInput "
					+ "where FileGUID = '-1' and DataType = 2 and not exists (select ID from pr_Incertitude_DataInput where FileGUID = :FileGUID and DataType = 2 and sort in(1,3,4,6))";
			DBHelper.runSql(sql, paramSet);
			sql = "insert into pr_Incertitude_DataInput(strGUID,FileGUID,DataType,Sort,RelationGUID,ChangeReason,Name,Unit) "
					+ "select newid(),:FileGUID as FileGUID,2 as DataType,2 as Sort,"
					+ "strGUID as RelationGUID,'单项工程投资变化' as ChangeReason,UnitProject as Name,'元/M<sup>2</sup>' as Unit "
					+ "from pr_UnitProject_BasicInfo "
					+ "where FileGUID = :FileGUID and strGUID not in (select RelationGUID from pr_Incertitude_DataInput where DataType = 2 and Sort = 2 and FileGUID=:FileGUID) "
					+ "order by PeriodID,ID";
			DBHelper.runSql(sql, paramSet);
			sql = "insert into pr_Incertitude_DataInput(strGUID,FileGUID,DataType,Sort,RelationGUID,ChangeReason,Name,Unit) "
					+ "select newid(),:FileGUID as FileGUID,2 as DataType,5 as Sort,strGUID as RelationGUID,'数量(容积率)变化' as ChangeReason,ProductName as Name,'%' as Unit "
					+ "from pr_ProductBasicInfo "
					+ "where FileGUID = :FileGUID and strGUID not in (select RelationGUID from pr_Incertitude_DataInput where DataType = 2 and Sort = 5 and FileGUID=:FileGUID) "
					+ "order by ID";
			DBHelper.runSql(sql, paramSet);
			sql = "insert into pr_Incertitude_DataInput(strGUID,FileGUID,DataType,Sort,RelationGUID,ChangeReason,Name,Unit) "
					+ "select newid(),:FileGUID as FileGUID,2 as DataType,7 as Sort,strGUID as RelationGUID,'价格变化' as changeReason,"
					+ "ProductName as Name,'元/M<sup>2</sup>' as Unit "
					+ "from pr_ProductBasicInfo "
					+ "where FileGUID = :FileGUID and strGUID not in (select RelationGUID from pr_Incertitude_DataInput where DataType = 2  and Sort = 7 and FileGUID=:FileGUID) "
					+ "order by ID";
			DBHelper.runSql(sql, paramSet);
			sql = "delete from pr_Incertitude_DataInput where FileGUID = :FileGUID  and DataType = 2 and Sort = 2 "
					+ "and RelationGUID not in (select strGUID from pr_UnitProject_BasicInfo where FileGUID = :FileGUID)";
			DBHelper.runSql(sql, paramSet);
			sql = "delete from pr_Incertitude_DataInput where FileGUID = :FileGUID  and DataType = 2 and Sort in(5,7) "
					+ "and RelationGUID not in (select strGUID from pr_ProductBasicInfo where FileGUID = :FileGUID)";
			DBHelper.runSql(sql, paramSet);
			sql = "update pr_Incertitude_DataInput set Name = UnitProject,PeriodID=b.PeriodID,Unit='万元' "
					+ "from pr_Incertitude_DataInput a, pr_UnitProject_BasicInfo b where a.RelationGUID = b.strGUID "
					+ "and a.FileGUID = :FileGUID and a.DataType = 2 and b.FileGUID = :FileGUID ";
			DBHelper.runSql(sql, paramSet);
			sql = "update pr_Incertitude_DataInput set Name = ProductName,PeriodID=c.PeriodID "
					+ "from pr_Incertitude_DataInput a, pr_ProductBasicInfo b,pr_UnitProject_BasicInfo c  "
					+ "where a.RelationGUID = b.strGUID and b.UnitProjectGUID=c.strGUID and a.FileGUID = :FileGUID and a.DataType = 2 and b.FileGUID = :FileGUID ";
			DBHelper.runSql(sql, paramSet);
			// Type 2 Sort 2 rows take their Basic from the same totals dataset, matched on
			// RelationGUID.
			tmpDSD.moveFirst();
			while (!tmpDSD.isLast()) {
				sql = "update pr_Incertitude_DataInput set Basic = :Basic  where pr_Incertitude_DataInput.RelationGUID = :RelationGUID  and pr_Incertitude_DataInput.DataType = 2 "
						+ "and pr_Incertitude_DataInput.Sort = 2 and pr_Incertitude_DataInput.FileGUID = :FileGUID ";
				paramSet.setString("RelationGUID", tmpDSD.getString("strGUID"));
				paramSet.setString("Basic", tmpDSD.getString("Account"));
				DBHelper.runSql(sql, paramSet);
				tmpDSD.moveNext();
			}
			// This is the same SellType rule as type 1, applied to type 2 Sort 7 rows.
			sql = "update pr_Incertitude_DataInput set Basic = case when SellType in(1,2,4) then OpenQuotationPrice else FinishSellPercent end,"
					+ "Unit=case when SellType in (1,2,4) then '元/㎡ ' else '元' end "
					+ "from pr_Incertitude_DataInput a, Pr_ProductBasicInfo b, pr_ProductInfo c "
					+ "WHERE a.RelationGUID = b.strGUID and b.strGUID = c.ProductGUID AND a.FileGUID = :FileGUID AND a.DataType = 2 "
					+ "and b.FileGUID = :FileGUID and a.Sort = 7";
			DBHelper.runSql(sql, paramSet);
			break;
		case 3:
			// Type 3 repeats the same sequence with DataType 3. Its template copy is blocked only
			// by an existing type 3 row of Sort 3.
			sql = "insert into pr_Incertitude_DataInput(strGUID,FileGUID,DataType,Sort,RelationGUID,ChangeReason,Name,Unit) "
					+ "select newid(),:FileGUID as FileGUID,3 as DataType,Sort,RelationGUID,ChangeReason,Name,Unit "
					+ "from pr_Incertitude_DataInput "
					+ "where FileGUID = '-1' and DataType = 3 and not exists (select ID from pr_Incertitude_DataInput "
					+ "where FileGUID = :FileGUID and DataType = 3 and sort in(3))";
			DBHelper.runSql(sql, paramSet);
			sql = "insert into pr_Incertitude_DataInput(strGUID,FileGUID,DataType,Sort,RelationGUID,ChangeReason,Name,Unit) "
					+ "select newid(),:FileGUID as FileGUID,3 as DataType,2 as Sort,"
					+ "strGUID as RelationGUID,'单项工程投资变化' as ChangeReason,UnitProject as Name,'元/M<sup>2</sup>' as Unit "
					+ "from pr_UnitProject_BasicInfo "
					+ "where FileGUID =  :FileGUID and strGUID not in (select RelationGUID from pr_Incertitude_DataInput where DataType = 3 and Sort = 2 and FileGUID=:FileGUID) "
					+ "order by PeriodID,ID";
			DBHelper.runSql(sql, paramSet);
			sql = "insert into pr_Incertitude_DataInput(strGUID,FileGUID,DataType,Sort,RelationGUID,ChangeReason,Name,Unit) "
					+ "select newid(),:FileGUID as FileGUID,3 as DataType,5 as Sort,"
					+ "strGUID as RelationGUID,'数量(容积率)变化' as ChangeReason,ProductName as Name,'%' as Unit "
					+ "from pr_ProductBasicInfo "
					+ "where FileGUID =  :FileGUID and strGUID not in (select RelationGUID from pr_Incertitude_DataInput where DataType = 3 and Sort = 5 and FileGUID=:FileGUID) "
					+ "order by ID";
			DBHelper.runSql(sql, paramSet);
			sql = "insert into pr_Incertitude_DataInput(strGUID,FileGUID,DataType,Sort,RelationGUID,ChangeReason,Name,Unit) "
					+ "select newid(),:FileGUID as FileGUID,3 as DataType,7 as Sort,strGUID as RelationGUID,'价格变化' as changeReason,"
					+ "ProductName as Name,'元/M<sup>2</sup>' as Unit "
					+ "from pr_ProductBasicInfo "
					+ "where FileGUID = :FileGUID and strGUID not in (select RelationGUID from pr_Incertitude_DataInput where DataType = 3 and Sort = 7 and FileGUID=:FileGUID) "
					+ "order by ID";
			DBHelper.runSql(sql, paramSet);
			sql = "delete from pr_Incertitude_DataInput where FileGUID = :FileGUID  and DataType = 3 and Sort = 2 "
					+ "and RelationGUID not in (select strGUID from pr_UnitProject_BasicInfo where FileGUID = :FileGUID)";
			DBHelper.runSql(sql, paramSet);
			sql = "delete from pr_Incertitude_DataInput where FileGUID = :FileGUID  and DataType = 3 and Sort in(5,7) "
					+ "and RelationGUID not in (select strGUID from pr_ProductBasicInfo where FileGUID = :FileGUID)";
			DBHelper.runSql(sql, paramSet);
			sql = "update pr_Incertitude_DataInput set Name = UnitProject,PeriodID=b.PeriodID,Unit='万元' "
					+ "from pr_Incertitude_DataInput a, pr_UnitProject_BasicInfo b where a.RelationGUID = b.strGUID"
					+ " and a.FileGUID = :FileGUID and a.DataType = 3 and b.FileGUID = :FileGUID ";
			DBHelper.runSql(sql, paramSet);
			sql = "update pr_Incertitude_DataInput set Name = ProductName,PeriodID=c.PeriodID "
					+ "from pr_Incertitude_DataInput a, pr_ProductBasicInfo b,pr_UnitProject_BasicInfo c  "
					+ "where a.RelationGUID = b.strGUID and b.UnitProjectGUID=c.strGUID and a.FileGUID = :FileGUID and a.DataType = 3 and b.FileGUID = :FileGUID";
			DBHelper.runSql(sql, paramSet);
			tmpDSD.moveFirst();
			while (!tmpDSD.isLast()) {
				sql = "update pr_Incertitude_DataInput set Basic = :Basic  where pr_Incertitude_DataInput.RelationGUID = :RelationGUID  and pr_Incertitude_DataInput.DataType = 3 and pr_Incertitude_DataInput.Sort = 2 and pr_Incertitude_DataInput.FileGUID = :FileGUID ";
				paramSet.setString("RelationGUID", tmpDSD.getString("strGUID"));
				paramSet.setString("Basic", tmpDSD.getString("Account"));
				DBHelper.runSql(sql, paramSet);
				tmpDSD.moveNext();
			}
			sql = "update pr_Incertitude_DataInput set Basic = case when SellType in(1,2,4) then OpenQuotationPrice else FinishSellPercent end,"
					+ "Unit=case when SellType in (1,2,4) then '元/㎡ ' else '元' end "
					+ "from pr_Incertitude_DataInput a, Pr_ProductBasicInfo b, pr_ProductInfo c "
					+ "where a.RelationGUID = b.strGUID and b.strGUID = c.ProductGUID and a.FileGUID = :FileGUID and a.DataType = 3 "
					+ "and b.FileGUID = :FileGUID and a.Sort = 7";
			DBHelper.runSql(sql, paramSet);
			break;
		}
	}

	/**
	 * The column list depends on the data type: 3 gets Change1 to Change3, and every other value
	 * also gets Change4 to Change10. The product and unit project joins apply only to Sort 5 and 7
	 * rows, so other rows order with null c.ID and b.ID within their Sort and PeriodID. a.ID is
	 * selected as well, which is the key that saveData passes.
	 */
	public SqlDataset getIncertitudeDataInput(String strFileGUID, int iDataType) throws Exception {
		String sql = "select ChangeReason,Name,Unit,Basic,Change1,Change2,Change3";
		if (iDataType != 3) {
			sql = sql + ",Change4,Change5,Change6,Change7,Change8,Change9,Change10";
		}
		sql = sql
				+ ",a.ID from pr_Incertitude_DataInput a left join pr_ProductBasicInfo b on a.RelationGUID=b.strGUID and a.Sort in (5,7) "
				+ "     left join pr_UnitProject_BasicInfo c on b.UnitProjectGUID=c.strGUID"
				+ " where a.FileGUID=:FileGUID and a.DataType=:DataType order by a.Sort,a.PeriodID,c.ID,b.ID,a.ID";
		ParameterSet paramSet = new ParameterSet();
		paramSet.setString("FileGUID", strFileGUID);
		paramSet.setInt("DataType", iDataType);
		return DBHelper.runSqlReturnDataset(sql, paramSet);
	}

	/**
	 * Writes the dataset back to pr_Incertitude_DataInput and passes ID as the key column, the
	 * column that getIncertitudeDataInput selects.
	 */
	public void saveData(SqlDataset sqlDataset) throws Exception {
		DatasetHelper.saveDataset(sqlDataset, "pr_Incertitude_DataInput", "ID");
	}

	/**
	 * Counts the file's type 2 rows in one group of sorts chosen by the sort argument: 1 counts
	 * Sorts 1 to 3, 2 counts Sorts 4 and 5, and 3 counts Sorts 6 and 7. DataType stays fixed at 2
	 * whatever the caller passes.
	 */
	public int getMultiChangeReasonIDCount(String strFileGUID, int sort) throws Exception {
		String sql = "";
		switch (sort) {
		case 1:
			sql = "select count(*) from pr_Incertitude_DataInput where Sort in(1,2,3) and DataType = 2 and FileGUID = :FileGUID";
			break;
		case 2:
			sql = "select count(*) from pr_Incertitude_DataInput where Sort in(4,5) and DataType = 2 and FileGUID = :FileGUID";
			break;
		case 3:
			sql = "select count(*) from pr_Incertitude_DataInput where Sort in(6,7) and DataType = 2 and FileGUID = :FileGUID";
			break;
		}
		ParameterSet paramSet = new ParameterSet();
		paramSet.setString("FileGUID", strFileGUID);
		return DBHelper.runSqlReturnInteger(sql, paramSet);
	}

	/**
	 * Uses the same column choice by data type as getIncertitudeDataInput. The rows come from a
	 * union of two row sets, ordered by Sort, PeriodID, the unit project ID and the row ID.
	 */
	public Dataset getIncertitudeChange(String strFileGUID, int iDataType) throws Exception {
		String sql = "select ChangeReason,Name,Unit,Basic,Change1,Change2,Change3";
		if (iDataType != 3) {
			sql = sql + ",Change4,Change5,Change6,Change7,Change8,Change9,Change10";
		}
		sql = sql + ",ID ";
		// The first branch takes Sort 2 rows inner joined to their unit project and to that
		// project's products. A Sort 2 row therefore appears once per product under its unit
		// project, and not at all when the project has no product. The second branch takes Sorts
		// 3, 5, 7 and any above 7, with UnitProjectID reached through the product and null when
		// there is none. Rows of Sorts 1, 4 and 6 are left out.
		sql = sql + "from (select a.*,b.ID as UnitProjectID from pr_Incertitude_DataInput a " + "inner join pr_UnitProject_BasicInfo b on a.RelationGUID = b.strGUID "
				+ "inner join pr_ProductBasicInfo c on b.strGUID = c.UnitProjectGUID where (a.FileGUID = :FileGUID) and (a.DataType = :DataType) " + "and (a.Sort = 2) "
				+ "union all " + "select a.*,c.ID as UnitProjectID from pr_Incertitude_DataInput a "
				+ "left join pr_ProductBasicInfo b on a.RelationGUID=b.strGUID "
				+ "left join pr_UnitProject_BasicInfo c on b.UnitProjectGUID=c.strGUID "
				+ "where a.FileGUID = :FileGUID and a.DataType = :DataType and a.Sort > 2 and a.Sort <> 4 and a.Sort <> 6) aa "
				+ "order by Sort,PeriodID,UnitProjectID,ID";

		// FileGUID and DataType are each used in both branches of the union.
		ParameterSet paramSet = new ParameterSet();
		paramSet.setString("FileGUID", strFileGUID);
		paramSet.setInt("DataType", iDataType);
		return DBHelper.runSqlReturnDataset(sql, paramSet);
	}
}
