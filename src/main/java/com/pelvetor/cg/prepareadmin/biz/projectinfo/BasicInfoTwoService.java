/*
 * Copies the template rows, stored under file GUID "-1", onto a file's type-2 settings by
 * position. It copies Demo, Unit, Name, Value and Code, then saves.
 */
package com.pelvetor.cg.prepareadmin.biz.projectinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.dao.PrBasicInfoOneDAO;

/**
 * 指标参数tab
 */
public class BasicInfoTwoService {
	
	public void initBasicInfoTwo(String fileGuid) throws Exception{
		PrBasicInfoOneDAO dao=new PrBasicInfoOneDAO();
		SqlDataset dsDes = dao.getBasicInfoData(fileGuid, 2);
		Dataset dsModule = dao.getBasicInfoData("-1", 2); 
		int rowsCount1 = dsDes.recordSet().size();
		int rowsCount2 = dsModule.recordSet().size();
		//根据模板，同步描述、名字、单位、值及编码
		for (int i =0;rowsCount1==rowsCount2 && i<rowsCount1;i++) {
			dsDes.setValue("Demo", dsModule.getString("Demo"));
			dsDes.setValue("Unit", dsModule.getString("Unit"));
			dsDes.setValue("Name",dsModule.getString("Name"));
			double dValue = VariantHelper.parseDouble(dsModule.getString("Value"));
			// A template Value that parses to 0, such as "0", is stored as an empty string, while
			// "2.5" is stored as 2.5.
			if (dValue != 0) {
				dsDes.setValue("Value", dValue);
			}else {
				dsDes.setValue("Value", "");
			}
			dsDes.setValue("Code", dsModule.getString("Code"));
			dsDes.moveNext();
			dsModule.moveNext();
		}		
		dao.saveData(dsDes);		
	}	
}
