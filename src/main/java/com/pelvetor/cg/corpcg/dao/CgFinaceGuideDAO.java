/*
 * Keeps a file's financial-indicator rows in cg_FinaceGuide in step with the template rows stored
 * under FileGUID '0', then fills each row's three period values. Each file row points at its
 * template row through RelationGUID. importImportantFinanceGuide calls initFinaceGuideRecord first
 * and then reads the file's rows. For each row it either copies values from the ration-analysis
 * data or evaluates the row's formula against cash-flow and ration-analysis figures, and it saves
 * all rows at the end.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.Expression;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.financedata.dao.CaClientFinanceDAO;
import com.pelvetor.cg.financedata.dao.CaClientYearMonthDAO;

import java.util.ArrayList;

public class CgFinaceGuideDAO {
	String sql = "";

	public void initFinaceGuideRecord(String fileGUID) throws Exception {
		// 转入信用归档模板观察期主要财务概要指标
		sql = "insert into cg_FinaceGuide(RelationGUID,FileGUID,DataType,ProjectName,Formula) "
				+ "select strGUID,{0} as FileGUID,DataType,ProjectName,Formula from cg_FinaceGuide "
				+ "where FileGUID='0' and strGUID not in "
				+ "(select RelationGUID from cg_FinaceGuide where FileGUID={0}) order by ID";
		// Both {0} placeholders get the same quoted file GUID, so only template rows not yet
		// linked from this file are inserted.
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGUID));
		DBHelper.runSql(sql);
		// 更新guid为空的记录
		sql = "select ID,strGUID from cg_FinaceGuide where strGUID='' or strGUID is null";
		SqlDataset ds = DBHelper.runSqlReturnDataset(sql);
		if (ds.recordSet().size() > 0) {
			DatasetHelper.setGuidFieldValue(ds, "strGUID");
			DatasetHelper.saveDataset(ds, "cg_FinaceGuide", "ID");
		}
		// 删除多余的记录
		sql = "delete from " + "cg_FinaceGuide" + " where "
				+ "FileGUID" + "=" + StringHelper.sqlStr(fileGUID)
				+ " and RelationGUID not in "
				+ "(select strGUID from cg_FinaceGuide where FileGUID='0')";
		DBHelper.runSql(sql);
	}

	public SqlDataset getFinaceGuide(String fileGUID) throws Exception {
		sql = "select * from " + "cg_FinaceGuide" + " where "
				+ "FileGUID" + "=" + StringHelper.sqlStr(fileGUID)
				+ " order by ID";
		return DBHelper.runSqlReturnDataset(sql);
	}

	public void importImportantFinanceGuide(String fileGUID) throws Exception {
		// 取客户
		Dataset dsClientInfo = (new FileAdminDAO()).getFileInfo(fileGUID);
		String clientGuid = dsClientInfo.getString("ClientInfoGUID");
		// 初始化面板
		initFinaceGuideRecord(fileGUID);
		SqlDataset dsDes = getFinaceGuide(fileGUID);
		// 取档案信息
		FileAdminDAO fileAdminDAO = new FileAdminDAO();
		Dataset dsFile = fileAdminDAO.getFileDetailInfo(fileGUID, false);
		Record recordFile = dsFile.find("Name", "“本期”所指年月份");
		String currentYearMonth = recordFile.getString("Data");
		String year = StringHelper.substring(currentYearMonth, 0, 4);
		String month = StringHelper.substring(currentYearMonth, 4, 2);
		// For "201506", year is "2015", lastYear is "201412" and preYear is "201312";
		// monthId[0..2] then hold the period GUIDs for the current period and the two prior
		// Decembers.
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
		Dataset dsSource = (new RationAnalyzeDAO())
				.getRationAnalyzeDataByFileGUID(fileGUID);
		dsDes.moveFirst();
		while (!dsDes.isLast()) {
			String formula = StringHelper.toValidString(dsDes
					.getString("Formula"));
			// A formula that is exactly a ration-analysis ProjectName takes that row's Data, Data2
			// and Data3 directly; any other formula is evaluated once per period.
			Record record = dsSource.find("ProjectName", formula);
			if (record == null) {
				for (int j = 0; j < monthId.length; j++) {
					// 取现金流量表数据
					Dataset dsTemp = caClientFinanceDAO.getFinanceData(
							clientGuid, monthId[j], 3);
					String data = formula;
					ArrayList<String> arrFormula = Expression
							.convertExpression(data);
					String[] arrMap = new String[dsTemp.recordSet().size()];
					String[] arrValue = new String[dsTemp.recordSet().size()];
					// 替换
					int count = 0;
					dsTemp.moveFirst();
					while (!dsTemp.isLast()) {
						// Formulas refer to cash-flow items as "现金流量表!" plus the project name, and
						// these are replaced first, before the plain ration-analysis names.
						arrMap[count] = "现金流量表!"
								+ dsTemp.getString("ProjectName");
						arrValue[count++] = StringHelper.toValidString(dsTemp
								.getString("Data"));
						dsTemp.moveNext();
					}
					arrFormula = Expression.convertExpression(arrFormula,
							arrMap, arrValue);
					String fieldName = "Data";
					// Period j reads ration-analysis column Data, Data2 or Data3 and writes Time1,
					// Time2 or Time3, matching the direct-copy branch.
					if (j > 0) {
						fieldName += VariantHelper.parseString(j + 1);
					}
					// 替换
					count = 0;
					arrMap = new String[dsSource.recordSet().size()];
					arrValue = new String[dsSource.recordSet().size()];
					dsSource.moveFirst();
					while (!dsSource.isLast()) {
						arrMap[count] = dsSource
								.getString("ProjectName");
						arrValue[count++] = StringHelper.toValidString(dsSource
								.getString(fieldName));
						dsSource.moveNext();
					}
					arrFormula = Expression.convertExpression(arrFormula,
							arrMap, arrValue);
					data = Expression.getExpression(arrFormula);
					// The evaluated result is rounded to two decimals before it is stored.
					dsDes.setDouble("Time" + VariantHelper.parseString(j + 1),
							MathHelper.round(VariantHelper.parseDouble(Expression
									.computeExpression(data)), 2));
				}
			}else{
				dsDes.setDouble("Time1",record.getDouble("Data"));
				dsDes.setDouble("Time2",record.getDouble("Data2"));
				dsDes.setDouble("Time3",record.getDouble("Data3"));
			}			
			dsDes.moveNext();
		}
		// The whole dataset is written back, keyed by ID, once every row has been filled.
		DatasetHelper.saveDataset(dsDes, "cg_FinaceGuide", "ID");
	}
}
