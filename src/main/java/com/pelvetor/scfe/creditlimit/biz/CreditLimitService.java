/*
 * Keeps a company file's credit audit periods consistent across three stores. These are the
 * period's main record (audit date, UseType 1, 2 or 3), its audit item rows (data type "601") and
 * its credit limit records, one per DataType. The DataType rows are 1 fixed assets, 2 working
 * capital and 3 off-balance business, judging by the item names copied into them. A period is
 * created with addCreditAuditMainData and addCreditAuditData, which seed the item rows from the
 * prior period or from source data and then create the limit records. initCreditAuditData later
 * recomputes the items and pushes them into the limit records. Each limit record's running balance
 * Data5 builds on the preceding record's Data5, so periods depend on their order.
 */
package com.pelvetor.scfe.creditlimit.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpcredit.dao.CcDataInputDAO;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.scfe.analyzecheck.dao.AnalyzeCheckDao;
import com.pelvetor.scfe.creditlimit.dao.EsSmallCorpCreditAuditMainDao;
import com.pelvetor.scfe.creditlimit.dao.EsSmallCorpCreditLimitDao;
import com.pelvetor.scfe.gradecredit.biz.RationEstimateService;
import com.pelvetor.scfe.loanestimate.dao.CommonDataDao;

import java.util.Date;

/**
 * Holds no state: each method builds its own DAOs and reloads what it needs, so the only link
 * between calls is what has been saved to the database.
 */
public class CreditLimitService {
	/**
	 * 获取企业累计已还款金额(不含当前及之后的记录),软件类型用于查找对应的数据
	 * 
	 * @param mainGuid
	 * @param softType
	 * @return
	 * @throws Exception
	 */
	public float getTotalReturnMoney(String mainGuid, String softType)
			throws Exception {
		// Resolves the file GUID from the period's main record and delegates, so callers only need
		// the period GUID.
		EsSmallCorpCreditAuditMainDao esSmallCorpCreditAuditMainDao = new EsSmallCorpCreditAuditMainDao();
		Dataset dsMain = esSmallCorpCreditAuditMainDao.getData(mainGuid);
		String fileGuid = dsMain.getString("FileGUID");

		return getTotalReturnMoney(fileGuid, mainGuid, softType);
	}

	/**
	 * 获取企业累计已还款金额(不含当前及之后的记录),软件类型用于查找对应的数据
	 * 
	 * @param fileGuid
	 * @param currentMainGuid
	 * @param softType
	 * @return
	 * @throws Exception
	 */
	public float getTotalReturnMoney(String fileGuid, String currentMainGuid,
			String softType) throws Exception {
		EsSmallCorpCreditLimitDao esSmallCorpCreditLimitDao = new EsSmallCorpCreditLimitDao();
		// Loads only the DataType 2 (working capital) limit records of the file for this soft
		// type; in repayment periods those records are the only ones that carry a value in Data3.
		Dataset dsCreditLimit = esSmallCorpCreditLimitDao.getDataByFileGuid(
				fileGuid, 2, VariantHelper.parseInt(softType));

		// Stays 0 when the period has no DataType 2 record, and then every record is summed. Limit
		// records store the period GUID in their FileGUID column, which is why the lookup uses
		// currentMainGuid.
		int currentCreditLimitId = 0;
		Record rdCurrentCreditLimit = dsCreditLimit
				.find("FileGUID", currentMainGuid);
		if (rdCurrentCreditLimit != null)
			currentCreditLimitId = rdCurrentCreditLimit.getInt("ID");

		// Worked case: records with ID 10, 12 and 15 and a current ID of 12 give the Data3 of ID
		// 10 only, because IDs at or above the current one are skipped.
		float total = 0F;
		RecordIterator riCreditLimit = dsCreditLimit.recordIterator();
		while (riCreditLimit.hasNext()) {
			Record rdCreditLimit = riCreditLimit.nextRecord();
			int id = rdCreditLimit.getInt("ID");
			// 当前及之后的还款记录不计入合计
			if (currentCreditLimitId != 0 && id >= currentCreditLimitId)
				continue;
			total += rdCreditLimit.getFloat("Data3");
		}

		return total;
	}

	/**
	 * 初始化授信审核数据及授信额度执行情况
	 */
	public void initCreditAuditData(String mainGuid, String dataType,
			String softType, String clientType) throws Exception {
		EsSmallCorpCreditAuditMainDao esSmallCorpCreditAuditMainDao = new EsSmallCorpCreditAuditMainDao();
		Dataset dsMain = esSmallCorpCreditAuditMainDao.getData(mainGuid);
		String fileGuid = dsMain.getString("FileGUID");
		// UseType is read from the saved main record, not from the audit rows.
		int useType = dsMain.getInt("UseType");

		// Only credit granting (1) and credit use (2) periods recompute and save the audit rows;
		// repayment periods (3) go straight to the limit update.
		if (useType == 1 || useType == 2) {
			CommonDataDao commonDataDao = new CommonDataDao();
			SqlDataset dsTarget = commonDataDao.getDataByFilter(mainGuid,
					softType, dataType, "");
			dsTarget = initCreditAuditData(dsTarget, fileGuid, mainGuid,
					dataType, softType, clientType);
			commonDataDao.saveData(dsTarget);
		}

		// Runs for every use type, so the limit records always reflect the audit rows as saved
		// just above.
		initCorpCreditLimitData(mainGuid, dataType, softType);
	}

