/*
 * Reads and writes es_SmallCorp_CommonData rows for one file, selected by soft type, data type and
 * optional client type and product. initRecord copies template rows (FileGuid '-1') into the file,
 * initProductData keeps one row per product of the file in step with es_Cost_ProductInfo, and
 * initReportBasicInfo adds a single header row when none exists. getData and saveData load and
 * store the rows keyed by ID. Every numeric filter passes through sqlInt before it is put into the
 * SQL text.
 */
package com.pelvetor.scfe.analyzecheck.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class AnalyzeCheckDao {
	/**
	 * Returns how many matching rows the file had before this call, so 0 means the templates are
	 * being copied for the first time.
	 */
	public int initRecord(String fileGuid, String softType,
			String dataType, String clientTypeGuid, String productGuid)
			throws Exception {
		String sClientType = "";
		String sProduct = "";
		int recordCount = 0;
		dataType = sqlInt(dataType);
		softType = sqlInt(softType);

		// An empty clientTypeGuid or productGuid leaves that filter out, so rows of any client
		// type or product match.
		if (clientTypeGuid.length() > 0) {
			sClientType = "and ClientTypeGuid="
					+ StringHelper.sqlStr(clientTypeGuid);
		}

		if (productGuid.length() > 0) {
			sProduct = " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		}

		String sql = "select count(*) from es_SmallCorp_CommonData "
				+ " where FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ sClientType + " and DataType=" + dataType + " and SoftType="
				+ softType + sProduct;
		recordCount = DBHelper.runSqlReturnInteger(sql);
		// Copies each template row whose strGuid is not yet a RelationGuid of this file, stamping
		// it with the file and product guids. Calling it again adds only the templates still
		// missing.
		sql = "insert into es_SmallCorp_CommonData"
				+ "(RelationGuid,FileGuid,ClientTypeGuid,DataType,SoftType,Code,ProjectName,Unit,Formula,Description,Sort,ProductGuid)"
				+ " select strGuid," + StringHelper.sqlStr(fileGuid) + ",ClientTypeGuid,"
				+ dataType + "," + softType + ",Code,ProjectName,Unit,"
				+ "Formula,Description,Sort,"+StringHelper.sqlStr(productGuid)
				+ " as ProductGuid from es_SmallCorp_CommonData"
				+ " where FileGuid='-1' " + sClientType + " and DataType="
				+ dataType + " and SoftType=" + softType
				+ " and strGuid not in (" + " select RelationGuid from "
				+ "es_SmallCorp_CommonData " + " where FileGuid="
				+ StringHelper.sqlStr(fileGuid) + sClientType + sProduct
				+ " and DataType=" + dataType + " and SoftType=" + softType
				+ ")" + " order by ID";
		DBHelper.runSql(sql);
		return recordCount;
	}

	/**
	 * The three statements run in order: delete rows whose product is gone, rename the remaining
	 * rows to the current product name, then insert rows for new products. The placeholders are
	 * {0} file guid, {1} soft type, {2} data type and {3} client type, which only the insert uses.
	 */
	public void initProductData(String fileGuid, String softType,
			String dataType, String clientTypeGuid) throws Exception {
		String sqlTemplate = "";
		String sql = "";
		String sFileGuid = StringHelper.sqlStr(fileGuid);
		String sClientType = StringHelper.sqlStr(clientTypeGuid);
		softType = sqlInt(softType);
		dataType = sqlInt(dataType);

		// Rows with a NULL ProductGuid are kept, because NULL NOT IN (...) is unknown rather than
		// true.
		sqlTemplate = "delete from es_SmallCorp_CommonData"
				+ " where DataType={2}  and FileGuid={0} and SoftType={1}"
				+ " and ProductGuid not in (select strGuid from "
				+ "es_Cost_ProductInfo"
				+ " where FileGuid={0})";
		sql = StringHelper.simpleFormat(sqlTemplate, sFileGuid, softType,
				dataType, sClientType);
		DBHelper.runSql(sql);

		sqlTemplate = "update a"
				+ " set a.ProjectName=b.Name from es_SmallCorp_CommonData a,"
				+ "es_Cost_ProductInfo b "
				+ " where a.DataType={2} and a.FileGuid={0} and a.SoftType={1}"
				+ " and b.FileGuid={0} and a.ProductGuid=b.strGuid";
		sql = StringHelper.simpleFormat(sqlTemplate, sFileGuid, softType,
				dataType, sClientType);
		DBHelper.runSql(sql);

		// The subquery drops NULL ProductGuid values, because a single NULL in a NOT IN list makes
		// the test never true and would block every insert.
		sqlTemplate = "insert into es_SmallCorp_CommonData"
				+ "(FileGuid,SoftType,DataType,ClientTypeGuid,ProjectName,ProductGuid) "
				+ "select {0},{1},{2},{3},Name,strGuid from "
				+ "es_Cost_ProductInfo where FileGuid={0}"
				+ " and strGuid not in (select ProductGuid from "
				+ "es_SmallCorp_CommonData where DataType={2} and FileGuid={0} and SoftType={1}"
				+ " and ProductGuid is not null)";
		sql = StringHelper.simpleFormat(sqlTemplate, sFileGuid, softType,
				dataType, sClientType);
		DBHelper.runSql(sql);
	}

	/**
	 * Passes an empty productGuid, so the result is not filtered by product.
	 */
	public Dataset getData(String fileGuid, String softType,
			String dataType, String clientTypeGuid) throws Exception {
		return getData(fileGuid, softType, dataType, clientTypeGuid, "");
	}

	public SqlDataset getData(String fileGuid, String softType,
			String dataType, String clientTypeGuid, String productGuid)
			throws Exception {
		String sClientType = "";
		String sProduct = "";
		dataType = sqlInt(dataType);
		softType = sqlInt(softType);

		if (clientTypeGuid.length() > 0) {
			sClientType = "and ClientTypeGuid="
					+ StringHelper.sqlStr(clientTypeGuid);
		}

		if (productGuid.length() > 0) {
			sProduct = " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		}

		String sql = "select * from es_SmallCorp_CommonData "
				+ " where FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ sClientType + " and DataType=" + dataType + " and SoftType="
				+ softType + sProduct + " order by ID";
		return DBHelper.runSqlReturnDataset(sql);
	}

	public void saveData(SqlDataset ds) throws Exception {
		DatasetHelper.saveDataset(ds, "es_SmallCorp_CommonData", "ID");
	}

	/**
	 * The NOT EXISTS guard inserts the row only when the file has none of this data and soft type,
	 * so calling it again adds nothing.
	 */
	public void initReportBasicInfo(String fileGuid, String softType,
			String dataType) throws Exception {
		dataType = sqlInt(dataType);
		softType = sqlInt(softType);
		String sql = " insert into es_SmallCorp_CommonData"
				+ "(FileGUID,DataType,SoftType,strGUID)  select "
				+ StringHelper.sqlStr(fileGuid) + " as FileGUID,"
				+ dataType + " as DataType, " + softType
				+ " as SoftType, newid() as strGUID "
				+ " where not exists(select * from"
				+ " es_SmallCorp_CommonData " + " where DataType = "
				+ dataType + " and FileGUID = " + StringHelper.sqlStr(fileGuid)
				+ " and SoftType = " + softType + ")";
		DBHelper.runSql(sql);
	}

	/**
	 * Parsing to long and back turns " 07 " into "7"; non-numeric text throws
	 * NumberFormatException and null throws NullPointerException before any SQL is built.
	 */
	private static String sqlInt(String value) {
		return String.valueOf(Long.parseLong(value.trim()));
	}
}
