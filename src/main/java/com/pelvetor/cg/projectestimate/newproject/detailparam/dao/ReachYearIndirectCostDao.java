/*
 * Copies indirect-cost method templates from ee_CostOtherMethod_Module into ee_CostOtherMethod for
 * one file and reads the copies back. initRecord first deletes copies whose template is no longer
 * under the given title, then inserts templates not yet copied. The two tables are matched through
 * RelationGuid = strGuid. getData returns the copied rows.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class ReachYearIndirectCostDao {

	final String C_TABLE_NAME=" ee_CostOtherMethod ";
	public void initRecord(String fileGuid, 
			                              String softType, 
			                              String computeType,
			                              String titleGuid,
			                              String period) throws Exception
	{
		// The delete is limited to the file, the compute type and, when given, the period. It
		// ignores SoftType, so copies of any soft type are removed once their template leaves the
		// title.
		String sql="delete from " + C_TABLE_NAME + 
		           " where FileGuid=" + StringHelper.sqlStr(fileGuid);
			    // An empty period drops the Period filter, so rows of every period are matched.
			    if(period.length()>0)
			    	sql+=" and Period=" + StringHelper.sqlStr(period);
		        sql+=" and ComputeType=" +NumberHelper.string2Int(computeType) +
		   			" and RelationGuid not in (select strGuid from ee_CostOtherMethod_Module " +   			
		   			" where TitleGuid="+StringHelper.sqlStr(titleGuid)+")";
		DBHelper.runSql(sql);
		
		// Runs after the delete and stamps each copy with the file, soft type, compute type and
		// period. The NOT IN guard lets repeated calls add only templates missing for this file
		// and compute type. With an empty period, a template copied under any period counts as
		// present.
		sql=" insert into "+C_TABLE_NAME +
			" (FileGuid,RelationGuid,SoftType,Code,Name,Method,Unit,Account,Guide," +
			" Fee,ChangePercent,Demo,Formula,ComputeType,Period) " +
			" select " + StringHelper.sqlStr(fileGuid) + 
			"," + "strGuid," +NumberHelper.string2Int(softType)+
			            ",Code,Name,Method,Unit," +
			" Account,Guide,Fee,ChangePercent,Demo,Formula,"+ NumberHelper.string2Int(computeType)+
			","+ StringHelper.sqlStr(period)+
			" from ee_CostOtherMethod_Module" +   			
			" where TitleGuid="+StringHelper.sqlStr(titleGuid)+
			" and strGuid not in" +
			" (select RelationGuid from "+C_TABLE_NAME+
			" where FileGuid="+StringHelper.sqlStr(fileGuid);
		    if(period.length()>0)
		    	sql+=" and Period=" +  StringHelper.sqlStr(period);
	        sql+=" and ComputeType=" +NumberHelper.string2Int(computeType)+")";
		
		DBHelper.runSql(sql);
	
	}
	public Dataset getData(String fileGuid, 
                           String softType, 
                           String period, 
                           String computeType
                           ) throws Exception
	{
		 // Unlike initRecord's delete, this read also filters by SoftType; rows are ordered by ID.
		 String sql="select * from " + C_TABLE_NAME+
		            " where FileGuid="+StringHelper.sqlStr(fileGuid)+" and SoftType="+NumberHelper.string2Int(softType);
		 if(period.length()>0)
		  sql+=" and Period="+StringHelper.sqlStr(period);
		  sql+=" and ComputeType="+NumberHelper.string2Int(computeType) + " order by ID";
		 return DBHelper.runSqlReturnDataset(sql);	
	} 
}
