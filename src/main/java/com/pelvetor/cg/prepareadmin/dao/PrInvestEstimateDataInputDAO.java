/*
 * Reads and writes rows of the pr_InvestEstimate_DataInput table through DBHelper with named
 * parameters, and saves whole datasets through DatasetHelper. Rows are selected by combinations of
 * FileGUID, PeriodID, DataType and UnitProjectGUID. Several methods copy template rows stored
 * under FileGUID '-1' into a concrete file and period, and insert only the rows the target still
 * lacks. Other methods recompute Account and EstimateValue from unit-project data and ComputeBase,
 * or splice DataType 5 module rows into a unit project's range of Sort values. The class holds no
 * fields, so each call depends only on its arguments and the table.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.common.systemadmin.dao.SsPublicCodeDAO;

public class PrInvestEstimateDataInputDAO {


	/**
	 * 功能：获取 PrInvestEstimateDataInputDataset 的内容
	 */
	public SqlDataset getData(String unitProjectGuid, int dataType) throws Exception {
		// Returns every column of one unit project's rows for one DataType; there is no order
		// clause, so row order is whatever the database returns.
		String sql = "select * from pr_InvestEstimate_DataInput where UnitProjectGUID = :UnitProjectGUID and DataType=:DataType";
		ParameterSet ps = new ParameterSet();
		ps.setString("UnitProjectGUID", unitProjectGuid);
		ps.setInt("DataType", dataType);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * 功能：根据 SqlDataset 的内容进行数据库的更新
	 */
	public void saveData(SqlDataset dataset) throws Exception {
		// Writes the dataset's pending changes back to pr_InvestEstimate_DataInput, matching rows
		// by the ID column.
		DatasetHelper.saveDataset(dataset, "pr_InvestEstimate_DataInput", "ID");
	}

	/**
	 * 功能：获取 PrInvestEstimateDataInputDataset 的内容
	 */
	public SqlDataset getDataByStrGUID(String strGuid, int dataType) throws Exception {
		// Keyed by strGUID, the per-row GUID that the insert methods here fill with newid() or
		// StringHelper.getGUID().
		String sql = "select * from pr_InvestEstimate_DataInput where DataType=:DataType and strGUID = :strGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("strGUID", strGuid);
		ps.setInt("DataType", dataType);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * 功能：查询自编投资估算新增目录时期数。
	 */
	public SqlDataset getVariousCount(String fileGuid, int periodId,int dataType) throws Exception {
		// Yields one row of MinSort, MaxSort and Count for a file, period and DataType; with no
		// matching rows, SQL gives Count 0 and null MinSort and MaxSort.
		String sql = "select MIN(Sort) as MinSort,MAX(Sort) as MaxSort,COUNT(*) as Count from pr_InvestEstimate_DataInput where FileGUID=:FileGUID and DataType=:DataType and PeriodID = :PeriodID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		ps.setInt("DataType", dataType);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * 功能：获取 自编或者匹配投资估算
	 */
	public SqlDataset getData(String fileGuid, int periodId, int dataType, String unitProjectGuid,String filter) throws Exception {
		// Each optional clause added to the text must be paired with its ps.set call below, so
		// that the named parameters in the SQL and in the ParameterSet stay in step.
		String sql = "select * from pr_InvestEstimate_DataInput where FileGUID=:FileGUID and DataType=:DataType ";
		// A periodId of 0 or below drops the period condition, which returns rows of all periods
		// for the file.
		if (periodId > 0)
			sql += " and PeriodID = :PeriodID ";
		// An empty unitProjectGuid drops the unit-project condition; a null one throws
		// NullPointerException at this length() call.
		if (unitProjectGuid.length() > 0)
			sql += " and UnitProjectGUID=:UnitProjectGUID ";
		// filter is appended as it stands after the other conditions, so it must bring its own
		// connector, e.g. " and Code like '1.%'"; an empty string adds nothing.
		if (filter.length() > 0)
			sql += filter;
		// Rows are ordered by Sort, and ID breaks ties between rows with equal Sort.
		sql += " order by Sort,ID ";

		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		if (periodId > 0)
			ps.setInt("PeriodID", periodId);
		ps.setInt("DataType", dataType);
		if (unitProjectGuid.length() > 0)
			ps.setString("UnitProjectGUID", unitProjectGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * 功能：获取自编或者匹配投资估算。
	 */
	public SqlDataset getData(String fileGuid, int periodId, int dataType, String unitProjectGuid) throws Exception {
		// Delegates with an empty filter, so only the file, period, DataType and optional
		// unit-project conditions apply.
		return getData(fileGuid, periodId, dataType, unitProjectGuid, "");
	}

	/**
	 * 功能：获取编码。
	 */
	public SqlDataset getSortCodeByFileGuid(String fileGuid, int periodId) throws Exception {
		// DataType is fixed at 1 and rows named '合计' are left out; the descending order puts the
		// largest Sort and its Code in the first row.
		String sql = "select Sort,Code from pr_InvestEstimate_DataInput " 
		+ " where FileGUID = :FileGUID  and DataType = 1 and PeriodID = :PeriodID and (Name <> '合计') "
		+ " order by Sort desc";

		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * 功能：初始化工程投资估算级合计记录。
	 */
	public void initInvestEstimateRecord(String fileGuid, int periodId,int dataType) throws Exception {
		// Literal SQL text with the values inlined (fileGuid passed through StringHelper.sqlStr);
		// it is reused inside both NOT EXISTS subqueries below.
		String filter = new StringBuilder("DataType=").append(dataType).append(" and FileGUID=").append(StringHelper.sqlStr(fileGuid)).append(" and PeriodID=").append(periodId).toString();
		// Copies the DataType 1 template row named '工程费用' from FileGUID '-1' into this file and
		// period with a fresh newid() strGUID. The NOT EXISTS guard skips the copy when the target
		// already has a '工程费用' row of this dataType, so repeated calls add no duplicates.
		String sql = new StringBuilder("insert into pr_InvestEstimate_DataInput( ").append(
		"                DataType,Sort,FileGUID,PeriodID,UnitProjectGUID,Code,Name,ComputeBase, ").append(
		"                Unit,Account,Guide,EstimateValue,IncludeFee,FeeCatalog,GuideUnit,strGUID) ").append(
		"          select DataType, Sort, :FileGUID as FileGUID,  :PeriodID as PeriodID, UnitProjectGUID, Code, Name,  ").append(
		"                 ComputeBase, Unit, Account, Guide, EstimateValue,  ").append(
		"                 IncludeFee, FeeCatalog, GuideUnit, newid() ").append(
		"          from pr_InvestEstimate_DataInput ").append(
		"          where (DataType = 1) AND (FileGUID = '-1') and (Name='工程费用') and ").append(
		"                not EXISTS(select * from pr_InvestEstimate_DataInput ").append(
		"                           where ").append(filter).append(" and Name='工程费用')").toString();
		// One ParameterSet serves both inserts, because each binds only FileGUID and PeriodID.
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		DBHelper.runSql(sql, ps);

		// Same copy-if-absent step for the '合計'-named template row; if FileGUID '-1' has no such
		// DataType 1 row, nothing is inserted.
		sql = new StringBuilder("insert into pr_InvestEstimate_DataInput( ").append(
		"                DataType,Sort,FileGUID,PeriodID,UnitProjectGUID,Code,Name,ComputeBase, ").append(
		"                Unit,Account,Guide,EstimateValue,IncludeFee,FeeCatalog,GuideUnit, strGUID) ").append(
		"          select DataType, Sort, :FileGUID as FileGUID,  :PeriodID as PeriodID, UnitProjectGUID, Code, Name,  ").append(
		"                 ComputeBase, Unit, Account, Guide, EstimateValue,  ").append(
		"                 IncludeFee, FeeCatalog, GuideUnit, newid() ").append(
		"         from pr_InvestEstimate_DataInput ").append(
		"          where (DataType = 1) AND (FileGUID = \'-1\') and (Name='合计') and ").append(
		"                not EXISTS(select * from pr_InvestEstimate_DataInput ").append(
		"                           where ").append(filter).append(" and Name=\'合计\')").toString();
		DBHelper.runSql(sql, ps);
	}

	/**
	 * 功能：查询投资估算记录数。
	 */
	public int getInvestEstimateRecordCount(String fileGuid, int periodId,int dataType,String unitProjectGuid) throws Exception {
		// Counts only rows whose Code starts with '1.'. Unlike getData, all four conditions are
		// required here.
		String sql = "select count(*) from pr_InvestEstimate_DataInput where DataType=:DataType and FileGUID=:FileGUID and PeriodID=:PeriodID and UnitProjectGUID=:UnitProjectGUID  and Code like \'1.%\'";
		ParameterSet ps = new ParameterSet();
		ps.setInt("DataType", dataType);
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		ps.setString("UnitProjectGUID", unitProjectGuid);
		return DBHelper.runSqlReturnInteger(sql, ps);
	}

	/**
	 * 功能：删除投资估算记录。
	 */
	public void deleteInvestEstimate(String fileGuid, int periodId,int dataType,String unitProjectGuid) throws Exception {
		// Removes one unit project's rows within one file, period and DataType; rows of other
		// periods or DataTypes remain.
		String sql = "delete pr_InvestEstimate_DataInput where DataType=:DataType and FileGUID=:FileGUID and PeriodID=:PeriodID and UnitProjectGUID=:UnitProjectGUID ";
		ParameterSet ps = new ParameterSet();
		ps.setInt("DataType", dataType);
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		ps.setString("UnitProjectGUID", unitProjectGuid);
		DBHelper.runSql(sql, ps);
	}

	/**
	 * 功能：更新投资测算数据中与单体数据相关的字段。
	 */
	public void updateRelationData(String strUnitProjectGuid) throws Exception {
		// Pushes the unit project's name and ProductArea into its rows in three stages whose order
		// matters. Account must be written before EstimateValue is recomputed from it, and the
		// ComputeBase 4 step reads EstimateValue only after the earlier updates have run.
		PrUnitProjectDAO unitProjectDao = new PrUnitProjectDAO();
		Dataset ds = unitProjectDao.getUnitProjectInfoByGUID(strUnitProjectGuid);
		// Any result other than exactly one unit-project row, including none, leaves the table
		// untouched.
		if (ds.recordSet().size() != 1)
			return;
		ds.getInt("PeriodID");
		String strName = ds.getString("UnitProject");
		double productArea = ds.getDouble("ProductArea");

		//更新单体名称
		String sql = "update pr_InvestEstimate_DataInput set Name=:Name";
		sql += " where UnitProjectGUID=:UnitProjectGUID";
		// Applies to the unit project's rows of every DataType. Codes such as '1.3' or '2' are
		// renamed; codes matching '1.%.%', such as '1.3.2', keep their names.
		sql += " and (not (Code like \'1.%.%\'))";
		ParameterSet ps = new ParameterSet();
		ps.setString("Name", strName);
		ps.setString("UnitProjectGUID", strUnitProjectGuid);
		DBHelper.runSql(sql, ps);

		//更新面积型总价
		sql = "update pr_InvestEstimate_DataInput set Account=:Account";
		// Only DataType 1 rows with ComputeBase 2 take ProductArea as their Account.
		sql += " where UnitProjectGUID=:UnitProjectGUID and DataType=1 and ComputeBase=2";
		ps = new ParameterSet();
		ps.setDouble("Account", productArea);
		ps.setString("UnitProjectGUID", strUnitProjectGuid);
		DBHelper.runSql(sql, ps);
		// EstimateValue = Account*Guide/10000 rounded to two places; e.g. Account 5000 and Guide
		// 3000 give 5000*3000/10000 = 1500.00.
		sql = "update pr_InvestEstimate_DataInput set EstimateValue=round(Account*Guide/10000,2)";
		sql += " where UnitProjectGUID=:UnitProjectGUID and DataType=1 and ComputeBase=2";
		ps = new ParameterSet();
		ps.setString("UnitProjectGUID", strUnitProjectGuid);
		DBHelper.runSql(sql, ps);

		//更新固安费总价
		sql = "select EstimateValue from pr_InvestEstimate_DataInput";
		// Matches codes that begin with '1.' and end with '.1', such as '1.2.1'.
		sql += " where UnitProjectGUID=:UnitProjectGUID and DataType=1 and Code like \'1.%.1\'";
		double estimateValue = 0;
		ps = new ParameterSet();
		ps.setString("UnitProjectGUID", strUnitProjectGuid);
		ds = DBHelper.runSqlReturnDataset(sql, ps);
		// With no match the base stays 0. With several matches, only the first row's value is
		// used; it is scaled by 10000, so 1500.00 becomes 15,000,000.
		if (ds.recordSet().size() > 0)
			estimateValue = ds.getDouble(0) * 10000;
		// ComputeBase 4 rows take the scaled value as Account and value*Guide/1000000 rounded as
		// EstimateValue; a base of 15,000,000 and Guide 2 give 30.00.
		sql = "update pr_InvestEstimate_DataInput set Account=:Account,EstimateValue=round(:EstimateValue*Guide/1000000,2)";
		sql += " where UnitProjectGUID=:UnitProjectGUID and DataType=1 and ComputeBase=4";
		ps = new ParameterSet();
		ps.setDouble("Account", estimateValue);
		ps.setDouble("EstimateValue", estimateValue);
		ps.setString("UnitProjectGUID", strUnitProjectGuid);
		DBHelper.runSql(sql, ps);
	}

	/**
	 * 功能：获取投资估算
	 */
	public SqlDataset getInvestEstimateDataset(String fileGuid, int periodId,int dataType, String filter) throws Exception {
		// Placeholders {0} to {3} are filled by StringHelper.simpleFormat rather than bound; only
		// fileGuid is quoted through StringHelper.sqlStr, and the ints are inlined.
		String strSQL = "select ID,Code,Name,EstimateValue from pr_InvestEstimate_DataInput where (FileGUID = {0}) AND (PeriodID = {1}) AND (DataType = {2}) {3} order by Sort ";
		strSQL = StringHelper.simpleFormat(strSQL, StringHelper.sqlStr(fileGuid), periodId, dataType,
				filter.length() > 0 ? new StringBuilder("AND ").append(filter).toString() : "");
		return DBHelper.runSqlReturnDataset(strSQL);
	}

	/**
	 * 功能：取得控制版本估算合计。
	 */
	public double getTotalEstimate(String unitProjectGuid) throws Exception {
		// Sums DataType 1 EstimateValue of the unit project across every file and period.
		String sql = "select sum(EstimateValue) from pr_InvestEstimate_DataInput where UnitProjectGUID=:UnitProjectGUID and DataType=1";
		ParameterSet ps = new ParameterSet();
		ps.setString("UnitProjectGUID", unitProjectGuid);
		// The sum comes back as text and is converted by VariantHelper.parseDouble; SQL SUM over
		// no rows yields null.
		return VariantHelper.parseDouble(DBHelper.runSqlReturnString(sql, ps));
	}

	/**
	 * 功能：取得 自编投资估算无建筑规模固安费、BIM投资估算开发总成本。
	 */
	public Dataset getEstimateValue(String fileGuid, int periodId,int type) throws Exception {
		String sql = "";
		// type 1 sums EstimateValue over IncludeFee2=1 rows with codes like '1.%.%'. Any other
		// type sums Account over IncludeFee=1 rows whose codes end in '.1'. Both results are
		// aliased EstimateValue, so the column name is the same either way.
		if (type == 1){
			sql = "select sum(EstimateValue) as EstimateValue from pr_InvestEstimate_DataInput where DataType=1 and FileGUID= :FileGUID and PeriodID=:PeriodID and IncludeFee2=1 and Code like \'1.%.%\'";
		} else {
			sql = "select sum(Account) as EstimateValue from pr_InvestEstimate_DataInput where DataType=1 and FileGUID= :FileGUID and PeriodID=:PeriodID and IncludeFee=1 and Code like \'1.%.1\'";
		}
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * 功能：开发费用更新计价基数为 1、2 的记录的数量和估算值。
	 */
	public void updateComputeBase(String fileGuid, int periodId,double buildFee,double areaFee) throws Exception {
		String sql = "UPDATE pr_InvestEstimate_DataInput SET " ;
		// Account is buildFee for ComputeBase 1 and areaFee for 2; the WHERE clause limits the
		// update to these two bases.
		sql += "       Account=(CASE WHEN ComputeBase=1 THEN :BuildFee WHEN ComputeBase=2 THEN :AreaFee END), " ;
		sql += "       EstimateValue=(CASE WHEN ComputeBase=1 THEN ROUND(:BuildFeeDivide*Guide,2) WHEN ComputeBase=2  THEN ROUND(:AreaFeeDivide*Guide,2) END) ";
		// Only DataType 2 rows of the given file and period are touched.
		sql += "where FileGUID=:FileGUID AND PeriodID=:PeriodID AND DataType=2 AND ComputeBase in (1,2)" ;
		ParameterSet ps = new ParameterSet();
		ps.setDouble("BuildFee", buildFee);
		ps.setDouble("AreaFee", areaFee);
		// The divisions happen in Java before binding. buildFee 500000 with Guide 2 gives 5000*2 =
		// 10000.00; areaFee 500000 with Guide 2 gives 50*2 = 100.00.
		ps.setDouble("BuildFeeDivide", buildFee /100);
		ps.setDouble("AreaFeeDivide", areaFee / 10000);
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		DBHelper.runSql(sql, ps);
	}

	/**
	 * 功能：取得指定控制单体所引用投资估算的来源。
	 */
	public SqlDataset getDeleteInvestEstimate(String unitProjectGuid) throws Exception {
		// Lists each distinct FileGUID and PeriodID pair that holds DataType 1 rows of the unit
		// project.
		String sql = "SELECT DISTINCT FileGUID, PeriodID "; 
		sql += " FROM pr_InvestEstimate_DataInput ";  
		sql += " WHERE (DataType = 1) AND (UnitProjectGUID IN (:UnitProjectGUID))";
		ParameterSet ps = new ParameterSet();
		ps.setString("UnitProjectGUID", unitProjectGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	/**
	 * 功能：删除自编投资估算记录。
	 */
	public void deleteInvestEstimateByUnitProject(String unitProjectGuid) throws Exception {
		// Deletes the unit project's rows of every DataType, file and period.
		String sql = "delete pr_InvestEstimate_DataInput where UnitProjectGUID in (:UnitProjectGUID)";
		ParameterSet ps = new ParameterSet();
		ps.setString("UnitProjectGUID", unitProjectGuid);
		DBHelper.runSql(sql, ps);
	}

	/**
	 * 功能：获取投资估算记录键值、Sort、Code。
	 */
	public SqlDataset getInvestEstimateSortAndCode(String fileGuid,String unitProjectGuid, int dataType, int periodId) throws Exception {
		String strSQL = "";
		String filter = "";
		ParameterSet ps = new ParameterSet();
		// An empty unitProjectGuid searches the whole file, period and DataType; otherwise the
		// unit-project condition is added. Both branches exclude '合计' rows and order by Sort.
		if (unitProjectGuid.length() == 0){
			filter = " WHERE Name<>'合计' AND (FileGUID = :FileGUID ) AND (PeriodID = :PeriodID) AND (DataType = :DataType) ";
			strSQL = new StringBuilder("SELECT ID,Sort,Code ").append(" FROM pr_InvestEstimate_DataInput ").append(filter).append(" ORDER BY Sort").toString();
		} else {
			filter = " WHERE Name<>'合计' AND (UnitProjectGUID = :UnitProjectGUID ) AND (FileGUID = :FileGUID) AND (PeriodID = :PeriodID ) AND (DataType = :DataType) ";
			strSQL = new StringBuilder("SELECT ID,Sort,Code ").append(" FROM pr_InvestEstimate_DataInput ").append(filter).append(" ORDER BY Sort").toString();
			// UnitProjectGUID is bound only in the branch whose text uses it.
			ps.setString("UnitProjectGUID", unitProjectGuid);
		}
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		ps.setInt("DataType", dataType);
		return DBHelper.runSqlReturnDataset(strSQL,ps);
	}

	/**
	 * 功能：更新控制单体直接导入模块化子项的模块数据。
	 */
	public void updateImportModuleData(String fileGuid,String unitProjectGuid, int dataType, int periodId,
			int moduleCount ,int count,int maxSort,int minSort,String minCode,double productArea,double estimateCost, String moduleGuid ) throws Exception {
		// First of three ordered statements. It shifts Sort up by moduleCount-count+1 for rows
		// above maxSort and below 8000, opening room; e.g. moduleCount 5 and count 3 add 3. Rows
		// at 8000 or more stay put.
		String strSQL = "UPDATE pr_InvestEstimate_DataInput SET Sort = Sort+(:ModuleCount-:Count+1) ";
		strSQL += " where FileGUID=:FileGUID and DataType=:DataType and PeriodID = :PeriodID ";
		strSQL += "AND Sort > :MaxSort AND Sort < 8000";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		ps.setInt("DataType", dataType);
		ps.setInt("ModuleCount", moduleCount);
		ps.setInt("Count", count);
		ps.setInt("MaxSort", maxSort);
		DBHelper.runSql(strSQL, ps);

		// Second step deletes this unit project's rows above minSort; the row at minSort itself
		// stays.
		strSQL = "DELETE pr_InvestEstimate_DataInput ";
		strSQL += "WHERE FileGUID=:FileGUID AND PeriodID=:PeriodID " ;
		strSQL += " AND DataType=:DataType ";
		strSQL += "AND UnitProjectGUID=:UnitProjectGUID AND Sort>:MinSort";
		ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		ps.setInt("DataType", dataType);
		ps.setString("UnitProjectGUID", unitProjectGuid);
		ps.setInt("MinSort", minSort);
		DBHelper.runSql(strSQL, ps);

		// Third step copies the module's DataType 5 rows in as DataType 1, each with a new
		// newid(). Sort becomes minSort plus the template Sort, and Code becomes minCode + '.' +
		// Code; e.g. '1.2' and '3' give '1.2.3'.
		strSQL = "INSERT INTO pr_InvestEstimate_DataInput";
		strSQL += "(strGUID,DataType,Sort,FileGUID,PeriodID,UnitProjectGUID,Code,Name ,ComputeBase,Unit,Account,IncludeFee,GuideUnit)";
		strSQL += " SELECT newid(), 1 AS DataType,(:MinSort+Sort) AS Sort,:FileGUID AS FileGUID, :PeriodID AS PeriodID,";
		strSQL += ":UnitProjectGUID AS UnitProjectGUID,";
		strSQL += " (:MinCode + \'.\' + Code) AS Code,Name,ComputeBase,Unit,";
		// Account is productArea for ComputeBase 2 and estimateCost for 4; it is null for 5 or any
		// other base.
		strSQL += "(CASE ComputeBase WHEN 2 THEN  :ProductArea WHEN 4 THEN :EstimateCost WHEN 5 THEN NULL END) AS Account,";
		strSQL += " IncludeFee,GuideUnit FROM pr_InvestEstimate_DataInput WHERE DataType=5 ";
		strSQL += " AND UnitProjectGUID=:UnitProjectGUID";
		ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		// The single :UnitProjectGUID parameter is bound to moduleGuid, so it both selects the
		// template rows and is written as the new rows' UnitProjectGUID.
		ps.setString("UnitProjectGUID", moduleGuid);
		ps.setInt("MinSort", minSort);
		ps.setString("MinCode", minCode);
		ps.setDouble("ProductArea", productArea);
		ps.setDouble("EstimateCost", estimateCost);
		DBHelper.runSql(strSQL, ps);
	}

	/**
	 * 功能：初始化其他费用。
	 */
	public void initOtherFeeData(String fileGuid, int periodId )throws Exception {
		// Inserts DataType 2 rows from ss_Module_OtherFee whose FeeCatalog equals the code value
		// looked up for FeeCatalog/'综合'. Sort takes the module Code, and the module's strGUID is
		// stored as UnitProjectGUID. A row is taken only where Code/10000 matches a template
		// Sort/10000 under FileGUID '-1'. Both that template Sort and the module Code must still
		// be absent from the target, so reruns skip existing rows.
		SsPublicCodeDAO publicDao = new SsPublicCodeDAO();
		String sql = new StringBuilder("insert into pr_InvestEstimate_DataInput(DataType,Sort,FileGUID,PeriodID,").append(
		"Name,UnitProjectGUID,FeeCatalog,Code)").append(
		" select distinct 2 as DataType,a.Code as Sort,:FileGUID as FileGUID,:PeriodID as PeriodID,").append(
		"a.Name,\t\t\ta.strGUID as UnitProjectGUID,a.FeeCatalog,Convert(varchar(10),a.Code/10000) + '.1' as Code ").append(
		"from ss_Module_OtherFee a,pr_InvestEstimate_DataInput b where (a.Code/10000) = (b.Sort/10000) and b.Sort ").append(
		"not in( \t\tselect Sort from pr_InvestEstimate_DataInput ").append(
		"\twhere FileGUID=:FileGUID and PeriodID=:PeriodID and DataType=2) and b.Sort in ( ").append(
		"\t\t\tselect Sort from pr_InvestEstimate_DataInput ").append(
		"\t\t\twhere DataType=2 and FileGUID='-1' and PeriodID=-1) and a.Code not in( ").append(
		"\t\t\t\t\tselect Sort from pr_InvestEstimate_DataInput ").append(
		"\t\t\t\t\twhere FileGUID=:FileGUID and PeriodID=:PeriodID and DataType=2) ").append(
		" and a.FeeCatalog=").append(publicDao.getCodeValueByPublicCodeName("FeeCatalog", "综合")).toString();
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		DBHelper.runSql(sql, ps);

		// Reloads all DataType 2 rows of the file and period, reusing ps because it binds the same
		// two names. The insert above omits strGUID from its column list, so its rows need one
		// here.
		sql = " select * from pr_InvestEstimate_DataInput " 
		+ " where FileGUID=:FileGUID and PeriodID = :PeriodID and DataType = 2 ";
		DBDataset dsDes = DBHelper.runSqlReturnDataset(sql, ps);

		// 为缺少 strGUID 的记录补上新的 GUID
		dsDes.moveFirst();
		while (!dsDes.isLast()) {
			if (StringHelper.toValidString(dsDes.getValue("strGUID")).length() == 0)
				dsDes.setValue("strGUID",StringHelper.getGUID());
			dsDes.moveNext();
		}
		// All strGUID changes are written back in one save, keyed by ID.
		DatasetHelper.saveDataset(dsDes,"pr_InvestEstimate_DataInput", "ID");
	}

	/**
	 * 功能：初始化其他费用大目录。
	 */
	public void initOtherFeeBigCatalogData(String fileGuid, int periodId)
			throws Exception {
		// Copies DataType 2 template rows (FileGUID '-1', PeriodID -1) whose Sort the target file
		// and period lack, each with a new strGUID; existing Sorts are skipped, so a rerun adds
		// nothing.
		String sql = "insert into pr_InvestEstimate_DataInput(strGUID,DataType,Sort,FileGUID,PeriodID,Code,Name) "
				+ "select newid(),DataType,Sort,:FileGUID as FileGUID, :PeriodID as PeriodID,Code,Name from pr_InvestEstimate_DataInput  "
				+ "where DataType=2 and FileGUID=\'-1\' and PeriodID=-1 and Sort not in ( "
				+ "select Sort from pr_InvestEstimate_DataInput "
				+ "where FileGUID=:FileGUID and PeriodID=:PeriodID and DataType=2) " + "order by DataType,Sort";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("PeriodID", periodId);
		DBHelper.runSql(sql, ps);
	}

	/**
	 * 功能：删除控制单体直接导入模块化子项的模块数据。
	 */
	public void deleteModuleData(String moduleGuid) throws Exception {
		// Removes a module's DataType 5 rows, matched by the module GUID in UnitProjectGUID and
		// limited to rows whose FileGUID is null; updateImportModuleData copies from rows of this
		// kind.
		String strSQL = "delete pr_InvestEstimate_DataInput where DataType=5 and UnitProjectGUID=:ModuleCatalogGUID and FileGUID is null";
		ParameterSet ps = new ParameterSet();
		ps.setString("ModuleCatalogGUID", moduleGuid);
		DBHelper.runSql(strSQL, ps);
	}
}
