/*
 * Shows file-wide income and tax totals. dsCommonData is bound to the open file's GUID, and
 * tblIncomeAndTaxTotal gets one read-only Timesect column per name in that dataset's
 * comma-separated DataFieldNames parameter.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.sellincomeinfo;

import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;

public class SellIncomeAndTaxTotalViewModel extends DefaultViewModel {
    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        // Only dsCommonData gets FileGUID here; no period or product is bound, unlike in the
        // shared input view model.
        if (dataset.getId().equals("dsCommonData")) {
            dataset.parameters().setString("FileGUID",
                    BizHelper.getOpenFileGuid("20"));
        }
    }

    @Override
    protected void initControl(Control control) throws Exception {
        if (control.getId().equals("tblIncomeAndTaxTotal")) {
            DataTable table = (DataTable) control;
            ViewDataset ds = this.getDataset("dsCommonData");
            String dataFieldNames = StringHelper.toValidString(ds.parameters().getString("DataFieldNames"));
            // An empty DataFieldNames leaves the table with its declared columns. Example: two
            // names give fields Timesect001|Timesect002, labelled with those names and 100 wide
            // each.
            if (dataFieldNames.length() > 0) {
                String[] arrDataFieldName = StringHelper.split(dataFieldNames, ",");
                String fields = "";
                String labels = "";
                String widths = "";
                for (int i = 0; i < arrDataFieldName.length; i++) {
                    if (i > 0) {
                        fields += "|";
                        labels += "|";
                        widths += "|";
                    }
                    fields += "Timesect" + StringHelper.padLeft(VariantHelper.parseString(i + 1), 3, '0');
                    labels += arrDataFieldName[i];
                    widths += "100";
                }
                DataTableHelper.setDataTableFields(table, fields, labels, widths);
                // Unlike the income tables in the shared view model, every generated column here
                // is made read-only.
                DataTableHelper.setDataTableFieldsEditable(table, fields, false);
            }
        }
    }
}
