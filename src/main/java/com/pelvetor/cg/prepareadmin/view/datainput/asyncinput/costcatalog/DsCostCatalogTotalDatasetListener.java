/*
 * After the cost total dataset loads, stamps each row visited with the ProductName parameter and a
 * period label, treating rows as blocks of 13 per period. With 39 rows, periodCount is 3: rows
 * 0–12 get 第1期, rows 13–25 get 第2期, and rows 26–38 get the total label 合计.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.costcatalog;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;

public class DsCostCatalogTotalDatasetListener extends AbstractDatasetListener {
	@Override
	public void afterLoadData(Dataset dataset) throws Exception {
		String productName = dataset.parameters().getString("ProductName");

		// 按期赋值产品名称和期间名
		int C_ROWS = 13;
		int periodCount = dataset.recordSet().size() / C_ROWS;
		int periodID = 1;
		int i = 0;
		dataset.moveFirst();
		while (!dataset.isLast()) {
			dataset.setValue("ProductName", productName);
			periodID = (i / C_ROWS) + 1;
			if (periodID == periodCount) { // 显示合计
				dataset.setValue("PeriodID", "合计");
			} else {
				dataset.setValue("PeriodID", "第" + periodID + "期");
			}
			i++;
			dataset.moveNext();
		}
	}
}
