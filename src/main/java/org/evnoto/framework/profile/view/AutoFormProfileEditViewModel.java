/*
 * Supplies the data for an editor in which a user changes an auto-form's layout profile. When the
 * "datasetAutoForm" dataset loads, the class returns the stored AutoForm for the request's
 * profileKey. If nothing is stored, it builds one by copying the live form control's groups and
 * elements, and then tags the dataset with the live form's dataset id. It finds the live control
 * by re-creating the target view model from the request parameters viewInstanceId and autoFormId.
 * The control and the AutoForm are both cached in fields, so repeated lookups on one instance
 * reuse them.
 */
package org.evnoto.framework.profile.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelCacheInfo;
import com.dornelia.quickclick.view.ViewModelManager;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.Placeable;
import com.dornelia.quickclick.view.control.RadioGroup;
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
import com.dornelia.quickclick.view.data.ViewDataset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.profile.domain.AutoForm;
import org.evnoto.framework.profile.domain.AutoFormElement;
import org.evnoto.framework.profile.domain.AutoFormGroup;
import org.evnoto.framework.quickclick.OceanAutoForm;
import org.evnoto.framework.quickclick.OceanViewModel;

/**
 * 自动表单编辑的viewModel
 */

public class AutoFormProfileEditViewModel extends OceanViewModel {
    
    /**
     * The form control from the page being edited, resolved lazily and kept once set.
     */
    private OceanAutoForm autoFormControl;
    /**
     * The profile, either loaded from storage or built from autoFormControl; once it is non-null
     * this class never rebuilds it.
     */
    private AutoForm autoForm;
    
    /**
     * Reads viewInstanceId and autoFormId from the current request, rebuilds that view model and
     * takes the control with that id. A form with no groups gets its default elements generated
     * before the control is cached and returned.
     */
    private OceanAutoForm getAutoFormControl() throws Exception {
        if (autoFormControl == null) {
            QuickClickContext context = QuickClickContext.getContext();
            String viewInstanceId = context.getParameter("viewInstanceId");
            String autoFormId = context.getParameter("autoFormId");
            
            ViewModel viewModel = getViewModel(viewInstanceId);
            autoFormControl = (OceanAutoForm)viewModel.getControl(autoFormId);
            if (autoFormControl.getGroups().size() == 0) {
                autoFormControl.generateDefaultElements();
            }
        }
        return autoFormControl;
    }

    /**
     * Uses the cached info registered for viewInstanceId (class, config and namespace) to obtain a
     * view model, passing "request", and initializes it before any control is read from it.
     */
    private ViewModel getViewModel(String viewInstanceId) throws Exception {
        ViewModelCacheInfo info = ViewModelManager.getViewModelInfo(viewInstanceId);
        ViewModel viewModel = ViewModelManager.getViewModel(
                info.getClazz(), info.getConfig(),
                info.getNamespace(), "request");
        viewModel.init(1);
        return viewModel;
    }
    
