/*
 * Renders a progress bar as a div that carries the namespaced read id, the CSS class and an
 * optional placement style. The register section then emits script that creates the client bar and
 * binds its dataset. It copies the field, min, max, position, text display, text pattern and tag
 * settings, and writes the bar's events last.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.ProgressBar;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class ProgressBarOutputter extends AbstractPlaceableControlOutputter {
	public void doOutputStartSection(Writer writer, Object o, ServletRequest context) throws Exception{
		ProgressBar control = (ProgressBar)o;
		
		String namespace = control.getViewModel().getNamespace();

		writer.write("<DIV id=\""+ JavaScriptHelper.getReadId(namespace, control.getId())+"\"");
		writer.write(HtmlHelper.cssClassName(control));
		
		String styleProperty = HtmlHelper.stylePlacement(control);
    	if (StringHelper.isNotEmpty(styleProperty)){
    		writer.write(" style=\""+styleProperty+"\"");
    	}
		
		writer.write(">");
	}
	
	public void doOutputEndSection(Writer writer, Object o, ServletRequest context) throws Exception{
		writer.write("</DIV>");
	}
	
	/**
	 * generate create and register
	 */
	public void doOutputRegisterSection(Writer writer, Object o, ServletRequest context) throws Exception{
		ProgressBar progressBar = (ProgressBar)o;
		
		// The orientation becomes the create call's fourth argument wrapped in double quotes, so a
		// value of horizontal reaches the script as the literal "horizontal"; a null orientation
		// becomes "null" by string concatenation.
		outputCreateSection(writer, progressBar, null, "\""+progressBar.getOrientation()+"\"");
		
		ViewModel viewModel = progressBar.getViewModel();
		writer.write(JavaScriptHelper.scirptSetDataset(viewModel, progressBar, "dataset"));
		
		writer.write(JavaScriptHelper.scirptSetProperty(progressBar, "field"));
		writer.write(JavaScriptHelper.scirptSetProperty(progressBar, "min"));
		writer.write(JavaScriptHelper.scirptSetProperty(progressBar, "max"));
		writer.write(JavaScriptHelper.scirptSetProperty(progressBar, "position"));
		// showText is given Boolean.TRUE as its extra argument, while the range and position
		// properties above pass only their names.
		writer.write(JavaScriptHelper.scirptSetProperty(progressBar, "showText", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(progressBar, "textPattern"));
		
    	writer.write(JavaScriptHelper.scirptSetProperty(progressBar, "tag"));
    	
		outputEvent(writer, progressBar, "__t");
	}
}
