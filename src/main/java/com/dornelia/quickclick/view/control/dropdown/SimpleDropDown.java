/*
 * Abstract base for simple drop-downs that only passes its view model and node to DropDown.
 */
package com.dornelia.quickclick.view.control.dropdown;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 简单下拉框控件的基类
 * 
 */
public abstract class SimpleDropDown extends DropDown {
    public SimpleDropDown(ViewModel viewModel, String viewNode) {
        super(viewModel, viewNode);
    }
}
