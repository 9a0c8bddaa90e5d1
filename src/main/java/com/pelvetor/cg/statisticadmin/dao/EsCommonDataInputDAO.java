/*
 * Stores per-year statistic tables in two SQL Server tables: es_CommonDataInput, keyed by
 * ClientGUID, and es_CommonDataInput_Software, keyed by FileGUID. Any method given a non-empty
 * fileGUID switches to the second table. initRecord and initMainProductRecord build a client's or
 * file's rows of one data type from template rows (RelationGUID '-1', filtered by data type and
 * version). initYearColumn adds the Data_<year> and Data2_<year> columns that getStatisticData
 * selects. initData, initSoftwareData and initMainProductData fill one year's column by summing,
 * copying, or evaluating each row's Formula through DatasetFormulaComputer, then write back
 * through saveData. syncSoftwareDataToStatistic copies values from the software table back to the
 * client table.
 */
package com.pelvetor.cg.statisticadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordWrapper;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoSqlDAO;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.financedata.dao.CaClientFinanceDAO;
import com.pelvetor.cg.financedata.dao.CaClientYearMonthDAO;
import com.pelvetor.cg.financing.dao.CaFlowFundFinanceDAO;

import java.util.Hashtable;

public class EsCommonDataInputDAO 
{
	/**
	 * Scratch buffer for statement text, overwritten before each use by initYearColumn,
	 * initRecord, getStatisticData and initMainProductRecord. It lives on the instance, so every
	 * call on one object uses the same field.
	 */
	String sql = "";
	
	/**
	 * For each of the two tables, reads the existing column names from syscolumns, then adds
	 * whichever Data_<year> and Data2_<year> columns are missing as nullable float columns in one
	 * ALTER TABLE. Example: years {"2023"} with only Data_2023 present gives ALTER TABLE
	 * es_CommonDataInput ADD Data2_2023 float null. When nothing is missing, or the array is
	 * empty, no ALTER runs.
	 */
	public void initYearColumn(String[] year) throws Exception
	{
		String[] arrTable = new String[]{"es_CommonDataInput", "es_CommonDataInput_Software"};
		
		for(int k = 0; k < arrTable.length; k++)
		{
			sql = "select [name] from syscolumns where id=(select id from sysobjects where name = '" + arrTable[k] + "')";
			
			Dataset dsCol = DBHelper.runSqlReturnDataset(sql);
			
			String strAddCol = "";
			
			for(int i = 0; i < year.length; i++)
			{
				for(int j = 0; j < 2; j++)
				{
					// checkYear runs on every pass, including j == 1, so a non-digit year throws
					// before either column name reaches the ALTER statement.
					String fieldName = "Data_" + checkYear(year[i]);
					
					if(j == 1) fieldName = "Data2_" + year[i];
					
					// find returns null when no row in dsCol carries this name, meaning the column
					// still has to be added.
					if(dsCol.find("name",fieldName) == null)
					{
						if(strAddCol.length() > 0) strAddCol += ",";
						
						strAddCol = strAddCol + fieldName + " float null";
					}
				}
			}
			
			if(strAddCol.length() > 0)
			{
				sql = "ALTER TABLE " + arrTable[k] + " ADD " + strAddCol;
				
				DBHelper.runSql(sql);
			}
		}
	}
	
	/**
	 * These overloads default clientTypeGUID, productGUID and fileGUID to empty strings and
	 * forward to the seven-argument form. An empty fileGUID selects the client table.
	 */
	public void initRecord(String clientGUID, int dataType, String versionGUID, boolean force) throws Exception
	{
		this.initRecord(clientGUID, dataType, "", "", versionGUID, force);		
	}
	
	public void initRecord(String clientGUID, int dataType, String versionGUID, boolean force, String fileGUID) throws Exception
	{
		this.initRecord(clientGUID, dataType, "", "", versionGUID, force, fileGUID);
	}
	
	public void initRecord(String clientGUID, int dataType, String clientTypeGUID, String versionGUID, boolean force) throws Exception
	{
		this.initRecord(clientGUID, dataType, clientTypeGUID, "", versionGUID, force);
	}
	
	public void initRecord(String clientGUID, int dataType, String clientTypeGUID, String versionGUID, boolean force, String fileGUID) throws Exception
	{
		this.initRecord(clientGUID, dataType, clientTypeGUID, "", versionGUID, force, fileGUID);
	}
	
	public void initRecord(String clientGUID, int dataType, String clientTypeGUID, String productGUID, String versionGUID, boolean force) throws Exception
	{
		this.initRecord(clientGUID, dataType, clientTypeGUID, productGUID, versionGUID, force, "");
	}

