/*
 * Sets up and reads a file's depreciation parameters through DepreciationParamDao. New records are
 * seeded with a project year taken from the basic parameters.
 */
package com.pelvetor.cg.corpestimate.forecastparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.forecastparam.dao.BasicParamDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.DepreciationParamDao;

public class DepreciationParamService {
	
	
	/**
	 * Same as the five-argument form with isForce false.
	 */
	public void initRecord(String strFileGuid,String computeType,String softType,String titleGuid)throws Exception{
		initRecord(strFileGuid, computeType, softType, titleGuid,false);
	}
	
	public void initRecord(String strFileGuid,String computeType,String softType,String titleGuid, boolean isForce)throws Exception{
		int projectYear=1;
		BasicParamDao dao=new BasicParamDao();
		Dataset dsBasic=dao.getData(strFileGuid, computeType);
		// Row index 4 of the basic parameters supplies the project year, the same row
		// BasicParamService.saveRelationData reads. With fewer than five visible rows, the default
		// of 1 is kept.
		int index=4;
		if(DatasetHelper.getVisibleCount(dsBasic)>index){
			projectYear=DatasetHelper.getRecord(dsBasic, index).getInt("DataValue");
		}
		DepreciationParamDao dao2=new DepreciationParamDao();
		dao2.initRecord(strFileGuid, computeType, softType,projectYear,titleGuid,isForce);
	}
	
	public void initData(String strFileGuid,String computeType,String softType)throws Exception{
		DepreciationParamDao dao=new DepreciationParamDao();
		dao.initData(strFileGuid,computeType, softType);
	}

	public Dataset getData(String strFileGuid,String computeType,String softType)throws Exception{
		DepreciationParamDao dao=new DepreciationParamDao();
		return dao.getData(strFileGuid,computeType, softType);
	}
    public void deleteData(String strGuid)throws Exception{
        DepreciationParamDao dao=new DepreciationParamDao();
        dao.deleteData(strGuid);
    }
    public void deleteFileData(String strFileGuid)throws Exception{
        DepreciationParamDao dao=new DepreciationParamDao();
        dao.deleteFileData(strFileGuid);
    }
	
}
