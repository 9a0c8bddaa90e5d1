/*
 * Coordinates client-grading data for one project file, keyed by its GUID. Most methods create a
 * fresh DAO and delegate to it. The real logic is in getGradeStandardInput, which expands each
 * stored standard row into one display row per slash-separated option and marks the stored choice.
 * saveGradeStandardInput reverses this by counting rows per ID to recover the 1-based option
 * number. Other readers map a stored option number back to its text. No state is kept between
 * calls.
 */
package com.pelvetor.cg.corpcg.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpcg.dao.CgFinaceGuideDAO;
import com.pelvetor.cg.corpcg.dao.CgImportantFinanceDAO;
import com.pelvetor.cg.corpcg.dao.CgNatureEstimateDAO;
import com.pelvetor.cg.corpcg.dao.CgStandardResultDAO;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.corpcg.dao.GradeStandardDAO;
import com.pelvetor.cg.corpcg.dao.RationAnalyzeDAO;

import java.util.Hashtable;

/**
 * Has no fields, so a new instance per request carries no shared state.
 */
public class ClientGradeService {
	/**
	 * 删除项目文件
	 * 1、根据项目GUID，删除比率分析、指标量化库记录信息
	 */
	public void deleteProjectRelationData(String fileGUID) throws Exception {
		//删除比率分析相关数据
		RationAnalyzeDAO rationAnalyzeDAO = new RationAnalyzeDAO();
		rationAnalyzeDAO.deleteRationAnalyzeDataByFileGUID(fileGUID);
		//删除指标量化库相关数据
		GradeStandardDAO gradeStandardDAO = new GradeStandardDAO();
		gradeStandardDAO.deleteGradeStandardDataByFileGUID(fileGUID);
	}
	
	/**
	 * 根据审计年度，初始化比率分析表记录情况
	 * @param fileGUID
	 */
	public void initRationAnalyzeRecord(String fileGUID) throws Exception {
		RationAnalyzeDAO rationAnalyzeDAO = new RationAnalyzeDAO();
		rationAnalyzeDAO.initRationAnalyzeRecord(fileGUID);
	}
	
	/**
	 * 初始化指标量化底表信息
	 * @param fileGUID
	 */
	public void initGradeStandardRecord(String fileGUID) throws Exception {
		GradeStandardDAO gradeStandardDAO = new GradeStandardDAO();
		gradeStandardDAO.initGradeStandardRecord(fileGUID);
	}
	
	/**
	 * 导入财务报表的比率数据到量化分析表
	 * @param fileGUID
	 * @param dataIndex 数据列索引序号，从0开始
	 */
	public void importFinanceDataToRationAnalyze(String fileGUID, int dataIndex, boolean isImportNotExistData) throws Exception {
		RationAnalyzeDAO rationAnalyzeDAO = new RationAnalyzeDAO();
		rationAnalyzeDAO.importFinanceDataToRationAnalyze(fileGUID, dataIndex, isImportNotExistData);
	}
	
	/**
	 * 计算量化分析指标
	 * @param fileGUID
	 * @param dataIndex
	 */
	public void computeRationAnalyze(String fileGUID, String formulaColumn, int dataIndex) throws Exception {
		RationAnalyzeDAO rationAnalyzeDAO = new RationAnalyzeDAO();
		SqlDataset dsTarget = rationAnalyzeDAO.getRationAnalyzeDataByFileGUID(fileGUID);
		// Maps dataIndex 0, 1 and 2 to Data, Data2 and Data3. Any other value keeps Data.
		String dataFieldName = "Data";
		switch (dataIndex) {
			case 0:
				dataFieldName = "Data";
				break;
			case 1:
				dataFieldName = "Data2";
				break;
			case 2:
				dataFieldName = "Data3";
				break;
		}
		DatasetHelper.computeDataset(dsTarget, "ProjectName", dataFieldName, formulaColumn, 2);
		// Writes the computed column back to the table through the same DAO that loaded it.
		rationAnalyzeDAO.saveRationAnalyzeData(dsTarget);
	}
	
	/**
	 * 导入比率分析表内容至指标量化打分内容中
	 * @param fileGUID
	 * @param operateType 操作类型,1表示客户分级,2表示会否接受新客户
	 */
	public void importRationAnalyzeToGradeStandard(String fileGUID, String operateType) throws Exception {
		GradeStandardDAO gradeStandardDAO = new GradeStandardDAO();
		gradeStandardDAO.importRationAnalyzeToGradeStandard(fileGUID, operateType);
	}
	
