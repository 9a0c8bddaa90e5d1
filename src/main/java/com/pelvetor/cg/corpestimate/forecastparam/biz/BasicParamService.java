/*
 * Maintains a file's basic parameter rows and derives computation years and the build/production
 * schedule from them. Rows are read by position: row 0 is the build period, row 1 the production
 * period, row 2 the reach period, row 3 the value getProjectComputeYear returns and row 4 the
 * value read as projectYear. Code here and in DepreciationParamService depends on that order.
 * saveRelationData copies the first three periods into the single schedule plan record when its
 * begin months allow it.
 */
package com.pelvetor.cg.corpestimate.forecastparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.forecastparam.dao.BasicParamDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.SchdulePlanDao;
import com.pelvetor.cg.template.dao.SsComboInfoDAO;

public class BasicParamService {
	
	/**
	 * After the DAO creates the rows, any row whose Demo text marks a current-year default and
	 * whose DataValue lies outside 1900 to 2500 is set to the current year. For example, a
	 * DataValue of 0 becomes the current year while 2030 is kept. The dataset is saved inside the
	 * loop, once per corrected row.
	 */
	public void initRecord(String strFileGuid,String computeType, String softType)
			throws Exception{
		ExceptionHelper.checkSession(softType);
		BasicParamDao dao=new BasicParamDao();
		dao.initRecord(strFileGuid, computeType, softType);
        Dataset dsDes=dao.getData(strFileGuid, computeType);
        int intRows=DatasetHelper.getDatasetRowsCount(dsDes);
        Record recRow=null;
        for(int i=0;i<intRows;i++){
        	recRow=DatasetHelper.getRecord(dsDes,i);
        	String strDemo= StringHelper.nullString2Empty(recRow.getString("Demo"));
        	double datavalue= recRow.getDouble("DataValue");
        	if((strDemo.indexOf("默认=当前年份")>=0)&&(datavalue<1900||datavalue>2500)){
        		   recRow.setValue("DataValue", DateUtils.getYear());
            	   DatasetHelper.saveDataset((DBDataset)dsDes, "ee_BasicInfo", "ID");
        	}
        }
	}
	
	public Dataset getData(String strFileGuid,String computeType)
			throws Exception{
		BasicParamDao dao=new BasicParamDao();
		return dao.getData(strFileGuid, computeType);
	}

	/**
	 * Returns 60 unless callingGuid is non-empty, is not "-1" and matches a combo info row. In
	 * that case Field21 gives the years, and a 0 there is again mapped to 60. callingName needs at
	 * least one slot; slot 0 is filled only when a row is found and is left unchanged otherwise.
	 */
	public int getCallingComputeYear(String callingGuid,String[] callingName)throws Exception{
		int computeYear = 60;
		if ((callingGuid.length() > 0) && (!callingGuid.equals("-1"))) {
			SsComboInfoDAO comboInfo = new SsComboInfoDAO();
			Dataset ds = comboInfo.getComboInfo("strGuid="+ StringHelper.sqlStr(callingGuid));
			if (DatasetHelper.getVisibleCount(ds) > 0) {
				Record rec = DatasetHelper.getRecord(ds, 0);
				computeYear = rec.getInt("Field21"); // 计算年限
				callingName[0] = rec.getString("Name"); // 行业
				if (computeYear == 0) {
					computeYear = 60;
				}
			}
		}
		return computeYear;
	}
	/**
	 * Returns the DataValue of row index 3, or 0 when fewer than four visible rows exist.
	 */
	public int getProjectComputeYear(String strFileGuid,String computeType)throws Exception{
		int year=0;
		BasicParamDao dao=new BasicParamDao();
		Dataset dsBasic=dao.getData(strFileGuid, computeType);
		if(DatasetHelper.getVisibleCount(dsBasic)>3){
			Record rec=DatasetHelper.getRecord(dsBasic, 3);
			year=rec.getInt("DataValue");
		}
		return year;
	}

