/*
 * Holds one group of an auto form: its layout settings and an ordered, name-keyed collection of
 * form elements. The constructor seeds defaults from the owning AutoForm. init then loads the
 * group node's attributes onto the object and builds one element per child node through
 * addElement. addElement gets elements from a factory whose class is named in the settings; the
 * factory is created once and shared by every group. Text editor elements with an empty width take
 * the group's default control width, both when they are added and when setDefaultControlWidth is
 * called later.
 */
package com.dornelia.quickclick.view.control.autoform;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.Element;
import com.dornelia.quickclick.view.control.SimpleDataControl;

import org.apache.commons.lang.StringUtils;

public class FormGroup implements Element {

	private AutoForm autoFormClass; // 分组所在的表单类
	
	private String name;

	private String title; // 分组的名称

	private int columnCount; // 分组的列数

	private boolean isShowBevel; // 是否显示组间分隔线

	private boolean isVisible; // 是否显示本组

	private String autoForm; // 宽度

	private String height; // 高度

	private String labelWidth; // 左边的标签的宽度

	private String defaultControlWidth; // 控件的默认宽度

	private int elementMargin; // 控件之间的上下左右的间距

	private boolean isExpanded = false; // 是否展开

	private String tag;

	private ObjectCollection elements; // 分组中的表单元素

	/**
	 * Static, so the single factory built by createFormElementFactory is reused by every
	 * FormGroup.
	 */
	private static FormElementFactory formElementFactory; // 表单元素制造工厂

	private String border;

	public String getBorder() {
		return border;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	/**
	 * Hard-coded defaults come first. The form's label width and control width replace them only
	 * when non-empty, so a form with no defaults leaves "100" and "100%". The element margin is
	 * always taken from the form.
	 */
	public FormGroup(AutoForm autoFormPara, String name) {
		autoFormClass = autoFormPara;
		this.name = name;
		elements = new ObjectList();
		isShowBevel = true;
		columnCount = 2;
		autoForm = "100%";
		labelWidth = "100";
		defaultControlWidth = "100%";
		elementMargin = autoFormPara.getDefaultElementMargin();
		isVisible = true;
		String value = autoFormPara.getDefaultLabelWidth();
		if (StringHelper.isNotEmpty(value)) {
			labelWidth = value;
		}
		value = autoFormPara.getDefaultControlWidth();
		if (!StringHelper.isNotEmpty(value)) {
			return;
		}
		defaultControlWidth = value;
	}

	public String getName() {
		return name;
	}

	/**
	 * 初始化分组对象
	 * 
	 * @param context
	 * @param groupNode
	 * @throws Exception
	 */
	public void init(QuickClickContext context, XmlNode groupNode)
			throws Exception {
		// A null node leaves the group with its constructor defaults and no elements.
		if (groupNode == null) {
			return;
		}
		// 加载自身属性
		XmlConfigUtils.loadAttributies(groupNode, this, context);

		// Children become elements in document order, each keyed by its name attribute and created
		// from its type attribute.
		XmlNode[] elementNodes = groupNode.getChildren();
		for (int i = 0; i < elementNodes.length; i++) {
			XmlNode elementNode = elementNodes[i];
			String elementType = XmlConfigUtils.getNodeAttribute(elementNode,
					"type", context);
			String elementName = XmlConfigUtils.getNodeAttribute(elementNode,
					"name", context);
			FormElement element = addElement(elementType, elementName);
			// addElement returns null when creation fails, so that child is skipped and not
			// initialised.
			if (element != null) {
				element.init(context, elementNode);
			}
		}
	}

	/**
	 * Builds the factory on first use from the class name in the setting
	 * view.autoForm.elementFactory. Any exception from the lookup or instantiation propagates to
	 * addElement.
	 */
	private static FormElementFactory createFormElementFactory()
			throws Exception {
		if (formElementFactory == null)
			formElementFactory = (FormElementFactory) ClassHelper
					.newInstance(Setting.getString("view.autoForm.elementFactory"));
		return formElementFactory;
	}

	public AutoForm getAutoForm() {
		return autoFormClass;
	}

	/**
	 * 增加一个表单元素
	 * 
	 * @param type
	 *            表单元素类型
	 * @param name
	 *            表单元素名称
	 * @return 新增的表单元素，失败时为 null
	 */
	public FormElement addElement(String type, String name) {
		try {
			FormElement element = createFormElementFactory()
					.createFormElement(this, type, name);

			// Only an empty width is filled, so a width the editor already has is kept. A null
			// group default skips this step.
			if (defaultControlWidth != null
					&& element instanceof TextEditorFormElement) {
				TextEditorFormElement textEditorFormElement = (TextEditorFormElement) element;
				SimpleDataControl control = (SimpleDataControl) textEditorFormElement
						.getControl();
				if (StringUtils.isEmpty(control.getWidth())) {
					control.setWidth(defaultControlWidth);
				}
			}
			// Stored under its name, so getElement(name) finds it and setDefaultControlWidth
			// reaches it by index.
			elements.add(name, element);
			return element;
		} catch (Exception e) {
			Log.error((Object) e);
		}
		return null;
	}

	public FormElement getElement(String name) {
		return (FormElement) elements.get(name);
	}

	public ObjectCollection getElements() {
		return elements;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int nColumnCount) {
		columnCount = nColumnCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String sTitle) {
		title = sTitle;
	}

	public boolean isShowBevel() {
		return isShowBevel;
	}

	public void setShowBevel(boolean isShowBevel) {

		this.isShowBevel = isShowBevel;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * The group width is kept in the field autoForm, which starts at "100%".
	 */
	public String getWidth() {
		return autoForm;
	}

	public void setWidth(String width) {
		autoForm = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getLabelWidth() {
		return labelWidth;
	}

	public void setLabelWidth(String labelWidth) {
		this.labelWidth = labelWidth;
	}

	public String getDefaultControlWidth() {
		return defaultControlWidth;
	}

	/**
	 * Stores the new default and applies it to text editors already in the group whose width is
	 * still empty; editors that have a width keep it. Because addElement already fills empty
	 * widths, this mostly reaches editors added while the default was null.
	 */
	public void setDefaultControlWidth(String width) {
		defaultControlWidth = width;
		int count = elements.size();
		for (int i = 0; i < count; ++i) {
			FormElement formElement = (FormElement) elements.get(i);
			if (formElement instanceof TextEditorFormElement) {
				TextEditorFormElement textEditorFormElement = (TextEditorFormElement) formElement;
				SimpleDataControl control = (SimpleDataControl) textEditorFormElement
						.getControl();
				if (StringUtils.isEmpty(control.getWidth())) {
					control.setWidth(width);
				}
			}
		}
	}

	public int getElementMargin() {
		return elementMargin;
	}

	public void setElementMargin(int nElementMargin) {
		elementMargin = nElementMargin;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
