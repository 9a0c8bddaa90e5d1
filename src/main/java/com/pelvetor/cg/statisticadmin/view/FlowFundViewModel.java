/*
 * View model for the flow-fund page. Before datasets are built, it points dsFlowFund at the
 * software table keyed by FileGUID when a file GUID is set, and otherwise at the finance table
 * keyed by ClientGUID. In state 1 it fills dsYear with the statistic years, picks the current one
 * and stores it in the Year property. dsFlowFund's parameters and tblFlowFund's column labels then
 * read that property. doDefault reinitialises a year's data with forcing on.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetXmlHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.statisticadmin.biz.StatisticAdminService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

public class FlowFundViewModel extends OceanViewModel {
	
	@Override
	protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
		super.initDatasetXmlNode(datasetXmlNode);
		String fileGUID=StringHelper.toValidString(properties().getString("FileGUID"));	
		String id = DatasetXmlHelper.getId(datasetXmlNode);
		String tableName = DatasetXmlHelper.getOriginTable(datasetXmlNode);
		String sql = DatasetXmlHelper.getSql(datasetXmlNode);
		// The switch is plain text replacement: every "ca_FlowFund_Finance" in the SQL becomes the
		// software table, every "ClientGUID" becomes "FileGUID", and the ClientGUID field node is
		// renamed to match. The check on the current table means a node already on the target
		// table is left as it is.
		if (id.equals("dsFlowFund")) {
			if (StringHelper.isNotEmpty(fileGUID)) {
				if (tableName.equals("ca_FlowFund_Finance")) {					
					
					DatasetXmlHelper.setOriginTable(datasetXmlNode, "ca_FlowFund_Finance_Software");
					String newSql = sql.replace("ca_FlowFund_Finance", "ca_FlowFund_Finance_Software");					
					newSql = newSql.replace("ClientGUID", "FileGUID");
					DatasetXmlHelper.setSql(datasetXmlNode, newSql);
					DatasetXmlHelper.getFieldNode(datasetXmlNode, "ClientGUID").setAttribute("name", "FileGUID");					
				}
			}
			else {
				// Reverse mapping when no file GUID is set: the software table and FileGUID go
				// back to the finance table and ClientGUID.
				if (tableName.equals("ca_FlowFund_Finance_Software")) {					
					
					DatasetXmlHelper.setOriginTable(datasetXmlNode, "ca_FlowFund_Finance");
					String newSql = sql.replace("ca_FlowFund_Finance_Software", "ca_FlowFund_Finance");
					newSql = newSql.replace("FileGUID", "ClientGUID");
					DatasetXmlHelper.setSql(datasetXmlNode, newSql);
					DatasetXmlHelper.getFieldNode(datasetXmlNode, "FileGUID").setAttribute("name", "ClientGUID");					
				}
			}
		}
	}
	

	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		// Outside state 1, datasets get no years or parameters from this method.
		if (getState() == 1) {
			if (dataset.getId().equals("dsYear")) {
				String clientGuid = getClientGUID();
				String year = StringHelper.toValidString(properties().getString("Year"));
				String years = properties().getString("Years");
				// Years come from the property when it is set. Otherwise they are fetched for the
				// client and stored in the property, so later passes reuse them.
				if (StringHelper.isEmpty(years)){
					years = new StatisticAdminService().getStatisticYear(clientGuid, true);
					properties().setString("Years", years);
				}
				// An empty years string stops the page with an exception before any year record is
				// created.
				if (years.length()<=0)  throw new CommonRuntimeException("您还没有设置统计年份，请先设置要统计的年份！");
				
				String[] arrYear = StringHelper.split(years, ",");
				
				// With no Year property, the first listed year becomes the default, so "2016,2017"
				// selects 2016.
				if (year.length() == 0) year = arrYear[0];						
					
				for (int i = 0; i < arrYear.length; i++) {															
						dataset.insertRecord().setString("YearName", arrYear[i]);										
				}
				
				// find record
				Record record = dataset.find("YearName", year);
				// If Year is not among the listed years, no record is found and the current record
				// stays as the inserts left it; the year is then read from that record.
				if (record != null) dataset.setCurrent(record);
				
				// set default year
				if (dataset.getCurrent() != null)
					year = dataset.getString("YearName");

				properties().setString("Year", year);
			}
			  
			if (dataset.getId().equals("dsFlowFund")){
				// Year and ClientGUID are always copied to the parameters, but FileGUID is copied
				// only when it is not empty.
				dataset.parameters().setString("YearName", properties().getString("Year"));
				dataset.parameters().setString("ClientGUID", properties().getString("ClientGUID"));
				if (StringHelper.isNotEmpty(properties().getString("FileGUID")))
					dataset.parameters().setString("FileGUID", properties().getString("FileGUID"));
			}
		}
	}
	
	protected void initControl(Control control) throws Exception {
		if (control.getId().equals("tblFlowFund")) {
			DataTable table = (DataTable) control;
			String year = properties().getString("Year");
			
			//设置月份名称 
			if (StringHelper.isEmpty(year)) {
				// With no year, columns Field00 through Field12 (13 in all) are hidden. With a
				// year, Field01 to Field12 get the year plus a two-digit month as label, so year
				// 2016 and month 3 give "201603".
				for (int i = 0; i <=12; i++) {
					String month = StringHelper.padLeft(VariantHelper
							.parseString(i), 2, '0');
					table.getColumn("Field" + month).setVisible(false);					
				}
			}
			else {
				for (int i = 1; i <=12; i++) {
					String month = StringHelper.padLeft(VariantHelper
							.parseString(i), 2, '0');
					table.getColumn("Field" + month).setLabel(year + month);					
				}
			}						
		}
	}

	/**
	 * ClientGUID comes from the property first and falls back to the session, in which case it is
	 * cached in the property. An empty result throws.
	 */
	private String getClientGUID() {
		String clientGuid = properties().getString("ClientGUID");
		if (StringHelper.isEmpty(clientGuid)) {
			clientGuid = new SessionHelper().getOpenedClientGuid();
			properties().setString("ClientGUID", clientGuid);
		}
		if (clientGuid.equals(""))
			throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
		return clientGuid;
	}
	
	/**
	 * Client-callable action that reinitialises the given client's flow-fund data for a year with
	 * forcing on, while the load-time listener passes false.
	 */
	public void doDefault(ParameterSet inParams, ParameterSet outParams)
    throws Exception {	
		String clientGUID=inParams.getString("ClientGUID");	
		String year=inParams.getString("YearName");	
		new StatisticAdminService().initFlowFundStatisticData(clientGUID, year, true);
	}
}
