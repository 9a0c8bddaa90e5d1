/*
 * Keeps the rows of ee_CommonDataInput for one file (FileGuid) in step with template rows stored
 * under FileGuid '-1', with a caller-named source table, or with the file's loan conditions. Each
 * method first passes its numeric arguments through sqlNumber, which throws
 * IllegalArgumentException on anything non-numeric. It then builds SQL by concatenation, quoting
 * string values with StringHelper.sqlStr. Copied rows store the strGuid of the row they came from
 * in RelationGuid (or the loan guid in ProductGuid), and later inserts use "not in" on that link
 * so that repeat calls add only missing rows. The sales-detail method edits the loaded rows in
 * memory and writes them back through DatasetHelper.saveDataset.
 */
package com.pelvetor.cg.corpestimate.common.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.dao.LoanRepaymentTermsDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.SellProductParamDao;

public class CommonDataInputDao {
 
	/**
	 * The name is padded with spaces so it can be spliced straight between SQL keywords.
	 */
	final String C_TABLE_NAME = " ee_CommonDataInput ";
	
	public void initRecord(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String period,String productGuid)throws Exception
	{
		dataType = sqlNumber(dataType);
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		
		// mustFilter selects the template group; optionalFilter narrows it to one period and, for
		// a productGuid longer than 10 characters, one product. A shorter productGuid such as ""
		// adds no product condition.
		String mustFilter = " DataType=" + dataType + " and ComputeType=" + computeType+ " and SoftType=" + softType+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		String optionalFilter = mustFilter;
		
		// An empty period adds no Period condition and skips sqlNumber. The insert below then
		// writes sqlStr("") as Period. A null period throws NullPointerException here.
		if(period.length() > 0)
			optionalFilter += " and Period=" + sqlNumber(period);
		
		if(productGuid.length() > 10)
			optionalFilter += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		
		String sql = "select count(*) from  " + C_TABLE_NAME + "  where " + optionalFilter
				+ " and FileGuid=" + StringHelper.sqlStr(fileGuid);
		// If the file already has any matching row, nothing is copied, so template rows added
		// later are not picked up here. updateRecord performs that sync.
		if(DBHelper.runSqlReturnInteger(sql) > 0)
			return;
		
		//从模板中复制一份随软件版本的站点配置
		sql = "insert into  " + C_TABLE_NAME + " (RelationGuid,FileGuid,Code,Name,Unit,Demo,DataType,ComputeType,SoftType,InputType,Period,ProductGuid,Total,[DataPercent],CallingGuid,Formula,Sort) "
				+ "select strGuid," + StringHelper.sqlStr(fileGuid) + " as FileGuid,Code,Name,"
				+ " Unit,Demo,DataType,ComputeType,SoftType,InputType," + StringHelper.sqlStr(period) + " as Period,"
				+ StringHelper.sqlStr(productGuid) + " as ProductGuid,Total,[DataPercent],CallingGuid,Formula,Sort"
				+ " from " + C_TABLE_NAME
				+ " where FileGuid='-1' and " + mustFilter// 区分计算版本
				+ " and strGuid not in " 
				+ " (select RelationGuid from " + C_TABLE_NAME + " where FileGuid=" + StringHelper.sqlStr(fileGuid)// 筛选站点
				+ " and " + optionalFilter
				+ ") order by ID";
		// The subquery matches template strGuid against RelationGuid, so only template rows not
		// yet linked to this file's rows are copied.
		DBHelper.runSql(sql);
	}
	
