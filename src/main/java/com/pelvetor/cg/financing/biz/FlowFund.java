/*
 * Builds and recomputes the worksheets of a working-capital assessment for one file. Each init
 * method copies template rows into the file's table when the table holds none, and then its
 * compute method fills the data columns. A compute method registers source datasets and formulas
 * with a DatasetFormulaComputer and saves the target back. setFileGUID loads yearMonth, whose
 * first four characters give the base year that most compute methods use, so it must run before
 * them, and most of them also read clientGuid and softType. Later sheets read what earlier ones
 * saved, so the order of computation matters: for example, flow fund statistics feed the guideline
 * and profitability sheets, and most sheets feed the estimate result. Most compute methods write
 * softType into the static FormulaComputerDataProvider.SoftType before fetching statements, and
 * with softType 6 they substitute the file GUID for the client GUID.
 */
package com.pelvetor.cg.financing.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.financedata.dao.CaClientFinanceDAO;
import com.pelvetor.cg.financing.dao.CaFlowFundFinanceDAO;
import com.pelvetor.cg.financing.dao.EsCommonDataInputDAO;
import com.pelvetor.cg.financing.dao.FcFlowFundDAO;
import com.pelvetor.cg.template.dao.BaseRatePercentDAO;
import com.pelvetor.common.FormulaComputerDataProvider;

import java.util.Date;

/**
 * One instance works on one file and client at a time. The values given to its setters are read by
 * nearly every init and compute method, and each method writes its results straight to the
 * database through DatasetHelper.saveDataset.
 */
public class FlowFund {
	/**
	 * Creates the shared flowFundDAO. The throws clause lets a failing DAO construction propagate
	 * to the caller.
	 */
	public FlowFund() throws Exception
	{
		flowFundDAO = new CaFlowFundFinanceDAO();
	} 
	private String fileGuid= "";
	public String getFileGUID(){ 
		return this.fileGuid; 
	}
	/**
	 * Besides storing the GUID, this loads the file's current year-month into yearMonth. The
	 * compute methods read its first four characters as the year and the rest as the month, so a
	 * value such as 201503 gives base year 2015. This must run before any method that reads
	 * yearMonth: while it is still empty, the substring calls in getYearMonth and elsewhere throw
	 * StringIndexOutOfBoundsException.
	 */
	public void setFileGUID(String strFileGuid) throws Exception{ 
		this.fileGuid = strFileGuid; 
		this.yearMonth = new FileAdminDAO().getFileCurrentYearMonth(strFileGuid, 6);
	} 
	
	private String clientGuid = "";
	public String getClientGUID(){
		return this.clientGuid; 
	}
	/**
	 * Most compute methods read this field, except that with softType 6 they use the file GUID
	 * instead.
	 */
	public void setClientGUID(String strClientGuid) throws Exception{ 
		this.clientGuid = strClientGuid;  
	}
	
	private int softType = 0;
	private boolean isOtherTable = false;
	
	public int getSoftType(){
		return this.softType;
	}
	/**
	 * The stored value is passed to most of the DAOs and services that the compute methods create,
	 * and it is written to the static provider field. Through the four-argument
	 * saveFlowFundFinance, any value above zero also selects the _Software table.
	 */
	public void setSoftType(int intType){
		this.softType = intType;
		if (intType>0)
		{
			isOtherTable = true;
		}
		else
		{
			isOtherTable = false;
		}
	}
	 
	 
	/**
	 * Set only by setFileGUID, so it stays empty until that setter has run.
	 */
	private String yearMonth = ""; 
	/**
	 * Created once in the constructor and reused for the template reads and data reads of most
	 * worksheets; other DAOs are created per call.
	 */
	CaFlowFundFinanceDAO flowFundDAO=null;
	

	public String getYearMonth(){
		return this.yearMonth;
	}
	
	/**
	 * Seeds the client-info rows from the template only when the file has none and fileGuid is not
	 * blank. Each copy gets a fresh StrGUID and a RelationGUID pointing at its template row.
	 * computeClientInfo then runs on every call, so existing rows are recomputed but never seeded
	 * again.
	 */
	public void initClientInfo(String clientGuid,String fileGuid) throws Exception{
		FcFlowFundDAO ffDa = new FcFlowFundDAO();
		DBDataset dsClientInfo = ffDa.getClientInfoDataDA(fileGuid);
		// Because && short-circuits, fileGuid.trim() is evaluated only when the dataset is empty,
		// so a null fileGuid throws only in that case.
		if(dsClientInfo.recordSet().size()==0&&fileGuid.trim().length()>0){
			Dataset dsClientInfoModel = ffDa.getClientInfoModelData();
			dsClientInfoModel.moveFirst();
			while(!dsClientInfoModel.isLast()){
				Record record = dsClientInfo.insertRecord();
				record.setValue("StrGUID", StringHelper.getGUID());
				record.setValue("RelationGUID",dsClientInfoModel.getString("StrGUID"));
				record.setValue("DataType", dsClientInfoModel.getString("DataType"));
				record.setValue("FileGUID", fileGuid);
				record.setValue("Code", dsClientInfoModel.getString("Code"));
				record.setValue("UnitName", dsClientInfoModel.getString("UnitName"));
				record.setValue("Description", dsClientInfoModel.getString("Description"));
				record.setValue("ProjectName1", dsClientInfoModel.getString("ProjectName1"));
				record.setValue("Formula1", dsClientInfoModel.getString("Formula1"));				
				dsClientInfoModel.moveNext();
			}
			// The rows must be saved first, because computeClientInfo fetches them again through a
			// new DAO call rather than taking this dataset.
			DatasetHelper.saveDataset(dsClientInfo, "ff_DataInput", "ID");
		}
	 	computeClientInfo(clientGuid,fileGuid);
	}

	/**
	 * Writes four fixed parameters into Data1 by row position: row 0 gets 0.2, row 5 the catalog's
	 * Field18, row 6 the base rate whose YearMonths is 12, and row 7 the client grade's Account1
	 * for the base year. The positions rely on the template's row order. A lookup that finds
	 * nothing writes an empty string.
	 */
	public void computeClientInfo(String clientGuid,String fileGuid) throws Exception{
		FcFlowFundDAO ffDa = new FcFlowFundDAO();
		DBDataset dsClientInfo = ffDa.getClientInfoDataDA(fileGuid);

		 //流动负债率取短期负债率目标
		DatasetHelper.getRecord(dsClientInfo, 0).setValue("Data1", 0.2);
		//资产负债率取金融检测资产负债率
		String zcfzlhlfw = "";
		Dataset dsCatalog = ffDa.getCatalogPercentParam(fileGuid);
		if(dsCatalog.recordSet().size()>0){zcfzlhlfw = DatasetHelper.getRecord(dsCatalog, 0).getString("Field18");}
	 	DatasetHelper.getRecord(dsClientInfo, 5).setValue("Data1", zcfzlhlfw);
	 	//取一年期银行借款基准利率 
	 	String strRate= "";
	 	BaseRatePercentDAO baseData = new BaseRatePercentDAO();
	 	// Builds the first day of the base month; for example, yearMonth 201503 becomes the string
	 	// 2015-03-1 before parsing.
	 	Date currentDate = DateUtils.getDateByString(yearMonth.substring(0,4)+"-"+yearMonth.substring(4)+"-1");
		Dataset dsBaseRate = baseData.getBaseRatePercent(currentDate);
		// Only the first rate record whose YearMonths equals 12 is used. When there is none, row 6
		// gets an empty Data1.
		Record []arrRecord = dsBaseRate.findAll("YearMonths","12");
		if(arrRecord.length>0) strRate = arrRecord[0].getString("Data");    
	 	DatasetHelper.getRecord(dsClientInfo, 6).setValue("Data1", strRate);
	 	//取客户信用等级
	 	String creditGrade="";
	 	ClientGradeService mBoclgr = new ClientGradeService();
	 	// The grade is looked up by the base year as an integer, for example 2015 from 201503.
	 	Dataset zcfzData = mBoclgr.getClientGradeInfo(clientGuid,VariantHelper.parseInt(yearMonth.substring(0,4)));
		if(zcfzData.recordSet().size()>0){creditGrade = DatasetHelper.getRecord(zcfzData, 0).getString("Account1");}
	 	DatasetHelper.getRecord(dsClientInfo, 7).setValue("Data1", creditGrade);
	 		
	 	DatasetHelper.saveDataset(dsClientInfo, "ff_DataInput", "ID");

 		
	}
	public Dataset getClientInfoDataDA(String fileGuid){
		return null;
	}
	/**
	 * 保存流动资金财务数据
	 * @param dsTarget
	 * @param clientGuid
	 * @param queryType
	 * @param yearString
	 * @throws Exception 
	 */
	public void saveFlowFundFinance(Dataset dsTarget,String clientGuid,String queryType,String yearString) throws Exception{
		// Reads and saves the table of this instance's softType.
		saveFlowFundFinance(dsTarget,clientGuid,queryType,yearString,this.softType);
	}
	/**
	 * 保存流动资金财务数据
	 * @param dsTarget
	 * @param clientGuid
	 * @param queryType
	 * @param yearString
	 * @param softType
	 * @throws Exception 
	 */
	public void saveFlowFundFinance(Dataset dsTarget,String clientGuid,String queryType,String yearString,int softType) throws Exception{
		// Copies Field00 to Field12 from dsTarget into the stored rows, pairing rows by position.
		// Copying happens only when both have the same row count; otherwise the stored figures
		// are kept.
		CaFlowFundFinanceDAO cafff = new CaFlowFundFinanceDAO();
		// The DAO gets the softType argument, which is the same value that picks the table name at
		// save time.
		cafff.setSoftType(softType);
		SqlDataset ds = cafff.getFlowFundFinanceData(clientGuid,queryType,yearString);
		dsTarget.moveFirst();
		String fieldName = "";
		if(ds.recordSet().size()==dsTarget.recordSet().size())
		{
			// Covers Field00 through Field12 inclusive; padLeft turns i = 3 into Field03.
			for(int i=0; i<=12; i++) {
				// Both cursors are rewound for every field, because the inner loop walks all rows
				// once per field.
				ds.moveFirst();
				dsTarget.moveFirst();
				fieldName = "Field"+StringHelper.padLeft(StringHelper.toValidString(i),2,'0');
				while(!dsTarget.isLast()) {
					ds.setValue(fieldName, dsTarget.getValue(fieldName));
					ds.moveNext();
					dsTarget.moveNext();
				}
			}
		}
		// Each month's totals follow their formulas (items of the statements, "资产负债表!...",
		// keep the entered figures); Field00 is the average over the months that hold figures,
		// as the flow fund statistics average them.
		DatasetFormulaComputer dfc = new DatasetFormulaComputer();
		dfc.addTargetDataset("流动资产与负债统计", "ProjectName", ds);
		// Counts the month columns in which at least one row is non-zero after that month's
		// formulas have run.
		int months = 0;
		for(int i=1; i<=12; i++) {
			fieldName = "Field"+StringHelper.padLeft(StringHelper.toValidString(i),2,'0');
			dfc.compute("流动资产与负债统计", fieldName, "Formula");
			boolean hasValue = false;
			for(ds.moveFirst(); !ds.isLast(); ds.moveNext()) {
				hasValue = hasValue || ds.getDouble(fieldName) != 0;
			}
			if(hasValue) months++;
		}
		// Worked example: if figures appear only in Field01 to Field06, months is 6, and a row
		// whose twelve months add up to 600 gets Field00 = 100. When no month holds a figure,
		// months is 0, and the result is whatever MathHelper.computeDiv returns for a zero
		// divisor.
		for(ds.moveFirst(); !ds.isLast(); ds.moveNext()) {
			double total = 0;
			for(int i=1; i<=12; i++) {
				total += ds.getDouble("Field"+StringHelper.padLeft(StringHelper.toValidString(i),2,'0'));
			}
			ds.setDouble("Field00", MathHelper.computeDiv(total, months));
		}
		// Saves to ca_FlowFund_Finance, or to ca_FlowFund_Finance_Software when softType is above
		// zero. computeCorpInvest later reads this Field00 through the flow fund statistics
		// relation.
		DatasetHelper.saveDataset(ds, "ca_FlowFund_Finance"+(softType > 0 ? "_Software" : ""), "ID");
	}
	
	/**
	 * Returns December of the year shifted by intervalYear and ignores the month part; for
	 * example, ("201503", -2) gives "201312". The compute methods use offsets -3, -2 and -1 to
	 * fetch year-end statements of earlier years.
	 */
	public String getYearMonth(String currentYearMonth,int intervalYear)
	{
		String year = currentYearMonth.substring(0,4);
		int newyear = VariantHelper.parseInt(year)+intervalYear;
		return StringHelper.toValidString(newyear)+"12";
	}
	/**
	 * 初始化经营效率指标
	 * @param fileGuid
	 * @throws Exception
	 */
 
