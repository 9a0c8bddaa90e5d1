/*
 * Lays out the main data table of this view from the integer DataType property. A switch picks
 * three parallel pipe-separated strings: field names, header labels and widths. A helper then
 * builds the table from them. Afterwards, the Formula and Description columns, where present, get
 * multi-line textarea editors with wrapping turned on. A DataType with no case, such as 100,
 * leaves the table untouched.
 */
package com.pelvetor.cg.template.view.smallcorpestimate;

import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;

public class SmallCorpCommonDataModelViewModel extends DefaultViewModel{
    @Override
    protected void initControl(Control control) throws Exception {        
		int dataType = properties().getInt("DataType");
		if (control.getId().equals("tblMain")){
			DataTable table = (DataTable)control;
			
			// Empty strings mean no layout was chosen, and the check after the switch relies on
			// this to skip all table changes.
			String fields = "";
			String labels = "";
			String widths = "";
			// The n-th entry of each string describes one column, e.g. for 101 the third field
			// Unit is labelled by the third label and is 60 wide.
			switch (dataType){
				case 101:
					fields = "Code|ProjectName|Unit|Description";
					labels = "序号|项目名称|单位|备注";
					widths = "50|200|60|100";
					break;
				case 102:
					fields = "Code|ProjectName|Formula|Description";
					labels = "序号|数据名称|表达式|备注";
					widths = "50|150|200|200";
					break;
				case 103:
					fields = "Code|ProjectName|Formula|Description";
					labels = "序号|项目|表达式|备注";
					widths = "50|200|200|200";
					break;
				case 104:
					fields = "Code|ProjectName|Formula|Description";
					labels = "序号|产品名称|表达式|备注";
					widths = "50|200|200|200|200";
					break;
				case 105:
					fields = "Code|ProjectName|Unit|Formula|Description";
					labels = "序号|项目名称|单位|表达式|备注";
					widths = "50|200|60|200|200";
					break;
				case 106:
					fields = "Code|ProjectName|Formula|Description";
					labels = "序号|项目|表达式|备注";
					widths = "50|200|200|200";
					break;
				case 107:
					fields = "Code|ProjectName|Unit|Formula|Description";
					labels = "序号|指标|单位|表达式|备注";	
					widths = "50|200|60|200|200";
					break;
				case 201:
					fields = "Code|ProjectName|Unit|Formula|Description";
					labels = "序号|项目|单位|表达式|备注";	
					widths = "50|200|60|200|200";
					break;
				// These fall-through cases share one layout, so 202, 203 and 204 all get four
				// columns with Formula at width 200.
				case 202:
				case 203:
				case 204:
					fields = "Code|ProjectName|Formula|Description";
					labels = "序号|项目名称|表达式|备注";
					widths = "50|200|200|200";
					break;
			case 205:
			case 206:
			case 207:
			case 208:
					fields = "Code|ProjectName|Formula|Description";
					labels = "序号|项目名称|表达式|备注";
					widths = "50|200|200|200";
					break;
			case 209:
					fields = "Code|ProjectName|Unit|Formula|Description";
					labels = "序号|指标|单位|表达式|备注";
					widths = "50|200|60|200|200";
					break;
			case 210:
			case 211:
			case 310:
			case 311:
			case 312:
			case 313:
			case 314:
			case 315:
				fields = "Code|ProjectName|Formula|Description";
				labels = "序号|项目名称|表达式|备注";
				widths = "50|200|200|200";
				break;
			case 316:
				fields = "Code|ProjectName|Unit|Formula|Description";
				labels = "序号|指标|单位|表达式|备注";
				widths = "50|200|60|200|200";
				break;
			}
			
			if (StringHelper.isNotEmpty(fields)){
				DataTableHelper.setDataTableFields(table,fields, labels, widths );
				// Columns are looked up by field name after the helper has built them, and the
				// null check covers layouts without a Formula field, such as 101.
				EditableColumn col = (EditableColumn)table.getColumn("Formula");
				if (col!=null){
					// A textarea editor together with setNoWrap(false) lets long expressions span
					// several lines in the cell instead of one clipped line.
					col.setEditorType("textarea");
					col.setNoWrap(false);
				}
				// Every layout above lists Description, yet the same null guard is kept before
				// casting and configuring it.
				col = (EditableColumn)table.getColumn("Description");
				if (col!=null){
					col.setEditorType("textarea");
					col.setNoWrap(false);
				}
			}
		}
    }
}
