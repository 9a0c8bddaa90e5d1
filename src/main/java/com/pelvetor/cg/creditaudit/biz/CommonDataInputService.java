/*
 * Creates and fills the per-file review parameter tables, which CraCommonDataInputDAO keys by file
 * GUID and data type. initRecord copies one row per template row from the template named by the
 * file's 模板类型 entry. initData and initFlowFundPredictData then evaluate the Formula columns of
 * those rows with DatasetFormulaComputer, drawing on source datasets such as the balance sheet,
 * forecasts and statistics, and on named parameters, and then save. getClientRMParam and
 * getClientCParam look up template values by the client's industry and grade. The small getters
 * read single values from the type 2 and type 4 tables, with fixed defaults.
 */
package com.pelvetor.cg.creditaudit.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoSqlDAO;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.creditaudit.dao.CraCommonDataInputDAO;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.financedata.dao.CaClientYearMonthDAO;
import com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO;
import com.pelvetor.cg.template.dao.BsModuleDataCreditAuditCommonDataInputDAO;

/**
 * 评审参数服务类
 */
public class CommonDataInputService {

	/**
	 * 初始化数据
	 * @param fileGUID
	 * @param dataType
	 * @throws Exception
	 */
	public void initRecord(String clientGUID, String fileGUID, int dataType, boolean force) throws Exception {
		// 获取评审档案的模板类型
		Dataset dsFile =  new FileAdminService().getFileDetailInfo(clientGUID, fileGUID, 10, false);
		// The template GUID is the Data value of the file detail row whose Name is 模板类型.
		// getClientRMParam and getClientCParam repeat this same lookup.
		String moduleGUID = dsFile.find("Name", "模板类型").getString("Data");
		CraCommonDataInputDAO craCommonDataInputDAO = new CraCommonDataInputDAO();
		SqlDataset dsTarget = craCommonDataInputDAO.getData(fileGUID, dataType);
		// When rows already exist and force is false, they are left unchanged. When force is true,
		// all of them are deleted and rebuilt from the template.
		if (dsTarget.recordSet().size() > 0) {
			if (!force) {
				return;
			}
			// 先删除原有内容
			while (dsTarget.getCurrent() != null) {
				// The loop stops only when getCurrent returns null, so it relies on deleteRecord
				// moving the cursor on to another row.
				dsTarget.deleteRecord();
			}
		}
		// 获取模板数据，用于对评审档案中Data属性初始化
		Dataset dsModule = new BsModuleDataCreditAuditCommonDataInputDAO().getData(moduleGUID, dataType);
		// 遍历模板表
		dsModule.moveFirst();
		// Each template row yields exactly one target row, and the copying continues until isLast
		// reports the end of the template dataset.
		while (!dsModule.isLast()) {
			Record record = dsTarget.insertRecord();
			// Each copy gets a fresh GUID. RelationGUID links it back to its template row's
			// strGUID, and Version starts at 1.
			record.setString("strGUID", StringHelper.getGUID());
			record.setString("RelationGUID", dsModule.getString("strGUID"));
			record.setString("FileGUID", fileGUID);
			record.setInt("DataType", dataType);
			record.setString("Code", dsModule.getString("Code"));
			record.setString("ProjectName", dsModule.getString("ProjectName"));
			record.setString("ParamName", dsModule.getString("ParamName"));
			record.setString("Unit", dsModule.getString("Unit"));
			record.setString("Data", dsModule.getString("Data"));
			record.setString("List", dsModule.getString("List"));
			record.setString("Formula", dsModule.getString("Formula"));
			record.setString("Description", dsModule.getString("Description"));
			record.setInt("Version", 1);
			record.setString("ProjectName2", dsModule.getString("ProjectName2"));
			record.setString("ProjectName3", dsModule.getString("ProjectName3"));
			record.setString("ProjectName4", dsModule.getString("ProjectName4"));
			record.setString("Data2", dsModule.getString("Data2"));
			record.setString("Data3", dsModule.getString("Data3"));
			record.setString("Data4", dsModule.getString("Data4"));
			record.setString("Formula2", dsModule.getString("Formula2"));
			record.setString("Formula3", dsModule.getString("Formula3"));
			record.setString("Formula4", dsModule.getString("Formula4"));
			dsModule.moveNext();
		}
		// A single save writes both the deletions and the new rows to the same SqlDataset.
		craCommonDataInputDAO.saveData(dsTarget);
	}

