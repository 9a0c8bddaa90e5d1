package com.pelvetor.cg.prepareadmin.biz.compute;

import com.pelvetor.cg.prepareadmin.dao.PrProjectEvaluateDAO;
import com.pelvetor.cg.prepareadmin.dao.SsModuleAdminDAO;

/**
 * 生成报告：准备报告模块及评价数据
 */
public class BuildReportService {

	/**
	 * 初始化文件的报告模块列表(ss_ModuleAdmin)
	 */
	public void initModuleAdminData(String fileGUID) throws Exception {
		new SsModuleAdminDAO().initModuleAdminData(fileGUID);
	}

	/**
	 * 初始化文件的评价数据(pr_ProjectEvaluate)
	 * 
	 * @param dataType 1 借款人评价，2 计算指标结论
	 */
	public void initDataPrepareRecord(String fileGUID, int dataType) throws Exception {
		new PrProjectEvaluateDAO().initDataPrepareRecord(fileGUID, dataType);
	}
}
