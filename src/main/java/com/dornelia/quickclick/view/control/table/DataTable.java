/*
 * An editable table control: a Table whose columns are EditableColumn and whose groups are
 * DataColumnGroup, plus the editing, scrolling, filtering and dragging flags. Column XML is read
 * by Table.init. The initColumn override here adds each column's Events/Event children as named
 * event handlers. The constructor sets a default size of 400 by 200 only when the view model's
 * client type is smartweb2.
 */
package com.dornelia.quickclick.view.control.table;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.EventSupported;
import com.dornelia.quickclick.view.ViewModel;

public class DataTable extends Table {
	/**
	 * Values for scrollMode. The field starts as SCROLLMODE_RECORD, and setScrollMode accepts any
	 * string without checking it against these.
	 */
	public static final String SCROLLMODE_SIMPLE = "simple";
	public static final String SCROLLMODE_RECORD = "record";

	// 表格是否只读
	private boolean isReadOnly;

	// 表格当前区域是否可编辑
	private boolean isEditable = true;

	// 删除行时是否确认提示
	private boolean isConfirmDelete = true;

	// 取消编辑时是否确认提示
	private boolean isConfirmCancel = true;

	// 是否显示表格最左侧的指示列
	private boolean isShowIndicator = true;

	// 是否高亮选中区域
	private boolean isHighlightSelection = true;

	// 固定列
	private int fixedColumn;

	// 是否显示横向滚动条
	private boolean isShowHScrollBar = true;

	// 是否显示纵向滚动条
	private boolean isShowVScrollBar = true;

	// 表格最大可显示行数
	private int maxRow;

	/**
	 * Dynamic row height flag; false until setDynaRowHeight is called.
	 */
	private boolean isDynaRowHeight;

	// 滚动方式：simple为简单滚动、record为记录滚动
	private String scrollMode = SCROLLMODE_RECORD;

	// 是否支持弹出属性窗口
	private boolean isSupportsPropertiesWindow = true;

	// 是否是本地排序
	private boolean isLocalSort = true;

	// 是否显示过滤行，如果显示过滤行，isSupportsFilterBar自动为true
	private boolean isShowFilterBar;

	// 是否支持过滤行
	private boolean isSupportsFilterBar;

	// 是否支持列拖拽
	private boolean isColumnDraggable = true;

	// 是否支持行拖拽
	private boolean isRowDraggable;

	// 是否支持鼠标滚轮滚动
	private boolean isSupportsMouseWheel = true;

	public DataTable(ViewModel context, String name) {
		super(context, name);

		//smartweb2
		if(!"smartweb2".equals(context.getClientType())){
			// Other client types keep whatever width and height the base classes set.
			return;
		}
		
		// 设置默认宽高
		this.setWidth("400");
		this.setHeight("200");
	}

	/**
	 * Table.addColumn(String) calls this, so plain columns here implement EventSupported, which
	 * initColumn relies on.
	 */
	protected Column createColumn(String columnName) {
		return new EditableColumn(columnName);
	}

	/**
	 * Groups also implement EventSupported, so group nodes may carry Events too.
	 */
	protected ColumnGroup createColumnGroup(String columnGroupName) {
		return new DataColumnGroup(columnGroupName);
	}

	protected void initColumn(QuickClickContext context, Column column, XmlNode xmlNode)
			throws LoadXmlPropertyException {
		super.initColumn(context, column, xmlNode);

		// Only Events/Event paths under this column's node are read. With no such nodes, the loop
		// and the EventSupported cast below are skipped.
		XmlNode[] eventNodes = xmlNode.getNodesByXPath("Events/Event");
		for (int i = 0; i < eventNodes.length; i++) {
			XmlNode eventNode = eventNodes[i];
			// The handler body is the node's content as resolved by XmlConfigUtils with the given
			// context.
			String eventContent = XmlConfigUtils.getNodeContent(eventNode,
					context);

			// Handlers are keyed by name, so a second Event with the same name replaces the first.
			EventHandler eventHandler = new EventHandler(eventNode
					.getAttribute("name"), eventContent);
			((EventSupported) column).addEventHandler(eventHandler);
		}
	}

