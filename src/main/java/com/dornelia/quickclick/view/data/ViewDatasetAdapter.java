/*
 * Implements the dataset operations of ViewDatasetSupport while holding no data of its own: most
 * methods hand their arguments straight to a target ViewDataset and return that target's result
 * unchanged. The target is the only state, set through setTarget and read through getTarget, so
 * fields, records, cursor position, paging, parameters, tag and listeners all live on whatever
 * target is attached at the moment of the call. Loading and XML initialisation do nothing here,
 * and update is refused, so the adapter reads and edits the target's data but never loads or saves
 * it itself. setTarget has to run before any forwarding call.
 */
package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.data.DatasetListener;
import com.dornelia.quickclick.data.DummyField;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.Index;
import com.dornelia.quickclick.data.LookupField;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.ReadRecord;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.RecordSet;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;

import java.math.BigDecimal;
import java.util.Date;

public class ViewDatasetAdapter extends ViewDatasetSupport {

    /**
     * Null until setTarget is called, so every forwarding method throws NullPointerException until
     * then. Replacing it redirects all later reads and writes at once without copying anything
     * from the previous target.
     */
    private ViewDataset viewDataset;

    /**
     * The view model and name go only to the superclass; no target is attached here, so the new
     * instance cannot be used for data access until setTarget runs.
     */
    public ViewDatasetAdapter(ViewModel viewModel, String name) {
        super(viewModel, name);
    }

    /**
     * Fixed string returned whatever the target is; it does not reflect the target's own type.
     */
    public String getType() {
        return "adapter";
    }

    /**
     * Reads nothing from the XML node and never throws LoadXmlPropertyException, so an adapter
     * declared in XML gets no target or other settings from it; the target has to be supplied
     * through setTarget.
     */
    @Override
    public void init(QuickClickContext context, XmlNode node) throws LoadXmlPropertyException {
    }

    /**
     * Loads nothing for any combination of forceReload and asyncMode; the data seen through the
     * adapter is whatever the target already holds or loads on its own.
     */
    @Override
    protected void doLoad(boolean forceReload, boolean asyncMode) {
    }

    public ViewDataset getTarget() {
        return viewDataset;
    }

    /**
     * Accepts null and does nothing to the previous target, so its cursor, settings and any
     * listeners registered through this adapter stay as they were on it.
     */
    public void setTarget(ViewDataset viewDataset) {
        this.viewDataset = viewDataset;
    }


    /**
     * The new field is created by and belongs to the target, not the adapter; after setTarget
     * points elsewhere it is no longer reachable through the adapter.
     */
    @Override
    public BaseField addField(String name) {
        return viewDataset.addField(name);
    }

    @Override
    public LookupField addLookupField(String name) {
        return viewDataset.addLookupField(name);
    }

    @Override
    public DummyField addDummyField(String name) {
        return viewDataset.addDummyField(name);
    }

    /**
     * Indexes and names are resolved against the target's fields, so the same index can name a
     * different field after setTarget changes the target.
     */
    @Override
    public Field getField(int index) {
        return viewDataset.getField(index);
    }

    @Override
    public Field getField(String name) {
        return viewDataset.getField(name);
    }

    @Override
    public int getFieldCount() {
        return viewDataset.getFieldCount();
    }

    /**
     * The adapter keeps no timestamp of its own; after a switch of target this value comes from a
     * different dataset and can jump in either direction.
     */
    @Override
    public long timestamp() {
        return viewDataset.timestamp();
    }

    @Override
    public Index getIndex(String name) {
        return viewDataset.getIndex(name);
    }

    @Override
    public Index getIndex(String[] fieldNames) {
        return viewDataset.getIndex(fieldNames);
    }

    /**
     * The arrays in the array forms of find and findAll go through unchanged, so any rule on how
     * fieldNames and fieldValues pair up or on their lengths is the target's.
     */
    @Override
    public Record find(String fieldName, Object value) {
        return viewDataset.find(fieldName, value);
    }

