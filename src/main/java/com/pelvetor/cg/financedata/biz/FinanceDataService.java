/*
 * Reads, reshapes, saves and derives a client's periodic financial report data on top of
 * CaClientFinanceDAO and CaClientYearMonthDAO. Year-month strings such as "202306" are first
 * turned into period GUIDs through the year-month store, which creates any period it cannot find,
 * and those GUIDs then key the finance reads and writes. The finance read, save, init and
 * cash-flow methods copy the instance's softType and fileGuid into the DAOs they create, so these
 * fields must be set before those calls. softType also decides which table saves go to and, in the
 * cash-flow computation, which GUID periods are looked up by. The compute methods load
 * balance-sheet and income data, build a change-since-year-end table, and let
 * DatasetFormulaComputer fill a target report from its Formula column before saving it.
 */
package com.pelvetor.cg.financedata.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.common.biz.CommonData;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.financedata.dao.CaClientFinanceDAO;
import com.pelvetor.cg.financedata.dao.CaClientYearMonthDAO;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.scfe.analyzecheck.dao.AnalyzeCheckDao;

import java.util.Enumeration;
import java.util.Hashtable;

public class FinanceDataService {
	/**
	 * Version code handed to each DAO; any value of 6 or more also marks the data as held in the
	 * other table, see isOtherTable.
	 */
	private int softType=0;
	/**
	 * 是否为其他表
	 */
	private boolean isOtherTable=false;
	/**
	 * 设置版本
	 * @param softType
	 */
	public void setSoftType(int softType){
		this.softType=softType;
		// The flag is only ever set here, so it follows softType through this setter: 6 or 7 gives
		// true, 5 or 0 gives false.
		if(softType>=6){
			this.isOtherTable=true;
		}else{
			this.isOtherTable=false;
		}
	}
	public int getSoftType(){
		return this.softType;
	}
	/**
	 * File GUID passed to the DAOs through setFileGUID; it stays empty until set, and
	 * computeCashFlowFinanceData uses it instead of the client GUID to look up periods when
	 * isOtherTable is true.
	 */
	private String fileGuid="";
	public void setFileGUID(String fileGuid){
		this.fileGuid=fileGuid;
	}
	public String getFileGUID(){
		return this.fileGuid;
	}
	/**
	 * Returns the multi-period dataset for the months recorded against a file: the month list from
	 * FileAdminService is joined and split again into an array, turned into period GUIDs, and read
	 * through the array overload of getFinanceData, whose DAO receives this instance's softType
	 * and fileGuid, not the arguments.
	 */
	public Dataset getFinanceDataDirectly(String clientGuid, String fileGuid,int softType,int financeType) throws Exception{
		FileAdminService fileAdminService=new FileAdminService();
		String strYearMonth=StringHelper.join(fileAdminService.getFinanceMonthByFileGUID(fileGuid,softType,financeType), ",");
		String[] arrMonth=StringHelper.split(strYearMonth, ",");
		// This client-keyed lookup runs in every case, and like any getMonthGUID call it adds
		// months that do not yet exist; when softType is above 0 its result is replaced by a
		// lookup keyed by fileGuid under that softType.
		String[] arrMonthGuid=this.getMonthGUID(clientGuid,arrMonth);
		if(softType>0){
			arrMonthGuid=this.getMonthGUID(fileGuid,arrMonth,softType);
		}
		Dataset dsSource = getFinanceData(clientGuid, arrMonthGuid, financeType);
		return dsSource;
	}
	/**
	 * 获取财务数据
	 * @param clientGuid 客户编号
	 * @param monthGuid 月份编号
	 * @param financeType 数据类型
	 * @return
	 */
	public Dataset getFinanceData(String clientGuid,String monthGuid,int financeType) throws Exception{
		// Single-period read passed straight to the DAO, carrying this instance's softType and
		// fileGuid.
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		caClientFinanceDAO.setSoftType(softType);
		caClientFinanceDAO.setFileGUID(this.fileGuid);
		return caClientFinanceDAO.getFinanceData(clientGuid, monthGuid, financeType);
	}
	/**
	 * 获取财务数据
	 * @param clientGuid 客户编号
	 * @param arrMonthGuid 月份编号列表
	 * @param financeType 数据类型
	 * @return Dataset
	 */
	public Dataset getFinanceData(String clientGuid,String[] arrMonthGuid,int financeType) throws Exception{
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		caClientFinanceDAO.setSoftType(softType);
		caClientFinanceDAO.setFileGUID(this.fileGuid);
		// Builds a wide dataset with one row per report item and one column group per period. For
		// two periods and financeType 100 the columns are Code, ProjectName, Data0_1, Data0_2,
		// Total0, Data1_1, Data1_2, Total1, Formula, Description, TempField; any other type gives
		// just Data0 and Data1. An empty GUID array yields the fixed columns and no rows.
		SqlDataset dataset=new SqlDataset();
		DatasetHelper.addDatasetField(dataset, "Code", 1);
		DatasetHelper.addDatasetField(dataset, "ProjectName", 1);
		for(int i=0;i<arrMonthGuid.length;i++){
			if(financeType==100){
				DatasetHelper.addDatasetField(dataset, "Data"+i+"_1", 7);
				DatasetHelper.addDatasetField(dataset, "Data"+i+"_2", 7);
				DatasetHelper.addDatasetField(dataset, "Total"+i, 7);
			}else{
				DatasetHelper.addDatasetField(dataset, "Data"+i, 7);
			}
		}
		DatasetHelper.addDatasetField(dataset, "Formula", 1);
		DatasetHelper.addDatasetField(dataset, "Description", 1);
		DatasetHelper.addDatasetField(dataset, "TempField", 1);
		if(arrMonthGuid.length>0)
		{
			Dataset ds;
			// Type 100 is read together with type 101: pass j=1 fills the _1 columns from type 100
			// and pass j=2 fills the _2 columns from type 101.
			int[] arrFinanceType={financeType};
			if(financeType==100){
				arrFinanceType=new int[]{financeType,101};
			}
			for(int j=1;j<=arrFinanceType.length;j++)
			{
				for(int i=0;i<arrMonthGuid.length;i++){
					ds= caClientFinanceDAO.getFinanceData(clientGuid, arrMonthGuid[i], arrFinanceType[j-1]);
					while (!ds.isLast()) {
						Record record=null;
						String code=(String) ds.getValue("Code");
						String projectName=(String) ds.getValue("ProjectName");
						// Only the first period of the first pass creates rows and copies Formula,
						// Description and TempField; every later period and pass finds its row by
						// Code plus ProjectName, so an item absent from that first read gets no
						// values.
						if(j==1 && i==0){
							record = dataset.insertRecord();
							record.set("Code", code);
							record.set("ProjectName", projectName);
							record.set("Formula", ds.getValue("Formula"));
							record.set("Description", ds.getValue("Description"));
							record.set("TempField", ds.getValue("TempField"));
						}else{
							record = dataset.find(new String[]{"Code","ProjectName"}, new Object[]{code, projectName});
						}
						if(record!=null){
							if(financeType==100){
								record.set("Data"+i+"_"+j, ds.getValue("Data"));
								// Each pass adds its Data to the current Total, so 80 from type
								// 100 and then 20 from type 101 raise Total by 100 in all.
								record.set("Total"+i, record.getDouble("Total"+i)+ds.getDouble("Data"));
							}else{
								record.set("Data"+i, ds.getValue("Data"));
							}
						}
						ds.moveNext();
					}
				}
				// Rewinds the wide dataset's cursor once per finance-type pass, so it is returned
				// positioned on its first row.
				dataset.moveFirst();
			}
		}
		return dataset;
	}
	/**
	 * Inverse of the wide layout from getFinanceData: period i is saved from Data{i}, or for type
	 * 100 from Data{i}_1 as type 100 and Data{i}_2 as type 101, while Total columns are never
	 * written. The dataset must hold columns for every index of arrMonthGuid in the order used
	 * when it was read.
	 */
	public void saveFinanceData(Dataset dataset,String clientGuid,String[] arrMonthGuid,int financeType) throws Exception{
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		caClientFinanceDAO.setFileGUID(this.fileGuid);
		caClientFinanceDAO.setSoftType(this.softType);
		for(int i=0;i<arrMonthGuid.length;i++){
			if(financeType==100){
				caClientFinanceDAO.saveFinanceData(dataset, "Data"+i+"_1",clientGuid, arrMonthGuid[i], financeType);	
				caClientFinanceDAO.saveFinanceData(dataset, "Data"+i+"_2",clientGuid, arrMonthGuid[i], 101);
			}else{
				caClientFinanceDAO.saveFinanceData(dataset, "Data"+i, clientGuid, arrMonthGuid[i], financeType);
			}
		}
	}
	/**
	 * 初始化财务数据记录
	 * @param clientGuid
	 * @param monthGuid
	 * @param financeType
	 * @param versionGuid
	 * @throws Exception 
	 */
	public void initFinanceRecord(String clientGuid,String monthGuid,int financeType,String versionGuid) throws Exception{
		// Copies template rows for one period; it sets softType but not fileGuid on the DAO and
		// uses the shorter copy overload.
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		caClientFinanceDAO.setSoftType(softType);		
		caClientFinanceDAO.copyModuleDataToClientFinance(clientGuid,monthGuid,financeType,versionGuid);
	}
	/**
	 * 重新初始化财务数据记录，初始化后原有记录会被删除
	 * @param clientGuid
	 * @param arrMonthGuid
	 * @param financeType
	 * @param versionGuid
	 * @param isDefault
	 * @param unit 单位
	 * @throws Exception
	 */
	public void initFinanceRecord(String clientGuid,String[] arrMonthGuid,int financeType,String versionGuid,boolean isDefault,int unit) throws Exception{
		// Runs the template copy once per period GUID, passing this instance's fileGuid with the
		// isDefault and unit options.
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		caClientFinanceDAO.setSoftType(softType);	
		caClientFinanceDAO.setFileGUID(this.fileGuid);
		for(int i=0;i<arrMonthGuid.length;i++){
			caClientFinanceDAO.copyModuleDataToClientFinance(clientGuid,arrMonthGuid[i],financeType,versionGuid,fileGuid,isDefault,unit);
		}
	}
	public void initFinanceRecord(String clientGuid,String[] arrMonthGuid,int financeType,String versionGuid) throws Exception{
		// Defaults are isDefault false and unit 1.
		initFinanceRecord(clientGuid,arrMonthGuid,financeType,versionGuid,false,1);
	}
	/**
	 * 刷新关联
	 * @param clientGuid
	 * @param arrMonthGuid
	 * @param versionGuid
	 * @param dataType
	 * @param unit
	 * @throws Exception
	 */
	public void doUpdateFinanceRelation(String clientGuid,String[] arrMonthGuid,String versionGuid,int dataType,int unit) throws Exception{
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		caClientFinanceDAO.setSoftType(softType);	
		caClientFinanceDAO.setFileGUID(this.fileGuid);
		// Refreshes linked data period by period, in array order, with the same versionGuid,
		// dataType and unit for each.
		for(int i=0;i<arrMonthGuid.length;i++){
			caClientFinanceDAO.updateRelationDataToFinance(clientGuid,arrMonthGuid[i],versionGuid,dataType,unit);
		}
	}
	/**
	 * 获取月份编号列表
	 * @param clientGuid 客户编号
	 * @param arrMonth 月份列表
	 * @return
	 */
	public String[] getMonthGUID(String clientGuid,String[] arrMonth)  throws Exception{
		// Passes softType 0 explicitly, so the instance's softType field has no effect on this
		// lookup.
		return getMonthGUID(clientGuid,arrMonth,0);		
	}
	/**
	 * 获取月份编号列表
	 * @param clientGuid
	 * @param arrMonth 月份列表
	 * @param softType
	 * @return
	 * @throws Exception
	 */
	public String[] getMonthGUID(String clientGuid,String[] arrMonth,int softType)  throws Exception{
		// Result is index-aligned with arrMonth, so arrResult[i] is the GUID of arrMonth[i]; the
		// softType parameter shadows the field and is what the DAO receives.
		String[] arrResult=new String[arrMonth.length];
		CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();
		caClientYearMonthDAO.setSoftType(softType);
		Dataset dsClientYearMonth=caClientYearMonthDAO.getClientYearMonth(clientGuid);
		for(int i=0;i<arrMonth.length;i++)
		{
			Record record=dsClientYearMonth.find("YearMonth", arrMonth[i]);
			// A month not found is created by the DAO and its new GUID used, so this lookup can
			// write; since dsClientYearMonth is loaded once before the loop, a missing month
			// listed twice reaches addClientYearMonth twice.
			if(record!=null){
				arrResult[i]=record.getString("strGUID");
			}else{
				//如果不存在，则添加新的月份数据
				arrResult[i]=caClientYearMonthDAO.addClientYearMonth(clientGuid, arrMonth[i]);
			}
		}
		return arrResult;
	}
	/**
	 * 根据月份编号列表获取月份
	 * @param clientGuid 客户编号
	 * @param arrMonthGUID
	 * @return
	 * @throws Exception
	 */
	public String[] getMonthByGUID(String clientGuid,String[] arrMonthGUID)  throws Exception{
		// Reverse of getMonthGUID; a GUID with no match gives an empty string at the same index,
		// and nothing is created.
		String[] arrResult=new String[arrMonthGUID.length];
		CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();
		Dataset dsClientYearMonth=caClientYearMonthDAO.getClientYearMonth(clientGuid);
		for(int i=0;i<arrMonthGUID.length;i++)
		{
			Record record=dsClientYearMonth.find("strGUID", arrMonthGUID[i]);
			if(record!=null){
				arrResult[i]=record.getString("YearMonth");
			}else{
				arrResult[i]="";
			}
		}
		return arrResult;
	}
	/**
	 * 获取客户已经选择的有效年月
	 * @return Dataset
	 */
	public Dataset getSelectedYearMonth(String userGuid,String clientGuid) throws Exception{
		CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();
		Dataset ds=caClientYearMonthDAO.getClientYearMonth(clientGuid);		
		// Adds an IsSelected column and clears it on every row before marking, so rows not in the
		// saved list read false.
		DatasetHelper.addDatasetField(ds, "IsSelected", 9);
		while(!ds.isLast()){
			ds.setValue("IsSelected",false);
			ds.moveNext();
		}
		// Rewinds so marking starts and the caller receives the dataset from its first row.
		ds.moveFirst();
		String selectedGuid=caClientYearMonthDAO.getSelectedYearMonthGUID(userGuid, clientGuid);
		// The stored selection is a comma-separated GUID list such as "g1,g3"; GUIDs without a
		// matching row are skipped, an empty list leaves every row unselected, and both branches
		// return the same dataset.
		if(selectedGuid.length()>0){
			String[] arrSelectedGuid=StringHelper.split(selectedGuid, ",");
			Record record;
			for(int i=0;i<arrSelectedGuid.length;i++)
			{
				record=ds.find("strGUID", arrSelectedGuid[i]);
				if(record!=null){
					record.setBoolean("IsSelected",true);
				}
			}
			return ds;
		}else{
			return ds;
		}
	}
	
