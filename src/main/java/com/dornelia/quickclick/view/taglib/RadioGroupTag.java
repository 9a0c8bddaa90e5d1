/*
 * Data control tag of type RadioGroup, with no attributes of its own.
 */
package com.dornelia.quickclick.view.taglib;

public class RadioGroupTag extends SimpleDataControlTag
{

	@Override
	protected String getControlType()
	{
		return "RadioGroup";
	}

}
