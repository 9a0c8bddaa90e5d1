/*
 * Fills a client's credit-input rows for one file from stored figures, then saves them. The source
 * is financial statements for client type "2" and scoring results for type "3". importData reads
 * the file's year and client, finds the matching grade file, and loads the rows to fill. For type
 * "2" it builds named source parameters from balance-sheet, profit, grade, module and industry
 * data, then lets DatasetFormulaComputer evaluate each row's Formula into Data. For type "3" it
 * walks the rows and writes values by formula token. Every path that gets past the file check
 * copies Data into Data2 and Data3 before saving; compute re-evaluates saved rows on a chosen
 * field.
 */
package com.pelvetor.cg.corpcredit.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.clientadmin.dao.CaCorpSqlDAO;
import com.pelvetor.cg.corpcg.dao.CgComputeResultDAO;
import com.pelvetor.cg.corpcg.dao.CgStandardResultDAO;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.corpcg.dao.GradeStandardDAO;
import com.pelvetor.cg.corpcg.dao.RationAnalyzeDAO;
import com.pelvetor.cg.corpcredit.dao.CcDataInputDAO;
import com.pelvetor.cg.financedata.dao.CaClientFinanceDAO;
import com.pelvetor.cg.financedata.dao.CaClientYearMonthDAO;
import com.pelvetor.cg.template.dao.ModuleCommonDataDAO;
import com.pelvetor.cg.template.dao.SsComboInfoDAO;

public class ClientCreditService
{
	/**
	 * Delegates to the DAO, which creates the credit rows for the file from the given module.
	 */
	public void initClientCreditRecord(String fileGUID,String moduleGUID) throws Exception
	{
		CcDataInputDAO ccDataInputDAO = new CcDataInputDAO();
		ccDataInputDAO.initClientCreditRecord(fileGUID,moduleGUID);
	}
	
	/**
	 * Delegates the removal of the file's credit rows to the DAO.
	 */
	public void deleteClientGreditData(String fileGUID) throws Exception
	{
		CcDataInputDAO ccDataInputDAO = new CcDataInputDAO();
		ccDataInputDAO.deleteClientGreditData(fileGUID);
	}
	
	/**
	 * Walks dsYearMonth from yearMonthIndex and returns the finance data of the first period whose
	 * records carry a nonzero Data value. If no period qualifies, it returns the dataset of the
	 * last period tried. The chosen period's YearMonth is stored in the dataset properties for
	 * callers. When the index is past the end, an empty period GUID and YearMonth are passed on.
	 */
	private Dataset getCreditFinanceData(String clientGuid,int dataType,Dataset dsYearMonth,int yearMonthIndex) throws Exception
	{
		String yearMonthGuid = "";
		String yearMonth = "";

		int dsYearMonthCount = dsYearMonth.recordSet().size();
		if(dsYearMonthCount > yearMonthIndex)
		{
			yearMonthGuid = StringHelper.toValidString(DatasetHelper.getRecord(dsYearMonth, yearMonthIndex).getString("strGUID"));
			yearMonth = StringHelper.toValidString(DatasetHelper.getRecord(dsYearMonth, yearMonthIndex).getString("YearMonth"));
		}
		
		CaClientFinanceDAO caClientFinanceDAO = new CaClientFinanceDAO();
		Dataset dsFinance = caClientFinanceDAO.getFinanceData(clientGuid, yearMonthGuid, dataType);
		// Callers read this property back to learn which period was actually picked, since the
		// recursion may skip periods.
		dsFinance.properties().setString("YearMonth", yearMonth);
		if(dsYearMonthCount > 0)
		{
			dsFinance.moveFirst();
			while(!dsFinance.isLast())
			{
				if(dsFinance.getDouble("Data") != 0.0)
				{
					// Rewinds so callers' find and getCurrent calls start from the first record.
					dsFinance.moveFirst();
					return dsFinance;
				}
				dsFinance.moveNext();
			}
		}
		// Tries the next period only while one remains, so the recursion ends at the list's end.
		if(yearMonthIndex + 1< dsYearMonthCount)
		{
			return getCreditFinanceData(clientGuid,dataType,dsYearMonth,yearMonthIndex + 1);
		}
		return dsFinance;
	}
	
