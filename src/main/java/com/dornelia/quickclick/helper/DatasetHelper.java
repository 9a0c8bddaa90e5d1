/*
 * Static helpers built on the Dataset cursor and record APIs. They fill GUID columns and save
 * through DBDataset.update, copy fields and rows between datasets, export columns to arrays or a
 * Hashtable, find records by position or by field conditions, renumber dotted codes, spread a
 * total across TimeSect columns, and split wide datasets into column pages. Many methods navigate
 * with moveFirst, moveNext and isLast, so they share and move the dataset's current-record cursor;
 * several end with moveFirst, while getRecord, getVisibleCount and findAll put the earlier current
 * record back. findAll swaps in an InnerRecordFilter built from a condition table, whose compare
 * method chooses a comparison by the field's numeric data type code, and then restores the old
 * filter.
 */
package com.dornelia.quickclick.helper;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFilter;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.RecordSet;
import com.dornelia.quickclick.data.RecordWrapper;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds static methods only; an instance is created solely so findAll can construct the inner
 * InnerRecordFilter.
 */
public class DatasetHelper {


    /**
     * Walks every row reached through the cursor from moveFirst until isLast and writes a new
     * StringHelper.getGUID() value into fieldName only where the current value is empty, so
     * existing GUIDs are kept. When the field is absent nothing happens and the cursor is not
     * moved; otherwise the cursor ends where the walk stops rather than on the first row.
     */
    public static final void setGuidFieldValue(Dataset dataset, String fieldName) {
        if (dataset.getField(fieldName) != null) {
            //update guid
            dataset.moveFirst();
            while (!dataset.isLast()) {
                if (StringHelper.isEmpty(dataset.getString(fieldName))) {
                    dataset.setString(fieldName, StringHelper.getGUID());
                }
                dataset.moveNext();
            }
        } else {
            return;
        }
    }

    /**
     * Picks the GUID column by name, trying "strGUID" before "GUID"; if a dataset has both, only
     * strGUID is filled, and if it has neither the name stays empty and nothing is done.
     */
    public static final void setGuidFieldValue(Dataset dataset) {
        String fieldName = "";
        if (dataset.getField("strGUID") != null) {
            fieldName = "strGUID";
        } else if (dataset.getField("GUID") != null) {
            fieldName = "GUID";
        }
        if (!fieldName.equals("")) {
            setGuidFieldValue(dataset, fieldName);
        }
    }


    /**
     * Loads the rows of the query, fills empty GUIDs and saves them back.
     *
     * @param sql       query returning the rows
     * @param tableName table to save into
     * @param idField   key field
     * @param guidField GUID field
     * @throws Exception
     */
    public static final void saveDatasetGuid(String sql, String tableName, String idField, String guidField) throws Exception {
        SqlDataset ds = DBHelper.runSqlReturnDataset(sql);
        // Empty GUIDs are filled before saving so the update writes them with the rows; a
        // guidField missing from the query result makes this step do nothing and the rows are
        // saved unchanged.
        setGuidFieldValue(ds, guidField);
        saveDataset(ds, tableName, idField);
    }


    /**
     * Adds a field and sets its data type code in one step; the codes follow the numbering used by
     * compare below, for example 1 for strings and 7 for doubles.
     */
    public static final void addDatasetField(Dataset dataset, String fieldName, int dataType) {
        Field field = dataset.addField(fieldName);
        field.setDataType(dataType);
    }

    /**
     * Configures the dataset to write to tableName with keyField as its key, then calls update to
     * write the changes. The key field is marked not updatable so it is not among the written
     * columns. The cast needs keyField to exist and be a DBField, otherwise this line fails.
     */
    public static final void saveDataset(DBDataset dataset, String tableName, String keyField) throws Exception {
        dataset.setOriginTable(tableName);
        dataset.setKeyFields(keyField);
        ((DBField) dataset.getField(keyField)).setUpdatable(false);
        dataset.update();
    }

    public static final void saveDataset(DBDataset dataset, String tableName, String keyField, String saveFields) throws Exception {
        // Wrapping the list in pipes makes each match exact: "A|B" becomes "|A|B|", so field "A"
        // finds "|A|" while a field named "AB" finds no "|AB|" and is excluded.
        saveFields = "|" + saveFields + "|";
        // Every field's flag is set explicitly, so flags left over from an earlier save are
        // overwritten and fields not listed are kept out of the update.
        for (int i = 0; i < dataset.getFieldCount(); i++) {
            DBField ef = (DBField) dataset.getField(i);
            if (saveFields.indexOf("|" + ef.getName() + "|") == -1) {
                ef.setUpdatable(false);
            } else {
                ef.setUpdatable(true);
            }
        }
        // The shared overload runs last and turns updatable off for the key field, so the key is
        // never written even when saveFields lists it.
        saveDataset(dataset, tableName, keyField);
    }

    public static final void copyDataset(Dataset dsSource, Dataset dsTarget) {
        copyDataset(dsSource, dsTarget, true);
    }

    public static final void copyDataset(Dataset dsSource, Dataset dsTarget, int fromIndex, int toIndex) {
        copyDataset(dsSource, dsTarget, true, fromIndex, toIndex);
    }

    public static final void copyDataset(Dataset dsSource, Dataset dsTarget, boolean needRecord) {
        // The row count comes from a full cursor walk, which leaves the source cursor on its first
        // row; toIndex is exclusive, so the range 0 to count copies every row.
        copyDataset(dsSource, dsTarget, needRecord, 0, getDatasetRowsCount(dsSource));
    }

