/*
 * Registers a data table, its column groups and its columns as a tree of resource categories, with
 * one permission resource per configured property, and later overwrites those properties on the
 * live table objects when the current user fails the permission check. Three configuration maps
 * (table, group and column) are filled by setters with "success,failure,label" strings and parsed
 * once, in place, into PropertiesInfo objects by initProperties, which both public entry points
 * call first. initCategory walks the XML definition and persists categories and resources through
 * FilterAccessor. initControl walks the DataTable object, rebuilds the same dotted resource
 * strings and asks SecuritySupports whether each one is granted. Columns, grouped or not, are
 * handled only when autoCreateColumns is true.
 */
package org.evnoto.security.filter;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.DataTable;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.util.SecuritySupports;

public class DataTableFilter implements CategoryFilter ,ControlFilter{

	private static final String CATEGORY_DATATABLE = "DataTable";
	
	private static final String CATEGORY_COLUMNGROUP = "ColumnGroup";
	
	private static final String CATEGORY_COLUMN = "Column";
	
	private FilterAccessor filterAccessor;
	
	/**
	 * Set once the maps have been parsed, so initProperties converts values only once; a second
	 * pass would try to cast a PropertiesInfo to String.
	 */
	private boolean inited;
	
	/**
	 * Keyed by a DataTable property name. Each value starts as a "success,failure,label" string
	 * and is replaced by a PropertiesInfo on the first initProperties call, so the map must be set
	 * and non-null before the first initCategory or initControl.
	 */
	private Map tableProperties;
	private Map groupColumnProperties;
	/**
	 * When false, columns are neither registered nor filtered and columnProperties is never read,
	 * so it may stay unset; column groups are still handled either way.
	 */
	private boolean autoCreateColumns;
	private Map columnProperties;

	/**
	 * Splits each value on commas, so "a,b,Label" gives success "a", failure "b" and label
	 * "Label". Parts beyond the third are ignored, and fewer than three parts throw
	 * ArrayIndexOutOfBoundsException. Because the method is synchronized and checks the flag
	 * first, concurrent first calls parse the maps only once. Putting a new value under a key that
	 * already exists while iterating changes no keys.
	 */
	private synchronized void initProperties() {
		if(!inited){
			//解析datatable属性
			Iterator it = tableProperties.keySet().iterator();
			while(it.hasNext()){
				String key = (String) it.next();
				String value = (String) tableProperties.get(key);
				String[] propertiesValues = value.split(",");
				PropertiesInfo propertiesInfo = new PropertiesInfo();
				propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
				propertiesInfo.setAuthFailureValue(propertiesValues[1]);
				propertiesInfo.setAuthLabel(propertiesValues[2]);
				tableProperties.put(key, propertiesInfo);
			}
			
			//解析columnGroup属性
			Iterator itGroup = groupColumnProperties.keySet().iterator();
			while(itGroup.hasNext()){
				String key = (String) itGroup.next();
				String value = (String) groupColumnProperties.get(key);
				String[] propertiesValues = value.split(",");
				PropertiesInfo propertiesInfo = new PropertiesInfo();
				propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
				propertiesInfo.setAuthFailureValue(propertiesValues[1]);
				propertiesInfo.setAuthLabel(propertiesValues[2]);
				groupColumnProperties.put(key, propertiesInfo);
			}
			
			//解析column属性
			if(autoCreateColumns){
				Iterator itColumn = columnProperties.keySet().iterator();
				while(itColumn.hasNext()){
					String key = (String) itColumn.next();
					String value = (String) columnProperties.get(key);
					String[] propertiesValues = value.split(",");
					PropertiesInfo propertiesInfo = new PropertiesInfo();
					propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
					propertiesInfo.setAuthFailureValue(propertiesValues[1]);
					propertiesInfo.setAuthLabel(propertiesValues[2]);
					columnProperties.put(key, propertiesInfo);
				}
			}
			
			inited = true;
		}
	}
	
