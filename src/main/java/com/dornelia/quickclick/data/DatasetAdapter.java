/*
 * Presents one Dataset through another object: apart from init and the adapter's own record count
 * and target accessors, each method passes its arguments straight to a replaceable target and
 * returns the target's result unchanged. Fields, records, cursor, paging, listeners and DO
 * conversion therefore all live in the target. The adapter itself holds only the target reference
 * and a record count that is never forwarded. The target must be set, through the one-argument
 * constructor or setTarget, before any delegating call. It may be swapped later, so the same
 * adapter object can front a different dataset.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Holds no record data of its own. State such as the current record, state flags and registered
 * listeners is kept by the target, so swapping the target with setTarget changes all of it at
 * once, while recordCount stays with the adapter.
 */
public class DatasetAdapter implements Dataset {
    /**
     * The wrapped dataset that receives each delegated call; it is null after the no-argument
     * constructor, and any delegating method then throws NullPointerException.
     */
    private Dataset dataset;
    /**
     * Kept only here and never read from or written to the target, so it starts at 0 and matches
     * the target's possible record count or page values only if a caller keeps them in step.
     */
    private int recordCount;

    /**
     * Leaves the target null; setTarget must run before any method that forwards to it.
     */
    public DatasetAdapter() {
    }

    /**
     * Wraps the given dataset at once; passing null gives the same unset state as the no-argument
     * constructor.
     */
    public DatasetAdapter(Dataset dataset) {
        // Routed through setTarget, so an override of setTarget also runs for the constructor's
        // argument.
        setTarget(dataset);
    }

    /**
     * Returns the adapter's own count, not a value taken from the target.
     */
    public int getRecordCount() {
        return recordCount;
    }

    /**
     * Stores the count locally only; the target is not told.
     */
    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * Returns the wrapped dataset, or null if none has been set.
     */
    public Dataset getTarget() {
        return dataset;
    }

    /**
     * Replaces the target without carrying anything across. Listeners, filters and the current
     * record set through the old target stay with that target, and later calls go to the new one.
     */
    public void setTarget(Dataset dataset) {
        this.dataset = dataset;
    }

    /**
     * The id belongs to the target and the adapter keeps none, so after a target swap the reported
     * id changes too.
     */
    public String getId() {
        return dataset.getId();
    }

    public void setId(String id) {
        dataset.setId(id);
    }

    /**
     * Does nothing: ctx and dsNode are not read and the call is not passed on, so initialising the
     * adapter does not initialise the target.
     */
    public void init(QuickClickContext ctx, XmlNode dsNode) throws Exception {
    }


    /**
     * The field-creation methods return whatever field object the target builds; the adapter adds
     * no checks, so a duplicate or null name is handled by the target alone.
     */
    public BaseField addField(String fieldName) {
        return dataset.addField(fieldName);
    }


    public LookupField addLookupField(String fieldName) {
        return dataset.addLookupField(fieldName);
    }

    public DummyField addDummyField(String fieldName) {
        return dataset.addDummyField(fieldName);
    }

    /**
     * Lookups and removals by position or by name are answered by the target, including the result
     * for an unknown name or an out-of-range index.
     */
    public Field getField(int index) {
        return dataset.getField(index);
    }

    public Field getField(String fieldName) {
        return dataset.getField(fieldName);
    }

    public Field removeField(int index) {
        return dataset.removeField(index);
    }

    public Field removeField(String fieldName) {
        return dataset.removeField(fieldName);
    }

    public int getFieldCount() {
        return dataset.getFieldCount();
    }

    public void createFieldsFromObjectClazz() {
        dataset.createFieldsFromObjectClazz();
    }

    /**
     * The adapter has no modification clock of its own, so this is purely the target's timestamp.
     */
    public long timestamp() {
        return dataset.timestamp();
    }

    /**
     * No Index is cached in the adapter, so each call returns whatever the target gives for those
     * fields.
     */
    public Index getIndex(String field) {
        return dataset.getIndex(field);
    }

    public Index getIndex(String[] fields) {
        return dataset.getIndex(fields);
    }

    /**
     * Single-field and multi-field searches pass their arrays as given, so matching the lengths of
     * fields and values is left to the target.
     */
    public Record find(String field, Object value) {
        return dataset.find(field, value);
    }

    public Record find(String[] fields, Object[] values) {
        return dataset.find(fields, values);
    }

