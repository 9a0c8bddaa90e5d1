package com.dornelia.quickclick.data;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface Dataset extends Serializable {

 /**
  * Lifecycle codes used with getState and setState, numbered 1 to 4.
  */
 public final static int STATE_INIT = 1;

 public final static int STATE_READY = 2;
 
 public final static int STATE_LOADING = 3;

 public final static int STATE_RESOLVING = 4;

 /**
  * Row filter names; each value is the lower-case form of the constant's name, so
  * FILTER_NOT_CHANGED is not_changed.
  */
 public final static String FILTER_DEFAULT = "default";
 public final static String FILTER_ALL = "all";
 public final static String FILTER_CHANGED = "changed";
 public final static String FILTER_NEW = "new";
 public final static String FILTER_MODIFIED = "modified";
 public final static String FILTER_DELETED = "deleted";
 public final static String FILTER_NOT_CHANGED = "not_changed";

 public String getId();
 
 public void setId(String id);
 
 /**
  * Configures the dataset from a context and an XML config node, and may throw on bad
  * configuration.
  */
 public void init(QuickClickContext ctx, XmlNode config) throws Exception;

 /**
  * 添加字段
  */
 public BaseField addField(String fieldName);
 
 /**
  * 添加Lookup字段
  * 
  * Lookup字段不会从数据源加载数据, Lookup在应用过程中加载数据
  */
 public LookupField addLookupField(String fieldName);
 
 /**
  * 添加虚拟字段
  */
 public DummyField addDummyField(String fieldName);
 
 /**
  * 获取字段
  */
 public Field getField(int index);
 
 /**
  * 获取字段
  */
 public Field getField(String fieldName);
 
 /**
  * 移除字段
  */
 public Field removeField(int index);
 
 /**
  * 移除字段
  */
 public Field removeField(String fieldName);
 
 /**
  * 获取字段个数
  */
 public int getFieldCount();
 
 /**
  * 添加字段, 当为Dataset分配自动添加字段的FieldFactory时使用这个方法
  */
 public void createFieldsFromObjectClazz();

 /**
  * 获取状态的改变时戳
  */
 public long timestamp();

 /**
  * Returns an Index on one field, or on several fields for the array overload.
  */
 public Index getIndex(String fieldName);
 
 public Index getIndex(String[] fieldNames);
 
 /**
  * Looks up a record by field value; the array overloads take parallel arrays of field names and
  * values.
  */
 public Record find(String fieldName, Object value);
 
 public Record find(String[] fieldName, Object[] value);
 
 /**
  * Like find, but returns every match as an array.
  */
 public Record[] findAll(String fieldName, Object value);

 public Record[] findAll(String[] fieldName, Object[] value);

 /**
  * Dataset-level lifecycle code, one of the STATE_ constants.
  */
 public int getState();
 
 public void setState(int state);
 
 /**
  * @return the autoCreateFields
  */
 public boolean isAutoCreateFields();

 /**
  * @param autoCreateFields the autoCreateFields to set
  */
 public void setAutoCreateFields(boolean autoCreateFields);

 /**
  * Page size and page index choose the page that load fills; isPageLoaded reports whether a page
  * already holds data.
  */
 public int getPageSize();

 public void setPageSize(int pageSize);

 public int getPageIndex();

 public void setPageIndex(int pageIndex);

 public int getPageCount();

 public void setPageCount(int pageCount);

 /**
  * Both counts have setters, so they can be assigned from outside rather than only derived from
  * loaded rows.
  */
 public int getPossibleRecordCount();

 public void setPossibleRecordCount(int possibleRecordCount);

 public int getRecordCount();

 public void setRecordCount(int recordCount);

 /**
  * Class of the data objects that rows map to; createFieldsFromObjectClazz builds fields from it.
  */
 public Class getObjectClazz();

 public void setObjectClazz(Class clazz);
 
 public void setObjectClazz(String clazz);
 
 public int getMaxPropertyLevel();
 
 public void setMaxPropertyLevel(int level);

 /**
  * Parameters and free-form metadata attached to the dataset.
  */
 public ParameterSet parameters();
 
 public MetaData properties();

 /**
  * Column definitions and row storage, each replaceable through its setter.
  */
 public FieldSet fieldSet();

 public void setFieldSet(FieldSet fieldSet);

 public RecordSet recordSet();
 
 public void setRecordSet(RecordSet recordSet);

 public RecordIterator recordIterator();

 /**
  * 判断某页的数据是否已加载
  */
 public boolean isPageLoaded(int pageIndex);

 /**
  * Builds the fields; DatasetListener offers beforeCreateFields and afterCreateFields hooks around
  * this step.
  */
 public void createFields() throws Exception;

 /**
  * 加载数据到当前页, 加载增量过滤
  */
 public int load() throws Exception;
 
 /**
  * 加载数据到当前页
  */
 public int load(boolean clear) throws Exception;
 
 /**
  * 加载数据后立即执行lookup
  */
 public void processLookup();
 
 /**
  * 清除数据
  */
 public void clear();

 /**
  * 更新数据
  */
 public void update() throws Exception;
 
 /**
  * 重置记录的状态, 此方法由更新过程自动调用
  */
 public void resetRecordsState();

 /**
  * 设置记录过滤器
  */
 public void setRecordFilter(RecordFilter filter);
 
 /**
  * 获取记录过滤器
  */
 public RecordFilter getRecordFilter();
 
 /**
  * Cursor over the rows: the move methods change the current record, and isFirst and isLast test
  * its position.
  */
 public Record getCurrent();

 public void setCurrent(Record record);

 public boolean isFirst();

 public boolean isLast();

 public void moveFirst();

 public void movePrev();

 public void moveNext();

 public void moveLast();

 /**
  * Inserts a record and returns it; the int overload gives the position.
  */
 public Record insertRecord();

 /**
  * 在安放record
  */
 public Record insertRecord(int index);

 /**
  * Deletes a record; the overload taking a Record deletes that one.
  */
 public void deleteRecord();
 /**
  * 删除记录
  */
 public void deleteRecord(Record record);
 
 /**
  * Record-level state, kept apart from the dataset state of getState.
  */
 public int getRecordState();
 public void setRecordState(int state);
 
 public ReadRecord getOldRecord(Record record);
 /**
  * 获取数据
  * @param index index
  */
 public Object getValue(int index);
 /**
  * Typed forms of getValue(int), one per Java type; isNull tests a field for a null value.
  */
 public BigDecimal getBigDecimal(int index);
 public boolean getBoolean(int index);
 public byte getByte(int index);
 public Date getDate(int index);
 public double getDouble(int index);
 public float getFloat(int index);
 public int getInt(int index);
 public long getLong(int index);
 public short getShort(int index);
 public String getString(int index);
 public boolean isNull(int index);
 /**
  * 设置数据，使用默认数据类型
  * @param index index
  */
 public void setValue(int index, Object value);
 /**
  * Typed forms of setValue(int, Object); setNull stores a null.
  */
 public void setBigDecimal(int index, BigDecimal value);
 public void setBoolean(int index, boolean value);
 public void setByte(int index, byte value);
 public void setDate(int index, Date value);
 public void setDouble(int index, double value);
 public void setFloat(int index, float value);
 public void setInt(int index, int value);
 public void setLong(int index, long value);
 public void setShort(int index, short value);
 public void setString(int index, String value);
 public void setNull(int index);
 
 /**
  * 获取数据
  */
 public Object getValue(String fieldName);
 /**
  * The same typed getters, keyed by field name instead of position.
  */
 public BigDecimal getBigDecimal(String fieldName);
 public boolean getBoolean(String fieldName);
 public byte getByte(String fieldName);
 public Date getDate(String fieldName);
 public double getDouble(String fieldName);
 public float getFloat(String fieldName);
 public int getInt(String fieldName);
 public long getLong(String fieldName);
 public short getShort(String fieldName);
 public String getString(String fieldName);
 public boolean isNull(String fieldName);
 /**
  * 设置数据，使用默认数据类型
  */
 public void setValue(String fieldName, Object value);
 /**
  * The same typed setters, keyed by field name.
  */
 public void setBigDecimal(String fieldName, BigDecimal value);
 public void setBoolean(String fieldName, boolean value);
 public void setByte(String fieldName, byte value);
 public void setDate(String fieldName, Date value);
 public void setDouble(String fieldName, double value);
 public void setFloat(String fieldName, float value);
 public void setInt(String fieldName, int value);
 public void setLong(String fieldName, long value);
 public void setShort(String fieldName, short value);
 public void setString(String fieldName, String value);
 public void setNull(String fieldName);

 /**
  * Record listeners and dataset listeners are registered separately, and getDatasetListeners
  * returns the dataset ones as a List.
  */
 public void removeRecordListener(RecordListener listener);

 public void addRecordListener(RecordListener listener);
 
 public void removeDatasetListener(DatasetListener listener);

 public void addDatasetListener(DatasetListener listener);
 
 public List getDatasetListeners();
 
 /**
  * dostList
  * 将dostList转化为Dataset数据
  * 将dostList的结构和Dataset的结构相匹配
  */
 public int fromDO(Object dostList) throws Exception;

 /**
  * 将dost添加到当前记录后
  */
 public Record fromSingleDO(Object dost) throws Exception;
 
 /**
  * @append true表示在当前记录之后, false表示在当前记录之前
  */
 public Record fromSingleDO(Object dost, boolean append) throws Exception;
 
 /**
  * Converts rows into a list of data objects; the String overload takes a filter name such as
  * FILTER_CHANGED.
  */
 public List toDO() throws Exception;
 
 public List toDO(String filter) throws Exception;
 
 /**
  * 当前Dataset的数据加到collection后
  * 如果collection为空, 则会自动创建此属性的List对象.
  * 将collection显式的指出类型
  * 此方法最少要求Dataset的结构中有一个field, 这个field的类型和collection的类型一致
  * 前一个field用于指定List的类型
  */
 public void toDO(Collection collection) throws Exception;
 
 public void toDO(Collection collection, String filter) throws Exception;
 
 /**
  * 从当前的行中取得数据对象
  */
 public Object toSingleDO() throws Exception;
 
 /**
  * 从指定的记录中取得数据对象
  */
 public Object toSingleDO(Record record) throws Exception;
 
 /**
  * 根据当前行的数据设置properties
  */
 public void toSingleDO(Object properties) throws Exception;
 
 /**
  * 根据指定的记录设置properties
  */
 public void toSingleDO(Record record, Object properties) throws Exception;
}