	public void initWorkEfficiencyGuideLine(String fileGuid)throws Exception{
    	// Seeds the efficiency-indicator rows from the template when the file has none, copying
    	// DataType, Code, name, unit and Formula1. It then recomputes on every call.
    	DBDataset ds = flowFundDAO.getWorkEfficiencyGuideLineDataDS(fileGuid);
		
		if(ds.recordSet().size() == 0)//建立数据记录
		{
			Dataset dsModel = flowFundDAO.getWorkEfficiencyGuideLineModelData();	
			dsModel.moveFirst();
			int rowSize  = dsModel.recordSet().size();
	    	for(int i=0;i<rowSize;i++)
	    	{
				Record record = ds.insertRecord();
				record.setValue("StrGUID", StringHelper.getGUID());
				record.setValue("RelationGUID", dsModel.getString("StrGUID"));
				record.setValue("DataType", dsModel.getString("DataType"));
				record.setValue("FileGUID", fileGuid);
				record.setValue("Code", dsModel.getString("Code"));
				record.setValue("ProjectName1", dsModel.getString("ProjectName1"));
				record.setValue("UnitName", dsModel.getString("UnitName"));
				record.setValue("Formula1", dsModel.getString("Formula1"));	
				dsModel.moveNext();
			}
	    	DatasetHelper.saveDataset(ds, "ff_DataInput", "ID");
	
		}
		computeWorkEfficiencyGuideLine (fileGuid);

	}	

	/**
	 * Fills Data1 from the earlier period and Data2 from the later one, then derives row 6's Data2
	 * and the growth rates. Data1 reads the Data_ columns for base year minus 2, the income
	 * statement of December three years back and Data0 of the finance data. Data2 reads base year
	 * minus 1, December two years back and Data1.
	 */
	public void computeWorkEfficiencyGuideLine (String fileGuid) throws Exception{		
    	DBDataset dsTarget = flowFundDAO.getWorkEfficiencyGuideLineDataDS(fileGuid);
    	
		// Falls back to 2010 when yearMonth has four characters or fewer. With base year 2015,
		// firstYear is "2013" and secondYear is "2014".
		int currentYear=2010;
		if (yearMonth.length()>4)
		{
			currentYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
		}
		String firstYear=StringHelper.null2String(currentYear- 2);
		String secondYear = StringHelper.null2String(currentYear - 1);

		// The provider reads this static field during the calls below, so the field is set just
		// before them, and the setting also affects any other user of the provider.
		FormulaComputerDataProvider.SoftType = softType; 
		String clientGuid = this.clientGuid;
		// With softType 6 the file GUID replaces the client GUID for the statement lookups, while
		// the product data call just below still passes this.clientGuid.
		if(softType==6)
		{
			clientGuid = fileGuid;
		}

		EsCommonDataInputDAO ESS = new EsCommonDataInputDAO();
		ESS.setSoftType(softType);
	    Dataset dsMainProductStatus = ESS.getMainProductData(fileGuid, this.clientGuid, "21");
	    Dataset dsSYB;
	    String yearmonth ;
	    yearmonth = getYearMonth(yearMonth,-3);
		dsSYB = FormulaComputerDataProvider.getSYB(clientGuid, yearmonth);
	    Dataset dsJYCB = ESS.getData(fileGuid,"7");
	    FinanceDataService fds = new FinanceDataService();
		fds.setFileGUID(fileGuid);	
		fds.setSoftType(softType);
		Dataset dsSource = fds.getFinanceDataDirectly(clientGuid, fileGuid, 6, 5);

	    DatasetFormulaComputer  dfc1 =  new DatasetFormulaComputer();
	    dfc1.setForce(true);
	    dfc1.addSourceDataset("主营产品经营状况表", "ProjectName", dsMainProductStatus);
	    dfc1.addSourceDataset("经营成本统计表", "ProjectName", dsJYCB);
	    dfc1.addSourceDataset("损益表", "ProjectName", dsSYB);
	    dfc1.addSourceDataset("经营成本表", "ProjectName", dsSource);
	    dfc1.addTargetDataset("经营效率指标表", "ProjectName1", dsTarget);
	    // Each relation names the source column that formulas read while computing Data1; for base
	    // year 2015, a formula over 主营产品经营状况表 reads its Data_2013 column.
	    dfc1.setDataRelation("经营效率指标表", "Data1", "主营产品经营状况表", "Data_"+firstYear);
	    dfc1.setDataRelation("经营效率指标表", "Data1", "经营成本统计表", "Data_"+firstYear);
	    dfc1.setDataRelation("经营效率指标表", "Data1", "损益表", "Data");
	    dfc1.setDataRelation("经营效率指标表", "Data1", "经营成本表", "Data0");

	    dfc1.compute("经营效率指标表", "Data1","Formula1");
	    
	    // The second pass fetches the income statement again, this time for December two years
	    // back, and a new computer is given its own relations for Data2. The other three sources
	    // are reused unchanged.
	    yearmonth = getYearMonth(yearMonth,-2);
		dsSYB = FormulaComputerDataProvider.getSYB(clientGuid, yearmonth);
	    DatasetFormulaComputer  dfc2 =  new DatasetFormulaComputer();
	    dfc2.setForce(true);
	    dfc2.addSourceDataset("主营产品经营状况表", "ProjectName", dsMainProductStatus);
	    dfc2.addSourceDataset("经营成本统计表", "ProjectName", dsJYCB);
	    dfc2.addSourceDataset("损益表", "ProjectName", dsSYB);
	    dfc2.addSourceDataset("经营成本表", "ProjectName", dsSource);
	    dfc2.addTargetDataset("经营效率指标表", "ProjectName1", dsTarget);
	    dfc2.setDataRelation("经营效率指标表", "Data2", "主营产品经营状况表", "Data_"+secondYear);
	    dfc2.setDataRelation("经营效率指标表", "Data2", "经营成本统计表", "Data_"+secondYear);
	    dfc2.setDataRelation("经营效率指标表", "Data2", "损益表", "Data");

	    dfc2.setDataRelation("经营效率指标表", "Data2", "经营成本表", "Data1");

	    dfc2.compute("经营效率指标表", "Data2","Formula1");
	    
	    // Row 6's Data2 is replaced by row 5's Data2 divided by row 5's Data1, kept to two places;
	    // for example, 150 over 120 gives "1.25". This overwrites whatever the formula produced.
	    Record recordSource = DatasetHelper.getRecord(dsTarget, 5);
	    Record recordDes = DatasetHelper.getRecord(dsTarget, 6);
	    String value = MathHelper.formatToString(MathHelper.computeDiv(VariantHelper.parseDouble(recordSource.getString("Data2")),
	    		VariantHelper.parseDouble(recordSource.getString("Data1")), 2),2);
	    recordDes.setValue("Data2", value);
	    //求增长率
	    for(int i=0; i<6; i++) {
	    	Record record = DatasetHelper.getRecord(dsTarget, i);
	    	double dblV1 = VariantHelper.parseDouble(record.getString("Data1"));
	    	double dblV2 = VariantHelper.parseDouble(record.getString("Data2"));
	    	record.setValue("Data3", MathHelper.formatToString((MathHelper.computeDiv(dblV2, dblV1, 4)-1)*100,2));
	    }				
	    DatasetHelper.saveDataset(dsTarget, "ff_DataInput", "ID");
	
	}
	/**
	 * Seeds statistic rows into ff_FlowFundStatistic rather than ff_DataInput, mapping the
	 * template's ProjectName1 and Formula1 onto ProjectName and Formula. It then recomputes on
	 * every call.
	 */
	public void initFlowFundStatistic(String fileGuid)throws Exception{
    	DBDataset ds = flowFundDAO.getFlowFundStatisticDataDS(fileGuid);
		
		if(ds.recordSet().size() == 0)//建立数据记录
		{
			Dataset dsModel = flowFundDAO.getFlowFundStatisticModelData();	
			dsModel.moveFirst();
			int rowsCount  = dsModel.recordSet().size();
	    	for(int i=0;i<rowsCount;i++)
	    	{
				Record record = ds.insertRecord();
				record.setValue("StrGUID", StringHelper.getGUID());
				record.setValue("RelationGUID", dsModel.getString("StrGUID"));
				record.setValue("FileGUID", fileGuid);
				record.setValue("Code", dsModel.getString("Code"));
				record.setValue("ProjectName", dsModel.getString("ProjectName1"));
				record.setValue("Formula", dsModel.getString("Formula1"));	
				record.setValue("Description", dsModel.getString("Description"));
				dsModel.moveNext();
			}
	    	DatasetHelper.saveDataset(ds, "ff_FlowFundStatistic", "ID");
	
		}
		computeFlowFundStatistic (fileGuid);

	}	

	/**
	 * Fills the twelve month columns M1 to M12 by formula and then the Average column. For each
	 * month, formulas read the matching FieldNN of the previous-year current assets and
	 * liabilities and of this file's flow fund finance data. Every month also reads the same Data1
	 * column of the basic parameters.
	 */
	public void computeFlowFundStatistic (String fileGuid) throws Exception{	
    	DBDataset dsTarget =  flowFundDAO.getFlowFundStatisticDataDS(fileGuid);

		FormulaComputerDataProvider.SoftType = softType; 
    	
    	String clientGuid = this.clientGuid;
		if(softType==6)
		{
			clientGuid = fileGuid;
		}
		int currentYear=2010;
		if (yearMonth.length()>4)
		{
			currentYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
		}
		String secondYear = StringHelper.null2String(currentYear - 1); 

	    Dataset dsFlowZCFZ = FormulaComputerDataProvider.getFlowZCFZ(clientGuid, yearMonth);
	    Dataset dsClientInfo = flowFundDAO.getClientInfoData(fileGuid);
	    CaFlowFundFinanceDAO caf = new CaFlowFundFinanceDAO();
		caf.setSoftType(softType);
	    // Reads the file's flow fund finance figures for the year before the base year, for
	    // example 2014 for base 2015.
	    Dataset dsSource = caf.getFlowFundFinanceData(fileGuid, "9", secondYear);  
	    DatasetFormulaComputer  dfc =  new DatasetFormulaComputer();
	    dfc.addSourceDataset("上年12个月流动资产与流动负债","ProjectName",dsFlowZCFZ); 
	    dfc.addSourceDataset("基本参数","ProjectName1",dsClientInfo);
	    dfc.addSourceDataset("流动资产与负债统计","ProjectName",dsSource);

 
	    dfc.addTargetDataset("流动资金统计表", "ProjectName", dsTarget);
	    // The pipe-separated lists pair up by position: M1 with Field01, and so on through M12
	    // with Field12.
	    String dataCols = "M1|M2|M3|M4|M5|M6|M7|M8|M9|M10|M11|M12";
	    dfc.setDataRelation("流动资金统计表", dataCols,
	    		            "上年12个月流动资产与流动负债", "Field01|Field02|Field03|Field04|Field05|Field06|Field07|Field08|Field09|Field10|Field11|Field12");  
	  
	    dfc.setDataRelation("流动资金统计表", dataCols,
						    "基本参数", "Data1|Data1|Data1|Data1|Data1|Data1|Data1|Data1|Data1|Data1|Data1|Data1");  
	                                                                                                       
		dfc.setDataRelation("流动资金统计表", dataCols,
		                   "流动资产与负债统计", "Field01|Field02|Field03|Field04|Field05|Field06|Field07|Field08|Field09|Field10|Field11|Field12");  

		// Formulas run one month column at a time, in order from M1 to M12.
		String[] arrData = dataCols.split("\\|");
		for(int i=0; i<arrData.length; i++) {
			dfc.compute("流动资金统计表", arrData[i], "Formula");
		}
	    
		  
 
		int rowsCount = dsTarget.recordSet().size();
		double[] total = new double[rowsCount];
		// A month counts as filled when any row has a non-zero value in it, so every row is
		// divided by the same count.
		int[] haveValue = new int[12]; 
		double dblTemp = 0;
		dsTarget.moveFirst();
		for(int i=0; i<rowsCount; i++) {
			for(int j=1; j<=12; j++) {
				dblTemp = VariantHelper.parseDouble(dsTarget.getString("M"+StringHelper.toValidString(j)));
				total[i] += dblTemp;
				if (dblTemp!=0)
				{				
					haveValue[(j-1)] = 1;
				}
			}
			dsTarget.moveNext();
		}
		dsTarget.moveFirst();
		int colCount = 0;
		for(int i=0; i<haveValue.length; i++) {
			colCount += haveValue[i];
		}
		// Example: if only M1 to M9 hold figures in any row, colCount is 9, and a row totalling
		// 900 gets Average "100.00" even if that row is itself zero in some of those months.
		for(int i=0; i<rowsCount; i++) {
			dsTarget.setValue("Average", MathHelper.formatToString(MathHelper.computeDiv(total[i], colCount),2));
			dsTarget.moveNext();
		}	    
	    
	    DatasetHelper.saveDataset(dsTarget, "ff_FlowFundStatistic", "ID");

	}
	public void initFlowFundGuideLineStatistic(String fileGuid)throws Exception{
		// Uses flowFundType 0.
		initFlowFundGuideLineStatistic(fileGuid,0);
	}	
	public void initFlowFundGuideLineStatistic(String fileGuid,int flowFundType)throws Exception{
    	// Both the stored rows and the template rows are selected by flowFundType, so each type
    	// keeps its own row set. The copy carries ProjectName2, FlowFundType and three formulas.
    	DBDataset ds = flowFundDAO.getFlowFundGuideLineStatisticDataDS(fileGuid,flowFundType);
		
		if(ds.recordSet().size() == 0)//建立数据记录
		{
			Dataset dsModel = flowFundDAO.getFlowFundGuideLineStatisticModelData(flowFundType);	
			dsModel.moveFirst();
			int rowsCount  = dsModel.recordSet().size();
	    	for(int i=0;i<rowsCount;i++)
	    	{
				Record record = ds.insertRecord();
				record.setValue("StrGUID", StringHelper.getGUID());
				record.setValue("RelationGUID", dsModel.getString("StrGUID"));
				record.setValue("FileGUID", fileGuid);
				record.setValue("Code", dsModel.getString("Code"));
				record.setValue("DataType", dsModel.getString("DataType"));
				record.setValue("ProjectName1", dsModel.getString("ProjectName1"));
				record.setValue("ProjectName2", dsModel.getString("ProjectName2"));
				record.setValue("Description", dsModel.getString("Description"));
				record.setValue("FlowFundType", dsModel.getString("FlowFundType"));
				
				record.setValue("Formula1", dsModel.getString("Formula1"));					
				record.setValue("Formula2", dsModel.getString("Formula2"));	
				record.setValue("Formula3", dsModel.getString("Formula3"));				
				dsModel.moveNext();
			}
	    	DatasetHelper.saveDataset(ds, "ff_DataInput", "ID");
	
		}
		computeFlowFundGuideLineStatistic (fileGuid,flowFundType);

	}	

