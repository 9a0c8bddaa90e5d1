/*
 * Builds and reads the investment estimate summary table pr_InvestEstimate_GatherTotal for one
 * file GUID, using the framework's DBHelper and DatasetHelper. initGatherTotalRecord rebuilds a
 * file's rows in three passes. First it copies template rows from file -1. Then it adds one row
 * per engineering fee input, with the value placed in a Period01 to Period10 column. Last it
 * merges the other-fee inputs in memory by their Sort prefix and saves them in one dataset save.
 * getGatherTotal and getUnitProjectTotalMoneyByEvery read the result back; the latter lines totals
 * up against the unit project list from UnitProjectService.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;

import java.util.ArrayList;

public class PrInvestEstimateGatherTotalDAO {
	/**
	 * @Title: getGatherTotal
	 * @Description: 获取汇总表
	 * @param @param fileGuid
	 * @param @param filter
	 * @param @return
	 * @param @throws Exception
	 * @return SqlDataset 返回值
	 */
	public SqlDataset getGatherTotal(String fileGuid, String filter)
			throws Exception {
		// The filter text is appended raw after the FileGUID condition, so a non-empty filter must
		// start with its own connective such as and; an empty string adds nothing.
		String sql = "select Code,ID from pr_InvestEstimate_GatherTotal where FileGUID= :FileGUID ";
		if (filter.length() > 0) {
			sql += filter;
		}
		sql += " order by DataType,PeriodID,Sort,ID";
		ParameterSet ps = new ParameterSet();
		ps.setValue("FileGUID", fileGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	public void saveGatherTotal(DBDataset dsDes) throws Exception {
		// Writes the dataset's inserted and changed records back to the summary table, matching
		// existing rows by ID.
		DatasetHelper.saveDataset(dsDes, "pr_InvestEstimate_GatherTotal", "ID");
	}

	// 初始化投资估算汇总表
	public void initGatherTotalRecord(String fileGuid) throws Exception {
		// Every existing summary row of the file is removed first, so the inserts below rebuild it
		// rather than add to it.
		String sql = "delete from pr_InvestEstimate_GatherTotal where FileGUID=:FileGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		DBHelper.runSql(sql, ps);

		// 1、初始化工程费用
		sql = "insert into pr_InvestEstimate_GatherTotal(Code,ProjectName,RelationGUID,FileGUID,Sort,DataType,PeriodID) select Code,Name as ProjectName,strGUID as RelationGUID,:FileGUID  as FileGUID,Sort,DataType,1 as PeriodID from pr_InvestEstimate_DataInput where FileGUID='-1' and PeriodID=-1 and ((DataType=1 and Sort=1000) or DataType=3 or (DataType=2 and Sort<>140000)) and Sort not in (select Sort from pr_InvestEstimate_GatherTotal where FileGUID=:FileGUID )";
		// Copies template rows kept under FileGUID '-1' and PeriodID -1 and stamps them with this
		// file and PeriodID 1. These are the DataType 1 row with Sort 1000, all DataType 3 rows,
		// and DataType 2 rows except Sort 140000.
		DBHelper.runSql(sql, ps);

		StringBuilder sb = new StringBuilder();

		sb.append("select Sort, FileGUID, UnitProjectGUID, Code, Name, ");
		// Each CASE fills only the column matching the row's PeriodID and leaves the other nine
		// null; PeriodID 4 puts EstimateValue in Period04, and a PeriodID outside 1 to 10 leaves
		// all ten null.
		sb.append("CASE PeriodID WHEN 1 THEN EstimateValue END AS Period01, ");
		sb.append("CASE PeriodID WHEN 2 THEN EstimateValue END AS Period02, ");
		sb.append("CASE PeriodID WHEN 3 THEN EstimateValue END AS Period03, ");
		sb.append("CASE PeriodID WHEN 4 THEN EstimateValue END AS Period04, ");
		sb.append("CASE PeriodID WHEN 5 THEN EstimateValue END AS Period05, ");
		sb.append("CASE PeriodID WHEN 6 THEN EstimateValue END AS Period06, ");
		sb.append("CASE PeriodID WHEN 7 THEN EstimateValue END AS Period07, ");
		sb.append("CASE PeriodID WHEN 8 THEN EstimateValue END AS Period08, ");
		sb.append("CASE PeriodID WHEN 9 THEN EstimateValue END AS Period09, ");
		sb.append("CASE PeriodID WHEN 10 THEN EstimateValue END AS Period10, ");
		sb.append("FeeCatalog, strGUID AS RelationGUID,DataType,PeriodID FROM pr_InvestEstimate_DataInput ");
		// Rows are not grouped, so every DataType 1 input except Sorts 1000 and 8000 becomes its
		// own summary row.
		sb.append("WHERE (DataType = 1) AND (Sort <> 1000) AND (Sort <> 8000) AND FileGUID=:FileGUID ");
		sb.append("ORDER BY PeriodID, Sort, DataType");

		sql = "insert into pr_InvestEstimate_GatherTotal("
				+ "Sort,FileGUID,UnitProjectGUID,Code,ProjectName,"
				+ "Period01,Period02,Period03,Period04,Period05,Period06,Period07,Period08,Period09,Period10,"
				+ "FeeCatalog,RelationGUID,DataType,PeriodID) " + sb.toString();

		DBHelper.runSql(sql, ps);

		// 2、初始化其他费用
		new PrInvestEstimateDataInputDAO();
		sb = new StringBuilder();
		sb.append("SELECT ID,strGUID,Sort,PeriodID,UnitProjectGUID,Code,Name,EstimateValue,FeeCatalog,");
		sb.append("DataType,PeriodID FROM pr_InvestEstimate_DataInput WHERE (DataType = 2) AND (FileGUID = :FileGUID) ");
		// Sorts ending in 0000 are left out; for the rest the last four digits are dropped below
		// to form the grouping prefix.
		sb.append("AND (RIGHT(Sort, 4) <> '0000') ORDER BY PeriodID, Sort, ID");
		sql = sb.toString();

		String key;
		String sort;
		Dataset ds = DBHelper.runSqlReturnDataset(sql, ps);

		sql = "select * from pr_InvestEstimate_GatherTotal where FileGUID= :FileGUID and Sort>=20000 and Right(Sort,4)<>'0000' order by Sort,ID";
		// Loaded as a DBDataset so new and merged records can be saved in one call at the end; its
		// existing size seeds the position counter rows.
		DBDataset dsDes = DBHelper.runSqlReturnDataset(sql, ps);

		// keys collects entries of the form |prefix-//-position| for each group created in this
		// pass, so a later row with the same prefix can find its record.
		String keys = "|";
		Record record = null;
		String strResult;

		int i, index, rowIndex, rows;
		rows = dsDes.recordSet().size();

		Record desRecord;
		ArrayList arrList = new ArrayList();

		int rowsCount;
		String unitProjectGuid = "";
		rowsCount = ds.recordSet().size();
		for (i = 0; i < rowsCount; i++) {
			unitProjectGuid = ds.getString("UnitProjectGUID");
			sort = ds.getString("Sort");

			// The key pairs the Sort prefix with rows before the increment, the position the new
			// record is read back from later; with Sort 120003 and rows 5 it is 12-//-5.
			key = StringHelper.substring(sort, 0, sort.length() - 4) + "-//-"
					+ rows;
			// 判断是否是未统计过的项目费用
			if ((keys.indexOf("|"
					+ StringHelper.substring(sort, 0, sort.length() - 4)
					+ "-//-") < 0)
					&& !arrList.contains(StringHelper.substring(sort, 0, sort
							.length() - 4))) {
				// 是：不包含，则新增记录
				keys = keys + key + "|";
				rows = rows + 1;
				record = dsDes.insertRecord();
				record.setValue("ProjectName", ds.getString("Name"));
				record.setValue("FileGUID", fileGuid);
				record.setValue("Code", ds.getString("Code"));
				record.setValue("Sort", ds.getString("Sort"));
				if (StringHelper.toValidString(ds.getString("UnitProjectGUID"))
						.length() > 0) {
					record.setValue("UnitProjectGUID",
							ds.getString("UnitProjectGUID"));
				}
				record.setValue("RelationGUID", ds.getString("strGUID"));
				record.setValue("FeeCatalog", ds.getString("FeeCatalog"));
				record.setValue("DataType", ds.getString("DataType"));
				// PeriodID is always 1 here; the input's own period is kept only in the Period
				// column name, so PeriodID 3 writes Period03.
				record.setValue("PeriodID", 1);
				record.setValue("Period"
						+ StringHelper.padLeft(ds.getString("PeriodID"), 2,
								'0'), ds.getString("EstimateValue"));

			} else {
				// 否：已包含，则在原有记录的对应期数上累加估算值
				index = keys.indexOf("|"
						+ StringHelper.substring(sort, 0, sort.length() - 4)
						+ "-//-");
				String str1 = keys.substring(index + 1,
						keys.indexOf("|", index + 1));
				// Splitting 12-//-5 on hyphens gives 12, // and 5, so the third part is the stored
				// position.
				String[] arrStr = str1.split("\\-");
				String strReplace = arrStr[2];
				strResult = strReplace.replace("|", "");

				rowIndex = VariantHelper.parseInt(strResult);
				desRecord = DatasetHelper.getRecord(dsDes, rowIndex);
				String periodField = StringHelper.padLeft(ds
						.getString("PeriodID"), 2, '0');
				// Adds this input's EstimateValue to the group's column for its period, so several
				// inputs with one prefix and period sum into one cell.
				desRecord.setValue("Period" + periodField, desRecord
						.getDouble("Period" + periodField)
						+ ds.getDouble("EstimateValue"));

				// 所属单项工程
				if (StringHelper.toValidString(ds.getString("UnitProjectGUID"))
						.length() > 0) {
					// A row with a unit project overwrites the group's name and Sort, so the last
					// such row in Sort order wins.
					desRecord.setValue("ProjectName", ds.getString("Name"));
					desRecord.setValue("Sort", ds.getString("Sort"));
				}
			}

			if (!arrList.contains(StringHelper.substring(sort, 0, sort.length()
					- 4))) {
				arrList.add(StringHelper
						.substring(sort, 0, sort.length() - 4));
			}

			// The cursor is advanced by hand; the getString calls above read the current record.
			ds.moveNext();
		}

		DatasetHelper.saveDataset(dsDes, "pr_InvestEstimate_GatherTotal", "ID");
	}

	// 获取指定阶段的投资估算汇总表中隶属单项工程的合计金额
	public SqlDataset getUnitProjectTotalMoneyByEvery(String fileGuid,
			int periodId) throws Exception {
		// 获取指定阶段的项目单项工程信息表的记录
		UnitProjectService unitProject = new UnitProjectService();
		SqlDataset dsUnit = unitProject.getUnitProjectInfo(fileGuid, periodId);

		// Code like 1.% but not 1.%.% keeps only second-level codes such as 1.2, the
		// per-unit-project totals; a periodId of 0 or less drops the period condition.
		String sql = "select ID, UnitProjectGUID as strGUID,PeriodID,ProjectName as UnitProject,Total as Account from pr_InvestEstimate_GatherTotal where FileGUID=:FileGUID  and Code like '1.%' and not Code like '1.%.%'";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		if (periodId > 0) {
			sql += " and PeriodID=:PeriodID";
			ps.setInt("PeriodID", periodId);
		}
		SqlDataset dsAccount = DBHelper.runSqlReturnDataset(sql, ps);
		// 数量一样时，直接返回汇总表中的数据
		if (dsAccount.recordSet().size() == dsUnit.recordSet().size()) {
			return dsAccount;
		} else {
			SqlDataset ds = new SqlDataset();
			ds.addField("ID").setDataType("Int");
			ds.addField("strGUID").setDataType("String");
			ds.addField("PeriodID").setDataType("Int");
			ds.addField("UnitProject").setDataType("String");
			ds.addField("Account").setDataType("double");
			// 按单项工程记录重新生成数据集

			Record record = null;
			int i = 0;
			// Otherwise the result follows the unit project list, one record per unit project,
			// with Account taken from the summary row that shares its strGUID.
			dsUnit.moveFirst();
			while (!dsUnit.isLast()) {
				record = ds.insertRecord();
				record.setValue("ID", dsUnit.getValue("ID"));
				record.setValue("strGUID", dsUnit.getValue("strGUID"));
				record.setValue("PeriodID", dsUnit.getValue("PeriodID"));
				record.setValue("UnitProject", dsUnit.getValue("UnitProject"));
				// The unit project's total in the gathered table, 0 while it has none there.
				Record total = dsAccount.find("strGUID", dsUnit.getValue("strGUID"));
				record.setValue("Account", total == null ? 0 : total.getValue("Account"));

				i++;
				dsUnit.moveNext();
			}
			return ds;
		}

	}

}
