/*
 * After the base setup, passes ModelVersionService's current model version as the ModuleVersion
 * parameter of dsClientCreditModel, so that dataset is read for the active model layout; other
 * datasets are untouched.
 */
package com.pelvetor.cg.template.view.clientcredit;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.template.biz.ModelVersionService;

public class IndexViewModel extends DefaultViewModel {

    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        super.initDataset(dataset);

        if (dataset.getId().equals("dsClientCreditModel")) {
            // 受至模型板式版本的影响
            String ModuleVersion = ModelVersionService.getCurrentModelVersion();
            dataset.parameters().setString("ModuleVersion", ModuleVersion);
        }
    }
}
