/*
 * Renders a menu bar as an HTML table whose id combines the view model's namespace with the
 * control id, plus the control's CSS class and an optional inline placement style. The register
 * section then emits script that creates the client object and sets its menu, border, width and
 * tag.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.MenuBar;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class MenuBarOutputter extends AbstractPlaceableControlOutputter {
	public void doOutputStartSection(Writer writer, Object o, ServletRequest context) throws Exception{
		MenuBar control = (MenuBar)o;
		String namespace = control.getViewModel().getNamespace();

		writer.write("<table id=\""+ JavaScriptHelper.getReadId(namespace, control.getId())+"\" ");	
		writer.write(HtmlHelper.cssClassName(control));
		
		String styleProperty = HtmlHelper.stylePlacement(control);
    	// The style attribute is written only when placement yields a non-empty string, so a bar
    	// without placement gets no empty style attribute.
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
		MenuBar menu = (MenuBar)o;
		
		outputCreateSection(writer, menu, null, "null");
		
		ViewModel viewModel = menu.getViewModel();
		writer.write(JavaScriptHelper.scirptSetControl(viewModel, menu, "menu"));
		
		writer.write(JavaScriptHelper.scirptSetProperty(menu, "showBorder", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(menu, "fitWidth"));
		writer.write(JavaScriptHelper.scirptSetProperty(menu, "tag"));
	}
}