	/**
	 * 获取评审数据
	 * @param fileGUID
	 * @param dataType
	 * @throws Exception
	 */
	public SqlDataset getData(String fileGUID, int dataType) throws Exception {
		CraCommonDataInputDAO craCommonDataInputDAO = new CraCommonDataInputDAO();
		return craCommonDataInputDAO.getData(fileGUID, dataType);
	}

	/**
	 * 获取固定资产贷款期限
	 * @param fileGUID
	 * @return
	 * @throws Exception
	 */
	public int getFixassetLendTerm(String fileGUID) throws Exception {
		int term = 0;
		// Reads the type 2 table, the one initData also registers as 基本信息. If there is no 贷款期限
		// row, the method returns 0.
		Dataset ds = getData(fileGUID, 2);
		Record record = ds.find("ProjectName", "贷款期限");
		if (record != null){
			term = record.getInt("Data");
		}
		return term;
	}

	/**
	 * 获取自由现金流统计口径
	 * @param fileGUID
	 * @return
	 * @throws Exception
	 */
	public int getFlowfundStatisticMethod(String fileGUID) throws Exception {
		// If the type 4 table has no 统计口径 row, the caller gets 1.
		int result = 1; // 默认值
		Dataset ds = getData(fileGUID, 4);
		Record record = ds.find("ProjectName", "统计口径");
		if (record != null){
			result =  record.getInt("Data");
		}
		return result;
	}

	/**
	 * 取得客户风险参数Rm
	 * @param clientGUID
	 * @param fileGUID
	 * @return
	 * @throws Exception
	 */
	public float getClientRMParam(String clientGUID, String fileGUID) throws Exception{
		// Both industry codes stay empty when the client has no current record, or when the result
		// has no column of that name.
		String bigCalling = "";
		String smallCalling = "";
		Dataset dsClient = new CaClientInfoSqlDAO().getClientDetailData(clientGUID);
		if (dsClient.getCurrent() != null) {
			// The field is checked first because the client detail result may not contain the
			// BigCalling or SmallCalling column.
			if (dsClient.fieldSet().getField("BigCalling") != null) {
				bigCalling = dsClient.getString("BigCalling");
			}
			if (dsClient.fieldSet().getField("SmallCalling") != null) {
				smallCalling = dsClient.getString("SmallCalling");
			}
		}

		Dataset dsFile =  new FileAdminService().getFileDetailInfo(clientGUID, fileGUID, 10, false);
		String moduleGUID = dsFile.find("Name", "模板类型").getString("Data");

		BsModuleDataCreditAuditCommonDataInputDAO bsModuleDataCreditAuditCommonDataInputDAO = new BsModuleDataCreditAuditCommonDataInputDAO();
		// Type 1 template rows are matched by CallingGUID. A match on the large industry wins; the
		// small industry is tried only if that fails. For example, if only smallCalling has a row,
		// that row's Data is returned. If neither matches, the result is 0.
		Dataset dsModule = bsModuleDataCreditAuditCommonDataInputDAO.getData(moduleGUID, 1);
		Record record = dsModule.find("CallingGUID",bigCalling);
		if (record != null){
			return record.getFloat("Data");
		} else {
			record = dsModule.find("CallingGUID",smallCalling);
			if (record != null){
				return record.getFloat("Data");
			}else {
				return 0;
			}
		}

	}

	/**
	 * 获取客户参数C
	 * @param clientGUID
	 * @param fileGUID
	 * @return
	 * @throws Exception
	 */
	public float getClientCParam(String clientGUID, String fileGUID) throws Exception {

		Dataset dsFile =  new FileAdminService().getFileDetailInfo(clientGUID, fileGUID, 10, false);
		// 获取模板GUID
		String moduleGUID = dsFile.find("Name", "模板类型").getString("Data");
		// 获取年份月份
		String yearMonth = dsFile.find("Name", "“本期”所指年月份").getString("Data");
		// The year is the first four characters of the current-period value, so a value beginning
		// with 2023 gives intYear 2023. That year selects the grade data.
		String year = StringHelper.substring(yearMonth, 0, 4);
		int intYear = VariantHelper.parseInt(year);
		// 获取最新客户等级
		String clientGrade = "";
		Dataset dsGrade =  new ClientGradeService().getClientGradeInfo(clientGUID, intYear);
		// Uses the most advanced non-empty stage: Account5, then Account3, then Account1. If there
		// is no 初评等级 row, the grade stays empty.
		Record rdGrade = dsGrade.find("GuideName", "初评等级");
		if (rdGrade != null) {
			clientGrade = rdGrade.getString("Account5");
			if (StringHelper.isEmpty(clientGrade)) {
				clientGrade = rdGrade.getString("Account3");
			}
			if (StringHelper.isEmpty(clientGrade)) {
				clientGrade = rdGrade.getString("Account1");
			}
		}
		// 获取配置
		BsModuleDataCreditAuditCommonDataInputDAO bsModuleDataCreditAuditCommonDataInputDAO = new BsModuleDataCreditAuditCommonDataInputDAO();
		// Type 2 template rows are matched by Name against the chosen grade. The result is 0 when
		// the grade has no row, including when no grade was found.
		Dataset dsModule = bsModuleDataCreditAuditCommonDataInputDAO.getData(moduleGUID, 2);
		Record record = dsModule.find("Name", clientGrade);
		if (record != null){
			return record.getFloat("Data");
		}else {
			return 0;
		}
	}




