/*
 * Wraps each default outlook-bar group in a hidden, full-size div whose id is the bar's read id
 * plus an underscore and the group name, for example "ns_bar_group1". When the view model turns on
 * lazy loading, the group's content is also bracketed by lazy-load start and end container calls.
 * Groups of any other type produce no markup in either section.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.DefaultOutlookBarGroup;
import com.dornelia.quickclick.view.control.OutlookBar;
import com.dornelia.quickclick.view.control.OutlookBarGroup;
import com.dornelia.quickclick.view.smartweb.AbstractOutputter;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class OutlookBarGroupOutputter extends AbstractOutputter {
	public void outputStartSection(Writer writer, Object o, ServletRequest context) throws Exception{
		OutlookBarGroup group = (OutlookBarGroup)o;
		OutlookBar bar = group.getOutlookBar();
		
		String namespace = bar.getViewModel().getNamespace();
		String readId = JavaScriptHelper.getReadId(namespace, bar.getId());
		readId += "_"+group.getName();
		
		if (!(group instanceof DefaultOutlookBarGroup)){
			return ;
		}
		
		writer.write("<div id=\""+readId+"\" style=\"width: 100%; height: 100%; display: none;\">");
		
		// Without lazy loading the div is the only output here; the end section tests the same
		// flag, so startContainer and endContainer calls always come in pairs.
		if (!bar.getViewModel().isControlLazyLoad()) {
			return ;
		}
		
		getLazyLoadHelper(context).startContainer(group);
	}
	
	public void outputEndSection(Writer writer, Object o, ServletRequest context) throws Exception{
		OutlookBarGroup group = (OutlookBarGroup)o;
		OutlookBar bar = group.getOutlookBar();
		
		if (!(group instanceof DefaultOutlookBarGroup)){
			return ;
		}
		
		if (bar.getViewModel().isControlLazyLoad()) {
			getLazyLoadHelper(context).endContainer(group);
		}
		
		writer.write("</div>");
	}
	
	public void outputRegisterSection(Writer writer, Object o, ServletRequest context) throws Exception{
		//nothing
	}
	
	protected LazyLoadHelper getLazyLoadHelper(ServletRequest context){
		return (LazyLoadHelper)context.getAttribute(LazyLoadHelper.LAZY_LOAD_HELPER);
	}
}
