/*
 * Drop-down view model whose configured dataset is made dictionary-aware after the standard setup.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.view.control.dropdown.DynamicDropDownViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;

import org.evnoto.framework.dict.view.DictionaryDatasetUtils;

/**
 * 将DynamicDropDownViewModel中需要通过配置文件定义的Dataset，修改为支持字典的Dataset；
 */
public class OceanDynamicDropDownViewModel extends DynamicDropDownViewModel {
	
	/**
	 * @see com.dornelia.quickclick.view.control.dropdown.DynamicDropDownViewModel#initDataset(com.dornelia.quickclick.view.data.ViewDataset)
	 */	
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		// Runs after the parent's initDataset, so the dictionary support is applied to a dataset
		// that is already set up.
		DictionaryDatasetUtils.initDictionarySupprotedDataset(dataset);
	}
}