	/**
	 * Data1 uses the operating-cost and cost sources for base year minus 2 and the income
	 * statement for December two years back; Data2 shifts each of these one year later. Both
	 * passes read the Average column that computeFlowFundStatistic saved, so that method should
	 * run first.
	 */
	public void computeFlowFundGuideLineStatistic (String fileGuid,int flowFundType) throws Exception{	
    	DBDataset dsTarget = flowFundDAO.getFlowFundGuideLineStatisticDataDS(fileGuid,flowFundType);
    	Dataset dsFlowFundStatistic = flowFundDAO.getFlowFundStatisticDataDS(fileGuid);  

		int currentYear=2010;
		if (yearMonth.length()>4)
		{
			currentYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
		}
		String firstYear=StringHelper.null2String(currentYear- 2);
		String secondYear = StringHelper.null2String(currentYear - 1);		
		FormulaComputerDataProvider.SoftType = softType; 
		String clientGuid = this.clientGuid;
		if(softType==6)
		{
			clientGuid = fileGuid;
		}
		EsCommonDataInputDAO ESS = new EsCommonDataInputDAO();
		ESS.setSoftType(softType);
	    Dataset dsJYCB = ESS.getData(fileGuid,"7");
	    CaFlowFundFinanceDAO caf = new CaFlowFundFinanceDAO();
		caf.setSoftType(softType);
	    caf.getFlowFundFinanceData(fileGuid, "9", secondYear);  
		String yearmonth = getYearMonth(yearMonth,-2);	    
	    Dataset dsSYB = FormulaComputerDataProvider.getSYB(clientGuid, yearmonth);		  
	    flowFundDAO.getFlowFundStatisticDataDS(fileGuid); 
		com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO SDD = new com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO ();		
	    Dataset dsCost = SDD.getStatisticData(this.clientGuid,6,"0", StringHelper.toValidString(currentYear-2));

	    DatasetFormulaComputer  dfc1 =  new DatasetFormulaComputer();
	    dfc1.setForce(true);
	    dfc1.addSourceDataset("流动资金", "ProjectName", dsFlowFundStatistic);
  	    dfc1.addSourceDataset("经营成本统计表", "ProjectName", dsJYCB);
	    dfc1.addSourceDataset("利润表", "ProjectName", dsSYB);	    
	    dfc1.addSourceDataset("成本费用统计表", "ProjectName", dsCost); 
		dfc1.addTargetDataset("流动资金占用指标统计表", "ProjectName1", dsTarget);
		dfc1.setDataRelation("流动资金占用指标统计表", "Data1", "流动资金", "Average");
		dfc1.setDataRelation("流动资金占用指标统计表", "Data1", "经营成本统计表", "Data_"+firstYear);
		dfc1.setDataRelation("流动资金占用指标统计表", "Data1", "上年12个月流动资产与流动负债", "Average");
		dfc1.setDataRelation("流动资金占用指标统计表", "Data1", "成本费用统计表", "Data_"+currentYear);
		dfc1.setDataRelation("流动资金占用指标统计表", "Data1", "利润表", "Data");
		dfc1.compute("流动资金占用指标统计表", "Data1","Formula1", 2);
		
	    // The second pass fetches the income statement for December one year back and the cost
	    // statistics for base year minus 1, and reuses the flow fund and operating-cost sources.
	    yearmonth = getYearMonth(yearMonth,-1);	    
	    dsSYB = FormulaComputerDataProvider.getSYB(clientGuid, yearmonth);
	    dsCost = SDD.getStatisticData(this.clientGuid,6,"0", StringHelper.toValidString(currentYear-1));
	    DatasetFormulaComputer  dfc2 =  new DatasetFormulaComputer();
	    dfc2.setForce(true);
	    dfc2.addSourceDataset("流动资金", "ProjectName", dsFlowFundStatistic);
  	    dfc2.addSourceDataset("经营成本统计表", "ProjectName", dsJYCB);
	    dfc2.addSourceDataset("利润表", "ProjectName", dsSYB);	
	    dfc2.addSourceDataset("成本费用统计表", "ProjectName", dsCost); 

	    dfc2.addTargetDataset("流动资金占用指标统计表", "ProjectName1", dsTarget);
		dfc2.setDataRelation("流动资金占用指标统计表", "Data2", "流动资金", "Average");
		dfc2.setDataRelation("流动资金占用指标统计表", "Data2", "经营成本统计表", "Data_"+secondYear);
		dfc2.setDataRelation("流动资金占用指标统计表", "Data2", "上年12个月流动资产与流动负债", "Average");
		dfc2.setDataRelation("流动资金占用指标统计表", "Data2", "成本费用统计表", "Data2_"+currentYear);
		dfc2.setDataRelation("流动资金占用指标统计表", "Data2", "利润表", "Data");
		
	    dfc2.compute("流动资金占用指标统计表", "Data2","Formula1", 2);		
	    
	    DatasetHelper.saveDataset(dsTarget, "ff_DataInput", "ID");

	}


	public void initProfitAnalyse(String fileGuid)throws Exception{
	   	// Seeds the profitability rows from the template on first use, copying DataType, Code,
	   	// name, unit and Formula1, then recomputes on every call.
	   	DBDataset ds = flowFundDAO.getProfitAnalyseDataDS(fileGuid);	  
	 	if(ds.recordSet().size() == 0){
	     	Dataset dsModel = flowFundDAO.getProfitAnalyseModelData();
	 		dsModel.moveFirst();
	 		int rowsCount  = dsModel.recordSet().size();
	     	for(int i=0;i<rowsCount;i++)
	     	{
	 			Record record = ds.insertRecord();
	 			record.setValue("StrGUID", StringHelper.getGUID());
	 			record.setValue("RelationGUID", dsModel.getString("StrGUID"));
	 			record.setValue("FileGUID", fileGuid);
	 			record.setValue("DataType", dsModel.getString("DataType"));
	 			record.setValue("Code", dsModel.getString("Code"));
	 			record.setValue("ProjectName1", dsModel.getString("ProjectName1"));
	 			record.setValue("UnitName", dsModel.getString("UnitName"));
	 			record.setValue("Formula1", dsModel.getString("Formula1"));	
				dsModel.moveNext();
	
	 		}
		 	DatasetHelper.saveDataset(ds, "ff_DataInput", "ID");//数据组写入数据库	     		
		}
		computeProfitAnalyse (fileGuid);       
	}
	/**
	 * Data1 comes from the statements three years back. Data2 comes from statements two years
	 * back plus the Average column of the flow fund statistics.
	 */
	public void computeProfitAnalyse (String fileGuid) throws Exception{	
    	DBDataset dsTarget = flowFundDAO.getProfitAnalyseDataDS(fileGuid);	    
	    String yearmonth = getYearMonth(yearMonth,-3);   
	    FormulaComputerDataProvider.SoftType = softType; 
	    String clientGuid = this.clientGuid;
		if(softType==6)
		{
			clientGuid = fileGuid;
		}	    
	    Dataset dsSYB = FormulaComputerDataProvider.getSYB(clientGuid, yearmonth);
	    CaClientFinanceDAO ccf = new CaClientFinanceDAO();	   
	    ccf.setSoftType(softType);
	    ccf.setFileGUID(fileGuid);
	    // For Data1, the balance sheet comes from the finance DAO through the year-month GUID of
	    // December three years back. Data2 below uses the provider's getZCFZ instead.
	    Dataset dsZCFZ 		= ccf.getFinanceData(clientGuid,FormulaComputerDataProvider.getYearMonthGuid(clientGuid, yearmonth),1);
		
	    Dataset dsFFS 		= flowFundDAO.getFlowFundStatisticDataDS(fileGuid); 
	    
	    DatasetFormulaComputer  dfc1 =  new DatasetFormulaComputer();
	    dfc1.setForce(true);
	    dfc1.addSourceDataset("资产负债表", "ProjectName", dsZCFZ);
	    dfc1.addSourceDataset("损益表", "ProjectName", dsSYB);
		dfc1.addTargetDataset("获利能力分析指标表", "ProjectName1", dsTarget);
		dfc1.setDataRelation("获利能力分析指标表", "Data1", "资产负债表", "Data");
		dfc1.setDataRelation("获利能力分析指标表", "Data1", "损益表", "Data");
		dfc1.compute("获利能力分析指标表", "Data1","Formula1");
		
	    yearmonth = getYearMonth(yearMonth,-2);   
	    dsSYB = FormulaComputerDataProvider.getSYB(clientGuid, yearmonth);
	    dsZCFZ = FormulaComputerDataProvider.getZCFZ(clientGuid, yearmonth);
	    
	    DatasetFormulaComputer  dfc2 =  new DatasetFormulaComputer();
	    dfc2.setForce(true);
	    dfc2.addSourceDataset("资产负债表", "ProjectName", dsZCFZ);
	    dfc2.addSourceDataset("损益表", "ProjectName", dsSYB);
	    dfc2.addSourceDataset("流动资金统计表", "ProjectName", dsFFS);

		dfc2.addTargetDataset("获利能力分析指标表", "ProjectName1", dsTarget);
		dfc2.setDataRelation("获利能力分析指标表", "Data2", "资产负债表", "Data");
		dfc2.setDataRelation("获利能力分析指标表", "Data2", "损益表", "Data");
		dfc2.setDataRelation("获利能力分析指标表", "Data2", "流动资金统计表", "Average");

		dfc2.compute("获利能力分析指标表", "Data2","Formula1");
		
		//求增长率
		int rowCount = dsTarget.recordSet().size();
	    // Growth skips the last two rows, whose Data1 and Data3 are then blanked, so the sheet
	    // needs at least two rows. Here Data3 is stored as a number rounded to two places rather
	    // than a formatted string; for example, 90 to 99 gives 10.0.
	    for(int i=0; i<rowCount-2; i++) {
	    	Record record = DatasetHelper.getRecord(dsTarget, i);
	    	double dblV1 = VariantHelper.parseDouble(record.getString("Data1"));
	    	double dblV2 = VariantHelper.parseDouble(record.getString("Data2"));
	    	record.setValue("Data3", MathHelper.round((MathHelper.computeDiv(dblV2, dblV1, 4)-1)*100,2));
	    }		
    	DatasetHelper.getRecord(dsTarget, rowCount-2).setValue("Data1","");
    	DatasetHelper.getRecord(dsTarget, rowCount-1).setValue("Data1","");
    	DatasetHelper.getRecord(dsTarget, rowCount-2).setValue("Data3","");
    	DatasetHelper.getRecord(dsTarget, rowCount-1).setValue("Data3","");
	    DatasetHelper.saveDataset(dsTarget, "ff_DataInput", "ID");
	}
	  
