/*
 * Rebuilds the RELATION_PATH column of the MMT_MENU_ITEMS rows. It loads all rows, walks the tree
 * down from items whose PARENT_ITEM_ID matches the empty string, and saves the changed dataset
 * back, keyed on ID.
 */
package org.evnoto.framework.menu.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class MenuMaintainViewModel extends OceanViewModel
{

	/**
	 * Generate menu path
	 */
	public void doGeneratePath( ParameterSet inParams, ParameterSet outParams ) throws Exception
	{
		String sql = "SELECT ID, PARENT_ITEM_ID, RELATION_PATH FROM MMT_MENU_ITEMS";
		SqlDataset ds = DBHelper.runSqlReturnDataset(sql);
		this.setSubMenuItemRelationPath(ds, "", "");
		DatasetHelper.saveDataset(ds, "MMT_MENU_ITEMS", "ID");
	}
	
	private void setSubMenuItemRelationPath(SqlDataset dataset, String fatherId, String fatherPath)
	{
		// The root call passes an empty id and path, so top-level items get an empty path. Their
		// children get "A" under item A, and B's children under A get "A|B".
		if (fatherId.length() > 0) {
			if (fatherPath.length() > 0 ) fatherPath += "|";
			fatherPath += fatherId;
		}
		
		Record[] arrRecord = dataset.findAll("PARENT_ITEM_ID", fatherId);

		for( int i=0; i<arrRecord.length; i++)
		{
			arrRecord[i].setString("RELATION_PATH", fatherPath);
			setSubMenuItemRelationPath(dataset, arrRecord[i].getString("ID"), fatherPath);
		}
	}
	
}
