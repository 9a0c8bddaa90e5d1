/*
 * Holds two display settings for simple drop-downs backed by a dataset: whether the value comes
 * back as a map or as a string, and which fields are visible. Both are plain fields that are
 * stored as given, with no checks, and ListDropDown inherits them.
 */
package com.dornelia.quickclick.view.control.dropdown;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 抽象的基础数据集下拉框控件
 * 
 */
public class AbstractDatasetDropDown extends SimpleDropDown {
    /**
     * Starts false, so the value is returned as a string until setMapValue(true) is called.
     */
    private boolean isMapValue;

    /**
     * Starts null, which selects the default display mode described on the getter, until a
     * comma-separated list is set.
     */
    private String visibleFields;

    public AbstractDatasetDropDown(ViewModel viewModel, String viewNode) {
        super(viewModel, viewNode);
    }

    /**
     * 是否以Map值返回下拉框内容
     * 
     * @return 如果值为true，将以Map值返回（内容为字段名与字段值构成的Map）；否则以字符串值返回
     */
    public boolean isMapValue() {
        return isMapValue;
    }

    /**
     * 设置下拉框返回值是否以Map值返回
     * 
     * @param isMapValue 下拉框返回值是否以Map值返回
     */
    public void setMapValue(boolean isMapValue) {
        this.isMapValue = isMapValue;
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
}
