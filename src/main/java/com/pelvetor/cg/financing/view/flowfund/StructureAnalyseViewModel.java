/*
 * Supplies the structure-analysis view. Its datasets are filled through FlowFund for the session's
 * open file of soft type 6, and this class builds the read-only column layouts of its two tables.
 * For dsStructureAnalyse, FlowFund builds and computes the rows, which are then copied into the
 * view dataset. For dsCorpInvest, FlowFund initialises the investment data, and the dataset
 * parameters record type 20 and the file GUID. The investment table heads its amount column with
 * the file's current year.
 */
package com.pelvetor.cg.financing.view.flowfund;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.financing.biz.FlowFund;
import com.pelvetor.common.helper.SessionHelper;

public class StructureAnalyseViewModel extends DefaultViewModel {

	@Override
	protected void initDataset(ViewDataset dataset)
			throws Exception {
		super.initDataset(dataset);

		// The session client and open file are resolved for every dataset, even one that matches
		// neither id below.
		SessionHelper helper = new SessionHelper();
		String strUserGUID = helper.getUserGUID();
		String strClientGUID = helper.getOpenedClientGuid();
		FileAdminService service = new FileAdminService();
		String strFileGUID = service.getOpenFileGUID(strUserGUID, strClientGUID, 6);		
		FlowFund flowFund = new FlowFund();
		flowFund.setClientGUID(strClientGUID);		
		flowFund.setFileGUID(strFileGUID);
		flowFund.setSoftType(6);
		if(dataset.getId().equals("dsStructureAnalyse"))
		{
			flowFund.initStructureAnalyseRecord();	
			flowFund.computeStructureAnalyseData();
			Dataset ds = flowFund.getStructureAnalyseData();
			DatasetHelper.copyDataset(ds, dataset);
		}
		if(dataset.getId().equals("dsCorpInvest")) {
			flowFund.initCorpInvest(strFileGUID);	
			dataset.parameters().setString("DataType","20");
			dataset.parameters().setString("FileGUID",strFileGUID);
		}
	}

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		if (control.getId().equals("tableStructureAnalyse") || control.getId().equals("tableCorpInvest")) {
			Table table = (Table) control;
			String strFieldList = "";
			String strFieldText = "";	
			String width = "";
			int flag = 0;//当为1表示_corpinvest,0表示_structureanalyse
			SessionHelper helper = new SessionHelper();
			String strUserGUID = helper.getUserGUID();
			String strClientGUID = helper.getOpenedClientGuid();
			FileAdminService faservice = new FileAdminService();
			String strFileGUID = faservice.getOpenFileGUID(strUserGUID, strClientGUID, 6);
			FileAdminDAO dao = new FileAdminDAO();
			String yearmonth = dao.getFileCurrentYearMonth(strFileGUID, 6);
			// The year is the first four characters of the file's year-month, e.g. 2011 from
			// 201106; it becomes the label of the investment table's Data1 column.
			String year = yearmonth.substring(0,4);
			if(control.getId().equals("tableStructureAnalyse"))
			{
				strFieldList = "Code1|ProjectName1|Data1|Code2|ProjectName2|Data2";
				strFieldText = "序号|名称|金额|序号|名称|金额";
				width = "50|150|250|50|250|150";
			}
			else
			{
				flag = 1;
				strFieldList = "Code|ProjectName1|Data1|Description";
				strFieldText = "序号|项目名称|"+year+"|备注";
				width = "50|150|200|250";
			}
			String[] arrFieldName = strFieldList.split("\\|");
			String[] arrFieldText = strFieldText.split("\\|");
			String[] arrWidth = width.split("\\|");
			int in = 1;
			// The loop has no update step: each pass consumes one name for a standalone column or
			// two for a group, so i advances only inside the branches.
			for (int i = 0; arrFieldName.length == arrFieldText.length && i < arrFieldName.length; ) {
				Column col = null;
				EditableColumn eidtableCol = null;
				// For the structure table, indices 0 and 3 (Code1 and Code2) become standalone
				// groupable columns. For the investment table, every field is standalone,
				// read-only and not groupable.
				if (i == 0 || i == 3 || flag == 1) {
						col = table.addColumn(arrFieldName[i]);
						col.setLabel(arrFieldText[i]);
						eidtableCol = (EditableColumn) col;
						eidtableCol.setReadOnly(true);
						if (width.length() > 0 && i < arrWidth.length) {
							eidtableCol.setWidth(VariantHelper
									.parseInt(arrWidth[i]));
						}
						i++;
						if (flag == 0)
							eidtableCol.setGroupable(true);
				} else {
					if(flag == 0)
					{
						// The pass at i == 1 makes group1, labelled as assets, over ProjectName1
						// and Data1. The pass at i == 4 makes group2, with the other label, over
						// ProjectName2 and Data2. in numbers the groups.
						ColumnGroup cg = table.addColumnGroup("group" + in);
						if (i == 1) {
							cg.setLabel("资产");
						} else {
							cg.setLabel("负债及所有者权益");
						}
						in++;
						for (int N = 1; N <= 2; N++) {
							col = cg.addColumn(arrFieldName[i]);
							col.setLabel(arrFieldText[i]);
							eidtableCol = (EditableColumn) col;
							eidtableCol.setReadOnly(true);
							// Widths are looked up by the field's own index, so ProjectName1 gets
							// 150 and Data1 250, ProjectName2 250 and Data2 150.
							if (width.length() > 0 && i < arrWidth.length) {
								eidtableCol.setWidth(VariantHelper
										.parseInt(arrWidth[i]));
							}
							// Only the first group's columns become groupable, since ProjectName2
							// and Data2 are not in this list.
							if (arrFieldName[i].equals("Code1") || arrFieldName[i].equals("ProjectName1")
									|| arrFieldName[i].equals("Data1")) 
								eidtableCol.setGroupable(true);
							i++;
						}
					}
				}
			}
		}
	}

}
