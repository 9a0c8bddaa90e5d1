/*
 * Keeps per-file copies of the basic parameter rows in step with the template rows stored under
 * FileGuid '-1'. Each file row points back at its template through RelationGuid. initRecord
 * reconciles a file against the templates in three SQL statements run in order: delete, update,
 * insert. getData reads a file's rows in Sort order.
 */
package com.pelvetor.cg.corpestimate.forecastparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class BasicParamDao {
	final String C_TABLE_NAME = " ee_BasicInfo ";

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 数据表外接口
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 将系统预设的基本参数信息写到企业信息标定参数基本信息表
	 */
	public void initRecord(String fileGuid, String computeType, String softType) throws Exception {
		// Deletes the file's rows whose template no longer exists. This check looks at templates
		// of every compute and soft type, not only the ones passed in.
		String sql = new StringBuilder("delete from " + C_TABLE_NAME + " where FileGuid=").append(StringHelper.sqlStr(fileGuid)).append(" and RelationGuid not in ").append("(select strGuid from ").append(C_TABLE_NAME).append(" where FileGuid='-1')").toString();
		DBHelper.runSql(sql);

		// Refreshes the display fields of linked rows from their template, using a SQL Server
		// update-from join. The file's own DataValue is left unchanged.
		sql = new StringBuilder(" update a set a.Name=b.Name,a.Demo=b.Demo,a.EditEnable=b.EditEnable,a.IsVisible=b.IsVisible,a.Sort=b.Sort ").append(" from ").append(C_TABLE_NAME).append(" a, ").append(C_TABLE_NAME).append(" b ").append(" where a.RelationGuid=b.strGuid ").append(" and a.FileGuid=").append(StringHelper.sqlStr(fileGuid)).append(" and a.ComputeType=").append(StringHelper.sqlStr(computeType)).append(" and a.SoftType=").append(StringHelper.sqlStr(softType)).append(" and b.ComputeType=").append(StringHelper.sqlStr(computeType)).append(" and b.SoftType=").append(StringHelper.sqlStr(softType)).append(" and b.FileGuid='-1'").toString();
		DBHelper.runSql(sql);

		// Copies in every template of this compute and soft type that no file row links to yet.
		// Each new row takes the template's DataValue as its starting value. Because
		// already-linked templates are excluded, running it twice inserts nothing new.
		sql = new StringBuilder(" insert into ").append(C_TABLE_NAME).append(" (FileGuid,Name,DataValue,Demo,EditEnable,IsVisible,ComputeType,SoftType,RelationGuid,Sort) ").append(" select ").append(StringHelper.sqlStr(fileGuid)).append(" as FileGuid,Name,").append(" DataValue,Demo,EditEnable,IsVisible,ComputeType,SoftType,strGuid,Sort ").append(" from ").append(C_TABLE_NAME).append(" where FileGuid='-1' and ComputeType=").append(StringHelper.sqlStr(computeType)).append(" and SoftType=").append(StringHelper.sqlStr(softType)).append(" and strGuid not in ").append(" (select RelationGuid from ").append(C_TABLE_NAME).append(" where FileGuid=").append(StringHelper.sqlStr(fileGuid)).append(" and ComputeType=").append(StringHelper.sqlStr(computeType)).append(" and SoftType=").append(StringHelper.sqlStr(softType)).append(") ").append(" order by Sort").toString();
		DBHelper.runSql(sql);
	}

	public Dataset getData(String fileGuid, String computeType) throws Exception {
		// Filters by file and compute type only, so rows of every soft type come back.
		String sql = new StringBuilder(" select * from ").append(C_TABLE_NAME).append(" where FileGuid=").append(StringHelper.sqlStr(fileGuid)).append(" and ComputeType=").append(StringHelper.sqlStr(computeType)).append(" order by Sort").toString();
		return DBHelper.runSqlReturnDataset(sql);
	}

}
