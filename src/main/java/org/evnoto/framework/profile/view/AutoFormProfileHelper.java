/*
 * Loads, replaces, deletes and applies per-user AutoForm layout profiles through the injected
 * AutoFormProfileManager, keyed by the current account id from SecurityUtils and a profile key.
 * initProfileSupportedAutoForm first attaches a shared profile menu to the form control, then, if
 * a stored profile exists, copies the form-level settings and rebuilds the control's group
 * collection in profile order, handing each group to initFormGroup, which rebuilds that group's
 * elements the same way. Groups and elements already on the control are reused by name, and those
 * the profile does not list are dropped. The manager must be set before any profile method runs.
 */
package org.evnoto.framework.profile.view;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Menu;
import com.dornelia.quickclick.view.control.MenuItem;
import com.dornelia.quickclick.view.control.Placeable;
import com.dornelia.quickclick.view.control.TextEditor;
import com.dornelia.quickclick.view.control.autoform.CheckBoxFormElement;
import com.dornelia.quickclick.view.control.autoform.ControlFormElement;
import com.dornelia.quickclick.view.control.autoform.CustomFormElement;
import com.dornelia.quickclick.view.control.autoform.FormElement;
import com.dornelia.quickclick.view.control.autoform.FormElementRenderer;
import com.dornelia.quickclick.view.control.autoform.FormGroup;
import com.dornelia.quickclick.view.control.autoform.LabelFormElement;
import com.dornelia.quickclick.view.control.autoform.RadioGroupFormElement;
import com.dornelia.quickclick.view.control.autoform.TextEditorFormElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.profile.domain.AutoForm;
import org.evnoto.framework.profile.domain.AutoFormElement;
import org.evnoto.framework.profile.domain.AutoFormGroup;
import org.evnoto.framework.profile.manager.AutoFormProfileManager;
import org.evnoto.framework.security.SecurityUtils;
import org.evnoto.framework.util.DropDownInitializor;

public class AutoFormProfileHelper {
	/**
	 * Control id under which the profile menu is kept in the view model, so every form bound on
	 * the same view shares one menu.
	 */
	private static final String AUTO_FORM_PROFILE_MENU = "$autoFormProfileMenu";

	private AutoFormProfileManager autoFormProfileManager;

	public AutoFormProfileManager getAutoFormProfileManager() {
		return autoFormProfileManager;
	}

	public void setAutoFormProfileManager(
			AutoFormProfileManager autoFormProfileManager) {
		this.autoFormProfileManager = autoFormProfileManager;
	}
	
	/**
	 * Finds the AutoForm profile of the current user.
	 * 
	 * @param profileKey
	 */
	public AutoForm findAutoForm(String profileKey) {
		// The account id ties each lookup to the signed-in user; getAutoForm is protected, so a
		// subclass can change how the profile is fetched.
		String userId = SecurityUtils.getCurrentAccountId();
		return getAutoForm(userId, profileKey);
	}
	
	protected AutoForm getAutoForm(String userId, String profileKey) {
		return autoFormProfileManager.getAutoForm(userId, profileKey);
	}

	/**
	 * Deletes the AutoForm profile of the current user.
	 * 
	 * @param profileKey
	 */
	public void deleteAutoForm(String profileKey) {
		// The lookup goes through the current user, so only that user's profile is removed, and
		// nothing happens when none is stored.
		AutoForm originAutoForm = findAutoForm(profileKey);

		if (originAutoForm != null) {
			autoFormProfileManager.deleteAutoForm(originAutoForm);
		}
	}

	/**
	 * Replaces the current user's AutoForm profile with the given one.
	 * 
	 * @param autoForm
	 */
	public void restoreAutoForm(AutoForm autoForm) {
		// remove the existing profile, if any
		deleteAutoForm(autoForm.getFormName());

		// The profile is saved under the current account whatever userId it carried, because
		// saveAutoForm overwrites it before saving.
		String userId = SecurityUtils.getCurrentAccountId();
		saveAutoForm(userId, autoForm);
	}