	/**
	 * Creates or loads the table category under parentCategory, then registers one resource per
	 * table property; for example, view string "v", id "t1" and key "visible" give "v.t1.visible".
	 * The returned category is the one asyncCategory hands back, and its id becomes the parent of
	 * the group and column categories.
	 */
	public ResourceCategory initCategory(XmlNode node,ResourceCategory parentCategory,
            ResourceCategory viewCategory,boolean async)throws Exception{
		String id = node.getAttribute("id");
		ResourceCategory tableCategory = new ResourceCategory();
		tableCategory.setName(id);
		tableCategory.setLabel(id);
		tableCategory.setCategoryType(CATEGORY_DATATABLE);
		tableCategory.setParentId(parentCategory.getId());
		tableCategory.setViewString(viewCategory.getViewString());
		// Reassigned because asyncCategory may return an already stored category, and the stored
		// object's id, not the new one's, must be used as the parent id below.
		tableCategory = filterAccessor.asyncCategory(tableCategory, async);
		
		
		// Must run before the loops below, which cast the map values to PropertiesInfo.
		initProperties();
		Iterator it = tableProperties.keySet().iterator();
		while(it.hasNext()){
			String key = (String) it.next();
			PropertiesInfo propertiesInfo = (PropertiesInfo) tableProperties.get(key);
			String resString = viewCategory.getViewString()+"."+id+"."+key;
			filterAccessor.initResource(tableCategory, resString, propertiesInfo.getAuthLabel());
		}
		
		int j=0;
		XmlNode[] columnArr = node.getChildren();
		// Only direct children named ColumnGroup or Column (compared without case) are handled;
		// any other child is skipped, and Column children are also skipped when autoCreateColumns
		// is false.
		for (int i = 0; i < columnArr.length; i++) {
			XmlNode columnNode = columnArr[i];
			String columnType = columnNode.getName();
			//分组
			if(CATEGORY_COLUMNGROUP.equalsIgnoreCase(columnType)){
				j++;
				String columnname = columnNode.getAttribute("name");
				String columnLabel = columnNode.getAttribute("label");
				//判断 label 是否为EL表达式
				columnLabel = (String) ExprHelper.translate(columnLabel, QuickClickContext.getContext());
				ResourceCategory columngroupCategory = new ResourceCategory();
				columngroupCategory.setName(columnname);
				// The label falls back to the group name when the translated label is empty.
				columngroupCategory.setLabel(StringHelper.isEmpty(columnLabel) ? columnname : columnLabel);
				columngroupCategory.setCategoryType(CATEGORY_COLUMNGROUP);
				columngroupCategory.setParentId(tableCategory.getId());
				columngroupCategory.setViewString(viewCategory.getViewString());
				columngroupCategory = filterAccessor.asyncCategory(columngroupCategory, async);
				
				//init group controls resources
				Iterator groupit = groupColumnProperties.keySet().iterator();
				while(groupit.hasNext()){
					String key = (String) groupit.next();
					PropertiesInfo propertiesInfo = (PropertiesInfo) groupColumnProperties.get(key);
					// Group resources add the group name to the path, e.g. "v.t1.g1.visible".
					String resString = viewCategory.getViewString()+"."+id+"."+columnname+"."+key;
					filterAccessor.initResource(columngroupCategory, resString, propertiesInfo.getAuthLabel());
				}
				if(autoCreateColumns){
					XmlNode[] subcolumnArr = columnNode.getChildren();
					for (int k = 0; k < subcolumnArr.length; k++) {
						XmlNode subcolumnNode = subcolumnArr[k];
						// Every child of the group is registered as a column, whatever its node
						// name.
						autoCreateColumns(id, columnname, columngroupCategory, tableCategory, subcolumnNode,async);
					}
					// The child count is known only after asyncCategory has already saved the
					// group, so it is set here and persisted with a separate update.
					columngroupCategory.setSubItemCount(subcolumnArr.length);
					filterAccessor.updateCategory(columngroupCategory);
				}
				
				
				
			}else if(CATEGORY_COLUMN.equalsIgnoreCase(columnType) && autoCreateColumns){
				// A top-level column has no group, so it is attached directly to the table
				// category.
				autoCreateColumns(id, null, null, tableCategory, columnNode, async);
			}
		}
		if(autoCreateColumns){
			j= columnArr.length;
		}
		
		return tableCategory;
	}