	public void importData(String fileGUID,String clientType,String moduleGuid) throws Exception
	{
		CcDataInputDAO ccDataInputDAO = new CcDataInputDAO();
		SqlDataset dsDes = ccDataInputDAO.getClientCreditData(fileGUID);

		FileAdminDAO fileAdminDAO = new FileAdminDAO();
		Dataset dsFile = fileAdminDAO.getFileInfo(fileGUID);
		// With no file info there is no year or client to work from, so nothing is saved.
		if(dsFile.recordSet().size() == 0) 
			return;
		
		// The year comes from the first four characters of the file Description. For example,
		// "2023..." gives intYear 2023.
		String year = StringHelper.toValidString(dsFile.getString("Description"));
		if(year.length() >= 4)
		{
			year = StringHelper.substring(year, 0,4);
		}
		int intYear = VariantHelper.parseInt(year);
		String clientGUID = StringHelper.toValidString(dsFile.getString("ClientInfoGUID"));
		
		String grade = "";
		// The matched grade file feeds both branches: grade results for type "2", and ratio and
		// score data for type "3".
		String macthFileGuid = fileAdminDAO.getMatchFile(year, "1", clientGUID, clientType);
		
		if(clientType.equals("2"))
		{
			java.util.Date gradeFileCreateDate = DateUtils.getToday().getTime();
			Dataset dsGradeFile = fileAdminDAO.getFileDetailInfo(macthFileGuid, false);
			if(dsGradeFile.recordSet().size() > 0)
			{
				// The second-to-last detail record's Data is read as a year-month string, for
				// example "202305". Its first four characters become the year and the next two the
				// month, giving a date on the first of that month. Without detail rows, today's
				// date is used.
				String thisYearMonth = DatasetHelper.getRecord(dsGradeFile, dsGradeFile.recordSet().size() - 2).getString("Data");
				String thisYear = StringHelper.substring(thisYearMonth, 0, 4);
				String thisMonth = StringHelper.substring(thisYearMonth, 4, 2);
				gradeFileCreateDate = DateUtils.convertStringToDate(DateUtils.DATE_FORMAT_YYYYMMDD, thisYear + "-" + thisMonth + "-1");
			}
			int currentYear = DateUtils.getYear(gradeFileCreateDate);
			int currentMonth = DateUtils.getMonth(gradeFileCreateDate) + 1;
			
			boolean isCurrentYear = false;
			String currentBeginYearMonth = "";
			String currentEndYearMonth = "";
			String lastYearMonth = "";

			// The current-year range only applies when the file year is not before the grade
			// date's year and the month is past the first. For example, intYear 2023, currentYear
			// 2023 and currentMonth 5 give the range 202301 to 202304.
			if(intYear >= currentYear && currentMonth > 1)
			{
				isCurrentYear = true;
				currentBeginYearMonth = currentYear + "01";
				currentEndYearMonth = currentYear + StringHelper.padLeft(VariantHelper.parseString(currentMonth - 1),2,'0');
			}
			// For file year 2023 this is "202212". The filter then keeps December periods up to
			// it, plus the current-year months when they apply.
			lastYearMonth =(intYear - 1) + "12";
			
			String filter = "(YearMonth<=" + StringHelper.sqlStr(lastYearMonth) + " and SUBSTRING(YearMonth,5,2)='12')";
			if(isCurrentYear)
				filter += " OR (YearMonth>=" + StringHelper.sqlStr(currentBeginYearMonth) + " and YearMonth<=" + StringHelper.sqlStr(currentEndYearMonth) + ")";
			
			CaClientYearMonthDAO caClientYearMonthDAO = new CaClientYearMonthDAO();
			Dataset dsYearMonth =  caClientYearMonthDAO.getClientYearMonth(clientGUID, filter);
			
			// Debt (type 1) and profit (type 2) may resolve to different periods, because each
			// skips periods whose figures are all zero on its own.
			Dataset dsCurrentYearDebt = getCreditFinanceData(clientGUID,1,dsYearMonth,0);
			Dataset dsCurrentYearProfit = getCreditFinanceData(clientGUID,2,dsYearMonth,0);
			
			String currentYearDebtYearMonth = dsCurrentYearDebt.properties().getString("YearMonth");
			// Restricts to year-end periods strictly before the chosen debt period, so
			// dsLastYearDebt is a prior year-end. It is used below for the change in accumulated
			// depreciation.
			filter = "(YearMonth<" + StringHelper.sqlStr(currentYearDebtYearMonth) + " and SUBSTRING(YearMonth,5,2)='12')";
			Dataset dsLastYearMonth =  caClientYearMonthDAO.getClientYearMonth(clientGUID, filter);
			Dataset dsLastYearDebt =  getCreditFinanceData(clientGUID,1,dsLastYearMonth,0);
			
			String formula = "", formula0 = "", strTmp = "", strTmp2 = "";
			Record record = null;
			Record record2 = null;

			Dataset dsClientGrade = new CgStandardResultDAO().getStandardResultByFileGUID(macthFileGuid);
				
			Dataset dsModuleData = new ModuleCommonDataDAO().getModuleCommonData(2, 1, moduleGuid);


			CaCorpSqlDAO caCorpSqlDAO = new CaCorpSqlDAO();
			Dataset dsCorp = caCorpSqlDAO.getCorpInfo(clientGUID);

			// Only rows whose Formula starts with "=" are cleared, so plain-token rows keep the
			// values assigned below.
			dsDes.moveFirst();
			while(!dsDes.isLast())
			{
				formula0 = StringHelper.toValidString(dsDes.getString("Formula"));//交给计算 计算前局部清空
				if(formula0.indexOf("=") == 0)
					dsDes.setNull("Data");
				dsDes.moveNext();
			}
			
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
	
			// Each source figure is divided by 10000 before being passed to the formulas, and a
			// missing project passes "0".
			strTmp = "0";record = dsCurrentYearDebt.find("ProjectName", "资产");
			if(record != null)
				strTmp = VariantHelper.parseString(MathHelper.computeDiv(record.getDouble("Data"), 10000));
			datasetFormulaComputer.addSourceParam("资产负债表!资产", strTmp);
	
			strTmp = "0";record = dsCurrentYearDebt.find("ProjectName", "所有者权益");
			if(record != null)
				strTmp = VariantHelper.parseString(MathHelper.computeDiv(record.getDouble("Data"), 10000));
			datasetFormulaComputer.addSourceParam("资产负债表!所有者权益", strTmp);
			
			strTmp = "0";record = dsCurrentYearDebt.find("ProjectName", "负债总额");
			if(record != null)
				strTmp = VariantHelper.parseString(MathHelper.computeDiv(record.getDouble("Data"), 10000));
			datasetFormulaComputer.addSourceParam("资产负债表!负债总额", strTmp);
			
			// The depreciation parameter is the current minus the prior figure, both scaled by
			// 10000. It stays "0" unless both records exist.
			strTmp = "0";record = dsCurrentYearDebt.find("ProjectName", "减：累计折旧");record2 = dsLastYearDebt.find("ProjectName", "减：累计折旧");
			if(record != null && record2 != null)
				strTmp = VariantHelper.parseString(MathHelper.computeDiv(record.getDouble("Data"), 10000) - MathHelper.computeDiv(record2.getDouble("Data"), 10000));
			datasetFormulaComputer.addSourceParam("△资产负债表!减：累计折旧", strTmp);
			
			strTmp = "0";record = dsCurrentYearDebt.find("ProjectName", "短期借款");
			if(record != null)
				strTmp = VariantHelper.parseString(MathHelper.computeDiv(record.getDouble("Data"), 10000));
			datasetFormulaComputer.addSourceParam("资产负债表!短期借款", strTmp);

			strTmp = "0";record = dsCurrentYearDebt.find("ProjectName", "长期借款");
			if(record != null)
				strTmp = VariantHelper.parseString(MathHelper.computeDiv(record.getDouble("Data"), 10000));
			datasetFormulaComputer.addSourceParam("资产负债表!长期借款", strTmp); 

			strTmp = "0";record = dsCurrentYearProfit.find("ProjectName", "净利润");
			if(record != null)
				strTmp = VariantHelper.parseString(MathHelper.computeDiv(record.getDouble("Data"), 10000));
			datasetFormulaComputer.addSourceParam("损益表!净利润", strTmp);

			// The grade is both a formula parameter and written directly into the row whose
			// Formula is the grade token. It also selects the module-parameter row below.
			strTmp = "";record = dsClientGrade.getCurrent();
			if(record != null)
			{
				grade = StringHelper.toValidString(record.getString("Account1"));
				strTmp = grade;
			}
			datasetFormulaComputer.addSourceParam("【客户信用等级】",strTmp);
			record = dsDes.find("Formula", "【客户信用等级】");
			if(record != null)
				record.setValue("Data", strTmp);
			
			// When the grade is empty or has no matching module row, both parameters are passed as
			// empty strings.
			strTmp = "";strTmp2 = "";record = dsModuleData.find("ProjectName", grade);
			if(record != null)
			{
				strTmp = StringHelper.toValidString(record.getString("Field01"));
				strTmp2 = StringHelper.toValidString(record.getString("Field02"));
			}
			datasetFormulaComputer.addSourceParam("【建设银行参数】",strTmp);
			datasetFormulaComputer.addSourceParam("【信用等级调整系数】",strTmp2);
			
			strTmp = "";
			// The industry parameter follows a chain: corp SmallCalling gives a combo GUID, which
			// gives that combo's Field18. An absent link yields an empty string.
			record = dsCorp.getCurrent();
			String catalogGuid = "";
			if(record != null)
				catalogGuid = StringHelper.toValidString(record.getString("SmallCalling"));
			Dataset dsComboInfo = new SsComboInfoDAO().getComboInfo("strGUID=" + StringHelper.sqlStr(catalogGuid));
			record = dsComboInfo.getCurrent();
			if(record != null)
				strTmp = StringHelper.toValidString(record.getString("Field18"));
			datasetFormulaComputer.addSourceParam("行业比率参数!资产负债率合理范围",strTmp);
			
			// The computer writes results into dsDes itself: rows are keyed by DataName, and each
			// Formula is evaluated into Data.
			datasetFormulaComputer.addTargetDataset("dataset", "DataName", dsDes);
			datasetFormulaComputer.compute("dataset","Data", "Formula",2);		
		}
		else if(clientType.equals("3"))
		{			
			String formula = "";
			Record record = null;
			
			Dataset dsDataInput = new RationAnalyzeDAO().getRationAnalyzeDataByFileGUID(macthFileGuid);
			Dataset dsGradeScore = new GradeStandardDAO().getGradeStandardDataByFileGUID(macthFileGuid);
			
			dsDes.moveFirst();
			// Values are assigned per row by matching the exact Formula token; rows with other
			// tokens are left as they are.
			while(!dsDes.isLast())
			{
				formula = StringHelper.toValidString(dsDes.getString("Formula"));
				if(formula.equals("【客户信用等级1】"))
				{
					// The total-score row is looked up first under one Code and then under a
					// second, taking Score1 from whichever exists.
					record = dsGradeScore.find("Code", "总计");
					if(record == null)
						record = dsGradeScore.find("Code", "总分");
					if(record != null)
					{
						dsDes.setString("Data", StringHelper.toValidString(record.getString("Score1")));
					}
				}
				else if(formula.equals("【客户信用等级2】"))
				{
					Dataset dsComputeResult = new CgComputeResultDAO().getComputeResultData(macthFileGuid);
					if(dsComputeResult.recordSet().size() > 0)
					{
						// Sets grade for the coefficient-table row. That row only sees it if this
						// row was visited earlier in dsDes order; otherwise grade is still empty.
						grade = StringHelper.toValidString(dsComputeResult.getString("Grade"));
						dsDes.setString("Data", grade);
					}
				}
				else if(formula.equals("【客户信用等级3】"))
				{
					double dblT1;
					int intTmp;
					String[] arrEstimateStandard;
					// A ratio-data record takes precedence, written only when positive. The score
					// record is consulted only when the ratio record is absent, not when it is
					// zero.
					record = dsDataInput.find("ProjectName", "家庭总收入");
					if(record != null)
					{
						dblT1 = record.getDouble("Data");
						if(dblT1>0)
						{
							dsDes.setDouble("Data",dblT1);
						}
					}
					else
					{
						record = dsGradeScore.find("GuideName", "家庭收入情况");
						if(record != null)
						{
							// The score's Data is a 1-based choice into the "/"-separated
							// EstimateStandard. For example, Data "2" with "A/B/C" picks "B",
							// which is then turned into an amount.
							intTmp = VariantHelper.parseInt(StringHelper.toValidString(record.getString("Data")));
							if(intTmp > 0)
							{
								arrEstimateStandard = StringHelper.split(StringHelper.toValidString(record.getString("EstimateStandard")),"/");
								dsDes.setString("Data", getMoneyAccount(arrEstimateStandard[intTmp - 1]));
							}
						}
					}
				}
				else if(formula.equals("【客户信用等级4】"))
				{
					double dblT1;
					int intTmp;
					String[] arrEstimateStandard;
					// Same precedence and choice lookup as the previous token, applied to
					// repayment-capacity records.
					record = dsDataInput.find("ProjectName", "家庭还款能力");
					if(record != null)
					{
						dblT1 = record.getDouble("Data");
						if(dblT1>0)
						{
							dsDes.setDouble("Data",dblT1);
						}
					}
					else
					{
						record = dsGradeScore.find("GuideName", "偿贷能力");
						if(record != null)
						{
							intTmp = VariantHelper.parseInt(StringHelper.toValidString(record.getString("Data")));
							if(intTmp > 0)
							{
								arrEstimateStandard = StringHelper.split(StringHelper.toValidString(record.getString("EstimateStandard")),"/");
								dsDes.setString("Data", getMoneyAccount(arrEstimateStandard[intTmp - 1]));
							}
						}
					}
				}
				else if(formula.equals("【家庭年收入限额系数表】"))
				{
					// Looks up the module parameters with the grade set by the earlier token row
					// and writes that row's Field01.
					Dataset dsModuleData = new ModuleCommonDataDAO().getModuleCommonData(2, 1, moduleGuid);
					record = dsModuleData.find("ProjectName", grade);
					if(record != null)
						dsDes.setString("Data", StringHelper.toValidString(record.getString("Field01")));
				}
				dsDes.moveNext();
			}
		}
		
        // Runs for every client type, including types with no branch, so Data2 and Data3 always
        // mirror Data when saved.
        dsDes.moveFirst();
        while(!dsDes.isLast())
        {
        	String data = StringHelper.toValidString(dsDes.getString("Data"));
        	dsDes.setString("Data2", data);
        	dsDes.setString("Data3", data);
        	dsDes.moveNext();
        }
		ccDataInputDAO.saveClientCreditData(dsDes);
	}
	
