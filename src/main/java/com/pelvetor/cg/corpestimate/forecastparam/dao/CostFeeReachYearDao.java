/*
 * Maintains a file's cost reach-year rows, copied from the templates in ee_CostReachYear_Module
 * under a title GUID. Rows are scoped by product, period and compute type. initRecord reconciles a
 * scope with its template, and initDataFromBefore seeds a scope from the previous period and
 * product. updateData edits the ReachYear column and getTotalSalary totals it. An empty
 * productGuid or period drops that filter, widening the scope to all products or all periods.
 */
package com.pelvetor.cg.corpestimate.forecastparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.CostProductDao;

public class CostFeeReachYearDao {
	final String C_TABLE_NAME = " ee_CostReachYear ";

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 数据表外接口--外部调用
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void initRecord(String fileGuid, String softType, String computeType, String productGuid, String titleGuid, String period) throws Exception {
		// Removes rows in the scope that came from a template other than titleGuid. A productGuid
		// of "-1" is treated like an empty one here, so this delete then spans all products.
		String sql = " delete from " + C_TABLE_NAME + " where FileGuid=" + StringHelper.sqlStr(fileGuid);
		if (productGuid.length() > 0 && !productGuid.equals("-1")) {
			sql += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		}
		if (period.length() > 0) {
			sql += " and Period=" + StringHelper.sqlStr(period);
		}
		sql += " and ComputeType=" + StringHelper.sqlStr(computeType) + " and RelationGuid not in (select strGuid from ee_CostReachYear_Module " + " where TitleGuid=" + StringHelper.sqlStr(titleGuid) + " and ComputeType=" + StringHelper.sqlStr(computeType) + ")";
		DBHelper.runSql(sql);
		// Inserts template rows not yet linked by RelationGuid, stamping each with the file, soft
		// type, compute type, product and period. ComputeMethod becomes the first entry of
		// ComputeMethodList. For "A,B", charindex finds the comma at 2 and left keeps "A"; for
		// "A", the appended comma gives the same result; an empty list yields an empty method.
		sql = " insert into " + C_TABLE_NAME + " (FileGuid,RelationGuid,SoftType,XID,Code,Name,ComputeMethod, ComputeMethodList,ProductCode,YearUnitGrade,Price,Account,ReachYear,"
				+ "ChangePercent, TaxPercent,ResistPercent,Description,Formula,ComputeType,CostType,Unit,Consume,ProductGuid,Period) " + " select " + StringHelper.sqlStr(fileGuid) + "," + "strGuid," + StringHelper.sqlStr(softType) + ",XID,Code,Name," + " left(ComputeMethodList,charindex(',',ComputeMethodList+',')-1) as ComputeMethod,"
				+ "ComputeMethodList,ProductCode,YearUnitGrade,Price,Account," + " ReachYear,ChangePercent,TaxPercent,ResistPercent,Description,Formula," + StringHelper.sqlStr(computeType) + ",CostType,Unit,Consume,"
				+ StringHelper.sqlStr(productGuid) + "," + StringHelper.sqlStr(period) + " as Period " + " from ee_CostReachYear_Module "
				+ " where TitleGuid=" + StringHelper.sqlStr(titleGuid) + " and ComputeType=" + StringHelper.sqlStr(computeType)
				+ " and strGuid not in (select RelationGuid from " + C_TABLE_NAME + " where FileGuid=" + StringHelper.sqlStr(fileGuid);
		if (productGuid.length() > 0) {
			sql += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		}
		if (period.length() > 0) {
			sql += " and Period=" + StringHelper.sqlStr(period);
		}
		sql += " and ComputeType=" + StringHelper.sqlStr(computeType) + ") order by XID,ID";
		DBHelper.runSql(sql);
	}

	public Dataset getData(String fileGuid, String softType, String productGuid, String computeType, String period) throws Exception {
		// Unlike the delete and insert, this query also filters by SoftType. Ordering by XID,ID
		// keeps the template order.
		String sql = " select * from " + C_TABLE_NAME + " where FileGuid=" + StringHelper.sqlStr(fileGuid) + " and SoftType=" + StringHelper.sqlStr(softType);
		if (productGuid.length() > 0) {
			sql += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		}
		if (period.length() > 0) {
			sql += " and Period=" + StringHelper.sqlStr(period);
		}
		sql += " and ComputeType=" + StringHelper.sqlStr(computeType) + " order by XID,ID";
		return DBHelper.runSqlReturnDataset(sql);
	}

