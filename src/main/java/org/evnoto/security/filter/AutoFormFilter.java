/*
 * Registers and enforces access resources for AutoForm controls at three levels: the form, its
 * groups and, when autoCreateColumns is set, each group's elements. Three injected maps give, per
 * level, property names mapped to comma-separated value strings, which initProperties turns once
 * into PropertiesInfo objects inside the same maps. initCategory walks an XML form definition,
 * creating a category per node through the FilterAccessor and one resource per configured
 * property, named by a dotted path. initControl walks a built AutoForm, checks each path of the
 * same shape with SecuritySupports, and on a failed check writes that property's failure value
 * onto the control.
 */
package org.evnoto.security.filter;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.control.autoform.AutoForm;
import com.dornelia.quickclick.view.control.autoform.FormElement;
import com.dornelia.quickclick.view.control.autoform.FormGroup;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.util.SecuritySupports;

public class AutoFormFilter implements CategoryFilter, ControlFilter
{
    /**
     * These type names are stored on the categories made for the form, group and element levels.
     */
    private final static String CATEGORY_AUTOFORM = "AutoForm";

    private final static String CATEGORY_GROUP = "Group";

    private final static String CATEGORY_COLUMN = "Element";

    private FilterAccessor filterAccessor;

    /**
     * Guards the one-time conversion in initProperties, and is shared by both entry points.
     */
    private boolean inited;

    /**
     * Before conversion, maps a control property name to "success,failure,label", for example
     * "readonly" to "false,true,Read only". After conversion the same key maps to a
     * PropertiesInfo, so the map must be mutable.
     */
    private Map formProperties;

    private Map groupProperties;

    private boolean autoCreateColumns;

    private Map columnProperties;

    /**
     * Synchronized so two first callers cannot both convert the maps. Only values of existing keys
     * are replaced, so the keySet iterators are not disturbed. All three maps must be set. Any
     * value with fewer than three comma-separated parts throws ArrayIndexOutOfBoundsException.
     * Parts past the third are ignored.
     */
    private synchronized void initProperties()
    {
        if (!inited)
        {
            Iterator it = formProperties.keySet().iterator();
            while (it.hasNext())
            {
                String key = (String) it.next();
                String value = (String) formProperties.get(key);
                String[] propertiesValues = value.split(",");
                PropertiesInfo propertiesInfo = new PropertiesInfo();
                propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
                propertiesInfo.setAuthFailureValue(propertiesValues[1]);
                propertiesInfo.setAuthLabel(propertiesValues[2]);
                formProperties.put(key, propertiesInfo);
            }
            Iterator itGroup = groupProperties.keySet().iterator();
            while (itGroup.hasNext())
            {
                String key = (String) itGroup.next();
                String value = (String) groupProperties.get(key);
                String[] propertiesValues = value.split(",");
                PropertiesInfo propertiesInfo = new PropertiesInfo();
                propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
                propertiesInfo.setAuthFailureValue(propertiesValues[1]);
                propertiesInfo.setAuthLabel(propertiesValues[2]);
                groupProperties.put(key, propertiesInfo);
            }
            Iterator itColumn = columnProperties.keySet().iterator();
            while (itColumn.hasNext())
            {
                String key = (String) itColumn.next();
                String value = (String) columnProperties.get(key);
                String[] propertiesValues = value.split(",");
                PropertiesInfo propertiesInfo = new PropertiesInfo();
                propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
                propertiesInfo.setAuthFailureValue(propertiesValues[1]);
                propertiesInfo.setAuthLabel(propertiesValues[2]);
                columnProperties.put(key, propertiesInfo);
            }
            // Set only after all three maps are converted. If a bad value throws midway, a later
            // call meets PropertiesInfo values where it casts to String and throws
            // ClassCastException.
            inited = true;
        }
    }