	/**
	 * 初始化授信审核数据，包括客户评级(分值汇总，评定等级)，
	 * 同时根据评定等级确定各项使用额度
	 * 
	 * @param dsCreditAudit
	 * @param fileGuid
	 * @param mainGuid
	 * @param dataType
	 * @param softType
	 * @param clientType
	 * @return
	 * @throws Exception
	 */
	public SqlDataset initCreditAuditData(SqlDataset dsCreditAudit,
			String fileGuid, String mainGuid, String dataType, String softType,
			String clientType) throws Exception {
		// Works on the caller's dataset in place; nothing is saved here.
		SqlDataset dsTarget = dsCreditAudit;
		// The use type comes from the "授信及用信用途" row's Data_1, defaulting to 1 when that row is
		// missing, so it can differ from the main record's UseType.
		int useType = 1;
		Record rd = dsTarget.find("ProjectName", "授信及用信用途");
		if (rd != null)
			useType = rd.getInt("Data_1");

		if (useType == 1 || useType == 2) {
			// The rating result supplies the total score (row "七、分值汇总", Score1) and the grade text
			// (row "评定等级", EstimateStandard); either defaults to 0 or "" when its row is absent.
			Dataset dsGrade = new RationEstimateService().getEstimateResult(
					fileGuid, softType, clientType);

			double gradeTotal = 0;
			Record rdSource = dsGrade.find("GuideName", "七、分值汇总");
			if (rdSource != null)
				gradeTotal = rdSource.getDouble("Score1");

			String grade = "";
			rdSource = dsGrade.find("GuideName", "评定等级");
			if (rdSource != null)
				grade = rdSource.getString("EstimateStandard");

			Record rdTarget = dsTarget.find("ProjectName", "评定信用等级");
			if (rdTarget != null)
				rdTarget.setString("ClientTypeGUID", grade);

			// Repayments made before this period feed the "累计已还款" formula parameter.
			float total = getTotalReturnMoney(fileGuid, mainGuid, softType);

			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			datasetFormulaComputer.setDebug(false);
			datasetFormulaComputer.setForce(false);

			datasetFormulaComputer.addSourceParam("客户评分评级表!分值汇总",
					gradeTotal + "");
			// The grade parameter is always passed as "0"; the grade letter itself only reaches
			// the rows through ClientTypeGUID and the branch below.
			datasetFormulaComputer.addSourceParam("客户评分评级表!评定等级", "0");
			datasetFormulaComputer.addSourceParam("累计已还款", total + "");

			datasetFormulaComputer.addTargetDataset("dsTarget", "ProjectName",
					dsTarget);
			// Evaluates each row's Formula column into its Data_1, with rows addressed by
			// ProjectName and the three source parameters above available to the formulas.
			datasetFormulaComputer.compute("dsTarget", "Data_1", "Formula");

			// Unused limits p1 to p3 are read only for grades AAA, AA and A; for any other grade
			// they stay 0. Example: grade A, unused working capital 300 and requested 500 gives a
			// used amount of 300. Grade BBB with requested 500 gives 0.
			double p1 = 0, p2 = 0, p3 = 0, m1 = 0, m2 = 0, m3 = 0;
			if (grade.equals("AAA") || grade.equals("AA") || grade.equals("A")) {

				rdTarget = dsTarget.find("ProjectName", "流动资金未用额度");
				p1 = (rdTarget != null) ? rdTarget.getDouble("Data_1") : 0;
				rdTarget = dsTarget.find("ProjectName", "固定资产未用额度");
				p2 = (rdTarget != null) ? rdTarget.getDouble("Data_1") : 0;
				rdTarget = dsTarget.find("ProjectName", "表外业务未用额度");
				p3 = (rdTarget != null) ? rdTarget.getDouble("Data_1") : 0;
			}

			rdTarget = dsTarget.find("ProjectName", "流动资金申请使用额度");
			m1 = (rdTarget != null) ? rdTarget.getDouble("Data_1") : 0;
			rdTarget = dsTarget.find("ProjectName", "固定资产申请使用额度");
			m2 = (rdTarget != null) ? rdTarget.getDouble("Data_1") : 0;
			rdTarget = dsTarget.find("ProjectName", "表外业务申请使用额度");
			m3 = (rdTarget != null) ? rdTarget.getDouble("Data_1") : 0;

			// 只在使用额度未填写时取未用额度与申请使用额度中的较小值
			rdTarget = dsTarget.find("ProjectName", "流动资金使用额度");
			if (rdTarget.isNull("Data_1"))
				rdTarget.setDouble("Data_1", p1 < m1 ? p1 : m1);
			rdTarget = dsTarget.find("ProjectName", "固定资产使用额度");
			if (rdTarget.isNull("Data_1"))
				rdTarget.setDouble("Data_1", p2 < m2 ? p2 : m2);
			rdTarget = dsTarget.find("ProjectName", "表外业务使用额度");
			if (rdTarget.isNull("Data_1"))
				rdTarget.setDouble("Data_1", p3 < m3 ? p3 : m3);
		}

		// Returns the same dataset object that was passed in, now holding the computed values.
		return dsCreditAudit;
	}

