/*
 * Contract for a page's view model. It owns datasets and controls keyed by id, the view
 * properties, client global variables and event handlers. It also exposes the entry points for
 * submitted data updates and RPC calls. ViewModelManager creates instances by reflection and sets
 * the namespace, configuration name and configuration before the caller uses them.
 */
package com.dornelia.quickclick.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.config.ViewModelConfig;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.util.List;
import java.util.Map;

/**
 * 视图模型：一个页面（视图）的数据集、控件、事件与视图属性的容器。
 * 状态：1 = 生成页面，2 = 读取数据/RPC，3 = 提交数据，4 = 其它（如报表），5 = 设计器。
 */
public interface ViewModel {

	public String getNamespace();

	public void setNamespace(String namespace);

	public String getClientType();

	public void setClientType(String clientType);

	public String getSkin();

	public boolean isControlLazyLoad();

	/**
	 * 视图配置名（视图id）
	 */
	public String getConfigName();

	public void setConfigName(String configName);

	public ViewModelConfig getConfig();

	public void setConfig(ViewModelConfig config);

	public int getState();

	public void init(int state) throws Exception;

	public void prepareDatasets() throws Exception;

	public ViewDataset getDataset(String id);

	public ViewDataset createDataset(String type, String id) throws Exception;

	public ViewDataset createDataset(XmlNode datasetXmlNode) throws Exception;

	public void removeDataset(String datasetId);

	public Map getDatasets();

	/**
	 * Unlike getDataset, control lookup declares Exception, so callers must handle failures.
	 */
	public Control getControl(String id) throws Exception;

	public Control createControl(String type, String id) throws Exception;

	/**
	 * Builds a control from its view configuration node, as an alternative to creating it by type
	 * and id.
	 */
	public Control createControl(XmlNode controlXmlNode) throws Exception;

	public void removeControl(String id);

	public Map getControls();

	/**
	 * 视图属性，随页面传到客户端并在RPC时传回
	 */
	public MetaData properties();

	/**
	 * 客户端全局变量
	 */
	public MetaData clientGlobalVars();

	public void initClientGlobalVars();

	public Map eventHandlers();

	public void addEventHandler(EventHandler eventHandler);

	public EventHandler getEventHandler(String name);

	public void removeEventHandler(String name);

	/**
	 * 当前角色对组件的配置（JEXL表达式字符串的列表），无角色配置时返回null
	 */
	public List getRoleConfigs(Component component);

	public void updateData(ParameterSet param, ParameterSet extraParam)
			throws Exception;

	public void handleUpdate(String methodName, ParameterSet param,
			ParameterSet extraParam) throws Exception;

	public void handleRPC(String methodName, ParameterSet param,
			ParameterSet extraParam) throws Exception;
}