	/**
	 * 获取表格是否只读
	 * 
	 * @return
	 */
	public boolean isReadOnly() {
		return this.isReadOnly;
	}

	/**
	 * 设置表格是否只读
	 * 
	 * @param isReadOnly
	 */
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	/**
	 * 获取表格是否可编辑
	 * 
	 * @return
	 */
	public boolean isEditable() {
		// This is separate from isReadOnly and is true by default. The two flags are stored
		// independently, and neither setter changes the other.
		return isEditable;
	}

	/**
	 * 设置表格是否可编辑
	 * 
	 * @param isEditable
	 */
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	/**
	 * 删除行时是否确认提示
	 * 
	 * @return
	 */
	public boolean isConfirmDelete() {
		return this.isConfirmDelete;
	}

	/**
	 * 设置删除行时是否确认提示
	 * 
	 * @param isConfirmDelete
	 */
	public void setConfirmDelete(boolean isConfirmDelete) {
		this.isConfirmDelete = isConfirmDelete;
	}

	/**
	 * 获取取消编辑时是否确认提示
	 * 
	 * @return
	 */
	public boolean isConfirmCancel() {
		return this.isConfirmCancel;
	}

	/**
	 * 设置取消编辑时是否确认提示
	 * 
	 * @param isConfirmCancel
	 */
	public void setConfirmCancel(boolean isConfirmCancel) {
		this.isConfirmCancel = isConfirmCancel;
	}

	/**
	 * 获取是否显示表格最左侧的指示列
	 * 
	 * @return
	 */
	public boolean isShowIndicator() {
		return this.isShowIndicator;
	}

	/**
	 * 设置是否显示表格最左侧的指示列
	 * 
	 * @param isShowIndicator
	 */
	public void setShowIndicator(boolean isShowIndicator) {
		this.isShowIndicator = isShowIndicator;
	}

	/**
	 * 是否高亮选中区域
	 * 
	 * @return
	 */
	public boolean isHighlightSelection() {
		return this.isHighlightSelection;
	}

	/**
	 * 设置是否高亮选中区域
	 * 
	 * @param isHighlightSelection
	 */
	public void setHighlightSelection(boolean isHighlightSelection) {
		this.isHighlightSelection = isHighlightSelection;
	}

	/**
	 * 获取表格最大可显示行数
	 * 
	 * @return
	 */
	public int getMaxRow() {
		return maxRow;
	}

	/**
	 * 设置表格最大可显示行数
	 * 
	 * @param maxRow
	 */
	public void setMaxRow(int maxRow) {
		// Zero unless set; the value is stored without a range check.
		this.maxRow = maxRow;
	}

	/**
	 * 获取是否显示横向滚动条
	 * 
	 * @return
	 */
	public boolean isShowHScrollBar() {
		return isShowHScrollBar;
	}

	/**
	 * 设置是否显示横向滚动条
	 * 
	 * @param isShowHScrollBar
	 */
	public void setShowHScrollBar(boolean isShowHScrollBar) {
		this.isShowHScrollBar = isShowHScrollBar;
	}

	/**
	 * 获取是否显示纵向滚动条
	 * 
	 * @return
	 */
	public boolean isShowVScrollBar() {
		return isShowVScrollBar;
	}

	/**
	 * 设置是否显示纵向滚动条
	 * 
	 * @param isShowVScrollBar
	 */
	public void setShowVScrollBar(boolean isShowVScrollBar) {
		this.isShowVScrollBar = isShowVScrollBar;
	}

	/**
	 * 获取固定列
	 * 
	 * @return
	 */
	public int getFixedColumn() {
		return fixedColumn;
	}

	/**
	 * 设置固定列
	 * 
	 * @param fixedColumn
	 */
	public void setFixedColumn(int fixedColumn) {
		// Starts at 0 and is stored as given, with no range check.
		this.fixedColumn = fixedColumn;
	}

	/**
	 * 获取滚动方式
	 */
	public String getScrollMode() {
		return this.scrollMode;
	}