	/**
	 * Creates or refreshes one client's or file's rows of a data type from the template rows for
	 * versionGUID. First it purges rows of another client type, then type-6 rows whose product is
	 * gone, then counts what remains under the filter. If rows remain and force is false, only
	 * type 5 gets its Grade and Unit refreshed before returning. With force, those rows are
	 * deleted and the template is copied again. clientTypeGUID must not be null, since equals is
	 * called on it.
	 */
	public void initRecord(String clientGUID, int dataType, String clientTypeGUID, String productGUID, String versionGUID, boolean force, String fileGUID) throws Exception
	{
		// Type 21 uses a banded header/product layout handled entirely by initMainProductRecord.
		// The client type and product arguments are not passed on for it.
		if(dataType==21)
		{
			this.initMainProductRecord(clientGUID,versionGUID,force, fileGUID);

			return;
		}
		
		// A non-empty fileGUID switches both the key column and the table. Every statement below
		// then addresses es_CommonDataInput_Software by FileGUID instead of es_CommonDataInput by
		// ClientGUID.
		String relationFieldName = StringHelper.isNotEmpty(fileGUID) ? "FileGUID":"ClientGUID";
		
		String tableName = StringHelper.isNotEmpty(fileGUID) ? "es_CommonDataInput_Software":"es_CommonDataInput";
		
		String filter = relationFieldName + "=:" + relationFieldName + " and DataType=:DataType";
		
		// For types 5, 6 and 8 under the two listed client types, rows are kept per product. The
		// filter therefore also matches ProductGUID, and an empty productGUID throws. Other client
		// types are matched without a product.
		if( (dataType==5||dataType==6||dataType==8))
		{
			if(clientTypeGUID.equals("e8baed49-1914-4724-a4ab-29ca4a1682ab")|| clientTypeGUID.equals("50b44f24-667f-432c-acab-33851caa1bbd"))
			{
				if(!StringHelper.isNotEmpty(productGUID)) throw new CommonRuntimeException("无法获得产品参数！");
				filter += " and ProductGUID=:ProductGUID";
			}	
		}
		// Every named parameter is bound whether or not a given statement references it, so this
		// one set is passed to all the statements below.
		ParameterSet ps= new ParameterSet();
		ps.setString("ClientGUID", clientGUID);
		ps.setString("FileGUID", fileGUID);
		ps.setString("ClientTypeGUID", clientTypeGUID);
		ps.setString("ProductGUID", productGUID);
		ps.setInt("DataType", dataType);
		ps.setString("VersionGUID", versionGUID);
		
		// With a client type given, rows stored under a different client type for this key and
		// data type are deleted first, so they do not count toward the existence check below.
		if(!clientTypeGUID.equals(""))
		{
			sql = "delete " + tableName + " " +
				  "where " + relationFieldName + "=:" + relationFieldName + " and DataType=:DataType and ClientTypeGUID!=:ClientTypeGUID";
			
			DBHelper.runSql(sql,ps);
		}

	
		// Drops type-6 rows whose ProductGUID no longer appears in es_Cost_ProductInfo for this
		// key, before the existence check.
		if(dataType==6 && (clientTypeGUID.equals("e8baed49-1914-4724-a4ab-29ca4a1682ab")|| clientTypeGUID.equals("50b44f24-667f-432c-acab-33851caa1bbd")))
		{
				sql = "delete " + tableName + " " +
				  "where " + relationFieldName +"=:" + relationFieldName+ " and DataType=:DataType and ProductGUID not in (" +
				  "      select strGUID from es_Cost_ProductInfo where " + relationFieldName + "=:" + relationFieldName + ")";
				
				DBHelper.runSql(sql,ps);
		}
		
		
		// A count above zero means rows already exist, so it decides between keeping them and
		// inserting the template.
		sql = "select count(1) from " + tableName + " where " + filter;

		if(DBHelper.runSqlReturnInteger(sql,ps) > 0)
		{
			// force deletes exactly the rows matched by filter and falls through to the insert
			// below.
			if(force) //强制时删除现有数据，重新存入模板
			{
				sql = "delete " + tableName + " where " + filter;
	
				DBHelper.runSql(sql,ps);
			}
			else //存在数据，更新
			{
				// Without force, existing rows are kept. Type 5 only has its Grade and Unit
				// refreshed from the product row (DataType 2, strGUID = ProductGUID). Example: a
				// product with Unit '吨' gives the '销售量' row Unit '吨' and the '平均售价' row Unit
				// '元/吨'.
				if(dataType==5)
				{
					sql = "UPDATE " + tableName + " " +
						"SET Grade = b.Grade, Unit = b.Unit " +
						"FROM " + tableName + " INNER JOIN " +
						"      " + tableName + " b ON " + tableName + ".ProductGUID = b.strGUID " +
						"WHERE " + tableName + ".DataType = 5 AND " +
						"      " + tableName + ".ProjectName = '销售量' AND b.DataType = 2 AND " +
						"      " + tableName + "." + relationFieldName + " = :" + relationFieldName + " AND b." + relationFieldName + " = :" + relationFieldName + " AND b.strGUID = :ProductGUID;" +
						"UPDATE " + tableName + " " +
						"SET Unit = '元/' + b.Unit " +
						"FROM " + tableName + " INNER JOIN " +
						"      " + tableName + " b ON " + tableName + ".ProductGUID = b.strGUID " +
						"WHERE " + tableName + ".DataType = 5 AND " +
						"      " + tableName + ".ProjectName = '平均售价' AND b.DataType = 2 AND " +
						"      " + tableName + "." + relationFieldName + " = :" + relationFieldName + " AND b." + relationFieldName + " = :" + relationFieldName + " AND b.strGUID = :ProductGUID";
					
					DBHelper.runSql(sql,ps);
				}
				
				return;
			}
		}

		// Copies every template row (RelationGUID '-1') of this data type and version into the
		// target table. Each copy points back to its template through RelationGUID = template
		// strGUID and takes the key column and ProductGUID from the parameters. The copy is
		// limited to the given client type when one is passed. Templates are always read from
		// es_CommonDataInput, even when writing to the software table.
		sql = "insert into " + tableName + "(RelationGUID," + relationFieldName + ",ClientTypeGUID,DataType,Code,ProjectName,Formula," +
										   "Description,Description2,ProductGUID,Grade,Unit) " +
			  "select strGUID,:" + relationFieldName + ",ClientTypeGUID,DataType,Code,ProjectName,Formula," +
										   "Description,Description2,:ProductGUID,Grade,Unit " + 
			  "from es_CommonDataInput " +
			  "where RelationGUID='-1' and DataType=:DataType and VersionGUID=:VersionGUID ";
		
		if(!clientTypeGUID.equals("")) sql += " and ClientTypeGUID=:ClientTypeGUID";
		
		DBHelper.runSql(sql,ps);
		
		// Selects ID and strGUID of all rows of this data type for the key and hands them to
		// DatasetHelper.saveDatasetGuid with the table name. The key value is quoted by sqlStr
		// into {1}. The insert above leaves strGUID unset.
		sql = "select ID,strGUID from " + tableName + " where DataType={0} and " + relationFieldName + "={1}";
		
		sql = StringHelper.simpleFormat(sql,
			dataType,
			StringHelper.sqlStr(StringHelper.isNotEmpty(fileGUID) ? fileGUID:clientGUID));
		
		DatasetHelper.saveDatasetGuid(sql, tableName, "ID", "strGUID");
		
		// Same Grade/Unit refresh as the non-force branch, run after a fresh insert so the copied
		// '销售量' and '平均售价' rows take the product's units.
		if(dataType==5)
		{
			sql = "UPDATE " + tableName + " " +
				"SET Grade = b.Grade, Unit = b.Unit " +
				"FROM " + tableName + " INNER JOIN " +
				"      " + tableName + " b ON " + tableName + ".ProductGUID = b.strGUID " +
				"WHERE " + tableName + ".DataType = 5 AND " +
				"      " + tableName + ".ProjectName = '销售量' AND b.DataType = 2 AND " +
				"      " + tableName + "." + relationFieldName + " = :" + relationFieldName + " AND b." + relationFieldName + " = :" + relationFieldName + " AND b.strGUID = :ProductGUID;" +
				"UPDATE " + tableName + " " +
				"SET Unit = '元/' + b.Unit " +
				"FROM " + tableName + " INNER JOIN " +
				"      " + tableName + " b ON " + tableName + ".ProductGUID = b.strGUID " +
				"WHERE " + tableName + ".DataType = 5 AND " +
				"      " + tableName + ".ProjectName = '平均售价' AND b.DataType = 2 AND " +
				"      " + tableName + "." + relationFieldName + " = :" + relationFieldName + " AND b." + relationFieldName + " = :" + relationFieldName + " AND b.strGUID = :ProductGUID";
			
			DBHelper.runSql(sql,ps);
		}
		
	}
	
	
	/**
	 * Client-table form: the empty fileGUID selects es_CommonDataInput.
	 */
	public SqlDataset getStatisticData(String clientGUID, int dataType, String productGUID, String years) throws Exception
	{
		return this.getStatisticData(clientGUID, dataType, productGUID, years, "");
		
	}
	
	
	/**
	 * Loads the rows of one data type for a client or file. years is a comma list, and each year
	 * appends its Data_ and Data2_ columns to a fixed column list, so those columns must already
	 * exist. Example: "2022,2023" ends the list with
	 * Sort,Data_2022,Data2_2022,Data_2023,Data2_2023. An empty years string selects every column
	 * instead. Types 5, 6 and 8 also filter by ProductGUID, but only when one is given.
	 */
	public SqlDataset getStatisticData(String clientGUID, int dataType, String productGUID, String years, String fileGUID) throws Exception
	{
		String relationFieldName = StringHelper.isNotEmpty(fileGUID) ? "FileGUID":"ClientGUID";
		
		String tableName = StringHelper.isNotEmpty(fileGUID) ? "es_CommonDataInput_Software":"es_CommonDataInput";
		
		ParameterSet ps= new ParameterSet();
		ps.setString("ClientGUID", clientGUID);
		ps.setString("FileGUID", fileGUID);
		ps.setString("ProductGUID", productGUID);
		ps.setInt("DataType", dataType);
		
		String filter = relationFieldName + "=:" + relationFieldName + " and DataType=:DataType";
		
		if((dataType==5||dataType==6||dataType==8) && StringHelper.isNotEmpty(productGUID))
		{
			filter += " and ProductGUID=:ProductGUID";
		}

		String strYear = "";
		
		if(years.length() > 0)
		{
			String[] arrYear = StringHelper.split(years,",");
			
			for(int i = 0; i < arrYear.length; i++)
			{
				// checkYear is evaluated before Data2_ is appended in the same expression, so an
				// invalid year throws before any column name is built.
				strYear += ",Data_" + checkYear(arrYear[i]) + ",Data2_" + arrYear[i];
			}
		}
		
		if(strYear.equals("")) sql = "select * ";
		else
		{
			sql = "select ID,strGUID,RelationGUID," + relationFieldName + "," +
				"ClientTypeGUID,DataType,Code,ProjectName,Formula,Description,Description2, " +
				"ProductGUID,Grade,Unit,Sort" + strYear;
		}
		
		sql += " from " + tableName + " where " + filter;
		
		return DBHelper.runSqlReturnDataset(sql,ps);
	}
	
