/*
 * Reads and saves ca_ClientInfo rows through DBHelper and DatasetHelper, and treats the DataType
 * column as a client kind code. getClientType runs the lookup that getClientTypeName,
 * getClientDetailType and getClientDetailData each call first. Those methods then branch on codes
 * 1 to 4, and the two detail methods read the matching ca_Corp, ca_Individual or
 * ca_FarmerCreditStatus rows through the other SQL DAOs. Each query method overwrites the shared
 * sql field before it runs.
 */
package com.pelvetor.cg.clientadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class CaClientInfoSqlDAO {

	String sql = "";
	
	 /**
	  * Binds the GUID as a named parameter and returns every column of the rows whose strGUID
	  * matches.
	  */
	 public SqlDataset getClientInfo(String ClientGUID) throws Exception{
			sql = "select * from ca_ClientInfo where strGUID=:ClientGUID";
			ParameterSet ps =new ParameterSet();
			ps.setString("ClientGUID", ClientGUID);
			return DBHelper.runSqlReturnDataset(sql,ps);
		}
	 
	 /**
	  * Writes the dataset's changes back to ca_ClientInfo, with ID given as the key column.
	  */
	 public void saveClientInfo(SqlDataset dataset) throws Exception{
			DatasetHelper.saveDataset(dataset, "ca_ClientInfo", "ID");
		}
	 
	 /**
	  * Quotes the GUID into the SQL text with StringHelper.sqlStr and reads DataType as an
	  * integer; the methods below treat 1 to 4 as client kinds.
	  */
	 public int getClientType(String ClientGUID) throws Exception{
		 sql = new StringBuilder().append("select DataType from ca_ClientInfo where strGUID=") .append(StringHelper.sqlStr(ClientGUID)).toString();
		 return DBHelper.runSqlReturnInteger(sql);
	 }
	 
	 public String getClientTypeName(String ClientGUID) throws Exception{
		 int clientType = getClientType(ClientGUID);
		 String clientTypeName = "";
		 
		 // Codes 1 to 4 each map to a fixed label; any other code, for example 0, leaves the empty
		 // string.
		 if(clientType==1)
		 {
			 clientTypeName = "个体工商";
		 }
		 else if(clientType==2)
		 {
			 clientTypeName ="企事业";
		 }
		 else if(clientType==3)
		 {
			 clientTypeName ="农户";
		 }
		 else if(clientType==4)
		 {
			 clientTypeName ="小企业";
		 }
		 
		 return clientTypeName;
	 }
	 
	 public String getClientDetailType(String ClientGUID) throws Exception{
		 int dataType = getClientType(ClientGUID);
		 String clientDetailType = "";
		 
		 // Codes 2 and 4 share the ca_Corp lookup, so both read ClientType from the corporate row;
		 // a code outside 1 to 4 returns the empty string.
		 if ((dataType == 2) || (dataType == 4)) // 当企业与小企业时
				{
					CaCorpSqlDAO coDAO = new CaCorpSqlDAO();
					Dataset dsCorp = coDAO.getCorpInfo(ClientGUID);
					clientDetailType = StringHelper.toValidString(dsCorp.getString("ClientType"));
				}
				if (dataType == 1) // 当个人时
				{
					CaIndividualSqlDAO indDAO = new CaIndividualSqlDAO();
					Dataset dsIndividual = indDAO.getIndividualInfo(ClientGUID);
					clientDetailType = StringHelper.toValidString(dsIndividual.getString("ClientType"));
				}
				if (dataType == 3) // 当农户时
				{
					// 强制为 农户
					clientDetailType = "f60cc899-e624-429e-89e8-d5a7e4aa27e7";
				}
				
		 return clientDetailType;
	 }
	 
	 /**
	  * Returns the detail dataset for the client's kind, or null when DataType is not 1 to 4, so
	  * callers must check for null before reading it.
	  */
	 public Dataset getClientDetailData(String ClientGUID) throws Exception{
		 int dataType = getClientType(ClientGUID);
		 Dataset ds = null;
		 
		 if ((dataType == 2) || (dataType == 4)) // 当企业与小企业时
				{
					CaCorpSqlDAO coDAO = new CaCorpSqlDAO();
					ds = coDAO.getCorpInfo(ClientGUID);
				}
				if (dataType == 1) // 当个人时
				{
					CaIndividualSqlDAO indDAO = new CaIndividualSqlDAO();
					ds = indDAO.getIndividualInfo(ClientGUID);
				}
				if (dataType == 3) // 当农户时
				{
					
					CaFarmerCreditStatusSqlDAO farmerDAO = new CaFarmerCreditStatusSqlDAO();
					ds = farmerDAO.getFarmerData(ClientGUID);
				}
				
		 return ds;
	 }

		/**
		 * Lists the clients created by one user, matched on CreatorGUID and ordered by ID.
		 */
		public Dataset getClientInfoByUserGUID(String userGuid) throws Exception{
			sql = "select * from ca_ClientInfo where CreatorGUID=:CreatorGUID order by ID";
			ParameterSet ps =new ParameterSet();
			ps.setString("CreatorGUID", userGuid);
			return DBHelper.runSqlReturnDataset(sql,ps);
		}
	 
}
