package com.dornelia.quickclick.data;

import com.dornelia.quickclick.common.HashKeyUtil;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.data.lookup.LookupProcessor;
import com.dornelia.quickclick.data.utils.TimestampUtil;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.DataType;
import com.dornelia.quickclick.utils.variant.Variant;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Dataset抽象实现,不关联到具体实际数据存取
 */
public abstract class DatasetSupport implements Dataset, DataListener {
	private String id;
	private FieldFactory fieldFactory;
	private RecordFactory recordFactory;
	/**
	 * Maps each changed Record to a copy of its values from before the first change.
	 */
	private Map records;
	/**
	 * Index cache keyed by a field name, or by HashKeyUtil.arrayToStringKey of several field
	 * names.
	 */
	private transient Map indexes;
	private List lookupInfos;

	private RecordWrapper recordWrapper;
	private Record record;
	private boolean first;
	private boolean last;
	private RecordFilter recordFilter;

	private transient long timestamp;
	private boolean autoCreateFields;
	private int pageSize;
	/**
	 * Dataset state as set in this class: 1 while constructing, 2 once constructed, 3 during load,
	 * lookup processing and fromDO. Record and change events fire only in state 2.
	 */
	private int state;

	private Class objectClazz;
	/**
	 * Depth limit for createFieldsFromObjectClazz. Level 1 is the object class itself.
	 */
	private int maxPropertyLevel = 2;

	private transient Vector recordListeners;
	private transient Vector datasetListeners;

	/**
	 * Incremented on every insert and decremented on deletes in state 2. Reset to 0 at the start
	 * of each load, whose return value it becomes.
	 */
	private int rowCount = 0;
	private boolean fieldsCreated;
	private FieldSet fieldSet;
	private RecordSet recordSet;
	private ParameterSet parameterSet;
	private MetaData metaData;

	private boolean firingBeforeChange = false;

	static Class datasetClass = null;
	static Class collectionClass = null;
	static Class mapClass = null;
	/**
	 * Construct dataset
	 */
	public DatasetSupport() {
		// getFieldFactory and getRecordFactory are abstract and called from this constructor.
		// Subclass implementations therefore run before subclass field initializers and must not
		// depend on them.
		try {
			first = true;
			last = true;
			pageSize = 100;

			//Step 1.
			setState(Dataset.STATE_INIT);

			//Step 2. create factories
			fieldFactory = getFieldFactory();
			recordFactory = getRecordFactory();

			fieldSet = new FieldSet();
			recordSet = new RecordSet();

			records = new HashMap();
			indexes = new HashMap();
			parameterSet = new ParameterSet();

			recordFilter = RecordFilterFactory.createRecordFilter(Dataset.FILTER_DEFAULT);
			nextTimestamp();

			//Step 3. over init
			setState(Dataset.STATE_READY);

			// Counted under the Dataset interface class, so all implementations share one counter.
			// finalize decrements it.
			PerformanceLogger.increaseInstanceCount(
					datasetClass == null?(datasetClass = ClassHelper.createClass("com.dornelia.quickclick.data.Dataset")):
					datasetClass);

		} catch (Exception ex) {
			Log.error(ex);
		}
	}

	/**
	 * @return String
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the id.
	 * @param id The id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		PerformanceLogger.decreaseInstanceCount(
				datasetClass == null?(datasetClass = ClassHelper.createClass("com.dornelia.quickclick.data.Dataset")):
				datasetClass);

		super.finalize();
	}

	private void nextTimestamp() {
		timestamp = TimestampUtil.next();
	}

	protected abstract FieldFactory getFieldFactory() throws Exception;

	protected abstract RecordFactory getRecordFactory() throws Exception;

	/**
	 * Creates fields from the properties of the object class
	 */
	public void createFieldsFromObjectClazz() {
		if (objectClazz == null) return;
		createFieldsFromObjectClazz(objectClazz, null, null, 1);
	}

