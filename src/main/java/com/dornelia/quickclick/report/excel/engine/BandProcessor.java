/*
 * Contract for writing one template band into a writable sheet, using the shared context that
 * carries datasets and position adjustments.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.report.excel.template.Band;
import com.dornelia.quickclick.report.excel.template.Template;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public interface BandProcessor {

	
	public void process(Band band,Template template,WritableWorkbook workbook,WritableSheet sheet,Context context)throws Exception;
}