	/**
	 * 初始化数据
	 * @param clientGUID
	 * @param fileGUID
	 * @param dataType
	 * @param force
	 * @throws Exception
	 */
	public void initData(String clientGUID, String fileGUID, int dataType, boolean force) throws Exception {
		// Type 10 is the cash-flow forecast table. It checks four Data columns instead of one, so
		// it is handled entirely by its own method.
		if (dataType==10){
			// 现金流预测表
			initFlowFundPredictData(clientGUID, fileGUID, force);
			return;
		}
		CraCommonDataInputDAO craCommonDataInputDAO = new CraCommonDataInputDAO();
		SqlDataset dsTarget = craCommonDataInputDAO.getData(fileGUID, dataType);
		// 是否必须重新初始化
		if (!force) {
			// 遍历表格，判断当前是否还未进行填写，发现第一个填写内容的记录，则返回
			dsTarget.moveFirst();
			// Without force, any row whose Data is non-empty and not "0" counts as already filled
			// in, and the method returns so that user entries are not overwritten. A table holding
			// only empty or "0" values is recomputed.
			while (!dsTarget.isLast()) {
				String data = dsTarget.getString("Data");
				if (StringHelper.isNotEmpty(data) && !data.equals("0")) {
					return;
				}
				dsTarget.moveNext();
			}
		}
		// 获取评审档案信息
		Dataset dsFile =  new FileAdminService().getFileDetailInfo(clientGUID, fileGUID, 10, false);
		// 获取授信年度
		String currentYear = dsFile.find("Name", "授信年份").getString("Data");
		// 获取年份月份
		String yearMonth = dsFile.find("Name", "“本期”所指年月份").getString("Data");
		// intYear comes from the current period and is used only for the grade lookup. currentYear
		// comes from the credit year and names the Data_ columns used by types 3 and 5.
		String year = StringHelper.substring(yearMonth, 0, 4);
		int intYear = VariantHelper.parseInt(year);

		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		// The target table is registered under the name "target" and keyed by ProjectName. The
		// final compute writes each row's Formula result into its Data column.
		datasetFormulaComputer.addTargetDataset("target", "ProjectName", dsTarget);
		// 如果dataType为1, 则客户指标
		if (dataType == 1) {
			// 获取年月guid
			CaClientYearMonthDAO caClientYearMonthDAO = new CaClientYearMonthDAO();
			// The DAO and the finance service are both set to soft type 10 before they query.
			// Statement type 1 is the balance sheet, per the 资产负债表 registration below.
			caClientYearMonthDAO.setSoftType(10);
			String yearMonthGuid = caClientYearMonthDAO.getYearMonthGuid(fileGUID, yearMonth);
			// 获取资产负债表
			FinanceDataService financeDataService = new FinanceDataService();
			financeDataService.setSoftType(10);
			financeDataService.setFileGUID(fileGUID);
			Dataset dsZCFZ = financeDataService.getFinanceData(clientGUID, yearMonthGuid, 1);
			// 获取客户当前等级
			String clientGrade = "";
			ClientGradeService clientGradeService = new ClientGradeService();
			Dataset dsGrade =  clientGradeService.getClientGradeInfo(clientGUID, intYear);
			Record rdGrade = dsGrade.find("GuideName", "初评等级");
			if (rdGrade != null) {
				clientGrade = rdGrade.getString("Account5");
				if (StringHelper.isEmpty(clientGrade)) {
					clientGrade = rdGrade.getString("Account3");
				}
				if (StringHelper.isEmpty(clientGrade)) {
					clientGrade = rdGrade.getString("Account1");
				}
			}
			// 赋值
			Record rdTargetGrade = dsTarget.find("ProjectName", "客户信用等级");
			if (rdTargetGrade != null) {
				rdTargetGrade.setString("Data", clientGrade);
			}
			// 获取Rm和C的设置参数
			float c = getClientCParam(clientGUID, fileGUID);
			float rm = getClientRMParam(clientGUID, fileGUID);
			// 设置客户相关公式
			datasetFormulaComputer.addSourceDataset("资产负债表", "ProjectName", dsZCFZ);
			datasetFormulaComputer.setDataRelation("target", "Data", "资产负债表", "Data");
			// 添加用于获取参数的变量
			datasetFormulaComputer.addSourceParam("Rm", VariantHelper.parseString(rm));
			datasetFormulaComputer.addSourceParam("C", VariantHelper.parseString(c));
			datasetFormulaComputer.addSourceParam("客户信用等级", clientGrade);
		}

		// 如果dataType为3, 关联自由现金流预测表及基本信息
		if (dataType == 3) {
			// The type 2 table is exposed as 基本信息, and multi-year type 8 data as 自由现金流预测表. The
			// forecast column is picked by credit year: currentYear 2024 reads Data_2024.
			Dataset dsBasicInfo = getData(fileGUID, 2);
			MultiYearDataInputService multiYearDataInputService = new MultiYearDataInputService();
			Dataset dsPredict = multiYearDataInputService.getData(fileGUID, 8);
			datasetFormulaComputer.addSourceDataset("自由现金流预测表", "ProjectName", dsPredict);
			datasetFormulaComputer.setDataRelation("target", "Data", "自由现金流预测表", "Data_" + currentYear);
			datasetFormulaComputer.addSourceDataset("基本信息","ProjectName", dsBasicInfo);
			datasetFormulaComputer.setDataRelation("target", "Data", "基本信息", "Data");
		}

		// 流动资金
		if (dataType == 5) {
			// 获取上年流动资金
			float dblFlowFund = 0;
			EsCommonDataInputDAO esCommonDataInputDAO = new EsCommonDataInputDAO();
			// initYearColumn is called before getStatisticData so that the Data_ column for
			// currentYear exists. Statistic type 10 supplies last year's 流动资金.
			esCommonDataInputDAO.initYearColumn(new String[]{currentYear});
			Dataset dsFlowFund = esCommonDataInputDAO.getStatisticData(clientGUID, 10, "", currentYear, fileGUID);
			Record rdFlowFund = dsFlowFund.find("ProjectName", "流动资金");
			if (rdFlowFund != null){
				dblFlowFund = rdFlowFund.getFloat("Data_" + currentYear);
			}
			// 获取本年流动资金估算
			float dblFlowFundEstimate = 0;
			// Uses Data4 of the 流动资金 row in the type 10 table, which initFlowFundPredictData
			// computes. A type 5 result therefore depends on the type 10 table being filled in
			// first.
			Dataset dsFlowFundEstimate = getData(fileGUID,10);
			Record rdFlowFundEstimate = dsFlowFundEstimate.find("ProjectName", "流动资金");
			if (rdFlowFundEstimate != null) {
				dblFlowFundEstimate = rdFlowFundEstimate.getFloat("Data4");
			}
			datasetFormulaComputer.addSourceParam("上年流动资金统计", VariantHelper.parseString(dblFlowFund));
			datasetFormulaComputer.addSourceParam("本年流动资金估算", VariantHelper.parseString(dblFlowFundEstimate));
		}

		datasetFormulaComputer.setForce(true);
		// 重新计算公式

		datasetFormulaComputer.compute("target", "Data", "Formula");

		// 保存数据
		craCommonDataInputDAO.saveData(dsTarget);


	}


