/*
 * Computes and reports a client's credit grade. computeCreditGrade fills the rating indicators
 * from analysis tables by formula and saves them. It then puts their values into each grade
 * standard's slash-separated conditions to pick an option number, saves those numbers, and asks
 * the DAO to compute the score. getEstimateResult reads the standards back, groups rows under
 * heading rows and puts each chosen option's text in place. It drops rows without a result, maps
 * the score to a grade through the template's ScoreMin conditions, and appends a final 评定等级 row,
 * which ClientCreditService reads for the grade.
 */
package com.pelvetor.scfe.gradecredit.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.Expression;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.corpcg.dao.GradeStandardDAO;
import com.pelvetor.cg.corpcg.dao.RationAnalyzeDAO;
import com.pelvetor.cg.template.dao.BsModuleDataStandardDAO;
import com.pelvetor.cg.template.dao.BsModuleFileClientGradeDAO;
import com.pelvetor.scfe.analyzecheck.dao.AnalyzeCheckDao;

/**
 * 计算客户的信用等级
 */
public class RationEstimateService {
	
	/**
	 * 计算客户的信用等级
	 * @param fileGuid	项目GUID
	 * @param softType	软件类型
	 * @param clientType 客户类型
	 * @throws Exception
	 */
	public void computeCreditGrade(String fileGuid, String softType,String clientType) throws Exception {

		// The indicator rows are initialised first, so the read below has rows to compute.
		ClientGradeService clientGradeService=new ClientGradeService();
		//如果记录不存在，初始化信用等级评价指标
		clientGradeService.initRationAnalyzeRecord(fileGuid);
		
		Dataset dsDesParam=new RationAnalyzeDAO().getRationAnalyzeDataByFileGUID(fileGuid);
				
		AnalyzeCheckDao analyzeCheckDao=new AnalyzeCheckDao();
		//信用等级计算计算器
		DatasetFormulaComputer  datasetFormulaComputer = new DatasetFormulaComputer();
		datasetFormulaComputer.setDebug(true);
		// Indicators are matched by ProjectName. Their Data column is filled from the Data_1 or
		// Data_2 columns of the sources below.
		datasetFormulaComputer.addTargetDataset("信用等级评价指标", "ProjectName", dsDesParam);
		//本年预测参数
		Dataset dsSource = analyzeCheckDao.getData(fileGuid,softType,"201",clientType);
		datasetFormulaComputer.addSourceDataset("本年预测参数", "ProjectName", dsSource);
		datasetFormulaComputer.setDataRelation("信用等级评价指标", "Data",
				"本年预测参数", "Data_1");
		//本年评价指标汇总
		dsSource = analyzeCheckDao.getData(fileGuid,softType,"209",clientType);
		datasetFormulaComputer.addSourceDataset("本年评价指标汇总表", "ProjectName", dsSource);
		datasetFormulaComputer.setDataRelation("信用等级评价指标", "Data",
				"本年评价指标汇总表", "Data_1");
		
		//债务优化表（本年期初）
		dsSource = analyzeCheckDao.getData(fileGuid,softType,"205","");
		// The debt table (code 205) is fetched without a client type and read from Data_2, unlike
		// codes 201 and 209.
		datasetFormulaComputer.addSourceDataset("债务优化表（本年期初）", "ProjectName", dsSource);
		datasetFormulaComputer.setDataRelation("信用等级评价指标", "Data",
				"债务优化表（本年期初）", "Data_2");

		datasetFormulaComputer.compute("信用等级评价指标", "Data","Formula",2);
		
		
		// The indicators are saved here, and the loop below keeps using the same in-memory
		// dsDesParam.
		DatasetHelper.saveDataset((DBDataset)dsDesParam,"cg_RationAnalyze" ,"ID");
		
		GradeStandardDAO gradeStandardDAO=new GradeStandardDAO();
		//客户评级基准数据表
		Dataset dsDesRation =  gradeStandardDAO.getGradeStandardDataByFileGUID(fileGuid,1);
		
		int recRationCount=DatasetHelper.getDatasetRowsCount(dsDesRation);
		int recParamCount=DatasetHelper.getDatasetRowsCount(dsDesParam);

		// For each grade standard, every indicator name in Formula is replaced by its value. For
		// example, "X>0.5/X>0.2" with X at 0.3 becomes "0.3>0.5/0.3>0.2".
		for(int i=0;i<recRationCount;i++){
			Record  record=DatasetHelper.getRecord(dsDesRation,i);
			String formula=record.getString("Formula");
			String guideName=record.getString("GuideName");
			for(int k=0;k<recParamCount;k++){
				Record recParam=DatasetHelper.getRecord(dsDesParam,k);
				
				String paramName=recParam.getString("ProjectName");
				double data=recParam.getDouble("Data");
				// Each indicator name in the formula is replaced by its value. replace matches
				// paramName as literal text.
				formula=formula.replace(paramName,String.valueOf(data));
				// GuideValue is set when the text after the first "、" in GuideName equals the
				// indicator name; for example, GuideName "1、X" takes X's value.
				if(guideName.indexOf("、")>=0&&
						guideName.substring(guideName.indexOf("、")+1).equals(paramName)){
					record.set("GuideValue", data);
				}
			}
			
			// The formula is split on "/" into options tried in order. Data gets the 1-based index
			// of the first option that is true, so "0.3>0.5/0.3>0.2" sets Data to 2. If no option
			// is true, Data is left as it was.
			String[]   arrFormula = StringHelper.split(formula,"/");
			for (int k=0;k<arrFormula.length;k++){
				System.out.println(arrFormula[k]);
				if (VariantHelper.parseBoolean(Expression.computeExpression(arrFormula[k]))){
					
					record.set("Data", k+1);
					break;
				}
				
			}
		}
		// The option numbers are saved before computeClientGradeScore is called for the same file.
		DatasetHelper.saveDataset((DBDataset)dsDesRation,"cg_GradeStandard" ,"ID");
		gradeStandardDAO.computeClientGradeScore(fileGuid,"1");
	}
	
