/*
 * After each save of the sell account dataset, recomputes the sales schedule percentages through
 * ModuelSellSchduleService, without passing the dataset itself.
 */
package com.pelvetor.cg.template.view.prepareadmin;

import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.template.biz.ModuelSellSchduleService;
import com.pelvetor.common.GuidDatasetListener;

public class DsSellAccountDatasetListener extends GuidDatasetListener {

	@Override
	public void afterUpdateData(Dataset dataset) throws Exception {
		ModuelSellSchduleService moduelSellSchduleService = new ModuelSellSchduleService();
			//计算销售进度百分比
			moduelSellSchduleService.computeSellSchdulePercent();
	}

}