	public void initFinanceAnalyse(String fileGuid)throws Exception{
	   	// Seeds the financial-condition rows from the template on first use, including
	   	// Description, then recomputes on every call.
	   	DBDataset ds = flowFundDAO.getFinanceAnalyseDataDS(fileGuid);
	 	if(ds.recordSet().size() == 0){
	     	Dataset dsModel = flowFundDAO.getFinanceAnalyseModelData();
	 		dsModel.moveFirst();
	 		int rowsCount  = dsModel.recordSet().size();
	     	for(int i=0;i<rowsCount;i++)
	     	{
	 			Record record = ds.insertRecord();
	 			record.setValue("StrGUID", StringHelper.getGUID());
	 			record.setValue("RelationGUID", dsModel.getString("StrGUID"));
	 			record.setValue("FileGUID", fileGuid);
	 			record.setValue("DataType", dsModel.getString("DataType"));
	 			record.setValue("Code", dsModel.getString("Code"));
	 			record.setValue("ProjectName1", dsModel.getString("ProjectName1"));
	 			record.setValue("UnitName", dsModel.getString("UnitName"));
	 			record.setValue("Formula1", dsModel.getString("Formula1"));	
	 			record.setValue("Description", dsModel.getString("Description"));
				dsModel.moveNext();
	
	 		}
		 	DatasetHelper.saveDataset(ds, "ff_DataInput", "ID");//数据组写入数据库	     		
		}
		computeFinanceAnalyse (fileGuid);       
	}
	/**
	 * Data1 comes from the balance sheet of December three years back and Data2 from two years
	 * back, each through its own computer. Only the balance sheet is a source here.
	 */
	public void computeFinanceAnalyse (String fileGuid) throws Exception{	
    	DBDataset dsTarget = flowFundDAO.getFinanceAnalyseDataDS(fileGuid);	    
	    String yearmonth = getYearMonth(yearMonth,-3);   
	    FormulaComputerDataProvider.SoftType = softType; 
	    String clientGuid = this.clientGuid;
		if(softType==6)
		{
			clientGuid = fileGuid;
		}	    
	    Dataset dsZCFZ = FormulaComputerDataProvider.getZCFZ(clientGuid, yearmonth);
	    
	    DatasetFormulaComputer dfc1 = new DatasetFormulaComputer();
	    dfc1.addSourceDataset("资产负债表", "ProjectName", dsZCFZ);
	    dfc1.addTargetDataset("财务状况评价指标", "ProjectName1", dsTarget);
		dfc1.setDataRelation("财务状况评价指标", "Data1", "资产负债表", "Data");
		dfc1.compute("财务状况评价指标", "Data1","Formula1",2);
		
	    yearmonth = getYearMonth(yearMonth,-2);   
	    Dataset dsZCFZ1 = FormulaComputerDataProvider.getZCFZ(clientGuid, yearmonth);
	    
	    DatasetFormulaComputer dfc2 = new DatasetFormulaComputer();
	    dfc2.addSourceDataset("资产负债表", "ProjectName", dsZCFZ1);
		dfc2.addTargetDataset("财务状况评价指标", "ProjectName1", dsTarget);
		dfc2.setDataRelation("财务状况评价指标", "Data2", "资产负债表", "Data");
		dfc2.compute("财务状况评价指标", "Data2","Formula1", 2);
		
		
	    DatasetHelper.saveDataset(dsTarget, "ff_DataInput", "ID");
	}
	

	
	public void initRepayAnalyse(String fileGuid)throws Exception{
		// Seeds the repayment rows from the template on first use, copying Period1 and Description
		// along with the usual columns, then recomputes.
		DBDataset ds = flowFundDAO.getRepayAnalyseDataDS(fileGuid);	   
		if(ds.recordSet().size() == 0){
		    DBDataset dsModel = flowFundDAO.getRepayAnalyseModelData();
		    dsModel.moveFirst();
		    int rowsCount  = dsModel.recordSet().size();
		    for(int i=0;i<rowsCount;i++)
		     {
		    	 Record record = ds.insertRecord();
		    	 record.setValue("StrGUID", StringHelper.getGUID());
		    	 record.setValue("RelationGUID", dsModel.getString("StrGUID"));
		    	 record.setValue("FileGUID", fileGuid);
		    	 record.setValue("DataType", dsModel.getString("DataType"));
		    	 record.setValue("Code", dsModel.getString("Code"));
		    	 record.setValue("ProjectName1", dsModel.getString("ProjectName1"));
		    	 record.setValue("UnitName", dsModel.getString("UnitName"));	
		    	 record.setValue("Formula1", dsModel.getString("Formula1"));	
		    	 record.setValue("Period1", dsModel.getString("Period1"));
		    	 record.setValue("Description", dsModel.getString("Description"));
		    	 dsModel.moveNext();
		    	 
		     }
		     DatasetHelper.saveDataset(ds, "ff_DataInput", "ID");//数据组写入数据库	     		
		}		
		computeRepayAnalyse(fileGuid);				
	}
	
	/**
	 * Only Data1 is computed. It uses statements two years back (the cash-flow statement too)
	 * and client info Data1.
	 */
	public void computeRepayAnalyse(String fileGuid) throws Exception{
    	DBDataset dsTarget = flowFundDAO.getRepayAnalyseDataDS(fileGuid);
	    FormulaComputerDataProvider.SoftType = softType; 
	    String clientGuid = this.clientGuid;
		if(softType==6)
		{
			clientGuid = fileGuid;
		}
		CaClientFinanceDAO ccf = new CaClientFinanceDAO();	   
	    ccf.setSoftType(softType);
	    ccf.setFileGUID(fileGuid);
	    String yearmonth = getYearMonth(yearMonth,-2);
	    Dataset dsSYB 		= FormulaComputerDataProvider.getSYB(clientGuid, yearmonth);
	    Dataset dsZCFZ 		= FormulaComputerDataProvider.getZCFZ(clientGuid, yearmonth);
	    // The client-info rows are registered below under the sheet name 基本参数, keyed by
	    // ProjectName1, and formulas read their Data1.
	    Dataset dsClientInfo 	= flowFundDAO.getClientInfoData(fileGuid);
	    Dataset dsXJLL 		= ccf.getFinanceData(clientGuid,FormulaComputerDataProvider.getYearMonthGuid(clientGuid, yearmonth),3);
	    FormulaComputerDataProvider.getSYBPlanData(clientGuid, yearMonth);
	    
	    DatasetFormulaComputer dfc = new DatasetFormulaComputer();
	    dfc.addSourceDataset("资产负债表", "ProjectName", dsZCFZ);
	    dfc.addSourceDataset("损益表", "ProjectName", dsSYB);
	    dfc.addSourceDataset("基本参数", "ProjectName1", dsClientInfo);
	    dfc.addSourceDataset("现金流量表", "ProjectName", dsXJLL);
	    dfc.addTargetDataset("偿债能力评价指标", "ProjectName1", dsTarget);
	    dfc.setDataRelation("偿债能力评价指标", "Data1", "资产负债表", "Data");
	    dfc.setDataRelation("偿债能力评价指标", "Data1", "损益表", "Data");
	    dfc.setDataRelation("偿债能力评价指标", "Data1", "基本参数", "Data1");
	    dfc.setDataRelation("偿债能力评价指标", "Data1", "现金流量表", "Data");
	    dfc.compute("偿债能力评价指标", "Data1","Formula1");
	    
	    DatasetHelper.saveDataset(dsTarget, "ff_DataInput", "ID");

	}

	public void initNatureAnalyse(String fileGuid)throws Exception{
		// Only seeds rows; unlike the other init methods, this one triggers no compute step.
		DBDataset ds = flowFundDAO.getNatureAnalyseDataDS(fileGuid);
		if(ds.recordSet().size()==0){
			DBDataset dsModel = flowFundDAO.getNatureAnalyseModelData();
			 dsModel.moveFirst();
			 int rowsCount  = dsModel.recordSet().size();
			 for(int i=0;i<rowsCount;i++)
		     {
		     	Record record = ds.insertRecord();
		     	record.setValue("StrGUID", StringHelper.getGUID());
		     	record.setValue("RelationGUID", dsModel.getString("StrGUID"));
		     	record.setValue("FileGUID", fileGuid);
		     	record.setValue("DataType", dsModel.getString("DataType"));
		    	record.setValue("ProjectName1", dsModel.getString("ProjectName1"));
		    	record.setValue("Formula1", dsModel.getString("Formula1"));
		    	dsModel.moveNext();
		     }
		     DatasetHelper.saveDataset(ds, "ff_DataInput", "ID");//数据组写入数据库
		}
	}
	
	public void initEstimateResult(String fileGuid) throws Exception{
	   	// Seeds the conclusion rows on first use. Each new row's Data2 is taken from the
	   	// template's Data1, and Formula2 and Period1 are copied as well.
	   	DBDataset ds = flowFundDAO.getEstimateResultDataDS(fileGuid);
	    	
	 	if(ds.recordSet().size() == 0){//建立数据记录	
	 		Dataset dsModel = flowFundDAO.getEstimateResultModelData();
	 		dsModel.moveFirst();
	 		int rowsCount  = dsModel.recordSet().size();
	     	for(int i=0;i<rowsCount;i++)
	     	{
	 			Record record = ds.insertRecord();
	 			record.setValue("StrGUID", StringHelper.getGUID());
	 			record.setValue("RelationGUID", dsModel.getString("StrGUID"));
	 			record.setValue("FileGUID", fileGuid);
	 			record.setValue("DataType", dsModel.getString("DataType"));
	 			record.setValue("Code", dsModel.getString("Code"));
	 			record.setValue("ProjectName1", dsModel.getString("ProjectName1"));
	 			record.setValue("ProjectName2", dsModel.getString("ProjectName2"));
	 			record.setValue("UnitName", dsModel.getString("UnitName"));
	 			record.setValue("Data2", dsModel.getString("Data1"));
	 			record.setValue("Formula1", dsModel.getString("Formula1"));	
	 			record.setValue("Formula2", dsModel.getString("Formula2"));	
	 			record.setValue("Period1", dsModel.getString("Period1"));				
				dsModel.moveNext();
	
	 		}
	     	DatasetHelper.saveDataset(ds, "ff_DataInput", "ID");//数据组写入数据库
		}
		computeEstimateResult (fileGuid);
	}

