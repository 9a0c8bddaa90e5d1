/*
 * Copies rows within one database table. initTableInfoData runs one insert…select that copies the
 * rows matching sourceFilter, with some columns replaced by given SQL expressions, but only if no
 * row matches desFilter yet. copyTableInfoData loads source and target datasets and copies each
 * source row into a new target record. Each record gets a fresh GUID, override values and excluded
 * fields. It then saves the target and returns old/new GUID pairs.
 */
package com.pelvetor.cg.common.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

import java.util.ArrayList;
import java.util.Hashtable;

public class CommonData {

	/**
	 * 从系统基础表中获取信息表入库的辅助函数
	 * 
	 * @param sourceFilter 从系统表获取数据使用的条件
	 * @param desFilter  在目标客户数据表中已经存在某些信息的过滤条件
	 * @param desFieldName  从系统表获取信息时，对部分字段重新命名，该参数存储需要进行重新命名的字段名
	 * @param desFieldValue 需要重新命名的字段值
	 * @throws Exception
	 */	
	public static void initTableInfoData( String tableName, String sourceFilter, String desFilter, String desFieldName, String desFieldValue ) throws Exception {
		// Delegates with an empty order by.
		initTableInfoData( tableName, sourceFilter, desFilter, desFieldName, desFieldValue, "" );
	}
	
	/**
	 * 从系统基础表中获取信息表入库的辅助函数
	 * 
	 * @param tableName
	 * @param sourceFilter
	 * @param desFilter
	 * @param desFieldName
	 * @param desFieldValue
	 * @throws Exception
	 */
	public static void initTableInfoData( String tableName, String sourceFilter, String desFilter, String desFieldName, String desFieldValue, String strOrderBy ) throws Exception {
		
		//查看指定条件的记录是否存在
		//如果存在，则跳过，已经被宿主应用录入到客户信息表了
		String sql = "select * from " + tableName;
		// With a null or empty desFilter the check reads the whole table, so any existing row
		// stops the copy.
		if( desFilter != null && desFilter.length() > 0 ) {
		    sql += " where " + desFilter;
		}
	    Dataset ds = DBHelper.runSqlReturnDataset( sql );
		// Returns without inserting when matching rows already exist. Past this point the dataset
		// is empty but still carries the table's columns, which are read below.
		if( ds.recordSet().size() > 0 ) {
			return;
		}
		
		// Names and values are pipe-separated lists paired by position. For example, A|B with
		// 'x'|0 gives 'x' as [A], 0 as [B]. A value list shorter than the name list throws
		// ArrayIndexOutOfBoundsException.
		String[] arrName = desFieldName.split("\\|");
		String[] arrValue = desFieldValue.split("\\|");
		Hashtable ht = new Hashtable();
		for( int i = 0; i < arrName.length; i++ ) {
			ht.put( arrName[i], arrValue[i] );
		}
		ds.recordSet().size();
		int columnsCount = ds.fieldSet().getCount();
		
		sql = "";
		for( int i = 0 ; i < columnsCount; i++ ) {
			// ID is skipped, so the select lists every other column in table order.
			if( ds.getField( i ).getName().equals("ID")) {
				continue;
			}
			if( ht.containsKey( ds.getField( i ).getName() )) {
				// Override values go in as raw SQL text before the alias, so string literals must
				// carry their own quotes.
				sql += ht.get( ds.getField( i ).getName() ) + " as [" + ds.getField( i ).getName() + "],";	
			} else {
				sql += "[" + ds.getField( i ).getName() + "],";	
			}
		}
		// Drops the trailing comma; if the table had no column besides ID, the string would be
		// empty and substring would throw.
		sql = sql.substring( 0,sql.length() - 1 );
		
		if( !strOrderBy.trim().equals("") ) {
			strOrderBy = " order by " + strOrderBy;
		}
		
		// sourceFilter is always placed after where, so it must be a non-empty condition.
		sql = "select " + sql + " from " + tableName + " where " + sourceFilter;
		// Gives insert into T select [A], 'x' as [B], … from T where sourceFilter order by …, so
		// the copy reads from and writes to the same table.
		sql = "insert into " + tableName + " " + sql + strOrderBy;
		DBHelper.runSql( sql );
	}
	
	
	