    /**
     * Returns without changes for compute type "1". Row 4 is read without a row count check, so
     * the basic rows must exist before this is called.
     */
    public void saveRelationData(String strFileGuid,String computeType,String softType,boolean param_IsImport)throws Exception{
        BasicParamDao dao=new BasicParamDao();
        Dataset dsBasic=dao.getData(strFileGuid, computeType);
        if(computeType.equals("1")){
            return;
        }
        SchdulePlanDao bizSchdule=new SchdulePlanDao();
        Dataset dsSchudle=bizSchdule.getData(strFileGuid, computeType, softType);
        int projectYear=DatasetHelper.getRecord(dsBasic, 4).getInt("DataValue");
        // A project year of 1 with no schedule yet creates the schedule record and reloads it.
        // After that, exactly one schedule row is required to continue.
        if((projectYear==1)&&(DatasetHelper.getDatasetRowsCount(dsSchudle)==0)){
            bizSchdule.initRecord(strFileGuid, computeType, softType, projectYear);
            dsSchudle=bizSchdule.getData(strFileGuid, computeType, softType);
        }
        if(DatasetHelper.getDatasetRowsCount(dsSchudle)!=1){
            return;
        }
        Record recSchdule=DatasetHelper.getRecord(dsSchudle, 0);
        int buildBeginMonth=recSchdule.getInt("BuildBeginMonth");
        int productBeginMonth=recSchdule.getInt("ProductBeginMonth");

        // On import with compute type "0", the stored begin months are ignored, so the month check
        // below never stops the sync.
        if(param_IsImport&&computeType.equals("0")){
            buildBeginMonth=0;
            productBeginMonth=0;
        }
        if((buildBeginMonth>1)||(productBeginMonth>1)){
            //基础信息只维护整年，每年最低只能为1月份，则已经是1月时才同步
            return ;
        }

        // Indices 0 to 2 are read below, so at least three visible rows are needed.
        if(DatasetHelper.getVisibleCount(dsBasic)<3){
            return ;
        }
        int buildPeriod=DatasetHelper.getRecord(dsBasic, 0).getInt("DataValue");
        int productPeriod=DatasetHelper.getRecord(dsBasic, 1).getInt("DataValue");
        int reachPeriod=DatasetHelper.getRecord(dsBasic, 2).getInt("DataValue");
        recSchdule.setValue("BuildPeriod", buildPeriod);
        recSchdule.setValue("ProductPeriod", productPeriod);
        recSchdule.setValue("ReachPeriod", reachPeriod);

        // Example: build period 2 and production period 3 give a build from year 1 month 1 to year
        // 2 month 12, production starting at year 3 month 1, and ReachFirstYear 6. When both
        // periods are 0, the build end is 0/0, so production starts at year 0 month 0 and
        // ReachFirstYear is 1.
        if(buildPeriod<=0){
            recSchdule.setValue("BuildBeginYear", 0);
            recSchdule.setValue("BuildBeginMonth", 0);
            recSchdule.setValue("BuildEndYear", 0);
            recSchdule.setValue("BuildEndMonth", 0);
        }else{
            recSchdule.setValue("BuildBeginYear", 1);
            recSchdule.setValue("BuildBeginMonth", 1);
            recSchdule.setValue("BuildEndYear", buildPeriod);
            recSchdule.setValue("BuildEndMonth", 12);
        }
        if(productPeriod==0){
            if(recSchdule.getInt("BuildEndMonth")==12){
                //建设期结束于12月，则生产期从建设期后一年1月开始
                recSchdule.setValue("ProductBeginYear", buildPeriod+1);
                recSchdule.setValue("ProductBeginMonth", 1);
            }else{
                //生产期 = 建设期结束年月
                recSchdule.setValue("ProductBeginYear", recSchdule.getValue("BuildEndYear"));
                recSchdule.setValue("ProductBeginMonth", recSchdule.getValue("BuildEndMonth"));
            }
        }else{
            recSchdule.setValue("ProductBeginYear", buildPeriod+1);
            recSchdule.setValue("ProductBeginMonth", 1);
        }
        if(buildPeriod==0 && productPeriod==0){
            //全为0时，达产第一年为1
            recSchdule.setValue("ReachFirstYear", 1);
        } else{
            recSchdule.setValue("ReachFirstYear", buildPeriod+productPeriod+1);
        }
        DatasetHelper.saveDataset((DBDataset)dsSchudle, "ee_SchdulePlan", "ID");
    }
}
