/*
 * Builds the flow-fund view in two stages. Before the dataset loads, it resolves a client type
 * from the request, falling back to the first sub-entry of the ClientCatalog combo entry with code
 * A. It blanks that value unless the module, data type or flow-fund type is one of the listed
 * values, then hands it to the dataset along with the current model version. When the
 * tbFlowFundModel table is initialised, the DataType parameter picks pipe-separated field names,
 * Chinese labels and optional widths, from which columns are added.
 */
package com.pelvetor.cg.template.view.flowfund;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.cg.template.dao.SsComboInfoDAO;

import javax.servlet.http.HttpServletRequest;

public class FlowFundViewModel extends DefaultViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		// 初始化客户类别参数
		HttpQuickClickContext context = (HttpQuickClickContext)QuickClickContext
				.getContext();
		HttpServletRequest request = context.getRequest();
		// Each request parameter may be null, and each goes through toValidString before any
		// length or equality check.
		String clientType = request.getParameter("ClientType");
		String moduleGuid = request.getParameter("ModuleGUID");
		String dataType = request.getParameter("DataType");
		String flowFundType = request.getParameter("FlowFundType");
		// 若没有传入客户类别，获取默认客户类别
		if( StringHelper.toValidString(clientType).length() == 0){
			SsComboInfoDAO ssCombo = new SsComboInfoDAO();
			// Picks combo entries whose parent is the ClientCatalog entry with Code A. If several
			// match, the first record in the returned order is used; if none match, clientType
			// keeps its missing value.
			Dataset ds = ssCombo.getComboInfo("SuperGUID in (select strGUID from ss_ComboInfo where DataType='ClientCatalog' and Code='A')"); 
			if( ds.recordSet().size() > 0){
				ds.moveFirst();
				clientType = ds.getString("strGUID"); 
			}
		}
		
		// 只有特定的模块、数据类型或流动资金类型需要按客户类别区分，否则将客户类别设置为空
		if( !StringHelper.toValidString(moduleGuid).equals("5") && 
			!StringHelper.toValidString(moduleGuid).equals("7") &&
			!StringHelper.toValidString(dataType).equals("2") &&
			!StringHelper.toValidString(dataType).equals("10") && 
			!StringHelper.toValidString(flowFundType).equals("2") && 
			!StringHelper.toValidString(flowFundType).equals("3"))
			clientType = "";
		// By now clientType survives only if ModuleGUID is 5 or 7, DataType is 2 or 10, or
		// FlowFundType is 2 or 3, since all six inequalities must hold to clear it. For example,
		// ModuleGUID=5 with DataType=1 keeps it, while 1/1/1 sends an empty ClientType.
		dataset.parameters().setString("VersionGUID",
				ModelVersionService.getCurrentModelVersion());
		dataset.parameters().setString("ClientType",clientType);
	}
	
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		
		// Here parameters come through the QuickClick context rather than the servlet request. A
		// missing DataType falls back to 1, the five-column layout with Description.
		QuickClickContext context = QuickClickContext.getContext();
		String dataType = context.getParameter("DataType");
		if( dataType== null) dataType = "1";
		String moduleGuid = context.getParameter("ModuleGUID");
		
		if( control.getId().equals("tbFlowFundModel")){
			Table table = (Table) control;
			String strFieldList = "";
			String strFieldText = "";
			String width = "";
			// parseInt turns DataType into the switch key. A value not listed below, such as 11,
			// leaves all three strings empty.
			int intDataType = VariantHelper.parseInt(dataType);
			switch( intDataType){
				case 1:
					strFieldList = "Code|ProjectName1|UnitName|Formula1|Description";
					strFieldText = "序号|项目名称|单位|内容|备注";
					break;
				case 2:
					strFieldList = "Code|ProjectName1|UnitName|Formula1";
					strFieldText = "序号|项目名称|单位|表达式";
					break;
				case 3:
					strFieldList = "Code|ProjectName1|Formula1|Description";
					strFieldText = "序号|项目名称|表达式|备注";
					break;
				case 4:
					strFieldList = "Code|ProjectName1|Formula1|Formula2|ProjectName2|Formula3";
					strFieldText = "序号|项目名称|指标|流动资产/流动负债|名称|金额";
					break;
				case 5:
					strFieldList = "Code|ProjectName1|UnitName|Formula1";
					strFieldText = "序号|项目名称|单位|表达式";
					break;
				case 6:
					strFieldList = "Code|ProjectName1|UnitName|Formula1|Description";
					strFieldText = "序号|指标名称|单位|表达式|备注";
					break;
				case 7:
					strFieldList = "Code|ProjectName1|UnitName|Formula1|Period1|Description";
					strFieldText = "序号|项目名称|单位|指标|年份|备注";
					break;
				case 8:
					strFieldList = "ProjectName1|Formula1";
					strFieldText = "指标名称|评价指标";
					// Only cases 8, 9, 10, 23 and 24 set widths; in every other case width stays
					// empty and no column width is set.
					width = "25|300";
					break;
				case 9:
					strFieldList = "Code|ProjectName1|UnitName|Formula1|Period1|Formula2";
					strFieldText = "序号|指标名称|单位|指标|年份|评价结论";
					width = "5|30|5|50|5|300";
					break;
				case 10:
					strFieldList = "Code|ProjectName1|Formula1|Description";
					strFieldText = "序号|项目名称|表达式|备注";
					width = "5|30|100|300";
					break;
				case 21:
					strFieldList = "Code|ProjectName1|UnitName|Formula1|Description";
					strFieldText = "序号|项目名称|单位|表达式|备注";
					break;
				case 22:
					strFieldList = "Code|ProjectName1|Formula1|Formula2|ProjectName2|Formula3|Formula4";
					strFieldText = "序号|项目名称|上年统计|本年计划|名称|金额|本年估算结果";
					break;
				case 23:
					strFieldList = "Code|ProjectName1|UnitName|Formula1|Formula2";
					strFieldText = "序号|指标名称|单位|指标|评价结论";
					width = "10|70|5|50|5|300";
					break;
				case 24:
					strFieldList = "Code|ProjectName1|UnitName|Formula1|Formula2";
					strFieldText = "序号|指标名称|单位|指标|评价结论";
					width = "10|70|5|50|5|300";
					break;
			}
			
			String[] arrFieldName = strFieldList.split("\\|");
			String[] arrFieldText = strFieldText.split("\\|");
			// Widths are positional, so arrWidth[i] belongs to the i-th field. In case 9, Formula1
			// at index 3 gets 50 and Formula2 at index 5 gets 300. Code, ProjectName1, UnitName
			// and Period1 get none, because only the editable columns below are sized.
			String[] arrWidth = width.split("\\|");
			
			// 添加表格内容列
			for( int i = 0; (arrFieldName.length == arrFieldText.length) && i < arrFieldName.length; i++){
				// Columns are added only while the name and label counts match; a mismatch adds no
				// columns at all.
				Column col = table.addColumn(arrFieldName[i]);
				col.setLabel(arrFieldText[i]);
				// Description and Formula1 to Formula4 are treated as editable text fields:
				// multi-line textarea editor and wrapping allowed.
				if( arrFieldName[i].equals("Description") ||
					arrFieldName[i].equals("Formula1") ||
					arrFieldName[i].equals("Formula2") ||
					arrFieldName[i].equals("Formula3") ||
					arrFieldName[i].equals("Formula4")){
					EditableColumn eidtableCol = (EditableColumn)col;
					eidtableCol.setEditorType("textarea");
					eidtableCol.setNoWrap(false);
					// A width is applied only when a width list exists and has an entry at this
					// index, so a shorter list leaves later columns unsized.
					if (width.length() > 0 && i < arrWidth.length) {
						eidtableCol.setWidth(VariantHelper.parseInt(arrWidth[i]));
					}
				}
			}
		}
	}

}
