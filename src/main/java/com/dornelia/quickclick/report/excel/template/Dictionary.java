/*
 * Contract for mapping a stored value to its displayed value.
 */
package com.dornelia.quickclick.report.excel.template;

public interface Dictionary {
	public Object translate(Object value);
}
