/*
 * Adds view behaviour to the base dataset: event handlers and field validators read from XML,
 * flags for the view, role expressions evaluated against the dataset, and master/detail linking. A
 * dataset keeps the links in which it is the master in detailLinks, and holds at most one
 * masterLink in which it is the detail. When the master scrolls, each detail is pointed at the
 * record set stored under the detail's id on the master's current record. A detail copies master
 * key values into its parameters before the base load runs. Domain-object conversion also moves
 * each link's detail property into and out of the detail dataset.
 */
package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.AbstractDataset;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.FieldFactory;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFactory;
import com.dornelia.quickclick.data.RecordFilter;
import com.dornelia.quickclick.data.RecordFilterFactory;
import com.dornelia.quickclick.data.RecordSet;
import com.dornelia.quickclick.data.RecordWrapper;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.validate.Validator;
import com.dornelia.quickclick.view.data.validate.ValidatorFactory;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.jexl.Expression;
import org.apache.commons.jexl.ExpressionFactory;
import org.apache.commons.jexl.JexlContext;
import org.apache.commons.jexl.JexlHelper;

/**
 * <p>
 * dataset实现的抽象类
 * </p>
 */
public abstract class ViewDatasetSupport extends AbstractDataset implements
		ViewDataset {

	/* model that owns the dataset */
	private ViewModel viewModel;

	/* event handlers */
	private Map eventHandlers;

	/**
	 * Link in which this dataset is the detail; null when it has no master. Change it only through
	 * setMasterLink, so that the link's detail side stays in step.
	 */
	private MasterDetailLink masterLink;
	
	private boolean isIgnored;

	private boolean isReadOnly;

	private boolean isAutoLoadPage;

	/**
	 * The constructor sets this flag to true, while the other view flags start false.
	 */
	private boolean isAutoLoadData;

	private boolean isAsync;

	private boolean isShowLoadingTip;

	private String loadDataAction;

	private boolean isNoClient;

	private boolean isInsertOnEmpty;

	private String tag;

	/**
	 * Links in which this dataset is the master. registerDetailLink fills it and skips duplicates;
	 * scrolling, lookups and domain-object conversion walk it in order.
	 */
	private transient List detailLinks;

	/**
	 * The base class's own record set, captured on the first setRecordSet call so that a later
	 * null argument can restore it.
	 */
	private RecordSet recordSet;

	/**
	 * Shared by all instances and created lazily from a setting; it stays null when creation
	 * fails, so each call tries again.
	 */
	private static ValidatorFactory validatorFactory;

	/**
	 * Constructs an abstract dataset that is owned by the specified
	 * model.
	 * 
	 * 描述：构造器
	 * <P>
	 * 参数： @param viewModel Model that owns this dataset. 参数： @param
	 * datasetName Actual name given to this dataset
	 */
	public ViewDatasetSupport(ViewModel viewModel, String datasetName) {
		super();
		this.viewModel = viewModel;
		setId(datasetName);
		isAutoLoadData = true;
		// Must exist before any link is registered, because registration and every link walk use
		// this list directly.
		this.detailLinks = new ArrayList();
	}

	/**
	 * 
	 * 描述：创建字段工厂
	 * <P>
	 * 返回： @return @throws Exception
	 * 
	 * @see com.dornelia.quickclick.data.AbstractDataset#getFieldFactory()
	 */
	protected FieldFactory getFieldFactory() throws Exception {
		// createFieldByNode casts the base-built field to ViewField, which works because fields
		// come from this factory.
		return new ViewFieldFactory();
	}

	/**
	 * 
	 * 描述：创建记录工厂
	 * <P>
	 * 返回： @return @throws Exception
	 * 
	 * @see com.dornelia.quickclick.data.AbstractDataset#getRecordFactory()
	 */
	protected RecordFactory getRecordFactory() throws Exception {
		return new ViewRecordFactory();
	}

	/**
	 * 
	 * 描述：增加事件处理
	 * <P>
	 * 参数： @param eventHandler
	 */
	public void addEventHandler(EventHandler eventHandler) {
		// Handlers are keyed by name, so adding one with an existing name replaces the earlier
		// one; getEventHandler returns null for an unknown name.
		eventHandlers().put(eventHandler.getName(), eventHandler);
	}

	/**
	 * 描述：获取事件处理
	 * <P>
	 * 参数： @param eventName
	 * 
	 * @return
	 */
	public EventHandler getEventHandler(String eventName) {
		return (EventHandler) eventHandlers().get(eventName);
	}

	/**
	 * 描述：删除事件处理
	 * <P>
	 * 参数： @param eventName
	 */
	public void removeEventHandler(String eventName) {
		eventHandlers().remove(eventName);
	}

	/**
	 * 
	 * 描述：获取所有事件处理
	 * <P>
	 * 返回： @return
	 */
	public Map eventHandlers() {
		if (this.eventHandlers == null)
			eventHandlers = new HashMap();

		return eventHandlers;
	}

	/**
	 * 描述：获取校验工厂
	 * <P>
	 * 返回： @return
	 */
	protected ValidatorFactory getValidatorFactory() {
		if (validatorFactory == null) {
			try {
				// The factory class name comes from the setting "view.data.validatorFactory". If
				// loading, instantiating or casting fails, the exception is logged and this call
				// returns null.
				String factoryClassName = Setting
						.getString("view.data.validatorFactory");
				Class factoryClass = Class.forName(factoryClassName);
				validatorFactory = (ValidatorFactory) factoryClass.newInstance();
			} catch (Exception ex) {
				Log.error((Object) ex);
			}
		}

		return validatorFactory;
	}

	/**
	 * 
	 * 描述：初始化校验器
	 * <P>
	 * 参数： @param validator 参数： @param node 参数： @throws
	 * LoadXmlPropertyException
	 */
	protected void initValidator(Validator validator, XmlNode node)
			throws LoadXmlPropertyException {
		QuickClickContext context = QuickClickContext.getContext();
		// Copies the node's attributes onto the validator's properties, passing "type", the
		// attribute that createFieldByNode already used to pick the validator.
		XmlConfigUtils.loadAttributies(node, validator, context, "type");
		// Each Events/Event child becomes a handler named by its name attribute, with the node
		// content as its code.
		XmlNode[] eventNodes = node.getNodesByXPath("Events/Event");
		for (int i = 0; i < eventNodes.length; i++) {
			XmlNode xmlNode = eventNodes[i];
			String code = XmlConfigUtils.getNodeContent(xmlNode, context);
			EventHandler eventHandler = new EventHandler(xmlNode
					.getAttribute("name"), code);
			validator.addEventHandler(eventHandler);
		}
	}

	/**
	 * 
	 * 描述：从xml节点创建字段
	 * <P>
	 * 参数： @param context 参数： @param node 参数： @return 参数： @throws
	 * LoadXmlPropertyException
	 */
	protected Field createFieldByNode(QuickClickContext context, XmlNode node)
			throws LoadXmlPropertyException {

		// Each Validator child, in document order, yields one validator of its type attribute; the
		// validator is configured from that node and attached to the field that the base class
		// built.
		ValidatorFactory validatorFactory = getValidatorFactory();
		ViewField field = (ViewField) super.createFieldByNode(context, node);
		XmlNode[] validatorNodes = node.getNodesByXPath("Validator");
		for (int i = 0; i < validatorNodes.length; i++) {
			XmlNode xmlNode = validatorNodes[i];
			String type = xmlNode.getAttribute("type");
			Validator validator = validatorFactory.createValidator(type);
			initValidator(validator, xmlNode);
			field.addValidator(validator);
		}

		return field;
	}

	/**
	 * Overrides the base update step with no action; a subclass that must write data overrides
	 * this.
	 */
	protected void doUpdate() throws Exception {
	}

	/**
	 * 描述：获取viewmodel
	 * <P>
	 * 返回： @return
	 */
	public ViewModel getViewModel() {
		return viewModel;
	}

	/**
	 * 
	 * 描述：是否忽略
	 * <P>
	 * 返回： @return
	 */
	public boolean isIgnored() {
		return isIgnored;
	}

	/**
	 * 
	 * 描述：设置是否忽略
	 * <P>
	 * 参数： @param isIgnored
	 */
	public void setIgnored(boolean isIgnored) {
		this.isIgnored = isIgnored;
	}

	/**
	 * 描述：初始化dataset，读取事件处理和主/从数据集关联
	 * <P>
	 * 参数： @param context 参数： @param node 参数： @throws Exception
	 */
	public void init(QuickClickContext context, XmlNode node) throws Exception {
		// Base initialisation always runs first; a null node stops here, with no handlers or link.
		super.init(context, node);
		if (node == null)
			return;

		// Event handlers are read only when the owning model's state equals 1; in any other state,
		// Events/Event nodes are ignored.
		if (viewModel.getState() == 1) {
			XmlNode[] eventNodes = node.getNodesByXPath("Events/Event");
			for (int i = 0; i < eventNodes.length; i++) {
				String code = XmlConfigUtils.getNodeContent(eventNodes[i],
						context);
				EventHandler eventHandler = new EventHandler(eventNodes[i]
						.getAttribute("name"), code);
				addEventHandler(eventHandler);
			}
		}

		XmlNode linkNode = node.getChild("MasterLink");
		if (linkNode != null) {
			String masterDatasetName = linkNode.getAttribute("masterDataset");
			if (masterDatasetName != null) {
				// The master is looked up by name among the model's datasets. The four key
				// attributes go to the constructor, and the remaining attributes of the node are
				// then loaded as link properties. preloadDetail is true only when the model state
				// equals 4.
				MasterDetailLink masterLink = new MasterDetailLink(
						(ViewDataset) getViewModel().getDatasets().get(
								masterDatasetName), linkNode
								.getAttribute("masterKeyFields"), linkNode
								.getAttribute("detailKeyFields"), linkNode
								.getAttribute("detailKeyParameters"));
				masterLink
						.setPreloadDetail(viewModel.getState() == 4);
				setMasterLink(masterLink);
				XmlConfigUtils
						.loadAttributies(
								linkNode,
								masterLink,
								context,
								new String[] { "masterDataset",
										"masterKeyFields", "detailKeyFields",
										"detailKeyParameters" });
			}
		}
	}

	/**
	 * 描述：处理角色权限表达式配置
	 * 
	 * @throws Exception
	 */
	public void applyRoleConfig() throws Exception {
		// Each string from the model's role configs is evaluated as a JEXL expression whose only
		// variable is this dataset, bound under its own id. Results are discarded, so the
		// expressions act through side effects. A null or empty list returns early.
		List exps = viewModel.getRoleConfigs(this);
		if (exps == null)
			return;

		int expCount = exps.size();
		if (expCount == 0)
			return;

		JexlContext context = JexlHelper.createContext();
		Map ctxVars = new HashMap();
		ctxVars.put(getId(), this);
		context.setVars(ctxVars);

		for (int i = 0; i < expCount; i++) {
			String expStr = (String) exps.get(i);
			Expression expression = ExpressionFactory.createExpression(expStr);
			expression.evaluate(context);
		}
	}

	public boolean isNoClient() {
		return isNoClient;
	}

	public void setNoClient(boolean isNoClient) {
		this.isNoClient = isNoClient;
	}

	public MasterDetailLink getMasterLink() {
		return masterLink;
	}

	public void setMasterLink(MasterDetailLink linker) {
		// Passing the current link does nothing. Otherwise the old link's detail side is cleared
		// first, then the new link, if any, is pointed at this dataset.
		if (this.masterLink == linker)
			return;

		if (this.masterLink != null) {
			this.masterLink.setDetailDataset(null);
		}
		this.masterLink = linker;
		if (linker == null)
			return;

		linker.setDetailDataset(this);
	}

	/**
	 * Copies parameter values into a new record's detail key fields. With no detailKeyParameters,
	 * the parameter name equals the field name; otherwise the two arrays are paired by index. For
	 * example, fields {"ORDER_ID"} and parameters {"orderId"} copy parameter orderId into field
	 * ORDER_ID.
	 */
	protected void initNewRecord(Record newRecord) {
		if (masterLink != null) {
			String[] detailKeyFields = masterLink.detailKeyFields();
			if (detailKeyFields != null) {
				// 复制主从关联字段的参数值时临时切换到插入状态
				int oldState = getState();
				// The state is restored in the finally block even if a setValue call throws.
				setState(Dataset.STATE_LOADING);
				try {
					ParameterSet params = parameters();
					String[] detailKeyParams = masterLink.detailKeyParameters();
					for (int i = 0; i < detailKeyFields.length; i++) {
						String paramName = (detailKeyParams != null) ? detailKeyParams[i] : detailKeyFields[i];
						newRecord.setValue(detailKeyFields[i], params.getValue(paramName));
					}
				} finally {
					setState(oldState);
				}
			}
		}
	}

	/**
	 * Uses list equality, so registering an equal link twice keeps one entry; unregistering a link
	 * that is not present does nothing.
	 */
	public synchronized void registerDetailLink(MasterDetailLink detailLink) {
		if (detailLinks.contains(detailLink))
			return;

		detailLinks.add(detailLink);
	}

	public synchronized void unregisterDetailLink(MasterDetailLink detailLink) {
		if (!detailLinks.contains(detailLink))
			return;

		detailLinks.remove(detailLink);
	}

	/**
	 * Returns the list itself, not a copy.
	 */
	public List getDetailLinks() {
		return detailLinks;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public boolean isAutoLoadPage() {
		return isAutoLoadPage;
	}

	public void setAutoLoadPage(boolean isAutoLoadPage) {
		this.isAutoLoadPage = isAutoLoadPage;
	}

	public boolean isAutoLoadData() {
		return isAutoLoadData;
	}

	public void setAutoLoadData(boolean isAutoLoadData) {
		this.isAutoLoadData = isAutoLoadData;
	}

	public boolean isAsync() {
		return isAsync;
	}

	public void setAsync(boolean isAsync) {
		this.isAsync = isAsync;
	}

	public boolean isShowLoadingTip() {
		return isShowLoadingTip;
	}

	public void setShowLoadingTip(boolean isShowLoadingTip) {
		this.isShowLoadingTip = isShowLoadingTip;
	}

	public String getLoadDataAction() {
		return loadDataAction;
	}

	/**
	 * 
	 * 描述：设置自定义加载数据的Action <P>参数： @param loadDataAction
	 */
	public void setLoadDataAction(String loadDataAction) {
		this.loadDataAction = loadDataAction;
	}

	public boolean isInsertOnEmpty() {
		return isInsertOnEmpty;
	}

	public void setInsertOnEmpty(boolean isInsertOnEmpty) {
		this.isInsertOnEmpty = isInsertOnEmpty;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * On the first call, the base's current record set is saved. A null argument then restores
	 * that saved set instead of clearing. For example, fireAfterScroll passes null when the master
	 * has no current record, so the detail falls back to its own records.
	 */
	public void setRecordSet(RecordSet recordSet) {
		if (this.recordSet == null) {
			this.recordSet = super.recordSet();
		}
		if (recordSet == null) {
			super.setRecordSet(this.recordSet);
		} else {
			super.setRecordSet(recordSet);
		}
	}

	/**
	 * For each detail link, the detail receives the RecordSet stored on the master's current
	 * record under the detail's id. That set is created empty and stored on the first visit, so
	 * scrolling back returns the same set. With no current record, null is passed.
	 */
	protected void fireAfterScroll() {
		int linkCount = detailLinks.size();
		for (int i = 0; i < linkCount; i++) {
			MasterDetailLink link = (MasterDetailLink) detailLinks.get(i);
			ViewDataset detailDataset = link.getDetailDataset();
			String detailDatasetName = detailDataset.getId();
			RecordSet detailRecords = null;
			Record currentRecord = getCurrent();
			if (currentRecord != null) {
				detailRecords = currentRecord.getDetailRecords(detailDatasetName);
				if (detailRecords == null) {
					detailRecords = new RecordSet();
					currentRecord.setDetailRecords(detailDatasetName,
							detailRecords);
				}
			}
			detailDataset.setRecordSet(detailRecords);
		}
	}

	protected int internalLoad(boolean forceRetrieve, boolean clear)
			throws Exception {
		// Only when the master link has detailKeyParameters, each master key field is paired by
		// index with a parameter. For example, masterKeyFields {"ID"} and parameters {"orderId"}
		// with ID=7 on the master's current record set orderId to 7. With no current record, every
		// paired parameter is set to null. In both cases the master field's data type is copied
		// only when the parameter does not exist yet.
		MasterDetailLink masterLink = getMasterLink();
		if (masterLink != null) {
			ViewDataset master = masterLink.getMasterDataset();
			if (master != null) {
				Record masterRecord = master.getCurrent();
				String[] masterFields = masterLink.masterKeyFields();
				String[] detailParams = masterLink.detailKeyParameters();
				ParameterSet dataParams = parameters();

				if (detailParams != null) {
					if (masterRecord != null) {
						for (int i = 0; i < masterFields.length; i++) {
							String paramName = detailParams[i];
							String masterField = masterFields[i];
							if (!dataParams.exists(paramName)) { // 还没有对应的参数时，才设置其类型
								Field field = master.getField(masterField);
								if (field != null) {
									dataParams.setDataType(paramName, field
											.getDataType());
								}
							}
							dataParams.setValue(paramName, masterRecord
									.getValue(masterField));
						}
					} else {
						for (int i = 0; i < masterFields.length; i++) {
							String paramName = detailParams[i];
							String masterField = masterFields[i];
							if (!dataParams.exists(paramName)) { // 还没有对应的参数时，才设置其类型
								Field field = master.getField(masterField);
								if (field != null) {
									dataParams.setDataType(paramName, field
											.getDataType());
								}
							}
							dataParams.setValue(paramName, null);
						}
					}
				}
			}
		}
		return super.internalLoad(forceRetrieve, clear);
	}

	/**
	 * <p>对每个从表数据集处理查找，并递归处理其下层从表<p>
	 */
	protected void processDetailLookup() {
		// Depth first: each detail runs its own lookup, then recurses into its own details; links
		// without a detail dataset are skipped.
		int linkCount = detailLinks.size();
		for (int i = 0; i < linkCount; i++) {
			MasterDetailLink link = (MasterDetailLink) detailLinks.get(i);
			ViewDatasetSupport detail = (ViewDatasetSupport) link.getDetailDataset();
			if (detail == null) {
				continue;
			}
			detail.processLookup();
			detail.processDetailLookup();
		}
	}

	/**
	 * Cleared at the start of each public load entry point and set whenever setFromSingleDO reads
	 * a detail record, so detail lookups run only when detail data was actually loaded.
	 */
	private boolean detailLoaded = false;
	public int fromDO(Object data) throws Exception {
		detailLoaded = false;
		int recordCount = super.fromDO(data);
		if (detailLoaded) {
			processDetailLookup();
		}
		return recordCount;
	}

	/**
	 * The record count is capped by the setting "data.maxRecordCountInDataset" (default 2000), and
	 * from is always 0. A list of 2500 items therefore loads items 0 to 1999 and returns 2000. A
	 * Set is iterated fully but only loads positions inside the range, in iteration order. Any
	 * other non-array object becomes one record, and null returns 0.
	 */
	protected int doFromDO(Object data) throws Exception {
		if (data == null)
			return 0;

		int recordCount = 0;
		int from = 0;
		int maxRecordCount = Setting.getInt(
				"data.maxRecordCountInDataset", 2000);
		int to = from + maxRecordCount;
		int count = 0;
		if (data instanceof List) {
			List list = (List) data;
			count = list.size();
			if (to > count)
				to = count;

			for (int i = from; i < to; i++) {
				fromSingleDO(list.get(i), true);
				recordCount++;
			}
		} else if (data instanceof Set) {
			Set set = (Set) data;
			int i = 0;
			for (Iterator iter = set.iterator(); iter.hasNext();) {
				Object value = iter.next();
				if ((i >= from) && (i < to)) {
					fromSingleDO(value, true);
					recordCount++;
				}
				i++;
			}
		} else if (data.getClass().isArray()) {
			Object[] arrayObj = (Object[]) data;
			count = arrayObj.length;
			if (to > count)
				to = count;
			for (int i = from; i < to; i++) {
				fromSingleDO(arrayObj[i], true);
				recordCount++;
			}
		} else {
			fromSingleDO(data, true);
			recordCount++;
		}
		return recordCount;
	}

	private void setFromSingleDO(Object data) throws Exception {
		int linkCount = detailLinks.size();
		for (int i = 0; i < linkCount; i++) {
			MasterDetailLink link = (MasterDetailLink) detailLinks.get(i);
			setFromSingleDO(data, link);
		}
	}

	/**
	 * Reads the link's detail property from the domain object with a bean getter; a link with no
	 * property configured is skipped. Fields are created on an empty detail before the null check,
	 * so the detail gets fields even when the property is null. Each element of a list, set or
	 * array becomes one detail record, and any other value becomes a single record.
	 */
	private void setFromSingleDO(Object data, MasterDetailLink link)
			throws Exception {
		ViewDatasetSupport detail = (ViewDatasetSupport) link.getDetailDataset();
		String property = link.getDetailProperty();
		if (StringHelper.isEmpty(property))
			return;

		Object detailData = PropertyUtils.getSimpleProperty(data, property);
		if (detail.getFieldCount() == 0)
			detail.createFields();	// 从表尚未加载时先建字段，否则读入的记录没有字段
		if (detailData == null)
			return;

		int oldState = detail.getState();
		// The detail's state is switched to loading while records are read and restored in the
		// finally block. The protected doFromSingleDO is called so that the detail's own lookup
		// step is skipped; lookups run later from the master.
		detail.setState(Dataset.STATE_LOADING);
		try {
			if (detailData instanceof List) {
				List list = (List) detailData;
				int count = list.size();
				for (int i = 0; i < count; i++) {
					detail.doFromSingleDO(list.get(i), true);
					detailLoaded = true;
				}
			} else if (detailData instanceof Set) {
				Set set = (Set) detailData;
				for (Iterator iter = set.iterator(); iter.hasNext();) {
					Object value = iter.next();
					detail.doFromSingleDO(value, true);
					detailLoaded = true;
				}
			} else if (detailData.getClass().isArray()) {
				Object[] arrayObj = (Object[]) detailData;
				for (int i = 0; i < arrayObj.length; i++) {
					detail.doFromSingleDO(arrayObj[i], true);
					detailLoaded = true;
				}
			} else {
				detail.doFromSingleDO(detailData, true);
				detailLoaded = true;
			}
		} finally {
			detail.setState(oldState);
		}
	}

	/**
	 * 描述：将领域对象读入本dataset，并将其从表属性读入对应的从表dataset
	 * <P>
	 * 参数： @param data 参数： @throws Exception
	 */
	protected Record doFromSingleDO(Object data, boolean acceptChanges)
			throws Exception {

		// The base class converts the object into this dataset's record first; then each detail
		// link's property of the same object is read into its detail dataset.
		Record record = super.doFromSingleDO(data, acceptChanges);
		setFromSingleDO(data);
		return record;
	}

	public Record fromSingleDO(Object data) throws Exception {
		detailLoaded = false;
		// Same flag handling as fromDO: detail lookups run only if this call read detail records.
		Record record = super.fromSingleDO(data);
		if (detailLoaded) {
			processDetailLookup();
		}
		return record;
	}

	public Record fromSingleDO(Object data, boolean acceptChanges) throws Exception {
		detailLoaded = false;
		Record record = super.fromSingleDO(data, acceptChanges);
		if (detailLoaded) {
			processDetailLookup();
		}
		return record;
	}

	public Object toSingleDO(Record record) throws Exception {
		// Base conversion first; then each detail link's records for this record are added to the
		// matching collection property of the returned object.
		Object data = super.toSingleDO(record);
		createSingleDO(record, data);
		return data;
	}

	public void toSingleDO(Record record, Object data) throws Exception {
		super.toSingleDO(record, data);
		createSingleDO(record, data);
	}

	private void createSingleDO(Record record, Object data) throws Exception {
		int linkCount = detailLinks.size();
		for (int i = 0; i < linkCount; i++) {
			MasterDetailLink link = (MasterDetailLink) detailLinks.get(i);
			createSingleDO(record, data, link);
		}
	}

	/**
	 * Lazily loaded through ClassHelper on first need and then reused by every instance.
	 */
	static Class listClass;

	static Class setClass;

	/**
	 * A null detail property is replaced by a new ArrayList when typed as a List, or a new HashSet
	 * when typed as a Set. Any other type, including an array, throws IllegalStateException, and a
	 * non-null value that is not a Collection is left untouched. The walk then visits every record
	 * in the detail set stored on the master record, keeps those passing FILTER_DEFAULT, converts
	 * each through the detail's toSingleDO (which recurses into deeper details), and adds each
	 * result only if the collection does not already contain it.
	 */
	private void createSingleDO(Record record, Object data, MasterDetailLink link) 
		throws Exception {
		ViewDatasetSupport detail = (ViewDatasetSupport) link.getDetailDataset();
		String property = link.getDetailProperty();
		if (StringHelper.isEmpty(property))
			return;

		RecordSet detailRecords = record.getDetailRecords(detail.getId());
		Object detailData = PropertyUtils.getSimpleProperty(data, property);
		if (detailData == null) {	// 领域对象的属性为空时，必须将其自动创建为空的集合
			Object propDesc = PropertyUtils.getPropertyDescriptor(data, property);
			if (listClass == null) {
				listClass = ClassHelper.createClass("java.util.List");
			}
			if (listClass.isAssignableFrom(((PropertyDescriptor)propDesc).getPropertyType())) {
				detailData = new ArrayList();
			} else {
				if (setClass == null) {
					setClass = ClassHelper.createClass("java.util.Set");
				}
				if (setClass.isAssignableFrom(((PropertyDescriptor)propDesc).getPropertyType())) {
					detailData = new HashSet();
				}
			}
			if (detailData != null) {
				PropertyUtils.setSimpleProperty(data, property, detailData);
			}
		}
		if (detailData == null) {
			PropertyDescriptor descriptor = PropertyUtils.getPropertyDescriptor(data, property);
			if (descriptor.getPropertyType().isArray()) {	// 数组无法创建，只能报错
				throw new IllegalStateException(
					"Can not add a nested object to array!");
			} else {
				throw new IllegalStateException(
					"Can not add a nested object!");
			}
		} else if (!(detailData instanceof Collection)) {
			// 非集合类型的属性直接忽略
			return;
		}
		RecordFilter recordFilter = RecordFilterFactory
				.createRecordFilter(FILTER_DEFAULT);
		Collection col = (Collection) detailData;
		// With no detail record set stored for this record, the loop is skipped and the collection
		// keeps its current contents, possibly empty.
		RecordWrapper detailWrapper = (detailRecords == null) ? null : detailRecords.getFirstWrapper();
		while (detailWrapper != null) {
			Record detailRecord = detailWrapper.getRecord();
			if (recordFilter.isRecordVisible(detailRecord)) {
				Object detailDO = detail.toSingleDO(detailRecord);
				if (!col.contains(detailDO))	// DORecord缓存其领域对象，再次转换同一记录时不重复加入
					col.add(detailDO);
			}
			detailWrapper = detailWrapper.getNext();
		}
	}
}
