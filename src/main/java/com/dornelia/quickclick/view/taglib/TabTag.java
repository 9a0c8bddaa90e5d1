/*
 * Tag handler that creates Tab elements and, when an autoScroll attribute string is given, parses
 * it to a boolean and applies it after the inherited tab setup.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.control.tabset.Tab;
import com.dornelia.quickclick.view.control.tabset.TabElement;

public class TabTag extends AbstractTabTag {

	private String autoScroll;

	protected TabElement createTab(String id) {
		return new Tab(id);
	}

	protected void initTab(TabElement tab) {
		super.initTab(tab);
		Tab t = (Tab) tab;
		// A null or empty attribute returns early, so setAutoScroll is never called on the tab.
		if (!StringHelper.isNotEmpty(autoScroll))
			return;
		t.setAutoScroll(VariantHelper.parseBoolean(autoScroll));
	}

	public void setAutoScroll(String autoScroll) {
		this.autoScroll = autoScroll;
	}

	public String getAutoScroll() {
		return autoScroll;
	}

}
