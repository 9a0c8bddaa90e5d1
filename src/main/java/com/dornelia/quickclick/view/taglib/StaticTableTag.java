/*
 * Table tag that reports StaticTable as its control type and otherwise behaves as TableTag.
 */
package com.dornelia.quickclick.view.taglib;

public class StaticTableTag extends TableTag
{
	

	@Override
	protected String getControlType()
	{
		return "StaticTable";
	}
		
}
