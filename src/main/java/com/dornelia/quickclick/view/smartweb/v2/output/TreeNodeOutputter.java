/*
 * Writes the opening and closing tags of a <node> XML element for one tree node.
 * outputStartSection dispatches on the node's runtime type: a DefaultTreeNode carries its own
 * label, icons, path and flags, while a RecordTreeNode is written as references to its record id
 * and its level name. outputEndSection writes the same closing tag for either type.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.view.control.tree.DefaultTreeNode;
import com.dornelia.quickclick.view.control.tree.RecordTreeNode;
import com.dornelia.quickclick.view.control.tree.TreeLevel;
import com.dornelia.quickclick.view.control.tree.TreeNode;
import com.dornelia.quickclick.view.smartweb.AbstractOutputter;
import com.dornelia.quickclick.view.smartweb.XmlHelper;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class TreeNodeOutputter extends AbstractOutputter
{
	@Override
	public void outputRegisterSection(Writer writer, Object obj,
			ServletRequest request) throws Exception
	{	
	}

	@Override
	public void outputStartSection(Writer writer, Object obj,
			ServletRequest request) throws Exception
	{	
		// Anything that is not a TreeNode fails this cast; other TreeNode types get no start tag
		// here.
		TreeNode tn=(TreeNode)obj;
		if (tn instanceof DefaultTreeNode)
			outputDefaultTreeNode(writer, (DefaultTreeNode)tn);
		else if (tn instanceof RecordTreeNode)
			outputRecordTreeNode(writer, (RecordTreeNode)tn);
	}

	@Override
	public void outputEndSection(Writer writer, Object obj,
			ServletRequest request) throws Exception
	{
		writer.write("</node>\n");
	}

	protected void outputDefaultTreeNode(Writer writer, DefaultTreeNode tn)
			throws Exception
	{
		// label is always written; the other string properties are skipped when null, and flags
		// appear only when true.
		writer.write("<node ");
		writer.write(XmlHelper.tagProperty(tn, "label"));
		if (tn.getIcon()!=null)
			writer.write(XmlHelper.tagProperty(tn, "icon"));
		if (tn.getExpandedIcon()!=null)
			writer.write(XmlHelper.tagProperty(tn, "expandedIcon"));
		if (tn.isHasChild())
			writer.write(XmlHelper.tagProperty(tn, "hasChild"));
		if (tn.getPath()!=null)
			writer.write(XmlHelper.tagProperty(tn, "path"));
		if (tn.isCheckable())
			writer.write(XmlHelper.tagProperty(tn, "checkable"));
		if (tn.isChecked())
			writer.write(XmlHelper.tagProperty(tn, "checked"));
		if (tn.isExpanded())
			writer.write(XmlHelper.tagProperty(tn, "expanded"));
		if (tn.getTag()!=null)
			writer.write(XmlHelper.tagProperty(tn, "tag"));
		writer.write(">\n");
	}
	
	protected void outputRecordTreeNode(Writer writer, RecordTreeNode tn)
		throws Exception
	{
		// No trailing space here, because the record and level fragments below each begin with
		// their own space.
		writer.write("<node");
		Record record=tn.getRecord();
		TreeLevel tlc=tn.getLevel();
		
		if (record!=null)
		{
			// A record whose id is 42 produces the fragment record="42"; with no record the
			// attribute is omitted.
			String recordId=String.valueOf(record.getRecordId());
			String recordText=" record=\""+recordId+"\"";
			writer.write(recordText);
		}
		
		// The level is written by name only, so the level's own attributes come from its own
		// <level> element.
		if (tlc!=null) {
			String levelName=tlc.getName();
			String levelText=" level=\""+levelName+"\"";
			writer.write(levelText);
		}
		
		// The reverse of the default node: hasChild is written only when the node has no children.
		if (!tn.isHasChild())
			writer.write(XmlHelper.tagProperty(tn, "hasChild"));
		if (tn.isExpanded())
			writer.write(XmlHelper.tagProperty(tn, "expanded"));
		writer.write(">\n");
	}

}
