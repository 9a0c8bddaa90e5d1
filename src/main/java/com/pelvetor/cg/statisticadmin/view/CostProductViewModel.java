/*
 * Lets the user tick which sold products each row of dsCostProduct covers, then derives production
 * and sales totals from those ticks. initControl adds one checkbox column, Field1 to FieldN, for
 * each product that getProductInfoInSellStatus returns, labelled with its ProjectName. saveData
 * reads a second result of that query as five equal blocks of rows and sums quantity, price and
 * achievement figures for the ticked products. It then hands over to doUpdateData.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.actualitydata.biz.CostFeeService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

/**
 * 生产及销售的产品名称
 */
public class CostProductViewModel extends DefaultViewModel {

	protected void initControl(Control control) throws Exception {
		if(control.getId().equals("tblCostProduct")){
			DataTable table = (DataTable)control;
			Dataset ds=getDataset(table.getDataset());
			//软件项目信息标识
			String softType=ds.parameters().getString("SoftType");
			//软件项目信息标识
			String fileGuid=ds.parameters().getString("FileGuid");
			//客户标识
			String clientGuid=ds.parameters().getString("ClientGuid");
			
			String fileOrClientGuid=BizHelper.getFileOrClientGuid(softType, fileGuid, clientGuid, null);		
			
			CostFeeService costFeeService=new CostFeeService();
			Dataset dsProduct=costFeeService.getProductInfoInSellStatus(fileOrClientGuid,softType,100000L);
			//多行多列，动态加载
			int recordCount=DatasetHelper.getDatasetRowsCount(dsProduct);			
			// With no products, no column group is added and the table keeps only its declared
			// columns.
			if(recordCount>0){
				ColumnGroup group=table.addColumnGroup("生产及销售产品名称");
				//每个产品添加一列
				for(int i=1;i<=recordCount;i++){
					Record record=DatasetHelper.getRecord(dsProduct,i-1);
					// Column i is labelled from record i-1, so Field1 shows the first product row.
					EditableColumn col=(EditableColumn)group.addColumn("Field"+i);
					//列标题为产品名称
					col.setLabel(record.getEmptyString("ProjectName"));
					//设置是否为复选框
					col.setEditorType("checkbox");
				}
			}
		}
	}
	
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception{
		String isForce=StringHelper.toValidString(inParams.getValue("IsForce"));
		//软件项目信息标识
		String softType=StringHelper.toValidString(inParams.getValue("SoftType"));
		//软件项目信息标识
		String fileGuid=StringHelper.toValidString(inParams.getValue("FileGuid"));
		//客户标识
		String clientGuid=StringHelper.toValidString(inParams.getValue("ClientGuid"));
		
		String fileOrClientGuid=BizHelper.getFileOrClientGuid(softType, fileGuid, clientGuid, null);

		Dataset dsProduct=(Dataset)getDataset("dsCostProduct");
		
		//判断是否为软件端进入
		String yearMonth="";
		// The base year comes from the software project's current year-month when SoftType is set
		// and is not -1. If that value is longer than four characters, its first four are parsed
		// as the year; otherwise the current calendar year is used.
		if(softType.length()>0&&!softType.equals("-1")){
			yearMonth=FileInfoHelper.getProjectCurrentYearMonth(softType);
		}
		int currentYear=DateUtils.getYear();
		if(yearMonth.length()>4){
		  currentYear=NumberHelper.string2Int(yearMonth.substring(0,4));
		}
		//去年
		int lastYear=currentYear-1;
		//前年
		int lastTwoYear=currentYear-2;
		
		Dataset dsCost=new CostFeeService().getProductInfoInSellStatus(fileOrClientGuid,softType,0L);
		//一共几个产品项目
		int productCount=(DatasetHelper.getDatasetRowsCount(dsCost)/5)-1;
		//表格记录数
		int costProductCount=DatasetHelper.getDatasetRowsCount(dsProduct);
		//循环行
		for(int i=0;i<costProductCount;i++){
			Record recProduct=DatasetHelper.getRecord(dsProduct, i);
			//判断生产量
			if(isForce.equals("1")||NumberHelper.string2Double(recProduct.getEmptyString("Productivity"))==0){//判断如果有值，则不再取
				double totalProductivity=0;
				//清空生产量基本信息-未录入时，再从产品销售数量汇总赋值
				for(int j=1;j<=productCount;j++){
					if(recProduct.getBoolean("Field"+j)){
						// Field j maps to row j of the first block, not to row j-1.
						Record recCost=DatasetHelper.getRecord(dsCost, j);//序号
						//产品销售数量
						Double productivity=recCost.getDouble("Data_"+lastYear);
						//生产量累加
						totalProductivity=totalProductivity+productivity;
					}					
				}	
				recProduct.setValue("Productivity", totalProductivity);//生产量				
			}
			
			double totalSum=0;
			double totalPreTwo=0;
			double totalPreOne=0;
			//循环列-填充汇总数据
			for(int j=1;j<=productCount;j++){
				if(recProduct.getBoolean("Field"+j)){//判断是否为选项
					Record recCost=DatasetHelper.getRecord(dsCost, j);//序号
					Record recPrice=DatasetHelper.getRecord(dsCost, (productCount+1)*3+j);//单位售价
					Record recAchive=DatasetHelper.getRecord(dsCost, (productCount+1)*4+j);//业绩
					
					//从序号取单位量级
					double unit=0.0001;
					if(recCost.getEmptyString("Grade").equals("万")){
						unit=unit*10000;
					}					
					if(recPrice.getEmptyString("Grade").equals("万")){
						unit=unit*10000;
					}

					//计算年销售额=年销售量*单位售价*量级
					Double productSum=recCost.getDouble("Data_"+lastYear)*recPrice.getDouble("Data_"+lastYear)*unit;
					//销售累加
					totalSum=totalSum+productSum;
					
					//业绩累加
					totalPreTwo=totalPreTwo+recAchive.getDouble("Data_"+lastTwoYear);//前年
					// Achievement totals add each ticked product's values for two years back and
					// for last year from the fifth block.
					totalPreOne=totalPreOne+recAchive.getDouble("Data_"+lastYear);//去年
				}					
			}
			
			recProduct.setValue("ProductSum", totalSum);//年销售额
			recProduct.setValue("PreTwoYear", totalPreTwo);//前年业绩
			recProduct.setValue("PreOneYear", totalPreOne);//去年业绩
		}
		
		// All computed values are written into the records before the parent's doUpdateData runs,
		// so the update sees them together with the user's ticks.
		super.doUpdateData(inParams, outParams);		
	}
	
}
