/*
 * Serves the profile screen's save and delete actions by handing each request to
 * AutoFormProfileHelper.
 */
package org.evnoto.framework.profile.view;

import java.util.Iterator;
import java.util.Map;

import org.evnoto.framework.profile.domain.AutoForm;
import org.evnoto.view.DataSet;

public class AutoFormProfileBackBean {
        
    private AutoFormProfileHelper autoFormProfileHelper;

    public void setAutoFormProfileHelper(
            AutoFormProfileHelper autoFormProfileHelper) {
        this.autoFormProfileHelper = autoFormProfileHelper;
    }
    
    /**
     * Only the first record of the "datasetAutoForm" dataset reaches restoreAutoForm, because the
     * loop breaks after one pass. An empty dataset does nothing. The method always returns null.
     */
    public Object saveAutoFormProfile(Map dataSetMap, Object parameter) throws Exception {
        DataSet datasetAutoForm = (DataSet)dataSetMap.get("datasetAutoForm");
        
        for (Iterator it = datasetAutoForm.getRecords().iterator(); it.hasNext();) {
            AutoForm autoForm = (AutoForm)it.next();
            autoFormProfileHelper.restoreAutoForm(autoForm);
            break;
        }
        return null;
    }

    /**
     * The parameter must be a Map that carries the form name under the key "profileKey".
     */
    public Object deleteAutoFormProfile(Object parameter) throws Exception {
        Map params = (Map)parameter;
        String formName = (String)params.get("profileKey");
        autoFormProfileHelper.deleteAutoForm(formName);
        return null;
    }

}
