/*
 * Sets up the query box page: after the user-category dataset loads, it picks the query to show
 * and passes its id to the child datasets. After the query list loads, it moves the cursor to that
 * query. Whether the dynamic and SQL tabs are used comes from the "showDyna" and "showSQL" request
 * parameters, falling back to configuration. initControl repeats that choice to show or hide those
 * tabs and picks the opening tab from the current query's type. The "defaultQueryId" property set
 * on datasetQuery while loading datasetUserCategory is what the datasetQuery branch later reads.
 */
package org.evnoto.framework.query.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.TabElement;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.dornelia.quickclick.view.data.ViewDataset;

import org.apache.commons.lang.StringUtils;
import org.evnoto.Configure;

public class QueryBoxViewModel extends DefaultViewModel {

	/**
	 * Name of a context attribute holding the table whose columns are added to the standard query.
	 */
	private static final String DEFAULE_TABLE_NAME = "defaultTableName";

	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		// The base load runs first so the user-category record is there before its defaultQueryId
		// is read.
		super.doLoadData(dataset);

		if ("datasetUserCategory".equals(dataset.getId())) {
			if(this.getState() != 1) return;// 只在状态为1时执行该段代码

			QuickClickContext context = QuickClickContext.getContext();

			// A non-empty "showDyna" request parameter overrides the configured default; for
			// example showDyna=false stops datasetWhere and datasetSort from getting a queryId.
			boolean showDyna;  // 缺省值直接来自于框架配置
			String p = context.getParameter("showDyna");
	        if (StringUtils.isNotEmpty(p)) {  // 外部参数可以覆盖掉内部配置
	        	showDyna = VariantHelper.parseBoolean(p);
	        } else {
	        	showDyna = Configure.getBoolean("framework.query.defaultShowDynaTab");
	        }

	        boolean showSQL;  //  缺省值直接来自于框架配置
			p = context.getParameter("showSQL");
	        if (StringUtils.isNotEmpty(p)) {  // 外部参数可以覆盖掉内部配置
	        	showSQL = VariantHelper.parseBoolean(p);
	        } else {
	        	showSQL = Configure.getBoolean("framework.query.defaultShowSQLTab");
	        }

	        // 外部指定的queryId
			String queryId = context.getParameter("queryId");

			// The query to open is taken from the "queryId" request parameter first, then from the
			// user's stored default query, if a user-category record exists.
			if (StringUtils.isEmpty(queryId)) {  // 从用户类型(userCategory)获得指定的queryId
		        if (dataset.getCurrent() != null) {// 从dataset获得指定的queryId
		        	queryId = dataset.getString("defaultQueryId");
		        }
			}

	        // Without any query id no child dataset gets a queryId, so they load with no query
	        // selected.
	        if (StringUtils.isNotEmpty(queryId)) {
	           	Dataset datasetQuery = getDataset("datasetQuery");
	        	datasetQuery.properties().setString("defaultQueryId", queryId);// 记录查询id, 在其onLoad()的时候要根据该id定位

	        	setDefaultQueryId("datasetParameter", queryId);

	    		if (showDyna) {
	    			setDefaultQueryId("datasetWhere", queryId);
	    			setDefaultQueryId("datasetSort", queryId);
	    		}

	    		if(showSQL) {
	    			setDefaultQueryId("datasetSQL", queryId);
	    		}
	        }

	        // 设定外部指定的表名，从而将该外部表的列在基本查询中展示出来
	    		String tableName = (String) context.getAttribute(DEFAULE_TABLE_NAME);

	        // The table name is passed as is, even when the attribute is absent.
	        Dataset datasetColumn = this.getDataset("datasetColumn");
	        datasetColumn.parameters().setString("tableName", tableName);

	    } else if ("datasetQuery".equals(dataset.getId())) {
	    	// 定位到查询记录；
	    	String defaultQueryId = dataset.properties().getString("defaultQueryId");
	    	// The cursor starts at the first record and moves forward until the id matches; if
	    	// none matches it stops on the last record.
	    	if (StringUtils.isNotEmpty(defaultQueryId)) {
		    	dataset.moveFirst();
		    	while (!dataset.isLast() && !defaultQueryId.equals(dataset.getString("id"))) {
		    		dataset.moveNext();
		    	}
		    	return;
	    	}
	   }
	}

	/**
	 * Stores the query id as the named dataset's "queryId" parameter, which the dataset uses when
	 * it loads.
	 */
	private void setDefaultQueryId(String datasetId, String queryId) {
    	Dataset dataset = getDataset(datasetId);
    	dataset.parameters().setString("queryId", queryId);
	}

	@Override
	protected void initControl(Control control) throws Exception {
 		super.initControl(control);

 		// Only the query tabset is adjusted; every other control keeps the base setup.
 		if ("tabsetQuery".equals(control.getId())) {
 			TabSet tabset = (TabSet)control;

 			QuickClickContext context = QuickClickContext.getContext();
			String path = context.getParameter("path");  // 上级页面传入的查询路径 path

 			boolean showDyna;  // 是否显示扩展查询, 取缺省值
 	        String p = context.getParameter("showDyna");
 	        if (StringUtils.isNotEmpty(p)) {  // 外部参数可以覆盖掉内部配置
 	        	showDyna = VariantHelper.parseBoolean(p);
 	        } else {
 	        	showDyna = Configure.getBoolean("framework.query.defaultShowDynaTab");
 	        }

 			boolean showSQL;  //  缺省值直接来自于框架配置
 			p = context.getParameter("showSQL");
 	        if (StringUtils.isNotEmpty(p)) {  // 外部参数可以覆盖掉内部配置
 	        	showSQL = VariantHelper.parseBoolean(p);
 	        } else {
 	        	showSQL = Configure.getBoolean("framework.query.defaultShowSQLTab");
 	        }

 			// 根据外部传入的参数，确定是否显示扩展查询框及SQL框
 	 		TabElement tab;
 	 		// A tab missing from the page is skipped rather than failing.
 	 		tab = tabset.getTab("tabDyna");
		    if (tab != null) {
		    	tab.setVisible(showDyna);
		    }

		    tab = tabset.getTab("tabSQL");
		    if (tab != null) {
		    	tab.setVisible(showSQL);
		    }

			// The query type picks the tab, ignoring case; an unknown type, a hidden tab or no
			// current query leaves the tabset's own current tab.
			if (StringUtils.isEmpty(path)) { // 无path参数，则标签页定位到上次用户查询的查询类型
				Dataset datasetQuery = getDataset("datasetQuery");
				if (datasetQuery.getCurrent() != null) {
					String type = datasetQuery.getString("type");

			 		TabElement currentTab = null;
					if ("dyna".equalsIgnoreCase(type)) {
						currentTab = tabset.getTab("tabDyna");
					} else if ("standard".equalsIgnoreCase(type)) {
						currentTab = tabset.getTab("tabStandard");
					} else if ("sql".equalsIgnoreCase(type)) {
						currentTab = tabset.getTab("tabSQL");
					}

					if (currentTab != null && currentTab.isVisible()) {
						tabset.setCurrentTab(currentTab.getName());
					}
				}

			} else { // 如果有传入path参数，则第一框定位到基本查询框
                // A path from the parent page always opens the standard tab, ignoring the query
                // type.
                tabset.setCurrentTab("tabStandard");
            }
 		}
	}
}