	/**
	 * Saves the AutoForm profile for the given user.
	 * 
	 * @param autoForm
	 */
	protected void saveAutoForm(String userId, AutoForm autoForm) {
		// The userId is set on the passed object itself, so the caller's AutoForm is changed as
		// well as stored.
		autoForm.setUserId(userId);
		autoFormProfileManager.saveAutoForm(autoForm);
	}
	
	/**
	 * Returning false makes bindAutoFormProfileMenu skip the menu entirely; a subclass can
	 * override this.
	 */
	public boolean enableProfileMaintainDialog() {
		return true;
	}

	/**
	 * Initializes an AutoForm control from the stored profile.
	 * 
	 * @param viewModel
	 * @param autoFormControl
	 */
	public void initProfileSupportedAutoForm(ViewModel viewModel,
			com.dornelia.quickclick.view.control.autoform.AutoForm autoFormControl, String profileKey) throws Exception {
		// The menu is bound before the lookup, so it is offered even to a user with no stored
		// profile.
		bindAutoFormProfileMenu(viewModel, autoFormControl);

		AutoForm autoForm = findAutoForm(profileKey);

		if (autoForm != null) {
			// Group type, layout, width and height are copied even when null, while the label and
			// control widths below only replace the control's values when the profile sets them.
			autoFormControl.setGroupType(autoForm.getGroupType());
			autoFormControl.setLayout(autoForm.getGroupLayout());
			autoFormControl.setWidth(autoForm.getWidth());
			autoFormControl.setHeight(autoForm.getHeight());

			if (autoForm.getDefaultLabelWidth() != null) {
				autoFormControl.setDefaultLabelWidth(autoForm
						.getDefaultLabelWidth());
			}
			if (autoForm.getDefaultControlWidth() != null) {
				autoFormControl.setDefaultControlWidth(autoForm
						.getDefaultControlWidth());
			}

			autoFormControl.setDefaultElementMargin(autoForm
					.getDefaultElementMargin());

			// collect the groups defined on the control, then clear them
			List groups = autoForm.getGroups();
			ObjectCollection groupControls = autoFormControl.getGroups();

			// Snapshot of the control's current groups by name, taken before removeAll, so a
			// reused group keeps its own children and settings.
			Map<String, Object> definedGroupMap = new HashMap<String, Object>();
			if (groupControls.size() > 0) {
				Iterator iter = groupControls.keyList().iterator();
				while (iter.hasNext()) {
					String name = (String) iter.next();
					definedGroupMap.put(name, groupControls.get(name));
				}
				// After clearing, only groups the profile names come back; for example a control
				// with groups A, B and C and a profile listing C then A ends up holding C then A,
				// and B is gone.
				groupControls.removeAll();
			}

			Iterator iter = groups.iterator();
			while (iter.hasNext()) {
				AutoFormGroup group = (AutoFormGroup) iter.next();

				String name = group.getName();

				// an already defined group is reused
				FormGroup groupControl = (FormGroup) definedGroupMap.get(name);
				if (groupControl == null) {
					// A group the control did not define is created new under the profile's name.
					groupControl = new FormGroup(autoFormControl, name);
				}
				groupControls.add(name, groupControl);

				groupControl.setTitle(group.getLabel());
				groupControl.setColumnCount(group.getColumnCount());
				groupControl.setExpanded(group.isExpanded());
				groupControl.setShowBevel(group.isShowBevel());
				groupControl.setVisible(group.isVisible());
				groupControl.setWidth(group.getWidth());
				groupControl.setHeight(group.getHeight());

				if (group.getLabelWidth() != null) {
					groupControl.setLabelWidth(group.getLabelWidth());
				}

				groupControl.setElementMargin(group.getElementMargin());

				// initFormGroup runs before the group's default control width is set below, so its
				// width comparison sees the group's earlier default, not the profile's.
				initFormGroup(viewModel, autoFormControl, groupControl, group);

				if (group.getDefaultControlWidth() != null) {
					groupControl.setDefaultControlWidth(group
							.getDefaultControlWidth());
				}
			}
		}
	}

