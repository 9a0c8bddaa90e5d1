/*
 * Builds a project's client credit data by formula. It picks a credit template for the software
 * and client type and makes sure the project has credit rows from it. It then fills the Data and
 * Data2 columns of those rows in two passes, and saves them to cc_DataInput. Each pass sets up a
 * DatasetFormulaComputer with the rows as its target. It registers the industry Rm value, the
 * grade result from RationEstimateService, the C value for that grade, and financial or analysis
 * tables chosen by client type. initRecord instead deletes the rows and regenerates them from a
 * template, matching the selected client type when the software type is 30.
 */
package com.pelvetor.scfe.gradecredit.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.corpcredit.dao.CcDataInputDAO;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.template.dao.BaseRatePercentDAO;
import com.pelvetor.cg.template.dao.BsModuleDataStandardDAO;
import com.pelvetor.cg.template.dao.BsModuleFileClientCreditDAO;
import com.pelvetor.cg.template.dao.BsModuleFileClientGradeDAO;
import com.pelvetor.cg.template.dao.SsComboInfoDAO;
import com.pelvetor.scfe.analyzecheck.dao.AnalyzeCheckDao;

import java.util.Date;

/**
 * 客户授信
 */
public class ClientCreditService {

	
	/**
	 * 获取客户授信数据
	 * @param fileGuid	项目GUID
	 * @param softType	软件类型
	 * @param clientType	客户类型
	 * @return	客户授信数据
	 * @throws NumberFormatException
	 * @throws Exception
	 */
	public Dataset getCreditData(String fileGuid,String softType,String clientType) throws NumberFormatException,
			Exception {

		//取模板文件中设置的客户授信数据模板
		Dataset dsModule=new BsModuleFileClientCreditDAO().getClientCreditModuleData(Integer.valueOf(softType),clientType);
		//没取到授信数据，返回null
		if(DatasetHelper.getDatasetRowsCount(dsModule)==0){
			
			// When no template matches, the caller gets null rather than an empty dataset.
			return null;
		}
		// Only the first template row is used, even if several match.
		String  moduleGuid=DatasetHelper.getRecord(dsModule,0).getString("strGuid");
		
		// The init call runs before the read, so a project with no credit rows yet has them
		// generated from the template by the time getClientCreditData loads them.
		CcDataInputDAO ccDataInputDAO=new CcDataInputDAO();
		//如果没有授信数据，初始化授信数据(根据数据模板生成)
		ccDataInputDAO.initClientCreditRecord(fileGuid,moduleGuid,softType,"1");
		//获得授信数据
		Dataset dsDes=ccDataInputDAO.getClientCreditData(fileGuid);
		
		//客户类型
		FileAdminDAO fileAdminDAO=new FileAdminDAO();
		// moduleGUID first holds the project's client type from its detail info, or "1" when there
		// is no 客户类型 row. Below, it is replaced by the grade template GUID for that client type.
		String moduleGUID = "1";
		Dataset  dsFileDetailInfo = fileAdminDAO.getFileDetailInfo(fileGuid,false);
		Record  rdModelType = dsFileDetailInfo.find("Name","客户类型");
		if (rdModelType!=null){
			moduleGUID = rdModelType.getString("Data");
		}
		//客户评级取值模板的GUID
		Dataset dsModuleFile = new BsModuleFileClientGradeDAO().getClientGradeModuleData(softType);
		// When no grade template has this ClientTypeGUID, a fixed template GUID is used instead,
		// so dsStandard is still loaded.
		rdModelType = dsModuleFile.find("ClientTypeGUID",moduleGUID);
		if (rdModelType!=null){
			moduleGUID = rdModelType.getString("strGuid");
		} 
		else{
			moduleGUID = "86281cd5-1323-4be0-9638-1e6d118a3d8a";
		}
		//授信评级基准数据
		Dataset dsStandard = new  BsModuleDataStandardDAO().getModuleDataStandard(Integer.valueOf(softType),moduleGUID);
		// yearMonth is read as year then month. The first four characters give currentYear and the
		// next two give currentMonth. A string shorter than four characters keeps the year at
		// 2009, and one shorter than six keeps the month at "1".
		String yearMonth=FileInfoHelper.getProjectCurrentYearMonth(softType);
		//当前年份
		int currentYear=2009;
		if(yearMonth.length()>=4){
			currentYear=NumberHelper.string2Int(yearMonth.substring(0,4));
		}
		// arrYear holds the three years before currentYear; arrYear[0] is the year just before.
		int arrYear[]={currentYear-1,currentYear-2,currentYear-3};//前三年
		String currentMonth="1";
		if(yearMonth.length()>=6){
			currentMonth=yearMonth.substring(4, 6);
		}
		RationEstimateService rationEstimateService=new RationEstimateService();
		SsComboInfoDAO ssComboInfoDAO=new SsComboInfoDAO();				
		AnalyzeCheckDao analyzeCheckDao=new AnalyzeCheckDao();
		
		// callingGuid selects the combo row whose Field01 supplies the Rm value in each pass.
		String callingGuid=FileInfoHelper.getSelectedCallingType(softType);  
		// Pass i=1 computes column Data and pass i=2 computes Data2. A new computer is built each
		// pass, and a few sources read a different column depending on the pass.
		for(int i=1;i<=2;i++){
			String computeColumnName="Data";
			if(i==2){
				computeColumnName="Data2";
			}
			//客户评级计算器
			DatasetFormulaComputer  datasetFormulaComputer = new DatasetFormulaComputer();
			datasetFormulaComputer.setForce(true);
			datasetFormulaComputer.setDebug(true);
			datasetFormulaComputer.addTargetDataset("客户授信", "DataName", dsDes);
			//Rm值
			Dataset dsSource= ssComboInfoDAO.getComboInfo("strGUID="+StringHelper.sqlStr(callingGuid));
			// Rm值 is added only when a combo row exists for callingGuid.
			if(DatasetHelper.getDatasetRowsCount(dsSource)>0){
				DatasetHelper.getRecord(dsSource, 0).setValue("Name", "对应行业匹配值");
				datasetFormulaComputer.addSourceParam("Rm值", DatasetHelper.getRecord(dsSource, 0).getString("Field01"));
			}
			//获取客户授信评级结果
			dsSource = rationEstimateService.getEstimateResult(fileGuid,softType,"");
			
			// dsSource is the dataset from RationEstimateService.getEstimateResult, fetched with
			// an empty client type. Its last row is the 评定等级 row that method appends.
			datasetFormulaComputer.addSourceDataset("客户授信评级", "GuideName", dsSource);
			datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "客户授信评级", "EstimateStandard");
			//客户评级等级
			String grade="A";
			// The grade is read from EstimateStandard of the result's last row, which
			// getEstimateResult fills with the final grade. If the result is empty, the grade
			// stays "A".
			if(DatasetHelper.getDatasetRowsCount(dsSource)>0){
				Record record=DatasetHelper.getRecord(dsSource, DatasetHelper.getDatasetRowsCount(dsSource)-1);
				grade=record.getString("EstimateStandard");
				// Client type 14 also gets the total score from Score1, plus the result table as a
				// second source keyed by GuideName and read from its Data column.
				if(clientType.equals("14")){
					datasetFormulaComputer.addSourceParam("客户授信评级分值汇总", record.getString("Score1"));
					datasetFormulaComputer.addSourceDataset("客户授信评级选项取值表", "GuideName", dsSource);
					datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "客户授信评级选项取值表", "Data");
				}
			}
			//C值取值表
			datasetFormulaComputer.setSpecialString(grade);
			// The C value is the Debt column of the standard row whose Grade matches. When no row
			// matches, the parameter is not added.
			Record record=dsStandard.find("Grade", grade);
			if(record!=null){
				datasetFormulaComputer.addSourceParam("企业类客户的C值",record.getString("Debt"));
			}
			// Client types 11, 12, 13 and 14 use analysis codes 508 and 509 and the loan rate
			// table. Any other type uses balance sheets and a profit statement for earlier years
			// and the current period, plus analysis codes 202, 204, 201 and 208.
			if(clientType.equals("11")||clientType.equals("12")||clientType.equals("13")||clientType.equals("14")){
				//资产负债简表
				dsSource = analyzeCheckDao.getData(fileGuid,softType,"508","");
				datasetFormulaComputer.addSourceDataset("资产负债简表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "资产负债简表",
						"Data_1");
				//利润计算简表
				dsSource = analyzeCheckDao.getData(fileGuid,softType,"509","");
				datasetFormulaComputer.addSourceDataset("利润计算简表", "ProjectName", dsSource);
				// The profit summary column follows the pass: Data_1 for Data and Data_2 for
				// Data2. The balance summary always reads Data_1.
				datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "利润计算简表",
						"Data_"+i);
				//贷款利率表
				BaseRatePercentDAO baseRatePercentDAO=new BaseRatePercentDAO();
				// The rate table is fetched for the first day of the current month, built as
				// year/month/1 from currentYear and currentMonth.
				Date currentDate=DateUtils.convertStringToDate(currentYear+"/"+currentMonth+"/1");
				dsSource=baseRatePercentDAO.getBaseRatePercent(currentDate);
				datasetFormulaComputer.addSourceDataset("贷款利率表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "贷款利率表",
						"Data");		
			}
			else{
				//上一年资产负债表
				dsSource = getFinanaceData(fileGuid,"1",String.valueOf(arrYear[0]),softType);
				// financeType "1" is passed for the balance sheets, here for arrYear[0].
				datasetFormulaComputer.addSourceDataset("上一年资产负债表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "上一年资产负债表",
						"Data");
				//本期资产负债表
				dsSource = getFinanaceData(fileGuid,"1",yearMonth,softType);
				// The whole yearMonth string is passed as the year, and getFinanaceData converts
				// it with Integer.valueOf.
				datasetFormulaComputer.addSourceDataset("本期资产负债表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "本期资产负债表",
						"Data");
				//本年流动资金估算表
				dsSource = analyzeCheckDao.getData(fileGuid,softType,"202","");
				datasetFormulaComputer.addSourceDataset("本年流动资金估算表", "ProjectName", dsSource);
				// The columns are crossed: pass 1 (Data) reads Data_2 of this table and pass 2
				// (Data2) reads Data_1.
				if(i==1){
					datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "本年流动资金估算表",
							"Data_2");				
				}
				else{
					datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "本年流动资金估算表",
							"Data_1");				
				}
				//利润表
				dsSource = getFinanaceData(fileGuid,"2",String.valueOf(arrYear[0]),softType);
				// financeType "2" is used for the profit statement of the previous year.
				datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "利润表",
						"Data");
				//本年利润估算表
				dsSource = analyzeCheckDao.getData(fileGuid,softType,"204","");
				datasetFormulaComputer.addSourceDataset("本年利润估算表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "本年利润估算表",
						"Data_1");
				//预测参数
				dsSource = analyzeCheckDao.getData(fileGuid,softType,"201",clientType);
				// Analysis codes 201 and 208 are fetched with the client type; 202 and 204 are
				// fetched with an empty one.
				datasetFormulaComputer.addSourceDataset("本年预测参数", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "本年预测参数",
						"Data_1");
				//上二年资产负债表
				dsSource = getFinanaceData(fileGuid,"1",String.valueOf(arrYear[1]),softType);
				datasetFormulaComputer.addSourceDataset("上二年资产负债表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("客户授信",computeColumnName, 
						"上二年资产负债表", "Data");
				
				//资产负债表（优化后年末值）
				dsSource = analyzeCheckDao.getData(fileGuid,softType,"208",clientType);
				datasetFormulaComputer.addSourceDataset("资产负债表（优化后年末值）", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("客户授信",computeColumnName, 
						"资产负债表（优化后年末值）", "Data_1");
				//上年报表值测算
				datasetFormulaComputer.addSourceDataset("上年报表值测算", "DataName", dsDes);
				// dsDes is also added as a source keyed by DataName, so a formula can use values
				// held in the credit rows' own Data column.
				datasetFormulaComputer.setDataRelation("客户授信", computeColumnName, "上年报表值测算",
						"Data");
			}
			
			//计算
			datasetFormulaComputer.analyzeFormula(dsDes, i-1);
			datasetFormulaComputer.compute("客户授信",computeColumnName, "TempFormula");
		}

		// Both computed columns are saved in one call after the loop, keyed by ID. The cast
		// requires dsDes to be a DBDataset.
		DatasetHelper.saveDataset((DBDataset)dsDes,"cc_DataInput" ,"ID");
		return dsDes;
	}
	
	
	/**
	 * 取指定财务报表的财务数据
	 * @param fileGuid	项目Guid
	 * @param financeType	财务报表类型
	 * @param year	年份
	 * @param softType	软件类型
	 * @return	财务数据
	 * @throws Exception
	 */
	private Dataset getFinanaceData(String fileGuid, String financeType, String year, String softType)
		throws Exception
	    {
	        // year goes through Integer.valueOf, so a non-numeric string throws
	        // NumberFormatException.
	        return new FinanceDataService().getFinanaceData(fileGuid, financeType, Integer.valueOf(year),softType);
	    }


	/**
	 * 初始化project中客户授信数据
	 * @param fileGuid	项目文件guid
	 * @param softType	软件类型
	 * @throws NumberFormatException
	 * @throws Exception
	 */
	public void initRecord(String fileGuid, String softType)throws NumberFormatException, Exception {
		// Unlike getCreditData, the template lookup here uses only the software type.
		Dataset dsModule=new BsModuleFileClientCreditDAO().getClientCreditModuleData(Integer.valueOf(softType));
		//没取到授信数据，直接返回
		if(DatasetHelper.getDatasetRowsCount(dsModule)==0){					
			return ;
		}
		// The first template row is the default when no client type match is found below.
		String  moduleGuid=DatasetHelper.getRecord(dsModule,0).getString("strGuid");
		//软件类型为30时用选中的客户类型来匹配授信模板
		if(softType.equals("30")){
			String clientTypeStr=FileInfoHelper.getClientType(softType);
			// For software type 30, ClientTypeGUID is searched for the client type wrapped in
			// commas. For example, ",12," is found in ",11,12,13,". The loop does not stop, so the
			// last matching row wins.
			for(int i=0;i<DatasetHelper.getDatasetRowsCount(dsModule);i++){
				Record r=DatasetHelper.getRecord(dsModule, i);
				if(r.getString("ClientTypeGUID").
						indexOf(","+clientTypeStr+",")>=0){
					moduleGuid=r.getEmptyString("strGuid");
				}
			}
		}
		CcDataInputDAO ccDataInputDAO=new CcDataInputDAO();
		// Existing credit rows are deleted before the init call, so the rows are rebuilt from the
		// template chosen above.
		ccDataInputDAO.deleteClientGreditData(fileGuid);
		//如果没有授信数据，初始化授信数据(根据数据模板生成)
		ccDataInputDAO.initClientCreditRecord(fileGuid,moduleGuid,softType,"1");
	}
	
}