    @Override
    public Record find(String[] fieldNames, Object[] fieldValues) {
        return viewDataset.find(fieldNames, fieldValues);
    }

    @Override
    public Record[] findAll(String fieldName, Object value) {
        return viewDataset.findAll(fieldName, value);
    }

    @Override
    public Record[] findAll(String[] fieldNames, Object[] fieldValues) {
        return viewDataset.findAll(fieldNames, fieldValues);
    }

    /**
     * Paging state lives on the target: setting page size or index here changes it for every other
     * user of the same target, and getPageCount reports whatever the target holds, including a
     * count set through setPageCount.
     */
    @Override
    public int getPageSize() {
        return viewDataset.getPageSize();
    }

    @Override
    public void setPageSize(int pageSize) {
        viewDataset.setPageSize(pageSize);
    }

    @Override
    public int getPageIndex() {
        return viewDataset.getPageIndex();
    }

    @Override
    public void setPageIndex(int pageIndex) {
        viewDataset.setPageIndex(pageIndex);
    }

    @Override
    public int getPageCount() {
        return viewDataset.getPageCount();
    }

    @Override
    public void setPageCount(int pageCount) {
        viewDataset.setPageCount(pageCount);
    }

    /**
     * Parameters and properties come from the target, not from any state the adapter's superclass
     * may keep.
     */
    @Override
    public ParameterSet parameters() {
        return viewDataset.parameters();
    }

    @Override
    public MetaData properties() {
        return viewDataset.properties();
    }

    @Override
    public FieldSet fieldSet() {
        return viewDataset.fieldSet();
    }

    /**
     * Swapping the field set or record set replaces it on the target, which changes what every
     * caller sharing that target sees.
     */
    @Override
    public void setFieldSet(FieldSet fieldSet) {
        viewDataset.setFieldSet(fieldSet);
    }

    @Override
    public RecordSet recordSet() {
        return viewDataset.recordSet();
    }

    @Override
    public void setRecordSet(RecordSet recordSet) {
        viewDataset.setRecordSet(recordSet);
    }

    @Override
    public RecordIterator recordIterator() {
        return viewDataset.recordIterator();
    }

    @Override
    public void processLookup() {
        viewDataset.processLookup();
    }

    @Override
    public void clear() {
        viewDataset.clear();
    }

    /**
     * Throws UnsupportedOperationException on every call, even with a target attached, so saving
     * cannot be triggered through the adapter; the declared checked Exception is never thrown from
     * here.
     */
    @Override
    public void update() throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Cursor position belongs to the target: setCurrent and the move methods shift it for all
     * users of that target, and isFirst and isLast report the target's position.
     */
    @Override
    public Record getCurrent() {
        return viewDataset.getCurrent();
    }

    @Override
    public void setCurrent(Record record) {
        viewDataset.setCurrent(record);
    }

    @Override
    public boolean isFirst() {
        return viewDataset.isFirst();
    }

    @Override
    public boolean isLast() {
        return viewDataset.isLast();
    }

    @Override
    public void moveFirst() {
        viewDataset.moveFirst();
    }

    @Override
    public void movePrev() {
        viewDataset.movePrev();
    }

    @Override
    public void moveNext() {
        viewDataset.moveNext();
    }

    @Override
    public void moveLast() {
        viewDataset.moveLast();
    }

    /**
     * New records go into the target; the index form passes the position as given, so range checks
     * are the target's.
     */
    @Override
    public Record insertRecord() {
        return viewDataset.insertRecord();
    }

    @Override
    public Record insertRecord(int index) {
        return viewDataset.insertRecord(index);
    }

    /**
     * Both delete forms act on the target's records; the adapter keeps no record list of its own
     * that would need updating afterwards.
     */
    @Override
    public void deleteRecord() {
        viewDataset.deleteRecord();
    }

    @Override
    public void deleteRecord(Record record) {
        viewDataset.deleteRecord(record);
    }

