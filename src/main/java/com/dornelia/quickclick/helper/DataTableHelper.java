/*
 * Configures the columns of a DataTable or ColumnGroup from pipe-separated strings. Two methods
 * create EditableColumn entries, taking field names, labels and widths by position. The others
 * look columns up by field name to set the read-only state, sortability or label. Those lookups
 * skip names with no column, so they only have an effect after the columns have been added. The
 * editable and sortable setters cast each column they find to EditableColumn.
 */
package com.dornelia.quickclick.helper;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;

public class DataTableHelper {
    /**
     * set fields,label,width in one strings
     * and separate with "|"
     *
     * @param fields String
     * @param labels String
     * @param widths String
     */
    public static final void setDataTableFields(DataTable table, String fields, String labels, String widths){
        // The three lists are matched by index. For example, "id|name", "ID|Name" and "40" give id
        // the label ID and width 40, and name the label Name with no width set.
        String[] arrFieldName = StringHelper.split(fields, "|");
        String[] arrFieldText = StringHelper.split(labels, "|");
        String[] arrWidth = StringHelper.split(widths, "|");

        for (int i = 0; i < arrFieldName.length; i++){
            EditableColumn col = (EditableColumn) table.addColumn(arrFieldName[i]);
            // The labels list needs at least as many entries as fields, or this index goes past
            // the end of the array.
            col.setLabel(arrFieldText[i]);
            col.setField(arrFieldName[i]);
            // An empty widths string skips widths entirely, and a shorter list leaves the trailing
            // columns at their default width.
            if (widths.length() > 0 && i < arrWidth.length){
               col.setWidth(VariantHelper.parseInt(arrWidth[i]));
            }
        }
    }

    /**
     * Same steps as setDataTableFields, but the columns are added to a column group instead of the
     * table.
     */
    public static final void setColumnGroupFields(ColumnGroup group, String fields, String labels, String widths){
        String[] arrFieldName = StringHelper.split(fields, "|");
        String[] arrFieldText = StringHelper.split(labels, "|");
        String[] arrWidth = StringHelper.split(widths, "|");

        for (int i = 0; i < arrFieldName.length; i++){
            EditableColumn col = (EditableColumn) group.addColumn(arrFieldName[i]);
            col.setLabel(arrFieldText[i]);
            col.setField(arrFieldName[i]);
            if (widths.length() > 0 && i < arrWidth.length){
                col.setWidth(VariantHelper.parseInt(arrWidth[i]));
            }
        }
    }

    /**
     * set all columns in the fields to specified edit state
     *
     * @param fields     String,  separated by "|"
     * @param editable   boolean
     */
    public static final void setDataTableFieldsEditable(DataTable table, String fields, boolean editable){
        // An empty field list changes nothing.
        if (fields.length() == 0) {
            return;
        }
        String[] arrFieldName = StringHelper.split(fields, "|");
        for (int i = 0; i < arrFieldName.length; i++){
            Column col = table.getColumn(arrFieldName[i]);
            // Field names without a matching column are ignored rather than treated as errors.
            if(col != null){
                ((EditableColumn)col).setReadOnly(!editable);
            }
        }
    }

    /**
     * Group version of setDataTableFieldsEditable; the same lookup and skip rules apply.
     */
    public static final void setColumnGroupFieldsEditable(ColumnGroup group, String fields, boolean editable){
        if (fields.length() == 0) {
            return;
        }
        String[] arrFieldName = StringHelper.split(fields, "|");
        for (int i = 0; i < arrFieldName.length; i++){
            Column col = group.getColumn(arrFieldName[i]);
            if(col != null){
                ((EditableColumn)col).setReadOnly(!editable);
            }
        }
    }

    /***
     * set all fields to specified sort state
     *
     * @param fields String, separated by "|"
     * @param sortable boolean
     */
    public static final void setDataTableFieldsSortable(DataTable table, String fields, boolean sortable){
        if (fields.length() == 0) {
            return;
        }
        String[] arrFieldName = StringHelper.split(fields, "|");
        for (int i = 0; i < arrFieldName.length; i++){
            Column col = table.getColumn(arrFieldName[i]);
            // Unknown names are skipped here too; a found column is cast to EditableColumn,
            // because sortability is set on that type.
            if(col != null){
                ((EditableColumn)col).setSortable(sortable);
            }
        }

    }

    /**
     * set column labels from "field|label|field|label..." pairs
     */
    public static final void setDataTableFieldsLabel(DataTable table, String fieldsLabel){
        if (StringHelper.isEmpty(fieldsLabel)) {
            return;
        }
        String[] arrLabel = StringHelper.split(fieldsLabel, "|");
        // Reads the list as key/value pairs by stepping two at a time. For example,
        // "id|ID|name|Name" labels id at i=0 and name at i=2. An odd count leaves the last key
        // without a label, and reading i+1 would then go past the end of the array.
        for (int i = 0; i < arrLabel.length ; i+=2){
            Column col = table.getColumn(arrLabel[i]);
            if(col != null){
                col.setLabel(arrLabel[i+1]);
            }
        }
    }
}
