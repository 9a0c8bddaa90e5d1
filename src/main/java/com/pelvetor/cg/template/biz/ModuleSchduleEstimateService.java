/*
 * Keeps a module's basic-info row and its schedule/estimate rows in step, and seeds the
 * invest-estimate table. autoBuildLayer reads the layer count stored on the basic-info row through
 * getLayerCount. It then deletes and regenerates numbered layer rows under one top-level catalog
 * row, and shifts the codes and Sort values of that catalog's other rows. initSchduleRecord seeds
 * fixed rows when the schedule table is empty, then builds layers under the row coded "2".
 * setBasicInfoRelationData writes totals and the layer count back to the basic-info row, and the
 * delete methods clear both tables for a list of modules.
 */
package com.pelvetor.cg.template.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.dao.PrInvestEstimateDataInputDAO;
import com.pelvetor.cg.template.dao.SsModuleSchduleEstimateBasicInfoDAO;
import com.pelvetor.cg.template.dao.SsModuleSchduleEstimateSchduleDAO;
import com.pelvetor.common.systemadmin.dao.SsPublicCodeDAO;

import java.util.Hashtable;

public class ModuleSchduleEstimateService {

	/**
	 * 功能说明：获取项目模块添加的层体个数
	 * @param moduleGuid
	 * @return
	 * @throws Exception 
	 */
	public int getLayerCount(String moduleGuid) throws Exception{				
		// Stays 0 when the module has no basic-info row, which makes autoBuildLayer return without
		// any change.
		int layerCount = 0;		
		//加载基础表1条数据
		Dataset dsBasicInfo = new SsModuleSchduleEstimateBasicInfoDAO().getData(moduleGuid);
		if(dsBasicInfo.getCurrent() != null){
			layerCount = dsBasicInfo.getInt("LayerCount");
		}
		return layerCount;
	}
	
	/**
	 * 功能说明：计算总工期、项目总投资、层体个数在基础表上并保存
	 * @param moduleGuid
	 * @throws Exception 
	 */
	public void setBasicInfoRelationData(String moduleGuid) throws Exception{		
		//加载进度表/投估表
		Dataset dsSchdule = new SsModuleSchduleEstimateSchduleDAO().getData(moduleGuid);					
		if(dsSchdule.recordSet().size() == 0){	//进度表/投估表中没有数据，直接返回
			return;
		}
		//加载基础表
		SsModuleSchduleEstimateBasicInfoDAO ssModuleSchduleEstimateBasicInfoDAO = new SsModuleSchduleEstimateBasicInfoDAO();
		SqlDataset dsBasicInfo = ssModuleSchduleEstimateBasicInfoDAO.getData(moduleGuid);			
		Record rd = null;
		if(dsBasicInfo.getCurrent() == null){	//基础表无数据，直接返回
			return;
		}
		//遍历计算进度表/投估表，设置【项目总工期】、【层体个数】、【项目总投资】进基础表；		
		//取出项目总工期
		int totalPeriod = 0;
		// The total period is the TotalWorkDays of the row named 竣工验收; without that row it stays
		// 0, but the other two fields are still written.
		rd = dsSchdule.find("ProjectName", "竣工验收");
		if(rd != null){
			totalPeriod = rd.getInt("TotalWorkDays");
		}
		//遍历取出层体个数
		Hashtable<String, Object> htCondition = new Hashtable<String, Object>();
		htCondition.put("DataType", 2);
		htCondition.put("ProjectName,like", "层体");
		htCondition.put("Code,like", ".");
		Record[] arrRd = DatasetHelper.findAll(dsSchdule, htCondition);
		int layerCount = arrRd.length;
		//取出项目总投资
		float totalInvest = dsSchdule.recordSet().getLast().getFloat("TotalEstimate");
		dsBasicInfo.setInt("TotalPeriod", totalPeriod);
		dsBasicInfo.setInt("LayerCount", layerCount);
		dsBasicInfo.setFloat("TotalInvest", totalInvest);
		// The LayerCount saved here is the value getLayerCount later hands to autoBuildLayer.
		ssModuleSchduleEstimateBasicInfoDAO.saveData(dsBasicInfo);	
		
	}
	