    /**
     * Record state is read and written on the target; the adapter tracks no changes of its own,
     * and getOldRecord answers from the target.
     */
    @Override
    public int getRecordState() {
        return viewDataset.getRecordState();
    }

    @Override
    public void setRecordState(int state) {
        viewDataset.setRecordState(state);
    }

    @Override
    public ReadRecord getOldRecord(Record record) {
        return viewDataset.getOldRecord(record);
    }

    /**
     * Typed getters by index: each returns exactly what the target's matching getter returns, so
     * type conversion, the primitive result for a null value and out-of-range indexes are all
     * decided by the target.
     */
    @Override
    public Object getValue(int fieldIndex) {
        return viewDataset.getValue(fieldIndex);
    }

    @Override
    public BigDecimal getBigDecimal(int fieldIndex) {
        return viewDataset.getBigDecimal(fieldIndex);
    }

    @Override
    public boolean getBoolean(int fieldIndex) {
        return viewDataset.getBoolean(fieldIndex);
    }

    @Override
    public byte getByte(int fieldIndex) {
        return viewDataset.getByte(fieldIndex);
    }

    @Override
    public Date getDate(int fieldIndex) {
        return viewDataset.getDate(fieldIndex);
    }

    @Override
    public double getDouble(int fieldIndex) {
        return viewDataset.getDouble(fieldIndex);
    }

    @Override
    public float getFloat(int fieldIndex) {
        return viewDataset.getFloat(fieldIndex);
    }

    @Override
    public int getInt(int fieldIndex) {
        return viewDataset.getInt(fieldIndex);
    }

    @Override
    public long getLong(int fieldIndex) {
        return viewDataset.getLong(fieldIndex);
    }

    @Override
    public short getShort(int fieldIndex) {
        return viewDataset.getShort(fieldIndex);
    }

    @Override
    public String getString(int fieldIndex) {
        return viewDataset.getString(fieldIndex);
    }

    @Override
    public boolean isNull(int fieldIndex) {
        return viewDataset.isNull(fieldIndex);
    }

    /**
     * Typed setters by index write through to the target at once; nothing is buffered in the
     * adapter, and any read-only handling is left to the target.
     */
    @Override
    public void setValue(int fieldIndex, Object value) {
        viewDataset.setValue(fieldIndex, value);
    }

    @Override
    public void setBigDecimal(int fieldIndex, BigDecimal value) {
        viewDataset.setBigDecimal(fieldIndex, value);
    }

    @Override
    public void setBoolean(int fieldIndex, boolean value) {
        viewDataset.setBoolean(fieldIndex, value);
    }

    @Override
    public void setByte(int fieldIndex, byte value) {
        viewDataset.setByte(fieldIndex, value);
    }

    @Override
    public void setDate(int fieldIndex, Date value) {
        viewDataset.setDate(fieldIndex, value);
    }

    @Override
    public void setDouble(int fieldIndex, double value) {
        viewDataset.setDouble(fieldIndex, value);
    }

    @Override
    public void setFloat(int fieldIndex, float value) {
        viewDataset.setFloat(fieldIndex, value);
    }

    @Override
    public void setInt(int fieldIndex, int value) {
        viewDataset.setInt(fieldIndex, value);
    }

    @Override
    public void setLong(int fieldIndex, long value) {
        viewDataset.setLong(fieldIndex, value);
    }

    @Override
    public void setShort(int fieldIndex, short value) {
        viewDataset.setShort(fieldIndex, value);
    }

    @Override
    public void setString(int fieldIndex, String value) {
        viewDataset.setString(fieldIndex, value);
    }

    @Override
    public void setNull(int fieldIndex) {
        viewDataset.setNull(fieldIndex);
    }

    /**
     * Name-based getters mirror the index-based ones above and likewise leave handling of an
     * unknown field name to the target.
     */
    @Override
    public Object getValue(String fieldName) {
        return viewDataset.getValue(fieldName);
    }

    @Override
    public BigDecimal getBigDecimal(String fieldName) {
        return viewDataset.getBigDecimal(fieldName);
    }

