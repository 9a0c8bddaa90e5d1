/*
 * Abstract database-backed drop-down that stores three settings: the comma-separated field names
 * it reads, the comma-separated field names it writes, and a warm-up delay in milliseconds. Every
 * value is kept exactly as set, with no splitting or range checks here, so subclasses must
 * interpret it themselves.
 */
package com.dornelia.quickclick.view.control.dropdown;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 数据库查询下拉框控件
 * 
 */
public abstract class AdvanceDropDown extends DropDown {
    /**
     * Kept as one raw string. A value such as "id,name" is not split into separate field names
     * here.
     */
    private String readFields;

    private String writeFields;

    /**
     * Defaults to 0. The setter accepts any int, including a negative one.
     */
    private int warmUpDelay;

    public AdvanceDropDown(ViewModel viewModel, String viewNode) {
        super(viewModel, viewNode);
    }

    /**
     * 获得读取的数据对应的字段名，使用逗号换开获得多个字段
     * 
     * @return 读取的数据对应的字段名，使用逗号换开获得多个字段
     */
    public String getReadFields() {
        return readFields;
    }

    /**
     * 设置读取的数据对应的字段名，使用逗号换开获得多个字段
     * 
     * @param readFields 读取的数据对应的字段名，使用逗号换开获得多个字段
     */
    public void setReadFields(String readFields) {
        this.readFields = readFields;
    }

    /**
     * 获得写入的数据对应的字段名，使用逗号换开获得多个字段
     * 
     * @return 写入的数据对应的字段名，使用逗号换开获得多个字段
     */
    public String getWriteFields() {
        return writeFields;
    }

    /**
     * 获取预加载的延时毫秒数目
     * 
     * @return 毫秒数目
     */
    public int getWarmUpDelay() {
        return warmUpDelay;
    }

    /**
     * 设置写入的数据对应的字段名，使用逗号换开获得多个字段
     * 
     * @param writeFields 写入的数据对应的字段名，使用逗号换开获得多个字段
     */
    public void setWriteFields(String writeFields) {
        this.writeFields = writeFields;
    }

    /**
     * 设置预加载的延时毫秒数目
     * 
     * @param delay 毫秒数目
     */
    public void setWarmUpDelay(int delay) {
        this.warmUpDelay = delay;
    }
}
