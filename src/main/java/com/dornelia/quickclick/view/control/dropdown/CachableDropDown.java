package com.dornelia.quickclick.view.control.dropdown;

/**
 * View层可缓存的DropDown
 * 
 */
public interface CachableDropDown {
    /**
     * 获得是否可以缓存
     * 
     * @return 是否可以缓存
     */
    public boolean isCachable();

    /**
     * 设置是否可以缓存
     * 
     * @param isCachable 是否可以缓存
     */
    public void setCachable(boolean isCachable);
}
