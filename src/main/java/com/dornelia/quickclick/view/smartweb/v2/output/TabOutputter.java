/*
 * Writes the HTML wrapper for one page of a tab set: a hidden div whose id joins the tab set's
 * client id and the tab's name. A plain tab gets an inner full-size div, and a frame tab gets a
 * named full-size iframe. outputStartSection opens this markup and outputEndSection closes it, so
 * the two calls must bracket the tab's content. When the view model lazy-loads controls, a plain
 * tab is also bracketed by startContainer and endContainer on the request's LazyLoadHelper.
 * Registration writes nothing.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.Tab;
import com.dornelia.quickclick.view.control.tabset.TabElement;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.dornelia.quickclick.view.smartweb.AbstractOutputter;

import java.io.Writer;

import javax.servlet.ServletRequest;

@SuppressWarnings("unchecked")
public class TabOutputter extends AbstractOutputter {

	public void outputStartSection(Writer writer, Object obj, ServletRequest request) throws Exception {

		TabElement tabElement = (TabElement) obj;
		TabSet tabSet = tabElement.getTabSet();
		String namespace = tabSet.getViewModel().getNamespace();
		// For a tab named "main", the result is the tab set's read id followed by "_main". It
		// serves as both the div id and the iframe name.
		String frameName = JavaScriptHelper.getReadId(namespace, tabSet.getId()) + '_' + tabElement.getName();
		
		// A plain tab is any Tab that is not a FrameTab.
		if (tabElement instanceof Tab && !(tabElement instanceof FrameTab)) {
			
			writer.write("<div id=\"" + frameName + "\" style=\"display: none; ");

			// Padding goes last in the style attribute, so no trailing semicolon is needed.
			if (StringHelper.isNotEmpty(tabElement.getPadding())) {
				writer.write("padding: " + tabElement.getPadding());
			}

			writer.write("\">");

			writer.write("<div style=\"width: 100%; height: 100%\">");

			// Both divs are left open here and are closed in outputEndSection.
			if (tabSet.getViewModel().isControlLazyLoad() == false) {
				return;
			}

			// Returns whatever helper is stored under LAZY_LOAD_HELPER in the request.
			LazyLoadHelper lazyLoadHelper = getLazyLoadHelper(request);
			lazyLoadHelper.startContainer(tabElement);
			
			return;
		}
		
		if ((tabElement instanceof FrameTab) == false) {
			return;
		}

		writer.write("<div id=\"" + frameName + "\" style=\"display: none; ");

		if (StringHelper.isNotEmpty(tabElement.getPadding())) {
			writer.write("padding: " + tabElement.getPadding());
		}

		writer.write("\">");

		// The iframe tag is left open and is closed by "</iframe></div>" in outputEndSection.
		writer.write("<iframe name=\"");
		writer.write(frameName);
		writer.write("\" frameborder=\"0\" ");
		writer.write("style=\"width: 100%; height: 100%\">");
	}

	public void outputEndSection(Writer writer, Object obj, ServletRequest request) throws Exception {
		TabElement tabElement = (TabElement) obj;
		TabSet tabSet = tabElement.getTabSet();

		// This mirrors the test in outputStartSection, so endContainer is only reached for tabs
		// that got startContainer.
		if ((tabElement instanceof Tab) && !(tabElement instanceof FrameTab) && tabSet.getViewModel().isControlLazyLoad()) {
			LazyLoadHelper lazyLoadHelper = getLazyLoadHelper(request);
			lazyLoadHelper.endContainer(tabElement);
		}

		writer.write((tabElement instanceof FrameTab) ? "</iframe></div>" : "</div></div>");
	}

	public void outputRegisterSection(Writer writer, Object obj, ServletRequest request) throws Exception {
		
	}

	/**
	 * Protected, so a subclass can supply the helper another way.
	 */
	protected LazyLoadHelper getLazyLoadHelper(ServletRequest request) {
		return (LazyLoadHelper) request.getAttribute(LazyLoadHelper.LAZY_LOAD_HELPER);
	}
}