	/**
	 * 获取用户输入记录
	 * @param fileGUID
	 * @param operateType 操作类型,1表示客户分级,2表示会否接受新客户
	 * @param dataType 1-指标量化,2-非指标量化,3-专业判断,4-其他判断
	 * @return
	 */
	public Dataset getGradeStandardInput(String fileGUID, String operateType, int dataType) throws Exception {
		// Passing 0 for groupGuideName means guide and estimate names are never merged or swapped.
		return getGradeStandardInput(fileGUID, operateType, dataType, 0);
	}
	
	/**
	 * 获取用户输入记录
	 * @param fileGUID
	 * @param operateType 操作类型,1表示客户分级,2表示会否接受新客户
	 * @param dataType 1-指标量化,2-非指标量化,3-专业判断,4-其他判断
	 * @param groupGuideName 0-表示不需要合并评价指标，仅显示指标名称：1-表示需要合并指标名称
	 * @return
	 */
	public Dataset getGradeStandardInput(String fileGUID, String operateType, int dataType, int groupGuideName) throws Exception {
		GradeStandardDAO gradeStandardDAO = new GradeStandardDAO();
		Dataset dsSource = gradeStandardDAO.getGradeStandardDataByFileGUID(fileGUID, dataType);
		//需要定义目标数据集
		Dataset dsDes = new SqlDataset();
		DatasetHelper.addDatasetField(dsDes, "ID", 4);
		DatasetHelper.addDatasetField(dsDes, "GuideName", 1);
		DatasetHelper.addDatasetField(dsDes, "EstimateName", 1);
		
		if (dataType == 1) {
			DatasetHelper.addDatasetField(dsDes, "Data0", 7);
			DatasetHelper.addDatasetField(dsDes, "Data1", 7);
			DatasetHelper.addDatasetField(dsDes, "Data2", 7);
			DatasetHelper.addDatasetField(dsDes, "GuideValue", 7);
		}
		DatasetHelper.addDatasetField(dsDes, "EstimateStandard", 1);
		DatasetHelper.addDatasetField(dsDes, "GradeStandard", 1);
		DatasetHelper.addDatasetField(dsDes, "Selected", 9);
		//从库中取数值存放到数据源中
		String estimateStandard = "";
		String[] arrEstimateStandard = null;
		String gradeStandard = "";
		String[] arrGradeStandard = null;
		String fieldName = "Data";
		boolean isNeedInit = false;
		String preFieldName = "Data";
		// Operate type "1" uses column Data. Any other value uses "Data" plus the type, so "2"
		// gives Data2. Types 2 and 3 seed from Data and Data2 respectively; any other type seeds
		// from Data.
		if (!operateType.equals("1")) {
			fieldName = "Data" + operateType;			
			//判断是否已经更新
			if (operateType.equals("2")) {
				preFieldName = "Data";
			}
			if (operateType.equals("3")) {
				preFieldName = "Data2";
			}
			Hashtable<String, Object> htCondition = new Hashtable<String, Object> ();
			htCondition.put(fieldName + ",>", 0);
			// isNeedInit is true only when no source row has a positive value in the chosen
			// column. For example, when Data3 is first opened, it starts from the Data2
			// selections.
			isNeedInit = (DatasetHelper.findAll(dsSource, htCondition).length == 0);
		}
		boolean isSelected = false;
		int selectedData = 0;
		dsSource.moveFirst();
		while (!dsSource.isLast()) {
			if (isNeedInit) {//需要重新更新
				dsSource.setInt(fieldName, dsSource.getInt(preFieldName));
			}
			estimateStandard = StringHelper.toValidString(dsSource.getString("EstimateStandard"));
			arrEstimateStandard = StringHelper.split(estimateStandard, "/");
			gradeStandard = StringHelper.toValidString(dsSource.getString("GradeStandard"));
			arrGradeStandard = StringHelper.split(gradeStandard, "/");
			// Rows whose EstimateStandard and GradeStandard split into different counts produce no
			// output rows.
			if (arrEstimateStandard.length == arrGradeStandard.length) {
				//需要插入多条记录
				String code = StringHelper.toValidString(dsSource.getString("Code"));
				String[] arrCode = StringHelper.split(code, "/");
				selectedData = dsSource.getInt(fieldName);
				int id = dsSource.getInt("ID");
				String guideName = dsSource.getString("GuideName");
				String estimateName = dsSource.getString("EstimateName");
				double guideValue = dsSource.getDouble("GuideValue");
				// One output row per option. For example, "A/B/C" with a stored value of 2 gives
				// three rows, and only the second is Selected. A stored 0 selects none.
				for (int j = 0; j < arrEstimateStandard.length; j++) {
					Record record = dsDes.insertRecord();
					record.setInt("ID", id);
					// When merging, an estimate name that contains the separator after its first
					// character is shown as the guide, and the two names are swapped.
					if (groupGuideName != 0 && estimateName != null && estimateName.length() != 0) {
						int mergeIndex = estimateName.indexOf("、");
						if (mergeIndex > 0) {
							record.setString("GuideName", estimateName);
							record.setString("EstimateName", guideName);
						} else {
							record.setString("GuideName", guideName);
							record.setString("EstimateName", estimateName);
						}
					} else {
						record.setString("GuideName", guideName);
					}
					if (dataType == 1) {
						// Code fills Data0 to Data2 only when it splits into exactly three parts.
						// Otherwise those columns stay unset.
						if (arrCode.length == 3) {
							for (int k = 0; k < arrCode.length; k ++) {
								record.setDouble("Data" + k, VariantHelper.parseDouble(arrCode[k]));
							}
						}
						record.setDouble("GuideValue", guideValue);
					}
					record.setString("EstimateStandard", arrEstimateStandard[j]);
					record.setString("GradeStandard", arrGradeStandard[j]);
					isSelected = (selectedData == j + 1 ? true : false);
					record.setBoolean("Selected", isSelected);
				}

			}
			dsSource.moveNext();
		}
		return dsDes;
	}
	
