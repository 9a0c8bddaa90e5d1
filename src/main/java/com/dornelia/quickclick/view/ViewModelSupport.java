/*
 * Abstract base for view models. init(state) first reconciles the client type and skin with the
 * current request context, applies attributes and properties from the XML config, runs the access
 * check when isSafe is set, and loads role configs. It then builds datasets and controls from the
 * ViewModelConfig, and in state 1 it also loads event handlers and calls initControls. Datasets
 * and controls are held in collections keyed by id, and getDataset and getControl can build
 * missing ones from config on demand. The dataset factory, control factory and role manager are
 * static, created lazily and shared by every instance. Update and RPC requests are routed by
 * reflection to methods taking one or two ParameterSets.
 */
package com.dornelia.quickclick.view;

import com.dornelia.quickclick.QuickClickAbout;
import com.dornelia.quickclick.common.HashKeyUtil;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.LookupField;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.module.Module;
import com.dornelia.quickclick.module.ModuleManager;
import com.dornelia.quickclick.security.AccessCheckerManager;
import com.dornelia.quickclick.security.AccessDeniedException;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.config.ViewModelConfig;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.ControlFactory;
import com.dornelia.quickclick.view.data.DatasetFactory;
import com.dornelia.quickclick.view.data.MasterDetailLink;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.role.RoleConfig;
import com.dornelia.quickclick.view.role.RoleConfigManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.jexl.ExpressionFactory;
import org.apache.commons.jexl.JexlContext;
import org.apache.commons.jexl.JexlHelper;
import org.apache.commons.lang.StringUtils;

/**
 * Subclasses customize behaviour through the protected hooks, which do nothing by default. The
 * state passed to init decides which datasets and controls are built up front and whether
 * prepareDatasets loads data.
 */
public abstract class ViewModelSupport implements ViewModel {
	// role manager
	private static RoleConfigManager roleConfigManager;
	// Dataset Factory
	private static DatasetFactory datasetFactory;
	// control factory
	private static ControlFactory controlFactory;
	// namespace
	private String namespace;
	// client type
	private String clientType = StringHelper.toValidString(Setting
			.getString("view.defaultClientType"));
	/**
	 * Filled during init, either from the request attribute or, when still null, from
	 * getDefaultSkin.
	 */
	private String skin;
	private boolean isControlLazyLoad = true;
	// safe flag
	private boolean isSafe = false;
	// role
	private String role;
	// tag
	private String tag;
	// state for viewModel
	private int state = 1;
	// Event handlers
	private Map eventHandlers;
	// view properties
	private MetaData properties;
	// client variables
	private MetaData metaData;

	/**
	 * The name of Resource of the viewModel configs
	 */
	private String configName;
	/**
	 * The configuration of the viewModel
	 */
	private ViewModelConfig viewModelConfig;
	/**
	 * The configurations of the viewModel roles
	 */
	private List roleConfigs;
	/**
	 * The datasets and controls of the module
	 */
	protected ObjectCollection datasets = new ObjectList();
	/**
	 * Both collections are keyed by component id and can also be read by position;
	 * prepareDatasets, doLoadData and doUpdateData walk datasets by index.
	 */
	protected ObjectCollection controls = new ObjectList();

	/**
	 * Class objects are resolved by name on first use and cached for all instances; viewModelClass
	 * is shared by the constructor and finalize for instance counting.
	 */
	static Class parameterSetClass;
	static Class viewModelClass;
	static Class logicalClass;
	static Class placeableClass;

	public ViewModelSupport() {
		super();
		// log memory used
		if (viewModelClass == null) {
			// Instances are counted under the ViewModel interface class, not the concrete
			// subclass, so all view models share one counter.
			viewModelClass = ClassHelper
					.createClass("com.dornelia.quickclick.view.ViewModel");
		}
		PerformanceLogger.increaseInstanceCount(viewModelClass);
	}

	protected void finalize() throws Throwable {
		// log memory used
		if (viewModelClass == null) {
			// Resolved again if still null, so the decrement is keyed by the same class as the
			// increment in the constructor.
			viewModelClass = ClassHelper
					.createClass("com.dornelia.quickclick.view.ViewModel");
		}
		PerformanceLogger.decreaseInstanceCount(viewModelClass);
		super.finalize();
	}

