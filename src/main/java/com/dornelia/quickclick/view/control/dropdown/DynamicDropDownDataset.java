/*
 * Dataset reference for a dynamic drop-down that marks itself read-only as soon as it is
 * constructed.
 */
package com.dornelia.quickclick.view.control.dropdown;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.DatasetReference;

/**
 * 显示动态下拉框的数据集
 * 
 */
public class DynamicDropDownDataset extends DatasetReference {
    public DynamicDropDownDataset(ViewModel viewModel, String viewNode) {
        super(viewModel, viewNode);
        setReadOnly(true);
    }
}