    /**
     * Copies the schema first: each source field whose name is not yet in the target is added with
     * its label and data type, while fields already in the target keep their own type and label.
     * Then, if needRecord is set, each source record whose zero-based position among the
     * iterator's records lies in [fromIndex, toIndex) is appended to the target, copying every
     * target field by name. For fromIndex 2 and toIndex 5, records 2, 3 and 4 are copied.
     */
    public static final void copyDataset(Dataset dsSource, Dataset dsTarget, boolean needRecord, int fromIndex, int toIndex) {

        FieldSet sourceFields = dsSource.fieldSet();
        int sourceFieldsCount = sourceFields.getCount();
        Field sourceField;
        String fieldName;
        String label;
        for (int i = 0; i < sourceFieldsCount; i++) {
            sourceField = sourceFields.getField(i);
            fieldName = sourceField.getName();
            label = sourceField.getLabel();
            // Matching is by name only, so copying twice into the same target adds no duplicate
            // fields.
            if (dsTarget.fieldSet().getField(fieldName) == null) {
                Field targetField = dsTarget.addField(fieldName);
                if (label != null) {
                    targetField.setLabel(label);
                }
                targetField.setDataType(sourceField.getDataType());
            }

        }
        if (needRecord) {
            // The target field list is read after the schema pass, so it includes the fields just
            // added as well as any extra fields the target already had.
            FieldSet targetFields = dsTarget.fieldSet();
            int targetFieldsCount = targetFields.getCount();
            Field targetField;
            Record rdTarget;
            Record rdSource;
            RecordIterator ri = dsSource.recordIterator();
            int index = -1;
            // The iterator is read to the end even after toIndex is passed; records outside the
            // range are only counted.
            while (ri.hasNext()) {
                rdSource = ri.nextRecord();
                index++;
                if (index >= fromIndex && index < toIndex) {
                    rdTarget = dsTarget.insertRecord();
                    for (int j = 0; j < targetFieldsCount; j++) {
                        targetField = targetFields.getField(j);
                        if (targetField != null) {
                            fieldName = targetField.getName();
                            rdTarget.set(fieldName, rdSource.getValue(fieldName));
                        }
                    }
                }
            }
            dsTarget.setPossibleRecordCount(toIndex - fromIndex);
        }

    }


    /**
     * Returns the records reached by the cursor, in order, in an array sized from
     * getPossibleRecordCount. A null dataset gives an empty array, and the cursor is moved back to
     * the first row afterward.
     */
    public static final Record[] getArrayRecord(Dataset dsSource) {
        Record[] arrRecord;

        if (dsSource == null) {
            return new Record[0];
        }
        arrRecord = new Record[dsSource.getPossibleRecordCount()];
        int recordIndex = 0;
        dsSource.moveFirst();
        while (!dsSource.isLast()) {
            arrRecord[recordIndex] = dsSource.getCurrent();
            dsSource.moveNext();
            recordIndex++;
        }
        dsSource.moveFirst();
        return arrRecord;
    }


    /**
     * Fills a 1-based array of the field's double values: slot 0 is never written and stays 0.0,
     * so three rows give an array of length 4 with the values in slots 1 to 3. The cursor is
     * returned to the first row.
     */
    public static double[] getArrayDouble(Dataset dsSource, String fieldName) {
        double[] arrDouble;
        arrDouble = new double[dsSource.getPossibleRecordCount() + 1];
        int recordIndex = 1;
        dsSource.moveFirst();
        while (!dsSource.isLast()) {
            arrDouble[recordIndex] = dsSource.getCurrent().getDouble(fieldName);
            dsSource.moveNext();
            recordIndex++;
        }
        dsSource.moveFirst();
        return arrDouble;
    }

    /**
     * fieldNames is a comma-separated list, and column j of each row holds the value of the j-th
     * name, so "A,B" puts A in arr[r][0] and B in arr[r][1], with row 0 left at zeros.
     * String.split does not trim, so "A, B" would look up " B".
     */
    public static double[][] getTwoArrayDouble(Dataset dsSource, String fieldNames) {
        double[][] arrDouble;
        String[] cols = fieldNames.split(",");

        // rows are stored from index 1, like getArrayDouble
        arrDouble = new double[dsSource.getPossibleRecordCount() + 1][cols.length];
        int recordIndex = 1;
        dsSource.moveFirst();
        while (!dsSource.isLast()) {
            for (int j = 0; j < cols.length; j++)
                arrDouble[recordIndex][j] = dsSource.getCurrent().getDouble(cols[j]);
            dsSource.moveNext();
            recordIndex++;
        }
        dsSource.moveFirst();
        return arrDouble;
    }

    /**
     * Assigns labels by position: the pipe-separated parts go to fields 0, 1, 2 and so on, so
     * "Name|Qty" labels the first two fields.
     */
    public static void initDatasetCaption(Dataset ds, String strCaption) {
        String[] arrCaption = strCaption.split("\\|");
        ds.getFieldCount();
        for (int i = 0; i < arrCaption.length; i++) {
            ds.getField(i).setLabel(arrCaption[i]);
        }
    }

    /**
     * Counts rows by walking the cursor, so the result is the number of rows the cursor can reach,
     * and the cursor is left on the first row.
     */
    public static int getDatasetRowsCount(Dataset ds) {
        int recordsCount;
        recordsCount = 0;
        ds.moveFirst();
        while (!ds.isLast()) {
            recordsCount++;
            ds.moveNext();
        }
        ds.moveFirst();
        return recordsCount;
    }

