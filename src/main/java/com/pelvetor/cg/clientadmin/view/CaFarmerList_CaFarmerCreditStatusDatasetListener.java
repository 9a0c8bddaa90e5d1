/*
 * Listener that turns the filled search fields of the farmer list into a where clause before the
 * query runs. If the dataset has a query.model property, it returns at once and leaves the query
 * as it is.
 */
package com.pelvetor.cg.clientadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;

import org.evnoto.framework.query.builder.QLUtils;

public class CaFarmerList_CaFarmerCreditStatusDatasetListener extends AbstractDatasetListener{

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {

		if(!dataset.properties().isNull("query.model")){
			return true;
		}
		//查询条件
		String[] arrCondition = new String[]{"clientName","telephone","identityCard","address"};
		 //数据库字段
		String[] arrFields = new String[]{"ClientName","Telephone","IdentityCard","Address"};
		// The three arrays are matched by index: search parameter, database column and operator.
		String[] arrOperator = new String[]{"like","like" ,"like","like"};
		
		StringBuffer whereClause = new StringBuffer();
		
		ParameterSet params = dataset.parameters();
		for(int i=0; i<arrCondition.length; i++){
			String value = params.getString(arrCondition[i]);
			//是否不为空 
			if(StringHelper.isNotEmpty(value)){
				if(arrOperator[i].equals("like")){
					// A like value is rewritten in the parameter set itself. For clientName "Li"
					// and address "Rd", the parameters become "%Li%" and "%Rd%" and the clause is
					// "ClientName like :clientName and Address like :address", so the values stay
					// as named parameters.
					params.setString(arrCondition[i], "%" + value + "%");
				}
				if(whereClause.length() > 0){
					whereClause.append(" and ");
				}
				whereClause.append(arrFields[i]+" "+arrOperator[i]+" :"+arrCondition[i]);
			}
		}
		//用拼好的条件替换数据集的查询子句
		QLUtils.replaceClauses((SqlDataset)dataset, whereClause.toString(), null);
		
		return true;
	}

}