	/**
	 * 拷贝表数据，返回guid对应关系的列表
	 * 
	 * @param dsSource 源数据表
	 * @param dsTarget 目标数据表
	 * @param keyFieldName 主键字段名
	 * @param tableName 表名
	 * @param htSpecialValues 需要特殊处理的字段及值
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<String[]> copyTableInfoData( Dataset dsSource, SqlDataset dsTarget, String tableName, String keyFieldName, String guidFieldName, Hashtable<String, Object> htSpecialValues, ArrayList<String> alExcludeFields ) throws Exception {
					
		FieldSet fs = dsTarget.fieldSet();
		
		ArrayList<String[]> al = new ArrayList<String[]>();
		
		//遍历源数据
		RecordIterator riSource = dsSource.recordIterator();
		while( riSource.hasNext() ) {
			Record rdSource = riSource.nextRecord();
			Record rdTarget = dsTarget.insertRecord();
			
			//从源数据中遍历字段，组织目标数据
			for( int i = 0; i < fs.getCount(); i++ ) {
				
				// Field names are lowercased, so keys in htSpecialValues and entries in
				// alExcludeFields must already be lowercase to match; key and GUID names are
				// lowercased before comparing.
				String fieldName = fs.indexToName( i ).toLowerCase();
				//排除主键字段
				if( keyFieldName.toLowerCase().equals( fieldName )) {
					// The key field is never set on the new record.
					continue;
				}					

				if( alExcludeFields != null && alExcludeFields.contains( fieldName )) {
					continue;
				}
				
				Object value = null;
				
				//导入数据的关联GUID字段，生成新的GUID值，并记录对应关系
				if( guidFieldName.toLowerCase().equals( fieldName ) ) {
					String newGuid = StringHelper.getGUID();
					al.add( new String[] {  rdSource.getString( fieldName ), newGuid } );
					value = newGuid;
				}
				
				//特殊字段取特殊值
				else if( htSpecialValues != null && htSpecialValues.containsKey( fieldName )) {
					value = htSpecialValues.get(  fieldName );
				} else {
					value = rdSource.getValue( fieldName );
				}
				
				// A null source value is not set, so that field keeps whatever the new record
				// starts with.
				if( value != null ) {
					rdTarget.setValue( fieldName, value );
				}
			}
		}

		// All new records are saved in one call after the loop, with keyFieldName as the key.
		DatasetHelper.saveDataset( dsTarget, tableName, keyFieldName );
		return al;
	}
	
	
	/**
	 * 拷贝表数据，返回guid对应关系的列表
	 * 
	 * @param tableName 表名
	 * @param sourceFilter 源数据的过滤条件
	 * @param desFilter 目标数据的过滤条件
	 * @param keyFieldName 主键字段名
	 * @param htSpecialValues 需要特殊处理的字段及值
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<String[]> copyTableInfoData( String tableName, String sourceFilter,  String desFilter, String strOrderBy, String keyFieldName, String guidFieldName, Hashtable<String, Object> htSpecialValues, ArrayList<String> alExcludeFields ) throws Exception {
		
		
		// An empty filter becomes 1=1, so the whole table is selected.
		if( StringHelper.isEmpty( sourceFilter )) {
			sourceFilter = "1=1";
		}
		
		if( StringHelper.isEmpty( desFilter )) {
			desFilter = "1=1";
		}
		
		// strOrderBy must not be null, since trim is called on it. It orders only the source rows,
		// which also fixes the order of the returned pairs.
		if( !strOrderBy.trim().equals("") ) {
			strOrderBy = " order by " + strOrderBy;
		}		
					
		String sql = "select * from " + tableName + " where " + sourceFilter + strOrderBy;
		Dataset dsSource = DBHelper.runSqlReturnDataset( sql );
		
		SqlDataset dsTarget;
		sql = "select * from " + tableName + " where " + desFilter;
		// desFilter decides which existing rows the target dataset holds; new records are added to
		// that dataset.
		dsTarget = DBHelper.runSqlReturnDataset( sql );		
		
		return copyTableInfoData( dsSource, dsTarget, tableName, keyFieldName, guidFieldName, htSpecialValues, alExcludeFields );
	}	
	
	
}
