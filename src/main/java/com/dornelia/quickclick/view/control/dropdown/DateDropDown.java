/*
 * Date picker drop-down that only passes its view model and node up to SimpleDropDown and adds no
 * state of its own.
 */
package com.dornelia.quickclick.view.control.dropdown;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 日期选择下拉框控件
 * 
 */
public class DateDropDown extends SimpleDropDown {
    public DateDropDown(ViewModel viewModel, String viewNode) {
        super(viewModel, viewNode);
    }
}