	/**
	 * 功能说明：自动生成层体
	 * @param moduleGuid
	 * @param schduleGuid
	 * @throws Exception
	 */
	public void autoBuildLayer(String moduleGuid, String schduleGuid) throws Exception{		
		//获取需要生成层体数量
		int layerCount = this.getLayerCount(moduleGuid);
		// A count outside 1..50 returns silently, with nothing deleted or saved.
		if(layerCount < 1 || layerCount > 50){
			return;
		}
				
		SsModuleSchduleEstimateSchduleDAO ssModuleSchduleEstimateSchduleDAO = new SsModuleSchduleEstimateSchduleDAO();
		//加载进度表或投估表
		SqlDataset dsTarget = ssModuleSchduleEstimateSchduleDAO.getData(moduleGuid);			
		//定位到升立项，并得到升立项code
		Record rdBigCatalog = dsTarget.find("strGUID", schduleGuid);
		if(rdBigCatalog == null){
			throw new Exception("无法定位需要生成层体的工程！");	
		}
		String code = rdBigCatalog.getString("Code");	
		// Only a code without a dot may take layers; a child code such as "2.01" is rejected.
		if(code.indexOf(".") >= 0){
			throw new Exception("只有用大类才能生成层体！");	
		}		
		int sort = rdBigCatalog.getInt("Sort");
		
		//遍历数据，删除原来已生成的层体、调整其余下属项编号
		int oldCount = 0;
		RecordIterator ri = dsTarget.recordIterator();
		Record rd;
		while(ri.hasNext()){
			rd = ri.nextRecord();
			if(rd.getInt("DataType") == 2){				
				// Children are matched by the catalog code plus a dot as a prefix, so for code "2"
				// a row "2.05" matches while "21.01" does not.
				if(StringHelper.validate(rd.getString("Code")).indexOf(code+".") == 0){	// 当前升立项下属项					
					String projectName = StringHelper.validate(rd.getString("ProjectName"));
					if(projectName.indexOf("层体") >= 0){//ProjectName带有层体，删除						
						dsTarget.deleteRecord(rd);
					}else{//其余下属项编号顺延到层体之后
						oldCount += 1;
						// Kept children are renumbered after the layers, in iteration order.
						// Example with layerCount 3: the first kept child becomes "2.04" and the
						// next becomes "2.05".
						rd.setString("Code", code+"."+  StringHelper.padLeft(VariantHelper.parseString(layerCount+oldCount), 2, '0'));
					}
				}
			}
		}
		
		//排在大类之后的行顺延Sort，为层体腾出位置
		int count = 0;
		ri = dsTarget.recordIterator();
		while(ri.hasNext()){
			rd = ri.nextRecord();
			if(rd.getInt("DataType") == 2){
				count += 1;
				
				// count is the row's position among DataType 2 rows, and rows past the catalog's
				// position get count+layerCount. Example: sort 4 and layerCount 3 give the 5th
				// such row Sort 8, leaving 5 to 7 for the layers.
				if(count > sort) rd.setInt("Sort", count + layerCount);
			}
		}
		
		for(int i = 1; i <= layerCount; i++){
			rd = dsTarget.insertRecord();
			// Codes are padded to two digits: layer 1 of catalog "2" gets "2.01", and layer 12
			// gets "2.12".
			rd.setString("Code", code+"."+  StringHelper.padLeft(VariantHelper.parseString(i), 2, '0'));
			rd.setString("ProjectName", "第"+i+"层体");
			rd.setString("ModuleCatalogGUID", moduleGuid);//项目模块guid
			rd.setInt("DataType", 2);
			rd.setInt("Sort", sort + i);
			rd.setString("strGUID",StringHelper.getGUID());
		}
		
		// Deletions, renumbering, Sort shifts and new layers all go to the database in this single
		// saveData call.
		ssModuleSchduleEstimateSchduleDAO.saveData(dsTarget);
	}
	
	/**
	 * 功能说明：初始化进度表/投估表数据并生成层体
	 * @param moduleGuid 项目模块guid
	 * @param force  是否需要强制刷，true代表是，否则只在判断为空时才初始化
	 * @throws Exception 
	 */
	public void initSchduleRecord(String moduleGuid, boolean force) throws Exception{		
		SsModuleSchduleEstimateSchduleDAO ssModuleSchduleEstimateSchduleDAO = new SsModuleSchduleEstimateSchduleDAO();
		//加载进度表/投估表
		SqlDataset dsTarget =  ssModuleSchduleEstimateSchduleDAO.getData(moduleGuid);				
		if(dsTarget.recordSet().size() == 0){	//进度表/投估表中没有数据，新增固化行
			ssModuleSchduleEstimateSchduleDAO.initRecord(moduleGuid);
			// Reloaded so the rows just created by initRecord are visible to the search for code
			// "2" below.
			dsTarget =  ssModuleSchduleEstimateSchduleDAO.getData(moduleGuid);
			
		}else if(force != true){
			return;
		}	
		//查询code为2的大类，若存在，为其生成层体
		Record rdZT = dsTarget.find("Code", "2");			
		if(rdZT != null){					
			String ztGuid = rdZT.getString("strGUID");		
			this.autoBuildLayer(moduleGuid,  ztGuid);
		}		
	}
	

