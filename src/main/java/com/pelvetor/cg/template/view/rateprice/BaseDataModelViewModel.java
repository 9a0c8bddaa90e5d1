/*
 * Drives a cascading region filter for a base data page. The province, city, region and year
 * choices come from request parameters in the constructor. Each of dsProvice, dsCity, dsRegion and
 * dsYear is loaded with the key resolved by the one before it, so initDataset must reach them in
 * that order or a load uses an empty key. The resolved region also scopes dsModuleDataFormula, the
 * resolved year field reveals a column of tblBaseData1, and DataType 2 enables the import button.
 */
package com.pelvetor.cg.template.view.rateprice;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Button;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;

public class BaseDataModelViewModel  extends DefaultViewModel {
	/**
	 * Set from the request by initParam, or "" when absent; initDataset may replace each one with
	 * the key of the current record.
	 */
	String proviceGuid = null;
	String cityGuid = null;
	String regionGuid = null;
	String yearField = null;
	
	/**
	 * Parsed from the DataType parameter; only the value 2 enables the import button.
	 */
	int dataType = 0;
	
	public BaseDataModelViewModel() {
		initParam();
	}
	
	/**
	 * Runs from the constructor, so the selections are taken from the request in place when the
	 * view model is created.
	 */
	private void initParam() {
		QuickClickContext context = QuickClickContext.getContext();
		this.proviceGuid = context.getParameter("ProviceGUID");
		if (this.proviceGuid == null) {
			this.proviceGuid = "";
		}

		this.cityGuid = context.getParameter("CityGUID");
		if (this.cityGuid == null) {
			this.cityGuid = "";
		}

		this.regionGuid = context.getParameter("RegionGUID");
		if (this.regionGuid == null) {
			this.regionGuid = "";
		}

		this.yearField = context.getParameter("YearField");
		if (this.yearField == null) {
			this.yearField = "";
		}
		
		this.dataType = VariantHelper.parseInt(context.getParameter("DataType"));
	}
	
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		//设置地区信息
		
		if (dataset.getId().equals("dsProvice")) {
			dataset.load();

			// A requested province is kept only if it is among the loaded rows; otherwise it is
			// cleared so the fallback below picks one.
			if (StringHelper.isNotEmpty(this.proviceGuid)) {
				Record record = dataset.find("strGUID", this.proviceGuid);
				if (record != null) {
					dataset.setCurrent(record);
				}else {
					this.proviceGuid = "";
				}
			}
			
			// Falls back to the dataset's current record; with no rows the key stays "" and the
			// cities load with an empty province.
			if (StringHelper.isEmpty(this.proviceGuid)) {
				Record record = dataset.getCurrent();
				if (record != null) {
					this.proviceGuid = record.getValue("strGUID").toString();	
				}
			}
		}
		
		if (dataset.getId().equals("dsCity")) {
			// Cities are filtered by the province resolved above, so dsProvice must be handled
			// first.
			dataset.parameters().setValue("ProviceGUID", this.proviceGuid);
			dataset.load();

			if (StringHelper.isNotEmpty(this.cityGuid)) {
				Record record = dataset.find("strGUID", this.cityGuid);
				if (record != null) {
					dataset.setCurrent(record);
				}else {
					this.cityGuid = "";
				}
			}
			
			if (StringHelper.isEmpty(this.cityGuid)) {
				Record record = dataset.getCurrent();
				if (record != null) {
					this.cityGuid = record.getValue("strGUID").toString();	
				}
			}
		}
		
		if (dataset.getId().equals("dsRegion")) {
			// Regions are filtered by the resolved city and then chosen with the same
			// match-or-fall-back rule.
			dataset.parameters().setValue("CityGUID", this.cityGuid);
			dataset.load();
			if (StringHelper.isNotEmpty(this.regionGuid)) {
				Record record = dataset.find("strGUID", this.regionGuid);
				if (record != null) {
					dataset.setCurrent(record);
				}else {
					this.regionGuid = "";
				}
			}
			if (StringHelper.isEmpty(this.regionGuid)) {
				Record record = dataset.getCurrent();
				if (record != null) {
					this.regionGuid = record.getValue("strGUID").toString();	
				}
			}
		}
		
		if (dataset.getId().equals("dsYear")) {
			// Year rows are filtered by region and matched on FieldName, not strGUID, because the
			// value is later used as a column name in tblBaseData1.
			dataset.parameters().setValue("RegionGUID", this.regionGuid);
			dataset.load();
			if (StringHelper.isNotEmpty(this.yearField)) {
				Record record = dataset.find("FieldName", this.yearField);
				if (record != null) {
					dataset.setCurrent(record);
				}else {
					this.yearField = "";
				}
			}
			
			if (StringHelper.isEmpty(this.yearField)) {
				Record record = dataset.getCurrent();
				if (record != null) {
					this.yearField = record.getValue("FieldName").toString();	
				}
			}
		}
		
		//按当前地区取得公式
		if (dataset.getId().equals("dsModuleDataFormula")) {
			// Only the region parameter is set here, so the formulas follow the region resolved by
			// dsRegion.
			dataset.parameters().setValue("RegionGUID", this.regionGuid);
		}
	}

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		
		// An empty yearField means no year was resolved; the column is shown only if the table has
		// one by that name.
		if (control.getId().equals("tblBaseData1") && this.yearField.length() > 0) {
			DataTable table = (DataTable)control;
		
			Column column = table.getColumn(this.yearField);
			if (column != null) {
				table.getColumn(this.yearField).setVisible(true);
			}
		}
		if (control.getId().equals("btnImport")) {
			// Any DataType other than 2 leaves the button as the page defines it.
			if (this.dataType == 2) {
				Button btnImport = (Button)control;
				btnImport.setDisabled(false);
			}
		}
	}

}
