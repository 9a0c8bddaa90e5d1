package com.dornelia.quickclick.report.excel;

import com.dornelia.quickclick.report.excel.engine.Context;
import com.dornelia.quickclick.report.excel.template.Template;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelManager;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation class - loads view model datasets into the report context.
 * 
 */
public class ExcelReportProcessor extends ExcelProcessor {
	/**
	 * Load Template properties, then prepare the view model named by the
	 * properties and add its datasets to the context.
	 * 
	 * @param template
	 * @param properties
	 * @param context
	 * @throws Exception
	 */
	@Override
	protected void loadTemplateProperties(Template template, Properties properties, Context context) throws Exception {
		// The base listeners are registered first. This override is only reached when the template
		// has a TemplateProperties sheet, so without one no datasets are loaded.
		super.loadTemplateProperties(template, properties, context);
		loadTemplateProperties(properties, context);
	}
	
	/**
	 * Load all ViewDatasets and add the context.
	 *  
	 * @param properties
	 * @param context
	 * @throws Exception
	 */
	private void loadTemplateProperties(Properties properties, Context context) throws Exception {
		// for view model
		String viewModelConfig = properties.getProperty("viewModelConfig");
		String viewModelClass = properties.getProperty("viewModelClass");
		String defaultDataset = properties.getProperty("defaultDataset");
		// Absent properties come through as null and are passed on unchanged.
		ViewModel viewModel = ViewModelManager.getViewModel(viewModelClass, viewModelConfig, null, "request");
		viewModel.init(4);
		viewModel.prepareDatasets();
		ViewDataset defaultDatasetViewDataset = null;
		// defaultDataset is optional; when it is empty the context gets a null default dataset.
		if(StringUtils.isNotEmpty(defaultDataset)) {
			defaultDatasetViewDataset = viewModel.getDataset(defaultDataset);
		}
		
		context.initDatasetMap(viewModel.getDatasets().values(), defaultDatasetViewDataset);
	}
}