	/**
	 * create datasetFactory
	 * 
	 * @return
	 */
	private static DatasetFactory createdatasetFactory() {
		// The factory class name comes from the setting view.datasetFactory. If loading or
		// instantiating it fails, the error is logged, null is returned, and the field stays null,
		// so the next call tries again.
		if (datasetFactory == null) {
			try {
				datasetFactory = (DatasetFactory) ClassHelper
						.newInstance(Setting.getString("view.datasetFactory"));
			} catch (IllegalAccessException ex) {
				Log.error(ex);
			} catch (InstantiationException ex) {
				// The wrapped cause is logged instead of the wrapper when one exists; the version
				// test is a plain string comparison on java.version.
				if (System.getProperty("java.version").compareTo("1.4") >= 0 && ex.getCause() != null) {
					Log.error(ex.getCause());
				} else {
					Log.error(ex);
				}

			} catch (ClassNotFoundException ex) {
				Log.error(ex);
			}
		}
		return datasetFactory;
	}

	/**
	 * create controlFactory
	 * 
	 * @return
	 */
	private static ControlFactory getControlFactory() {
		// Same lazy pattern as the dataset factory, but the class named by view.controlFactory is
		// created directly through Class.forName and its no-argument constructor.
		if (controlFactory == null) {
			try {
				controlFactory = (ControlFactory) Class.forName(
						Setting.getString("view.controlFactory"))
						.newInstance();
			} catch (IllegalAccessException ex) {
				Log.error(ex);
			} catch (InstantiationException ex) {
				if (System.getProperty("java.version").compareTo("1.4") >= 0 && ex.getCause() != null) {
					Log.error(ex.getCause());
				} else {
					Log.error(ex);
				}
			} catch (ClassNotFoundException ex) {
				Log.error(ex);
			}
		}
		return controlFactory;
	}