	/**
	 * Combines the saved results of the other sheets with statements from December two years back.
	 * Those sheets are efficiency, type-3 guideline statistics, profitability, client info,
	 * financial condition, repayment and nature analysis, so they should be computed first. Only
	 * Data1 is computed, and formulas also get named parameters for industry ratios and the flow
	 * fund figure.
	 */
	public void computeEstimateResult (String fileGuid) throws Exception{	
	    //设置数据源
    	DBDataset dsTarget = flowFundDAO.getEstimateResultDataDS(fileGuid);
	    FormulaComputerDataProvider.SoftType = softType; 
	    String clientGuid = this.clientGuid;
		if(softType==6)
		{
			clientGuid = fileGuid;
		}
		
		Dataset ds0 = flowFundDAO.getWorkEfficiencyGuideLineData(fileGuid);
		DBDataset ds1 = flowFundDAO.getFlowFundGuideLineStatisticDataDS(fileGuid, 3);
		DBDataset ds2 = flowFundDAO.getProfitAnalyseDataDS(fileGuid);
		Dataset ds3 = flowFundDAO.getClientInfoData(fileGuid);
		DBDataset dsFinanceAnalyse = flowFundDAO.getFinanceAnalyseDataDS(fileGuid);
		Dataset dsSYB2 = FormulaComputerDataProvider.getSYB(clientGuid, getYearMonth(yearMonth,-2));
		
		DBDataset ds6 = flowFundDAO.getRepayAnalyseDataDS(fileGuid);
		Dataset dsCatalog = flowFundDAO.getCatalogPercentParam(fileGuid);
		Dataset dsZCFZ = FormulaComputerDataProvider.getZCFZ(clientGuid, getYearMonth(yearMonth,-2));
		Dataset dsTempNatureAnalyse = flowFundDAO.getNatureAnalyseResultData(fileGuid);
		
		// Industry reference values come from Field11 to Field16 of the first catalog row. When
		// the catalog has no row, all six stay null when passed as parameters.
		String strTemp[] = new String[6]; 
		if(dsCatalog.recordSet().size()>0)
		{
		    dsCatalog.moveFirst();
		    //取财务比率行业参考指标中相关的项目的值
		    strTemp[0] = dsCatalog.getString("Field11");
		    strTemp[1] = dsCatalog.getString("Field12");
		    strTemp[2] = dsCatalog.getString("Field13");
		    strTemp[3] = dsCatalog.getString("Field14");
		    strTemp[4] = dsCatalog.getString("Field15");
		    strTemp[5] = dsCatalog.getString("Field16");		    
		}
			  
 		String flowFundEstimate="";
    	// The flow fund figure is Data2 of the first guideline row named 流动资金. A missing row or a
    	// null value leaves an empty string.
    	Record[] arrRecord = ds1.findAll("ProjectName1", "流动资金");
 	    if(arrRecord.length>0) {
 	    	flowFundEstimate = arrRecord[0].getString("Data2");
 	    	if (flowFundEstimate==null)
 	 	    {
 	 	    	flowFundEstimate = "";
 	 	    }    
 	    }	    		
		
	    DatasetFormulaComputer  dfc1 =  new DatasetFormulaComputer();
	    dfc1.addSourceDataset("资产负债表", "ProjectName", dsZCFZ);
	    dfc1.addSourceDataset("偿债能力评价指标", "ProjectName1", ds6);
	    dfc1.addSourceDataset("损益表", "ProjectName", dsSYB2);	    
	    dfc1.addSourceDataset("财务状况评价指标", "ProjectName1", dsFinanceAnalyse);
	    dfc1.addSourceDataset("基本信息", "ProjectName1", ds3);
	    dfc1.addSourceDataset("获利能力分析指标表", "ProjectName1", ds2);
	    dfc1.addSourceDataset("流动资金占用指标统计表", "ProjectName1", ds1);
	    dfc1.addSourceDataset("经营效率指标表", "ProjectName1", ds0);
	    dfc1.addSourceDataset("定性分析", "ProjectName1", dsTempNatureAnalyse);	   
		dfc1.addTargetDataset("客户评价结论", "ProjectName1", dsTarget);
		dfc1.setDataRelation("客户评价结论", "Data1", "资产负债表", "Data");
		dfc1.setDataRelation("客户评价结论", "Data1", "偿债能力评价指标", "Data1");
		dfc1.setDataRelation("客户评价结论", "Data1", "损益表", "Data");		
		dfc1.setDataRelation("客户评价结论", "Data1", "财务状况评价指标", "Data2");		
		dfc1.setDataRelation("客户评价结论", "Data1", "基本信息", "Data1");	
		dfc1.setDataRelation("客户评价结论", "Data1", "获利能力分析指标表", "Data2");		
		dfc1.setDataRelation("客户评价结论", "Data1", "流动资金占用指标统计表", "Data1");	
		dfc1.setDataRelation("客户评价结论", "Data1", "经营效率指标表", "Data2");	  
		dfc1.setDataRelation("客户评价结论", "Data1", "定性分析", "Data1");	
		// The 企业性质 parameter is passed as an empty string.
		dfc1.addSourceParam("客户信息!企业性质","");
		dfc1.addSourceParam("财务比率行业参考指标!流动比率平均值",strTemp[0]);
		dfc1.addSourceParam("财务比率行业参考指标!流动比率最低值",strTemp[1]);
		dfc1.addSourceParam("财务比率行业参考指标!速动比率平均值",strTemp[2]);
		dfc1.addSourceParam("财务比率行业参考指标!速动比率最低值",strTemp[3]);
		dfc1.addSourceParam("财务比率行业参考指标!现金比率平均值",strTemp[4]);
		dfc1.addSourceParam("财务比率行业参考指标!现金比率最低值",strTemp[5]);		
		dfc1.addSourceParam("流动资金占用指标统计表!流动资金",flowFundEstimate);
		dfc1.compute("客户评价结论", "Data1","Formula1");	
	    
	    // After the formulas run, Data1 of the target's 企业信用等级 row is overwritten with Data1 from
	    // the client-info row of the same name, or with an empty string when that row is missing.
	    String param1 = "";
	    arrRecord = ds3.findAll("ProjectName1", "企业信用等级");
 	    if(arrRecord.length>0) {
 	       	param1 = arrRecord[0].getString("Data1");
 	    }

	    arrRecord = dsTarget.findAll("ProjectName1", "企业信用等级");
 	    if(arrRecord.length>0) {
 	       	arrRecord[0].setValue("Data1",param1);
 	    }
	    DatasetHelper.saveDataset(dsTarget, "ff_DataInput", "ID");
	}

	
	public void initBusinessInfo(String fileGuid)throws Exception{

  	    // Unlike most init methods, this one runs computeBusinessInfo only right after seeding, so
  	    // on later calls existing rows are left untouched. The fifth template row (index 4) starts
  	    // with Data1 = 1.
  	    DBDataset ds = flowFundDAO.getBusinessInfoDataDS(fileGuid);
	    
	    if(ds.recordSet().size() == 0)//建立数据记录
	    {  
	    	Dataset dsModel = flowFundDAO.getBusinessInfoModelData();
	    	dsModel.moveFirst();
	    	int rowsCount  = dsModel.recordSet().size();
		    for(int i=0;i<rowsCount;i++)
		    {
		    	Record record = ds.insertRecord();
		    	record.setValue("StrGUID", StringHelper.getGUID());
		    	record.setValue("RelationGUID", dsModel.getString("StrGUID"));
		    	record.setValue("FileGUID", fileGuid);
		    	record.setValue("DataType", dsModel.getString("DataType"));
		    	record.setValue("Code", dsModel.getString("Code"));
		    	record.setValue("ProjectName1", dsModel.getString("ProjectName1"));
		    	record.setValue("UnitName", dsModel.getString("UnitName"));	
		    	record.setValue("Formula1", dsModel.getString("Formula1"));	
		    	record.setValue("Description", dsModel.getString("Description"));    
		    	if(i==4) {
		    		record.setValue("Data1", 1);
		    	}
		    	dsModel.moveNext();
		    }
		    DatasetHelper.saveDataset(ds, "ff_DataInput", "ID");//数据组写入数据库
		    computeBusinessInfo(fileGuid);
	    
	    }		

		
	}
	
	/**
	 * Data1 draws on the balance sheet, client info, credit data keyed by DataName, and the
	 * planned income statement, all for yearMonth itself rather than a year-end. After the
	 * formulas run, row 1's Data1 is forced to 1.
	 */
	public void computeBusinessInfo(String fileGuid) throws Exception{
    	DBDataset dsTarget = flowFundDAO.getBusinessInfoDataDS(fileGuid);
	    FormulaComputerDataProvider.SoftType = softType; 
	    String clientGuid = this.clientGuid;
		if(softType==6)
		{
			clientGuid = fileGuid;
		}
		
		Dataset dsZCFZ = FormulaComputerDataProvider.getZCFZ(clientGuid, yearMonth);
		Dataset dsClientInfo = flowFundDAO.getClientInfoData(fileGuid);
		Dataset dsKHSX 		= FormulaComputerDataProvider.getKHSX(clientGuid, yearMonth);
		Dataset dsSYBPlan = FormulaComputerDataProvider.getSYBPlanData(clientGuid, yearMonth);
	
		//数据源设置
	    DatasetFormulaComputer  dfc1 =  new DatasetFormulaComputer();
	    dfc1.addSourceDataset("资产负债表", "ProjectName", dsZCFZ);
	    dfc1.addSourceDataset("客户信息", "ProjectName1", dsClientInfo);
	    dfc1.addSourceDataset("客户授信", "DataName", dsKHSX);
	    dfc1.addSourceDataset("损益表本年计划", "ProjectName", dsSYBPlan);
	    dfc1.addTargetDataset("业务信息", "ProjectName1", dsTarget);
	    
	    dfc1.setDataRelation("业务信息", "Data1", "资产负债表", "Data");
	    dfc1.setDataRelation("业务信息", "Data1", "客户信息", "Data1");
	    dfc1.setDataRelation("业务信息", "Data1", "客户授信", "Data");
	    dfc1.setDataRelation("业务信息", "Data1", "损益表本年计划", "Data");
	    
	    dfc1.compute("业务信息", "Data1","Formula1");
	    
	    DatasetHelper.getRecord(dsTarget, 1).setValue("Data1",1);
	    DatasetHelper.saveDataset(dsTarget, "ff_DataInput", "ID");
	}	
	
  	    
	public void initFlowFundEstimate(String fileGuid)throws Exception{
    	DBDataset ds = flowFundDAO.getFlowFundEstimateDataDS(fileGuid);		
		// Records whether rows were just seeded. The flag is passed on as force, so the Data2 and
		// Data3 formulas run only on first seeding.
		boolean addNew = false;
		if(ds.recordSet().size() == 0)//建立数据记录
		{
			addNew = true;			
			Dataset dsModel = flowFundDAO.getFlowFundEstimateModelData();	
			dsModel.moveFirst();
			int rowsCount  = dsModel.recordSet().size();
	    	for(int i=0;i<rowsCount;i++)
	    	{
				Record record = ds.insertRecord();
				record.setValue("StrGUID", StringHelper.getGUID());
				record.setValue("RelationGUID", dsModel.getString("StrGUID"));
				record.setValue("FileGUID", fileGuid);
				record.setValue("DataType", dsModel.getString("DataType"));
				record.setValue("Code", dsModel.getString("Code"));
				record.setValue("ProjectName1", dsModel.getString("ProjectName1"));
				record.setValue("ProjectName2", dsModel.getString("ProjectName2"));	
				record.setValue("Formula1", dsModel.getString("Formula1"));	
				record.setValue("Formula2", dsModel.getString("Formula2"));	
				record.setValue("Formula3", dsModel.getString("Formula3"));	
				record.setValue("Formula4", dsModel.getString("Formula4"));		
				dsModel.moveNext();
			}
	    	DatasetHelper.saveDataset(ds, "ff_DataInput", "ID");
	
		}
		computeFlowFundEstimate (fileGuid, addNew);

	}
	
	
	/**
	 * Formula1 always recomputes Data1. When force is true, Formula2 and Formula3 fill Data2 and
	 * Data3; otherwise their stored values are kept. Data4 is then built from fixed row positions
	 * up to index 14, so the sheet needs at least 15 rows in template order.
	 */
	public void computeFlowFundEstimate (String fileGuid, boolean force) throws Exception{			    
    	DBDataset dsTarget = flowFundDAO.getFlowFundEstimateDataDS(fileGuid);   

	    FormulaComputerDataProvider.SoftType = softType; 
	    String clientGuid = this.clientGuid;
		if(softType==6)
		{
			clientGuid = fileGuid;
		}

		
		Dataset dsFlowFundGuideLineStatistic  = flowFundDAO.getFlowFundGuideLineStatisticData(fileGuid);
		Dataset dsBusinessInfo 		        = flowFundDAO.getBusinessInfoData(fileGuid);
		String yearmonth = getYearMonth(yearMonth,-1);	    
		Dataset dsSYB 				     	= FormulaComputerDataProvider.getSYB(clientGuid, yearmonth);
		
	    DatasetFormulaComputer   dfc1 =  new DatasetFormulaComputer(); 
	    dfc1.addSourceDataset("流动资金占用指标统计表", "ProjectName1", dsFlowFundGuideLineStatistic);
	    // The same dataset is registered twice, once keyed by ProjectName1 with Data1 as the read
	    // column and once keyed by ProjectName2 with Data3.
	    dfc1.addSourceDataset("流动资金占用指标统计表计算基数", "ProjectName2", dsFlowFundGuideLineStatistic);
	    dfc1.addSourceDataset("业务信息", "ProjectName1", dsBusinessInfo);
	    dfc1.addSourceDataset("损益表", "ProjectName", dsSYB);
	    dfc1.addTargetDataset("流动资金估算", "ProjectName1", dsTarget);	  
	    
	    String dataRow = "Data1";
	    dfc1.setDataRelation("流动资金估算", dataRow, "流动资金占用指标统计表", "Data1");
	    dfc1.setDataRelation("流动资金估算", dataRow, "流动资金占用指标统计表计算基数", "Data3");
	    dfc1.setDataRelation("流动资金估算", dataRow, "业务信息", "Data1");
	    dfc1.setDataRelation("流动资金估算", dataRow, "损益表", "Data");
	
	    dfc1.compute("流动资金估算", dataRow,"Formula1", 4); 
	    
	    if(force) {
			dataRow = "Data2";
			dfc1.setDataRelation("流动资金估算", dataRow, "流动资金占用指标统计表", "Data1");
			dfc1.setDataRelation("流动资金估算", dataRow, "流动资金占用指标统计表计算基数", "Data3");
			dfc1.setDataRelation("流动资金估算", dataRow, "业务信息", "Data1");
			dfc1.setDataRelation("流动资金估算", dataRow, "损益表", "Data");
			dfc1.compute("流动资金估算", dataRow,"Formula2", 4); 
	    		    
			dataRow = "Data3";
			dfc1.setDataRelation("流动资金估算", dataRow, "流动资金占用指标统计表", "Data1");
			dfc1.setDataRelation("流动资金估算", dataRow, "流动资金占用指标统计表计算基数", "Data3");
			dfc1.setDataRelation("流动资金估算", dataRow, "业务信息", "Data1");
			dfc1.setDataRelation("流动资金估算", dataRow, "损益表", "Data");
			dfc1.compute("流动资金估算", dataRow,"Formula3", 2);	
	    }
		double dbValue, dbValue2;
		double sum1 = 0;
		double sum2 = 0;
		int rowsCount = dsTarget.recordSet().size();
		for(int i=0; i<rowsCount; i++) {
			Record record =  DatasetHelper.getRecord(dsTarget, i);
			dbValue = VariantHelper.parseDouble(record.getString("Data2"));
			dbValue2 = VariantHelper.parseDouble(record.getString("Data3"));
			// Rows 2 to 5 and rows 7 to 8 get Data2 * Data3 / 360 in Data4, summed into sum1 and
			// sum2 respectively; for example, 3600 and 30 give 300. Rows 10 and 11 get Data2 *
			// Data3 / 100.
			if(i==2||i==3||i==4||i==5) {
				double temp = MathHelper.computeDiv(dbValue*dbValue2,360);
				record.setValue("Data4", temp);
				sum1 += temp;
			}
			if(i==7||i==8) {
				double temp = MathHelper.computeDiv(dbValue*dbValue2,360);
				record.setValue("Data4", temp);
				sum2 += temp; 
			}		
			if(i==10||i==11){
				record.setValue("Data4", MathHelper.computeDiv(dbValue*dbValue2,100));
			}
					
		} 
		// Fixed totals: row 1 gets sum1, row 6 gets sum2, rows 9 and 12 get sum1 - sum2, and row
		// 13 copies its own Data2 into Data4.
		DatasetHelper.getRecord(dsTarget, 1).setValue("Data4", sum1);
		DatasetHelper.getRecord(dsTarget, 6).setValue("Data4", sum2);
		DatasetHelper.getRecord(dsTarget, 9).setValue("Data4", sum1-sum2);
		DatasetHelper.getRecord(dsTarget, 12).setValue("Data4", sum1-sum2);	
		DatasetHelper.getRecord(dsTarget, 13).setValue("Data4",DatasetHelper.getRecord(dsTarget, 13).getValue("Data2"));
		// Uses the row 12 Data4 that was just written, so this line must stay after that write.
		// For example, sum1 500 and sum2 200 with row 13 Data2 of 1.5 give "450.00".
		DatasetHelper.getRecord(dsTarget, 14).setValue("Data4",
				MathHelper.formatToString(DatasetHelper.getRecord(dsTarget, 12).getDouble("Data4")*
						DatasetHelper.getRecord(dsTarget, 13).getDouble("Data2"),2));
        // After the totals are taken, rows 0 and 1 lose Data1 to Data3 and row 0 also loses Data4,
        // while row 1 keeps sum1 in Data4.
        for(int i=1; i<=3; i++) {
        	DatasetHelper.getRecord(dsTarget, 0).setValue("Data"+i, "");
        	DatasetHelper.getRecord(dsTarget, 1).setValue("Data"+i, "");
        }
        DatasetHelper.getRecord(dsTarget, 0).setValue("Data4", "");
 	    DatasetHelper.saveDataset(dsTarget, "ff_DataInput", "ID");

	
	}

