/*
 * Builds a form control as an ordered, named collection of FormGroup objects, each holding form
 * elements bound to dataset fields. Groups come either from the child nodes of the configuration
 * node during init, or from generateDefaultElements, which replaces all groups with one group
 * holding one element per dataset field. Layout, sizes, margins and the read-only flag are stored
 * here for the groups, elements and renderers to read.
 */
package com.dornelia.quickclick.view.control.autoform;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.PlaceableDataControl;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.data.ViewField;

public class AutoForm extends PlaceableDataControl {
	/**
	 * Values for layout; GROUPBOX and SUBWINDOW below are values for groupType.
	 */
	public static final String HORIZONTAL = "horizontal";
	
	public static final String VERTICAL = "vertical";
	
	public static final String GROUPBOX = "groupbox";
	
	public static final String SUBWINDOW = "subwindow";
	
	private boolean isReadOnly;
	
	private boolean isFirstGroupAsHeader;
	
	private boolean isLastGroupAsFooter;
	
	private int defaultElementMargin;
	
	private String layout;
	
	private String width;
	
	private String height;
	
	private String defaultLabelWidth;
	
	private String defaultControlWidth;
	
	private String groupType;
	
	/**
	 * Keyed by group name; addGroup inserts here, and getGroup and the name generation in
	 * loadGroups look names up here.
	 */
	private ObjectCollection groups;
	
	/**
	 * Defaults are a vertical layout, 100% width, margin 4 and the groupbox group type; height and
	 * the default label and control widths stay null.
	 */
	public AutoForm(ViewModel viewModel, String id) {
		super(viewModel, id);
		
		groups = new ObjectList();
		this.isReadOnly = false;
		this.layout = AutoForm.VERTICAL;
		this.width = "100%";
		this.isFirstGroupAsHeader = false;
		this.isLastGroupAsFooter = false;
		this.defaultElementMargin = 4;
		this.groupType = AutoForm.GROUPBOX;
	}
	
	public void init(QuickClickContext context, XmlNode configNode) throws Exception {
		super.init(context, configNode);
		// A null node leaves the form with no groups.
		if (configNode == null) {
			return;
		}
		
		this.loadGroups(context, configNode);
	}
	
	protected void loadGroups(QuickClickContext context, XmlNode configNode) throws Exception {
		// Shared across all children, so generated names keep counting. For example, a first
		// unnamed child gets group1, a second child named group2 keeps its name, and a third
		// unnamed child tries group2, finds it taken and gets group3.
		int groupNo = 1;
		
		XmlNode[] children = configNode.getChildren();
		XmlNode node;
		String groupName;
		FormGroup group;
		for (int i = 0; i < children.length; i++) {
			node = children[i];
			
			groupName = node.getAttribute("name");
			if (StringHelper.isEmpty(groupName)) {
				// generate the next unused group name
				do {
					groupName = new StringBuilder().append("group").append(groupNo++).toString();
				} while (this.groups.get(groupName) != null);
			}
			
			group = this.addGroup(groupName);
			group.init(context, node);
		}
	}
	
	public FormGroup addGroup(String groupName) {
		FormGroup group = new FormGroup(this, groupName);
		// Only the first group added to an empty collection starts expanded.
		if (this.groups.size() == 0) {
			group.setExpanded(true);
		}
		this.groups.add(groupName, group);
		
		return group;
	}
	
	public FormGroup getGroup(String groupName) {
		return (FormGroup) this.groups.get(groupName);
	}
	
	public ObjectCollection getGroups() {
		return this.groups;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public String getLayout() {
		return layout;
	}
	
	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public boolean isFirstGroupAsHeader() {
		return isFirstGroupAsHeader;
	}

	public void setFirstGroupAsHeader(boolean isFirstGroupAsHeader) {
		this.isFirstGroupAsHeader = isFirstGroupAsHeader;
	}

	public boolean isLastGroupAsFooter() {
		return isLastGroupAsFooter;
	}

	public void setLastGroupAsFooter(boolean isLastGroupAsFooter) {
		this.isLastGroupAsFooter = isLastGroupAsFooter;
	}

	public String getDefaultLabelWidth() {
		return defaultLabelWidth;
	}

	public void setDefaultLabelWidth(String defaultLabelWidth) {
		this.defaultLabelWidth = defaultLabelWidth;
	}

	public String getDefaultControlWidth() {
		return defaultControlWidth;
	}

	public void setDefaultControlWidth(String defaultControlWidth) {
		this.defaultControlWidth = defaultControlWidth;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public int getDefaultElementMargin() {
		return defaultElementMargin;
	}

	public void setDefaultElementMargin(int defaultElementMargin) {
		this.defaultElementMargin = defaultElementMargin;
	}
	
	public void generateDefaultElements() {
		// Clears any configured groups first, so the new default group is then the only one and
		// starts expanded.
		this.getGroups().removeAll();
		FormGroup group = this.addGroup("groupDefault");
		
		ViewDataset dataset = this.getDatasetInstance();
		// Without a dataset the form keeps one empty default group.
		if (dataset == null) {
			return;
		}
		int count = dataset.getFieldCount();
		ViewField field;
		for (int i = 0; i < count; i++) {
			 field = (ViewField) dataset.getField(i);
			 // data type 9 without a drop-down is shown as a check box
			 if (field.getDataType() == 9 && StringHelper.isEmpty(field.getDropDown())) {
				 group.addElement("CheckBox", field.getName());
			 } else {
				 group.addElement("TextEditor", field.getName());
			 }
		}
	}
}