    public Record[] findAll(String field, Object value) {
        return dataset.findAll(field, value);
    }

    public Record[] findAll(String[] fields, Object[] values) {
        return dataset.findAll(fields, values);
    }


    /**
     * State values are the target's integers, passed through without any range check.
     */
    public int getState() {
        return dataset.getState();
    }

    public void setState(int state) {
        dataset.setState(state);
    }

    public boolean isAutoCreateFields() {
        return dataset.isAutoCreateFields();
    }

    public void setAutoCreateFields(boolean autoCreateFields) {
        dataset.setAutoCreateFields(autoCreateFields);
    }

    /**
     * Paging values are kept by the target; the adapter neither validates nor caches them, so a
     * page size of zero or a negative index reaches the target unchanged.
     */
    public int getPageSize() {
        return dataset.getPageSize();
    }

    public void setPageSize(int pageSize) {
        dataset.setPageSize(pageSize);
    }

    public int getPageIndex() {
        return dataset.getPageIndex();
    }

    public void setPageIndex(int pageIndex) {
        dataset.setPageIndex(pageIndex);
    }

    public int getPageCount() {
        return dataset.getPageCount();
    }

    public void setPageCount(int pageCount) {
        dataset.setPageCount(pageCount);
    }

    public int getPossibleRecordCount() {
        return dataset.getPossibleRecordCount();
    }

    public void setPossibleRecordCount(int possibleRecordCount) {
        dataset.setPossibleRecordCount(possibleRecordCount);
    }

    public Class getObjectClazz() {
        return dataset.getObjectClazz();
    }


    /**
     * Both setObjectClazz overloads forward as-is; a class name string is resolved by the target,
     * and any failure comes from there.
     */
    public void setObjectClazz(String objectClazz) {
        dataset.setObjectClazz(objectClazz);
    }


    public void setObjectClazz(Class objectClazz) {
        dataset.setObjectClazz(objectClazz);
    }

    public int getMaxPropertyLevel() {
        return dataset.getMaxPropertyLevel();
    }

    public void setMaxPropertyLevel(int maxPropertyLevel) {
        dataset.setMaxPropertyLevel(maxPropertyLevel);
    }

    /**
     * The parameters, properties, fieldSet and recordSet accessors return exactly what the target
     * returns, with no wrapping by the adapter.
     */
    public ParameterSet parameters() {
        return dataset.parameters();
    }

    public MetaData properties() {
        return dataset.properties();
    }

    public FieldSet fieldSet() {
        return dataset.fieldSet();
    }

    /**
     * Replacing the field set or record set replaces it in the target, and every later field or
     * record call through this adapter then uses the new one.
     */
    public void setFieldSet(FieldSet fieldSet) {
        dataset.setFieldSet(fieldSet);
    }

    public RecordSet recordSet() {
        return dataset.recordSet();
    }

    public void setRecordSet(RecordSet recordSet) {
        dataset.setRecordSet(recordSet);
    }

    public RecordIterator recordIterator() {
        return dataset.recordIterator();
    }

    public boolean isPageLoaded(int pageIndex) {
        return dataset.isPageLoaded(pageIndex);
    }

    public void createFields() throws Exception {
        dataset.createFields();
    }


    /**
     * The count returned is the target's, not recordCount; load(boolean) passes resetState
     * straight through, and exceptions from loading or updating propagate unchanged.
     */
    public int load() throws Exception {
        return dataset.load();
    }

    public int load(boolean resetState) throws Exception {
        return dataset.load(resetState);
    }

    public void processLookup() {
        dataset.processLookup();
    }

    public void clear() {
        dataset.clear();
    }


    public void update() throws Exception {
        dataset.update();
    }

    public void resetRecordsState() {
        dataset.resetRecordsState();
    }

    public void setRecordFilter(RecordFilter recordFilter) {
        dataset.setRecordFilter(recordFilter);
    }

    public RecordFilter getRecordFilter() {
        return dataset.getRecordFilter();
    }

    /**
     * The cursor and current record belong to the target, so two adapters over one target share
     * the same cursor position.
     */
    public Record getCurrent() {
        return dataset.getCurrent();
    }

    public void setCurrent(Record currentRec) {
        dataset.setCurrent(currentRec);
    }

    public boolean isFirst() {
        return dataset.isFirst();
    }

