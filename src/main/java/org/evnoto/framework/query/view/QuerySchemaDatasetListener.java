/*
 * Loads query schemas into a dataset after the dataset's data load. It gives the dataset an extra
 * boolean "default" field when its fields are created. A non-empty "queryId" parameter loads that
 * one query. Otherwise it loads the current account's queries for the "category" parameter and
 * flags the account's default query in the "default" field.
 */
package org.evnoto.framework.query.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.query.manager.QueryManager;
import org.evnoto.framework.security.SecurityUtils;

/**
 * 如果在Dataset中指定了 queryId， 那么本类会将QuerySchema作为唯一的一条记录加到 Dataset中；
 * 否则，需要传入 category 参数，该类会将该category下的所有QuerySchema作为记录加到 Dataset中，并将
 * 该用户的默认的QuerySchema记录出来，放到dataset的 default 字段中；
 */
public class QuerySchemaDatasetListener extends AbstractDatasetListener {
	/**
	 * Injected through the setter; afterLoadData calls it on both branches, so it must be set
	 * before any load.
	 */
	private QueryManager queryManager;
	
	public QuerySchemaDatasetListener() {
		
	}
	
	public void setQueryManager(QueryManager queryManager) {
		this.queryManager = queryManager;
	}
	
	/**
	 * @see com.dornelia.quickclick.data.AbstractDatasetListener#afterCreateFields(com.dornelia.quickclick.data.Dataset)
	 */
	public void afterCreateFields(Dataset dataset) throws Exception {
		// 9: boolean data type
		dataset.addField("default").setDataType(9);
	}

	/**
	 * @see com.dornelia.quickclick.data.AbstractDatasetListener#afterLoadData(com.dornelia.quickclick.data.Dataset)
	 */
	public void afterLoadData(Dataset dataset) throws Exception {
		// A null or empty "queryId" both fall through to the category branch.
		String queryId = dataset.parameters().getString("queryId");
		
		if (StringUtils.isNotEmpty(queryId)) {
			dataset.fromDO(queryManager.getQuery(queryId));
		} else {		
			String category = dataset.parameters().getString("category");			
			String accountId = SecurityUtils.getCurrentAccountId();

			// The category may be null here; what comes back for it is up to QueryManager.
			List list = queryManager.getQueriesOfUser(category, accountId);
			dataset.fromDO(list);
			
			String defaultQueryId = queryManager.getDefaultQueryOfUser(category, accountId);
			// With no default query for this category and account, no record gets the "default"
			// flag.
			if (defaultQueryId != null) {
				dataset.moveFirst();
				// Walks from the first record and flags only the first record whose "id" equals
				// the default id, then stops.
				while (!dataset.isLast()) {
					if (StringUtils.equals(dataset.getString("id"), defaultQueryId)) {
						dataset.setBoolean("default", true);
						break;
					}
					dataset.moveNext();
				}
			}
		}
	}
	
}
