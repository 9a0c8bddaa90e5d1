/*
 * Drop-down view model whose type name is always the constant "custom".
 */
package com.dornelia.quickclick.view.control.dropdown;

/**
 * 自定义下拉框
 * 
 */
public class CustomDropDownViewModel extends DropDownViewModel {
    public String getDropDownType() {
        return "custom";
    }
}
