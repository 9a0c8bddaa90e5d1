/*
 * Drives the finance-data page: it sets up the year, year-month and finance-data datasets, builds
 * the finance table's columns from the selected months and data type, and serves page actions that
 * initialize, relink, save and check finance records. initDataset passes values along through view
 * properties and dataset parameters. dsYear writes YearMonth, dsYearMonth cleans it to
 * six-character entries, and dsFinanceData turns it into month GUIDs. dsFinanceData then stores
 * ClientGUID, DataType, MonthGUID, Month and FileGUID, the same parameter names the finance-data
 * dataset listener reads and initControl and doUpdateData read back. Several paths switch on soft
 * type 6 and above to work against a file GUID rather than the client GUID.
 */
package com.pelvetor.cg.financedata.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.financing.biz.FlowFund;
import com.pelvetor.cg.financing.dao.CaFlowFundFinanceDAO;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.common.helper.SessionHelper;

import java.util.regex.Pattern;

import org.evnoto.framework.quickclick.OceanViewModel;

public class FinanceDataViewModel extends OceanViewModel {
	/**
	 * Runs for each view dataset after the base setup and, depending on its id, fills it or
	 * prepares its parameters.
	 */
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);

		int softType = properties().getInt("SoftType");

		// All dataset setup below runs only when the view state is 1; otherwise only the base
		// initialization applies.
		if (getState() == 1) {
			String clientGuid = properties().getString("ClientGUID");
			if (dataset.getId().equals("dsYear")) {
				String yearMonth = "";
				String queryType = StringHelper.toValidString(properties().getString("QueryType"));
				// Only the "year" query type fills dsYear: the year list comes from the
				// comma-separated Years property and the selection from Year, falling back to the
				// first listed year when Year is empty.
				if (queryType.equals("year")) {
					String years = properties().getString("Years");
					String year = properties().getString("Year");
					if (years.length() > 0) {
						String [] arrYear = StringHelper.split(years, ",");
						if (year.length()==0) {
							year = arrYear[0];
						}
						for (int i=0;i<arrYear.length;i++) {
							dataset.insertRecord().setString("YearName", arrYear[i]);
						}
						
						// find returns null when Year is not among the listed years, and the
						// current record then stays unchanged.
						Record record = dataset.find("YearName", year);
						if (record!=null) {
							dataset.setCurrent(record);
						}
					}
					// The year-months found for the selected year are stored in the YearMonth
					// property, which the dsYearMonth and dsFinanceData branches read.
					yearMonth = new FinanceDataService().getClientExistFianceYearMonth(clientGuid,VariantHelper.parseInt(year));
					properties().setString("YearMonth", yearMonth);
				}
			}
			
			if (dataset.getId().equals("dsYearMonth")){
				String yearMonth = properties().getString("YearMonth");
				String [] arrTmp = StringHelper.split(yearMonth, ",");
				yearMonth = "";
				// Keeps only entries made of four digits, a 0 or 1, then one digit: "123412" is
				// kept while "12341" and "123456" are dropped, and kept entries are rejoined with
				// commas.
				Pattern p = Pattern.compile("^\\d{4}[01]\\d$");
				for (int i=0;i<arrTmp.length;i++){
					if (p.matcher(arrTmp[i]).matches()){
						if (yearMonth.length()>0) {
							yearMonth += ",";
						}
						yearMonth += arrTmp[i];
					}
				}
				properties().setString("YearMonth", yearMonth);
				// Only soft types below 6 load dsYearMonth here, and the first remaining
				// year-month becomes the current record if the loaded data contains it.
				if (softType<6) {
					String [] arrYearMonth = StringHelper.split(yearMonth, ",");
					if (arrYearMonth.length>0) {
						dataset.load();
						Record record = dataset.find("YearMonth", arrYearMonth[0]);
						if (record!=null) {
							dataset.setCurrent(record);
						}
					}
				}
			}
			
			if (dataset.getId().equals("dsFinanceData")) {
				int dataType = properties().getInt("DataType");
				String yearMonth = properties().getString("YearMonth");
				String fileGuid = properties().getString("FileGUID");
				// With soft type 6 or more and no FileGUID property, the GUID of the file opened
				// for that soft type is used instead.
				if (softType>=6 && StringHelper.isEmpty(fileGuid)) {
					new SessionHelper().getUserGUID();
					fileGuid = BizHelper.getOpenFileGuid(String.valueOf(softType));
				}
				String [] arrMonth = StringHelper.split(yearMonth, ",");
				String [] arrMonthGuid = new FinanceDataService().getMonthGUID(clientGuid, arrMonth);
				
				// Soft type 0 resolves month GUIDs by client; any other soft type resolves them by
				// file and soft type, replacing the value computed just above.
				if (softType==0) {
					arrMonthGuid = new FinanceDataService().getMonthGUID(clientGuid, arrMonth);
				}else{
					arrMonthGuid = new FinanceDataService().getMonthGUID(fileGuid, arrMonth,softType);
				}
				
				// These parameters carry the selection into the data load and back to initControl
				// and doUpdateData; MonthGUID and Month are stored comma-joined.
				dataset.parameters().setString("ClientGUID", clientGuid);
				dataset.parameters().setInt("DataType", dataType);
				dataset.parameters().setString("MonthGUID",StringHelper.join(arrMonthGuid,","));
				dataset.parameters().setString("Month",StringHelper.join(arrMonth,","));
				dataset.parameters().setString("FileGUID", fileGuid);
				
			}
		}
	}

	@Override
	protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
		super.initDatasetXmlNode(datasetXmlNode);

	}

	/**
	 * Rebuilds the tblFinanceData columns from the Month parameter of dsFinanceData and the
	 * DataType property: pipe-separated strings of field names, labels and widths are built side
	 * by side, split, and turned into columns one by one.
	 */
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		control.getId();
		if (control.getId().equals("tblFinanceData")) {
			DataTable table = (DataTable)control;

			Dataset ds = getDataset("dsFinanceData");
			String months = ds.parameters().getString("Month");
			String [] arrMonth = StringHelper.split(months, ",");

			//财务数据-单位等
			VariantHelper.parseInt(properties().getString("SoftType")); 
			int dataType = VariantHelper.parseInt(properties().getString("DataType"));
			// Type 100 gets a header height of 30, and its months become grouped columns below.
			if (dataType==100) {
				table.setHeaderHeight(30);
			}
			
			//固定字段
			String strFieldList = "Code|ProjectName";
			// Every layout starts with the Code and ProjectName columns; type 3 only widens
			// ProjectName from 160 to 200.
			String strFieldText = "序号|项目名称";
			String strWidth = "50|160";
			if (dataType==3) {
				strWidth = "50|200";
			}
			int lastYear = 0;
			int fieldIndex = 0;
			
			// Type 9 adds a Field00 average column before the months; type 7 adds a Unit column
			// and derives a starting field index from the year before the open file's current
			// year-month.
			if (dataType==9) {
				strFieldList += "|Field00";
				strFieldText += "|平均";
				strWidth += "|120";
			}else if (dataType==7) {
				String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGUID"));
				String currentPeriodMonth = new FileAdminDAO().getFileCurrentYearMonth(fileGuid,6);
				//去年
				lastYear = VariantHelper.parseInt(currentPeriodMonth.substring(0, 4)) - 1;
				
				// The first month column for type 7 is Field(lastYear - 1992), zero-padded to two
				// digits, so an index of 3 gives Field03, and each later month adds one.
				fieldIndex = VariantHelper.parseInt(lastYear) - 1991;
				fieldIndex--;
				
				strFieldList += "|Unit";
				strFieldText += "|单位";
				strWidth += "|120";
			}
			
			// Each month adds a field name, a label and a width of 100: type 9 uses Field01,
			// Field02 and so on, type 7 the running field index, and other types Data0, Data1 and
			// so on. Type 100 instead adds the pair DataN_1 and DataN_2, two copies of the month
			// label, and widths of 120 and 100.
			for(int i=0;i<arrMonth.length;i++){
				
				if (dataType==9) {					
					strFieldList += "|Field"+StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(i+1)),2,'0');
				}else if(dataType==7){
					strFieldList += "|Field"+StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(fieldIndex)),2,'0');
					fieldIndex++;
				} else if (dataType==100) {
					strFieldList += "|Data" + i + "_1|" + "Data" + i + "_2";
					strFieldText += "|"+arrMonth[i];
					strWidth += "|120";
					
				}else{
					strFieldList += "|Data"+i;
				}
			
				// Type 103 labels each month column with only the month string's first four
				// characters.
				if (dataType==103) {
					strFieldText += "|"+arrMonth[i].substring(0, 4);//借款当年偿还额及其它
				}else{
					strFieldText += "|"+arrMonth[i];
				}
				strWidth += "|100";
			}
			// Types 7, 100, 102 and 103 end with a Description column only, 250 wide for 103 and
			// 150 otherwise; all other types end with Formula, 300 wide, and Description, 150
			// wide.
			if (dataType==7||dataType==100||dataType==102||dataType==103) {
				//偿债能力、固定资产税力--无计算公式
				strFieldList += "|Description";
				strFieldText += "|描述";
				if (dataType==103) {					
					strWidth += "|250";
				}else{
					strWidth += "|150";
				}
			}else{
				strFieldList += "|Formula|Description";
				strFieldText += "|计算公式|描述";
				strWidth += "|300|150";
			}
			
			String [] arrFieldName = StringHelper.split(strFieldList, "|");
			String [] arrFieldText = StringHelper.split(strFieldText, "|");
			String [] arrWidth = StringHelper.split(strWidth, "|");
			
			// index numbers the Total columns of the type 100 groups: Total0, Total1 and so on.
			int index = 0;
			for(int i=0;i<arrFieldName.length;i++){
				EditableColumn col = null;
				
				// For type 100 each Data field opens a column group labelled with its text;
				// advancing i makes the next field the group's second column, then a TotalN column
				// is added, so three columns share one group.
				if(dataType == 100 && arrFieldName[i].indexOf("Data")>=0){
					ColumnGroup group = table.addColumnGroup(arrFieldText[i]);
					col = (EditableColumn)group.addColumn(arrFieldName[i]);
					col.setLabel("一般货物及<br>劳务本年累计");
					col.setWidth(100);
					col.setSortable(false);
					i++;
					col = (EditableColumn)group.addColumn(arrFieldName[i]);
					col.setLabel("即征即退货物及<br>劳务本年累计");
					col.setWidth(100);
					col.setSortable(false);
					col = (EditableColumn)group.addColumn("Total" + index);
					col.setLabel("合计");
					col.setWidth(100);
					col.setSortable(false);
					index++;
				}else{
					col = (EditableColumn)table.addColumn(arrFieldName[i]);
					col.setLabel(arrFieldText[i]);
					col.setWidth(VariantHelper.parseInt(arrWidth[i]));
				}
				
				
				// Editability follows the field name. Types 9 and 7 lock columns without "Field"
				// in the name. Type 100 locks the last column created in a step when its name
				// lacks "Data", which in a group is the Total column. Other types lock columns
				// without "Data".
				if (dataType == 9 || dataType == 7) {					
					// For type 7 only the first column reaches the read-only and no-wrap settings;
					// the loop moves on before them for every later column.
					if(dataType == 7 && i > 0){
						continue;
					}
					col.setReadOnly(arrFieldName[i].indexOf("Field")==-1);
				}else{
					if (dataType == 100) {
						if(col.getName().indexOf("Data") ==-1){
							col.setReadOnly(true);
						}
					}else{
						col.setReadOnly(arrFieldName[i].indexOf("Data")==-1);
					}
				}
				
				// Formula and ProjectName cells may wrap; other columns keep the table default.
				if(arrFieldName[i].equals("Formula") || arrFieldName[i].equals("ProjectName")){
					col.setNoWrap(false);
				}
			}
			// All listed fields are then marked not sortable.
			DataTableHelper.setDataTableFieldsSortable(table, strFieldList,false);
		}
	}

	/**
	 * Makes sure default records exist for the chosen year-months in the file the current user has
	 * open for this client and soft type, passing true where the dataset listener passes false.
	 * Type 103 calls initLongLoadRepayData for ten years, from two before the project's current
	 * year to seven after. Other types bind the service to the file and call initFinanceRecord
	 * with the month GUIDs and Unit, with 0 becoming 1.
	 */
	public void doDefault(ParameterSet inParams, ParameterSet outParams) throws Exception {
		
		//载入默认数据--将不存在的项目加入数据模板中
		SessionHelper sessionHelper = new SessionHelper();
		String userGuid = sessionHelper.getUserGUID();
		String clientGuid = properties().getString("ClientGUID");
		int softType = properties().getInt("SoftType");		
		String yearMonth = inParams.getString("YearMonth");

		int dataType = properties().getInt("DataType");
        int unit = inParams.getInt("Unit");
		if (unit==0) unit = 1;
		
		String fileGuid =new FileAdminService().getOpenFileGUID(userGuid, clientGuid, softType);
		
		String [] arrMonth = StringHelper.split(yearMonth, ",");

		String [] arrMonthGuid = new FinanceDataService().getMonthGUID(fileGuid, arrMonth,softType);
		
		FinanceDataService financeDataService = new FinanceDataService();
        
		if(dataType == 103){
			String yearMonth2 = FileInfoHelper.getProjectCurrentYearMonth(String.valueOf(softType));
			int currentYear = NumberHelper.string2Int(yearMonth2.substring(0, 4));

			//初始化数据
			for(int i=0;i<=9;i++){
				financeDataService.initLongLoadRepayData(currentYear-2+i,String.valueOf(softType),fileGuid,i,true);
			}
		}else{
			financeDataService.setFileGUID(fileGuid);
			financeDataService.setSoftType(softType);
			financeDataService.initFinanceRecord(clientGuid, arrMonthGuid, dataType, ModelVersionService.getCurrentModelVersion(), true, unit);
		}
	}

	/**
	 * Resolves the same open file and month GUIDs as doDefault, binds the service to that file and
	 * soft type, and has it update the finance relations for the data type and unit, with a Unit
	 * of 0 treated as 1.
	 */
	public void doUpdateRelation(ParameterSet inParams, ParameterSet outParams) throws Exception {
		
		//更新科目的关联
		SessionHelper sessionHelper = new SessionHelper();
		String userGuid = sessionHelper.getUserGUID();
		String clientGuid = properties().getString("ClientGUID");
		int softType = properties().getInt("SoftType");		
		String yearMonth = inParams.getString("YearMonth");

		int dataType = properties().getInt("DataType");
        int unit = inParams.getInt("Unit");
		if (unit==0) unit = 1;
		
		String fileGuid =new FileAdminService().getOpenFileGUID(userGuid, clientGuid, softType);
		
		String [] arrMonth = StringHelper.split(yearMonth, ",");

		String [] arrMonthGuid = new FinanceDataService().getMonthGUID(fileGuid, arrMonth,softType);
		
		FinanceDataService financeDataService = new FinanceDataService();		
		financeDataService.setFileGUID(fileGuid);
		financeDataService.setSoftType(softType);
		
		financeDataService.doUpdateFinanceRelation(clientGuid, arrMonthGuid, ModelVersionService.getCurrentModelVersion(), dataType, unit);
	}

	/**
	 * Saves dsFinanceData using the values held in its own parameters rather than the view
	 * properties.
	 */
	@Override
	protected void doUpdateData(ParameterSet parameters) throws Exception {
		Dataset dataset = getDataset("dsFinanceData");
		int dataType = VariantHelper.parseInt(dataset.parameters().getValue("DataType"));
		String clientGuid = StringHelper.toValidString(dataset.parameters().getValue("ClientGUID"));
		String monthGuid = StringHelper.toValidString(dataset.parameters().getValue("MonthGUID"));
		String [] arrMonthGuid = StringHelper.split(monthGuid, ",");
		String month = StringHelper.toValidString(dataset.parameters().getValue("Month"));
		StringHelper.split(month, ",");
		
		int softType = dataset.parameters().getInt("SoftType");		
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGUID"));
		
		FinanceDataService financeDataService = new FinanceDataService();
		
		// Soft types 6 and above bind the service to the file before saving.
		if(softType >= 6){
			financeDataService.setFileGUID(fileGuid);
			financeDataService.setSoftType(softType);
		}	
		
		// Types 9 and 7 save against the prior year, the first four characters of the project's
		// current year-month minus one. Type 9 saves through FlowFund and type 7 through
		// saveMainProduct. Soft types below 6 key both by client GUID and the rest by file GUID,
		// and FlowFund also receives the soft type.
		if (dataType==9||dataType==7) {
			String currentTaxPeriodMonth = FileInfoHelper.getProjectCurrentYearMonth(String.valueOf(softType));
			int lastYear = VariantHelper.parseInt(currentTaxPeriodMonth.substring(0, 4)) - 1;
			
			CaFlowFundFinanceDAO caFlowFundFinanceDAO = new CaFlowFundFinanceDAO();
			caFlowFundFinanceDAO.setSoftType(softType);
			
			if (dataType==9){
				if(softType < 6){
					new FlowFund().saveFlowFundFinance(dataset, clientGuid, StringHelper.toValidString(Integer.valueOf(dataType)), StringHelper.toValidString(Integer.valueOf(lastYear)));
				}else{
					new FlowFund().saveFlowFundFinance(dataset, fileGuid, StringHelper.toValidString(Integer.valueOf(dataType)), StringHelper.toValidString(Integer.valueOf(lastYear)),softType);
				}
			}else{
				if(softType < 6){
					caFlowFundFinanceDAO.saveMainProduct(dataset, clientGuid, StringHelper.toValidString(dataType), StringHelper.toValidString(lastYear));
				}else{
					caFlowFundFinanceDAO.saveMainProduct(dataset, fileGuid, StringHelper.toValidString(dataType), StringHelper.toValidString(lastYear));
				}
			}
		}else{
			// All other types save per month GUID through the service.
			financeDataService.saveFinanceData(dataset, clientGuid, arrMonthGuid,dataType);
		}
	}

	/**
	 * For each comma-separated month, stores the first two net cash flow values as "a,b" under
	 * that month's key. A failing month adds "[month]" and its error message to msg instead of
	 * stopping the loop. success is "false" if any month failed and "true" otherwise; an empty
	 * Month sets no output at all.
	 */
	public void doFindError(ParameterSet inParams, ParameterSet outParams) throws Exception {
		String months = inParams.getString("Month");
		if (months.length()>0) {
			FinanceDataService financeDataService = new FinanceDataService();
			String clientGuid = StringHelper.toValidString(inParams.getValue("ClientGUID"));
			String [] arrMonth = StringHelper.split(months, ",");
			String msg = "";
			for(int i=0;i<arrMonth.length;i++){
				try {
					double [] arrData = financeDataService.getNetCashFlowFinanceData(clientGuid, arrMonth[i]);
					outParams.setString(arrMonth[i], arrData[0] + "," + arrData[1]);
				}
				catch(Exception e) {
					msg += "[" + arrMonth[i] + "]\n" + e.getMessage();
				}
			}
			if (msg.length()>0) {
				outParams.setString("msg", msg);
				outParams.setString("success", "false");
			}
			else {
				outParams.setString("success", "true");
			}
		}
	}

	/**
	 * Recomputes cash flow and then net cash flow for the given months, in that order, with the
	 * file binding applied only from soft type 6. Any exception is reported as success "false"
	 * with its message rather than thrown, and an empty Month still reports success.
	 */
	public void doInitCashflow(ParameterSet inParams, ParameterSet outParams) throws Exception {
		try {
			String clientGuid = StringHelper.toValidString(inParams.getValue("ClientGUID"));
			String month = StringHelper.toValidString(inParams.getValue("Month"));
			
			String fileGuid = StringHelper.toValidString(inParams.getValue("FileGUID"));
			int softType = inParams.getInt("SoftType");
			
			if (month.length()>0) {
				String [] arrMonth = StringHelper.split(month, ",");
				FinanceDataService financeDataService = new FinanceDataService();
				if(softType >=6){
					financeDataService.setFileGUID(fileGuid);
					financeDataService.setSoftType(softType);
				}				
				
				financeDataService.computeCashFlowFinanceData(clientGuid, arrMonth, true);
				financeDataService.computeNetCashFlowFinanceData(clientGuid, arrMonth, true);
			}
			outParams.setString("success", "true");
		}
		catch(Exception e) {
			outParams.setString("success", "false");
			outParams.setString("msg", e.getMessage());
		}
	}
	/**
	 * Reports results the same way as doInitCashflow, but calls computeBBFZData by client and
	 * months with no file binding.
	 */
	public void doInitBBFZ(ParameterSet inParams, ParameterSet outParams) throws Exception {
		try {
			String clientGuid = StringHelper.toValidString(inParams.getValue("ClientGUID"));
			String month = StringHelper.toValidString(inParams.getValue("Month"));
			if (month.length()>0) {
				String [] arrMonth = StringHelper.split(month, ",");
				FinanceDataService financeDataService = new FinanceDataService();
				financeDataService.computeBBFZData(clientGuid, arrMonth);
			}
			outParams.setString("success", "true");
		}
		catch(Exception e) {
			outParams.setString("success", "false");
			outParams.setString("msg", e.getMessage());
		}
	}
}
