/*
 * Builds the user type choice list for a file. The user's operator types come back as one string
 * joined by "|", and each piece becomes a record with a numeric value and a label.
 */
package com.pelvetor.cg.corpcg.view.clientestimate;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpcg.biz.FileAdminService;

public class DsUserTypeDatasetListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String fileGUID = dataset.parameters().getString("FileGUID");
		String userName = dataset.parameters().getString("UserName");
		String operatorType = new FileAdminService().getFileOperatorTypeByUser(fileGUID, userName);
		
		String[] arrOperatorType = StringHelper.split(operatorType, "|");
		for(int i=0; i < arrOperatorType.length; i++) {
			int value = VariantHelper.parseInt(arrOperatorType[i]);
			String text = "";
			// Values 1, 2 and 3 get a label, and any other value still gets a record but with
			// empty text. For example, "1|3" yields two records, with values 1 and 3.
			switch(value) {
			case 1:
				text = "初评";
				break;
			case 2:
				text = "审查";
				break;
			case 3:
				text = "审定";
				break;
			default:
				break;
			}
			
			Record record = dataset.insertRecord();
			record.setString("text", text);
			record.setInt("value", value);
		}
		return false;
	}

}
