/*
 * Searches, saves, deletes and opens client records of three kinds (individual, corporate and
 * farmer credit status), each linked to a shared CaClientInfo row. A type code string picks the
 * DAO in each method. Saving either creates a new client info or reattaches the stored one, first
 * closing the old version when the record has no guid of its own. Deleting removes a record and,
 * when nothing remains for the client or delAll is set, looks up the client info for deletion.
 * Opening marks one client selected, records it on the user and can reset cached per-page file and
 * basic info.
 */
package com.pelvetor.cg.clientadmin.biz;

import com.dornelia.quickclick.data.PagingHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoDAO;
import com.pelvetor.cg.clientadmin.dao.CaCorpDAO;
import com.pelvetor.cg.clientadmin.dao.CaFamilyPeopleDAO;
import com.pelvetor.cg.clientadmin.dao.CaFarmerCreditStatusDAO;
import com.pelvetor.cg.clientadmin.dao.CaIndividualDAO;
import com.pelvetor.cg.clientadmin.model.CaClientInfo;
import com.pelvetor.cg.clientadmin.model.CaCorp;
import com.pelvetor.cg.clientadmin.model.CaFamilyPeople;
import com.pelvetor.cg.clientadmin.model.CaFarmerCreditStatus;
import com.pelvetor.cg.clientadmin.model.CaIndividual;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.common.systemadmin.dao.SsUserDAO;
import com.pelvetor.common.systemadmin.model.SsUser;

import java.util.List;
import java.util.Map;

import org.evnoto.framework.query.builder.QL;
import org.evnoto.view.DataSet;

/**
 * Type codes used throughout: 1 selects individual records, 2 or 4 corporate records, and any
 * other value farmer credit status records.
 */
public class CaClientInfoService {
	/**
	 * The DAOs are supplied through the setters below and used without null checks, so they must
	 * be set before any method is called.
	 */
	private CaClientInfoDAO caClientInfoDAO;
	private CaFamilyPeopleDAO caFamilyPeopleDAO;
	private CaFarmerCreditStatusDAO caFarmerCreditStatusDAO;
	private CaIndividualDAO caIndividualDAO;
	private CaCorpDAO caCorpDAO;
	private SsUserDAO ssUserDAO;
	
	public SsUserDAO getSsUserDAO() {
		return ssUserDAO;
	}

	public void setSsUserDAO(SsUserDAO ssUserDAO) {
		this.ssUserDAO = ssUserDAO;
	}

	public CaClientInfoDAO getCaClientInfoDAO() {
		return caClientInfoDAO;
	}

	public void setCaClientInfoDAO(CaClientInfoDAO caClientInfoDAO) {
		this.caClientInfoDAO = caClientInfoDAO;
	}

	public CaFamilyPeopleDAO getCaFamilyPeopleDAO() {
		return caFamilyPeopleDAO;
	}

	public void setCaFamilyPeopleDAO(CaFamilyPeopleDAO caFamilyPeopleDAO) {
		this.caFamilyPeopleDAO = caFamilyPeopleDAO;
	}

	public CaFarmerCreditStatusDAO getCaFarmerCreditStatusDAO() {
		return caFarmerCreditStatusDAO;
	}

	public void setCaFarmerCreditStatusDAO(
			CaFarmerCreditStatusDAO caFarmerCreditStatusDAO) {
		this.caFarmerCreditStatusDAO = caFarmerCreditStatusDAO;
	}

	public CaIndividualDAO getCaIndividualDAO() {
		return caIndividualDAO;
	}

	public void setCaIndividualDAO(CaIndividualDAO caIndividualDAO) {
		this.caIndividualDAO = caIndividualDAO;
	}

	public CaCorpDAO getCaCorpDAO() {
		return caCorpDAO;
	}

