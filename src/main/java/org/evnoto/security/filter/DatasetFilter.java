/*
 * Registers a dataset and its fields as resource categories, with one permission resource per
 * configured property, and overwrites properties of a live Dataset and its fields when the current
 * user lacks the matching permission. Two maps of "success,failure,label" strings, one for the
 * dataset and one applied to every field, are parsed once into PropertiesInfo by initProperties,
 * which both public entry points call first. initCategory reads the dataset XML and persists it
 * through FilterAccessor. initControl rebuilds the same dotted resource strings, queries
 * SecuritySupports and sets failure values with BeanUtils.
 */
package org.evnoto.security.filter;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprHelper;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.data.ViewField;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.util.SecuritySupports;

public class DatasetFilter implements CategoryFilter, ControlFilter {

    private static final String CATEGORY_DATASET = "Dataset";
    
    private static final String CATEGORY_FIELD = "Field";

    private FilterAccessor filterAccessor;

    /**
     * Guards the one-time parsing; a second pass would try to cast a PropertiesInfo to String.
     */
    private boolean inited;

    private Map datasetProperties; // dataset properties

    private Map fieldProperties; // dataset field properties

    /**
     * Each value is split on commas into success, failure and label, so "a,b,Read only" yields the
     * label "Read only". Fewer than three parts throw ArrayIndexOutOfBoundsException, and extra
     * parts are ignored. Both maps must be non-null and set before the first call, since a map set
     * later is never parsed.
     */
    private synchronized void initProperties() {
        if (!inited) {
            // 解析dataset属性
            Iterator it = datasetProperties.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = (String) datasetProperties.get(key);
                String[] propertiesValues = value.split(",");
                PropertiesInfo propertiesInfo = new PropertiesInfo();
                propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
                propertiesInfo.setAuthFailureValue(propertiesValues[1]);
                propertiesInfo.setAuthLabel(propertiesValues[2]);
                datasetProperties.put(key, propertiesInfo);
            }

            // 解析field属性
            Iterator itGroup = fieldProperties.keySet().iterator();
            while (itGroup.hasNext()) {
                String key = (String) itGroup.next();
                String value = (String) fieldProperties.get(key);
                String[] propertiesValues = value.split(",");
                PropertiesInfo propertiesInfo = new PropertiesInfo();
                propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
                propertiesInfo.setAuthFailureValue(propertiesValues[1]);
                propertiesInfo.setAuthLabel(propertiesValues[2]);
                fieldProperties.put(key, propertiesInfo);
            }
            inited = true;
        }
    }

    /**
     * Creates or loads the dataset category under parentCategory and registers a resource such as
     * "v.ds1.key" for each dataset property. It then creates a category for each Field node under
     * the Fields child, with resources such as "v.ds1.f1.key", and returns the category from
     * asyncCategory.
     */
    public ResourceCategory initCategory(XmlNode node, ResourceCategory parentCategory,
            ResourceCategory viewCategory, boolean async) throws Exception {
        XmlNode dsNode = node;

        String id = dsNode.getAttribute("id");
        ResourceCategory dsCategory = new ResourceCategory();
        dsCategory.setName(id);
        dsCategory.setLabel(id);
        dsCategory.setCategoryType(CATEGORY_DATASET);
        dsCategory.setParentId(parentCategory.getId());
        dsCategory.setViewString(viewCategory.getViewString());
        // The returned category may be the stored one, and its id becomes the parent id of every
        // field category.
        dsCategory = filterAccessor.asyncCategory(dsCategory, async);

        initProperties();
        Iterator it = datasetProperties.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            PropertiesInfo propertiesInfo = (PropertiesInfo) datasetProperties.get(key);
            String resString = viewCategory.getViewString() + "." + id + "." + key;
            filterAccessor.initResource(dsCategory, resString, propertiesInfo.getAuthLabel());
        }

        XmlNode fieldsRoot = dsNode.getNodeByXPath("Fields");
        // A dataset without a Fields node ends here, with only its own resources registered.
        if(fieldsRoot==null){
            return dsCategory;
        }
        XmlNode[] fieldsArr = fieldsRoot.getNodesByXPath("Field");
        for (int j = 0; j < fieldsArr.length; j++) {
            XmlNode fieldNode = fieldsArr[j];
            String fieldname = fieldNode.getAttribute("name");
            String fieldlabel = fieldNode.getAttribute("label");

            // 判断 label 是否为 EL 表达式
            fieldlabel = (String) ExprHelper.translate(fieldlabel, QuickClickContext.getContext());

            ResourceCategory fieldCategory = new ResourceCategory();
            fieldCategory.setName(fieldname);
            // An empty translated label falls back to the field name.
            fieldCategory.setLabel(StringHelper.isEmpty(fieldlabel) ? fieldname : fieldlabel);
            fieldCategory.setCategoryType(CATEGORY_FIELD);
            fieldCategory.setParentId(dsCategory.getId());
            fieldCategory.setViewString(viewCategory.getViewString());
            fieldCategory = filterAccessor.asyncCategory(fieldCategory,
                    async);
            // The dataset name comes from dsCategory; asyncCategory finds stored categories by
            // name, so that name equals the id.
            initFieldResource(dsCategory, fieldCategory);

        }
        return dsCategory;
    }

    /**
     * The object must be a Dataset. For each dataset property, and then for each field property of
     * every field, it builds the resource string from viewPrefix, the dataset id and the field
     * name. If authentication fails, it sets the property to the failure value through BeanUtils,
     * which converts the string to the property's type; a passing check leaves the value
     * untouched.
     */
    public void initControl(Object object, String viewPrefix) throws Exception {
        initProperties();
        Dataset dataset = (Dataset) object;
        // line dataset component
        Iterator it = datasetProperties.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            PropertiesInfo propertiesInfo = (PropertiesInfo) datasetProperties
                    .get(key);
            String authFailureValue = propertiesInfo.getAuthFailureValue();

            String resString = viewPrefix + "." + dataset.getId() + "." + key;
            boolean authenticationed = SecuritySupports.authentication(resString);
            if (!authenticationed) {
                BeanUtils.setProperty(object, key, authFailureValue);
            }
        }

        // line dataset's field controls
        for (int i = 0; i < dataset.getFieldCount(); i++) {
            // Every field must be a ViewField, or the cast throws ClassCastException.
            ViewField field = (ViewField) dataset.getField(i);
            // filter field control properties
            Iterator propertiesIt = fieldProperties.keySet().iterator();
            while (propertiesIt.hasNext()) {
                String key = (String) propertiesIt.next();
                PropertiesInfo propertiesInfo = (PropertiesInfo) fieldProperties
                        .get(key);
                String authFailureValue = propertiesInfo.getAuthFailureValue();
                String resString = viewPrefix + "." + dataset.getId() + "." + field.getName() + "." + key;
                boolean authenticationed = SecuritySupports
                        .authentication(resString);
                if (!authenticationed) {
                    BeanUtils.setProperty(field, key, authFailureValue);
                }
            }
        }
    }

    /**
     * Builds each string from the field category's view string, the dataset name and the field
     * name, e.g. "v.ds1.f1.key", which matches initControl when viewPrefix equals that view
     * string. Each resource is linked to the field category, not the dataset.
     */
    private void initFieldResource(ResourceCategory parent,  ResourceCategory category)
            throws Exception {
        Iterator it = fieldProperties.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            PropertiesInfo propertiesInfo = (PropertiesInfo) fieldProperties.get(key);

            String authLabel = propertiesInfo.getAuthLabel();
            String resString = category.getViewString() + "." + parent.getName() + "." + category.getName()
                    + "." + key;
            filterAccessor.initResource(category, resString, authLabel);
        }
    }

    public FilterAccessor getFilterAccessor() {
        return filterAccessor;
    }

    public void setFilterAccessor(FilterAccessor filterAccessor) {
        this.filterAccessor = filterAccessor;
    }

    public Map getDatasetProperties() {
        return datasetProperties;
    }

    /**
     * Values must be comma strings and must be set before the first initialisation; afterwards the
     * getter returns PropertiesInfo values.
     */
    public void setDatasetProperties(Map datasetProperties) {
        this.datasetProperties = datasetProperties;
    }

    public Map getFieldProperties() {
        return fieldProperties;
    }

    public void setFieldProperties(Map fieldProperties) {
        this.fieldProperties = fieldProperties;
    }
}
