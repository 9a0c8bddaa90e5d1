/*
 * Reads, builds and recomputes rows of the pr_CommonDataInput table, where each kind of sheet is
 * told apart by DataType and scoped by FileGUID, PeriodID and ProductGUID, with per-period values
 * held in TimeSect001, TimeSect002 and so on. Every method builds its SQL text (SQL Server syntax
 * such as newid(), top and update-from), binds named parameters through a ParameterSet and runs it
 * through DBHelper; the class keeps no state between calls. Many methods read the project settings
 * from PrBasicInfoOneDAO to decide how many TimeSect columns to name: the Value under Code "1" in
 * most places and under Code "15" in others. Init methods copy template rows, stored under
 * FileGUID '-1' and usually PeriodID -1, into a file. Compute methods then load the copied rows
 * into datasets, change their values in memory and write them back by ID with
 * DatasetHelper.saveDataset.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.util.ArrayList;
import java.util.Date;

public class PrCommonDataInputDAO {

	/**
	 * 删除指定产品代码下的所有投资概算数据
	 * 
	 * @param strProductGUID
	 *            产品代码
	 */
	public void deleteDataByProductGUID(String strProductGUID) throws Exception {
		// Removes every row carrying this ProductGUID, whatever its DataType, FileGUID or
		// PeriodID.
		String query = "delete from pr_CommonDataInput where ProductGUID = "
				+ ":ProductGUID ";
		ParameterSet ps = new ParameterSet();
		ps.setString("ProductGUID", strProductGUID);
		DBHelper.runSql(query, ps);
	}
	/**
	 * 删除指定产品代码下的所有投资概算数据
	 * 
	 * @param strProductGUID
	 *            产品代码
	 */
	public void deleteDataByProductGUID(String strProductGUID,  int DataType) throws Exception {
		String query = "delete from pr_CommonDataInput where ProductGUID = "
				+ ":ProductGUID ";
		ParameterSet ps = new ParameterSet();
		// A DataType of zero or below adds no type condition, so the call then deletes every row
		// of the product, like the one-argument overload.
		if (DataType > 0) {
			query += " AND DataType=" + ":DataType ";
			ps.setInt("DataType", DataType);
		}
		ps.setString("ProductGUID", strProductGUID);
		DBHelper.runSql(query, ps);
	}

	/**
	 * 通过文件代码取得所有投资概算数据（投资概算一般用）
	 * 
	 * @param strFileGUID
	 *            文件代码
	 * @return 投资概算数据指定记录
	 */
	public SqlDataset getDataByFileGUID(String strFileGUID, int DataType)
			throws Exception {
		// 进行查询操作
		String query = "select * from pr_CommonDataInput where FileGUID="
				+ ":FileGUID " + " and DataType=" + ":DataType ";
		// Ordering by ID keeps the row order the same from one call to the next.
		query += " order by ID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("DataType", DataType);
		return DBHelper.runSqlReturnDataset(query, ps);
	}
	/**
	 * 通过文件代码取得所有投资概算数据（投资概算一般用）
	 * 
	 * @param strFileGUID
	 *            文件代码
	 * @return 投资概算数据指定记录
	 */
	public SqlDataset getDataByFileGUID(String strFileGUID, int DataType, int PeriodID)
			throws Exception {
		// An empty ProductGUID tells the fuller overload to add no product condition.
		return getDataByFileGUID(strFileGUID, DataType, PeriodID, "");
	}
	public SqlDataset getDataByFileGUID(String strFileGUID, int DataType, int PeriodID, String ProductGUID)
			throws Exception {
		// An empty extra clause means nothing is appended to the query.
		return getDataByFileGUID(strFileGUID, DataType, PeriodID, ProductGUID, "");
	}
	public SqlDataset getDataByFileGUID(String strFileGUID, int DataType, int PeriodID, String ProductGUID, String strSelfSql)
			throws Exception {
		// 进行查询操作
		String query = "select * from pr_CommonDataInput where FileGUID="
				+ ":FileGUID" + " and DataType=" + ":DataType";
		ParameterSet ps = new ParameterSet();
		// A PeriodID of zero or below leaves the period unfiltered.
		if (PeriodID > 0) {
			query += " and PeriodId=" + ":PeriodID ";
			ps.setInt("PeriodID", PeriodID);
		}
		// length() is called directly on ProductGUID, so callers pass "" rather than null to skip
		// the product condition.
		if (ProductGUID.length() > 0) {
			query += " and ProductGUID=" + ":ProductGUID ";
			ps.setString("ProductGUID", ProductGUID);
		}
		// strSelfSql is appended as it stands, before the ORDER BY, so it must bring its own
		// leading " and ..." and must not carry an ORDER BY of its own.
		if (strSelfSql.length() > 0) {
			query += strSelfSql;
		}
		query += " Order by ID";
		// Parameters are bound by name, so it does not matter that they are set after the optional
		// clauses.
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("DataType", DataType);
		return DBHelper.runSqlReturnDataset(query, ps);
	}
	/**
	 * 取得所得税与合计数据
	 * @param strFileGUID 文件代码
	 * @param PeriodID 期间ID
	 */
	public Dataset getIncomeTaxAndTotalData(String strFileGUID, int PeriodID) throws Exception{
		//取得产品代码列表
		Dataset dsProduct = null;
		// PeriodID 0 takes the products of the whole file; any other value asks the product DAO
		// for that period only.
		PrProductInfoDAO dao = new PrProductInfoDAO();
		if (PeriodID == 0)
			dsProduct = dao.getDataByFileGUID(strFileGUID);
		else 
			dsProduct = dao.getDataByPeriodId(strFileGUID, PeriodID);
		
		//进行查询操作
		String query = "";
		// Each product adds one SELECT of its DataType 8 rows followed by " union ", and a final
		// SELECT of the period's DataType 9 rows closes the chain. With products P1 and P2 the
		// text reads "select ... P1 union select ... P2 union select ... DataType=9 ...". With no
		// products only the DataType 9 select runs.
		RecordIterator it = dsProduct.recordIterator(); 
		while (it.hasNext()) {
			Record item = it.nextRecord();
			String strProductGUID = item.getString("ProductGUID");
			// The product key is written into the text through StringHelper.sqlStr, because each
			// branch needs a different value while the shared :FileGUID parameter serves every
			// branch.
			query += "select * from pr_CommonDataInput where FileGUID="
					+ ":FileGUID and DataType=8 and ProductGUID="
					+ StringHelper.sqlStr(strProductGUID);
			query = query + " union "; //合并取得数据
		}
		//连接两个数据集
		query += " select * from pr_CommonDataInput where FileGUID="
				+ ":FileGUID and DataType=9 and PeriodID=" + ":PeriodID";
		
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		Dataset ds = DBHelper.runSqlReturnDataset(query, ps);
		// UNION drops duplicate rows and fixes no row order. The DataType 9 rows are relabelled
		// '合计' (total) in ProductName only in the returned dataset; nothing is saved.
		Record[] arrRecord =  ds.findAll("DataType", "9");
		for (int i = 0; i < arrRecord.length; i++) {
			arrRecord[i].setString("ProductName", "合计");
		}
		return ds;
	}
	/**
	 * 通过文件代码取得成本估算汇总数据（投资估算一般用）
	 * 
	 * @param strFileGUID
	 *            文件代码
	 * @return 投资概算数据指定记录
	 */
	public SqlDataset getCostCatalogTotal(String strFileGUID,
			String ProductGUID, int PeriodID) throws Exception {
		// Delegates with includeAll false, so only the fixed display columns are returned.
		return getCostCatalogTotal(strFileGUID, ProductGUID, PeriodID, false);
	}
	/**
	 * 通过文件代码取得成本估算汇总数据（投资估算一般用）
	 * 
	 * @param strFileGUID
	 *            文件代码
	 * @return 投资概算数据指定记录
	 */
	public SqlDataset getCostCatalogTotal(String strFileGUID,
			String ProductGUID, int PeriodID, boolean includeAll) throws Exception {
		// 取得项目周期
		PrBasicInfoOneDAO pbio = new PrBasicInfoOneDAO();
		// The Value under Code "1" is read as text, parsed as a float and then turned into an int;
		// it sets how many TimeSect columns the select names.
		Dataset dsBasicInfo = pbio.getBasicInfoData(strFileGUID, 1);
		int JSQ = VariantHelper.parseInt(VariantHelper
				.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value",
						"Code", "1")));

		// 进行查询操作
		String query = "select ";
		// Without includeAll, ProductName and PeriodID come back as blank literals next to
		// ProjectName, Total, the TimeSect columns and ID. With JSQ 3 the list ends
		// ",TimeSect001,TimeSect002,TimeSect003 ,ID". With includeAll every column is returned.
		if (!includeAll) {
			query += " ' ' as ProductName,' ' as PeriodID,ProjectName,Total";
			for (int i = 1; i <= JSQ; i++) {
				query += ",TimeSect"
						+ StringHelper.padLeft(Integer.valueOf(i), 3, '0');
			}
			query += " ,ID ";
		} else {
			query += " * ";
		}
		query += " from pr_CommonDataInput "
				+ " where DataType=17 and FileGUID=:FileGUID";
		// A positive PeriodID keeps only products whose unit project belongs to that period,
		// reached through two nested subqueries over the product and unit-project tables.
		if (PeriodID > 0) {
			query += " AND ProductGUID in(select strGUID from pr_ProductBasicInfo "
					+ "where FileGUID=:FileGUID and  UnitProjectGUID in(select strGUID from pr_UnitProject_BasicInfo "
					+ "where FileGUID=:FileGUID  and PeriodID = :PeriodID)) ";
		}
		if (ProductGUID.length() > 0) {
			query += " and ProductGUID=:ProductGUID ";
		}
		query += " order by ProductGUID,PeriodID,ID";
		ParameterSet ps = new ParameterSet();
		// All three parameters are bound whichever optional clauses were added.
		ps.setString("ProductGUID", ProductGUID);
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		return DBHelper.runSqlReturnDataset(query, ps);
	}
	/**
	 * 初始化利用外资比例（固定六个期间一个项目）
	 * @param strFileGUID 文件代码
	 * @param strUnitProjectGUID 单体工程代码
	 * 
	 */
	public void initUseMoneyPercentRecord(String strFileGUID,
			String strUnitProjectGUID) throws Exception {
		// 查询利用外资默认数据表的数据
		String query = "select count(*) from pr_CommonDataInput where DataType = 11 and ProductGUID = "
				+ ":UnitProjectGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("UnitProjectGUID", strUnitProjectGUID);
		// A unit project counts as set up only when it has exactly six DataType 11 rows, the fixed
		// count the method comment names. Any other count, such as 0, 5 or 7, deletes them all and
		// copies them again from the template rows whose FileGUID and ProductGUID are '-1'.
		if (DBHelper.runSqlReturnInteger(query, ps) != 6) {
			query = "delete from pr_CommonDataInput where DataType = 11 and ProductGUID = "
					+ ":UnitProjectGUID";
			DBHelper.runSql(query, ps);

			query = "insert into pr_CommonDataInput"
					+ "\t\t(ProductGUID,FileGUID,ProjectName,DataType,Code,strGUID) select "
					+ ":UnitProjectGUID as ProductGUID," + ":FileGUID as FileGUID"
					+ ",ProjectName,11 as DataType,Code,newid() from pr_CommonDataInput"
					+ " where DataType=11 and FileGUID='-1' and ProductGUID='-1' order by ID";
			// The copied rows take ProjectName and Code from the template, get a fresh newid()
			// strGUID and carry the unit project as ProductGUID. FileGUID is bound only now
			// because the count and the delete filter on the unit project alone.
			ps.setString("FileGUID", strFileGUID);
			DBHelper.runSql(query, ps);
		}
	}
	/**
	 * 取得估算用款计划表数据
	 * @param strFileGUID 文件代码
	 * @param PeriodID 期间编号
	 * @return 估算数据集（仅比例行）
	 */
	public SqlDataset getEstimateUsePlan(String strFileGUID, int PeriodID)
			throws Exception {
		// 进行查询操作
		String query = "select * from pr_CommonDataInput where DataType=13 and PeriodID=:PeriodID and FileGUID=:FileGUID "
			    + "\t\tand ProductName='比例' and Code like '1.%'"
				+ "\t\torder by ID";
		// Returns only DataType 13 ratio rows ('比例') whose Code starts with "1.", which are the
		// per-unit-project rows that initEstimateUsePlanRecord numbers 1.1, 1.2 and so on.
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		return DBHelper.runSqlReturnDataset(query, ps);
	}
	/**
	 * 取得项目资金筹措表数据
	 * @param strFileGUID 文件代码
	 * @param PeriodID 期间编号
	 * @return 资金筹措数据集
	 */
	public SqlDataset getSourceEstimateUsePlan(String strFileGUID, int PeriodID)
			throws Exception {
		// 进行查询操作
		String query = "select a.*,b.* from pr_CommonDataInput a right join pr_UnitProject_BasicInfo b on a.ProductGUID=b.strGUID where a.DataType=11 and a.Code='6' and a.FileGUID=:FileGUID " +
						" and b.PeriodID=:PeriodID order by b.ID";
		// Pairs each unit project of the period with its DataType 11 row coded '6', in the unit
		// project's ID order.
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		return DBHelper.runSqlReturnDataset(query, ps);
	}
	/**
	 * 取得汇总估算用款计划表数据
	 * @param strFileGUID 文件代码
	 * @param PeriodID 期间编号
	 * @return 估算数据集（仅比例行）
	 */
	public SqlDataset getSumEstimateUsePlan(String strFileGUID, int PeriodID) throws Exception {
		//取得项目周期
		PrBasicInfoOneDAO pbio = new PrBasicInfoOneDAO();
		Dataset dsBasicInfo = pbio.getBasicInfoData(strFileGUID, 1);
		// The column count comes from the Value under Code "1", parsed through float to int as in
		// the other estimate queries.
		int JSQ = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "1")));
		
		// A self-join pairs each ratio row (a, '比例') with the amount row (b, '金额') that has the
		// same Code in DataType 13 or 14, leaving out blank, null and '1' codes. Each result row
		// holds the amount row's CheckTotal followed by the ratio row's TimeSect columns, the same
		// shape computeEstimateUsePlan reads before it splits amounts.
		String query = "select b.CheckTotal";
		for (int i = 1; i <= JSQ; i++) {
			query += ",a.TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0');
		}
		query += " from pr_CommonDataInput a, pr_CommonDataInput b "
				+ "where (a.DataType = 13 or a.DataType = 14) and (a.Code<>'' and a.Code<>'1' and not a.Code is null) "
				+ "\tand a.ProductName = '比例'  and (a.PeriodID = :PeriodID) and (a.FileGUID = :FileGUID) "
				+ "and b.ProductName='金额' and a.Code=b.Code "
				+ "   and (b.DataType = 13 or b.DataType = 14) and (b.Code<>'' and b.Code<>'1' and not b.Code is null) and (b.PeriodID = :PeriodID) and (b.FileGUID = :FileGUID) "
				+ "order by a.ID";
		
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		return DBHelper.runSqlReturnDataset(query, ps);
	}
	/**
	 * 取得金额估算用款计划表数据（包括第一级标题）
	 * @param strFileGUID 文件代码
	 * @param PeriodID 期间编号
	 * @return 估算数据集（仅金额行）
	 */
	public SqlDataset getMoneyEstimateUsePlan(String strFileGUID, int PeriodID)
			throws Exception {
		// 进行查询操作
		String query = "select * from pr_CommonDataInput where (DataType = 13 or DataType = 14) and (Code<>'' and Code<>'1' and not Code is null) "
			    + " and PeriodID=:PeriodID and FileGUID = :FileGUID "
				+ "\tand ProductName = '金额' "
				+ " and (Code not like '%.%' or Code like '1.%')"
				+ "\t\torder by ID";
		// The Code filter keeps top-level codes without a dot plus the unit-project codes starting
		// "1.". Deeper codes under other headings, such as "7.1", are left out, and Code '1'
		// itself is excluded by the first condition.
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		return DBHelper.runSqlReturnDataset(query, ps);
	}
	/**
	 * 取得项目总投资金额
	 * @param strFileGUID
	 * @param PeriodID 期间符号
	 * @param sProductName 产品名称
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getTotalProjectFee(String strFileGUID, int PeriodID, String sProductName) throws Exception {
		PrBasicInfoOneDAO pbio = new PrBasicInfoOneDAO();
		Dataset dsBasicInfo = pbio.getBasicInfoData(strFileGUID, 1);
		int JSQ = VariantHelper.parseInt(VariantHelper.parseFloat(
				DatasetHelper.getStringValue(dsBasicInfo, "Value",
						"Code", "1")));
		//sProductName 暂没有考虑
		String query = "select ";
		// No comma is written before the first column: JSQ 2 gives "select
		// TimeSect001,TimeSect002".
		for (int i = 1; i <= JSQ; i++) {
			if (i > 1) {
				query += ",";
			}
			query += "TimeSect"
					+ StringHelper.padLeft(Integer.valueOf(i), 3, '0');
		}
		query += " from pr_CommonDataInput"
			  +  " where Code like '1.%' and DataType = 13 and (PeriodID = "
			  +  ":PeriodID ) and (FileGUID = "
			  +  ":FileGUID) and ProductName='金额'";
		
		// One row comes back for each unit-project amount row coded "1.x". Adding them up per
		// column is left to the caller, in the same way computeEstimateUsePlan runs this query and
		// sums it.
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		return DBHelper.runSqlReturnDataset(query, ps);
	}

	/**
	 * 取得利用外资比例表初始数据集
	 * 
	 * @param strFileGUID
	 *            文件代码
	 * @param UnitProject
	 *            单体工程代码
	 * @return 指定初始化数据集
	 */
	public SqlDataset getUseMoneyPercentInitDataset(String strFileGUID, String UnitProject)
			throws Exception {
		String query = "select ProjectName";
		// The select always names 120 TimeSect columns, TimeSect001 to TimeSect120, whatever the
		// project's period settings say.
		int iWorkMonths = 120;

		// 取得项目周期
		PrBasicInfoOneDAO pbio = new PrBasicInfoOneDAO();
		Dataset dsBasicInfo = pbio.getBasicInfoData(strFileGUID, 1);
		int JSQ = dsBasicInfo.find("Code", "0").getInt("Value");

		int iProjectYear = dsBasicInfo.find("Code", "2").getInt("Value"); // 起始年
		int iProjectMonth = dsBasicInfo.find("Code", "3").getInt("Value"); // 起始月
		ArrayList<Object> listWorkTime = new ArrayList<>();
		Date oStartDate;

		// 求得当前起始季度时间
		oStartDate = DateUtils.getDateByString(iProjectYear
				+ "-"
				+ DateUtils.getFirstMonthBySeason(iProjectMonth) + "-1");
		for (int i = 1; i <= iWorkMonths; i++) {
			query += ",TimeSect"
					+ StringHelper.padLeft(Integer.valueOf(i), 3, '0');
		}
		query += ",a.ID from pr_CommonDataInput a,pr_UnitProject_BasicInfo b "
				+ "\t where a.ProductGUID=b.strGUID and a.DataType=11 ";
		ParameterSet ps = new ParameterSet();
		// With a unit project given, the rows are filtered by it alone; otherwise both tables are
		// limited to the file. Only the parameter that the chosen branch uses is bound.
		if (UnitProject.length() > 0) {
			query += " and a.ProductGUID=:UnitProjectGUID";
			ps.setString("UnitProjectGUID", UnitProject);
		} else {
			query += " and a.FileGUID=:FileGUID and b.FileGUID=:FileGUID";
			ps.setString("FileGUID", strFileGUID);
		}
		// Rows are grouped by the unit project's period and then by unit project, so each
		// project's rows stay together in ID order.
		query += " order by b.PeriodID,a.ProductGUID,a.ID";
		return DBHelper.runSqlReturnDataset(query, ps);
	}

	/**
	 * 根据项目代码及数据大类取得数据
	 * 
	 * @param strFileGUID
	 *            项目代码
	 * @param dataType
	 *            数据大类
	 * @return 记录集信息
	 */
	public SqlDataset getCommonDataInfoByDataType(String strFileGUID,
			int dataType) throws Exception {
		// 取得项目周期
		Dataset ds = new PrBasicInfoOneDAO().getBasicInfoData(strFileGUID, 1);
		// The column count is taken with find(...).getInt on the Code "1" record, not parsed from
		// text as in the other methods.
		int JSQ = ds.find("Code", "1").getInt("Value");

		String query = "select ProjectName";
		for (int i = 1; i <= JSQ; i++) {
			query += ",TimeSect"
					+ StringHelper.padLeft(Integer.valueOf(i), 3, '0');
		}
		query += ",ID from pr_CommonDataInput where FileGUID=:FileGUID and DataType=:DataType"
				+ " order by ID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("DataType", dataType);
		return DBHelper.runSqlReturnDataset(query, ps);
	}
	/**
	 * 清空已计算好的成本计划汇总表的合计数据
	 * 
	 * @param strFileGUID 文件编号
	 * @param ProductGUID 产品编号
	 * @throws Exception
	 */
	public void clearCostCatalogTotalData(String strFileGUID,
			String ProductGUID) throws Exception {
		// 取得项目周期
		PrBasicInfoOneDAO pbio = new PrBasicInfoOneDAO();
		Dataset dsBasicInfo = pbio.getBasicInfoData(strFileGUID, 1);
		int JSQ = VariantHelper.parseInt(VariantHelper.parseFloat(
				DatasetHelper.getStringValue(dsBasicInfo, "Value",
						"Code", "1")));
		// Nulls Total and every TimeSect column up to the period count on DataType 17 rows while
		// keeping the rows and their labels. With JSQ 2 the text reads "Update pr_CommonDataInput
		// set Total = null ,TimeSect001 = null ,TimeSect002 = null  where ...".
		String query = " Update pr_CommonDataInput set Total = null ";
		for (int M = 1; M <= JSQ; M++) {
			query += ",TimeSect"
					+ StringHelper.padLeft(Integer.valueOf(M), 3, '0')
					+ " = null ";
		}
		query += " where DataType=17 and FileGUID=:FileGUID ";
		ParameterSet ps = new ParameterSet();
		// An empty ProductGUID clears the DataType 17 rows of every product in the file.
		if (ProductGUID.length() > 0) {
			query += " and ProductGUID=:ProductGUID ";
			ps.setString("ProductGUID", ProductGUID);
		}
		ps.setString("FileGUID", strFileGUID);
		DBHelper.runSql(query, ps);
	}

	/**
	 * 通过期间编号取得所有投资概算数据（投资概算一般用）
	 * 
	 * @param strFileGUID
	 *            文件代码
	 * @return 投资概算数据指定记录
	 */
	public SqlDataset getDataByPeriodID(String strFileGUID, int PeriodID,
			int DataType) throws Exception {
		// 进行查询操作
		return getData(strFileGUID, PeriodID, DataType, "");
	}

	/**
	 * 插入相关记录
	 * 
	 * @param ds
	 *            需要对投资概算相关数据进行的操作
	 */
	public void saveData(DBDataset ds) throws Exception {
		// Writes the dataset's changes back to pr_CommonDataInput, using ID as the key column.
		DatasetHelper.saveDataset(ds, "pr_CommonDataInput", "ID");
	}

	/**
	 * 通过期间编号取得所有投资概算数据（投资概算一般用）
	 * 
	 * @param strFileGUID
	 *            文件代码
	 * @return 投资概算数据指定记录
	 */
	public SqlDataset getData(String strFileGUID, int PeriodID, int DataType,
			String strFilter) throws Exception {
		// 进行查询操作
		String query = "select * from pr_CommonDataInput where FileGUID="
				+ ":FileGUID " + " and PeriodID=:PeriodID and DataType="
				+ ":DataType ";
		// strFilter is appended after the DataType condition and before ORDER BY, so it has to
		// begin with its own " and ".
		if (strFilter.length() > 0) {
			query += strFilter;
		}
		query += " order by ID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("DataType", DataType);
		ps.setInt("PeriodID", PeriodID);
		return DBHelper.runSqlReturnDataset(query, ps);
	}

	/**
	 * 通过期间编号取得所有投资概算数据（投资概算一般用）
	 * 
	 * @param strFileGUID
	 *            文件代码
	 * @return 投资概算数据指定记录
	 */
	public SqlDataset getData(String strFileGUID, int DataType, String strFilter)
			throws Exception {
		// 进行查询操作
		String query = "select * from pr_CommonDataInput where FileGUID="
				+ ":FileGUID " + " and DataType=:DataType ";
		// As in the period overload, strFilter goes in unchanged and needs its own leading
		// connector.
		if (strFilter.length() > 0) {
			query += strFilter;
		}
		query += " order by ID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("DataType", DataType);
		return DBHelper.runSqlReturnDataset(query, ps);
	}

	/**
	 * 取得外部条件数据集信息
	 * 
	 * @param strProductGUID
	 *            产品代码
	 * @return 外资利用条件数据集信息
	 */
	public SqlDataset getDataByProductGUID(String strProductGUID, int DataType)
			throws Exception {
		// Delegates with no extra filter.
		return getDataByProductGUID(strProductGUID, DataType, "");
	}

	/**
	 * 取得外资利用条件数据集信息
	 * 
	 * @param strProductGUID
	 *            产品代码
	 * @param DataType
	 *            外部条件数据类型
	 * @return 外资利用条件数据集
	 */
	public SqlDataset getDataByProductGUID(String strProductGUID, int DataType,
			String strFilter) throws Exception {
		// 进行查询操作
		String query = "select * from pr_CommonDataInput where ProductGUID"
				+ "=:ProductGUID and DataType=:DataType ";
		ParameterSet ps = new ParameterSet();
		ps.setString("ProductGUID", strProductGUID);
		ps.setInt("DataType", DataType);
		// The optional filter text sits between the DataType condition and the ORDER BY, so it
		// must start with " and ".
		if (strFilter.length() > 0) {
			query += strFilter;
		}
		query += " order by ID";
		return DBHelper.runSqlReturnDataset(query, ps);
	}

	/**
	 * 保存数据集信息到数据库中
	 * 
	 * @param dataset
	 *            需要保存的数据集
	 */
	public void saveData(SqlDataset dataset) throws Exception {
		// Same save as the DBDataset overload, keyed on ID.
		DatasetHelper.saveDataset(dataset, "pr_CommonDataInput", "ID");
	}

	/**
	 * 删除符合条件的数据项
	 * 
	 * @param strPathFileGUID 文件数据代码
	 * @param PeriodID 期间代码
	 * @param ProductGUID 产品代码
	 * @param DataType 数据大类
	 */
	public void deleteData(String strPathFileGUID, int PeriodID,
			String ProductGUID, int DataType) throws Exception {
		// An empty clause adds no extra condition.
		deleteData(strPathFileGUID, PeriodID, ProductGUID, "", DataType);
	}

	/**
	 * 删除符合条件的数据项
	 * 
	 * @param PathFileGUID 文件代码
	 * @param PeriodID 期间代码
	 * @param ProductGUID 产品代码
	 * @param strClause string 额外条件从句（不包含where，如 PartNo=4）
	 * @param DataType 数据大类
	 */
	public void deleteData(String PathFileGUID, int PeriodID, String ProductGUID,
			String strClause, int DataType) throws Exception {
		// PeriodID is always part of the condition, so a PeriodID of 0 removes only rows whose
		// PeriodID is 0, not rows of every period.
		String strSQL = "delete pr_CommonDataInput "
				+ " where DataType=:DataType" + " and FileGUID=:FileGUID"
				+ " and PeriodID=:PeriodID ";

		// The product condition is added only for a non-empty ProductGUID, yet the parameter is
		// still bound below either way.
		if (StringHelper.isNotEmpty(ProductGUID)) {
			strSQL += " and ProductGUID=:ProductGUID";
		}
		// strClause is joined with " and ", so it must be a bare condition such as PartNo=4, with
		// no leading AND or WHERE.
		if (StringHelper.isNotEmpty(strClause)) {
			strSQL += " and " + strClause;
		}

		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", PathFileGUID);
		ps.setInt("PeriodID", PeriodID);
		ps.setString("ProductGUID", ProductGUID);
		ps.setInt("DataType", DataType);
		DBHelper.runSql(strSQL, ps);
	}

	/**
	 * 初始化主要经济指标
	 * @param strFileGUID
	 * @param DataType
	 * @throws Exception 
	 */
	public void initLandUseInfoRecord(String strFileGUID, int DataType)
			throws Exception {
		// 从模板复制尚不存在的记录
		String query = "insert into pr_CommonDataInput(strGUID,FileGUID,DataType,ProjectName,Code) "
				+ "select newid(), :FileGUID as FileGUID,:DataType as DataType,ProjectName,Code from pr_CommonDataInput "
				+ "where FileGUID='-1' and DataType=:DataType and "
				+ "Code not in "
				+ "(select Code from pr_CommonDataInput where DataType=:DataType "
				+ " and FileGUID=:FileGUID) order by ID";
		
		// Copies template rows (FileGUID '-1', same DataType) only for codes this file lacks, so
		// calling it again adds only codes that are still missing and keeps existing rows and
		// their values.
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("DataType", DataType);
		DBHelper.runSql(query, ps);
	}
	/**
	 * 根据具体数据初始化投资估算总表记录行
	 * @param strFileGUID 文件代码
	 * @param PeriodID 期间ID
	 * @throws Exception 
	 */
	public void initEstimateUsePlanRecord(String strFileGUID, int PeriodID)
			throws Exception {
		// 从模板复制尚不存在的记录
		String query = "insert into pr_CommonDataInput(strGUID,FileGUID,PeriodID,DataType,Code,ProjectName,ProductName) "
					 + "select newid(), :FileGUID as FileGUID,:PeriodID as PeriodID, "
					 + "      DataType,Code,ProjectName,ProductName from pr_CommonDataInput "
					 + "where FileGUID='-1' and PeriodID=-1 and DataType in(13,14) and "
					 + "Code not in "
					 + "(select Code from pr_CommonDataInput where FileGUID=:FileGUID "
					 + " and PeriodID=:PeriodID and DataType in(13,14)) order by DataType,ID";
		// Step one copies the DataType 13 and 14 template rows (FileGUID '-1', PeriodID -1) whose
		// Code this file and period do not yet have. The later steps fill in unit-project rows,
		// codes and check totals on top of these rows.
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		DBHelper.runSql(query, ps);
		
		// For each label, ratio ('比例') then amount ('金额'), every unit project without such a
		// DataType 13 row gets one, with an empty Code, the unit project's name as ProjectName and
		// its strGUID as ProductGUID. PeriodID 0 takes every unit project of the file; a positive
		// PeriodID takes only that period's.
		String[] arrProductName = {"比例", "金额"};
		for (int i = 0; i < arrProductName.length; i++) {
			// 为每个单体工程添加比例与金额行
			query = "insert into pr_CommonDataInput(strGUID,FileGUID,PeriodID,DataType,Code,ProjectName,ProductName,ProductGUID) "
				  + "select newid(), :FileGUID as FileGUID,:PeriodID as PeriodID,13 as DataType,"
				  + "       '' as Code,UnitProject as ProjectName,:ProductName as ProductName,strGUID as ProductGUID from pr_UnitProject_BasicInfo where FileGUID=:FileGUID "; 
			if (PeriodID > 0) {
				query += " and PeriodID=:PeriodID";
			}
			query += " and strGUID not in "
				  +  "(select ProductGUID from pr_CommonDataInput where DataType=13 and PeriodID=:PeriodID "
				  +  " and FileGUID=:FileGUID  and ProductName=:ProductName and not ProductGUID is null) order by PeriodID,ID";
			// The same ParameterSet is reused, so ProductName is rebound on each pass; the later
			// statements ignore it.
			ps.setString("ProductName", arrProductName[i]);
			DBHelper.runSql(query, ps);
		}
		
		// Drops the period's DataType 13 rows whose ProductGUID no longer names a unit project of
		// the file. A NULL ProductGUID makes NOT IN unknown, so such rows are not deleted.
		query = "delete pr_CommonDataInput where FileGUID=:FileGUID and PeriodID=:PeriodID and DataType=13 " 
        		+ "and ProductGUID not in("    
        		+ "              select strGUID from pr_UnitProject_BasicInfo " 
				+ "              where FileGUID=:FileGUID) ";
		DBHelper.runSql(query, ps);
		
		// Copies the current unit project name onto its rows, so a renamed unit project shows its
		// new name in both the ratio and the amount row.
		query = "update pr_CommonDataInput set ProjectName=UnitProject"; //更新比例名称
		query += " from pr_UnitProject_BasicInfo a,pr_CommonDataInput b where a.FileGUID=:FileGUID "
			 +  " and a.strGUID=b.ProductGUID and b.DataType=13 and b.PeriodID=:PeriodID"
			 +  " and b.FileGUID=:FileGUID ";
		if (PeriodID > 0) {
			query += " and b.PeriodID=:PeriodID";
		}
		DBHelper.runSql(query, ps);
		
		// The left join keeps rows whose ProductGUID matches no unit project. Their null
		// b.PeriodID and b.ID sort ahead of the others in ascending order on SQL Server, so they
		// take the first codes.
		query = "select a.Code,a.ID from pr_CommonDataInput a left join pr_UnitProject_BasicInfo b on a.ProductGUID=b.strGUID where a.DataType=13 and a.PeriodID=:PeriodID and a.FileGUID=:FileGUID and a.Code<>'1' order by b.PeriodID,b.ID,a.ID";
		DBDataset dsDes = DBHelper.runSqlReturnDataset(query, ps);
		int iTextCount = dsDes.recordSet().size();
		for (int i = 1; i <= iTextCount; i++) {
			// Rows come back in unit project order (as the investment estimate numbers them), then
			// by ID. The i-th row, counting from 1, gets
			// "1." plus i/2 rounded up, so two consecutive rows share one code: rows 1 and 2
			// become "1.1" and rows 3 and 4 become "1.2". This matches the ratio and amount rows
			// added per unit project above. A third row per unit project would shift every later
			// code.
			DatasetHelper.getRecord(dsDes, i - 1).setValue("Code", "1." + VariantHelper.parseInt(Math.ceil((i / (double)2))));
		}
		// Writes the new codes back by ID before the check-total updates, which depend on the Code
		// values.
		DatasetHelper.saveDataset(dsDes, "pr_CommonDataInput", "ID");
		
		// Each unit project's amount row takes its CheckTotal from pr_InvestEstimate_GatherTotal:
		// from the Total column when PeriodID is 0, otherwise from the PeriodNN column, so
		// PeriodID 3 reads b.Period03. Only gather rows of DataType 1 whose Code is not of the
		// form 1.x.y take part.
		query = "update pr_CommonDataInput set CheckTotal=";
		if (PeriodID == 0) {
			query += "b.Total ";
		} else {
			query += "b.Period" + StringHelper.padLeft(Integer.valueOf(PeriodID), 2, '0') + " ";
		}
		query += " FROM pr_CommonDataInput a INNER JOIN " 
			+ " pr_InvestEstimate_GatherTotal b ON a.ProductGUID = b.UnitProjectGUID " 
			+ " WHERE (a.DataType = 13) AND (a.ProductName = '金额') AND (a.PeriodID = :PeriodID) AND "
			+ " (b.DataType = 1) AND (NOT (b.Code LIKE '1.%.%')) and a.FileGUID=:FileGUID and b.FileGUID=:FileGUID";
		DBHelper.runSql(query, ps);
		
		// Amount rows whose Code has no dot take CheckTotal from the gather row with the same
		// Code. Unlike the previous update there is no DataType condition on a, so any amount row
		// of the period with such a code is matched.
		query = "update pr_CommonDataInput set CheckTotal=";
		if (PeriodID == 0) {
			query += "b.Total ";
		} else {
			query += "b.Period" + StringHelper.padLeft(Integer.valueOf(PeriodID), 2, '0') + " ";
		}
		query += " FROM pr_CommonDataInput a INNER JOIN " 
			+ " pr_InvestEstimate_GatherTotal b ON a.Code = b.Code " 
			+ " WHERE (a.ProductName = '金额') AND (a.PeriodID = :PeriodID) AND (NOT (a.Code LIKE '%.%') OR "
			+ " b.Code IS NULL OR "
			+ " b.Code = '')  and a.FileGUID=:FileGUID and b.FileGUID=:FileGUID ";
		DBHelper.runSql(query, ps);
		
		//计算合计
		query = "select sum(CheckTotal) as SumCheckTotal from pr_CommonDataInput  where FileGUID=:FileGUID and PeriodID=:PeriodID and (DataType=13 or DataType=14) and ProductName='金额'  "
			  + "and Code not like '%.%' and not Code is null and Code<>''";
		// Adds up CheckTotal over the top-level amount rows (Code without a dot, not blank) of
		// DataType 13 and 14. The sum is written, passed as a string, into the DataType 14 row
		// whose ProjectName is '合计' (total).
		String strSumCheckTotal = DBHelper.runSqlReturnString(query, ps);
		query = "update pr_CommonDataInput set CheckTotal=:SumCheckTotal where FileGUID=:FileGUID and PeriodID=:PeriodID  and DataType=14 and ProjectName ='合计'";
		ps = new ParameterSet();
		ps.setString("SumCheckTotal", strSumCheckTotal);
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		DBHelper.runSql(query, ps);
	}

	/**
	 * 查询估算用款计划数据
	 * @param strFileGUID
	 * @param PeriodID
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getEstimateUsePlanData(String strFileGUID, int PeriodID) throws Exception {
		// 查询目前数据表格内的数据
		String query = " select * from pr_CommonDataInput where DataType = 1500  and FileGUID = :FileGUID and PeriodID = :PeriodID ";
		// Returns the DataType 1500 rows of the file and period with no ORDER BY, so the row order
		// is whatever the database gives.
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		return DBHelper.runSqlReturnDataset(query, ps);
	}
	/**
	 * 删除估算用款计划
	 * @param strFileGUID
	 * @param PeriodID
	 * @throws Exception
	 */
	public void deleteEstimateUsePlan(String strFileGUID, int PeriodID) throws Exception {
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		// Removes only the DataType 1500 rows of the period whose ProductGUID is not a unit
		// project of that same file and period. Rows with a NULL ProductGUID stay, because NOT IN
		// yields unknown for them.
		String query = " delete from pr_CommonDataInput where DataType = 1500 and FileGUID = :FileGUID "
					 + "and PeriodID = :PeriodID "
					 + "and ProductGUID not in("
					 + "select strGUID from pr_UnitProject_BasicInfo "
					 + " where FileGUID = :FileGUID and PeriodID = :PeriodID)";
		DBHelper.runSql(query, ps);
	}
	/**
	 * 估算用款计划比例计算
	 * @param strFileGUID 文件数据代码
	 * @param PeriodID 期间编号
	 */
	public void computeEstimateUsePlan(String strFileGUID, int PeriodID) throws Exception {
		//取得项目周期
		PrBasicInfoOneDAO pbio = new PrBasicInfoOneDAO();
		Dataset dsBasicInfo = pbio.getBasicInfoData(strFileGUID, 1);
		int iPeriodBegin = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "0")));
		// The column count JSQ drives every TimeSect loop below; it comes from the Value under
		// Code "1".
		int JSQ = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "1")));
		
		//各个比例计算
		String query = "select b.CheckTotal,b.Code";
		for (int i = 1; i <= JSQ; i++) {
			query += ",a.TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0');
		}
		query += " from pr_CommonDataInput a, pr_CommonDataInput b "
				+ "where (a.DataType = 13 or a.DataType = 14) and (a.Code<>'' and a.Code<>'1' and not a.Code is null) "
				+ "\tand a.ProductName = '比例'  and (a.PeriodID = :PeriodID) and (a.FileGUID = :FileGUID) "
				+ "and b.ProductName='金额' and a.Code = b.Code "
				+ " and (b.DataType = 13 or b.DataType = 14) and (b.Code<>'' and b.Code<>'1' and not b.Code is null) and (b.PeriodID = :PeriodID) and (b.FileGUID = :FileGUID) "
				+ "order by a.ID";
		
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		Dataset dsSum = DBHelper.runSqlReturnDataset(query, ps);
		
		//更新金额
		query = "select * from pr_CommonDataInput where (DataType = 13 or DataType = 14) and (Code<>'' and Code<>'1' and not Code is null)  and PeriodID=:PeriodID and FileGUID=:FileGUID "
			    + "\tand ProductName = '金额' "
				+ " "
				+ "\t\torder by ID";
		// Loads the amount rows with the same code filter, ordered by their own ID. They are
		// matched to the ratio pairs by position, so the i-th amount row gets the i-th ratio row
		// and the two ID orders must agree.
		DBDataset dsDes = DBHelper.runSqlReturnDataset(query, ps);
		double dblSum, dbSumPercent, dblPercent, dblTimeSect, dblTotal;
		String TimeSectX;
		int j;
		// Amounts are split only when both sets have the same number of rows; otherwise the amount
		// rows are left as they are and the later steps still run.
		if (dsDes.recordSet().size() == dsSum.recordSet().size()) { //更新金额
			for (dsDes.moveFirst(), dsSum.moveFirst(); !dsDes.isLast(); dsDes.moveNext(), dsSum.moveNext()) {
				dblSum = dbSumPercent = 0;
				dblTotal = dsSum.getDouble(0);//取金额
				for (j = 1; j <= JSQ; j++) {
					TimeSectX = "TimeSect" + StringHelper.padLeft(Integer.valueOf(j), 3, '0');
					dblPercent = dsSum.getDouble("TimeSect" + StringHelper.padLeft(Integer.valueOf(j), 3, '0'));
					dbSumPercent += dblPercent;
					// Each period gets CheckTotal × ratio / 100 until the running ratio, rounded
					// to two places, reaches 100. That period instead gets CheckTotal minus the
					// amounts already given, so rounding drift lands there. Example: total 1000
					// with ratios 33.33, 33.33 and 33.34 gives 333.3, 333.3 and 1000 − 666.6 =
					// 333.4. The running ratio then restarts at 0.
					if (MathHelper.round(dbSumPercent, 2) >= 100) { //累计比例达到100%时取剩余金额
						dsDes.setValue(TimeSectX, MathHelper.round(dblTotal - dblSum, 2));
						dbSumPercent = 0;
					} else {
						dblTimeSect = MathHelper.computeDiv(dblTotal * dblPercent, 100);
						dblSum += dblTimeSect;
						dsDes.setValue(TimeSectX, dblTimeSect);
					}
				}
			}
			DatasetHelper.saveDataset(dsDes, "pr_CommonDataInput", "ID");
		}
		
		//计算：各个费用比例=比例（直接进行计算）
		query = "select * from pr_CommonDataInput where FileGUID = :FileGUID "
				+ " and DataType = 14 and PeriodID = :PeriodID "
				+ " and Code in ('7','9') and ProductName='比例'"; //各个费用比例
		// DataType 14 ratio rows coded '7' and '9' pass their percentages down to the rows under
		// them. Each child period value is the child's CheckTotal × ratio / 100, rounded to two
		// places, so a CheckTotal of 500 at 20 percent gives 100.00.
		dsDes = DBHelper.runSqlReturnDataset(query, ps);
		for (dsDes.moveFirst(); !dsDes.isLast(); dsDes.moveNext()) {
			query = " select * from pr_CommonDataInput "
				+ " where FileGUID = :FileGUID "
				+ " and DataType = 14"
				+ " and PeriodID = :PeriodID "
				+ " and Code like :Code + '.%'";
			// The bound code is joined to '.%' inside SQL, so "7" matches "7.1" and "7.12" but not
			// "7" or "70". There is no ProductName condition, so every DataType 14 row under that
			// code is filled.
			ps.setString("Code", dsDes.getString("Code"));
			DBDataset dsSub = DBHelper.runSqlReturnDataset(query, ps);
			//寻找具体金额
			for (dsSub.moveFirst(); !dsSub.isLast(); dsSub.moveNext()) {
				double dblCheckTotal = dsSub.getDouble("CheckTotal");
				for (int i = 1; i <= JSQ; i++) {
					dblPercent = dsDes.getDouble("TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0'));
					dblTimeSect = MathHelper.round(dblCheckTotal * dblPercent / 100, 2);
					dsSub.setValue("TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0'), dblTimeSect);
				}
			}
			DatasetHelper.saveDataset(dsSub, "pr_CommonDataInput", "ID");
		}
		
		//计算直接费用
		query = "select ";
		for (int i = 1; i <= JSQ; i++) {
			if (i > 1) {
				query += ",";
			}
			query += "TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0');
		}
		query += " from pr_CommonDataInput"
			  +  " where Code like '1.%' and DataType = 13 and (PeriodID = "
			  +  ":PeriodID) and (FileGUID = "
			  +  ":FileGUID) and ProductName='金额'";

		Dataset dsTemp = DBHelper.runSqlReturnDataset(query, ps);
		// "1 = 2" returns no rows but the same columns, giving an empty dataset whose field i-1 is
		// TimeSect i, ready to hold one row of column sums.
		dsSum = DBHelper.runSqlReturnDataset(query + " and 1 = 2 ", ps);
		Record rec = dsSum.insertRecord();
		dblTotal = 0;
		// For each period the values of all unit-project amount rows are summed. TimeSect001
		// values of 100 and 50 give 150 in the first field.
		for (int i = 1; i <= JSQ;i++) {
			for (dsTemp.moveFirst(); !dsTemp.isLast(); dsTemp.moveNext()) {
				dblTotal += dsTemp.getDouble("TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0'));
			}
			rec.setValue(dsSum.getField(i-1).getName(), dblTotal);
			dblTotal = 0;
		}
		
		query = "select * from pr_CommonDataInput where DataType=13 and PeriodID=:PeriodID and FileGUID=:FileGUID"
				 + "\t\tand Code = '1'";
		dsDes = DBHelper.runSqlReturnDataset(query, ps);
		dblTotal = 0;
		// The sums go to the first record of the DataType 13 rows coded '1'. The query has no
		// ProductName condition and no ORDER BY, and the row must already exist, as
		// initEstimateUsePlanRecord's template copy provides.
		rec = DatasetHelper.getRecord(dsDes, 0);
		for (int i = 1; i <= JSQ; i++) {
			dblTotal += dsSum.getDouble(i - 1);
			rec.setValue("TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0'), dsSum.getDouble(i - 1));
		}
		DatasetHelper.saveDataset(dsDes, "pr_CommonDataInput", "ID");
		
		//计算流动资金
		query = "select ";
		for (int i = 1; i <= JSQ; i++) {
			if (i > 1) {
				query += ",";
			}
			query += "TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0');
		}
		query += " from pr_CommonDataInput"
			  +  " where (not Code like '%.%' and not Code is null and Code <>'') " //不包含空代码
			  +  " and (DataType = 13 or DataType=14) and (PeriodID = "
			  +  ":PeriodID ) and (FileGUID = "
			  +  ":FileGUID) and ProductName='金额'";
			
		// Sums the top-level amount rows of DataType 13 and 14 per period. This runs after the
		// Code '1' row is saved, so when that row is an amount row its fresh sums are included.
		dsTemp = DBHelper.runSqlReturnDataset(query, ps);
		dsSum = DBHelper.runSqlReturnDataset(query + " and 1 = 2 ", ps);
		rec = dsSum.insertRecord();
		dblTotal = 0;
		for (int i = 1; i <= JSQ;i++) {
			for (dsTemp.moveFirst(); !dsTemp.isLast(); dsTemp.moveNext()) {
				dblTotal += dsTemp.getDouble("TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0'));
			}
			rec.setValue(dsSum.getField(i-1).getName(), dblTotal);
			dblTotal = 0;
		}
		
		query = "select * from pr_CommonDataInput where DataType=14 and PeriodID=:PeriodID and FileGUID=:FileGUID "
				 + "\t\tand (Code = '' or Code is null)";
		// The column totals land on the first DataType 14 row whose Code is blank or null.
		dsDes = DBHelper.runSqlReturnDataset(query, ps);
		dblTotal = 0;
		rec = DatasetHelper.getRecord(dsDes, 0);
		for (int i = 1; i <= JSQ; i++) {
			dblTotal += dsSum.getDouble(i - 1);
			rec.setValue("TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0'), dsSum.getDouble(i - 1));
		}
		DatasetHelper.saveDataset(dsDes, "pr_CommonDataInput", "ID");
		
		//计算每行的总金额
		query = "select * from pr_CommonDataInput where (DataType=14 or DataType=13) and PeriodID=:PeriodID and FileGUID=:FileGUID ";
		// Runs last so it sees every value written above: each DataType 13 and 14 row of the
		// period gets Total equal to the sum of its TimeSect columns, rounded to two places. A
		// ratio row split 40/60 therefore shows a Total of 100.
		dsDes = DBHelper.runSqlReturnDataset(query, ps);
		for (dsDes.moveFirst(); !dsDes.isLast(); dsDes.moveNext()) {
			dblTotal = 0;
			for (j = 1; j <= JSQ; j++) {
				dblTotal += dsDes.getDouble("TimeSect" + StringHelper.padLeft(Integer.valueOf(j), 3, '0'));
			}
			dsDes.setValue("Total", MathHelper.round(dblTotal, 2));
		}
		DatasetHelper.saveDataset(dsDes, "pr_CommonDataInput", "ID");
	}

	/**
	 * 初始化三个销售模式项目
	 * @param strFileGUID
	 * @param PeriodID 
	 * @throws Exception 
	 */
	public void initThreeSellData(String strFileGUID, int PeriodID)
			throws Exception {
		// Clears DataType 1 rows, across all periods of the file, whose product is no longer of
		// sell type 2 or 3.
		String query = "delete from pr_CommonDataInput where FileGUID=:FileGUID and DataType=1 and " +
				"      ProductGUID not in ( " +
	               "               select strGUID from pr_ProductBasicInfo " +
	                "               where FileGUID=:FileGUID and SellType in (2,3))";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		DBHelper.runSql(query, ps);

		// 查询所有当前期间三销线产品代码
		query = "SELECT a.strGUID,a.ProductName "
				 + " FROM pr_ProductBasicInfo a INNER JOIN " 
			      + "      pr_UnitProject_BasicInfo b ON a.UnitProjectGUID = b.strGUID " 
				  + " WHERE (a.FileGUID = :FileGUID) "  
				  + " AND (a.SellType in (2,3)) AND (b.PeriodID = :PeriodID) AND " 
				  + "      (a.strGUID NOT IN " 
				  + "          (SELECT ProductGUID " 
				  + "         FROM pr_CommonDataInput " 
				  + "         WHERE FileGUID = :FileGUID AND PeriodID = :PeriodID AND datatype = 1))";
		// Finds this period's sell type 2 and 3 products that have no DataType 1 rows in the
		// period yet. When there are none the method stops before touching the template.
		ps.setInt("PeriodID", PeriodID);
		Dataset dsThreeSellProductID = DBHelper.runSqlReturnDataset(query, ps);
		if (dsThreeSellProductID.recordSet().size() == 0) {
			return;
		}
		
		// 查询模板数据
		query = "select * from pr_CommonDataInput where FileGUID='-1' and PeriodID=-1 and ProductGUID='-1' and DataType=1";
		// The template rows take no parameters and have no ORDER BY, so their order is what the
		// database returns.
		Dataset dsModule = DBHelper.runSqlReturnDataset(query);
		
		// 查询当前数据
		query = "select * from pr_CommonDataInput where FileGUID=:FileGUID and PeriodID=:PeriodID and DataType=1";
		// The period's existing rows are loaded so that new records can be appended and saved in
		// one call.
		DBDataset dsThreeSell = DBHelper.runSqlReturnDataset(query, ps);
		
		// Each new product gets one record per template row, keyed by a GUID made in Java. Two
		// products and five template rows add ten records.
		for (dsThreeSellProductID.moveFirst(); !dsThreeSellProductID.isLast(); dsThreeSellProductID.moveNext()) {
			String strProductGUID = dsThreeSellProductID.getString("strGUID");
			String strProductName = dsThreeSellProductID.getString("ProductName");
			for (dsModule.moveFirst(); !dsModule.isLast(); dsModule.moveNext()) {
				Record rec = dsThreeSell.insertRecord();
				rec.setValue("strGUID", StringHelper.getGUID());
				rec.setValue("FileGUID", strFileGUID);
				rec.setValue("PeriodID", PeriodID);
				rec.setValue("ProductGUID", strProductGUID);
				rec.setValue("Code", dsModule.getString("Code"));
				rec.setValue("ProjectName", dsModule.getString("ProjectName"));
				rec.setValue("DataType", 1);
				// Only the record copied from the first template row carries the product name; the
				// rest leave ProductName unset.
				if (dsModule.isFirst()) {
					rec.setValue("ProductName", strProductName);
				}
			}
		}
		DatasetHelper.saveDataset(dsThreeSell, "pr_CommonDataInput", "ID");
	}
	/**
	 * 更新偿还数据的第一个序号为1
	 * @param strFileGUID
	 * @param PeriodID
	 * @throws Exception 
	 */
	public void updateRepayPlanCode(String strFileGUID, int PeriodID)
			throws Exception {
		// Sets Code '1' on the lowest-ID DataType 3 row of the period, then loads all of those
		// rows in ID order and hands them to DatasetHelper.refreshCode together with the same
		// WHERE text.
		String strSQL = "update pr_CommonDataInput set code='1' where id in (";
		strSQL += "select top 1 id from pr_CommonDataInput "
				+ " where DataType = 3 and FileGUID=:FileGUID"
				+ " and PeriodID =:PeriodID order by Id)";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		DBHelper.runSql(strSQL, ps);
		
		String filter = " where DataType = 3 and FileGUID=:FileGUID"
				+ " and PeriodID =:PeriodID";
		strSQL = "select * from pr_CommonDataInput " + filter + " order by Id";
		SqlDataset ds = DBHelper.runSqlReturnDataset(strSQL, ps);
		DatasetHelper.refreshCode(ds, filter, false);
	}
    /**
     * 更新投资估算里的第一个建设期建安费编号为2.3.1，其他的根据序号往下排
     * @param strFileGUID
     * @param PeriodID
     * @throws Exception 
     */
	public void updateEstimatePlanCode(String strFileGUID, int PeriodID)
			throws Exception {
		String strSQL = "update pr_CommonDataInput set code='2.3.1' where id in (";
		strSQL += "select top 1 id from pr_CommonDataInput where DataType = 2 and FileGUID=:FileGUID"
				+ " and PeriodId =:PeriodID and Code like '2.3.%' order by Id)";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		DBHelper.runSql(strSQL, ps);
	
		String filter = " where DataType = 2 and FileGUID=:FileGUID and PeriodId =:PeriodID and Code like '2.3.%'";
		strSQL = "select * from pr_CommonDataInput " + filter + "  order by Id";
		SqlDataset ds = DBHelper.runSqlReturnDataset(strSQL, ps);
		DatasetHelper.refreshCode(ds, "", false);

		// 同时重新计算建设期建安费合计
		String strCondition = "(FileGUID = :FileGUID) AND (PeriodID = :PeriodID) AND (DataType = 2) AND (Code like '2.3.%')";
		strSQL = "update pr_CommonDataInput set  Total = "
				+ "(select sum(Total) from pr_CommonDataInput WHERE "
				+ strCondition + ") ";
		// The condition text keeps its :FileGUID and :PeriodID placeholders inside every subquery,
		// and the same ParameterSet binds them when the statement runs.
		strSQL += getReComputeSql(strFileGUID, strCondition);
		strSQL += " WHERE (FileGUID = :FileGUID) AND (PeriodID = :PeriodID ) AND (DataType = 2) AND (Code = '2.3') ";
		DBHelper.runSql(strSQL, ps);
		

		//计算第一部分建安费及其他
		strCondition = "(FileGUID = :FileGUID) AND (PeriodID = :PeriodID ) AND (DataType = 2) AND "
			    + "((Code = '2.1.1') OR (Code = '2.1.2'))";
		strSQL = "update pr_CommonDataInput set  Total = "
			   + "(select sum(Total) from pr_CommonDataInput WHERE " + strCondition + ") ";
		strSQL += getReComputeSql(strFileGUID, strCondition);
		strSQL += " WHERE (FileGUID = :FileGUID) AND (PeriodID = :PeriodID) AND (DataType = 2) AND (Code = '2.1') ";
		DBHelper.runSql(strSQL, ps);
		
		//计算建安费总计
		strCondition = "(FileGUID = :FileGUID) AND (PeriodID = :PeriodID ) AND (DataType = 2) "
			+ "AND ((Code = '2.1') OR (Code = '2.2') OR (Code = '2.3'))";
		strSQL = "update pr_CommonDataInput set  Total = "
		 + "(select sum(Total) from pr_CommonDataInput WHERE " + strCondition + ") ";
		strSQL += getReComputeSql(strFileGUID, strCondition);
		strSQL += " WHERE (FileGUID = :FileGUID) AND (PeriodID = :PeriodID ) AND (DataType = 2) AND (Code = '2') ";
		DBHelper.runSql(strSQL, ps);
	}
	
	/**
	 * Builds ",TimeSectNNN=(select sum(TimeSectNNN) from pr_CommonDataInput WHERE cond)" for each
	 * column up to the count under Code "15". The leading comma lets it follow "set Total =
	 * (...)"; a count of 2 adds TimeSect001 and TimeSect002. A count of zero returns "", so only
	 * Total is updated.
	 */
	private String getReComputeSql(String strFileGUID, String strCondition) throws Exception {
		PrBasicInfoOneDAO pbio = new PrBasicInfoOneDAO();
		Dataset dsBasicInfo = pbio.getBasicInfoData(strFileGUID, 1);
		int iPeriodMonth = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "15")));
		int iDateYear = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "2")));
		int iDateMonth = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "3")));
		if (iDateMonth == 0) {
			iDateMonth = 1;
		}
		String strColumnName = "";
		String strSQL = "";
		Date time = new Date();
		time = DateUtils.getDateByString(iDateYear + "-" + iDateMonth + "-1");
		for (int i = 1; i <= iPeriodMonth; i++) {
			strColumnName = "TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0');
			strSQL += "," + strColumnName + "=";
			strSQL += "(select sum(" + strColumnName + ") from pr_CommonDataInput WHERE " + strCondition + ")"; 
			time = DateUtils.addMonthsToDate(time, 1);
		}
		return strSQL;
	}
	/**
	 * 取得土地费用的表数据，这里为费用填报一级表格费用填报
	 * @param strFileGUID
	 * @return
	 * @throws Exception 
	 */
	public Dataset getLandFee(String strFileGUID, int PeriodID) throws Exception {
		PrProductBasicInfoDAO productDao = new PrProductBasicInfoDAO();
		Dataset ds = productDao.getDataByFileGUID(strFileGUID, PeriodID, 0);
		//取得各产品代码字符串
		String strProductGUID = "";
		// Builds a comma-separated list of quoted product keys for the IN clause, e.g. 'a','b'.
		for (ds.moveFirst(); !ds.isLast(); ds.moveNext()) {
			if (strProductGUID.length() > 0) {
				strProductGUID += ",";
			}
			strProductGUID += StringHelper.sqlStr(ds.getString("strGUID"));
		}
		//合计开始期间
		int iStartPeriod = 1;
		PrBasicInfoOneDAO pbio = new PrBasicInfoOneDAO();
		Dataset dsBasicInfo = pbio.getBasicInfoData(strFileGUID, 1);
		int iPeriodCount = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "15")));
		// With more than one period the sums are read from PeriodID count + 1, the extra period
		// initCostCatalogTotalRecord creates. A count of 3 reads period 4; a count of 0 or 1 reads
		// period 1. The PeriodID argument only picks the products.
		if (iPeriodCount > 1) {
			iStartPeriod = iPeriodCount + 1;
		}
		//取得项目周期
		int JSQ = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "1")));
		
		// The select list starts with twelve literal columns, 1 through 12, followed by
		// sum(TimeSectNNN) as TimeSectNNN for each of JSQ columns. The result is a single
		// aggregate row whose sums begin at the thirteenth column.
		String strSelf = "1,2,3,4,5,6,7,8,9,10,11,12";
		for (int i = 1; i <= JSQ; i++) {
			String fieldX = "TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0');
			strSelf += ",sum(" + fieldX + ") as " + fieldX;
		}
		// Stands in "-1" for an empty list, so the IN clause is never empty and the single
		// aggregate row still comes back.
		if (strProductGUID.length() == 0) { //保证计算为零
			strProductGUID = "-1";
		}
		// simpleFormat fills {0} to {3} directly into the text: the select list, the quoted file
		// key, the period number and the product list. The row is picked by ProjectName '2.土地征用费'
		// (land acquisition fee).
		String strSQL = "select {0} from pr_CommonDataInput where FileGUID={1} and PeriodID={2} and DataType=17 and ProjectName='2.土地征用费' and ProductGUID in ({3})";
		strSQL = StringHelper.simpleFormat(strSQL, strSelf, StringHelper.sqlStr(strFileGUID), iStartPeriod, strProductGUID);
		return DBHelper.runSqlReturnDataset(strSQL);
	}

	/**
	 * 初始化不同期间的投资估算记录
	 * @param strFileGUID
	 * @param PeriodID
	 * @throws Exception 
	 */
	public void InitEstimatePlanRecord(String strFileGUID, int PeriodID)
													throws Exception {
		//添加操作
		String strSQL = "insert into pr_CommonDataInput(strGUID,FileGUID,PeriodID,code,projectName,DataType) ";
		strSQL += "select newid(),:FileGUID as FileGUID,:PeriodID as periodid,code,projectName,2 as DataType ";
		strSQL += "from pr_CommonDataInput where FileGUID='-1' and periodid=-1 and datatype=2 and not exists ";
		// Copies the whole DataType 2 template only when the file has no DataType 2 row at all for
		// the period. It is all or nothing, unlike the code-by-code copies elsewhere.
		strSQL += "(select id from pr_CommonDataInput where FileGUID=:FileGUID and periodid=:PeriodID and datatype=2)";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID); 
		DBHelper.runSql(strSQL, ps);
	}
	/**
	 * 初始化长贷利息一般用的条件记录
	 * @param strProductGUID
	 * @param strFileGUID
	 * @param PeriodID
	 * @param strCode
	 * @param strProjectName
	 * @throws Exception 
	 */
	public void initLongLoadConditionRecord(String strProductGUID, String strFileGUID,
			int PeriodID, String strCode, String strProjectName) throws Exception {
		//添加操作
		String strSQL = "insert into pr_CommonDataInput(productGuid,FileGUID,periodid,code,projectName,DataType, strGUID)";
		// "select top 1 ... from pr_CommonDataInput" uses the table only as a source of one row,
		// so at most one row of constants is inserted. That happens only if the table has any row
		// and this product has no DataType 2 row for the file and period.
		strSQL += "select top 1 :ProductGUID as productGuid,:FileGUID as FileGUID,";
		strSQL += " :PeriodID as periodid,:Code as code,:ProjectName as projectName,2 as DataType, newid() ";
		strSQL += "from pr_CommonDataInput where not exists ";
		strSQL += "(select id from pr_CommonDataInput where productGuid=:ProductGUID ";
		strSQL += " and FileGUID=:FileGUID and periodid=:PeriodID and datatype=2)";
		
		ParameterSet ps = new ParameterSet();
		ps.setString("ProductGUID", strProductGUID);
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID); 
		ps.setString("Code", strCode);
		ps.setString("ProjectName", strProjectName);
		DBHelper.runSql(strSQL, ps);
	}

	/**
	 * 在偿还计划中添加长贷偿还计划的一条记录
	 * @param strLongLoadGUID 长贷代码
	 * @throws Exception 
	 */
	public void AddRepayPlanByLongLoad(String strLongLoadGUID) throws Exception {
		String strFileGUID = "";
		int PeriodID = 1;
		String strCode = "1";
		String strProjectName = "";

		PrLongLoadConditionDAO pllc = new PrLongLoadConditionDAO();
		Dataset ds = pllc.getLongLoadCondition(strLongLoadGUID);
		// Only an exact single match fills in file, period and name; otherwise the defaults stay:
		// empty file, period 1 and an empty name.
		if(ds.recordSet().size()==1)
		{
			strFileGUID = ds.getString("FileGUID");
			PeriodID=ds.getInt("PeriodID");
			strProjectName = ds.getString("Name");
		}
		//判断以前长贷偿还计划是否添加过
		Dataset dsRecord = getDataByFileGUID(strFileGUID, 3, PeriodID, strLongLoadGUID);
		int iLength=dsRecord.recordSet().size();
		// Five rows for this long loan count as complete and nothing is done. A partial set is
		// deleted below and rebuilt from scratch.
		if (dsRecord.recordSet().size() == 5) //已有完整的五行
			return;
		if (iLength > 0){ //清空原来的数据
			deleteData(strFileGUID, PeriodID, strLongLoadGUID, "", 3);
		}
		
		ParameterSet ps = new ParameterSet();
		ps.setString("ProductGUID", strLongLoadGUID);
		ps.setInt("PeriodID", PeriodID);
		ps.setString("FileGUID", strFileGUID);
		
		//读取最后添加的长贷编号
		String strSQL = "select top 1 code from pr_CommonDataInput where FileGUID=:FileGUID and PeriodID=:PeriodID and datatype=3 order by id desc";
		// The new top-level code is one more than the part before the first dot of the highest-ID
		// DataType 3 code, so "2.3" gives "3". When no such row exists the code stays "1".
		ds = DBHelper.runSqlReturnDataset(strSQL, ps);
		if (ds.recordSet().size() == 1) {
			String lastCode = ds.getString(0);
			String[] codeParts = lastCode.split("\\.");
			int i = VariantHelper.parseInt(codeParts[0]) + 1;
			strCode = StringHelper.toValidString(i);
		}
		
		strSQL = "insert into pr_CommonDataInput(strGUID,productGuid,FileGUID,periodid,code,projectName,DataType)";
		strSQL += " values(newid(),:ProductGUID,:FileGUID,:PeriodID,:Code,:ProjectName,3)";//偿还计划
		
		ps.setString("Code", strCode);
		ps.setString("ProjectName", strProjectName);
		DBHelper.runSql(strSQL, ps);
		
		//根据模板，添加多个相关偿还期间
		strSQL = "insert into pr_CommonDataInput(strGUID,FileGUID,periodid,code,projectName,DataType,productGUID) ";
		// Each template row with a non-blank code adds a child row whose code is the new header
		// code followed, as text, by the template's code.
		strSQL+= "select newid(),:FileGUID as FileGUID,:PeriodID as PeriodID,:Code + code as code,projectName";
		strSQL+= ",3 as DataType,:ProductGUID as ProductGUID ";
		strSQL+= "from pr_CommonDataInput where FileGUID='-1' and PeriodID=-1 and datatype=3 and code <> ''";
		DBHelper.runSql(strSQL, ps);
	}

	/**
	 * 初始化其他参数表数据
	 * @param strFileGUID 文件代码
	 * @throws Exception 
	 */
	public void initOtherParamData(String strFileGUID) throws Exception {
		//判断是否已存在其他参数数据
		String strSQL = "select count(*) from pr_CommonDataInput where FileGUID=:FileGUID and DataType=4 "; 
		ParameterSet ps = new ParameterSet();
		ps.setValue("FileGUID", strFileGUID);
		// Any existing DataType 4 row means the parameters were already set up, and nothing is
		// copied or refreshed.
		if (DBHelper.runSqlReturnInteger(strSQL, ps) > 0) {
			return; //已存在其他参数
		}

		//插入相关记录
		strSQL = "insert into pr_CommonDataInput(strGUID,FileGUID,Code,ProjectName,DataType,unit";
		strSQL += ") select newid(), :FileGUID as FileGUID,Code,Name as ProjectName,4 as DataType,unit";
		strSQL += " from pr_BasicInfo "
			   +  "where FileGUID = :FileGUID and DataType=2 and "
			   +" not exists(select id from pr_CommonDataInput where FileGUID=:FileGUID " 
			   + " and DataType=4)";
		DBHelper.runSql(strSQL, ps);

		//读取基本信息中的数据情况
		updateOtherParamDataFromBasicTwo(strFileGUID);
	}

	/**
	 * 从基本信息中读取有关数据信息，更新其他参数数据（数据表）
	 * @param strFileGUID 文件代码
	 * @throws Exception 
	 */
	public void updateOtherParamDataFromBasicTwo(String strFileGUID) throws Exception {
		//取得项目周期
		PrBasicInfoOneDAO pbio = new PrBasicInfoOneDAO();
		Dataset dsBasicInfo = pbio.getBasicInfoData(strFileGUID, 1);
		// The column count here is the Value under Code "1".
		int iPeriodMonth = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "1")));
		//取得项目开始时间信息
		int iDateYear = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "2")));
		int iDateMonth = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "3")));
		if (iDateMonth == 0) {
			iDateMonth = 1;
		}
		String strDate = iDateYear + "-" + iDateMonth + "-1";
		ParameterSet ps;
		String strSQL = "update pr_CommonDataInput set ";
		Date time = DateUtils.getDateByString(strDate);
		// A count of zero or below returns before any update is run.
		if (iPeriodMonth <= 0) {
			return;
		}
		for (int i = 1; i <= iPeriodMonth; i++) {
			if ( i > 1) {
				strSQL += ","; 
			}
			// [value] is a bracketed column name, so every TimeSect column of a DataType 4 row
			// receives the value column of the pr_BasicInfo DataType 2 row with the same Code.
			// With a count of 2 the text reads "TimeSect001=[value],TimeSect002=[value]".
			strSQL += "TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0') + "=[value]";
			time = DateUtils.addMonthsToDate(time, 1);
		}
		strSQL += " from pr_CommonDataInput a, pr_BasicInfo b "
			   + "where a.FileGUID=:FileGUID and a.DataType=4 and b.DataType=2 "
			   + "and b.FileGUID=:FileGUID and a.Code=b.Code";
		ps = new ParameterSet();
		ps.setValue("FileGUID", strFileGUID);
		DBHelper.runSql(strSQL, ps);
	}

	/**
	 * 初始化费用分摊表相关各期间记录（简单操作）
	 * @param strFileGUID 文件代码
	 * @param PeriodID 期间代码
	 * @throws Exception 
	 */
	public void initFeeDistributeByPeriodRecord(String strFileGUID, int PeriodID) throws Exception {
		//从投资估算，总金额中读取本期间的数据
		String strSQL = "insert into pr_CommondataInput (strGUID,ProductGUID,FileGUID,PeriodID,Code,ProjectName,DataType,Total) "
					+ "select newid(),ProductGUID,:FileGUID as FileGUID,:PeriodID  as PeriodID,Code,ProjectName,18 as DataType,CheckTotal as Total "
					+ "from pr_CommonDataInput where FileGUID = :FileGUID and periodID = :PeriodID  and ProductName = '金额' and Code <> '1' and Code <> '' and "
					+ "((DataType=13 and ProductGUID not in (select ProductGUID from pr_CommondataInput where FileGUID = :FileGUID  and PeriodID = :PeriodID and DataType = 18 and not ProductGUID is null)) or "
					+ "(DataType=14 and Code not like '%.%' and Code not in (select Code from pr_CommondataInput where FileGUID = :FileGUID  and PeriodID = :PeriodID and DataType = 18)))";
		ParameterSet ps = new ParameterSet();
		ps.setValue("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		DBHelper.runSql(strSQL, ps);

		//将已不存在的产品代码，相关条件删除
		strSQL = "delete from pr_CommondataInput where FileGUID = :FileGUID and PeriodID = :PeriodID and DataType=18 and "
			   + "((ProductGUID not in (select ProductGUID from pr_CommonDataInput where FileGUID = :FileGUID and PeriodID = :PeriodID  "
			   + "and DataType=13 and Code <> '1' and Code <> '' and not ProductGUID is null)) and (Code not in (select Code from " 
			   + "pr_CommonDataInput where FileGUID = :FileGUID and PeriodID = :PeriodID and DataType=14  "
			   + "and Code not like '%.%' and Code <> '1' and Code <> '')))";
		DBHelper.runSql(strSQL, ps);
		
		//计算合计（工程费用），与投资估算同步
		strSQL = "update c set c.ProjectName=b.ProjectName,"
			   + "c.Code=b.Code,c.Total=b.Total from pr_CommonDataInput b "
			   + "inner join pr_CommondataInput c "
			   + "on ((b.Code like '1.%' and b.ProductGUID=c.ProductGUID) "
			   + "or (b.Code not like '%.%' and b.Code=c.Code)) and b.DataType "
			   + "in(13,14) and b.FileGUID=:FileGUID "
			   + "and b.PeriodID=:PeriodID and b.ProductName='金额' "
			   + "and c.DataType=18 and c.FileGUID=:FileGUID and c.PeriodID=:PeriodID";
		DBHelper.runSql(strSQL, ps);
		
		//修改名称
		strSQL = "update pr_CommondataInput set ProjectName=ProjectName  + '建安费用'"
			   + " where FileGUID=:FileGUID and PeriodID=:PeriodID and DataType=18 and "
			   + "Code like '%.%'";
		DBHelper.runSql(strSQL, ps);
		
		//读取所有数据
		strSQL = "select ID,strGUID,Code,ModuleGUID from pr_CommondataInput where FileGUID = :FileGUID  and PeriodID = :PeriodID and DataType = 18";
		DBDataset dsDF = DBHelper.runSqlReturnDataset(strSQL, ps);
		int iCount = dsDF.recordSet().size();
		String[] arrCode;
		// ModuleGUID becomes a numeric sort key: a two-part code pads its second part to two
		// digits, so "1.3" gives 1.03 × 100 = 103 and "1.12" gives 112. A code without a dot, such
		// as "7", gives 700.
		for (dsDF.moveFirst(); !dsDF.isLast(); dsDF.moveNext()) {
			arrCode = dsDF.getString("Code").split("\\.");
			if (arrCode.length == 2) {
				dsDF.setValue("ModuleGUID", VariantHelper.parseDouble(arrCode[0] + "." + StringHelper.padLeft(arrCode[1], 2, '0')) * 100);
			} else {
				dsDF.setValue("ModuleGUID", VariantHelper.parseDouble(dsDF.getString("Code")) * 100);
			}
		}
		
		DatasetHelper.saveDataset(dsDF, "pr_CommondataInput", "ID");
	}

	/**
	 * 初始化生产按期间分摊比例数据
	 * @param strFileGUID 文件数据代码
	 * @param PeriodID 期间编号
	 * @param bEveryDel 是否强制重新生成
	 * @throws Exception 
	 */
	public void initFeeDistributeByPeriodData(String strFileGUID, int PeriodID, boolean bEveryDel) throws Exception {
		//读取已有数据
		Dataset dsFeeDistributeByPeriod = getDataByFileGUID(strFileGUID, 18, PeriodID);
		if (!bEveryDel) {
			for (dsFeeDistributeByPeriod.moveFirst(); !dsFeeDistributeByPeriod.isLast(); dsFeeDistributeByPeriod.moveNext()) {
				//查看是否都为零，只要有一个不为零，则直接返回
				if (VariantHelper.parseDouble(dsFeeDistributeByPeriod.getString("TimeSect" + StringHelper.padLeft(Integer.valueOf(PeriodID), 3, '0'))) != 0) {
					return;
				}
			}
		}
		
		//删除原来数据
		String strSQL = "delete pr_CommondataInput "
         + "WHERE (FileGUID = {0}) AND (PeriodID = {1}) AND (DataType = 18)";
		DBHelper.runSql(StringHelper.simpleFormat(strSQL, 
				StringHelper.sqlStr(strFileGUID),
				Integer.valueOf(PeriodID)));		
		
		//插入金额
		initFeeDistributeByPeriodRecord(strFileGUID, PeriodID);
		
		//取得项目周期
		PrBasicInfoOneDAO pbio = new PrBasicInfoOneDAO();
		Dataset dsBasicInfo = pbio.getBasicInfoData(strFileGUID, 1);
		// The column count here is the period count under Code "15", not the Value under Code "1".
		int JSQ = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "15")));
		
		//更新比例
		ParameterSet ps;
		// Every row puts 100 in its own period's column and 0 in the others. PeriodID 2 with JSQ 4
		// gives "TimeSect001 = 0,TimeSect002 = 100,TimeSect003 = 0,TimeSect004 = 0".
		strSQL = "update pr_CommondataInput set ";
		for (int i = 1; i < PeriodID; i++) {
			strSQL += "TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0') + " = 0,";
		}
		strSQL += "TimeSect" + StringHelper.padLeft(Integer.valueOf(PeriodID), 3, '0') + " = 100";
		for (int i = PeriodID + 1; i <= JSQ; i++) {
			strSQL += ",TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0') + " = 0";
		}
		strSQL += " where FileGUID = :FileGUID  and PeriodID = :PeriodID  and DataType = 18";
		ps = new ParameterSet();
		ps.setValue("FileGUID", strFileGUID);
		ps.setValue("PeriodID", PeriodID);
		DBHelper.runSql(strSQL, ps);
		
		//处理相关费用分摊
		DBDataset dsDes = getDataByFileGUID(strFileGUID, 18, PeriodID);
		Record[] arrRecord = dsDes.findAll("Code", "2");
		// PeriodID must be at most JSQ + 1; beyond that the array size is negative and creating it
		// throws.
		double[] arrTotal = new double[JSQ - PeriodID + 1];
		PrUnitProjectDAO upd = new PrUnitProjectDAO();
		double dbSumTotal = 0;
		double dbTemp = 0;
		// Each period from PeriodID to JSQ is weighted by the sum over its unit projects of
		// ProductArea ÷ CubagePercent, rounded to two places.
		for (int i = PeriodID; i <= JSQ; i++) { //通过开发面积与体积率，汇总计算各期间费用分摊
			Dataset dsUnitProject = upd.getUnitProjectInfo(strFileGUID, i);
			for (dsUnitProject.moveFirst(); !dsUnitProject.isLast(); dsUnitProject.moveNext()) {
				//开发面积/体积率
				double dbDevelopArea = dsUnitProject.getDouble("ProductArea");
				double dbCubagePercent = dsUnitProject.getDouble("CubagePercent");
				dbSumTotal += MathHelper.computeDiv(dbDevelopArea, dbCubagePercent, 2);
			}
			//计算分摊参数
			dbTemp += dbSumTotal;
			arrTotal[i - PeriodID] = dbSumTotal;
			dbSumTotal = 0;
		}
		// Only the first row coded '2' is spread by weight: period weights of 300 and 100 become
		// 75 and 25. Its earlier periods keep the 0 set above, and nothing is done when no such
		// row exists.
		for (int i = PeriodID; arrRecord.length > 0 && i <= JSQ; i++) {
			arrRecord[0].setValue("TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0'), 
					MathHelper.computeDiv(arrTotal[i - PeriodID] * 100, dbTemp));
		}
		DatasetHelper.saveDataset(dsDes, "pr_CommondataInput", "ID");
	}

	/**
	 * 初始化单体工程用款计划记录（其他费用分摊参数数据表）
	 * @param strFileGUID 文件代码
	 * @throws Exception 
	 */
	public void initProjectFeeParamRecord(String strFileGUID) throws Exception {
		// Adds one DataType 15 row for each unit project that has none, taking the unit project's
		// own FileGUID and PeriodID.
		String strSQL = "insert into pr_CommonDataInput(strGUID,ProductGUID,FileGUID,PeriodID,DataType) "
					  + "select newid(),strGUID,FileGUID,PeriodID,15 as DataType from pr_UnitProject_BasicInfo "
					  + "where FileGUID=:FileGUID and strGUID not in "
					  + "(select ProductGUID from pr_CommonDataInput where DataType=15 and FileGUID=:FileGUID) order by PeriodID,ID";
		ParameterSet ps = new ParameterSet(); //参数设置
		ps.setValue("FileGUID", strFileGUID);
		DBHelper.runSql(strSQL, ps);
		
		strSQL = "delete from pr_CommonDataInput where " 
			   + "ProductGUID not in (select strGUID from pr_UnitProject_BasicInfo where FileGUID=:FileGUID)"
			   + " and FileGUID = :FileGUID  and DataType =15";
		DBHelper.runSql(strSQL, ps);
		
		//按期间顺序重新编号
		strSQL = "select a.ID,a.Code from pr_CommonDataInput a inner join pr_UnitProject_BasicInfo  b on(a.ProductGUID=b.strGUID)" 
			   +" where a.DataType=15 and a.FileGUID=:FileGUID order by b.PeriodID,a.ID";
		DBDataset ds = DBHelper.runSqlReturnDataset(strSQL, ps);
		int i = 0;
		for (ds.moveFirst(); !ds.isLast(); ds.moveNext()) {
			ds.setValue("Code", "1." + (i + 1));
			i++;
		}
		DatasetHelper.saveDataset(ds, "pr_CommonDataInput", "ID");
		
		// PeriodID 0 fills every period, and the call is not forced, so values already entered
		// stay.
		initProjectFeeParamData(strFileGUID, false, 0);
	}

	/**
	 * 初始化单体工程用款计划数据
	 * @param strFileGUID
	 * @throws Exception 
	 */
	public void initProjectFeeParamData(String strFileGUID, boolean bDelForce,
			int PeriodID) throws Exception {
		//取得产品名数目
		PrProductBasicInfoDAO ppbid = new PrProductBasicInfoDAO();
		// The number of product names sets how many TimeSect columns are read; column i stands for
		// the i-th product in the product query's order.
		int iProductCount = ppbid.getAllProductName(strFileGUID).recordSet().size();
		//读取全部相关数据表格
		String strFilter = " where DataType=15 and FileGUID=:FileGUID ";
		// PeriodID is an int written straight into the filter, so only digits reach the text.
		if (PeriodID > 0)
			strFilter += " and PeriodID=" + PeriodID;
		strFilter += " order by PeriodID,ID";
		String strSQL = "select ";
		for (int i = 1; i <= iProductCount; i++) {
			strSQL += "TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0') + ",";
		}
		strSQL += "Total,ProductGUID,ID from pr_CommonDataInput " + strFilter;
		
		ParameterSet ps = new ParameterSet();
		ps.setValue("FileGUID", strFileGUID);
		
		DBDataset dsData = DBHelper.runSqlReturnDataset(strSQL, ps);
		
		// Unless bDelForce is set, any nonzero product column in any row keeps the stored values
		// and ends the method. The scan stops at the first such value.
		if(!bDelForce) {
			boolean bExists = true;
			Record recData;
			for (dsData.moveFirst(); !dsData.isLast() && bExists; dsData.moveNext()) {
				recData = dsData.getCurrent();
				for (int j = 1; j <= iProductCount; j++) {
					if (recData.getDouble("TimeSect" + StringHelper.padLeft(Integer.valueOf(j), 3, '0')) != 0) {
						bExists = false;
						break;
					}
				}
			}
			if (!bExists) {
				return;
			}
		}
		// Products are ordered by period and ID. Field j of dsData is TimeSect j+1 only while j is
		// below iProductCount, so this list and the product-name count must agree.
		strSQL = "SELECT a.*,b.PeriodID FROM pr_ProductBasicInfo a "
			   + "INNER JOIN pr_UnitProject_BasicInfo"
			   + "  b ON a.UnitProjectGUID = b.strGUID WHERE a.FileGUID = :FileGUID "
			   + " ORDER BY b.PeriodID, a.ID";
		Dataset dsProduct = DBHelper.runSqlReturnDataset(strSQL, ps);
		String strUnitProjectGUID;
		Record[] arrProduct;
		double dbSumInUnitProject, dbTemp;
		boolean bProductAll = true;
		int j = 0;
		for(dsData.moveFirst(); !dsData.isLast(); dsData.moveNext()) {			
			//取得现有费用数据
			strUnitProjectGUID = dsData.getString("ProductGUID");
			dbSumInUnitProject = 0;
			
			//下面是取得相应的数据
			arrProduct = dsProduct.findAll("UnitProjectGUID", strUnitProjectGUID);
			// When the unit project owns products, other projects' product columns get 0 and its
			// own get their Account. When it owns none, bProductAll is false and the row takes
			// every product's Account.
			bProductAll = arrProduct.length > 0;
			for (j = 0, dsProduct.moveFirst(); !dsProduct.isLast(); j++, dsProduct.moveNext()) {
				if (bProductAll && !dsProduct.getString("UnitProjectGUID").equals(strUnitProjectGUID)) {
					dbTemp = 0;
				} else {
					dbTemp = dsProduct.getDouble("Account");
				}
				
				//下面是存储到相应表格中
				dbSumInUnitProject += dbTemp;
				dsData.setValue(dsData.getField(j).getName(), dbTemp);				
			}
			//将合计汇总并入
			dsData.setValue("Total", dbSumInUnitProject);		
		}		
		DatasetHelper.saveDataset(dsData, "pr_CommonDataInput", "ID");

		//按投资估算各单体工程金额重新分配
		PrInvestEstimateGatherTotalDAO piegt = new PrInvestEstimateGatherTotalDAO();
		// Rescales each row to the unit project's amount from the investment estimate: each cell
		// becomes value × unit Account ÷ row Total, rounded to two places. A cell of 30 in a row
		// totalling 120 with an Account of 600 becomes 150. Rows are matched by position and
		// skipped entirely when the counts differ.
		Dataset dsUnit = piegt.getUnitProjectTotalMoneyByEvery(strFileGUID, PeriodID);
		if (dsUnit.recordSet().size() != dsData.recordSet().size()) {
			return;
		}
		for (dsData.moveFirst(), dsUnit.moveFirst(); !dsData.isLast(); dsData.moveNext(), dsUnit.moveNext()) {
			dbSumInUnitProject = 0;
			for (j = 0, dsProduct.moveFirst(); !dsProduct.isLast(); j++, dsProduct.moveNext()) {
				dbTemp = MathHelper.computeDiv(dsData.getDouble(dsData.getField(j).getName())
						* dsUnit.getDouble("Account"), dsData.getDouble("Total"), 2);
				dbSumInUnitProject += dbTemp;
				dsData.setValue(dsData.getField(j).getName(), dbTemp);
			}
			dsData.setValue("Total", dbSumInUnitProject);
		}
		DatasetHelper.saveDataset(dsData, "pr_CommonDataInput", "ID");
	}

	
	/**
	 * 获取单体工程用款计划数据
	 * @param strFileGUID strPeriodID
	 * @return 单体工程用款计划数据
	 * @throws Exception 
	 */
	public Dataset getProjectFeeParam(String strFileGUID, int PeriodID)
			throws Exception {
		//取得产品名数目
		PrProductBasicInfoDAO ppbid = new PrProductBasicInfoDAO();
		int iProductCount = ppbid.getAllProductName(strFileGUID).recordSet().size();
		// The join adds the unit project name, and there is one TimeSect column per product name.
		// A positive PeriodID keeps only that period's unit projects.
		String strSQL = "select a.Code,b.UnitProject,a.Total";
		for (int i = 1; i <= iProductCount; i++) {
			strSQL += ",TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0');
		}
		strSQL += ",b.PeriodID,a.ProductGUID,a.ID from pr_CommonDataInput "
				+ " a inner join pr_UnitProject_BasicInfo b on(a.ProductGUID=b.strGUID)" 
				+ " where a.DataType=15 and a.FileGUID=:FileGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		if(PeriodID>0)
		{
			ps.setInt("PeriodID", PeriodID);
			strSQL += " and b.PeriodID=:PeriodID";
		}
		
		strSQL +=" order by b.PeriodID,a.ID";
		return DBHelper.runSqlReturnDataset(strSQL, ps);
	}
	

	/**
	 * 初始化其他费用分摊参数记录
	 * @param strFileGUID 文件代码
	 * @param PeriodID 期间
	 * @throws Exception 
	 */
	public void initOtherFeeParamRecord(String strFileGUID, int PeriodID) throws Exception {
		//查询是否已存在相关数据
		String strSQL = "select * from pr_CommonDataInput where DataType=16 "
					  + "and FileGUID = :FileGUID  and PeriodID = :PeriodID ";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		ps.setInt("PeriodID", PeriodID);
		Dataset ds = DBHelper.runSqlReturnDataset(strSQL, ps);
		
		// The template is copied only when the period has no DataType 16 rows yet; the values are
		// then filled without forcing.
		if (ds.recordSet().size() <= 0) {
			//读取模板信息
			strSQL = "insert into pr_CommonDataInput "
						+ "(strGUID,FileGUID,PeriodID,Code,ProjectName,DataType) "
						+ "select newid(),:FileGUID as FileGUID,:PeriodID  as PeriodID,"
						+ "Code,ProjectName,DataType from pr_CommonDataInput where FileGUID "
						+ "= '-1' and PeriodID = -1 and DataType = 16 order by ID";
			DBHelper.runSql(strSQL, ps);
		}
		//更新数据
		initOtherFeeParamData(strFileGUID, PeriodID, false);
	}

	/**
	 * 初始化其他费用分摊参数表格数据
	 * @param strFileGUID 文件代码
	 * @param PeriodID 期间代码
	 * @throws Exception 
	 */
	public void initOtherFeeParamData(String strFileGUID, int PeriodID, boolean bDelForce) throws Exception {
		// 取得产品名数目
		PrProductBasicInfoDAO ppbid = new PrProductBasicInfoDAO();
		int iProductCount = ppbid.getAllProductName(strFileGUID).recordSet().size();
		//读取其他费用分摊参数数据
		DBDataset dsData = getDataByFileGUID(strFileGUID, 16, PeriodID);
		
		Dataset dsBuild = getProjectFeeParam(strFileGUID, PeriodID);
		// Each product column takes its value from the first DataType 15 row where that column is
		// positive, or 0 when none is. Column values 0, 40 and 60 give 40. The loop breaks with
		// the cursor on that row, and j counts the rows passed.
		double[] arrBuild = new double[iProductCount + 1];
		//取得建安费用比例(先取默认为零，只能看到比例)
		for (int i = 1; i <= iProductCount; i++) {
			int j = 0; //寻找出不为零的行
			for (dsBuild.moveFirst(); !dsBuild.isLast(); dsBuild.moveNext()) {
				if(dsBuild.getDouble("TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0')) > 0) {
					break;
				}
				j ++;
			}
			//填费用分摊比例
			if (j < dsBuild.recordSet().size()) {
				arrBuild[i] = dsBuild.getDouble("TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0'));
			}
		}
		String strFilter = " where DataType = 16 and FileGUID=:FileGUID and PeriodID = :PeriodID order by PeriodID,ID";
		// This check comes after the build ratios are read. Unless bDelForce is set, any nonzero
		// product column ends the method and keeps what was entered.
		if (!bDelForce) {
			for (dsData.moveFirst(); !dsData.isLast(); dsData.moveNext()) {
				
				Record recData = dsData.getCurrent();
				for (int j = 1; j <= iProductCount; j++) {
					if (recData.getDouble("TimeSect" + StringHelper.padLeft(Integer.valueOf(j), 3, '0')) != 0) {
						return;
					}
				}
			}
		}
		
		//取得产品及所属单体工程的体积率、面积
		String strSQL = "select a.*,b.CubagePercent,b.ProductArea,b.PeriodID from pr_ProductBasicInfo a "
					  + "inner join pr_UnitProject_BasicInfo b on a.UnitProjectGUID"
					  + " = b.strGUID "
					  + "where b.FileGUID = :FileGUID  "
					  + "order by b.PeriodID, a.ID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		Dataset dsProduct = DBHelper.runSqlReturnDataset(strSQL, ps);
		if (dsProduct.recordSet().size() <= 0) {
			return; //没有数据，继续下去没有意义
		}
		
		//取得营业收入
		strSQL =  "select Total  from pr_CommonDataInput a,pr_ProductBasicInfo b where a.DataType = 8 and a.FileGUID = :FileGUID  and  a.ProjectName LIKE '%营业收入%' and a.ProductGUID=b.strGUID  order by a.PeriodID,b.ID";
		Dataset dsIncome = DBHelper.runSqlReturnDataset(strSQL, ps);
		
		String strFieldName = "";
		int i = 0;
		for (dsIncome.moveFirst(), dsProduct.moveFirst(); !dsProduct.isLast(); dsProduct.moveNext(), dsIncome.moveNext(), i++) { //读取每一项产品名称
			//填期间数据
			strFieldName = "TimeSect" + StringHelper.padLeft(Integer.valueOf(i + 1), 3, '0');
			// A product outside the requested period gets 0 in its column across rows 0 to 10.
			// This needs at least eleven DataType 16 rows in ID order, as the template copy
			// supplies.
			if (dsProduct.getInt("PeriodID") != PeriodID) { //清空，以避免不为零（或者在计算比例部分中避免不期间不相关）
				for (int j = 0; j <= 10; j++) {
					if (dsData.recordSet().size() > 0) {
						DatasetHelper.getRecord(dsData, j).setValue(strFieldName, 0);
					}
				}
				continue;
			}
			
			//分摊参数
			DatasetHelper.getRecord(dsData, 0).setValue(strFieldName, 
				MathHelper.computeDiv(dsProduct.getDouble("Account"), 
						dsProduct.getDouble("CubagePercent"), 2));
			DatasetHelper.getRecord(dsData, 1).setValue(strFieldName, arrBuild[i+1]);
			DatasetHelper.getRecord(dsData, 2).setValue(strFieldName, 
					dsProduct.getDouble("Account"));
			DatasetHelper.getRecord(dsData, 3).setValue(strFieldName, 
					dsProduct.getDouble("Account"));
			DatasetHelper.getRecord(dsData, 4).setValue(strFieldName, 
					dsProduct.getDouble("Account"));
			DatasetHelper.getRecord(dsData, 5).setValue(strFieldName, arrBuild[i+1]);
			DatasetHelper.getRecord(dsData, 6).setValue(strFieldName, arrBuild[i+1]);
			DatasetHelper.getRecord(dsData, 7).setValue(strFieldName, arrBuild[i+1]);
			
			// Only sell type "1" takes the matching income Total; every other sell type writes 0
			// to row 8.
			if (dsProduct.getString("SellType").equals("1")) { //取营业收入
				DatasetHelper.getRecord(dsData, 8).setValue(strFieldName, StringHelper.toValidString(dsIncome.getValue("Total")));
			} else { //其他销售模式记为零
				DatasetHelper.getRecord(dsData, 8).setValue(strFieldName, 0); 
			}
			
			DatasetHelper.getRecord(dsData, 9).setValue(strFieldName, 
					arrBuild[i+1]);
			DatasetHelper.getRecord(dsData, 10).setValue(strFieldName, 
					arrBuild[i+1]);
		}
		double dbTemp = 0;
		// Each row's Total is the sum of its product columns. With iProductCount 3 that means
		// TimeSect001 to TimeSect003.
		for (dsData.moveFirst(); !dsData.isLast(); dsData.moveNext()) { //合计处理
			dbTemp = 0;
			for (int j = 0; j < iProductCount; j++) {
				strFieldName = "TimeSect" + StringHelper.padLeft(Integer.valueOf(j + 1), 3, '0');
				dbTemp += dsData.getDouble(strFieldName);
			}
			dsData.setValue("Total", dbTemp);
		}
		
		DatasetHelper.saveDataset(dsData, "pr_CommonDataInput", "ID");
	}

	/**
	 * 初始化成本估算表记录
	 * @param strFileGUID 文件代码
	 * @throws Exception 
	 */
	public void initCostCatalogTotalRecord(String strFileGUID) throws Exception {
		//查询产品
		String strSQL = "select a.*,b.PeriodID from pr_ProductBasicInfo "
					  + "a inner join pr_UnitProject_BasicInfo b on (a.UnitProjectGUID = b.strGUID) "
					  + "where a.FileGUID=:FileGUID order by b.PeriodID,a.UnitProjectGUID,a.ID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", strFileGUID);
		Dataset ds = DBHelper.runSqlReturnDataset(strSQL, ps);
		
		//取得项目周期
		PrBasicInfoOneDAO pbio = new PrBasicInfoOneDAO();
		Dataset dsBasicInfo = pbio.getBasicInfoData(strFileGUID, 1);
		// Several periods add one extra period for the totals, so a count of 3 gives periods 1 to
		// 4, while a count of 0 or 1 gives a single period.
		int iPeriodCount = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "15")));
		//取得有效周期（多期时含合计期间）
		iPeriodCount = (iPeriodCount > 1)? (iPeriodCount + 1):1;
		//清空没有使用的产品相关数据
		strSQL = "delete from pr_CommonDataInput "
			   + " where DataType=17 and FileGUID=:FileGUID and ProductGUID not in "
			   + "      (select strGUID from pr_ProductBasicInfo where FileGUID=:FileGUID)";
		DBHelper.runSql(strSQL, ps);
		//清空大于项目周期内的相关数据
		strSQL = "delete from pr_CommonDataInput "
			   + " where DataType=17 and FileGUID=:FileGUID and PeriodID>:PeriodCount";
		ps.setInt("PeriodCount", iPeriodCount);
		DBHelper.runSql(strSQL, ps);
		
		//添加相关程序，初始化其他项目
		for (ds.moveFirst(); !ds.isLast(); ds.moveNext()) {
			ps.setString("ProductGUID", ds.getString("strGUID"));
			ps.setString("ProductName", ds.getString("ProductName"));
			for (int i = 1; i <= iPeriodCount; i++) {
				strSQL = "insert into pr_CommonDataInput "
				       + "       (strGUID, ProductGUID, ProductName, FileGUID, PeriodID, ProjectName, DataType) "
				       + "select newid(), :ProductGUID as ProductGUID,  :ProductName as ProductName,  "
				       + ":FileGUID as FileGUID,  :PeriodID as PeirodID, ProjectName, 17 as DataType "
				       + "from pr_CommonDataInput  "
				       + "where FileGUID='-1' and PeriodID=-1 and DataType = 17 and not exists "
				       + "      (select ID from pr_CommonDataInput "
				       + "       where FileGUID=:FileGUID and DataType=17 and PeriodID=:PeriodID and ProductGUID=:ProductGUID) order by ID";
				ps.setInt("PeriodID", i);
				DBHelper.runSql(strSQL, ps);
			}
		}
	}
}
