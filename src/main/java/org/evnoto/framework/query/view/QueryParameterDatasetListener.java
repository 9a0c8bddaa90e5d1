/*
 * After a dataset loads, replaces its content with the stored parameters of the query named by its
 * "queryId" parameter, read through the injected queryManager.
 */
package org.evnoto.framework.query.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;

import java.util.List;

import org.evnoto.framework.query.manager.QueryManager;

public class QueryParameterDatasetListener extends AbstractDatasetListener {

	private QueryManager queryManager;

	public void setQueryManager(QueryManager queryManager) {
		this.queryManager = queryManager;
	}

	@Override
	public void afterLoadData(Dataset dataset) throws Exception {
		String queryId = dataset.parameters().getString("queryId");

		List items = queryManager.getQueryParameters(queryId);

		// 将查询参数载入dataset
		dataset.fromDO(items);
	}
}