	/**
	 * create RoleConfigManager
	 * 
	 * @return
	 */
	private static RoleConfigManager createRoleConfigManager() {
		if (roleConfigManager == null) {
			roleConfigManager = new RoleConfigManager();
		}
		return roleConfigManager;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public ViewModelConfig getConfig() {
		return viewModelConfig;
	}

	public void setConfig(ViewModelConfig config) {
		this.viewModelConfig = config;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public int getState() {
		return state;
	}

	/**
	 * @return the skin
	 */
	public String getSkin() {
		return skin;
	}

	/**
	 * @return the isControlLazyLoad
	 */
	public boolean isControlLazyLoad() {
		return isControlLazyLoad;
	}

	/**
	 * @param isControlLazyLoad
	 *            the isControlLazyLoad to set
	 */
	public void setControlLazyLoad(boolean isControlLazyLoad) {
		this.isControlLazyLoad = isControlLazyLoad;
	}

	/**
	 * @param skin
	 *            the skin to set
	 */
	public void setSkin(String skin) {
		this.skin = skin;
	}

	/**
	 * @return the isSafe
	 */
	public boolean isSafe() {
		return isSafe;
	}

	/**
	 * @param isSafe
	 *            the isSafe to set
	 */
	public void setSafe(boolean isSafe) {
		this.isSafe = isSafe;
	}

	/**
	 * @return the role
	 */
	public String getRole() {
		return role;
	}

	/**
	 * @param role
	 *            the role to set
	 */
	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * created viewModel
	 */
	public void init(int state) throws Exception {
		// set current state of viewModel
		this.state = state;
		// get context
		QuickClickContext context = QuickClickContext.getContext();

		// clientType
		String contextClientType = (String) context.getAttribute(QuickClickContext.REQUEST,
				"com.dornelia.quickclick.view.ViewModel.clientType");
		// If an earlier step in the request stored a client type, it must equal this model's,
		// otherwise init throws before anything is built. When the request holds none, nothing is
		// stored here.
		if (contextClientType != null) {
			if (!contextClientType.equals(this.clientType)) {
				throw new IllegalStateException("ClientType Incompatible!");
			} else {
				context.setAttribute(QuickClickContext.REQUEST,
						"com.dornelia.quickclick.view.ViewModel.clientType",
						contextClientType);
			}
		}
		// viewModel configs exists
		if (viewModelConfig != null) {
			// get root node
			XmlNode node = this.viewModelConfig.getRoot();
			// load attributies
			XmlConfigUtils.loadAttributies(node, this, context, new String[] {
					"clazz", });
			// use config define properties override context defined properties
			if (state == 1 || state == 4) {
				// Calling properties() here creates the property set from the context, since state
				// is 1 or 4. Property entries with an empty name are skipped and the rest are
				// written in document order.
				XmlNode[] nodes = node.getNodesByXPath("Properties/Property");
				// override properties
				if (nodes.length > 0) {
					MetaData properties = properties();
					for (int i = 0; i < nodes.length; i++) {
						XmlNode n = nodes[i];
						String name = XmlConfigUtils.getNodeAttribute(n,
								"name", context);
						String value = XmlConfigUtils.getNodeAttribute(n,
								"value", context);
						if (StringHelper.isNotEmpty(name)) {
							properties.setString(name, value);
						}
					}
				}
			}
		}
		// set skin
		String contextSkin = (String) context.getAttribute(QuickClickContext.REQUEST,
				"com.dornelia.quickclick.view.ViewModel.skin");
		// A skin already stored in the request wins over one set from config attributes. Otherwise
		// this model's skin, or the default, is stored in the request so later view models in the
		// same request pick it up.
		if (contextSkin != null) {
			this.setSkin(contextSkin);
		} else {
			if (skin == null) {
				skin = getDefaultSkin(context);
			}
			context.setAttribute(QuickClickContext.REQUEST,
					"com.dornelia.quickclick.view.ViewModel.skin", skin);
		}
		// safety check
		if (isSafe) {
			// check access
			checkAccess(context);
		}
		// load role configs
		this.loadRoleConfigs();

		// do before init
		beforeInit(state);

		// create datasets
		this.createDataset(viewModelConfig);

		// initialize datasets
		initDatasets();

		// create controls
		this.createControl(viewModelConfig);

		// events and control initialization only when generating page
		if (state != 1) {
			// States other than 1 stop here, so no event handlers are loaded and initControls is
			// not called; datasets and Logical controls have already been created by this point.
			return;
		}
		// load event config
		loadEventConfig(context);

		// initialize controls
		initControls();

	}

	/**
	 * @param state
	 * @throws Exception
	 */
	protected void beforeInit(int state) throws Exception {

	}

	/**
	 * The lookup order is a context-wide default skin first, then the setting
	 * view.<clientType>.skin, then "default". For example, with client type web and no such
	 * setting, the key is view.web.skin and the result is "default".
	 */
	protected String getDefaultSkin(QuickClickContext context) {
		String skin = (String) context
				.getAttribute("com.dornelia.quickclick.view.ViewModel.DefaultSkin");
		if (skin == null) {
			skin = Setting.getString("view." + this.clientType + ".skin",
					"default");
		}
		return skin;
	}

	/**
	 * load role configs
	 * 
	 * @throws Exception
	 */
	private void loadRoleConfigs() throws Exception {
		// Resolves the role list, rejects the special $reject role, then collects this config
		// name's role configs and runs each role's ViewModel expressions against this instance,
		// all before beforeInit and dataset creation.
		QuickClickContext context = QuickClickContext.getContext();
		// role is null,then get default role
		if (this.role == null) {
			// Only a null role takes the context default. A role explicitly set to an empty string
			// is kept and makes the method return below.
			String defaultRole = (String) context
					.getAttribute("com.dornelia.quickclick.view.role.DefaultRole");
			if (defaultRole != null) {
				this.role = defaultRole;
			}
		}
		// role is empty,invalid role
		if (!StringHelper.isNotEmpty(this.role)) {
			return;
		}
		// get roles
		String[] roles = StringUtils.split(this.role, ',');
		// StringUtils.split drops empty tokens, so "a,,b" yields a and b. Every entry is checked
		// for $reject before any config is loaded, so "admin,$reject" is denied even though admin
		// comes first.
		for (int i = 0; i < roles.length; i++) {
			String r = roles[i];
			// check special role
			if (StringHelper.isNotEmpty(r)
					&& r.equals("$reject")) {
				throw new AccessDeniedException();
			}
		}
		// config name is empty,invalid roleConfig
		if (!StringHelper.isNotEmpty(this.configName)) {
			return;
		}
		// The list stays null when splitting yields no roles, as for the role ",". In that case
		// getRoleConfigs returns null rather than an empty list.
		if (roles.length > 0 && roleConfigs == null) {
			// create roleConfigs
			roleConfigs = new ArrayList();
		}
		// create roleConfigManager
		RoleConfigManager roleConfigManager = createRoleConfigManager();
		// get role configs
		for (int i = 0; i < roles.length; i++) {
			String role = roles[i];
			RoleConfig roleConfig = roleConfigManager.getRoleConfig(
					this.configName, role);
			// Roles with no config for this config name are skipped, and later roles are still
			// processed.
			if (roleConfig == null) {
				continue;
			}
			roleConfigs.add(roleConfig);
			// get viewModel config
			List viewModelConfig = roleConfig
					.getComponentConfig("ViewModel");
			// A role's ViewModel entry is a list of expression strings. Evaluating them can call
			// methods on this instance, such as property setters, before datasets and controls
			// exist.
			if (viewModelConfig != null) {
				// initialize properties
				this.evaluateExpressions(viewModelConfig);
			}
		}

	}

	/**
	 * init datasets
	 */
	protected void initDatasets() throws Exception {
	}

	/**
	 * init controls
	 */
	protected void initControls() throws Exception {
	}

	/**
	 * 
	 * @see com.dornelia.quickclick.view.ViewModel#getRoleConfigs(com.dornelia.quickclick.view.Component)
	 */
	public List getRoleConfigs(Component component) {
		// Returns null when no role configs were loaded. Otherwise it returns every role's entries
		// for the component id, joined in role order. An empty list means roles were loaded but
		// none configures this component.
		List componentConfig = null;
		if (roleConfigs != null) {
			ArrayList list = new ArrayList();
			int count = roleConfigs.size();
			for (int i = 0; i < count; i++) {
				RoleConfig roleConfig = (RoleConfig) roleConfigs.get(i);
				if (roleConfig == null) {
					continue;
				}
				List rst = roleConfig.getComponentConfig(component.getId());
				if (rst != null) {
					list.addAll(rst);
				}
			}
			componentConfig = list;
		}
		return componentConfig;
	}

	/**
	 * evaluate each expression of the list with this view model bound as
	 * "ViewModel"
	 * 
	 * @param expressions
	 * @throws Exception
	 */
	private void evaluateExpressions(List expressions) throws Exception {
		// Expression results are discarded, so the expressions matter only for their side effects.
		// An empty list returns before a JEXL context is built.
		int count = expressions.size();
		if (count == 0) {
			return;
		}
		JexlContext jexlContext = JexlHelper.createContext();
		HashMap beanMap = new HashMap();
		beanMap.put("ViewModel", this);
		jexlContext.setVars(beanMap);

		for (int i = 0; i < count; i++) {
			ExpressionFactory.createExpression((String) expressions.get(i))
					.evaluate(jexlContext);
		}
	}

	/**
	 * load eventConfig
	 */
	protected void loadEventConfig(QuickClickContext context) {
		// Each Events/Event node yields a handler named by its name attribute, whose content is
		// the node's content as read through XmlConfigUtils with the context.
		if (this.viewModelConfig == null) {
			return;
		}
		XmlNode[] nodes = this.viewModelConfig.getRoot().getNodesByXPath(
				"Events/Event");
		for (int i = 0; i < nodes.length; i++) {
			XmlNode n = nodes[i];
			String xml = XmlConfigUtils.getNodeContent(n, context);
			EventHandler eventHandler = new EventHandler(n.getAttribute("name"), xml);
			addEventHandler(eventHandler);
		}
	}

	/**
	 * construct a dataset by the dataset factory
	 */
	protected ViewDataset constructDataset(String type, String id)
			throws Exception {
		// Overridable construction step. The default passes this model, the type and the id to the
		// shared dataset factory.
		return createdatasetFactory().createDataset(this, type, id);
	}

	/**
	 * 
	 * @see com.dornelia.quickclick.view.ViewModel#createDataset(com.dornelia.quickclick.utils.xml.XmlNode)
	 */
	public ViewDataset createDataset(XmlNode datasetXmlNode) throws Exception {
		// Type and id come from the node's attributes, and the same node then configures the
		// dataset.
		String type = datasetXmlNode.getAttribute("type");
		String id = datasetXmlNode.getAttribute("id");
		return getViewDataset(type, id, datasetXmlNode);
	}

	/**
	 * 
	 * @see com.dornelia.quickclick.view.ViewModel#createDataset(java.lang.String,
	 *      java.lang.String)
	 */
	public ViewDataset createDataset(String type, String id) throws Exception {
		// With no config, or no node for the id, the dataset is still created and registered, but
		// ds.init is not called.
		XmlNode xmlNode = null;
		if (this.viewModelConfig != null) {
			xmlNode = viewModelConfig.getDatasetNode(id);
		}
		return getViewDataset(type, id, xmlNode);
	}

	/**
	 * @param type
	 * @param id
	 * @param xmlNode
	 * @return
	 * @throws Exception
	 */
	private ViewDataset getViewDataset(String type, String id, XmlNode xmlNode)
			throws Exception {
		// Order matters here. initDatasetXmlNode runs before ds.init so a subclass can adjust the
		// XML first, and the dataset is registered before initDataset so that hook can look it up
		// by id. In state 4, configured datasets are also marked to load data automatically.
		ViewDataset ds = constructDataset(type, id);
		QuickClickContext context = QuickClickContext.getContext();
		if (xmlNode != null) {
			// init xmlnode
			initDatasetXmlNode(xmlNode);
			// init dataset
			ds.init(context, xmlNode);
			if (state == 4) {
				ds.setAutoLoadData(true);
			}
		}
		datasets.add(id, ds);
		// init dataset
		initDataset(ds);
		return ds;
	}

	/**
	 * do something before initializeDataset
	 */
	protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
	}

	/**
	 * do something after initializeDataset
	 */
	protected void initDataset(ViewDataset ds) throws Exception {
	}

	/**
	 * load or initFields
	 * 
	 * @throws Exception
	 */
	public void prepareDatasets() throws Exception {
		// States 1, 2 and 4 load data; any other state, such as 3, only creates field definitions
		// for each registered dataset.
		boolean loadData = ((state == 1) || (state == 2) || (state == 4));
		if (loadData) {
			doLoadData();
		} else {
			int count = datasets.size();
			for (int i = 0; i < count; i++) {
				ViewDataset ds = (ViewDataset) datasets.get(i);
				// create fields
				ds.createFields();
			}
		}
	}

	/**
	 * do loadData
	 */
	protected void doLoadData() throws Exception {
		int count = datasets.size();
		for (int i = 0; i < count; i++) {
			ViewDataset ds = (ViewDataset) datasets.get(i);
			// A dataset is passed to doLoadData when its first page or its current page is not
			// loaded yet. For example, with page index 3 and only page 1 loaded, the dataset is
			// loaded.
			if (!ds.isPageLoaded(1) || !ds.isPageLoaded(ds.getPageIndex())) {
				doLoadData(ds);
			}
		}
	}

	/**
	 * do loadData
	 */
	protected void doLoadData(ViewDataset ds) throws Exception {
		// After the master loads, the detail datasets of links marked preloadDetail are collected.
		// The master is then walked with moveFirst and moveNext, and each collected detail whose
		// first page is not loaded is loaded through this same method, which in turn preloads its
		// own details.
		ds.load();
		ArrayList detailList = null;
		Iterator iterator = ds.getDetailLinks().iterator();
		while (iterator.hasNext()) {
			MasterDetailLink link = (MasterDetailLink) iterator.next();
			if (link.isPreloadDetail()) {
				if (detailList == null) {
					detailList = new ArrayList();
				}
				detailList.add(link.getDetailDataset());
			}
		}
		// Without preloaded details the master's records are not traversed.
		if (detailList == null) {
			return;
		}
		ds.moveFirst();
		while (!ds.isLast()) {
			iterator = detailList.iterator();
			while (iterator.hasNext()) {
				ViewDataset detailDataset = (ViewDataset) iterator.next();
				if (!detailDataset.isPageLoaded(1)) {
					doLoadData(detailDataset);
				}
			}
			ds.moveNext();
		}
	}

	/**
	 * init lookup fields
	 * 
	 * @param ds
	 */
	protected void initLookupFields(Dataset ds) {
		// lookup fields initialize
		HashMap lookupDatasetMap = new HashMap();
		// Each LookupField's target comes from its lookupModule and lookupDataset properties. The
		// resolved datasets are cached in a local map per module and dataset pair, so fields
		// pointing at the same pair share one dataset within a call.
		int fieldCount = ds.getFieldCount();
		for (int i = 0; i < fieldCount; i++) {
			Field f = ds.getField(i);
			if (f instanceof LookupField) {
				try {
					String lookupModule = null, lookupDataset = null;
					MetaData lookupFieldProperties = f.properties();
					lookupModule = lookupFieldProperties.getString("lookupModule");
					lookupDataset = lookupFieldProperties.getString("lookupDataset");
					// The cache key combines both names, so the same dataset name in two modules
					// resolves separately.
					String key = HashKeyUtil.arrayToStringKey(new Object[] {
							lookupModule, lookupDataset });
					Dataset lds = (Dataset) lookupDatasetMap.get(key);
					if (lds == null) {
						Module moduleInstance = null;
						// get specified module definition
						if (!StringHelper.isNotEmpty(lookupModule)) {
							throw new IllegalArgumentException(
									"\"LookupModule\" is undefined!");
						}
						moduleInstance = ModuleManager.getModule(lookupModule);
						lds = moduleInstance
								.getDataset(lookupDataset, true);
						lookupDatasetMap.put(key, lds);
					}
					((LookupField) f).setLookupDataset(lds);
				} catch (Exception ex) {
					Log.error((Object) ex);
				}
			}
		}
	}

	/**
	 * create dataset by definition
	 * 
	 * @throws Exception
	 */
	private void createDataset(ViewModelConfig config) throws Exception {
		// Datasets are created in the order returned by datasetNodes().
		if (config == null) {
			return;
		}
		List list = config.datasetNodes();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			String id = (String) list.get(i);
			XmlNode xmlNode = config.getDatasetNode(id);
			// In states 2 and 3 nothing is built up front. getDataset can still build a dataset on
			// demand in state 3, or in any state when view.alwarysReturnValidDatasetIfDefined is
			// true.
			if (state == 2 || state == 3) {
				// nothing todo
			} else {
				this.createDataset(xmlNode);
			}
		}
	}

