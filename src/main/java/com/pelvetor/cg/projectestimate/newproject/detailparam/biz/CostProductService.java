/*
 * Looks up module title info through CostModuelService and routes record and percentage
 * initialization, deletion and reads to a new CostProductDao. initRecord and getProductGuid branch
 * on arrTitle[2], which other services store as InputType.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.CostProductDao;

//Service类
public class CostProductService {
	
	/**
	 * 初始化记录数据
	 */
	public void initRecord(String softType, String fileGuid, String productGuid, boolean isForce) throws Exception {
		// Only input type "2" leads to DAO record initialization.
		String[] arrTitle = CostModuelService.getModuleTitleGuid(softType, productGuid);
		if (arrTitle[2].equals("2")) {//只对输入类型2进行初始化
			new CostProductDao().initRecord(fileGuid, productGuid, isForce);
		}
		if (arrTitle[2].equals("4")) {
		}
	}
	
	/**
	 * Returns productGuid unchanged unless the input type marks the module as not
	 * product-specific. For soft type "11", input type "2" gives "". For soft type "12", any input
	 * type but "4" gives "". Other soft types keep the guid.
	 */
	public static String getProductGuid(String softType, String computeType, String productGuid) throws Exception {
		String productGuidRet = productGuid;
		String[] arrTitle = CostModuelService.getModuleTitleGuid(softType, computeType);
		if (softType.equals("11")) {
			if (arrTitle[2].equals("2")) {
				productGuidRet = "";
			}
		}else if (softType.equals("12")) {
			if (!arrTitle[2].equals("4")) {
				productGuidRet = "";
			}
		}
		return productGuidRet;
	}
	
	public void initProductPercent(String fileGuid, String dataType, String costType, String softType, boolean isForce) throws Exception {
		new CostProductDao().initProductPercent(fileGuid, dataType, costType, softType, isForce);
	}
	

	/**
	 * 删除数据
	 */
	public void deleteData(String strGuid, String costType) throws Exception {
		new CostProductDao().deleteData(strGuid, costType);
	}
	
	/**
	 * 获取源头数据
	 */
	public Dataset getData(String fileGuid, String costType) throws Exception {
		return new CostProductDao().getData(fileGuid, costType);
	}
}
