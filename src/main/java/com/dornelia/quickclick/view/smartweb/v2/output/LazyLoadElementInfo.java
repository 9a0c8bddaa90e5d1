/*
 * Holds one element's recorded parent and child list for LazyLoadHelper.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.Element;

import java.util.ArrayList;
import java.util.List;

public class LazyLoadElementInfo
{
	private List<Element> children;	//子组件
	private Element parent;
	
	/**
	 * With create false, returns null when no child was added yet.
	 */
	public List<Element> getChildren(boolean create)
	{
		if(children == null && create)
			children = new ArrayList<Element>();
		
		return children;
	}
	
	public Element getParent()
	{
		return parent;
	}
	
	public void setParent(Element parent)
	{
		this.parent = parent;
	}
	
}
