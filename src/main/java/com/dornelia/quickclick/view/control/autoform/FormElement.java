/*
 * Base for one entry of an auto form, holding the entry's name, its group and form, a FieldLabel
 * bound to the form's dataset, and layout settings such as spans, label alignment and visibility.
 * The constructor wires the inner controls and binds the field, and init then applies
 * configuration. The bound field name lives only in the label, so getField and setField go through
 * it.
 */
package com.dornelia.quickclick.view.control.autoform;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.Element;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.FieldLabel;

public abstract class FormElement implements Element {
	public static final String VISIBLE = "visible";
	
	public static final String HIDDEN = "hidden";
	
	public static final String AUTO = "auto";
	
	protected String name;
	
	protected AutoForm autoForm;
	
	protected FormGroup group;
	
	private FieldLabel fieldLabel;
	
	private int rowSpan;
	
	private int colSpan;
	
	private boolean isShowLabel;
	
	private String labelAlign;
	
	private String labelVAlign;
	
	private String tag;
	
	private String visibility;
	
	/**
	 * Defaults are a span of 1 by 1, a shown label with right and middle alignment, and auto
	 * visibility.
	 */
	public FormElement(FormGroup group, String name) {
		this.group = group;
		this.autoForm = group.getAutoForm();
		this.name = name;
		
		this.rowSpan = 1;
		this.colSpan = 1;
		this.isShowLabel = true;
		this.visibility = FormElement.AUTO;
		
		labelAlign = "right";
		labelVAlign = "middle";
		
		// Must stay before setField, which writes to the label and, in subclasses, to their
		// control. Subclass fields assigned here are set before the subclass's own field
		// initializers run, so those fields must not have initializers.
		this.initInnerControls();
		this.setField(name);
	}
	
	protected void initInnerControls() {
		ViewModel viewModel = autoForm.getViewModel();
		fieldLabel = new FieldLabel(viewModel, new StringBuilder().append(autoForm.getId()).append("_fieldlabel_").append(name).toString());
		fieldLabel.setDataset(autoForm.getDataset());
	}
	
	public void init(QuickClickContext context, XmlNode configNode) throws Exception {
		if (configNode == null) {
			return;
		}
		// The node's attributes are applied to this element, then a FieldLabel child, if any,
		// configures the label; a missing child is still passed on as null.
		XmlConfigUtils.loadAttributies(configNode, this, context);
		
		XmlNode fieldNode = configNode.getChild("FieldLabel");
		fieldLabel.init(context, fieldNode);
	}
	
	public FormGroup getGroup() {
		return group;
	}
	
	public String getName() {
		return name;
	}
	
	public String getField() {
		return fieldLabel.getField();
	}
	
	public void setField(String field) {
		fieldLabel.setField(field);
	}

	public FieldLabel getFieldLabel() {
		return fieldLabel;
	}
	
	public String getLabelAlign() {
		return labelAlign;
	}
	
	public void setLabelAlign(String labelAlign) {
		this.labelAlign = labelAlign;
	}
	
	public String getLabelVAlign() {
		return labelVAlign;
	}
	
	public void setLabelVAlign(String labelVAlign) {
		this.labelVAlign = labelVAlign;
	}
	
	public boolean isShowLabel() {
		return isShowLabel;
	}

	public void setShowLabel(boolean isShowLabel) {
		this.isShowLabel = isShowLabel;
	}

	public int getRowSpan() {
		return rowSpan;
	}
	
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
}