    /**
     * Returns the form category. A view string "main", form id "f1" and form key "readonly" give
     * resource "main.f1.readonly". A group named "base" adds "main.f1.base.readonly", and its
     * element "age" adds "main.f1.base.age.readonly".
     */
    public ResourceCategory initCategory(XmlNode node, ResourceCategory parentCategory,
            ResourceCategory viewCategory, boolean async) throws Exception
    {
        initProperties();

        XmlNode dsNode = node;
        String formId = dsNode.getAttribute("id");
        ResourceCategory formCategory = new ResourceCategory();
        formCategory.setName(formId);
        formCategory.setLabel(formId);
        formCategory.setCategoryType(CATEGORY_AUTOFORM);
        formCategory.setParentId(parentCategory.getId());
        formCategory.setViewString(viewCategory.getViewString());
        // The category returned by the accessor replaces the local one, and its id becomes the
        // parent id of every group below.
        formCategory = filterAccessor.asyncCategory(formCategory, async);
        Iterator it = formProperties.keySet().iterator();
        while (it.hasNext())
        {
            String key = (String) it.next();
            PropertiesInfo propertiesInfo = (PropertiesInfo) formProperties.get(key);
            String resString = viewCategory.getViewString() + "." + formId + "." + key;
            filterAccessor.initResource(formCategory, resString, propertiesInfo.getAuthLabel());
        }
        XmlNode[] groupsArr = dsNode.getChildren();
        for (int i = 0; i < groupsArr.length; i++)
        {
            XmlNode groupNode = groupsArr[i];
            String groupName = groupNode.getAttribute("name");
            String groupLabel = groupNode.getAttribute("title");

            // The group title may be an expression, resolved against the current context before it
            // is used as a label.
            groupLabel = (String) ExprHelper.translate(groupLabel, QuickClickContext.getContext());

            // A group with no name gets "FORMGROUP". That name also goes into resource strings, so
            // all unnamed groups of one form share the same resource names.
            if (StringHelper.isEmpty(groupName)) groupName = "FORMGROUP";
            ResourceCategory groupCategory = new ResourceCategory();
            groupCategory.setName(groupName);
            groupCategory.setLabel(StringHelper.isEmpty(groupLabel) ? groupName : groupLabel);
            groupCategory.setCategoryType(CATEGORY_GROUP);
            groupCategory.setParentId(formCategory.getId());
            groupCategory.setViewString(viewCategory.getViewString());
            groupCategory = filterAccessor.asyncCategory(groupCategory, async);
            Iterator groupit = groupProperties.keySet().iterator();
            while (groupit.hasNext())
            {
                String key = (String) groupit.next();
                PropertiesInfo propertiesInfo = (PropertiesInfo) groupProperties.get(key);
                String resString = viewCategory.getViewString() + "." + formId + "." + groupName + "." + key;
                filterAccessor.initResource(groupCategory, resString, propertiesInfo.getAuthLabel());
            }
            // When this flag is off, groups are the lowest level and element nodes are skipped.
            if (autoCreateColumns)
            {
                XmlNode[] columnsArr = groupNode.getChildren();
                for (int j = 0; j < columnsArr.length; j++)
                {
                    XmlNode columnNode = columnsArr[j];
                    String columnName = columnNode.getAttribute("name");

                    ResourceCategory columnCategory = new ResourceCategory();
                    columnCategory.setName(columnName);
                    columnCategory.setLabel(columnName);
                    columnCategory.setCategoryType(CATEGORY_COLUMN);
                    columnCategory.setParentId(groupCategory.getId());
                    columnCategory.setViewString(viewCategory.getViewString());
                    columnCategory = filterAccessor.asyncCategory(columnCategory, async);
                    Iterator columnit = columnProperties.keySet().iterator();
                    while (columnit.hasNext())
                    {
                        String columnkey = (String) columnit.next();
                        PropertiesInfo propertiesInfo = (PropertiesInfo) columnProperties.get(columnkey);
                        String columnresString = viewCategory.getViewString() + "." + formId + "." + groupName + "." + columnName + "." + columnkey;
                        filterAccessor.initResource(columnCategory, columnresString, propertiesInfo.getAuthLabel());
                    }
                }
            }
        }
        return formCategory;
    }

