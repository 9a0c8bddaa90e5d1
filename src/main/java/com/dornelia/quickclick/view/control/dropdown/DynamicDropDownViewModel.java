/*
 * Serves the popup view of a dynamic drop-down. On the first request the dropDown parameter is
 * present. init then copies the request settings into fields and saves the instance id, the
 * drop-down name and the empty-record flag as view attributes, and constructDataset restores those
 * three on later requests. For datasetDropDown, constructDataset rebuilds the source view model,
 * creates the real dataset in it, points an adapter at that dataset, and attaches the filter
 * parameters and client scripts. initControls builds the table, pilot, filter button and editor.
 * prepareDatasets depends on constructDataset having set viewModel.
 */
package com.dornelia.quickclick.view.control.dropdown;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.i18n.ResourceManager;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.codec.EscapeUtils;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelCacheInfo;
import com.dornelia.quickclick.view.ViewModelManager;
import com.dornelia.quickclick.view.control.Button;
import com.dornelia.quickclick.view.control.DataPilot;
import com.dornelia.quickclick.view.control.TextEditor;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.data.ViewDatasetAdapter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 动态下拉框视图模型
 * 
 */
public class DynamicDropDownViewModel extends DropDownViewModel {
    /**
     * 视图模型的实例ID
     */
    private String __viewInstanceId;

    /**
     * Name of the drop-down control in the source view. When it is non-null in the request, that
     * marks the first call. It also locates the control node and names the target dataset.
     */
    private String dropDownParam;

    /**
     * Comma-separated list of column names, filled only on the first call. If it is empty,
     * initControls adds no columns itself.
     */
    private String visibleFieldsParam;

    private String showColumnHeaderParam;

    /**
     * Restored from view attributes on later requests. When it parses as true, prepareDatasets
     * inserts a blank record on the first page.
     */
    private String startWithEmptyRecordParam;

    /**
     * Comma-separated names of the parameters that receive the filter value. The first name
     * supplies the initial value.
     */
    private String filterParameterParam;

    /**
     * Built only on a first call and null otherwise, in which case nothing is copied into the
     * target dataset.
     */
    private ParameterSet parameterSet;

    /**
     * Source view model rebuilt in constructDataset. prepareDatasets calls it without a null
     * check, so constructDataset must have run first.
     */
    private ViewModel viewModel;

    public String getDropDownType() {
        return "dynamic";
    }

    public void init(int event) throws Exception {
        QuickClickContext context = QuickClickContext.getContext();

        // 从Parameter中获得参数，如果参数不为空，则认为是第一次调用，并将参数保存到上下文属性中
        dropDownParam = context.getParameter("dropDown");
        // Only the three values saved below are restored later. visibleFields, showColumnHeader,
        // filterParameter and the pn/pv pairs are read only on this path.
        if (dropDownParam != null) {
            __viewInstanceId = context.getParameter("__viewInstanceId");
            startWithEmptyRecordParam = context
                    .getParameter("startWithEmptyRecord");

            context.setAttribute(QuickClickContext.VIEW, "viewInstanceId",
                    __viewInstanceId);
            context.setAttribute(QuickClickContext.VIEW, "dropDown", dropDownParam);
            context.setAttribute(QuickClickContext.VIEW, "startWithEmptyRecord",
                    startWithEmptyRecordParam);

            visibleFieldsParam = context.getParameter("visibleFields");
            showColumnHeaderParam = context.getParameter("showColumnHeader");
            filterParameterParam = context.getParameter("filterParameter");

            // A new set is built on each first call, so nothing carries over from an earlier
            // popup.
            parameterSet = new ParameterSet();
            String[] parameterNames = context.getParameters("pn");
            String[] parameterValues = context.getParameters("pv");
            // Entries are paired by index and the loop stops at the shorter array. For example, 3
            // pn entries and 2 pv entries set only the first two parameters.
            if (parameterNames != null && parameterValues != null) {
                String value;
                for (int index = 0; index < parameterNames.length
                        && index < parameterValues.length; index++) {
                    // Each value is unescaped with EscapeUtils before it is stored.
                    value = EscapeUtils.unescape(parameterValues[index]);

                    parameterSet.setString(parameterNames[index], value);
                }
            }
        }

        super.init(event);
    }

