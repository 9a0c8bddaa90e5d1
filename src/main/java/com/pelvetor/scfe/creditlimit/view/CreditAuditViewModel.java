/*
 * When the view is in state 1, fills in missing FileGuid and ClientType parameters of the
 * dsCommonData dataset before it loads, writing the resolved values back into its parameters.
 */
package com.pelvetor.scfe.creditlimit.view;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

public class CreditAuditViewModel extends DefaultViewModel {
	@Override
	public void initDataset(ViewDataset dataset) throws Exception {
		if ( getState()==1 && dataset.getId().equals("dsCommonData")) {
			String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
			String fileGuid = dataset.parameters().getString("FileGuid");
			
			// Both an empty value and "-1" fall back to the file currently open for the soft type.
			if ( StringHelper.isEmpty( fileGuid ) || fileGuid.equals("-1") ) {//未指定文件时取当前打开的文件
				fileGuid = BizHelper.getOpenFileGuid( softType  );
				dataset.parameters().setValue( "FileGuid", fileGuid );
			}
			
			String clientType = dataset.parameters().getString("ClientType");
			
			// ClientType is derived from the soft type only when the caller supplied none.
			if ( StringHelper.isEmpty( clientType ) ) {
				clientType = FileInfoHelper.getClientType( softType );
				dataset.parameters().setValue( "ClientType", clientType );
			}
			
		}
	}
}
