/*
 * Common contract for controls and datasets: identity, owning view model, XML-driven
 * initialization, role configuration, the ignored flag and a free tag.
 */
package com.dornelia.quickclick.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.xml.XmlNode;

/**
 * 视图组件（控件与数据集）的公共接口
 */
public interface Component extends Element, EventSupported {

	public String getId();

	public ViewModel getViewModel();

	/**
	 * 根据视图配置文件中的节点初始化组件，节点为null时保持默认值
	 */
	public void init(QuickClickContext context, XmlNode node) throws Exception;

	/**
	 * 应用当前角色对本组件的配置
	 */
	public void applyRoleConfig() throws Exception;

	/**
	 * 被忽略的组件不输出到客户端
	 */
	public boolean isIgnored();

	public void setIgnored(boolean isIgnored);

	public String getTag();

	public void setTag(String tag);
}