	/**
	 * Builds the audit rows for display. Without a period GUID, the template rows stored under
	 * "-1" are cloned as new unsaved rows and filled by initCreditAuditRecordData. With a period
	 * GUID, the saved rows are returned untouched.
	 */
	public SqlDataset getCreditAuditData(String fileGuid, String mainGuid,
			String dataType, String softType) throws Exception {
		if (StringHelper.isEmpty(mainGuid)) {
			CommonDataDao commonDataDao = new CommonDataDao();
			SqlDataset dsModule = commonDataDao.getDataByFilter("-1", softType,
					dataType, "");

			RecordIterator ri = dsModule.recordIterator();
			while (ri.hasNext()) {
				Record rd = ri.nextRecord();
				// Clearing ID and FileGUID and assigning a fresh strGuid makes each row a new
				// record, while RelationGUID keeps the template row's strGuid.
				rd.setNull("ID");
				rd.setString("RelationGUID", rd.getString("strGuid"));
				rd.setNull("FileGUID");
				rd.setString("strGuid", StringHelper.getGUID());
			}

			return initCreditAuditRecordData(dsModule, fileGuid, mainGuid,
					dataType, softType);
		} else {
			CommonDataDao commonDataDao = new CommonDataDao();
			SqlDataset dsTarget = commonDataDao.getDataByFilter(mainGuid,
					softType, dataType, "");
			return dsTarget;
		}
	}

