/*
 * Narrows the dsUser query before it loads, using the LoginName and Name filter parameters. Other
 * datasets pass through untouched, and every path lets the load proceed.
 */
package com.pelvetor.cg.corpcg.view.fileadmin;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;

import org.evnoto.framework.query.builder.QLUtils;

public class CopyFileDatasetListener extends AbstractDatasetListener
{

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception
	{
		if (dataset.getId().equals("dsUser"))
		{

			// When a query.model property is present, the hand-built filter is skipped entirely.
			if (!dataset.properties().isNull("query.model"))
			{
				return true;
			}

			String[] arrCondition = { "LoginName", "Name" };
			String[] arrFields = { "LoginName", "Name" }; // 相关的数据库字段
			String[] arrOperator = { "like", "like" };

			StringBuffer whereClause = new StringBuffer();
			ParameterSet params = dataset.parameters();
			int i;
			String str;

			// The three arrays are parallel by index. Each non-empty value is wrapped in % and
			// ANDed. For example, LoginName "li" with Name empty sets the parameter to "%li%" and
			// builds "LoginName like :LoginName".
			for (i = 0; i < arrCondition.length; i++)
			{
				str = params.getString(arrCondition[i]);
				if (StringHelper.isNotEmpty(str))
				{
					if (arrOperator[i].equals("like"))
					{
						params.setString(arrCondition[i], new StringBuilder("%").append(str).append("%").toString());
					}
					if (whereClause.length() > 0)
					{
						whereClause.append(" and ");
					}
					whereClause.append(arrFields[i] + " " + arrOperator[i] + " :" + arrCondition[i]);
				}
			}
			QLUtils.replaceClauses((SqlDataset) dataset, whereClause.toString(), null);
			return true;
		}
		else
			return true;
	}

}
