/*
 * Base for a named group shown in an OutlookBar: it holds a name, a tag, an HTML string and a back
 * reference to the bar that owns it.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.Element;

public abstract class OutlookBarGroup implements Element{
	private String name,tag,html;
	/**
	 * Null until OutlookBar.addGroup sets it.
	 */
	private OutlookBar outlookBar;
	public OutlookBarGroup(String name){
		this.name=name;
	}
	public String getName(){
		return this.name;
	}
	public void setOutlookBar(OutlookBar outlookBar){
		this.outlookBar=outlookBar;
	}
	public OutlookBar getOutlookBar(){
		return this.outlookBar;
	}
	public String getHtml() {
		return html;
	}
	public void setHtml(String html) {
		this.html = html;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTag() {
		return tag;
	}
}