	/**
	 * @see com.dornelia.quickclick.view.ViewModel#removeDataset(java.lang.String)
	 */
	public void removeDataset(String datasetId) {
		this.datasets.remove(datasetId);
	}

	/**
	 * @see Module#getDataset(String)
	 */
	public ViewDataset getDataset(String id) {
		// A missing dataset is built from its config node only under the setting or state 3 shown
		// below. Creation errors are logged and null is returned.
		ViewDataset viewDataset = (ViewDataset) datasets.get(id);
		if (viewDataset == null
				&& this.viewModelConfig != null
				&& (Setting
						.getBoolean("view.alwarysReturnValidDatasetIfDefined") || state == 3)) {
			XmlNode datasetXmlNode = this.viewModelConfig.getDatasetNode(id);
			if (datasetXmlNode != null) {
				try {
					String type = datasetXmlNode
							.getAttribute("type");
					viewDataset = createDataset(type, id);
				} catch (Exception ex) {
					Log.error(ex);
				}
			}
		}
		return viewDataset;
	}

	public Map getDatasets() {
		return this.datasets.map();
	}

	/**
	 * @param controlType
	 * @param controlId
	 * @return
	 * @throws Exception
	 */
	protected Control constructControl(String controlType, String controlId)
			throws Exception {
		// Overridable construction step that passes this model, the type and the id to the shared
		// control factory.
		return getControlFactory().createControl(this, controlType, controlId);
	}