    @Override
    public boolean getBoolean(String fieldName) {
        return viewDataset.getBoolean(fieldName);
    }

    @Override
    public byte getByte(String fieldName) {
        return viewDataset.getByte(fieldName);
    }

    @Override
    public Date getDate(String fieldName) {
        return viewDataset.getDate(fieldName);
    }

    @Override
    public double getDouble(String fieldName) {
        return viewDataset.getDouble(fieldName);
    }

    @Override
    public float getFloat(String fieldName) {
        return viewDataset.getFloat(fieldName);
    }

    @Override
    public int getInt(String fieldName) {
        return viewDataset.getInt(fieldName);
    }

    @Override
    public long getLong(String fieldName) {
        return viewDataset.getLong(fieldName);
    }

    @Override
    public short getShort(String fieldName) {
        return viewDataset.getShort(fieldName);
    }

    @Override
    public String getString(String fieldName) {
        return viewDataset.getString(fieldName);
    }

    @Override
    public boolean isNull(String fieldName) {
        return viewDataset.isNull(fieldName);
    }

    /**
     * Name-based setters write through to the target just as the index-based ones do.
     */
    @Override
    public void setValue(String fieldName, Object value) {
        viewDataset.setValue(fieldName, value);
    }

    @Override
    public void setBigDecimal(String fieldName, BigDecimal value) {
        viewDataset.setBigDecimal(fieldName, value);
    }

    @Override
    public void setBoolean(String fieldName, boolean value) {
        viewDataset.setBoolean(fieldName, value);
    }

    @Override
    public void setByte(String fieldName, byte value) {
        viewDataset.setByte(fieldName, value);
    }

    @Override
    public void setDate(String fieldName, Date value) {
        viewDataset.setDate(fieldName, value);
    }

    @Override
    public void setDouble(String fieldName, double value) {
        viewDataset.setDouble(fieldName, value);
    }

    @Override
    public void setFloat(String fieldName, float value) {
        viewDataset.setFloat(fieldName, value);
    }

    @Override
    public void setInt(String fieldName, int value) {
        viewDataset.setInt(fieldName, value);
    }

    @Override
    public void setLong(String fieldName, long value) {
        viewDataset.setLong(fieldName, value);
    }

    @Override
    public void setShort(String fieldName, short value) {
        viewDataset.setShort(fieldName, value);
    }

    @Override
    public void setString(String fieldName, String value) {
        viewDataset.setString(fieldName, value);
    }

    @Override
    public void setNull(String fieldName) {
        viewDataset.setNull(fieldName);
    }

    /**
     * Listeners are registered on the target, not the adapter, so they hear the target's events
     * and stay attached to it after setTarget switches to another dataset; remove them before
     * switching.
     */
    @Override
    public void addDatasetListener(DatasetListener listener) {
        viewDataset.addDatasetListener(listener);
    }

    /**
     * Removal goes to the current target, so a listener added before a target switch cannot be
     * removed through the adapter afterwards.
     */
    @Override
    public void removeDatasetListener(DatasetListener listener) {
        viewDataset.removeDatasetListener(listener);
    }

    /**
     * The read-only flag is the target's; setting it here also affects direct users of the target.
     */
    @Override
    public boolean isReadOnly() {
        return viewDataset.isReadOnly();
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        viewDataset.setReadOnly(readOnly);
    }

    /**
     * Auto page loading is a target setting, and since doLoad here does nothing, any page loading
     * it triggers comes from the target.
     */
    @Override
    public boolean isAutoLoadPage() {
        return viewDataset.isAutoLoadPage();
    }

    @Override
    public void setAutoLoadPage(boolean autoLoadPage) {
        viewDataset.setAutoLoadPage(autoLoadPage);
    }

    @Override
    public String getTag() {
        return viewDataset.getTag();
    }

    /**
     * The tag is stored on the target, so adapters sharing one target share one tag and overwrite
     * each other's value.
     */
    @Override
    public void setTag(String tag) {
        viewDataset.setTag(tag);
    }

}