	public void updateRecord(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String period,String productGuid)throws Exception
	{
		dataType = sqlNumber(dataType);
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		// Unlike initRecord, period must be numeric here: an empty string throws.
		period = sqlNumber(period);
		
		String mustFilter = " DataType=" + dataType + " and ComputeType=" + computeType+ " and SoftType=" + softType+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		String optionalFilter = mustFilter + " and Period=" + period;
		
		if(productGuid.length() > 10)
			optionalFilter += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		
		//清除当前站点中存在，但模板中不存在的指标
		String sql = "delete from  " + C_TABLE_NAME + "  where " + optionalFilter
				+ " and FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ " and RelationGuid not in (select strGuid from " + C_TABLE_NAME + " where " + mustFilter + " and FileGuid='-1')";
		// This removes the file's rows whose RelationGuid no longer names a template row in the
		// same group.
		DBHelper.runSql(sql);
		
		//当前站点中存在的指标，同步模板中的内容
		sql = "update a set a.Code=b.Code,a.Name=b.Name,a.Unit=b.Unit,a.InputType=b.InputType,a.Total=b.Total,a.[DataPercent]=b.[DataPercent]"
				+ " from  " + C_TABLE_NAME + " a, " + C_TABLE_NAME + " b "
				+ " where a.RelationGuid=b.strGuid and a.FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ " and a.ComputeType=" + computeType + " and a.SoftType=" + softType
				+ " and a.DataType=" + dataType + " and a.CallingGuid=" + StringHelper.sqlStr(callingGuid)
				+ " and a.Period=" + period;
		
		// Here any non-empty productGuid narrows the update, while the delete and insert filters
		// use the length-above-10 check.
		if(productGuid.length() > 0)
			sql += " and a.ProductGuid=" + StringHelper.sqlStr(productGuid);
		
		sql += " and b.ComputeType=" + computeType + " and b.SoftType=" + softType + " and b.FileGuid='-1'"
				+ " and b.DataType=" + dataType + " and b.CallingGuid=" + StringHelper.sqlStr(callingGuid);
		// Only Code, Name, Unit, InputType, Total and DataPercent are refreshed from the template.
		// Demo, Formula and Sort keep the file's values.
		DBHelper.runSql(sql);
		
		//如果当前站点模板中存在新的指标，则对当前站点中的其它期间等同步添加
		sql = "insert into  " + C_TABLE_NAME + " (RelationGuid,FileGuid,Code,Name,Unit,Demo,DataType,ComputeType,SoftType,InputType,Period,ProductGuid,Total,[DataPercent],CallingGuid) "
				+ "select strGuid," + StringHelper.sqlStr(fileGuid) + " as FileGuid,Code,Name,"
				+ " Unit,Demo,DataType,ComputeType,SoftType,InputType," + period + " as Period,"
				+ StringHelper.sqlStr(productGuid) + " as ProductGuid,Total,[DataPercent],CallingGuid"
				+ " from " + C_TABLE_NAME
				+ " where FileGuid='-1' and " + mustFilter// 区分计算版本
				+ " and strGuid not in " 
				+ " (select RelationGuid from " + C_TABLE_NAME + " where FileGuid=" + StringHelper.sqlStr(fileGuid)// 筛选站点
				+ " and " + optionalFilter
				+ ") order by ID";
		// Unlike initRecord, this insert does not copy Formula or Sort.
		DBHelper.runSql(sql);
	}
	
