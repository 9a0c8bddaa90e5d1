/*
 * Backs a data-input screen whose single table shows one of several calculation sheets, chosen by
 * the DataType request parameter. initDataset has FlowFund prepare that sheet's records for the
 * session's open file of soft type 6. It also stores the DataType and the file GUID in the
 * dsDataInput parameters. initControl reads that DataType back and builds the tbDataInput columns,
 * labels, widths, editors and read-only flags for the same sheet.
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

public class DataInputViewModel extends DefaultViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		// Only dsDataInput gets sheet preparation; other datasets receive just the default
		// initialisation.
		if (dataset.getId().equals("dsDataInput")) {
			QuickClickContext context = QuickClickContext.getContext();
			String dataType = context.getParameter("DataType");
			
			SessionHelper helper = new SessionHelper();
			String strUserGUID = helper.getUserGUID();
			String strClientGUID = helper.getOpenedClientGuid();
			FileAdminService service = new FileAdminService();
			String strFileGUID = service.getOpenFileGUID(strUserGUID, strClientGUID, 6);
			
			// FlowFund is given the client, file and soft type 6 before any initialiser runs. The
			// initialisers also receive the file GUID directly, and sheet 1 gets the client GUID
			// as well.
			FlowFund flowFund = new FlowFund();
			flowFund.setClientGUID(strClientGUID);
			flowFund.setFileGUID(strFileGUID);
			flowFund.setSoftType(6);
			int intDataType = VariantHelper.parseInt(dataType);			
			// DataType values 1 to 9 and 21 to 24 each call one FlowFund initialiser; any other
			// value prepares nothing but is still stored below as given.
			switch (intDataType)
			{
				case 1:
					flowFund.initClientInfo(strClientGUID,strFileGUID);
					break;
				case 2:
					flowFund.initWorkEfficiencyGuideLine(strFileGUID);				
					break;
				case 3:
					flowFund.initFlowFundStatistic(strFileGUID);
					break;
				case 4:
					flowFund.initFlowFundGuideLineStatistic(strFileGUID);
					break;
				case 5:
					flowFund.initProfitAnalyse(strFileGUID);
					break;
				case 6:
					flowFund.initFinanceAnalyse(strFileGUID);
					break;
				case 7:
					flowFund.initRepayAnalyse(strFileGUID);
					break;
				case 8:
					flowFund.initNatureAnalyse(strFileGUID);
					break;
				case 9:
					flowFund.initEstimateResult(strFileGUID);
					break;
				case 21:
					flowFund.initBusinessInfo(strFileGUID);
					break;
				case 22:
					flowFund.initFlowFundEstimate(strFileGUID);
					break;
				case 23:
					flowFund.initBusinessEstimate(strFileGUID);
					break;
				case 24:					
					flowFund.initEstimateIdea(strFileGUID);
					break;
			}
			// The raw DataType string is kept, not the parsed number, and it is what initControl
			// reads to choose the column layout.
			dataset.parameters().setString("DataType",dataType);
			dataset.parameters().setString("FileGUID",strFileGUID);
		}
	}
	
	/**
	 * 初始化表列 
	 */
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);		
		
		// This lookup runs for every control. The layout follows the value initDataset stored in
		// the dataset rather than the request, and falls back to sheet 1 when none is stored.
		Dataset ds = getDataset("dsDataInput");			
		String dataType = ds.parameters().getString("DataType");
		ds.parameters().getString("FileGUID");
		if(dataType == null) dataType = "1";
		
		if (control.getId().equals("tbDataInput")) { 
			
			Table table = (Table) control;
			
			String strFieldList = "";
			String strFieldText = "";	
			String strFieldReadOnly = "";
			String width = "";
			int intDataType = VariantHelper.parseInt(dataType);			
			// Sheets 2, 5, 6, 7 and 9 mark every field read-only; the others leave
			// strFieldReadOnly empty and stay fully editable. DataType 8 has data prepared above
			// but gets no layout here.
			switch (intDataType)
			{
				case 1:
					strFieldList = "Code|ProjectName1|UnitName|Data1|Description";
					strFieldText = "序号|项目名称|单位|内容|备注";
					width = "50|150|100|200|300";
					break;
				case 2:
					strFieldList = "Code|ProjectName1|UnitName|Data1|Data2|Data3";
					strFieldText = "序号|项目名称|单位|前年|去年|去年比前年增加(%)";
					width = "50|180|100|150|150|150";
					strFieldReadOnly = strFieldList;
					break;
				case 3:
					strFieldList = "Code|ProjectName|Average|M1|M2|M3|M4|M5|M6|M7|M8|M9|M10|M11|M12|Formula|Description";
					strFieldText = "序号|项目|平均|1|2|3|4|5|6|7|8|9|10|11|12|Formula|备注";
					width = "50|100|80|80|80|80|80|80|80|80|80|80|80|80|80|500";
					break;
				case 4:
					strFieldList = "Code|ProjectName1|Data1|Data2|ProjectName2|Data3";
					strFieldText = "序号|项目名称|指标|流动资产/流动负债|名称|金额";
					width = "50|180|150|150|150|150";
					break;
				case 5:
					strFieldList = "Code|ProjectName1|UnitName|Data1|Data2|Data3";
					strFieldText = "序号|项目名称|单位|前年|去年|去年比前年增加(%)";
					width = "50|120|100|150|150|150";
					strFieldReadOnly = strFieldList;
					break;
				case 6:
					strFieldList = "Code|ProjectName1|UnitName|Data1|Data2|Description";
					strFieldText = "序号|指标名称|单位|前年|去年|备注";
					width = "50|180|100|150|150|300";
					strFieldReadOnly = strFieldList;
					break;
				case 7:
					strFieldList = "Code|ProjectName1|UnitName|Data1|Description";
					strFieldText = "序号|指标名称|单位|指标|备注";
					width = "50|180|100|150|430";
					strFieldReadOnly = strFieldList;
					break;
				case 9:
					strFieldList = "Code|ProjectName1|UnitName|Data1|Data2|Data3|ProjectName2|Data4";
					strFieldText = "序号|项目名称|单位|计算指标|行业边界值\t|行业平均值|行业指标含义|评价结论";
					width = "50|150|70|150|150|150|250|550";
					strFieldReadOnly = strFieldList;
					break;
				case 21:
					strFieldList = "Code|ProjectName1|UnitName|Data1|Formula1|Description";
					strFieldText = "序号|项目名称|单位|内容|Formula1|备注";
					width = "50|150|100|200|430";
					break;
				case 22:
					strFieldList = "Code|ProjectName1|Data1|Data2|ProjectName2|Data3|Data4|Formula1|Formula2|Formula3|Formula4";
					strFieldText = "序号|项目名称|上年统计|本年计划|名称|金额|本年估算结果|Formula1|Formula2|Formula3|Formula4";
					width = "50|150|150|150|100|150|430";
					break;
				case 23:
					strFieldList = "Code|ProjectName1|UnitName|Data1|Data2|Formula1|Formula2";
					strFieldText = "序号|指标名称|单位|指标|评价结论|Formula1|Formula2";
					width = "50|150|100|400|430";
					break;
				case 24:					
					strFieldList = "Code|ProjectName1|UnitName|Data1|Data2";
					strFieldText = "序号|指标名称|单位|指标|评价结论";
					width = "50|150|100|400|430";
					break;
			}
			String[] arrFieldName = strFieldList.split("\\|");
			String[] arrFieldText = strFieldText.split("\\|");
			// Width lists may be shorter than the field lists. Sheet 22 has eleven fields and
			// seven widths, so Formula1 to Formula4 get none, and sheets 3, 21 and 23 likewise
			// leave their last one or two columns without a width.
			String[] arrWidth = width.split("\\|");		
			
			// Wrapping the list in pipes makes the check below match whole names: "|Data1|" is
			// found in "|Code|Data1|Data2|" but never inside a longer name. An empty list becomes
			// "||", which matches no field.
			strFieldReadOnly = "|"+strFieldReadOnly+"|";
			// Names and labels are paired by position; if their counts differ, or the DataType has
			// no layout, no columns are added at all.
			for (int i = 0; strFieldList.length() > 0 && arrFieldName.length == arrFieldText.length && i < arrFieldName.length; i++) 
			{
				Column col = table.addColumn(arrFieldName[i]);
				col.setLabel(arrFieldText[i]);
				EditableColumn eidtableCol = (EditableColumn) col;
				// Free-text columns (Description and Formula1 to Formula4) get a textarea editor
				// with wrapping turned on.
				if(arrFieldName[i].equals("Description") || arrFieldName[i].equals("Formula1") || arrFieldName[i].equals("Formula2") || arrFieldName[i].equals("Formula3") || arrFieldName[i].equals("Formula4"))
				{
					eidtableCol.setEditorType("textarea");
					eidtableCol.setNoWrap(false);
				}
				if(strFieldReadOnly.indexOf("|"+arrFieldName[i]+"|") != -1)
					eidtableCol.setReadOnly(true);
				if(width.length() > 0 && i < arrWidth.length){
					eidtableCol.setWidth(VariantHelper.parseInt(arrWidth[i]));
				}
			}
		
		}
	}

}
