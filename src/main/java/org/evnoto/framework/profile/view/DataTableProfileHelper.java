/*
 * Loads a per-account table profile through DataTableProfileManager and uses it to rebuild a table
 * control's settings and columns; it also deletes and replaces stored profiles. Profiles are
 * looked up by the current account id from SecurityUtils together with a profile key, and
 * findDataTable is the shared lookup that delete, restore and init all start from.
 * initProfileSupportedDataTable copies the table-level settings, moves the control's existing
 * columns into a map keyed by name, re-adds or creates columns in the profile's order, and finally
 * binds the header and activation event handlers. The manager must be set before any lookup, save
 * or delete.
 */
package org.evnoto.framework.profile.view;

import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.DataColumn;
import com.dornelia.quickclick.view.control.table.EditableColumn;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.profile.domain.DataTable;
import org.evnoto.framework.profile.domain.DataTableColumn;
import org.evnoto.framework.profile.manager.DataTableProfileManager;
import org.evnoto.framework.security.SecurityUtils;
import org.evnoto.framework.util.DropDownInitializor;

public class DataTableProfileHelper {
	
	/**
	 * Backs every lookup, save and delete; it is null until setDataTableProfileManager is called.
	 */
	private DataTableProfileManager dataTableProfileManager;

	/**
	 * @return the dataTableProfileManager
	 */
	public DataTableProfileManager getDataTableProfileManager() {
		return dataTableProfileManager;
	}

	/**
	 * @param dataTableProfileManager the dataTableProfileManager to set
	 */
	public void setDataTableProfileManager(
			DataTableProfileManager dataTableProfileManager) {
		this.dataTableProfileManager = dataTableProfileManager;
	}
	
	/**
	 * Returns the profile stored for the current account under profileKey, or whatever the manager
	 * returns when none exists; every caller here checks for null.
	 */
	public DataTable findDataTable(String profileKey){
		String userId = SecurityUtils.getCurrentAccountId();
		return getDataTable(userId, profileKey);
	}
	
	/**
	 * Overridable hook that decides where profiles are read from; findDataTable always passes it
	 * the current account id.
	 */
	protected DataTable getDataTable(String userId, String profileKey) {
		return dataTableProfileManager.getDataTable(userId, profileKey);
	}
	
	/**
	 * Looks the profile up first because the manager deletes by entity, not by key; when no
	 * profile exists, nothing is deleted.
	 */
	public void deleteDataTable(String profileKey){
		DataTable originDataTable = findDataTable(profileKey);
		if(originDataTable != null)
			dataTableProfileManager.deleteDataTable(originDataTable);
	}
	
	/**
	 * Replaces the current account's profile with an uploaded one. The table name of the uploaded
	 * profile serves as the profile key for the delete, so an older profile under that key is
	 * removed before the new one is saved.
	 */
	public void restoreDataTable(DataTable dataTable){
		//delete the origin one
		deleteDataTable(dataTable.getTableName());
		
		//save the uploaded one
		String userId = SecurityUtils.getCurrentAccountId();
		// The account id is read again here so that the saved copy belongs to whoever is restoring
		// it.
		saveDataTable(userId, dataTable);
	}
	
	/**
	 * Overwrites any user id already on the entity, so a profile exported by another account is
	 * saved as the caller's own.
	 */
	protected void saveDataTable(String userId, DataTable dataTable) {
		dataTable.setUserId(userId);
		dataTableProfileManager.saveDataTable(dataTable);
	}

	/**
	 * Overriding this to return false stops bindDataTableProfileMenu from adding the onActive
	 * handler; the header-click handler is added either way.
	 */
	public boolean enableProfileMaintainDialog(){
		return true;
	}
	