	/**
	 * 是否支持弹出属性窗口
	 * 
	 * @return
	 */
	public boolean isSupportsPropertiesWindow() {
		return this.isSupportsPropertiesWindow;
	}

	/**
	 * 获取是否是本地排序
	 * 
	 * @return
	 */
	public boolean isLocalSort() {
		return this.isLocalSort;
	}

	/**
	 * 设置滚动方式
	 */
	public void setScrollMode(String scrollMode) {
		// The value is stored as passed, with no check against SCROLLMODE_SIMPLE or
		// SCROLLMODE_RECORD.
		this.scrollMode = scrollMode;
	}

	/**
	 * 设置是否支持弹出属性窗口
	 * 
	 * @param isSupportsPropertiesWindow
	 */
	public void setSupportsPropertiesWindow(boolean isSupportsPropertiesWindow) {
		this.isSupportsPropertiesWindow = isSupportsPropertiesWindow;
	}

	/**
	 * 设置是否是本地排序
	 * 
	 * @param isLocalSort
	 */
	public void setLocalSort(boolean isLocalSort) {
		this.isLocalSort = isLocalSort;
	}

	/**
	 * 是否显示过滤行
	 * 
	 * @return
	 */
	public boolean isShowFilterBar() {
		return isShowFilterBar;
	}

	/**
	 * 是否支持过滤行
	 * 
	 * @return
	 */
	public boolean isSupportsFilterBar() {
		return isSupportsFilterBar;
	}

	/**
	 * 是否支持行拖拽
	 * 
	 * @return
	 */
	public boolean isRowDraggable() {
		// False unless set, unlike column dragging, which starts true.
		return isRowDraggable;
	}

	/**
	 * 是否支持列拖拽
	 */
	public boolean isColumnDraggable() {
		return isColumnDraggable;
	}

	/**
	 * 是否支持鼠标滚轮滚动
	 * 
	 * @return
	 */
	public boolean isSupportsMouseWheel() {
		return isSupportsMouseWheel;
	}

	/**
	 * 是否支持动态行高
	 */
	public boolean isDynaRowHeight() {
		return this.isDynaRowHeight;
	}

	/**
	 * 设置是否显示过滤行
	 * 
	 * @param isShowFilterBar
	 */
	public void setShowFilterBar(boolean isShowFilterBar) {
		this.isShowFilterBar = isShowFilterBar;
		// Turning the filter bar on also turns support on, but turning it off leaves support
		// unchanged. For example, setShowFilterBar(true) then setShowFilterBar(false) ends with
		// show false and support true.
		if (isShowFilterBar) {
			this.isSupportsFilterBar = true;
		}
	}

	/**
	 * 是否支持过滤行
	 * 
	 * @param isSupportsFilterBar
	 */
	public void setSupportsFilterBar(boolean isSupportsFilterBar) {
		// This does not touch isShowFilterBar. So setShowFilterBar(true) followed by
		// setSupportsFilterBar(false) leaves show true and support false; the call order decides
		// the final pair.
		this.isSupportsFilterBar = isSupportsFilterBar;
	}

	/**
	 * 设置是否支持行拖拽
	 * 
	 * @param isRowDraggable
	 */
	public void setRowDraggable(boolean isRowDraggable) {
		this.isRowDraggable = isRowDraggable;
	}

	/**
	 * 设置是否支持列拖拽
	 * 
	 * @param isColumnDraggable
	 */
	public void setColumnDraggable(boolean isColumnDraggable) {
		this.isColumnDraggable = isColumnDraggable;
	}

	/**
	 * 设置是否支持鼠标滚动
	 * 
	 * @param isSupportsMouseWheel
	 */
	public void setSupportsMouseWheel(boolean isSupportsMouseWheel) {
		this.isSupportsMouseWheel = isSupportsMouseWheel;
	}

	/**
	 * 设置是否支持动态行高
	 */
	public void setDynaRowHeight(boolean isDynaRowHeight) {
		this.isDynaRowHeight = isDynaRowHeight;
	}

}
