/*
 * Investment-estimate page view model. It builds the result table's columns from its dataset's
 * fields and exposes actions that save edits and recompute inputs, or rebuild a period from the
 * previous one, through InvestEstimateService.
 */
package com.pelvetor.cg.projectestimate.newproject.projectparam.view;

import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestEstimateService;

public class InvestEstimateViewModel extends EconomicEstimateViewModel {
	
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		// Columns for tblResult are created from the dataset's fields, all read-only and
		// unsortable. ID, ZID, ComputeType and Period are hidden, so those fields must exist in
		// the dataset.
		if (control.getId().equals("tblResult")){
			DataTable table = (DataTable) control;
			ViewDataset vd=table.getDatasetInstance();
			for(int i=0;i<vd.getFieldCount();i++){
				Field field=vd.getField(i);
				EditableColumn column=new EditableColumn(field.getName());
				column.setLabel(field.getLabel());
				column.setSortable(false);
				column.setReadOnly(true);
				table.addColumn(column);
			}
			table.getColumn("ID").setVisible(false);
			table.getColumn("ZID").setVisible(false);
			table.getColumn("ComputeType").setVisible(false);
			table.getColumn("Period").setVisible(false);
			((EditableColumn)table.getColumn("ProjectName")).setWidth(150);
		}
		
	}

	public void compputeInvestInput(ParameterSet inParams,ParameterSet outParams) throws Exception{
		// Edits are saved before computing so the service reads the submitted values.
		super.doUpdateData(inParams, outParams);
		String computeType=StringHelper.toValidString(inParams.getValue("ComputeType"));
		String softType=StringHelper.toValidString(inParams.getValue("SoftType"));
		String fileGuid=StringHelper.toValidString(inParams.getValue("FileGuid"));
		String titleGuid=StringHelper.toValidString(inParams.getValue("TitleGuid"));
		String period=StringHelper.toValidString(inParams.getValue("Period"));
		InvestEstimateService investEstimateService=new InvestEstimateService();
		investEstimateService.compputeInvestInput(fileGuid,softType,computeType,period,titleGuid);
		investEstimateService.compputeInvestInput(fileGuid,softType,computeType,period,titleGuid);
	}
	
	/**
	 * Passes the raw request values through; unlike the listener, no Period or ComputeType default
	 * is applied here.
	 */
	public void initDataFromBefore(ParameterSet inParams,ParameterSet outParams) throws Exception{
		String computeType=StringHelper.toValidString(inParams.getValue("ComputeType"));
		String softType=StringHelper.toValidString(inParams.getValue("SoftType"));
		String fileGuid=StringHelper.toValidString(inParams.getValue("FileGuid"));
		String titleGuid=StringHelper.toValidString(inParams.getValue("TitleGuid"));
		String period=StringHelper.toValidString(inParams.getValue("Period"));
		(new InvestEstimateService()).initDataFromBefore(fileGuid, softType, computeType, period,titleGuid);
	}
}