	/**
	 * Initializes the elements of a form group from the stored profile.
	 * 
	 * @param viewModel
	 * @param autoFormControl
	 * @param groupControl
	 * @param group
	 */
	protected void initFormGroup(ViewModel viewModel,
			com.dornelia.quickclick.view.control.autoform.AutoForm autoFormControl, FormGroup groupControl,
			AutoFormGroup group) throws Exception {
		// collect the elements defined on the group, then clear them
		List elements = group.getElements();

		// Same snapshot-then-clear step as for groups, so existing elements are reused by name and
		// unlisted ones are dropped.
		Map<String,Object> definedElementMap = new HashMap<String,Object>();
		ObjectCollection elementControls = groupControl.getElements();
		if (elementControls.size() > 0) {
			Iterator iter = elementControls.keyList().iterator();
			while (iter.hasNext()) {
				String name = (String) iter.next();
				definedElementMap.put(name, elementControls.get(name));
			}
			elementControls.removeAll();
		}

		Iterator iter = elements.iterator();
		while (iter.hasNext()) {
			AutoFormElement element = (AutoFormElement) iter.next();

			String name = element.getName();
			
			// an already defined element is reused
			FormElement elementControl = (FormElement) definedElementMap
					.get(name);
			// A new control is built only when no element of that name existed; a reused element
			// keeps its own type and drop-down setup, whatever type the profile gives.
			if (elementControl == null) {
				String type = element.getType();
				// Type names match case-insensitively, so "checkbox" also builds a
				// CheckBoxFormElement.
				if ("Label".equalsIgnoreCase(type)) {
					elementControl = new LabelFormElement(groupControl, name);
				}
				else {
					// Only the plain, password and textarea text editors and the radio group use
					// the drop-down settings; they are initialized only when a drop-down type is
					// given.
					String dropDownType = element.getDropDownType();
					
					if ("TextEditor".equalsIgnoreCase(type)) {
						elementControl = new TextEditorFormElement(
								groupControl, name);
						
						if(StringUtils.isNotEmpty(dropDownType)) {
							DropDownInitializor.initDropDown(viewModel, ((ControlFormElement) elementControl).getControl(), dropDownType, element.getDropDownMeta(), element.getDropDownScript());
						}
						
					} else if ("TextEditor-Password".equalsIgnoreCase(type)) {
							elementControl = new TextEditorFormElement(
									groupControl, name);
							// The password and textarea variants are the same
							// TextEditorFormElement with only the inner editor's type changed.
							TextEditor te = (TextEditor)((TextEditorFormElement)elementControl).getControl();
							te.setEditorType("password");
							
							if(StringUtils.isNotEmpty(dropDownType)) {
								DropDownInitializor.initDropDown(viewModel, te, dropDownType, element.getDropDownMeta(), element.getDropDownScript());
							}
							
					} else if ("TextEditor-TextArea".equalsIgnoreCase(type)) {
						elementControl = new TextEditorFormElement(
								groupControl, name);
						TextEditor te = (TextEditor)((TextEditorFormElement)elementControl).getControl();
						te.setEditorType("textarea");
						
						if(StringUtils.isNotEmpty(dropDownType)) {
							DropDownInitializor.initDropDown(viewModel, te, dropDownType, element.getDropDownMeta(), element.getDropDownScript());
						}
					} else if ("CheckBox".equalsIgnoreCase(type)) {
						elementControl = new CheckBoxFormElement(groupControl,
								name);
					} else if ("RadioGroup".equalsIgnoreCase(type)) {
						elementControl = new RadioGroupFormElement(
								groupControl, name);
						
						if(StringUtils.isNotEmpty(dropDownType)) {
							DropDownInitializor.initDropDown(viewModel, ((ControlFormElement) elementControl).getControl(), dropDownType, element.getDropDownMeta(), element.getDropDownScript());
						}
					} else if ("Renderer".equalsIgnoreCase(type)) {
						elementControl = new FormElementRenderer(groupControl,
								name);
					} else if ("Custom".equalsIgnoreCase(type)) {
						elementControl = new CustomFormElement(groupControl,
								name);
						((CustomFormElement)elementControl).setControlId(element.getCustomControlId());
					} else {
						// Any other type, including null, aborts with an exception; groups and
						// elements handled before it stay rebuilt and the rest stay cleared.
						throw new IllegalArgumentException("Unsupported FormElement type [" + type + "].");
					}
				}
			}

			// Re-adding in loop order makes the group's element order follow the profile's element
			// list.
			groupControl.getElements().add(name, elementControl);

			elementControl.setField(element.getField());
			elementControl.setColSpan(element.getColSpan());
			elementControl.setRowSpan(element.getRowSpan());
			// The profile's boolean is turned into the "visible" or "hidden" string the element
			// takes.
			elementControl.setVisibility(element.isVisible() ? "visible"
					: "hidden");
			elementControl.setShowLabel(element.isShowLabel());

			// Alignments are only overridden when the profile sets them, so otherwise the element
			// keeps its own.
			if (element.getLabelAlign() != null) {
				elementControl.setLabelAlign(element.getLabelAlign());
			}
			if (element.getLabelVAlign() != null) {
				elementControl.setLabelVAlign(element.getLabelVAlign());
			}

			if (elementControl instanceof ControlFormElement) {
				ControlFormElement controlElementControl = (ControlFormElement) elementControl;

				if (element.getControlAlign() != null) {
					controlElementControl.setControlAlign(element
							.getControlAlign());
				}
				if (element.getControlVAlign() != null) {
					controlElementControl.setControlVAlign(element
							.getControlVAlign());
				}

				Placeable placeableControl = (Placeable) controlElementControl
						.getControl();
				if (placeableControl != null) {
					// the width is only set when it differs from the group's default control width
					if (!StringUtils.equals(groupControl
							.getDefaultControlWidth(), element
							.getControlWidth())) {
						placeableControl.setWidth(element.getControlWidth());
					}

					// Height, unlike width, is always copied, even when null.
					placeableControl.setHeight(element.getControlHeight());
				}
			}
		}
	}

