/*
 * A table column that carries editing settings: read-only, renderer and editor type, a drop-down
 * script, and whether it can be resized, sorted or have its header clicked. Resizing and sorting
 * start enabled; the other flags start false and the strings start null. It also keeps event
 * handlers by name in a map made on first use, which DataTable.initColumn fills from Events nodes
 * in the column's XML.
 */
package com.dornelia.quickclick.view.control.table;

import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.EventSupported;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本表格列
 *
 */
public class EditableColumn extends DataColumn implements EventSupported{
	// 文本框
	public static final String TEXT = "text";

	// 文本域
	public static final String TEXTAREA = "textarea";

	// 复选框
	public static final String CHECKBOX = "checkbox";

	// 密码框
	public static final String PASSWORD = "password";


	// 列是否只读
	private boolean isReadOnly;

	// 渲染器类型
	private String rendererType;

	// 编辑器类型
	private String editorType;

	// 下拉列表脚本
	private String dropDown;

	// 列是否可改变宽度
	private boolean isResizable = true;

	// 列是否可排序
	private boolean isSortable = true;

	// 表头是否可点击
	private boolean isHeaderClickable;

	public EditableColumn(String name) {
		super(name);
	}

	/**
	 * 获取列是否只读
	 * 
	 * @return
	 */
	public boolean isReadOnly() {
		return this.isReadOnly;
	}

	/**
	 * 设置列是否只读
	 * 
	 * @param isReadOnly
	 */
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	/**
	 * 获取渲染器类型
	 * 
	 */
	public String getRendererType() {
		return this.rendererType;
	}

	/**
	 * 设置渲染类型
	 * 
	 * @param rendererType
	 */
	public void setRendererType(String rendererType) {
		this.rendererType = rendererType;
	}

	/**
	 * 获取编辑器类型 TEXT、TEXTAREA、CHECKBOX、PASSWORD
	 * 
	 * @return
	 */
	public String getEditorType() {
		// Null until set. setEditorType stores any string, not only the TEXT, TEXTAREA, CHECKBOX
		// and PASSWORD constants.
		return this.editorType;
	}

	/**
	 * 设置编辑器类型
	 * 
	 * @param editorType
	 */
	public void setEditorType(String editorType) {
		this.editorType = editorType;
	}

	/**
	 * 获取下拉列表脚本
	 */
	public String getDropDown() {
		return this.dropDown;
	}

	/**
	 * 设置下拉列表脚本
	 * 
	 * @param script
	 */
	public void setDropDown(String script) {
		this.dropDown = script;
	}

	/**
	 * 获取列是否可改变宽度
	 * 
	 * @return
	 */
	public boolean isResizable() {
		return this.isResizable;
	}

	/**
	 * 设置列是否可改变宽度
	 * 
	 * @param isResizable
	 */
	public void setResizable(boolean isResizable) {
		this.isResizable = isResizable;
	}

	/**
	 * 获取列是否可排序
	 * 
	 * @return
	 */
	public boolean isSortable() {
		return this.isSortable;
	}

	/**
	 * 设置列是否可排序
	 * 
	 * @param isSortable
	 */
	public void setSortable(boolean isSortable) {
		this.isSortable = isSortable;
	}

	/**
	 * 表头是否可点击
	 * 
	 * @return
	 */
	public boolean isHeaderClickable() {
		return isHeaderClickable;
	}

	/**
	 * 设置表头是否可点击
	 * 
	 * @param isHeaderClickable
	 */
	public void setHeaderClickable(boolean isHeaderClickable) {
		this.isHeaderClickable = isHeaderClickable;
	}

	 

	/**
	 * Left null until eventHandlers() first runs. The other handler methods go through that
	 * method, so they never see null.
	 */
	private Map eventHandlers;
	/**
	 * 添加事件响应器
	 * @param eventHandler
	 */
	public void addEventHandler(EventHandler eventHandler) {
		// Keyed by handler name; adding a handler whose name is already present replaces the old
		// one.
		this.eventHandlers().put(eventHandler.getName(), eventHandler);
	}

	/**
	 *获取事件响应器
	 * @param eventHandlerName
	 * @return
	 */
	public EventHandler getEventHandler(String eventHandlerName) {
		// Returns null when no handler has this name. Names are matched exactly, unlike column
		// names.
		return (EventHandler) this.eventHandlers().get(eventHandlerName);
	}

	/**
	 * 删除事件响应器
	 * @param eventHandlerName
	 */
	public void removeEventHandler(String eventHandlerName) {
		// Removing a name that is not present does nothing.
		this.eventHandlers().remove(eventHandlerName);
	}

	/**
	 * 获取事件响应器集合
	 * @return
	 */
	public Map eventHandlers() {
		if (this.eventHandlers == null) {
			// Creating the map on first use means a column without handlers carries no map. The
			// map itself is returned, so callers can change it.
			this.eventHandlers = new HashMap();
		}
		return this.eventHandlers;
	}

	
}
