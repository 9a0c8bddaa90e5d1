/*
 * Saves and deletes the current user's DataTable profile through DataTableProfileHelper. Both save
 * methods take only the first record of their dataset and pass it to restoreDataTable;
 * saveDataTableProfile2 first copies each column's drop-down type and meta from the stored
 * profile, matching columns by the keys fillColumnMap builds.
 */
package org.evnoto.framework.profile.view;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.evnoto.framework.profile.domain.DataTable;
import org.evnoto.framework.profile.domain.DataTableColumn;
import org.evnoto.view.DataSet;

public class DataTableProfileBackBean {
	private DataTableProfileHelper dataTableProfileHelper;
	
	public void setDataTableProfileHelper(DataTableProfileHelper dataTableProfileHelper) {
		this.dataTableProfileHelper = dataTableProfileHelper;
	}
	
	public Object saveDataTableProfile(Map dataSetMap, Object parameter) throws Exception {
		DataSet datasetTable = (DataSet)dataSetMap.get("datasetTable");
		
		Iterator it = datasetTable.getRecords().iterator();
		// Only the first record is used; an empty dataset saves nothing.
		if(it.hasNext()) {
			DataTable dataTable = (DataTable)it.next();
			dataTableProfileHelper.restoreDataTable(dataTable);
		}
		return null;
	}
	
	/**
	 * Maps the lower-cased column names to the columns; columns inside a
	 * column group are keyed as "group.column".
	 */
	private Map fillColumnMap(List columns) {
		Map map = new HashMap();
		
		DataTableColumn groupColumn = null;
		Iterator iter = columns.iterator();
		while(iter.hasNext()) {
			DataTableColumn column = (DataTableColumn)iter.next();
			
			String name = column.getName().toLowerCase();
			int level = column.getLevel();
			
			// A level-0 column closes any open group; groupColumn is set only after the put, so a
			// group column itself is keyed by its own name.
			if(level == 0) {
				groupColumn = null;
			}
			
			String key;
			if(level == 1 && groupColumn != null) {
				// For example, a level-0 ColumnGroup "Address" followed by a level-1 "City" gives
				// keys "address" and "address.city"; a level-1 column with no open group is keyed
				// by its name alone, and a repeated key keeps the later column.
				key = groupColumn.getName().toLowerCase() + "." + name;
			} else {
				key = name;
			}
			
			map.put(key, column);
			
			if(level == 0 && "ColumnGroup".equals(column.getType())) {
				groupColumn = column;
			}
		}
		
		return map;
	}
	
	public Object saveDataTableProfile2(Map dataSetMap, Object parameter) throws Exception {
		DataSet datasetTable = (DataSet)dataSetMap.get("$datasetDataTableProfile");
		
		Iterator it = datasetTable.getRecords().iterator();
		if(it.hasNext()) {
			DataTable dataTable = (DataTable)it.next();
			
			// Correct dropdown properties
			DataTable originDataTable = dataTableProfileHelper.findDataTable(dataTable.getTableName());
			
			// With no stored profile, the edited columns are saved with their drop-down settings
			// unchanged.
			if(originDataTable != null) {
				Map originColumnMap = fillColumnMap(originDataTable.getColumns());
				Map columnMap = fillColumnMap(dataTable.getColumns());

				it = columnMap.entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry entry = (Map.Entry)it.next();
					
					DataTableColumn originColumn = (DataTableColumn)originColumnMap.get(entry.getKey());
					
					// Columns absent from the stored profile keep the drop-down settings they
					// arrived with.
					if(originColumn != null) {
						DataTableColumn column = (DataTableColumn)entry.getValue();
						
						column.setDropDownType(originColumn.getDropDownType());
						column.setDropDownMeta(originColumn.getDropDownMeta());
					}
				}
			}
			
			dataTableProfileHelper.restoreDataTable(dataTable);
		}
		return null;
	}

	public Object deleteDataTableProfile(Object parameter) throws Exception {
		Map params = (Map)parameter;
		String profileKey = (String)params.get("profileKey");
		dataTableProfileHelper.deleteDataTable(profileKey);
		return null;
	}
}
