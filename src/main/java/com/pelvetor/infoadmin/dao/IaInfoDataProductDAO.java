/*
 * Keeps a single ia_InfoData_Product row for each project and relation guid. addData loads every
 * product row of the project through getData and searches them for the RelationGuid. It inserts
 * and saves a new row only if none is found, and in both cases returns that row's strGuid.
 * Products that share a relation guid in different years therefore get the same id.
 */
package com.pelvetor.infoadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * 
 * 对应能源消费统计【产品层级-产品逻辑表】
 *
 */
public class IaInfoDataProductDAO {
	
	/**
	 * 相同产品多个年份，公用一条产品数据。所以需要判断是否已存在
	 * @param relstionProductGuid 不同年份下，对应的产品strGuid相同作为标识为同一个产品
	 * @return 产品记录的strGuid
	 */
	public String addData(String projectGuid,String relstionProductGuid,String productCode,String productName) throws Exception{
		SqlDataset ds = getData(projectGuid);
		// The search covers only the rows of this project, so the same relation guid under another
		// project gets its own row.
		Record rd = ds.find("RelationGuid", relstionProductGuid);
		if(rd == null){
			rd = ds.insertRecord();
			rd.setString("strGuid", StringHelper.getGUID());
			rd.setString("ProjectGuid", projectGuid);
			rd.setString("RelationGuid", relstionProductGuid);
			rd.setString("Code", productCode);
			rd.setString("Name", productName);
			// The save runs only for a new record; the strGuid returned below is the value set on
			// the record before saving.
			saveData(ds);
		}
		return rd.getString("strGuid");
	}
	
	public SqlDataset getData(String projectGuid) throws Exception{
		String sql = "select * from ia_InfoData_Product where ProjectGuid=:ProjectGuid";
		ParameterSet ps = new ParameterSet();
		ps.setString("ProjectGuid", projectGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	public void saveData(SqlDataset ds) throws Exception{
		DatasetHelper.saveDataset(ds, "ia_InfoData_Product", "ID");
	}
}
