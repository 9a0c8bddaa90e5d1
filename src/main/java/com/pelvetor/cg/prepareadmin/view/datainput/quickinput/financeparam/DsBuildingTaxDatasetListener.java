/*
 * After a dataset loads, walks its records from the first, stopping once the cursor reports the
 * last record, and sets BuildingTax to 12.0 wherever the visited value is zero.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.quickinput.financeparam;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;

public class DsBuildingTaxDatasetListener extends AbstractDatasetListener {
    @Override
    public void afterLoadData(Dataset dataset) throws Exception {
        dataset.moveFirst();
        while (!dataset.isLast()) {
            double value = dataset.getDouble("BuildingTax");
            if (value == 0)
                dataset.setDouble("BuildingTax", 12.0);
            dataset.moveNext();
        }
    }
}
