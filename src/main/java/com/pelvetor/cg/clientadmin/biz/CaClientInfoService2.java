/*
 * Moves farmer and small-corporation credit records between the database and flat display
 * datasets, and keeps the linked client-info row in step. Reads start from an empty dataset with a
 * fixed field list. They look up one detail row by its GUID, load every detail row of the same
 * client, copy a few fields from columns and take the rest from an XML blob in the XmlContent
 * column. Saves go the other way: the client-info row is created or updated first so its GUID can
 * be stamped on the detail row, and every field of the incoming record is serialized into that
 * XML. Deletes remove one or all detail rows of a client and drop the client-info row once none
 * are left, and autoOpenClient opens a user's client through another service.
 */
package com.pelvetor.cg.clientadmin.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoSqlDAO;
import com.pelvetor.cg.clientadmin.dao.CaCorpSqlDAO;
import com.pelvetor.cg.clientadmin.dao.CaFarmerCreditStatusSqlDAO;

import java.util.Date;

import org.evnoto.utils.SpringUtils;

/**
 * Holds no fields; every method creates its own DAO instances, so calls share state only through
 * the database.
 */
public class CaClientInfoService2 {


	/**
	 * Returns a dataset with no records whose fields define the farmer form: getFarmerData fills
	 * it, and getFarmerXmlContent writes one XML child per field of it. Each field gets a name and
	 * a numeric type code. Code 10 is the one the XML code reads and writes as a yyyy-MM-dd date,
	 * so createDate is the only farmer field handled that way.
	 */
	private Dataset getEmptyFarmerData(){
		Dataset dsFarmer = new SqlDataset();
		DatasetHelper.addDatasetField(dsFarmer, "strGuid", 1);
		DatasetHelper.addDatasetField(dsFarmer, "clientGuid", 1);
		DatasetHelper.addDatasetField(dsFarmer, "clientName", 1);
		DatasetHelper.addDatasetField(dsFarmer, "sex", 1);
		DatasetHelper.addDatasetField(dsFarmer, "age", 4);
		DatasetHelper.addDatasetField(dsFarmer, "telephone", 1);
		DatasetHelper.addDatasetField(dsFarmer, "address", 1);
		DatasetHelper.addDatasetField(dsFarmer, "identityCard", 1);
		DatasetHelper.addDatasetField(dsFarmer, "produceProject", 1);
		DatasetHelper.addDatasetField(dsFarmer, "activityTime", 1);
		DatasetHelper.addDatasetField(dsFarmer, "activityFund", 1);
		DatasetHelper.addDatasetField(dsFarmer, "ownFund", 1);
		DatasetHelper.addDatasetField(dsFarmer, "applyLoan", 1);
		DatasetHelper.addDatasetField(dsFarmer, "familyIncome", 1);
		DatasetHelper.addDatasetField(dsFarmer, "expectIncome", 1);
		DatasetHelper.addDatasetField(dsFarmer, "expectPayout", 1);
		DatasetHelper.addDatasetField(dsFarmer, "familyNetIncome", 1);
		DatasetHelper.addDatasetField(dsFarmer, "familyDebt", 1);
		DatasetHelper.addDatasetField(dsFarmer, "selfLoan", 1);
		DatasetHelper.addDatasetField(dsFarmer, "otherBankLoan", 1);
		DatasetHelper.addDatasetField(dsFarmer, "otherLoan", 1);
		DatasetHelper.addDatasetField(dsFarmer, "totalFund", 1);
		DatasetHelper.addDatasetField(dsFarmer, "moneyOccur", 1);
		DatasetHelper.addDatasetField(dsFarmer, "overdueLoan", 1);
		DatasetHelper.addDatasetField(dsFarmer, "money", 1);
		DatasetHelper.addDatasetField(dsFarmer, "totalFund2", 1);
		DatasetHelper.addDatasetField(dsFarmer, "moneyOccur2", 1);
		DatasetHelper.addDatasetField(dsFarmer, "balanceBadnessLoan", 1);
		DatasetHelper.addDatasetField(dsFarmer, "balance", 1);
		DatasetHelper.addDatasetField(dsFarmer, "remark", 1);
		DatasetHelper.addDatasetField(dsFarmer, "estimate1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "estimate2", 1);
		DatasetHelper.addDatasetField(dsFarmer, "estimate3", 1);
		DatasetHelper.addDatasetField(dsFarmer, "estimate4", 1);
		DatasetHelper.addDatasetField(dsFarmer, "creditGrade", 1);
		DatasetHelper.addDatasetField(dsFarmer, "creditLimit", 1);
		DatasetHelper.addDatasetField(dsFarmer, "creator", 1);
		DatasetHelper.addDatasetField(dsFarmer, "createDate", 10);
		DatasetHelper.addDatasetField(dsFarmer, "version", 4);
		DatasetHelper.addDatasetField(dsFarmer, "mainAsset", 1);
		DatasetHelper.addDatasetField(dsFarmer, "assetEstimate", 1);
		DatasetHelper.addDatasetField(dsFarmer, "BigCalling", 1);
		DatasetHelper.addDatasetField(dsFarmer, "SmallCalling", 1);
		return dsFarmer;
	}
	
	/**
	 * Fills one display record from one database row. The ten names in the test below are copied
	 * straight from same-named source columns, and every other target field is looked up as a
	 * child element of the XML in XmlContent. For example, remark comes from the remark element,
	 * while telephone comes from the telephone column. When XmlContent is empty, root stays null
	 * and all XML-backed fields are left unset; a missing child element likewise leaves its own
	 * field unset.
	 */
	private void convertFarmerDbDataToDispalyData(Record rdFarmerSource, Record rdFarmerTarget) throws Exception{
		FieldSet fs = rdFarmerTarget.getFieldSet();
		String xmlContent = rdFarmerSource.getString("XmlContent");
		XmlNode root = null;
		if (StringHelper.isNotEmpty(xmlContent)){
			XmlDocument xmlDocument = XmlFactory.createXmlBuilder().buildDocument(xmlContent);
			root = xmlDocument.getRootNode();
		}
		for (int i = 0; i < fs.getCount(); i++){
			String fieldName = fs.getField(i).getName();
			if (!(fieldName.equals("strGuid") || fieldName.equals("version") || fieldName.equals("clientGuid") 
					|| fieldName.equals("clientName") || fieldName.equals("identityCard")
					|| fieldName.equals("address") || fieldName.equals("BigCalling")
					|| fieldName.equals("SmallCalling") || fieldName.equals("telephone")
					|| fieldName.equals("creator"))){
				if (root != null){
					XmlNode child = root.getChild(fieldName);
					if (child != null){
						// Type-10 fields are parsed with the same yyyy-MM-dd pattern the XML
						// writers use. Content that fails to parse is swallowed and leaves the
						// field unset rather than aborting the whole record.
						if (fs.getField(i).getDataType() == 10 ){
							try{
								rdFarmerTarget.setDate(fieldName, DateUtils.toDate(child.getContent(), "yyyy-MM-dd"));
							}catch(Exception ex){
								
							}
						}
						else{
							rdFarmerTarget.setString(fieldName, StringHelper.validate(child.getContent()));
						}
					}
				}
			}
			else{
				rdFarmerTarget.setString(fieldName, rdFarmerSource.getString(fieldName));
			}
		}
	}
	/**
	 * Returns the empty farmer dataset unchanged when strGuid is empty. Otherwise strGuid picks
	 * one farmer row only to learn its ClientGUID. The result then holds one converted record for
	 * each row getFarmerData returns for that client, so it can contain more rows than the one
	 * requested.
	 */
	public Dataset getFarmerData(String strGuid, int dataType) throws Exception{
		Dataset dataset = getEmptyFarmerData();
		if (StringHelper.isEmpty(strGuid)){
			return dataset;
		}
		CaFarmerCreditStatusSqlDAO caFarmerCreditStatusSqlDAO = new CaFarmerCreditStatusSqlDAO();
		Dataset dsFarmer = caFarmerCreditStatusSqlDAO.getFarmerDataByStrGuid(strGuid);
		String clientGuid = dsFarmer.getString("ClientGUID");
		Dataset dsFarmers = caFarmerCreditStatusSqlDAO.getFarmerData(clientGuid);
		RecordIterator ri = dsFarmers.recordIterator();
		while(ri.hasNext()){
			Record rdTarget = dataset.insertRecord();
			Record rdSource = ri.nextRecord();
			convertFarmerDbDataToDispalyData(rdSource, rdTarget);
		}
		return dataset;
	}
	/**
	 * Saves each record in turn and returns the client GUID from the last one saved, or an empty
	 * string when the dataset has no records. clientType is written to the client-info DataType
	 * column for each record.
	 */
	public String saveFarmerData(Dataset dsFarmerData, int clientType, String userGuid) throws Exception{
		String clientGuid = "";
		RecordIterator ri = dsFarmerData.recordIterator();
		while(ri.hasNext()){
			clientGuid = saveFarmerData(ri.nextRecord(), clientType, userGuid);
		}
		return clientGuid;
	}
	/**
	 * Saves one farmer record in two steps, client-info first and then the farmer row. Returns the
	 * client GUID, which is newly generated when no client-info row was found.
	 */
	private String saveFarmerData(Record drFarmerData, int clientType, String userGuid) throws Exception{
		String strGuid = drFarmerData.getString("strGUID");
		String clientName = drFarmerData.getString("clientName");
		String address = drFarmerData.getString("address");
		String telephone = drFarmerData.getString("telephone");
		
		String clientGuid = drFarmerData.getString("ClientGUID");
		String creator = drFarmerData.getString("creator");
		
		CaFarmerCreditStatusSqlDAO caFarmerCreditStatusSqlDAO = new CaFarmerCreditStatusSqlDAO();
		// A record that names a client but has no strGUID of its own starts a new version for an
		// existing client. closeVersion therefore runs for that client before a fresh farmer row
		// with version 1 is inserted below.
		if (StringHelper.isNotEmpty(clientGuid)&&(StringHelper.isEmpty(strGuid))){
			caFarmerCreditStatusSqlDAO.closeVersion(clientGuid);
		}
		
		CaClientInfoSqlDAO caClientInfoSqlDAO = new CaClientInfoSqlDAO();
		SqlDataset dsClientInfo = caClientInfoSqlDAO.getClientInfo(clientGuid);
		Record rdClientInfo = dsClientInfo.getCurrent();
		// With no client-info row for clientGuid, a new row is created and clientGuid is replaced
		// by a fresh GUID. That new value is what the farmer row below is linked to and what the
		// method returns. Creator, CreatorGUID and the creation timestamp are set only on this
		// insert path.
		if (rdClientInfo == null){
			rdClientInfo = dsClientInfo.insertRecord();
			clientGuid = StringHelper.getGUID();
			rdClientInfo.setString("strGUID", clientGuid);
			rdClientInfo.setString("Creator", creator);
			rdClientInfo.setString("CreatorGUID", userGuid);
			rdClientInfo.setDate("CreateDate", DateUtils.getSystemTimestamp());
		}
		// These columns are overwritten on every save, whether the row is new or existing.
		rdClientInfo.setInt("DataType", clientType);
		rdClientInfo.setString("Name", clientName);
		rdClientInfo.setString("Address", address);
		rdClientInfo.setString("Telphone", telephone);
		// Saved before the farmer row is touched, so clientGuid already holds its final value when
		// it is copied into ClientGUID.
		caClientInfoSqlDAO.saveClientInfo(dsClientInfo);
		
		// The XML captures every field of the incoming record, including those that are also
		// written to columns below.
		String xmlContent = getFarmerXmlContent(drFarmerData);
		SqlDataset dsFarmer = caFarmerCreditStatusSqlDAO.getFarmerDataByStrGuid(strGuid);
		Record rdFarmer = dsFarmer.getCurrent();
		// With no farmer row for strGuid, a new row gets a fresh GUID and version 1; an existing
		// row keeps its GUID and version.
		if (rdFarmer == null){
			rdFarmer = dsFarmer.insertRecord();
			strGuid = StringHelper.getGUID();
			rdFarmer.setString("strGUID", strGuid);
			rdFarmer.setInt("version", 1);
		}
		rdFarmer.setString("ClientGUID", clientGuid);
		rdFarmer.setString("ClientName", clientName);
		rdFarmer.setString("IdentityCard", drFarmerData.getString("identityCard"));
		rdFarmer.setString("Address", address);
		rdFarmer.setString("Telephone", telephone);
		rdFarmer.setString("Creator", creator);
		// For farmers, BigCalling and SmallCalling are always set to these fixed GUID values,
		// whatever the input record holds. saveCorpData copies them from the input instead.
		rdFarmer.setString("BigCalling","25c3bbd6-51eb-41ef-a93e-8e379616350c");
		rdFarmer.setString("SmallCalling","610dd574-47d9-4b48-b62e-a0b6faac2ec0");
		rdFarmer.setString("XmlContent", xmlContent);
		caFarmerCreditStatusSqlDAO.saveData(dsFarmer);
		
		return clientGuid;
	}
	/**
	 * Serializes every field of the record's dataset, in field order, as a child of a farmer root
	 * element named after the field. Type-10 fields are written as yyyy-MM-dd text so
	 * convertFarmerDbDataToDispalyData can parse them back; other fields are written as their
	 * string value. Element names come from field names, so renaming a field in getEmptyFarmerData
	 * means XML stored under the old name is no longer found on read.
	 */
	private String getFarmerXmlContent(Record drOneFarmerBasicData){
		XmlBuilder xmlBuilder = XmlFactory.createXmlBuilder();
		XmlDocument xmlDocument = xmlBuilder.newDocument();
		XmlNode root = xmlDocument.createRootNode("farmer");
		FieldSet fields = drOneFarmerBasicData.getDataset().fieldSet();
		for (int i =0; i< fields.getCount(); i++){
			String fieldName = fields.getField(i).getName();
			XmlNode node = root.addChild(fieldName);
			if (fields.getField(i).getDataType() == 10 ){
				node.setContent(DateUtils.getDate(drOneFarmerBasicData.getDate(fieldName), "yyyy-MM-dd"));
			}
			else{
				node.setContent(drOneFarmerBasicData.getString(fieldName));
			}
		}
		return XmlFactory.createXmlOutputter().outputString(xmlDocument);
	}
	/**
	 * Deletes one detail row by its strGuid and removes the client-info row only when that was the
	 * last detail row of its client. dataType 3 targets farmer rows and 4 targets
	 * small-corporation rows. Any other value, or a strGuid with no row, deletes nothing because
	 * clientGuid stays empty.
	 */
	public void deleteClientDetailData(String strGuid, int dataType) throws Exception{
		String clientGuid="";
		SqlDataset ds;
		if (dataType == 3){
			CaFarmerCreditStatusSqlDAO caFarmerCreditStatusSqlDAO = new CaFarmerCreditStatusSqlDAO();
			ds = caFarmerCreditStatusSqlDAO.getFarmerDataByStrGuid(strGuid);
			if (ds.getCurrent() != null){
				clientGuid = ds.getString("ClientGUID");
				ds.deleteRecord();
				caFarmerCreditStatusSqlDAO.saveData(ds);
				// Reloads the client's remaining rows after the delete is saved. For example, a
				// client with two farmer rows keeps its client-info row after the first delete,
				// since one row remains, and loses it after the second, since none remain.
				ds = caFarmerCreditStatusSqlDAO.getFarmerData(clientGuid);
				if (ds.recordSet().size()>0){
					clientGuid = "";
				}
			}
		}
		if (dataType == 4){
			CaCorpSqlDAO caCorpSqlDAO = new CaCorpSqlDAO();
			ds = caCorpSqlDAO.getCorpInfoByStrGuid(strGuid);
			if (ds.getCurrent() != null){
				clientGuid = ds.getString("ClientGUID");
				ds.deleteRecord();
				caCorpSqlDAO.saveData(ds);
				ds = caCorpSqlDAO.getCorpInfo(clientGuid);
				if (ds.recordSet().size()>0){
					clientGuid = "";
				}
			}
		}
		if (StringHelper.isNotEmpty(clientGuid)){
			CaClientInfoSqlDAO caClientInfoSqlDAO = new CaClientInfoSqlDAO();
			ds = caClientInfoSqlDAO.getClientInfo(clientGuid);
			ds.deleteRecord();
			caClientInfoSqlDAO.saveClientInfo(ds);
		}
		
	}
	/**
	 * Deletes every detail row of the client for dataType 3 (farmer) or 4 (small corporation). It
	 * then deletes the client-info row for any dataType, including values that match neither
	 * branch.
	 */
	public void deleteClientInfoData(String clientGuid, int dataType) throws Exception{
		SqlDataset ds;
		if (dataType == 3){
			CaFarmerCreditStatusSqlDAO caFarmerCreditStatusSqlDAO = new CaFarmerCreditStatusSqlDAO();
			ds = caFarmerCreditStatusSqlDAO.getFarmerData(clientGuid);
			// Calls deleteRecord until the dataset has no current record, so the loop relies on
			// deleteRecord moving on to another record or leaving none. All deletions are written
			// by the single saveData call after the loop.
			while(true){
				if (ds.getCurrent() == null){
					break;
				}
				else{
					ds.deleteRecord();
				}
			}
			caFarmerCreditStatusSqlDAO.saveData(ds);
		}
		if (dataType == 4){
			CaCorpSqlDAO caCorpSqlDAO = new CaCorpSqlDAO();
			ds = caCorpSqlDAO.getCorpInfo(clientGuid);
			while(true){
				if (ds.getCurrent() == null){
					break;
				}
				else{
					ds.deleteRecord();
				}
			}
			caCorpSqlDAO.saveData(ds);
		}
		
		CaClientInfoSqlDAO caClientInfoSqlDAO = new CaClientInfoSqlDAO();
		ds = caClientInfoSqlDAO.getClientInfo(clientGuid);
		ds.deleteRecord();
		caClientInfoSqlDAO.saveClientInfo(ds);
	}
	
	/**
	 * Returns a record-less dataset defining the small-corporation form, in the same way as
	 * getEmptyFarmerData. Type code 10 marks the five fields read and written as yyyy-MM-dd dates:
	 * indagateData, enregisterTime and checkTime through checkTime3.
	 */
	private Dataset getEmptySmallCorpData(){
		Dataset dsFarmer = new SqlDataset();
		DatasetHelper.addDatasetField(dsFarmer, "strGuid", 1);
		DatasetHelper.addDatasetField(dsFarmer, "clientGuid", 1);
		DatasetHelper.addDatasetField(dsFarmer, "writeBank", 1);
		DatasetHelper.addDatasetField(dsFarmer, "indagateData", 10);
		DatasetHelper.addDatasetField(dsFarmer, "clientName", 1);
		DatasetHelper.addDatasetField(dsFarmer, "address", 1);
		DatasetHelper.addDatasetField(dsFarmer, "managementArea", 1);
		DatasetHelper.addDatasetField(dsFarmer, "enregisterTime", 10);
		DatasetHelper.addDatasetField(dsFarmer, "enregisterCapital", 1);
		DatasetHelper.addDatasetField(dsFarmer, "corporationPrincipal", 1);
		DatasetHelper.addDatasetField(dsFarmer, "RMB1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "RMB2", 1);
		DatasetHelper.addDatasetField(dsFarmer, "RMB3", 1);
		DatasetHelper.addDatasetField(dsFarmer, "foreignCurrency", 1);
		DatasetHelper.addDatasetField(dsFarmer, "foreignCurrency2", 1);
		DatasetHelper.addDatasetField(dsFarmer, "foreignCurrency3", 1);
		DatasetHelper.addDatasetField(dsFarmer, "number", 1);
		DatasetHelper.addDatasetField(dsFarmer, "lendCardNumber", 1);
		DatasetHelper.addDatasetField(dsFarmer, "produceLicenceNumber", 1);
		DatasetHelper.addDatasetField(dsFarmer, "checkTime", 10);
		DatasetHelper.addDatasetField(dsFarmer, "checkTime2", 10);
		DatasetHelper.addDatasetField(dsFarmer, "checkTime3", 10);
		DatasetHelper.addDatasetField(dsFarmer, "boardName", 1);
		DatasetHelper.addDatasetField(dsFarmer, "boardAge", 4);
		DatasetHelper.addDatasetField(dsFarmer, "boardIDcard", 1);
		DatasetHelper.addDatasetField(dsFarmer, "boardDegree", 1);
		DatasetHelper.addDatasetField(dsFarmer, "workYears", 4);
		DatasetHelper.addDatasetField(dsFarmer, "isbadnessLog", 1);
		DatasetHelper.addDatasetField(dsFarmer, "generalOrfactoryName", 1);
		DatasetHelper.addDatasetField(dsFarmer, "generalOrfactoryAge", 4);
		DatasetHelper.addDatasetField(dsFarmer, "generalOrfactoryIDcard", 1);
		DatasetHelper.addDatasetField(dsFarmer, "generalOrfactoryDegree", 1);
		DatasetHelper.addDatasetField(dsFarmer, "generalOrfactoryWork", 4);
		DatasetHelper.addDatasetField(dsFarmer, "generalOrfactoryIsbadnessLog", 1);
		DatasetHelper.addDatasetField(dsFarmer, "financeChargeName", 1);
		DatasetHelper.addDatasetField(dsFarmer, "financeChargeAge", 4);
		DatasetHelper.addDatasetField(dsFarmer, "financeChargeIDcard", 1);
		DatasetHelper.addDatasetField(dsFarmer, "financeChargeDegree", 1);
		DatasetHelper.addDatasetField(dsFarmer, "financeChargeWork", 4);
		DatasetHelper.addDatasetField(dsFarmer, "financeChargeIsbadnessLog", 1);
		DatasetHelper.addDatasetField(dsFarmer, "creditLog", 1);
		DatasetHelper.addDatasetField(dsFarmer, "year1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "year2", 1);
		DatasetHelper.addDatasetField(dsFarmer, "chargeCapital1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "chargeCapital2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "mostProperty1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "mostProperty2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "realEstate1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "realEstate2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "equipment1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "equipment2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "stock1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "stock2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "receivableAccount1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "receivableAccount2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "mostDebt1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "mostDebt2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "bankLoan1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "bankLoan2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "payAccount1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "payAccount2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "orDebt1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "orDebt2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "income1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "income2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "totalMoney1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "totalMoney2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "ratepaying1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "ratepaying2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "electricity1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "electricity2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "water1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "water2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "shortCreditRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "shortCreditForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "shortCreditOtherRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "shortCreditOtherForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "shortCreditCountRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "shortCreditCountForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "metaphaseCreditRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "metaphaseCreditForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "metaphaseCreditOtherRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "metaphaseCreditOtherForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "metaphaseCreditCountRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "metaphaseCreditCountForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "capitalCreditRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "capitalCreditForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "capitalCreditOtherRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "capitalCreditOtherForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "capitalCreditCountRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "capitalCreditCountForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "acceptRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "acceptForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "acceptOtherRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "acceptOtherForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "acceptCountRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "acceptCountForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "discountRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "discountForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "discountOtherRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "discountOtherForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "discountCountRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "discountCountForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "creditCardRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "creditCardForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "creditCardOtherRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "creditCardOtherForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "creditCardCountRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "creditCardCountForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "bankAssureRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "bankAssureForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "bankAssureOtherRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "bankAssureOtherForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "bankAssureCountRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "bankAssureCountForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "otherRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "otherForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "otherOtherRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "otherOtherForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "otherCounrRMB", 7);
		DatasetHelper.addDatasetField(dsFarmer, "otherCountForeign", 7);
		DatasetHelper.addDatasetField(dsFarmer, "countRMB2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "countForeign2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "countOtherRMB2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "countOtherForeign2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "countCountRMB2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "countCountForeign2", 7);
		DatasetHelper.addDatasetField(dsFarmer, "normal1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "attention1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "sub1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "shadiness1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "loss1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "credit1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "promiss1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "mortgage1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "impawn1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "creditGrade1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "creditType1", 1);
		DatasetHelper.addDatasetField(dsFarmer, "creditLimit1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "usecreditLimit1", 7);
		DatasetHelper.addDatasetField(dsFarmer, "ClientEconomyType", 1);
		DatasetHelper.addDatasetField(dsFarmer, "BigCalling", 1);
		DatasetHelper.addDatasetField(dsFarmer, "SmallCalling", 1);
		DatasetHelper.addDatasetField(dsFarmer, "ClientType", 1);
		DatasetHelper.addDatasetField(dsFarmer, "creator", 1);

		return dsFarmer;
	}
	
	/**
	 * Does the same job as convertFarmerDbDataToDispalyData for small-corporation rows, but keeps
	 * the column-backed names in a pipe-delimited string.
	 */
	private void convertSmallCorpDbDataToDispalyData(Record rdSource, Record rdTarget) throws Exception{
		FieldSet fs = rdTarget.getFieldSet();
		String xmlContent = rdSource.getString("XmlContent");
		XmlNode root = null;
		if (StringHelper.isNotEmpty(xmlContent)){
			XmlDocument xmlDocument = XmlFactory.createXmlBuilder().buildDocument(xmlContent);
			root = xmlDocument.getRootNode();
		}
		String dbFields = "|strGuid|version|clientGuid|clientName|corporationPrincipal|creator|ClientType|ClientEconomyType|BigCalling|SmallCalling|address|";
		for (int i = 0; i < fs.getCount(); i++){
			String fieldName = fs.getField(i).getName();
			// Searching with the name wrapped in pipes matches whole entries only: creator finds
			// |creator|, whereas a bare search for Type would also hit inside |ClientType|. A
			// field such as creditLog matches no entry and is read from the XML instead.
			if (dbFields.indexOf("|" + fieldName + "|")>=0){
				rdTarget.setString(fieldName, rdSource.getString(fieldName));
			}
			else{
			
				if (root != null){
					XmlNode child = root.getChild(fieldName);
					if (child != null){
						// Dates that fail to parse are swallowed and leave the field unset, as in
						// the farmer converter.
						if (fs.getField(i).getDataType() == 10 ){
							try{
								rdTarget.setDate(fieldName, DateUtils.toDate(child.getContent(), "yyyy-MM-dd"));
							}catch(Exception ex){
								
							}
						}
						else{
							rdTarget.setString(fieldName, StringHelper.validate(child.getContent()));
						}
					}
				}
			}
		}
	}
	/**
	 * Mirrors getFarmerData. An empty strGuid returns the empty dataset; otherwise the row found
	 * by strGuid only supplies ClientGUID, and every corporation row getCorpInfo returns for that
	 * client is converted.
	 */
	public Dataset getSmallCorpData(String strGuid, int dataType) throws Exception{
		Dataset dataset = getEmptySmallCorpData();
		if (StringHelper.isEmpty(strGuid)){
			return dataset;
		}
		CaCorpSqlDAO caCorpSqlDAO = new CaCorpSqlDAO();
		SqlDataset ds = caCorpSqlDAO.getCorpInfoByStrGuid(strGuid);
		String clientGuid = ds.getString("ClientGUID");
		Dataset dsCorps = caCorpSqlDAO.getCorpInfo(clientGuid);
		RecordIterator ri = dsCorps.recordIterator();
		while(ri.hasNext()){
			Record rdTarget = dataset.insertRecord();
			Record rdSource = ri.nextRecord();
			convertSmallCorpDbDataToDispalyData(rdSource, rdTarget);
		}
		return dataset;
	}
	/**
	 * Saves each record through saveCorpData and returns the client GUID of the last one, or an
	 * empty string for an empty dataset.
	 */
	public String saveSmallCorpData(Dataset dsCorp, int clientType, String userGuid) throws Exception{
		String clientGuid = "";
		RecordIterator ri = dsCorp.recordIterator();
		while(ri.hasNext()){
			clientGuid = saveCorpData(ri.nextRecord(), clientType, userGuid);
		}
		return clientGuid;
	}
	/**
	 * Follows the same two-step order as the farmer save, with these differences. createDate is
	 * taken from the record, or from the system date when null, and is used for both a new
	 * client-info row and a new corporation row. The corporation row's Creator and CreateDate are
	 * written only when it is inserted. BigCalling and SmallCalling come from the input record,
	 * and the client-info address and telephone are not written.
	 */
	private String saveCorpData(Record drCorpData, int clientType, String userGuid) throws Exception{
		String strGuid = drCorpData.getString("strGUID");
		String clientName = drCorpData.getString("clientName");
		String clientGuid = drCorpData.getString("ClientGUID");
		String creator = drCorpData.getString("creator");
		Date createDate = drCorpData.getDate("createDate");
		if (createDate == null){
			createDate = DateUtils.getSystemDate();
		}
		
		CaCorpSqlDAO caCorpSqlDAO = new CaCorpSqlDAO();
		// Same new-version rule as for farmers: a client GUID without a strGUID triggers
		// closeVersion before a new row with version 1 is inserted below.
		if (StringHelper.isNotEmpty(clientGuid)&&(StringHelper.isEmpty(strGuid))){
			caCorpSqlDAO.closeVersion(clientGuid);
		}
		
		CaClientInfoSqlDAO caClientInfoSqlDAO = new CaClientInfoSqlDAO();
		SqlDataset dsClientInfo = caClientInfoSqlDAO.getClientInfo(clientGuid);
		Record rdClientInfo = dsClientInfo.getCurrent();
		// A missing client-info row gets a fresh GUID, which replaces clientGuid for the
		// corporation row and for the return value.
		if (rdClientInfo == null){
			rdClientInfo = dsClientInfo.insertRecord();
			clientGuid = StringHelper.getGUID();
			rdClientInfo.setString("strGUID", clientGuid);
			rdClientInfo.setString("Creator", creator);
			rdClientInfo.setString("CreatorGUID", userGuid);
			rdClientInfo.setDate("CreateDate", createDate);
		}
		rdClientInfo.setInt("DataType", clientType);
		rdClientInfo.setString("Name", clientName);
		caClientInfoSqlDAO.saveClientInfo(dsClientInfo);
		
		String xmlContent = getCorpXmlContent(drCorpData);
		SqlDataset dsCorp = caCorpSqlDAO.getCorpInfoByStrGuid(strGuid);
		Record rdFarmer = dsCorp.getCurrent();
		if (rdFarmer == null){
			rdFarmer = dsCorp.insertRecord();
			strGuid = StringHelper.getGUID();
			rdFarmer.setString("strGUID", strGuid);
			rdFarmer.setInt("version", 1);
			rdFarmer.setString("Creator", creator);
			rdFarmer.setDate("CreateDate", createDate);
		}
		// These columns are refreshed on every save; the other form fields are kept only in the
		// XML.
		rdFarmer.setString("ClientGUID", clientGuid);
		rdFarmer.setString("ClientName", clientName);
		rdFarmer.setString("CorporationPrincipal", drCorpData.getString("corporationPrincipal"));
		rdFarmer.setString("ClientType", drCorpData.getString("ClientType"));
		rdFarmer.setString("ClientEconomyType", drCorpData.getString("ClientEconomyType"));
		rdFarmer.setString("BigCalling", drCorpData.getString("BigCalling"));
		rdFarmer.setString("SmallCalling", drCorpData.getString("SmallCalling"));
		rdFarmer.setString("Address", drCorpData.getString("address"));
		rdFarmer.setString("XmlContent", xmlContent);
		caCorpSqlDAO.saveData(dsCorp);
		
		return clientGuid;
	}
	/**
	 * Serializes the record under a smallcorp root with one child per field. It uses the same
	 * yyyy-MM-dd rule for type-10 fields as getFarmerXmlContent, so
	 * convertSmallCorpDbDataToDispalyData can read it back.
	 */
	private String getCorpXmlContent(Record drOneCorpData){
		XmlBuilder xmlBuilder = XmlFactory.createXmlBuilder();
		XmlDocument xmlDocument = xmlBuilder.newDocument();
		XmlNode root = xmlDocument.createRootNode("smallcorp");
		FieldSet fields = drOneCorpData.getDataset().fieldSet();
		for (int i =0; i< fields.getCount(); i++){
			String fieldName = fields.getField(i).getName();
			XmlNode node = root.addChild(fieldName);
			if (fields.getField(i).getDataType() == 10 ){
				node.setContent(DateUtils.getDate(drOneCorpData.getDate(fieldName), "yyyy-MM-dd"));
			}
			else{
				node.setContent(drOneCorpData.getString(fieldName));
			}
		}
		return XmlFactory.createXmlOutputter().outputString(xmlDocument);
	}
	/**
	 * Maps a client to the strGUID of its detail row. Types 11, 12 and 13 look in the corporation
	 * data and 14 in the farmer data, reading strGUID from the dataset's current record; any other
	 * type returns an empty string. clientType must not be null because equals is called on it.
	 */
	public String getClientDetailGuidByClientGuid(String clientGuid, String clientType) throws Exception{
		if (clientType.equals("12") ||clientType.equals("11") ||clientType.equals("13")){//客商信息
			CaCorpSqlDAO caCorpSqlDAO = new CaCorpSqlDAO();
			Dataset ds = caCorpSqlDAO.getCorpInfo(clientGuid);
			return ds.getString("strGUID");
		}
		else if (clientType.equals("14")){//农户信息
			CaFarmerCreditStatusSqlDAO caFarmerCreditStatusSqlDAO = new CaFarmerCreditStatusSqlDAO();
			Dataset ds = caFarmerCreditStatusSqlDAO.getFarmerData(clientGuid);
			return ds.getString("strGUID");
		}
		return "";
	}
	
	/**
	 * Opens the user's client automatically only when none of the user's client-info rows is
	 * marked IsSelected. Any selected row makes it return null at once without opening anything;
	 * otherwise clientGuid ends up as the strGUID of the last row iterated. For example, with two
	 * unselected rows A then B, B is opened and returned; with no rows, null is returned and
	 * nothing is opened.
	 */
	public String autoOpenClient(String userGuid) throws Exception{
		String clientGuid = null;
		CaClientInfoSqlDAO caClientInfoSqlDAO = new CaClientInfoSqlDAO();
		Dataset dsClientInfo = caClientInfoSqlDAO.getClientInfoByUserGUID(userGuid);
		RecordIterator ri = dsClientInfo.recordIterator();
		while(ri.hasNext()){
			Record rd = ri.nextRecord();
			if (rd.getBoolean("IsSelected")){
				return null;
			}
			clientGuid = rd.getString("strGUID");
		}
		if (StringHelper.isNotEmpty(clientGuid)){
			// Opening is delegated to the bean registered as CaClientInfoService, looked up from
			// the Spring context by that name.
			CaClientInfoService caClientInfoService = (CaClientInfoService)SpringUtils.getBean("CaClientInfoService");
			caClientInfoService.openClientInfo(userGuid, clientGuid, false);
		}
		return clientGuid;
	}
	
}