	/**
	 * Copies this period's audit row values into its three limit records and recomputes each
	 * record's running balance Data5 and its remaining limit Data6. Each DataType is loaded,
	 * updated and saved separately.
	 */
	public void initCorpCreditLimitData(String mainGuid,
			String creditAuditDataType, String softType) throws Exception {
		EsSmallCorpCreditAuditMainDao esSmallCorpCreditAuditMainDao = new EsSmallCorpCreditAuditMainDao();
		Dataset dsMain = esSmallCorpCreditAuditMainDao.getData(mainGuid);
		int useType = dsMain.getInt("UseType");

		CommonDataDao commonDataDao = new CommonDataDao();
		SqlDataset dsSource = commonDataDao.getDataByFilter(mainGuid, softType,
				creditAuditDataType, "");// 取授信项目数据

		String fileGuid = dsMain.getString("FileGUID");
		EsSmallCorpCreditLimitDao esSmallCorpCreditLimitDao = new EsSmallCorpCreditLimitDao();
		// DataType 1 (fixed assets) records of the file; a repayment period has none, because
		// initCreditLimitRecord deletes it.
		SqlDataset dsCreditLimit = esSmallCorpCreditLimitDao.getDataByFileGuid(
				fileGuid, 1);

		Record rdCreditLimit = dsCreditLimit.find("FileGUID", mainGuid);
		if (rdCreditLimit != null) // 固定资产授信额度
		{
			Record rdSource = dsSource.find("ProjectName", "固定资产授信额度");
			if (rdSource != null)
				rdCreditLimit.setDouble("Data1", rdSource.getDouble("Data_1"));

			// A granting period clears the requested amount Data2 and takes Data4 from the
			// fixed-asset balance row. A use period takes both from the requested and used rows.
			// Any other use type leaves Data2 and Data4 as stored.
			if (useType == 1) // 固定资产申请使用额度
				rdCreditLimit.setNull("Data2");

			if (useType == 2) {
				rdSource = dsSource.find("ProjectName", "固定资产申请使用额度");
				if (rdSource != null)
					rdCreditLimit.setDouble("Data2", rdSource.getDouble("Data_1"));
			}

			if (useType == 1) 
			{
				rdSource = dsSource.find("ProjectName", "固定资产用信余额");
				if (rdSource != null)
					rdCreditLimit.setDouble("Data4", rdSource.getDouble("Data_1"));
			}

			if (useType == 2) 
			{
				rdSource = dsSource.find("ProjectName", "固定资产使用额度");
				if (rdSource != null)
					rdCreditLimit.setDouble("Data4", rdSource.getDouble("Data_1"));
			}

			double total = 0;
			// Unlike DataType 2 and 3, the fixed-asset limit Data1 is always taken from this
			// period's audit row and never carried forward.
			Record prev = DatasetHelper.getPrevRecord(dsCreditLimit, rdCreditLimit);
			if (prev != null)
				total = prev.getDouble("Data5");

			// Data5 = preceding record's Data5 + this Data4, and Data6 = Data1 - Data5. Example:
			// preceding Data5 200, Data4 50 and Data1 1000 give Data5 250 and Data6 750.
			rdCreditLimit.setDouble("Data5", rdCreditLimit.getDouble("Data4")+total);
			rdCreditLimit.setDouble("Data6", rdCreditLimit.getDouble("Data1")
					- rdCreditLimit.getDouble("Data5"));

			esSmallCorpCreditLimitDao.saveData(dsCreditLimit);
		}

		// Working capital records: Data1 comes from the audit row only for the file's first
		// record; every later record inherits the preceding record's Data1, so the granted limit
		// set in the first period carries through.
		dsCreditLimit = esSmallCorpCreditLimitDao.getDataByFileGuid(fileGuid, 2);
		rdCreditLimit = dsCreditLimit.find("FileGUID", mainGuid);
		if (rdCreditLimit != null) {
			Record rdSource;
			Record prev = DatasetHelper.getPrevRecord(dsCreditLimit, rdCreditLimit);
			if(prev !=null)
				rdCreditLimit.setDouble("Data1", prev.getDouble("Data1"));
			else
			{
				rdSource = dsSource.find("ProjectName", "流动资金授信额度");
				if (rdSource != null)
					rdCreditLimit.setDouble("Data1", rdSource.getDouble("Data_1"));
			}
			// Data2 (requested), Data3 (repaid) and Data4 (used or balance) are each filled only
			// for the use type they belong to and cleared otherwise; a use type outside 1 to 3
			// leaves them unchanged.
			switch(useType) {
				case 1:
				case 3:
					rdCreditLimit.setNull("Data2");
					break;
				case 2:
					rdSource = dsSource.find("ProjectName","流动资金申请使用额度");
					if(rdSource!=null)
						rdCreditLimit.setDouble("Data2", rdSource.getDouble("Data_1"));
					break;
			}
			switch(useType) {
				case 1:
				case 2:
					rdCreditLimit.setNull("Data3");
					break;
				case 3:
					rdSource = dsSource.find("ProjectName","偿还流动资金贷款");
					if(rdSource!=null)
						rdCreditLimit.setDouble("Data3", rdSource.getDouble("Data_1"));
					break;
			}
			switch(useType) {
				case 1:
					rdSource = dsSource.find("ProjectName","流动资金用信余额");
					if(rdSource!=null)
						rdCreditLimit.setDouble("Data4", rdSource.getDouble("Data_1"));
					break;
				case 2:
					rdSource = dsSource.find("ProjectName","流动资金使用额度");
					if(rdSource!=null)
						rdCreditLimit.setDouble("Data4", rdSource.getDouble("Data_1"));
					break;
				case 3:
					rdCreditLimit.setNull("Data4");
					break;
			}

			double total = 0;
			if (prev != null)
				total = prev.getDouble("Data5");

			// Repayments reduce the running balance. Example: preceding Data5 300, Data4 100 and
			// Data3 0 give Data5 400; with Data1 1000, Data6 becomes 600.
			rdCreditLimit.setDouble("Data5", rdCreditLimit.getDouble("Data4") + total
					- rdCreditLimit.getDouble("Data3"));
			rdCreditLimit.setDouble("Data6", rdCreditLimit.getDouble("Data1")
					- rdCreditLimit.getDouble("Data5"));

			esSmallCorpCreditLimitDao.saveData(dsCreditLimit);
		}

		// Off-balance records follow the same carry-forward and balance rules as working capital,
		// with "到期表外授信" as the amount that reduces the balance.
		dsCreditLimit = esSmallCorpCreditLimitDao.getDataByFileGuid(fileGuid, 3);
		rdCreditLimit = dsCreditLimit.find("FileGUID", mainGuid);
		if (rdCreditLimit != null){
			Record rdSource;
			Record prev = DatasetHelper.getPrevRecord(dsCreditLimit,rdCreditLimit);
			if(prev != null)
				rdCreditLimit.setDouble("Data1", prev.getDouble("Data1"));
			else
			{
				rdSource = dsSource.find("ProjectName","表外业务授信额度");
				if(rdSource!=null)
					rdCreditLimit.setDouble("Data1", rdSource.getDouble("Data_1"));
			}
			switch(useType){
				case 1:
				case 3:
					rdCreditLimit.setNull("Data2");
					break;
				case 2:
					rdSource = dsSource.find("ProjectName","表外业务申请使用额度");
					if(rdSource!=null)
						rdCreditLimit.setDouble("Data2", rdSource.getDouble("Data_1"));
					break;
			}
			switch(useType){
				case 1:
				case 2:
					rdCreditLimit.setNull("Data3");
					break;
				case 3:
					rdSource = dsSource.find("ProjectName","到期表外授信");
					if(rdSource!=null)
						rdCreditLimit.setDouble("Data3", rdSource.getDouble("Data_1"));
					break;
			}
			switch(useType) {
				case 1:
					rdSource = dsSource.find("ProjectName","表外业务用信余额");
					if(rdSource!=null)
						rdCreditLimit.setDouble("Data4", rdSource.getDouble("Data_1"));
					break;
				case 2:
					rdSource = dsSource.find("ProjectName","表外业务使用额度");
					if(rdSource!=null)
						rdCreditLimit.setDouble("Data4", rdSource.getDouble("Data_1"));
					break;
				case 3:
					rdCreditLimit.setNull("Data4");
					break;
			}

			double total = 0;
			if (prev != null)
				total = prev.getDouble("Data5");

			rdCreditLimit.setDouble("Data5", rdCreditLimit.getDouble("Data4") + total
					- rdCreditLimit.getDouble("Data3"));
			rdCreditLimit.setDouble("Data6", rdCreditLimit.getDouble("Data1")
					- rdCreditLimit.getDouble("Data5"));

			esSmallCorpCreditLimitDao.saveData(dsCreditLimit);
		}
	}

