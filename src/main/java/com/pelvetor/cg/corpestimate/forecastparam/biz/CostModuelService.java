/*
 * Collects the keys CostModuleDao needs to find a cost module's title data and returns its array.
 * CostFeeReachYearService reads index 0 and index 2 of that array.
 */
package com.pelvetor.cg.corpestimate.forecastparam.biz;

import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.dao.CostModuleDao;

/**
 * 成本模块相关数据库的读取
 */
public class CostModuelService {

	public static String[] getModuleTitleGuid(String softType,String computeType)throws Exception{
        String bigCalling= FileInfoHelper.getCallingGuid(softType);
        String smallCalling=bigCalling;
        String mainProduct="";
        // Soft type "11" is keyed on the client type instead of the main product name, and the
        // calling guid serves as both the big and the small calling.
        if(softType.equals("11")){
            mainProduct= FileInfoHelper.getClientType(softType);
        }else{
			mainProduct= FileInfoHelper.getMainProductName(softType);
        }
		int costType=BasicInfoHelper.getCostInputMethod(softType, computeType);
	    return CostModuleDao.getModuleTitleGuid(bigCalling, smallCalling ,mainProduct, softType,costType );
	}
}