	//保存操作
	public void saveGradeStandardInput(Dataset dataset, String fileGUID, String operateType) throws Exception {
		GradeStandardDAO gradeStandardDAO = new GradeStandardDAO();
		// Loads all grade-standard rows for the file, with no dataType filter, so any shown row's
		// ID can be matched.
		SqlDataset dsDes = gradeStandardDAO.getGradeStandardDataByFileGUID(fileGUID);
		//更新相关字段
		String fieldName = "Data";
		if (!operateType.equals("1")) {
			fieldName = "Data" + operateType;
		}
		int rowIndex = 0;
		int tempID = 0;
		int recordIndex = 0;	
		int id = 0;
		int selectedData = 0;
		dataset.moveFirst();
		while (!dataset.isLast()) {
			selectedData = 0;
			id = dataset.getInt("ID");
			// The first row seeds tempID, so the first ID group does not trigger a reset.
			if (recordIndex == 0) {
				tempID = id;
			}
			if (tempID != id) {//ID变化时重新计算行序号
				rowIndex = 0;
				tempID = id;
			}
			//跳过从没有显示过的记录
			Record record = dsDes.find("ID", id);
			if (record != null) {
				rowIndex += 1;
				if (dataset.getBoolean("Selected")) {
					selectedData = rowIndex;
				}
			}
			// An ID with no selected row keeps its stored value. Selecting the third row of an ID
			// writes 3.
			if (selectedData > 0 && record != null) {
				record.setInt(fieldName, selectedData);
			}
			recordIndex += 1;
			dataset.moveNext();
		}
		// All changed records are saved in one call after the loop.
		gradeStandardDAO.saveGradeStandardData(dsDes);
	}
	
	/**
	 * 初始化性质分析信息
	 * @param fileGUID
	 */
	public void initNatureEstimateInfoRecord(String fileGUID) throws Exception {
		CgNatureEstimateDAO cgNatureEstimateDAO = new CgNatureEstimateDAO();
		cgNatureEstimateDAO.initNatureEstimateInfoRecord(fileGUID);
	}
	
