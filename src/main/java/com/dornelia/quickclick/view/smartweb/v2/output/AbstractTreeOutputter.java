/*
 * Renders a Tree control for the smartweb2 client as an HTML div followed by a hidden XML island
 * describing its nodes. The start section opens the div with an id built from the view namespace
 * and the tree id, plus a CSS class and an optional placement style. The end section closes that
 * div and then writes the island, whose id is the same id prefixed with two underscores. Node
 * markup comes from the outputter registered for TreeNode, which outputNodes applies depth-first.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.tree.Tree;
import com.dornelia.quickclick.view.control.tree.TreeNode;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;
import com.dornelia.quickclick.view.smartweb.XmlHelper;

import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

public abstract class AbstractTreeOutputter extends AbstractPlaceableControlOutputter {
	protected final static String CLIENT_TYPE = "smartweb2";

	/**
	 * Filled with the TreeNode class on the first end section and reused after that, so later
	 * renders skip the class lookup.
	 */
	static Class treeNodeClass;

	public void doOutputStartSection(Writer writer, Object target, ServletRequest request) throws Exception {
		Tree tree = (Tree)target;
		
		String viewId = tree.getViewModel().getNamespace();
		writer.write("<div id=\"" + JavaScriptHelper.getReadId(viewId, tree.getId()) + "\" ");
		
		writer.write(HtmlHelper.cssClassName(tree));
		
		String style = HtmlHelper.stylePlacement(tree);
		if (StringHelper.isNotEmpty(style)) 
			writer.write(" style=\"" + style + "\"");
		writer.write(">");
	}

	public void doOutputEndSection(Writer writer, Object target, ServletRequest request) throws Exception {		
		//div section ends
		writer.write("</div>");
		
		Tree tree = (Tree)target;
		
		String viewId = tree.getViewModel().getNamespace();
		String nodesName = tree.getId();
		String nodesVarName = JavaScriptHelper.getReadId(viewId, nodesName);		
		Outputter treeNodeOutputter = OutputHelper.getOutputter(
				(treeNodeClass != null) ? treeNodeClass : 
					(treeNodeClass = ClassHelper.createClass("com.dornelia.quickclick.view.control.tree.TreeNode")), 
				CLIENT_TYPE);
		
		//xml section starts
		writer.write("<div style=\"display: none\"><xml");
		writer.write(XmlHelper.tagProperty("id", "__" + nodesVarName));
		writer.write(">\n");
		
		//output root node
		writer.write("<nodes ");
		TreeNode root = tree.getRoot();
		// The root gets no node markup of its own. Its tag, when set, only becomes an attribute of
		// the enclosing nodes element.
		if (root.getTag()!=null) {
			writer.write(XmlHelper.tagProperty(root, "tag"));
		}
		writer.write(">\n");
		
		outputNodes(writer, treeNodeOutputter, tree.getRoot());	
		
		//xml section ends
		writer.write("</nodes>\n");
		writer.write("</xml></div>\n");
	}

	/**
	 * Walks the tree depth-first: each child's start section, then its own children, then its end
	 * section, so the XML nesting mirrors the tree. A leaf has an empty child list, which ends the
	 * recursion. The request is passed to the node outputter as null.
	 */
	protected void outputNodes(Writer writer, Outputter treeNodeOutputter, TreeNode parentNode) throws Exception {
		List nodes = parentNode.children();
		int size = nodes.size();
		for (int i = 0; i < size; i++) {
			TreeNode node = (TreeNode)nodes.get(i);
			
			treeNodeOutputter.outputStartSection(writer, node, null);			
			
			outputNodes(writer, treeNodeOutputter, node);
			
			treeNodeOutputter.outputEndSection(writer, node, null);	
		}
	}
}
