package com.dornelia.quickclick.report.excel;

import com.dornelia.quickclick.report.excel.engine.Context;
import com.dornelia.quickclick.report.excel.template.Template;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Compiling listener before/after processing the whole template.
 * 
 */
public interface ExcelProcessorListener {
	/**
	 * Before compile the template, process by the Listener
	 * @param template the template being processed
	 * @param wb writable workbook of the template
	 * @param ws writable default sheet of the template
	 * @param context report context variables
	 */
	void beforeProcess(Template template, WritableWorkbook wb, WritableSheet ws, Context context) throws Exception;
	
	/**
	 * After compile the template, process by the Listener
	 * @param template
	 * @param wb
	 * @param ws
	 * @param context
	 */
	void afterProcess(Template template, WritableWorkbook wb, WritableSheet ws, Context context) throws Exception;
}