	/**
	 * 获取信用等级评估结果
	 * @param fileGuid	项目GUID
	 * @param softType	软件类型
	 * @param clientType 客户类型
	 * @return 信用等级评估结果
	 * @throws Exception
	 */
	public Dataset getEstimateResult(String fileGuid, String softType,String clientType) throws Exception {

		GradeStandardDAO gradeStandardDAO=new GradeStandardDAO();
		Dataset dsDes = gradeStandardDAO.getGradeStandardDataByFileGUID(fileGuid);
		int recCount=DatasetHelper.getDatasetRowsCount(dsDes);
		// bigIndex and bigGuideName track the current heading. A row with neither EstimateStandard
		// nor EstimateName starts a new group, named by its GuideName after the first "、". Every
		// row, headings included, gets that group's Code and GroupName.
		String bigGuideName="";
		int bigIndex=0;
		for(int i=0;i<recCount;i++){
			Record  record=DatasetHelper.getRecord(dsDes,i);
			String  guideName=record.getString("GuideName");
			String  estimateStandard=record.getString("EstimateStandard");	
			String  estimateName=record.getString("EstimateName");
			int index=record.getInt("Data");
			if((estimateStandard==null||estimateStandard.length()==0)&&(estimateName==null||estimateName.length()<=0)){
				bigIndex++;
				bigGuideName=guideName.substring(guideName.indexOf("、")+1);
			}
			record.set("Code", bigIndex);
			record.set("GroupName", bigGuideName);
			// Rows with an EstimateName but no "、" in GuideName swap GuideName and EstimateName.
			if(estimateName!=null&&estimateName.length()>0&&guideName.indexOf("、")==-1){
				record.set("EstimateName", guideName);
				record.set("GuideName", estimateName);
			}
			// EstimateStandard holds slash-separated option texts and is replaced by the option
			// chosen by Data, counted from 1. For example, "A/B/C" with Data 2 gives "B". Data 0
			// blanks it, and an out-of-range Data leaves the full text.
			if(estimateStandard!=null&&estimateStandard.length()>0){
				String  estimate[]= estimateStandard.split("/");
				if(estimate.length>=index&&index>0){
					record.set("EstimateStandard", estimate[index-1]);
				}
				else if(index==0){
					record.set("EstimateStandard","");
				}
			}
		}
		//测算分数
		double score=VariantHelper.parseDouble(DatasetHelper.getStringValue(DatasetHelper.getRecord(dsDes, recCount-1), "Score1"));
		// Rows with an empty EstimateStandard are deleted; these are the headings and rows whose
		// Data was 0.
		for(int i=0;i<recCount-1;i++){
			Record  record=DatasetHelper.getRecord(dsDes,i);
			String  estimateStandard=record.getString("EstimateStandard");	
			String  estimateName=record.getString("EstimateName");
			if(estimateStandard==null||estimateStandard.length()==0){
				dsDes.deleteRecord(record);
			}
		}
		dsDes.resetRecordsState();
		FileAdminDAO  fileAdminDAO=new FileAdminDAO();
		//客户类型
		String moduleGUID = "1";
		Dataset  dsFileDetailInfo = fileAdminDAO.getFileDetailInfo(fileGuid,false);
		Record  rdModelType = dsFileDetailInfo.find("Name","客户类型");
		if (rdModelType!=null){
			moduleGUID = rdModelType.getString("Data");
		}
		//客户评级取值模板的GUID
		Dataset dsModuleFile = null;
		// Software type 30 looks up grade templates with the integer 30, and other types pass the
		// string. If the client type is not found, a fixed template GUID is used, as in
		// ClientCreditService.
		if(softType.equals("30")){
			dsModuleFile = new BsModuleFileClientGradeDAO().getClientGradeModuleData(30);
		}
		else{
			dsModuleFile = new BsModuleFileClientGradeDAO().getClientGradeModuleData(softType);
		}
		rdModelType = dsModuleFile.find("ClientTypeGUID",moduleGUID);
		if (rdModelType!=null){
			moduleGUID = rdModelType.getString("strGuid");
		} 
		else{
			moduleGUID = "86281cd5-1323-4be0-9638-1e6d118a3d8a";
		}
		//取评级基准数据
		Dataset dsStandard = new  BsModuleDataStandardDAO().getModuleDataStandard(Integer.valueOf(softType),moduleGUID);
		String grade="";
		// The grade comes from the first standard row whose ScoreMin, appended to the score,
		// evaluates true. For example, score 82.5 with ScoreMin ">=80" evaluates "82.5>=80". A row
		// with an empty ScoreMin matches any score, and if nothing matches, the grade stays empty.
		for(int i=0;i<DatasetHelper.getDatasetRowsCount(dsStandard);i++){
			Record  record=DatasetHelper.getRecord(dsStandard,i);
			String scoreMin=record.getString("ScoreMin");
			if(scoreMin!=null&&scoreMin.length()>0&&VariantHelper.parseBoolean(Expression.computeExpression(score+scoreMin))||
					(scoreMin==null||scoreMin.length()<=0)){
				grade=record.getString("Grade");
				break;
			}
		}
		// The appended row gets the next Code, the grade in EstimateStandard and the score in
		// Score1. ClientCreditService.getCreditData reads these from the last row.
		Record record=dsDes.insertRecord();
		bigIndex++;
		record.set("Code", bigIndex);
		record.set("GuideName", "评定等级");
		record.set("EstimateStandard", grade);	
		record.set("Score1", score);
		
		return dsDes;
	}
	
}
