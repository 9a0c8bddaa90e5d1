package com.dornelia.quickclick.view;

/**
 * 视图中的元素（控件、数据集、树节点、表单元素等）的公共标记接口
 */
public interface Element {

}
