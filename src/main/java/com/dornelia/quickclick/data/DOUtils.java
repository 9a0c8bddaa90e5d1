/*
 * Static helpers that copy values between data objects (beans or maps) and records, datasets and
 * variant sets. Each single property read or write goes through one DOConvertor that init creates
 * from the data.DOConvertor setting, so init must run before any conversion; otherwise the
 * convertor field is null. Property paths from a field's parsed property are walked step by step.
 * A read stops at the first null, while a write creates the missing intermediate maps or beans.
 * Values written into records and variant sets become null, a Date, or a string.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;

import java.beans.PropertyDescriptor;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public final class DOUtils {

	private static DOConvertor dOConvertor;
	
	/**
	 * 初始化
	 */
	public final static void init() throws Exception {
		// Later calls keep the first convertor, so the setting is read only once.
		if (dOConvertor != null) {
			return;
		}
		
        dOConvertor = (DOConvertor)ClassHelper.newInstance(Setting.getString("data.DOConvertor",
        "com.dornelia.quickclick.data.impl.DefaultDOConvertor"));
	}

	/**
	 * Cached Class for java.util.Map, filled on first use.
	 */
	static Class mapClass;
	/**
	 * True for Map and any type assignable to it; null gives false.
	 */
	public final static boolean isMapType(Class type) {
		if (type == null) {
			return false;
		}
		else {
			mapClass = (mapClass == null ? ClassHelper
					.createClass("java.util.Map") : mapClass);
			if( mapClass.isAssignableFrom(type)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Walks every path element except the last, then writes the last one through the convertor; a
	 * null target returns false without writing. For fields {addr, city} with addr null, a HashMap
	 * is put under addr if the holder is a Map, or otherwise a new instance of addr's declared
	 * type is set; city is then written on it.
	 */
	private static boolean setPropertyValue(Object dost, 
			String fields[], Object value, int dataType) throws Exception {
		if (dost == null) {
			return false;
		}
		
		Object obj = dost;
		for (int j = 0; j < fields.length - 1; j++) {
			String fileName = fields[j];
			Object val = getPropertyValue(obj, fileName, dataType);
			if (val == null) {
				if (isMapType(obj.getClass())) {
					val = new HashMap();
					((Map)obj).put(fileName, val);
				}
				else {
					Class clazz = PropertyUtils.getPropertyType(obj, fileName);
					// Needs a public no-argument constructor; otherwise the exception from
					// newInstance propagates out of the whole write.
					val = clazz.newInstance();
					PropertyUtils.setSimpleProperty(obj, fileName, val);
				}
			}
			obj = val;
		}
		String dstFileName = fields[fields.length - 1];
		return setPropertyValue(obj, dstFileName, value, dataType);
	}

	public static final boolean setPropertyValue(Object dost, 
			String fieldName, Object value, int dataType) throws Exception {
		return dOConvertor.setPropertyValue(dost, fieldName, value, dataType);
	}
	
    static Class StringClass;

	/**
	 * When the object is a String and there is at least one field, only the first field is set:
	 * "abc" with fields id and name sets id to abc. Otherwise each BaseField is read along its
	 * property path and stored in the record. Fields of other kinds are skipped, and a missing
	 * property (NoSuchMethodException) leaves that field unchanged.
	 */
	public static final Record DOToRecord(Object dataObject, Record record) throws Exception {
		Class clazz = dataObject.getClass();
		FieldSet fs = record.getFieldSet();
		if (clazz.isPrimitive()) {
			
		}
		if (clazz.equals(StringClass == null ? (StringClass = ClassHelper.createClass("java.lang.String")) : StringClass) && fs.getCount() > 0) {
			Field field = fs.getField(0);
			record.setValue(field.getName(), dataObject);
		}
		else {
			int count = fs.getCount();
			for (int i = 0; i < count; i++) {
				Field aField = fs.getField(i);
				if (! (aField instanceof BaseField)) {
					continue;
				}
				try {
				    String[] fields = aField.getParsedProperty();
				    Object value = LocalDOToRecord(dataObject, fields, aField.getDataType());
				    LocalDOToRecord(record, aField.getName(), value);
				}
				catch (NoSuchMethodException e) {
				}
			}
		}
		return record;
	}
	
	/**
	 * Fills the dataset's current record.
	 */
	public static final Record DOToRecord(Object dataObject, Dataset ds) throws Exception {
		return DOToRecord(dataObject, ds.getCurrent());
	}
	private static Object LocalDOToRecord(Object dataObject, 
			String[] fields, int dataType)  throws Exception {
		return LocalDOToRecord(dataObject, fields, dataType, 0);
	}

	/**
	 * Recursively reads fields from index onward, and a null at any level ends the walk with null.
	 * For {dept, name} this returns dept.name, or null when dept is null.
	 */
	private static Object LocalDOToRecord(Object dataObject, 
			String[] fields, int dataType, int index)  throws Exception {
		Object obj = dataObject;
		if (index < fields.length - 1) {
			String fileName = fields[index];
			Object value = getPropertyValue(obj, fileName, dataType);
			if (value != null) {
				if (index < fields.length - 1) {
					value = LocalDOToRecord(value, fields, dataType, index + 1);
				}
			}
			obj = value;
		}
		else {
			String fileName = fields[index];
			obj = getPropertyValue(obj, fileName, dataType);
		}
		return obj;
	}

	public final static Object getPropertyValue(Object dost, String fieldName, int dataType) throws Exception {
		return dOConvertor.getPropertyValue(dost, fieldName, dataType);
	}

	/**
	 * Dates keep their type, and any other non-null value is stored as its toString text, so an
	 * Integer 5 becomes the string 5.
	 */
	private static void LocalDOToRecord(Record record, String fileName, Object value) {
		if (value == null) {
			record.setNull(fileName);
		}
		else if (value instanceof Date) {
			record.setDate(fileName, (Date)value);
		}
		else {
			record.setString(fileName, value.toString());
		}
	}

	
	/**
     * 根据记录集的结构, 将记录集中的值, 转为数据对象中的属性
     * @param record
     * @param dataObject 对象
     * @throws Exception
     */
	public static final Object recordToDO(Record record, Object dataObject) throws Exception {
		// Loops over the fields of the record's dataset and skips DummyFields. A property that
		// can't be set (a NoSuchMethodException or IllegalArgumentException) is passed over
		// silently, but other exceptions still propagate.
		Dataset ds = record.getDataset();
		int count = ds.getFieldCount();
		for (int i = 0; i < count; i++) {
			Field aField = ds.getField(i);
			if (aField instanceof DummyField) {
				// 虚拟字段不处理
				continue;
			}
			
		    int dataType = aField.getDataType();
		    String[] fields = aField.getParsedProperty();
		    Object value = record.getValue(aField.getName());
			try {
				setPropertyValue(dataObject, fields, value, dataType);
			} catch (NoSuchMethodException e) {
			} catch (IllegalArgumentException e) {
			}
		}
		
		return dataObject;
	}
	
	/**
	 * Each variant name is passed whole to the convertor rather than split into a path, along with
	 * that variant's data type.
	 */
	public static final void variantSetToDO(VariantSet vs, Object dataObject) throws Exception {
		int count = vs.count();
		for (int i = 0; i < count; i++) {
			String name = vs.indexToName(i);
			Object value = vs.getValue(name);
			int dataType = vs.getDataType(i);
		    try {
			    setPropertyValue(dataObject, name, value, dataType);
		    } catch (NoSuchMethodException e) {
		    } catch (IllegalArgumentException e) {
		    }
		}
	}
	
	/**
	 * A null object returns vs untouched. Map keys become strings through String.valueOf, and a
	 * bean contributes every readable property except class. Values follow the same null, Date and
	 * string rules as records.
	 */
	public static final VariantSet DOToVariantSet(Object dataObject, VariantSet vs) throws Exception {
		if (dataObject == null) {
			return vs;
		}
		
		if (dataObject instanceof Map) {
			Map map = (Map)dataObject;
			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Object value = map.get(key);
				DOToVariantSet(vs, String.valueOf(key), value);
			}
			return vs;
		}
		
		PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(dataObject);
		for (int i = 0; i < pds.length; i++) {
			PropertyDescriptor pd = pds[i];
			String name = pd.getName();
			if (pd.getReadMethod() == null || "class".equals(name)) {
				continue;
			}
			Object value = PropertyUtils.getSimpleProperty(dataObject, name);
			DOToVariantSet(vs, name, value);
		}
		
		return vs;
	}
	
	/**
	 * An Integer 5 is stored as the string 5, while a Date keeps its type.
	 */
	private static void DOToVariantSet(VariantSet vs, String fileName, Object value) {
		if (value == null) {
			vs.setNull(fileName);
		}
		else if (value instanceof Date) {
			vs.setDate(fileName, (Date)value);
		}
		else {
			vs.setString(fileName, value.toString());
		}
	}

}
