/*
 * Customises two controls while the view initialises. The category tab set gets a tab for each
 * category record it visits, keyed by the record's id and labelled with its description. The
 * preference table hides its useDefault column when no account is signed in.
 */
package org.evnoto.framework.preference.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.tabset.Tab;
import com.dornelia.quickclick.view.control.tabset.TabElement;
import com.dornelia.quickclick.view.control.tabset.TabSet;

import org.evnoto.framework.security.SecurityUtils;

public class PreferenceMaintainViewModel extends DefaultViewModel {
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		if ("tabsetCategory".equals(control.getId())) {
			TabSet tabset = (TabSet) control;
			Dataset dataset = getDataset("datasetCategory");
			// The cursor is rewound first so that tabs start from the first category.
			dataset.moveFirst();
			while (!dataset.isLast()) {
				TabElement tab = new Tab(dataset.getString("id"));
				tab.setLabel(dataset.getString("description"));
				tabset.addTab(tab);

				dataset.moveNext();
			}
		}
		else if ("tablePreference".equals(control.getId())) {
			String userId = SecurityUtils.getCurrentAccountId();
			if (userId == null) {
				DataTable table = (DataTable) control;
				table.getColumn("useDefault").setVisible(false);
			}
		}
	}
}
