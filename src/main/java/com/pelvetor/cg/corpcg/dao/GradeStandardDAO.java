/*
 * Keeps the per-file rows of cg_GradeStandard in step with the rows of
 * bs_ModuleData_GradeStandard, then fills in and scores those rows. The init methods copy in
 * template rows that the file lacks, matching them on RelationGUID, and delete file rows whose
 * template row is gone. importRationAnalyzeToGradeStandard then evaluates each row's multi-band
 * Formula against ratio-analysis figures and writes the 1-based matching band into Data, Data2
 * and/or Data3. computeClientGradeScore reads the band from one of those columns and turns it into
 * the score held in the GradeStandard slash list. Every method builds its SQL text in the shared
 * sql field just before it runs.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.Expression;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.template.dao.BasicInfoDAO;
import com.pelvetor.cg.template.dao.BsModuleFileClientGradeDAO;
import com.pelvetor.cg.template.dao.ModuleCommonDataDAO;
import com.pelvetor.cg.template.dao.ModuleGradeStandardDataDAO;

import java.util.ArrayList;
import java.util.Hashtable;

public class GradeStandardDAO {
	/**
	 * Working buffer for SQL text; each method assigns it before it runs anything, so no value
	 * carries over from one call to the next.
	 */
	String sql = "";

	/**
	 * 根据档案GUID删除评级标准数据
	 * 
	 * @param fileGUID
	 * @throws Exception
	 */
	public void deleteGradeStandardDataByFileGUID(String fileGUID)
			throws Exception {

		// Removes every grade-standard row of the file, whatever template it came from.
		sql = "delete from cg_GradeStandard where FileGUID="
				+ StringHelper.sqlStr(fileGUID);
		DBHelper.runSql(sql);

	}

	/**
	 * 根据档案GUID获取评级标准数据
	 * 
	 * @param fileGUID
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getGradeStandardDataByFileGUID(String fileGUID)
			throws Exception {

		// Reads all columns of every row of the file with no ordering; the methods below lean on
		// this read and save it back by ID.
		sql = "select * from cg_GradeStandard where FileGUID="+ StringHelper.sqlStr(fileGUID);		
		return DBHelper.runSqlReturnDataset(sql);

	}

	/**
	 * 根据档案GUID获取评级标准数据 dataType:1 有公式的记录，其他 无公式的记录
	 * 
	 * @param fileGUID
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getGradeStandardDataByFileGUID(String fileGUID,
			int dataType) throws Exception {

		// Both branches require a non-blank EstimateStandard; dataType 1 keeps rows whose Formula
		// is non-blank, and any other value keeps rows whose Formula is blank or null.
		if (dataType == 1) {
			sql = "select * from cg_GradeStandard where RTRIM(LTRIM(CAST(EstimateStandard as nvarchar)))<>'' and "
					+ "      RTRIM(LTRIM(CAST(Formula as nvarchar)))<>'' and "
					+ "      FileGUID="+ StringHelper.sqlStr(fileGUID) + " "
					+ "order by ID";
		} else {
			sql = "select * from cg_GradeStandard where RTRIM(LTRIM(CAST(EstimateStandard as nvarchar)))<>'' and "
					+ "(RTRIM(LTRIM(CAST(Formula as nvarchar)))='' or Formula is null) "
					+ "and FileGUID="+ StringHelper.sqlStr(fileGUID) + " order by ID";
		}

		return DBHelper.runSqlReturnDataset(sql);
	}

	/**
	 * 保存评级标准数据
	 * 
	 * @param dataset
	 * @throws Exception
	 */

	public void saveGradeStandardData(SqlDataset dataset) throws Exception {
		// Writes the dataset's changes back to cg_GradeStandard, using ID as the key.
		DatasetHelper.saveDataset(dataset, "cg_GradeStandard", "ID");
	}

	/**
	 * 初始化评级导入项目数据
	 * 
	 * @param fileGUID
	 * @throws Exception
	 */
	public void initGradeStandardRecord(String fileGUID) throws Exception {

		// The file's DataType and its detail rows decide which template GUID the copy below is
		// driven by.
		FileAdminDAO fileAdminDAO = new FileAdminDAO();
		Dataset dsFileInfo = fileAdminDAO.getFileInfo(fileGUID);

		// 软件类型
		int softType = dsFileInfo.getInt("DataType");
		// Used when the detail rows carry no "模板类型" entry and softType is not 30.
		String modelGUID = "cf021fb3-2af2-43b5-92b4-01e8c571d57c";
		Dataset dsFileDetailInfo = fileAdminDAO.getFileDetailInfo(fileGUID,false);
		// For softType 30, the "模板类型" value is a client type, not a template; it starts as "1"
		// when absent and is mapped to a template strGuid through ClientTypeGUID.
		if (softType == 30) {
			modelGUID = "1";
			Record rdModelType = dsFileDetailInfo.find("Name","模板类型");
			if (rdModelType != null) {
				modelGUID = rdModelType.getString("Data");
			}
			BsModuleFileClientGradeDAO bsModuleFileClientGradeDAO = new BsModuleFileClientGradeDAO();
			Dataset dsModuleFile = bsModuleFileClientGradeDAO.getClientGradeModuleData(softType);
			// Looks up the client type among the module files for this softType.
			rdModelType = dsModuleFile.find("ClientTypeGUID", modelGUID);
			if (rdModelType != null) {
				modelGUID = rdModelType.getString("strGuid");
			} else {
				// Fallback template when the client type matches no module file.
				modelGUID = "86281cd5-1323-4be0-9638-1e6d118a3d8a";
			}
		}
		else
		{
			Record rdModelType = dsFileDetailInfo.find("Name","模板类型");
			if (rdModelType != null) {
				modelGUID = rdModelType.getString("Data");
			}
		}

		// 将模板的数据复制到档案的评级标准里面去
			
		sql = "insert into cg_GradeStandard("
				+ "RelationGUID,FileGUID,GuideName,EstimateStandard,GradeStandard,Formula,Data,GroupName,EstimateName) "
				+ "select strGUID,{0} as FileGUID,GuideName,EstimateStandard,GradeStandard,Formula,Data,GroupName,EstimateName from bs_ModuleData_GradeStandard "
				+ "where ModuleGUID={1} and SoftType={2} and strGUID not in "
				+ "(select RelationGUID from cg_GradeStandard where FileGUID={0}) "
				+ "order by ID";
		
		// {0} appears twice, once as the FileGUID value and once in the NOT IN subquery, so
		// template rows already linked to this file by RelationGUID are not copied again.
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGUID), StringHelper.sqlStr(modelGUID), softType);
		DBHelper.runSql(sql);

		// 删除模板中已不存在的数据
		sql = "delete from cg_GradeStandard where FileGUID={0} and RelationGUID not in "
				+ "     (select strGUID from bs_ModuleData_GradeStandard where ModuleGUID={1} and SoftType={2})";
		// Runs after the insert, dropping file rows whose RelationGUID is no longer a strGUID of
		// the chosen template and softType.
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGUID),StringHelper.sqlStr(modelGUID), softType);
		DBHelper.runSql(sql);
		
		//如果模板中的公式有修改，这里也要跟着重新更新
		SqlDataset ds = getGradeStandardDataByFileGUID(fileGUID);
		// Copies the template's current Formula onto every file row whose RelationGUID matches, so
		// formula edits in the template reach rows that were copied earlier.
		if (ds.recordSet().size() > 0) {
			boolean isChange = false;
			//获取最新的评级标准模板数据
			ModuleGradeStandardDataDAO moduleGradeStandardDataDAO = new ModuleGradeStandardDataDAO();
			Dataset dsModule = moduleGradeStandardDataDAO.getGradeStandardModuleData(softType,modelGUID);
			dsModule.moveFirst();
			// Walks the template rows; a row that matches no file record is skipped.
			while(!dsModule.isLast()) {
				String moduleGUID= dsModule.getString("strGUID");
				Record record = ds.find("RelationGUID",moduleGUID);
				if (record != null) {
					record.setString("Formula",dsModule.getString("Formula"));
					isChange = true;
				}
				dsModule.moveNext();
			}
			
			if (isChange) {
				// Saved only when at least one record matched; the value itself is not compared,
				// so an unchanged formula still counts as a change.
				DatasetHelper.saveDataset(ds, "cg_GradeStandard", "ID");
			}
		}
		// 重新读取档案的评级标准数据，补全strGUID后保存
		ds = getGradeStandardDataByFileGUID(fileGUID);
		// Reads the rows again so that rows added by the insert above, which have no strGUID yet,
		// get one before the final save.
		DatasetHelper.setGuidFieldValue(ds, "strGUID");
		DatasetHelper.saveDataset(ds, "cg_GradeStandard", "ID");

	}

	/**
	 * 将经营分析的数据导入到个性化评级标准中
	 * 
	 * @param fileGUID
	 * @param operateType
	 *            操作类型：包含1 填充1，包含2 填充2，包含3 填充3
	 * @throws Exception
	 */
	public void importRationAnalyzeToGradeStandard(String fileGUID,
			String operateType) throws Exception {
		// 获取财务比率分析表的数据
		RationAnalyzeDAO rationAnalyzeDAO = new RationAnalyzeDAO();
		Dataset dsSource = rationAnalyzeDAO.getRationAnalyzeDataByFileGUID(fileGUID);
		// Three lookups keyed by ProjectName; Data feeds year_3, Data2 feeds year_2 and Data3
		// feeds year_1 in the weighting below.
		Hashtable<String, Double> htSource = new Hashtable<String, Double>();
		Hashtable<String, Double> htSource2 = new Hashtable<String, Double>();
		Hashtable<String, Double> htSource3 = new Hashtable<String, Double>();
		dsSource.moveFirst();
		while (!dsSource.isLast()) {
			String projectName = dsSource.getString("ProjectName");
			htSource.put(projectName, dsSource.getDouble("Data"));
			htSource2.put(projectName, dsSource.getDouble("Data2"));
			htSource3.put(projectName, dsSource.getDouble("Data3"));
			dsSource.moveNext();
		}
		
		// 使用第二组权重的指标
		ArrayList<String> alBJZB = new ArrayList<String>();
		// GuideNames in this list take arrWeight2 instead of arrWeight.
		alBJZB.add("21、销售收入增长率");
		alBJZB.add("22、资本增值率");
		alBJZB.add("14、利息保障倍数");
		
		// This GuideName always keeps the unweighted year_3 value.
		String fixedItemName = "11、现金净流量";

		// 从档案模板文件中间获取模板年限，确定权重
		// 模板百分比调整的权重值
		int jyq = 3;
		String moduleGuid = "";
		// Defaults {0,0,1} reduce any weighted sum to year_3 when no weight row is found.
		double[] arrWeight = new double[] { 0, 0, 1 };
		// 第二组权重值
		double[] arrWeight2 = new double[] { 0, 0, 1 };
		BasicInfoDAO fileAdminDAO = new BasicInfoDAO();
		// jyq stays 3 and moduleGuid stays empty when the parameter rows lack "经营期" or "模板类型".
		Dataset dsFileData = fileAdminDAO.getFileParamInfo(fileGUID,"1");
		Record record = dsFileData.find("ProjectName", "经营期");
		if (record != null) {
			jyq = record.getInt("DataValue");	
		}
		
		record = dsFileData.find("ProjectName","模板类型");
		if (record != null) {
			moduleGuid = record.getString("DataValue");
		}

		ModuleCommonDataDAO moduleCommonData = new ModuleCommonDataDAO();
		Dataset dsModuleCommon = moduleCommonData.getModuleCommonData(1, 1,moduleGuid);
		// The weight row is found by jyq as text in ProjectName; the second argument 1 selects the
		// first weight set and 3 the second.
		record = dsModuleCommon.find("ProjectName",VariantHelper.parseString(jyq));
		if (record != null) {
			arrWeight[0] = record.getDouble("Field01");
			arrWeight[1] = record.getDouble("Field02");
			arrWeight[2] = record.getDouble("Field03");
		}

		dsModuleCommon = moduleCommonData.getModuleCommonData(1, 3, moduleGuid);
		record = dsModuleCommon.find("ProjectName", VariantHelper.parseString(jyq));
		if (record != null) {
			arrWeight2[0] = record.getDouble("Field01");
			arrWeight2[1] = record.getDouble("Field02");
			arrWeight2[2] = record.getDouble("Field03");
		}

		// 目标
		SqlDataset dsDes = getGradeStandardDataByFileGUID(fileGUID);

		String f, guideName;
		String[] arrf;
		String[] data = null;
		// Order matters: ">=" and "<=" are tried before ">", "<" and "=", otherwise "X>=0.5" would
		// split on ">" into "X" and "=0.5".
		String[] operation = new String[] { ">=", "<=", ">", "<", "!=", "=" };
		int operationIndex = 0;
		String f2 = "";

		dsDes.moveFirst();
		while (!dsDes.isLast()) {
			// Formula lists bands separated by "/", e.g. "X>=0.5/X<0.5"; a formula without "/" is
			// left to computeClientGradeScore.
			f = StringHelper.trim(StringHelper.toValidString(dsDes.getString("Formula")));
			guideName = StringHelper.trim(StringHelper.toValidString(dsDes
					.getString("GuideName")));
			if (f.length() > 0) {
				if (f.indexOf('/') >= 0) {
					arrf = StringHelper.split(f, "/");
					for (int j = 0; j < arrf.length; j++) {
						operationIndex = -1;
						for (int k = 0; k < operation.length; k++) {
							// The first operator that splits the band into exactly two parts is
							// chosen; data keeps the last split tried.
							data = StringHelper.split(arrf[j], operation[k]);
							if (data.length == 2) {
								operationIndex = k;
								break;
							}
						}

						// 验证一下公式对不对，对才继续计算
						String dada0_trim = StringHelper.trim(data[0]);
						// A band is evaluated only when an operator was found and its left side
						// names a ratio-analysis project.
						if ((operationIndex != -1) && (htSource.containsKey(dada0_trim))) {
							// 计算公式的值
							double year_1 = htSource3.get(dada0_trim);
							double year_2 = htSource2.get(dada0_trim);
							double year_3 = htSource.get(dada0_trim);
							// -数据
							double guideValue = year_3;
							// - 特定模板根据经营期(年限)进行加权平均
							if (moduleGuid.equals("2e8e1f3d-d4e0-47ce-9aed-5306095e0e75") || 
									 moduleGuid.equals("dfa154f1-5814-45c9-9bc3-0862253623f5")) {
								// Weighted average for the two listed templates, e.g. weights
								// {0.2,0.3,0.5} with year_1=1, year_2=2, year_3=4 give
								// 0.2+0.6+2.0=2.8.
								guideValue = arrWeight[0] * year_1 + arrWeight[1] * year_2 + arrWeight[2] * year_3;
								if (alBJZB.contains(guideName)) {
									guideValue = arrWeight2[0] * year_1 + arrWeight2[1] * year_2 + arrWeight2[2] * year_3;
								} else if (guideName.equals(fixedItemName)) {
									// - 如果是现金净流量
									guideValue = year_3;
								}
							}

							// - 计算公式的左边
							f2 = VariantHelper.parseString(guideValue)+ operation[operationIndex];
							// The right side is replaced by a weighted value when it also names a
							// project; otherwise it is used as written, e.g. a constant.
							String dada1_trim = StringHelper.trim(data[1]);
							if (htSource.containsKey(dada1_trim)) {
								// --取出数据
								double year_11 = htSource3.get(dada1_trim);
								double year_21 = htSource2.get(dada1_trim);
								double year_31 = htSource.get(dada1_trim);

								// -数据
								double val1 = year_31;
								// - 特定模板根据经营期(年限)进行加权平均
								if (moduleGuid.equals("2e8e1f3d-d4e0-47ce-9aed-5306095e0e75") 
									|| moduleGuid.equals("dfa154f1-5814-45c9-9bc3-0862253623f5")) {
									val1 = arrWeight[0] * year_11 + arrWeight[1] * year_21 + arrWeight[2] * year_31;
									if (alBJZB.contains(guideName)) {
										val1 = arrWeight2[0] * year_11 + arrWeight2[1] * year_21 + arrWeight2[2] * year_31;
									} else if (guideName.equals(fixedItemName)) {
										// - 如果是现金净流量
										val1 = year_31;
									}
								}

								f2 += VariantHelper.parseString(val1);
							} else {
								// The constant keeps its original spacing.
								f2 += data[1];
							}

							// -以负号开头时前面补0
							if (f2.substring(0, 1).equals("-")) {
								// E.g. "-0.3>=0.5" becomes "0-0.3>=0.5" before it is handed to
								// Expression.computeExpression.
								f2 = "0" + f2;
							}

							// -计算
							if (VariantHelper.parseBoolean(Expression.computeExpression(f2))) {
								// operateType is checked by digit, so "13" fills both Data and
								// Data3 with the band number j+1.
								if (operateType.indexOf("1") >= 0) {
									dsDes.setInt("Data",j+1);
								}
								if (operateType.indexOf("2") >= 0) {
									dsDes.setInt("Data2",j+1);
								}
								if (operateType.indexOf("3") >= 0) {
									dsDes.setInt("Data3",j+1);
								}

									// 记录三年的数据
								dsDes.setString("Code", String.valueOf(year_1) + "/"+ String.valueOf(year_2) + "/"+ String.valueOf(year_3));
									// - 指标值
								dsDes.setDouble("GuideValue",guideValue);
									
								// Only the first true band is recorded; later bands of the same
								// formula are not tried.
								break;
								}
							}
						}
					}
				}
			dsDes.moveNext();
		}

		// Rows with no formula, or with no true band, are saved with their previous values.
		DatasetHelper.saveDataset(dsDes, "cg_GradeStandard", "ID");

	}

	/**
	 * 计算出企业档案中的信用分数
	 * 
	 * @param fileGUID
	 * @param operateType
	 *            操作类型：1 表示填充1，2表示填充2，3表示填充3
	 * @throws Exception
	 */
	public void computeClientGradeScore(String fileGUID, String operateType)
	throws Exception {
		
		// 目标
		SqlDataset dsDes = getGradeStandardDataByFileGUID(fileGUID);

		String desGrade = "";
		String[] desGradeList = null;
		int fillValue = 0;
		String f = "";

		// 先得到目标表的计算值
		String desField = "Data";
		String desScoreField = "Score1";
		// "1" maps to Data/Score1, and any other value v to Data+v/Score+v, e.g. "2" gives Data2
		// and Score2.
		if (!operateType.equals("1")) {
			desField += operateType;
			desScoreField = "Score" + operateType;
		}

		// A scratch column holds the single-expression formulas for computeDataset.
		DatasetHelper.addDatasetField(dsDes, "TempFormula", 1);

		dsDes.moveFirst();
		while (!dsDes.isLast()) {
			desGrade = dsDes.getString("GradeStandard");
			if (StringHelper.isNotEmpty(desGrade)) {
				desGradeList = StringHelper.split(desGrade, "/");
				fillValue = dsDes.getInt(desField);
				// With GradeStandard "10/7/4" and a band of 2, the score becomes "7"; a band of 0
				// or above the list length leaves the score untouched.
				if ((fillValue > 0) && (fillValue <= desGradeList.length)) {
					dsDes.setString(desScoreField, desGradeList[fillValue - 1]);
				}
			}

			// 推出除复杂表达式外的数值，先放到数据表的指定字段里面
			f = dsDes.getString("Formula");
			// Only formulas without "/" are copied here; banded formulas were already resolved
			// into the Data columns.
			if (StringHelper.isNotEmpty(f) && f.indexOf("/") < 0) {
				dsDes.setString("TempFormula", f);
			}

			dsDes.moveNext();
		}

		// 计算指标的信用评分
		DatasetHelper.computeDataset(dsDes, "GuideName", desScoreField,
				"TempFormula", 2);
		// The scratch column is dropped before saving.
		dsDes.removeField("TempFormula");

		DatasetHelper.saveDataset(dsDes, "cg_GradeStandard", "ID");
	}

	/**
	 * 获取企业档案客户评分项的记录
	 * 
	 * @param fileGUID
	 * @return
	 * @throws Exception
	 */
	public Dataset getClientGradeScore(String fileGUID) throws Exception {
		// Guide is returned as an empty column; the rows come back in ID order.
		sql = "select ID,EstimateStandard,Data,GuideName,GuideValue,'' as Guide, GradeStandard,Score1,"
				+ "Score2,Score3 from cg_GradeStandard "
				+ "where FileGUID="+ StringHelper.sqlStr(fileGUID)
				+ " order by ID";

		return DBHelper.runSqlReturnDataset(sql);
	}

	/**
	 * 初始化小微企业档案的信用评分项目数据
	 * 
	 * @param fileGuids
	 *            档案GUID集合
	 * @param moduleGuid
	 *            模板GUID
	 * @throws Exception
	 */
	public void initSmallEnterpriseClientGradeScoreRecord(String fileGuids, String moduleGuid) throws Exception {
		// Each comma-separated file GUID is synced on its own against the same template.
		String[] file = StringHelper.split(fileGuids, ",");

		for (int i = 0; i < file.length; i++) {
			// 将模板的数据复制到档案的评级标准里面去
			sql = "insert into cg_GradeStandard "
					+ "(Code,GuideName,EstimateStandard,GradeStandard,Formula,GuideValue,FileGUID,RelationGUID,Data,GroupName)  "
					+ "select Code,GuideName,EstimateStandard,GradeStandard,Formula,RefScore,{0} "
					+ "as FileGUID,strGUID,Data,GroupName from bs_ModuleData_GradeStandard "
					+ "where ModuleGUID={1} and SoftType=1 and "
					+ "      strGUID not in (select RelationGUID from cg_GradeStandard where FileGUID={0}) and "
					+ "      DataType=(select ModuleType from ss_FileAdmin where StrGUID={0})"
					+ "order by ID";
			// Unlike initClientGradeSocreRecord, only template rows whose DataType equals the
			// file's ModuleType in ss_FileAdmin are copied, and only those are kept by the delete
			// below; RefScore is copied into GuideValue.
			sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(file[i]),
					StringHelper.sqlStr(moduleGuid));
			DBHelper.runSql(sql);

			// 删除模板中已不存在的数据
			sql = "delete from cg_GradeStandard where FileGUID={0} and RelationGUID not in "
					+ "( "
					+ "      select strGUID from bs_ModuleData_GradeStandard "
					+ "      where ModuleGUID={1} and SoftType=1 and DataType=(select ModuleType from ss_FileAdmin where StrGUID={0})"
					+ ") ";
			sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(file[i]),
					StringHelper.sqlStr(moduleGuid));
			DBHelper.runSql(sql);
		}

		// 重新保存数据集，会自动增加没有GUID的记录
		sql = "select * from cg_GradeStandard where FileGUID in ('"
				+ fileGuids.replace("'", "''").replace(",", "','") + "') order by ID";
		// Comma-separated GUIDs become a quoted IN list, e.g. "a,b" gives ('a','b').
		DatasetHelper.saveDatasetGuid(sql, "cg_GradeStandard", "ID", "strGUID");

	}

	/**
	 * 初始化企业档案的信用评分项目数据
	 * 
	 * @param fileGuids
	 *            档案GUID集合
	 * @param moduleGuid
	 *            模板GUID
	 * @throws Exception
	 */
	public void initClientGradeSocreRecord(String fileGuids, String moduleGuid)
			throws Exception {
		// Same sync as the small-enterprise method, but with no DataType filter, so every SoftType
		// 1 row of the template is copied and kept.
		String[] file = StringHelper.split(fileGuids, ",");

		for (int i = 0; i < file.length; i++) {
			// 先将模板的数据复制到档案的评级标准里面去
			sql = "insert into cg_GradeStandard"
					+ "(Code,GuideName,EstimateStandard,GradeStandard,Formula,GuideValue,FileGUID,RelationGUID,Data,GroupName) "
					+ " select Code,GuideName,EstimateStandard,GradeStandard,Formula,RefScore,{0} "
					+ "as FileGUID,strGUID,Data,GroupName from bs_ModuleData_GradeStandard "
					+ " where ModuleGUID={1} and SoftType=1  and strGUID not in "
					+ "(select RelationGUID from cg_GradeStandard where FileGUID={0}) order by ID";
			sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(file[i]),
					StringHelper.sqlStr(moduleGuid));
			DBHelper.runSql(sql);

			// 删除模板中已不存在的数据
			sql = "delete from cg_GradeStandard where FileGUID="
					+ StringHelper.sqlStr(file[i])
					+ " and RelationGUID not in "
					+ "(select strGUID from bs_ModuleData_GradeStandard "
					+ " where ModuleGUID=" + StringHelper.sqlStr(moduleGuid)
					+ " and SoftType=1) ";
			DBHelper.runSql(sql);
		}

		// 重新保存数据集，会自动增加没有GUID的记录
		sql = "select * from cg_GradeStandard where FileGUID in ('"
				+ fileGuids.replace("'", "''").replace(",", "','") + "') order by ID";
		// The IN list is built the same way as in the small-enterprise method, across all the
		// given files at once.
		DatasetHelper.saveDatasetGuid(sql, "cg_GradeStandard", "ID", "strGUID");
	}
}
