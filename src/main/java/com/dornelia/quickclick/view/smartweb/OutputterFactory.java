package com.dornelia.quickclick.view.smartweb;

/**
 * 输出器工厂
 *     
 */
public interface OutputterFactory {
    /**
     * 根据类名和类型创建输出器实例
     * @param className 对象模型的类名
     * @param type 输出器类型
     * @return 平台无关的输出器
     */
    public Outputter createOutputter(String className, String type);
}
