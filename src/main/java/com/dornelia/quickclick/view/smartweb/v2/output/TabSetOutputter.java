/*
 * Renders a tab set as a div holding a table, with an empty row above or below the content cell
 * depending on tab placement. It then writes client script that creates the tab set, builds one
 * client Tab or FrameTab per server tab element in collection order, and adds each with
 * __t.addTab. For a plain tab, the children collected by the request's LazyLoadHelper are
 * registered inside a __l._initChildren function, using the "smartweb2" outputter for each child's
 * class. The start and end sections both read getTabPlacement, so they agree on which row is the
 * empty one.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabElement;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;

import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

@SuppressWarnings("unchecked")
public class TabSetOutputter extends AbstractPlaceableControlOutputter {

	@Override
	public void doOutputStartSection(Writer writer, Object obj, ServletRequest request) throws Exception {
		TabSet tabset = (TabSet) obj;

		String namespace = tabset.getViewModel().getNamespace();

		writer.write("<div id=\"" + JavaScriptHelper.getReadId(namespace, tabset.getId()) + "\" ");
		writer.write(HtmlHelper.cssClassName(tabset));

		String style = HtmlHelper.stylePlacement(tabset);

		if (StringHelper.isNotEmpty(style)) {
			writer.write(" style=\"" + style + "\"");
		}

		// "top" writes an empty first row and then the content row. Any other value, including
		// null, puts the content first, and outputEndSection adds the empty row after it.
		if ("top".equals(tabset.getTabPlacement())) {

			// top
			writer.write("><table><tr><td></td></tr><tr><td><div>");
		}
		else {

			writer.write("><table><tr><td><div>");
		}
	}

	@Override
	public void doOutputEndSection(Writer writer, Object obj, ServletRequest request) throws Exception {
		TabSet tabset = (TabSet) obj;

		// This must match the branch taken in doOutputStartSection so the rows and tags close in
		// the same shape.
		if ("top".equals(tabset.getTabPlacement())) {

			// top
			writer.write("</div></td></tr></table></div>");
		}
		else {

			writer.write("</div></td></tr><tr><td></td></tr></table></div>");
		}

	}

	@Override
	public void doOutputRegisterSection(Writer writer, Object obj, ServletRequest request) throws Exception {

		TabSet tabSet = (TabSet) obj;

		// The placement is passed as a quoted script string; a null placement becomes "\"null\"".
		outputCreateSection(writer, tabSet, null, "\"" + tabSet.getTabPlacement() + "\"");

		writer.write(JavaScriptHelper.scirptSetProperty(tabSet, "showFrame", Boolean.valueOf(true)));
		writer.write(JavaScriptHelper.scirptSetProperty(tabSet, "tag"));

		TabElement tabElement;
		ObjectCollection tabElements = tabSet.getTabs();

		int count = tabElements.size();
		String tabName;
		String tabLabel;

		// Each pass redeclares __l, sets its properties, and only then calls addTab. Property
		// lines written after addTab would fall on the next tab's object.
		for (int i = 0; i < count; i++) {
			tabElement = (TabElement) tabElements.get(i);

			tabName = tabElement.getName();
			tabLabel = tabElement.getLabel();

			if (tabElement instanceof FrameTab) {
				writer.write("var __l=new FrameTab(\"" + tabName + "\",\"" + tabLabel + "\");");
				writer.write(JavaScriptHelper.scirptSetProperty(tabElement, "path", null, "__l"));
				writer.write(JavaScriptHelper.scirptSetProperty(tabElement, "cachable", Boolean.valueOf(true), "__l"));
			}
			else {
				writer.write("var __l=new Tab(\"" + tabName + "\",\"" + tabLabel + "\");");
				// Children are attached before the shared properties below, right after the tab
				// object is created.
				generateChildrenJS(writer, tabElement, request);

				writer.write(JavaScriptHelper.scirptSetProperty(tabElement, "autoCreateDiv", null, "__l"));
				writer.write(JavaScriptHelper.scirptSetProperty(tabElement, "autoScroll", Boolean.valueOf(true), "__l"));
			}

			writer.write(JavaScriptHelper.scirptSetProperty(tabElement, "disabled", null, "__l"));
			writer.write(JavaScriptHelper.scirptSetProperty(tabElement, "visible", Boolean.valueOf(true), "__l"));
			writer.write(JavaScriptHelper.scirptSetProperty(tabElement, "padding", null, "__l"));

			writer.write(JavaScriptHelper.scirptSetProperty(tabElement, "tag", null, "__l"));

			writer.write("__t.addTab(__l);");
		}

		// Written after the loop, once every tab has been added.
		writer.write(JavaScriptHelper.scirptSetProperty(tabSet, "currentTab"));

		super.outputEvent(writer, tabSet, "__t");
	}

	/**
	 * Nothing is written when the tab has no collected children. Otherwise each child's register
	 * script goes inside a function body, so it only runs when client code calls _initChildren.
	 */
	private void generateChildrenJS(Writer writer, TabElement tabElement, ServletRequest request) throws Exception {
		LazyLoadHelper lazyLoadHelper = getLazyLoadHelper(request);
		List children = lazyLoadHelper.getChildren(tabElement);

		int count = children.size();

		// Skips emitting an empty _initChildren function.
		if (count <= 0) {
			return;
		}

		writer.write("\n");
		writer.write("__l._initChildren=function(){");

		Control component;
		Outputter outputter;

		for (int i = 0; i < count; i++) {
			component = (Control) children.get(i);

			// The outputter is looked up per child class, so mixed control types each use their
			// own register logic.
			outputter = OutputHelper.getOutputter(component.getClass(), "smartweb2");
			outputter.outputRegisterSection(writer, component, request);
		}

		writer.write("}\n");
	}
}
