/*
 * Holds a report template's settings and one tree of column templates per name. getRootColumn
 * looks up the root group column for a name and creates and stores one on first use, so
 * getAllColumns and getDataColumns also register an empty root for an unknown name. getAllColumns
 * flattens the tree depth-first, each parent before its sub-columns, and getDataColumns keeps only
 * the data columns from that list in the same order.
 */
package com.dornelia.quickclick.report.excel.template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Template {
	private Band                rootBand;
	private Map                 groupColumnTemplates = new HashMap();
	private boolean             isShowFooter;
	private String              templateFile;
	private List                listeners            = new ArrayList();
	private boolean             isDiscoverDictionaries;
	
	public Template() {
	}
	
	/**
	 * Walks the tree depth-first; a group column without a parent column is not itself added, only
	 * its descendants are. For root → [A, G → [B, C]] where G has a parent, the list becomes A, G,
	 * B, C.
	 */
	private void addColumnTemplate(GroupColumnTemplate groupColumn, List columns) {
		if(groupColumn.getParentColumn() != null) {
			columns.add(groupColumn);
		}
		
		Iterator iterator = groupColumn.getSubColumns().iterator();
		while(iterator.hasNext()) {
			ColumnTemplate subColumn = (ColumnTemplate) iterator.next();
			if(subColumn instanceof GroupColumnTemplate) {
				addColumnTemplate((GroupColumnTemplate) subColumn, columns);
			} else {
				columns.add(subColumn);
			}
		}
	}
	
	/**
	 * 获取所有列定义，包含组列，但去掉根组列。
	 * 
	 * @return
	 */
	public List getAllColumns(String name) {
		ArrayList columns = new ArrayList();
		
		GroupColumnTemplate rootColumn;
		if((rootColumn=getRootColumn(name))!=null) {
			addColumnTemplate(rootColumn, columns);
		}
		
		return columns;
	}

	/**
	 * 获取所有数据列定义，不包含组列，不包含根组列。
	 * 
	 * @return
	 */
	public List getDataColumns(String name) {
		List allColumns = getAllColumns(name);
		ArrayList dataColumns = new ArrayList();
		
		Iterator iterator = allColumns.iterator();
		while(iterator.hasNext()) {
			ColumnTemplate column;
			if((column=(ColumnTemplate) iterator.next()) instanceof DataColumnTemplate) {
				dataColumns.add(column);
			}
		}
		
		return dataColumns;
	}
	
	/**
	 * 获取已有或新增根组列定义。
	 * 
	 * @param name
	 * @return
	 */
	public GroupColumnTemplate getRootColumn(String name) {
		GroupColumnTemplate rootColumn;
		if((rootColumn=(GroupColumnTemplate) groupColumnTemplates.get(name))==null) {
			// The stored root is named after its key, so the name "sales" gets a root column named
			// "sales_rootColumn".
			rootColumn = new GroupColumnTemplate(name+"_rootColumn");
			groupColumnTemplates.put(name, rootColumn);
		}
		return rootColumn;
	}
	
	public boolean isShowFooter() {
		return isShowFooter;
	}
	
	public void setShowFooter(boolean isShowFooter) {
		this.isShowFooter = isShowFooter;
	}
	
	public String getTemplateFile() {
		return templateFile;
	}

	public Band getRootBand() {
		return rootBand;
	}

	public boolean isDiscoverDictionaries() {
		return isDiscoverDictionaries;
	}

	/**
	 * Returns the live list, so callers add listeners to it directly.
	 */
	public List getListeners() {
		return listeners;
	}

	public void setTemplateFile(String templateFile) {
		this.templateFile = templateFile;
	}

	public void setRootBand(Band rootBand) {
		this.rootBand = rootBand;
	}

	public void setDiscoverDictionaries(boolean isDiscoverDictionaries) {
		this.isDiscoverDictionaries = isDiscoverDictionaries;
	}
}
