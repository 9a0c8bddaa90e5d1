/*
 * Keeps one ia_InfoData_Year row for each product and year string, using the same find-or-insert
 * approach as the product table. addData loads the product's rows through getData and inserts and
 * saves a new row only when that Year is missing. It returns the strGuid of the existing or the
 * new row.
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
 * 对应能源消费统计【年份层级-年份逻辑表】
 *
 */
public class IaInfoDataYearDAO {
	
	public String addData(String productGuid,String year) throws Exception{
		SqlDataset ds = getData(productGuid);
		// Only this product's rows are searched, so the same year under a different product gets a
		// separate row.
		Record rd = ds.find("Year", year);
		if(rd == null) {
			rd = ds.insertRecord();
			rd.setString("strGuid", StringHelper.getGUID());
			rd.setString("ProductGuid", productGuid);
			rd.setString("Year", year);
			saveData(ds);
		}
		return rd.getString("strGuid");
	}
	
	public SqlDataset getData(String productGuid) throws Exception {
		String sql = "select * from ia_InfoData_Year where ProductGuid=:ProductGuid";
		ParameterSet ps = new ParameterSet();
		ps.setString("ProductGuid", productGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	public void saveData(SqlDataset ds) throws Exception{
		DatasetHelper.saveDataset(ds, "ia_InfoData_Year", "ID");
	}
}