	public void setCaCorpDAO(CaCorpDAO caCorpDAO) {
		this.caCorpDAO = caCorpDAO;
	}
	/**
	 * 
	 * search client info and fill the data set with one page of records
	 * @param ds data set holding the query and paging settings
	 * @throws Exception 
	 */
	public void searchClientInfo(DataSet ds) throws Exception {
		// Paging settings and an optional prepared QL query come from the data set's properties;
		// without a query the request parameters drive each DAO's query2 lookup instead.
		Map props = (Map) ds.getProperties();
		QL query = (QL) props.get("query.ql");
		List l = null;
		String clientType="2"; 
		// With a QL query present the type stays 2, so the corporate DAO runs it; otherwise the
		// type comes from the DataClientType parameter, and a missing parameter makes toString
		// throw NullPointerException.
		if(query!=null)
			clientType = "2";
		else
			clientType = ((Map) ds.getParameters()).get("DataClientType").toString();
		if (query != null){
			if(clientType.equals("1")){
				l = caIndividualDAO.query(query);
			}else if(clientType.equals("2")||clientType.equals("4")){
				l = caCorpDAO.query(query);
			}else{
				l = caFarmerCreditStatusDAO.query(query);
			}
		}else {
			if(clientType.equals("1")){
				l = caIndividualDAO.query2((Map) ds.getParameters());
			}else if(clientType.equals("2")||clientType.equals("4")){
				l = caCorpDAO.query2((Map) ds.getParameters());
			}else{
				l = caFarmerCreditStatusDAO.query2((Map) ds.getParameters());
			}
		}

		// The full result is loaded and sliced in memory: recordCount is the total match count,
		// and subList takes the bounds PagingHelper computed for the requested page, so the data
		// set receives the totals plus one page of rows.
		int recordCount = l.size();
		PagingHelper pagingHelper = new PagingHelper(ds.getPageSize(),
				ds.getPageIndex(), recordCount);
		List clients = l.subList(pagingHelper.getFromIndex(),
				pagingHelper.getToIndex());
		
		ds.setRecordCount(recordCount);
		ds.setPageCount(pagingHelper.getPageCount());
		ds.addRecords(clients);
	}
	public String save(Object obj,String typeFlag,String userGuid) {
		
		// The fresh client info gets selected 0, the numeric type code, creator and timestamp; a
		// non-numeric typeFlag makes Integer.valueOf throw NumberFormatException. It is replaced
		// by the stored row when the record already has a client guid.
		CaClientInfo clientInfo = new CaClientInfo();
		clientInfo.setIsSelected((byte)0);
		clientInfo.setDataType(Integer.valueOf(typeFlag));
		clientInfo.setCreatorGuid(userGuid);
		clientInfo.setCreateDate(DateUtils.getSystemTimestamp());
		
		if(typeFlag.equals("1")){
			// A null or empty client guid means a new client: name and code are copied from the
			// record onto the new client info, which is attached before the record is saved.
			if(((CaIndividual)obj).getClientGuid()==null||((CaIndividual)obj).getClientGuid().equals("")){
				
				clientInfo.setName(((CaIndividual)obj).getClientName());
				clientInfo.setCode(((CaIndividual)obj).getArchivesCode());
				((CaIndividual)obj).setCaClientInfo(clientInfo);
			}  else {
				// An existing client whose record has no guid of its own triggers closeVersion on
				// the client guid before the save; a record that has a guid is saved without
				// closing anything.
				if(((CaIndividual)obj).getStrGuid()==null){
					caIndividualDAO.closeVersion(((CaIndividual)obj).getClientGuid());
				}
				clientInfo =  caClientInfoDAO.findByGuid(((CaIndividual)obj).getClientGuid());
				((CaIndividual)obj).setCaClientInfo(clientInfo);
			}
			caIndividualDAO.save( (CaIndividual) obj);
		}else if(typeFlag.equals("2")||typeFlag.equals("4")){
			// Same steps as the individual branch, for corporate records.
			if(((CaCorp)obj).getClientGuid()==null||((CaCorp)obj).getClientGuid().equals("")){
				clientInfo.setName(((CaCorp)obj).getClientName());
				clientInfo.setCode(((CaCorp)obj).getArchivesCode());
				((CaCorp)obj).setCaClientInfo(clientInfo);
			} else {
				if(((CaCorp)obj).getStrGuid()==null){
					caCorpDAO.closeVersion(((CaCorp)obj).getClientGuid());
				}
				clientInfo =  caClientInfoDAO.findByGuid(((CaCorp)obj).getClientGuid());
				((CaCorp)obj).setCaClientInfo(clientInfo);
			}
			caCorpDAO.save((CaCorp)obj);
		} else {
			// Same steps again, for farmer credit status records.
			if(((CaFarmerCreditStatus)obj).getClientGuid()==null||((CaFarmerCreditStatus)obj).getClientGuid().equals("")){
				clientInfo.setName(((CaFarmerCreditStatus)obj).getClientName());
				clientInfo.setCode(((CaFarmerCreditStatus)obj).getArchivesCode());
				((CaFarmerCreditStatus)obj).setCaClientInfo(clientInfo);
			} else {
				if(((CaFarmerCreditStatus)obj).getStrGuid()==null){
					caFarmerCreditStatusDAO.closeVersion(((CaFarmerCreditStatus)obj).getClientGuid());
				}
				clientInfo =  caClientInfoDAO.findByGuid(((CaFarmerCreditStatus)obj).getClientGuid());
				((CaFarmerCreditStatus)obj).setCaClientInfo(clientInfo);
			}
			caFarmerCreditStatusDAO.save((CaFarmerCreditStatus)obj);
			
		}
		
		// Returns the guid of whichever client info is attached, the stored one or the new one,
		// read after the record is saved.
		return clientInfo.getStrGuid();
	}