	public void saveData(SqlDataset ds) throws Exception
	{
		this.saveData(ds,"");
	}
	
	/**
	 * Writes ds back through DatasetHelper.saveDataset keyed on ID. A non-empty fileGUID targets
	 * the software table, otherwise the client table.
	 */
	public void saveData(SqlDataset ds,String fileGUID) throws Exception
	{
		if(StringHelper.isNotEmpty(fileGUID))
		{
			DatasetHelper.saveDataset(ds,"es_CommonDataInput_Software", "ID");
		}
		else
		{
			DatasetHelper.saveDataset(ds,"es_CommonDataInput", "ID");
		}
	}
	
	/**
	 * Computes the Data_<year> column of one client's statistic of type 6 through 12 and saves it
	 * to the client table. Types 7, 8, 10, 11 and 12 each wire different source datasets into a
	 * DatasetFormulaComputer that evaluates the Formula column. Types 6 and 9 match no branch and
	 * are saved as loaded.
	 */
	public void initData(String clientGUID, int dataType, String productGUID, String year, boolean force) throws Exception
	{
		if(!(dataType >= 6 && dataType <= 12)) return;

		SqlDataset dsTarget = getStatisticData(clientGUID, dataType, productGUID, year);
		
		// A year counts as filled once any row is non-zero. An all-zero year is therefore
		// recomputed on every call without force.
		if(!force)
		{
			boolean needInit = true;
			
			for(RecordWrapper rwTarget = dsTarget.recordSet().getFirstWrapper();rwTarget!=null;rwTarget=rwTarget.getNext())
			{
				if(rwTarget.getRecord().getDouble("Data_" + year) != 0) 
				{
					needInit = false;
					break;
				}
			}
			
			if(!needInit) return ;
		}
		
		String dataColumn = "Data_" + year, formula;
		
		// clientType is only consulted by the type-7 branch.
		String clientType = new CaClientInfoSqlDAO().getClientDetailType(clientGUID);

		if(dataType==7)
		{			
			// For the two listed client types, total-cost rows without a formula become the sum,
			// per ProjectName, of the matching rows in every product's type-6 statistic. Example:
			// a row found in two products with 300 and 450 gets 750. With no products, the method
			// returns without saving.
			if( clientType.equals("50b44f24-667f-432c-acab-33851caa1bbd") || clientType.equals("e8baed49-1914-4724-a4ab-29ca4a1682ab"))
			{
				
				Dataset dsProduct = new CostProductDAO().getProductInfoInCostStatistic(clientGUID, ""); //成本统计产品
				int productCount = dsProduct.recordSet().size();
				if(productCount == 0 ) return ;
				
				// One type-6 dataset per product, filled in product order, with count as the array
				// index.
				SqlDataset[] arrDsFee = new SqlDataset[productCount];

				int count = 0;
				dsProduct.moveFirst();
				while(!dsProduct.isLast())
				{
					productGUID = dsProduct.getString("strGUID");
					
					arrDsFee[count] = getStatisticData(clientGUID, 6, productGUID, year); //产品成本费用统计表
					count++;
					dsProduct.moveNext();
				}
				
				dsTarget.moveFirst();
				
				while(!dsTarget.isLast())
				{
					formula = dsTarget.getString("Formula");
					
					if(StringHelper.isEmpty(formula))
					{
						String projectName = dsTarget.getString("ProjectName");
						
						double dblTotal = 0;
						
						for(int i = 0; i < arrDsFee.length; i++)
						{
							Record rdTmp = arrDsFee[i].find("ProjectName",projectName);
							
							if(rdTmp != null)
							{
								dblTotal += rdTmp.getDouble(dataColumn);
							}
						}
						
						dsTarget.setDouble(dataColumn,dblTotal);
					}
					
					dsTarget.moveNext();
				}
			}
			
			// Depreciation for the year is the change in the balance sheet's '累计折旧' between
			// December of this year and December of the previous year. Both are looked up by
			// year-month GUIDs built as year + "12". Example: year 2023 uses 202312 and 202212,
			// and 540 minus 420 gives 120. That result is passed to the formulas as the parameter
			// '△资产负债表!累计折旧'.
			int intYear = VariantHelper.parseInt(year);
			CaClientYearMonthDAO caClientYearMonthDAO = new CaClientYearMonthDAO();
			String yearMonth = year + "12";
			String yearMonthGUID = caClientYearMonthDAO.getYearMonthGuid(clientGUID, yearMonth);
			String lastYearMonth = (intYear - 1) + "12";
			String lastMonthGUID = caClientYearMonthDAO.getYearMonthGuid(clientGUID, lastYearMonth);
			
			CaClientFinanceDAO caClientFinanceDAO = new CaClientFinanceDAO();
			// Finance data type 2 becomes a ProjectName-to-Data lookup registered under '利润表'.
			// Type 1 is read only for the depreciation figure.
			Dataset dsSYB = caClientFinanceDAO.getFinanceData(clientGUID, yearMonthGUID, 2);
			Hashtable<String, Object> htSYB = DatasetHelper.getHashtableFromDataset(dsSYB, "ProjectName", "Data");

			Dataset dsZCFZB = caClientFinanceDAO.getFinanceData(clientGUID, yearMonthGUID, 1);
			double dblZJ_1 = VariantHelper.parseDouble(DatasetHelper.getStringValue(dsZCFZB.find("ProjectName", "累计折旧"), "Data"));
			Dataset dsLastYearZCFZB = caClientFinanceDAO.getFinanceData(clientGUID, lastMonthGUID, 1);
			double dblZJ_2 = VariantHelper.parseDouble(DatasetHelper.getStringValue(dsLastYearZCFZB.find("ProjectName", "累计折旧"), "Data"));
			double dblZJ = dblZJ_1 - dblZJ_2;
			
			
			// compute is asked to fill dataColumn of dsTarget from its Formula column, with the
			// table, the parameter and the target registered above available to it.
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			datasetFormulaComputer.addSourceHashtable("利润表", htSYB);
			datasetFormulaComputer.addSourceParam("△资产负债表!累计折旧", VariantHelper.parseString(dblZJ));
			datasetFormulaComputer.addTargetDataset("dsTarget", "ProjectName", dsTarget);
			datasetFormulaComputer.compute("dsTarget", dataColumn, "Formula");
			
		}
		
		// Type 8 reads product cost (type 6, for this productGUID) and total cost (type 7) for the
		// same year, each relating its dataColumn to the target's. It reads whatever type 7
		// currently holds, so computing type 7 first feeds in its new totals.
		if(dataType==8)
		{
			Dataset dsProductCostFee = getStatisticData(clientGUID, 6, productGUID, year);
			Dataset dsTotalCostFee = getStatisticData(clientGUID, 7, "", year);
			
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			
			datasetFormulaComputer.addSourceDataset("产品成本费用统计表", "ProjectName", dsProductCostFee);
			datasetFormulaComputer.addSourceDataset("总成本费用统计表", "ProjectName", dsTotalCostFee);
			datasetFormulaComputer.addTargetDataset("dsTarget", "ProjectName", dsTarget);

			datasetFormulaComputer.setDataRelation("dsTarget", dataColumn, 
				"产品成本费用统计表" , dataColumn);
			datasetFormulaComputer.setDataRelation("dsTarget", dataColumn,
				"总成本费用统计表" , dataColumn);
			datasetFormulaComputer.compute("dsTarget", dataColumn, "Formula");
		}
		
		// Type 10 runs the formulas thirteen times. There is one pass per month, with the
		// flow-fund source related to Field01 through Field12, tracking the largest '流动资金' value.
		// A final pass uses Field00. Basic info (type 1) and the balance sheet's Data column stay
		// related throughout.
		if(dataType==10)
		{
			Dataset dsLDZJHFZ = new CaFlowFundFinanceDAO().getFlowFundFinanceData(clientGUID, "9", year);
			Dataset dsBasicInfo = getStatisticData(clientGUID, 1, "", year);
			String yearMonth = year + "12";
			String yearMonthGUID = new CaClientYearMonthDAO().getYearMonthGuid(clientGUID, yearMonth);
			Dataset dsZCFZB = new CaClientFinanceDAO().getFinanceData(clientGUID, yearMonthGUID, 1);
			
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			
			datasetFormulaComputer.addSourceDataset("流动资产与负债统计", "ProjectName", dsLDZJHFZ);
			datasetFormulaComputer.addSourceDataset("基本信息和参数", "ProjectName", dsBasicInfo);
			datasetFormulaComputer.addSourceDataset("资产负债表", "ProjectName", dsZCFZB);
			
			datasetFormulaComputer.addTargetDataset("dsTarget", "ProjectName", dsTarget);
			
			datasetFormulaComputer.setDataRelation("dsTarget", dataColumn, 
				"基本信息和参数" , dataColumn);
			datasetFormulaComputer.setDataRelation("dsTarget", dataColumn,
				"资产负债表" , "Data");
			
			double maxLDZJ = 0;
			double tmpLDZJ = 0;
			Record rdLDZJ = dsTarget.find("ProjectName", "流动资金");
			
			// Each pass relates the flow-fund source to that month's column. padLeft turns i = 3
			// into "03", so the third pass uses Field03.
			for(int i=1; i<=12; i++)
			{
				datasetFormulaComputer.setDataRelation("dsTarget", dataColumn,
					"流动资产与负债统计" , "Field" + StringHelper.padLeft(VariantHelper.parseString(Integer.valueOf(i)),2,'0'));
					
				datasetFormulaComputer.compute("dsTarget", dataColumn, "Formula");
				
				// rdLDZJ is looked up once before the loop and read after every pass. Without a
				// '流动资金' row, tmpLDZJ stays 0 and so does the maximum. Example: monthly values 80,
				// 120 and 95 give 120.
				if(rdLDZJ != null) tmpLDZJ = rdLDZJ.getDouble(dataColumn);
				
				if(i == 1) maxLDZJ = tmpLDZJ;
				else if(tmpLDZJ > maxLDZJ) maxLDZJ = tmpLDZJ;
			}
			
			// The monthly maximum is written to '流动资金最大值' before the Field00 pass, so it is
			// already set when that pass runs.
			Record rdLDZJZDZ = dsTarget.find("ProjectName", "流动资金最大值");
			
			if(rdLDZJZDZ != null) rdLDZJZDZ.setDouble(dataColumn, maxLDZJ);
			
			datasetFormulaComputer.setDataRelation("dsTarget", dataColumn,
				"流动资产与负债统计" , "Field00");
					
			datasetFormulaComputer.compute("dsTarget", dataColumn, "Formula");
		}
		
		// Type 11 reads type 10 for the year plus the year-end finance type 2 data. Its values
		// reflect type 10 only as last saved.
		if(dataType==11)
		{
			Dataset dsLDZJ = getStatisticData(clientGUID, 10, "", year);
			String yearMonth = year + "12";
			String yearMonthGUID = new CaClientYearMonthDAO().getYearMonthGuid(clientGUID, yearMonth);
			Dataset dsLRB = new CaClientFinanceDAO().getFinanceData(clientGUID, yearMonthGUID, 2);
			
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			
			datasetFormulaComputer.addSourceDataset("流动资金", "ProjectName", dsLDZJ);
			datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsLRB);

			datasetFormulaComputer.addTargetDataset("dsTarget", "ProjectName", dsTarget);
			
			datasetFormulaComputer.setDataRelation("dsTarget", dataColumn, 
				"流动资金" , dataColumn);
			datasetFormulaComputer.setDataRelation("dsTarget", dataColumn,
				"利润表" , "Data");

			datasetFormulaComputer.compute("dsTarget", dataColumn, "Formula");
		}
		