	private static boolean checkIsAssignableClass(Class clazz) {
		if (clazz != null) {
			if (( mapClass == null?(mapClass = ClassHelper.createClass("java.util.Map")):mapClass).isAssignableFrom(clazz) == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据对象创建字段
	 * @param clazz beanClass
	 * @param beanPath bean path
	 * @param dataPath data path
	 * @param level 级别
	 */
	private void createFieldsFromObjectClazz(Class clazz, String beanPath, String dataPath, int level) {
		//由于属性级别不能过深
		if (level > maxPropertyLevel) return;
		// level starts at 1. With the default maxPropertyLevel of 2, nested beans are expanded one
		// level deep. For an Order, customer.name becomes field "customer.name" at level 2, while
		// customer.address.city, at level 3, is skipped.
		if (clazz == null) return;
		// Map types and their subtypes are not expanded into fields.
		if (checkIsAssignableClass(clazz)) return;

		PropertyDescriptor[] pDescriptors = PropertyUtils.getPropertyDescriptors(clazz);
		int i;
		for (i=0; i<pDescriptors.length; i++) {
			PropertyDescriptor pDescriptor = pDescriptors[i];
			String pName = pDescriptor.getName();
			// Every bean reports getClass() as a property named "class".
			if (pName.equals("class")) continue;
			String pBeanPath;
			if (StringHelper.isEmpty(beanPath)) {
				pBeanPath = pName;
			} else {
				pBeanPath = beanPath + "." + pName;
			}
			// An existing field with the same path is reused, and its data type and property path
			// are overwritten.
			Field field = getField(pBeanPath);

			Class pClazz = pDescriptor.getPropertyType();
			// Array and collection properties produce no fields and are not expanded.
			if (pClazz.isArray() ||
				 ( collectionClass == null?(collectionClass = ClassHelper.createClass("java.util.Collection")):collectionClass).isAssignableFrom(pClazz)) {
					continue;
			}

			try {
				if (DataType.isBaseDataType(pClazz) == true) {
					if (field == null) {
						field = (Field)addField(pBeanPath);
					}
					field.setDataType(DataType.parse(pClazz));
					String pDataPath;
					if (StringHelper.isEmpty(dataPath)) {
						pDataPath = pName;
					} else {
						pDataPath = dataPath + "." + pName;
					}
					// The field name is the bean path and its property is the data path. From
					// createFieldsFromObjectClazz() both start as null, so they come out equal.
					field.setProperty(pDataPath);

				} else {

					String subPBeanPath;
					if (StringHelper.isEmpty(beanPath)) {
						subPBeanPath = pName;
					} else {
						subPBeanPath = beanPath + "." + pName;
					}
					String subPDataPath;
					if (StringHelper.isEmpty(dataPath)) {
						subPDataPath = pName;
					} else {
						subPDataPath = dataPath + "." + pName;
					}
					createFieldsFromObjectClazz(pClazz, subPBeanPath, subPDataPath, level+1);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}


	protected abstract void doUpdate() throws Exception;

	/**
	 * @param context
	 * @param node
	 */
	public void init(QuickClickContext context, XmlNode node) throws Exception {
		if (node != null) {
			initListener(node);
			// id, type and listener are excluded from the reflective attribute load. listener is
			// read by initListener above, before onInit fires at the end.
			XmlConfigUtils.loadAttributies(node, this, context, new String[]{"id", "type", "listener"});

			XmlNode[] nodes = node.getNodesByXPath("Fields/Field");
			int i;
			for (i=0; i<nodes.length; i++) {
				XmlNode fieldNode = nodes[i];
				createFieldByNode(context, fieldNode);
			}

			//parameter
			ParameterSet pars = parameters();
			nodes = node.getNodesByXPath("Parameters/Parameter");
			for (i=0; i<nodes.length; i++) {
				XmlNode parNode = nodes[i];
				String name = XmlConfigUtils.getNodeAttribute(parNode, "name", context);
				String dataType = XmlConfigUtils.getNodeAttribute(parNode, "dataType", context);
				pars.setDataType(name, dataType);
				String value = XmlConfigUtils.getNodeAttribute(parNode, "value", context);
				// A parameter value is stored only when the parameter has a name.
				if (StringHelper.isNotEmpty(name)) {
					pars.setString(name, value);
				}
			}

			//propertyies
			MetaData propertyies = properties();
			nodes = node.getNodesByXPath("Properties/Property");
			for (i=0; i<nodes.length; i++) {
				XmlNode tempNode = nodes[i];
				String name = XmlConfigUtils.getNodeAttribute(tempNode, "name", context);
				String value = XmlConfigUtils.getNodeAttribute(tempNode, "value", context);
				if (StringHelper.isNotEmpty(name)) {
					propertyies.setString(name, value);
				}
			}
		}

		// onInit fires even when node is null.
		fireOnInit();
	}

	/**
	 * @param node
	 */
	protected void initListener(XmlNode node) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		String listeners = node.getAttribute("listener");
		if (StringHelper.isNotEmpty(listeners) == false) return;
		// commons-lang split drops empty tokens, so "a,,b" yields two names. Entries are not
		// trimmed, and each must name a DatasetListener class, or the cast fails.
		String[] ss = StringUtils.split(listeners, ',');
		int i;
		for (i=0; i<ss.length; i++) {
			DatasetListener l = (DatasetListener)ClassHelper.newInstance(ss[i]);
			addDatasetListener(l);
		}
	}

	/**
	 * @param context
	 * @param node
	 */
	protected Field createFieldByNode(QuickClickContext context, XmlNode node) throws LoadXmlPropertyException {
		String fieldClass = XmlConfigUtils.getNodeAttribute(node, "type", context);
		Field field = null;
		// type is compared ignoring case. A missing or unknown type gives a base field.
		if ("Lookup".equalsIgnoreCase(fieldClass)) {
			field = createLookupField(context, node);
		} else if ("Dummy".equalsIgnoreCase(fieldClass)) {
			field = createDummyField(context, node);
		} else {
			field = createBaseField(context, node);
		}
		String dataType = XmlConfigUtils.getNodeAttribute(node, "dataType", context);
		// dataType is excluded from the attribute load in the create methods and applied here
		// instead.
		field.setDataType(dataType);
		MetaData properties = field.properties();
		XmlNode[] nodes = node.getNodesByXPath("Properties/Property");
		int i;
		for (i=0; i<nodes.length; i++) {
			XmlNode tempNode = nodes[i];
			String name = XmlConfigUtils.getNodeAttribute(tempNode, "name", context);
			String value = XmlConfigUtils.getNodeAttribute(tempNode, "value", context);
			if (StringHelper.isNotEmpty(name)) {
				properties.setString(name, value);
			}
		}
		return field;
	}

	/**
	 * @param context
	 * @param node
	 * @return
	 * @throws LoadXmlPropertyException
	 */
	private Field createBaseField(QuickClickContext context, XmlNode node)
		throws LoadXmlPropertyException {
		String name = XmlConfigUtils.getNodeAttribute(node, "name", context);
		BaseField field = addField(name);
		XmlConfigUtils.loadAttributies(node, field, context, new String[]{"name","type", "dataType"});
		return field;
	}

	/**
	 * @param context
	 * @param node
	 * @return
	 * @throws LoadXmlPropertyException
	 */
	private Field createDummyField(QuickClickContext context, XmlNode node)
		throws LoadXmlPropertyException {
		String name = XmlConfigUtils.getNodeAttribute(node, "name", context);
		DummyField field = addDummyField(name);
		XmlConfigUtils.loadAttributies(node, field, context, new String[]{"name", "type", "dataType"});
		return field;
	}

	/**
	 * @param context
	 * @param node
	 * @return Field
	 */
	private Field createLookupField(QuickClickContext context, XmlNode node)
		throws LoadXmlPropertyException {
		String name = XmlConfigUtils.getNodeAttribute(node, "name", context);
		LookupField field = addLookupField(name);
		MetaData properties = field.properties();
		String value = XmlConfigUtils.getNodeAttribute(node, "lookupModule", context);
		// lookupModule and lookupDataset go into the field's properties and are excluded from the
		// bean attribute load.
		properties.setString("lookupModule", value);
		value = XmlConfigUtils.getNodeAttribute(node, "lookupDataset", context);
		properties.setString("lookupDataset", value);
		XmlConfigUtils.loadAttributies(node,
			field,
			context,
			new String[] {
				"name",
				"type",
				"dataType",
				"lookupModule",
				"lookupDataset"});
		return field;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#addField(java.lang.String)
	 */
	public BaseField addField(String name) {
		BaseField field = fieldFactory.createField(name);
		fieldSet.addField(field);
		return field;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#addLookupField(java.lang.String)
	 */
	public LookupField addLookupField(String name) {
		LookupField field = fieldFactory.createLookupField(name);
		fieldSet.addField(field);
		return field;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#addDummyField(java.lang.String)
	 */
	public DummyField addDummyField(String name) {
		DummyField field = fieldFactory.createDummyField(name);
		fieldSet.addField(field);
		return field;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#getField(int)
	 */
	public Field getField(int index) {
		return fieldSet.getField(index);
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#getField(java.lang.String)
	 */
	public Field getField(String name) {
		return fieldSet.getField(name);
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#removeField(int)
	 */
	public Field removeField(int index) {
		return fieldSet.removeField(index);
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#removeField(java.lang.String)
	 */
	public Field removeField(String name) {
		return fieldSet.removeField(name);
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#getFieldCount()
	 */
	public int getFieldCount() {
		return fieldSet.getCount();
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#timestamp()
	 */
	public long timestamp() {
		return timestamp;
	}

	/**
	 * @param name
	 * @return Index
	 */
	private Index getNullIndex(String name) {
		Index index = Index.build(this, name);
		indexes.put(name, index);
		return index;
	}

	/**
	 * @param fieldNames
	 * @return Index
	 */
	private Index getNullIndex(String[] fieldNames) {
		Index index = Index.build(this, fieldNames);
		// Multi-field indexes are cached under HashKeyUtil.arrayToStringKey, the same key that
		// getLocalIndex(String[]) looks up. Both must keep using that one function.
		indexes.put(HashKeyUtil.arrayToStringKey(fieldNames), index);
		return index;
	}

	/**
	 * @param name
	 * @return Index
	 */
	private Index getLocalIndex(String name) {
		return (Index) indexes.get(name);
	}

	/**
	 * @param fieldNames
	 * @return Index
	 */
	private Index getLocalIndex(String[] fieldNames) {
		return getLocalIndex(HashKeyUtil.arrayToStringKey(fieldNames));
	}

	/**
	 * @see com.dornelia.quickclick.data.Source#getIndex(java.lang.String)
	 */
	public Index getIndex(String name) {
		Index index = getLocalIndex(name);
		if (index == null) {
			index = getNullIndex(name);
		} else {
			// The index is updated only when the dataset changed after the index was last built or
			// updated.
			if (timestamp > index.timestamp()) {
				index.update();
			}
		}
		return index;
	}

	/**
	 * @see com.dornelia.quickclick.data.Source#getIndex(java.lang.String[])
	 */
	public Index getIndex(String[] fieldNames) {
		Index index = getLocalIndex(fieldNames);
		if (index == null) {
			index = getNullIndex(fieldNames);
		} else {
			if (timestamp > index.timestamp()) {
				index.update();
			}
		}
		return index;
	}

	/**
	 * @param name
	 * @param value
	 * @return Record
	 */
	private Record findNull(String name, Object value) {
		RecordIterator iter = recordIterator();
		while (iter.hasNext()) {
			Record record = iter.nextRecord();
			if (findNull(record, name, value)) {
				return record;
			}
		}
		return null;
	}

	/**
	 * @param fieldNames
	 * @param values
	 * @return Record
	 */
	private Record findNull(String[] fieldNames, Object[] values) {
		RecordIterator iter = recordIterator();
		while (iter.hasNext()) {
			Record record = iter.nextRecord();
			if (findNull(record, fieldNames, values)) {
				return record;
			}
		}
		return null;
	}

	/**
	 * @param record
	 * @param name
	 * @param value
	 * @return boolean
	 */
	private static boolean findNull(Record record, String name, Object value) {
		// ObjectUtils.equals treats two nulls as equal, so searching for null matches records
		// whose field is null.
		return ObjectUtils.equals(record.getValue(name), value);
	}

	/**
	 * @param record
	 * @param fieldNames
	 * @param values
	 * @return boolean
	 */
	private static boolean findNull(Record record, String[] fieldNames, Object[] values) {
		int i;
		// values must have at least as many entries as fieldNames. All fields must match.
		for (i=0; i<fieldNames.length; i++) {
			String fieldName = fieldNames[i];
			if (ObjectUtils.equals(record.getValue(fieldName), values[i]) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @see com.dornelia.quickclick.data.Source#find(java.lang.String, java.lang.Object)
	 */
	public Record find(String name, Object value) {
		// Only an index already cached by getIndex or findAll is used. Without one, this scans
		// recordIterator and returns the first match, or null.
		Index index = getLocalIndex(name);
		if (index == null ) {
			return findNull(name, value);
		}
		if (timestamp > index.timestamp()) {
			index.update();
		}
		return index.find(value);
	}

	/**
	 * @see com.dornelia.quickclick.data.Source#find(java.lang.String[], java.lang.Object[])
	 */
	public Record find(String[] fieldNames, Object[] values) {
		Index index = getLocalIndex(fieldNames);
		if (index == null ) {
			return findNull(fieldNames, values);
		}
		if (timestamp > index.timestamp()) {
			index.update();
		}
		return index.find(values);
	}

	/**
	 * @see com.dornelia.quickclick.data.Source#findAll(java.lang.String, java.lang.Object)
	 */
	public Record[] findAll(String name, Object value) {
		// findAll always goes through getIndex. Its first call for a field builds and caches an
		// index, which later find calls also use.
		Index index = getIndex(name);
		return index.findAll(value);
	}

	/**
	 * @see com.dornelia.quickclick.data.Source#findAll(java.lang.String[], java.lang.Object[])
	 */
	public Record[] findAll(String[] fieldNames, Object[] values) {
		Index index = getIndex(fieldNames);
		return index.findAll(values);
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#getState()
	 */
	public int getState() {
		return state;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#setState(int)
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#isAutoCreateFields()
	 */
	public boolean isAutoCreateFields() {
		return autoCreateFields;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#setAutoCreateFields(boolean)
	 */
	public void setAutoCreateFields(boolean autoCreateFields) {
		this.autoCreateFields = autoCreateFields;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#getPageSize()
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#setPageSize(int)
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#getPageIndex()
	 */
	public int getPageIndex() {
		return recordSet.getPageIndex();
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#setPageIndex(int)
	 */
	public void setPageIndex(int pageIndex) {
		recordSet.setPageIndex(pageIndex);
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#getPageCount()
	 */
	public int getPageCount() {
		return recordSet.getPageCount();
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#setPageCount(int)
	 */
	public void setPageCount(int pageCount) {
		recordSet.setPageCount(pageCount);
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#getPossibleRecordCount()
	 */
	public int getPossibleRecordCount() {
		return recordSet.getPossibleCount();
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#setPossibleRecordCount(int)
	 */
	public void setPossibleRecordCount(int possibleCount) {
		recordSet.setPossibleCount(possibleCount);
	}

	/**
	 * Set only through setRecordCount. It is not derived from rowCount or the record set.
	 */
	private int recordCount;
	/**
	 * @see com.dornelia.quickclick.data.Dataset#getRecordCount()
	 */
	public int getRecordCount() {
		return recordCount;
	}

	/**
	 * Sets the recordCount.
	 * @param recordCount The recordCount to set
	 */
	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
	/**
	 * @see com.dornelia.quickclick.data.Dataset#getObjectClazz()
	 */
	public Class getObjectClazz() {
		return objectClazz;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#setObjectClazz(java.lang.Class)
	 */
	public void setObjectClazz(Class objectClazz) {
		this.objectClazz = objectClazz;
	}

	/**
	 * @param className
	 */
	public void setObjectClazz(String className) {
		try {
			// An empty name clears the class.
			if (StringHelper.isEmpty(className) == true) {
				this.objectClazz = null;
			} else {
				this.objectClazz = Class.forName(className);
			}
		} catch (ClassNotFoundException e) {
			// An unknown class name is logged, and the previous class is kept.
			Log.error(e);
		}
	}

	public int getMaxPropertyLevel() {
		return maxPropertyLevel;
	}

	/**
	 * @param i
	 */
	public void setMaxPropertyLevel(int i) {
		maxPropertyLevel = i;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#parameters()
	 */
	public ParameterSet parameters() {
		return parameterSet;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#properties()
	 */
	public MetaData properties() {
		// Created on first use.
		if (metaData == null) {
			metaData = new MetaData();
		}
		return metaData;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#fieldSet()
	 */
	public FieldSet fieldSet() {
		return fieldSet;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#setFieldSet(com.dornelia.quickclick.data.FieldSet)
	 */
	public void setFieldSet(FieldSet fieldSet) {
		this.fieldSet = fieldSet;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#recordSet()
	 */
	public RecordSet recordSet() {
		return recordSet;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#setRecordSet(com.dornelia.quickclick.data.RecordSet)
	 */
	public void setRecordSet(RecordSet recordSet) {
		this.recordSet = recordSet;
		first = true;
		last = true;
		// A new record set resets the cursor flags and moves to its first visible record.
		moveFirst();
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#recordIterator()
	 */
	public RecordIterator recordIterator() {
		return new RecordIterator(this);
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#isPageLoaded(int)
	 */
	public boolean isPageLoaded(int pageNo) {
		return recordSet.isPageLoaded(pageNo);
	}

	/**
	 * @param createFields
	 * @throws Exception
	 */
	protected abstract void doLoad(boolean createFields, boolean fireEvents) throws Exception;

	public void createFields() throws Exception {
		// Loads with events off, so beforeLoadData is not asked. Fields are created when none
		// exist or autoCreateFields is set, unless they were created before.
		internalLoad(true, false);
	}

	/**
	 * @return Record count
	 * @throws Exception
	 */
	public int load() throws Exception {
		return internalLoad(true, true);
	}

	public int load(boolean fireEvents) throws Exception {
		return internalLoad(true, fireEvents);
	}
	/**
	 * @param allowCreateFields whether fields may be created during the load
	 * @param fireEvents
	 * @return int
	 * @throws Exception
	 */
	protected int internalLoad(boolean allowCreateFields, boolean fireEvents) throws Exception {
		// Dataset state 3 is held for the whole load, so records that doLoad inserts get record
		// state 0 and raise no insert or change events. The finally block restores the previous
		// state even when doLoad throws.
		int oldState = state;
		try {
			setState(Dataset.STATE_LOADING);
			rowCount = 0;
			// Moving to the last record first remembers where the old data ended. After the load
			// the cursor goes to the visible record following it, or to the first record when the
			// set was empty before.
			moveLast();
			Record record = this.record;
			boolean createFields = true;
			// A listener returning false from beforeLoadData skips doLoad entirely, but
			// afterLoadData still fires and the method returns 0.
			if (fireEvents) createFields = fireBeforeLoadData();

			if (createFields == true) {
				if (allowCreateFields == true && fieldsCreated == false &&
						(isAutoCreateFields() == true || getFieldCount() == 0)) {
					//创建字段
					boolean go = fireBeforeCreateFields();
					if (go == true) {
						doLoad(true, fireEvents);
						fireAfterCreateFields();
					}//end if (beforeCreateFields())
					// Set even when a listener vetoes field creation, so field creation is tried
					// at most once per dataset. Later loads go through doLoad(false, ...).
					fieldsCreated = true;
				} else {
					doLoad(false, fireEvents);
				}//end if (autoCreateFields)
			}//end if (createFields)

			if (fireEvents) fireAfterLoadData();
			if (rowCount > 0) {
				fireBeforeScroll();
				if (record != null) {
					setCurrent(record);
					moveNext();
				} else {
					moveFirst();
				}
			} else {
				// With no rows the current page is still recorded as loaded, so isPageLoaded
				// reports true for it. This happens only when events are on.
				if (fireEvents) {
					Integer integerPageNo = new Integer(getPageIndex());
					Set loadedPagesNumberSet = recordSet().loadedPages();
					if (loadedPagesNumberSet.contains(integerPageNo) == false) {
						loadedPagesNumberSet.add(integerPageNo);
					}
				}
			}//end if (rowCount > 0)
		} finally {
			setState(oldState);
		}
		// Counts only the records inserted during this load, because rowCount was reset to 0
		// above.
		return rowCount;
	}

	public void processLookup() {
		int oldState = state;
		try {
			setState(Dataset.STATE_LOADING);
			// State 3 keeps changes made by lookup processing from firing change events or taking
			// snapshots.
			prepareLookupInfos();
			processLookupDataset();
		} finally {
			setState(oldState);
		}
	}

	/**
	 * Update changed records
	 * @throws Exception
	 */
	public void update() throws Exception {
		// Every record is validated even when a listener vetoes the update. An exception from
		// validate stops here, before doUpdate, and record states are left as they were.
		boolean updating = fireBeforeUpdateData();
		RecordIterator iter = recordIterator();
		while (iter.hasNext()) {
			Record record = iter.nextRecord();
			record.validate();
		}
		if (updating == true) {
			doUpdate();
		}
		fireAfterUpdateData();
		// Afterwards the snapshots are discarded, deleted records (state 2) are removed for good
		// and the rest are marked unchanged (state 0).
		resetRecordsState();
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#resetRecordsState()
	 */
	public void resetRecordsState() {
		records.clear();
		RecordIterator iter = recordIterator();
		iter.setVisibility(Dataset.FILTER_CHANGED);
		while (iter.hasNext()) {
			Record record = iter.nextRecord();
			if (record.getState() == Record.STATE_DELETED) {
				recordSet.removeRecord(record);
			} else {
				record.setState(Record.STATE_NONE);
			}
		}
		// Removing records can leave the current one hidden, so the cursor is checked again.
		validateCursor();
	}

	public void clear() {
		indexes.clear();
		records.clear();
		recordSet.clear();
	}

	private void prepareLookupInfos() {
		lookupInfos = LookupProcessor.prepareLookupInfos(fieldSet);
	}

	private void processLookupDataset() {
		if (lookupInfos != null && lookupInfos.size() > 0) {
			LookupProcessor.processDataset(this, lookupInfos);
		}
	}

	/**
	 * @param record
	 * @return boolean
	 */
	protected boolean isRecordVisible(Record record) {
		return recordFilter.isRecordVisible(record);
	}

	/**
	 * @param from
	 * @return the previous visible wrapper, or null
	 */
	protected RecordWrapper findPrev(RecordWrapper from) {
		// Starts at the neighbour of from and skips hidden records. from itself is never returned
		// and must not be null.
		RecordWrapper prev = from;
		while (true) {
			prev = prev.getPrev();
			if (prev == null) break;
			if (isRecordVisible(prev.getRecord())) {
				break;
			}
		}
		return prev;
	}

	/**
	 * @param from
	 * @return the next visible wrapper, or null
	 */
	protected RecordWrapper findNext(RecordWrapper from) {
		// Same walk as findPrev, forwards.
		RecordWrapper next = from;
		while (true) {
			next = next.getNext();
			if (next == null) break;
			if (isRecordVisible(next.getRecord())) {
				break;
			}
		}
		return next;
	}

	private RecordWrapper findCursor() {
		RecordWrapper cursor = findPrev(recordWrapper);
		if (cursor == null) {
			cursor = findNext(recordWrapper);
		}
		return cursor;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#setRecordFilter(com.dornelia.quickclick.data.RecordFilter)
	 */
	public void setRecordFilter(RecordFilter recordFilter) {
		this.recordFilter = recordFilter;
		validateCursor();
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#getRecordFilter()
	 */
	public RecordFilter getRecordFilter() {
		return recordFilter;
	}

	/**
	 * 验证光标
	 * @return boolean
	 */
	public boolean validateCursor() {
		// Moves the cursor only when the current record is hidden by the filter, and returns true
		// in that case.
		if (record != null && isRecordVisible(record) == false) {
			setCurrentRecord(findCursor());
			return true;
		}
		return false;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#getCurrent()
	 */
	public Record getCurrent() {
		return record;
	}


	private void setCurrentRecord(RecordWrapper value) {
		// Reselecting the current wrapper returns without firing scroll events.
		if (recordWrapper == value) return;

		fireBeforeScroll();
		// null empties the cursor: there is no current record, and first and last are both true.
		if (value == null) {
			recordWrapper = null;
			record = null;
			first = true;
			last = true;
		} else {
			if (isRecordVisible(value.getRecord())) {
				recordWrapper = value;
				record = value.getRecord();
				// Both flags are cleared here. The move methods set first or last afterwards for
				// their own direction.
				first = false;
				last = false;
			} else {
				// A record hidden by the filter can never become current.
				throw new IllegalStateException("Can not set current record! Record state: " + value.getRecord().getState());
			}
		}
		fireAfterScroll();
	}

	/**
	 * @param record
	 */
	public void setCurrent(Record record) {
		setCurrentRecord(recordSet.findWrapper(record));
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#isFirst()
	 */
	public boolean isFirst() {
		return first;
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#isLast()
	 */
	public boolean isLast() {
		return last;
	}

	/**
	 * Set in first position
	 */
	public void moveFirst() {
		RecordWrapper wrapper = recordSet.getFirstWrapper();
		// An empty record set leaves the cursor and flags untouched.
		if (wrapper == null) return;

		Record record = wrapper.getRecord();
		// When the first record is hidden, the first visible one after it is used. If none is
		// visible, the cursor is cleared.
		if (isRecordVisible(record) == false) {
			wrapper = findNext(wrapper);
		}

		if (recordWrapper != wrapper) {
			setCurrentRecord(wrapper);
		} else {
			last = wrapper == null;
		}
		// Set after setCurrentRecord, because that call resets first to false.
		first = true;
	}

	/**
	 * Move the cursor to the previous visible record
	 */
	public void movePrev() {
		// With no current record this behaves as moveFirst.
		if (record == null) {
			moveFirst();
			return;
		}
		RecordWrapper wrapper =  findPrev(recordWrapper);
		if (wrapper == null || recordWrapper == wrapper) {
			last = recordWrapper == null;
		} else {
			setCurrentRecord(wrapper);
		}
		// When no previous visible record exists, the cursor stays where it is and first becomes
		// true.
		first = wrapper == null;
	}

	/**
	 * Move the cursor to the next visible record
	 */
	public void moveNext() {
		// With no current record this behaves as moveLast.
		if (record == null) {
			moveLast();
			return;
		}
		RecordWrapper wrapper =  findNext(recordWrapper);
		if (wrapper == null || recordWrapper == wrapper) {
			first = recordWrapper == null;
		} else {
			setCurrentRecord(wrapper);
		}
		// When no next visible record exists, the cursor stays where it is and last becomes true.
		last = wrapper == null;
	}

	/**
	 * Move the cursor to the last visible record
	 */
	public void moveLast() {
		RecordWrapper wrapper = recordSet.getLastWrapper();
		if (wrapper == null) return;
		if (isRecordVisible(wrapper.getRecord()) == false) {
			wrapper = findPrev(wrapper);
		}

		if (recordWrapper != wrapper) {
			setCurrentRecord(wrapper);
		} else {
			first = wrapper == null;
		}
		// Set after setCurrentRecord, because that call resets last to false.
		last = true;
	}

	/**
	 * Insert a new empty record
	 * @return Record
	 */
	public Record insertRecord() {
		// Records inserted while the dataset is in state 2 get record state 1. At any other
		// dataset state (construction, load, fromDO) they get state 0, the same as unchanged
		// records.
		if (state == Dataset.STATE_READY) {
			return insertRecord(Record.STATE_NEW, null);
		} else {
			return insertRecord(Record.STATE_NONE, null);
		}
	}

	/**
	 * Insert a new record, support construct record spec
	 * @param state
	 * @return Record
	 */
	public Record insertRecord(int state) {
		return insertRecord(state, null);
	}

	/**
	 * Insert a new record, support construct record spec
	 * @param state
	 * @return Record
	 */
	private Record insertRecord(int state, Object object) {

		Record record = recordFactory.createRecord(object);
		record.setState(state);
		record.setFieldSet(fieldSet);
		record.setDataset(this);


		// Field defaults are applied only when no source object is given.
		if (object == null) {
			int i;
			int count = fieldSet.getCount();
			for (i=0; i< count; i++) {
				Field field = fieldSet.getField(i);
				Object defaultValue = field.getDefaultValue();
				if (defaultValue != null) {
					String fieldName = field.getName();
					if (defaultValue instanceof String) {
						record.setString(fieldName, (String)defaultValue);
					} else {
						record.setValue(fieldName, defaultValue);
					}
				}
			}
		}
		// Insert events fire only in dataset state 2. initNewRecord runs between the two events,
		// after the record is in the set.
		if (this.state == Dataset.STATE_READY) {
			fireBeforeInsert(record);
		}
		RecordWrapper wrapper = recordSet.insertRecord(record);
		initNewRecord(record);
		rowCount++;
		if (this.state == Dataset.STATE_READY) {
			fireAfterInsert(record);
		}
		// Advancing the timestamp makes every cached index older than the data, so the next
		// getIndex call updates it.
		nextTimestamp();

		// Throws IllegalStateException if the record filter hides the new record. In that case the
		// record is already in the set and counted.
		setCurrentRecord(wrapper);
		return this.record;
	}

	/**
	 * @param newRecord
	 */
	protected void initNewRecord(Record newRecord) {
	}

	/**
	 * @param record
	 */
	private void localDeleteRecord(Record record) {
		if (state == Dataset.STATE_READY) {
			fireBeforeDelete(record);
			// A record inserted in state 2 (record state 1) is dropped from the set at once. Any
			// other record is only marked state 2 and kept in the set until resetRecordsState
			// removes it.
			if (record.getState() == Record.STATE_NEW) {
				record.setDeleted(true);
				recordSet.removeRecord(record);
			} else {
				record.setState(Record.STATE_DELETED);
			}
			rowCount--;
			fireAfterDelete(record);
		} else {
			// Outside state 2 the record is removed without events, and rowCount is left
			// unchanged.
			record.setDeleted(true);
			recordSet.removeRecord(record);
		}
	}

	/**
	 * Deletes the current record
	 */
	public void deleteRecord() {
		if (record == null) {
			throw new NoCurrentRecordException();
		}
		// The neighbour is found before the delete, while the record's wrapper is still in the
		// set. The previous visible record is preferred, then the next one, and null clears the
		// cursor.
		RecordWrapper wrapper = findCursor();
		localDeleteRecord(record);
		setCurrentRecord(wrapper);
	}

	/**
	 * @see com.dornelia.quickclick.data.Dataset#deleteRecord(com.dornelia.quickclick.data.Record)
	 */
	public void deleteRecord(Record record) {
		if (record == this.record) {
			deleteRecord();
		} else {
			localDeleteRecord(record);
		}
	}

	/**
	 * Returns the state of the current record
	 * @return int
	 */
	public int getRecordState() {
		if (record == null) {
			throw new NoCurrentRecordException();
		}
		return record.getState();
	}

	/**
	 * Set the state of the current record
	 * @param state
	 */
	public void setRecordState(int state) {
		if (record == null) {
			throw new NoCurrentRecordException();
		}
		record.setState(state);
	}

	/**
	 * @param record
	 */
	public ReadRecord getOldRecord(Record record) {
		ReadRecord oldRecord = null;
		if (record != null) {
			// The snapshot from before the first change, or the record itself when it has not
			// changed since the last reset.
			oldRecord = (ReadRecord)records.get(record);
			if (oldRecord == null) {
				oldRecord = record;
			}
		}
		return oldRecord;
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param index field index
	 * @return object
	 */
	public Object getValue(int index) {
		String name = fieldSet.indexToName(index);
		return getValue(name);
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param index field index
	 * @return BigDecimal
	 */
	public BigDecimal getBigDecimal(int index) {
		return VariantHelper.parseBigDecimal(getValue(index));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param index field index
	 * @return boolean
	 */
	public boolean getBoolean(int index) {
		return VariantHelper.parseBoolean(getValue(index));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param index field index
	 * @return byte
	 */
	public byte getByte(int index) {
		return VariantHelper.parseByte(getValue(index));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param index field index
	 * @return Date
	 */
	public Date getDate(int index) {
		return VariantHelper.parseDate(getValue(index));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param index field index
	 * @return double
	 */
	public double getDouble(int index) {
		return VariantHelper.parseDouble(getValue(index));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param index field index
	 * @return float
	 */
	public float getFloat(int index) {
		return VariantHelper.parseFloat(getValue(index));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param index field index
	 * @return int
	 */
	public int getInt(int index) {
		return VariantHelper.parseInt(getValue(index));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param index field index
	 * @return long
	 */
	public long getLong(int index) {
		return VariantHelper.parseLong(getValue(index));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param index field index
	 * @return short
	 */
	public short getShort(int index) {
		return VariantHelper.parseShort(getValue(index));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param index field index
	 * @return String
	 */
	public String getString(int index) {
		return VariantHelper.parseString(getValue(index));
	}

	/**
	 * Determine the value of the specified position of the field in the current section is empty
	 * @param index field index
	 * @return boolean
	 */
	public boolean isNull(int index) {
		if (getValue(index) == null) return true;
		return false;
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param index field index
	 * @param value value
	 */
	public void setValue(int index, Object value) {
		String name = fieldSet.indexToName(index);
		setValue(name, value);
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param index field index
	 * @param value value
	 */
	public void setBigDecimal(int index, BigDecimal value) {
		setValue(index, value);
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param index field index
	 * @param value value
	 */
	public void setBoolean(int index, boolean value) {
		setValue(index, new Boolean(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param index field index
	 * @param value value
	 */
	public void setByte(int index, byte value) {
		setValue(index, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param index field index
	 * @param value value
	 */
	public void setDate(int index, Date value) {
		setValue(index, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param index field index
	 * @param value value
	 */
	public void setDouble(int index, double value) {
		setValue(index, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param index field index
	 * @param value value
	 */
	public void setFloat(int index, float value) {
		setValue(index, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param index field index
	 * @param value value
	 */
	public void setInt(int index, int value) {
		setValue(index, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param index field index
	 * @param value value
	 */
	public void setLong(int index, long value) {
		setValue(index, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param index field index
	 * @param value value
	 */
	public void setShort(int index, short value) {
		setValue(index, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param index field index
	 * @param value value
	 */
	public void setString(int index, String value) {
		setValue(index, value);
	}

	/**
	 * Set the value of the specified position of the field in the current section to null
	 * @param index field index
	 */
	public void setNull(int index) {
		setValue(index, null);
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param name field name
	 * @return object
	 */
	public Object getValue(String name) {
		if (record == null) {
			throw new NoCurrentRecordException();
		}
		return record.getValue(name);
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param name field name
	 * @return BigDecimal
	 */
	public BigDecimal getBigDecimal(String name) {
		return VariantHelper.parseBigDecimal(getValue(name));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param name field name
	 * @return boolean
	 */
	public boolean getBoolean(String name) {
		return VariantHelper.parseBoolean(getValue(name));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param name field name
	 * @return byte
	 */
	public byte getByte(String name) {
		return VariantHelper.parseByte(getValue(name));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param name field name
	 * @return Date
	 */
	public Date getDate(String name) {
		return VariantHelper.parseDate(getValue(name));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param name field name
	 * @return double
	 */
	public double getDouble(String name) {
		return VariantHelper.parseDouble(getValue(name));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param name field name
	 * @return float
	 */
	public float getFloat(String name) {
		return VariantHelper.parseFloat(getValue(name));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param name field name
	 * @return int
	 */
	public int getInt(String name) {
		return VariantHelper.parseInt(getValue(name));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param name field name
	 * @return long
	 */
	public long getLong(String name) {
		return VariantHelper.parseLong(getValue(name));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param name field name
	 * @return short
	 */
	public short getShort(String name) {
		return VariantHelper.parseShort(getValue(name));
	}

	/**
	 * Returns the value of the specified field in the current section
	 * @param name field name
	 * @return String
	 */
	public String getString(String name) {
		return VariantHelper.parseString(getValue(name));
	}

	/**
	 * Determine the value of the specified position of the field in the current section is empty
	 * @param name field name
	 * @return boolean
	 */
	public boolean isNull(String name) {
		if (getValue(name) == null) return true;
		return false;
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param name field name
	 * @param value value
	 */
	public void setValue(String name, Object value) {
		if (record == null) {
			throw new NoCurrentRecordException();
		}
		record.setValue(name, value);
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param name field name
	 * @param value value
	 */
	public void setBigDecimal(String name, BigDecimal value) {
		setValue(name, value);
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param name field name
	 * @param value value
	 */
	public void setBoolean(String name, boolean value) {
		setValue(name, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param name field name
	 * @param value value
	 */
	public void setByte(String name, byte value) {
		setValue(name, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param name field name
	 * @param value value
	 */
	public void setDate(String name, Date value) {
		setValue(name, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param name field name
	 * @param value value
	 */
	public void setDouble(String name, double value) {
		setValue(name, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param name field name
	 * @param value value
	 */
	public void setFloat(String name, float value) {
		setValue(name, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param name field name
	 * @param value value
	 */
	public void setInt(String name, int value) {
		setValue(name, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param name field name
	 * @param value value
	 */
	public void setLong(String name, long value) {
		setValue(name, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param name field name
	 * @param value value
	 */
	public void setShort(String name, short value) {
		setValue(name, VariantHelper.toObject(value));
	}

	/**
	 * Set the value of the specified position of the field in the current section
	 * @param name field name
	 * @param value value
	 */
	public void setString(String name, String value) {
		setValue(name, value);
	}

	/**
	 * Set the value of the specified position of the field in the current section to null
	 * @param name field name
	 */
	public void setNull(String name) {
		setValue(name, null);
	}

	/**
	 * Keeps a copy of the unchanged record before its first change
	 * @param record
	 */
	private void initFireBeforeChange(ReadRecord record) {
		if (this.firingBeforeChange) return;
		// Guards against re-entry: a beforeChange raised while the snapshot is being filled
		// returns at once.
		firingBeforeChange = true;
		try {
			// A snapshot is taken only for unchanged records (state 0) and only once, before the
			// first change. It stays in records until resetRecordsState or clear empties the map,
			// and getOldRecord returns it.
			if (record.getState() == Record.STATE_NONE &&
					records.get(record) == null) {
				BaseRecord oldRecord = new BaseRecord();
				oldRecord.setFieldSet(fieldSet);
				int i;
				int count = fieldSet.getCount();
				for (i=0; i<count; i++) {
					String fieldName = fieldSet.indexToName(i);
					oldRecord.setValue(fieldName, record.getValue(fieldName));
				}
				// records is keyed by the Record object, so snapshots depend on Record's equals
				// and hashCode.
				records.put(record, oldRecord);
				oldRecord.setDataset(this);
			}
		} finally {
			firingBeforeChange = false;
		}
	}

	/**
	 * @param record
	 * @param fieldName
	 * @see com.dornelia.quickclick.data.DataListener#beforeChange(com.dornelia.quickclick.data.ReadRecord, java.lang.String, com.dornelia.quickclick.utils.variant.Variant)
	 */
	public void beforeChange(ReadRecord record, String fieldName, Variant fieldValue) {
		// Change notifications are ignored outside state 2. Values written during load, lookup or
		// fromDO are neither snapshotted nor advance the timestamp.
		if (state != Dataset.STATE_READY) return;
		fireBeforeChange(record, fieldName, fieldValue);
	}

	/**
	 * @param record
	 * @param fieldName
	 * @see com.dornelia.quickclick.data.DataListener#afterChange(com.dornelia.quickclick.data.ReadRecord, java.lang.String)
	 */
	public void afterChange(ReadRecord record, String fieldName) {
		if (state != Dataset.STATE_READY) return;
		fireAfterChange(record, fieldName);
	}

	/**
	 * Remove a record event listener
	 * @param listener Record事件监听器
	 */
	public synchronized void removeRecordListener(RecordListener listener) {
		if (recordListeners != null && recordListeners.contains(listener)) {
			recordListeners.removeElement(listener);
		}
	}

	/**
	 * Add a record event listener
	 * @param listener record event listener
	 */
	public synchronized void addRecordListener(RecordListener listener) {
		if (recordListeners == null) {
			recordListeners = new Vector(1);
		}
		// Duplicates (by equals) are ignored, so each listener is notified once per event.
		if (recordListeners.contains(listener)) {
			return;
		}
		recordListeners.addElement(listener);
	}

	/**
	 * The size is read once, so a listener added during the loop is not called this time.
	 */
	protected void fireBeforeScroll() {
		if (recordListeners == null) return;
		int i ;
		int size = recordListeners.size();
		for (i=0; i< size; i++) {
			((RecordListener)recordListeners.get(i)).beforeScroll(this);
		}
	}

	protected void fireAfterScroll() {
		if (recordListeners == null) return;
		int i ;
		int size = recordListeners.size();
		for (i=0; i< size; i++) {
			((RecordListener)recordListeners.get(i)).afterScroll(this);
		}
	}

	protected void fireBeforeInsert(Record record) {
		if (recordListeners == null) return;
		int i ;
		int size = recordListeners.size();
		for (i=0; i< size; i++) {
			((RecordListener)recordListeners.get(i)).beforeInsert(this, record);
		}
	}

	protected void fireAfterInsert(Record record) {
		if (recordListeners == null) return;
		for (int i = 0; i< recordListeners.size(); i++) {
			((RecordListener)recordListeners.get(i)).afterInsert(this, record);
		}
	}

	/**
	 * @param record
	 */
	protected void fireBeforeChange(ReadRecord record, String fieldName, Variant fieldValue) {
		initFireBeforeChange(record);
		if (recordListeners == null) return;
		int i ;
		int size = recordListeners.size();
		for (i=0; i< size; i++) {
			((RecordListener)recordListeners.get(i)).beforeChange(this, record, fieldName, fieldValue);
		}
	}

	/**
	 * @param record
	 */
	protected void fireAfterChange(ReadRecord record, String fieldName) {
		// Every accepted change advances the timestamp, so cached indexes are updated on their
		// next getIndex call.
		nextTimestamp();
		record.getState();
		if (recordListeners == null) return;
		int i;
		int size = recordListeners.size();
		for (i=0; i<size; i++) {
			((RecordListener)recordListeners.get(i)).afterChange(this, record, fieldName);
		}
	}

	/**
	 * @param record
	 */
	protected void fireBeforeDelete(ReadRecord record) {
		if (recordListeners == null) return;
		int i;
		int size = recordListeners.size();
		for (i=0; i<size; i++) {
			((RecordListener)recordListeners.get(i)).beforeDelete(this, record);
		}
	}

	/**
	 * @param record
	 */
	protected void fireAfterDelete(ReadRecord record) {
		if (recordListeners == null) return;
		int i;
		for (i=0; i<recordListeners.size(); i++) {
			((RecordListener)recordListeners.get(i)).afterDelete(this, record);
		}
	}

	/**
	 * @param listener
	 */
	public synchronized void removeDatasetListener(DatasetListener listener) {
		if (datasetListeners != null && datasetListeners.contains(listener)) {
			datasetListeners.removeElement(listener);
		}
	}

	/**
	 * @param listener listener
	 */
	public synchronized void addDatasetListener(DatasetListener listener) {
		if (datasetListeners == null) {
			datasetListeners = new Vector(1);
		}
		if (datasetListeners.contains(listener)) {
			return;
		}
		datasetListeners.addElement(listener);
	}

	/**
	 * Returns the internal Vector itself, or null when no listener was ever added.
	 */
	public List getDatasetListeners() {
		return datasetListeners;
	}

	/**
	 * @throws Exception
	 */
	protected void fireOnInit() throws Exception {
		if (datasetListeners == null) return;
		int i;
		for (i=0; i<datasetListeners.size(); i++) {
			((DatasetListener)datasetListeners.get(i)).onInit(this);
		}
	}

	/**
	 * @throws Exception
	 */
	protected boolean fireBeforeCreateFields() throws Exception {
		if (datasetListeners == null) return true;
		int i;
		int size = datasetListeners.size();
		for (i=0; i<size; i++) {
			// The first listener returning false stops the loop, and later listeners are not
			// asked. beforeLoadData and beforeUpdateData work the same way.
			if (((DatasetListener)datasetListeners.get(i)).beforeCreateFields(this) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @throws Exception
	 */
	protected void fireAfterCreateFields() throws Exception {
		if (datasetListeners == null) return;
		int i;
		for (i=0; i<datasetListeners.size(); i++) {
			((DatasetListener)datasetListeners.get(i)).afterCreateFields(this);
		}
	}

	/**
	 * @throws Exception
	 */
	protected boolean fireBeforeLoadData() throws Exception {
		if (datasetListeners == null) return true;
		int i;
		int size = datasetListeners.size();
		for (i=0; i<size; i++) {
			if (((DatasetListener)datasetListeners.get(i)).beforeLoadData(this) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @throws Exception
	 */
	protected void fireAfterLoadData() throws Exception {
		if (datasetListeners == null) return;
		int i;
		for (i=0; i<datasetListeners.size(); i++) {
			((DatasetListener)datasetListeners.get(i)).afterLoadData(this);
		}
	}

	/**
	 * @throws Exception
	 */
	protected boolean fireBeforeUpdateData() throws Exception {
		if (datasetListeners == null) return true;
		int i;
		int size = datasetListeners.size();
		for (i=0; i<size; i++) {
			if (((DatasetListener)datasetListeners.get(i)).beforeUpdateData(this) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @throws Exception
	 */
	protected void fireAfterUpdateData() throws Exception {
		if (datasetListeners == null) return;
		int i;
		for (i=0; i<datasetListeners.size(); i++) {
			((DatasetListener)datasetListeners.get(i)).afterUpdateData(this);
		}
	}

	/**
	 * @param data
	 * @throws Exception
	 */
	public int fromDO(Object data) throws Exception {
		return doFromDO(data);
	}

	/**
	 * @param data
	 * @throws Exception
	 */
	protected int doFromDO(Object data) throws Exception {
		// null adds nothing and returns 0. Any non-container object becomes exactly one record.
		if (data == null) return 0;
		// List is checked before Collection so indexed access is used. Each element becomes one
		// newly inserted record, and the element count is returned.
		if (data instanceof List) {
			List datas = (List)data;
			int count = datas.size();
			int i;
			for (i=0; i<count; i++) {
				fromSingleDO(datas.get(i), true);
			}
			return count;
		}
		if (data instanceof Collection) {
			Collection datas = (Collection)data;
			int i = 0;
			Iterator iter;
			for (iter = datas.iterator(); iter.hasNext();) {
				fromSingleDO(iter.next(), true);
				i++;
			}
			return i;
		}

		if (data.getClass().isArray()) {
			// Only object arrays fit this cast. A primitive array fails with ClassCastException.
			Object[] datas = (Object[])data;
			int count = datas.length;
			int i;
			for (i=0; i<count; i++) {
				fromSingleDO(datas[i], true);
			}
			return count;
		}
		fromSingleDO(data, true);
		return 1;
	}

	/**
	 * @param data
	 * @throws Exception
	 */
	public Record fromSingleDO(Object data) throws Exception {
		return fromSingleDO(data, false);
	}

	/**
	 * @param data
	 * @param insert
	 * @throws Exception
	 */
	public Record fromSingleDO(Object data, boolean insert) throws Exception {
		return doFromSingleDO(data, insert);
	}

	/**
	 * @param data
	 * @param insert
	 * @throws Exception
	 */
	protected Record doFromSingleDO(Object data, boolean insert) throws Exception {
		int oldState = getState();
		// State 3 keeps the insert quiet: the new record gets state 0 and no events fire. With
		// insert false, the data goes into the current record, which must exist.
		setState(Dataset.STATE_LOADING);
		try {
			if (insert == true) {
				insertRecord();
			}
			record.fromDO(data);
			return record;

		} finally {
			setState(oldState);
		}
	}

	/**
	 * @throws Exception
	 */
	public List toDO() throws Exception {
		return toDO(Dataset.FILTER_ALL);
	}

	/**
	 * @param recordVisible
	 * @throws Exception
	 */
	public List toDO(String recordVisible) throws Exception {
		Vector container = new Vector();
		doToDO(container, recordVisible);
		return container;
	}

	/**
	 * @param collection
	 * @throws Exception
	 */
	public void toDO(Collection collection) throws Exception {
		toDO(collection, Dataset.FILTER_ALL);
	}

	/**
	 * @param collection
	 * @param recordVisible
	 * @throws Exception
	 */
	public void toDO(Collection collection, String recordVisible) throws Exception {
		doToDO(collection, recordVisible);
	}

	/**
	 * @param collection
	 * @param recordVisible
	 * @throws Exception
	 */
	protected void doToDO(Collection collection, String recordVisible) throws Exception {
		RecordIterator iter = recordIterator();
		iter.setVisibility(recordVisible);
		while (iter.hasNext()) {
			Record record = iter.nextRecord();
			collection.add(toSingleDO(record));
		}
	}

	/**
	 * @throws Exception
	 */
	public Object toSingleDO() throws Exception {
		Record record = getCurrent();
		// Returns null when there is no current record.
		if (record == null) return null;
		return toSingleDO(getCurrent());
	}

	/**
	 * @param record
	 * @throws Exception
	 */
	public Object toSingleDO(Record record) throws Exception {
		return record.toDO();
	}

	/**
	 * @param data
	 * @throws Exception
	 */
	public void toSingleDO(Object data) throws Exception {
		Record record = getCurrent();
		if (record == null) return;
		toSingleDO(getCurrent(), data);
	}

	/**
	 * @param record
	 * @param data
	 * @throws Exception
	 */
	public void toSingleDO(Record record, Object data) throws Exception {
		record.toDO(data);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getId());
		buffer.append("(");
		// super.getClass() returns the runtime class, the same as getClass().
		buffer.append(super.getClass());
		buffer.append(")");
		buffer.append("\n");
		buffer.append("\t")
				.append("fieldSet: ")
				.append(fieldSet())
				.append("\n");
		buffer.append("\t")
				.append("recordSet: ")
				.append(recordSet())
				.append("\n");
		buffer.append("\t")
				.append("current: ")
				.append(getCurrent())
				.append("\n");
		buffer.append("\t")
				.append("parameters: ")
				.append(parameters())
				.append("\n");
		buffer.append("\t")
				.append("properties: ")
				.append(properties());
		return buffer.toString();
	}

}