	/**
	 * @param controlXmlNode
	 * @return
	 * @throws Exception
	 * @see com.dornelia.quickclick.view.ViewModel#createControl(com.dornelia.quickclick.utils.xml.XmlNode)
	 */
	public Control createControl(XmlNode controlXmlNode) throws Exception {
		// Only type and id are read from this node; the node used to initialize the control is
		// looked up again by id in viewModelConfig.
		String type = controlXmlNode.getAttribute("type");
		String id = controlXmlNode.getAttribute("id");
		return this.createControl(type, id);
	}

	/**
	 * @see com.dornelia.quickclick.view.ViewModel#createControl(java.lang.String,
	 *      java.lang.String)
	 */
	public Control createControl(String type, String id) throws Exception {
		// When a config exists, init runs even if getControlNode(id) returns null, so Control.init
		// can receive a null node. The control is registered before initControl so that hook can
		// find it by id.
		Control uiControl = constructControl(type, id);
		QuickClickContext context = QuickClickContext.getContext();
		if (this.viewModelConfig != null) {
			XmlNode xmlNode = viewModelConfig.getControlNode(id);
			// initialize control
			uiControl.init(context, xmlNode);
		}
		this.controls.add(id, uiControl);
		// initControl event
		this.initControl(uiControl);
		return uiControl;
	}

