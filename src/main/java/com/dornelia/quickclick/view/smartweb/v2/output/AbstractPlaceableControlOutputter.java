/*
 * For placeable controls, records the current container as the parent before the start section is
 * written. After the end section, the control is added to a request-scoped list of written
 * controls.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.Element;
import com.dornelia.quickclick.view.control.Control;

import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

abstract public class AbstractPlaceableControlOutputter extends
		AbstractComponentOutputter {

	public void outputStartSection(Writer writer, Object component,
			ServletRequest request) throws Exception {
		// Expects a LazyLoadHelper stored under LAZY_LOAD_HELPER; getLazyLoadHelper returns null
		// when it is missing.
		LazyLoadHelper helper = getLazyLoadHelper(request);
		Element currentContainer = helper.getCurrentContainer();
		if (currentContainer != null)
			helper.setParent((Element) component, currentContainer);
		super.outputStartSection(writer, component, request);
	}

	public void outputEndSection(Writer writer, Object component,
			ServletRequest request) throws Exception {
		super.outputEndSection(writer, component, request);
		// Added only after its end section is written, so the list holds only fully written
		// controls.
		addControl(request, (Control) component);
	}

	private void addControl(ServletRequest request, Control control) {
		List controls;
		// When the request has no such list, nothing is recorded.
		if ((controls = (List) request
				.getAttribute("com.dornelia.quickclick.view.smartweb2.output.outputtedControls")) == null)
			return;
		controls.add(control);
	}

	protected LazyLoadHelper getLazyLoadHelper(ServletRequest request) {
		return (LazyLoadHelper) request
				.getAttribute(LazyLoadHelper.LAZY_LOAD_HELPER);
	}
}
