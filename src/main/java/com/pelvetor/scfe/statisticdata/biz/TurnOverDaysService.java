/*
 * Builds and stores the turnover-days figures for a project. getData reads the project's rows from
 * es_CommonDataInput_Software through TurnOverDaysDao, and initRecord has the DAO copy in the
 * client's own item definitions or the shared ones. initData works on the rows that copy produced.
 * It fills the columns for the two years before the project year by evaluating each row's Formula
 * against industry parameters, statistic tables and financial statements. It then writes the
 * two-year mean into Data2_2006 and saves the dataset. Both init methods derive the client type
 * guid from the software type in the same way.
 */
package com.pelvetor.scfe.statisticdata.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.statisticadmin.biz.ClientTypeHelper;
import com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.scfe.analyzecheck.dao.AnalyzeCheckDao;
import com.pelvetor.scfe.statisticdata.dao.TurnOverDaysDao;

public class TurnOverDaysService {

	/**
	 * 获取软件数据集
	 * @param fileGuid 项目Guid
	 * @param softType 软件号
	 * @param dataType 数据类型
	 * @param clientTypeGuid 客户类型Guid 
	 * @return
	 * @throws Exception
	 */
	public Dataset getData(String fileGuid,String softType,String dataType,String clientTypeGuid)throws Exception
	{
		return new TurnOverDaysDao().getData(fileGuid,softType,dataType,clientTypeGuid);
	}
	/**
	 * 初始化软件数据
	 * @param fileGuid 项目Guid
	 * @param softType 软件号
	 * @param dataType 数据类型
	 * @throws Exception
	 */
	public void initRecord(String fileGuid,String softType,String dataType)throws Exception
	{
		
		String clientType = FileInfoHelper.getClientType(softType);
		String clientTypeGuid = ClientTypeHelper.getClientTypeGuid(clientType);
		// For client type "3" the raw type code itself, not the looked-up guid, is used as
		// ClientTypeGuid.
		if(clientType.equals("3"))
		{
			
			clientTypeGuid = clientType;
		}
		// The opened client's guid lets the DAO choose between this client's own items and the
		// shared ones.
		String clientGuid = new SessionHelper().getOpenedClientGuid();
		new TurnOverDaysDao().initRecord(fileGuid,softType,dataType,clientTypeGuid,clientGuid);
	}
	