	public void initBusinessEstimate(String fileGuid)throws Exception{
	   	// Seeds the business-evaluation rows on first use, copying Formula1 and Formula2, then
	   	// recomputes.
	   	DBDataset ds = flowFundDAO.getBusinessEstimateDataDS(fileGuid);
	    
	    
	 	if(ds.recordSet().size() == 0){//建立数据记录	
	 		Dataset dsModel = flowFundDAO.getBusinessEstimateModelData();
	 		dsModel.moveFirst();
	 		int rowsCount  = dsModel.recordSet().size();
	     	for(int i=0;i<rowsCount;i++)
	     	{
	 			Record record = ds.insertRecord();
	 			record.setValue("StrGUID", StringHelper.getGUID());
	 			record.setValue("RelationGUID", dsModel.getString("StrGUID"));
	 			record.setValue("FileGUID", fileGuid);
	 			record.setValue("DataType", dsModel.getString("DataType"));
	 			record.setValue("Code", dsModel.getString("Code"));
	 			record.setValue("ProjectName1", dsModel.getString("ProjectName1"));
	 			record.setValue("UnitName", dsModel.getString("UnitName"));
	 			record.setValue("Formula1", dsModel.getString("Formula1"));	
	 			record.setValue("Formula2", dsModel.getString("Formula2"));				
				dsModel.moveNext();
	
	 		}
	     	DatasetHelper.saveDataset(ds, "ff_DataInput", "ID");//数据组写入数据库
		}
		computeBusinessEstimate (fileGuid);
		
		
		
	}
	
	/**
	 * Reads Data4 of the saved flow fund estimate, so computeFlowFundEstimate should run first.
	 * Data1 and Data2 of the 应付账款 row are passed as named parameters, or empty strings when that
	 * row is missing.
	 */
	public void computeBusinessEstimate (String fileGuid) throws Exception{				
		//设置数据源
    	DBDataset dsTarget = flowFundDAO.getBusinessEstimateDataDS(fileGuid);
	    FormulaComputerDataProvider.SoftType = softType; 
	    String clientGuid = this.clientGuid;
		if(softType==6)
		{
			clientGuid = fileGuid;
		}		    
		
	    
		Dataset ds0 = flowFundDAO.getBusinessInfoData(fileGuid);
		Dataset ds1 = FormulaComputerDataProvider.getSYB(clientGuid, getYearMonth(yearMonth,-1));
		
		Dataset ds2 = flowFundDAO.getFlowFundEstimateData(fileGuid);
		String param1="";
		String param2="";
 		Record[] arrRecord = ds2.findAll("ProjectName1", "应付账款");
 	    if(arrRecord.length>0) {
 	    	param1 = StringHelper.toValidString(arrRecord[0].getValue("Data1"));
 	    	param2 = StringHelper.toValidString(arrRecord[0].getValue("Data2"));
 	    }   
		
	    DatasetFormulaComputer  dfc1 =  new DatasetFormulaComputer();
	    dfc1.addSourceDataset("业务信息", "ProjectName1", ds0);
	    dfc1.addSourceDataset("损益表", "ProjectName", ds1);
	    dfc1.addSourceDataset("流动资金估算表", "ProjectName1", ds2);    
	    dfc1.addTargetDataset("业务评价", "ProjectName1", dsTarget);
	    dfc1.setDataRelation("业务评价", "Data1", "业务信息", "Data1");
	    dfc1.setDataRelation("业务评价", "Data1", "损益表", "Data");
	    dfc1.setDataRelation("业务评价", "Data1", "流动资金估算表", "Data4");		

	    dfc1.addSourceParam("流动资金估算表!应付账款上年统计指标", param1);
	    dfc1.addSourceParam("流动资金估算表!应付账款本年计划指标", param2);
	
	    dfc1.compute("业务评价", "Data1","Formula1");
    	DatasetHelper.saveDataset(dsTarget, "ff_DataInput", "ID");
	}


	public void initEstimateIdea(String fileGuid)throws Exception{
	   	// Seeds the opinion rows on first use, copying Formula1 and Formula2, then recomputes.
	   	DBDataset ds = flowFundDAO.getEstimateIdeaDataDS(fileGuid);
	    
	 	if(ds.recordSet().size() == 0){//建立数据记录	
	 		Dataset dsModel = flowFundDAO.getEstimateIdeaModelData();
	 		dsModel.moveFirst();
	 		int rowsCount  = dsModel.recordSet().size();
	     	for(int i=0;i<rowsCount;i++)
	     	{
	 			Record record = ds.insertRecord();
	 			record.setValue("StrGUID", StringHelper.getGUID());
	 			record.setValue("RelationGUID", dsModel.getString("StrGUID"));
	 			record.setValue("FileGUID", fileGuid);
	 			record.setValue("DataType", dsModel.getString("DataType"));
	 			record.setValue("Code", dsModel.getString("Code"));
	 			record.setValue("ProjectName1", dsModel.getString("ProjectName1"));
	 			record.setValue("UnitName", dsModel.getString("UnitName"));
	 			record.setValue("Formula1", dsModel.getString("Formula1"));	
	 			record.setValue("Formula2", dsModel.getString("Formula2"));				
				dsModel.moveNext();
	
	 		}
	     	DatasetHelper.saveDataset(ds, "ff_DataInput", "ID");//数据组写入数据库
		}
		computeEstimateIdea (fileGuid);
		
	}	
	
	/**
	 * Reads the saved business info, estimate result, repayment and business evaluation sheets. As
	 * in computeEstimateResult, the 企业信用等级 value is copied from the estimate result after the
	 * formulas run.
	 */
	public void computeEstimateIdea (String fileGuid) throws Exception{				
		//设置数据源
    	DBDataset dsTarget = flowFundDAO.getEstimateIdeaDataDS(fileGuid);	    
	    FormulaComputerDataProvider.SoftType = softType; 
	    String clientGuid = this.clientGuid;
		if(softType==6)
		{
			clientGuid = fileGuid;
		}			
		
		Dataset ds0 = flowFundDAO.getBusinessInfoData(fileGuid);
		Dataset ds1 = flowFundDAO.getEstimateResultData(fileGuid);
		Dataset ds2 = flowFundDAO.getRepayAnalyseData(fileGuid);
		Dataset ds3 = flowFundDAO.getBusinessEstimateData(fileGuid);

	    DatasetFormulaComputer  dfc1 =  new DatasetFormulaComputer();
	    dfc1.addSourceDataset("业务信息", "ProjectName1", ds0);
	    dfc1.addSourceDataset("客户评价结论", "ProjectName1", ds1);
	    dfc1.addSourceDataset("业务评价表", "ProjectName1", ds3);    
	    dfc1.addSourceDataset("偿债能力评价指标", "ProjectName1", ds2);
	    dfc1.addTargetDataset("评估意见", "ProjectName1", dsTarget);
	    dfc1.setDataRelation("评估意见", "Data1", "业务信息", "Data1");
	    dfc1.setDataRelation("评估意见", "Data1", "客户评价结论", "Data1");
	    dfc1.setDataRelation("评估意见", "Data1", "业务评价表", "Data1");
	    dfc1.setDataRelation("评估意见", "Data1", "偿债能力评价指标", "Data1");    
	
	    dfc1.compute("评估意见", "Data1","Formula1");
	    
	    String param1="";
 		Record[] arrRecord = ds1.findAll("ProjectName1", "企业信用等级");
 	    if(arrRecord.length>0) {
 	    	param1 = StringHelper.toValidString(arrRecord[0].getString("Data1"));
 	    }
 	    arrRecord = dsTarget.findAll("ProjectName1", "企业信用等级");
 	    if(arrRecord.length>0) {
 	    	arrRecord[0].setValue("Data1",param1);
 	    }
    	DatasetHelper.saveDataset(dsTarget, "ff_DataInput", "ID");
	}
	
	
	
	public void initStructureAnalyseRecord() throws Exception{
		// Passes the fileGuid field rather than a parameter, so setFileGUID must come first.
		flowFundDAO.initStructureAnalyseRecord(fileGuid);
	}

