/*
 * Emits a SubmitFormDatasetCommand entirely as an inline script block in the HTML end section,
 * while the start and register sections write nothing. Inside the script, outputCreateSection
 * creates the component, which then receives its dataset, resolved through the command's own view
 * model, followed by its action, method, target and tag properties and its event handlers on __t.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.command.SubmitFormDatasetCommand;

import java.io.Writer;

import javax.servlet.ServletRequest;

/**
 * SubmitFormDataset命令输出器
 *     
 */
public class SubmitFormDatasetCommandOutputter extends AbstractComponentOutputter {
	/**
	 * 输出HTML开始部分
	 */
	public void doOutputStartSection(Writer writer, Object control, ServletRequest request) {
	}
	
	/**
	 * 输出HTML结束部分
	 */
	public void doOutputEndSection(Writer writer, Object control, ServletRequest request) throws Exception {
		// 输出脚本开始
		writer.write("<script language=\"javascript\">\n");
		
		// 获取命令
		SubmitFormDatasetCommand command = (SubmitFormDatasetCommand)control;
		
		// 创建组件实例
		outputCreateSection(
				writer, 
				command, 
				null);
		
		// 设置数据集属性
		writer.write(JavaScriptHelper.scirptSetDataset(command.getViewModel(), command, "dataset"));
		
		// 设置目标页面属性
		writer.write(JavaScriptHelper.scirptSetProperty(command, "action"));
		writer.write(JavaScriptHelper.scirptSetProperty(command, "method"));
		writer.write(JavaScriptHelper.scirptSetProperty(command, "target"));
		
		// 设置标记属性
		writer.write(JavaScriptHelper.scirptSetProperty(command, "tag"));
		
		// 注册事件处理
		outputEvent(writer, command, "__t");
		
		// 输出脚本结束
		writer.write("</script>\n");
	}

	/**
	 * 输出JavaScript开始部分
	 */
	public void doOutputRegisterSection(Writer writer, Object control, ServletRequest request) {
	}
}