    public boolean isLast() {
        return dataset.isLast();
    }

    public void moveFirst() {
        dataset.moveFirst();
    }

    public void movePrev() {
        dataset.movePrev();
    }

    public void moveNext() {
        dataset.moveNext();
    }

    public void moveLast() {
        dataset.moveLast();
    }


    /**
     * insert a new record
     *
     * @return a new inserted record
     */
    public Record insertRecord() {
        return dataset.insertRecord();
    }

    /**
     * The position is forwarded as given, and range handling belongs to the target.
     */
    public Record insertRecord(int pos) {
        return dataset.insertRecord(pos);
    }

    public void deleteRecord() {
        dataset.deleteRecord();
    }

    public void deleteRecord(Record rec) {
        dataset.deleteRecord(rec);
    }

    public int getRecordState() {
        return dataset.getRecordState();
    }

    public void setRecordState(int recordState) {
        dataset.setRecordState(recordState);
    }

    public ReadRecord getOldRecord(Record rec) {
        return dataset.getOldRecord(rec);
    }

    //-----------Access record by index------------//

    public Object getValue(int index) {
        // Typed getters by position forward the index untouched; the target decides how a stored
        // value converts to the requested type and which primitive comes back for a null value.
        return dataset.getValue(index);
    }

    public BigDecimal getBigDecimal(int index) {
        return dataset.getBigDecimal(index);
    }

    public boolean getBoolean(int index) {
        return dataset.getBoolean(index);
    }

    public byte getByte(int index) {
        return dataset.getByte(index);
    }

    public Date getDate(int index) {
        return dataset.getDate(index);
    }

    public double getDouble(int index) {
        return dataset.getDouble(index);
    }

    public float getFloat(int index) {
        return dataset.getFloat(index);
    }

    public int getInt(int index) {
        return dataset.getInt(index);
    }

    public long getLong(int index) {
        return dataset.getLong(index);
    }

    public short getShort(int index) {
        return dataset.getShort(index);
    }

    public String getString(int index) {
        return dataset.getString(index);
    }

    public boolean isNull(int index) {
        return dataset.isNull(index);
    }

    /**
     * Typed setters by position write straight through the target; nothing is buffered in the
     * adapter.
     */
    public void setValue(int index, Object val) {
        dataset.setValue(index, val);
    }

    public void setBigDecimal(int index, BigDecimal val) {
        dataset.setBigDecimal(index, val);
    }

    public void setBoolean(int index, boolean val) {
        dataset.setBoolean(index, val);
    }

    public void setByte(int index, byte val) {
        dataset.setByte(index, val);
    }

    public void setDate(int index, Date val) {
        dataset.setDate(index, val);
    }

    public void setDouble(int index, double val) {
        dataset.setDouble(index, val);
    }

    public void setFloat(int index, float val) {
        dataset.setFloat(index, val);
    }

    public void setInt(int index, int val) {
        dataset.setInt(index, val);
    }

    public void setLong(int index, long val) {
        dataset.setLong(index, val);
    }

    public void setShort(int index, short val) {
        dataset.setShort(index, val);
    }

    public void setString(int index, String val) {
        dataset.setString(index, val);
    }

    public void setNull(int index) {
        dataset.setNull(index);
    }

    //-----------Access record by field name------------//

    public Object getValue(String fieldName) {
        // Name-based accessors mirror the positional ones and pass the name as given; any case
        // folding or FieldNotExistException comes from the target.
        return dataset.getValue(fieldName);
    }

    public BigDecimal getBigDecimal(String fieldName) {
        return dataset.getBigDecimal(fieldName);
    }

    public boolean getBoolean(String fieldName) {
        return dataset.getBoolean(fieldName);
    }

    public byte getByte(String fieldName) {
        return dataset.getByte(fieldName);
    }

    public Date getDate(String fieldName) {
        return dataset.getDate(fieldName);
    }

    public double getDouble(String fieldName) {
        return dataset.getDouble(fieldName);
    }

    public float getFloat(String fieldName) {
        return dataset.getFloat(fieldName);
    }

    public int getInt(String fieldName) {
        return dataset.getInt(fieldName);
    }

    public long getLong(String fieldName) {
        return dataset.getLong(fieldName);
    }

    public short getShort(String fieldName) {
        return dataset.getShort(fieldName);
    }