	/**
	 * 初始化信审数据
	 * 
	 * @param dsCreditAudit
	 * @param fileGuid
	 * @param mainGuid
	 * @param dataType
	 * @param softType
	 * @return
	 * @throws Exception
	 */
	public SqlDataset initCreditAuditRecordData(SqlDataset dsCreditAudit,
			String fileGuid, String mainGuid, String dataType, String softType)
			throws Exception {
		// Fills the audit date and use type rows and, for granting or use periods, the three
		// granted limits and three outstanding balances. The dataset passed in is changed in place
		// and returned.
		String strAuditDate = "";
		int useType = 1;
		int intSoftType = VariantHelper.parseInt(softType);

		EsSmallCorpCreditAuditMainDao esSmallCorpCreditAuditMainDao = new EsSmallCorpCreditAuditMainDao();
		Dataset dsMain = esSmallCorpCreditAuditMainDao.getData(mainGuid);
		// When the period's main record does not exist yet, today's date and use type 1 are used.
		if (dsMain.getCurrent() != null) {
			strAuditDate = DateUtils.getDate(dsMain.getDate("AuditDate"),
					"yyyy-MM-dd");

			useType = dsMain.getInt("UseType");
		} else {
			strAuditDate = DateUtils.getDate(DateUtils.getSystemDate(),
					"yyyy-MM-dd");
			useType = 1;
		}

		SqlDataset ds = dsCreditAudit;
		Record rd = ds.find("ProjectName", "审核日期");
		if (rd != null)
			rd.setString("ClientTypeGUID", strAuditDate);

		rd = ds.find("ProjectName", "授信及用信用途");
		if (rd != null)
			rd.setInt("Data_1", useType);

		EsSmallCorpCreditLimitDao esSmallCorpCreditLimitDao = new EsSmallCorpCreditLimitDao();
		if (useType == 1 || useType == 2 || useType == 2)// 授信、用信时初始化授信情况，还款时不初始化
		{
			// Indexes 0 to 2 hold the working capital, fixed asset and off-balance limits; indexes
			// 3 to 5 hold the matching outstanding balances.
			float[] arrData = new float[6];// 6项授信情况
			Dataset dsAllMain = esSmallCorpCreditAuditMainDao.getDataByFileGuid(
					fileGuid, intSoftType);

			Record rdCurrent = dsAllMain.find("strGuid", mainGuid);
			int currentIndex = DatasetHelper.getRecordIndex(dsAllMain,
					rdCurrent);

			// The period counts as first when the file has no main records or this one sits at
			// index 0. The first period is seeded from source data; later periods are seeded from
			// the preceding period's limit records.
			boolean isFirst = dsAllMain.getCurrent() == null
					|| currentIndex == 0;
			if (isFirst) {
				CcDataInputDAO ccDataInputDAO = new CcDataInputDAO();
				Dataset dsCredit = ccDataInputDAO.getDataInput(fileGuid, "");

				String clientType = FileInfoHelper.getClientType(softType);
				Dataset dsFinance = null;
				String financeFieldName = "";
				// Client types 11 to 14 read balances from the "508" check data in Data_1. Other
				// types read finance data in Data0 for month key (Y-1)+"12", where Y is the first
				// four characters of "最近报表年月份".
				if (clientType.equals("11") || clientType.equals("12")
						|| clientType.equals("13") || clientType.equals("14")) {
					AnalyzeCheckDao analyzeCheckDao = new AnalyzeCheckDao();
					dsFinance = analyzeCheckDao.getData(fileGuid, softType,
							"508", "");
					financeFieldName = "Data_1";
				} else {
					// 取上一年12月的财务数据
					String clientGuid = new SessionHelper()
							.getOpenedClientGuid();
					FileAdminService fileAdminService = new FileAdminService();
					Dataset dsFile = fileAdminService.getFileDetailInfo(
							clientGuid, fileGuid, intSoftType, false);

					String yearMonth = dsFile.find("Name", "最近报表年月份")
							.getString("Data");
					String year = StringHelper.substring(yearMonth, 0, 4);
					int intYear = VariantHelper.parseInt(year);

					FinanceDataService financeDataService = new FinanceDataService();
					financeDataService.setFileGUID(fileGuid);
					financeDataService.setSoftType(intSoftType);

					String[] arrMonthGuid = financeDataService.getMonthGUID(
							fileGuid, new String[] { (intYear - 1) + "12" },
							intSoftType);

					dsFinance = financeDataService.getFinanceData(clientGuid,
							arrMonthGuid, 1);
					financeFieldName = "Data0";
				}

				Record rdSource = dsCredit.find("DataName", "流动资金授信额度");
				if (rdSource != null)
					arrData[0] = rdSource.getFloat("Data");

				float d1 = 0, d2 = 0;
				rdSource = dsCredit.find("DataName", "客户最近固定资产贷款余额2");
				if (rdSource != null)
					d1 = rdSource.getFloat("Data");
				rdSource = dsCredit.find("DataName", "未用固定资产授信额度");
				if (rdSource != null)
					d2 = rdSource.getFloat("Data");
				// The fixed-asset limit is the recent fixed-asset loan balance plus the unused
				// fixed-asset limit, while its outstanding balance (index 4) is the loan balance
				// alone.
				arrData[1] = d1 + d2;

				rdSource = dsCredit.find("DataName", "表外业务授信额度");
				if (rdSource != null)
					arrData[2] = rdSource.getFloat("Data");
				// Short-term loans seed the working capital balance, and notes payable (row
				// "应付票据") seed the off-balance balance.
				rdSource = dsFinance.find("ProjectName", "短期借款");
				if (rdSource != null)
					arrData[3] = rdSource.getFloat(financeFieldName);
				rdSource = dsCredit.find("DataName", "客户最近固定资产贷款余额2");
				if (rdSource != null)
					arrData[4] = rdSource.getFloat("Data");
				rdSource = dsFinance.find("ProjectName", "应付票据");
				if (rdSource != null)
					arrData[5] = rdSource.getFloat(financeFieldName);
			} else {
				Record rdPrevMain = null;
				// Index -1 means the period is not found among the file's main records, and the
				// file's last main record is used as the preceding period.
				if (currentIndex == -1) // 插到最后的
					rdPrevMain = dsAllMain.recordSet().getLast();
				else
					// 插到指定位置的
					rdPrevMain = DatasetHelper.getRecord(dsAllMain,
							currentIndex - 1);

				Dataset dsPrev = esSmallCorpCreditLimitDao.getData(rdPrevMain
						.getString("strGuid"));
				// From the preceding period's limit records, Data1 gives the granted limit and
				// Data5 the running balance for each DataType.
				Record rdSource = dsPrev.find("DataType", 2);
				if (rdSource != null)
					arrData[0] = rdSource.getFloat("Data1");

				rdSource = dsPrev.find("DataType", 1);
				if (rdSource != null)
					arrData[1] = rdSource.getFloat("Data1");
				else {
					// The preceding period may have no DataType 1 record (repayment periods do not
					// keep one), so the file's last fixed-asset record supplies the limit instead.
					Dataset dsFixCreidtLimit = esSmallCorpCreditLimitDao.getDataByFileGuid(fileGuid, 1);
					if(dsFixCreidtLimit.getCurrent() != null)
						arrData[1] = dsFixCreidtLimit.recordSet().getLast().getFloat("Data1");
				}
				rdSource = dsPrev.find("DataType", 3);
				if (rdSource != null)
					arrData[2] = rdSource.getFloat("Data1");
				rdSource = dsPrev.find("DataType", 2);
				if (rdSource != null)
					arrData[3] = rdSource.getFloat("Data5");

				rdSource = dsPrev.find("DataType", 1);
				if (rdSource != null)
					arrData[4] = rdSource.getFloat("Data5");
				rdSource = dsPrev.find("DataType", 3);
				if (rdSource != null)
					arrData[5] = rdSource.getFloat("Data5");
			}

			float dd;
			Record rdTarget = ds.find("ProjectName", "流动资金授信额度");// 1授信情况
			if (rdTarget != null) {
				// Each value is rounded to two decimals through MathHelper and parsed back to
				// float; a target row that is missing is skipped.
				dd = VariantHelper.parseFloat(MathHelper.round(arrData[0], 2));
				rdTarget.setFloat("Data_1", dd);
			}
			rdTarget = ds.find("ProjectName", "固定资产授信额度");// 2授信情况
			if (rdTarget != null) {
				dd = VariantHelper.parseFloat(MathHelper.round(arrData[1], 2));
				rdTarget.setFloat("Data_1", dd);
			}
			rdTarget = ds.find("ProjectName", "表外业务授信额度");// 3授信情况
			if (rdTarget != null) {
				dd = VariantHelper.parseFloat(MathHelper.round(arrData[2], 2));
				rdTarget.setFloat("Data_1", dd);
			}

			rdTarget = ds.find("ProjectName", "流动资金用信余额");// 1用信情况
			if (rdTarget != null) {
				dd = VariantHelper.parseFloat(MathHelper.round(arrData[3], 2));
				rdTarget.setFloat("Data_1", dd);
			}
			rdTarget = ds.find("ProjectName", "固定资产用信余额");// 2用信情况
			if (rdTarget != null) {
				dd = VariantHelper.parseFloat(MathHelper.round(arrData[4], 2));
				rdTarget.setFloat("Data_1", dd);
			}
			rdTarget = ds.find("ProjectName", "表外业务用信余额");// 3用信情况
			if (rdTarget != null) {
				dd = VariantHelper.parseFloat(MathHelper.round(arrData[5], 2));
				rdTarget.setFloat("Data_1", dd);
			}
		}

		return dsCreditAudit;
	}