	/**
	 * strRelGuid identifies one record, not a client; an unknown guid returns without deleting
	 * anything.
	 */
	public void delete(String strRelGuid, String typeFlag,boolean delAll) {

		CaClientInfo clientInfo = new CaClientInfo();
		String ClientGuid="";
		if (typeFlag.equals("1")) {
			CaIndividual caIndividual = caIndividualDAO
					.findByGuid(strRelGuid);
			if (caIndividual==null)
				return;
			// The owning client guid is captured before the delete so the records left for that
			// client can be listed afterwards.
			ClientGuid =caIndividual.getCaClientInfo().getStrGuid();
			caIndividualDAO.delete(caIndividual);
			List clientList = caIndividualDAO.findByClientGuid(ClientGuid);
			if(delAll){
				for(int i=0;i<clientList.size();i++){
					caIndividualDAO.delete((CaIndividual)clientList.get(i));
				}
			}
			// The placeholder gets the client guid only when the lookup returned nothing or delAll
			// removed every listed record; if records are still listed and delAll is false, the
			// guid stays unset.
			if (clientList.size() == 0||delAll)
				clientInfo.setStrGuid(ClientGuid);
		} else if (typeFlag.equals("2")||typeFlag.equals("4")) {
			CaCorp caCorp = caCorpDAO.findByGuid(strRelGuid);
			if (caCorp==null)
				return;
			ClientGuid =caCorp.getCaClientInfo().getStrGuid();
			caCorpDAO.delete(caCorp);
			List clientList = caCorpDAO.findByClientGuid(ClientGuid);
			if(delAll){
				for(int i=0;i<clientList.size();i++){
					caCorpDAO.delete((CaCorp)clientList.get(i));
				}
			}
			if (clientList.size() == 0||delAll)
				clientInfo.setStrGuid(ClientGuid);
		} else {
			CaFarmerCreditStatus farmerCreditStatus = caFarmerCreditStatusDAO.findByGuid(strRelGuid);
			if (farmerCreditStatus==null)
				return;
			ClientGuid =farmerCreditStatus.getCaClientInfo().getStrGuid();
			caFarmerCreditStatusDAO.delete(farmerCreditStatus);
			List clientList = caFarmerCreditStatusDAO.findByClientGuid(ClientGuid);
			if(delAll){
				for(int i=0;i<clientList.size();i++){
					caFarmerCreditStatusDAO.delete((CaFarmerCreditStatus)clientList.get(i));
				}
			}
			if (clientList.size() == 0||delAll)
				clientInfo.setStrGuid(ClientGuid);
		}
		// The stored client info is loaded only when a guid was set above.
		if (!(clientInfo.getStrGuid()==null||clientInfo.getStrGuid().equals("")))
			clientInfo = caClientInfoDAO.findByGuid(clientInfo.getStrGuid());
		caClientInfoDAO.delete(clientInfo);
	}

