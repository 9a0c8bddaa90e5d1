/*
 * Passes cost-fee reach-year reads and writes to CostFeeReachYearDao, and computes column totals
 * plus the variable/fixed cost split in a loaded dataset. initRecord uses the module title data
 * from CostModuelService to decide whether a product is required and which title guid to seed.
 */
package com.pelvetor.cg.corpestimate.forecastparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.forecastparam.dao.CostFeeReachYearDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.SellProductParamDao;

public class CostFeeReachYearService {
	/**
	 * sArray[0] is passed on as the module title guid and sArray[2] is the module type. Types "2"
	 * and "4" need a product, so an empty or "-1" parent guid creates nothing.
	 */
	public void initRecord(String strFileGuid,String softType,String computeType,String strParentGuid,String period)throws Exception{
		String[] sArray= CostModuelService.getModuleTitleGuid(softType, computeType);
		if((sArray[2].equals("2"))||(sArray[2].equals("4"))){ //这两种模块类型下必须指定产品
			if((strParentGuid.length()==0)||(strParentGuid.equals("-1"))){
				return;
			}
		}
		CostFeeReachYearDao dao=new CostFeeReachYearDao();
		dao.initRecord(strFileGuid, softType, computeType, strParentGuid,sArray[0],period);
	}
	
	/**
	 * strDataColName may list several columns separated by "|", and each column is computed on its
	 * own.
	 */
	public void totalCompute(Dataset ds ,String strDataColName) throws Exception {
		String[] dataColNames= StringHelper.split(strDataColName, "|");
		for(int j=0;j<dataColNames.length;j++){
				String dataColName=dataColNames[j];
			//务必先计算合计，不可变成本依赖于 total列
			DatasetHelper.computeDataset(ds,"Name",dataColName,"Formula", 2);

			//计算可变成本及不可变成本
			Record rec; 
			double changeCost=0;
			int changeCostIndex=0;
			// Each row above the row named 可变成本 adds its value times ChangePercent/100 to the sum.
			// For example, 200 at 30 percent adds 60.
			for(int i=0;i<DatasetHelper.getVisibleCount(ds);i++){
				rec=DatasetHelper.getRecord(ds,i);
				if(rec.getString("Name").equals("可变成本")){
					changeCostIndex=i;
					break;
				}else{
					changeCost+=NumberHelper.string2Double(rec.getString(dataColName))*NumberHelper.string2Double(rec.getString("ChangePercent"))/100;
				}
			}
			// The sum goes into that row, and the row after it receives the row before it minus
			// the sum. The total must therefore sit directly above and the fixed cost directly
			// below. If the name is missing or sits in the first row, nothing is written.
			if(changeCostIndex>0){
				DatasetHelper.getRecord(ds, changeCostIndex).setValue(dataColName, changeCost);
				double dbl_total=NumberHelper.string2Double(DatasetHelper.getRecord(ds, changeCostIndex-1).getString(dataColName));
				DatasetHelper.getRecord(ds, changeCostIndex+1).setValue(dataColName, dbl_total-changeCost);
			}
		}
	}
	
	public Dataset getData(String strFileGuid,String softType,String strFlag,String computeType,String computePeriod)throws Exception{
		CostFeeReachYearDao dao=new CostFeeReachYearDao();
		return dao.getData(strFileGuid, softType, strFlag, computeType, computePeriod);
	}
	
	public  void initData(String strFileGuid,String softType,String computeType,String strParentGuid) throws Exception{
		SellProductParamDao dao=new SellProductParamDao();
		dao.getDetailData(strParentGuid);
	}
	
	public double getTotalSalary(String strFileGuid,String softType,String computeType)throws Exception{
		CostFeeReachYearDao dao=new CostFeeReachYearDao();
		return dao.getTotalSalary(strFileGuid, softType, computeType);
	}
	public void updateData(String strFileGuid,String softType,String strParentGuid,String computeType,String YearField,String addCount,String strDetailSsid)throws Exception{
		CostFeeReachYearDao dao=new CostFeeReachYearDao();
		dao.updateData(strFileGuid, softType, strParentGuid, computeType, YearField, addCount, strDetailSsid);
	}

    public void initDataFromBefore(String strFileGuid,String softType,String computeType,String strParentGuid,String computePeriod)throws Exception{
        CostFeeReachYearDao dao=new CostFeeReachYearDao();
        dao.initDataFromBefore(strFileGuid, softType, computeType, strParentGuid,computePeriod);
    }




}
