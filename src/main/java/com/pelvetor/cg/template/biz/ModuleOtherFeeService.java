/*
 * Picks the next free Code inside the 10000-wide block that holds a parent sort value.
 */
package com.pelvetor.cg.template.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.template.dao.SsModuleOtherFee;

import java.util.Hashtable;

/**
 * <p>标题: 其他费用服务</p>
 */
public class ModuleOtherFeeService {
	/**
	 * 获取其他费用对应目录的新的SORT
	 * @param fatherSort
	 * @return
	 * @throws Exception
	 */
	public int getNewOtherFeeSort(int fatherSort) throws Exception{
		// A fatherSort of 23456 gives the block 20000 to 29999; if the highest Code there is 20012
		// the result is 20013, and an empty block gives 20001.
		int tmpFatherSort = fatherSort/10000;
		int beginSort = tmpFatherSort*10000;
        int endSort = (tmpFatherSort+1)*10000-1;
        // Each key names a field and a comparison for DatasetHelper.findAll.
        Hashtable<String,Object> ht = new Hashtable<String,Object>();
        ht.put("Code, >=", beginSort);
        ht.put("Code, <=", endSort);
        int newSort = beginSort;
        Dataset ds = new SsModuleOtherFee().getData();
        Record[] arr = DatasetHelper.findAll(ds, ht);//查找到同符合的记录
        for(int i=0;i<arr.length;i++){
        	int currsort = arr[i].getInt("Code");
        	if(currsort > newSort){
        		newSort = currsort;
        	}
        }
        return newSort + 1;
	}
}
