/*
 * Fills a dropdown dataset from a public code list: the Name parameter is looked up through
 * SsPublicCodeDAO, and the returned string becomes the dataset's rows via
 * DatasetHelper.initDatasetArrayList.
 */
package com.pelvetor.cg.prepareadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.common.systemadmin.dao.SsPublicCodeDAO;

public class DropdownPublicCodeDatasetListener extends AbstractDatasetListener {
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception{
		String name = dataset.parameters().getString("Name");
		SsPublicCodeDAO dao = new SsPublicCodeDAO();
		String strList = dao.getPublicCodeCombox(name);
		DatasetHelper.initDatasetArrayList(dataset,strList);
		return false;
	}
}