	/**
	 * <p>
	 * 获取总工资
	 * </p>
	 */
	public double getTotalSalary(String fileGuid, String softType, String computeType) throws Exception {
		// Sums the salary row's ReachYear (XID 600000, the row the compensation table writes) over
		// every product and period of the file, with null values counted as zero.
		String sql = " select sum(isnull(ReachYear,0)) from " + C_TABLE_NAME + " where FileGuid=" + StringHelper.sqlStr(fileGuid) + " and SoftType=" + StringHelper.sqlStr(softType) + " and ComputeType=" + StringHelper.sqlStr(computeType) + " and XID=600000";
		return DBHelper.runSqlReturnDouble(sql);
	}

	public void updateData(String fileGuid, String softType, String productGuid, String computeType, String year, String value, String xid) throws Exception {
		// Values are bound as named parameters rather than concatenated into the SQL. Period is
		// never filtered, and without a productGuid the update sets that XID's row for every
		// product and period of the file.
		VariantSet vs = new VariantSet();
		String sql = " update " + C_TABLE_NAME + " set ReachYear=:Value " + " where FileGuid=:FileGuid and SoftType=:SoftType and ComputeType=:ComputeType "
				+ " and XID=:XID ";
		if (productGuid != null && productGuid.length() > 0) {
			sql += " and ProductGuid=:ProductGuid";
			vs.setString("ProductGuid", productGuid);
		}
		vs.setString("SoftType", softType);
		vs.setString("FileGuid", fileGuid);
		vs.setString("ComputeType", computeType);
		vs.setFloat("Value", NumberHelper.string2Float(value));
		vs.setString("XID", xid);
		ParameterSet ps = new ParameterSet();
		ps.assign(vs);
		DBHelper.runSql(sql, ps);
	}

	public void initDataFromBefore(String fileGuid, String softType, String computeType, String productGuid, String period) throws Exception {
		String filter = " FileGuid=" + StringHelper.sqlStr(fileGuid) + " and SoftType=" + StringHelper.sqlStr(softType) + " and ComputeType=" + StringHelper.sqlStr(computeType);
		// Clears the target scope first, so the copy below does not add a second set of rows.
		String sql = " delete from " + C_TABLE_NAME + " where " + filter;
		if (productGuid.length() > 0) {
			sql += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		}
		if (period.length() > 0) {
			sql += " and Period=" + StringHelper.sqlStr(period);
		}
		DBHelper.runSql(sql);

		String prePeriod = "";
		// The source period is one less than the target; for example, "3" copies from "2". A
		// non-numeric period makes Integer.valueOf throw NumberFormatException.
		if (period.length() > 0) {
			prePeriod = String.valueOf((Integer.valueOf(period) - 1));
		}
		String preProductGuid = "";
		// The source product is the row just before productGuid in CostProductDao's order for this
		// file. If productGuid is first or not found, preProductGuid stays empty and the copy
		// takes rows of all products.
		if (productGuid.length() > 0) {
			CostProductDao costProductDao = new CostProductDao();
			Dataset dsProduct = costProductDao.getData(fileGuid, computeType);
			Record recProduct = dsProduct.find("strGuid", productGuid);
			if (recProduct != null) {
				int recIndex = DatasetHelper.getRecordIndex(dsProduct, recProduct);
				if (recIndex > 0) {
					preProductGuid = DatasetHelper.getRecord(dsProduct, recIndex - 1).getString("strGuid");
				}
			}
		}

		// Copies the source rows under the new product and period while keeping their
		// RelationGuid. Later initRecord calls therefore treat these rows as already linked to
		// their template.
		sql = " insert into " + C_TABLE_NAME + " (FileGuid,RelationGuid,SoftType,XID,Code,Name,ComputeMethod, ComputeMethodList,ProductCode,YearUnitGrade,Price,Account, ReachYear,"
				+ "ChangePercent,TaxPercent,ResistPercent,Description, Formula,ComputeType,CostType,Unit,Consume,ProductGuid,Period)  " + " \tselect " + StringHelper.sqlStr(fileGuid) + " as FileGuid,RelationGuid," + " SoftType,XID,Code,Name,ComputeMethod,ComputeMethodList,ProductCode,YearUnitGrade,Price,Account,ReachYear,"
				+ " ChangePercent,TaxPercent,ResistPercent,Description,Formula,ComputeType,CostType,Unit,Consume," + StringHelper.sqlStr(productGuid) + "," + StringHelper.sqlStr(period) + "  \tfrom " + C_TABLE_NAME + " \twhere " + filter;
		if (preProductGuid.length() > 0) {
			sql += " and ProductGuid=" + StringHelper.sqlStr(preProductGuid);
		}
		if (prePeriod.length() > 0) {
			sql += " and Period=" + StringHelper.sqlStr(prePeriod);
		}
		sql += " order by XID,ID";
		DBHelper.runSql(sql);
	}
}
