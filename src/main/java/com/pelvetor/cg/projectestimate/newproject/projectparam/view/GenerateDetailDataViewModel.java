/*
 * View model exposing a generateData action that takes input and output parameter sets.
 */
package com.pelvetor.cg.projectestimate.newproject.projectparam.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.AbstractViewModel;

public class GenerateDetailDataViewModel extends AbstractViewModel {
	
	public void generateData(ParameterSet inParams,ParameterSet outParams)throws Exception{
	}
}
