/*
 * Rebuilds the view model of the page from its cached view instance and reloads the chosen dataset
 * on the server. It then adds one data column per requested field under the template's root column
 * for that dataset, and streams the workbook from Export2ExcelCommandProcessor into the response.
 * Paging has to be set before prepareDatasets loads the data, and the columns have to be in place
 * before the processor runs.
 */
package com.dornelia.quickclick.report.excel;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.report.excel.engine.Context;
import com.dornelia.quickclick.report.excel.template.DataColumnTemplate;
import com.dornelia.quickclick.report.excel.template.GroupColumnTemplate;
import com.dornelia.quickclick.report.excel.template.Template;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelCacheInfo;
import com.dornelia.quickclick.view.ViewModelManager;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.data.ViewField;

import java.net.URLEncoder;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * 处理Export2ExcelCommand的请求: 按页面的视图实例重建视图模型, 在服务器端重新查询数据集, 以表格的列
 * (参数columns/labels, 没有时为数据集的全部字段) 为列模板, 用Export2ExcelCommandProcessor输出Excel文件。
 * 参数: __viewInstanceId, dataset, columns, labels, maxRow, fileName, exportMode, templateFile。
 */
public class Export2ExcelController extends Controller {

	public ActionForward doAction(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Throwable {
		ViewModelCacheInfo info = ViewModelManager.getViewModelInfo(request.getParameter("__viewInstanceId"));
		ViewModel viewModel = ViewModelManager.getViewModel(info.getClazz(), info.getConfig(), info.getNamespace(),
				"request");
		viewModel.init(4);
		String datasetId = request.getParameter("dataset");
		// An unknown dataset id fails here, before any output is written.
		ViewDataset dataset = viewModel.getDataset(datasetId);
		if (dataset == null) {
			throw new IllegalArgumentException("Unknown dataset \"" + datasetId + "\"!");
		}
		// maxRow为0时不分页, 导出全部记录
		int maxRow = StringHelper.isEmpty(request.getParameter("maxRow")) ? 0 : Integer.parseInt(request
				.getParameter("maxRow"));
		// These are set before prepareDatasets so the reload uses them; page 1 with size maxRow
		// gives the first maxRow records.
		dataset.setPageSize(maxRow);
		dataset.setPageIndex(1);
		viewModel.prepareDatasets();

		Template template = new Template();
		template.setTemplateFile(request.getParameter("templateFile"));
		GroupColumnTemplate rootColumn = template.getRootColumn(dataset.getId());
		// split drops empty tokens but splitPreserveAllTokens keeps them, so an empty label still
		// holds its position. Columns "a,b" with labels ",Name" give a its field label and b the
		// label "Name".
		String[] columns = StringUtils.split(StringHelper.validate(request.getParameter("columns")), ",");
		String[] labels = StringUtils.splitPreserveAllTokens(StringHelper.validate(request.getParameter("labels")), ",");
		// With no columns given, every field of the dataset is exported in field order.
		if (columns.length == 0) {
			columns = new String[dataset.getFieldCount()];
			for (int i = 0; i < columns.length; i++) {
				columns[i] = dataset.getField(i).getName();
			}
		}
		for (int i = 0; i < columns.length; i++) {
			ViewField field = (ViewField) dataset.getField(columns[i]);
			// A field name the dataset lacks still becomes a column: its label is the name itself
			// and its field stays null.
			String label = (i < labels.length && labels[i].length() > 0) ? labels[i] : (field != null ? field
					.getLabel() : columns[i]);
			DataColumnTemplate column = new DataColumnTemplate(columns[i]);
			column.setLabel(label);
			column.setField(field);
			rootColumn.addSubColumn(column);
		}

		Context context = new Context();
		context.initDatasetMap(viewModel.getDatasets().values(), dataset);

		String fileName = request.getParameter("fileName");
		if (StringHelper.isEmpty(fileName)) {
			fileName = dataset.getId() + ".xls";
		}
		response.setContentType("application/vnd.ms-excel");
		String exportMode = request.getParameter("exportMode");
		// Any exportMode other than "inline" gives an attachment. The name is URL-encoded as
		// UTF-8, so a space becomes '+'.
		response.setHeader("Content-Disposition", ("inline".equals(exportMode) ? "inline" : "attachment")
				+ ";filename=\"" + URLEncoder.encode(fileName, "UTF-8") + "\"");
		response.addHeader("cache-control", "no-cache");
		ServletOutputStream out = response.getOutputStream();
		try {
			new Export2ExcelCommandProcessor().process(template, context, out);
		} finally {
			out.flush();
		}
		return null;
	}
}