	/**
	 * 增加一条信审主记录
	 * 
	 * @param fileGuid
	 * @param softType
	 * @param auditDate
	 * @param useType
	 * @return 记录的guid
	 * @throws Exception
	 */
	public String addCreditAuditMainData(String fileGuid, int softType,
			Date auditDate, int useType) throws Exception {
		// The new main record is inserted into the dataset of the file's existing main records and
		// saved; its fresh GUID is returned for the calls that follow.
		EsSmallCorpCreditAuditMainDao esSmallCorpCreditAuditMainDao = new EsSmallCorpCreditAuditMainDao();
		SqlDataset ds = esSmallCorpCreditAuditMainDao.getDataByFileGuid(
				fileGuid, softType);

		Record rd = ds.insertRecord();
		String strGuid = StringHelper.getGUID();
		rd.setString("strGuid", strGuid);
		rd.setString("FileGuid", fileGuid);
		rd.setInt("SoftType", softType);
		rd.setDate("AuditDate", auditDate);
		rd.setInt("UseType", useType);

		esSmallCorpCreditAuditMainDao.saveData(ds);

		return strGuid;
	}

	public void updateCreditAuditMainData(String mainGuid, Date auditDate,
			int useType) throws Exception {
		EsSmallCorpCreditAuditMainDao esSmallCorpCreditAuditMainDao = new EsSmallCorpCreditAuditMainDao();
		SqlDataset ds = esSmallCorpCreditAuditMainDao.getData(mainGuid);

		// Only the date and use type change here; audit rows and limit records are not
		// recalculated.
		ds.setDate("AuditDate", auditDate);
		ds.setInt("UseType", useType);

		esSmallCorpCreditAuditMainDao.saveData(ds);
	}

