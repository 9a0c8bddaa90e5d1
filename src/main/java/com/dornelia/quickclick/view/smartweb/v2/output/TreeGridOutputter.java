/*
 * Extends data table rendering for a tree grid. The start section loads the nodes and writes a
 * hidden XML island with id "__" plus the component's read id. The island holds a nodes element
 * filled recursively by the TreeNode outputter, before the inherited table markup. The register
 * section adds tree properties after the inherited script and increments the view model's
 * "__recordMapRef" counter when the root has children. outputCreateSection always passes
 * "TreeGrid" as its ref.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.view.Component;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.advance.TreeGrid;
import com.dornelia.quickclick.view.control.tree.TreeNode;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;
import com.dornelia.quickclick.view.smartweb.XmlHelper;

import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

@SuppressWarnings("unchecked")
public class TreeGridOutputter extends DataTableOutputter {

	protected static final String CLIENT_TYPE = "smartweb2";
	
	public void doOutputStartSection(Writer writer, Object obj, ServletRequest request) throws Exception {
		TreeGrid treeGrid = (TreeGrid) obj;
		// Nodes must be loaded before getRoot is walked below.
		treeGrid.loadNodes();
		
		String namespace = treeGrid.getViewModel().getNamespace();
		String id = treeGrid.getId();
		String compId = JavaScriptHelper.getReadId(namespace, id);
		
		// The TreeNode class is resolved by name on first use and kept in the static treeNodeClass
		// for later calls.
		Outputter nodeOutputter = OutputHelper.getOutputter(treeNodeClass == null ? (treeNodeClass = ClassHelper.createClass("com.dornelia.quickclick.view.control.tree.TreeNode")) : treeNodeClass, CLIENT_TYPE);
		
		// For a read id of "grid1", the XML element gets id "__grid1".
		writer.write("<div style=\"display: none\"><xml" + XmlHelper.tagProperty("id", "__" + compId) + ">\n");
		writer.write("<nodes>\n");
		
		outputNodes(writer, nodeOutputter, treeGrid.getRoot());
		
		writer.write("</nodes>\n");
		writer.write("</xml></div>\n");
		
		super.doOutputStartSection(writer, obj, request);
	}

	/**
	 * Shared by every instance; stays null until the first doOutputStartSection call.
	 */
	static Class treeNodeClass;

	/**
	 * Depth-first: a node's start is written, then its children, then its end, so child markup
	 * nests inside the parent's. A node with no children writes nothing between its start and end,
	 * and a null request is passed to the node outputter.
	 */
	protected void outputNodes(Writer writer, Outputter nodeOutputter, TreeNode parentNode) throws Exception {
		
		List childNodes = parentNode.children();
		
		int count = childNodes.size();
		TreeNode node;
		
		for (int i = 0; i < count; i++) {
			node = (TreeNode) childNodes.get(i);
			
			nodeOutputter.outputStartSection(writer, node, null);
			
			outputNodes(writer, nodeOutputter, node);
			
			nodeOutputter.outputEndSection(writer, node, null);
		}
	}
	
	public void doOutputRegisterSection(Writer writer, Object obj, ServletRequest request) throws Exception {
		// Inherited script comes first, so the tree properties below apply to the already-created
		// client object.
		super.doOutputRegisterSection(writer, obj, request);
		
		TreeGrid tree = (TreeGrid) obj;
		
		writer.write(JavaScriptHelper.scirptSetProperty(tree, "treeColumn"));
		writer.write(JavaScriptHelper.scirptSetProperty(tree, "recursiveKeyFields"));
		writer.write(JavaScriptHelper.scirptSetProperty(tree, "recursiveKeyParameters"));
		writer.write(JavaScriptHelper.scirptSetProperty(tree, "tag"));
		
		// With an empty root, the counter is left unchanged.
		if (tree.getRoot().children().size() <= 0) {
			return;
		}
		
		ViewModel viewModel = tree.getViewModel();
		MetaData data = viewModel.properties();
		// If the stored count reads 2, then 3 is written back.
		int count = data.getInt("__recordMapRef");
		
		count++;
		
		data.setInt("__recordMapRef", count);
	}

	/**
	 * The ref argument is ignored and "TreeGrid" is always sent.
	 */
	protected void outputCreateSection(Writer writer, Component component, String ref) throws Exception {
		super.outputCreateSection(writer, component, "TreeGrid");
	}
}
