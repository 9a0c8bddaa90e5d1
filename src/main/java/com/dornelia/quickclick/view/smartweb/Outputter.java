package com.dornelia.quickclick.view.smartweb;

import java.io.Writer;

import javax.servlet.ServletRequest;

/**
 * 平台无关的输出器
 * <br>主要用途是为平台无关的呈现模版提供访问输出Web内容的接口。
 *     
 */
public interface Outputter {
    /**
     * 输出开始片段
     * @param out  输出流
     * @param target 待输出的数据
     * @param request
     * @throws Exception
     */
    public void outputStartSection(Writer out, Object target, ServletRequest request) throws Exception;
    
    /**
     * 输出结束片段
     * @param out  输出流
     * @param target 待输出的数据
     * @param request
     * @throws Exception
     */
    public void outputEndSection(Writer out, Object target, ServletRequest request) throws Exception;

    /**
     * 输出注册片段，用于绑定资源，如数据和事件等
     * @param out  输出流
     * @param target 待输出的数据
     * @param request
     * @throws Exception
     */
    public void outputRegisterSection(Writer out, Object target, ServletRequest request) throws Exception;
}