    /**
     * obj must be an AutoForm, or the cast throws. Properties whose check passes are left as the
     * control already has them. The success value is not used here. The paths use viewPrefix and
     * the control's own ids and names, so they match initCategory's resources only when these
     * equal the view string and the XML attributes.
     */
    public void initControl(Object obj, String viewPrefix) throws Exception
    {
        AutoForm form = (AutoForm) obj;
        initProperties();
        Iterator it = formProperties.keySet().iterator();
        while (it.hasNext())
        {
            String key = (String) it.next();
            PropertiesInfo propertiesInfo = (PropertiesInfo) formProperties.get(key);
            String authFailureValue = propertiesInfo.getAuthFailureValue();
            String resString = viewPrefix + "." + form.getId() + "." + key;
            boolean authenticationed = SecuritySupports.authentication(resString);
            if (!authenticationed)
            {
                // BeanUtils sets the property named by the key, converting the failure string to
                // that property's type.
                BeanUtils.setProperty(obj, key, authFailureValue);
            }
        }
        ObjectCollection coll = form.getGroups();
        Iterator groupIt = coll.iterator();
        while (groupIt.hasNext())
        {
            // The group collection yields ids, and each id is used to look up its FormGroup.
            String groupId = (String) groupIt.next();
            FormGroup group = form.getGroup(groupId);
            Iterator propertiesIt = groupProperties.keySet().iterator();
            while (propertiesIt.hasNext())
            {
                String key = (String) propertiesIt.next();
                PropertiesInfo propertiesInfo = (PropertiesInfo) groupProperties.get(key);
                String authFailureValue = propertiesInfo.getAuthFailureValue();
                String resString = viewPrefix + "." + form.getId() + "." + group.getName() + "." + key;
                boolean authenticationed = SecuritySupports.authentication(resString);
                if (!authenticationed)
                {
                    BeanUtils.setProperty(group, key, authFailureValue);
                }
            }
            // Element checks run under the same flag as in initCategory, so the two methods cover
            // the same levels.
            if (autoCreateColumns)
            {
                ObjectCollection elements = group.getElements();
                Iterator elementIt = elements.iterator();
                while (elementIt.hasNext())
                {
                    String elementName = (String) elementIt.next();
                    FormElement element = group.getElement(elementName);
                    Iterator elementPropertiesIt = columnProperties.keySet().iterator();
                    while (elementPropertiesIt.hasNext())
                    {
                        String key = (String) elementPropertiesIt.next();
                        PropertiesInfo propertiesInfo = (PropertiesInfo) columnProperties.get(key);
                        String authFailureValue = propertiesInfo.getAuthFailureValue();
                        String resString = viewPrefix + "." + form.getId() + "." + group.getName() + "." + element.getName() + "." + key;
                        boolean authenticationed = SecuritySupports.authentication(resString);
                        if (!authenticationed)
                        {
                            BeanUtils.setProperty(element, key, authFailureValue);
                        }
                    }
                }
            }
        }
    }

    public FilterAccessor getFilterAccessor()
    {
        return filterAccessor;
    }

    public void setFilterAccessor(FilterAccessor filterAccessor)
    {
        this.filterAccessor = filterAccessor;
    }

    public Map getFormProperties()
    {
        return formProperties;
    }

    /**
     * The map is written to when initProperties first runs, so changing it after that has no
     * effect once inited is set.
     */
    public void setFormProperties(Map formProperties)
    {
        this.formProperties = formProperties;
    }

    public Map getGroupProperties()
    {
        return groupProperties;
    }

    public void setGroupProperties(Map groupProperties)
    {
        this.groupProperties = groupProperties;
    }

    public boolean isAutoCreateColumns()
    {
        return autoCreateColumns;
    }

    public void setAutoCreateColumns(boolean autoCreateColumns)
    {
        this.autoCreateColumns = autoCreateColumns;
    }

    public Map getColumnProperties()
    {
        return columnProperties;
    }

    public void setColumnProperties(Map columnProperties)
    {
        this.columnProperties = columnProperties;
    }

}