	/**
	 * Applies the current user's saved profile to the table control and binds the profile event handlers.
	 * 
	 * @param viewModel
	 * @param tableControl
	 * @param profileKey
	 * @throws Exception
	 */
	public void initProfileSupportedDataTable(ViewModel viewModel,
			com.dornelia.quickclick.view.control.table.DataTable tableControl, String profileKey)
			throws Exception {
		
		// With no stored profile the control keeps its programmer-defined columns untouched, and
		// only the event handlers are bound.
		DataTable table = findDataTable(profileKey);
		if(table != null){
	        
			//set the table properties
			tableControl.setReadOnly(table.isReadOnly());
			tableControl.setFixedColumn(table.getFixedColumn());
			tableControl.setShowFilterBar(table.isShowFilterBar());
			tableControl.setShowFooter(table.isShowFooter());
			tableControl.setColumnDraggable(table.isColumnDraggable());
			tableControl.setRowHeight(table.getRowHeight());
	        
	        //Remove all columns added by application programmer
	        Column columnControl = null;
	        // Shared across loop iterations; columnGroupControl in particular carries the current
	        // group from one profile entry to the next.
	        EditableColumn editableColumnControl = null;
	        ColumnGroup columnGroupControl = null;
	        // Keys are lower-cased names, with sub columns stored as group.sub (for example
	        // "addr.city"), so profile names match regardless of case.
	        Map<String, Column> definedColumnMap = new HashMap<String, Column>();
	        // The control's top-level columns keyed by name; groups keep their own sub-column
	        // collections.
	        ObjectCollection controlColumns = tableControl.columns();
	        if(controlColumns.size() > 0){
		        for(Iterator iter = controlColumns.keyList().iterator(); iter.hasNext();){
		        	String name = (String)iter.next();
		        	
		        	columnControl = (Column)controlColumns.get(name);
		        	definedColumnMap.put(name.toLowerCase(), columnControl);
		        	if(columnControl instanceof ColumnGroup){
		        		columnGroupControl = (ColumnGroup)columnControl;
		        		ObjectCollection subColumns = columnGroupControl.columns();
		        		for(Iterator iterSub = subColumns.keyList().iterator(); iterSub.hasNext();){
			        		name = (String)iterSub.next();
			        		
			        		columnControl = (Column)subColumns.get(name);
				        	name = columnGroupControl.getName() + "." + name;
				        	definedColumnMap.put(name.toLowerCase(), columnControl);
		        		}
		        		// The group is emptied so that, when it is re-added below, only the sub
		        		// columns the profile lists are attached again, in profile order.
		        		subColumns.removeAll();
		        	}
		        }
		        
		        //remove top-level columns(with or without sub columns)
		        controlColumns.removeAll();
	        }
	        
	        //Build the DataColumn/ColumnGroup based on the columns collection
	        columnControl = null;
	        editableColumnControl = null;
	        columnGroupControl = null;
	        // Profile entries are read in order: a level 0 entry is a top-level column or group,
	        // and the level 1 entries after a group belong to that group. Control columns not
	        // named by any entry are not re-added, so they disappear from the table.
	        List columns = table.getColumns();
			for(Iterator iter = columns.iterator(); iter.hasNext();){
				DataTableColumn column = (DataTableColumn)iter.next();
				
				String name = column.getName();
				String columnType = column.getType();
				
				//retrieve column
				if(column.getLevel() == 1 && columnGroupControl != null){
					//sub column
		        	columnControl = definedColumnMap.get((columnGroupControl.getName() + "." + name).toLowerCase());
				}else{
					//top column/column group
					columnGroupControl = null;
					// Any non-sub entry resets the current group, so later level 1 entries cannot
					// attach to a group that has already been closed.
					columnControl = definedColumnMap.get(name.toLowerCase());
				}
				
	        	// If the stored type disagrees with the found control (profile says DataColumn but
	        	// the control is a ColumnGroup, or the reverse), the found control is dropped and
	        	// a new one of the profile's type is created below.
	        	if(columnControl != null && 
	               (("DataColumn".equals(columnType) && columnControl instanceof ColumnGroup) || 
	        	    ("ColumnGroup".equals(columnType) && columnControl instanceof DataColumn))){
	        		columnControl = null;
	        	}
	        	
				//add the column 
				if(columnControl == null){
					// A missing top-level entry is created from its type; any type other than
					// "DataColumn" produces a column group.
					if(column.getLevel() == 0){
						//top level column/column group
						if("DataColumn".equals(columnType)){
							columnControl = tableControl.addColumn(name);
						}else{
							columnControl = tableControl.addColumnGroup(name);
						}
					}else{
						//sub level column
						if(columnGroupControl != null){
							columnControl = columnGroupControl.addColumn(name);
						}else{
							// A sub column that matches nothing and has no group to attach to is
							// skipped, so the label and visibility steps below never run on a null
							// control.
							continue;
						}
					}
				}else{
					if(columnGroupControl != null){
						// Found controls are re-attached in profile order, either to the current
						// group or to the table.
						columnGroupControl.addColumn(columnControl);
					}else{
						tableControl.addColumn(columnControl);
					}
				}
						
				// Example: a found group "Addr" is not an EditableColumn, so it becomes the
				// current group, and the following level 1 entry "City" is looked up as
				// "addr.city" and added to it.
				if(columnControl instanceof EditableColumn){
					editableColumnControl = (EditableColumn)columnControl;
					
					// A width of zero or less leaves the control's existing width in place.
					if(column.getWidth() > 0){
						editableColumnControl.setWidth(column.getWidth());
					}
					editableColumnControl.setField(column.getField());
					editableColumnControl.setReadOnly(column.isReadOnly());
					editableColumnControl.setRendererType(column.getRendererType());
					editableColumnControl.setEditorType(column.getEditorType());
					editableColumnControl.setResizable(column.isResizable());
					editableColumnControl.setFilterable(column.isFilterable());
					editableColumnControl.setGroupable(column.isGroupable());
					
					String dropDownType = column.getDropDownType();
					// A drop-down is configured only when the profile names a drop-down type; its
					// meta and script are passed on as stored.
					if(StringUtils.isNotEmpty(dropDownType)){
						DropDownInitializor.initDropDown(viewModel, editableColumnControl, 
								dropDownType, column.getDropDownMeta(), column.getDropDownScript());
					}
				}else{
					// Any control that is not an EditableColumn is treated as a group, and the
					// level 1 entries that follow attach to it.
					columnGroupControl = (ColumnGroup)columnControl;
				}
				
				//override the original label if the profile defines one
				if(StringUtils.isNotEmpty(column.getLabel())){
					columnControl.setLabel(column.getLabel());
				}
				
				// Visibility is always taken from the profile, unlike the label, which is only
				// overridden when the profile defines one.
				columnControl.setVisible(column.isVisible());
			}
        }
		
		//Bind the profile event handlers
		bindDataTableProfileMenu(tableControl);
	}
	
	/**
	 * Attaches client-side script handlers to the table; it runs whether or not a profile was
	 * found.
	 */
	protected void bindDataTableProfileMenu(com.dornelia.quickclick.view.control.table.DataTable tableControl){
		if(enableProfileMaintainDialog()){
			tableControl.addEventHandler(new EventHandler("onActive", "__DataTable_onActive(table);"));
		}
		tableControl.addEventHandler(new EventHandler("onHeaderClick", "__DataTable_onHeaderClick(table, cell, column);"));
	}
	
}
