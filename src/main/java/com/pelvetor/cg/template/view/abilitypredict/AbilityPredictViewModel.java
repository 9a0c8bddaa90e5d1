/*
 * Shapes the ability-prediction page from the DataType request parameter, which defaults to 1 when
 * it is absent. For each control, after the base setup, two buttons are each enabled for a single
 * DataType and otherwise disabled with zero width. The tbAbilityPredict table gets its columns
 * from a pipe-separated list of field names and a matching list of labels, both chosen by
 * DataType.
 */
package com.pelvetor.cg.template.view.abilitypredict;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Button;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;

public class AbilityPredictViewModel extends DefaultViewModel
{

    @Override
    protected void initControl(Control control) throws Exception
    {
        super.initControl(control);
        
        QuickClickContext context=QuickClickContext.getContext();
        String dataType=context.getParameter("DataType");
        if(dataType==null)
        {
            dataType="1";
        }
        int intDataType=VariantHelper.parseInt(dataType);
        
        // btnViewModel is active only for DataType 121; every other value, including the default
        // 1, disables it and shrinks it to zero width.
        if(control.getId().equals("btnViewModel"))
        {
            Button button=(Button)control;
            if(intDataType==121)
            {
                button.setDisabled(false);
                button.setWidth("60");
            }
            else
            {
                button.setDisabled(true);
                button.setWidth("0");
            }
        }
        
        // btnReturn follows the same pattern but only for DataType 12, so the two buttons are
        // never active at the same time.
        if(control.getId().equals("btnReturn"))
        {
            Button button=(Button)control;
            if(intDataType==12)
            {
                button.setDisabled(false);
                button.setWidth("40");
            }
            else
            {
                button.setDisabled(true);
                button.setWidth("0");
            }
        }
        
        if(control.getId().equals("tbAbilityPredict"))
        {
            Table table=(Table)control;
            
            String strFieldList="";
            String strFieldText="";
            
            // A value with no case, such as the default 1, leaves both lists empty, so the table
            // gets no columns.
            switch(intDataType)
            {
                case 10://偿债能力计划
                case 11://盈利能力计划
                    strFieldList="Code|ProjectName";
                    strFieldText="序号|项目名称";
                    break;
                case 12://负债科目列表
                case 121://指定偿债能力计划
                    strFieldList="Code|ProjectName";
                    strFieldText="序号|负债科目名称";
                    break;
                case 13://固定资产结转
                    strFieldList="Code|ProjectName|Total|Remark|Formula";
                    strFieldText="序号|项目名称|可变比例(%)|备注|公式";
                    break;
                case 14://营业利润率测算
                case 15://净利润测算
                case 16://利息保障倍数测算
                    strFieldList="Code|ProjectName|Remark|Formula";
                    strFieldText="序号|项目名称|备注|公式";
                    break;
            }
            
            String[] arrFieldName=strFieldList.split("\\|");
            String[] arrFieldText=strFieldText.split("\\|");
            // The length test is needed because splitting an empty string yields one empty
            // element. The equal-count test skips every column if names and labels ever differ in
            // number. For DataType 13 the loop adds five columns, from Code to Formula.
            for(int i=0;strFieldList.length()>0&&arrFieldName.length==arrFieldText.length&&i<arrFieldName.length;i++)
            {
                Column col=table.addColumn(arrFieldName[i]);
                col.setLabel(arrFieldText[i]);
                // Remark and Formula get a multi-line text editor that wraps; the cast throws
                // ClassCastException if addColumn returns any other Column type.
                if(arrFieldName[i].equals("Remark")||arrFieldName[i].equals("Formula"))
                {
                    EditableColumn eidtableCol=(EditableColumn)col;
                    eidtableCol.setEditorType("textarea");
                    eidtableCol.setNoWrap(false);
                }
            }
        }
        
    }

}
