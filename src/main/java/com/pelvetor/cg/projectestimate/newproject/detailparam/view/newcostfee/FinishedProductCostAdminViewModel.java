/*
 * On initialization, this prepares the view's datasets. When a SoftType property is set, it
 * re-resolves the file GUID from it. For dsProductCosting in state 1, it picks a finished product
 * and seeds its workshop cost data. The chosen finished-product GUID and a data type of 3 are
 * stored as dataset parameters. The workshop cost service is then called with the same file,
 * product and type.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostWorkshopCostService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.CostFinishedProductDAO;

public class FinishedProductCostAdminViewModel extends DefaultViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String softType = StringHelper.toValidString(this.properties().getValue("SoftType"));
		String dataType = StringHelper.toValidString(this.properties().getValue("DataType"));
		// With a SoftType property, the open file for that type overrides the dataset's FileGuid
		// parameter and is stored both on the dataset and on the view properties.
		if(softType.length() > 0){
			fileGuid = BizHelper.getOpenFileGuid(softType);
			dataset.parameters().setValue("FileGUID", fileGuid);
			this.properties().setValue("FileGUID", fileGuid);
		}
		String datasetId = dataset.getId();
		if(this.getState()==1){
			if (datasetId.equals("dsProductCosting")) {
				QuickClickContext context = QuickClickContext.getContext();
				String finishedProductGuid = context.getParameter("FinishedProductGUID");

				CostFinishedProductDAO finishedProduct=new CostFinishedProductDAO();
				SqlDataset dsFinishedProduct =finishedProduct.getFinishedProductData(fileGuid);
				// With no FinishedProductGUID in the request, this falls back to the current
				// record of the file's finished products. If the file has none, the GUID stays
				// null or empty and is still passed on.
				if((finishedProductGuid == null || finishedProductGuid.length() == 0)&&	dsFinishedProduct.recordSet().size() > 0 ){
					finishedProductGuid = dsFinishedProduct.getCurrent().getString("strGUID");
				}

				dataset.parameters().setValue("FinishedProductGUID", finishedProductGuid);
				dataset.parameters().setValue("DataType", Integer.valueOf(3));
				CostWorkshopCostService workshopCostService = new CostWorkshopCostService();

				// Type 3 matches the DataType parameter set just above.
				workshopCostService.initFinishedProductWorkshopCost(fileGuid, finishedProductGuid, 3);

			}
		}

	}

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
	}

}
