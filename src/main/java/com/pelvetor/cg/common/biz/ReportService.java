/*
 * Fills Word report documents for one client file with values read through many DAOs and services,
 * and manages that report file on disk. Call the file-name and suffix setters first. Every
 * path-based method builds its path from them: copyModuleFile, both generate methods,
 * isExistReportFile and deleteReportFile all use the same "<temp dir>\<fileName><suffix>.doc"
 * path. copyModuleFile copies the chosen template to that path. The generate methods then open it
 * with WordHelper, replace named bookmarks with looked-up values and derived texts, insert data
 * tables, and save it in a finally block. The dataType and documentType fields are read only by
 * copyModuleFile; the generate methods use their own parameters.
 */
package com.pelvetor.cg.common.biz;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordSet;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.helper.WordHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.FileHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoSqlDAO;
import com.pelvetor.cg.clientadmin.dao.CaCorpSqlDAO;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.dao.CaCapitalFrameSqlDAO;
import com.pelvetor.cg.corpcg.dao.CaPracticalitySqlDAO;
import com.pelvetor.cg.corpcg.dao.CaProductionSaleSqlDAO;
import com.pelvetor.cg.corpcg.dao.CgFinaceGuideDAO;
import com.pelvetor.cg.corpcg.dao.CgImportantFinanceDAO;
import com.pelvetor.cg.corpcg.dao.CgManagerResumeDAO;
import com.pelvetor.cg.corpcg.dao.CgNatureEstimateDAO;
import com.pelvetor.cg.corpcg.dao.CgStandardResultDAO;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.corpcg.dao.GradeStandardDAO;
import com.pelvetor.cg.corpcredit.dao.CcDataInputDAO;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.financing.dao.EsCommonDataInputDAO;
import com.pelvetor.cg.template.biz.ModuleDataDocumentService;
import com.pelvetor.cg.template.dao.BsModuleFileClientGradeDAO;
import com.pelvetor.cg.template.dao.SsComboInfoDAO;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.dao.SsUserDAO;
import com.pelvetor.common.systemadmin.model.SsCorpInfo;
import com.pelvetor.common.systemadmin.model.SsDeptInfo;
import com.pelvetor.common.systemadmin.model.SsUser;
import com.pelvetor.scfe.analyzecheck.dao.AnalyzeCheckDao;
import com.pelvetor.scfe.creditlimit.dao.EsSmallCorpCreditLimitDao;
import com.pelvetor.scfe.gradecredit.biz.ClientCreditService;
import com.pelvetor.scfe.gradecredit.biz.RationEstimateService;
import com.pelvetor.scfe.loanestimate.biz.BasicParamService;
import com.pelvetor.scfe.loanestimate.dao.BasicParamDao;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.evnoto.utils.SpringUtils;

public class ReportService {

	/**
	 * Appended directly to fileName to form the report base name. It is empty by default, so the
	 * base name is then fileName alone.
	 */
	private String strSuffix = "";

	public void setSuffix(String suffix) {
		strSuffix = suffix;
	}

	/**
	 * Read only by copyModuleFile, which turns it into text for the soft type "30" template
	 * lookup. The String documentType parameter of generateLoanestimateData is a separate value.
	 */
	private int documentType = 0;

	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	/**
	 * Read only by copyModuleFile for the template lookup. The int parameter of the same name in
	 * generateLoanestimateData shadows it inside that method.
	 */
	private int dataType = 0;

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * Base of the report file name; for example fileName "R1" with suffix "_a" gives "R1_a".
	 */
	private String fileName = "";

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 获取报告文档路径(不含文件名)
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getReportDocRootPath() throws Exception {
		// The cast assumes the current QuickClickContext is an HttpQuickClickContext; any other
		// context type makes it throw ClassCastException.
		HttpQuickClickContext context = (HttpQuickClickContext) QuickClickContext
				.getContext();
		HttpServletRequest request = context.getRequest();
		// request.getSession() creates a session if the request has none, so only then can the
		// servlet context be reached.
		ServletContext server = request.getSession().getServletContext();
		// 得到文件的真实绝对路径
		String filePath = server.getRealPath("/temp");
		return filePath;
	}

	/**
	 * 获取报告文档路径(含文件名)
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getReportFilePath() throws Exception {
		// Joins the temp directory, a backslash, the base name and ".doc", e.g. "<temp>\R1.doc"
		// for fileName "R1" and no suffix. Every file operation in this class goes through this
		// one path.
		String reportFilePath = getReportDocRootPath() + "\\" + getFileName()
				+ ".doc";
		return reportFilePath;
	}

	/**
	 * 获取报告文档名称
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getFileName() throws Exception {
		// Plain concatenation with no separator; a null field would show up as the text "null".
		String strFileName = fileName + strSuffix;
		return strFileName;
	}

	/**
	 * 生成信贷评估报告书
	 * 
	 * @param fileGuid
	 *            项目文件ID
	 * @param dataType
	 *            2=三年，1=两年
	 * @throws Exception
	 */
	public void generateLoanestimateData(String fileGuid, int dataType)
			throws Exception {
		// The empty document type matches neither "1" nor "2" in the checks below. The report then
		// gets the basic-parameter table under the 4-1 title and the financial summary table 3-3.
		// It does not get the current-year estimate, the credit-limit detail table, table 4-2 or
		// the long-term appendix tables.
		generateLoanestimateData(fileGuid, dataType, "");
	}