	/**
	 * @param uIControl
	 * @throws Exception
	 */
	protected void initControl(Control uIControl) throws Exception {
	}

	/**
	 * create control
	 * 
	 * @param config
	 * @throws Exception
	 */

	private void createControl(ViewModelConfig config) throws Exception {
		if (config == null) {
			return;
		}
		List allControls = config.controlNodes();
		int count = allControls.size();
		// create the controls defined in the controlNodes
		for (int i = 0; i < count; i++) {
			String componentId = (String) allControls.get(i);
			XmlNode xmlNode = config.getControlNode(componentId);
			String controlType = xmlNode.getAttribute("type");
			Class type = getControlFactory().getControlType(controlType);
			// Every configured control's type is checked with the factory, so an unknown type
			// aborts init with IllegalArgumentException even in states where that control would
			// not be built.
			if (type == null) {
				throw new IllegalArgumentException(
						"Unknown control type '" + controlType + "'!");
			}
			if (logicalClass == null) {
				logicalClass = ClassHelper
						.createClass("com.dornelia.quickclick.view.control.Logical");
			}
			// In state 1, controls assignable to Placeable are not built here; getControl builds
			// them on first request from their config node.
			if (logicalClass.isAssignableFrom(type)) {
				// Logical control initialize always
				createControl(controlType, componentId);
			} else if (state == 1) {
				// non-placeable controls are initialized when generating page
				if (placeableClass == null) {
					placeableClass = ClassHelper
							.createClass("com.dornelia.quickclick.view.control.Placeable");
				}
				if (!placeableClass.isAssignableFrom(type)) {
					createControl(controlType, componentId);
				}
			}
		}
	}

	/**
	 * @see com.dornelia.quickclick.view.ViewModel#removeControl(java.lang.String)
	 */
	public void removeControl(String id) {
		controls.remove(id);
	}