	/**
	 * 初始化现金流预测数据
	 * @param clientGUID
	 * @param fileGUID
	 * @param force
	 * @throws Exception
	 */
	public void initFlowFundPredictData(String clientGUID, String fileGUID, boolean force) throws Exception {
		CraCommonDataInputDAO craCommonDataInputDAO = new CraCommonDataInputDAO();
		SqlDataset dsTarget = craCommonDataInputDAO.getData(fileGUID, 10);
		// 是否必须重新初始化
		if (!force) {
			// 遍历表格，判断当前是否还未进行填写，发现第一个填写内容的记录，则返回
			dsTarget.moveFirst();
			while (!dsTarget.isLast()) {
				// i runs from 1 to 4 and builds the column names Data, Data2, Data3 and Data4. A
				// filled value in any of these columns on any row stops the re-initialization.
				for (int i=1; i<=4; i++){
					String data = dsTarget.getString("Data" + (i > 1 ? i : ""));
					if (StringHelper.isNotEmpty(data)  && !data.equals("0")) {
						return;
					}
				}
				dsTarget.moveNext();
			}
		}
		// 获取相关数据
		// 获取评审档案信息
		Dataset dsFile =  new FileAdminService().getFileDetailInfo(clientGUID, fileGUID, 10, false);
		// 获取授信年度
		String currentYear = dsFile.find("Name", "授信年份").getString("Data");
		// 获取年份月份
		String yearMonth = dsFile.find("Name", "“本期”所指年月份").getString("Data");
		String year = StringHelper.substring(yearMonth, 0, 4);
		int intYear = VariantHelper.parseInt(year);
		// 获取成本表
		EsCommonDataInputDAO esCommonDataInputDAO = new EsCommonDataInputDAO();
		// Unlike initData, the year column here comes from the current period's year, not the
		// credit year.
		esCommonDataInputDAO.initYearColumn(new String[]{year});
		Dataset dsCost = esCommonDataInputDAO.getStatisticData(clientGUID, 7, "", year);
		// 周转天数
		Dataset dsZZTS = esCommonDataInputDAO.getStatisticData(clientGUID, 12, "", year, fileGUID);
		// Turnover days come from statistic type 12, or from type 11 when type 12 returns no rows.
		if (dsZZTS.recordSet().size() == 0){
			dsZZTS = esCommonDataInputDAO.getStatisticData(clientGUID, 11, "", year, fileGUID);
		}

		// 获取损益表
		MultiYearDataInputService multiYearDataInputService = new MultiYearDataInputService();
		Dataset dsSYB = multiYearDataInputService.getData(fileGUID, 7);

		// 获取流动资金
		Dataset dsLDZJ = esCommonDataInputDAO.getStatisticData(clientGUID, 10, "", year, fileGUID);

		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		datasetFormulaComputer.addTargetDataset("target", "ProjectName", dsTarget);
		datasetFormulaComputer.addSourceDataset("周转天数", "ProjectName", dsZZTS);
		datasetFormulaComputer.addSourceDataset("总成本费用统计表","ProjectName", dsCost);
		datasetFormulaComputer.addSourceDataset("流动资金","ProjectName", dsLDZJ);
		datasetFormulaComputer.addSourceDataset("损益表","ProjectName", dsSYB);
		// The same income statement is registered under two names so that Data3 formulas can read
		// two columns: for year 2023, Data_2023 for this year and Data_2024 for the plan.
		datasetFormulaComputer.addSourceDataset("损益表本年计划","ProjectName", dsSYB);
		// The target table is also registered as the sources 估算金额 and 本年计划, so that Data4 formulas
		// can refer to the same rows' Data3 and Data2 values.
		datasetFormulaComputer.addSourceDataset("估算金额","ProjectName", dsTarget);
		datasetFormulaComputer.addSourceDataset("本年计划","ProjectName", dsTarget);
		// 设置关联
		datasetFormulaComputer.setDataRelation("target", "Data|Data2", "周转天数", "Data|Data");
		datasetFormulaComputer.setDataRelation("target", "Data3", "总成本费用统计表", "Data");
		datasetFormulaComputer.setDataRelation("target", "Data3", "流动资金", "Data");
		datasetFormulaComputer.setDataRelation("target", "Data3", "损益表", "Data_" + year);
		datasetFormulaComputer.setDataRelation("target", "Data3", "损益表本年计划", "Data_" + (intYear+1));
		datasetFormulaComputer.setDataRelation("target", "Data4", "本年计划", "Data2");
		datasetFormulaComputer.setDataRelation("target", "Data4", "估算金额", "Data3");

		datasetFormulaComputer.setDebug(true);
		datasetFormulaComputer.setForce(true);
		// 重新计算公式
		datasetFormulaComputer.compute("target", "Data", "Formula");
		datasetFormulaComputer.compute("target", "Data2", "Formula2");
		datasetFormulaComputer.compute("target", "Data3", "Formula3");
		datasetFormulaComputer.compute("target", "Data4", "Formula4");
		// 保存数据
		craCommonDataInputDAO.saveData(dsTarget);
	}


}
