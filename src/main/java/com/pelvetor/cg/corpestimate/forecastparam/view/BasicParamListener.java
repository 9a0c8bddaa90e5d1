/*
 * Prepares the basic-parameter dataset before it loads. It fills in entry parameters that are
 * missing and makes sure the parameter records for the chosen file exist through
 * BasicParamService. It then builds the SQL that the dataset will run. The ComputeType,
 * CallingGuid and FileGuid values written back into the dataset parameters are the ones the
 * :FileGuid and :ComputeType placeholders bind to, so they are set before the SQL is installed.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.BasicParamService;

/**
 * ***********************************************************************
 * 单元名称：basicparamlistener
 * 单元描述：
 * 初始化基础参数录入的数据（根据入口参数拼接查询sql刷新数据集）
 * ************************************************************************ 
*/

public class BasicParamListener extends AbstractDatasetListener {

	//开始读取数据时刷新数据
	/**
	 * 刷新数据
	 * 1、参数FileGuid、ComputeType、SoftType、CallingGuid
	 * 2、根据获取的文件信息初始化预测参数
	 * 3、动态SQL
	 * ***********************************************************************
	 **/
	 @Override
	 public boolean beforeLoadData(Dataset ds) throws Exception {
		 
		 //获取测算类型参数，缺省为0
		 String computeType=StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		 // A missing ComputeType becomes "0" and is written back to the parameters, because the
		 // query below binds :ComputeType from them.
		 if(computeType==null || computeType.length()==0){
			 computeType="0";
			 ds.parameters().setValue("ComputeType", computeType);
		 }
		 
		 //获取软件类型、文件GUID、调用GUID
		 String softType=StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		 String fileGuid=StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
		 // An empty FileGuid or "-1" means no file was passed in, so the GUID of the file
		 // currently open for this SoftType is used instead.
		 if(fileGuid.length()==0 || fileGuid.equals("-1")){
			 fileGuid=BizHelper.getOpenFileGuid(softType);
		 }
		 String callingGuid=FileInfoHelper.getCallingGuid(softType);
		 ds.parameters().setValue("CallingGuid", callingGuid);
		 
		 //session检查
		 ExceptionHelper.checkSession(softType);
		 
		 //初始化参数
		 BasicParamService service=new BasicParamService();
		 // Records are initialised for the resolved file before the query is set, so the select
		 // finds rows even for a file that had none. The FileGuid parameter is replaced only after
		 // this call returns.
		 service.initRecord(fileGuid, computeType, softType);
		 ds.parameters().setValue("FileGuid", fileGuid);
		 
		 //入口类型，缺省为0
		 String inputType=StringHelper.toValidString(ds.parameters().getValue("InputType"));
		 // InputType only chooses the filter below and is not written back; an empty value counts
		 // as "0".
		 if(inputType==null || inputType.length()==0){
			 inputType="0";
		 }
		 String sql="select * from ee_BasicInfo  where FileGuid=:FileGuid and ComputeType=:ComputeType "
				 + " and SoftType=:SoftType ";
		//入口类型为0或1时只获取可见数据
		 if(inputType.equals("0") || inputType.equals("1")) {
			 // Types "0" and "1" see only rows with IsVisible=1; any other value, for example "2",
			 // also sees hidden rows.
			 sql+=" and IsVisible=1";
		 }
		 // Rows come back in Sort order; the cast below needs the dataset to be a SqlDataset.
		 sql+=" order by Sort";
		 ((SqlDataset) ds).setSql(sql);
		 
		 // Returning true lets the load run with the new SQL.
		 return true;
	 }
}
