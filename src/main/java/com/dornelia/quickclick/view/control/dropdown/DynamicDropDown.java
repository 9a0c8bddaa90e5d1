/*
 * Configures a drop-down whose contents come from a query. The constructor points the control at a
 * path built from the client type. init then reads the Parameter entries of the XML config into
 * one ParameterSet, which is exposed through parameters() for the query to use. The remaining
 * fields are display and filtering flags that are stored through setters and are not checked.
 */
package com.dornelia.quickclick.view.control.dropdown;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;

/**
 * 动态下拉框控件
 * 
 */
public class DynamicDropDown extends CustomDropDown implements CachableDropDown {
    /**
     * Defaults to true, so the column header is shown unless it is turned off.
     */
    private boolean isShowColumnHeader = true;

    private String visibleFields;

    private String filterParameter;

    private boolean isFilterOnOpen;

    private boolean isStartWithEmptyRecord;

    /**
     * Created once for each control. init and callers of parameters() all write into this same
     * instance, so entries build up over the life of the control.
     */
    private ParameterSet parameters = new ParameterSet();

    public DynamicDropDown(ViewModel viewModel, String viewNode) {
        super(viewModel, viewNode);

        // With a client type of "smartweb2", for example, the path becomes
        // "/quickclick/smartweb2.showDynamicDropDown.d".
        setPath("/quickclick/" + viewModel.getClientType()
                + ".showDynamicDropDown.d");
    }

    public void init(QuickClickContext context, XmlNode config) throws Exception {
        // The superclass configures itself first. If config is null, only that base setup takes
        // effect and no parameters are added.
        super.init(context, config);
        if (config == null) {
            return;
        }

        String name;
        String value;
        XmlNode[] parameterNodes = config
                .getNodesByXPath("Parameters/Parameter");
        XmlNode parameterNode;
        // Goes through the accessor, so every entry ends up in the field-level set that
        // parameters() returns.
        ParameterSet parameters = parameters();
        for (int index = 0; index < parameterNodes.length; index++) {
            parameterNode = parameterNodes[index];

            name = XmlConfigUtils.getNodeAttribute(parameterNode, "name",
                    context);
            // The data type is recorded for each Parameter node, including nodes that have no
            // value attribute.
            parameters
                    .setDataType(name, XmlConfigUtils.getNodeAttribute(
                            parameterNode, "dataType", context));

            value = XmlConfigUtils.getNodeAttribute(parameterNode, "value",
                    context);
            // An empty or missing value is skipped, so such a parameter is declared with its type
            // but gets no value from the config. A value such as "10" is stored as a string.
            if (StringHelper.isNotEmpty(value)) {
                parameters.setString(name, value);
            }
        }
    }

    /**
     * 获得是否显示列标题
     * 
     * @return 是否显示列标题
     */
    public boolean isShowColumnHeader() {
        return isShowColumnHeader;
    }

    /**
     * 设置是否显示列标题
     * 
     * @param showIndicator 是否显示列标题
     */
    public void setShowColumnHeader(boolean showIndicator) {
        this.isShowColumnHeader = showIndicator;
    }

    /**
     * 获得构成可视字段的字段列表，采用逗号分隔各个字段名
     * 
     * @return null表示采用默认的的显示模式，即每条记录的字段值以分号分隔
     */
    public String getVisibleFields() {
        return visibleFields;
    }

    /**
     * 设置构成可视字段的字段列表，采用逗号分隔各个字段名
     * 
     * @param visibleFields 可视字段列表
     */
    public void setVisibleFields(String visibleFields) {
        this.visibleFields = visibleFields;
    }

    /**
     * 获取过滤参数的名称
     * 
     * @return filter parameter name
     */
    public String getFilterParameter() {
        return filterParameter;
    }

    /**
     * 设置过滤参数的名称
     * 
     * @param parameter filter parameter name
     */
    public void setFilterParameter(String parameter) {
        this.filterParameter = parameter;
    }

    /**
     * 获取是否在下拉框展开时使用默认条件过滤数据
     * 
     * @return filter on open flag
     */
    public boolean isFilterOnOpen() {
        return isFilterOnOpen;
    }

    /**
     * 获取是否起始记录为空记录
     * 
     * @return start with empty record
     */
    public boolean isStartWithEmptyRecord() {
        return isStartWithEmptyRecord;
    }

    /**
     * 设置是否在下拉框展开时使用默认条件过滤数据
     * 
     * @param value filter on open flag
     */
    public void setFilterOnOpen(boolean value) {
        isFilterOnOpen = value;
    }

    /**
     * 设置是否起始记录为空记录
     * 
     * @param value start with empty record
     */
    public void setStartWithEmptyRecord(boolean value) {
        isStartWithEmptyRecord = value;
    }

    /**
     * 动态下拉框中的查询参数集合，下拉框中的查询语句需要使用此集合中的参数
     * 
     * @return 动态下拉框中的查询参数集合
     */
    public ParameterSet parameters() {
        return parameters;
    }
}
