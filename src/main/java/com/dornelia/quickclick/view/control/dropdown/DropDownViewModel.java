package com.dornelia.quickclick.view.control.dropdown;

import com.dornelia.quickclick.view.DefaultViewModel;

/**
 * 下拉框选择视图模型基类
 * 
 */
public abstract class DropDownViewModel extends DefaultViewModel {
    /**
     * 获取当前下拉框的类型
     * 
     * @return 下拉框类型名称，如：custom, dynamic
     */
    public abstract String getDropDownType();
}
