/*
 * Passes investor and joint-venture requests straight to a fresh JointVentureDao on each call and
 * keeps no state of its own. Initializing investor data also initializes the profit percentages
 * for data type 1202 without forcing, in that order.
 */
package com.pelvetor.cg.corpestimate.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.corpestimate.detailparam.dao.JointVentureDao;

public class JointVentureService {
	// 获取投资者基本信息
  	public Dataset getInvestorData(String fileGuid,String softType,String computeType) throws Exception{
  		JointVentureDao dao = new JointVentureDao();
  		return dao.getInvestorData(fileGuid, softType, computeType);
  	}

  	// 基本信息表初始化
  	public void initInvestorData(String fileGuid,String softType,String computeType) throws Exception{
  		JointVentureDao dao = new JointVentureDao();
  		dao.initInvestorData(fileGuid, softType, computeType);
  		// Profit percentages are initialized second, with the data type fixed to 1202 and isForce
  		// false.
  		dao.initInvestProfitPercent(fileGuid, softType, computeType, "1202", false);

  	}
  	
  	// 基本信息表名称变更的时候,应该同步修改相关的表数据
  	public void updateInvestorName(String fileGuid,String softType,String computeType) throws Exception{
  		JointVentureDao dao = new JointVentureDao();
  		dao.updateInvestorName(fileGuid, softType, computeType);
  	}
  	
  	// 初始化投资比例
  	public void initInvestProfitPercent( String fileGuid,String softType,String computeType,String dataType,boolean isForce) throws Exception{
  		JointVentureDao dao = new JointVentureDao();
  		// Unlike initInvestorData, this lets the caller choose both the data type and whether to
  		// force.
  		dao.initInvestProfitPercent( fileGuid, softType, computeType,dataType,isForce);
  	}
  	
	public Dataset getJointVentureData( String fileGuid,String softType,String computeType,String dataType) throws Exception{
  		JointVentureDao dao = new JointVentureDao();
  		return dao.getJointVentureData(fileGuid, softType, computeType,dataType) ;
	}
}
