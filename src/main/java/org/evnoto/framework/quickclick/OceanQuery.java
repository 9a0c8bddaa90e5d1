/*
 * Page control that carries the settings of a query box. OceanQueryOutputter writes these
 * properties, plus the inherited tag, into the page's client script. OceanViewModel reads category
 * and queryDataset when the control is initialized, to put the current user's default query id on
 * that dataset.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.AbstractControl;

public class OceanQuery extends AbstractControl {

	/**
	 * With the current account id, OceanViewModel uses this to look up the user's default query.
	 */
	private String category;
	/**
	 * Dataset id; OceanViewModel sets the "__queryId" parameter on the dataset with this id, and
	 * the outputter writes it as a dataset reference.
	 */
	private String queryDataset;
	/**
	 * Also written out as a dataset reference rather than a plain property.
	 */
	private String conditionDataset;
	private String conditionPage;
	/**
	 * Both tab flags default to false when not set.
	 */
	private boolean showDynaTab;
	private boolean showSQLTab;
	private String queryButton;
	/**
	 * Width and height are 0 unless set; they are passed to the client as they are.
	 */
	private int queryBoxWidth;
	private int queryBoxHeight;
	
	/**
	 * 页面中设置的Query Control控制的, 在用户的Query界面上, 不可以设置的项目(不区分大小写~)<br>
	 * 用法:<br> 
	 * 在jsp上, 在q:query元素中, 写上,protectedParameters="sql,column", 那么"sql"和"column"这两个字段,<br>
	 * 在用户的查询界面(queryBox)是不可以设置的~<br>
	 */
	private String protectedParameters;
	
	/**
	 * Returned exactly as set; the comma-separated list is not split or case-folded in this class.
	 */
	public String getProtectedParameters() {
		return protectedParameters;
	}

	public void setProtectedParameters(String protectedParameters) {
		this.protectedParameters = protectedParameters;
	}

	/**
	 * Passes the owning view model and control id to AbstractControl.
	 */
	public OceanQuery(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getConditionDataset() {
		return conditionDataset;
	}

	public void setConditionDataset(String conditionDataset) {
		this.conditionDataset = conditionDataset;
	}

	public String getConditionPage() {
		return conditionPage;
	}

	public void setConditionPage(String conditionPage) {
		this.conditionPage = conditionPage;
	}

	public String getQueryButton() {
		return queryButton;
	}

	public void setQueryButton(String queryButton) {
		this.queryButton = queryButton;
	}

	public String getQueryDataset() {
		return queryDataset;
	}

	public void setQueryDataset(String queryDataset) {
		this.queryDataset = queryDataset;
	}

	public boolean isShowDynaTab() {
		return showDynaTab;
	}

	public void setShowDynaTab(boolean showDynaTab) {
		this.showDynaTab = showDynaTab;
	}

	public boolean isShowSQLTab() {
		return showSQLTab;
	}

	public void setShowSQLTab(boolean showSQLTab) {
		this.showSQLTab = showSQLTab;
	}

	/**
	 * @return Returns the category.
	 * @uml.property  name="category"
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category The category to set.
	 * @uml.property  name="category"
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return Returns the queryBoxHeight.
	 * @uml.property  name="queryBoxHeight"
	 */
	public int getQueryBoxHeight() {
		return queryBoxHeight;
	}

	/**
	 * @param queryBoxHeight The queryBoxHeight to set.
	 * @uml.property  name="queryBoxHeight"
	 */
	public void setQueryBoxHeight(int queryBoxHeight) {
		this.queryBoxHeight = queryBoxHeight;
	}

	/**
	 * @return Returns the queryBoxWidth.
	 * @uml.property  name="queryBoxWidth"
	 */
	public int getQueryBoxWidth() {
		return queryBoxWidth;
	}

	/**
	 * @param queryBoxWidth The queryBoxWidth to set.
	 * @uml.property  name="queryBoxWidth"
	 */
	public void setQueryBoxWidth(int queryBoxWidth) {
		this.queryBoxWidth = queryBoxWidth;
	}
}