		// Type 12 combines type 10, the flow-fund Field00 column, type 7, and finance type 2 data
		// for December of the year.
		if(dataType==12)
		{
			Dataset dsLDZJ = getStatisticData(clientGUID, 10, "", year);
			Dataset dsLDZJHFZ = new CaFlowFundFinanceDAO().getFlowFundFinanceData(clientGUID, "9", year);
			Dataset dsCBFY = getStatisticData(clientGUID, 7, "", year);
			String yearMonth = year + "12";
			String yearMonthGUID = new CaClientYearMonthDAO().getYearMonthGuid(clientGUID, yearMonth);
			Dataset dsLRB = new CaClientFinanceDAO().getFinanceData(clientGUID, yearMonthGUID, 2);
			
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			
			datasetFormulaComputer.addSourceDataset("流动资金", "ProjectName", dsLDZJ);
			datasetFormulaComputer.addSourceDataset("流动资产与负债统计", "ProjectName", dsLDZJHFZ);
			datasetFormulaComputer.addSourceDataset("成本费用统计表", "ProjectName", dsCBFY);
			datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsLRB);

			datasetFormulaComputer.addTargetDataset("dsTarget", "ProjectName", dsTarget);
			
			datasetFormulaComputer.setDataRelation("dsTarget", dataColumn, 
				"流动资金" , dataColumn);
			datasetFormulaComputer.setDataRelation("dsTarget", dataColumn,
				"流动资产与负债统计" , "Field00");
			datasetFormulaComputer.setDataRelation("dsTarget", dataColumn,
				"成本费用统计表" , dataColumn);
			datasetFormulaComputer.setDataRelation("dsTarget", dataColumn,
				"利润表" , "Data");
			datasetFormulaComputer.compute("dsTarget", dataColumn, "Formula");
		}
		
		// Always saves to the client table, since initData takes no fileGUID.
		saveData(dsTarget);
	}
	
	/**
	 * Fills Data_<year> of a file's statistic in the software table for types 7, 9, 10, 11 and 12;
	 * other types return at once. Type 7 is computed in place and ignores force. The other types
	 * are copied from the client's statistic of the same type, matched on Code and ProjectName,
	 * and multiplied by 10000 when unit is 1. Example: 125 in the client table becomes 1250000.
	 */
	public void initSoftwareData(String clientGUID, int dataType, String productGUID, String year, boolean force, String fileGUID, int unit, String softType) throws Exception
	{
		boolean isOk = false;
		int[] arrDataType = new int[]{7,9,10,11,12};
		
		for(int i = 0; i < arrDataType.length; i++)
		{
			if(dataType == arrDataType[i])
			{
				isOk = true;
				break;
			}
		}
		
		if(!isOk) return ;
		
		String formula;
		String dataColumn = "Data_" + year;
		
		SqlDataset dsTarget = getStatisticData(clientGUID, dataType, productGUID, year, fileGUID);
		
		if(dataType == 7 )
		{
			// FileInfoHelper.getClientType maps softType to a client kind. "1" takes the
			// per-product summing path; anything else relates the file's finance data to the
			// target.
			String clientType = FileInfoHelper.getClientType(softType);

			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			datasetFormulaComputer.setDebug(true);
			datasetFormulaComputer.setForce(true);
			datasetFormulaComputer.addTargetDataset("总成本费用统计表", "ProjectName", dsTarget);
			
			if(clientType.equals("1"))
			{
				Dataset dsProduct = new CostProductDAO().getProductInfoInCostStatistic(fileGUID, softType); 
				int productCount = dsProduct.recordSet().size();
				if(productCount == 0 ) return ;
				
				SqlDataset[] arrDsFee = new SqlDataset[productCount];

				int count = 0;
				dsProduct.moveFirst();
				while(!dsProduct.isLast())
				{
					productGUID = dsProduct.getString("strGUID");
					
					// Adding ",2010" to the year list makes each product dataset also carry
					// Data2_2010, which is read below as v2.
					arrDsFee[count] = getStatisticData(clientGUID, 6, productGUID, year + ",2010", fileGUID); //产品成本费用统计表
					count++;
					dsProduct.moveNext();
				}
				
				// dblChange accumulates across all target rows visited so far, not per row.
				double dblChange = 0;
				
				dsTarget.moveFirst();
				
				while(!dsTarget.isLast())
				{
					formula = dsTarget.getString("Formula");
					
					if(StringHelper.isEmpty(formula))
					{
						String projectName = dsTarget.getString("ProjectName");
						
						double dblTotal = 0;
						
						for(int i = 0; i < arrDsFee.length; i++)
						{
							Record rdTmp = arrDsFee[i].find("ProjectName",projectName);
							
							if(rdTmp != null)
							{
								dblTotal += rdTmp.getDouble(dataColumn);
								
								String code = rdTmp.getString("Code");
								
								// Rows with Code 1, 2, 5 or 6 still count toward dblTotal but are
								// left out of dblChange.
								if(StringHelper.isNotEmpty(code) && (code.equals("1") || code.equals("2") || code.equals("5") || code.equals("6"))) continue;
								
								// Each remaining product row adds Data_<year> times Data2_2010.
								// Example: 200 × 30 adds 6000.
								double v1 = rdTmp.getDouble(dataColumn);
								double v2 = rdTmp.getDouble("Data2_2010");
								dblChange += v1 * v2;
							}
						}
						
						dsTarget.setDouble(dataColumn,dblTotal);
					}
					
					// The '可变成本' row gets the running dblChange divided by 100, replacing any sum
					// set just above. Example: 6000 gives 60. Only rows visited up to and
					// including this one have contributed, so the row order of dsTarget matters.
					if(dsTarget.getString("ProjectName").equals("可变成本") )
					{
						dsTarget.setDouble(dataColumn,dblChange / 100);
					}
					
					dsTarget.moveNext();
				}
			}
			else
			{
				// Reads finance type "2" with soft type "30" for the file and year, and relates
				// its Data column to the target's Data_<year>. Integer.valueOf in getFinanaceData
				// throws for a non-numeric year.
				Dataset dsSource = getFinanaceData(fileGUID, "2", year, "30");
				
				datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsSource);
				
				datasetFormulaComputer.setDataRelation("总成本费用统计表", "Data_" + year, 
								  "利润表", "Data");						
				
			}

			// Both branches end with this formula pass, with debug and force set on the computer,
			// then save straight to the software table.
			datasetFormulaComputer.compute("总成本费用统计表", dataColumn, "Formula");
			
			DatasetHelper.saveDataset(dsTarget, "es_CommonDataInput_Software", "ID");

		}
		else
		{				
						
			// Same non-zero guard as initData, applied only to the copying types.
			if(!force)
			{
				boolean needInit = true;
				
				for(RecordWrapper rwTarget = dsTarget.recordSet().getFirstWrapper(); rwTarget != null; rwTarget = rwTarget.getNext())
				{
					if(rwTarget.getRecord().getDouble("Data_" + year) != 0) 
					{
						needInit = false;
						break;
					}
				}
				if(!needInit) return ;
			}
			
			// The source is the client-table statistic of the same type and product. Source rows
			// with no Code/ProjectName match in the target are skipped.
			SqlDataset dsSource = getStatisticData(clientGUID, dataType, productGUID, year);
			
			dsSource.moveFirst();
			
			while(!dsSource.isLast())
			{
				String code = dsSource.getString("Code");
				String projectName = dsSource.getString("ProjectName");

				Record record =  dsTarget.find(new String[] {"Code", "ProjectName"}, new String[] {code, projectName});
				
				if(record != null) 
				{
					double dblValue = dsSource.getDouble(dataColumn);
					
					// unit 1 multiplies client values by 10000 when copying into the software
					// table. syncSoftwareDataToStatistic divides by the same factor going back.
					if(unit == 1)
					{
						dblValue = dblValue * 10000;
					}		
					
					record.setDouble(dataColumn, dblValue);
				}
				
				dsSource.moveNext();
			}
			

			saveData(dsTarget, fileGUID);
			
		}
	}
	
	/**
	 * Reverse of the copy in initSoftwareData. It takes a file's values for types 7, 9, 10, 11 and
	 * 12 from the software table into the client table, matching on Code and ProjectName. Without
	 * force, it stops once any client row already holds a non-zero value for the year.
	 */
	public void syncSoftwareDataToStatistic(String clientGUID, int dataType, String productGUID, String year, boolean force, String fileGUID, int unit) throws Exception
	{
		boolean isOk = false;
		int[] arrDataType = new int[]{7,9,10,11,12};
		
		for(int i = 0; i < arrDataType.length; i++)
		{
			if(dataType == arrDataType[i])
			{
				isOk = true;
				break;
			}
		}
		
		if(!isOk) return ;
		
		SqlDataset dsTarget = getStatisticData(clientGUID, dataType, productGUID, year);
						
		if(!force)
		{
			boolean needInit = true;
			
			for(RecordWrapper rwTarget = dsTarget.recordSet().getFirstWrapper();rwTarget!=null;rwTarget=rwTarget.getNext())
			{
				if(rwTarget.getRecord().getDouble("Data_" + year) != 0) 
				{
					needInit = false;
					break;
				}
			}
			if(!needInit) return ;
		}
		
		String dataColumn = "Data_" + year;
			
		SqlDataset dsSource = getStatisticData(clientGUID, dataType, productGUID, year, fileGUID);
		
		dsSource.moveFirst();
		while(!dsSource.isLast())
		{
			String code = dsSource.getString("Code");
			String projectName = dsSource.getString("ProjectName");
			
			Record record =  dsTarget.find(new String[] {"Code", "ProjectName"}, new String[] {code, projectName});
			
			if(record != null)
			{
				double dblValue = dsSource.getDouble(dataColumn);
				
				// unit 1 divides by 10000 through MathHelper.computeDiv. Example: 1250000 becomes
				// 125.
				if(unit == 1)
				{
					dblValue = MathHelper.computeDiv(dblValue, 10000, 4);
				}
				
				record.setDouble(dataColumn,dblValue);
			}
			
			dsSource.moveNext();
		}
		
		saveData(dsTarget);
	}
	
	/**
	 * Builds the type-21 layout. Each template gets one header row (Sort a multiple of 100000,
	 * RelationGUID pointing at the template). Under each header, each product in the client's
	 * DataType 2 list gets one row with RelationGUID '0' and Sort = header Sort + product
	 * position. Without force, it returns as soon as any header exists. Existing rows are matched
	 * and updated rather than recreated.
	 */
	public void initMainProductRecord(String clientGUID,String versionGUID,boolean force, String fileGUID) throws Exception
	{
		String relationFieldName = StringHelper.isNotEmpty(fileGUID) ? "FileGUID":"ClientGUID";
		
		String tableName = StringHelper.isNotEmpty(fileGUID) ? "es_CommonDataInput_Software":"es_CommonDataInput";
		
		int dataType = 21;
		
		ParameterSet ps= new ParameterSet();
		ps.setString("ClientGUID", clientGUID);
		ps.setString("FileGUID", fileGUID);
		ps.setString("VersionGUID", versionGUID);
		ps.setInt("DataType", dataType);
		
		//删除多余条目
		sql = "select ID,strGUID,RelationGUID," + relationFieldName + ",DataType,Code,ProjectName,Sort " +
			  "from " + tableName + " " +
			  "where RelationGUID <> '-1' and DataType=:DataType and " + relationFieldName + "=:" + relationFieldName + " and Sort % 100000 = 0";
		// dsTarget holds the existing header rows only. Sort % 100000 = 0 is what separates them
		// from product rows.
		SqlDataset dsTarget = DBHelper.runSqlReturnDataset(sql,ps);
		
		if(!force && dsTarget.recordSet().size() > 0 ) return ;
		
		// The first statement removes headers whose template is no longer in this version. The
		// second removes product rows whose ProductGUID is not in the client's DataType 2 list,
		// which is always read from es_CommonDataInput by ClientGUID. Both run in one batch.
		sql = "DELETE FROM " + tableName + " " +
			"WHERE (RelationGUID <> '-1') AND (DataType = :DataType) AND (Sort % 100000 = 0) AND " + relationFieldName + " = :" + relationFieldName +
			"      AND (RelationGUID NOT IN " +
			"          (SELECT strGUID " +
			"         FROM es_CommonDataInput " +
			"         WHERE RelationGUID = '-1' AND DataType = :DataType AND " +
			"               VersionGUID = :VersionGUID));";
		
		sql += "DELETE FROM " + tableName + " " +
			"WHERE (DataType = :DataType) AND (Sort % 100000 <> 0) AND " + relationFieldName + " = :" + relationFieldName +
			"      AND (ProductGUID NOT IN " +
			"          (SELECT strGUID " +
			"         FROM es_CommonDataInput " +
			"         WHERE DataType = 2 AND " +
			"               ClientGUID = :ClientGUID))";
		
		DBHelper.runSql(sql,ps);
		
		// Templates come in Sort, ID order, which fixes the order in which headers are processed.
		sql = "select * from es_CommonDataInput where (RelationGUID = '-1') AND (DataType = :DataType) AND (VersionGUID = :VersionGUID) order by Sort,ID";
		Dataset dsModule = DBHelper.runSqlReturnDataset(sql,ps);
		
		sql = "select strGUID,ProjectName,Grade,Unit from es_CommonDataInput where DataType=2 and ClientGUID=:ClientGUID order by ID";
		Dataset dsProduct = DBHelper.runSqlReturnDataset(sql,ps);
		
		dsModule.moveFirst();
		while(!dsModule.isLast())
		{
			String moduleGuid = dsModule.getString("strGUID");
			int sort = dsModule.getInt("Sort");
			
			// Headers are matched to templates through RelationGUID, and a missing one is created
			// with a new GUID. Code, ProjectName and Sort are refreshed on both new and existing
			// headers.
			Record record = dsTarget.find("RelationGUID", moduleGuid);

			if(record == null)
			{
				record = dsTarget.insertRecord();
				record.setString("strGUID", StringHelper.getGUID());
				record.setString("RelationGUID", moduleGuid);
				record.setString(relationFieldName, StringHelper.isNotEmpty(fileGUID) ? fileGUID:clientGUID);
				record.setInt("DataType", dataType);
			}//不存在，添加
			
			record.setString("Code", dsModule.getString("Code"));
			record.setString("ProjectName", dsModule.getString("ProjectName"));
			record.setInt("Sort", sort);
			
			// Loads the product rows in this header's band, Sort in (sort, sort + 99999]. Example:
			// header 300000 covers 300001 to 399999.
			sql = "select ID,strGUID,RelationGUID," + relationFieldName + ",DataType,ProjectName,Grade,Unit,ProductGUID,Sort " +
				  "from " + tableName + " " +
				  "where RelationGUID <> '-1' and DataType=:DataType and " + relationFieldName +"=:" + relationFieldName + " and Sort>" + sort + " and Sort <=" + (sort + 99999);
			SqlDataset dsMainProduct = DBHelper.runSqlReturnDataset(sql,ps);
			
			// productCount is the product's 1-based position in dsProduct, ordered by ID. The
			// third product under header 300000 gets Sort 300003, and a changed product list
			// renumbers existing rows.
			int productCount = 0; 
			
			dsProduct.moveFirst();
			while(!dsProduct.isLast())
			{
				productCount++;
				String productGuid = dsProduct.getString("strGUID");

				Record rdProduct = dsMainProduct.find("ProductGUID",productGuid);
				
				if(rdProduct == null)
				{
					rdProduct = dsMainProduct.insertRecord();
					rdProduct.setString("strGUID", StringHelper.getGUID());
					// RelationGUID '0' marks product rows, which initMainProductData selects on.
					rdProduct.setString("RelationGUID", "0");
					rdProduct.setString(relationFieldName, StringHelper.isNotEmpty(fileGUID) ? fileGUID:clientGUID);
					rdProduct.setInt("DataType", dataType);
					rdProduct.setString("ProductGUID", productGuid);
				}
				
				rdProduct.setString("ProjectName", dsProduct.getString("ProjectName"));
				
				// Bands 100000, 200000 and 300000 take the product's own Grade and Unit. Band
				// 500000 is fixed at '万' and '元'. Band 400000 gets Grade '1' and Unit '元/'
				// followed by the product's Unit. Other bands are not touched here.
				if(sort == 100000 || sort == 200000 || sort == 300000)
				{
					rdProduct.setString("Unit", dsProduct.getString("Unit"));
					rdProduct.setString("Grade", dsProduct.getString("Grade"));
				}
				else if(sort == 500000)
				{
					rdProduct.setString("Grade", "万");
					rdProduct.setString("Unit", "元");
				}
				else if(sort == 400000)
				{
					rdProduct.setString("Grade", "1");
					rdProduct.setString("Unit", "元/" + dsProduct.getString("Unit"));
				}
				
				rdProduct.setInt("Sort", sort + productCount);
				
				dsProduct.moveNext();
			}
			
			// Product rows are saved per template before moving on; the headers are saved once
			// after the loop.
			saveData(dsMainProduct, fileGUID);

			dsModule.moveNext();
		}
		
		saveData(dsTarget, fileGUID);
	}
	
	/**
	 * Fills Data_<year> of the type-21 product rows. For the client table, values come from each
	 * product's DataType 2 row and its type-5 sales statistic, one band per figure. For a file,
	 * they are copied from the client's own type-21 rows with the same band and ProductGUID.
	 * Without force, it does nothing once any product row is non-zero for the year.
	 */
	public void initMainProductData(String clientGUID, String year, boolean force, String fileGUID) throws Exception
	{
		String relationFieldName = StringHelper.isNotEmpty(fileGUID) ? "FileGUID":"ClientGUID";
		
		String tableName = StringHelper.isNotEmpty(fileGUID) ? "es_CommonDataInput_Software":"es_CommonDataInput";
		
		int dataType = 21;
		
		String dataColumn = "Data_" + year;
		
		ParameterSet ps= new ParameterSet();
		ps.setString("ClientGUID", clientGUID);
		ps.setString("FileGUID", fileGUID);
		ps.setInt("DataType", dataType);

		// checkYear runs before dataColumn goes into the select below. Its return value is dropped
		// because it equals the input.
		checkYear(year);
		// This local sql shadows the field for the rest of the method.
		String sql = "select ID,Sort," + dataColumn + ",ProductGUID from " + tableName + " where DataType=:DataType and RelationGUID='0' and " + relationFieldName + "=:" + relationFieldName;
		SqlDataset dsTarget = DBHelper.runSqlReturnDataset(sql,ps);
		
		if(!force)
		{
			boolean needInit = true;
			
			for(RecordWrapper rwTarget = dsTarget.recordSet().getFirstWrapper();rwTarget!=null;rwTarget=rwTarget.getNext())
			{
				if(rwTarget.getRecord().getDouble("Data_" + year) != 0) 
				{
					needInit = false;
					break;
				}
			}
			
			if(!needInit) return ;
		}

		// Client path: each product's values are spread over bands 1 to 5 of dsTarget. findAll
		// takes a map whose keys pair a column with a comparison, and only the first match in each
		// band is written.
		if(StringHelper.isEmpty(fileGUID))
		{
			Dataset dsProduct = getStatisticData(clientGUID, 2, "", year);//dataType=2，产品清单
			
			dsProduct.moveFirst();
			
			while(!dsProduct.isLast())
			{
				String productGuid = dsProduct.getString("strGUID");
				Dataset dsSell = getStatisticData(clientGUID, 5, productGuid, year);
				
				Hashtable<String,Object> ht = new Hashtable<String,Object>();
				// Band 1 (100001 to 199999) gets the product's Data_<year>, and band 2 its
				// Data2_<year>.
				ht.put("Sort,>",100000);ht.put("Sort,<=",199999);ht.put("ProductGUID,=",productGuid);
				Record[] arrTarget = DatasetHelper.findAll(dsTarget,ht);
				if(arrTarget.length > 0)
					arrTarget[0].setDouble(dataColumn,dsProduct.getDouble(dataColumn));
				
				ht.clear();
				ht.put("Sort,>",200000);ht.put("Sort,<=",299999);ht.put("ProductGUID,=",productGuid);
				arrTarget = DatasetHelper.findAll(dsTarget,ht);

				if(arrTarget.length > 0)
					arrTarget[0].setDouble(dataColumn,dsProduct.getDouble("Data2_" + year));				
				
				// Bands 3, 4 and 5 take '销售量', '平均售价' and '销售额' from the product's type-5
				// statistic. A missing row leaves that band untouched.
				Record record = dsSell.find("ProjectName","销售量");
				
				if(record != null)
				{
					ht.clear();
					ht.put("Sort,>",300000);ht.put("Sort,<=",399999);ht.put("ProductGUID,=",productGuid);
					arrTarget = DatasetHelper.findAll(dsTarget,ht);
					if(arrTarget.length > 0)
						arrTarget[0].setDouble(dataColumn,record.getDouble(dataColumn));
				}
				
				record = dsSell.find("ProjectName","平均售价");
				if(record != null)
				{
					ht.clear();
					ht.put("Sort,>",400000);ht.put("Sort,<=",499999);ht.put("ProductGUID,=",productGuid);
					arrTarget = DatasetHelper.findAll(dsTarget,ht);
					if(arrTarget.length > 0)
						arrTarget[0].setDouble(dataColumn,record.getDouble(dataColumn));
				}
				
				record = dsSell.find("ProjectName","销售额");
				if(record != null)
				{
					ht.clear();
					ht.put("Sort,>",500000);ht.put("Sort,<=",599999);ht.put("ProductGUID,=",productGuid);
					arrTarget = DatasetHelper.findAll(dsTarget,ht);
					if(arrTarget.length > 0)
						arrTarget[0].setDouble(dataColumn,record.getDouble(dataColumn));
				}		
		
				dsProduct.moveNext();
			}
		}
		else
		{
			// File path: the source is the client's type-21 product rows, always read from
			// es_CommonDataInput by ClientGUID.
			sql = "select ProductGUID,Sort," + dataColumn + " from es_CommonDataInput " +
				"where DataType=:DataType and RelationGUID='0' and ClientGUID=:ClientGUID"; 
			
			Dataset dsSource = DBHelper.runSqlReturnDataset(sql,ps);
			
			Hashtable<String,Object> ht = new Hashtable<String,Object>();
			
			// j = 1 to 5 walks the five bands. Example: j = 3 selects Sort in (300000, 399999]. ht
			// is reused for the inner search, so it is cleared and rebuilt each time.
			for(int j=1; j<=5; j++)
			{
				ht.clear();
				
				ht.put("Sort,>",j*100000);ht.put("Sort,<=",j * 100000+99999);
				Record[] arrRecord = DatasetHelper.findAll(dsTarget, ht);
				
			
				for(int i = 0; i < arrRecord.length; i++)
				{
					String productGuid = arrRecord[i].getString("ProductGUID");
					
					// Rows without a ProductGUID are skipped. For the rest, the first source row
					// of the same band and product supplies the value.
					if(StringHelper.isNotEmpty(productGuid))
					{
						ht.clear();
						ht.put("Sort,>",j*100000);ht.put("Sort,<=",j * 100000+99999);ht.put("ProductGUID,=", productGuid);
						Record[] arrRecordSource = DatasetHelper.findAll(dsSource,ht);
						
						if(arrRecordSource.length > 0)
						arrRecord[i].setDouble(dataColumn,arrRecordSource[0].getDouble(dataColumn));
					}
				}
			}
		}
				
		
		saveData(dsTarget, fileGUID);
	}
	
	/**
	 * Accepts only a non-empty string of ASCII digits and returns it unchanged, so the column
	 * names it guards carry nothing else. Example: "2023" passes, while "", null or "20-23" throw
	 * CommonRuntimeException.
	 */
	private static String checkYear(String year)
	{
		if(year == null || year.length() == 0) throw new CommonRuntimeException("无效的年份：" + year);
		for(int i = 0; i < year.length(); i++)
		{
			char c = year.charAt(i);
			if(c < '0' || c > '9') throw new CommonRuntimeException("无效的年份：" + year);
		}
		return year;
	}
	
	/**
	 * @param fileGuid - 软件文件Guid
	 * @param financeType - 报表类型
	 * @param softType - 软件类型 
	 */
	private Dataset getFinanaceData(String fileGuid, String financeType, String year, String softType) throws Exception{
		// Delegates to FinanceDataService with the year parsed by Integer.valueOf, which throws
		// NumberFormatException for a non-numeric year.
		return new FinanceDataService().getFinanaceData(fileGuid, financeType, Integer.valueOf(year), softType);
	}
	
}
