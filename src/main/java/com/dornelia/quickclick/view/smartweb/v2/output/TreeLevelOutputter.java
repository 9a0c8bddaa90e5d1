/*
 * Writes the opening and closing tags of a <level> XML element for a tree level definition.
 * outputStartSection picks the writer by runtime type, simple or recursive, and each writer adds a
 * fixed type attribute and then attribute text from XmlHelper.tagProperty for the level's
 * properties. outputEndSection closes the element in the same way for both types. The register
 * section writes nothing, so a level yields only markup.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.tree.RecursiveTreeLevel;
import com.dornelia.quickclick.view.control.tree.SimpleTreeLevel;
import com.dornelia.quickclick.view.control.tree.TreeLevel;
import com.dornelia.quickclick.view.smartweb.AbstractOutputter;
import com.dornelia.quickclick.view.smartweb.XmlHelper;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class TreeLevelOutputter extends AbstractOutputter
{
	/**
	 * Deliberately empty: a tree level writes no registration output, only the start and end
	 * markup.
	 */
	@Override
	public void outputRegisterSection(Writer writer, Object obj,
			ServletRequest request) throws Exception
	{	
	}

	@Override
	public void outputStartSection(Writer writer, Object obj,
			ServletRequest request) throws Exception
	{	
		// Anything that is not a TreeLevel fails this cast; a TreeLevel that is neither
		// SimpleTreeLevel nor RecursiveTreeLevel gets no start tag here.
		TreeLevel tlc=(TreeLevel)obj;
		if (tlc instanceof SimpleTreeLevel)
			outputSimpleTreeLevel(writer, (SimpleTreeLevel)tlc);
		else if (tlc instanceof RecursiveTreeLevel)
			outputRecursiveTreeLevel(writer, (RecursiveTreeLevel)tlc);
	}

	@Override
	public void outputEndSection(Writer writer, Object obj,
			ServletRequest request) throws Exception
	{
		// The same closing tag serves both level types, since each start writer ends with an open
		// <level ...> tag.
		writer.write("</level>\n");
	}

	protected void outputSimpleTreeLevel(Writer writer, SimpleTreeLevel tlc)
			throws Exception
	{
		// The trailing space separates the tag name from the first attribute; type is a fixed
		// literal, while name and dataset are written whatever their values.
		writer.write("<level ");
		writer.write(XmlHelper.tagProperty("type", "simple"));
		writer.write(XmlHelper.tagProperty(tlc, "name"));
		writer.write(XmlHelper.tagProperty(tlc, "dataset"));
		
		// For a simple level the key properties are optional and are left out when null.
		if (tlc.getMasterKeyFields()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "masterKeyFields"));
		if (tlc.getDetailKeyParameters()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "detailKeyParameters"));
		
		// Boolean flags are written only when true, so a false flag leaves no attribute at all.
		if (tlc.isHasChild())
			writer.write(XmlHelper.tagProperty(tlc, "hasChild"));
		if (tlc.isExpanded())
			writer.write(XmlHelper.tagProperty(tlc, "expanded"));
		
		// String properties from here on follow one pattern: each is written only when its getter
		// returns non-null.
		if (tlc.getLabelField()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "labelField"));
		if (tlc.getIcon()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "icon"));
		if (tlc.getIconField()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "iconField"));
		if (tlc.getExpandedIcon()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "expandedIcon"));
		if (tlc.getExpandedIconField()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "expandedIconField"));
		
		if (tlc.getPathField()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "pathField"));
		if (tlc.getCheckedField()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "checkedField"));
		if (tlc.isCheckable())
			writer.write(XmlHelper.tagProperty(tlc, "checkable"));
		if (tlc.isAutoSyncRecordWithDragging())
			writer.write(XmlHelper.tagProperty(tlc, "autoSyncRecordWithDragging"));

		writer.write(">\n");
	}
	
	protected void outputRecursiveTreeLevel(Writer writer, RecursiveTreeLevel tlc)
		throws Exception
	{
		writer.write("<level ");
		writer.write(XmlHelper.tagProperty("type", "recursive"));
		writer.write(XmlHelper.tagProperty(tlc, "name"));
		writer.write(XmlHelper.tagProperty(tlc, "dataset"));
	
		// Unlike a simple level, all four key properties are written unconditionally, and hasChild
		// and expanded are never written for a recursive level.
		writer.write(XmlHelper.tagProperty(tlc, "masterKeyFields"));
		writer.write(XmlHelper.tagProperty(tlc, "detailKeyParameters"));
		writer.write(XmlHelper.tagProperty(tlc, "recursiveKeyFields"));
		writer.write(XmlHelper.tagProperty(tlc, "recursiveKeyParameters"));
		
		if (tlc.getLabelField()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "labelField"));
		if (tlc.getIcon()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "icon"));
		if (tlc.getIconField()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "iconField"));
		if (tlc.getExpandedIcon()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "expandedIcon"));
		if (tlc.getExpandedIconField()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "expandedIconField"));
		
		if (tlc.getPathField()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "pathField"));
		if (tlc.getCheckedField()!=null)
			writer.write(XmlHelper.tagProperty(tlc, "checkedField"));
		if (tlc.isCheckable())
			writer.write(XmlHelper.tagProperty(tlc, "checkable"));
		if (tlc.isAutoSyncRecordWithDragging())
			writer.write(XmlHelper.tagProperty(tlc, "autoSyncRecordWithDragging"));

		writer.write(">\n");
	}

}