    /**
     * Returns the zero-based position of record among the rows reached by the cursor, matching by
     * identity (==) rather than equals, or -1 if it is not found. On a match it returns at once
     * with the cursor on that record; only the not-found path moves the cursor back to the first
     * row.
     */
    public static int getRecordIndex(Dataset ds, Record record) {
        int recordIndex;
        recordIndex = -1;
        ds.moveFirst();

        int index = 0;
        while (!ds.isLast()) {
            if (ds.getCurrent() == record) {
                return index;
            }
            index++;
            ds.moveNext();
        }
        ds.moveFirst();
        return recordIndex;
    }

    /**
     * Registers the single dataset in a DatasetFormulaComputer under the fixed name "dataset",
     * keyed by keyColName, then runs compute with the same name so the data and formula columns
     * are resolved in that dataset; dot is passed through unchanged.
     */
    public static final void computeDataset(Dataset ds, String keyColName, String dataColName, String formulaColName, int dot) throws Exception {
        DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
        datasetFormulaComputer.addTargetDataset("dataset", keyColName, ds);
        datasetFormulaComputer.compute("dataset", dataColName, formulaColName, dot);
    }


    /**
     * Fetches the row at the zero-based rowIndex. Negative, past-the-end and empty-set cases give
     * null, and the first and last rows come straight from the record set. Other rows are reached
     * by stepping the cursor from the nearer end, after which the record that was current at entry
     * is made current again.
     */
    public static final Record getRecord(Dataset dataset, int rowIndex) {
        if (rowIndex < 0) return null;
        RecordSet recordSet = dataset.recordSet();
        if (recordSet.size() == 0) return null;
        if (rowIndex == 0) return recordSet.getFirst();
        int totalCount = recordSet.size();
        if (rowIndex >= totalCount) return null;
        if (rowIndex == totalCount - 1) return recordSet.getLast();
        Record current = dataset.getCurrent();
        Record result = null;
        // totalCount / 2 is integer division done before rounding, so for 7 rows halfCount is 3:
        // rows 1 and 2 are reached from the front and rows 3 to 5 from the back. For index 5 the
        // walk starts at 6 and steps back once.
        int halfCount = Math.round(totalCount / 2);
        if (rowIndex < halfCount) {
            dataset.moveFirst();
            int i = 0;
            while (i++ < rowIndex) {
                dataset.moveNext();
            }
        } else {
            dataset.moveLast();
            int i = totalCount - 1;
            while (i-- > rowIndex) {
                dataset.movePrev();
            }
        }
        result = dataset.getCurrent();
        // state 2: deleted record
        if (current.getState() != Record.STATE_DELETED) {
            dataset.setCurrent(current);
        }
        return result;
    }

    /**
     * Counts the rows reached by the cursor and then reselects the record that was current. It
     * returns 0 without moving the cursor when there is no current record.
     */
    public static final int getVisibleCount(Dataset dataset) {
        Record currentRecord = dataset.getCurrent();
        if (currentRecord == null) return 0;
        int count = 0;
        dataset.moveFirst();
        while (!dataset.isLast()) {
            count++;
            dataset.moveNext();
        }
        dataset.setCurrent(currentRecord);
        return count;
    }

    /**
     * Collects every record matching htCondition by installing an InnerRecordFilter as the
     * dataset's filter and walking the cursor, then puts back the previous filter and the previous
     * current record. The result is in cursor order and is an empty array when nothing matches.
     */
    public static final Record[] findAll(Dataset dataset, Hashtable<String, Object> htCondition) {
        RecordFilter recordFilter = dataset.getRecordFilter();
        Record record = dataset.getCurrent();
        // InnerRecordFilter is a non-static inner class, so an enclosing DatasetHelper instance is
        // needed to construct it.
        DatasetHelper datasetHelper = new DatasetHelper();
        InnerRecordFilter newRecordFilter = datasetHelper.new InnerRecordFilter(htCondition);
        dataset.setRecordFilter(newRecordFilter);
        ArrayList<Record> al = new ArrayList<Record>();
        dataset.moveFirst();
        while (!dataset.isLast()) {
            al.add(dataset.getCurrent());
            dataset.moveNext();
        }
        dataset.setRecordFilter(recordFilter);
        dataset.setCurrent(record);
        if (al.size() > 0) {
            Record[] arrRecord = new Record[al.size()];
            return al.toArray(arrRecord);
        }
        return new Record[0];

    }


    /**
     * Record filter used by findAll: a record is visible only when it is not deleted and every
     * entry of the condition table holds. Conditions are therefore combined with AND, and an empty
     * table lets every non-deleted record through.
     */
    protected class InnerRecordFilter implements RecordFilter {
        String[] conditions;
        Object[] values;
        Hashtable<String, Object> condition;

        public InnerRecordFilter(Hashtable<String, Object> htCondition) {
            condition = htCondition;
        }

