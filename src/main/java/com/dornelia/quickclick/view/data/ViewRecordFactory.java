package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFactory;

/**
 * 用于视图数据模型中{@link Record}的创建
 *
 */
public class ViewRecordFactory implements RecordFactory{

	/**
	 * 根据父数据集或者其他元数据信息创建一个数据记录{@link Record}
	 * 
	 * @param data 一般为{@link com.dornelia.quickclick.data.Dataset}
	 * 
	 * @return 返回一条数据记录，{@link Record}
	 */
	public Record createRecord(Object data) {
		// data is ignored; every call returns a new ViewRecord.
		return new ViewRecord();
	}

}