	public void updateDifferTableRecord(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String period,String productGuid,String sourceTableName)throws Exception
	{
		dataType = sqlNumber(dataType);
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		// This follows the same delete, update, insert sequence as updateRecord. The reference
		// rows come from sourceTableName, scoped to the same FileGuid and Period rather than to
		// the '-1' template. sourceTableName is spliced in as given. That table needs strGuid,
		// Name, ID, FileGuid, ComputeType, SoftType, CallingGuid and Period columns, and it is not
		// filtered by DataType.
		period = sqlNumber(period);
		
		String mustFilter = " DataType=" + dataType + " and ComputeType=" + computeType+ " and SoftType=" + softType+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		String optionalFilter = mustFilter + " and Period=" + period;
		
		if(productGuid.length() > 10)
			optionalFilter += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		
		//清除当前站点中存在，但来源表中不存在的指标
		String sql = "delete from  " + C_TABLE_NAME + "  where " + optionalFilter
				+ " and FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ " and RelationGuid not in (select strGuid from " + sourceTableName 
				+ " where " + "ComputeType=" + computeType + " and SoftType=" + softType
				+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid)
				+ " and Period=" + period + " and FileGuid=" + StringHelper.sqlStr(fileGuid) + ")";
		DBHelper.runSql(sql);
		
		//当前站点中存在的指标，同步来源表中的名称和排序
		sql = "update a set a.Name=b.Name,a.Sort=b.ID"
				+ " from  " + C_TABLE_NAME + " a," + sourceTableName + " b "
				+ " where a.RelationGuid=b.strGuid and a.FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ " and a.ComputeType=" + computeType + " and a.SoftType=" + softType
				+ " and a.DataType=" + dataType + " and a.CallingGuid=" + StringHelper.sqlStr(callingGuid)
				+ " and a.Period=" + period;
		
		if(productGuid.length() > 0)
			sql += " and a.ProductGuid=" + StringHelper.sqlStr(productGuid);
		
		sql += " and b.ComputeType=" + computeType + " and b.SoftType=" + softType + " and b.FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ " and b.Period=" + period
				+ " and b.CallingGuid=" + StringHelper.sqlStr(callingGuid);
		// Sort takes the source row's ID, so the file's rows follow the source table's ID order.
		DBHelper.runSql(sql);
		
		//如果来源表中存在新的指标，则对当前站点同步添加
		String sql1 = "insert into  " + C_TABLE_NAME + " (RelationGuid,FileGuid,Name,DataType,ComputeType,SoftType,Period,ProductGuid,CallingGuid) "
				+ "select strGuid," + StringHelper.sqlStr(fileGuid) + " as FileGuid,Name,"
				+ dataType + " as DataType,ComputeType,SoftType," + period + " as Period,"
				+ StringHelper.sqlStr(productGuid) + " as ProductGuid,CallingGuid"
				+ " from " + sourceTableName
				+ " where FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ " and ComputeType=" + computeType + " and SoftType=" + softType//选择页签
				+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid)// 当前节点
				+ " and Period=" + period
				+ " and strGuid not in " 
				+ " (select RelationGuid from " + C_TABLE_NAME + " where FileGuid=" + StringHelper.sqlStr(fileGuid)// 筛选站点
				+ " and " + optionalFilter
				+ ") order by ID";
		// Only Name and the key columns are filled. DataType is stamped from the argument because
		// the source rows carry no DataType filter.
		DBHelper.runSql(sql1);
	}
	
	public Dataset getData(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String period,String productGuid)throws Exception
	{
		dataType = sqlNumber(dataType);
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		
		String sql = "select * from  " + C_TABLE_NAME + "  where FileGuid=" + StringHelper.sqlStr(fileGuid)
					+ " and ComputeType=" + computeType + " and SoftType=" + softType
					+ " and DataType=" + dataType;
		// An empty callingGuid, empty period or productGuid of 10 characters or fewer drops that
		// condition. Rows come back ordered by Sort, then ID.
		if(callingGuid.length() > 0)
			sql += " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		if(period.length() > 0)
			sql += " and Period=" + sqlNumber(period);
		if(productGuid.length() > 10)
			sql += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		
		sql += " order by Sort,ID";
		
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	public Dataset getData(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid)throws Exception
	{
		// Passing "" as period returns rows of every period.
		return  this.getData(fileGuid, dataType, computeType, softType, callingGuid, "", productGuid);
	}
	
	/**
	 * 初始化销售明细预测中的记录
	 * @param dsProduct 传入产品信息，如果没有，传null
	 * @throws Exception
	 */
	public void initSellDetailRecord(String fileGuid,String dataType,String computeType,String softType,String callingGuid,Dataset dsProduct)throws Exception
	{
		// This first ensures the template header row (Code '0') exists for the file. For each
		// product it then copies the other template rows, renumbers their codes and fills units
		// and sales income, then saves. Finally it deletes rows for products that are no longer
		// listed.
		dataType = sqlNumber(dataType);
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		
		String sql = "";
		//项目计算期
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		//检测是否存在基础数据，不存在则添加
		Dataset ds = this.getData(fileGuid, dataType, computeType, softType, callingGuid, "");
		// The header row is copied once, keeping the template's own Period and ProductGuid.
		if(DatasetHelper.getVisibleCount(ds) == 0)
		{
			sql = " insert into  " + C_TABLE_NAME + " (RelationGuid,FileGuid,Code,Name,Unit, DataType,"
				+ "ComputeType,SoftType,Period,ProductGuid,CallingGuid,Sort) "
				+ " select strGuid," + StringHelper.sqlStr(fileGuid) + ",Code,Name,Unit,"
				+ " DataType,ComputeType,SoftType,Period,ProductGuid,CallingGuid,Sort "
				+ " from " + C_TABLE_NAME + " where FileGuid='-1' and ComputeType=" + computeType
				+ " and SoftType=" + softType + " and DataType=" + dataType
				+ " and Code='0'"
				+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
			DBHelper.runSql(sql);
		}
		
		//未传入产品信息时，从销售产品参数中读取
		if(dsProduct == null)
			ds = new SellProductParamDao().getData(fileGuid, computeType, softType, callingGuid);
		else
			ds = dsProduct;//直接传入参考数据
		
		int rowCount = DatasetHelper.getDatasetRowsCount(ds);		
		//标记产品列表
		String allProductGuid = "'0'";
		//报表模板添加数据
		for(int i=0;i<rowCount;i++)
		{
			Record record = DatasetHelper.getRecord(ds, i);
			
			String productGuid = record.getString("strGuid");
			String productName = record.getString("ProductName");
			String period = sqlNumber(record.getString("Period"));
			
			String accountGrade = record.getString("AccountGrade");
			String productUnit = record.getString("ProductUnit");
			// For example, grade "万" with unit "吨" gives the unit "万吨". Any other grade leaves the
			// unit unchanged.
			if(accountGrade.equals("万"))
				productUnit = accountGrade + productUnit;
			String priceUnit = record.getString("PriceUnit");
			
			
			//当名称为“其它”时，同时复制模板中各年的值
			sql = "insert into  " + C_TABLE_NAME + " (RelationGuid,FileGuid,Code,Name,Unit, DataType,"
					+ "ComputeType,SoftType,Period,ProductGuid,CallingGuid,Sort ";
			// For a product named "其它", Year0 through Year{computeYear} are added to both column
			// lists and the template Sort is kept. For computeYear 3, that is Year0, Year1, Year2
			// and Year3. Other products get Sort i+1.
			if(productName.equals("其它"))
			{
				for(int j=0;j<=computeYear;j++)
				{
					sql = sql + ",Year" + j;
				}
			}
			// The template row with Code '1' takes the product's name, and all other rows keep the
			// template Name.
			sql = sql + ") select strGuid," + StringHelper.sqlStr(fileGuid) + ",Code,"
					+ " case when Code='1' then " + StringHelper.sqlStr(productName) + " else Name end ,Unit,"
					+ " DataType,ComputeType,SoftType,"
					+ period + ","
					+ StringHelper.sqlStr(productGuid) + ",CallingGuid, ";
			if(productName.equals("其它"))
			{
				sql = sql + "Sort";
				for(int j=0;j<=computeYear;j++)
				{
					sql = sql + ",Year" + j;
				}
			}
			else
			{
				sql = sql + (i + 1);
			}
			// The "not in" subquery is per ProductGuid, so each product gets its own copy of each
			// template row, and rerunning copies only rows missing for that product.
			sql = sql + " from  " + C_TABLE_NAME + "  where FileGuid='-1' and ComputeType=" + computeType
					+ " and SoftType=" + softType + " and DataType=" + dataType					
					+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid)
					+ " and strGuid not in (select RelationGuid from " + C_TABLE_NAME + " where "
					+ "FileGuid=" + StringHelper.sqlStr(fileGuid)
					+ " and ComputeType=" + computeType
					+ " and SoftType=" + softType
					+ " and DataType=" + dataType
					+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid)
					+ " and ProductGuid=" + StringHelper.sqlStr(productGuid) + ")"
					+ " and Code<>'0'";//排除配置文件中第一项，为表头
							
			DBHelper.runSql(sql);
					
			//按产品序号重排编码，并同步单位及销售收入的初始值
			Dataset dsDes = this.getData(fileGuid, dataType, computeType, softType, callingGuid, productGuid);
			//此时第一项存在，需要+1
			int index = i + 1;
			for(int j=0;j<DatasetHelper.getDatasetRowsCount(dsDes);j++)
			{
				
				Record record2 = DatasetHelper.getRecord(dsDes, j);
				//根据code判断当前指标是否需要设置为销售单价
				String code = record2.getString("Code");
				String suffixCode = "";
				// The suffix is the text after the first dot. For example, "1.3" for the second
				// product (i=1, index 2) becomes "2.3", and a code without a dot becomes just "2".
				if(code.indexOf(".") > 0)
				{
					suffixCode = code.substring(code.indexOf(".") + 1,code.length());
					record2.setValue("Code", index + "." + suffixCode);
				}
				else
				{
					suffixCode = "";
					record2.setValue("Code", index);
				}
					
					
				// Suffix "2" rows take the price unit and suffix "4" rows take the product unit.
				if(suffixCode.equals("2"))
				{					
					record2.setValue("Unit", priceUnit);
					
				}
				if(suffixCode.equals("4"))
					record2.setValue("Unit", productUnit);
				
				
				if(suffixCode.equals("3"))//如果当前行为销售收入，检查各年是否已有值
				{
					boolean needInit = true;
					// Seeding happens only when every year value, Year0 through Year{computeYear},
					// is 0 or less.
					for(int k=0;k<=computeYear;k++)
					{
						if(record2.getDouble("Year" + k) > 0)
						{
							needInit = false;
							break;
						}
					}
					
					//如果结构页有值，同步进来
					if(needInit)
					{
						// This reads all DataType 1 rows for the calling guid, ordered by Sort and
						// ID, and takes zero-based row 12+period. For period 1, row 13 is used,
						// which needs at least 14 rows. A period with a fraction passes sqlNumber
						// but makes Integer.valueOf throw NumberFormatException.
						Dataset dsPercent = this.getData(fileGuid, "1", computeType, softType, callingGuid, "");
						if(DatasetHelper.getDatasetRowsCount(dsPercent) >= 13 + Integer.valueOf(period))
						{
							//Code是从1开始，而非0
							Record recordPercent = DatasetHelper.getRecord(dsPercent, 13 + Integer.valueOf(period) - 1);
							for(int k=0;k<=computeYear;k++)
							{
								record2.setValue("Year" + k, recordPercent.getValue("Year" + k));
							}
						}
					}						
				}
			}
					
			// The edited records are written back to ee_CommonDataInput keyed on ID. The cast
			// requires getData to return a DBDataset.
			DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CommonDataInput", "ID");
			
			//记录产品guid，用于后续删除已经删除的产品
			allProductGuid += "," + StringHelper.sqlStr(productGuid);
		}
		
		//删除当前站点中存在，但产品结构等页签中不存在的产品相关表格
		sql = "delete from  " + C_TABLE_NAME + "  where FileGuid=" + StringHelper.sqlStr(fileGuid) 
				+ " and isnull(ProductGuid,'-2') not in (" + allProductGuid + ")"//isnull避免基础数据没有guid导致的删除问题
				+ " and DataType=" + dataType
				+ " and SoftType=" + softType
				+ " and ComputeType=" + computeType
				+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
				
		// isnull turns a null ProductGuid into '-2', which is never in the list, so rows with no
		// product are deleted as well. Only rows whose ProductGuid is '0' or a listed product
		// survive.
		DBHelper.runSql(sql);
		
	}
	
	public Dataset getSellProductPercentData(String fileGuid,String dataType,String computeType,String softType,String callingGuid)throws Exception
	{
		// This returns only rows whose Code ends in ".3", the sales-income rows set up by
		// initSellDetailRecord. Each row gets its ProductName by joining ee_ProductSellInfo on
		// ProductGuid within the same file, ComputeType, SoftType and CallingGuid.
		dataType = sqlNumber(dataType);
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		
		String sql = "select a.*,b.ProductName"
				+ " from  " + C_TABLE_NAME + "  a,ee_ProductSellInfo b"
				+ " where a.ProductGuid=b.strGuid and a.FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ " and a.DataType=" + dataType + " and a.ComputeType=" + computeType
				+ " and a.SoftType=" + softType + " and a.CallingGuid=" + StringHelper.sqlStr(callingGuid)
				+ " and a.Code like '%.3' "
				+ " and b.FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ " and b.ComputeType=" + computeType
				+ " and b.SoftType=" + softType
				+ " and b.CallingGuid=" + StringHelper.sqlStr(callingGuid)
				+ " order by a.Sort,a.ID ";
				
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	/**
	 * 初始化流动资金及借款利息等页面及关联数据
	 * @throws Exception
	 */
	public void initInterestParamRecord(String fileGuid,String dataType,String computeType,String softType,String callingGuid)throws Exception
	{
		// This keeps one row per qualifying loan in ee_LoadCondition: it deletes rows for loans
		// that no longer qualify, inserts rows for new ones and refreshes names. For DataType
		// 1305, only loans with RepayMethod=3 qualify; for any other DataType, every loan row of
		// the file does.
		dataType = sqlNumber(dataType);
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		
		//剔除取消贷款项 
		String mustFilter = " DataType=" + dataType + " and ComputeType=" + computeType + " and SoftType=" + softType
				+ " and FileGuid=" + StringHelper.sqlStr(fileGuid);
		String optionalFilter = "";
		if(dataType.equals("1305"))
				optionalFilter = " and RepayMethod=3 ";
			
		String sql = "delete from  " + C_TABLE_NAME + "  where " + mustFilter
				+ " and ProductGuid not in "
				+ "(select strGuid from ee_LoadCondition where FileGuid=" + StringHelper.sqlStr(fileGuid) + optionalFilter + ")";
		DBHelper.runSql(sql);
		
		//只针对需要考虑贷款的项
		sql = "insert into  " + C_TABLE_NAME + " (ProductGuid,FileGuid,Code,Name,DataType,ComputeType,SoftType,Period) "
				+ "select strGuid," + StringHelper.sqlStr(fileGuid) + " as FileGuid,ID,Name," 
				+ dataType + " as DataType,ComputeType,SoftType,InvestPeriod "
				+ " from ee_LoadCondition where FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ optionalFilter
				+ " and strGuid not in "
				+ " (select ProductGuid from " + C_TABLE_NAME + " where "
				+ mustFilter + ") order by ID";
		
		// An inserted row takes its Code from the loan's ID and its Period from InvestPeriod.
		// ComputeType and SoftType come from the loan row, not from the arguments.
		DBHelper.runSql(sql);
		
		sql = "update a  set a.Name=b.Name from  " + C_TABLE_NAME + "  a, ee_LoadCondition b "
				+ " where a.ProductGuid=b.strGuid and a.FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ " and b.FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ " and a.DataType=" + dataType;
				
		// The name refresh is not limited by ComputeType, SoftType or loan qualification, so it
		// reaches every row of this DataType in the file that links to a loan.
		DBHelper.runSql(sql);
		
	}

	
	/**
	 * 初始化固定资金流动本金利息偿还计划
	 * @throws Exception
	 */
	public void initFixedInputInterestRecord(String fileGuid,String dataType,String computeType,String softType,String callingGuid)throws Exception
	{
		dataType = sqlNumber(dataType);
		computeType = sqlNumber(computeType);
		// The delete drops rows for loans that no longer have RepayMethod=3. Then, for each loan
		// returned by LoanRepaymentTermsDao with "3", template rows are copied, named and
		// renumbered with the loan's 1-based position as the code prefix.
		softType = sqlNumber(softType);
		
		//剔除取消贷款项
		String mustFilter = " DataType=" + dataType + " and ComputeType=" + computeType + " and SoftType=" + softType
				+ " and FileGuid=" + StringHelper.sqlStr(fileGuid);
		String optionalFilter = " and RepayMethod=3 ";
			
		String sql = "delete from  " + C_TABLE_NAME + "  where " + mustFilter
				+ " and ProductGuid not in "
				+ "(select strGuid from ee_LoadCondition where FileGuid=" + StringHelper.sqlStr(fileGuid) + optionalFilter + ")";
		DBHelper.runSql(sql);
		
		//只针对需要考虑贷款的项，再根据贷款偿还设置
		Dataset dsLoan = new LoanRepaymentTermsDao().getData(fileGuid, computeType, softType, "3");
		for(int i=0;i<DatasetHelper.getDatasetRowsCount(dsLoan);i++)
		{
			Record recLoan = DatasetHelper.getRecord(dsLoan, i);
			// The index is the loan's position in dsLoan, so codes follow that dataset's order.
			int index = i + 1;
			//按贷款复制模板行，编码首位替换为贷款序号
			sql = "insert into  " + C_TABLE_NAME + " (ProductGuid,FileGuid,Code,Name,DataType,ComputeType,SoftType,Period,RelationGuid,Sort,CallingGuid) "
					+ "select " + StringHelper.sqlStr(recLoan.getString("strGuid")) + " as LoanGuid," + StringHelper.sqlStr(fileGuid) + " as FileGuid,"
					+ "'" + index + "'+right(Code"
					+ ",len(Code)-1),Name," + dataType + " as DataType," 
					+ computeType + " as ComputeType,SoftType," + recLoan.getString("InvestPeriod") + " as Period,"
					+ "strGuid," + recLoan.getString("ID")
					+ "," + StringHelper.sqlStr(callingGuid) + " as CallingGuid"
					+ " from " + C_TABLE_NAME
					+ " where FileGuid='-1' and DataType=" + dataType
					+ " and SoftType=" + softType
					+ " and strGuid not in "
					+ " (select RelationGuid from " + C_TABLE_NAME + " where " 
					+ mustFilter
					+ " and ProductGuid=" + StringHelper.sqlStr(recLoan.getString("strGuid"))
					+ ") order by ID";
			
			// This copies template rows of the same DataType and SoftType (template ComputeType is
			// not filtered) that are not yet linked to this loan. '2'+right(Code,len(Code)-1)
			// swaps the first character, so "1.4" becomes "2.4". RelationGuid keeps the template
			// strGuid, and Sort is the loan ID.
			DBHelper.runSql(sql);
			
			//同步Name Sort
			sql = "update  " + C_TABLE_NAME + "  set Name=" + StringHelper.sqlStr(recLoan.getString("Name")) 
					+ " where " + mustFilter
					+ " and Code='" + index + "'"
					+ " and ProductGuid=" + StringHelper.sqlStr(recLoan.getString("strGuid"));
			// Only the row whose whole Code equals the index, such as "2", takes the loan's name.
			DBHelper.runSql(sql);
			
			sql = "update  " + C_TABLE_NAME + "  set Sort=" + recLoan.getString("ID")
					+ "," + "Code='" + index + "'+substring(Code"
					+ ",charindex('.',Code+'.'),len(Code)) "
					+ " where " + mustFilter
					+ " and ProductGuid=" + StringHelper.sqlStr(recLoan.getString("strGuid"));
			
			// charindex on Code+'.' keeps the text from the first dot, or an empty string when
			// there is no dot. With index 2, "1.4" becomes "2.4" and "1" becomes "2". This runs
			// over all of the loan's rows, including earlier ones, and also resets Sort to the
			// loan ID.
			DBHelper.runSql(sql);
				
		}
		
		
		
	}
	
	private static String sqlNumber(String value)
	{
		// This accepts an optional minus sign, digits and an optional fraction: "12", "-3" and
		// "1.5" pass, while null, "", " 1" and "1e3" throw. The value is returned unchanged for
		// unquoted splicing.
		if(value == null || !value.matches("-?\\d+(\\.\\d+)?"))
			throw new IllegalArgumentException("Invalid numeric value: " + value);
		return value;
	}
	
}
