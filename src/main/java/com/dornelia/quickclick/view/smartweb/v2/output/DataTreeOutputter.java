/*
 * Renders a DataTree by first writing its tree levels into a hidden XML island, then the markup
 * from the parent tree outputter. The register section writes the script that creates and
 * configures the client tree. Nodes are loaded before anything is written, and the level markup
 * comes from the outputter registered for TreeLevel.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.view.control.tree.DataTree;
import com.dornelia.quickclick.view.control.tree.TreeLevel;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;
import com.dornelia.quickclick.view.smartweb.XmlHelper;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class DataTreeOutputter extends AbstractTreeOutputter
{
    /**
     * TreeLevel class, loaded by name on the first start section and reused for every later tree.
     */
    static Class treeLevelClass;

	@Override
	public void doOutputStartSection(Writer writer, Object object, ServletRequest request) throws Exception
	{
		DataTree tree = (DataTree) object;

		String namespace = tree.getViewModel().getNamespace();
		String id = tree.getId();
		String xmlId = JavaScriptHelper.getReadId(namespace, id);

		tree.loadNodes();
		
		if(treeLevelClass == null) {
		    treeLevelClass = ClassHelper.createClass("com.dornelia.quickclick.view.control.tree.TreeLevel");
		}
		
		Outputter levelOutputter = OutputHelper.getOutputter(treeLevelClass, CLIENT_TYPE);

		writer.write("<div style=\"display: none\"><xml");
		// For a read id X the island id is "__X$levels".
		writer.write(XmlHelper.tagProperty("id", ("__" + xmlId + "$levels")));
		writer.write(">\n");
		writer.write("<levels>\n");
		outputLevels(writer, levelOutputter, tree.getRootLevel());
		writer.write("</levels>\n");
		writer.write("</xml></div>\n");

		// The parent start section is written after the hidden levels block, so the block precedes
		// the tree markup in the page.
		super.doOutputStartSection(writer, object, request);
	}

	@Override
	public void doOutputRegisterSection(Writer writer, Object object, ServletRequest request) throws Exception
	{
		DataTree tree = (DataTree) object;

		outputCreateSection(writer, tree, "DataTree");
		writer.write(JavaScriptHelper.scirptSetProperty(tree, "target"));
		writer.write(JavaScriptHelper.scirptSetProperty(tree, "draggable"));
		writer.write(JavaScriptHelper.scirptSetProperty(tree, "highlightSelection", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(tree, "tag"));
		outputEvent(writer, tree, "__t");

		
		// bump the view model's record map counter when the tree has root nodes
		MetaData properties = null;
		
		int recordCount = tree.getRoot().children().size();
		// A tree with no root children returns here and leaves the counter unchanged; otherwise a
		// stored "__recordMapRef" of 3 becomes 4.
		if(recordCount <= 0) return;
		
		int recordMapOffset = (properties = tree.getViewModel().properties()).getInt("__recordMapRef");
		
		recordMapOffset++;
		
		properties.setInt("__recordMapRef", recordMapOffset);
	}

	/**
	 * Depth-first: for each child level it writes the start section, recurses into that level's
	 * children, then writes the end section, so sub-level markup nests inside its parent. The
	 * level passed in is not written itself, and the request is passed as null.
	 */
	protected void outputLevels(Writer writer, Outputter levelOutputter, TreeLevel level) throws Exception
	{
		TreeLevel subLevel = null;
		ObjectCollection levels = level.getTreeLevels();
		for (int i = 0, count = levels.size(); i < count; i++)
		{
			subLevel = (TreeLevel) levels.get(i);
			levelOutputter.outputStartSection(writer, subLevel, null);
			outputLevels(writer, levelOutputter, subLevel);
			levelOutputter.outputEndSection(writer, subLevel, null);
		}
	}
}