	/**
	 * Registers one column category and its resources. The viewCategory parameter receives the
	 * table category from initCategory, and it supplies both the parent id when there is no group
	 * and the view string. Resource strings are "v.t1.c1.key" for an ungrouped column and
	 * "v.t1.g1.c1.key" inside group g1, the same shapes initControl checks.
	 */
	private void autoCreateColumns(String tableId, String groupName,
			ResourceCategory groupCategory,
			ResourceCategory viewCategory, XmlNode columnNode,boolean async) throws Exception {
		String columnName = columnNode.getAttribute("name");
		ResourceCategory columnCategory = new ResourceCategory();
		columnCategory.setName(columnName);
		String columnLabel = columnNode.getAttribute("label");
		//判断label 是否为EL表达式
		columnLabel = (String) ExprHelper.translate(columnLabel, QuickClickContext.getContext());
		columnCategory.setLabel(StringHelper.isEmpty(columnLabel) ? columnName : columnLabel);
		columnCategory.setCategoryType(CATEGORY_COLUMN);
		// Grouped columns hang under their group category; all other columns hang under the table
		// category.
		if(groupCategory!=null){
			columnCategory.setParentId(groupCategory.getId());
		}else{
			columnCategory.setParentId(viewCategory.getId());
		}
		
		columnCategory.setViewString(viewCategory.getViewString());
		columnCategory = filterAccessor.asyncCategory(columnCategory, async);
		
		//init controls resources
		Iterator columnit = columnProperties.keySet().iterator();
		while(columnit.hasNext()){
			String columnkey = (String) columnit.next();
			PropertiesInfo propertiesInfo = (PropertiesInfo) columnProperties.get(columnkey);
			String columnresString = "";
			if(groupName==null){
				columnresString = viewCategory.getViewString()+"."+tableId+"."+columnName+"."+columnkey;
			}else{
				columnresString = viewCategory.getViewString()+"."+tableId+"."+groupName+"."+columnName+"."+columnkey;
			}
			filterAccessor.initResource(columnCategory, columnresString, propertiesInfo.getAuthLabel());
		}
	}
	