	/**
	 * 获取非指标量化数据前的描述文字
	 * @param fileGUID 项目GUID
	 * @param operateType 操作类型,1表示客户分级,2表示会否接受新客户
	 * @param dataType 1-指标量化,2-非指标量化,3-专业判断
	 */
	public String getImportNatureEstimateResult(String fileGUID, String operateType, int dataType) throws Exception {
		//获取非指标性质量化内容
		GradeStandardDAO gradeStandardDAO = new GradeStandardDAO();
		// Always reads dataType 2 rows, whatever dataType is passed. The dataType argument only
		// picks which guide names to look up.
		Dataset dsSource = gradeStandardDAO.getGradeStandardDataByFileGUID(fileGUID, 2);
		String fieldName = "Data";
		if (!operateType.equals("1")) {
			fieldName = "Data" + operateType;
		}
		String[] arrGuideName = null;
		String[] arrResultGuidName = null;
		// Each guide name in arrGuideName is paired by index with the label in arrResultGuidName.
		// Types other than 2, 3 and 5 return an empty string.
		switch (dataType) {
			case 2://同业竞争力与市场前景
				arrGuideName = new String[] {"[\u4e00]\u540c\u4e1a\u7ade\u4e89\u529b\u4e0e\u5e02\u573a\u524d\u666f"};
				arrResultGuidName = new String[] {"\u540c\u4e1a\u7ade\u4e89\u529b\u4e0e\u5e02\u573a\u524d\u666f"};
				break;
			case 3://法定代表人从事本行业年限、企业经营管理水平[制度、文化程度]
				arrGuideName = new String[] {"2\u3001\u6cd5\u5b9a\u4ee3\u8868\u4eba\u4ece\u4e8b\u672c\u884c\u4e1a\u5e74\u9650",
						"1\u3001\u4f01\u4e1a\u7ecf\u8425\u7ba1\u7406\u6c34\u5e73[\u5236\u5ea6\u3001\u6587\u5316\u7a0b\u5ea6]"};		
				arrResultGuidName = new String[] {"\u6cd5\u5b9a\u4ee3\u8868\u4eba\u4ece\u4e8b\u672c\u884c\u4e1a\u5e74\u9650",
						"\u4f01\u4e1a\u7ecf\u8425\u7ba1\u7406\u6c34\u5e73[\u5236\u5ea6\u3001\u6587\u5316\u7a0b\u5ea6]"};
				break;
			case 5://法定代表人信誉和还款意愿、商誉[形象、声誉、纳税、守法]
				arrGuideName = new String[] {"1\u3001\u6cd5\u5b9a\u4ee3\u8868\u4eba\u4fe1\u8a89\u548c\u8fd8\u6b3e\u610f\u613f",
						"2\u3001\u5546\u8a89[\u5f62\u8c61\u3001\u58f0\u8a89\u3001\u7eb3\u7a0e\u3001\u5b88\u6cd5]"};		
				arrResultGuidName = new String[] {"\u6cd5\u5b9a\u4ee3\u8868\u4eba\u4fe1\u8a89\u548c\u8fd8\u6b3e\u610f\u613f",
						"\u5546\u8a89[\u5f62\u8c61\u3001\u58f0\u8a89\u3001\u7eb3\u7a0e\u3001\u5b88\u6cd5]"};
				break;
			default:
				return "";
		}
		String estimateStandard = "";
		String[] arrEstimateStandard = null;
		int grade = 0;
		String result = "";
		for (int i = 0; i < arrGuideName.length; i++) {
			Record record = dsSource.find("GuideName", arrGuideName[i]);
			if (record != null) {
				estimateStandard = record.getString("EstimateStandard");
				grade = record.getInt(fieldName);
				// A grade of 0 means nothing was chosen, so that guide is skipped.
				if (grade != 0) {
					arrEstimateStandard = StringHelper.split(estimateStandard, "/");
					// A grade larger than the number of options is skipped rather than indexed.
					if (arrEstimateStandard.length >= grade) {
						if (result.length() > 0) {
							result += "\r\n";
						}						
						// Appends the label, a space, and the chosen option with its first three
						// characters dropped. Entries are joined with CRLF.
						result += arrResultGuidName[i] + " " + arrEstimateStandard[grade - 1].substring(3);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取客户分级分数数据
	 * @param fileGUID
	 * @return
	 */
	public Dataset getClientGradeScore(String fileGUID) throws Exception {
		GradeStandardDAO gradeStandardDAO = new GradeStandardDAO();
		//增加Guide字段
		Dataset ds = gradeStandardDAO.getClientGradeScore(fileGUID);
		int data = 0;
		String estimateStandard = "";
		String[] standard = null;
		ds.moveFirst();
		while (!ds.isLast()) {
			// Data holds the 1-based option chosen, and Guide receives that option's text.
			data = ds.getInt("Data");
			estimateStandard = StringHelper.toValidString(ds.getString("EstimateStandard"));
			standard = StringHelper.split(estimateStandard, "/");
			// A Data value of 0 or past the option count leaves Guide as loaded.
			if (data > 0 && data <= standard.length) {
				ds.setString("Guide", standard[data - 1]);
			}
			ds.moveNext();
		}
		return ds;
	}
	
	/**
	 * 生成结果信息
	 * @param fileGUID
	 */
	public void initComputeResult(String fileGUID, String opertorType) throws Exception {
		//计算指标量化打分
		GradeStandardDAO gradeStandardDAO = new GradeStandardDAO();
		// Computes scores for operate types "1", "2" and "3", in that order, before the result
		// table is built.
		for (int i = 1; i <= 3; i++) {
			gradeStandardDAO.computeClientGradeScore(fileGUID, VariantHelper.parseString(i));
		}
		//初始化结果表
		CgStandardResultDAO cgStandardResultDAO = new CgStandardResultDAO();
		// The result computation always passes "1" as its second argument. The caller's type goes
		// in as the third.
		cgStandardResultDAO.computeGuideResultData(fileGUID, "1", opertorType);
		//导入重要财务指标到相应的报表中
		CgFinaceGuideDAO cgFinaceGuideDAO = new CgFinaceGuideDAO();
		cgFinaceGuideDAO.importImportantFinanceGuide(fileGUID);
		//导入重要财务指标
		CgImportantFinanceDAO cgImportantFinanceDAO = new CgImportantFinanceDAO();
		cgImportantFinanceDAO.importImportantFinance(fileGUID);
	}
	
	/**
	 * 初始化某年度对应模板项目记录信息
	 * @param fileGuids 审计项目GUID
	 * @param clientType 1-公司法,3-合伙企业,4-小企业
	 * @throws Exception
	 */
	public void initClientGradeSocreModuleRecord(String fileGuids, int clientType) throws Exception {
		String moduleGuid = "";
		String region = "yunnan";
		// clientType selects a template GUID. Any type other than 1, 3 and 4 returns without
		// touching data.
		switch (clientType) {
			case 1:
				moduleGuid = "5053996d-e4ac-4451-a80e-95362084beab";
				break;
			case 3:
				if (region.equals("xining")) {
					moduleGuid = "cf021fb3-2af2-43b5-92b4-01e8c571d57c";
				} else {
					moduleGuid = "FA1046BF-3C4C-41C2-8876-31A131EBB035";
				}
				break;
			case 4:
				moduleGuid = "3f6c55f5-6942-407c-957c-386b60c9fdc8";
				break;
			default:
				return;
		}
		GradeStandardDAO gradeStandardDAO = new GradeStandardDAO();
		// Type 4 uses the small-enterprise initializer. Types 1 and 3 use the general one with
		// their template.
		if (clientType == 4) {//目前只在小企业执行
			gradeStandardDAO.initSmallEnterpriseClientGradeScoreRecord(fileGuids, moduleGuid);
		} else {
			gradeStandardDAO.initClientGradeSocreRecord(fileGuids, moduleGuid);
		}
	}
	
	/**
	 * 根据客户GUID、当前发表年度获取该客户归属于上一年度的客户分级
	 * @param clientGuid 客户GUID
	 * @param year 最近更新时间年度
	 * @return 关联至下年度的客户分级信息
	 */
	public Dataset getClientGradeInfo(String clientGuid, int year) throws Exception {
		FileAdminDAO fileAdmin = new FileAdminDAO();
		Dataset ds = fileAdmin.getFileAdminInfo(clientGuid);
		String fileGuid = "";
		String projectName = "";
		int currentYear = 0;
		ds.moveFirst();
		// Takes the first record whose ProjectName starts with a four-digit year not after year.
		// For example, with year 2020, a "2021" record is passed over and a "2019" record is used.
		// The result therefore depends on the order the DAO returns rows in.
		while (!ds.isLast()) {
			projectName = ds.getString("ProjectName");
			// Requires every ProjectName read to have at least four characters before a match is
			// found.
			currentYear = VariantHelper.parseInt(projectName.substring(0, 4));
			if (year >= currentYear) {
				fileGuid = ds.getString("strGUID");
				break;
			}			
			ds.moveNext();
		}
		//获取数据源
		CgStandardResultDAO cgStandardResultDAO = new CgStandardResultDAO();
		// If no record matched, fileGuid stays empty and is passed on as is.
		return cgStandardResultDAO.getStandardResultByFileGUID(fileGuid);
	}
	
}