	/**
	 * @see com.dornelia.quickclick.view.ViewModel#getControl(java.lang.String)
	 */
	public Control getControl(String id) throws Exception {
		// Unlike getDataset, a missing control is built whenever its id has a config node,
		// whatever the state or settings, and creation exceptions reach the caller.
		Control control = (Control) controls.get(id);
		if (control == null && this.viewModelConfig != null) {
			XmlNode controlXmlNode = this.viewModelConfig.getControlNode(id);
			if (controlXmlNode != null) {
				String type = controlXmlNode.getAttribute("type");
				control = createControl(type, id);
			}
		}
		return control;
	}

	public Map getControls() {
		return this.controls.map();
	}

	/**
	 * Default check access
	 * 
	 * @throws AccessDeniedException
	 */
	protected void checkAccess(QuickClickContext context)
			throws AccessDeniedException {
		// Called from init only when isSafe is true. An AccessDeniedException from the configured
		// checker stops init before role configs, datasets and controls are loaded.
		AccessCheckerManager.getAccessChecker().checkAccess(context, this);
	}

	/**
	 * updateData(ParameterSet) method do real updateData work
	 * 
	 * @see com.dornelia.quickclick.view.ViewModel#updateData(com.dornelia.quickclick.data.ParameterSet)
	 */
	protected void doUpdateData(ParameterSet param) throws Exception {
		// Delegates to the two-argument form with no extra parameters.
		this.doUpdateData(param, null);
	}

	/**
	 * updateData(ParameterSet,ParameterSet) method do real updateData work
	 * 
	 * @see com.dornelia.quickclick.view.ViewModel#updateData(com.dornelia.quickclick.data.ParameterSet,com.dornelia.quickclick.data.ParameterSet)
	 * @param param
	 * @throws Exception
	 */
	protected void doUpdateData(ParameterSet param, ParameterSet extraParam)
			throws Exception {
		// update specified datasets
		int count = datasets.size();
		// Only datasets with no master link, or whose link has no master dataset, are updated
		// directly; detail datasets are not updated by this loop.
		for (int i = 0; i < count; i++) {
			ViewDataset ds = (ViewDataset) datasets.get(i);
			MasterDetailLink link = ds.getMasterLink();
			if (link == null || link.getMasterDataset() == null) {
				ds.update();
			}
		}
	}

	/**
	 * Runs during class initialization. parameterSetClass has no initializer, so it is null here
	 * and is resolved and cached by this expression.
	 */
	private static final Class[] parameterSetTypes = new Class[] { parameterSetClass == null ? (parameterSetClass = ClassHelper.createClass("com.dornelia.quickclick.data.ParameterSet")) : parameterSetClass };

	/**
	 * Signature for methods taking param and extraParam. The first element has already cached the
	 * class, so the second element reuses it.
	 */
	private static final Class[] parameterSetPairTypes = new Class[] { ViewModelSupport.parameterSetClass == null ? (ViewModelSupport.parameterSetClass = ClassHelper.createClass("com.dornelia.quickclick.data.ParameterSet")) : ViewModelSupport.parameterSetClass,
			ViewModelSupport.parameterSetClass == null ? (ViewModelSupport.parameterSetClass = ClassHelper
					.createClass("com.dornelia.quickclick.data.ParameterSet")) : ViewModelSupport.parameterSetClass, };

	/**
	 * updateData(ParameterSet,ParameterSet) method
	 * 
	 * @see com.dornelia.quickclick.view.ViewModel#updateData(com.dornelia.quickclick.data.ParameterSet,com.dornelia.quickclick.data.ParameterSet)
	 */
	public void updateData(ParameterSet param, ParameterSet extraParam)
			throws Exception {
		// getDeclaredMethod checks only methods declared on the runtime class itself, not
		// inherited ones. So the one-argument doUpdateData is chosen only when the concrete
		// subclass declares it; otherwise the two-argument form runs.
		Log.debug("ViewModel.update() Start. ["+this.getClass()+"]["+this.getConfigName()+"]");
		try {
			this.getClass().getDeclaredMethod("doUpdateData", parameterSetTypes);
			this.doUpdateData(param);
		} catch (NoSuchMethodException ex) {
			this.doUpdateData(param, extraParam);
		}
		Log.debug("ViewModel.update() End. ["+this.getClass()+"]["+this.getConfigName()+"]");
	}

	public void handleUpdate(String methodName, ParameterSet param,
			ParameterSet extraParam) throws Exception {
		// An empty method name falls back to updateData. Otherwise a public method of that name
		// taking one ParameterSet is preferred, then one taking two. getMethod also finds
		// inherited public methods, and exceptions thrown by the target arrive wrapped in
		// InvocationTargetException.
		if (StringHelper.isEmpty(methodName)) {
			this.updateData(param, extraParam);
		} else {
			Method method = null;
			try {
				method = this.getClass().getMethod(methodName, parameterSetTypes);
				method.invoke(this, new Object[] { param });
			} catch (NoSuchMethodException ex) {
				method = this.getClass().getMethod(methodName, parameterSetPairTypes);
				method.invoke(this, new Object[] { param, extraParam });
			}
		}
	}