	/**
	 * Turns one choice text into a numeric amount string. Any text up to the first ")" is dropped,
	 * and the rest is split into range bounds on "至". A bound containing "万" at a position past
	 * its first character is multiplied by 10000, and "元" is removed. An open-ended bound marked
	 * "以上" gives its own value times its multiplier. Two bounds give their average. For example,
	 * "5万至10万元" gives (50000 + 100000) / 2 = 75000, and "3万以上" gives 30000. A non-numeric result
	 * becomes "0".
	 */
	private String getMoneyAccount(String data)
	{
		if(data.indexOf(")") >= 0)
		{
			data = data.substring(data.indexOf(")") + 1);
		}

		String account = "0";
		
		String[] dataSplit = StringHelper.split(data, "至");
		
		
		int[] multiple = new int[dataSplit.length];
		String tempData = "";
		
		for(int i =0;i<dataSplit.length;i++)
		{
			tempData = dataSplit[i];
			
			multiple[i] = 1;
			if(tempData.indexOf("万") > 0)
			{
				multiple[i] = 10000;
				tempData = tempData.replace("万", "");
			}
			
			dataSplit[i] = tempData.replace("元", "");
		}
		
		String result = "";
		if(dataSplit[0].indexOf("以上") > 0)
		{
			result = VariantHelper.parseString(VariantHelper.parseDouble(dataSplit[0].replace("以上", "")) * multiple[0]);
		}
		else
		{
			if(dataSplit.length == 1)
				result = dataSplit[0];
			// Only the first two bounds are averaged; any later ones are ignored.
			if(dataSplit.length > 1)
				result = VariantHelper.parseString(
							MathHelper.computeDiv(VariantHelper.parseDouble(dataSplit[0]) * multiple[0] + VariantHelper.parseDouble(dataSplit[1]) * multiple[1],2));
				
		}
		
		if(!VariantHelper.checkNumber(result))
			result = "0";
			
		return result;
	}
	
	/**
	 * Recomputes the saved rows' formulas into the named field rather than Data, keyed by
	 * DataName, and saves the same dataset back.
	 */
	public void compute(String fileGUID,String dataFieldName) throws Exception
	{
		CcDataInputDAO ccDataInputDAO = new CcDataInputDAO();
		SqlDataset ds = ccDataInputDAO.getClientCreditData(fileGUID);
		
		DatasetHelper.computeDataset(ds,"DataName", dataFieldName,"Formula", 2);
		
		ccDataInputDAO.saveClientCreditData(ds);
	}
}