	/**
	 * 初始化表中数据
	 * @param fileGuid 项目Guid
	 * @param softType 软件号
	 * @param dataType 数据类型
	 * @throws Exception
	 */
	public void initData(String fileGuid,String softType,String dataType)throws Exception
	{
		String clientType = FileInfoHelper.getClientType(softType);
		String clientTypeGuid = ClientTypeHelper.getClientTypeGuid(clientType);
		if(clientType.equals("3"))
		{
			
			clientTypeGuid = clientType;
		}
		String ymStr = FileInfoHelper.getProjectCurrentYearMonth(softType);
		// The year falls back to 2009 unless the year-month string has at least five characters,
		// and then it is read from the first four. For example, "201203" gives 2012 and arrYear
		// {2011, 2010, 2009}, of which only the first two are used below.
		int year = 2009;
		if(ymStr.length()>=5)
			year = NumberHelper.string2Int(ymStr.substring(0,4));
		int[] arrYear = {year-1,year-2,year-3}; 
		TurnOverDaysDao dao = new TurnOverDaysDao();
		Dataset dsDes = dao.getData(fileGuid,softType,dataType,clientTypeGuid);
		EsCommonDataInputDAO commonDao = new EsCommonDataInputDAO();
		AnalyzeCheckDao checkDao = new AnalyzeCheckDao();
		// Pass i fills one column, Data_(year-i), so i=1 gives Data_2011 and i=2 gives Data_2010
		// in the example above. A new computer per pass holds only that year's sources.
		for(int i = 1;i<=2;i++)
		{
			DatasetFormulaComputer fc = new DatasetFormulaComputer();
			fc.setDebug(true);
				
			// The target dataset is matched to every source by ProjectName, and computed values
			// are written into dsDes in memory.
			fc.addTargetDataset("周转天数", "ProjectName", dsDes);
			Dataset ds = checkDao.getData(fileGuid,softType,"100","");
			fc.addSourceDataset("行业参数", "ProjectName", ds);
			// The industry parameters are always read from their Data_1 column, whatever the year.
			fc.setDataRelation("周转天数", "Data_"+arrYear[i-1], "行业参数", "Data_1");
				
			ds = commonDao.getStatisticData("",15,"",String.valueOf(year-i),fileGuid);
			fc.addSourceDataset("流动资金统计表", "ProjectName", ds);
			fc.setDataRelation("周转天数", "Data_"+arrYear[i-1], "流动资金统计表", "Data_"+arrYear[i-1]);
				
			ds = commonDao.getStatisticData("",7,"",String.valueOf(year-i),fileGuid);
			fc.addSourceDataset("总成本费用统计表", "ProjectName", ds);
			fc.setDataRelation("周转天数", "Data_"+arrYear[i-1], "总成本费用统计表", "Data_"+arrYear[i-1]);
				
			// The financeType codes "1" and "2" with the pass year select the statements
			// registered as 资产负债表 and 利润表, whose values are read from their Data column.
			ds = getFinanaceData(fileGuid, "1", arrYear[i-1], softType);
			fc.addSourceDataset("资产负债表", "ProjectName", ds);
			fc.setDataRelation("周转天数", "Data_"+arrYear[i-1], "资产负债表", "Data");
				
			ds = getFinanaceData(fileGuid, "2", arrYear[i-1], softType);
			fc.addSourceDataset("利润表", "ProjectName", ds);
			fc.setDataRelation("周转天数", "Data_"+arrYear[i-1], "利润表", "Data");
				
			// Each row's Formula is evaluated, and the result goes into that row's Data_<year>
			// column in dsDes.
			fc.compute("周转天数", "Data_"+arrYear[i-1], "Formula");
			System.out.println("************************************************************************");
		}
		//Data2_2006 取前两年数据的平均值，以下项目置空
		int recordCount = DatasetHelper.getDatasetRowsCount(dsDes);
		// Rows named in the list get a null Data2_2006, and every other row gets the plain mean of
		// the two computed years, e.g. 30 and 20 give 25.
		for(int i=0; i<recordCount; i++) {
			Record record = DatasetHelper.getRecord(dsDes, i);
			String projectName = record.getString("ProjectName");
			if(projectName.equals("原材料燃料") || projectName.equals("原材料燃料动力")
				|| projectName.equals("经营成本") || projectName.equals("主营业务收入")
				|| projectName.equals("流动负债总额") 
				|| projectName.equals("进价（营业）成本") || projectName.equals("经营成本")
				|| projectName.equals("主营业务收入") || projectName.equals("流动负债总额")) {
				record.setNull("Data2_2006");
			}else {
				record.setValue("Data2_2006", 
					(record.getDouble("Data_"+arrYear[0])+record.getDouble("Data_"+arrYear[1]))/2d);
			}
		}
		// The cast assumes getData returned a DBDataset, and rows are written back to
		// es_CommonDataInput_Software keyed by ID.
		DatasetHelper.saveDataset((DBDataset)dsDes, "es_CommonDataInput_Software", "ID");
		
		String clientGuid = new SessionHelper().getOpenedClientGuid();
		new TurnOverDaysDao().initData(fileGuid,softType,dataType,clientTypeGuid,clientGuid);
	}
	
	/**
	 * Delegates to FinanceDataService for one statement type and year of the project.
	 */
	private Dataset getFinanaceData(String fileGuid,String financeType,int year,String softType)throws Exception
	{
		return new FinanceDataService().getFinanaceData(fileGuid,financeType,year,softType);
	}
	
	
}
