/*
 * Product-material view model; all behaviour comes from AbstractViewModel.
 */
package com.pelvetor.scfe.statisticdata.view;

import com.dornelia.quickclick.view.AbstractViewModel;

public class ProductMaterialViewModel extends AbstractViewModel {

	public ProductMaterialViewModel() {
		super();
	}
	
}
