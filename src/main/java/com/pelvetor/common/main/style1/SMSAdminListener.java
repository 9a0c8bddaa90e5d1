/*
 * Before the dataset loads, fills it with one Text/Value option per entry of the LoginLimitedType
 * setting, then returns false.
 */
package com.pelvetor.common.main.style1;

import com.dornelia.quickclick.common.UserConfig;
import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;

public class SMSAdminListener extends AbstractDatasetListener{
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		 String strLoginLimitedType=UserConfig.getString("LoginLimitedType");
		 // Entries are split on '|', then each entry on '-' into value and text. For example,
		 // "1-Once|2-Day" yields Value 1 with Text Once and Value 2 with Text Day. An entry
		 // without '-' throws ArrayIndexOutOfBoundsException.
		 String arrLimitedList[]=strLoginLimitedType.split("\\|");
		 for (int i = 0; i < arrLimitedList.length; i++)
		 {
			 String arrSubList[]=arrLimitedList[i].split("\\-");
			 Record rd=dataset.insertRecord();
			 rd.setString("Text",arrSubList[1]);
			 rd.setString("Value", arrSubList[0]);	
		 }
        return false;
	}
	
}
