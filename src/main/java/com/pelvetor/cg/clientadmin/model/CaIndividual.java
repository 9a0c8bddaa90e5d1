/*
 * A mutable, serializable holder for one client record, with no behaviour beyond storing values.
 * Each private field is read and written only through its own getter and setter, which store and
 * return values exactly as given, with no validation, conversion or derived state. Three
 * constructors set the starting state: all fields null, only strGuid set, or every field set
 * except strGuid, version and zid. Nearly every value is held as a String, including ones named
 * for counts and amounts, and a linked CaClientInfo object is kept as a plain reference. No method
 * reads one field to set another, so setters may be called in any order.
 */
package com.pelvetor.cg.clientadmin.model;

import java.io.Serializable;
import java.util.Date;

public class CaIndividual implements Serializable {

	/**
	 * Set only by the single-argument constructor or setStrGuid; the long constructor leaves it
	 * null, so an object built that way has no value here until setStrGuid is called.
	 */
	private String strGuid;

	/**
	 * Kept separately from caClientInfo: neither setter touches the other, so this string and the
	 * linked object can hold unrelated values unless the caller keeps them matched.
	 */
	private String clientGuid;

	private String archivesCode;

	private String clientName;

	private String principal;

	private String clientType;

	/**
	 * Date is mutable and stored by reference, so later changes made to the Date object that was
	 * passed in also show up here.
	 */
	private Date enregisterTime;

	private String principalIdcard;

	private String businessLicenceNumber;

	private String taxEnregisterNumber;

	private String chargeDept;

	private String chargeOperation;

	private String partTimeOperation;

	/**
	 * A count held as text: no parsing happens in this class, so "12", "" and null are all stored
	 * and returned unchanged, and any arithmetic needs the caller to convert first.
	 */
	private String employeeCount;

	private String accountOpen;

	private String savingAccount;

	private String stockMoney;

	private String address;

	private String telephone;

	private String postCode;

	private String fiduciaryStatus;

	private String baseOtherProceeding;

	private String clientEconomyType;

	private String bigCalling;

	private String smallCalling;

	/**
	 * No total here is derived from its parts. After setFixedAssets("100") and
	 * setFlowAssets("50"), getAssetsTotalAmount still returns whatever was last set for it, not
	 * "150".
	 */
	private String assetsTotalAmount;

	private String fixedAssets;

	private String flowAssets;

	private String otherAssets;

	/**
	 * Independent of the asset fields; nothing in this class compares them or keeps them in step.
	 */
	private String owesTotal;

	private String flowPresideOver;

	private String longPresideOver;

	private String otherPresideOver;

	private String yearBusinessEarning;

	private String yearIncome;

	private String financeOtherProceeding;

	private String grow;

	private String breedAquatics;

	private String machining;

	private String fitment;

	private String sell;

	private String haulage;

	private String meal;

	/**
	 * Flag-like fields such as this one, isFellBack, isInArrears and isMortagage are Strings, not
	 * booleans. There is no fixed set of allowed values, and null is a possible state distinct
	 * from any text.
	 */
	private String isNormal;

	private String productDemandStatus;

	private String isFellBack;

	private String returnMoneyWish;

	private String isInArrears;

	private String yieldOtherProceeding;

	private String landUseArea;

	private String makeCertificateStatus;

	private String bookValue;

	private String evaluateValue;

	private String isMortagage;

	private String houseProperty;

	private String vehicleCount;

	private String fixedOtherProceeding;

	private String creator;

	/**
	 * Not filled automatically: it stays null until the long constructor or setCreateDate supplies
	 * it, and like enregisterTime it shares the caller's Date object.
	 */
	private Date createDate;
	
	/**
	 * A plain object reference that this class never reads. Edits made through either holder of
	 * the instance are visible to both. Being a non-transient field, it is written along with this
	 * object under Java serialization, which fails with NotSerializableException if the referenced
	 * object's class is not serializable.
	 */
	private CaClientInfo caClientInfo;
	
	/**
	 * Integer rather than int, so it starts as null. No constructor sets it and nothing here
	 * increments it, so any change comes only through setVersion.
	 */
	private Integer version;
	
	/**
	 * Also a nullable Integer that every constructor leaves untouched, so a freshly built object
	 * returns null from getZid.
	 */
	private Integer zid;
	
	public Integer getZid() {
		return zid;
	}