	/**
	 * 保存用户选择的年月
	 * @param userGuid 用户编号
	 * @param clientGuid 客户编号
	 * @param dsYearMonth 包括用户选择的年月
	 */
	public String saveSelectedYearMonth(String userGuid,String clientGuid,Dataset dsYearMonth) throws Exception{
		String selectedYearMonthGuid="";
		// Collects strGUID of each selected row into a comma list with no leading comma, e.g. rows
		// g1 and g3 give "g1,g3"; no selection gives an empty string, which is still saved.
		dsYearMonth.moveFirst();
		while(!dsYearMonth.isLast()){
			if(dsYearMonth.getBoolean("IsSelected")){
				if(selectedYearMonthGuid.length()>0){
					selectedYearMonthGuid+=",";
				}
				selectedYearMonthGuid+=dsYearMonth.getString("strGUID");
			}
			dsYearMonth.moveNext();
		}
		// Returns the value the DAO gives back for the saved list, not necessarily the string
		// built above.
		selectedYearMonthGuid=new CaClientYearMonthDAO().saveSelectedYearMonth(userGuid, clientGuid, selectedYearMonthGuid);
		return selectedYearMonthGuid;
	}
	/**
	 * 删除财务数据记录
	 * @param clientGuid 客户编号
	 * @param arrYearMonth 指定删除年月列表
	 */
	public void deleteFinanceYearMonthData(String clientGuid,String[] arrYearMonth) throws Exception{
		// Order matters: GUIDs are resolved first (creating any month not yet present), the
		// year-month rows are removed next, and finance rows are deleted last with the same GUIDs.
		String[] arrYearMonthGuid=this.getMonthGUID(clientGuid, arrYearMonth);
		CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();
		caClientYearMonthDAO.deleteYearMonth(clientGuid,arrYearMonth,arrYearMonthGuid);
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		caClientFinanceDAO.deleteFinanceData(clientGuid, arrYearMonthGuid);
		
	}
	/**
	 * 添加客户年月，如果已经存在，返回已存在编号
	 * @param clientGuid 客户编号
	 * @param yearMonth 年月
	 * @return 年月编号
	 */
	public String addClientYearMonth(String clientGuid,String yearMonth) throws Exception{
		CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();
		// An empty GUID means the month is absent, so a new one is added; otherwise the existing
		// GUID is returned.
		String yearMonthGuid=caClientYearMonthDAO.getYearMonthGuid(clientGuid, yearMonth);
		return yearMonthGuid.length()>0?yearMonthGuid:caClientYearMonthDAO.addClientYearMonth(clientGuid, yearMonth);
	}
	/**
	 * 获取默认年月
	 * @param userGuid 用户编号
	 * @param clientGuid 客户编号
	 * @return String 默认年月编号
	 */
	public String getDefaultClientYearMonth(String userGuid,String clientGuid) throws Exception{
		CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();
		// The stored selection is returned as it is, so it may hold several comma-separated GUIDs.
		String selectedYearMonthGUID= caClientYearMonthDAO.getSelectedYearMonthGUID(userGuid, clientGuid);
		//如果没有设定有效期间,则选择第一个月份为有效期间
		if(selectedYearMonthGUID.length()>0){
			return selectedYearMonthGUID;
		}else{
			Dataset dsAllYearMonth=caClientYearMonthDAO.getClientYearMonth(clientGuid);
			// Falls back to the first of the client's months; with no current row the result is an
			// empty string.
			if(dsAllYearMonth.getCurrent()!=null){
				return dsAllYearMonth.getString("strGUID");
			}
		}
		return "";
	}
	/**
	 * 计算现金流量表数据
	 * @param clientGUID 客户编号
	 * @param yearMonth 月份
	 * @param isImportNotExistData 是否倒入不存在的数据
	 */
	public void computeCashFlowFinanceData(String clientGUID,String yearMonth,boolean isImportNotExistData) throws Exception{
		// Fills the type-3 report for one period, registered with the formula computer as "现金流量表",
		// from the current balance sheet (type 1), current income data (type 2) and each
		// balance-sheet item's change since the prior year end.
		CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();
		caClientYearMonthDAO.setSoftType(softType);
		//先判断期初期末在系统中是否存在
		String currentYearMonthId = "";
		// Other-table versions key periods by this instance's fileGuid, all others by the client
		// GUID.
		if(this.isOtherTable){
			currentYearMonthId=caClientYearMonthDAO.getYearMonthGuid(this.fileGuid, yearMonth);		
		}else{
			currentYearMonthId=caClientYearMonthDAO.getYearMonthGuid(clientGUID, yearMonth);
		}
		String message="";
		// Both "0" and an empty string count as a missing period.
		if(currentYearMonthId.equals("0") || currentYearMonthId.equals("")){
			message+="“本期”所指年月份："+yearMonth+"\n";
		}
		//期初为上年年末
		String lastYearMonth=VariantHelper.parseInt(StringHelper.substring(yearMonth,0,4))-1+"12";
		String lastYearMonthId="";
		// The client-keyed result is overwritten when isOtherTable is true, matching how the
		// current period was resolved.
		lastYearMonthId=caClientYearMonthDAO.getYearMonthGuid(clientGUID, lastYearMonth);
		if(this.isOtherTable){
			lastYearMonthId=caClientYearMonthDAO.getYearMonthGuid(this.fileGuid, lastYearMonth);
		}
		if(lastYearMonthId.equals("0") || lastYearMonthId.equals("")){
			message+="“期初”所指年月份："+lastYearMonth+"\n";
		}
		// With isImportNotExistData true a missing period raises nothing and the computation
		// continues with the id as returned.
		if(!message.equals("")){
			message+="\n不存在！";
			if(!isImportNotExistData){
				throw new CommonRuntimeException(message);
			}
		}
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		caClientFinanceDAO.setFileGUID(this.fileGuid);
		caClientFinanceDAO.setSoftType(softType);
		//获取期末和期初的资产负债表项目和损益表项目
		Dataset dsCurrentZCFZ=caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 1);
		Dataset dsFirstZCFZ=caClientFinanceDAO.getFinanceData(clientGUID, lastYearMonthId, 1);
		Dataset dsSYB=caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 2);		
		Hashtable<String, Object> htCurrentZCFZ=DatasetHelper.getHashtableFromDataset(dsCurrentZCFZ, "ProjectName", "Data");
		Hashtable<String, Object> htFirstZCFZ=DatasetHelper.getHashtableFromDataset(dsFirstZCFZ, "ProjectName", "Data");
		Hashtable<String, Object> htSYB=DatasetHelper.getHashtableFromDataset(dsSYB, "ProjectName", "Data");
		//创建差额表
		Hashtable<String, Object> htSubZCFZ=new Hashtable<String, Object>();
		double currendData,firstData;
		Enumeration<String> e = htCurrentZCFZ.keys();
		String projectName;		
		while(e.hasMoreElements()){
			 projectName=e.nextElement().toString();
			 // Each Data object is read through its text form via toValidString and parseDouble.
			 currendData=VariantHelper.parseDouble(StringHelper.toValidString(htCurrentZCFZ.get(projectName)));
			 firstData=0;
			 if(htFirstZCFZ.containsKey(projectName)){
				 firstData=VariantHelper.parseDouble(StringHelper.toValidString(htFirstZCFZ.get(projectName)));
			 }
			 htSubZCFZ.put(projectName, currendData-firstData);
		}
		//开始复制
		SqlDataset dsDes= caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 3);
		// When the period has no type-3 rows yet, the current model version's template is copied
		// in and read again, so the computer has formula rows to fill.
		if(dsDes.recordSet().size()==0){
			//如果不存在,复制模板数据
			caClientFinanceDAO.copyModuleDataToClientFinance(clientGUID, currentYearMonthId, 3, ModelVersionService.getCurrentModelVersion());
			dsDes= caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 3);
		}	
		// Each source table is registered under a name, and compute writes the Data column of the
		// target rows, keyed by ProjectName, from their Formula column.
		DatasetFormulaComputer datasetFormulaComputer=new DatasetFormulaComputer();
		datasetFormulaComputer.addSourceHashtable("资产负债表", htCurrentZCFZ);
		datasetFormulaComputer.addSourceHashtable("损益表", htSYB);
		datasetFormulaComputer.addSourceHashtable("△资产负债表", htSubZCFZ);
		datasetFormulaComputer.addTargetDataset("现金流量表", "ProjectName", dsDes);
		datasetFormulaComputer.compute("现金流量表", "Data", "Formula");
		// Saved by ID to the other-version table when isOtherTable is true, otherwise to the
		// client table.
		DatasetHelper.saveDataset(dsDes, this.isOtherTable?"ca_Client_Finance_Software":"ca_Client_Finace", "ID");
	}
	public void computeCashFlowFinanceData(String clientGUID,String[] arrYearMonth,boolean isImportNotExistData) throws Exception{
		// Processes months in order; a missing period with isImportNotExistData false throws and
		// the remaining months are not computed.
		for(int i=0;i<arrYearMonth.length;i++)
		{
			this.computeCashFlowFinanceData(clientGUID, arrYearMonth[i], isImportNotExistData);
		}
	}
	public void computeLocalTaxApply(String clientGuid,String[] arrYearMonthGuid){
		
		
		DatasetFormulaComputer datasetFormulaComputer=new DatasetFormulaComputer();
		
	}
	/**
	 * 计算净现金流量表数据
	 * @param clientGUID
	 * @param yearMonth
	 * @param isImportNotExistData
	 * @throws Exception
	 */
	public void computeNetCashFlowFinanceData(String clientGUID,String yearMonth,boolean isImportNotExistData) throws Exception{
		// Same steps as computeCashFlowFinanceData but fills the type-4 report registered as
		// "净现金流量表"; both periods are looked up by the client GUID whatever isOtherTable holds,
		// while the save table still follows isOtherTable.
		CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();
		caClientYearMonthDAO.setSoftType(softType);
		//先判断期初期末在系统中是否存在
		String currentYearMonthId="";
		currentYearMonthId=caClientYearMonthDAO.getYearMonthGuid(clientGUID, yearMonth);
		String message="";
		if(currentYearMonthId.equals("0") || currentYearMonthId.equals("")){
			message+="“本期”所指年月份："+yearMonth+"\n";
		}
		//期初为上年年末
		String lastYearMonth=VariantHelper.parseInt(StringHelper.substring(yearMonth,0,4))-1+"12";
		String lastYearMonthId="";
		lastYearMonthId=caClientYearMonthDAO.getYearMonthGuid(clientGUID, lastYearMonth);
		if(lastYearMonthId.equals("0") || lastYearMonthId.equals("")){
			message+="“期初”所指年月份："+lastYearMonth+"\n";
		}
		if(!message.equals("")){
			message+="\n不存在！";
			if(!isImportNotExistData){
				throw new CommonRuntimeException(message);
			}
		}
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		caClientFinanceDAO.setSoftType(softType);
		caClientFinanceDAO.setFileGUID(this.fileGuid);
		//获取期末和期初的资产负债表项目和损益表项目
		Dataset dsCurrentZCFZ=caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 1);
		Dataset dsFirstZCFZ=caClientFinanceDAO.getFinanceData(clientGUID, lastYearMonthId, 1);
		Dataset dsSYB=caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 2);		
		Hashtable<String, Object> htCurrentZCFZ=DatasetHelper.getHashtableFromDataset(dsCurrentZCFZ, "ProjectName", "Data");
		Hashtable<String, Object> htFirstZCFZ=DatasetHelper.getHashtableFromDataset(dsFirstZCFZ, "ProjectName", "Data");
		Hashtable<String, Object> htSYB=DatasetHelper.getHashtableFromDataset(dsSYB, "ProjectName", "Data");
		//创建差额表
		Hashtable<String, Object> htSubZCFZ=new Hashtable<String, Object>();
		double currendData,firstData;
		Enumeration<String> e = htCurrentZCFZ.keys();
		String projectName;		
		while(e.hasMoreElements()){
			 projectName=e.nextElement().toString();
			 currendData=VariantHelper.parseDouble(StringHelper.toValidString(htCurrentZCFZ.get(projectName)));
			 firstData=0;
			 if(htFirstZCFZ.containsKey(projectName)){
				 firstData=VariantHelper.parseDouble(StringHelper.toValidString(htFirstZCFZ.get(projectName)));
			 }
			 htSubZCFZ.put(projectName, currendData-firstData);
		}
		//开始复制
		SqlDataset dsDes= caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 4);
		if(dsDes.recordSet().size()==0){
			//如果不存在,复制模板数据
			caClientFinanceDAO.copyModuleDataToClientFinance(clientGUID, currentYearMonthId, 4, ModelVersionService.getCurrentModelVersion());
			dsDes= caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 4);
		}	
		DatasetFormulaComputer datasetFormulaComputer=new DatasetFormulaComputer();
		datasetFormulaComputer.addSourceHashtable("资产负债表", htCurrentZCFZ);
		datasetFormulaComputer.addSourceHashtable("损益表", htSYB);
		datasetFormulaComputer.addSourceHashtable("△资产负债表", htSubZCFZ);
		datasetFormulaComputer.addTargetDataset("净现金流量表", "ProjectName", dsDes);
		datasetFormulaComputer.compute("净现金流量表", "Data", "Formula");
		DatasetHelper.saveDataset(dsDes, this.isOtherTable?"ca_Client_Finance_Software":"ca_Client_Finace", "ID");
	}
	public void computeNetCashFlowFinanceData(String clientGUID,String[] arrYearMonth,boolean isImportNotExistData) throws Exception{
		for(int i=0;i<arrYearMonth.length;i++)
		{
			this.computeNetCashFlowFinanceData(clientGUID, arrYearMonth[i], isImportNotExistData);
		}
	}
	/**
	 * 第一个值为净现金流量表中的净现金流量计算值，
	 * 第二个值为本期与上年年末资产负债表货币资金的差额
	 * @param clientGUID
	 * @param yearMonth
	 * @return
	 * @throws Exception
	 */
	public double[] getNetCashFlowFinanceData(String clientGUID,String yearMonth) throws Exception{
		
		// result1 stays 0 when the type-4 report has no "净现金流量计算值" row; result2 is current minus
		// prior-year-end "货币资金", e.g. 1200 minus 1000 gives 200.
		double result1=0;
		double result2=0;		
		
		CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();
		
		String currentYearMonthId=caClientYearMonthDAO.getYearMonthGuid(clientGUID, yearMonth);
		//期初为上年年末
		String lastYearMonth=VariantHelper.parseInt(StringHelper.substring(yearMonth,0,4))-1+"12";
		String lastYearMonthId=caClientYearMonthDAO.getYearMonthGuid(clientGUID, lastYearMonth);
		
		// This DAO gets neither softType nor fileGuid from the instance.
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		Dataset dsZCFZ2=caClientFinanceDAO.getFinanceData(clientGUID, lastYearMonthId, 1);
		
		// The prior year end is checked first, so when both periods lack the row the message names
		// the prior year.
		Record rdTmp=dsZCFZ2.find("ProjectName", "货币资金");
		if(rdTmp==null){
			throw new CommonRuntimeException("没有去年同期的资产负债表数据，无法查错！");
		}
		double dblHBZJ=rdTmp.getDouble("Data");
		
		Dataset dsZCFZ=caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 1);
		rdTmp=dsZCFZ.find("ProjectName", "货币资金");
		if(rdTmp==null){
			throw new CommonRuntimeException("没有本期的资产负债表数据，无法查错！");
		}
		double dblHBZJ2=rdTmp.getDouble("Data");
		
		result2=dblHBZJ2-dblHBZJ;
		
		Dataset ds= caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 4);
		Record rd=ds.find("ProjectName", "净现金流量计算值");
		if(rd!=null){
			result1=rd.getDouble("Data");
		}
		
		return new double[]{result1,result2};
	}
	
	/**
	 * 计算报表附注数据
	 * @param clientGUID
	 * @param arrYearMonth
	 * @throws Exception
	 */
	public void computeBBFZData(String clientGUID,String[] arrYearMonth) throws Exception{
		// Stops at the first month that does not exist, since the single-month form throws.
		for(int i=0;i<arrYearMonth.length;i++)
		{
			this.computeBBFZData(clientGUID, arrYearMonth[i]);
		}		
	}
	public void computeBBFZData(String clientGUID,String yearMonth) throws Exception{
		CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();		
		//先判断年份在系统中是否存在
		String currentYearMonthId="";		
		// No option to continue here: a missing period throws a checked Exception, and only the
		// current balance sheet serves as a source.
		currentYearMonthId=caClientYearMonthDAO.getYearMonthGuid(clientGUID, yearMonth);
		String message="";
		if(currentYearMonthId.equals("0") || currentYearMonthId.equals("")){
			message+="“本期”所指年月份："+yearMonth+"\n";
		}
		
		if(!message.equals("")){
			message+="\n不存在！";
			throw new Exception(message);
		}
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		//获取本期的资产负债表项目
		Dataset dsCurrentZCFZ=caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 1);		
		Hashtable<String, Object> htCurrentZCFZ=DatasetHelper.getHashtableFromDataset(dsCurrentZCFZ, "ProjectName", "Data");
		//开始复制
		SqlDataset dsDes= caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 8);
		if(dsDes.recordSet().size()==0){
			//如果不存在,复制模板数据
			caClientFinanceDAO.copyModuleDataToClientFinance(clientGUID, currentYearMonthId, 8, ModelVersionService.getCurrentModelVersion());
			dsDes= caClientFinanceDAO.getFinanceData(clientGUID, currentYearMonthId, 8);
		}	
		DatasetFormulaComputer datasetFormulaComputer=new DatasetFormulaComputer();
		datasetFormulaComputer.setForce(true);
		datasetFormulaComputer.addSourceHashtable("资产负债表", htCurrentZCFZ);
		datasetFormulaComputer.addTargetDataset("报表附注", "ProjectName", dsDes);
		datasetFormulaComputer.compute("报表附注", "Data", "Formula");
		DatasetHelper.saveDataset(dsDes, this.isOtherTable?"ca_Client_Finance_Software":"ca_Client_Finace", "ID");
	}
	
	/**
	 * 获取客户已经存在的年月列表
	 * @param clientGuid
	 * @param year
	 * @return
	 * @throws Exception
	 */
	public String getClientExistFianceYearMonth(String clientGuid,int year) throws Exception{
		// Builds a comma list of the year's months by walking the dataset from its last row back
		// toward the first, so the list runs in the reverse of the dataset's order.
		Dataset ds=new CaClientYearMonthDAO().getClientYearMonth(clientGuid,year);
		String yearMonths="";
		ds.moveLast();
		while(!ds.isFirst()){
			if(yearMonths.length()>0){
				yearMonths+=",";
			}
			yearMonths+=ds.getString("YearMonth");
			ds.movePrev();
		}
		return yearMonths;
	}
	/**
	 * 初始化长期偿债能力表2的数据，从长期偿债能力表数据中导入
	 * @param currentYear 当前年           
	 * @param softType  版本编号
	 * @param fileGuid  文件夹编号
	 * @param yearIndex 年份序号（1,2,3），从翻年开始算
	 * @param isForce   是否强行导入
	 * @throws Exception
	 */
	public void initLongLoadRepayData(int currentYear,String softType,String fileGuid,int yearIndex,boolean isForce) throws Exception{
		// softType arrives as text and is parsed with Integer.valueOf, which throws
		// NumberFormatException on non-numeric input; the finance reads below pass an empty client
		// GUID and rely on fileGuid.
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		caClientFinanceDAO.setSoftType(Integer.valueOf(softType));
		caClientFinanceDAO.setFileGUID(fileGuid);
		CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();
		caClientYearMonthDAO.setSoftType(Integer.valueOf(softType));
		// The target is type 103 for December of currentYear, and December of currentYear-1
		// supplies the balance sheet checked below; currentYear 2023 uses "202312" and "202212".
		String preTwoYearGuid=caClientYearMonthDAO.getYearMonthGuid(fileGuid, String.valueOf(currentYear)+"12");
		String preThreeYearGuid=caClientYearMonthDAO.getYearMonthGuid(fileGuid, String.valueOf(currentYear-1)+"12");
		Dataset dsDes=caClientFinanceDAO.getFinanceData("", preTwoYearGuid, 103);
		//如果用户已经填写了长期债务（偿债能力表），则不再从长期偿债能力表（2）进行初始化导入
		if(!isForce){
			for(int j=0;j<DatasetHelper.getDatasetRowsCount(dsDes);j++){
				Record record=DatasetHelper.getRecord(dsDes, j);
				for(int i=0;i<dsDes.getFieldCount();i++){
					String fieldName=dsDes.getField(i).getName();
					if(fieldName.indexOf("Data")>=0 && !fieldName.equals("DataType") && record.getDouble(fieldName)>0){
						return;
					}
				}
			}
		}
		
		// The row with Code "3" takes Data_1 of the Code "4" row from AnalyzeCheckDao's type "100"
		// data; a missing row on either side leaves it untouched.
		Record recDes=dsDes.find("Code", "3");
		if(recDes!=null){
			//从速算法中导入
			AnalyzeCheckDao analyzeCheckDao=new AnalyzeCheckDao();
			Dataset dsSource=analyzeCheckDao.getData(fileGuid, softType, "100", "");
			Record record=dsSource.find("Code", "4");
			if(record!=null){
				recDes.setValue("Data", record.getValue("Data_1"));
			}
		}
		//如果yearIndex大于0，则表示为翻年过来的表单，所以1，2年的表单，只获取第一行数据
		if(yearIndex>0){
			DatasetHelper.saveDataset((DBDataset)dsDes,"ca_Client_Finance_Software","ID");
			return;
		}
		Dataset dsSource=caClientFinanceDAO.getFinanceData("", preThreeYearGuid, 1);
		Record record=dsSource.find("ProjectName", "资产");
		// If the currentYear-1 sheet shows "资产" above 0, its "长期借款" goes into the first row;
		// otherwise the currentYear sheet's "长期借款" goes into the row at index 6. With no "资产" row
		// neither happens, but the dataset is still saved.
		if(record!=null){
			double dblAsset=record.getDouble("Data");
			if(dblAsset>0){
				//仅从资产负债表（3）中获取本期数据
				record=dsSource.find("ProjectName", "长期借款");
				if(record!=null){
					DatasetHelper.getRecord(dsDes, 0).setValue("Data", record.getValue("Data"));
				}
			}else{
				//仅从资产负债表（2）中获取本期数据
				dsSource=caClientFinanceDAO.getFinanceData("", preTwoYearGuid, 1);
				record=dsSource.find("ProjectName", "长期借款");
				if(record!=null){
					DatasetHelper.getRecord(dsDes, 6).setValue("Data", record.getValue("Data"));
				}
			}
		}
		DatasetHelper.saveDataset((DBDataset)dsDes,"ca_Client_Finance_Software","ID");
	}
	/**
	 * 复制数据
	 * @param sourceFileGuid 源表文件编号
	 * @param targetFileGuid 目标表文件编号
	 * @param clientGuid 客户编号
	 * @param softType 转换软件类型
	 * @param dataType 数据类型
	 * @param arrYearMonth 年月集合
	 * @throws Exception
	 */
	public void copyData(String sourceFileGuid,String targetFileGuid,String clientGuid,String softType,String dataType,String[] arrYearMonth) throws Exception{
		// Both numeric arguments are parsed with Integer.valueOf and throw NumberFormatException
		// on non-numeric text.
		int intDataType=Integer.valueOf(dataType);
		int intSoftType=Integer.valueOf(softType);
		String[] arrSourceMonthGuid=null;
		// For softType above 0, source and target periods are resolved separately under each file
		// GUID, creating missing months in both; otherwise both arrays are the same client-keyed
		// GUIDs.
		if(intSoftType>0){
			arrSourceMonthGuid=this.getMonthGUID(sourceFileGuid, arrYearMonth,intSoftType);
		}else{
			arrSourceMonthGuid=this.getMonthGUID(clientGuid, arrYearMonth);
		}
		String[] arrTargetMonthGuid=null;
		if(intSoftType>0){
			arrTargetMonthGuid=this.getMonthGUID(targetFileGuid, arrYearMonth,intSoftType);
		}else{
			arrTargetMonthGuid=arrSourceMonthGuid;
		}
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		caClientFinanceDAO.setSoftType(Integer.valueOf(softType));
		for(int i=0;i<arrSourceMonthGuid.length;i++){
			// The DAO's fileGUID is switched before each read, so source and target rows come from
			// their own files while sharing the client GUID.
			caClientFinanceDAO.setFileGUID(sourceFileGuid);
			// 获取数据
			Dataset dsSource=caClientFinanceDAO.getFinanceData(clientGuid, arrSourceMonthGuid[i], intDataType);
			caClientFinanceDAO.setFileGUID(targetFileGuid);
			SqlDataset dsTarget=caClientFinanceDAO.getFinanceData(clientGuid, arrTargetMonthGuid[i], intDataType);
			Hashtable<String, Object> htSpecialValues = new Hashtable<String, Object>();
			// The lower-cased "fileguid" key carries the target file GUID as a special value for
			// the copy into "ca_Client_Finance_Software", keyed by ID.
			htSpecialValues.put("FileGUID".toLowerCase(), targetFileGuid);
			CommonData.copyTableInfoData(dsSource, dsTarget, "ca_Client_Finance_Software", "ID", "strGUID", htSpecialValues, null);
		}
	}
	public Dataset getFinanaceData(String fileGuid,String financeType,int year,String softType) throws Exception{
		CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();
		caClientYearMonthDAO.setSoftType(Integer.valueOf(softType));
		// A bare year is widened to its December: 2023 gives "202312", while a six-digit 202306
		// keeps its own month.
		String yearMonth=String.valueOf(year);
		if(yearMonth.length()==4){
			//表示当前为全年
			yearMonth=String.valueOf(year)+"12";
		}
		String monthGuid=caClientYearMonthDAO.getYearMonthGuid(fileGuid, yearMonth);
		// Type "100" goes through a fresh service to get the wide two-type layout with Total
		// columns, leaving this instance's fields untouched; fileGuid serves as the client GUID in
		// both branches.
		if(financeType.equals("100")){
			FinanceDataService financeDataService=new FinanceDataService();
			financeDataService.setFileGUID(fileGuid);
			financeDataService.setSoftType(Integer.valueOf(softType));
			return financeDataService.getFinanceData(fileGuid, new String[]{monthGuid}, Integer.valueOf(financeType));
		}else{
			CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
			caClientFinanceDAO.setFileGUID(fileGuid);
			caClientFinanceDAO.setSoftType(Integer.valueOf(softType));
			return caClientFinanceDAO.getFinanceData(fileGuid, monthGuid, Integer.valueOf(financeType));
		}
		
	}
}