	/**
	 * Dispatches on the runtime class rather than a type code; an object that is neither CaCorp
	 * nor CaIndividual is cast to CaFarmerCreditStatus, so any other type throws
	 * ClassCastException.
	 */
	public void update(Object object) {
		if (object instanceof CaCorp) {
			caCorpDAO.attachDirty((CaCorp) object);
		} else if(object instanceof CaIndividual){
			caIndividualDAO.attachDirty((CaIndividual) object);
		}else {
			caFarmerCreditStatusDAO.attachDirty((CaFarmerCreditStatus)object);
		}
	}
	/**
	 * clientGuid arrives as a record guid: the record is loaded, its client info guid replaces the
	 * argument, and the records listed for that client are returned.
	 */
	public List getClientInfo(String clientGuid, String typeFlag) {
		List clientList =null;
		if (typeFlag.equals("1")) {
			CaIndividual caIndividual=caIndividualDAO.findByGuid(clientGuid);
			clientGuid = caIndividual.getCaClientInfo().getStrGuid();
			clientList = caIndividualDAO.findByClientGuid(clientGuid);
		} else if (typeFlag.equals("2")||typeFlag.equals("4")) {
			CaCorp caCorp=caCorpDAO.findByGuid(clientGuid);
			clientGuid = caCorp.getCaClientInfo().getStrGuid();
			clientList = caCorpDAO.findByClientGuid(clientGuid);
		} else {
			CaFarmerCreditStatus fcs=caFarmerCreditStatusDAO.findByGuid(clientGuid);
			clientGuid = fcs.getCaClientInfo().getStrGuid();
			clientList = caFarmerCreditStatusDAO.findByClientGuid(clientGuid);
		}
		
		return clientList;
	}

	/**
	 * Loads one record by its own guid with the same type code mapping; the caller casts the
	 * result according to typeFlag.
	 */
	public Object getOneClientInfo(String strGuid, String typeFlag) {
		Object obj=null;
		if (typeFlag.equals("1")) {
			obj = caIndividualDAO.findByGuid(strGuid);
		} else if (typeFlag.equals("2")||typeFlag.equals("4")) {
			obj = caCorpDAO.findByGuid(strGuid);
		} else {
			obj = caFarmerCreditStatusDAO.findByGuid(strGuid);
		}
		return obj;
	}

	/**
	 * 保存或删除家庭成员信息
	 * @param familyPeople
	 * @param deleteType 操作类型，300 表示删除
	 */
	public void saveOrDeleteFamilyPeople(CaFamilyPeople familyPeople,int deleteType){
		if (deleteType==300){//如果是删除
			caFamilyPeopleDAO.delete(familyPeople);
		} else {//否则保存
			caFamilyPeopleDAO.save(familyPeople);
		}
	}
	
	/**
	 * 
	 * @param userName 当前登录用户唯一标识
	 * @param clientGuid 当前客户唯一标识
	 */
	public void openClientInfo(String userName, String clientGuid) {
		openClientInfo(userName, clientGuid, true);
	}
	
	/**
	 * 
	 * @param userName 当前登录用户唯一标识
	 * @param clientGuid 客户唯一标识
	 * @param clearFlag 是否清除已缓存的文件及基本信息
	 */
	public void openClientInfo(String userName, String clientGuid ,boolean clearFlag) {
		
		// Runs before the chosen client is marked, so whatever it changes for this user cannot
		// undo the selected flag set next.
		caClientInfoDAO.closeAllClientInfo(userName);
		
		CaClientInfo clientInfo = caClientInfoDAO.findByGuid(clientGuid);
		clientInfo.setIsSelected((byte)1);
		caClientInfoDAO.save(clientInfo);
		
		// The first user matching the name gets the opened client guid; an empty result makes
		// get(0) throw IndexOutOfBoundsException.
		SsUser ssUser = ssUserDAO.findByStrGUID(userName).get(0);
		ssUser.setOpenedClientGuid(clientGuid);
		ssUserDAO.save(ssUser);
		
		if (clearFlag) {
		// 需要清除缓存的各类型代码
		String[] pageType = new String[] {"11", "12", "13", "30"};
		// For each page type code the open file guid, file info and basic info are reset; a
		// failure for one code is printed and the loop moves on to the next.
		for (int i=0; i<pageType.length; i++) {
			try {
				BizHelper.setOpenFileGuid(pageType[i], null);
				FileInfoHelper.setProjectFileInfo(pageType[i], null);
				BasicInfoHelper.setProjectBasicInfo(pageType[i], "", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
	}
}
