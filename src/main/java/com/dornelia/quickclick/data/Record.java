package com.dornelia.quickclick.data;

import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.data.utils.TimestampUtil;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.variant.Variant;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public abstract class Record extends ReadRecord implements Serializable,
    Cloneable {

  public final static int STATE_NONE = 0;
  public final static int STATE_NEW = 1;
  public final static int STATE_DELETED = 2;
  public final static int STATE_MODIFIED = 3;

  /**
   * Ids come from a synchronized static counter starting at 1, so each new instance in the JVM
   * gets a distinct id unless setRecordId replaces it.
   */
  private long recordId = nextRecordId();
  /**
   * Transient: after deserialization this, the timestamp, field set and dataset are null or 0,
   * while the id and deleted flag survive.
   */
  private transient RecordSet recordSet;
  private transient long timestamp;
  private boolean deleted;
  private transient FieldSet fieldSet;
  private transient Dataset dataset;

  private static long idCounter = 0;

  private static synchronized long nextRecordId() {
    return ++idCounter;
  }

  /**
   * Stamps a fresh timestamp and adds one to the PerformanceLogger count kept under the Record
   * class; finalize subtracts it again.
   */
  public Record() {
    nextTimestamp();

    if (recordClass == null) {
      recordClass = ClassHelper.createClass("com.dornelia.quickclick.data.Record");
    }
    PerformanceLogger.increaseInstanceCount(recordClass);
  }

  protected void finalize() throws Throwable {
    if (recordClass == null) {
      recordClass = ClassHelper.createClass("com.dornelia.quickclick.data.Record");
    }
    PerformanceLogger.decreaseInstanceCount(recordClass);
    super.finalize();
  }

  public long getRecordId() {
    return recordId;
  }

  public void setRecordId(long recordId) {
    this.recordId = recordId;
  }

  final RecordSet getRecordSet() {
    return recordSet;
  }

  final void setRecordSet(RecordSet recordSet) {
    this.recordSet = recordSet;
  }

  private void nextTimestamp() {
    this.timestamp = TimestampUtil.next();
  }

  public long timestamp() {
    return this.timestamp;
  }

  public boolean isDeleted() {
    return deleted;
  }

  final void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void validate() {
  }

  protected abstract void doSet(String fieldName, Object value);

  public void setDetailRecords(String fieldName, RecordSet recordSet) {
    doSet(fieldName, recordSet);
  }

  /**
   * Raw write: skips the field check, listener, type conversion and timestamp update done by
   * setValue.
   */
  public void set(String fieldName, Object value) {
    doSet(fieldName, value);
  }

  /**
   * Throws FieldNotExistException for names missing from the field set; a field set must be
   * attached.
   */
  public void setValue(String fieldName, Object value) {
    Field field = fieldSet.getField(fieldName);
    if (field == null) {
      throw new FieldNotExistException(fieldName);
    }
    // The listener runs before conversion, so a replacement value it supplies is still translated
    // to the field's type.
    value = fireBeforeChange(this, fieldName, value);
    value = VariantHelper.translate(field.getDataType(), value);
    doSet(fieldName, value);
    // Reached only after a successful store; if translation or doSet throws, the old timestamp
    // stays and no after-change event fires.
    nextTimestamp();
    fireAfterChange(this, fieldName);
  }

  public void setString(String fieldName, String value) {
    setValue(fieldName, value);
  }

  public void setByte(String fieldName, byte value) {
    setValue(fieldName, VariantHelper.toObject(value));
  }

  public void setShort(String fieldName, short value) {
    setValue(fieldName, VariantHelper.toObject(value));
  }

  public void setInt(String fieldName, int value) {
    setValue(fieldName, VariantHelper.toObject(value));
  }

  public void setLong(String fieldName, long value) {
    setValue(fieldName, VariantHelper.toObject(value));
  }

  public void setFloat(String fieldName, float value) {
    setValue(fieldName, VariantHelper.toObject(value));
  }

  public void setDouble(String fieldName, double value) {
    setValue(fieldName, VariantHelper.toObject(value));
  }

  public void setBigDecimal(String fieldName, BigDecimal value) {
    setValue(fieldName, value);
  }

  public void setBoolean(String fieldName, boolean value) {
    setValue(fieldName, VariantHelper.toObject(value));
  }

  public void setDate(String fieldName, Date value) {
    setValue(fieldName, VariantHelper.toObject(value));
  }

  public void setNull(String fieldName) {
    setValue(fieldName, null);
  }

  /**
   * The value is wrapped in a Variant so the listener can replace it, and whatever the Variant
   * holds afterwards is returned; without a DataListener dataset the value passes through
   * unchanged.
   */
  protected Object fireBeforeChange(ReadRecord record, String fieldName,
                                    Object newValue) {
    if (dataset != null && dataset instanceof DataListener) {
      DataListener listener = (DataListener) dataset;
      if (listener != null) {
        Variant variant = new Variant();
        variant.setValue(newValue);
        listener.beforeChange(record, fieldName, variant);
        newValue = variant.getValue();
      }
    }
    return newValue;
  }

  protected void fireAfterChange(ReadRecord record, String fieldName) {
    if (dataset != null && dataset instanceof DataListener) {
      DataListener listener = (DataListener) dataset;
      listener.afterChange(record, fieldName);
    }
  }

  public Dataset getDataset() {
    return dataset;
  }

  final void setDataset(Dataset dataset) {
    this.dataset = dataset;
  }

  public FieldSet getFieldSet() {
    return fieldSet;
  }

  final void setFieldSet(FieldSet fieldSet) {
    this.fieldSet = fieldSet;
  }

  /**
   * A String source goes into the first field only. Otherwise each BaseField reads its property
   * path from the object: null becomes setNull, a Date goes through setDate, anything else is
   * passed as its toString to setString. Exceptions for one field are swallowed so the rest are
   * still copied.
   */
  public void fromDO(Object object) {
    if (object == null) {
      return;
    }
    Class clazz = object.getClass();
    FieldSet fieldSet = getFieldSet();
    if (!clazz.isPrimitive()) {

    }

    if (clazz.equals(stringClass == null ?
                     (stringClass = ClassHelper.createClass("java.lang.String")) :
                     stringClass)) {
      if (fieldSet.getCount() > 0) {
        Field field = fieldSet.getField(0);
        setValue(field.getName(), object);
        return;
      }
    }

    int count = fieldSet.getCount();

    for (int i = 0; i < count; i++) {
      Field field = fieldSet.getField(i);
      if (! (field instanceof BaseField)) {
        continue;
      }
      try {
        String[] property = field.getParsedProperty();
        int dataType = field.getDataType();
        Object fieldValue = getPropertyValue(object, property, dataType);
        String fieldName = field.getName();

        if (fieldValue == null) {
          setNull(fieldName);
        }
        else if (fieldValue instanceof Date) {
          setDate(fieldName, (Date) fieldValue);
        }
        else {
          setString(fieldName, fieldValue.toString());
        }
      }
      catch (NoSuchMethodException ex) {
      }
      catch (Exception ex) {
      }
    }
  }

  /**
   * Writes each field except DummyField into the target; a nullable field holding an empty string
   * is written as null. Per-field exceptions are swallowed, so a failing property is just left
   * unset.
   */
  public void toDO(Object object) {
    FieldSet fieldSet = getFieldSet();
    int count = fieldSet.getCount();

    for (int i = 0; i < count; i++) {
      Field field = fieldSet.getField(i);
      if (field instanceof DummyField) {
        continue;
      }
      int dataType = field.getDataType();
      String[] property = field.getParsedProperty();
      Object fieldValue = getValue(field.getName());
      try {
        if (field.isNullable() && (fieldValue != null && "".equals(fieldValue))) {
          fieldValue = null;
        }
        setPropertyValue(object, property, fieldValue, dataType);
      }
      catch (NoSuchMethodException ex) {
      }
      catch (Exception ex) {
      }

    }

  }

  /**
   * Instantiates the dataset's object class with its no-argument constructor, or a HashMap when
   * the dataset gives no class; a dataset must be attached.
   */
  public Object toDO() throws Exception {
    Object result;
    Class clazz = getDataset().getObjectClazz();
    if (clazz == null) {
      result = new HashMap();
    }
    else {
      result = clazz.newInstance();
    }
    toDO(result);
    return result;
  }

  /**
   * Shallow copy detached from its record set; id, dataset and field set are copied unchanged, so
   * the clone shares the original's id.
   */
  protected Object clone() throws CloneNotSupportedException {
    Object result = super.clone();
    ( (Record) result).recordSet = null;
    return result;
  }

  static Class recordClass;
  static Class stringClass;
  static Class mapClass;

  /**
   * True when type is non-null and a Map implementation, in which case missing path steps are
   * created as HashMap entries.
   */
  private static boolean checkAssignableFromClass(Class type) {
    if (type != null &&
        (mapClass == null &&
         (mapClass = ClassHelper.createClass("java.util.Map")) ==
         null ? mapClass : mapClass).isAssignableFrom(type)) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Example: path {a, b, c} on an empty Map stores a new HashMap under a, another under b inside
   * it, then the value under c. A non-Map parent instead gets a new instance of the bean
   * property's type, which needs an accessible no-argument constructor. The leaf data type is also
   * used for the intermediate reads.
   */
  protected static void setPropertyValue(Object object, String[] property,
                                         Object value, int dataType) throws Exception {
    if (object == null) {
      return;
    }
    Object obj = object;
    // create missing intermediate objects along the property path
    for (int i = 0; i < property.length - 1; i++) {
      String name = property[i];
      Object temp = getPropertyValue(obj, name, dataType);
      if (temp == null) {
        if (checkAssignableFromClass(obj.getClass())) {
          temp = new HashMap();
          ( (Map) obj).put(name, temp);
        }
        else {
          Class clazz = PropertyUtils.getPropertyType(obj, name);
          temp = clazz.newInstance();
          PropertyUtils.setSimpleProperty(obj, name, temp);
        }
      }
      obj = temp;
    }
    setPropertyValue(obj, property[property.length - 1], value, dataType);
  }

  private static void setPropertyValue(Object object, String property,
                                       Object value, int dataType) throws Exception {
    DOUtils.setPropertyValue(object, property, value, dataType);
  }

  protected static Object getPropertyValue(Object object, String[] property,
                                           int dataType) throws Exception {
    return getPropertyValue(object, property, dataType, 0);
  }

  /**
   * Recursive read from property[index] on; stops at the first null step, so path {a, b} with a
   * null returns null without reading b.
   */
  private static Object getPropertyValue(Object object, String[] property,
                                         int dataType, int index) throws
      Exception {
    Object result = null;
    String name = property[index];
    result = getPropertyValue(object, name, dataType);
    if (result != null && (index < property.length - 1)) {
      result = getPropertyValue(result, property, dataType, index + 1);
    }
    return result;
  }

  private static Object getPropertyValue(Object object, String property,
                                         int dataType) throws Exception {
    return DOUtils.getPropertyValue(object, property, dataType);
  }
}