        /**
         * Each key names a field, optionally followed by a comma and an operator, and the operator
         * defaults to "="; for key "Qty,>=" with value 10 a record passes when its Qty is at least
         * 10. The operator is lower-cased so "LIKE" acts as "like", and the comparison uses the
         * field's own type. A key naming a field the dataset lacks hides every record.
         */
        public boolean isRecordVisible(Record record) {
            // state 2: deleted record
            if (record.getState() == Record.STATE_DELETED) return false;
            Dataset dataset = record.getDataset();
            Enumeration<String> keys = condition.keys();
            String key;
            String[] strList;
            String operator;
            Object obj;
            while (keys.hasMoreElements()) {
                operator = "=";
                key = keys.nextElement();
                // key is "fieldName" or "fieldName,operator"
                strList = StringHelper.split(key, ",");
                Field field = dataset.getField(strList[0]);
                if (field == null) return false;
                if (strList.length > 1) {
                    operator = strList[1].toLowerCase();
                }
                int dataType = field.getDataType();
                obj = condition.get(key);
                if (!compare(record.getValue(strList[0]), obj, operator, dataType)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Converts both values with VariantHelper according to the field's data type code and
         * applies the operator, which is trimmed first. Numeric and date types accept =, >, >=, <,
         * <=, <> and !=. Any other operator, and any type code outside 1 to 12, yields false.
         */
        private boolean compare(Object o1, Object o2, String operator, int dataType) {
            operator = StringHelper.trim(operator);
            String s1;
            String s2;
            Byte byte1;
            Byte byte2;
            int ib;
            short short1;
            short short2;
            int ishort;
            int int1;
            int int2;
            int iint;
            long long1;
            long long2;
            long i64;
            float float1;
            float float2;
            float ifloat;
            double double1;
            double double2;
            double idouble;
            BigDecimal bigDecimal1;
            BigDecimal bigDecimal2;
            int ibigDecimal;
            int i;
            Date date1;
            Date date2;
            switch (dataType) {
                // Type 1 compares strings: "=" is exact equality and "like" is a substring test,
                // so "abcdef" like "cd" is true; any other operator gives false.
                case 1:
                    s1 = StringHelper.validate(VariantHelper.parseString(o1));
                    s2 = StringHelper.validate(VariantHelper.parseString(o2));
                    if (operator.equals("=")) {
                        return s1.equals(s2);
                    } else if (operator.equals("like")) {
                        if (s1.indexOf(s2) >= 0) return true;
                        else return false;
                    }
                    return false;
                // For byte, int and BigDecimal the sign comes from compareTo or Integer.compare;
                // for short, long, float and double it comes from the difference o1 minus o2.
                case 2:
                    byte1 = VariantHelper.parseByte(o1);
                    byte2 = VariantHelper.parseByte(o2);
                    ib = byte1.compareTo(byte2);
                    if (operator.equals("=")) {
                        if (ib == 0) return true;
                        return false;
                    } else if (operator.equals(">")) {
                        if (ib > 0) return true;
                        return false;
                    } else if (operator.equals(">=")) {
                        if (ib >= 0) return true;
                        return false;
                    } else if (operator.equals("<")) {
                        if (ib < 0) return true;
                        return false;
                    } else if (operator.equals("<=")) {
                        if (ib <= 0) return true;
                        return false;
                    } else if (operator.equals("<>") || operator.equals("!=")) {
                        if (ib != 0) return true;
                        return false;
                    }
                    return false;
                case 3:
                    short1 = VariantHelper.parseShort(o1);
                    short2 = VariantHelper.parseShort(o2);
                    // The short difference is computed in int, so its sign always matches the
                    // order of the two values.
                    ishort = short1 - short2;
                    if (operator.equals("=")) {
                        if (ishort == 0) return true;
                        return false;
                    } else if (operator.equals(">")) {
                        if (ishort > 0) return true;
                        return false;
                    } else if (operator.equals(">=")) {
                        if (ishort >= 0) return true;
                        return false;
                    } else if (operator.equals("<")) {
                        if (ishort < 0) return true;
                        return false;
                    } else if (operator.equals("<=")) {
                        if (ishort <= 0) return true;
                        return false;
                    } else if (operator.equals("<>") || operator.equals("!=")) {
                        if (ishort != 0) return true;
                        return false;
                    }
                    return false;
                case 4:
                    int1 = VariantHelper.parseInt(o1);
                    int2 = VariantHelper.parseInt(o2);
                    iint = Integer.compare(int1, int2);
                    if (operator.equals("=")) {
                        if (iint == 0) return true;
                        return false;
                    } else if (operator.equals(">")) {
                        if (iint > 0) return true;
                        return false;
                    } else if (operator.equals(">=")) {
                        if (iint >= 0) return true;
                        return false;
                    } else if (operator.equals("<")) {
                        if (iint < 0) return true;
                        return false;
                    } else if (operator.equals("<=")) {
                        if (iint <= 0) return true;
                        return false;
                    } else if (operator.equals("<>") || operator.equals("!=")) {
                        if (iint != 0) return true;
                        return false;
                    }
                    return false;
                case 5:
                    long1 = VariantHelper.parseLong(o1);
                    long2 = VariantHelper.parseLong(o2);
                    i64 = long1 - long2;
                    if (operator.equals("=")) {
                        if (i64 == 0) return true;
                        return false;
                    } else if (operator.equals(">")) {
                        if (i64 > 0) return true;
                        return false;
                    } else if (operator.equals(">=")) {
                        if (i64 >= 0) return true;
                        return false;
                    } else if (operator.equals("<")) {
                        if (i64 < 0) return true;
                        return false;
                    } else if (operator.equals("<=")) {
                        if (i64 <= 0) return true;
                        return false;
                    } else if (operator.equals("<>") || operator.equals("!=")) {
                        if (i64 != 0) return true;
                        return false;
                    }
                    return false;
                case 6:
                    float1 = VariantHelper.parseFloat(o1);
                    float2 = VariantHelper.parseFloat(o2);
                    ifloat = float1 - float2;
                    if (operator.equals("=")) {
                        if (ifloat == 0) return true;
                        return false;
                    } else if (operator.equals(">")) {
                        if (ifloat > 0) return true;
                        return false;
                    } else if (operator.equals(">=")) {
                        if (ifloat >= 0) return true;
                        return false;
                    } else if (operator.equals("<")) {
                        if (ifloat < 0) return true;
                        return false;
                    } else if (operator.equals("<=")) {
                        if (ifloat <= 0) return true;
                        return false;
                    } else if (operator.equals("<>") || operator.equals("!=")) {
                        if (ifloat != 0) return true;
                        return false;
                    }
                    return false;
                case 7:
                    double1 = VariantHelper.parseDouble(o1);
                    double2 = VariantHelper.parseDouble(o2);
                    idouble = double1 - double2;
                    if (operator.equals("=")) {
                        if (idouble == 0) return true;
                        return false;
                    } else if (operator.equals(">")) {
                        if (idouble > 0) return true;
                        return false;
                    } else if (operator.equals(">=")) {
                        if (idouble >= 0) return true;
                        return false;
                    } else if (operator.equals("<")) {
                        if (idouble < 0) return true;
                        return false;
                    } else if (operator.equals("<=")) {
                        if (idouble <= 0) return true;
                        return false;
                    } else if (operator.equals("<>") || operator.equals("!=")) {
                        if (idouble != 0) return true;
                        return false;
                    }
                    return false;
                // BigDecimal compareTo ignores scale, so 1.0 and 1.00 count as equal under "=".
                case 8:
                    bigDecimal1 = VariantHelper.parseBigDecimal(o1);
                    bigDecimal2 = VariantHelper.parseBigDecimal(o2);
                    ibigDecimal = bigDecimal1.compareTo(bigDecimal2);
                    if (operator.equals("=")) {
                        if (ibigDecimal == 0) return true;
                        return false;
                    } else if (operator.equals(">")) {
                        if (ibigDecimal > 0) return true;
                        return false;
                    } else if (operator.equals(">=")) {
                        if (ibigDecimal >= 0) return true;
                        return false;
                    } else if (operator.equals("<")) {
                        if (ibigDecimal < 0) return true;
                        return false;
                    } else if (operator.equals("<=")) {
                        if (ibigDecimal <= 0) return true;
                        return false;
                    } else if (operator.equals("<>") || operator.equals("!=")) {
                        if (ibigDecimal != 0) return true;
                        return false;
                    }
                    return false;
                // Booleans support only equality and inequality; for <> and != the exclusive-or is
                // true exactly when the two parsed values differ, and ordering operators fall
                // through to false.
                case 9:
                    if (operator.equals("=")) {
                        if (VariantHelper.parseBoolean(o1) == VariantHelper.parseBoolean(o2))
                            return true;
                        return false;
                    } else if (operator.equals("<>") || operator.equals("!=")) {
                        return VariantHelper.parseBoolean(o1) ^ VariantHelper.parseBoolean(o2);
                    }
                    break;
                // Type codes 10, 11 and 12 share one date comparison, with the sign taken from
                // DateUtils.compareDates.
                case 10:
                case 11:
                case 12:
                    date1 = VariantHelper.parseDate(o1);
                    date2 = VariantHelper.parseDate(o2);
                    i = DateUtils.compareDates(date1, date2);
                    if (operator.equals("=")) {
                        if (i == 0) return true;
                        return false;
                    } else if (operator.equals(">")) {
                        if (i > 0) return true;
                        return false;
                    } else if (operator.equals(">=")) {
                        if (i >= 0) return true;
                        return false;
                    } else if (operator.equals("<")) {
                        if (i < 0) return true;
                        return false;
                    } else if (operator.equals("<=")) {
                        if (i <= 0) return true;
                        return false;
                    } else if (operator.equals("<>") || operator.equals("!=")) {
                        if (i != 0) return true;
                        return false;
                    }
                    return false;
            }

            return false;

        }
    }

    /**
     * Removes empty columns at both edges of the range that starts at startCol; a column is empty
     * when every row's value, as a trimmed string, is blank. The first pass lists empty columns
     * from startCol rightward until the first non-empty one, and the second lists them from the
     * last column leftward until a non-empty one. Empty columns lying between non-empty ones are
     * kept.
     */
    public static void deleteDataTableByColumnsIsNull(Dataset ds, int startCol) {
        ArrayList al = new ArrayList();
        boolean stateValue = false;
        int fc = ds.fieldSet().getCount();
        int rc = ds.recordSet().size();
        // stateValue is not reset inside this loop because the loop stops at the first non-empty
        // column.
        for (int i = startCol; i < fc; i++) {
            ds.moveFirst();
            for (int j = 0; j < rc; j++) {
                if (StringHelper.toValidString(ds.getValue(ds.getField(i).getName())).trim().length() != 0) {
                    stateValue = true;
                    break;
                }
                ds.moveNext();
            }
            if (!stateValue) al.add(ds.getField(i).getName());
            if (stateValue) break;
        }
        ds.moveFirst();
        stateValue = false;
        // When every column from startCol was empty, the first pass already listed them all, so
        // the right-to-left pass is skipped and cannot add the same names twice. Example: with
        // startCol 1 and columns 1 to 4 where only column 2 holds data, the first pass lists 1 and
        // the second lists 4 and then 3.
        if (al.size() != (fc - startCol)) {
            for (int i = fc - 1; i >= startCol; i--) {
                ds.moveFirst();
                for (int j = 0; j < rc; j++) {
                    if (StringHelper.toValidString(ds.getValue(ds.getField(i).getName())).trim().length() != 0) {
                        stateValue = true;
                        break;
                    }
                    ds.moveNext();
                }
                if (!stateValue) al.add(ds.getField(i).getName());
                if (stateValue) break;
            }
        }
        ds.moveFirst();
        for (int i = 0; i < al.size(); i++) {
            deleteColumns(ds, al.get(i).toString());
        }
    }

    /**
     * columnNameList may hold several pipe-separated names; names the dataset does not have are
     * skipped.
     */
    private static void deleteColumns(Dataset ds, String columnNameList) {
        String[] columnName = columnNameList.split("\\|");
        FieldSet fs = ds.fieldSet();
        for (int i = 0; i < columnName.length; i++) {
            if (ds.getField(columnName[i]) != null) fs.removeField(columnName[i]);
        }
    }


    /**
     * Builds a map from each row's keyField string to its dataField value by walking the cursor;
     * when a key repeats, the first row's value is kept. The cursor is left where the walk ends,
     * not moved back to the first row.
     */
    public static final Hashtable<String, Object> getHashtableFromDataset(Dataset ds, String keyField, String dataField) {
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        String key;
        ds.moveFirst();
        while (!ds.isLast()) {
            key = ds.getString(keyField);
            if (!ht.containsKey(key)) ht.put(key, ds.getValue(dataField));
            ds.moveNext();
        }
        return ht;
    }

    /**
     * Uses find to get the record whose findFieldName matches strValue and writes value into its
     * dataColName. A null dataset, a missing data column or no match leaves everything unchanged,
     * and the same dataset is returned.
     */
    public static SqlDataset setDoubleValue(SqlDataset ds, Object value, String dataColName, String findFieldName, String strValue) {
        if (ds != null && ds.fieldSet().getField(dataColName) != null) {
            if (ds != null && ds.fieldSet().getField(dataColName) != null) {
                Record rd = ds.find(findFieldName, strValue);
                if (rd != null) {
                    rd.setValue(dataColName, value);
                }
            }
        }
        return ds;
    }

    /**
     * Reads from the first record of the record set, not from the cursor's current record, and
     * returns an empty string when the dataset is null, has no records or lacks the field.
     */
    public static final String getStringValue(Dataset ds, String fieldName) {
        if (ds == null || ds.recordSet().size() <= 0 || ds.fieldSet().getField(fieldName) == null) {
            return "";
        }
        return ds.recordSet().getFirst().getString(fieldName);
    }

    /**
     * Returns the first field of the first record as a string, or an empty string for a null or
     * empty dataset.
     */
    public static final String getFirstStringValue(Dataset ds) {
        if (ds == null || ds.recordSet().size() <= 0) {
            return "";
        }
        return ds.recordSet().getFirst().getString(ds.fieldSet().getField(0).getName());
    }

    /**
     * These Record overloads report a missing record or field as null and 0, unlike the Dataset
     * overloads above, which return an empty string.
     */
    public static final String getStringValue(Record record, String fieldName) {
        if (record == null || record.getDataset().fieldSet().getField(fieldName) == null) {
            return null;
        }
        return record.getString(fieldName);
    }

    public static final double getDoubleValue(Record record, String fieldName) {
        if (record == null || record.getDataset().fieldSet().getField(fieldName) == null) {
            return 0;
        }
        return record.getDouble(fieldName);
    }

    /**
     * Returns fieldName from the record whose findFieldName field matches findValue, or null.
     */
    public static final String getStringValue(Dataset ds, String fieldName, String findFieldName, Object findValue) {
        // Only fieldName is checked for existence; findFieldName is passed to find as given.
        if (ds == null || ds.fieldSet().getField(fieldName) == null) {
            return null;
        }
        Record rd = ds.find(findFieldName, findValue);
        if (rd != null) {
            return rd.getString(fieldName);
        } else {
            return null;
        }
    }

    /**
     * Appends one record per pipe-separated item and splits each item on "-" into field values by
     * position, so "1-Apple|2-Pear" on a two-field dataset adds two rows. An item whose part count
     * differs from the field count still gets a record, but none of its values are set.
     */
    public static final void initDatasetArrayList(Dataset ds, String strValueList) {
        String[] arrValueList = strValueList.split("\\|");
        for (int i = 0; i < arrValueList.length; i++) {
            Record record = ds.insertRecord();
            String[] arrList = arrValueList[i].split("\\-");
            if (ds.fieldSet().getCount() == arrList.length) {
                for (int j = 0; j < arrList.length; j++) {
                    record.setValue(ds.getField(j).getName(), arrList[j]);
                }
            }
        }
        ds.moveFirst();
    }


    /**
     * Renumbers the "Code" field through refreshCodeNotSave, passing dot on.
     */
    public static SqlDataset refreshCode(SqlDataset ds, String filter, boolean dot) {
        return refreshCodeNotSave(ds, "Code", dot);
    }

    /**
     * Rewrites hierarchical dotted codes row by row so that each follows from the one before. It
     * reads and writes at the cursor, stepping with moveNext once per record, so it starts
     * wherever the cursor is, and it ends by moving the cursor to the first row. The first row
     * keeps its code unless that code is empty, in which case it becomes "1". Each later row is
     * compared by level, as counted by getNumberInString on the dots, against the previous row's
     * final code.
     */
    public static SqlDataset refreshCodeNotSave(SqlDataset ds, String codeFieldName, boolean dot) {
        String strNewCode = "";
        String strOldCode = "";
        String strNextCode = "";
        int intOldLevel = 0;
        int intNewLevel = 0;
        int rowsCount = ds.recordSet().size();
        for (int i = 0; i < rowsCount; i++) {
            strNewCode = ds.getString(codeFieldName);
            // An empty code after the first row is generated from the previous row's final code,
            // the same way as a same-level code below.
            if (strNewCode.length() == 0) {
                if (strOldCode.length() == 0) {
                    strNewCode = "1";
                    ds.setValue(codeFieldName, strNewCode);
                } else {
                    strNewCode = StringHelper.getTextCode(strOldCode, 1, dot);
                    ds.setValue(codeFieldName, strNewCode);
                }
            } else {
                if (strOldCode.length() == 0) {
                } else {
                    intOldLevel = StringHelper.getNumberInString(strOldCode, "\\.");
                    intNewLevel = StringHelper.getNumberInString(strNewCode, "\\.");
                    // At the same level the code is regenerated from the previous one. At a deeper
                    // level ".1" is appended to the previous code, so after "2" a deeper row
                    // becomes "2.1". At a shallower level getTextCode is given the new row's
                    // level. The row is written only when the computed code differs from the one
                    // read.
                    if (intOldLevel == intNewLevel) {
                        strNextCode = StringHelper.getTextCode(strOldCode, 1, dot);
                    } else if (intOldLevel > intNewLevel) {
                        strNextCode = StringHelper.getTextCode(strOldCode, intNewLevel, 1);
                    } else if (intOldLevel < intNewLevel) {
                        strNextCode = strOldCode + ".1";
                    }
                    if (!strNextCode.equals(strNewCode)) {
                        ds.setValue(codeFieldName, strNextCode);
                    }
                    // The computed code, not the one read, becomes the previous code for the next
                    // row, so corrections carry down the list.
                    strNewCode = strNextCode;
                }
            }
            strOldCode = strNewCode;
            ds.moveNext();
        }
        ds.moveFirst();
        return ds;
    }

    /**
     * Returns true when force is set, or when every value in rows beginRow to endRow-1 and fields
     * beginCol to endCol-1 parses to a float of 0; it returns false at the first non-zero value.
     * Each row is fetched with getRecord.
     */
    public static boolean needInitData(Dataset ds, boolean force, int beginRow, int endRow, int beginCol, int endCol) {
        if (!force) {
            String fieldName = "";
            Record record;
            for (int i = beginRow; i < endRow; i++) {
                record = getRecord(ds, i);
                for (int j = beginCol; j < endCol; j++) {
                    fieldName = ds.getField(j).getName();
                    if (VariantHelper.parseFloat(record.getValue(fieldName)) != 0)
                        return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Spreads total over the period columns named "TimeSect" plus a three-digit number, such as
     * TimeSect005, for the window of periodVal.length periods ending at endPoint, in the record at
     * rowIndex. Earlier periods take periodVal values in order, and the final period gets what is
     * left of total, rounded to 2 places. For total 100, periodVal {30, 30, 30} and endPoint 3,
     * TimeSect001 and TimeSect002 get 30 and TimeSect003 gets 40.
     */
    public static final DBDataset assignNumber(double total, double[] periodVal, DBDataset dataset, int rowIndex, int endPoint) {
        Record record = DatasetHelper.getRecord(dataset, rowIndex);
        int interval = periodVal.length;
        double computeTotal = 0;
        double tmp = 0;
        int count = 0;
        String timeSectName;
        // Periods numbered 0 or below are skipped and do not consume a periodVal entry, so with
        // endPoint 2 and three values the window covers periods 1 and 2, and only the first value
        // is used before the remainder.
        for (int i = endPoint - interval + 1; i <= endPoint; i++) {
            if (i > 0) {
                timeSectName = "TimeSect" + StringHelper.padLeft(Integer.valueOf(i), 3, '0');
                if (i == endPoint) {
                    // the last period takes the remainder
                    record.setValue(timeSectName, MathHelper.round(total - computeTotal, 2));
                } else {
                    tmp = periodVal[count++];
                    computeTotal += tmp;
                    // Once the running sum reaches total, the current period is cut to the amount
                    // still needed and the method returns, leaving later periods, including
                    // endPoint, untouched. For total 50 and {30, 30, 30}, period 1 gets 30, period
                    // 2 gets 20 and period 3 is not written.
                    if (computeTotal >= total) tmp = tmp - (computeTotal - total);
                    record.setValue(timeSectName, MathHelper.round(tmp, 2));
                    if (computeTotal >= total) return dataset;
                }
            }
        }
        return dataset;
    }

    /**
     * Splits total into interval equal shares and hands them to the array overload; interval is
     * capped at endPoint so the window starts no earlier than period 1. For total 90, interval 3
     * and endPoint 3, each of TimeSect001 to TimeSect003 gets 30.
     */
    public static final DBDataset assignNumber(double total, int interval, DBDataset dataset, int rowIndex, int endPoint) {
        DatasetHelper.getRecord(dataset, rowIndex);
        if (interval > endPoint) interval = endPoint;
        double arr[] = new double[interval];
        for (int i = 0; i < arr.length; i++)
            arr[i] = MathHelper.computeDiv(total, interval);
        return DatasetHelper.assignNumber(total, arr, dataset, rowIndex, endPoint);

    }

    /**
     * Rounds values to dot places, visiting every record through the record iterator rather than
     * the cursor; an unknown field leaves the dataset unchanged.
     */
    public static final void roundColumn(Dataset dataset, String fieldName, int dot) {
        Field field = dataset.getField(fieldName);
        // only double (7) and float (6) columns are rounded
        if (field == null || field.getDataType() != 7 && field.getDataType() != 6) {
            return;
        }
        Record rd;
        RecordIterator ri = dataset.recordIterator();
        while (ri.hasNext()) {
            rd = ri.nextRecord();
            rd.setDouble(fieldName, MathHelper.round(rd.getDouble(fieldName), dot));
        }
        return;
    }

    /**
     * Copies the named fields one by one from source to target, writing a null value with setNull
     * instead of setValue, and returns the target. Fields not in the list keep their values in the
     * target.
     */
    public static final Record copyRecordData(Record rdSource, Record rdTarget, String[] arrFieldName) {
        Object value;
        for (int i = 0; i < arrFieldName.length; i++) {
            value = rdSource.getValue(arrFieldName[i]);
            if (value == null) {
                rdTarget.setNull(arrFieldName[i]);
            } else {
                rdTarget.setValue(arrFieldName[i], value);
            }
        }
        return rdTarget;
    }


    /**
     * Walks the record wrappers from the last one backward and returns the record just before
     * current, comparing with equals. The loop never examines the head wrapper, so for the first
     * record, or for a record not in the set, the result is null.
     */
    public static final Record getPrevRecord(Dataset dataset, Record current) {
        Record prev = null;
        RecordWrapper rw;
        for (rw = dataset.recordSet().getLastWrapper(); rw.getPrev() != null; rw = rw.getPrev()) {
            if (rw.getRecord().equals(current)) {
                prev = rw.getPrev().getRecord();
                break;
            }
        }
        return prev;
    }

    /**
     * For the last record no wrapper has it as its predecessor, so the result is null, as it is
     * for a record not in the set.
     */
    public static final Record getNextRecord(Dataset dataset, Record current) {
        Record next = null;
        RecordWrapper rw;
        // walk backwards from the last record; the next of the previous one is rw
        for (rw = dataset.recordSet().getLastWrapper(); rw.getPrev() != null; rw = rw.getPrev()) {
            if (rw.getPrev().getRecord().equals(current)) {
                next = rw.getRecord();
                break;
            }
        }
        return next;
    }

    /**
     * Puts every row of the dataset on each page.
     */
    public static Dataset[] getSeparateDataTable(Dataset dsData, int fixedCols, int eachPageColCount) {
        return getSeparateDataTable(dsData, fixedCols, eachPageColCount, dsData.recordSet().size());
    }

    /**
     * Splits a wide dataset into pages of columns. Each page is a new SqlDataset that repeats the
     * first fixedCols columns, then holds its own slice of the other columns, all typed as strings
     * and filled from the first eachPageRowCount rows. fixedCols -1 returns the dataset itself as
     * the only page, and a page width or row count that is zero, negative or above the total is
     * set to the total.
     */
    public static Dataset[] getSeparateDataTable(Dataset dsData, int fixedCols, int eachPageColCount, int eachPageRowCount) {
        if (fixedCols == -1) return new Dataset[]{dsData};
        if (eachPageColCount <= 0 || eachPageColCount > dsData.getFieldCount())
            eachPageColCount = dsData.getFieldCount();
        if (eachPageRowCount <= 0 || eachPageRowCount > dsData.recordSet().size())
            eachPageRowCount = dsData.recordSet().size();
        ArrayList al = new ArrayList();
        int fixedColCount = fixedCols;
        int totalColCount = dsData.getFieldCount();
        // The page count is the number of non-fixed columns divided by the non-fixed width of a
        // page, rounded up; the width is then recomputed so columns spread evenly. With 12
        // columns, 2 fixed and width 8, 10/6 rounds up to 2 pages and the width becomes
        // ceil(10/2)+2 = 7, giving 5 and 5 non-fixed columns instead of 6 and 4.
        double vPage = MathHelper.computeDiv(totalColCount - fixedColCount, eachPageColCount - fixedColCount);
        int pages = (int) Math.ceil(vPage);
        eachPageColCount = (int) Math.ceil(MathHelper.computeDiv((totalColCount - fixedColCount), pages)) + fixedColCount;
        if (totalColCount <= eachPageColCount) pages = 1;
        SqlDataset ds = null;
        Field field;
        Record record;
        int fieldIndex;
        FieldSet fs = null;
        int beginColIndex = 0;
        int endColIndex = 0;
        Dataset[] arrDataTable = new SqlDataset[pages];
        for (int pageIndex = 0; pageIndex < pages; pageIndex++) {
            // Both bounds reduce to fixedCols plus pageIndex, or pageIndex+1, times the non-fixed
            // width. With 10 columns, 2 fixed and width 5, the pages take columns 2-4, 5-7 and
            // 8-9, with the last end set back to the total.
            beginColIndex = pageIndex * eachPageColCount + fixedColCount - pageIndex * fixedColCount;
            endColIndex = (pageIndex + 1) * eachPageColCount + fixedColCount - (pageIndex + 1) * fixedColCount;
            if (endColIndex > totalColCount) {
                endColIndex = totalColCount;
            }
            if (beginColIndex > totalColCount) {
                break;
            }
            ds = new SqlDataset();
            // every page repeats the fixed columns, all as string fields
            for (int i = 0; i < fixedColCount; i++) {
                field = ds.addField(dsData.getField(i).getName());
                field.setDataType(1);
            }
            for (int i = beginColIndex; i < endColIndex; i++) {
                field = ds.addField(dsData.getField(i).getName());
                field.setDataType(1);
            }
            for (int i = 0; i < eachPageRowCount; i++) {
                record = ds.insertRecord();
                for (fieldIndex = 0; fieldIndex < ds.getFieldCount(); fieldIndex++) {
                    // Each cell is read through getRecord on the source, which steps the source
                    // cursor from the nearer end, and is copied as a string by field name.
                    record.setValue(ds.getField(fieldIndex).getName(), getRecord(dsData, i).getString(ds.getField(fieldIndex).getName()));
                }
            }
            arrDataTable[pageIndex] = ds;
        }
        return arrDataTable;
    }

}
