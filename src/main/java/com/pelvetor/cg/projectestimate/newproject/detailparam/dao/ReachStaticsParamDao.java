/*
 * Fetches the ee_CostReachYear statistics rows for one file, soft type, compute type and period.
 * Each row carries the name of its compute method, looked up from ee_Cost_ComputeMethod. The
 * result can be narrowed to one product.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.NumberHelper;

public class ReachStaticsParamDao {
	public Dataset getStaticsParam(String fileGuid, 
			                       String softType, 
			                       String computeType, 
			                       String period, 
			                       String productGuid) throws Exception
	{
		String sql = "select *,(select Name from ee_Cost_ComputeMethod "
				    + "where ID=ComputeMethod) as ComputeMethodName "
				    + " from ee_CostReachYear "
				    + " where FileGuid=:FileGuid and SoftType=:SoftType " 
                    + " and ComputeType=:ComputeType and Period=:Period ";
		              
		// Both an empty string and -1 leave the product filter off, yet the ProductGuid parameter
		// is still bound below.
		if (productGuid.length() > 0 && !productGuid.equals("-1"))//全部产品时,productGuid是-1
		sql += " and ProductGuid=:ProductGuid";	
		
		// Rows come back ordered by XID, then ID.
		sql += " order by XID,ID";  
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGuid", fileGuid);
		// The three numeric filters arrive as strings and are converted with
		// NumberHelper.string2Int before binding.
		ps.setInt("SoftType", NumberHelper.string2Int(softType));
		ps.setInt("ComputeType", NumberHelper.string2Int(computeType));
		ps.setInt("Period", NumberHelper.string2Int(period));
		ps.setString("ProductGuid", productGuid);
		return DBHelper.runSqlReturnDataset(sql,ps);
		
	}
}