	/**
	 * Splits the balance sheet of December two years back into six asset groups and allocates
	 * short-term loans, equity, long-term liabilities, other payables and other current
	 * liabilities to them in a fixed order. Each allocation is written to the ff_StructureAnalyse
	 * row matched on ProjectName1 and ProjectName2. The method uses the fileGuid field.
	 */
	public void computeStructureAnalyseData() throws Exception{
	    FormulaComputerDataProvider.SoftType = softType; 
	    String clientGuid = this.clientGuid;
		if(softType==6)
		{
			clientGuid = fileGuid;
		}
		
		Dataset dsZCFZ 		= FormulaComputerDataProvider.getZCFZ(clientGuid, getYearMonth(yearMonth,-2));
		Dataset dsBasicInfo = flowFundDAO.getFlowFundData(fileGuid, 1);

	    // The minimum cash ratio defaults to 0.30 and is replaced by Data1 of the first basic-info
	    // row named 最低现金比率 when such a row exists.
	    double zdxjbl = 0.30d;
	    Record[] arrBasicInfo = dsBasicInfo.findAll("ProjectName1", "最低现金比率");
 	    if(arrBasicInfo.length>0) {
 	    	zdxjbl = VariantHelper.parseDouble(StringHelper.toValidString(arrBasicInfo[0].getValue("Data1")));
 	    }
	      
	    DBDataset dsStructure = flowFundDAO.getStructureAnalyseDataReturnDS(fileGuid);	    
  
	    double hbzj = getZCFZItem(dsZCFZ,"货币资金");
	    double ldfzze = getZCFZItem(dsZCFZ,"流动负债总额");
	    double yjsj = getZCFZItem(dsZCFZ,"应缴税金");
	    double yszk = getZCFZItem(dsZCFZ,"预收账款");
	    
	    // Before cash is added, ldzj is the receivable-type current assets listed here minus the
	    // same six operating liabilities that dyldfz adds up.
	    double ldzj = getZCFZItem(dsZCFZ,"应收票据")+
	    getZCFZItem(dsZCFZ,"应收账款净额")+
	    getZCFZItem(dsZCFZ,"预付账款")+
	    getZCFZItem(dsZCFZ,"存货")+
	    getZCFZItem(dsZCFZ,"待摊费用")-
	    getZCFZItem(dsZCFZ,"应付票据")-
	    getZCFZItem(dsZCFZ,"应付账款")-
	    getZCFZItem(dsZCFZ,"预收账款")-
	    getZCFZItem(dsZCFZ,"应付工资")-
	    getZCFZItem(dsZCFZ,"应付福利费")-
	    getZCFZItem(dsZCFZ,"应缴税金") ;
	    double dyldfz = getZCFZItem(dsZCFZ,"应付票据")+
	    				getZCFZItem(dsZCFZ,"应付账款")+
	    				getZCFZItem(dsZCFZ,"预收账款")+
	    				getZCFZItem(dsZCFZ,"应付工资")+
	    				getZCFZItem(dsZCFZ,"应付福利费")+
	    				getZCFZItem(dsZCFZ,"应缴税金");
	    double yyzj = 0d;
	    
	    // Cash up to ldfzze * zdxjbl + yszk * (1 - zdxjbl) counts as working capital, and the rest
	    // counts as surplus. For example, with ratio 0.3, ldfzze 1000 and yszk 100 the cap is 370,
	    // so cash of 500 adds 370 to ldzj and leaves yyzj at 130, while cash of 300 adds all 300
	    // and leaves yyzj at 0.
	    if( hbzj <= ldfzze*zdxjbl+yszk*(1-zdxjbl)){
	      ldzj = ldzj+hbzj;
	      yyzj = 0;	      
	    }else{
	      ldzj = ldzj+ldfzze*zdxjbl+yszk*(1-zdxjbl);
	      yyzj = hbzj-ldfzze*zdxjbl-yszk*(1-zdxjbl);
	    }
	    // The _old copies keep each group's starting amount for Data1, because zc1 to zc6 shrink
	    // as sources are allocated.
	    double ldzj_old=ldzj;
	    double yyzj_old=yyzj;
	    
	    double qtldzc = getZCFZItem(dsZCFZ,"短期投资")+
	    getZCFZItem(dsZCFZ,"应收股利")+
	    getZCFZItem(dsZCFZ,"应收利息")+
	    getZCFZItem(dsZCFZ,"应收补贴款")+
	    getZCFZItem(dsZCFZ,"其他应收款")+
	    getZCFZItem(dsZCFZ,"待处理流动资产净损失")+
	    getZCFZItem(dsZCFZ,"一年到期的长期债权投资")+
	    getZCFZItem(dsZCFZ,"其他流动资产");
	    double qtldzc_old=qtldzc;

	    double cqtz = getZCFZItem(dsZCFZ,"长期投资");
	    double cqtz_old=cqtz;
	    double cqzc = getZCFZItem(dsZCFZ,"固定资产合计")+
	    getZCFZItem(dsZCFZ,"无形资产及其他资产")+
	    getZCFZItem(dsZCFZ,"递延税款");
	    double cqzc_old=cqzc;
	    
	    // zc2 is never allocated; the rows below only pair it with each operating liability.
	    double zc1=ldzj;
	    double zc2=dyldfz;
	    double zc3=yyzj;
	    double zc4=qtldzc;
	    double zc5=cqzc;
	    double zc6=cqtz;
	    
	    double dqjk = getZCFZItem(dsZCFZ,"短期借款");
	    double qtyfzk = getZCFZItem(dsZCFZ,"其他应付账款");
	    double qtldfz = getZCFZItem(dsZCFZ,"一年到期的长期负债")+getZCFZItem(dsZCFZ,"其他");
	    double cqfz = getZCFZItem(dsZCFZ,"长期负债")+getZCFZItem(dsZCFZ,"递延税款贷项");
	    double syzqy = getZCFZItem(dsZCFZ,"所有者权益");
	    	    
	    //短期借款
	    //zc:当期资产
	    //dqjk/syzqy/qtyfzk/qtldfz/cqfz:各自项目的当期余额
	    //依次以各项负债及所有者权益抵补各类资产，记录每项抵补的金额
	    Double dqjkyyldzj = 0.0;
	    // Each call uses up one source against the remaining asset, and whatever is left of the
	    // source carries into later groups, so the order of calls decides which source funds which
	    // group. For example, zc1 100 and dqjk 60 give zc1 40, dqjk 0 and 60 recorded.
	    double[] arrDouble = computeFzjsyzqy(zc1,dqjk,dqjkyyldzj);
	    zc1 = arrDouble[0];
	    dqjk = arrDouble[1];
	    dqjkyyldzj= arrDouble[2];
		// Writes Data1 as the group's starting amount and Data2 as the amount this source covered,
		// both formatted to two places.
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产1(流动资金)|短期借款用于流动资金", 
				"Data1|"+ldzj_old+"|Data2|"+dqjkyyldzj);				

