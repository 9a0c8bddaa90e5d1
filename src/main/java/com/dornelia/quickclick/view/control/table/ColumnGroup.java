/*
 * A column that holds child columns in its own collection, keyed by lowercased name, and Table
 * uses it for complex headers. Subclasses choose the child column class through addColumn(String).
 */
package com.dornelia.quickclick.view.control.table;

import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;

public abstract class ColumnGroup extends Column {

		// 列集合
		private ObjectCollection columns = new ObjectList();

		public ColumnGroup(String name) {
			super(name);

		}
		
		public Column addColumn(Column column) {
			// Lowercasing the key makes getColumn(String) case-insensitive; for example, a column
			// named "Amount" is found by "amount".
			this.columns.add(column.getName().toLowerCase(), column);
			return column;
		}

		public abstract Column addColumn(String columnName);

		public Column addColumnByField(Field field) {
			// The subclass creates the column; only the label is taken from the field.
			Column column = addColumn(field.getName());
			column.setLabel(field.getLabel());
			return column;
		}

		/**
		 * 根据列索引获取数据列对象
		 * 
		 * @param col
		 * @return
		 */
		public Column getColumn(int col) {
			return (Column) columns.get(col);
		}

		/**
		 * 根据列名获取数据列对象
		 * 
		 * @param columnName
		 * @return
		 */
		public Column getColumn(String columnName) {
			return (Column) columns.get(columnName.toLowerCase());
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
		 * @return
		 */
		public ObjectCollection columns(){
			return columns;
		}

		
	}
