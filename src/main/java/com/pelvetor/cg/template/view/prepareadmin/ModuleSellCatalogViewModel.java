/*
 * Adds nothing to DefaultViewModel, so the sell catalog page runs on the base behaviour alone.
 */
package com.pelvetor.cg.template.view.prepareadmin;

import com.dornelia.quickclick.view.DefaultViewModel;

public class ModuleSellCatalogViewModel extends DefaultViewModel {

	public ModuleSellCatalogViewModel() {
	}
	
}
