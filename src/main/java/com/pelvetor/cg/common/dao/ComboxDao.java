/*
 * Runs two prefix-filtered lookups on ss_ProductInfo, each returning at most size rows ordered by
 * Code then ID: top-level Depth 1 entries, or Depth 4 and 5 entries under a parent code.
 */
package com.pelvetor.cg.common.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class ComboxDao {
	public Dataset getProductCatalog(String prefix, int size) throws Exception {
		String SQL = "select top " +size+" strGuid,Code,Name,Depth "
					+" from ss_ProductInfo "
					+" where Name like "+ StringHelper.sqlStr(prefix+"%")
					+" and Depth=1 "
					+" order by Code,ID";
		return DBHelper.runSqlReturnDataset(SQL);
	}

	public Dataset getProductInfo(String superCode, String prefix, int size) throws Exception {
		String SQL = "select top " +size+" strGuid,Code,Name,Depth "
					+" from ss_ProductInfo "
					+" where Name like "+ StringHelper.sqlStr(prefix+"%")
					+" and Code like "+ StringHelper.sqlStr(superCode+"%")
					+" and (Depth=4 or Depth=5) "
					+" order by Code,ID";
		return DBHelper.runSqlReturnDataset(SQL);
	}

}