	public void handleRPC(String methodName, ParameterSet param, ParameterSet extraParam) throws Exception {
		// RPC targets must be public and take exactly two ParameterSet arguments; unlike
		// handleUpdate, there is no one-argument fallback.
		if (StringHelper.isEmpty(methodName)) {
			throw new IllegalArgumentException("RPC \"method\" not defined!");
		} 
		
		Method method = this.getClass().getMethod(methodName, parameterSetPairTypes);
		method.invoke(this, new Object[] { param, extraParam });
	}

	/**
	 * get tag,if the module is to be a controltype, the tag is the control name
	 * 
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * set tag,if the module is to be a controltype, the tag is the control name
	 * 
	 * @param tag
	 *            the tag name to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * addEventHandler
	 */
	public void addEventHandler(EventHandler eventHandler) {
		// Handlers are keyed by name, so adding a handler whose name already exists replaces the
		// old one.
		this.eventHandlers().put(eventHandler.getName(), eventHandler);
	}

	/**
	 * getEventHandler by name
	 * 
	 * @param name
	 * @return
	 */
	public EventHandler getEventHandler(String name) {
		return (EventHandler) this.eventHandlers().get(name);
	}

	/**
	 * removeEventHandler
	 * 
	 * @param name
	 */
	public void removeEventHandler(String name) {
		this.eventHandlers().remove(name);
	}

	/**
	 * getEventHandlers
	 * 
	 * @return
	 */
	public Map eventHandlers() {
		// Created on first access; the add, get and remove methods all go through here, so they
		// never see a null map.
		if (eventHandlers == null) {
			this.eventHandlers = new HashMap();
		}
		return this.eventHandlers;
	}

	/**
	 * properties
	 * 
	 * @return the properties
	 */
	public MetaData properties() {
		// Created once per instance, and the source depends on the state at the first call. States
		// 1 and 4 start a new property set from the context, while other states reuse the
		// context's existing one. Before init sets the state, the initial state 1 applies.
		if (properties == null) {
			// get context
			QuickClickContext context = QuickClickContext.getContext();
			// get properties
			if (state == 1 || state == 4) {
				properties = ViewPropertiesHelper
						.newViewProperties(context);
			} else {
				properties = ViewPropertiesHelper
						.getViewProperties(context, true);
			}
		}
		return this.properties;
	}

	/**
	 * clientGlobalVars
	 * 
	 * @return the metaData
	 */
	public MetaData clientGlobalVars() {
		if (this.metaData == null) {
			this.metaData = new MetaData();
		}
		return this.metaData;
	}

	/**
	 * set default client global vars
	 */
	public void initClientGlobalVars() {
		// Publishes framework defaults to the client, each from a setting with a fallback. The
		// three service paths share the default /quickclick/<clientType>.RPC.d, for example
		// /quickclick/web.RPC.d for client type web, so call this after clientType is settled.
		MetaData globalVars = clientGlobalVars();
		globalVars.setString("__QUICKCLICK_VERSION", QuickClickAbout
				.getVersion());
		globalVars.setString("__DEFAULT_LOADDATA_SERVICE", Setting.getString(
				"view.defaultLoadDataService",
				"/quickclick/" + clientType + ".RPC.d"));
		globalVars.setString("__DEFAULT_UPDATEDATA_SERVICE", Setting.getString(
				"view.defaultUpdateDataService",
				"/quickclick/" + clientType + ".RPC.d"));
		globalVars.setString("__DEFAULT_RPC_SERVICE", Setting.getString(
				"view.defaultRPCService",
				"/quickclick/" + clientType + ".RPC.d"));
		globalVars.setBoolean("__CLIENT_DEBUG", Setting.getBoolean(
				"view.smartweb2.clientDebug", true));
		globalVars.setString("__DEFAULT_ONVALUE", Setting.getString(
				"view.smartweb2.checkbox.defaultOnValue", "1"));
		globalVars.setString("__DEFAULT_OFFVALUE", Setting.getString(
				"view.smartweb2.checkbox.defaultOffValue", "0"));
		globalVars.setString("__DEFAULT_INT_FORMAT", Setting.getString(
				"view.smartweb2.defaultIntFormat", "#"));
		globalVars.setString("__DEFAULT_FLOAT_FORMAT", Setting.getString(
				"view.smartweb2.defaultFloatFormat", "#,###.##"));
		globalVars.setBoolean("__DEFAULT_ANIMATED", Setting.getBoolean(
				"view.smartweb2.defaultAnimated", true));
	}

}
