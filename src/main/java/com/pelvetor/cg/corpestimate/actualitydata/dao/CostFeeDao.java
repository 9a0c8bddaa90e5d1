/*
 * Builds and runs SQL against es_CommonDataInput_Software, which holds rows per file and software
 * type, and es_CommonDataInput, which holds client rows, including template rows whose
 * RelationGuid is '-1'. It also makes one read of es_Cost_ProductInfo. initRecord syncs a file's
 * rows with the client's template rows, and initData then copies yearly Data_ values from client
 * rows into those file rows. getData and deleteData read or remove either kind of row. Most
 * methods use the same switch: a non-empty softType selects the software table filtered by
 * FileGuid, and an empty one selects the client table filtered by ClientGuid. Numeric inputs pass
 * through sqlNumber and text inputs through StringHelper.sqlStr before being joined into the SQL.
 */
package com.pelvetor.cg.corpestimate.actualitydata.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class CostFeeDao {
	/**
	 * The leading and trailing spaces let the name be appended straight between SQL keywords.
	 */
	final String C_TABLE_NAME = " es_CommonDataInput_Software ";

	
	/**
	 * 初始化TabCommonDataInput中数据(如有数据不修改该数据)
	 * */
	public void initRecord(String fileGuid,String dataType,String softType,String clientTypeGuid,String productGuid)throws Exception{
		// Only DataType 6 rows are scoped to a product; for any other type these three parts stay
		// empty, so both statements drop the product filter and column.
		String productSql = "";
		String productFieldName = "";
		String productFieldValue = "";
		StringBuilder sql;
		if(dataType.equals("6")){
			productSql = " and ProductGuid=" + StringHelper.sqlStr(productGuid);
			productFieldName = ",ProductGuid"; 
			productFieldValue = "," + StringHelper.sqlStr(productGuid);
		}
		// sqlNumber throws for a non-numeric or empty value, so bad input fails before the delete
		// runs; it also normalises input, e.g. " 06" becomes "6".
		dataType = sqlNumber(dataType);
		softType = sqlNumber(softType);
		sql = new StringBuilder();
		// Removes file rows whose RelationGuid no longer matches a client template row of this
		// DataType and ClientTypeGuid, so rows dropped from the template disappear here too.
		sql.append("delete from ");
		sql.append(C_TABLE_NAME);
		sql.append(" where FileGuid=");sql.append(StringHelper.sqlStr(fileGuid));
		sql.append(" and DataType=");sql.append(dataType);
		sql.append(" and SoftType="); sql.append(softType);
		sql.append(productSql);
		sql.append(" and RelationGuid not in (");
			sql.append(" select strGuid from es_CommonDataInput where RelationGuid='-1' and DataType=");
			sql.append(dataType);
			sql.append(" and ClientTypeGuid=");sql.append(StringHelper.sqlStr(clientTypeGuid));
		sql.append(")");
		DBHelper.runSql(sql.toString());
		// Copies in each template row not yet linked from this file and stores the template's
		// strGuid as RelationGuid; the not-in subquery leaves existing rows and their values
		// alone, so a second call adds nothing.
		sql = new StringBuilder();
		sql.append("insert into ");
		sql.append(C_TABLE_NAME);
		sql.append("(RelationGuid,FileGuid,ClientTypeGuid,DataType,Code,ProjectName,Formula,Description,Grade,Unit,Sort,VersionGUID,version");
		sql.append(",SoftType");
		sql.append(productFieldName);
		sql.append(") ");
		sql.append(" select strGuid,");
			sql.append(StringHelper.sqlStr(fileGuid));sql.append(",");
			sql.append(StringHelper.sqlStr(clientTypeGuid));sql.append(",");
			sql.append(dataType);
			sql.append(",Code,ProjectName,Formula,Description,Grade,Unit,Sort,VersionGUID,version,");
			sql.append(softType);
			sql.append(productFieldValue);
			sql.append(" from es_CommonDataInput");
			sql.append(" where RelationGuid='-1' and DataType=");
				sql.append(dataType);
				sql.append(" and ClientTypeGuid=");sql.append(StringHelper.sqlStr(clientTypeGuid));
				sql.append(" and strGuid not in (");
					sql.append(" select RelationGuid from ");
					sql.append(C_TABLE_NAME);
					sql.append(" where FileGuid=");sql.append(StringHelper.sqlStr(fileGuid));
					sql.append(" and DataType=");sql.append(dataType);
					sql.append(" and SoftType=");sql.append(softType);
					sql.append(productSql);
				sql.append(")");
		DBHelper.runSql(sql.toString());
	}
	/**
	 * 初始化TabCommonDataInput中数据(isForce为false且已有数据时不覆盖)
	 * */
	public void initData(String fileGuid,String dataType,String softType,String clientTypeGuid,String productGuid,String sourceProductGuid,String years,String clientGuid,boolean isForce) throws Exception{
		Dataset dsDes = this.getData(fileGuid, dataType, softType, productGuid);
		Record recDes;
		Record recSource;
		int recordCount = DatasetHelper.getVisibleCount(dsDes);
		// Without isForce, any nonzero Data_<year> in any row for any listed year ends the method,
		// so entered values are kept; e.g. years "2008,2009" checks Data_2008 and Data_2009 in
		// every row.
		if(!isForce){
			String[] year = StringHelper.split(years, ",");
			for(int i=0;i<recordCount;i++){
				for(int j=0;j<year.length;j++){
					recDes = DatasetHelper.getRecord(dsDes, i);
					String colName = "Data_" + year[j];
					if(NumberHelper.string2Double(recDes.getString(colName))!=0){
						return ;
					}
				}
			}
		}
		// Source rows are client rows for this client, client type and DataType, narrowed to one
		// product only when sourceProductGuid is non-empty.
		StringBuilder sql = new StringBuilder();
		sql.append("select * from es_CommonDataInput  ");
		sql.append(" where ClientGuid=");sql.append(StringHelper.sqlStr(clientGuid));
		sql.append(" and ClientTypeGuid=");sql.append(StringHelper.sqlStr(clientTypeGuid));
		sql.append(" and DataType=");sql.append(sqlNumber(dataType));
		if(sourceProductGuid.length()>0){
			sql.append(" and ProductGuid=");sql.append(StringHelper.sqlStr(sourceProductGuid));
		}
		Dataset dsSource = DBHelper.runSqlReturnDataset(sql.toString());
		// Rows are paired by position rather than by key, so the copy is skipped entirely when the
		// two counts differ; row i of each query is taken to be the same item.
		if(DatasetHelper.getVisibleCount(dsSource) != DatasetHelper.getVisibleCount(dsDes)){
			return;
		}
		String[] year = StringHelper.split(years, ",");
		for(int i=0;i<recordCount;i++){
			recDes = DatasetHelper.getRecord(dsDes, i);
			recSource = DatasetHelper.getRecord(dsSource, i);
			for(int j=0;j<year.length;j++){
				String colName = "Data_" + year[j];
				recDes.setValue(colName, recSource.getValue(colName));
			}
		}
		// Writes the changed Data_ values back to the software table, matching rows by ID.
		DatasetHelper.saveDataset((DBDataset)dsDes, "es_CommonDataInput_Software", "ID");
	}
	/**
	 * The meaning of the first argument follows softType; an empty productGuid returns the rows of
	 * every product.
	 */
	public Dataset getData(String fileOrClientGuid,String dataType,String softType,String productGuid) throws Exception{
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ");
			sql.append(softType.length()>0 ? C_TABLE_NAME : "es_CommonDataInput");
			sql.append(" where ");
			sql.append(softType.length()>0 ? "FileGuid" : "ClientGuid");
			sql.append("=");sql.append(StringHelper.sqlStr(fileOrClientGuid));
			sql.append(" and DataType=");sql.append(sqlNumber(dataType));
			sql.append(softType.length()>0 ? " and SoftType="+sqlNumber(softType) : "");
		if(productGuid.length()>0){
			sql.append(" and ProductGuid=");sql.append(StringHelper.sqlStr(productGuid));
		}
		return DBHelper.runSqlReturnDataset(sql.toString());
	}
	/**
	 * Uses the same filter as getData, so it removes exactly the rows getData would return.
	 */
	public void deleteData(String fileOrClientGuid,String dataType,String softType,String productGuid) throws Exception{
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ");
		sql.append(softType.length()>0 ? C_TABLE_NAME : "es_CommonDataInput");
		sql.append(" where ");
		sql.append(softType.length()>0 ? "FileGuid" : "ClientGuid");
		sql.append("=");sql.append(StringHelper.sqlStr(fileOrClientGuid));
		sql.append(" and DataType=");sql.append(sqlNumber(dataType));
		sql.append(softType.length()>0 ? " and SoftType="+sqlNumber(softType) : "");
		if(productGuid.length()>0){
			sql.append(" and ProductGuid=");sql.append(StringHelper.sqlStr(productGuid));
		}
		DBHelper.runSql(sql.toString());
	}
	/*
	 * 方法描述:取展开后的成本兑现系统行对应ID
	 * @param productGuid为展开的成果系统行ID
	 */
	public String getCorpStaticsProductGuid(String productGuid,String softType) throws Exception{
		// Looks a single row up by strGuid and returns its ProductGuid, reading from the table
		// that softType selects.
		StringBuilder sql = new StringBuilder();
		sql.append("select ProductGuid from ");
		sql.append(softType.length()>0 ? C_TABLE_NAME : "es_CommonDataInput");
		sql.append(" where strGuid=");sql.append(StringHelper.sqlStr(productGuid));
		return DBHelper.runSqlReturnString(sql.toString());
	}
	/*
	 * 方法描述:取销售状态下的产品范围数据
	 * @param fileOrClientGuid为文件guid或企业guid
	 * @param softType为软件类型
	 * @param sort为当前要查询的成果系统行ID排序值,sort=0时取所有销售状态下的产品范围数据
	 */
	public Dataset getProductInfoInSellStatus(String fileOrClientGuid,String softType,long sort) throws Exception{
		StringBuilder sql= new StringBuilder();
		sql.append("select *  from ");
		sql.append(softType.length()>0 ? C_TABLE_NAME : "es_CommonDataInput");
		sql.append(" where ");
		sql.append(softType.length()>0 ? "FileGuid" : "ClientGuid");
		sql.append(" =");sql.append(StringHelper.sqlStr(fileOrClientGuid));
		// Sales rows are fixed to DataType 21; when sort > 0 only the open window (sort,
		// sort+100000) is kept, e.g. sort 200000 keeps Sort 200001 to 299999.
		sql.append(" and DataType=21 ");
		if(sort>0){
			sql.append(" and Sort>").append(sort).append(" and Sort<").append(String.valueOf(sort+100000L));
		}
		// Ordering by Sort gives callers a stable position for each row.
		sql.append(" order by Sort");
		return DBHelper.runSqlReturnDataset(sql.toString());
	}
	/*
	 * 方法描述:取产品范围数据
	 * @param fileOrClientGuid为文件guid或企业guid
	 * @param softType为软件类型
	 */
	public Dataset getProductInfoInCostStatistic(String fileOrClientGuid,String softType) throws Exception{
		StringBuilder sql = new StringBuilder();
		// Product rows have no DataType; the SoftType filter is added only when softType is
		// non-empty.
		sql.append("select * from es_Cost_ProductInfo  where ");
		sql.append(softType.length()>0 ? "FileGuid" : "ClientGuid");
		sql.append("=");sql.append(StringHelper.sqlStr(fileOrClientGuid));
		sql.append(softType.length()>0 ? " and SoftType="+sqlNumber(softType) : "");
		return DBHelper.runSqlReturnDataset(sql.toString());
	}

	/**
	 * Parsing to a long and printing it back lets only an optional minus sign and digits reach the
	 * SQL; surrounding spaces are trimmed, and any other text throws NumberFormatException.
	 */
	private static String sqlNumber(String value) {
		return String.valueOf(Long.parseLong(value.trim()));
	}
}