	public void addCreditAuditData(String mainGuid, String softType)
			throws Exception {
		// Defaults to seeding the new rows' values.
		addCreditAuditData(mainGuid, softType, true);
	}

	/**
	 * 增加一期信审数据
	 * 
	 * @param mainGuid
	 * @param softType
	 * @param isNeedCompute
	 * @throws Exception
	 */
	public void addCreditAuditData(String mainGuid, String softType,
			boolean isNeedCompute) throws Exception {
		EsSmallCorpCreditAuditMainDao esSmallCorpCreditAuditMainDao = new EsSmallCorpCreditAuditMainDao();
		Dataset dsMain = esSmallCorpCreditAuditMainDao.getData(mainGuid);
		if (dsMain.getCurrent() == null)
			return;

		String fileGuid = dsMain.getString("FileGUID");
		// "601" is the audit row data type; deleteCreditAuditData removes the same type.
		String dataType = "601";

		CommonDataDao commonDataDao = new CommonDataDao();
		commonDataDao.newRecord(mainGuid, softType, dataType, "");

		// When isNeedCompute is false, the new rows stay as newRecord created them.
		if (isNeedCompute) {
			SqlDataset ds = commonDataDao.getData(mainGuid, softType, dataType,
					"");
			ds = initCreditAuditRecordData(ds, fileGuid, mainGuid, dataType,
					softType);
			commonDataDao.saveData(ds);
		}

		// Limit records are created whether or not values were computed.
		initCreditLimitRecord(mainGuid);
	}

