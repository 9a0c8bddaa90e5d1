/*
 * Exposes a dataset's fields by name as FieldContextBean objects, each created on first request
 * and cached, for use by report expressions. It also reads the dataset's record count from the
 * shared report Context. That count lives in a Map stored under "stat." plus the dataset id, which
 * holds an Accumulator under "$count".
 */
package com.dornelia.quickclick.report.excel.expr;

import com.dornelia.quickclick.common.rtexpr.impl.AbstractContextMap;
import com.dornelia.quickclick.report.excel.engine.Context;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.util.HashMap;
import java.util.Map;

public class DatasetContextMap extends AbstractContextMap {

	private ViewDataset viewDataset;
	private Context context;
	private Map beans = new HashMap();

	public DatasetContextMap(ViewDataset viewDataset, Context context) {
		this.viewDataset = viewDataset;
		this.context = context; 
	}

	public ViewDataset getDataset() {
		return viewDataset;
	}

	/**
	 * Any key gets a bean, even one that is not a field of the dataset; such a bean has no field
	 * or dictionary, so its label and data are null.
	 */
	public Object get(Object key) {
		FieldContextBean value = (FieldContextBean) beans.get(key);
		if (value == null) {
			value = new FieldContextBean(viewDataset, String.valueOf(key),context);
			beans.put(key, value);
		}
		return value;
	}
	
	protected Accumulator getAccumulator() {
		Map  stat = (Map) context.getAttribute("stat."+viewDataset.getId());
		Accumulator result = null;
		if( stat != null ) {
			result = (Accumulator) stat.get("$count");
		}
		return result;
	}
	
	public int getCount(boolean reset) {
		return getCount( (String) null, reset);
	}

	/**
	 * Returns 0 when there is no statistics map or no "$count" accumulator; with reset, the
	 * keyframe's count goes back to 0 after it is read.
	 */
	public int getCount(String keyframe, boolean reset) {
		Accumulator acc = getAccumulator();
		if( acc != null ) {
			int result = (int) acc.getValue(keyframe);
			if( reset ) {
				acc.reset(keyframe);
			}	
			return result;
		}
		return 0;
	}

}
