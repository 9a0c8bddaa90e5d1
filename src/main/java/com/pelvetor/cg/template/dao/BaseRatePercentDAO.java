/*
 * Reads field-list rows and base-rate percentages. getBaseRatePercent picks a column name from the
 * DataType "1" field list, then selects that column as Data from the commercial rate rows with
 * ItemType 1.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;

import java.util.Date;

/**
 * 系统基础表数据
 */
public class BaseRatePercentDAO{

	/**
	 * 功能说明：查询所有基础参数信息
	 * @return
	 * @throws Exception
	 */
	public Dataset getFieldListInfo(String dataType) throws Exception {
		String sql = "select * from ss_FieldList where DataType=:DataType";
		ParameterSet ps = new ParameterSet();
		ps.setString("DataType", dataType);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	/**
	 * 功能说明：获取最新的利率数据
	 * @param currentDate
	 * @return
	 * @throws Exception
	 */
	public Dataset getBaseRatePercent(java.util.Date currentDate) throws Exception {
		String field="";
		Dataset dsFileList = getFieldListInfo("1");
		int rowsCount = dsFileList.recordSet().size();
		String rateDate="";
		// 由于执行时间只能按照倒序，所以数据集中最后几条记录时间最新，先遍历后边几条
		for (int i = rowsCount - 1; i >= 0; i--) {			
			rateDate = StringHelper.toValidString(DatasetHelper.getRecord(dsFileList, i).getValue("RateDate"));	
			Date date = DateUtils.getDateByString(rateDate);
			// 在当前时间之前设置利率,在最后一条执行生效时间之前都按照最后这条生效的利率算
			if (DateUtils.dateDiff("day", currentDate, date) > 0 || i == 0) 
			{
				field = DatasetHelper.getRecord(dsFileList, i).getString("FieldName");				
				break;
			}	
		}
		String sql = "select StrGUID,Code,ProjectName,YearMonths,{0} as Data from ss_BaseRatePercent where UseType='商业' and ItemType=1";
		// The chosen FieldName replaces {0}, so that column comes back under the name Data.
		return DBHelper.runSqlReturnDataset(StringHelper.simpleFormat(sql,field));
	}
	
}