    public String getString(String fieldName) {
        return dataset.getString(fieldName);
    }

    public boolean isNull(String fieldName) {
        return dataset.isNull(fieldName);
    }

    public void setValue(String fieldName, Object val) {
        dataset.setValue(fieldName, val);
    }

    public void setBigDecimal(String fieldName, BigDecimal val) {
        dataset.setBigDecimal(fieldName, val);
    }

    public void setBoolean(String fieldName, boolean val) {
        dataset.setBoolean(fieldName, val);
    }

    public void setByte(String fieldName, byte val) {
        dataset.setByte(fieldName, val);
    }

    public void setDate(String fieldName, Date val) {
        dataset.setDate(fieldName, val);
    }

    public void setDouble(String fieldName, double val) {
        dataset.setDouble(fieldName, val);
    }

    public void setFloat(String fieldName, float val) {
        dataset.setFloat(fieldName, val);
    }

    public void setInt(String fieldName, int val) {
        dataset.setInt(fieldName, val);
    }

    public void setLong(String fieldName, long val) {
        dataset.setLong(fieldName, val);
    }

    public void setShort(String fieldName, short val) {
        dataset.setShort(fieldName, val);
    }

    public void setString(String fieldName, String val) {
        dataset.setString(fieldName, val);
    }

    public void setNull(String fieldName) {
        dataset.setNull(fieldName);
    }

    /**
     * Listeners are registered on the target that is set at call time. They stay on that dataset
     * after setTarget switches to another one and do not follow the adapter.
     */
    public void addRecordListener(RecordListener listener) {
        dataset.addRecordListener(listener);
    }

    public void removeRecordListener(RecordListener listener) {
        dataset.removeRecordListener(listener);
    }

    public void addDatasetListener(DatasetListener listener) {
        dataset.addDatasetListener(listener);
    }

    public void removeDatasetListener(DatasetListener listener) {
        dataset.removeDatasetListener(listener);
    }

    /**
     * Returns the target's list, which does not include listeners added through the adapter while
     * a previous target was set.
     */
    public List getDatasetListeners() {
        return dataset.getDatasetListeners();
    }


    //------------DO Convert Functions------------//

    public int fromDO(Object containerObj) throws Exception {
        // DO conversion runs in the target; exceptions pass through unchanged, and the returned
        // count or record comes from the target.
        return dataset.fromDO(containerObj);
    }


    public Record fromSingleDO(Object dataObj) throws Exception {
        return dataset.fromSingleDO(dataObj);
    }

    /**
     * The newRecord flag is passed through untouched, so its effect is decided by the target.
     */
    public Record fromSingleDO(Object dataObj, boolean newRecord) throws Exception {
        return dataset.fromSingleDO(dataObj, newRecord);
    }

    public void toSingleDO(Object dataObj) throws Exception {
        dataset.toSingleDO(dataObj);
    }

    public void toSingleDO(Record rec, Object dataObj) throws Exception {
        dataset.toSingleDO(rec, dataObj);
    }


    /**
     * Save all data record of current dataset to DO.
     *
     * @return a list holding all the extracted DO objects.
     * @throws Exception Exception may be thrown when exception occurs during DO extraction.
     */
    public List toDO() throws Exception {
        return dataset.toDO();
    }


    /**
     * The objClazz overloads hand the class name string to the target unchanged.
     */
    public List toDO(String objClazz) throws Exception {
        return dataset.toDO(objClazz);
    }

    /**
     * Extract DO Objects from record set of dataset and save those objects to the given collection.
     *
     * @param containerObj the collection which will hold the extracted objects. Each element in
     *                     the collection will be a DO object with value of a record.
     * @throws Exception Exception may be thrown when exception occurs during DO exraction.
     */
    public void toDO(Collection containerObj) throws Exception {
        dataset.toDO(containerObj);
    }


    public void toDO(Collection containerObj, String objClazz) throws Exception {
        dataset.toDO(containerObj, objClazz);
    }

    /**
     * Extract single DO object from the current record and return the extracted Object
     *
     * @return the extracted DO
     */
    public Object toSingleDO() throws Exception {
        return dataset.toSingleDO();
    }

    /**
     * Converts the given record rather than the current one, forwarding it like the other DO
     * methods.
     */
    public Object toSingleDO(Record rec) throws Exception {
        return dataset.toSingleDO(rec);
    }
}
