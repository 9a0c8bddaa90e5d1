/*
 * Backs a month-selection page over the dsYearMonth dataset for one client and the logged-in user.
 * initDataset stores the client GUID and user GUID in the dataset parameters, and cmdSave and
 * doDelete read them back from there, so both commands depend on that initialisation having run.
 * cmdSave persists the selection and returns the chosen months, while doDelete removes the finance
 * data of the ticked months.
 */
package com.pelvetor.cg.financedata.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class SelectMonthViewModel extends OceanViewModel {

	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		// Parameters are set only when getState() returns 1 and only for dsYearMonth; other
		// datasets keep the base initialisation.
		if(getState() == 1 && "dsYearMonth".equals(dataset.getId())){
			String clientGuid = properties().getString("ClientGUID");
			String userGuid = new SessionHelper().getUserGUID();
			dataset.parameters().setString("ClientGUID", clientGuid);
			dataset.parameters().setString("UserGUID", userGuid);
		}
		
	}

	  public void cmdSave(ParameterSet inParams,ParameterSet outParams) throws Exception {
		  Dataset dsYearmonth = (Dataset) getDataset("dsYearMonth");
		  String clientGuid = dsYearmonth.parameters().getString("ClientGUID");
		  String userGuid = dsYearmonth.parameters().getString("UserGUID");
		  FinanceDataService fds = new FinanceDataService();
		  //保存并获取当前选择月份GUID
		  String selectedYearMonthGUID = fds.saveSelectedYearMonth(userGuid,clientGuid, dsYearmonth);
		  // saveSelectedYearMonth returns comma-separated GUIDs, which are turned into month
		  // strings and handed back to the caller as SelectedYearMonth.
		  String[] arrYearMonth = fds.getMonthByGUID(clientGuid,StringHelper.split(selectedYearMonthGUID, ","));
		  outParams.setString("SelectedYearMonth", StringHelper.join(arrYearMonth, ","));
	  } 
	  
	  public void doDelete(ParameterSet inParams,ParameterSet outParams) throws Exception {
		  ViewDataset dataset = getDataset("dsYearMonth");
		  String clientGuid = dataset.parameters().getString("ClientGUID");
		  String yearMonths = "";
		  RecordIterator ri = dataset.recordIterator();
		  while(ri.hasNext()){
			  Record rd = ri.nextRecord();
			  if(rd.getBoolean("IsSelected") ){
				  // The comma is added only after the first hit, so ticked months A and C build
				  // "A,C", which is split back into an array below; with nothing ticked no delete
				  // runs.
				  if(StringHelper.isNotEmpty(yearMonths))yearMonths += ",";
				  yearMonths +=  rd.getString("YearMonth");
			  }
		  }
		  if(StringHelper.isNotEmpty(yearMonths)){
			  String[] arrYearMonth = StringHelper.split(yearMonths, ",");
			  FinanceDataService fds = new FinanceDataService();
			  fds.deleteFinanceYearMonthData(clientGuid,arrYearMonth);
		  }
		  
	  }
	  
}
