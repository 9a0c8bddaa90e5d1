/*
 * Builds and fills the shared loan-estimate tables of one file, stored in es_SmallCorp_CommonData
 * and selected by soft type, data type and client type. initRecord inserts a row set when none
 * exists, then chooses a type-specific initializer from the data type and client type. Each
 * initializer loads its sources, such as yearly profit statements, analysis tables or other
 * common-data rows. It then links target columns to source columns through a
 * DatasetFormulaComputer, or copies values directly, and saves the target by its ID key.
 */
package com.pelvetor.scfe.loanestimate.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.scfe.analyzecheck.dao.AnalyzeCheckDao;
import com.pelvetor.scfe.loanestimate.dao.CommonDataDao;

/**
 * 贷款测算表基础数据处理
 *
 */
public class CommonDataService {
	public CommonDataService()
	{
		
	}
	
	/**
	 * 新增数据初始化
	 * @param fileGuid
	 * @param softType
	 * @param dataType
	 * @param clientType
	 * @throws Exception
	 */
	public void initRecord(String fileGuid, String softType, String dataType,String clientType) throws Exception
	{
		CommonDataDao commonDataDao = new CommonDataDao();
		Dataset dsDes = commonDataDao.getData(fileGuid, softType, dataType, clientType);
		// Inserting only on an empty result leaves existing rows untouched on repeat calls.
		if(DatasetHelper.getDatasetRowsCount(dsDes) == 0)
		{
			commonDataDao.newRecord(fileGuid, softType, dataType, clientType);
		}
		
		// Type 303 under client type 1 or 2, and any combination not matched below, gets only the
		// row insert.
		if(dataType.equals("307"))//收益分配参数
		{
			initIncomeDistributeParamData(fileGuid, softType, dataType, true);	
		}
		else if(dataType.equals("302") && clientType.equals("2")) //主要销售表，非工业（工业用DataType=303的表）
		{
			initSellProductParamData(fileGuid,softType,dataType,clientType);
		}		
		else if(dataType.equals("303") && clientType.equals("2")) //主要产品表(非工业用的表类型），无需额外初始化
		{
		}
		else if(dataType.equals("303") && clientType.equals("1")) //主要产品表(工业用的表类型），无需额外初始化
		{
		}
	}
	
	
	/**
	 * 取数据
	 * @param fileGuid
	 * @param softType
	 * @param dataType
	 * @param clientType
	 * @return
	 * @throws Exception
	 */
	public Dataset getData(String fileGuid, String softType, String dataType,String clientType) throws Exception
	{		
		CommonDataDao commonDataDao = new CommonDataDao();
		return commonDataDao.getData(fileGuid, softType, dataType, clientType);
	}
	
	
	
	/**
	 * 初始化收益分配参数表,只适用于收益分配参数表。
	 * @param fileGuid
	 * @param softType
	 * @param dataType
	 * @param isForce
	 * @throws Exception
	 */
	public void initIncomeDistributeParamData(String fileGuid, String softType, String dataType,boolean isForce) throws Exception
	{
		CommonDataDao commonDataDao = new CommonDataDao();
		// The rows are read with an empty client type, whatever client type initRecord was given.
		Dataset dsDes = commonDataDao.getData(fileGuid, softType, dataType, "");
		
		
		int computeYear = BasicParamService.getComputeYear(fileGuid);
		
		DatasetFormulaComputer datasetFormulaComputer;
		
		// currentYear is parsed from the first four characters of the year-month string, and stays
		// 2009 when that string is shorter.
		String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
		int currentYear = 2009;
		if(yearMonth.length() >= 4)
		{
			currentYear = NumberHelper.string2Int(yearMonth.substring(0,4));
		}

		Dataset dsSource;
		AnalyzeCheckDao analyzeCheckDao = new AnalyzeCheckDao();
		
		
		// The loop fills computeYear + 2 columns; with computeYear 5, i runs from -2 to 4 and
		// fills Data_1 to Data_7.
		for(int i = -2; i < computeYear; ++i)//i < 0 的两列为历史年度数据
		{
			// A new computer for each column keeps one year's sources and relations out of the
			// next column.
			datasetFormulaComputer = new DatasetFormulaComputer();
			datasetFormulaComputer.setDebug(true);
			datasetFormulaComputer.setForce(isForce);
			datasetFormulaComputer.addTargetDataset("收益分配参数", "ProjectName", dsDes);
			
			String computeColumnName = "Data_" + String.valueOf(i + 3);//计算 Data_1 到 Data_(computeYear + 2) 列
			
			// For the two history columns, i = -2 reads the profit statement of currentYear - 2
			// into Data_1, and i = -1 reads that of currentYear - 1 into Data_2.
			if(i < 0)
			{
				//加载利润表数据
				dsSource = getFinanaceData(fileGuid,"2",String.valueOf(currentYear + i),softType);
				datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("收益分配参数", computeColumnName, "利润表", "Data");
			}
			
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "105", "");
			datasetFormulaComputer.addSourceDataset("分析验证表", "ProjectName", dsSource);
	
			// The analysis table's columns are taken in reverse: Data_1 reads its Data_2, and
			// Data_2 reads its Data_1.
			if(i == -2)
			{	
				datasetFormulaComputer.setDataRelation("收益分配参数", computeColumnName, "分析验证表", "Data_2");
			}		
			else if(i == -1)
			{	
				datasetFormulaComputer.setDataRelation("收益分配参数", computeColumnName, "分析验证表", "Data_1");
			}
			
			if(i >= 0)
			{
				//预测年度取上年、前年的收益分配参数
				datasetFormulaComputer.addSourceDataset("上年收益分配参数", "ProjectName", dsDes);
				// The target doubles as its own source, so forecast column Data_(i+3) can use the
				// two columns before it; for i = 0, Data_3 reads Data_2 and Data_1. Those columns
				// must already be filled, which the ascending loop ensures.
				datasetFormulaComputer.setDataRelation("收益分配参数", computeColumnName, "上年收益分配参数", "Data_" + String.valueOf(i + 2));
				
				datasetFormulaComputer.addSourceDataset("前年收益分配参数", "ProjectName", dsDes);
				datasetFormulaComputer.setDataRelation("收益分配参数", computeColumnName, "前年收益分配参数", "Data_" + String.valueOf(i + 1));
			}
			
			// analyzeFormula receives i + 2, which runs from 0 for Data_1 up to computeYear + 1;
			// compute then fills only this column from the TempFormula column.
			datasetFormulaComputer.analyzeFormula(dsDes, i + 2);
			datasetFormulaComputer.compute("收益分配参数", computeColumnName,"TempFormula");
		}
		
