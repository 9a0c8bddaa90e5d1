/*
 * Base view model that fills the compute-type and period drop-downs from request context
 * parameters. Subclasses call this initControl first and then add their own controls.
 */
package com.pelvetor.cg.corpestimate.common.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.dropdown.ListDropDown;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;

import org.hibernate.util.StringHelper;

public class EconomicEstimateViewModel extends DefaultViewModel {

	public EconomicEstimateViewModel() {
	}

    protected void initControl(Control control) throws Exception {
		super.initControl(control);
		QuickClickContext context = QuickClickContext.getContext();
		String computeType = context.getParameter("ComputeType");
		String computeTypeList = context.getParameter("ComputeTypeList");
		if(computeTypeList == null){
			computeTypeList = "";
		}
		// A missing ComputeType is treated as "0", which selects the single placeholder entry
		// below.
		if(computeType == null){
			computeType = "0";
		}
		String softType = context.getParameter("SoftType");

		
		if(control.getId().equals("dpComputeType")){
			ListDropDown ldd = (ListDropDown)control;
			
			if(computeType.equals("0")){
				ldd.addItem("0", "无类型");
				ldd.setTag("0");
			}
			else{
				// Codes from the comma list index the three-name array at code minus 1, so only
				// codes 1 to 3 have names. For example, "1,3" yields two items and tag "2". A list
				// with one or no entries falls back to ComputeType alone, giving tag "0".
				String[] arrComputeType = StringHelper.split(",", computeTypeList);
				String[] arrComputeTypeName = {"有项目","无项目","增量"};
				
				if(arrComputeType.length > 1){
					for(int i = 0;i < arrComputeType.length;i++){
						ldd.addItem(arrComputeType[i], arrComputeTypeName[Integer.valueOf(arrComputeType[i]) - 1]);
					}
				}
				else{
					ldd.addItem(computeType, arrComputeTypeName[Integer.valueOf(computeType) - 1]);
				}
				if(ldd.items().size() > 1){
					ldd.setTag(String.valueOf(ldd.items().size()));
				}
				else{
					ldd.setTag("0");
				}
			}
		}
		// The tag carries the period count. With two periods the items are 1, 2 and then "0" for
		// the total; a single period gets no total entry.
		if(control.getId().equals("ddlPeriod")){
			ListDropDown ddlPeriod = (ListDropDown)control;
			int periodCount = BasicInfoHelper.getProjectPeriodCount(softType, computeType);
			
			ddlPeriod.setTag(String.valueOf(periodCount));
			for(int i = 1;i <= periodCount;i++){
				ddlPeriod.addItem(String.valueOf(i), "第" + i + "期");
			}
			if(periodCount > 1){
				ddlPeriod.addItem("0", "合计");
			}
		}
		// Same as ddlPeriod, but never adds the "0" total entry.
		if(control.getId().equals("ddlPeriodNoTotal")){
			ListDropDown ddlPeriod = (ListDropDown)control;
			int periodCount = BasicInfoHelper.getProjectPeriodCount(softType, computeType);
			
			ddlPeriod.setTag(String.valueOf(periodCount));
			for(int i = 1;i <= periodCount;i++){
				ddlPeriod.addItem(String.valueOf(i), "第" + i + "期");
			}
		}
	}
}
