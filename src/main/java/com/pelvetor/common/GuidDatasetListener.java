/*
 * Base save listener; subclasses call super.beforeUpdateData first so the GUIDs exist before their
 * own logic reads them.
 */
package com.pelvetor.common;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;

/**
 * 保存前为 strGUID(或 GUID)字段为空的记录生成 GUID
 */
public class GuidDatasetListener extends AbstractDatasetListener {

	@Override
	public boolean beforeUpdateData(Dataset dataset) throws Exception {
		DatasetHelper.setGuidFieldValue(dataset);
		return true;
	}
}