		DatasetHelper.saveDataset((DBDataset)dsDes, "es_SmallCorp_CommonData", "ID");
	}
	
	/**
	 * 初始化销售参数表特定处理，非工业企业使用
	 * @param fileGuid
	 * @param softType
	 * @param dataType
	 * @param clientType
	 * @throws Exception
	 */
	public void initSellProductParamData(String fileGuid, String softType, String dataType,String clientType) throws Exception
	{
		CommonDataDao commonDataDao = new CommonDataDao();
		Dataset dsDes = commonDataDao.getData(fileGuid, softType, dataType, clientType);
		
		String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
		int currentYear = 2009;
		if(yearMonth.length() >= 4)
		{
			currentYear = NumberHelper.string2Int(yearMonth.substring(0,4));
		}
		
		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		datasetFormulaComputer.setDebug(true);
		datasetFormulaComputer.setForce(true);
		datasetFormulaComputer.addTargetDataset("销售参数", "ProjectName", dsDes);
		
		Dataset dsSource;
		
		//Data_1、Data_2 分别取前年、上年的利润表数据
		for(int i = 1; i <= 2; ++i)
		{
			// i = 1 loads the profit statement of currentYear - 2 for Data_1, and i = 2 loads that
			// of currentYear - 1 for Data_2, re-registering the same source name each pass.
			dsSource = getFinanaceData(fileGuid,"2",String.valueOf(currentYear - 3 + i),softType);
			datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsSource);
			
			datasetFormulaComputer.setDataRelation("销售参数", "Data_" + i, "利润表","Data");
			
			// Each column is computed right after its relation is set, while the matching year's
			// statement is the registered source.
			datasetFormulaComputer.compute("销售参数", "Data_" + i,"Formula");
		}
		
		DatasetHelper.saveDataset((DBDataset)dsDes, "es_SmallCorp_CommonData", "ID");
	}
	
	
	private Dataset getFinanaceData(String fileGuid, String financeType, String year, String softType)
			throws Exception {
	
		// Integer.valueOf throws NumberFormatException on a non-numeric year, but the callers here
		// pass formatted ints.
		return new FinanceDataService().getFinanaceData(fileGuid, financeType, Integer.valueOf(year), softType);
	}






	/**
	 * 初始化主营业务收入增长比增长幅度
	 * @param fileGuid 档案ID
	 * @param softType 软件类型
	 * @param dataType 值类型：表格
	 * @param clientType 企业类型
	 */
	public void initIncomeIncreateRange(String fileGuid, String softType, String dataType,String clientType) throws Exception
	{
		CommonDataDao commonDataDao = new CommonDataDao();

		Dataset dsDes = commonDataDao.getData(fileGuid, softType, dataType, clientType);

		//取分析与核实表数据
		Dataset dsSource = commonDataDao.getData(fileGuid, softType, "209", clientType);
		String identifier = "主营业务收入环比增长幅度";
		// When no row has this ProjectName, nothing is set and the dataset is saved unchanged.
		Record rd = dsSource.find("ProjectName",identifier);
		
		if(rd != null)
		{
			String colName;
			//前3列倒序取源数据，其后各列沿用前一列的值
			for(int i = 1; i <= 11; ++i)
			{
				colName = "Data_" + i;

				if(i >= 1 && i <= 3)
				{
					// The first three columns read the source in reverse: Data_1 takes Data_3,
					// Data_2 takes Data_2, and Data_3 takes Data_1.
					dsDes.setDouble(colName, rd.getDouble("Data_" + (4 - i)));
				}
				else
				{
					// Data_4 to Data_11 each copy the column before, so they all end up holding
					// the source's Data_1 value.
					dsDes.setDouble(colName, dsDes.getDouble("Data_" + (i- 1)));
				}
			}
		}
		
		DatasetHelper.saveDataset((DBDataset)dsDes, "es_SmallCorp_CommonData", "ID");
	}
}