	/**
	 * Binds the profile maintenance menu to the AutoForm control.
	 * 
	 * @param viewModel
	 * @param autoFormControl
	 */
	protected void bindAutoFormProfileMenu(ViewModel viewModel,
			com.dornelia.quickclick.view.control.autoform.AutoForm autoFormControl) throws Exception {
		if (!enableProfileMaintainDialog()) {
			return;
		}

		// The menu is created only the first time any form on this view model binds it; later
		// forms reuse it.
		Menu menu = (Menu) viewModel.getControl(AUTO_FORM_PROFILE_MENU);
		if (menu == null) {
			// the menu is created once per view model
			menu = (Menu) viewModel.createControl("Menu",
					AUTO_FORM_PROFILE_MENU);

			MenuItem item = menu.addItem("showEditor", "\u93b5\u64b3\u7d11\u741b\u3125\u5d1f\u95b0\u5d87\u7586\u7ed0\u6940\u5f5b");

			// Icons are set only in an HTTP context, since their paths start with the request's
			// context path; with context path "/app" the icon becomes
			// "/app/common/ocean/profile/images/maintain.gif".
			QuickClickContext context = QuickClickContext.getContext();
			if (context instanceof HttpQuickClickContext) {
				HttpServletRequest request = ((HttpQuickClickContext) context)
						.getRequest();

				item.setIcon(request.getContextPath()
						+ "/common/ocean/profile/images/maintain.gif");
				item.setDisableIcon(request.getContextPath()
						+ "/common/ocean/profile/images/maintain-disable.gif");
			}

			// Item clicks are handled on the client by the named script function, which receives
			// the menu and the clicked item.
			menu.addEventHandler(new EventHandler("onItemClick",
					"__processAutoFormProfileMenuClick(menu, item);"));
		}

		// Each bound form's id is appended to the comma-separated popup container list, so binding
		// "form1" then "form2" gives "form1,form2".
		String popupContainer = menu.getPopupContainer();
		if (StringUtils.isNotEmpty(popupContainer)) {
			popupContainer += ("," + autoFormControl.getId());
		} else {
			popupContainer = autoFormControl.getId();
		}
		menu.setPopupContainer(popupContainer);
	}
}
