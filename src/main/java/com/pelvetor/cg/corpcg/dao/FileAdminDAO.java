/*
 * Reads, builds and saves project-file records kept in ss_FileAdmin, along with their per-file
 * parameter rows in ss_BasicInfo and the per-user open-file marker in ss_OpenFile.
 * getFileDetailInfo turns a stored file, or a new one when the GUID is "-1", into an editable
 * name/value grid whose row order depends on the data type and the client type. saveFileDetailInfo
 * reads that same grid back by fixed row positions, so the two methods must keep the same layout.
 * Deleting files clears their dependent rows across many tables in one SQL batch.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoSqlDAO;
import com.pelvetor.cg.clientadmin.dao.CaCorpSqlDAO;
import com.pelvetor.cg.template.dao.BasicInfoDAO;
import com.pelvetor.cg.template.dao.SsComboInfoDAO;
import com.pelvetor.common.helper.SessionHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * Holds no fields; each method runs its own queries through DBHelper.
 */
public class FileAdminDAO {
	/**
	 * Returns every column of the ss_FileAdmin row whose strGUID matches. The dataset is empty
	 * when no file has that GUID, which callers below detect through getCurrent() or the record
	 * count.
	 */
	public SqlDataset getFileInfo(String fileGUID) throws Exception{
		String sql="select * from ss_FileAdmin where strGUID="+StringHelper.sqlStr(fileGUID);
		return DBHelper.runSqlReturnDataset(sql);
	}
	/**
	 * Builds the detail grid without the operator-name rows; the empty client GUID makes
	 * getFileDetailInfo look the client up from the file itself.
	 */
	public Dataset getFileInfo(String fileGuid,int dataType) throws Exception{
		return getFileInfo(fileGuid,dataType,false);
	}
	public Dataset getFileInfo(String fileGuid,int dataType,boolean full) throws Exception{
		return getFileDetailInfo("",fileGuid,dataType,full);
	}
	/**
	 * Resolves the client and the data type from the stored file before building the grid, and
	 * throws a runtime error when the GUID matches no file.
	 */
	public Dataset getFileDetailInfo(String fileGUID, boolean full) throws Exception  {
	    Dataset dsFile = getFileInfo(fileGUID);
	    if( dsFile.getCurrent() == null ){
	    	throw new CommonRuntimeException("项目文件不存在！");
	    }
	    String clientGUID = dsFile.getString("ClientInfoGUID");
	    int dataType =dsFile.getInt("DataType");  
	    return getFileDetailInfo(clientGUID, fileGUID, dataType, full);
	}
	/**
	 * Returns a six-column grid (ID, Name, Data, Description, ComboxSql, List) with one row per
	 * editable field. Fixed rows come first, chosen by dataType and, for dataType 1, by
	 * clientType; when full is true most types add three operator rows; parameter rows from
	 * ss_BasicInfo follow. A fileGUID of "-1" means a new file, so defaults come from the current
	 * date instead of from ss_FileAdmin.
	 */
	public Dataset getFileDetailInfo(String clientGUID,String fileGUID,int dataType,boolean full) throws Exception  {   
		//当客户档案中的年度信息为空时，也需要获取信息
		//此时程序传入的clientGUID是空的，所以这里根据fileguid获取clientGUID
		if (clientGUID.trim().length()==0&&!fileGUID.equals("-1")) {
			Dataset dsFileInfo1  =  getFileInfo(fileGUID);
			if (dsFileInfo1.recordSet().size()>0)
			 clientGUID =dsFileInfo1.getString("ClientInfoGUID");
		}
		
		// clientType decides which fixed rows appear for dataType 1; clientTypeGuid is the default
		// for the "客户类型" parameter further down.
		CaClientInfoSqlDAO clientInfoDAO = new CaClientInfoSqlDAO();
		int clientType = clientInfoDAO.getClientType(clientGUID);
		CaCorpSqlDAO caCorpSqlDAO = new CaCorpSqlDAO();
		Dataset dsCorpInfo= caCorpSqlDAO.getCorpInfo(clientGUID);
		String clientTypeGuid="";
		if(dsCorpInfo.recordSet().size()>0){
			clientTypeGuid=dsCorpInfo.getString("ClientType");
		}
		String projectName="", description="", gradeYear="", consultationer="", CreatorName="", CheckerName="", AuditName="";
		String CustomesType="",modelType="";
		String yearList="";
		String CreatorLabel="",CheckerLabel="",AuditLabel="";//为兼容测算人有两种说法而设定的标签
		
		// For an existing file the values come from its ss_FileAdmin row, and columns are reused
		// per type; for example, dataType 10 keeps the year in Description and the consulting body
		// in Consultationer.
		if (!fileGUID.equals("-1")) {
			Dataset dsFileInfo =getFileInfo(fileGUID);
			if(!dsFileInfo.isLast()){
				projectName = dsFileInfo.getString("ProjectName");
				if (dataType==1) {
					// For these client types the year is stored in Description and the shown
					// description in Consultationer; saveFileDetailInfo writes them back the same
					// crossed way. Other clients take the year from the first four characters of
					// the project name.
					if (clientType==1||clientType==3||clientType==4) {
						gradeYear = dsFileInfo.getString("Description");
						description = dsFileInfo.getString("Consultationer");
					}else {
						description = dsFileInfo.getString("Description");
						consultationer = dsFileInfo.getString("Consultationer");
						gradeYear=StringHelper.substring(projectName,0,4);
					}
				}
				// dataType 5 keeps its year-month in Description. Every type other than 1 and 5
				// shows Description as the hint of the project-name row, though dataType 10 clears
				// it again below.
				if (dataType==5) {				
					gradeYear=dsFileInfo.getString("Description");
				}else if (dataType!=1) {
					description = dsFileInfo.getString("Description");	
				}
				
	
				if (dataType==6) {				
					gradeYear = StringHelper.substring(projectName,0,4);				
					CustomesType =  dsFileInfo.getString("ClientType");						
				}
				if (dataType==10) {				
					gradeYear = dsFileInfo.getString("Description");
					consultationer = dsFileInfo.getString("Consultationer");
					description="";
				}
				
				if (full) {
					CreatorName = dsFileInfo.getString("CreatorName");
					CheckerName = dsFileInfo.getString("CheckerName");
					AuditName = dsFileInfo.getString("AuditName");
				}
				// ModuleType is read only when the dataset has that column, while dataType 20
				// reads it without that check.
				if (dsFileInfo.getField("ModuleType")!=null) {
					modelType=dsFileInfo.getString("ModuleType");
				}
				if (dataType==20) {
					modelType=dsFileInfo.getString("ModuleType");
				}		
			}
		} else {
			// New file: the year defaults to the current year and the project name is that year
			// plus a fixed suffix per type; types not listed keep an empty name.
			gradeYear = VariantHelper.parseString( DateUtils.getYear());
			
			switch (dataType) {
				case 1: projectName =  gradeYear+ "年度客户评级";break;
				case 3: projectName = gradeYear + "年度利率定价"; break;
				case 4: projectName = gradeYear + "年度五级分类"; break;
				// Calendar.MONTH is zero-based, hence the +1; padding to two digits makes a
				// six-character year-month, e.g. month index 2 becomes "03" appended to the year.
				case 5: gradeYear =  gradeYear +StringHelper.padLeft( VariantHelper.parseString(Calendar.getInstance().get(Calendar.MONTH) + 1),2,'0');
								projectName = gradeYear + "流动资金调查评价"; break;
				// dataType 6 starts with both the year and the name empty, overriding the year set
				// above.
				case 6: gradeYear="";projectName=""; break;
				case 10: projectName = gradeYear + "年度授信评价";break;
				case 20:projectName="";modelType="1";break;			}
			}
		//年份列表
		for (int i=1990; i<=2020; i++) {
			yearList+=i+"|"+i;
			if(i<2020){
				yearList+="|";
			}
		}
		// The field type codes 4 and 1 are passed to DatasetHelper as given; ID is filled in only
		// at the end, after all rows exist.
		SqlDataset dataset = new SqlDataset();
		DatasetHelper.addDatasetField(dataset, "ID", 4);
		DatasetHelper.addDatasetField(dataset, "Name", 1);
		DatasetHelper.addDatasetField(dataset, "Data", 1);
		DatasetHelper.addDatasetField(dataset, "Description", 1);
		DatasetHelper.addDatasetField(dataset, "ComboxSql", 1);
		DatasetHelper.addDatasetField(dataset, "List", 1);
		Record record=null;
		// For dataType 6 the year row comes first and carries the stored Description, and the
		// project-name row then shows a fixed hint instead; saveFileDetailInfo therefore reads the
		// project name from row 1 for this type.
		if (dataType==6) {
			record = dataset.insertRecord();
	        record.set("Name", "评价年份");
	        record.set("Description", "输入评价的年份");
	        record.set("Data", description);
	        description="自动生成项目名称=“评价年份”+“年财务评价”";
		}
		// The project-name row is row 0 for every type except 6.
		record = dataset.insertRecord();
        record.set("Name", "项目名称");
        record.set("Data", projectName);
        record.set("Description", description);
        if (dataType==1) {
			record = dataset.insertRecord();
	        record.set("Name", "评级年份");
	        record.set("Data", gradeYear);
	        record.set("Description", "评级授信年份");
	        record.set("List", yearList);
	        // Only clientType 2 gets the consulting-body row, which shifts every later row down by
	        // one; saveFileDetailInfo accounts for this with baseIndex 2.
	        if (clientType==2) {
				record = dataset.insertRecord();
		        record.set("Name", "咨询机构");
		        record.set("Data", consultationer);
		        record.set("Description", "AA或AAA级超过权限的客户");
		        record.set("List", "无|无|州市联社|州市联社|省联社|省联社");					
			}
		}
        if (dataType==5) {
			record = dataset.insertRecord();
	        record.set("Name", "本期所指年月份");
	        record.set("Data", gradeYear);
	        record.set("Description", "一般为能提供资产负债表的最近月份");
		}
        if (dataType==6) {
			record = dataset.insertRecord();
	        record.set("Name", "创建人");
	        record.set("Data", CreatorName);
	        record.set("Description", "默认=登陆人姓名");
	        
	        record = dataset.insertRecord();
	        record.set("Name", "创建日期");
			 SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd");
	         String datetime =tempDate.format(new java.util.Date());
	        record.set("Data", datetime);
	        record.set("Description", "默认=当前日期");
		}
        if (dataType==20) {
			record = dataset.insertRecord();
	        record.set("Name", "创建人");
	        record.set("Data", CreatorName);
	        record.set("Description", "默认=登陆人姓名");
	        
	        record = dataset.insertRecord();
	        record.set("Name", "创建时间");
			SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd");
	        String datetime =tempDate.format(new java.util.Date());
	        record.set("Data", datetime);
	        record.set("Description", "默认=当前日期");
	        
	        record = dataset.insertRecord();
	        record.set("Name", "项目阶段类型");
	        record.set("Data", modelType);
	        record.set("List", "1|初步可行性研究(土地报价)|2|规划方案优化|3|可行性研究");	        
		}
        if (dataType==10) {
			record = dataset.insertRecord();
	        record.set("Name", "授信年份");
	        record.set("Data", gradeYear);
	        record.set("Description", "授信评审年份");
	        record.set("List", yearList);
	        
	        record = dataset.insertRecord();
	        record.set("Name", "咨询机构");
	        record.set("Data",consultationer);
	        record.set("List", "无|无|州市联社|州市联社|省联社|省联社");	        
		}
		// Operator rows are added for full requests except for these types; the creator label
		// differs for dataTypes 1 and 10. When saved, these three rows are read at baseIndex+1 to
		// baseIndex+3.
		if(full && dataType != 6 && dataType != 11 && dataType != 12 && dataType != 20 && dataType !=30){
        CreatorLabel="测算人";
		if(dataType==1 || dataType == 10){
			CreatorLabel="初评操作人";
		}
		CheckerLabel="审查操作人";
		AuditLabel="审定操作人";
		 record = dataset.insertRecord();
	     record.set("Name", CreatorLabel);
	     record.set("Data", CreatorName);
	     
	     record = dataset.insertRecord();
	     record.set("Name", CheckerLabel);
	     record.set("Data", CheckerName);
	     record.set("Description", "必须输入,用于批量导出");      
	     
	     record = dataset.insertRecord();	      
	     record.set("Name", AuditLabel);
	     record.set("Data", AuditName);
		}
		// dataType 1 with client type 1 or 3 ends after the fixed rows, client type 4 gets one
		// template-type row, and every other case appends the stored parameter rows for this file
		// and type.
		if(dataType==1 && (clientType==1||clientType==3)){
			//此类客户无附加参数
		}else if(dataType==1 && (clientType==4)){
			record = dataset.insertRecord();
	        record.set("Name", "模板类型");
	        record.set("Data", modelType);
	        record.set("Description", "1-工业制造；2-批发零售；3-农业加工；4-服务");
	        record.set("List", "1|工业制造|2|批发零售|3|农业加工|4|服务");
		}else {		
		        // For a new file fileGUID is "-1", which is also the FileGUID of the template
		        // parameter rows that saveFileDetailInfo copies, so the template itself is listed.
		        Dataset dsParam = new BasicInfoDAO().getFileParamInfo(fileGUID,VariantHelper.parseString(dataType));
				int count=0;
				while(!dsParam.isLast()){
					String paramName = dsParam.getString("ProjectName");
					String comboxSql = dsParam.getString("ComboxSql");
					String strData = dsParam.getString("DataValue");
					String strList = dsParam.getString("List");//可能会被下面重新赋值
					// These defaults apply only to a new file; a stored file keeps its saved
					// DataValue.
					if(fileGUID.equals("-1")){
						if (dataType==1) {
							// count is the zero-based position of the parameter. For dataType 1
							// the fourth and fifth parameters default to December of one and two
							// years before the grade year: grade year Y gives (Y-1)+"12" and
							// (Y-2)+"12".
							int intGradeYear=VariantHelper.parseInt(gradeYear);
							if (count==3) {
								strData = (intGradeYear-1)+"12";
							}
							if (count==4) {
								strData = (intGradeYear-2)+"12";
							}
						}
						if (dataType==10) {
							if (count==1) {
							strData=(VariantHelper.parseInt(gradeYear)-1)+"12";
							}
						}
						if (dataType==11) {
							if(paramName.equals("当前年月份")){
								strData = VariantHelper.parseString(DateUtils.getYear())+(StringHelper.padLeft( VariantHelper.parseString(DateUtils.getMonth() + 1),2,'0'));
							}
						}
					}
					// The industry parameter lists only the sub-industries under the client's main
					// industry, and a new file preselects the client's SmallCalling. Without a
					// corp record the parent GUID stays empty.
					if (dataType==12||dataType==11||dataType==5) {
						if(paramName.equals("选行业")){
							String bigCallingGuid = "";
							CaCorpSqlDAO  corpSqlDAO = new CaCorpSqlDAO ();
							Dataset dsCalling = corpSqlDAO.getCorpInfo(clientGUID);
							if (!dsCalling.isLast()) {
								bigCallingGuid = dsCalling.getString("BigCalling");
								if(fileGUID.equals("-1")){
									strData = dsCalling.getString("SmallCalling");
								}
							}
						    comboxSql = "select strGUID,Name from ss_ComboInfo where DataType='CallingCatalog' and SuperGUID="+StringHelper.sqlStr(bigCallingGuid)+" order by Code";
						}
					}
					// Any parameter with a query gets its List rebuilt from the query's first two
					// columns, overriding the stored List; rows (1,a) and (2,b) give "1|a|2|b".
					if (StringHelper.isNotEmpty(comboxSql)) {//当是下拉选的时候也需要重新赋值：Dataset的List
						strList="";
						Dataset dsTmp=DBHelper.runSqlReturnDataset(comboxSql);
						while (!dsTmp.isLast()) {
							if(strList.length()>0) strList +="|";
							strList+=dsTmp.getString(0)+"|"+dsTmp.getString(1);//最终结构形如："1|a|2|b|3|c|4|d"
							dsTmp.moveNext();
						}
					}
					
					// The client-type parameter uses the ClientType stored on a dataType 6 file
					// when it is set, and otherwise falls back to the client's corp record.
					if (dataType==12||dataType==11||dataType==6) {
						if(paramName.equals("客户类型")){							
							if(StringHelper.isNotEmpty(CustomesType)){								
								clientTypeGuid =StringHelper.toValidString(CustomesType);								
							}
							strData = StringHelper.toValidString(clientTypeGuid);
						}
						
						
					}
					if (dataType==12||dataType==11) {
						if(fileGUID.equals("-1")){
							if(paramName.equals("当前年月份")){
							    strData = VariantHelper.parseString(DateUtils.getYear())+(StringHelper.padLeft( VariantHelper.parseString(DateUtils.getMonth() + 1),2,'0'));
							}
						}
					}
					if (dataType==30) {
						if(fileGUID.equals("-1")){
							if(paramName.equals("最近报表年月份")){
							    strData = VariantHelper.parseString(DateUtils.getYear())+(StringHelper.padLeft( VariantHelper.parseString(DateUtils.getMonth() + 1),2,'0'));
							}
						}
					}
					// Each parameter row keeps ComboxSql as well as the expanded List.
					record = dataset.insertRecord();
					record.set("Name", paramName);
			        record.set("Data", strData);
			        record.set("Description", dsParam.getString("Description"));
			        record.set("ComboxSql", comboxSql);
			        record.set("List", strList);
					dsParam.moveNext();
					count++;
				}			
		}
		// Numbers the rows 1..n in display order, then rewinds so the caller reads from the first
		// row.
		dataset.moveFirst();
		int count=1;
		while(!dataset.isLast()){
			dataset.setInt("ID", count++);
			dataset.moveNext();
		}
		dataset.moveFirst();	
		return dataset;
	}
	public Dataset getFileInfoByClientGUID(String clientGUID)throws Exception {
		String sql = "select * from ss_FileAdmin where ClientInfoGUID="+StringHelper.sqlStr(clientGUID);
		return DBHelper.runSqlReturnDataset(sql);
	}
	public Dataset getFileInfoByClientGUID(String clientGUID,int dataType)throws Exception {
		String sql = "select * from ss_FileAdmin where ClientInfoGUID=:ClientGUID and DataType=:DataType order by ID";
		ParameterSet ps = new ParameterSet();
		ps.setString("ClientGUID", clientGUID);
		ps.setInt("DataType", dataType);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	/**
	 * Saves the grid built by getFileDetailInfo and returns the file's GUID, which is a new one
	 * when fileGUID is "-1". Header columns are read from fixed row positions per dataType;
	 * baseIndex marks where the operator rows sit, so parameter rows begin at baseIndex+4.
	 */
	public String saveFileDetailInfo(Dataset dataset,String clientGUID,String fileGUID,int dataType,String creatorGUID,String versionGUID)throws Exception {
		CaClientInfoSqlDAO clientInfoDAO = new CaClientInfoSqlDAO();
		int clientType = clientInfoDAO.getClientType(clientGUID);
		
		String guid = "";
		String ProjectName = "";
		String CreateDate = "";
		String Creator = "";
		String ClientInfoGUID = "";
		String Description = "";
		String CreatorName = "";
		String CheckerName = "";
		String AuditName = "";
		String Consultationer = "";
		String moduleType = "";
		String strList="";
		int baseIndex=0;

		guid = StringHelper.getGUID();
		// Row 0 is the project name for every type but 6, where row 0 holds the year.
		ProjectName = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 0).getString("Data"));
		if (dataType==6) {
			ProjectName = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 1).getString("Data"));
		}
		CreateDate = DateUtils.convertDateToString(DateUtils.DATE_FORMAT_YYYYMMDD, new Date());
		Creator = creatorGUID;
		ClientInfoGUID = clientGUID;
		// Layout for dataType 1 with clientType 2: row 0 name, row 1 year, row 2 consulting body,
		// rows 3-5 operators, parameters from row 6, which matches baseIndex 2.
		if(dataType==1){
			if(clientType==1||clientType == 3||clientType==4){
				baseIndex = 1;
				Description = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 1).getString("Data"));
			 	Consultationer = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 0).getString("Description"));
			 	if(clientType==4){
			 		moduleType = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 5).getString("Data"));
			 	}
			}else{
				baseIndex = 2;
				Description = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 0).getString("Description"));
				Consultationer = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 2).getString("Data"));
			}
		}else if(dataType==5){
			baseIndex = 1;
			Description = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 1).getString("Data"));
		}else if(dataType==10){
			baseIndex = 2;
			Description = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 1).getString("Data"));
			Consultationer = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 2).getString("Data"));
			moduleType = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 6).getString("Data"));
		}else if(dataType==6){
			baseIndex = 0;
			strList = StringHelper.toValidString(DatasetHelper.getRecord(dataset, baseIndex + 4).getString("List"));//第5条
			CheckerName = StringHelper.toValidString(DatasetHelper.getRecord(dataset, baseIndex + 2).getString("Data"));
			CreatorName =  StringHelper.toValidString(DatasetHelper.getRecord(dataset, baseIndex + 2).getString("Data"));
			Description = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 0).getString("Data"));
			
		}else if(dataType==11||dataType == 12){
			// With baseIndex -3 the parameter rows start right after the project-name row, at
			// index 1, with no operator rows in between; the creator name comes from the session
			// user.
			baseIndex=-3;
			CreatorName =new SessionHelper().getTrueName();
			Description = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 7).getString("Data"));							
			if(dataType==12){
				String projectType = StringHelper.toValidString(DatasetHelper.getRecord(dataset,9).getString("Data"));//项目阶段
			      //备注=项目名称+项目阶段
				  SsComboInfoDAO ssComboInfoDAO= new SsComboInfoDAO();
				  // For dataType 12 the Description gets the name of the project stage whose Code
				  // matches row 9, after a space; if no stage matches, only the row-7 value is
				  // kept.
				  SqlDataset dsProjectType = ssComboInfoDAO.getComboInfo("DataType='ProjectEstimateType' and Code="+StringHelper.sqlStr(projectType));
				  if (DatasetHelper.getDatasetRowsCount(dsProjectType) > 0) {
					  Record recProjectType = DatasetHelper.getRecord(dsProjectType,0);
						 Description+=" "+ StringHelper.toValidString(recProjectType.getString("Name"));
				  }
			}
		}else if(dataType == 20){
			// dataType 20 keeps baseIndex 0: creator at row 1, date at row 2, stage type at row 3,
			// and parameters from row 4.
			CreatorName = StringHelper.toValidString(DatasetHelper.getRecord(dataset,baseIndex+1).getString("Data"));
			CreateDate = StringHelper.toValidString(DatasetHelper.getRecord(dataset,baseIndex+2).getString("Data"));
			moduleType  = StringHelper.toValidString(DatasetHelper.getRecord(dataset,baseIndex+3).getString("Data"));
		}else{
			baseIndex=-3;
			Description = StringHelper.toValidString(DatasetHelper.getRecord(dataset, 0).getString("Data"));
			CreatorName =new SessionHelper().getTrueName();
		}		
		// 初评(测算)/审查/审定操作人: the three operator rows follow the fixed rows, at baseIndex+1..3
		if(dataType==1||dataType==5||dataType==10){
			CreatorName = StringHelper.toValidString(DatasetHelper.getRecord(dataset, baseIndex + 1).getString("Data"));
			CheckerName = StringHelper.toValidString(DatasetHelper.getRecord(dataset, baseIndex + 2).getString("Data"));
			AuditName = StringHelper.toValidString(DatasetHelper.getRecord(dataset, baseIndex + 3).getString("Data"));
		}
		ParameterSet ps = new ParameterSet();
      	ps.setInt("DataType", dataType);
     	ps.setString("ProjectName", ProjectName);
		ps.setString("CreateDate", CreateDate);
		ps.setString("Creator", Creator);
		ps.setString("ClientInfoGUID", ClientInfoGUID);
		ps.setString("Description", Description);
		ps.setString("strGUID", guid);
		ps.setString("CreatorName", CreatorName);
		ps.setString("CheckerName", CheckerName);
		ps.setString("AuditName", AuditName);
		ps.setString("Consultationer", Consultationer);
		ps.setString("ModuleType",moduleType);
		ps.setString("FileGUID", fileGUID);
		ps.setString("VersionGUID", versionGUID);
		
		String sql = "";
		// A new file gets its header row inserted first under a fresh GUID, and from then on that
		// GUID is the file's key. An existing file only has its editable columns updated;
		// DataType, creator, date and client stay as stored.
		if(fileGUID.equals("-1")){
			sql= "insert into ss_FileAdmin(DataType,ProjectName,CreateDate,Creator,ClientInfoGUID,Description,[strGUID],CreatorName,CheckerName,AuditName,Consultationer,ModuleType)values(:DataType,:ProjectName,:CreateDate,:Creator,:ClientInfoGUID,:Description,:strGUID,:CreatorName,:CheckerName,:AuditName,:Consultationer,:ModuleType)";
			DBHelper.runSql(sql, ps);
			fileGUID = guid;
			ps.setString("FileGUID", fileGUID);
			if (dataType!=1||clientType==2) {
				// Copies the template parameter rows (FileGUID '-1', same type and version) under
				// the new file and keeps each template strGUID in RelationGUID. This has to run
				// before the value write below, which selects rows by the new GUID.
				sql = "insert into ss_BasicInfo(DataType,ProjectName,Description,FileGUID,ComboxSql,RelationGUID,VersionGUID,List) select DataType,ProjectName,Description,:FileGUID as FileID,ComboxSql,strGUID,VersionGUID,List from ss_BasicInfo where FileGUID='-1' and DataType=:DataType and VersionGUID=:VersionGUID order by ID";
				DBHelper.runSql(sql,ps);
			}
		}else{
			sql = "update ss_FileAdmin set ProjectName=:ProjectName,Description=:Description,CreatorName=:CreatorName,CheckerName=:CheckerName,AuditName=:AuditName,Consultationer=:Consultationer,ModuleType=:ModuleType where strGUID=:FileGUID";
			DBHelper.runSql(sql, ps);	
		}
		// Writes each grid value into the matching ss_BasicInfo row, pairing them by ascending ID,
		// and gives a strGUID to any row that lacks one.
		if (dataType!=1||clientType==2) 
		{
			sql = "select ID,DataValue,strGUID from ss_BasicInfo where FileGUID="+StringHelper.sqlStr(fileGUID)+" and DataType="+dataType+" order by ID";
			SqlDataset dsDes=DBHelper.runSqlReturnDataset(sql);
			// The counts must line up before anything is written. For example, dataType 5 with
			// three stored parameters needs 3+1+4 = 8 grid rows: name, year-month, three operators
			// and three parameters. If the counts differ, no parameter values are saved.
			if (dsDes.recordSet().size()+baseIndex+4==dataset.recordSet().size()) {
				int len=dsDes.recordSet().size();
	            for (int i=0;i<len ;i++) {
	            	Record rdDes = DatasetHelper.getRecord(dsDes, i);
					rdDes.setString("DataValue", DatasetHelper.getRecord(dataset, i+baseIndex+4).getString("Data"));
					if(StringHelper.isEmpty(rdDes.getString("strGUID"))){
						rdDes.setString("strGUID", StringHelper.getGUID());
					}
				}
	             DatasetHelper.saveDataset(dsDes, "ss_BasicInfo", "ID");
			}
			
		}
		return fileGUID;
	}

	/**
	 * Records which file a user has open for a client and SoftType, updating the existing row or
	 * adding a new one with its own strGUID.
	 */
	public void openFile(String userGUID, String clientGUID, int softType,String fileGUID) throws Exception {
		String sql =  "select * from ss_OpenFile where UserGUID="+StringHelper.sqlStr(userGUID)+"      and SoftType="+softType+" and ClientGUID="+StringHelper.sqlStr(clientGUID);
  		SqlDataset dataset =  DBHelper.runSqlReturnDataset(sql);
  		Record record = null;
  		if (dataset.recordSet().size()==0) {
			record = dataset.insertRecord() ;
			record.setString("strGUID", StringHelper.getGUID());
			
		}else {			
			//已存在则更新当前记录
			record = dataset.getCurrent();
		}
  		record.setInt("SoftType", softType);
  		record.setString("UserGUID", userGUID);
  		record.setString("FileGUID", fileGUID);
  		record.setString("ClientGUID", clientGUID);
  		DatasetHelper.saveDataset(dataset, "ss_OpenFile", "ID");
	}
	/**
	 * Returns the FileGUID the user has open for this client and SoftType; the quoted values are
	 * filled into the {n} placeholders.
	 */
	public String getOpenFileGUID( String userGUID, String clientGUID,int softType) throws Exception{
		String sql="select FileGUID from ss_OpenFile where UserGUID={0} and ClientGUID={1} and SoftType={2}";
		return DBHelper.runSqlReturnString(StringHelper.simpleFormat(sql,StringHelper.sqlStr(userGUID),StringHelper.sqlStr(clientGUID),softType));
	}
	/**
	 * Lists every open file of the user for this client, one row per SoftType.
	 */
	public Dataset getOpenFileGUID( String userGUID, String clientGUID) throws Exception{
		String sql="select FileGUID,SoftType from ss_OpenFile where UserGUID=:UserGUID and ClientGUID=:ClientGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("UserGUID", userGUID);
		ps.setString("ClientGUID", clientGUID);
		return DBHelper.runSqlReturnDataset(sql,ps);
	}
	public void deleteFiles(String[] arrFileGuid) throws Exception {
		//删除ss_FileAdmin数据的同时需要删除关联数据
		String[] relationTable1 =  new String[]{"cg_GradeStandard", "cg_RationAnalyze","cg_StandardResult","cg_ImportantFinance","cg_FinaceGuide","cg_ComputeResult","rp_RatePriceResult","rp_RatePricePlanParam","rp_RatePriceGuide","rp_StaticResource","cc_DataInput","fc_EstimateResult","fc_DataInput","ss_BasicInfo","ss_OpenFile"};
		// These tables link by FileAdminGUID, while fc_ClientBasicInfo links by the file's numeric
		// ID.
		String[] relationTable2 =  new String[]{"ca_CapitalFrame", "ca_ProductionSale","ca_Practicality","cg_NatureEstimate","cg_ManagerResume"};
		String[] relationTable3 =  new String[]{"fc_ClientBasicInfo"};
		
		String fileGuids = "";
		for(int i = 0;i<arrFileGuid.length;i++){
			
			// Each GUID passes through sqlStr and is joined by commas; the trailing comma is
			// trimmed below to form the IN list.
			fileGuids += StringHelper.sqlStr(arrFileGuid[i]) + ",";
		}
		fileGuids = StringHelper.trimEnd(fileGuids, ',');
		String sql = "";
		String filter = " where FileGUID in ("+fileGuids+");";
		for(int i = 0;i<relationTable1.length;i++){
			sql += "delete from "+relationTable1[i] + filter;
		}
		filter = " where FileAdminGUID in ("+fileGuids+");";
		for(int i = 0;i<relationTable2.length;i++){
			sql += "delete from "+relationTable2[i] + filter;
		}
		// This delete finds the numeric ID through ss_FileAdmin, so it must run before the
		// ss_FileAdmin rows themselves are deleted.
		filter = " where FileGUID in (select ID from ss_FileAdmin where strGUID in ("+fileGuids+"));";
		for(int i = 0;i<relationTable3.length;i++){
			sql += "delete from "+relationTable3[i] + filter;
		}
		sql += "delete from ss_FileAdmin where strGUID in ("+fileGuids+");";
		//打开了被删除文件的用户，将其已打开文件guid置为空
		sql += "update ss_User set OpenedFileGUID='' where OpenedFileGUID in ("+fileGuids+");";
		DBHelper.runSql(sql);
	}
	//设置文件审核状态，文件不存在时返回false
	public boolean auditFile(String fileGUID, boolean isAudit) throws Exception {
		// Sets IsAudit on the single fetched row and saves it back keyed by ID.
		SqlDataset ds = this.getFileInfo(fileGUID);		
		if (ds.getCurrent() != null) {
			ds.setBoolean("IsAudit", isAudit);
			DatasetHelper.saveDataset(ds, "ss_FileAdmin", "ID");
			return true;
		}
			return false;
	}	
	//新增客户授信文件
	public  String addClientCreditFile(String clientGUID,String year,String userGUID,String userName)throws Exception{
		// Creates a DataType 2 file with the year in Description and the year plus "年度客户授信" as the
		// project name; no parameter rows are copied for it.
		String fileGUID=StringHelper.getGUID();
		String createDate = DateUtils.parseDate(new java.util.Date(),"yyyy-MM-dd HH:mm:ss");		
		String creatorName=userName;
		String projectName = year+"年度客户授信";	
		String sql="insert into ss_FileAdmin(strGUID, DataType, CreateDate, Creator, CreatorName, Description, ClientInfoGUID, ProjectName) " +
				 "values({0}, {1}, {2}, {3}, {4}, {5}, {6}, {7})";
		sql=StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGUID),2,StringHelper.sqlStr(createDate),StringHelper.sqlStr(userGUID),StringHelper.sqlStr(creatorName),StringHelper.sqlStr(year),StringHelper.sqlStr(clientGUID),StringHelper.sqlStr(projectName));
		DBHelper.runSql(sql);
		return fileGUID;
	}
	//获取匹配文件
	public String getMatchFile(String year,String dataType,String clientGuid,String clientType)throws Exception{
		
		// clientType "2" matches on ProjectName and "3" on Description, both ordered by
		// Description. The first row whose value is like the year wins; otherwise the last row is
		// used, and an empty result returns "".
		String fileGuid="";
		String sql = "";
		if(clientType.equals("2")){
			sql="select ProjectName as DataValue,strGUID as FileGUID from ss_FileAdmin  where DataType="+StringHelper.sqlStr(dataType)+" and ClientInfoGUID="+StringHelper.sqlStr(clientGuid)+" order by Description";
		}if(clientType.equals("3")){
			sql = "select Description as DataValue,strGUID as FileGUID from ss_FileAdmin  where DataType="+StringHelper.sqlStr(dataType)+" and ClientInfoGUID="+StringHelper.sqlStr(clientGuid)+" order by Description";
		}
		Dataset ds=DBHelper.runSqlReturnDataset(sql);
		Hashtable<String,Object> htCondition = new Hashtable<String,Object>();
		htCondition.put("DataValue,like", year);
		Record[] arrRecord = DatasetHelper.findAll(ds, htCondition);
		if(arrRecord.length>0){
			fileGuid=arrRecord[0].getString("FileGUID");
		}else if(ds.recordSet().size()>0){
			fileGuid=ds.recordSet().getLast().getString("FileGUID");
		}
		return fileGuid;
	}
	//获取文件中运行月份
	public String getFlowFundFileCurrentYearMonth(String fileGuid) throws Exception{
		// dataType 5 files keep their year-month in Description, which is what this returns.
		return  getFileCurrentYearMonth(fileGuid,5);
	}
	/**
	 * Returns the Description only when the file also has the given dataType.
	 */
	public String getFileCurrentYearMonth(String fileGuid,int dataType) throws Exception{
		String sql="select Description from ss_FileAdmin where StrGUID="+StringHelper.sqlStr(fileGuid)+" and DataType="+dataType;
		return DBHelper.runSqlReturnString(sql);
	}
	/**
	 * Returns the client's dataType 1 files in descending order of project name.
	 */
	public Dataset getFileAdminInfo(String clientGuid)throws Exception{
		String sql="select * from ss_FileAdmin where DataType=1 and ClientInfoGUID="+StringHelper.sqlStr(clientGuid)+" "+"order by ProjectName DESC";
		return DBHelper.runSqlReturnDataset(sql);
	}
}