	/**
	 * 初始化授信额度执行情况记录(每种数据类型一条)
	 * 
	 * @param mainGuid
	 * @throws Exception
	 */
	public void initCreditLimitRecord(String mainGuid) throws Exception {
		// Creates or updates this period's limit records, one per DataType 1 to 3, setting each
		// record's Code, its label (audit date text plus the use type name) and its RecordDate.
		// Returns without change when the main record is missing.
		EsSmallCorpCreditAuditMainDao esSmallCorpCreditAuditMainDao = new EsSmallCorpCreditAuditMainDao();
		Dataset dsMain = esSmallCorpCreditAuditMainDao.getData(mainGuid);
		if (dsMain.getCurrent() == null)
			return;

		String fileGuid = dsMain.getString("FileGUID");
		Date auditDate = dsMain.getDate("AuditDate");
		String strAuditDate = DateUtils.getDate(auditDate, "yyyy-MM-dd");
		int useType = dsMain.getInt("UseType");
		int softType = dsMain.getInt("SoftType");

		EsSmallCorpCreditLimitDao esSmallCorpCreditLimitDao = new EsSmallCorpCreditLimitDao();
		SqlDataset dsCreditLimit = esSmallCorpCreditLimitDao.getData(mainGuid);

		Dataset dsAllCreditLimit = esSmallCorpCreditLimitDao
				.getDataByFileGuid(fileGuid);

		for (int i = 1; i <= 3; i++) {
			Record rd1 = dsCreditLimit.find("DataType", i);

			// Repayment periods keep no fixed-asset record: an existing one is deleted and none is
			// created.
			if (i == 1 && useType == 3)
				if (rd1 != null) {
					dsCreditLimit.deleteRecord(rd1);
					continue;
				} else
					continue;

			String code = "1";
			// The count covers every record of this type in the file, including this period's own
			// record if it already exists. Example: two existing records, one of them this
			// period's, give Code "3"; refreshCreditLimitCode renumbers later.
			Record[] arr = dsAllCreditLimit.findAll("DataType",
					i + "");
			code = VariantHelper.parseString(arr.length + 1);

			String projectName = "";
			switch (useType) {
			case 1:
				projectName = "授信额度审核";
				break;
			case 2:
				projectName = "用信额度审核";
				break;
			case 3:
				// In a repayment period, DataType 2 is labelled a repayment record and DataType 3
				// an expired-credit record; a use type outside 1 to 3 leaves the label empty.
				if (i == 2)
					projectName = "还款记录";
				else
					projectName = "到期用信记录";
				break;
			}

			// New records store the period GUID in FileGUID, which is how the other methods find a
			// period's limit records.
			if (rd1 == null) {
				rd1 = dsCreditLimit.insertRecord();
				rd1.setString("strGUID", StringHelper.getGUID());
				rd1.setString("FileGUID", mainGuid);
				rd1.setInt("SoftType", softType);
				rd1.setInt("DataType", i);
			}

			rd1.setString("Code", code);
			rd1.setString("ProjectName", strAuditDate + projectName);
			rd1.setDate("RecordDate", auditDate);
		}

		esSmallCorpCreditLimitDao.saveData(dsCreditLimit);
	}

	/**
	 * 删除一条信审记录
	 * 
	 * @param mainGuid
	 * @param softType
	 * @throws Exception
	 */
	public void deleteCreditAuditData(String mainGuid, String softType)
			throws Exception {
		EsSmallCorpCreditAuditMainDao esSmallCorpCreditAuditMainDao = new EsSmallCorpCreditAuditMainDao();
		Dataset dsMain = esSmallCorpCreditAuditMainDao.getData(mainGuid);
		// Read before deleting, because the file GUID is needed for renumbering afterwards.
		String fileGuid = dsMain.getString("FileGUID");

		EsSmallCorpCreditLimitDao esSmallCorpCreditLimitDao = new EsSmallCorpCreditLimitDao();
		// Deletes the limit records first, then the "601" audit rows, then the main record, and
		// finally renumbers the remaining limit records of the file.
		esSmallCorpCreditLimitDao.deleteData(mainGuid, 0);

		CommonDataDao commonDataDao = new CommonDataDao();
		commonDataDao.deleteData(mainGuid, softType, "601", "");

		esSmallCorpCreditAuditMainDao.deleteData(mainGuid);

		refreshCreditLimitCode(fileGuid);
	}

	/**
	 * Renumbers Code from 1 to n within each DataType, following the order findAll returns, so the
	 * codes stay contiguous after a deletion.
	 */
	public void refreshCreditLimitCode(String fileGuid) throws Exception {
		EsSmallCorpCreditLimitDao esSmallCorpCreditLimitDao = new EsSmallCorpCreditLimitDao();
		SqlDataset dsAllCreditLimit = esSmallCorpCreditLimitDao
				.getDataByFileGuid(fileGuid);

		for (int i = 1; i <= 3; i++) {
			Record[] arr = dsAllCreditLimit.findAll("DataType",
					i + "");
			for (int j = 1; j <= arr.length; j++)
				arr[j - 1].setString("Code", j + "");
		}

		esSmallCorpCreditLimitDao.saveData(dsAllCreditLimit);
	}

	public Dataset getCreditAuditMainData(String mainGuid) throws Exception {
		EsSmallCorpCreditAuditMainDao esSmallCorpCreditAuditMainDao = new EsSmallCorpCreditAuditMainDao();
		Dataset dsMain = esSmallCorpCreditAuditMainDao.getData(mainGuid);
		return dsMain;
	}

	/**
	 * Returns 1 when the main record is missing, the same default initCreditAuditRecordData uses.
	 */
	public int getCreditAuditUseType(String mainGuid) throws Exception {
		int useType = 1;
		Dataset ds = getCreditAuditMainData(mainGuid);
		if (ds.getCurrent() != null) {
			useType = ds.getInt("UseType");
		}

		return useType;
	}
}