	/**
	 * Applies the restrictions to a live DataTable. For each configured property it builds the
	 * resource string from viewPrefix, the table id and any group and column names. If
	 * SecuritySupports.authentication returns false, it sets that property through BeanUtils to
	 * the failure value, converted from String to the property's type; on success nothing is
	 * changed. viewPrefix must equal the view string used at registration, or the strings will not
	 * match.
	 */
	public void initControl(Object object, String viewPrefix)throws Exception{
		initProperties();
		// The object must be a DataTable, or the cast throws ClassCastException.
		DataTable table = (DataTable) object;
		//line datatable control 
		Iterator it = tableProperties.keySet().iterator();
		while(it.hasNext()){
			String key = (String) it.next();
			PropertiesInfo propertiesInfo = (PropertiesInfo) tableProperties.get(key);
			String authFailureValue = propertiesInfo.getAuthFailureValue();
			
			String resString = viewPrefix+"."+table.getId()+"."+key;
			boolean authenticationed = SecuritySupports.authentication(resString);
			if(!authenticationed){
				BeanUtils.setProperty(object, key, authFailureValue);
			}
		}
		
		//line datatable's column controls
		for (int i = 0; i < table.getColumnCount(); i++) {
			Column column = table.getColumn(i);
			// A group applies the group property set to itself, while its sub-columns use the
			// column property set with the group name inserted into the path.
			if(column instanceof ColumnGroup){
				//filter group control properties
				Iterator propertiesIt = groupColumnProperties.keySet().iterator();
				while(propertiesIt.hasNext()){
					String key = (String) propertiesIt.next();
					PropertiesInfo propertiesInfo = (PropertiesInfo) groupColumnProperties.get(key);
					String authFailureValue = propertiesInfo.getAuthFailureValue();
					
					String resString = viewPrefix+"."+table.getId()+"."+column.getName()+"."+key;
					boolean authenticationed = SecuritySupports.authentication(resString);
					if(!authenticationed){
						BeanUtils.setProperty(column, key, authFailureValue);
					}
					
				}
				
				//filter groupped column
				if(autoCreateColumns){
					// Sub-columns are checked only under the same flag that controls their
					// registration.
					ColumnGroup group = (ColumnGroup) column;
					for (int j = 0; j <group.getColumnCount(); j++) {
						Column subColumn = group.getColumn(j);
						//filter groupped column properties
						Iterator elementPropertiesIt = columnProperties.keySet().iterator();
						while(elementPropertiesIt.hasNext()){
							String key = (String) elementPropertiesIt.next();
							PropertiesInfo propertiesInfo = (PropertiesInfo) columnProperties.get(key);
							String authFailureValue = propertiesInfo.getAuthFailureValue();
							
							String resString = viewPrefix+"."+table.getId()+"."+
								column.getName()+"."+subColumn.getName()+"."+key;
							boolean authenticationed = SecuritySupports.authentication(resString);
							if(!authenticationed){
								BeanUtils.setProperty(subColumn, key, authFailureValue);
							}
						}
					}
				}
			}else{
				//filter column
				if(autoCreateColumns){
					//filter column properties
					Iterator elementPropertiesIt = columnProperties.keySet().iterator();
					while(elementPropertiesIt.hasNext()){
						String key = (String) elementPropertiesIt.next();
						PropertiesInfo propertiesInfo = (PropertiesInfo) columnProperties.get(key);
						String authFailureValue = propertiesInfo.getAuthFailureValue();
						
						// An ungrouped column's path, "v.t1.c1.key", is one segment shorter than a
						// grouped column's.
						String resString = viewPrefix+"."+table.getId()+"."+column.getName()+"."+key;
						boolean authenticationed = SecuritySupports.authentication(resString);
						if(!authenticationed){
							BeanUtils.setProperty(column, key, authFailureValue);
						}
					}
				}
			}
		}
		
	}
	
	
	
	public FilterAccessor getFilterAccessor() {
		return filterAccessor;
	}

	public void setFilterAccessor(FilterAccessor filterAccessor) {
		this.filterAccessor = filterAccessor;
	}

	public Map getGroupColumnProperties() {
		return groupColumnProperties;
	}

	public void setGroupColumnProperties(Map groupColumnProperties) {
		this.groupColumnProperties = groupColumnProperties;
	}

	/**
	 * After the first initialisation the returned map holds PropertiesInfo values, not strings.
	 */
	public Map getTableProperties() {
		return tableProperties;
	}

	/**
	 * A map set after the first initialisation is never parsed, because inited stays true.
	 */
	public void setTableProperties(Map tableProperties) {
		this.tableProperties = tableProperties;
	}

	public boolean isAutoCreateColumns() {
		return autoCreateColumns;
	}

	/**
	 * Set this before the first initialisation, because column values are parsed only if the flag
	 * is true at that moment.
	 */
	public void setAutoCreateColumns(boolean autoCreateColumns) {
		this.autoCreateColumns = autoCreateColumns;
	}

	public Map getColumnProperties() {
		return columnProperties;
	}

	public void setColumnProperties(Map columnProperties) {
		this.columnProperties = columnProperties;
	}

}
