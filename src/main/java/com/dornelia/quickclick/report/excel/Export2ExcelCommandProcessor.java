/*
 * Adds nothing to ExcelProcessor and inherits all of its behaviour.
 */
package com.dornelia.quickclick.report.excel;

public class Export2ExcelCommandProcessor extends ExcelProcessor {

}