	/**
	 * 功能说明：主材列表
	 * @param moduleGuid
	 * @return
	 * @throws Exception 
	 */
	public Hashtable<String, String> getMainMaterialList(String moduleGuid) throws Exception{		
		Hashtable<String, String> ht = new Hashtable<String, String>();
		String mainMaterial = "";
		//加载基础表1条数据
		Dataset dsBasicInfo = new SsModuleSchduleEstimateBasicInfoDAO().getData(moduleGuid);
		// With no basic-info row or a blank MainMaterial, the returned table is empty.
		if(dsBasicInfo.getCurrent() != null){
			mainMaterial = StringHelper.toValidString(dsBasicInfo.getString("MainMaterial"));
		}
		
		if(mainMaterial.length() > 0){
			//加载主材码表数据
			Dataset dsPublicCode = SsPublicCodeDAO.getAllPublicCode("MainMaterialType");
			
			Record rd;		
			//循环遍历数组
			String[] arr = StringHelper.split(mainMaterial, ",");
			for(int i=0; i < arr.length; i++){
				rd = dsPublicCode.find("Code", arr[i]);
				if(rd != null){
					ht.put(arr[i], rd.getString("Name"));
				}
			}
			return ht;
			
		}else{
			return ht;
		}
	}
	
	/**
	 * 功能说明：初始化项目投资估算表
	 * @throws Exception 
	 */
	public void initInvestEstimateModuleData(String moduleGUID, boolean force) throws Exception{		
		PrInvestEstimateDataInputDAO prInvestEstimateDataInputDAO = new PrInvestEstimateDataInputDAO();
		//加载投估表
		SqlDataset dsTarget = prInvestEstimateDataInputDAO.getData(moduleGUID, 5);						
		// With force true every current row is deleted first, looping until getCurrent returns
		// null; the three fixed rows are then inserted into the same dataset.
		if(dsTarget.getCurrent() != null ){	//投估表有数据，且force不为true，直接返回退出
			if(force == true){
				while(dsTarget.getCurrent() != null){
					dsTarget.deleteRecord(dsTarget.getCurrent());
				}
			}else{
				return;
			}			
		}

		String[] projectName = {"建筑工程", "设备购置", "安装工程"};
		// Index 0 is parsed into the int ComputeBase, index 1 is the Unit and index 2 is the
		// GuideUnit; every row gets the same three values.
		String[] computeBaseStatus = {"2", "平方米","元/平方米"};
		Record record;
		for(int i=0; i < projectName.length; i++){
			record = dsTarget.insertRecord();
			record.setInt("DataType", 5);
			record.setInt("Sort", i+1);
			record.setString("UnitProjectGUID", moduleGUID);	
			// Code and Sort both run from 1 to 3, following the order of projectName.
			record.setString("Code", VariantHelper.parseString(i+1));
			record.setString("Name",  projectName[i]);
			record.setString("Unit", computeBaseStatus[1]);
			record.setInt("ComputeBase", VariantHelper.parseInt(computeBaseStatus[0]));
			record.setInt("IncludeFee", 1);
			record.setString("GuideUnit", computeBaseStatus[2]);
			record.setString("strGUID",StringHelper.getGUID());
		}
		
		prInvestEstimateDataInputDAO.saveData(dsTarget);		
	}
	
	/**
	 * 功能说明：删除项目模块的投资划分表、进度表/投估表相关数据
	 * @param arrModuleGuid
	 * @throws Exception
	 */
	public void deleteModuleSchduleEstimateRelationData(String[] arrModuleGuid) throws Exception{
		SsModuleSchduleEstimateBasicInfoDAO ssModuleSchduleEstimateBasicInfoDAO = new SsModuleSchduleEstimateBasicInfoDAO();
		SsModuleSchduleEstimateSchduleDAO ssModuleSchduleEstimateSchduleDAO  = new SsModuleSchduleEstimateSchduleDAO();
		
		//删除投资划分表，项目进度表，项目投估表
		for(int i= 0; i < arrModuleGuid.length; i++){
			ssModuleSchduleEstimateBasicInfoDAO.deleteData(arrModuleGuid[i]);
			ssModuleSchduleEstimateSchduleDAO.deleteData(arrModuleGuid[i]);
		}
	}
	
	
	/**
	 * 功能说明：删除项目模块的投资估算表相关数据
	 * @param arrModuleGuid
	 * @throws Exception
	 */
	public void deleteInvestEstimateModuleRelationData(String[] arrModuleGuid) throws Exception{
		PrInvestEstimateDataInputDAO prInvestEstimateDataInputDAO = new PrInvestEstimateDataInputDAO();
		
		//删除投资估算表数据
		for(int i= 0; i < arrModuleGuid.length; i++){
			prInvestEstimateDataInputDAO.deleteModuleData(arrModuleGuid[i]);
		
		}
	}
	
	
}
