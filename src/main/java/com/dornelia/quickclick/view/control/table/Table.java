/*
 * Abstract base for table controls. It holds the table's columns in one collection keyed by
 * lowercased name and builds them from XML in init. Subclasses choose the concrete column and
 * group classes through createColumn and createColumnGroup, and may extend initColumn to read more
 * for each column. init walks the node's children and reuses any column already added under the
 * same name. Otherwise it creates a plain column for Column elements or a group for any other
 * element, then initialises it. Header, footer and row heights start at 20, 20 and 19.
 */
package com.dornelia.quickclick.view.control.table;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.PlaceableDataControl;
import com.dornelia.quickclick.view.control.Visible;

public abstract class Table extends PlaceableDataControl implements Visible {
	// 基本表格列
	public static final String COLUMN_TYPE_BASE = "Column";

	// 复杂表格列
	public static final String COLUMN_TYPE_GROUP = "ColumnGroup";

	// 列集合
	private ObjectCollection columns = new ObjectList();

	// 表格标题
	private String title;

	// 是否显示表头
	private boolean isShowHeader = true;

	// 是否显示表尾
	private boolean isShowFooter;

	// 表头高度
	private int headerHeight = 20;

	// 行高
	private int rowHeight = 19;

	// 表尾高度
	private int footerHeight = 20;

	public Table(ViewModel context, String name) {
		super(context, name);

	}

	 

	public void init(QuickClickContext context, XmlNode xmlNode)
			throws Exception {

		super.init(context, xmlNode);
		// With no XML node, only the base initialisation runs and no columns are added.
		if (xmlNode == null)
			return;
		
		XmlNode[] childNodes = xmlNode.getChildren();
		for (int i = 0, len = childNodes.length; i < len; i++) {
			XmlNode node = childNodes[i];
			// Events children are not columns and are skipped here.
			if("Events".equals(node.getName()))
				continue;
			 
			String name = XmlConfigUtils.getNodeAttribute(node, "name", context);
			 
			// The lookup is case-insensitive, so a column added earlier in code, for example
			// through addColumnByField, is kept and only initialised again from this node.
			Object column = this.getColumn(name);
			if (column == null) {
				// Any element other than Column becomes a group. When a column with this name
				// already exists, the Column children in this node are not read.
				if(!COLUMN_TYPE_BASE.equals(node.getName())){
					// 复杂表头
					column = this.addColumnGroup(name);
					XmlNode[] subNodes = node.getNodesByXPath("Column");
					for (int j = 0, len2 = subNodes.length; j < len2; j++) {
						XmlNode subNode = subNodes[j];
						String subNodeName = XmlConfigUtils.getNodeAttribute(subNode,
								"name", context);
						Column subColumn = ((ColumnGroup)column).addColumn(subNodeName);
						// Each child is initialised before the group's own node is passed to
						// initColumn below.
						initColumn(context, subColumn, subNode);
					}
				}else{
					column = this.addColumn(name); 
				}
			}
			initColumn(context, (Column)column, node);
		}

	}

	/**
	 * Override point. DataTable calls this first and then adds event handlers.
	 */
	protected void initColumn(QuickClickContext context, Column column, XmlNode xmlNode)
			throws LoadXmlPropertyException {
		column.init(context, xmlNode);
	}

	/**
	 * 添加列
	 * 
	 * @param column
	 */
	public Column addColumn(Column column) {

		// Lowercasing the key makes getColumn(String) case-insensitive: a column named "UserName"
		// is found by "username".
		this.columns.add(column.getName().toLowerCase(), column);
		return column;

	}

	/**
	 * 添加列
	 * 
	 * @param columnName
	 * @return
	 */
	public Column addColumn(String columnName) {
		 
			Column column = this.createColumn(columnName);
			return this.addColumn(column);
		}

	/**
	 * 添加复杂表头列
	 * 
	 * @param columnName
	 * @return
	 */
	public ColumnGroup addColumnGroup(String columnName) {
		 
			ColumnGroup column = this.createColumnGroup(columnName);
			// Groups share the table's collection with plain columns. So getColumnCount counts a
			// group as one entry, and its children are reached only through the group.
			this.addColumn(column);
			return column;
	}
	
	protected abstract ColumnGroup createColumnGroup(String columnName);
	protected abstract Column createColumn(String columnName);

	/**
	 * 通过字段添加列
	 * 
	 * @param field
	 * @return
	 */
	public Column addColumnByField(Field field) {
		// The column type comes from the subclass's createColumn; only the label is copied from
		// the field.
		Column column = addColumn(field.getName());
		column.setLabel(field.getLabel());
		return column;
	}

	/**
	 * 获取列
	 * 
	 * @param col
	 *            索引
	 * @return
	 */
	public Column getColumn(int col) {
		return (Column) this.columns.get(col);
	}

	/**
	 * 根据列名获取数据列
	 * 
	 * @param columnName
	 *            列名
	 * @return
	 */
	public Column getColumn(String columnName) {
		return (Column) this.columns.get(columnName.toLowerCase());
	}

	/**
	 * 获取列数
	 * 
	 * @return
	 */
	public int getColumnCount() {
		return this.columns.size();
	}

	/**
	 * 获取列集合
	 * 
	 * @return
	 */
	public ObjectCollection columns() {
		// Returns the table's own collection, so changes made through it affect the table
		// directly.
		return this.columns;
	}

	/**
	 * 是否显示表头
	 * 
	 * @return
	 */
	public boolean isShowHeader() {
		return isShowHeader;
	}

	/**
	 * 设置是否显示表头
	 * 
	 * @param isShowHeader
	 */
	public void setShowHeader(boolean isShowHeader) {
		this.isShowHeader = isShowHeader;
	}

	/**
	 * 是否显示表尾
	 * 
	 * @return
	 */
	public boolean isShowFooter() {
		return isShowFooter;
	}

	/**
	 * 设置是否显示表尾
	 * 
	 * @param isShowFooter
	 */
	public void setShowFooter(boolean isShowFooter) {
		this.isShowFooter = isShowFooter;
	}

	/**
	 * 获取表头高度
	 * 
	 * @return
	 */
	public int getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * 设置表头高度
	 * 
	 * @param headerHeight
	 */
	public void setHeaderHeight(int headerHeight) {
		this.headerHeight = headerHeight;
	}

	/**
	 * 获取行高
	 * 
	 * @return
	 */
	public int getRowHeight() {
		return rowHeight;
	}

	/**
	 * 设置行高
	 * 
	 * @param rowHeight
	 */
	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	/**
	 * 获取表尾高度
	 * 
	 * @return
	 */
	public int getFooterHeight() {
		return footerHeight;
	}

	/**
	 * 设置表尾高度
	 * 
	 * @param footerHeight
	 */
	public void setFooterHeight(int footerHeight) {
		this.footerHeight = footerHeight;
	}

	/**
	 * 获取表格标题
	 * 
	 * @return
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * 设置表格标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	 
}
