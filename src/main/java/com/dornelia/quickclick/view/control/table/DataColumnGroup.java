/*
 * A column group for data tables. Its children are EditableColumn objects. It has its own
 * header-clickable flag and a name-keyed map of event handlers, which DataTable.initColumn fills
 * from the group's Events nodes.
 */
package com.dornelia.quickclick.view.control.table;

import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.EventSupported;

import java.util.HashMap;
import java.util.Map;

public class DataColumnGroup extends ColumnGroup implements EventSupported {

		public DataColumnGroup(String name) {
			super(name);
		}
		
		public Column addColumn(String columnName) {
				// Registered through the inherited addColumn(Column), so the child is found by its
				// lowercased name.
				EditableColumn column= new EditableColumn(columnName);
				return this.addColumn(column);
			}

		// 表头是否可点击
		private boolean isHeaderClickable;

		
		public boolean isHeaderClickable() {
			return isHeaderClickable;
		}

		public void setHeaderClickable(boolean isHeaderClickable) {
			this.isHeaderClickable = isHeaderClickable;
		}

		private Map eventHandlers;
		/**
		 * 添加事件响应器
		 * @param eventHandler
		 */
		public void addEventHandler(EventHandler eventHandler) {
			// A handler with the same name as an existing one replaces it.
			this.eventHandlers().put(eventHandler.getName(), eventHandler);
		}

		/**
		 *获取事件响应器
		 * @param eventHandlerName
		 * @return
		 */
		public EventHandler getEventHandler(String eventHandlerName) {
			// Returns null when no handler has this name. Handler names are matched exactly,
			// unlike column names.
			return (EventHandler) this.eventHandlers().get(eventHandlerName);
		}

		/**
		 * 删除事件响应器
		 * @param eventHandlerName
		 */
		public void removeEventHandler(String eventHandlerName) {
			this.eventHandlers().remove(eventHandlerName);
		}

		/**
		 * 获取事件响应器集合
		 * @return
		 */
		public Map eventHandlers() {
			if (this.eventHandlers == null) {
				// The map is made on first access. Every handler method goes through
				// eventHandlers(), so none of them sees a null map.
				this.eventHandlers = new HashMap();
			}
			return this.eventHandlers;
		}
	}
