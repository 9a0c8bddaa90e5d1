/*
 * Loads the ss_BasicInfo rows for one folder and data type, ordered by ID; both values are quoted
 * with StringHelper.sqlStr and joined into the SQL text.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class BasicInfoDAO{

	/**
	 * 功能说明：查询当前文件夹下所有的基础参数信息
	 * @param fileGuid
	 * @param dataType
	 * @return
	 * @throws Exception
	 */
	public Dataset getFileParamInfo(String fileGuid, String dataType) throws Exception {
		String sql = "select * from ss_BasicInfo where FileGUID="+ StringHelper.sqlStr(fileGuid)+" and " +
				"DataType="+StringHelper.sqlStr(dataType) + " order by ID";
		return DBHelper.runSqlReturnDataset(sql);
	}
	
}
