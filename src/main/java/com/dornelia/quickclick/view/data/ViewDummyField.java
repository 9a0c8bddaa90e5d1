package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.DummyField;
import com.dornelia.quickclick.view.data.validate.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> Dummy field implementation for view datasets. </p>
 */
public class ViewDummyField extends DummyField implements ViewField {

	/* flag determining whether the field is read only and shall not accept edits */
	private boolean isReadOnly;

	/* flag determining whether the field is value protected. */
	private boolean isValueProtected;

	/* format used to display the value of the field */
	private String format;

	private boolean isVisible;

	/* type of editor (combo, etc.) for the field */
	private String editorType;

	/* tool tip to display for the field */
	private String toolTip;

	private String dropDown;

	private boolean isSupportsSum;

	private String tag;

	private List validators;

	/**
	 * Constructs a view dummy field.
	 */
	public ViewDummyField(String fieldName) {
		// The label is cleared to null and the field starts visible. Every other flag starts false
		// and every string starts null.
		super(fieldName);
		setLabel(null);
		isVisible = true;
		validators = new ArrayList();
	}

	/**
	 * Validators keep insertion order, and the same validator may be added twice.
	 */
	public void addValidator(Validator validator) {
		validators.add(validator);
	}

	public void removeValidator(Validator validator) {
		// Only the first equal entry is removed, so a validator added twice stays once.
		validators.remove(validator);
	}

	/**
	 * The live list is returned, so changes to it change this field's validators.
	 */
	public List getValidators() {
		return validators;
	}

	/**
	 * Method used to retrieve the flag determining whether the field is read only and shall not accept edits.
	 * 
	 * @return the read only flag.
	 */
	public boolean isReadOnly() {
		return isReadOnly;
	}
	
	/**
	 * Method used to set the flag determining whether the field is read only and shall not accept edits.
	 * 
	 * @param newReadOnly readOnly flag.
	 */
	public void setReadOnly(boolean newReadOnly) {
		// The flag is only stored here; nothing in this class refuses edits.
		this.isReadOnly= newReadOnly;
	}

	/**
	 * Method used to retrieve the flag determining whether the field
	 * is value protected.
	 * 
	 * @return the value protected flag.
	 */
	public boolean isValueProtected() {
		return isValueProtected;
	}

	/**
	 * Method used to set the flag determining whether the field is value protected.
	 * 
	 * @param newValueProtected value protected flag.
	 */
	public void setValueProtected(boolean newValueProtected) {
		// Like the other properties, this flag is only stored and read back; this class applies no
		// behavior to it.
		this.isValueProtected = newValueProtected;
	}

	/**
	 * Method used to retrieve the format to use to display the field.
	 * 
	 * @return the format used to display the field.
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * Method used to set the format to use to display the field.
	 * 
	 * @param newFormat the format to use to display the field.
	 */
	public void setFormat(String newFormat) {
		this.format= newFormat;
	}

	/**
	 * Method returning whether the field is visible.
	 * 
	 * @return whether the field is visible.
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * Method setting whether the field is visible.
	 * 
	 * @param newVisible whether the field is visible.
	 */
	public void setVisible(boolean newVisible) {
		this.isVisible= newVisible;
	}

	/**
	 * Method returning the editor type to use to edit the field.
	 * 
	 * @return the editor type to use to edit the field.
	 */
	public String getEditorType() {
		return editorType;
	}

	/**
	 * Method setting the editor type to use to edit the field.
	 * 
	 * @param newEditorType editor type use to edit the field.
	 */
	public void setEditorType(String newEditorType) {
		this.editorType= newEditorType;
	}

	/**
	 * Method retrieving the tool tip to be displayed for the field.
	 * 
	 * @return the tool tip to be displayed for the field.
	 */
	public String getToolTip() {
		return toolTip;
	}

	/**
	 * Method setting the tool tip to be displayed for the field.
	 * 
	 * @param newToolTip tool tip to be displayed for the field.
	 */
	public void setToolTip(String newToolTip) {
		this.toolTip= newToolTip;
	}

	/**
	 * Method retrieving the drop down to be displayed for the field.
	 * 
	 * @return the drop down to be displayed for the field.
	 */
	public String getDropDown() {
		return dropDown;
	}

	/**
	 * Method setting the drop down to be displayed for the field.
	 * 
	 * @param dropDown drop down to be displayed for the field.
	 */
	public void setDropDown(String dropDown) {
		this.dropDown= dropDown;
	}

	/**
	 * Stored only; this class never reads it itself.
	 */
	public void setSupportsSum(boolean isSupportsSum) {
		this.isSupportsSum= isSupportsSum;
	}

	public boolean isSupportsSum() {
		return isSupportsSum;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag= tag;
	}
}