	public void setZid(Integer zid) {
		this.zid = zid;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
	

	public CaClientInfo getCaClientInfo() {
		return caClientInfo;
	}

	public void setCaClientInfo(CaClientInfo caClientInfo) {
		this.caClientInfo = caClientInfo;
	}

	/**
	 * Leaves every field null; all values must then come through the setters.
	 */
	public CaIndividual() {
	}

	/**
	 * Sets only strGuid; every other field, including version, zid and caClientInfo, stays null.
	 */
	public CaIndividual(String strGuid) {
		super();
		this.strGuid = strGuid;
	}

	/**
	 * Assigns every field except strGuid, version and zid, in the same order the fields are
	 * declared. Because nearly all parameters are Strings, passing two of them in swapped
	 * positions still compiles and silently stores each value under the other field, so callers
	 * must follow this order exactly.
	 */
	public CaIndividual(String clientGuid, String archivesCode,
			String clientName, String principal, String clientType,
			Date enregisterTime, String principalIdcard,
			String businessLicenceNumber, String taxEnregisterNumber,
			String chargeDept, String chargeOperation,
			String partTimeOperation, String employeeCount,
			String accountOpen, String savingAccount, String stockMoney,
			String address, String telephone, String postCode,
			String fiduciaryStatus, String baseOtherProceeding,
			String clientEconomyType, String bigCalling, String smallCalling,
			String assetsTotalAmount, String fixedAssets, String flowAssets,
			String otherAssets, String owesTotal, String flowPresideOver,
			String longPresideOver, String otherPresideOver,
			String yearBusinessEarning, String yearIncome,
			String financeOtherProceeding, String grow, String breedAquatics,
			String machining, String fitment, String sell, String haulage,
			String meal, String isNormal, String productDemandStatus,
			String isFellBack, String returnMoneyWish, String isInArrears,
			String yieldOtherProceeding, String landUseArea,
			String makeCertificateStatus, String bookValue,
			String evaluateValue, String isMortagage, String houseProperty,
			String vehicleCount, String fixedOtherProceeding, String creator,
			Date createDate, CaClientInfo caClientInfo) {
		super();
		this.clientGuid = clientGuid;
		this.archivesCode = archivesCode;
		this.clientName = clientName;
		this.principal = principal;
		this.clientType = clientType;
		this.enregisterTime = enregisterTime;
		this.principalIdcard = principalIdcard;
		this.businessLicenceNumber = businessLicenceNumber;
		this.taxEnregisterNumber = taxEnregisterNumber;
		this.chargeDept = chargeDept;
		this.chargeOperation = chargeOperation;
		this.partTimeOperation = partTimeOperation;
		this.employeeCount = employeeCount;
		this.accountOpen = accountOpen;
		this.savingAccount = savingAccount;
		this.stockMoney = stockMoney;
		this.address = address;
		this.telephone = telephone;
		this.postCode = postCode;
		this.fiduciaryStatus = fiduciaryStatus;
		this.baseOtherProceeding = baseOtherProceeding;
		this.clientEconomyType = clientEconomyType;
		this.bigCalling = bigCalling;
		this.smallCalling = smallCalling;
		this.assetsTotalAmount = assetsTotalAmount;
		this.fixedAssets = fixedAssets;
		this.flowAssets = flowAssets;
		this.otherAssets = otherAssets;
		this.owesTotal = owesTotal;
		this.flowPresideOver = flowPresideOver;
		this.longPresideOver = longPresideOver;
		this.otherPresideOver = otherPresideOver;
		this.yearBusinessEarning = yearBusinessEarning;
		this.yearIncome = yearIncome;
		this.financeOtherProceeding = financeOtherProceeding;
		this.grow = grow;
		this.breedAquatics = breedAquatics;
		this.machining = machining;
		this.fitment = fitment;
		this.sell = sell;
		this.haulage = haulage;
		this.meal = meal;
		this.isNormal = isNormal;
		this.productDemandStatus = productDemandStatus;
		this.isFellBack = isFellBack;
		this.returnMoneyWish = returnMoneyWish;
		this.isInArrears = isInArrears;
		this.yieldOtherProceeding = yieldOtherProceeding;
		this.landUseArea = landUseArea;
		this.makeCertificateStatus = makeCertificateStatus;
		this.bookValue = bookValue;
		this.evaluateValue = evaluateValue;
		this.isMortagage = isMortagage;
		this.houseProperty = houseProperty;
		this.vehicleCount = vehicleCount;
		this.fixedOtherProceeding = fixedOtherProceeding;
		// Stored as given, with no link to createDate; the caller supplies both values.
		this.creator = creator;
		this.createDate = createDate;
		this.caClientInfo = caClientInfo;
	}

	public String getStrGuid() {
		return this.strGuid;
	}

	public void setStrGuid(String strGuid) {
		this.strGuid = strGuid;
	}

	public String getClientGuid() {
		return this.clientGuid;
	}

	public void setClientGuid(String clientGuid) {
		this.clientGuid = clientGuid;
	}

	public String getArchivesCode() {
		return this.archivesCode;
	}

	public void setArchivesCode(String archivesCode) {
		this.archivesCode = archivesCode;
	}

	public String getClientName() {
		return this.clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getPrincipal() {
		return this.principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getClientType() {
		return this.clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that changes the returned object
	 * changes this record's value as well.
	 */
	public Date getEnregisterTime() {
		return this.enregisterTime;
	}

	/**
	 * Keeps the caller's Date object rather than a copy; passing null clears the value.
	 */
	public void setEnregisterTime(Date enregisterTime) {
		this.enregisterTime = enregisterTime;
	}

	public String getPrincipalIdcard() {
		return this.principalIdcard;
	}

	public void setPrincipalIdcard(String principalIdcard) {
		this.principalIdcard = principalIdcard;
	}

	public String getBusinessLicenceNumber() {
		return this.businessLicenceNumber;
	}

	public void setBusinessLicenceNumber(String businessLicenceNumber) {
		this.businessLicenceNumber = businessLicenceNumber;
	}

	public String getTaxEnregisterNumber() {
		return this.taxEnregisterNumber;
	}

	public void setTaxEnregisterNumber(String taxEnregisterNumber) {
		this.taxEnregisterNumber = taxEnregisterNumber;
	}

	public String getChargeDept() {
		return this.chargeDept;
	}

	public void setChargeDept(String chargeDept) {
		this.chargeDept = chargeDept;
	}

	public String getChargeOperation() {
		return this.chargeOperation;
	}

	public void setChargeOperation(String chargeOperation) {
		this.chargeOperation = chargeOperation;
	}

	public String getPartTimeOperation() {
		return this.partTimeOperation;
	}

	public void setPartTimeOperation(String partTimeOperation) {
		this.partTimeOperation = partTimeOperation;
	}

	public String getEmployeeCount() {
		return this.employeeCount;
	}

	public void setEmployeeCount(String employeeCount) {
		this.employeeCount = employeeCount;
	}

	public String getAccountOpen() {
		return this.accountOpen;
	}

	public void setAccountOpen(String accountOpen) {
		this.accountOpen = accountOpen;
	}

	public String getSavingAccount() {
		return this.savingAccount;
	}

	public void setSavingAccount(String savingAccount) {
		this.savingAccount = savingAccount;
	}

	public String getStockMoney() {
		return this.stockMoney;
	}

	public void setStockMoney(String stockMoney) {
		this.stockMoney = stockMoney;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return this.telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPostCode() {
		return this.postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getFiduciaryStatus() {
		return this.fiduciaryStatus;
	}

	public void setFiduciaryStatus(String fiduciaryStatus) {
		this.fiduciaryStatus = fiduciaryStatus;
	}

	public String getBaseOtherProceeding() {
		return this.baseOtherProceeding;
	}

	public void setBaseOtherProceeding(String baseOtherProceeding) {
		this.baseOtherProceeding = baseOtherProceeding;
	}

	public String getClientEconomyType() {
		return this.clientEconomyType;
	}

	public void setClientEconomyType(String clientEconomyType) {
		this.clientEconomyType = clientEconomyType;
	}

	public String getBigCalling() {
		return this.bigCalling;
	}

	public void setBigCalling(String bigCalling) {
		this.bigCalling = bigCalling;
	}

	/**
	 * Stored independently of bigCalling; nothing checks that the two values belong together.
	 */
	public String getSmallCalling() {
		return this.smallCalling;
	}

	public void setSmallCalling(String smallCalling) {
		this.smallCalling = smallCalling;
	}

	public String getAssetsTotalAmount() {
		return this.assetsTotalAmount;
	}

	public void setAssetsTotalAmount(String assetsTotalAmount) {
		this.assetsTotalAmount = assetsTotalAmount;
	}

	public String getFixedAssets() {
		return this.fixedAssets;
	}

	public void setFixedAssets(String fixedAssets) {
		this.fixedAssets = fixedAssets;
	}

	public String getFlowAssets() {
		return this.flowAssets;
	}

	public void setFlowAssets(String flowAssets) {
		this.flowAssets = flowAssets;
	}

	public String getOtherAssets() {
		return this.otherAssets;
	}

	public void setOtherAssets(String otherAssets) {
		this.otherAssets = otherAssets;
	}

	public String getOwesTotal() {
		return this.owesTotal;
	}

	public void setOwesTotal(String owesTotal) {
		this.owesTotal = owesTotal;
	}

	public String getFlowPresideOver() {
		return this.flowPresideOver;
	}

	public void setFlowPresideOver(String flowPresideOver) {
		this.flowPresideOver = flowPresideOver;
	}

	public String getLongPresideOver() {
		return this.longPresideOver;
	}

	public void setLongPresideOver(String longPresideOver) {
		this.longPresideOver = longPresideOver;
	}

	public String getOtherPresideOver() {
		return this.otherPresideOver;
	}

	public void setOtherPresideOver(String otherPresideOver) {
		this.otherPresideOver = otherPresideOver;
	}

	public String getYearBusinessEarning() {
		return this.yearBusinessEarning;
	}

	public void setYearBusinessEarning(String yearBusinessEarning) {
		this.yearBusinessEarning = yearBusinessEarning;
	}

	public String getYearIncome() {
		return this.yearIncome;
	}

	public void setYearIncome(String yearIncome) {
		this.yearIncome = yearIncome;
	}

	public String getFinanceOtherProceeding() {
		return this.financeOtherProceeding;
	}

	public void setFinanceOtherProceeding(String financeOtherProceeding) {
		this.financeOtherProceeding = financeOtherProceeding;
	}

	public String getGrow() {
		return this.grow;
	}

	public void setGrow(String grow) {
		this.grow = grow;
	}

	public String getBreedAquatics() {
		return this.breedAquatics;
	}

	public void setBreedAquatics(String breedAquatics) {
		this.breedAquatics = breedAquatics;
	}

	public String getMachining() {
		return this.machining;
	}

	public void setMachining(String machining) {
		this.machining = machining;
	}

	public String getFitment() {
		return this.fitment;
	}

	public void setFitment(String fitment) {
		this.fitment = fitment;
	}

	public String getSell() {
		return this.sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}

	public String getHaulage() {
		return this.haulage;
	}

	public void setHaulage(String haulage) {
		this.haulage = haulage;
	}

	public String getMeal() {
		return this.meal;
	}

	public void setMeal(String meal) {
		this.meal = meal;
	}

	/**
	 * Because the getter is named getIsNormal and returns a String, bean-property tools see a
	 * property called isNormal, not normal.
	 */
	public String getIsNormal() {
		return this.isNormal;
	}

	public void setIsNormal(String isNormal) {
		this.isNormal = isNormal;
	}

	public String getProductDemandStatus() {
		return this.productDemandStatus;
	}

	public void setProductDemandStatus(String productDemandStatus) {
		this.productDemandStatus = productDemandStatus;
	}

	public String getIsFellBack() {
		return this.isFellBack;
	}

	public void setIsFellBack(String isFellBack) {
		this.isFellBack = isFellBack;
	}

	public String getReturnMoneyWish() {
		return this.returnMoneyWish;
	}

	public void setReturnMoneyWish(String returnMoneyWish) {
		this.returnMoneyWish = returnMoneyWish;
	}

	public String getIsInArrears() {
		return this.isInArrears;
	}

	public void setIsInArrears(String isInArrears) {
		this.isInArrears = isInArrears;
	}

	public String getYieldOtherProceeding() {
		return this.yieldOtherProceeding;
	}

	public void setYieldOtherProceeding(String yieldOtherProceeding) {
		this.yieldOtherProceeding = yieldOtherProceeding;
	}

	public String getLandUseArea() {
		return this.landUseArea;
	}

	public void setLandUseArea(String landUseArea) {
		this.landUseArea = landUseArea;
	}

	public String getMakeCertificateStatus() {
		return this.makeCertificateStatus;
	}

	public void setMakeCertificateStatus(String makeCertificateStatus) {
		this.makeCertificateStatus = makeCertificateStatus;
	}

	public String getBookValue() {
		return this.bookValue;
	}

	public void setBookValue(String bookValue) {
		this.bookValue = bookValue;
	}

	public String getEvaluateValue() {
		return this.evaluateValue;
	}

	public void setEvaluateValue(String evaluateValue) {
		this.evaluateValue = evaluateValue;
	}

	public String getIsMortagage() {
		return this.isMortagage;
	}

	/**
	 * Accepts any text, including null. The getter and setter names give a bean property spelled
	 * isMortagage, so any mapping by property name must use that exact spelling.
	 */
	public void setIsMortagage(String isMortagage) {
		this.isMortagage = isMortagage;
	}

	public String getHouseProperty() {
		return this.houseProperty;
	}

	public void setHouseProperty(String houseProperty) {
		this.houseProperty = houseProperty;
	}

	/**
	 * Returns the stored text unchanged; a caller wanting a number must parse it and handle null
	 * or non-numeric values itself.
	 */
	public String getVehicleCount() {
		return this.vehicleCount;
	}

	public void setVehicleCount(String vehicleCount) {
		this.vehicleCount = vehicleCount;
	}

	public String getFixedOtherProceeding() {
		return this.fixedOtherProceeding;
	}

	public void setFixedOtherProceeding(String fixedOtherProceeding) {
		this.fixedOtherProceeding = fixedOtherProceeding;
	}

	public String getCreator() {
		return this.creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * As with getEnregisterTime, the returned Date is the stored instance, so mutating it alters
	 * this record.
	 */
	public Date getCreateDate() {
		return this.createDate;
	}

	/**
	 * Replaces only createDate; creator and every other field keep their current values.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

}
