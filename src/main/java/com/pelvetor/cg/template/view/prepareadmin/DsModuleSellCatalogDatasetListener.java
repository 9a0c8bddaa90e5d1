/*
 * After the sell catalog dataset is saved, one ModuelSellSchduleService instance first rebuilds
 * the sell-info relation records, then refreshes the unit account data from the saved dataset.
 */
package com.pelvetor.cg.template.view.prepareadmin;

import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.template.biz.ModuelSellSchduleService;
import com.pelvetor.common.GuidDatasetListener;

public class DsModuleSellCatalogDatasetListener extends GuidDatasetListener {

	@Override
	public void afterUpdateData(Dataset dataset) throws Exception {
		ModuelSellSchduleService moduelSellSchduleService = new ModuelSellSchduleService();
			//建立内部逻辑记录
			moduelSellSchduleService.initSellInfoRelationRecord();
			//更新单元数据
			moduelSellSchduleService.initSellInfoAccountData(dataset);
	}

}
