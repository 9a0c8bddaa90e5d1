/*
 * Wraps one named field of a dataset for report expressions. It gives the field's label, its
 * current value translated through a dictionary, and sums, averages and resets taken from
 * accumulators kept in the Context. The dictionary comes from the field's column template when one
 * is attached; otherwise it is built from the field's drop-down. Maps built from list drop-downs
 * are cached in the Context per drop-down id. Statistics come from the Map under "stat." plus the
 * dataset id, with per-field sums keyed by field name and the row count under "$count".
 */
package com.dornelia.quickclick.report.excel.expr;

import com.dornelia.quickclick.report.excel.engine.Context;
import com.dornelia.quickclick.report.excel.template.DataColumnTemplate;
import com.dornelia.quickclick.report.excel.template.DatasetDictionary;
import com.dornelia.quickclick.report.excel.template.Dictionary;
import com.dornelia.quickclick.report.excel.template.MapDictionary;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.dropdown.AbstractDatasetDropDown;
import com.dornelia.quickclick.view.control.dropdown.DatasetDropDown;
import com.dornelia.quickclick.view.control.dropdown.DropDown;
import com.dornelia.quickclick.view.control.dropdown.DropDownItem;
import com.dornelia.quickclick.view.control.dropdown.ListDropDown;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.data.ViewField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class FieldContextBean {

	private ViewDataset viewDataset;
	private String key;
	private ViewField viewField;
	private DataColumnTemplate dataColumnTemplate;
	private Dictionary dictionary;
	private Context context;
	
	public FieldContextBean(ViewDataset viewDataset, String key,Context context) {
		this.viewDataset = viewDataset;
		this.key = key;
		this.context = context;
		this.viewField = (ViewField) viewDataset.getField(key);
		// With no such field, template and dictionary stay null, so getLabel and getData both
		// return null.
		if (viewField == null) {
			return;
		}
		dataColumnTemplate = (DataColumnTemplate) viewField.properties().getValue("_columnTemplate");
		if (dataColumnTemplate == null) {
			//没有模版上下文，则在字段上查找翻译字典
			try {
				String ddid = viewField.getDropDown();
				// A dictionary is only set for dataset-style drop-downs that map values; any other
				// drop-down leaves values untranslated.
				if (StringUtils.isNotEmpty(ddid)) {
					ViewModel vm = viewDataset.getViewModel();
					DropDown dd = (DropDown) vm.getControl(ddid);
					if (dd instanceof AbstractDatasetDropDown) {
						if( ((AbstractDatasetDropDown)dd).isMapValue() ) {
							if (dd instanceof ListDropDown) {
								// The value-to-label map is built once per drop-down id and shared
								// through the Context, so other beans whose fields use the same
								// list reuse it.
								String dictKey = "dictionary."+dd.getId();
								dictionary = (Dictionary) context.getAttribute(dictKey);
								if( dictionary == null ) {
									ListDropDown ldd = (ListDropDown) dd;
									Map m = new HashMap();
									Iterator ite = ldd.items().iterator();
									while (ite.hasNext()) {
										DropDownItem ddi = (DropDownItem) ite.next();
										m.put(ddi.getValue(),ddi.getLabel());
									}
									dictionary = new MapDictionary(m);
									context.setAttribute(dictKey, dictionary);
								}
							} else if (dd instanceof DatasetDropDown) {
								DatasetDropDown ddd = (DatasetDropDown) dd;
								// The lookup dataset is the one whose id equals the drop-down's
								// id, searched through its index on the value field.
								ViewDataset vd = vm.getDataset(ddd.getId());
								dictionary = new DatasetDictionary(vd, ddd
										.getValueField(), ddd.getLabelField());
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure while resolving the drop-down is only printed; the bean then keeps
				// whatever dictionary was set, if any, and construction still succeeds.
				e.printStackTrace();
			}
			return;
		}
		dictionary = dataColumnTemplate.getDictionary();
	}

	/**
	 * Takes the template label first, then the field's label, then the field name; the result is
	 * null only when there is no field at all.
	 */
	public String getLabel() {
		String fun = null;
		if (dataColumnTemplate != null) {
			fun = dataColumnTemplate.getLabel();
		}
		if (fun == null) {
			if (viewField != null) {
				fun = viewField.getLabel();
				if (fun == null) {
					fun = viewField.getName();
				}
			}
		}
		return fun;
	}

	/**
	 * The dictionary is only ever set when a field exists, so translation always sees the
	 * dataset's current value for this key.
	 */
	public Object getData() {
		Object result = null;
		if (viewField != null) {
			result = viewDataset.getValue(key);
		}
		if (dictionary != null) {
			result = dictionary.translate(result);
		}
		return result;
	}

	protected Accumulator getAccumulator(String key) {
		Map  stat = (Map) context.getAttribute("stat."+viewDataset.getId());
		Accumulator result = null;
		if( stat != null ) {
			result = (Accumulator) stat.get(key);
		}
		return result;
	}

	/**
	 * Reads the row count from the dataset-wide "$count" accumulator, not from this field's own
	 * accumulator.
	 */
	private int getAccumulatorValue(String keyframe, boolean reset) {
		String key = "$count";
		Accumulator acc = getAccumulator(key);
		if( acc != null ) {
			int result = (int) acc.getValue(keyframe);
			if( reset ) {
				acc.reset(keyframe);
			}	
			return result;
		}
		return 0;
	}

	public double getSum(boolean reset) {
		return getSum(null,reset);
	}
	
	/**
	 * Uses the accumulator stored under this field's name; 0 when no statistics exist.
	 */
	public double getSum(String keyframe, boolean reset) {
		Accumulator acc = getAccumulator(key);
		if( acc != null ) {
			double result = acc.getValue(keyframe);
			if( reset ) {
				acc.reset(keyframe);
			}	
			return result;
		}
		return 0;
	}

	public double getAverage( boolean reset ) {
		return getAverage(null,reset);
	}

	/**
	 * With reset, the count is read and then reset, and the sum is read and then reset, so the
	 * average still uses the values from before the reset; e.g. count 4 and sum 10 give 2.5. A
	 * zero count returns 0 instead of dividing.
	 */
	public double getAverage(String keyframe, boolean reset) {
		int count = getAccumulatorValue(keyframe,reset);
		if (count > 0) {
			return getSum( keyframe, reset ) / count;
		} else {
			return 0;
		}
	}

	public void resetSum(){
		resetSum(null);
	}
	
	public void resetSum(String keyframe) {
		Accumulator acc = getAccumulator(key);
		if( acc == null ) {
			return;
		}
		acc.reset(keyframe);
	}
}
