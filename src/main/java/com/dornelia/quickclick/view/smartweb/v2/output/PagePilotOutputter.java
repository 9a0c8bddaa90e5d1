/*
 * Renders a page pilot as an HTML table that carries the namespaced read id, the CSS class and an
 * optional placement style. The register section then emits script that creates the client object
 * under the name PagePilot, binds it to its dataset, and writes its pilot type, page info, goto
 * button, link count and tag.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.PagePilot;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class PagePilotOutputter extends AbstractPlaceableControlOutputter {
	public void doOutputStartSection(Writer writer, Object o, ServletRequest context) throws Exception{
		PagePilot control = (PagePilot)o;
		
		String namespace = control.getViewModel().getNamespace();

		writer.write("<table id=\""+ JavaScriptHelper.getReadId(namespace, control.getId())+"\" ");	
		writer.write(HtmlHelper.cssClassName(control));
		
		String styleProperty = HtmlHelper.stylePlacement(control);
    	if (StringHelper.isNotEmpty(styleProperty)){
    		writer.write(" style=\""+styleProperty+"\"");
    	}
		
		writer.write(">");
	}
	
	public void doOutputEndSection(Writer writer, Object o, ServletRequest context) throws Exception{
		writer.write("</table>");
	}
	
	/**
	 * generate create and register
	 */
	public void doOutputRegisterSection(Writer writer, Object o, ServletRequest context) throws Exception{
		PagePilot pagePilot = (PagePilot)o;
		
		// Here a class name is passed as the third argument and no fourth argument is given,
		// unlike the menu bar and outlook bar calls, which pass null and "null".
		outputCreateSection(writer, pagePilot, "PagePilot");
		
		ViewModel viewModel = pagePilot.getViewModel();
		writer.write(JavaScriptHelper.scirptSetDataset(viewModel, pagePilot, "dataset"));
		
		// Each of these calls passes a literal after the property name: the string link, true,
		// true, and the integer 10 for maxLink.
		writer.write(JavaScriptHelper.scirptSetProperty(pagePilot, "pilotType", "link"));
		writer.write(JavaScriptHelper.scirptSetProperty(pagePilot, "showPageInfo", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(pagePilot, "showGotoButton", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(pagePilot, "maxLink", new Integer(10)));
		
    	writer.write(JavaScriptHelper.scirptSetProperty(pagePilot, "tag"));
	}
}
