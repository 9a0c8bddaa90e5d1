/*
 * Writes the script that registers a Tree component: it creates the object under the type name
 * "Tree", then sets target, draggable, highlightSelection and tag, and finally attaches the
 * component's events to the __t variable.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.tree.Tree;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class TreeOutputter extends AbstractTreeOutputter
{

	@Override
	public void doOutputRegisterSection(Writer writer, Object component, ServletRequest request)
			throws Exception
	{	
		Tree o=(Tree)component;

		outputCreateSection(writer, o, "Tree");
		
		writer.write(JavaScriptHelper.scirptSetProperty(o,"target"));
		writer.write(JavaScriptHelper.scirptSetProperty(o, "draggable"));		
		// Only highlightSelection passes Boolean.TRUE as an extra argument; the others pass just
		// the component and property name.
		writer.write(JavaScriptHelper.scirptSetProperty(o, "highlightSelection", Boolean.TRUE));

		writer.write(JavaScriptHelper.scirptSetProperty(o, "tag"));
		
		//生成事件
		outputEvent(writer, o,"__t");
	}
}
