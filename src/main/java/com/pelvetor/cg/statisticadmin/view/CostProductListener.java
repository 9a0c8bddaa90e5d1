/*
 * Chooses the SQL for the product-info dataset just before it loads its data. With a non-empty
 * SoftType parameter, rows are filtered by FileGuid; otherwise they are filtered by ClientGuid.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;

public class CostProductListener extends AbstractDatasetListener {
	
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		//软件项目信息标识
		String softType=StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
        //软件项目信息标识
		String fileGuid=StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		//客户标识
		String clientGuid=StringHelper.toValidString(dataset.parameters().getValue("clientGuid"));
		
		BizHelper.getFileOrClientGuid(softType, fileGuid, clientGuid, dataset);		

		// The where clause gets exactly one condition, bound by name to :FileGuid or :ClientGuid
		// from the dataset's parameters.
		String sql="select * from es_Cost_ProductInfo where ";
		if(softType!=null&&softType.length()>0){
			sql+=" FileGuid=:FileGuid";
		}else{
			sql+=" ClientGuid=:ClientGuid";	
		}
		
		((SqlDataset)dataset).setSql(sql);
		return true;
	}
	
}
