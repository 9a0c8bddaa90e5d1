package com.dornelia.quickclick.view.control;

/**
 * 逻辑上的控件的标记接口。
 */
public interface Logical {
}