    protected ViewDataset constructDataset(String name, String config)
            throws Exception {
        // A request without dropDown is a follow-up call, so the instance id, drop-down name and
        // empty-record flag come from the view attributes written by init.
        if (dropDownParam == null) {
            QuickClickContext context = QuickClickContext.getContext();

            // 从上下文属性中获取参数
            __viewInstanceId = (String) context.getAttribute(
                    QuickClickContext.VIEW, "viewInstanceId");
            dropDownParam = (String) context.getAttribute(QuickClickContext.VIEW,
                    "dropDown");
            startWithEmptyRecordParam = (String) context.getAttribute(
                    QuickClickContext.VIEW, "startWithEmptyRecord");
        }

        // The superclass builds the dataset for every name. Only the datasetDropDown config gets
        // the extra wiring below, and all other datasets are returned as they are.
        ViewDataset dataset = super.constructDataset(name, config);
        if ("datasetDropDown".equals(config)) {
            QuickClickContext context = QuickClickContext.getContext();

            // 获取下拉框所在的原视图模型
            final ViewModelCacheInfo viewModelInfo = ViewModelManager
                    .getViewModelInfo(__viewInstanceId);
            // The source view model is fetched by its cached class, config and namespace with
            // "request" scope. init(2) is called on it, and it gets the client type of the
            // original view.
            viewModel = ViewModelManager.getViewModel(viewModelInfo.getClazz(),
                    viewModelInfo.getConfig(), viewModelInfo.getNamespace(),
                    "request");
            viewModel.init(2);
            viewModel.setClientType(viewModelInfo.getClientType());

            // The real dataset lives in the source view model. For example, a dropDown of
            // "deptDropDown" gives a dataset named "deptDropDown__dataset".
            ViewDataset targetDataset = viewModel.createDataset(
                    "dynamic-dropdown", dropDownParam + "__dataset");

            // The cast relies on the superclass having built a ViewDatasetAdapter for this config.
            // getDataset asks for the "adapter" type.
            ViewDatasetAdapter adapter = (ViewDatasetAdapter) dataset;
            adapter.setTarget(targetDataset);

            // 如果配置中存在该下拉框，则初始化数据集
            XmlNode node = viewModel.getConfig()
                    .getControlNode(dropDownParam);
            // If the source config has no such control, the target dataset is not configured from
            // XML but still receives the parameters below.
            if (node != null) {
                targetDataset.init(context, node.getChild("Dataset"));
            }
            ParameterSet parameters = targetDataset.parameters();
            if (parameterSet != null) {
                parameters.assign(parameterSet);
            }

            // 初始化过滤参数
            if (filterParameterParam != null) {
                // For example, "code,name" splits into two names, and only "code" provides the
                // starting value.
                String[] filterParameters = filterParameterParam.split("\\,");

                // The raw value, without wildcards, is saved in request scope. initControls later
                // reads it to prefill editorFilter.
                context.setAttribute(QuickClickContext.REQUEST,
                        "quickclick.filter-parameter", filterParameterParam);
                context.setAttribute(QuickClickContext.REQUEST,
                        "quickclick.filter-value", parameters
                                .getString(filterParameters[0]));

                String value = parameters.getString(filterParameters[0]);
                // The autoWildcard setting defaults to true. An empty value becomes "%", and "ab"
                // becomes "%ab%".
                if (Setting.getBoolean(
                        "view.smartweb2.dynamicDropDown.autoWildcard", true)) {
                    if (StringHelper.isEmpty(value)) {
                        value = "%";
                    }
                    else {
                        value = "%" + value + "%";
                    }
                }

                // 初始化过滤参数值
                StringBuffer sb = new StringBuffer();
                String parameterName = "";
                // Every filter parameter receives the same server-side value, and each one gets
                // its own block in the client script.
                for (int index = 0; index < filterParameters.length; index++) {
                    parameterName = filterParameters[index];

                    parameters.setString(parameterName, value);
                    // For each name, the script reads the current value into dataset.filterValue,
                    // wraps it the way the server does when autoWildcard is on, and writes it
                    // back. Names go through escapeJavaScript so that a quote in a name cannot end
                    // the string literal.
                    sb
                            .append("dataset.filterValue = dataset.parameters().getValue(\"");
                    sb.append(StringEscapeUtils.escapeJavaScript(parameterName)).append("\");");

                    sb.append("var value = dataset.filterValue;");
                    if (Setting
                            .getBoolean(
                                    "view.smartweb2.dynamicDropDown.autoWildcard",
                                    true)) {
                        sb
                                .append("if (value) { value = \"%\" + value + \"%\"; } else { value = \"%\"; }");
                    }
                    sb.append("dataset.parameters().setValue(\"");
                    sb.append(StringEscapeUtils.escapeJavaScript(parameterName)).append("\", value);");
                }
                adapter.addEventHandler(new EventHandler("beforeFlushData", sb
                        .toString()));

                // After a reload, the script sets each filter parameter to "%" + filterValue + "%"
                // and updates labelRecordCount when that element exists.
                sb = new StringBuffer();
                for (int index = 0; index < filterParameters.length; index++) {
                    parameterName = filterParameters[index];

                    sb
                            .append("dataset.parameters().setValue(\"");
                    sb.append(StringEscapeUtils.escapeJavaScript(parameterName)).append(
                            "\", \"%\" + dataset.filterValue + \"%\");");
                }
                sb.append("var labelRecordCount=document.getElementById(\"labelRecordCount\");");
                sb.append("if (labelRecordCount!=null){");
                sb
                        .append("labelRecordCount.innerText = dataset.getVisibleCount();}\n");
                adapter.addEventHandler(new EventHandler("afterFlushData", sb
                        .toString()));
            }

            // After a scroll with a current record, this script shows the page as index/count in
            // labelPageNo, for example "3/7".
            StringBuffer script = new StringBuffer();
            script
                    .append("var labelPageNo=document.getElementById(\"labelPageNo\");");
            script.append("if (labelPageNo!=null && dataset.getCurrent()){");
            script
                    .append("labelPageNo.innerHTML = \"&nbsp\" + dataset.getPageIndex() + \"/\" + dataset.getPageCount() + \"&nbsp\";}\n");
            adapter.addEventHandler(new EventHandler("afterScroll", script
                    .toString()));

            // The adapter is returned in place of the plain dataset, so callers work through the
            // target dataset.
            return adapter;
        }

        return dataset;
    }

