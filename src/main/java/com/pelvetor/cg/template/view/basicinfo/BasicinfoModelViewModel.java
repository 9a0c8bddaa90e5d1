/*
 * After the base setup, passes ModelVersionService's current model version as the ModuleVersion
 * parameter of dsBasicinfoData, so its data follows the active model layout; other datasets get
 * only the base setup.
 */
package com.pelvetor.cg.template.view.basicinfo;

import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.template.biz.ModelVersionService;

/**
 * 评级模型-基础信息录入
 */
public class BasicinfoModelViewModel extends DefaultViewModel {

    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        super.initDataset(dataset);

        if (dataset.getId().equals("dsBasicinfoData")) {
            // 受至模型板式版本的影响
            String ModuleVersion = ModelVersionService.getCurrentModelVersion();
            dataset.parameters().setString("ModuleVersion", ModuleVersion);
        }
    }

}
