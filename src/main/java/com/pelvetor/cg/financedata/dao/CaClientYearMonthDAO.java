/*
 * Manages the year-month periods of a client (ca_Client_YearMonth) or of a software file
 * (ca_Client_YearMonth_Software) and each user's saved month selection in ss_SelectedMonth. The
 * period queries take an extra SQL filter and return rows newest YearMonth first. The selection is
 * stored as one comma-separated string of period GUIDs, and deleteYearMonth removes deleted
 * periods from those strings before it deletes the periods. getYearMonthGuid caches the first
 * period list it loads in the instance, so each instance should serve one client.
 */
package com.pelvetor.cg.financedata.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class CaClientYearMonthDAO {
	private int softType = 0;
	private boolean isOtherTable = false; //列名是否为FileGUID

	/**
	 * Any positive softType selects the software tables.
	 */
	public void setSoftType(int softType) {
		this.softType = softType;
		if (softType > 0) {
			isOtherTable = true;
		} else {
			isOtherTable = false;
		}
	}

	public int getSoftType() {
		return this.softType;
	}

	/**
	 * The filter text is appended to the WHERE clause as raw SQL, and the id argument is compared
	 * with FileGUID or ClientInfoGUID depending on softType.
	 */
	public Dataset getClientYearMonth(String clientGuidOrFileGuid, String filter)
			throws Exception {
		String sql = "select strGUID,"
				+ (isOtherTable ? "FileGUID," : "ClientInfoGUID,") + "YearMonth "
				+ " from ca_Client_YearMonth" + (isOtherTable ? "_Software" : "")
				+ " where 1 = 1 ";
		if (isOtherTable) {
			sql += " and FileGUID=" + StringHelper.sqlStr(clientGuidOrFileGuid);
		} else {
			sql += " and ClientInfoGUID="
					+ StringHelper.sqlStr(clientGuidOrFileGuid);
		}

		// An empty or null filter leaves only the id condition.
		if (StringHelper.isNotEmpty(filter)) {
			sql = sql + " and " + filter;
		}
		sql = sql + " order by YearMonth DESC";
		return DBHelper.runSqlReturnDataset(sql);
	}

	public Dataset getClientYearMonth(String clientGuidOrFileGuid)
			throws Exception {
		// Excludes YearMonth values whose last two characters are "00".
		String filter = "right(YearMonth,2)<>'00'";
		return getClientYearMonth(clientGuidOrFileGuid, filter);
	}

	public Dataset getClientYearMonth(String clientGuidOrFileGuid, int year)
			throws Exception {
		// Adds a match on the first four characters; for year 2024, "202403" is kept while
		// "202400" and "202303" are dropped.
		String filter = "right(YearMonth,2)<>'00' and left(YearMonth, 4)='"
				+ year + "'";
		return getClientYearMonth(clientGuidOrFileGuid, filter);
	}

	public String addClientYearMonth(String clientGuid, String yearMonth)
			throws Exception {
		String guid = StringHelper.getGUID();
		String sql = "insert into ca_Client_YearMonth(ClientInfoGUID,YearMonth,strGUID)" + " values("
				+ StringHelper.sqlStr(clientGuid) + ","
				+ StringHelper.sqlStr(yearMonth) + ",'"
				+ guid + "')";
		// For software the clientGuid argument is stored as FileGUID; the new strGUID is returned
		// either way.
		if (isOtherTable) {
			sql = "insert into ca_Client_YearMonth_Software(FileGUID,YearMonth,strGUID)" + " values("
					+ StringHelper.sqlStr(clientGuid) + ","
					+ StringHelper.sqlStr(yearMonth) + ",'"
					+ guid + "')";
		}
		DBHelper.runSql(sql);
		return guid;
	}

	public String getSelectedYearMonthGUID(String userGuid, String clientGuid)
			throws Exception {
		String sql = "SELECT SelectedMonthGUID FROM ss_SelectedMonth WHERE (UserGUID = "
				+ StringHelper.sqlStr(userGuid)
				+ ") "
				+ "      AND (ClientGUID = "
				+ StringHelper.sqlStr(clientGuid) + ")";
		return DBHelper.runSqlReturnString(sql);
	}

	public String saveSelectedYearMonth(String userGuid, String clientGuid,
			String selectedYearMonthGuid) throws Exception {
		String strMonths = "";
		// The GUIDs are re-queried so that the stored list follows YearMonth order, and any GUID
		// not found in the table drops out of the list.
		String[] arrMonths = StringHelper.split(selectedYearMonthGuid, ",");
		for (int i = 0; i < arrMonths.length; i++) {
			if (i > 0) {
				strMonths += ",";
			}
			strMonths += StringHelper.sqlStr(arrMonths[i]);
		}

		// The lookup covers the client or software table, according to softType.
		String sql = "select strGUID from ca_Client_YearMonth"
				+ (isOtherTable ? "_Software" : "") + " where strGUID in(" + strMonths
				+ ") " + "order by YearMonth";
		SqlDataset dsYearMonth = DBHelper
				.runSqlReturnDataset(sql);
		strMonths = "";
		while (!dsYearMonth.isLast()) {
			if (strMonths.length() > 0) {
				strMonths += ",";
			}
			strMonths += dsYearMonth.getString("strGUID");
			dsYearMonth.moveNext();
		}

		sql = "SELECT ID,strGUID,UserGUID,ClientGUID,SelectedMonthGUID FROM ss_SelectedMonth WHERE (UserGUID = "
				+ StringHelper.sqlStr(userGuid)
				+ ") "
				+ "      AND (ClientGUID = "
				+ StringHelper.sqlStr(clientGuid) + ")";
		SqlDataset ds = DBHelper.runSqlReturnDataset(sql);
		Record record = null;
		// One row per user and client: it is created with a new strGUID if missing, otherwise the
		// first row found is updated.
		if (ds.recordSet().size() == 0) {
			record = ds.insertRecord();
			record.setValue("strGUID", StringHelper.getGUID());
			record.setValue("UserGUID", userGuid);
			record.setValue("ClientGUID", clientGuid);
		} else {
			record = ds.getCurrent();
		}
		record.setValue("SelectedMonthGUID", strMonths);
		DatasetHelper.saveDataset(ds, "ss_SelectedMonth", "ID");
		return strMonths;
	}

	public void deleteYearMonth(String clientGuid, String[] arrYearMonth,
			String[] arrYearMonthGuid) throws Exception {
		if (arrYearMonthGuid.length > 0) {
			// 剔除已选中的数据
			ParameterSet ps = new ParameterSet();
			// The same parameter set serves both queries below.
			ps.setString("ClientGUID", clientGuid);
			String sql = "select * from ss_SelectedMonth where ClientGUID=:ClientGUID";
			SqlDataset dsSelectedMonth = DBHelper.runSqlReturnDataset(sql, ps);
			RecordIterator ri = dsSelectedMonth.recordIterator();
			while (ri.hasNext()) {
				Record rd = ri.nextRecord();
				String selectedMonthGuid = rd.getString("SelectedMonthGUID");
				if (StringHelper.isNotEmpty(selectedMonthGuid)) {
					String[] arrSelected = StringHelper.split(
							selectedMonthGuid, ",");
					selectedMonthGuid = "";
					// The selection is rebuilt keeping only GUIDs that are not being deleted, with
					// their order kept.
					for (int i = 0; i < arrSelected.length; i++) {
						boolean needDelete = false;
						for (int j = 0; j < arrYearMonthGuid.length; j++) {
							if (arrSelected[i].equals(arrYearMonthGuid[j])) {
								needDelete = true;
								break;
							}
						}
						if (needDelete == false) {
							if (StringHelper.isNotEmpty(selectedMonthGuid)) {
								selectedMonthGuid += ",";
							}
							selectedMonthGuid += arrSelected[i];
						}
					}
				}
				// Selection rows left empty, including ones already empty, are deleted rather than
				// saved blank.
				if (StringHelper.isNotEmpty(selectedMonthGuid)) {
					rd.setString("SelectedMonthGUID", selectedMonthGuid);
				} else {
					dsSelectedMonth.deleteRecord(rd);
				}
			}
			DatasetHelper.saveDataset(dsSelectedMonth, "ss_SelectedMonth", "ID");

			// Periods are removed by matching the YearMonth label in arrYearMonth rather than the
			// GUIDs, and always from the client table.
			sql = "select * from ca_Client_YearMonth where ClientInfoGUID=:ClientGUID";
			SqlDataset dsYearMonth = DBHelper.runSqlReturnDataset(sql, ps);
			ri = dsYearMonth.recordIterator();
			while (ri.hasNext()) {
				Record rd = ri.nextRecord();
				String yearMonth = rd.getString("YearMonth");
				for (int i = 0; i < arrYearMonth.length; i++) {
					if (arrYearMonth[i].equals(yearMonth)) {
						dsYearMonth.deleteRecord(rd);
						break;
					}
				}
			}
			DatasetHelper.saveDataset(dsYearMonth, "ca_Client_YearMonth", "ID");
		}
	}

	/**
	 * Cache filled on the first getYearMonthGuid call; later calls reuse it even for a different
	 * clientGuid or softType.
	 */
	Dataset dsClientYearMonth = null;

	public String getYearMonthGuid(String clientGuid, String yearMonth)
			throws Exception {
		// The cache is loaded through the no-year overload, so periods whose YearMonth ends in
		// "00" can never be found.
		if (dsClientYearMonth == null) {
			dsClientYearMonth = getClientYearMonth(clientGuid);
		}
		Record record = dsClientYearMonth.find("YearMonth", yearMonth);
		if (record != null) {
			return record.getString("strGUID");
		}
		// An unknown label yields an empty string rather than null.
		return "";
	}
}