    /**
     * Builds datasetDropDown lazily on its first lookup, and later lookups find it through
     * super.getDataset. If construction fails, the error is only logged and null is returned.
     */
    public ViewDataset getDataset(String dataset) {
        ViewDataset viewDataset = super.getDataset(dataset);
        if (viewDataset == null) {
            if ("datasetDropDown".equals(dataset)) {
                try {
                    viewDataset = createDataset("adapter", dataset);

                    // 只有显示界面时才初始化记录数标签值
                    if (getState() == 1) {
                        viewDataset.setAutoLoadPage(true);

                        StringBuffer script = new StringBuffer();
                        script
                                .append("var labelRecordCount=document.getElementById(\"labelRecordCount\");");
                        script.append("if (labelRecordCount!=null){");
                        script
                                .append("labelRecordCount.innerText = datasetDropDown.getVisibleCount();}\n");

                        addEventHandler(new EventHandler("onLoad", script
                                .toString()));
                    }
                }
                catch (Exception e) {
                    Log.error((Object) e);
                }
            }
        }

        return viewDataset;
    }

    protected void initControls() throws Exception {
        QuickClickContext context = QuickClickContext.getContext();

        // The table is bound to datasetDropDown. Its header visibility comes from
        // showColumnHeaderParam through VariantHelper.parseBoolean.
        DataTable table = (DataTable) createControl("DataTable", "tableDropDown");
        table.setDataset("datasetDropDown");
        table.setReadOnly(true);
        table.setShowIndicator(false);
        table.setShowHeader(VariantHelper.parseBoolean(showColumnHeaderParam));
        table.setWidth("100%");
        table.setHeight("100%");
        table.setShowHScrollBar(false);

        // This call may be the one that creates the adapter dataset through getDataset.
        ViewDataset dataset = getDataset("datasetDropDown");

        if (dataset != null) {
            int maxRecordCount = dataset.getPageSize();
            dataset.setReadOnly(true);

            // 在SmartWeb1中，按分页大小限制表格的最大行数
            if ("smartweb1".equals(getClientType())) {
                // A page size of 0 or less leaves the row limit unset.
                if (maxRecordCount > 0) {
                    table.setMaxRow(maxRecordCount);
                }
            }
        }

        String column;
        if (StringHelper.isNotEmpty(visibleFieldsParam)) {
            // 列定义由逗号分隔
            String[] columns = StringUtils.split(visibleFieldsParam, ',');
            for (int index = 0; index < columns.length; index++) {
                column = columns[index];

                table.addColumn(column);
            }
        }

        // Clicking a row passes the current record to DropDown.closeFrame, provided one exists.
        StringBuffer script = new StringBuffer();
        script.append("var record = datasetDropDown.getCurrent();");
        script.append("if (record != null) DropDown.closeFrame(record);");
        table.addEventHandler(new EventHandler("onRecordClick", script
                .toString()));

        // The pilot hides the seven editing and previous/next buttons, and the other buttons keep
        // their defaults.
        DataPilot pilot = (DataPilot) createControl("DataPilot",
                "pilotDropDown");
        pilot.setDataset("datasetDropDown");
        pilot.setButtonAppend("hidden");
        pilot.setButtonInsert("hidden");
        pilot.setButtonDelete("hidden");
        pilot.setButtonPost("hidden");
        pilot.setButtonCancel("hidden");
        pilot.setButtonMovePrev("hidden");
        pilot.setButtonMoveNext("hidden");

        Button button = (Button) createControl("Button", "buttonFilter");
        ResourceManager resourceManager = ResourceManager.getInstance();
        // The label comes from "smartweb/v1/server" for smartweb1 and from "smartweb/v2/server"
        // for every other client type.
        String bundle = "smartweb/v2/";
        if ("smartweb1".equals(getClientType())) {
            bundle = "smartweb/v1/";
        }
        bundle += "server";
        button.setValue(resourceManager.getString(context, bundle,
                "__DYNA_DROPDOWN_FILTER_BUTTON"));
        script = new StringBuffer();
        script.append("with (datasetDropDown) {");
        // A null filter list gives an empty array. The button then only resets to page 1, reloads
        // and moves to the first record.
        String[] filterParameters = filterParameterParam == null ? new String[0]
                : filterParameterParam.split("\\,");
        String parameterName = "";
        for (int index = 0; index < filterParameters.length; index++) {
            parameterName = filterParameters[index];

            // The raw editor text is written into each filter parameter.
            script.append("parameters().setValue(\""
                    + StringEscapeUtils.escapeJavaScript(parameterName)
                    + "\", editorFilter.value);");
        }
        // The page index goes back to 1 before flushData, so the filtered results start on the
        // first page.
        script.append("setPageIndex(1);");
        script.append("flushData();");
        script.append("moveFirst();");
        script.append("}");
        button.addEventHandler(new EventHandler("onClick", script.toString()));

        TextEditor editor = (TextEditor) createControl("TextEditor",
                "editorFilter");
        // The editor is prefilled with the raw value saved in constructDataset, which is null when
        // no filter parameter was given.
        editor.setValue((String) context.getAttribute(
                QuickClickContext.REQUEST, "quickclick.filter-value"));
    }

    public void prepareDatasets() throws Exception {
        ViewDataset dataset = getDataset("datasetDropDown");

        // 初始化记录集为一条空记录
        if (VariantHelper.parseBoolean(startWithEmptyRecordParam)
                && dataset.getPageIndex() < 2) {
            dataset.insertRecord();
            // 清空已加载的页
            dataset.recordSet().loadedPages().clear();
        }

        // Preparation is delegated to the source view model that constructDataset rebuilt.
        viewModel.prepareDatasets();
        // With a page size of 0 or less, no pager flag is set. With a positive size, show-pilot is
        // set to "true" in request scope.
        if (dataset.getPageSize() <= 0) {
            return;
        }

        QuickClickContext.getContext().setAttribute(QuickClickContext.REQUEST,
                "quickclick.show-pilot", "true");
    }
}
