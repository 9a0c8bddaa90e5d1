/*
 * Turns product catalog and product rows from ComboxDao into JSON array strings of objects holding
 * strGuid, Code and Name, for combo boxes. getProductCatalog copies every returned row.
 * getProductInfo asks for twice the wanted count and drops a depth-4 row when a matching depth-5
 * row directly follows it. It stops once top objects are written.
 */
package com.pelvetor.cg.common.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.common.dao.ComboxDao;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ComboxService {
	
	
	/**
	 * 获取产品分类信息
	 * @throws Exception 
	 */
	public String getProductCatalog( String strQueryCondition, int top ) throws Exception {
		
		ComboxDao comboxDao = new ComboxDao();
		Dataset ds = comboxDao.getProductCatalog( strQueryCondition, top );
		
		
		int recordCount = DatasetHelper.getDatasetRowsCount( ds );
		JSONArray jsonArray = new JSONArray();
		for( int i = 0; i < recordCount; i++ ) { 
			
			Record record = DatasetHelper.getRecord( ds, i );
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put( "strGuid", record.getString( "strGuid" )); 
			jsonObject.put( "Code", record.getString( "Code" ));
			jsonObject.put( "Name", record.getString( "Name" ) );
			jsonArray.add( jsonObject ); 
		}
		return jsonArray.toString(); 
	}

	/**
	 * 获取产品信息
	 * @param strProductCatalogGuid
	 * @param strQueryCondition
	 * @param top
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String getProductInfo( String strProductCatalogGuid, String strQueryCondition, int top ) throws Exception {
		
		ComboxDao comboxDao = new ComboxDao();
		// Asks for top*2 rows because some rows are skipped below; for top=10 the DAO is asked for
		// 20, so up to 10 can still be written.
		Dataset ds = comboxDao.getProductInfo( strProductCatalogGuid, strQueryCondition, top*2 );

		int recordCount = DatasetHelper.getDatasetRowsCount( ds );
		JSONArray jsonArray = new JSONArray();
		
		int index = 0; //输出记录数的计数器
		for( int i = 0; i < recordCount; i++ ) { 
			
			Record record = DatasetHelper.getRecord( ds, i );
			
			String code = record.getString( "Code" );
			int depth = record.getInt( "Depth" );
			
			//如果当前记录深度为4（子类别），下一条记录的深度为5（具体产品），则跳过父类别的记录
			if( depth == 4 && i < recordCount - 1 ){
				Record recordTmp = DatasetHelper.getRecord( ds, i + 1 );
				String codeTemp = recordTmp.getString( "Code" );
				int depthTemp = recordTmp.getInt( "Depth" );
				// A row is skipped only when the next row has depth 5 and its Code contains this
				// Code anywhere, e.g. 0102 followed by 010203.
				if( depthTemp == 5 && codeTemp.indexOf( code ) >= 0) {
					continue;
				}
			}
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put( "strGuid", record.getString( "strGuid" )); 
			jsonObject.put( "Code", record.getString( "Code" ));
			jsonObject.put( "Name", record.getString( "Name" ) );
			jsonArray.add( jsonObject ); 
			index++;
			
			//输的记录已经达到需要的数目，跳出循环
			if( index == top ) {
				break;
			}
		}
		return jsonArray.toString(); 
	}
	
	
	
	
}