	/**
	 * 生成信贷评估报告书
	 * 
	 * @param fileGuid
	 *            项目文件ID
	 * @param dataType
	 *            2=三年，1=两年
	 * @param documentType
	 *            1.《信贷评估报告书》,2.《流动资金授信评估报告》
	 * @throws Exception
	 */
	public void generateLoanestimateData(String fileGuid, int dataType,
			String documentType) throws Exception {

		// The template must already sit at the report path; copyModuleFile puts it there. Every
		// step below writes into this one WordHelper instance, and the finally block saves it.
		WordHelper word = new WordHelper();
		word.openFile(getReportFilePath()); // 打开报告文档文件

		// Up to the first replaceBookmark the code only reads values into local strings. After
		// that it writes them to bookmarks, derives narrative texts from thresholds, and finally
		// inserts the data tables. A failure at any point still reaches the finally block, so a
		// partly filled document is saved.
		try {
			// 当前客户ID
			String clientGuid = new SessionHelper().getOpenedClientGuid();
			// 小企业流动资金贷款
			int softType = 30;
			// 分析验证DAO
			AnalyzeCheckDao analyseDao = new AnalyzeCheckDao();
			// 验报与财审报告的基本信息
			Dataset dsReportBasicInfo = analyseDao
					.getData(fileGuid, softType + "", "400", "");
			// 贷款银行
			String LoanBankName = "";
			// 贷款类别
			String LoanType = "";
			// 企业名称
			String EnterpriseName = "";
			// Bank name, loan type and enterprise name stay empty strings when the query returns
			// no records.
			if (dsReportBasicInfo.recordSet().size() > 0) {
				LoanBankName = StringHelper.toValidString(dsReportBasicInfo
						.getValue("Demo_1"));
				LoanType = StringHelper.toValidString(dsReportBasicInfo
						.getValue("Demo_2"));
				EnterpriseName = StringHelper.toValidString(dsReportBasicInfo
						.getValue("Description"));
			}

			// 数据字典DAO
			SsComboInfoDAO comboInfo = new SsComboInfoDAO();

			// 企业信息
			String[] arrCorp = new String[9];

			// Eight pipe-separated field names. Their order fixes the EnterpriseInfoFile_n
			// bookmark each value lands in, with n running from 1 to 8.
			String valueList = "ClientName|OrganiseCode|CorporationPrincipal|EnregisterCapital|Address|OfficeAddress|BigCalling|SmallCalling";

			// 企业信息
			Dataset dsEnterpriseInfo = new CaCorpSqlDAO()
					.getCorpInfo(clientGuid);

			// 行业主项
			String strBigCalling = StringHelper
					.toValidString(DatasetHelper.getStringValue(
							dsEnterpriseInfo, "BigCalling"));

			// String.split takes a regular expression, so the pipe must be escaped.
			String[] arrValueList = valueList.split("\\|");

			String strText = "";
			for (int i = 0; i < arrValueList.length; i++) {
				// 判断strGUID是否存在于数据字典中
				strText = StringHelper.toValidString(DatasetHelper
						.getStringValue(dsEnterpriseInfo, arrValueList[i]));

				// The two industry fields hold dictionary keys, which getComboInfoText swaps for
				// their display text.
				if (arrValueList[i].equals("BigCalling")) {
					strText = comboInfo.getComboInfoText(strText);
				} else if (arrValueList[i].equals("SmallCalling")) {
					strText = comboInfo.getComboInfoText(strText);
				} else if (arrValueList[i].equals("EnregisterCapital")
						&& VariantHelper.checkNumber(strText)) {
					// Runs only when VariantHelper.checkNumber accepts the capital text; otherwise
					// the raw text is kept. The number goes through MathHelper.computeDiv with
					// 10000 and is turned back into a string by concatenation.
					strText = MathHelper.computeDiv(
							VariantHelper.parseDouble(strText), 10000) + "";
				}

				// Stored one slot up so index i matches bookmark suffix i in the fill loop further
				// down, which starts at 1.
				arrCorp[i + 1] = strText;
			}

			// The same service instance is reused near the end of the method for the three
			// appendix statements, with a last argument of 1, 2 or 3.
			FinanceDataService service = new FinanceDataService();
			service.setFileGUID(fileGuid);
			service.setSoftType(30);

			// 资产负债表
			Dataset dsFlowFundFinance = service.getFinanceDataDirectly(
					clientGuid, fileGuid, softType, 1);
			// Pattern used throughout this block: take the given column from the row whose key
			// column equals the code, parse it as a double, and format it back to text with
			// toValidString. The bookmark therefore shows the parsed number, not the raw cell
			// text.
			String strFlowFundFinance_LastYear_Property = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsFlowFundFinance, "Data2", "Code",
									"1")));

			// 综合评估指标汇总、本年评估指标汇总
			Dataset dsIndexSummary = analyseDao.getData(fileGuid, softType
					+ "", "209", "");
			// Reads column Data_2. In table 2-4 below, built from this same "209" query, Data_2 is
			// captioned year Y-1 and Data_1 year Y.
			String strIndexSummary_LastYear_Taking = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_2", "Code",
									"1.1")));

			// 流动资金贷款需求量估算
			Dataset dsFlowFundEstmate = analyseDao.getData(fileGuid, softType
					+ "", "202", dataType + "");
			// dataType goes in as the fourth query argument here, so the selection follows the
			// two- or three-year choice. The basic-info query at the top passes an empty string
			// instead.
			String strFlowFund_LastYear_CurrentFundLoanTotal = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsFlowFundEstmate, "Data_2",
									"Code", "9")));
			// 流动资金贷款需求量估算-本年
			String strFlowFund_CurrentFundLoanTotal = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsFlowFundEstmate, "Data_1",
									"Code", "8")));

			// 债务优化表
			Dataset dsDebtOptimize = analyseDao.getData(fileGuid, softType
					+ "", "205", "");
			// 债务优化-本年确认值
			String strDebtOptimize_Loan = StringHelper.toValidString(VariantHelper
					.parseDouble(DatasetHelper.getStringValue(dsDebtOptimize,
							"Data_2", "Code", "8")));
			// Same value kept under a second name. It feeds the DebtOptimize_Loan_1 and _2
			// bookmarks and the debt figure that drives two narrative rules.
			String strDebtOptimize_Loan_1 = strDebtOptimize_Loan;

			// 基本参数
			Dataset dsBasicParam = new BasicParamDao().getData(fileGuid);
			// 基本参数-投资贷款
			String strBasicParam_InvestLoan = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsBasicParam, "DataValue", "Code",
									"10")));

			// 评级分析指标表
			RationEstimateService rationEstimateService = new RationEstimateService();
			// Passes dataType as text, so the grade follows the chosen data set; table 3-1 below
			// runs the same service call with an empty third argument.
			Dataset dsClientGrade = rationEstimateService.getEstimateResult(
					fileGuid, "30", dataType + "");
			// EstimateStandard of the row whose Code equals Integer 8, not a string key. The
			// result is matched against grade letters further down.
			String strClientGrade_Grade = StringHelper.toValidString(DatasetHelper
					.getStringValue(dsClientGrade, "EstimateStandard", "Code",
							new Integer(8)));

			// 指标汇总表
			String strIndexSummary_ProvisionRate = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_1", "Code",
									"4.4")));
			// 授信额度计算
			String clientType = FileInfoHelper.getClientType(softType + "");
			// clientType comes from the soft type through FileInfoHelper. This credit dataset
			// supplies the acceptable repayment period (3.4) and the computable loan amount (3.9)
			// used by two narrative rules below.
			Dataset dsClientGredit = new ClientCreditService().getCreditData(
					fileGuid, softType + "", clientType);
			// 本行可接受的固定资产贷款偿还期
			String strLineOfCredit_Maturity = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsClientGredit, "Data2", "Code",
									"3.4")));
			// 可用于固定资产投资的贷款额度
			String strLineOfCredit_ComputeValue = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsClientGredit, "Data2", "Code",
									"3.9")));
			// 指标汇总表-利息剩余率  指标汇总表
			String strIndexSummary_InterestRate = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_1", "Code",
									"4.3")));
			// 指标汇总表-总投资收益率
			String strIndexSummary_IncomeRatio = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_1", "Code",
									"2.7")));
			// 指标汇总表-净利润回收率
			String strIndexSummary_CashRatio = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_1", "Code",
									"4.5")));
			// 基本参数-最大贷款偿还期（+1）（短期流动资金贷款不能超过一年）
			String strBasicParam_Maturity = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsBasicParam, "DataValue", "Code",
									"12")));
			// 基本参数-贷款额度
			String strBasicParam_LoanTotal = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsBasicParam, "DataValue", "Code",
									"11")));
			// 统计数据真实性评估表
			Dataset dsEstimateTable = analyseDao.getData(fileGuid, softType
					+ "", "106", dataType + "");
			// Looked up by ProjectName, not by Code, so the result depends on a row carrying
			// exactly the text "综合评价".
			String strEstimateTable_Estimate = StringHelper
					.toValidString(DatasetHelper.getStringValue(
							dsEstimateTable, "Demo_1", "ProjectName", "综合评价"));
			// 本年预测参数
			Dataset dsPredictParam = analyseDao.getData(fileGuid, softType
					+ "", "201", dataType + "");
			// 对外经营分析表
			// 营业收入增长率（本年预测）
			String strDopeoutParameter_IncomeIncrement = StringHelper
					.toValidString(VariantHelper
							.parseDouble(DatasetHelper.getStringValue(
									dsPredictParam, "Data_1", "ProjectName",
									"营业收入增长率（本年预测）")));
			// 营业收入增长率（现状）
			String strDopeoutParameter_LastIncomeIncrement = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsPredictParam, "Data_1", "Code",
									"1")));
			// 营业收入增长率（第一年预测）
			String strDopeoutParameter_NewIncomeIncrement = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsPredictParam, "Data_1", "Code",
									"2")));
			// 本年增长幅度限额
			String strDopeoutParameter_IncomeQuota = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsPredictParam, "Data_1",
									"ProjectName", "本年增长幅度限额")));
			// 指标汇总表-上年调整/上年收益幅度
			String strIndexSummary_LastYear_IncomeRange = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_2", "Code",
									"1.2")));
			// 指标汇总表-本年经营效率
			String strIndexSummary_LastYear_WorkEfficiency = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_2", "Code",
									"1.5")));
			// 指标汇总表-盈亏平衡点
			String strIndexSummary_LastYear_ProfitLossBlance = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_2",
									"ProjectName", "盈亏平衡点")));
			// 指标汇总表-利润额
			String strIndexSummary_LastYear_ProfitAmount = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_2", "Code",
									"2.1")));
			// 指标汇总表-留存利润
			String strIndexSummary_LastYear_RetainProfits = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_2", "Code",
									"2.3")));
			// 指标汇总表-待分配利润
			String strIndexSummary_LastYear_ForwardProfit = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_2", "Code",
									"2.4")));
			// 指标汇总表-摊销折旧利润
			String strIndexSummary_LastYear_DepreciationProfit = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_2", "Code",
									"2.5")));
			// 指标汇总表-总投资收益率
			String strIndexSummary_LastYear_IncomeRatio = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_2", "Code",
									"2.7")));
			// 指标汇总表-成果类负债
			String strIndexSummary_LastYear_ResultDebt = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_2", "Code",
									"3")));

			// 行业主项
			SsComboInfoDAO ssComboInfo = new SsComboInfoDAO();
			// A raw SQL condition string passed to the DAO. It selects the entries of one
			// dictionary type whose SuperGUID is '0'.
			Dataset dsComboInfo = ssComboInfo
					.getComboInfo(" DataType = 'CallingCatalog' and SuperGUID = '0'  ");
			// Takes Field01 of the entry whose strGUID equals the enterprise's BigCalling key. The
			// result-debt figure is compared against this value for the Reason bookmark.
			String rmValue = StringHelper.toValidString(DatasetHelper
					.getStringValue(dsComboInfo, "Field01", "strGUID",
							strBigCalling));
			// 指标汇总表-流动比率
			String strIndexSummary_LastYear_FlowRatio = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_2", "Code",
									"4.6")));

			// 流动负债分析表
			Dataset dsDebtAnalyse = analyseDao.getData(fileGuid, softType + "",
					"103", "");
			// 流动负债分析表-其他流动负债
			String strDebtAnalyse_LastYear_OtherFlowDebt = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsDebtAnalyse, "Data_1", "Code",
									"4.10")));
			// 流动负债分析表-短期借款
			String strDebtAnalyse_LastYear_ShortCredit = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsDebtAnalyse, "Data_1", "Code",
									"4.12")));
			// 流动负债分析表-长期借款
			String strDebtAnalyse_LastYear_Credit = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsDebtAnalyse, "Data_1", "Code",
									"4.2")));
			// 流动负债分析表-其他短期借款
			String strDebtAnalyse_LastYear_OtherShortCredit = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsDebtAnalyse, "Data_1", "Code",
									"5")));

			// 债务优化表
			Dataset dsDebtOptimizeTab = analyseDao.getData(fileGuid, softType
					+ "", "205", "");
			// 债务优化表-本年确认值
			String strDebtOptimizeTab_Loan = StringHelper.toValidString(VariantHelper
					.parseDouble(DatasetHelper.getStringValue(
							dsDebtOptimizeTab, "Data_1", "Code", "8")));

			// 指标汇总表-审报计算
			// 指标汇总表-长期借款
			String strlowFundFinance_LastYear_LongLoan = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsFlowFundFinance, "Data2", "Code",
									"2.2.1")));
			// 债务优化表-本年确认长期借款
			String strDebtOptimizeTab_RepayLongLoan = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsDebtOptimizeTab, "Data_1",
									"Code", "2.1")));

			// 流动负债分析-其他短期借款
			String strDebtAnalyse_LastYear_VarChest = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsDebtAnalyse, "Data_1",
									"ProjectName", "其他短期借款")));
			// 指标汇总表-偿还本金 表
			String strIndexSummary_BackPrincipal = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_1", "Code",
									"4.2")));
			// 指标汇总表-偿还利息
			String strIndexSummary_PayInterest = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsIndexSummary, "Data_1", "Code",
									"4.1")));
			// 债务优化-拟增流动资金额度 表
			String strDebtOptimizeTab_CashRunoff = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsDebtOptimizeTab, "Data_1",
									"Code", "1.2")));
			// 债务优化-本年现金径流量
			String strDebtOptimizeTab_ExistCoinFund = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsDebtOptimizeTab, "Data_1",
									"Code", "1.1")));
			// 债务优化-利润流动资金
			String strDebtOptimizeTab_ProfitFlowFund = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsDebtOptimizeTab, "Data_1",
									"Code", "1.3")));
			// 基本参数-新增固定资产投资类借款
			String strBasicParam_NewLoginFund = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsBasicParam, "DataValue", "Code",
									"14")));
			// 基本参数-新增贷款偿还方式
			String strBasicParam_NewBackWay = StringHelper
					.toValidString(DatasetHelper.getStringValue(dsBasicParam,
							"DataValue", "Code", "15"));

			// 指标引导评分表
			// 引导评分表获取前4个评级指标
			String[] arrCredit = new String[5];
			// Gathers the first four selected indicators into arrCredit[1..4], one for each
			// CreditGradeMark_n bookmark; slot 0 is never written.
			ClientGradeService clientGradeService = new ClientGradeService();
			String strSelected = "";
			strText = "";
			int count = 0;
			// Arguments "1" and 2 are passed as given. Each returned row carries a Selected flag
			// and an EstimateStandard text.
			Dataset dsGradeStandard = clientGradeService.getGradeStandardInput(
					fileGuid, "1", 2);
			// The cursor is reset before walking the rows; the loop ends either at isLast or on
			// the fifth selected row.
			dsGradeStandard.moveFirst();
			while (!dsGradeStandard.isLast()) {
				Record record = dsGradeStandard.getCurrent();
				strSelected = StringHelper.toValidString(record
						.getValue("Selected"));
				// Any Selected value other than the exact text "false" counts as selected,
				// including an empty value.
				if (!"false".equals(strSelected)) {
					// The pre-increment makes count the 1-based slot number. The fifth selected
					// row pushes it to 5 and ends the loop, so at most four entries are stored.
					// Example: rows selected, unselected, selected fill slots 1 and 2, leaving 3
					// and 4 null.
					if (++count > 4) {
						break;
					}
					strText = StringHelper.toValidString(record
							.getValue("EstimateStandard"));
					// Passes start 3 and a length three shorter than the text, the same
					// start-and-length form as the year-month split later. This drops the first
					// three characters.
					arrCredit[count] = StringHelper.substring(strText, 3,
							strText.length() - 3);
				}
				dsGradeStandard.moveNext();
			}

			// 授信额度计算表
			CcDataInputDAO ccDataInputDAO = new CcDataInputDAO();
			// Six values from column Data2, each found by code, fill arrLine[1..6] for bookmarks
			// LineOfCredit_1 to LineOfCredit_6.
			Dataset dsLineOfCredit = ccDataInputDAO
					.getClientCreditData(fileGuid);
			String[] arrLine = new String[7];
			arrLine[1] = StringHelper.toValidString(VariantHelper
					.parseDouble(DatasetHelper.getStringValue(dsLineOfCredit,
							"Data2", "Code", "1.12")));
			arrLine[2] = StringHelper.toValidString(VariantHelper
					.parseDouble(DatasetHelper.getStringValue(dsLineOfCredit,
							"Data2", "Code", "6")));
			arrLine[3] = StringHelper.toValidString(VariantHelper
					.parseDouble(DatasetHelper.getStringValue(dsLineOfCredit,
							"Data2", "Code", "5.1")));
			arrLine[4] = StringHelper.toValidString(VariantHelper
					.parseDouble(DatasetHelper.getStringValue(dsLineOfCredit,
							"Data2", "Code", "5.2")));
			arrLine[5] = StringHelper.toValidString(VariantHelper
					.parseDouble(DatasetHelper.getStringValue(dsLineOfCredit,
							"Data2", "Code", "5.3")));
			arrLine[6] = StringHelper.toValidString(VariantHelper
					.parseDouble(DatasetHelper.getStringValue(dsLineOfCredit,
							"Data2", "Code", "5.4")));

			// 授信额度管理表
			Dataset dsCreditLimit = analyseDao.getData(fileGuid, softType + "",
					"601", "");
			// 授信与审计表述方式
			// 授信表
			// 流动资金申请使用额度
			String strCreditandAuditing_Apply = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsCreditLimit, "Data_1",
									"ProjectName", "流动资金申请使用额度")));
			// 流动资金未用额度
			String strCreditandAuditing_Unused = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsCreditLimit, "Data_1",
									"ProjectName", "流动资金未用额度")));
			// Compares the unused quota with the requested amount; equal values count as enough.
			// The else-if tests the opposite comparison, so for ordinary numbers exactly one of
			// the two texts is chosen.
			String strCreditandAuditing = "";
			if (VariantHelper.parseDouble(strCreditandAuditing_Unused) >= VariantHelper
					.parseDouble(strCreditandAuditing_Apply))
				strCreditandAuditing = "企业流动资金未用授信额度大于申请额，能够满足需要";
			else if (VariantHelper.parseDouble(strCreditandAuditing_Unused) < VariantHelper
					.parseDouble(strCreditandAuditing_Apply))
				strCreditandAuditing = "企业流动资金未用授信额度小于申请额，不能够满足需要";

			// 流动资金使用额度
			String strCreditandAuditing_Flow = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsCreditLimit, "Data_1",
									"ProjectName", "流动资金使用额度")));
			// 流动资金授信额度
			String strFlowFundLimit = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsCreditLimit, "Data_1",
									"ProjectName", "流动资金授信额度")));

			// 基本参数-流动资金贷款规划总额
			String strBasicParam_Plan = StringHelper
					.toValidString(DatasetHelper.getStringValue(dsBasicParam,
							"DataValue", "Code", "1"));
			// 财务指标汇总表
			Dataset dsFinanceCollect = analyseDao.getData(fileGuid, softType
					+ "", "316", dataType + "");
			// 收入利息率（%）
			String strFinanceCollect_IncomeRatio = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsFinanceCollect, "Demo_1",
									"Code", "2.7")));
			// 平均对外担保资产负债率
			String strFinanceCollect_Average_BackRatio = StringHelper
					.toValidString(VariantHelper.parseDouble(DatasetHelper
							.getStringValue(dsFinanceCollect, "Demo_1",
									"Code", "4.4")));

			// 贷款银行
			word.replaceBookmark("LoanBankName", LoanBankName);
			// 贷款类别
			word.replaceBookmark("LoanType", LoanType);
			// 企业名称
			word.replaceBookmark("EnterpriseName", EnterpriseName);

			// 循环填充企业相关信息
			for (int i = 1; i < arrCorp.length; i++) {
				// Writes arrCorp[1..8]; the array length of 9 bounds the loop.
				word
						.replaceBookmark("EnterpriseInfoFile_" + i, arrCorp[i]);
			}
			// 填充资产负债表-资产总额-上一年（万元）
			word.replaceBookmark("FlowFundFinance_LastYear_Property",
					strFlowFundFinance_LastYear_Property);
			// 综合评估指标汇总表-1.1项（上一年）
			word.replaceBookmark("IndexSummary_LastYear_Taking",
					strIndexSummary_LastYear_Taking);
			// 流动资金贷款需求量估算
			// 上一年流动资金需求量
			word.replaceBookmark("FlowFundEstimate_LastYear_CurrentFundLoanTotal",
					strFlowFund_LastYear_CurrentFundLoanTotal);
			// 本年流动资金需求量
			word.replaceBookmark("FlowFundEstimate_CurrentFundLoanTotal",
					strFlowFund_CurrentFundLoanTotal);

			// 债务优化-本年确认值
			// 债务优化-投资（贷款）
			word.replaceBookmark("DebtOptimize_Loan", strDebtOptimize_Loan);
			// 债务优化-投资（贷款）
			word.replaceBookmark("DebtOptimize_Loan_1", strDebtOptimize_Loan_1);
			// 债务优化-投资（贷款）
			word.replaceBookmark("DebtOptimize_Loan_2", strDebtOptimize_Loan_1);
			// 债务优化分析文字插入
			// 长期固定资产贷款
			double debt = VariantHelper.parseDouble(strDebtOptimize_Loan_1);
			// 流动负债分析表-长期固定资产贷款
			double investLoan = VariantHelper
					.parseDouble(strDebtAnalyse_LastYear_Credit);
			// debt is the Data_2 confirmed value from the "205" dataset, and investLoan the
			// long-term loan from the debt analysis set. The branches cover both zero, zero debt
			// with a loan, and both positive. A positive debt with no loan, or any negative value,
			// leaves the text empty.
			String strLoanOptimize = "";
			if (debt == 0 && investLoan == 0) {
				strLoanOptimize = "企业既没有固定资产贷款，也不需要债务优化贷款，说明企业偿债能力不受固定资产贷款影响,企业的偿债能力主要由流动资金贷款评价指标决定";
			} else if (debt == 0 && investLoan > 0) {
				strLoanOptimize = "企业目前虽然存在固定资产贷款，但有足够的偿还能力，不需要借“债务优化贷款”，固定资产贷款有偿债能力，也可间接证明流动资金贷款的偿债能力一般不存在问题";
			} else if (debt > 0 && investLoan > 0) {
				strLoanOptimize = "说明到期的固定资产贷款偿债能力不足或存在“短债长用”贷款，企业需要借“债务优化贷款”，对流动资金贷款的偿债能力有影响，这不仅仅是流动资金贷款评价问题，需要更换“贷款类型”和“报告模板”，对流动资金贷款和固定资产贷款进行综合评价";
			}
			// 债务优化分析文字插入
			word.replaceBookmark("DebtOptimizeAnalyseText",
					strLoanOptimize);
			// 债务优化分析文字插入
			word.replaceBookmark("DebtOptimizeAnalyseText_1",
					strLoanOptimize);

			// 债务优化贷款文字插入
			String strDebtOptimizeLoanText = "";
			// Compares the debt with the computable fixed-asset credit amount. Example: debt 50
			// against an amount of 80 gives the "能够满足" text, debt 90 gives the "不能满足" text, and a
			// negative debt leaves the text empty.
			if (debt == 0) {
				strDebtOptimizeLoanText = "企业没有债务优化贷款需求，新增固定资产贷款可用于更新投资及其他用途";
			} else if (debt > 0
					&& debt <= VariantHelper
							.parseDouble(strLineOfCredit_ComputeValue)) {
				strDebtOptimizeLoanText = "新增固定资产授信额度能够满足“债务优化贷款”需求";
			} else if (debt > 0
					&& debt > VariantHelper
							.parseDouble(strLineOfCredit_ComputeValue)) {
				strDebtOptimizeLoanText = "新增固定资产授信额度不能满足“债务优化贷款”需求";
			}
			// 债务优化贷款文字插入
			word.replaceBookmark("DebtOptimizeLoanText",
					strDebtOptimizeLoanText);

			// 流动资金授信额度
			word.replaceBookmark("FlowFundLimit", strFlowFundLimit);
			// 基本参数-投资（贷款）
			word.replaceBookmark("BasicParam_InvestLoan",
					strBasicParam_InvestLoan);

			// 评级标准评级指标表-本年估算-所属级别
			word.replaceBookmark("ClientGrade_Grade", strClientGrade_Grade);
			// 定性判断文字插入
			String strGrade = "";
			// Comparisons are exact and case-sensitive. Any grade outside AAA, AA, A, B, C1, C2
			// and D, including an empty one, leaves the qualitative word empty.
			if (strClientGrade_Grade.equals("AAA")
					|| strClientGrade_Grade.equals("AA")
					|| strClientGrade_Grade.equals("A")) {
				strGrade = "主要";
			} else if (strClientGrade_Grade.equals("B")) {
				strGrade = "慎重";
			} else if (strClientGrade_Grade.equals("C1")
					|| strClientGrade_Grade.equals("C2")
					|| strClientGrade_Grade.equals("D")) {
				strGrade = "限制";
			}
			// 定性判断文字插入
			word.replaceBookmark("Grade", strGrade);
			// 指标汇总表-综合评估指标汇总表-2.1项-提供率
			word.replaceBookmark("IndexSummary_ProvisionRate",
					strIndexSummary_ProvisionRate);
			// 定性评价文字判断写入
			String strEvaluateConclusion = "";
			// Reuses the provision-rate text just written to the document as the number for the
			// conclusion rule.
			double rateValue = VariantHelper.parseDouble(strIndexSummary_ProvisionRate);
			// Set to 0 here and only given the income ratio further down, so in this first rule
			// the "< 130" test on it always holds.
			double incomeRatioValue = 0;
			// The three ifs are independent, and each later one overwrites the earlier result.
			// Below 100 gives the first text, 100 or more the second, and above 130 replaces that
			// with the third. Example: rate 150 ends with the third text, while 120 and exactly
			// 130 both end with the second.
			if (rateValue < 100) {
				strEvaluateConclusion = "完全依靠当年经营收益及年初盈余资金，将无法足额偿还到期的固定资产贷款，需要银行提供债务优化贷款";
			}
			if (rateValue >= 100 && incomeRatioValue < 130) {
				strEvaluateConclusion = "依靠当年经营收益及年初盈余资金，企业能够足额偿还到期的固定资产贷款，但由于备用系数较小，抗风险能力较弱";
			}
			if (rateValue > 130) {
				strEvaluateConclusion = "依靠当年经营收益及年初盈余资金，企业能够足额偿还到期的固定资产贷款，而且抗风险能力较强";
			}
			// 定性评价文字判断写入
			word.replaceBookmark("EvaluateConclusion",
					strEvaluateConclusion);
			// 授信额度测算表-本行可接受的固定资产贷款偿还期
			word.replaceBookmark("LineOfCredit_Maturity",
					strLineOfCredit_Maturity);
			// 授信额度计算表
			word.replaceBookmark("LineOfCredit_ComputeValue",
					strLineOfCredit_ComputeValue);

			// 指标汇总表-利息剩余率
			word.replaceBookmark("IndexSummary_InterestRate",
					strIndexSummary_InterestRate);
			// 指标汇总表-总投资收益率
			word.replaceBookmark("IndexSummary_IncomeRatio",
					strIndexSummary_IncomeRatio);
			// 指标汇总表-净利润回收率
			word.replaceBookmark("IndexSummary_CashRatio",
					strIndexSummary_CashRatio);

			// 流动资金偿还能力评判文字描述
			String strDescription = "";
			// rateValue and incomeRatioValue are reassigned here and keep these values for the
			// second description and conclusion blocks further down.
			rateValue = VariantHelper.parseDouble(strIndexSummary_InterestRate);
			incomeRatioValue = VariantHelper.parseDouble(strIndexSummary_IncomeRatio);
			// Data_1 at Code 4 of the "100" dataset is the reference rate. The texts call it the
			// statutory loan rate, and it is the yardstick both for this rule and for the
			// profitability bands below.
			Dataset dsCommonInput = analyseDao.getData(fileGuid, softType + "",
					"100", "");
			double netIncomeRate = VariantHelper.parseDouble(DatasetHelper
					.getStringValue(dsCommonInput, "Data_1", "Code", "4"));
			double cashRatioValue = VariantHelper.parseDouble(strIndexSummary_CashRatio);
			// Checked in order, and the first match wins. Example with a reference rate of 5:
			// interest rate 250, income ratio 8 and cash ratio 0.3 give the first text. Rate 120,
			// ratio 4 (above 0.7 × 5 = 3.5) and cash 0.18 give the second. Anything matching no
			// branch gets the mixed-indicator text.
			if (rateValue > 200 && incomeRatioValue > netIncomeRate
					&& cashRatioValue >= 0.2) {
				strDescription = "利息备付率>200,总投资净收益率>法定贷款利率,以及现金比率>0.2，有充分的理由相信，流动资金贷款偿还能力较强，抗风险能力强。";
			} else if (rateValue >= 100
					&& incomeRatioValue > 0.7 * netIncomeRate
					&& cashRatioValue > 0.15) {
				strDescription = "流动资金贷款有偿还能力，但抗风险能力较差。";
			} else if (rateValue < 100 && incomeRatioValue < 0
					&& cashRatioValue < 0.2) {
				strDescription = "说明企业盈利能力很差，可能危及流动资金贷款偿还。";
			} else {
				strDescription = "各指标参差不齐，情况复杂，流动资金贷款没有保证。";
			}
			// 偿还能力文字描述
			word.replaceBookmark("Description", strDescription);

			// 基本参数-最大贷款偿还期
			word.replaceBookmark("BasicParam_Maturity",
					strBasicParam_Maturity);
			// 贷款金额
			word.replaceBookmark("BasicParam_LoanTotal",
					strBasicParam_LoanTotal);
			// 综合评定
			word.replaceBookmark("EstimateTable_Estimate",
					strEstimateTable_Estimate);
			// 本年预测参数
			// 营业收入增长率（本年预测）
			word.replaceBookmark("DopeoutParameter_IncomeIncrement",
					strDopeoutParameter_IncomeIncrement);
			// 营业收入增长率（现状）
			word.replaceBookmark("DopeoutParameter_LastIncomeIncrement",
					strDopeoutParameter_LastIncomeIncrement);
			// 营业收入增长率（第一年预测）
			word.replaceBookmark("DopeoutParameter_NewIncomeIncrement",
					strDopeoutParameter_NewIncomeIncrement);
			// 本年增长幅度限额
			word.replaceBookmark("DopeoutParameter_IncomeQuota",
					strDopeoutParameter_IncomeQuota);

			// 上年调整/上年收益幅度
			word.replaceBookmark("IndexSummary_LastYear_IncomeRange",
					strIndexSummary_LastYear_IncomeRange);

			// 本年经营效率/盈亏平衡点
			if (dataType == 1) {
				// Only dataType 1 fills the work-efficiency and break-even bookmarks and derives
				// the CreditGrade text. For other values these three bookmarks are left as they
				// are in the template.
				word.replaceBookmark(
						"IndexSummary_LastYear_WorkEfficiency",
						strIndexSummary_LastYear_WorkEfficiency);
				word.replaceBookmark(
						"IndexSummary_LastYear_ProfitLossBlance",
						strIndexSummary_LastYear_ProfitLossBlance);

				String strCreditGrade = "";
				double workEfficiency = VariantHelper.parseDouble(strIndexSummary_LastYear_WorkEfficiency);
				double profitLossBalance = VariantHelper.parseDouble(strIndexSummary_LastYear_ProfitLossBlance);
				// Bands on efficiency divided by break-even: above 1.5, (1.3, 1.5], (1.05, 1.3],
				// (1, 1.05], and below 1. Example: 130 over 100 is 1.3, which falls in the (1.05,
				// 1.3] band. A ratio of exactly 1 matches no band. With a zero break-even, double
				// division gives ±Infinity, which takes the top or bottom band, or NaN, which
				// leaves the text empty.
				if (workEfficiency / profitLossBalance > 1.5) {
					strCreditGrade = "显著高于盈亏平衡点，经营效果很好";
				}
				if (workEfficiency / profitLossBalance > 1.3
						&& workEfficiency / profitLossBalance <= 1.5) {
					strCreditGrade = "显著高于盈亏平衡点，经营效果良好";
				}
				if (workEfficiency / profitLossBalance > 1.05
						&& workEfficiency / profitLossBalance <= 1.3) {
					strCreditGrade = "高于盈亏平衡点，经营效果较好";
				}
				if (workEfficiency / profitLossBalance > 1
						&& workEfficiency / profitLossBalance <= 1.05) {
					strCreditGrade = "略高于盈亏平衡点，经营效果一般";
				}
				if (workEfficiency / profitLossBalance < 1) {
					strCreditGrade = "低于盈亏平衡点，经营效果差或生产线刚投产";
				}
				// Written only inside this dataType 1 branch.
				word.replaceBookmark("CreditGrade",
						strCreditGrade);
			}

			// 利润额
			word.replaceBookmark("IndexSummary_LastYear_ProfitAmount",
					strIndexSummary_LastYear_ProfitAmount);
			// 留存利润
			word.replaceBookmark("IndexSummary_LastYear_RetainProfits",
					strIndexSummary_LastYear_RetainProfits);
			// 待分配利润
			word.replaceBookmark("IndexSummary_LastYear_ForwardProfit",
					strIndexSummary_LastYear_ForwardProfit);
			// 摊销折旧利润
			word.replaceBookmark(
					"IndexSummary_LastYear_DepreciationProfit",
					strIndexSummary_LastYear_DepreciationProfit);
			// 总投资收益率
			word.replaceBookmark("IndexSummary_IncomeRatio5",
					strIndexSummary_IncomeRatio);

			// 盈利能力文字判断填入
			String strCreditCompare = "";
			// Bands the prior-year total return against the reference rate down to a loss band;
			// the last band takes every ratio of 0 or below. Example: 6 against 5 is 1.2, which
			// gives "高于法定贷款利率，盈利能力较好". A zero reference makes the ratio infinite or NaN, and NaN
			// leaves the text empty.
			double lastYearIncomeRatio = VariantHelper.parseDouble(strIndexSummary_LastYear_IncomeRatio);
			if (lastYearIncomeRatio / netIncomeRate > 1.5) {
				strCreditCompare = "显著高于法定贷款利率，盈利能力很强";
			}
			if (lastYearIncomeRatio / netIncomeRate > 1.3
					&& lastYearIncomeRatio / netIncomeRate <= 1.5) {
				strCreditCompare = "显著高于法定贷款利率，盈利能力良好";
			}
			if (lastYearIncomeRatio / netIncomeRate > 1.05
					&& lastYearIncomeRatio / netIncomeRate <= 1.3) {
				strCreditCompare = "高于法定贷款利率，盈利能力较好";
			}
			if (lastYearIncomeRatio / netIncomeRate > 0.8
					&& lastYearIncomeRatio / netIncomeRate <= 1.05) {
				strCreditCompare = "略高于法定贷款利率，盈利能力一般";
			}
			if (lastYearIncomeRatio / netIncomeRate > 0
					&& lastYearIncomeRatio / netIncomeRate <= 0.8) {
				strCreditCompare = "经营收益只能支付利息，盈利能力较差";
			}
			if (lastYearIncomeRatio / netIncomeRate <= 0) {
				strCreditCompare = "处于亏损状态，支付贷款利息都有困难";
			}
			word.replaceBookmark("CreditCompare",
					strCreditCompare);

			// 成果类负债
			word.replaceBookmark("IndexSummary_LastYear_ResultDebt",
					strIndexSummary_LastYear_ResultDebt);
			// 成果判断填入
			String strReason = "";
			// The two ifs split on whether the result debt is above the industry threshold parsed
			// from rmValue or at most equal to it.
			double resultDebtValue = VariantHelper.parseDouble(strIndexSummary_LastYear_ResultDebt);
			if (resultDebtValue > VariantHelper.parseDouble(rmValue)) {
				strReason = "高于合理范围，是影响企业偿债能力的重要因素";
			}
			if (resultDebtValue <= VariantHelper.parseDouble(rmValue)) {
				strReason = "在合理范围内";
			}
			// 成果填入word
			word
					.replaceBookmark("Reason", strReason);
			// 流动比率
			word
					.replaceBookmark("IndexSummary_LastYear_FlowRatio",
							strIndexSummary_LastYear_FlowRatio);
			// 成果判断填入
			String strCreditReason = "";
			// Bands: below 1, from 1 up to but not including 1.4, and 1.4 or more. Example: 1.2
			// gives the "基本合理" text.
			double flowRatioValue = VariantHelper.parseDouble(strIndexSummary_LastYear_FlowRatio);
			if (flowRatioValue < 1) {
				strCreditReason = "疑存在“短债长用”问题，是影响企业短期负债偿债能力的重要因素";
			}
			if (flowRatioValue >= 1 && flowRatioValue < 1.4) {
				strCreditReason = "基本合理，但短期负债偿债能力稍有不足";
			}
			if (flowRatioValue >= 1.4) {
				strCreditReason = "指标处于合理范围";
			}
			// 流动比率
			word.replaceBookmark("CreditReason",
					strCreditReason);
			// 短债长用
			String strDeptAnalyseDescription = "";
			// otherShortCredit here is the Code "5" row. The Count total below uses a value found
			// by project name instead, so the two sums need not agree.
			double otherFlowDebt = VariantHelper
					.parseDouble(strDebtAnalyse_LastYear_OtherFlowDebt);
			double shortCredit = VariantHelper
					.parseDouble(strDebtAnalyse_LastYear_ShortCredit);
			double otherShortCredit = VariantHelper
					.parseDouble(strDebtAnalyse_LastYear_OtherShortCredit);
			// Read from Data_1 of the second "205" query, not from the Data_2 column behind
			// strDebtOptimize_Loan. Table 2-6 captions these two columns as the default and the
			// confirmed value.
			double debtOptimizeLoan = VariantHelper
					.parseDouble(strDebtOptimizeTab_Loan);
			// Only two of the four combinations set a text: short-term debt positive with a
			// positive optimisation loan, or both zero or below. Mixed cases write an empty
			// string.
			if (otherFlowDebt + shortCredit + otherShortCredit > 0
					&& debtOptimizeLoan > 0) {
				strDeptAnalyseDescription = "存在短债长用";
			}
			if (otherFlowDebt + shortCredit + otherShortCredit <= 0
					&& debtOptimizeLoan <= 0) {
				strDeptAnalyseDescription = "不存在短债长用";
			}
			word.replaceBookmark(
					"DeptAnalyseDescription", strDeptAnalyseDescription);

			// 长期借款(审报计算)
			word.replaceBookmark(
					"lowFundFinance_LastYear_LongLoan",
					strlowFundFinance_LastYear_LongLoan);

			// 本年确认长期借款
			word.replaceBookmark(
					"DebtOptimizeTab_RepayLongLoan",
					strDebtOptimizeTab_RepayLongLoan);
			// 其他短期借款
			double varChest = VariantHelper
					.parseDouble(strDebtAnalyse_LastYear_VarChest);
			// 其他流动负债+其他短期借款+短期借款
			double shortDebtTotal = otherFlowDebt + shortCredit + varChest;
			// 合计填充word
			word.replaceBookmark("Count", StringHelper
					.toValidString(Double.valueOf(shortDebtTotal)));

			// 偿还本金(指标汇总表)
			word.replaceBookmark("IndexSummary_BackPrincipal",
					strIndexSummary_BackPrincipal);
			// 偿还利息(指标汇总表)
			word.replaceBookmark("IndexSummary_PayInterest",
					strIndexSummary_PayInterest);
			// 拟增流动资金额度(表债务优化)
			word.replaceBookmark("DebtOptimizeTab_CashRunoff",
					strDebtOptimizeTab_CashRunoff);
			// 本年现金径流量(表债务优化)
			word.replaceBookmark("DebtOptimizeTab_ExistCoinFund",
					strDebtOptimizeTab_ExistCoinFund);
			// 利润流动资金(表债务优化)
			word.replaceBookmark("DebtOptimizeTab_ProfitFlowFund",
					strDebtOptimizeTab_ProfitFlowFund);

			// 评价结论(指标汇总表)
			word.replaceBookmark("IndexSummary_ProvisionRate1",
					strIndexSummary_ProvisionRate);

			// Second pass of the conclusion rule, for the EvaluateConclusions bookmark.
			// incomeRatioValue now holds the parsed total-investment return, so the middle text
			// needs a provision rate of 100 or more and that ratio under 130. A provision rate
			// above 130 still overwrites it with the third text.
			double provisionRate = VariantHelper.parseDouble(strIndexSummary_ProvisionRate);
			if (provisionRate < 100) {
				strEvaluateConclusion = "完全依靠当年经营收益及年初盈余资金，将无法足额偿还到期的固定资产贷款，需要银行提供债务优化贷款";
			}
			if (provisionRate >= 100 && incomeRatioValue < 130) {
				strEvaluateConclusion = "依靠当年经营收益及年初盈余资金，企业能够足额偿还到期的固定资产贷款，但由于备用系数较小，抗风险能力较弱";
			}
			if (provisionRate > 130) {
				strEvaluateConclusion = "依靠当年经营收益及年初盈余资金，企业能够足额偿还到期的固定资产贷款，而且抗风险能力较强";
			}

			word.replaceBookmark("EvaluateConclusions",
					strEvaluateConclusion);

			// 利息剩余率(指标汇总表)
			word.replaceBookmark("IndexSummary_InterestRate1",
					strIndexSummary_InterestRate);
			// 总投资收益率(指标汇总表)
			word.replaceBookmark("IndexSummary_IncomeRatio1",
					strIndexSummary_IncomeRatio);
			// 净利润回收率(指标汇总表)
			word
					.replaceBookmark("IndexSummary_CashRatio1",
							strIndexSummary_CashRatio);

			// None of these inputs has changed since the first description block, so the
			// Descriptions bookmark receives the same text as Description.
			if (rateValue > 200 && incomeRatioValue > netIncomeRate
					&& cashRatioValue >= 0.2) {
				strDescription = "利息备付率>200,总投资净收益率>法定贷款利率,以及现金比率>0.2，有充分的理由相信，流动资金贷款偿还能力较强，抗风险能力强。";
			} else if (rateValue >= 100
					&& incomeRatioValue > 0.7 * netIncomeRate
					&& cashRatioValue > 0.15) {
				strDescription = "流动资金贷款有偿还能力，但抗风险能力较差。";
			} else if (rateValue < 100 && incomeRatioValue < 0
					&& cashRatioValue < 0.2) {
				strDescription = "说明企业盈利能力很差，可能危及流动资金贷款偿还。";
			} else {
				strDescription = "各指标参差不齐，情况复杂，流动资金贷款没有保证。";
			}

			word.replaceBookmark("Descriptions",
					strDescription);

			// 评级指标引导表
			for (int i = 1; i < arrCredit.length; i++) {
				// A slot with no selected indicator holds null, and that null is passed on as the
				// bookmark value.
				word.replaceBookmark(
						"CreditGradeMark_" + i, arrCredit[i]);
			}

			// 循环填充授信额度计算表信息
			for (int i = 1; i < arrLine.length; i++) {
				// The six calculated credit values go to LineOfCredit_1 to LineOfCredit_6 in array
				// order.
				word.replaceBookmark("LineOfCredit_" + i,
						arrLine[i]);
			}

			// 基本情况描述
			String strBisicDescripion = "";
			// Compares the requested maximum repayment period with the acceptable one. Example
			// with an acceptable period of 5: a request of 4 or 5 gives the "没有超过" text, 6 the
			// one-year grace text, and 7 or more the "需要超过" text. A fractional value between 5 and
			// 6 matches none and writes an empty string.
			double basicMaturity = VariantHelper.parseDouble(strBasicParam_Maturity);
			double lineMaturity = VariantHelper.parseDouble(strLineOfCredit_Maturity);
			if (basicMaturity <= lineMaturity) {
				strBisicDescripion = "没有超过固定资产授信额度计算表中“可接受的固定资产贷款偿还期”";
			}
			if (basicMaturity == lineMaturity + 1) {
				strBisicDescripion = "超过固定资产授信额度计算表中“可接受的固定资产贷款偿还期”一年，增加了一年宽限期";
			}
			if (basicMaturity > lineMaturity + 1) {
				strBisicDescripion = "需要超过固定资产授信额度计算表中“可接受的固定资产贷款偿还期”才能还清贷款";
			}
			word.replaceBookmark("BisicDescripion",
					strBisicDescripion);
			// 基本偿还方式
			String strBisicPayWay = "";
			// Only a positive new investment borrowing produces the shareholder-capital text;
			// otherwise the bookmark gets an empty string.
			double newLoginFund = VariantHelper.parseDouble(strBasicParam_NewLoginFund);
			if (newLoginFund > 0) {
				strBisicPayWay = "为保证资产负债率在合理范围内或贷款偿还期在允许范围内，要求股东增资";
			}
			word.replaceBookmark("BisicPayWay",
					strBisicPayWay, true);

			// 替换信贷管理文档书签（基本还款方式）
			String strBisicBackWay = "";
			// The repayment-way value is parsed as a number. Only 1, 2 and 3 have texts; any other
			// value writes an empty string.
			double newBackWay = VariantHelper.parseDouble(strBasicParam_NewBackWay);
			if (newBackWay == 1) {
				strBisicBackWay = "选择了“等额还本金”的偿还方式，还可以采用“等额还本利”或“按最大能力偿还”等方式";
			}
			if (newBackWay == 2) {
				strBisicBackWay = "选择了“等额还本利”的偿还方式，还有“按最大能力偿还”方式可以选择";
			}
			if (newBackWay == 3) {
				strBisicBackWay = "只能选择“按最大能力偿还”的偿还方式，其他还款方式不能保证每年的偿债备付率都能满足“最低偿债备付率”要求";
			}
			// 基本还款方式
			word.replaceBookmark("BisicBackWay",
					strBisicBackWay);

			// 流动资金贷款规划总额
			word.replaceBookmark("BasicParam_Plan",
					strBasicParam_Plan);
			// 收入利息率（%）
			word.replaceBookmark(
					"FinanceCollect_IncomeRatio",
					strFinanceCollect_IncomeRatio);
			// 最大贷款偿还期
			word.replaceBookmark("BasicParam_Maturity1",
					strBasicParam_Maturity);
			// 平均对外担保资产负债率
			word.replaceBookmark(
					"FinanceCollect_Average_BackRatio",
					strFinanceCollect_Average_BackRatio);

			// 流动资金申请使用额度
			word.replaceBookmark(
					"CreditandAuditing_Apply",
					strCreditandAuditing_Apply);
			// 流动资金未用额度
			word.replaceBookmark(
					"CreditandAuditing_Unused",
					strCreditandAuditing_Unused);
			// 文字描述
			word.replaceBookmark(
					"CreditandAuditing", strCreditandAuditing);
			// 流动资金使用额度
			word.replaceBookmark(
					"CreditandAuditing_Flow",
					strCreditandAuditing_Flow);

			// 授信报表与分析验证报表中的指标
			FileAdminDAO fileAdminDao = new FileAdminDAO();
			// The year-month text is cut as start-and-length substrings: characters 4-5 give the
			// month and 0-3 the year. With data year Y, every table caption below is built as an
			// offset from Y.
			String yearMonth = fileAdminDao.getFileCurrentYearMonth(fileGuid,
					softType);
			String strMonth = StringHelper.substring(yearMonth, 4, 2);
			yearMonth = StringHelper.substring(yearMonth, 0, 4);
			int year = VariantHelper.parseInt(yearMonth);
			int month = VariantHelper.parseInt(strMonth);
			// 表头
			String caption = "";
			// 表头合并条件
			String strHeaderMerge = "";
			// 输出字段
			String strFieldList = "";
			// 第一行表头
			String strFirstList = "";

			// 预测标记
			int computeYear = BasicParamService.getComputeYear(fileGuid);
			// 统计数据真实性评估表
			strFieldList = "Code|ProjectName|Data_1|Demo_1";
			// The short insertDataTable overload takes a title, a dataset, a pipe-separated field
			// list and matching captions, one caption per field.
			caption = "序号|指标名称|指标|评价结论";
			Dataset ds = analyseDao.getData(fileGuid, softType + "", "106",
					dataType + "");
			word.insertDataTable("表2-1统计数据真实性评价表",
					ds, strFieldList, caption);

			// 分析验证表
			strFieldList = "Code|ProjectName|Unit|Data_2|Data_1";
			// Data_2 is captioned Y-2 and Data_1 Y-1. The extended overload adds the merge spec
			// and strFirstList, which labels the same five columns in the upper header row.
			caption = "序号|项目名称|单位|" + (year - 2) + "|" + (year - 1);
			ds = analyseDao.getData(fileGuid, softType + "", "105", dataType
					+ "");
			strHeaderMerge = "1|1|2|1|序号/1|2|2|2|项目名称/1|3|2|3|单位";
			strFirstList = "序号|项目名称|单位|上二年|上一年";
			word.insertDataTable("表2-2分析验证表",
					ds, strFieldList, caption, "", 2, strHeaderMerge,
					true, strFirstList);
			// 本年预测参数
			// 序号 项目 单位 参数
			strFieldList = "Code|ProjectName|Unit|Data_1";
			caption = "序号|项目|单位|参数";
			ds = analyseDao.getData(fileGuid, softType + "", "201", dataType
					+ "");
			word.insertDataTable("表2-3本年预测参数",
					ds, strFieldList, caption);

			// 现状及本年评价指标汇总表
			strFieldList = "Code|ProjectName|Unit|Data_3|Data_2|Data_1";
			// Data_3, Data_2 and Data_1 map to Y-2, Y-1 and Y. strFirstList keeps the same
			// six-entry count as the caption.
			caption = "序号|指标|单位|" + (year - 2) + "|" + (year - 1) + "|"
					+ year;
			strFirstList = "序号|指标|单位|上二年|上一年|本年";
			strHeaderMerge = "1|1|2|1|序号/1|2|2|2|指标/1|3|2|3|单位";
			ds = analyseDao.getData(fileGuid, softType + "", "209", dataType
					+ "");
			word.insertDataTable("表2-4现状及本年评价指标汇总表",

					ds, strFieldList, caption, "", 2, strHeaderMerge,
					true, strFirstList);

			// 债务结构分析报表
			strFieldList = "Code|ProjectName|Data_3|Data_2|Data_1";
			// This "103" query passes an empty fourth argument, unlike the dataType-bound queries
			// around it.
			caption = "序号|项目|" + (year - 2) + "|" + (year - 1) + "|" + year;
			ds = analyseDao.getData(fileGuid, softType + "", "103", "");
			strFirstList = "序号|项目|上二年|上一年|本年";
			strHeaderMerge = "1|1|2|1|序号/1|2|2|2|项目";
			word.insertDataTable("表2-5债务结构分析报表",
					ds, strFieldList, caption, "", 2, strHeaderMerge,
					true, strFirstList);

			// 债务优化表（本年）
			strFieldList = "Code|ProjectName|Data_1|Data_2";
			caption = "序号|项目名称|本年默认值|本年确认值";
			ds = analyseDao.getData(fileGuid, softType + "", "205", "");
			word.insertDataTable("表2-6债务优化表(本年)",
					ds, strFieldList, caption);

			// 评级标准评级指标表
			strFieldList = "Code|GroupName|GuideName|GuideValue|EstimateStandard|Score1";
			// The extra "Code|GroupName" argument names two of the listed columns and is passed as
			// given.
			caption = "序号|指标大类|指标名称|指标|评价|评分";
			ds = new RationEstimateService().getEstimateResult(fileGuid,
					softType + "", "");
			word.insertDataTable("表3-1客户评分评级表",
					ds, strFieldList, caption, "Code|GroupName");

			// 授信测算表
			strFieldList = "Code|DataName|VariableRef|Data|Data2";
			caption = "序号|参数或指标|变量|按上年报表值测算|按本年估算值测算";
			ds = new CcDataInputDAO().getClientCreditData(fileGuid, "1");
			word.insertDataTable("表3-2授信额度计算表",
					ds, strFieldList, caption);
			// documentType "2" adds the current-year working-capital estimate and the credit-limit
			// detail table. Every other value, including "", gets the basic-parameter table under
			// the 4-1 title instead.
			if (documentType.equals("2")) {
				// 本年流动资金估算表
				strFieldList = "Code|ProjectName|Data_3|Data_2|Data_1";
				caption = "序号|项目名称|" + (year - 2) + "|" + (year - 1) + "|"
						+ year;
				ds = analyseDao.getData(fileGuid, softType + "", "202",
						dataType + "");
				word.insertDataTable("表3-3本年流动资金估算表",
						ds, strFieldList, caption);

				// 流动资金授信额度管理明细表
				EsSmallCorpCreditLimitDao creditLimitDao = new EsSmallCorpCreditLimitDao();
				strFieldList = "Code|ProjectName|RecordDate|Data1|Data2|Data3|Data4|Data5|Data6|ContractNumber";
				caption = "序号|项目名称|日期|授信额度|申请使用额度|偿还贷款|使用额度|贷款余额|未用额度|合同号";
				// Arguments 2 and softType are passed as given.
				ds = creditLimitDao.getData(fileGuid, 2, softType);
				word.insertDataTable("表4-1流动资金授信额度管理明细表",
						ds, strFieldList, caption);
			} else {
				// 基本参数
				strFieldList = "Code|ProjectName|UnitName|DataValue|Description";
				caption = "序号|项目名称|单位|数据|备注";
				ds = new BasicParamDao().getData(fileGuid);
				word.insertDataTable("表4-1基本参数",
						ds, strFieldList, caption);
			}

			// Table 4-2 appears only for documentType "1". Its title depends on dataType, but its
			// fields come from the same "303" query.
			if (documentType.equals("1")) {
				if (dataType == 1) {
					// 每种产品生产负荷表
					strFieldList = "Code|ProjectName|Unit";
					caption = "序号|项目名称|单位";
					// Adds one column per year from Y-2 to Y+computeYear-1, named Data_(i+3).
					// Example: computeYear 3 gives Data_1 to Data_5, captioned Y-2 to Y+2.
					for (int i = -2; i < computeYear; i++) {
						strFieldList += "|Data_" + (i + 3);
						caption += "|" + (year + i);
					}
					ds = analyseDao.getData(fileGuid, softType + "", "303",
							dataType + "");
					word.insertDataTable("表4-2每种产品生产负荷表",
							ds, strFieldList, caption);
				} else {
					// 每年收入环比增长幅度
					strFieldList = "Code|ProjectName|Unit";
					caption = "序号|项目名称|单位";
					for (int i = -2; i < computeYear; i++) {
						strFieldList += "|Data_" + (i + 3);
						caption += "|" + (year + i);
					}
					ds = analyseDao.getData(fileGuid, softType + "", "303",
							dataType + "");
					word.insertDataTable("表4-2每年收入环比增长幅度",
							ds, strFieldList, caption);
				}
			}

			// 财务评价指标汇总表
			word.setPageSetup(true);

			// 父表三
			int beginYear = year;

			// Skipped only for documentType "2". fieldCount 7 gives Data_1 to Data_7, captioned
			// Y-2, Y-1, then Y to Y+4. dataType 2 raises it to 9, reaching Y+6, and adds two
			// bracketed labels so strFirstList still has as many entries as the caption.
			if (!documentType.equals("2")) {
				strFieldList = "Code|ProjectName|Unit|Demo_1";
				caption = "序号|指标|单位|平均";
				int fieldCount = 7;
				if (dataType == 2)
					fieldCount = 9;
				for (int i = 1; i <= fieldCount; i++) {
					strFieldList += "|Data_" + i;
					if (i == 1)
						caption += "|" + (year - 2);
					else if (i == 2)
						caption += "|" + (year - 1);
					else {
						// beginYear starts at Y and advances once per projected column.
						caption += "|" + beginYear;
						beginYear++;
					}
				}
				strFieldList += "";
				strHeaderMerge = "1|1|2|1|序号/1|2|2|2|指标/1|3|2|3|单位/1|4|2|4|平均";
				strFirstList = "序号|指标|单位|平均|上二年|上一年|第1年|第2年|第3年|第4年|第5年";
				if (dataType == 2)
					strFirstList += "|(第6年)|(第7年)";

				ds = analyseDao.getData(fileGuid, softType + "", "316", "");
				word.insertDataTable("表3-3财务评价指标汇总表",
						ds, strFieldList, caption, "", 2,
						strHeaderMerge, true, strFirstList);
			}

			word.setRadixPoint(false);
			// 父表一
			strFieldList = "Code|ProjectName|Data0|Data1|Data2";
			beginYear = year;
			// Three fixed year-end columns, Y-3, Y-2 and Y-1, each with the suffix "12". If the
			// data month is not 12, two more columns follow for that month last year and this
			// year; e.g. month 6 adds (Y-1)06 and Y06 over Data3 and Data4. A December file adds
			// only Y12 over Data3.
			caption = "序号|项目名称|" + (beginYear - 3) + "12|" + (beginYear - 2)
					+ "12|" + (beginYear - 1) + "12";
			strFirstList = "序号|项目名称|上三年|上二年|上一年";
			if (month != 12) {
				strFieldList += "|Data3|Data4";
				caption += "|" + (beginYear - 1)
						+ StringHelper.padLeft(month, 2, '0') + "|" + year
						+ StringHelper.padLeft(month, 2, '0');
				strFirstList += "|上年同期|本期";
			} else {
				strFieldList += "|Data3";
				caption += "|" + year + StringHelper.padLeft(month, 2, '0');
				strFirstList += "|本期";
			}
			strHeaderMerge = "1|1|2|1|序号/1|2|2|2|项目名称";
			// The three financial statements share this field list, caption and header layout;
			// only the statement number passed to getFinanceDataDirectly changes.
			ds = service.getFinanceDataDirectly(clientGuid, fileGuid, softType,
					1);
			word
					.insertDataTable("附表一资产负债表", ds,
							strFieldList, caption, "", 2, strHeaderMerge,
							true, strFirstList);

			// 利润表
			ds = service.getFinanceDataDirectly(clientGuid, fileGuid, softType,
					2);
			word
					.insertDataTable("附表二利润表", ds,
							strFieldList, caption, "", 2, strHeaderMerge,
							true, strFirstList);

			// 现金流量表
			ds = service.getFinanceDataDirectly(clientGuid, fileGuid, softType,
					3);
			word.insertDataTable("附表三现金流量表", ds,
					strFieldList, caption, "", 2, strHeaderMerge, true,
					strFirstList);

			// 中长期贷款专用表
			if (documentType.equals("1")) {
				// documentType "1" with dataType 1 gets appendices four to ten, starting with the
				// product table. Other dataType values get appendices four to nine without the
				// product table, so each later title shifts down one number.
				if (dataType == 1) {
					// 产品经营状况表
					EsCommonDataInputDAO esCommonDataInput = new EsCommonDataInputDAO();
					esCommonDataInput.setSoftType(softType);
					ds = esCommonDataInput.getData(fileGuid, "21");
					// These product columns are named after the years themselves, Data_(Y-2) and
					// Data_(Y-1), unlike the Data_n naming used elsewhere.
					strFieldList = "Code|ProductCode|ProjectName|Grade|Unit|Data_"
							+ (year - 2) + "|Data_" + (year - 1);
					caption = "序号|产品代码|名称|量级|单位|" + (year - 2) + "|"
							+ (year - 1);
					strHeaderMerge = "1|1|2|1|序号/1|2|2|2|产品代码/1|3|2|3|名称/1|4|2|4|量级/1|5|2|5|单位";
					strFirstList = "序号|产品代码|名称|量级|单位|上二年|上一年";
					word.insertDataTable("附表四产品经营状况表",
							ds, strFieldList, caption, "", 2,
							strHeaderMerge, true, strFirstList);

					strFieldList = "Code|ProjectName";
					caption = "序号|项目名称";
					for (int i = -2; i < computeYear; i++) {
						strFieldList += "|Data_" + (i + 3);
						caption += "|" + (year + i);
					}
					ds = analyseDao.getData(fileGuid, softType + "", "311",
							dataType + "");
					word.insertDataTable("附表五总成本费用估算表",
							ds, strFieldList, caption);

					strFieldList = "Code|ProjectName|Demo_1|Demo_2";
					caption = "序号|项目名称|统计周转天数|预测周转天数";
					strHeaderMerge = "1|1|2|1|序号/1|2|2|2|项目名称/1|3|2|3|统计周转天数/1|4|2|4|预测周转天数";
					strFirstList = "序号|项目名称|统计周转天数|预测周转天数|上二年|上一年";

					// The same year loop, but first-row labels are added only from i = 0 on,
					// because strFirstList already holds the two earlier years. computeYear 3 adds
					// the labels for years 1 to 3.
					for (int i = -2; i < computeYear; i++) {
						strFieldList += "|Data_" + (i + 3);
						caption += "|" + (year + i);
						if (i >= 0)
							strFirstList += "|第" + (i + 1) + "年";
					}
					ds = analyseDao.getData(fileGuid, softType + "", "310", "");
					word.insertDataTable("附表六流动资金估算表",
							ds, strFieldList, caption, "", 2,
							strHeaderMerge, true, strFirstList);

					// 利润估算表
					strFieldList = "Code|ProjectName";
					caption = "序号|项目名称";
					strHeaderMerge = "1|1|2|1|序号/1|2|2|2|项目名称";
					strFirstList = "序号|项目名称|上二年|上一年";
					// This field list, caption and header are reused unchanged for the next three
					// appendix tables.
					for (int i = -2; i < computeYear; i++) {
						strFieldList += "|Data_" + (i + 3);
						caption += "|" + (year + i);
						if (i >= 0)
							strFirstList += "|第" + (i + 1) + "年";
					}

					ds = analyseDao.getData(fileGuid, softType + "", "312", "");
					word.insertDataTable("附表七利润估算表",
							ds, strFieldList, caption, "", 2,
							strHeaderMerge, true, strFirstList);

					// 财务计划现金流量表
					ds = analyseDao.getData(fileGuid, softType + "", "314", "");
					word.insertDataTable("附表八财务计划现金流量表",
							ds, strFieldList, caption, "", 2,
							strHeaderMerge, true, strFirstList);

					// 还本付息计划表
					ds = analyseDao.getData(fileGuid, softType + "", "313", "");
					word.insertDataTable("附表九还本付息计划表",
							ds, strFieldList, caption, "", 2,
							strHeaderMerge, true, strFirstList);

					// 资产负债估算表
					ds = analyseDao.getData(fileGuid, softType + "", "315", "");
					word.insertDataTable("附表十资产负债估算表",
							ds, strFieldList, caption, "", 2,
							strHeaderMerge, true, strFirstList);

				} else {
					// 总成本费用估算表
					strFieldList = "Code|ProjectName";
					caption = "序号|项目名称";
					for (int i = -2; i < computeYear; i++) {
						strFieldList += "|Data_" + (i + 3);
						caption += "|" + (year + i);
					}
					ds = analyseDao.getData(fileGuid, softType + "", "311",
							dataType + "");
					word.insertDataTable("附表四总成本费用估算表",
							ds, strFieldList, caption);

					strFieldList = "Code|ProjectName|Demo_1|Demo_2";
					caption = "序号|项目名称|统计周转天数|预测周转天数";
					strHeaderMerge = "1|1|2|1|序号/1|2|2|2|项目名称/1|3|2|3|统计周转天数/1|4|2|4|预测周转天数";
					strFirstList = "序号|项目名称|统计周转天数|预测周转天数|上二年|上一年";
					for (int i = -2; i < computeYear; i++) {
						strFieldList += "|Data_" + (i + 3);
						caption += "|" + (year + i);
						if (i >= 0)
							strFirstList += "|第" + (i + 1) + "年";
					}
					ds = analyseDao.getData(fileGuid, softType + "", "310", "");
					word.insertDataTable("附表五流动资金估算表",
							ds, strFieldList, caption, "", 2,
							strHeaderMerge, true, strFirstList);

					strFieldList = "Code|ProjectName";
					caption = "序号|项目名称";
					strHeaderMerge = "1|1|2|1|序号/1|2|2|2|项目名称";
					strFirstList = "序号|项目名称|上二年|上一年";
					for (int i = -2; i < computeYear; i++) {
						strFieldList += "|Data_" + (i + 3);
						caption += "|" + (year + i);
						if (i >= 0)
							strFirstList += "|第" + (i + 1) + "年";
					}

					ds = analyseDao.getData(fileGuid, softType + "", "312", "");
					word.insertDataTable("附表六利润估算表",
							ds, strFieldList, caption, "", 2,
							strHeaderMerge, true, strFirstList);

					// 财务计划现金流量表
					ds = analyseDao.getData(fileGuid, softType + "", "314", "");
					word.insertDataTable("附表七财务计划现金流量表",
							ds, strFieldList, caption, "", 2,
							strHeaderMerge, true, strFirstList);

					// 还本付息计划表
					ds = analyseDao.getData(fileGuid, softType + "", "313", "");
					word.insertDataTable("附表八还本付息计划表",
							ds, strFieldList, caption, "", 2,
							strHeaderMerge, true, strFirstList);

					// 资产负债估算表
					ds = analyseDao.getData(fileGuid, softType + "", "315", "");
					// The last table in this branch uses the short overload, without the merged
					// two-row header.
					word.insertDataTable("附表九资产负债估算表",
							ds, strFieldList, caption);

				}
			}

		} catch (Exception e) {
			// The exception reaches the caller unchanged once the finally block has run.
			throw e;
		} finally {
			// Runs even after a failure, so a partly filled report still gets its table index and
			// is saved.
			word.addTablesOfContents(); // 加入表格目录
			word.saveFile(); // 保存文档
		}
	}

	/**
	 * 
	 * 功能：生成客户评级审计业务标准化报告内容
	 * 
	 * @param fileGUID
	 * @throws Exception
	 */
	public void generateClientGradeReportData(String fileGUID) throws Exception {
		// Opens the report, fills it through the private overload and saves it. Unlike the loan
		// report, it adds no table index.
		WordHelper word = new WordHelper();
		word.openFile(getReportFilePath()); // 打开报告文档文件
		try {
			generateClientGradeReportData(fileGUID, word);
		} catch (Exception e) {
			throw e;
		} finally {
			word.saveFile(); // 保存文档
		}
	}

	/**
	 * 
	 * 功能：生成客户评级审计业务标准化报告内容<br>
	 * 
	 * @param fileGUID
	 * @param word
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	private void generateClientGradeReportData(String fileGUID, WordHelper word)
			throws Exception {

		FileAdminDAO fileAdminDAO = new FileAdminDAO();
		Dataset dsFile = fileAdminDAO.getFileInfo(fileGUID);
		// A null current record is treated as no file for this GUID; the client lookup below uses
		// the same check.
		if (dsFile.getCurrent() == null) {
			throw new CommonRuntimeException("项目文件不存在！");
		}
		String clientGUID = dsFile.getString("ClientInfoGUID");

		Dataset dsClient = new CaClientInfoSqlDAO()
				.getClientInfo(clientGUID);
		if (dsClient.getCurrent() == null) {
			throw new CommonRuntimeException("客户不存在！");
		}

		String clientName = dsClient.getString("Name");
		// A DataType of 2 or 4 later turns on the corporate basic-info section.
		int clientType = dsClient.getInt("DataType");
		// 封面
		// 公司名称
		word.replaceBookmark("CorpName", clientName);

		Dataset dsFileDetail = fileAdminDAO.getFileDetailInfo(fileGUID, true);
		RecordSet rsFileDetail = dsFileDetail.recordSet();
		String year = "";
		// 数据月份
		String month = "";
		// 模块类型
		String moduleId = "0";
		// With fewer than two detail rows, year and month stay empty and moduleId keeps "0".
		if (rsFileDetail.size() >= 2) {
			// The second-to-last detail row is taken as the data year-month. A value of six or
			// more characters splits into a four-character year and a two-character month; a
			// shorter value stays whole as the year with an empty month.
			year = StringHelper.toValidString(
					rsFileDetail.getRecord(rsFileDetail.size() - 2).getString(
							"Data")); // 200806
			// 默认第二行为数据年月数据
			if (year.length() >= 6) {
				// 数据月份
				month = StringHelper.substring(year, 4, 2);
				year = StringHelper.substring(year, 0, 4);

			}
			// The template id is the Data of the detail row named "模板类型".
			moduleId = dsFileDetail.find("Name", "模板类型").getString("Data");
		}
		// The cover year is the first four characters of the first detail row, read separately
		// from the data year above.
		String titleYear = StringHelper.substring(StringHelper
				.toValidString(rsFileDetail.getFirst().getString("Data")), 0, 4);
		// The ten bookmarks Year_1 to Year_10 all get the same cover year; titles and conclusions
		// below use the same numbered-copy pattern.
		for (int i = 1; i <= 10; i++)
			word.replaceBookmark("Year_" + i, titleYear);

		Dataset dsClientGradeModule = new BsModuleFileClientGradeDAO()
				.getClientGradeModuleData(moduleId);

		// The module's ClientTypeGUID is resolved to a display name through the dictionary, with
		// the key passed through StringHelper.sqlStr into the condition string.
		String clientModuleTypeGUID = DatasetHelper.getStringValue(
				dsClientGradeModule, "ClientTypeGUID");
		SsComboInfoDAO ssComboInfoDAO = new SsComboInfoDAO();
		Dataset dsClientModuleType = ssComboInfoDAO
				.getComboInfo("strGUID="
						+ StringHelper.sqlStr(clientModuleTypeGUID));
		String moduleType = DatasetHelper.getStringValue(dsClientModuleType,
				"Name");
		CaClientInfoSqlDAO caClientInfoSqlDAO = new CaClientInfoSqlDAO();
		String clientTypeName = caClientInfoSqlDAO
				.getClientTypeName(clientGUID);
		// The module type name followed directly by the client type name, with no separator.
		String title = moduleType + clientTypeName;
		for (int i = 1; i <= 10; i++)
			word.replaceBookmark("Title_" + i, title);

		// 取出客户信息(中征码)
		Dataset dsClientDetail = caClientInfoSqlDAO
				.getClientDetailData(clientGUID);
		String cardNumber = DatasetHelper.getStringValue(dsClientDetail,
				"LendCardNumber");
		// When the card number is empty, its bookmark is left as it is in the template.
		if (StringHelper.isNotEmpty(cardNumber)) {
			word.replaceBookmark("CardNumber", cardNumber);
		}

		// creator、checker 、auditName
		boolean[] audit = new boolean[3];
		audit[0] = false;
		audit[1] = false;
		audit[2] = false;
		String creatorName = dsFile.getString("CreatorName");
		String checkerName = dsFile.getString("CheckerName");
		String auditName = dsFile.getString("AuditName");
		// These flags record whether creator, checker and auditor names exist. They decide which
		// signature bookmarks, score columns and result rows are filled below.
		audit[0] = StringHelper.isNotEmpty(creatorName);
		audit[1] = StringHelper.isNotEmpty(checkerName);
		audit[2] = StringHelper.isNotEmpty(auditName);
		// 首次出现公司名称
		word.replaceBookmark("Page_3", clientName);
		// 取出用户所属机构
		String userId = VariantHelper.parseString(new SessionHelper().getUserID());
		// Resolves the organisation through user, then department, then corporation. The session
		// user ID goes through Integer.valueOf, which throws NumberFormatException for non-numeric
		// text.
		SsUserDAO ssUserDAO = (SsUserDAO) SpringUtils.getBean("ssUserDAO");
		SsUser ssUser = ssUserDAO.findById(Integer.valueOf(userId));
		SsDeptInfo ssDept = ssUser.getSsDeptInfo();
		SsCorpInfo ssCorpInfo = ssDept.getSsCorpInfo();
		String corpName = ssCorpInfo.getName();
		// 出具报告的机构名称
		word.replaceBookmark("Page_4", corpName);
		// 制作人签字
		if (audit[0])
			word.replaceBookmark("Page_5", creatorName);
		// 校对人签字
		if (audit[1])
			word.replaceBookmark("Page_6", checkerName);
		// 审核人签字
		if (audit[2])
			word.replaceBookmark("Page_7", auditName);

		// 处理日期：三年
		int intYear = VariantHelper.parseInt(year);
		// Each header label is a year plus a suffix: the two earlier years end in "12" and the
		// current one in the data month. Example with month "06": (Y-2)12, (Y-1)12, Y06. With an
		// empty month the third label is just Y.
		word.replaceBookmark("Guide_Header_1", (intYear - 2) + "12");
		word.replaceBookmark("Guide_Header_2", (intYear - 1) + "12");
		word.replaceBookmark("Guide_Header_3", intYear + month);

		word.replaceBookmark("Finance_Header_1_1", (intYear - 2) + "12");
		word.replaceBookmark("Finance_Header_1_2", (intYear - 1) + "12");
		word.replaceBookmark("Finance_Header_1_3", intYear + month);
		word.replaceBookmark("Finance_Header_2_1", (intYear - 2) + "12");
		word.replaceBookmark("Finance_Header_2_2", (intYear - 1) + "12");
		word.replaceBookmark("Finance_Header_2_3", intYear + month);

		// The product year labels are plain years; the third one reuses the year text as read.
		word.replaceBookmark("Product_Year_1", VariantHelper
				.parseString(Integer.valueOf(intYear - 2)));
		word.replaceBookmark("Product_Year_2", VariantHelper
				.parseString(Integer.valueOf(intYear - 1)));
		word.replaceBookmark("Product_Year_3", year);

		// 填充我行财务以往提供的指导
		Dataset dsGuide = new CgFinaceGuideDAO()
				.getFinaceGuide(fileGUID);
		// Each guide record n fills Guide_1_n to Guide_3_n, with j reading Time(4-j): Guide_1 gets
		// Time3, Guide_2 gets Time2 and Guide_3 gets Time1.
		int guideCount = 0;
		dsGuide.moveFirst();
		while (!dsGuide.isLast()) {
			guideCount++;
			Record rdGuide = dsGuide.getCurrent();
			for (int j = 1; j <= 3; j++) {
				String strGuide = StringHelper
						.convertZeroToEmpty(StringHelper
								.toValidString(rdGuide.getString("Time"
										+ (4 - j))));
				word.replaceBookmark("Guide_" + j + "_" + guideCount,
						strGuide);// Guide_1_1
			}
			dsGuide.moveNext();
		}

		// 填充我行重要财务指标
		Dataset dsFinance = new CgImportantFinanceDAO()
				.getImportantFinance(fileGUID);
		// The same reversed column read, but the record number comes first in the bookmark name,
		// so Finance_n_1 gets Time3.
		int financeCount = 0;
		dsFinance.moveFirst();
		while (!dsFinance.isLast()) {
			financeCount++;
			Record rdFinance = dsFinance.getCurrent();
			for (int j = 1; j <= 3; j++) {
				String strFinance = StringHelper.convertZeroToEmpty(StringHelper
						.toValidString(rdFinance.getString("Time"
								+ (4 - j))));
				word.replaceBookmark("Finance_" + financeCount + "_" + j,
						strFinance);
			}
			dsFinance.moveNext();
		}

		// 客户评级审计标准表
		Dataset dsClientGradeScore = new GradeStandardDAO()
				.getClientGradeScore(fileGUID);
		dsClientGradeScore.moveFirst();
		// Always 50 rows. Once the data runs out, the remaining rows' six bookmarks get empty
		// strings, which blanks those placeholders. Each score column is filled only when its
		// role's audit flag is set.
		for (int i = 1; i <= 50; i++) {
			String strScore3 = "";
			String strScore2 = "";
			String strScore1 = "";
			String strGuide = "";
			String strGradeStandard = "";
			String strGuideName = "";
			if (!dsClientGradeScore.isLast()) {
				strGuideName = StringHelper.toValidString(dsClientGradeScore
						.getString("GuideName")); // 指标名称
				strGradeStandard = StringHelper.toValidString(dsClientGradeScore
						.getString("GradeStandard")); // "评级标准"
				strGuide = StringHelper.toValidString(dsClientGradeScore
						.getString("Guide"));
				if (audit[0])
					strScore1 = StringHelper.toValidString((dsClientGradeScore
							.getString("Score1"))); // 制作人评价
				if (audit[1])
					strScore2 = StringHelper.toValidString((dsClientGradeScore
							.getString("Score2"))); // 校对人评价
				if (audit[2])
					strScore3 = StringHelper.toValidString((dsClientGradeScore
							.getString("Score3"))); // 审核人

			}
			// moveNext runs on every pass, including after the rows are used up.
			dsClientGradeScore.moveNext();
			word.replaceBookmark("GuideName_" + i,
					strGuideName);
			word.replaceBookmark("Standard_" + i,
					strGradeStandard);
			word.replaceBookmark("Estimate_" + i, strGuide);
			word.replaceBookmark("ScoreFirst_" + i,
					strScore1);
			word.replaceBookmark("ScoreSecond_" + i,
					strScore2);
			word.replaceBookmark("ScoreThird_" + i,
					strScore3);
		}

		// 结论
		Dataset dsStandResult = new CgStandardResultDAO()
				.getStandardResultByFileGUID(fileGUID);
		String resultScore = "";
		String resultGrade = "";
		String resultDebt = "";
		String resultRefundPercent = "";
		String resultRefundScore = "";
		String resultOtherDegrade = "";
		String resultNoGrade = "";
		String resultTemp = "";
		int standResultCount = 0;
		dsStandResult.moveFirst();
		while (!dsStandResult.isLast()) {
			standResultCount++;
			// The flags are tested in order, so resultTemp ends with the last present role's
			// value: auditor over checker over creator. With no flag set, it stays empty and no
			// summary value is assigned.
			if (audit[0]) {
				resultTemp = StringHelper.toValidString(dsStandResult
						.getString("Account1"));
				word.replaceBookmark("Result_" + standResultCount,
						resultTemp);
			}
			if (audit[1]) {
				resultTemp = StringHelper.toValidString(dsStandResult
						.getString("Account3"));
				word.replaceBookmark("Result2_" + standResultCount,
						resultTemp);
			}
			if (audit[2]) {
				resultTemp = StringHelper.toValidString(dsStandResult
						.getString("Account5"));
				word.replaceBookmark("Result3_" + standResultCount,
						resultTemp);
			}

			if (StringHelper.isNotEmpty(resultTemp)) {
				// The record position sets the meaning: 1 grade, 2 score, 3 debt, 4 refund score,
				// 5 refund percent, 6 other degrade, 7 no-grade. Position 6 stores the fixed text
				// "无" whenever its value is non-empty, and positions past 7 are ignored.
				switch (standResultCount) {
				case 1:
					resultGrade = resultTemp;
					break;
				case 2:
					resultScore = resultTemp;
					break;
				case 3:
					resultDebt = resultTemp;
					break;
				case 4:
					resultRefundScore = resultTemp;
					break;
				case 5:
					resultRefundPercent = resultTemp;
					break;
				case 6:
					resultOtherDegrade = "无";
					break;
				case 7:
					resultNoGrade = resultTemp;
					break;
				default:
					break;
				}
			}
			dsStandResult.moveNext();
		}
		// 结论
		for (int i = 1; i <= 10; i++) {
			// Each summary value goes to ten numbered copies of its bookmark.
			word.replaceBookmark("Result_Score_" + i, resultScore);
			word.replaceBookmark("Result_Grade_" + i, resultGrade);
			word.replaceBookmark("Result_Debt_" + i, resultDebt);
			word.replaceBookmark("Result_RefundScore_" + i,
					resultRefundScore);
			word.replaceBookmark("Result_RefundPercent_" + i,
					resultRefundPercent);
			word.replaceBookmark("Result_OtherDegrade_" + i,
					resultOtherDegrade);
			word.replaceBookmark("Result_NoGrade_" + i,
					resultNoGrade);
		}
		// Sets the row capacity of creditData. The count is later replaced by the dataset size,
		// but the array stays at 23 rows, so this path needs at most 23 credit records.
		int creditRowCount = 23;
		// 授信额度测试表(结论)
		String finallyResultMoney = "";
		String resultMoney[] = new String[3];
		String creditData[][] = new String[creditRowCount][3];
		boolean[] hasValue = new boolean[3]; // 是否存在数据
		// Looks for the client's file of kind 2 whose Description equals the cover year.
		Dataset dsCreditFile = fileAdminDAO.getFileInfoByClientGUID(
				clientGUID, 2);
		String creditYear = titleYear;
		Record currentYearCreditFile = dsCreditFile.find("Description",
				creditYear);
		if (currentYearCreditFile != null) {
			String creditFileGuid = currentYearCreditFile
					.getString("strGUID");
			CcDataInputDAO ccDataInputDAO = new CcDataInputDAO();
			Dataset dsCreditInfo = ccDataInputDAO
					.getClientCreditData(creditFileGuid);
			creditRowCount = dsCreditInfo.recordSet().size();
			int creditInfoCount = -1;
			dsCreditInfo.moveFirst();
			while (!dsCreditInfo.isLast()) {
				// creditInfoCount starts at -1, so the pre-increment gives 0-based row indexes.
				if (++creditInfoCount < creditRowCount) {
					creditData[creditInfoCount][0] = StringHelper
							.toValidString(dsCreditInfo.getString("Data"));
					creditData[creditInfoCount][1] = StringHelper
							.toValidString(dsCreditInfo.getString("Data2"));
					creditData[creditInfoCount][2] = StringHelper
							.toValidString(dsCreditInfo.getString("Data3"));

					// 只取最后一行数据
					if (creditInfoCount == creditRowCount - 1) {
						// 不填充此内容，作为判断项
						for (int k = 0; k < 3; k++) {
							// Only the last row supplies the money result. finallyResultMoney ends
							// as the last non-empty value among Data, Data2 and Data3. Example: a
							// last row of "100", "", "80" gives "80", with hasValue true, false,
							// true.
							resultMoney[k] = creditData[creditInfoCount][k];
							if (resultMoney[k].length() > 0) {
								finallyResultMoney = resultMoney[k];
								hasValue[k] = true;
							}
						}
					}
				}
				dsCreditInfo.moveNext();
			}
		}
		// With no credit file, or a last row whose three columns are all empty, the result prints
		// "0".
		if (StringHelper.isEmpty(finallyResultMoney)) {
			finallyResultMoney = "0";
		}
		word.replaceBookmark("Result_Money_1",
				finallyResultMoney);

		for (int i = 0; i < 3; i++) {
			word.replaceBookmark("Result_Money_1_" + (i + 1),
					resultMoney[i]);
		}

		// Picks the credit-value column: Data3 if the last row has it, else Data2, else Data. In
		// the example above, m is 2.
		int m = 0;
		if (hasValue[2])
			m = 2;
		else if (hasValue[1])
			m = 1;

		// Without a matching credit file, creditRowCount keeps 23 and every row passes null from
		// the unfilled array.
		for (int i = 0; i < creditRowCount; i++) {
			word.replaceBookmark("Credit_Value_" + (i + 1) + "_1",
					creditData[i][m]);
		}

		// 客户基本情况(法人类)
		String tempValue = "";
		if (clientType == 2 || clientType == 4) {
			// 获取法人客户基本信息

			Dataset dsClientDetailData = caClientInfoSqlDAO
					.getClientDetailData(clientGUID);
			if (dsClientDetailData.getCurrent() != null) {

				tempValue = StringHelper.toValidString(dsClientDetailData
						.getString("ClientName"));

				word.replaceBookmark("BasicInfo_1", tempValue);

				Date enregisterTime = dsClientDetailData
						.getDate("EnregisterTime"); /* 注册时间 */
				// A null registration date prints as an empty string.
				if (enregisterTime != null)
					tempValue = DateUtils.parseDate(enregisterTime,
							DateUtils.DATE_FORMAT_YYYYMMDD);
				else
					tempValue = "";
				word.replaceBookmark("BasicInfo_2", tempValue);
				tempValue = StringHelper.toValidString(dsClientDetailData
						.getString("CorporationPrincipal")); /* 法定代表人 */
				word.replaceBookmark("BasicInfo_3", tempValue);
				tempValue = StringHelper.toValidString(dsClientDetailData
						.getString("Address")); /* 注册地址 */
				word.replaceBookmark("BasicInfo_4", tempValue);
				tempValue = StringHelper.toValidString(dsClientDetailData
						.getString("CompanyProperty")); /* 企业性质 */
				word.replaceBookmark("BasicInfo_5", tempValue);
				tempValue = StringHelper.toValidString(dsClientDetailData
						.getString("ClientEconomyType")); /* 经济类型 */
				// Economy type and industry hold dictionary keys. Their bookmarks are written only
				// when a key is present; otherwise they are left as in the template.
				if (StringHelper.isNotEmpty(tempValue)) {
					// 数据字典表--用于取客户经济类型
					Dataset dsTmp = ssComboInfoDAO
							.getComboInfo("strGUID="
									+ StringHelper.sqlStr(tempValue));
					tempValue = DatasetHelper.getStringValue(dsTmp, "Name"); // 经济类型
					word.replaceBookmark("BasicInfo_6", tempValue);
				}

				tempValue = StringHelper.toValidString(dsClientDetailData
						.getString("SmallCalling")); /* 所属行业 */
				if (StringHelper.isNotEmpty(tempValue)) {
					// 数据字典表--用于取客户所属行业

					Dataset dsTmp = ssComboInfoDAO
							.getComboInfo("strGUID="
									+ StringHelper.sqlStr(tempValue));
					tempValue = DatasetHelper.getStringValue(dsTmp, "Name"); // 企业所属行业
					word.replaceBookmark("BasicInfo_7", tempValue);
				}

				tempValue = StringHelper.toValidString(dsClientDetailData
						.getString("ChargeOperation")); /* 主要经营业务 */
				word.replaceBookmark("BasicInfo_9", tempValue);
			}

		}
		// 企业股权构成
		CaCapitalFrameSqlDAO caCapitalFrameSqlDAO = new CaCapitalFrameSqlDAO();
		Dataset dsCapitalFrameData = caCapitalFrameSqlDAO
				.getCapitalFrameData(fileGUID);
		// Each shareholder record n fills Partner_n_1 to Partner_n_3 with name, paid-in amount and
		// share ratio.
		int capitalFrameCount = 0;
		dsCapitalFrameData.moveFirst();
		while (!dsCapitalFrameData.isLast()) {
			capitalFrameCount++;

			word.replaceBookmark(
					"Partner_" + capitalFrameCount + "_" + 1,
					StringHelper.toValidString(dsCapitalFrameData
							.getString("MostlyPartner")));
			word.replaceBookmark(
					"Partner_" + capitalFrameCount + "_" + 2,
					StringHelper.toValidString(dsCapitalFrameData
							.getString("FactInvestMoney")));
			word.replaceBookmark(
					"Partner_" + capitalFrameCount + "_" + 3,
					StringHelper.toValidString(dsCapitalFrameData
							.getString("DroitProportion")));
			dsCapitalFrameData.moveNext();
		}

		// 产品生产销售情况
		CaProductionSaleSqlDAO caProductionSaleSqlDAO = new CaProductionSaleSqlDAO();
		Dataset dsSaleData = caProductionSaleSqlDAO
				.getProductionSaleData(fileGUID);
		String productName = "";
		// Groups sales rows by product name. Each value is a "|"-joined list of
		// "year#production#sales#rate" entries, limited to the three report years.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		dsSaleData.moveFirst();
		while (!dsSaleData.isLast()) {
			tempValue = StringHelper.toValidString(dsSaleData
					.getString("YearName"));
			if (tempValue.equals(VariantHelper.parseString(intYear - 2))
					|| tempValue.equals(VariantHelper.parseString(intYear - 1))
					|| tempValue.equals(year)) {
				productName = StringHelper.toValidString(dsSaleData
						.getString("ProductName"));
				if (StringHelper.isNotEmpty(productName)) {
					if (!ht.containsKey(productName)) {
						ht.put(productName, "");
					}
					// 同一产品各年数据以"|"分隔，字段以"#"分隔
					String strProductName = ht.get(productName);
					if (StringHelper.isNotEmpty(strProductName))
						strProductName += "|";
					strProductName += tempValue
							+ "#"
							+ StringHelper.toValidString(dsSaleData
									.getString("Production"))
							+ "#"
							+ StringHelper.toValidString(dsSaleData
									.getString("Sales"))
							+ "#"
							+ StringHelper.toValidString(dsSaleData
									.getString("SaleRate"));
					ht.put(productName, strProductName);

				}
			}
			dsSaleData.moveNext();
		}
		int rowIndex = 1;
		int colIndex = 1;
		// Hashtable keys come out in no defined order, so product rows in the report need not
		// follow the dataset order; each product still gets its own row index.
		Enumeration<String> keys = ht.keys();
		while (keys.hasMoreElements()) {
			productName = keys.nextElement();
			tempValue = ht.get(productName);
			String[] product = StringHelper.split(tempValue, "|");
			for (int i = 0; i < product.length; i++) {
				String[] data = StringHelper.split(product[i], "#");
				word.replaceBookmark(
						"Product_" + rowIndex + "_" + 1, productName);
				// Each year has a column block: Y-2 fills columns 2-4, Y-1 columns 5-7 and the
				// data year columns 8-10, with column 1 holding the product name. Example: an
				// entry for Y-1 with 120, 100 and 83 writes them to columns 5, 6 and 7.
				if (data[0].equals(VariantHelper.parseString(intYear - 2)))
					colIndex = 2;
				if (data[0].equals(VariantHelper.parseString(intYear - 1)))
					colIndex = 5;
				if (data[0].equals(year))
					colIndex = 8;

				word.replaceBookmark("Product_" + rowIndex + "_" + colIndex,
						data[1]);
				word.replaceBookmark("Product_" + rowIndex + "_"
						+ (colIndex + 1), data[2]);
				word.replaceBookmark("Product_" + rowIndex + "_"
						+ (colIndex + 2), data[3]);

			}
			rowIndex++;
		}

		// 合作交往情况
		CaPracticalitySqlDAO caPracticalitySqlDAO = new CaPracticalitySqlDAO();
		Dataset dsPracticalityData = caPracticalitySqlDAO
				.getPracticalityData(fileGUID);
		if (dsPracticalityData.getCurrent() != null) {
			tempValue = StringHelper.toValidString(dsPracticalityData
					.getString("Practicality"));
			word.replaceBookmark("Practicality_1",
					tempValue);

			tempValue = StringHelper.toValidString(dsPracticalityData
					.getString("ClientHistory"));
			word.replaceBookmark("ClientHistory_1",
					tempValue);

			tempValue = StringHelper.toValidString(dsPracticalityData
					.getString("IsAudit"));
			// Only the exact text "1" prints as audited; any other value, including empty, prints
			// as not audited.
			word.replaceBookmark("IsAudit_1", tempValue.equals("1") ? "已审计"
					: "未审计");

			tempValue = StringHelper.toValidString(dsPracticalityData
					.getString("AuditUnit"));
			word.replaceBookmark("AuditUnit_1", tempValue);

			tempValue = StringHelper.toValidString(dsPracticalityData
					.getString("AuditIdea"));
			word.replaceBookmark("AuditIdea_1", tempValue);
		}

		// 主要管理者简历
		CgManagerResumeDAO cgManagerResumeDAO = new CgManagerResumeDAO();
		Dataset dsManagerResume = cgManagerResumeDAO
				.getManagerResume(fileGUID);
		// Each manager record n fills Leader_n_1 to Leader_n_6.
		int managerResumeCount = 0;
		dsManagerResume.moveFirst();
		while (!dsManagerResume.isLast()) {
			managerResumeCount++;
			word.replaceBookmark(
					"Leader_" + managerResumeCount + "_1",
					StringHelper.toValidString(dsManagerResume
							.getString("MName")));
			word.replaceBookmark(
					"Leader_" + managerResumeCount + "_2",
					StringHelper.toValidString(dsManagerResume.getString("Age")));
			word.replaceBookmark(
					"Leader_" + managerResumeCount + "_3",
					StringHelper.toValidString(dsManagerResume
							.getString("Degree")));
			word.replaceBookmark(
					"Leader_" + managerResumeCount + "_4",
					StringHelper.toValidString(dsManagerResume
							.getString("TechnicalTitle")));
			word.replaceBookmark(
					"Leader_" + managerResumeCount + "_5",
					StringHelper.toValidString(dsManagerResume
							.getString("Pincipalship")));
			word.replaceBookmark(
					"Leader_" + managerResumeCount + "_6",
					StringHelper.toValidString(dsManagerResume
							.getString("ExperienceAndResult")));
			dsManagerResume.moveNext();
		}

		// 自然因素
		CgNatureEstimateDAO cgNatureEstimateDAO = new CgNatureEstimateDAO();
		Dataset dsNatureEstimate = cgNatureEstimateDAO
				.getNatureEstimateInfo(fileGUID);
		if (dsNatureEstimate.getCurrent() != null) {
			tempValue = StringHelper.toValidString(dsNatureEstimate
					.getString("MarketCompete"));
			word.replaceBookmark("MarketCompete_1",
					tempValue);
			tempValue = StringHelper.toValidString(dsNatureEstimate
					.getString("ManageLevel"));
			word.replaceBookmark("ManageLevel_1",
					tempValue);
			tempValue = StringHelper.toValidString(dsNatureEstimate
					.getString("DealStatus"));
			word.replaceBookmark("DealStatus_1",
					tempValue);
			tempValue = StringHelper.toValidString(dsNatureEstimate
					.getString("CreditStatus"));
			word.replaceBookmark("CreditStatus_1",
					tempValue);

			tempValue = StringHelper.toValidString(dsNatureEstimate
					.getString("DevelopForeground"));
			word.replaceBookmark(
					"DevelopForeground_1", tempValue);
			tempValue = StringHelper.toValidString(dsNatureEstimate
					.getString("FinanceAnalyse"));
			word.replaceBookmark(
					"FinanceAnalyse_1", tempValue);

		}

	}

	/**
	 * The answer depends only on the path built from fileName and suffix.
	 */
	public boolean isExistReportFile(String fileGUID) throws Exception {
		return FileHelper.existFile(getReportFilePath());
	}

	public boolean deleteReportFile(String fileGUID) throws Exception {
		return FileHelper.deleteFile(getReportFilePath());
	}

	/**
	 * Returns the file's DataType as text; copyModuleFile compares the same value with "30".
	 */
	public String getSoftType(String fileGUID) throws Exception {
		FileAdminDAO fileAdminDAO = new FileAdminDAO();
		Dataset dsFile = fileAdminDAO.getFileInfo(fileGUID);
		if (dsFile.getCurrent() == null) {
			throw new CommonRuntimeException("项目文件不存在！");
		}
		String softType = dsFile.getString("DataType");
		return softType;
	}

	public void copyModuleFile(String fileGUID) throws Exception {
		FileAdminDAO fileAdminDAO = new FileAdminDAO();
		Dataset dsFile = fileAdminDAO.getFileInfo(fileGUID);
		if (dsFile.getCurrent() == null) {
			throw new CommonRuntimeException("项目文件不存在！");
		}
		String softType = dsFile.getString("DataType");

		ModuleDataDocumentService moduleDataDocumentService = new ModuleDataDocumentService();
		// Default template path for the soft type. For "30" it can be replaced by the user's
		// selected template.
		String modulePath = moduleDataDocumentService
				.getModuleDocPath(softType);

		if (softType.equals("30")) {
			SessionHelper sessionHelper = new SessionHelper();
			String userGUID = sessionHelper.getUserGUID();

			// Converts the dataType and documentType fields to text, so their setters must run
			// before this call.
			Dataset dsModule = moduleDataDocumentService
					.getModuleDataDocumentData(softType,
							StringHelper.toValidString(Integer.valueOf(dataType)),
							StringHelper.toValidString(Integer.valueOf(documentType)),
							userGUID);

			if (dsModule.recordSet().size() > 1) {
				// 如果有就显示上一次选择的模板
				dsModule.moveNext();
			}
			// 取得当前选择的模板
			Record[] arrRecord = dsModule.findAll("SelectedState", "true");
			if (arrRecord.length > 0) {
				Record record = arrRecord[0];
				modulePath = record.getString("Path");
			}
		}

		// An empty template path and a missing template file raise the same message.
		if (StringHelper.isEmpty(modulePath)) {
			throw new CommonRuntimeException("此软件的报告的模板文件不存在，请进入模板维护中增加模板！");
		}

		// Template root, a backslash and the relative path, the same separator style as the report
		// path.
		String moduleFilePath = moduleDataDocumentService.getModuleDocRootPath()
				+ "\\" + modulePath;
		if (!FileHelper.existFile(moduleFilePath)) {
			throw new CommonRuntimeException("此软件的报告的模板文件不存在，请进入模板维护中增加模板！");
		}

		String reportFilePath = getReportFilePath();

		// The target is exactly the path the generate methods later open; the third argument is
		// passed as true.
		FileHelper.copyFile(moduleFilePath, reportFilePath, true);

	}

}
