/*
 * Builds the flow-fund statistic grids. When either dataset dsFlowFund or dsDataInput is set up,
 * initDataset reads the DataType and FlowFundType request parameters and finds the opened client
 * and its open file. It runs the FlowFund initialization chosen by DataType, then stores DataType,
 * FileGUID and FlowFundType as dataset parameters. initControl reads those parameters back from
 * dsFlowFund to build the columns of tableFlowFund or tableDataInput, so the dataset must be
 * initialized before these controls.
 */
package com.pelvetor.cg.financing.view.guidelinecompute;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.financing.biz.FlowFund;
import com.pelvetor.common.helper.SessionHelper;

public class FlowFundStatisticViewModel extends DefaultViewModel
{
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception
	{
		super.initDataset(dataset);
		// Only these two datasets get the extra setup; every other dataset gets just the base
		// initialization.
		if(dataset.getId().equals("dsFlowFund")||dataset.getId().equals("dsDataInput"))
		{
			QuickClickContext context=QuickClickContext.getContext();
			String dataType=context.getParameter("DataType");
			String flowFundType=context.getParameter("FlowFundType");
			
			SessionHelper sessionHelper=new SessionHelper();
			String userGuid=sessionHelper.getUserGUID();
			String clientGuid=sessionHelper.getOpenedClientGuid();
			FileAdminService fileAdminService=new FileAdminService();
			// The same value 6 is set as the soft type below, so the open file and the FlowFund
			// object refer to the same kind of file.
			String fileGuid=fileAdminService.getOpenFileGUID(userGuid, clientGuid, 6);
			
			FlowFund flowFund=new FlowFund();
			//设置客户信息和文件信息
			flowFund.setClientGUID(clientGuid);
			flowFund.setFileGUID(fileGuid);
			flowFund.setSoftType(6);
			int intDataType=VariantHelper.parseInt(dataType);
			int intFlowFundType=VariantHelper.parseInt(flowFundType);
			//初始化数据
			switch(intDataType)
			{
				case 3:
					flowFund.initFlowFundStatistic(fileGuid);
					break;
				case 10:
					if(dataset.getId().equals("dsDataInput"))
					{
						flowFund.initFlowFundGuideLineStatistic(fileGuid, intFlowFundType);
					}
					break;
			}
			// These parameters are stored even when no case matched, because initControl reads
			// them back from dsFlowFund.
			dataset.parameters().setString("DataType", dataType);
			dataset.parameters().setString("FileGUID", fileGuid);
			dataset.parameters().setString("FlowFundType", flowFundType);
		}
	}
	@Override
	protected void initControl(Control control) throws Exception
	{
		super.initControl(control);
		Dataset ds=getDataset("dsFlowFund");
		String dataType=ds.parameters().getString("DataType");
		String fileGuid=ds.parameters().getString("FileGUID");
		String flowFundType=ds.parameters().getString("FlowFundType");
		// The default "1" matches neither case, so the field lists stay empty and the loop below
		// adds no columns.
		if(dataType==null) dataType="1";		
		//初始化字段
		if(control.getId().equals("tableFlowFund")||control.getId().equals("tableDataInput"))
		{
			Table table=(Table)control;
			String strFieldList="";
			String strFieldText="";
			String strFieldReadOnly="";
			String width="";
			SessionHelper sessionHelper=new SessionHelper();
			String clientGuid=sessionHelper.getOpenedClientGuid();
			FlowFund flowFund=new FlowFund();
			flowFund.setClientGUID(clientGuid);
			flowFund.setFileGUID(fileGuid);
			String yearMonth=flowFund.getYearMonth();
			// The year is taken from the first four characters, so the year-month text must be at
			// least four characters long and start with the year.
			String year=yearMonth.substring(0, 4);
			int intYear=VariantHelper.parseInt(year);
			int intDataType=VariantHelper.parseInt(dataType);
			VariantHelper.parseInt(flowFundType);
			switch(intDataType)
			{
				case 3:
					strFieldList="Code|ProjectName|Average|M1|M2|M3|M4|M5|M6|M7|M8|M9|M10|M11|M12|Formula|Description";
					strFieldText="序号|项目|平均|1|2|3|4|5|6|7|8|9|10|11|12|表达式|备注";
					width="50|100|80|80|80|80|80|80|80|80|80|80|80|80|80|200|200";
					// Every listed column is read-only, so these grids only display computed data.
					strFieldReadOnly=strFieldList;
					break;
				case 10:
					strFieldList="Code|ProjectName1|Data1|Data2|Description";
					// For a file year Y, the headers read Y-2[前年] and Y-1[去年].
					strFieldText="序号|项目名称|"+(intYear-2)+"[前年]|"+(intYear-1)+"[去年]|表达式";
					width="50|180|150|150|500";
					strFieldReadOnly=strFieldList;
					break;
			}
			
			String[] arrFieldName=strFieldList.split("\\|");
			String[] arrFieldText=strFieldText.split("\\|");
			String[] arrWidth=width.split("\\|");
			// The list is wrapped in pipes so the lookup matches whole names only; for example
			// "|Data1|" is not found inside "|Data10|".
			strFieldReadOnly="|"+strFieldReadOnly+"|";
			// The guard is checked on every pass, so an empty field list, or a name list and a
			// label list of different lengths, adds no columns at all.
			for(int i=0;strFieldList.length()>0&&arrFieldName.length==arrFieldText.length&&i<arrFieldName.length;i++)
			{
				Column col=table.addColumn(arrFieldName[i]);
				col.setLabel(arrFieldText[i]);
				// The cast needs addColumn to return an EditableColumn, or a ClassCastException is
				// thrown.
				EditableColumn eidtableCol=(EditableColumn)col;
				// Free-text columns get a wrapping textarea editor; in the layouts above these are
				// Formula and Description for type 3, and Description for type 10.
				if(arrFieldName[i].equals("Description")||arrFieldName[i].equals("Formula1")||arrFieldName[i].equals("Formula2")||arrFieldName[i].equals("Formula3")||arrFieldName[i].equals("Formula4")||arrFieldName[i].equals("Formula"))
				{
					eidtableCol.setEditorType("textarea");
					eidtableCol.setNoWrap(false);
				}
				if(strFieldReadOnly.indexOf("|"+arrFieldName[i]+"|")!=-1)
				{
					eidtableCol.setReadOnly(true);
				}
				
				// A width is applied only when a width entry exists at the same position.
				if(width.length()>0&&i<arrWidth.length)
				{
					eidtableCol.setWidth(VariantHelper.parseInt(arrWidth[i]));
				}
			}
		}
	}
}
