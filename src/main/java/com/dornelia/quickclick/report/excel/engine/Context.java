/*
 * Holds the shared state for writing one report: datasets keyed by id, and the JEXL variables that
 * expose them to template expressions. It also keeps the running row and column offsets that shift
 * template positions as output grows, plus a free-form attribute map that processors use for
 * per-dataset totals, filters and saved offsets. initDatasetMap registers every dataset under its
 * id in both maps, then setDefaultDataset adds the "$" alias for the chosen one, so lookups and
 * expressions can name the default dataset as "$".
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprContextHelper;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.report.excel.expr.DatasetContextMap;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.jexl.JexlContext;

public class Context {

	private Map datasetMap = new HashMap();
	private Map bands = new HashMap();
	private Map namedRanges = new HashMap();
	
	/**
	 * Built from the global context when this object is created; dataset variables are added to it
	 * later by initDatasetMap.
	 */
	private JexlContext jexlContext=ExprContextHelper.createContext(QuickClickContext.getContext());

	/**
	 * Row offset added to a band's origin row when its cells and merges are placed;
	 * changeCurrentRowAdjust adds to it and setCurrentRowAdjust overwrites it.
	 */
	private int currentRowAdjust;
	
	private int tempRowAdjust;
	/**
	 * A row offset kept apart from currentRowAdjust; DataBandProcessor adds it to a cell's origin
	 * row to find the row whose formats are copied into inserted header rows.
	 */
	private int rowAdjust;

	private int currentColumnAdjust;
	
	/**
	 * Arbitrary keyed values; setAttributeInt boxes integers and getAttributeInt reads them back.
	 */
	private Map attributies = new HashMap();

	/**
	 * @param currentColumnAdjust
	 *            要增加的 currentColumnAdjust 增量。
	 */
	public void changeCurrentColumnAdjust(int currentColumnAdjust) {
		this.currentColumnAdjust +=currentColumnAdjust;
	}

	/**
	 * @param currentRowAdjust
	 *            要增加的 currentRowAdjust 增量。
	 */
	public void changeCurrentRowAdjust(int currentRowAdjust) {
		this.currentRowAdjust += currentRowAdjust;
	}
	
	public void changeRowAdjust(int currentRowAdjust) {
		this.rowAdjust += currentRowAdjust;
	}
	
	public int getRowAdjust() {
		return rowAdjust;
	}
	
	public void setRowAdjust(int rowAdjust) {
		this.rowAdjust = rowAdjust;
	}

	/**
	 * @param currentRowAdjust
	 *            要设置的 currentRowAdjust。
	 */
	public void setCurrentRowAdjust(int currentRowAdjust) {
		this.currentRowAdjust = currentRowAdjust;
	}

	/**
	 * 设置tempRowAdjust
	 * @param tempAdjust
	 */
	public void setTempRowAdjust(int tempAdjust) {
		this.tempRowAdjust = tempAdjust;
	}
	
	
	/**
	 * @param currentColumnAdjust
	 *            要设置的 currentColumnAdjust。
	 */
	public void setCurrentColumnAdjust(int currentColumnAdjust) {
		this.currentColumnAdjust = currentColumnAdjust;
	}

	/**
	 * 设置 datasetMap、 defaultDataset、 jexl context
	 * 
	 * @param datasets
	 */
	public void initDatasetMap(Collection datasets, Dataset dataset) {
		// Each element must be a ViewDataset or the cast fails, and a later dataset with the same
		// id replaces an earlier one in both maps.
		Map vars = this.jexlContext.getVars();

		for (Iterator iter = datasets.iterator(); iter.hasNext();) {
			ViewDataset ds = (ViewDataset) iter.next();
			String id = ds.getId();
			vars.put(id, new DatasetContextMap(ds, this));
			this.datasetMap.put(id, ds);
		}
		 this.setDefaultDataset( dataset);

	}

	/**
	 * 取datasetMap
	 * 
	 * @return datasetMap.
	 */
	public Map getDatasetMap() {
		return datasetMap;
	}

	/**
	 * 设置默认数据集。 更新 默认数据集 在 datasetMap 和jexlContext 中的引用
	 * 
	 * @param defaultDataset
	 */
	public void setDefaultDataset(Dataset defaultDataset) {
		Map vars = this.jexlContext.getVars();
		// The old alias is removed first, so passing null leaves no default dataset at all.
		vars.remove("$");
		this.datasetMap.remove("$");
		if (defaultDataset == null)
			return;
		String defaultDatasetId = defaultDataset.getId();
		// The alias copies whatever is stored under the id, so an id that was never registered
		// makes "$" map to null.
		vars.put("$", vars.get(defaultDatasetId));
		this.datasetMap.put("$", this.datasetMap.get(defaultDatasetId));
	}

	/**
	 * 取jexlContext
	 * 
	 * @return jexlContext.
	 */
	public JexlContext getJexlContext() {
		return jexlContext;
	}
	
	public void setAttribute(String key, Object value){
		attributies.put(key, value);
	}
	
	public void setAttributeInt(String key, int value){
		attributies.put(key, new Integer(value));
	}
	public Object getAttribute(String key){
		return attributies.get(key);
	}
	
	/**
	 * Returns 0 for a missing key; a stored value that is not an Integer throws
	 * ClassCastException.
	 */
	public int getAttributeInt(String key){
		Integer value = (Integer) attributies.get(key);
		if(value != null){
			return value.intValue();
		}else{
			return 0;
		}
	}
	
	public void removeAttribute(String key){
		attributies.remove(key);
	}
	
	/**
	 * Returns the live map, so changes made through it affect this context.
	 */
	public Map getAttributies(){
		return attributies;
	}

	public Map getNamedRanges() {
		return namedRanges;
	}

	/**
	 * 取bands
	 * 
	 * @return bands.
	 */
	public Map getBands() {
		return bands;
	}

	public int getCurrentRowAdjust() {
		return this.currentRowAdjust;
	}
	
	public int getTempRowAdjust() {
		return tempRowAdjust;
	}
	
	public int getCurrentColumnAdjust() {
		return currentColumnAdjust;
	}

	public Dataset getDefaultDataset() {
		return (Dataset) this.datasetMap.get("$");
	}

}
