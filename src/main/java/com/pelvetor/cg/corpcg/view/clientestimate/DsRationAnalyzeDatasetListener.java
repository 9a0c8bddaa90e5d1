/*
 * After a ration analysis load, sets IsImport on the dataset when a row already has a temporary
 * formula, so the view model's save knows to recompute from the entered formulas.
 */
package com.pelvetor.cg.corpcg.view.clientestimate;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;

public class DsRationAnalyzeDatasetListener extends AbstractDatasetListener {

	@Override
	public void afterLoadData(Dataset dataset) throws Exception {
		dataset.moveFirst();
		while(!dataset.isLast()) {
			String tempFormula = StringHelper.toValidString(dataset.getString("TempFormula"));
			if(StringHelper.isNotEmpty(tempFormula)) {
				//如果导入临时公式属性不为空，则IsImport为true
				dataset.parameters().setBoolean("IsImport", true);
				break;
			}
			dataset.moveNext();
		}
		// Rewinds after the scan so the caller sees the first record as current.
		dataset.moveFirst();
	}

}