    /**
     * A stored profile for profileKey takes precedence. Only when the helper finds none is a new,
     * unsaved AutoForm built from the control's current settings. getAutoFormControl runs first
     * even when a stored profile exists, so the control lookup happens in both cases.
     */
    private AutoForm getAutoForm() throws Exception {
        if (autoForm == null) {
            OceanAutoForm autoFormControl = getAutoFormControl();
            QuickClickContext context = QuickClickContext.getContext();
            String formName = context.getParameter("profileKey");
    
            autoForm = getAutoFormProfileHelper().findAutoForm(formName);
            if (autoForm == null) {
                autoForm = new AutoForm();
                autoForm.setFormName(formName);
                autoForm.setGroupType(autoFormControl.getGroupType());
                autoForm.setGroupLayout(autoFormControl.getLayout());
                autoForm.setWidth(autoFormControl.getWidth());
                autoForm.setHeight(autoFormControl.getHeight());
                autoForm.setDefaultLabelWidth(autoFormControl.getDefaultLabelWidth());
                autoForm.setDefaultControlWidth(autoFormControl.getDefaultControlWidth());
                autoForm.setDefaultElementMargin(autoFormControl.getDefaultElementMargin());
                // Groups and elements are copied in the key order of the control's collections, so
                // the lists follow the keyList order.
                List<AutoFormGroup> groups = new ArrayList<AutoFormGroup>();
                autoForm.setGroups(groups);
                ObjectCollection groupControls = autoFormControl.getGroups();
                Iterator iterGroup = groupControls.keyList().iterator();
                while(iterGroup.hasNext()) {
                    String groupName = (String)iterGroup.next();
                    FormGroup groupControl = (FormGroup)groupControls.get(groupName);
                    AutoFormGroup group = new AutoFormGroup();
                    groups.add(group);
                    group.setName(groupControl.getName());
                    group.setLabel((groupControl.getTitle()));
                    group.setColumnCount(groupControl.getColumnCount());
                    group.setExpanded(groupControl.isExpanded());
                    group.setShowBevel(groupControl.isShowBevel());
                    group.setVisible(groupControl.isVisible());
                    group.setLabelWidth(groupControl.getLabelWidth());
                    group.setDefaultControlWidth(groupControl.getDefaultControlWidth());
                    group.setElementMargin(groupControl.getElementMargin());
                    group.setWidth(groupControl.getWidth());
                    group.setHeight(groupControl.getHeight());
                    List<AutoFormElement> elements = new ArrayList<AutoFormElement>();
                    group.setElements(elements);
                    ObjectCollection elementControls = groupControl.getElements();
                    Iterator iterElement = elementControls.keyList().iterator();
                    while(iterElement.hasNext()) {
                        String elementName = (String)iterElement.next();
                        FormElement elementControl = (FormElement)elementControls.get(elementName);
    
                        AutoFormElement element = new AutoFormElement();
                        elements.add(element);
                        // Each element class maps to a type string. The editor type of a
                        // TextEditor is compared case-insensitively, e.g. "PASSWORD" gives
                        // "TextEditor-Password". An element of none of these classes keeps a null
                        // type but still receives the common properties below.
                        if (elementControl instanceof LabelFormElement) {
                            element.setType("Label");
                        } else if (elementControl instanceof TextEditorFormElement) {
                            TextEditor te = (TextEditor)((TextEditorFormElement)elementControl).getControl();
                            String editorType = te.getEditorType();
                            if("password".equalsIgnoreCase(editorType)) {
                                element.setType("TextEditor-Password");
                            } else if("textarea".equalsIgnoreCase(editorType)) {
                                element.setType("TextEditor-TextArea");
                            } else {
                                element.setType("TextEditor");
                            }
                            
                            String dropDown = te.getDropDown();
                            // A drop-down is recorded, as type "ref" with its name as meta, only
                            // when its name does not start with "$". Otherwise both drop-down
                            // fields stay unset.
                            if (dropDown!= null && !dropDown.startsWith("$")) {
                                element.setDropDownType("ref");
                                element.setDropDownMeta(dropDown);
                            }
                        } else if (elementControl instanceof CheckBoxFormElement) {
                            element.setType("CheckBox");
                        } else if (elementControl instanceof RadioGroupFormElement) {
                            element.setType("RadioGroup");
                            RadioGroup rg = (RadioGroup)((RadioGroupFormElement)elementControl).getControl();
                            String dropDown = rg.getDropDown();
                            if (dropDown!= null && !dropDown.startsWith("$")) {
                                element.setDropDownType("ref");
                                element.setDropDownMeta(dropDown);
                            }
                        } else if (elementControl instanceof CustomFormElement) {
                            element.setType("Custom");
                        } else if (elementControl instanceof FormElementRenderer) {
                            element.setType("Renderer");
                        }
                        
                        element.setName(elementControl.getName());
                        element.setRowSpan(elementControl.getRowSpan());
                        element.setColSpan(elementControl.getColSpan());
                        element.setField(elementControl.getField());
                        element.setShowLabel(elementControl.isShowLabel());
                        // An element is visible unless its visibility is exactly "hidden"; a null
                        // visibility counts as visible.
                        element.setVisible(!"hidden".equals(elementControl.getVisibility()));
                        if (elementControl instanceof ControlFormElement) {
                            Control subControl = ((ControlFormElement)elementControl).getControl();
                            // The width is stored only when it differs from the group's default.
                            // For example, a group default of "120" with a control width of "120"
                            // leaves controlWidth null, while "200" is saved. The height is copied
                            // in every case.
                            if (subControl!= null && subControl instanceof Placeable) {
                                Placeable placeableControl = (Placeable)subControl;
                                if (!StringUtils.equals(groupControl.getDefaultControlWidth(), placeableControl.getWidth())) {
                                    element.setControlWidth(placeableControl.getWidth());
                                }
                                element.setControlHeight(placeableControl.getHeight());
                            }
                            // A custom element records the id of its inner control, or null when
                            // it has none.
                            if (elementControl instanceof CustomFormElement) {
                                String customControlId = null;
                                if (subControl != null) {
                                    customControlId = subControl.getId();
                                }
                                element.setCustomControlId(customControlId);
                            }
                        }
                    }
                }
            }
        }
        return autoForm;
    }

    /**
     * After the inherited load runs, only the "datasetAutoForm" dataset is filled from the
     * AutoForm; other datasets get just the inherited behaviour.
     */
    @Override
    protected void doLoadData(ViewDataset dataset) throws Exception {
        super.doLoadData(dataset);
        if ("datasetAutoForm".equals(dataset.getId())) {
            AutoForm autoForm = getAutoForm();
            dataset.fromDO(autoForm);
            
            OceanAutoForm autoFormControl = getAutoFormControl();
            // The tag carries the form's dataset id. When the owning view model has a namespace,
            // that namespace and '$' are put in front: namespace "orderNs" with dataset "dsOrder"
            // gives "orderNs$dsOrder", while an empty namespace gives just "dsOrder".
            String namespce = autoFormControl.getViewModel().getNamespace();
            String autoFormDatasetId;
            if (StringUtils.isEmpty(namespce)) {
                autoFormDatasetId = autoFormControl.getDataset();
            } else {
                autoFormDatasetId = namespce + '$' + autoFormControl.getDataset(); 

            }
            dataset.setTag(autoFormDatasetId);
        }
    }
}
