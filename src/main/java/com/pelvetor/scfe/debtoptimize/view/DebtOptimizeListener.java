/*
 * Prepares the SQL dataset behind the debt optimization page before it loads, and post-processes
 * it afterwards. beforeLoadData fills in missing FileGuid and ClientType values and appends
 * client, product and ordering clauses to the dataset's SQL according to DataType. For the
 * dsCommonData dataset it also runs AnalyzeCheckService.initRecord and
 * DebtOptimizeService.computeData before the query runs. afterLoadData evaluates dataset formulas
 * for two DataType codes.
 */
package com.pelvetor.scfe.debtoptimize.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.analyzecheck.biz.AnalyzeCheckService;
import com.pelvetor.scfe.debtoptimize.biz.DebtOptimizeService;

public class DebtOptimizeListener extends AbstractDatasetListener{
	
	public DebtOptimizeListener() {
		super();
	}
	
	//在加载前获取公共参数、计算数据
	@Override
	public boolean beforeLoadData(Dataset ds) throws Exception {
		String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
		String dataType = StringHelper.toValidString(ds.parameters().getValue("DataType"));
		String clientType = StringHelper.toValidString(ds.parameters().getValue("ClientType"));
		String productGuid = StringHelper.toValidString(ds.parameters().getValue("ProductGuid"));
		
		//没有参数不处理
		if(dataType.length()==0) {
			return false;
		}
		
		//兼容独立计算方式得获取fileGuid
		if(fileGuid.length()==0||fileGuid.equals("-1")) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
			ds.parameters().setValue("FileGuid",fileGuid);
		}

		//需要定位到产品，如果没有产品则直接返回
		if(dataType.equals("211")&&ds.getId().equals("dsCommonData")&&productGuid.length()==0) {
			return false;
		}
		
		//填充处理
		if(clientType.length()==0) {
			clientType = FileInfoHelper.getClientType(softType);
		}
		
		String sql = ((SqlDataset)ds).getSql();
		
		// The appended clauses assume the base SQL already ends inside a WHERE clause; for 211 the
		// result ends with " and ClientTypeGuid=:ClientType and ProductGuid=:ProductGuid  order by
		// Sort,ID".
		if(dataType.equals("201")||dataType.equals("203")||dataType.equals("202")||dataType.equals("209")||dataType.equals("211")||dataType.equals("212")) {
			ds.parameters().setValue("ClientType",clientType);
			sql = sql+" and ClientTypeGuid=:ClientType";
			
			if(dataType.equals("211")) {
				ds.parameters().setValue("ProductGuid",productGuid);
				sql = sql+" and ProductGuid=:ProductGuid";
			}
		} else {
			// Other codes blank the ClientType parameter, so the services below get an empty
			// string from it, while the local clientType keeps the resolved value.
			ds.parameters().setValue("ClientType","");
		}
		
		sql = sql+"  order by Sort,ID";
		((SqlDataset)ds).setSql(sql);
		
		if(ds.getId().equals("dsCommonData")) {
			//重新计算或缺失指标
			AnalyzeCheckService acs = new AnalyzeCheckService();
			acs.initRecord(fileGuid,softType,dataType,ds.parameters().getString("ClientType"),productGuid);
			
			DebtOptimizeService dos = new DebtOptimizeService();
			// For 203, the 202 records are initialized and computed first, ahead of the 203
			// computation on the next call.
			if(dataType.equals("203")) {
				acs.initRecord(fileGuid,softType,"202",ds.parameters().getString("ClientType"),productGuid);
				dos.computeData(fileGuid,softType,"202",clientType,ds.parameters().getString("ClientType"),productGuid);
			}
			dos.computeData(fileGuid,softType,dataType,clientType,ds.parameters().getString("ClientType"),productGuid);
		} 
		
		return true;
	}

	@Override
	public void afterLoadData(Dataset ds) throws Exception {
		String dataType = StringHelper.toValidString(ds.parameters().getValue("DataType"));
		
		if(dataType.equals("204")||dataType.equals("205")) {
			DatasetFormulaComputer dfc = new DatasetFormulaComputer();
			dfc.analyzeFormula(ds,0);
		}
	}
	
	
}