	    //所有者权益
	    double syzqyyyldzj= 0;
	    arrDouble = computeFzjsyzqy(zc1,syzqy,syzqyyyldzj);
	    zc1 = arrDouble[0];
	    syzqy = arrDouble[1];
	    syzqyyyldzj= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产1(流动资金)|所有者权益用于流动资金", 
				"Data1|"+ldzj_old+"|Data2|"+syzqyyyldzj);				

		//长期负债
	    double cqfzyyldzj= 0;
	    arrDouble = computeFzjsyzqy(zc1,cqfz,cqfzyyldzj);
	    zc1 = arrDouble[0];
	    cqfz = arrDouble[1];
	    cqfzyyldzj= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产1(流动资金)|长期负债用于流动资金", 
				"Data1|"+ldzj_old+"|Data2|"+cqfzyyldzj);				
		//其他应付款
	    double qtyfzkyyldzj= 0;
	    arrDouble = computeFzjsyzqy(zc1,qtyfzk,qtyfzkyyldzj);
	    zc1 = arrDouble[0];
	    qtyfzk = arrDouble[1];
	    qtyfzkyyldzj= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产1(流动资金)|其他应付账款用于流动资金", 
				"Data1|"+ldzj_old+"|Data2|"+qtyfzkyyldzj);				
		//其他流动负债
	    double qtldfzyyldzj= 0;
	    arrDouble = computeFzjsyzqy(zc1,qtldfz,qtldfzyyldzj);
	    zc1 = arrDouble[0];
	    qtldfz = arrDouble[1];
	    qtldfzyyldzj= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产1(流动资金)|其他流动负债用于流动资金", 
				"Data1|"+ldzj_old+"|Data2|"+qtldfzyyldzj);				

	    //*********流动资产与流动负债的关系;******************************/
	    //当期资产
		//应付票据
		double yfpj = getZCFZItem(dsZCFZ,"应付票据");
		//应付账款
		double yfzk = getZCFZItem(dsZCFZ,"应付账款");
		//预收账款
		yszk = getZCFZItem(dsZCFZ,"预收账款");
		//应付工资
		double yfgz = getZCFZItem(dsZCFZ,"应付工资");
		//应付福利费
		double yfflf = getZCFZItem(dsZCFZ,"应付福利费");
		//应缴税金
		yjsj = getZCFZItem(dsZCFZ,"应缴税金");		

		// These rows record each operating liability at its stored amount against zc2, with no
		// allocation.
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产2(对应流动负债)|应付票据", 
				"Data1|"+zc2+"|Data2|"+yfpj);				

		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产2(对应流动负债)|应付账款", 
				"Data1|"+zc2+"|Data2|"+yfzk);				

		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产2(对应流动负债)|预收账款", 
				"Data1|"+zc2+"|Data2|"+yszk);				

		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产2(对应流动负债)|应付工资", 
				"Data1|"+zc2+"|Data2|"+yfgz);				

		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产2(对应流动负债)|应付福利费", 
				"Data1|"+zc2+"|Data2|"+yfflf);				

		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产2(对应流动负债)|应缴税金", 
				"Data1|"+zc2+"|Data2|"+yjsj);				

	    //*********盈余资金;**-*****************************************/
		//短期借款
	    double dqjkcsdyyzj= 0;
	    // The surplus draws on what each source has left after the working-capital pass, in this
	    // order: short-term loans, equity, other payables, other current liabilities, long-term
	    // liabilities.
	    arrDouble = computeFzjsyzqy(zc3,dqjk,dqjkcsdyyzj);
	    zc3 = arrDouble[0];
	    dqjk = arrDouble[1];
	    dqjkcsdyyzj= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产3(盈余资金)|短期借款产生的盈余资金", 
				"Data1|"+yyzj_old+"|Data2|"+dqjkcsdyyzj);				
		//所有者权益
	    double syzqycsdyyzj= 0;
	    arrDouble = computeFzjsyzqy(zc3,syzqy,syzqycsdyyzj);
	    zc3 = arrDouble[0];
	    syzqy = arrDouble[1];
	    syzqycsdyyzj= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产3(盈余资金)|所有者权益产生的盈余资金", 
				"Data1|"+yyzj_old+"|Data2|"+syzqycsdyyzj);				

		//其他应付款
	    double qtyfzkcsdyyzj= 0;
	    arrDouble = computeFzjsyzqy(zc3,qtyfzk,qtyfzkcsdyyzj);
	    zc3 = arrDouble[0];
	    qtyfzk = arrDouble[1];
	    qtyfzkcsdyyzj= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产3(盈余资金)|其他应付账款产生的盈余资金", 
				"Data1|"+yyzj_old+"|Data2|"+qtyfzkcsdyyzj);				
		//其他流动负债
	    double qtldfzcsdyyzj= 0;
	    arrDouble = computeFzjsyzqy(zc3,qtldfz,qtldfzcsdyyzj);
	    zc3 = arrDouble[0];
	    qtldfz = arrDouble[1];
	    qtldfzcsdyyzj= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产3(盈余资金)|其他流动负债产生的盈余资金", 
				"Data1|"+yyzj_old+"|Data2|"+qtldfzcsdyyzj);			

		//长期负债
	    double cqfzcsdyyzj= 0;
	    arrDouble = computeFzjsyzqy(zc3,cqfz,cqfzcsdyyzj);
	    zc3 = arrDouble[0];
	    cqfz = arrDouble[1];
	    cqfzcsdyyzj= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产3(盈余资金)|长期负债产生的盈余资金", 
				"Data1|"+yyzj_old+"|Data2|"+cqfzcsdyyzj);				

		//****** 当期其他流动资产;****************************************/
		//其他应付账款用于其他流动资产
		double qtyfzkyyqt= 0;
	    // Other current assets draw on other payables first, then other current liabilities,
	    // short-term loans, long-term liabilities and equity.
	    arrDouble = computeFzjsyzqy(zc4,qtyfzk,qtyfzkyyqt);
	    zc4 = arrDouble[0];
	    qtyfzk = arrDouble[1];
	    qtyfzkyyqt= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产4(其他)|其他应付账款用于其他流动资产", 
				"Data1|"+qtldzc_old+"|Data2|"+qtyfzkyyqt);				
		//其他流动负债
		double qtldfzyqt= 0;
	    arrDouble = computeFzjsyzqy(zc4,qtldfz,qtldfzyqt);
	    zc4 = arrDouble[0];
	    qtldfz = arrDouble[1];
	    qtldfzyqt= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产4(其他)|其他流动负债用于其他流动资产", 
				"Data1|"+qtldzc_old+"|Data2|"+qtldfzyqt);				

		//短期借款
		double dqjkyyqt= 0;
	    arrDouble = computeFzjsyzqy(zc4,dqjk,dqjkyyqt);
	    zc4 = arrDouble[0];
	    dqjk = arrDouble[1];
	    dqjkyyqt= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产4(其他)|短期借款用于其他流动资产", 
				"Data1|"+qtldzc_old+"|Data2|"+dqjkyyqt);				

		//长期负债
		double cqfzyyqt= 0;
	    arrDouble = computeFzjsyzqy(zc4,cqfz,cqfzyyqt);
	    zc4 = arrDouble[0];
	    cqfz = arrDouble[1];
	    cqfzyyqt= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产4(其他)|长期负债用于其他流动资产", 
				"Data1|"+qtldzc_old+"|Data2|"+cqfzyyqt);				
		
		//所有者权益
		double syzqyyyqt= 0;
	    arrDouble = computeFzjsyzqy(zc4,syzqy,syzqyyyqt);
	    zc4 = arrDouble[0];
	    syzqy = arrDouble[1];
	    syzqyyyqt= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"流动资产4(其他)|所有者权益用于其他流动资产", 
				"Data1|"+qtldzc_old+"|Data2|"+syzqyyyqt);				
      
		//*长期资产*****************************************************/		

		//长期负债用于长期资产
		double cqfzyycqzc= 0;
	    // Long-term assets draw on long-term liabilities first, then equity, other payables,
	    // short-term loans and other current liabilities; long-term investment below follows the
	    // same order.
	    arrDouble = computeFzjsyzqy(zc5,cqfz,cqfzyycqzc);
	    zc5 = arrDouble[0];
	    cqfz = arrDouble[1];
	    cqfzyycqzc= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"长期资产|长期负债用于长期资产", 
				"Data1|"+cqzc_old+"|Data2|"+cqfzyycqzc);				

		//所有者权益用于长期资产
		double syzqyyycqzc= 0;
	    arrDouble = computeFzjsyzqy(zc5,syzqy,syzqyyycqzc);
	    zc5 = arrDouble[0];
	    syzqy = arrDouble[1];
	    syzqyyycqzc= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"长期资产|所有者权益用于长期资产", 
				"Data1|"+cqzc_old+"|Data2|"+syzqyyycqzc);				
		//其他应付账款用于长期资产
		double qtyfzkyycqzc= 0;
	    arrDouble = computeFzjsyzqy(zc5,qtyfzk,qtyfzkyycqzc);
	    zc5 = arrDouble[0];
	    qtyfzk = arrDouble[1];
	    qtyfzkyycqzc= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"长期资产|其他应付账款用于长期资产", 
				"Data1|"+cqzc_old+"|Data2|"+qtyfzkyycqzc);				
		//短期借款
		double dqjkyycqzc= 0;
	    arrDouble = computeFzjsyzqy(zc5,dqjk,dqjkyycqzc);
	    zc5 = arrDouble[0];
	    dqjk = arrDouble[1];
	    dqjkyycqzc= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"长期资产|短期借款用于长期资产", 
				"Data1|"+cqzc_old+"|Data2|"+dqjkyycqzc);				
		//其他流动负债
		double qtldfzyycqzc= 0;
	    arrDouble = computeFzjsyzqy(zc5,qtldfz,qtldfzyycqzc);
	    zc5 = arrDouble[0];
	    qtldfz = arrDouble[1];
	    qtldfzyycqzc= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"长期资产|其他流动负债用于长期资产", 
				"Data1|"+cqzc_old+"|Data2|"+qtldfzyycqzc);				
		//***长期投资********************************************************/		

		//长期负债
		double cqfzyycqtz= 0;
	    arrDouble = computeFzjsyzqy(zc6,cqfz,cqfzyycqtz);
	    zc6 = arrDouble[0];
	    cqfz = arrDouble[1];
	    cqfzyycqtz= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"长期投资|长期负债用于长期投资", 
				"Data1|"+cqtz_old+"|Data2|"+cqfzyycqtz);

		//所有者权益
		double syzqyyycqtz= 0;
	    arrDouble = computeFzjsyzqy(zc6,syzqy,syzqyyycqtz);
	    zc6 = arrDouble[0];
	    syzqy = arrDouble[1];
	    syzqyyycqtz= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"长期投资|所有者权益用于长期投资", 
				"Data1|"+cqtz_old+"|Data2|"+syzqyyycqtz);
				
		//短期借款
		double dqjkyycqtz= 0;
	    arrDouble = computeFzjsyzqy(zc6,dqjk,dqjkyycqtz);
	    zc6 = arrDouble[0];
	    dqjk = arrDouble[1];
	    dqjkyycqtz= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"长期投资|短期借款用于长期投资", 
				"Data1|"+cqtz_old+"|Data2|"+dqjkyycqtz);
		//其他应付账款
		double qtyfzkyycqtz= 0;
	    arrDouble = computeFzjsyzqy(zc6,qtyfzk,qtyfzkyycqtz);
	    zc6 = arrDouble[0];
	    qtyfzk = arrDouble[1];
	    qtyfzkyycqtz= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"长期投资|其他应付账款用于长期投资", 
				"Data1|"+cqtz_old+"|Data2|"+qtyfzkyycqtz);
		//其他流动负债
		double qtldfzyycqtz= 0;
	    arrDouble = computeFzjsyzqy(zc6,qtldfz,qtldfzyycqtz);
	    zc6 = arrDouble[0];
	    qtldfz = arrDouble[1];
	    qtldfzyycqtz= arrDouble[2];
		setStructureData(dsStructure, "ProjectName1|ProjectName2", 
				"长期投资|其他流动负债用于长期投资", 
				"Data1|"+cqtz_old+"|Data2|"+qtldfzyycqtz);
				
				
		
		//*************************************************************************************/		
		
		double val1,val2;
		val1=0;
		val2=0;
		// Sums every row except the last. The Data1 sum is divided by 4 and Data2 is the plain
		// sum, and both go into the 合计|合计 row.
		int rowsCount = dsStructure.recordSet().size()-1;
		dsStructure.moveFirst();
		for(int i=0;i<rowsCount;i++){
			val1 = val1 + VariantHelper.parseDouble(dsStructure.getString("Data1"));
			val2 = val2 + VariantHelper.parseDouble(dsStructure.getString("Data2"));
			dsStructure.moveNext();
		}
		val1 = val1/4;
		setStructureData(dsStructure, "ProjectName1|ProjectName2", "合计|合计", "Data1|"+val1+"|Data2|"+val2);
	    	    
	    DatasetHelper.saveDataset(dsStructure,"ff_StructureAnalyse", "ID");
	}
	
	/**
	 * Returns Data of the first balance-sheet row whose ProjectName equals Item, parsed as a
	 * double. It returns 0 when no row matches, so a renamed item counts as zero without any
	 * error.
	 */
	private double getZCFZItem(Dataset dsZCFZ,String Item){
		double value = 0d;
		Record[] arrRecord = dsZCFZ.findAll("ProjectName", Item);
	    if(arrRecord.length>0) {
	    	value = VariantHelper.parseDouble(StringHelper.toValidString(arrRecord[0].getValue("Data")));
	    }
		return value;
	}

	/**
	 * Returns {asset left, source left, amount covered}, where the amount covered is the smaller
	 * of the two inputs. For example, zc 100 with other 150 gives {0, 50, 100}, and zc 100 with
	 * other 60 gives {40, 0, 60}. Equal inputs take the else branch and give {0, 0, zc}. The third
	 * argument is overwritten, so its input value never matters.
	 */
	private double[] computeFzjsyzqy(double zc,double other,double otherzc){
	    if( zc >other ){
	      otherzc=other;
	      zc = zc-other;
	      other=0;
	    }else{
	      otherzc=zc;
	      other=other-zc;
	      zc=0;
	    }		
	    return new double[]{zc,other,otherzc};
	}
	
	/**
	 * Finds the rows whose fields in fieldList equal fieldValueList and writes only to the first
	 * match, doing nothing when none matches. valueList alternates column names and values, so
	 * "Data1|370.0|Data2|60.0" sets Data1 to "370.00" and Data2 to "60.00", and it must hold an
	 * even number of items.
	 */
	private void setStructureData(Dataset dsStructure,String fieldList,String fieldValueList,String valueList){
    	String[] arrFieldList = fieldList.split("\\|"); 
    	String[] arrFieldValueList = fieldValueList.split("\\|");
    	Record[] arr = dsStructure.findAll(arrFieldList,arrFieldValueList);
    	if(arr.length>0){
    		String[] arrValue = valueList.split("\\|");
    		int i=0;
    		while(i<arrValue.length) {
            	// Java evaluates arguments left to right, so the first i++ reads the column name
            	// and the second reads its value.
            	arr[0].setValue(arrValue[i++],MathHelper.formatToString(VariantHelper.parseDouble(arrValue[i++]),2));
            }
    	}else{return;}		
	}


	public Dataset getStructureAnalyseData() throws Exception{
		// Reads through the fileGuid field, so setFileGUID must come first.
		return flowFundDAO.getStructureAnalyseData(fileGuid);
	}


	public void initCorpInvest(String fileGuid) throws Exception{
	   	// Seeds the investment and financing rows on first use, including Description, then
	   	// recomputes.
	   	DBDataset ds = flowFundDAO.getCorpInvestDataDS(fileGuid);	    
	 	if(ds.recordSet().size() == 0){//建立数据记录	
	 		Dataset dsModel = flowFundDAO.getCorpInvestModelData();
	 		dsModel.moveFirst();
	 		int rowsCount  = dsModel.recordSet().size();
	     	for(int i=0;i<rowsCount;i++)
	     	{
	 			Record record = ds.insertRecord();
	 			record.setValue("StrGUID", StringHelper.getGUID());
	 			record.setValue("RelationGUID", dsModel.getString("StrGUID"));
	 			record.setValue("FileGUID", fileGuid);
	 			record.setValue("DataType", dsModel.getString("DataType"));
	 			record.setValue("Code", dsModel.getString("Code"));
	 			record.setValue("ProjectName1", dsModel.getString("ProjectName1"));
	 			record.setValue("UnitName", dsModel.getString("UnitName"));
	 			record.setValue("Formula1", dsModel.getString("Formula1"));	
	 			record.setValue("Description", dsModel.getString("Description"));
				dsModel.moveNext();
	 		}
	     	DatasetHelper.saveDataset(ds, "ff_DataInput", "ID");//数据组写入数据库
		}
		computeCorpInvest (fileGuid);
	}

	/**
	 * Data1 reads the Field00 average that saveFlowFundFinance saved for the year before the base
	 * year, plus the structure analysis saved by computeStructureAnalyseData. The structure data
	 * is fetched twice and registered under two sheet names, one keyed by ProjectName2 and one by
	 * ProjectName1.
	 */
	public void computeCorpInvest (String fileGuid) throws Exception{
    	DBDataset dsTarget = flowFundDAO.getCorpInvestDataDS(fileGuid);
	    FormulaComputerDataProvider.SoftType = softType; 
	    String clientGuid = this.clientGuid;
		if(softType==6)
		{
			clientGuid = fileGuid;
		}

 		// For example, yearMonth 201503 gives "2014".
 		String year = StringHelper.toValidString(VariantHelper.parseInt(yearMonth.substring(0, 4))-1);
 		CaFlowFundFinanceDAO caFlowFundFinanceDAO = new CaFlowFundFinanceDAO();
 		caFlowFundFinanceDAO.setSoftType(softType);
 		Dataset dsLDZJ = caFlowFundFinanceDAO.getFlowFundFinanceData(clientGuid, "9", year);		
 		Dataset dsStructure = caFlowFundFinanceDAO.getStructureAnalyseData(fileGuid);
 		Dataset dsFinanceStructure = caFlowFundFinanceDAO.getStructureAnalyseData(fileGuid);
 		DatasetFormulaComputer  dfc =  new DatasetFormulaComputer();
 		dfc.setForce(true);
 		dfc.addSourceDataset("流动资金统计表", "ProjectName", dsLDZJ);
 		dfc.addSourceDataset("结构分析表", "ProjectName2", dsStructure);
 		dfc.addSourceDataset("财务结构分析表", "ProjectName1", dsFinanceStructure);
 		dfc.addTargetDataset("企业投资占用与资金筹措表", "ProjectName1", dsTarget);
 		dfc.setDataRelation("企业投资占用与资金筹措表", "Data1", "结构分析表", "Data2");
 		dfc.setDataRelation("企业投资占用与资金筹措表", "Data1", "财务结构分析表", "Data1");
 		dfc.setDataRelation("企业投资占用与资金筹措表", "Data1", "流动资金统计表", "Field00");

 		dfc.compute("企业投资占用与资金筹措表","Data1","Formula1");
 		
 		DatasetHelper.saveDataset(dsTarget, "ff_DataInput", "ID");
	}
	

	
}
