/*
 * Keeps per-period financial line items either for a client (ca_Client_Finace, keyed by
 * ClientInfoGUID) or for a software file (ca_Client_Finance_Software, keyed by FileGUID), choosing
 * the table from softType. Rows are read into SqlDataset objects, changed in memory and written
 * back with DatasetHelper.saveDataset keyed on ID. Missing periods are seeded by
 * copyModuleDataToClientFinance, either from the client's own rows for the same YearMonth label or
 * from the bs_ModuleData_Formula template. updateRelationDataToFinance pushes software-file values
 * into the client table, scaled by a unit factor. setSoftType and setFileGUID must be called
 * before the other methods, since every query reads both fields.
 */
package com.pelvetor.cg.financedata.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class CaClientFinanceDAO {
	/**
	 * The default of 0 selects the client table until setSoftType is called.
	 */
	private int softType = 0;
	private boolean isOtherTable = false; //列名是否为FileGUID

	public void setSoftType(int softType) {
		this.softType = softType;
		// softType 6 and above switches to the software table and its FileGUID column, and 0 to 5
		// stay on the client table; CaClientYearMonthDAO instead switches for any value above 0.
		if (softType >= 6) {
			isOtherTable = true;
		} else {
			isOtherTable = false;
		}
	}

	public int getSoftType() {
		return this.softType;
	}

	private String fileGuid = "";

	public void setFileGUID(String fileGuid) {
		this.fileGuid = fileGuid;
	}

	public String getFileGUID() {
		return this.fileGuid;
	}

	/**
	 * Returns the rows of one period and data type, filtered by fileGuid on the software table or
	 * by clientGuid on the client table, in ID order.
	 */
	public SqlDataset getFinanceData(String clientGuid, String monthGuid,
			int financeType) throws Exception {
		String sql = "select ID,Code,"
				+ (isOtherTable ? "FileGUID," : "ClientInfoGUID,")
				+ "YearMonthGUID,DataType" + "       ,ProjectName,Data"
				+ ",Formula,Description,TempField,strGUID,version " + " from "
				+ (isOtherTable ? "ca_Client_Finance_Software" : "ca_Client_Finace")
				+ " where YearMonthGUID = " + StringHelper.sqlStr(monthGuid)
				+ "      and DataType = " + financeType + " ";
		if (isOtherTable) {
			sql += " and FileGuid = " + StringHelper.sqlStr(fileGuid);
		} else {
			sql += " and ClientInfoGUID = " + StringHelper.sqlStr(clientGuid);
		}
		sql += "order by ID";
		return DBHelper.runSqlReturnDataset(sql);
	}

	public void saveFinanceData(Dataset dataset, String dataFieldName,
			String clientGuid, String monthGuid, int financeType)
			throws Exception {
		// The target is reloaded from the database, so only its Data column is overwritten; Code,
		// ProjectName and the other columns stay as stored.
		SqlDataset dsTarget = getFinanceData(clientGuid, monthGuid, financeType);
		dataset.moveFirst();
		// When the row counts match, values are copied by position, with row n of the source going
		// to row n of the target, and Code and ProjectName are not checked.
		if (dsTarget.recordSet().size() == dataset.recordSet().size()) {
			// 顺序匹配
			while (!dataset.isLast()) {
				dsTarget.setValue("Data", dataset.getValue(dataFieldName));
				dsTarget.moveNext();
				dataset.moveNext();
			}
		} else {
			// 一个一个找
			while (!dataset.isLast()) {
				// With differing counts, each source row is matched on Code plus ProjectName, and
				// it needs those two columns even though the positional branch does not.
				String code = dataset.getString("Code");
				String projectName = dataset.getString("ProjectName");
				Record record = dsTarget.find(new String[] { "Code",
						"ProjectName" }, new String[] { code, projectName });
				// A source row with no matching target row is skipped, and target rows that
				// nothing matches keep their old Data.
				if (record != null) {
					record.setValue("Data", dataset.getValue(dataFieldName));
				}
				dataset.moveNext();
			}
		}
		DatasetHelper.saveDataset(dsTarget,
				isOtherTable ? "ca_Client_Finance_Software" : "ca_Client_Finace", "ID");
	}

	// unit-单位
	public void updateRelationDataToFinance(String clientGuid,
			String monthGuid, String versionGuid, int dataType, int unit)
			throws Exception {
		// An empty month returns at once and writes nothing.
		if (StringHelper.isEmpty(monthGuid)) {
			return;
		}
		String sql = "select Code,FileGUID,Data,YearMonthGUID,DataType,ProjectName,"
				+ "Formula,Description,strGUID,ID  from ca_Client_Finance_Software  where YearMonthGUID="
				+ StringHelper.sqlStr(monthGuid) + " and DataType=" + dataType
				+ " and FileGUID=" + StringHelper.sqlStr(fileGuid);
		SqlDataset dsTarget = DBHelper.runSqlReturnDataset(sql);
		// Nothing is pushed when the software file has no rows for this period and type.
		if (dsTarget.getCurrent() == null) {
			return;
		}
		// 年月表没有模块保存模板
		CaClientYearMonthDAO caClientYearMonth = new CaClientYearMonthDAO();
		caClientYearMonth.setSoftType(softType);
		// The software month row supplies its YearMonth label, and that label is then looked up in
		// the client's own year-month table to find the matching client period.
		Dataset dsMonth = caClientYearMonth.getClientYearMonth(fileGuid,
				"strGUID = " + StringHelper.sqlStr(monthGuid));
		String year = "";
		if (dsMonth.recordSet().size() > 0) {
			year = dsMonth.getString("YearMonth");
		}

		// Switching to 0 makes getYearMonthGuid read ca_Client_YearMonth by ClientInfoGUID; an
		// unknown label gives "" and the client query then matches no period.
		caClientYearMonth.setSoftType(0);
		String yearMonthGuid = caClientYearMonth.getYearMonthGuid(clientGuid,
				year);
		sql = "select Code,ClientInfoGUID,YearMonthGUID,Data,DataType,ProjectName,"
				+ "Formula,Description,strGUID,ID from ca_Client_Finace where ClientInfoGUID="
				+ StringHelper.sqlStr(clientGuid)
				+ " and YearMonthGUID="
				+ StringHelper.sqlStr(yearMonthGuid)
				+ "      and DataType=" + dataType;
		DBDataset dsSource = (DBDataset) DBHelper.runSqlReturnDataset(sql);
		if (dsSource.getCurrent() == null) {
			// 定制模块没有年月时copy
			int preSoftType = this.softType;
			// With softType 0 the copy writes to the client table and picks the softType 0
			// template. The query is then run again so that the freshly inserted rows can be
			// updated, and the old softType is restored afterwards.
			setSoftType(0); //为了取CaClientFinance模块的数据
			copyModuleDataToClientFinance(clientGuid, yearMonthGuid, dataType,
					versionGuid);
			dsSource = (DBDataset) DBHelper.runSqlReturnDataset(sql);
			setSoftType(preSoftType);
		}

		// Each software row is matched on Code plus ProjectName and sets Data to value times unit,
		// rounded to two places; for example 12.345 with unit 1000 is stored as "12345.00".
		while (!dsTarget.isLast()) {
			Record record = dsSource.find(new String[] { "Code", "ProjectName" },
					new String[] { dsTarget.getString("Code"),
							dsTarget.getString("ProjectName") });
			// Software rows with no matching client row are ignored, and no client rows are
			// created here.
			if (record != null) {
				// 注意保留两位小数
				record.set("Data",
						MathHelper.formatToString(dsTarget.getDouble("Data")
								* unit, 2));
			}
			dsTarget.moveNext();
		}
		// Only dsSource is saved, and dsTarget is only read.
		dsTarget.moveFirst();
		DatasetHelper.saveDataset(dsSource, "ca_Client_Finace", "ID");
	}

	public void copyModuleDataToClientFinance(String clientGuid,
			String monthGuid, int financeType, String versionGuid)
			throws Exception {
		copyModuleDataToClientFinance(clientGuid, monthGuid, financeType,
				versionGuid, "");
	}

	public void copyModuleDataToClientFinance(String clientGuid,
			String monthGuid, int financeType, String versionGuid,
			String fileGuid) throws Exception {
		copyModuleDataToClientFinance(clientGuid, monthGuid, financeType,
				versionGuid, fileGuid, false, 1);
	}

	/**
	 * isDefault false inserts a full period only when none exists yet; isDefault true never
	 * inserts and only refreshes Data on existing rows that match on Code plus ProjectName.
	 */
	public void copyModuleDataToClientFinance(String clientGuid,
			String monthGuid, int financeType, String versionGuid,
			String fileGuid, boolean isDefault, int unit) throws Exception {
		if (StringHelper.isEmpty(monthGuid)) {
			return;
		}
		// 查是否已经有了，有的话就不copy
		String sql = "select Code,"
				+ (isOtherTable ? "FileGUID," : "ClientInfoGUID,") + "Data,"
				+ "YearMonthGUID,DataType,ProjectName,Formula,Description"
				+ ",strGUID,ID " + " from "
				+ (isOtherTable ? "ca_Client_Finance_Software" : "ca_Client_Finace")
				+ " where " + "      YearMonthGUID="
				+ StringHelper.sqlStr(monthGuid) + "      and DataType="
				+ financeType;
		if (isOtherTable) {
			sql += " and FileGUID=" + StringHelper.sqlStr(fileGuid);
		} else {
			sql += " and ClientInfoGUID=" + StringHelper.sqlStr(clientGuid);
		}
		SqlDataset dsTarget = DBHelper.runSqlReturnDataset(sql);
		// Without isDefault, an existing period is left untouched.
		if (isDefault == false) {
			if (dsTarget.recordSet().size() > 0) {
				return;
			}
		}

		Dataset dsTemplate = null;
		boolean isHaveData = false;
		// Software data types up to 4, and every isDefault call, first try the client's own
		// finance rows for the same YearMonth label, so that real values are carried over.
		if ((isOtherTable && (financeType <= 4)) || isDefault) {
			CaClientYearMonthDAO caClientYearMonth = new CaClientYearMonthDAO();
			caClientYearMonth.setSoftType(softType);
			Dataset dsMonth = caClientYearMonth.getClientYearMonth(fileGuid,
					"strGUID = " + StringHelper.sqlStr(monthGuid));
			String year = "";
			if (dsMonth.recordSet().size() > 0) {
				year = dsMonth.getString("YearMonth");
			}

			// 年月表没有模块保存模板
			caClientYearMonth.setSoftType(0);
			String yearMonthGuid = caClientYearMonth.getYearMonthGuid(
					clientGuid, year);
			sql = "select Code,ClientInfoGUID,YearMonthGUID,Data,DataType,"
					+ "ProjectName,Formula,Description,strGUID,ID from ca_Client_Finace where ClientInfoGUID="
					+ StringHelper.sqlStr(clientGuid)
					+ " and YearMonthGUID="
					+ StringHelper.sqlStr(yearMonthGuid)
					+ "      and DataType=" + financeType;
			dsTemplate = DBHelper.runSqlReturnDataset(sql);
		}
		// isHaveData marks that the template carries real values; the module template always
		// yields Data 0.0.
		if (dsTemplate != null && dsTemplate.getCurrent() != null) {
			isHaveData = true;
		} else {
			sql = "select Code,ModuleGUID,DataName as ProjectName,"
					+ "0.0 as Data,Formula,Description,StrGUID,ID from bs_ModuleData_Formula where softType="
					+ softType
					+ " and VersionGUID="
					+ StringHelper.sqlStr(versionGuid)
					+ "      and ModuleGUID = '"
					+ financeType
					+ "' " + "order by ID";
			dsTemplate = DBHelper.runSqlReturnDataset(sql);
			// When the current softType has no template for this version and type, the softType 0
			// template is used.
			if (dsTemplate.getCurrent() == null) {
				// 使用softType=0的默认模板
				sql = "select Code,ModuleGUID,DataName as ProjectName,"
						+ "0.0 as Data,Formula,Description,StrGUID,ID from bs_ModuleData_Formula where softType=0 and VersionGUID="
						+ StringHelper.sqlStr(versionGuid)
						+ "      and ModuleGUID = '"
						+ financeType
						+ "' " + "order by ID";
				dsTemplate = DBHelper.runSqlReturnDataset(sql);
			}
		}
		if (dsTemplate != null && dsTemplate.getCurrent() != null) {
			dsTemplate.moveFirst();
			// Values are divided by unit, with 2 decimals when unit is 1 and 4 otherwise; for
			// example 12345 with unit 10000 gives 1.2345.
			int dot = unit == 1 ? 2 : 4;
			while (!dsTemplate.isLast()) {
				Record record = null;
				// Inserted rows get a new strGUID and take Code, ProjectName, Formula and
				// Description from the template, and Data is set only when isHaveData is true.
				if (!isDefault) {
					record = dsTarget.insertRecord();
					record.set("Code", dsTemplate.getValue("Code"));
					if (isOtherTable) {
						record.set("FileGUID", fileGuid);
					} else {
						record.set("ClientInfoGUID", clientGuid);
					}
					record.set("ProjectName", dsTemplate.getValue("ProjectName"));
					if (isHaveData) {
						record.set("Data", MathHelper.computeDiv(dsTemplate
								.getDouble("Data"), unit, dot));
					}
					record.set("YearMonthGUID", monthGuid);
					record.set("DataType", financeType);
					record.set("Formula", dsTemplate.getValue("Formula"));
					record.set("Description", dsTemplate.getValue("Description"));
					record.set("strGUID", StringHelper.getGUID());
				} else {
					// In isDefault mode with a module template, matching rows are reset to 0,
					// because the template Data is 0.0.
					String code = dsTemplate.getString("Code");
					String projectName = dsTemplate.getString("ProjectName");
					record = dsTarget.find(new String[] { "Code", "ProjectName" },
							new String[] { code, projectName });
					if (record != null) {
						record.set("Data", MathHelper.computeDiv(dsTemplate
								.getDouble("Data"), unit, dot));
					}
				}
				dsTemplate.moveNext();
			}
			dsTarget.moveFirst();
			DatasetHelper.saveDataset(dsTarget, isOtherTable ? "ca_Client_Finance_Software"
					: "ca_Client_Finace", "ID");
		}
	}

	public void directSaveData(SqlDataset dataset) throws Exception {
		DatasetHelper.saveDataset(dataset, isOtherTable ? "ca_Client_Finance_Software"
				: "ca_Client_Finace", "ID");
	}

	public void deleteFinanceData(String clientGuid,
			String[] arrYearMonthGuid) throws Exception {
		if (arrYearMonthGuid.length > 0) {
			String filter = "";
			for (int i = 0; i < arrYearMonthGuid.length; i++) {
				if (StringHelper.isNotEmpty(filter)) {
					filter += ",";
				}
				filter += StringHelper.sqlStr(arrYearMonthGuid[i]);
			}
			// The delete always targets the client table by ClientInfoGUID whatever softType is,
			// and an empty array issues no statement.
			String sql = "delete ca_Client_Finace where ClientInfoGUID="
					+ StringHelper.sqlStr(clientGuid)
					+ " and YearMonthGUID in (" + filter + ")";
			DBHelper.runSql(sql);
		}
	}
}
