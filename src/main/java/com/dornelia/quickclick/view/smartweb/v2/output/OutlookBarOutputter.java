/*
 * Renders an outlook bar as a div holding a table with a hidden caption. Its register section
 * emits script that creates the bar, adds one client group per model group in collection order,
 * and then selects the current group. Default groups carry their own properties and may get an
 * _initChildren function registering child controls; all other groups become menu-style groups
 * with a view mode.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.DefaultOutlookBarGroup;
import com.dornelia.quickclick.view.control.OutlookBar;
import com.dornelia.quickclick.view.control.OutlookBarGroup;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;

import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

public class OutlookBarOutputter extends AbstractPlaceableControlOutputter {
	public void doOutputStartSection(Writer writer, Object o, ServletRequest context) throws Exception{
		OutlookBar control = (OutlookBar)o;
		
		String namespace = control.getViewModel().getNamespace();

		writer.write("<div id=\""+ JavaScriptHelper.getReadId(namespace, control.getId())+"\" ");
		writer.write(HtmlHelper.cssClassName(control));
		
		String styleProperty = HtmlHelper.stylePlacement(control);
    	if (StringHelper.isNotEmpty(styleProperty)){
    		writer.write(" style=\""+styleProperty+"\"");
    	}
		
		writer.write(">");
		
		writer.write("<table><caption style=\"display: none\">\n");
	}
	
	public void doOutputEndSection(Writer writer, Object o, ServletRequest context) throws Exception{
		writer.write("\n</caption></table></div>");
	}
	
	/**
	 * generate create and register
	 */
	public void doOutputRegisterSection(Writer writer, Object o, ServletRequest context) throws Exception{
		OutlookBar bar = (OutlookBar)o;
		
		outputCreateSection(writer, bar, null, "null");
		
		ViewModel viewModel = bar.getViewModel();
		writer.write(JavaScriptHelper.scirptSetProperty(bar, "animated", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetControl(viewModel, bar, "menu"));
		
    	writer.write(JavaScriptHelper.scirptSetProperty(bar, "tag"));
    	
		ObjectCollection groups = bar.getGroups();
		int groupCount = groups.size();
		// Each iteration redeclares __g and adds it to __t, so groups reach the client in the
		// collection's index order.
		for (int i=0;i<groupCount;i++){
			OutlookBarGroup group = (OutlookBarGroup)groups.get(i);
			
			String groupName = group.getName();

			if (group instanceof DefaultOutlookBarGroup){
				writer.write("var __g=new DefaultOutlookBarGroup(\""+groupName+"\");\n");
				
				writer.write(JavaScriptHelper.scirptSetProperty(group, "label", null, "__g"));
				writer.write(JavaScriptHelper.scirptSetProperty(group, "icon", null, "__g"));
				writer.write(JavaScriptHelper.scirptSetProperty(group, "disabled", Boolean.FALSE, "__g"));
				writer.write(JavaScriptHelper.scirptSetProperty(group, "visible", Boolean.TRUE, "__g"));
				writer.write(JavaScriptHelper.scirptSetProperty(group, "padding", null, "__g"));
			
		    	writer.write(JavaScriptHelper.scirptSetProperty(group, "tag", null, "__g"));
		    	writer.write(JavaScriptHelper.scirptSetProperty(group, "html", null, "__g"));
		    	
		    	generateJS(writer, group, context);
			}else{
				// Menu-style groups get no children script; only their view mode is written, with
				// the string icon as the extra argument.
				writer.write("var __g=new MenuOutlookBarGroup(\""+groupName+"\");");
				
				writer.write(JavaScriptHelper.scirptSetProperty(group, "viewMode", "icon", "__g"));
			}

			writer.write("__t.addGroup(__g);");
		}
		
		// The current group is written after the loop, once every group has been added to __t.
		writer.write(JavaScriptHelper.scirptSetProperty(bar, "currentGroup"));
		
    	outputEvent(writer, bar, "__t");
	}
	
	/**
	 * Writes a function __g._initChildren whose body is the register-section script of each child
	 * that the lazy-load helper holds for this group. Each child's outputter is found through its
	 * class under the smartweb2 key. Because that script sits inside a function, it runs only when
	 * the client calls _initChildren. A group with no children gets no function.
	 */
	private void generateJS(Writer writer, OutlookBarGroup group, ServletRequest context) throws Exception{
		LazyLoadHelper helper = getLazyLoadHelper(context);
		List children = helper.getChildren(group);
		
		int childCount = children.size();
		if (childCount <= 0){
			return ;
		}
		writer.write("\n");
		
		writer.write("__g._initChildren=function(){");
		
		for (int i=0;i<childCount;i++){
			Control child = (Control)children.get(i);
			Outputter outputter = OutputHelper.getOutputter(child.getClass(), "smartweb2");
			outputter.outputRegisterSection(writer, child, context);
		}
		
		writer.write("}\n");
	}
}
