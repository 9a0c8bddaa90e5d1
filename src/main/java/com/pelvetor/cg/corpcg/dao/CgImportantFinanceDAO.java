/*
 * Maintains a file's custom subject rows in cg_ImportantFinance against the template rows under
 * FileGUID '0' and computes their values for three periods. initImportantFinanceRecord inserts
 * missing template rows linked by RelationGUID, fills empty GUIDs across the whole table and
 * deletes rows whose template is gone. importImportantFinance runs that sync and refreshes each
 * row's formula from its template. Then, for each period, it loads the three financial statements
 * and lets DatasetFormulaComputer evaluate the Formula column into that period's Time column
 * before saving.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.financedata.dao.CaClientFinanceDAO;
import com.pelvetor.cg.financedata.dao.CaClientYearMonthDAO;

/**
 * 定制化科目数据
 * 
 */
public class CgImportantFinanceDAO {
	String sql = "";

	public void initImportantFinanceRecord(String fileGUID) throws Exception {
		// 定制化
		sql = "insert into cg_ImportantFinance(RelationGUID,FileGUID,ProjectName,Formula) "
				+ "select strGUID,{0} as FileGUID,ProjectName,Formula from cg_ImportantFinance "
				+ "where FileGUID='0' and strGUID not in "
				+ "(select RelationGUID from cg_ImportantFinance where FileGUID={0}) order by ID";
		// Both {0} placeholders receive the same quoted GUID, so a rerun inserts only template
		// rows not yet linked from this file.
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGUID));
		DBHelper.runSql(sql);
		// 更新guid为空的记录
		sql = "select ID,strGUID from cg_ImportantFinance where strGUID='' or strGUID is null";
		SqlDataset ds = DBHelper.runSqlReturnDataset(sql);
		if (ds.recordSet().size() > 0) {
			DatasetHelper.setGuidFieldValue(ds, "strGUID");
			DatasetHelper.saveDataset(ds, "cg_ImportantFinance", "ID");
		}
		// 删除多余的记录
		sql = "delete from " + "cg_ImportantFinance" + " where "
				+ "FileGUID" + "=" + StringHelper.sqlStr(fileGUID)
				+ " and RelationGUID not in "
				+ "(select strGUID from cg_ImportantFinance where FileGUID='0')";
		// Runs after the insert, so it removes only the file's rows whose template row no longer
		// exists.
		DBHelper.runSql(sql);
	}

	public SqlDataset getImportantFinance(String fileGUID) throws Exception {
		sql = "select * from " + "cg_ImportantFinance" + " where "
				+ "FileGUID" + "=" + StringHelper.sqlStr(fileGUID)
				+ " order by ID";
		return DBHelper.runSqlReturnDataset(sql);
	}

	public void importImportantFinance(String fileGUID) throws Exception {
		// 取客户
		Dataset dsClientInfo = (new FileAdminDAO()).getFileInfo(fileGUID);
		String clientGuid = dsClientInfo.getString("ClientInfoGUID");
		// 初始化面板
		initImportantFinanceRecord(fileGUID);
		// Read after the sync, so every file row's RelationGUID can be looked up among the
		// template rows.
		Dataset dsTemplate = getImportantFinance("0");
		SqlDataset dsDes = getImportantFinance(fileGUID);
		// 取档案信息
		FileAdminDAO fileAdminDAO = new FileAdminDAO();
		Dataset dsFile = fileAdminDAO.getFileDetailInfo(fileGUID, false);
		Record recordFile = dsFile.find("Name", "“本期”所指年月份");
		String currentYearMonth = recordFile.getString("Data");
		String year = StringHelper.substring(currentYearMonth, 0, 4);
		String month = StringHelper.substring(currentYearMonth, 4, 2);
		// For "201506" this gives "201412" and "201312"; index 0 is the current period, and
		// indexes 1 and 2 are the two prior Decembers.
		String lastYear = VariantHelper.parseInt(year) - 1 + "12";
		String preYear = VariantHelper.parseInt(year) - 2 + "12";
		String[] monthId = new String[3];
		CaClientYearMonthDAO caClientYearMonthDAO = new CaClientYearMonthDAO();
		monthId[0] = caClientYearMonthDAO.getYearMonthGuid(clientGuid,
				currentYearMonth);
		monthId[1] = caClientYearMonthDAO
				.getYearMonthGuid(clientGuid, lastYear);
		monthId[2] = caClientYearMonthDAO.getYearMonthGuid(clientGuid, preYear);
		// 填充数据
		CaClientFinanceDAO caClientFinanceDAO = new CaClientFinanceDAO();
		String tableCaption = "";
		String data = "0";
		for (int i = 0; i < monthId.length; i++) {
			// Formulas are refreshed from the template only on the first pass because they do not
			// depend on the period; rows with no matching template keep their own formula.
			if (i == 0) {
				dsDes.moveFirst();
				while (!dsDes.isLast()) {
					String strGUID = dsDes.getString("strGUID");
					if (StringHelper.isEmpty(strGUID)) {
						dsDes.setString("strGUID", StringHelper.getGUID());
					}
					String relationGUID = StringHelper.toValidString(dsDes
							.getString("RelationGUID"));
					Record rdTemplate = dsTemplate.find(
							"strGUID", relationGUID);
					if (rdTemplate != null) {
						dsDes.setString("Formula", rdTemplate
								.getString("Formula"));
					}
					dsDes.moveNext();
				}
			}
			// 取财务信息
			Dataset dsZCFZ = caClientFinanceDAO.getFinanceData(
					clientGuid, monthId[i], 1);
			Dataset dsSYB = caClientFinanceDAO.getFinanceData(
					clientGuid, monthId[i], 2);
			Dataset dsXJLLB = caClientFinanceDAO.getFinanceData(
					clientGuid, monthId[i], 3);
			//计算
			String targetDataColumn = "Time" + VariantHelper.parseString(i + 1);
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			datasetFormulaComputer.addSourceDataset("资产负债表", "ProjectName", dsZCFZ);
			datasetFormulaComputer.addSourceDataset("损益表", "ProjectName", dsSYB);
			datasetFormulaComputer.addSourceDataset("现金流量表", "ProjectName", dsXJLLB);
			datasetFormulaComputer.addTargetDataset("dsDes", "ProjectName", dsDes);
			datasetFormulaComputer.setDataRelation("dsDes", targetDataColumn, "资产负债表", "Data");
			datasetFormulaComputer.setDataRelation("dsDes", targetDataColumn, "损益表", "Data");
			datasetFormulaComputer.setDataRelation("dsDes", targetDataColumn, "现金流量表", "Data");
			datasetFormulaComputer.compute("dsDes", targetDataColumn, "Formula", 2);
		}
		// All periods are computed into the same dataset, which is saved once, keyed by ID.
		DatasetHelper.saveDataset(dsDes, "cg_ImportantFinance", "ID");
	}
}
