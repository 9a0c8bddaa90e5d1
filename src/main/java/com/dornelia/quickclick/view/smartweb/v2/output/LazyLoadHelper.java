/*
 * Tracks, during output, a stack of open containers and, in a map keyed by element, the parent and
 * children recorded for each element. startContainer and endContainer must be called in nested
 * order; closing any container other than the top one throws IllegalStateException.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class LazyLoadHelper
{
	public static final String LAZY_LOAD_HELPER = "com.dornelia.quickclick.view.smartweb2.output.LazyLoadHelper";
	
	/**
	 * Empty list returned by getChildren for elements with no recorded children, shared by all
	 * instances.
	 */
	private static final List<Element> children = new ArrayList<Element>();
	
	private Map<Element, LazyLoadElementInfo> lazyLoadElementInfos = new HashMap<Element, LazyLoadElementInfo>();
	
	private Stack<Element> elements = new Stack<Element>();
	
	public void startContainer(Element container)
	{
		elements.push(container);
	}
	
	public void endContainer(Element container)
	{
		if(container == getCurrentContainer())
			elements.pop();
		else
			throw new IllegalStateException();
	}
	
	public Element getCurrentContainer()
	{
		if(elements.size() > 0)
			return elements.peek();
		else
			return null;
	}
	
	public Element getParent(Element element)
	{
		LazyLoadElementInfo info;
		
		if((info = lazyLoadElementInfos.get(element)) != null)
			return info.getParent();
		else
			return null;
	}
	
	/**
	 * Records the link on both sides, creating info entries as needed; calling it twice adds the
	 * child twice, and a new parent does not remove the child from the old parent's list.
	 */
	public void setParent(Element child, Element parent)
	{
		LazyLoadElementInfo info;
		if((info = lazyLoadElementInfos.get(child)) == null)
		{
			info = new LazyLoadElementInfo();
			lazyLoadElementInfos.put(child, info);
		}
		
		info.setParent(parent);
		
		if((info = lazyLoadElementInfos.get(parent)) == null)
		{
			info = new LazyLoadElementInfo();
			lazyLoadElementInfos.put(parent, info);
		}
		
		List<Element> children = info.getChildren(true);
		children.add(child);
	}
	
	public List<Element> getChildren(Element parent)
	{
		LazyLoadElementInfo info;
		List<Element> children = null;
		
		if((info = lazyLoadElementInfos.get(parent)) != null)
			children = info.getChildren(false);
		
		return (children != null) ? children : LazyLoadHelper.children;
	}
	
}
