/*
 * Filters the finance module data dataset by the current model version and adapts the finance
 * table's columns to the FinanceType request parameter. Both hooks run the default set-up first.
 */
package com.pelvetor.cg.template.view.financereport;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.template.biz.ModelVersionService;

public class FinanceModelViewModel extends DefaultViewModel {
	protected void initDataset (ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if (dataset.getId().equals("dsFinanceModuleData")) {
			dataset.parameters().setString("ModuleVersion", ModelVersionService.getCurrentModelVersion());
		}
	}
	
	protected void initControl (Control control) throws Exception {
		super.initControl(control);
		if ("tblFinanceModuleData".equals(control.getId())) {
			Table table = (Table) control;
			// FinanceType comes from the request context, not from the view properties.
			String financeType = QuickClickContext.getContext().getParameter("FinanceType");
			// A missing or empty FinanceType, or "2", leaves the table as declared. Any other
			// value hides ThisYearFormula, and "8" also shows VariableName.
			if (StringHelper.isNotEmpty(financeType) && !financeType.equals("2")) {
				if (!financeType.equals("2")) {
					table.getColumn("ThisYearFormula").setVisible(false);
				}
				if (financeType.equals("8")) {
					table.getColumn("VariableName").setVisible(true);
				}
			}
		}
		
	}
}
