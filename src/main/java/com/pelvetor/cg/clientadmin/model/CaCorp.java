/*
 * Holds one corporate client's profile as a plain mutable bean: identifiers, registration and
 * licensing details, finance and borrowing figures, operating status, fixed-asset facts, and who
 * recorded it and when. Nothing is computed, converted or checked. Every value goes in through a
 * constructor or setter and comes back unchanged through the matching getter. Three constructors
 * cover different starting points: an empty instance, one carrying only strGuid, and one that
 * fills clientGuid and every descriptive field at once. The linked CaClientInfo is held by
 * reference, and because the class implements Serializable and the field is not transient, writing
 * an instance to an object stream writes that linked object as well.
 */
package com.pelvetor.cg.clientadmin.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Identity is plain object identity, because equals and hashCode are not overridden. Two instances
 * holding the same strGuid or clientGuid are still unequal as set members or map keys, so any
 * de-duplication must compare keys explicitly.
 */
public class CaCorp implements Serializable {
	       
	/**
     * 客户GUID
     */
	private String strGuid;
	
	/**
	 * 客户GUID
	 */
	private String clientGuid;

	/**
     * 乐观锁
     */
    private Integer zid;
    
    /**
     * 档案号
     */
    private String archivesCode;
    
    /**
     * 客户名称
     */
    private String clientName;
    
    /**
     * 法人代表
     */
    private String corporationPrincipal;
    
    /**
     * 客户类型
     */
    private String clientType;
    
    /**
     * 注册时间
     */
    private Date enregisterTime;
    
    /**
     * 注册资金
     */
    private String enregisterCapital;
    
    /**
     * 企业性质
     */
    private String companyProperty;
    
    /**
     * 主管部门
     */
    private String chargeDept;
    
    /**
     * 住所
     */
    private String address;
    
    /**
     * 法定代表人身份证
     */
    private String principalIdcard;
    
    /**
     * 法人代表人学历
     */
    private String corporationDegree;
    
    /**
     * 公司章程
     */
    private String companyConstitution;
    
    /**
     * 营业执照号码
     */
    private String businessLicenceNumber;
    
    /**
     * 机构代码
     */
    private String organiseCode;
    
    /**
     * 信用等级
     */
    private String creditGrade;
    
    /**
     * 税务登记号码
     */
    private String taxEnregisterNumber;
    
    /**
     * 贷款卡号
     */
    private String lendCardNumber;
    
    /**
     * 员工人数
     */
    private String employeeCount;
    
    /**
     * 经营场所(专用)
     */
    private String chargeOperation;
    
    /**
     * 经营场所(兼用)
     */
    private String partTimeOperation;
    
    /**
     * 基本帐户开户行
     */
    private String basicAccountOpen;
    
    /**
     * 结算帐户开户行
     */
    private String balanceAccountOpen;
    
    /**
     * 所属关联企业
     */
    private String affiliatedEnterprise;
    
    /**
     * 邮编
     */
    private String postCode;
    
    /**
     * 办公地址
     */
    private String officeAddress;
    
    /**
     * 电话
     */
    private String telephone;
    
    /**
     * 其他事项
     */
    private String baseOtherProceeding;
    
    /**
     * 客户经济类型
     */
    private String clientEconomyType;
    
    /**
     * 大行业
     */
    private String bigCalling;
    
    /**
     * 小行业
     */
    private String smallCalling;
    
    /**
     * 是否系统内完整财务资料
     */
    private String isFinanceFull;
    
    /**
     * 没有带哪个系统
     */
    private String financeSatrap;
    
    /**
     * 法定代表人学历
     */
    private String degree;
    
    /**
     * 从业年限
     */
    private String workYears;
    
    /**
     * 总资产
     */
    private String assetsTotalAmount;
    
    /**
     * 固定资产
     */
    private String fixedAssets;
    
    /**
     * 流动资产
     */
    private String flowAssets;
    
    /**
     * 其他
     */
    private String otherAssets;
    
    /**
     * 借入总额
     */
    private String owesTotal;
    
    /**
     * 流动性借款余额
     */
    private String flowPresideOver;
    
    /**
     * 长期借款余额
     */
    private String longPresideOver;
    
    /**
     * 其他借款余额
     */
    private String otherPresideOver;
    
    /**
     * 本年经营收入
     */
    private String yearBusinessEarning;
    
    /**
     * 上年度全年收入
     */
    private String yearIncome;
    
    /**
     * 财务按揭其他事项
     */
    private String financeOtherProceeding;
    
    /**
     * 营业与员工是否正常
     */
    private String isNormal;
    
    /**
     * 产品需求情况
     */
    private String productDemandStatus;
    
    /**
     * 是否有退货
     */
    private String isFellBack;
    
    /**
     * 是否希望用退回的备用金转入还款
     */
    private String returnMoneyWish;
    
    /**
     * 人事部门赔偿记录
     */
    private String isInArrears;
    
    /**
     * 营销与生产其他事项
     */
    private String yieldOtherProceeding;
    
    /**
     * 土地使用面积
     */
    private String landUseArea;
    
    /**
     * 是否有房产证
     */
    private String makeCertificateStatus;
    
    /**
     * 账面价值
     */
    private String bookValue;
    
    /**
     * 评估值
     */
    private String evaluateValue;
    
    /**
     * 是否抵押
     */
    private String isMortagage;
    
    /**
     * 是否有房产
     */
    private String houseProperty;
    
    /**
     * 车辆数量
     */
    private String vehicleCount;
    
    /**
     * 资产其他事项
     */
    private String fixedOtherProceeding;
    
    /**
     * 操作人
     */
    private String creator;
    
    /**
     * 操作时间
     */
    private Date createDate;
    
    /**
     * Direct reference to the related client record. The full constructor and setCaClientInfo both
     * store the caller's own object without copying it, so a change made through either holder is
     * visible through the other. It is serialized together with this bean.
     */
    private CaClientInfo caClientInfo;
    
    /**
     * Integer counter kept alongside zid. Nothing here links the two, increments either one, or
     * compares them, so any bump on update is the caller's job. No constructor assigns version or
     * zid, so both start as null whichever constructor is used.
     */
    private Integer version;
    
    /**
     * Returns the boxed value, which is null until setZid runs. Unboxing it straight into an int
     * throws NullPointerException in that state.
     */
    public Integer getZid() {
		return zid;
	}
	/**
	 * Stores the value as given, null included. No comparison with the current value happens here,
	 * so the lock check the field comment refers to must be done by whatever code persists the
	 * bean.
	 */
	public void setZid(Integer zid) {
		this.zid = zid;
	}
	
	/**
	 * Returns null until setVersion is called, for the same reason as getZid.
	 */
	public Integer getVersion() {
		return version;
	}
	/**
	 * Overwrites without any ordering check. Setting 3 and then 2 leaves 2, so it is up to the
	 * caller to keep the value moving forward.
	 */
	public void setVersion(Integer version) {
		this.version = version;
	}
    
	/**
	 * Leaves every field at its default of null. A public no-argument constructor is what
	 * reflective bean creation requires, after which the fields are filled one by one through the
	 * setters.
	 */
	public CaCorp() {
		
	}
    
    /**
     * Returns the same object that was stored, or null if the link was never set.
     */
    public CaClientInfo getCaClientInfo() {
		return caClientInfo;
	}
	/**
	 * Replaces the link without touching any copy of it held elsewhere. Passing null detaches it.
	 */
	public void setCaClientInfo(CaClientInfo caClientInfo) {
		this.caClientInfo = caClientInfo;
	}
    
    
    /**
     * Assigns only strGuid. Every other field, clientGuid included, stays null. For example, new
     * CaCorp("g") answers "g" to getStrGuid() and null to getClientGuid().
     */
    public CaCorp(String strGuid) {
        this.strGuid = strGuid;
    }

    
    /**
     * Takes 63 arguments in field-declaration order, skipping strGuid, zid and version, which it
     * never assigns. Only the 6th and 62nd parameters are Date and the last is CaClientInfo. All
     * the others are String, so the compiler cannot catch two neighbouring string arguments passed
     * in the wrong order, such as fixedAssets and flowAssets.
     */
    public CaCorp(String clientGuid, String archivesCode, String clientName, String corporationPrincipal, String clientType, Date enregisterTime, String enregisterCapital, String companyProperty, String chargeDept, String address, String principalIdcard, String corporationDegree, String companyConstitution, String businessLicenceNumber, String organiseCode, String creditGrade, String taxEnregisterNumber, String lendCardNumber, String employeeCount, String chargeOperation, String partTimeOperation, String basicAccountOpen, String balanceAccountOpen, String affiliatedEnterprise, String postCode, String officeAddress, String telephone, String baseOtherProceeding, String clientEconomyType, String bigCalling, String smallCalling, String isFinanceFull, String financeSatrap, String degree, String workYears, String assetsTotalAmount, String fixedAssets, String flowAssets, String otherAssets, String owesTotal, String flowPresideOver, String longPresideOver, String otherPresideOver, String yearBusinessEarning, String yearIncome, String financeOtherProceeding, String isNormal, String productDemandStatus, String isFellBack, String returnMoneyWish, String isInArrears, String yieldOtherProceeding, String landUseArea, String makeCertificateStatus, String bookValue, String evaluateValue, String isMortagage, String houseProperty, String vehicleCount, String fixedOtherProceeding, String creator, Date createDate, CaClientInfo caClientInfo) {
       // Each argument is copied directly into the field of the same name, with no trimming,
       // validation or null check. An empty or null string is kept exactly as passed.
       this.clientGuid = clientGuid;
       this.archivesCode = archivesCode;
       this.clientName = clientName;
       this.corporationPrincipal = corporationPrincipal;
       this.clientType = clientType;
       // Date is mutable and is stored by reference here. If the caller later changes its own Date
       // object, this field changes with it.
       this.enregisterTime = enregisterTime;
       this.enregisterCapital = enregisterCapital;
       this.companyProperty = companyProperty;
       this.chargeDept = chargeDept;
       this.address = address;
       this.principalIdcard = principalIdcard;
       this.corporationDegree = corporationDegree;
       this.companyConstitution = companyConstitution;
       this.businessLicenceNumber = businessLicenceNumber;
       this.organiseCode = organiseCode;
       this.creditGrade = creditGrade;
       this.taxEnregisterNumber = taxEnregisterNumber;
       this.lendCardNumber = lendCardNumber;
       this.employeeCount = employeeCount;
       this.chargeOperation = chargeOperation;
       this.partTimeOperation = partTimeOperation;
       this.basicAccountOpen = basicAccountOpen;
       this.balanceAccountOpen = balanceAccountOpen;
       this.affiliatedEnterprise = affiliatedEnterprise;
       this.postCode = postCode;
       this.officeAddress = officeAddress;
       this.telephone = telephone;
       this.baseOtherProceeding = baseOtherProceeding;
       this.clientEconomyType = clientEconomyType;
       this.bigCalling = bigCalling;
       this.smallCalling = smallCalling;
       this.isFinanceFull = isFinanceFull;
       this.financeSatrap = financeSatrap;
       // degree is a separate field from corporationDegree, set just above. The two receive their
       // own arguments and are never synchronised.
       this.degree = degree;
       this.workYears = workYears;
       // Asset and debt figures arrive as strings and stay unparsed. No arithmetic, rounding or
       // overflow can happen here: "1,000.50" and "1000.5" are both kept exactly as typed.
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
       this.creator = creator;
       // Like enregisterTime, this Date is shared with the caller rather than copied.
       this.createDate = createDate;
       // The related record is the final argument and is stored as is. A null argument leaves the
       // bean with no linked client.
       this.caClientInfo = caClientInfo;
    }
    
    /**
     * Returns the key set by the single-argument constructor or by setStrGuid. The full
     * constructor never fills it, so a bean built that way returns null here until a setter is
     * called.
     */
    public String getStrGuid() {
        return this.strGuid;
    }
    
    /**
     * Changes only strGuid. clientGuid keeps its own value, so the two keys can end up holding
     * different strings.
     */
    public void setStrGuid(String strGuid) {
        this.strGuid = strGuid;
    }
    
    /**
     * Independent of strGuid even though both carry the same field comment. Reading one never
     * falls back to the other.
     */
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
    
    public String getCorporationPrincipal() {
        return this.corporationPrincipal;
    }
    
    public void setCorporationPrincipal(String corporationPrincipal) {
        this.corporationPrincipal = corporationPrincipal;
    }
    
    public String getClientType() {
        return this.clientType;
    }
    
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
    
    /**
     * Hands out the stored Date itself, so calling setTime on the returned object changes this
     * bean's registration time.
     */
    public Date getEnregisterTime() {
        return this.enregisterTime;
    }
    
    public void setEnregisterTime(Date enregisterTime) {
        this.enregisterTime = enregisterTime;
    }
    
    /**
     * Capital is text, not a number. Any unit or currency marker the caller included stays inside
     * the string.
     */
    public String getEnregisterCapital() {
        return this.enregisterCapital;
    }
    
    public void setEnregisterCapital(String enregisterCapital) {
        this.enregisterCapital = enregisterCapital;
    }
    
    public String getCompanyProperty() {
        return this.companyProperty;
    }
    
    public void setCompanyProperty(String companyProperty) {
        this.companyProperty = companyProperty;
    }
    
    public String getChargeDept() {
        return this.chargeDept;
    }
    
    public void setChargeDept(String chargeDept) {
        this.chargeDept = chargeDept;
    }
    
    public String getAddress() {
        return this.address;
    }
    
    public void setAddress(String address) {
        this.address = address;
    }
    
    public String getPrincipalIdcard() {
        return this.principalIdcard;
    }
    
    public void setPrincipalIdcard(String principalIdcard) {
        this.principalIdcard = principalIdcard;
    }
    
    /**
     * Backs only corporationDegree. getDegree reads a different field, so the two can disagree.
     */
    public String getCorporationDegree() {
        return this.corporationDegree;
    }
    
    public void setCorporationDegree(String corporationDegree) {
        this.corporationDegree = corporationDegree;
    }
    
    public String getCompanyConstitution() {
        return this.companyConstitution;
    }
    
    public void setCompanyConstitution(String companyConstitution) {
        this.companyConstitution = companyConstitution;
    }
    
    public String getBusinessLicenceNumber() {
        return this.businessLicenceNumber;
    }
    
    public void setBusinessLicenceNumber(String businessLicenceNumber) {
        this.businessLicenceNumber = businessLicenceNumber;
    }
    
    public String getOrganiseCode() {
        return this.organiseCode;
    }
    
    public void setOrganiseCode(String organiseCode) {
        this.organiseCode = organiseCode;
    }
    
    public String getCreditGrade() {
        return this.creditGrade;
    }
    
    public void setCreditGrade(String creditGrade) {
        this.creditGrade = creditGrade;
    }
    
    public String getTaxEnregisterNumber() {
        return this.taxEnregisterNumber;
    }
    
    public void setTaxEnregisterNumber(String taxEnregisterNumber) {
        this.taxEnregisterNumber = taxEnregisterNumber;
    }
    
    public String getLendCardNumber() {
        return this.lendCardNumber;
    }
    
    public void setLendCardNumber(String lendCardNumber) {
        this.lendCardNumber = lendCardNumber;
    }
    
    /**
     * Headcount is kept as text. "12" and "012" are different strings, so comparing two beans with
     * equals on this value treats them as different counts.
     */
    public String getEmployeeCount() {
        return this.employeeCount;
    }
    
    public void setEmployeeCount(String employeeCount) {
        this.employeeCount = employeeCount;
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
    
    public String getBasicAccountOpen() {
        return this.basicAccountOpen;
    }
    
    public void setBasicAccountOpen(String basicAccountOpen) {
        this.basicAccountOpen = basicAccountOpen;
    }
    
    public String getBalanceAccountOpen() {
        return this.balanceAccountOpen;
    }
    
    public void setBalanceAccountOpen(String balanceAccountOpen) {
        this.balanceAccountOpen = balanceAccountOpen;
    }
    
    public String getAffiliatedEnterprise() {
        return this.affiliatedEnterprise;
    }
    
    public void setAffiliatedEnterprise(String affiliatedEnterprise) {
        this.affiliatedEnterprise = affiliatedEnterprise;
    }
    
    public String getPostCode() {
        return this.postCode;
    }
    
    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
    
    public String getOfficeAddress() {
        return this.officeAddress;
    }
    
    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }
    
    public String getTelephone() {
        return this.telephone;
    }
    
    public void setTelephone(String telephone) {
        this.telephone = telephone;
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
    
    public String getSmallCalling() {
        return this.smallCalling;
    }
    
    public void setSmallCalling(String smallCalling) {
        this.smallCalling = smallCalling;
    }
    
    /**
     * Any string is accepted as this flag, because no set of allowed values is enforced. Both "Y"
     * and "yes" would be stored unchanged.
     */
    public String getIsFinanceFull() {
        return this.isFinanceFull;
    }
    
    public void setIsFinanceFull(String isFinanceFull) {
        this.isFinanceFull = isFinanceFull;
    }
    
    public String getFinanceSatrap() {
        return this.financeSatrap;
    }
    
    public void setFinanceSatrap(String financeSatrap) {
        this.financeSatrap = financeSatrap;
    }
    
    /**
     * Reads degree, which is set by its own constructor argument or setter and is never derived
     * from corporationDegree.
     */
    public String getDegree() {
        return this.degree;
    }
    
    public void setDegree(String degree) {
        this.degree = degree;
    }
    
    public String getWorkYears() {
        return this.workYears;
    }
    
    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }
    
    /**
     * No check ties the total to its parts. Storing "100" here with fixed "60", flow "30" and
     * other "5" is accepted even though the parts add up to 95.
     */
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
    
    /**
     * As with assets, the borrowing total is not reconciled with the flow, long-term and other
     * balances stored beside it. Each of the four values is independent.
     */
    public String getOwesTotal() {
        return this.owesTotal;
    }
    
    public void setOwesTotal(String owesTotal) {
        this.owesTotal = owesTotal;
    }
    
    /**
     * Balance text as supplied. Null means the value was never set, which is different from a
     * stored "0".
     */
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
    
    /**
     * Status flag kept as raw text. Callers have to agree on its encoding, because nothing here
     * turns it into a boolean.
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
    
    /**
     * The area is stored without a unit, so "120" and "120m2" are both accepted and compare
     * unequal.
     */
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
    
    /**
     * Mortgage flag as raw text, with the same free encoding as the other is-prefixed fields.
     */
    public String getIsMortagage() {
        return this.isMortagage;
    }
    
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
     * Count kept as a string, so no negative or non-numeric check is made.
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
    
    /**
     * The operator is set only by the full constructor or this getter's paired setter. A bean
     * created any other way returns null here.
     */
    public String getCreator() {
        return this.creator;
    }
    
    public void setCreator(String creator) {
        this.creator = creator;
    }
    
    /**
     * Returns the shared Date reference, not a copy.
     */
    public Date getCreateDate() {
        return this.createDate;
    }
    
    /**
     * Stores the given Date by reference. Reusing and then changing the same Date object for
     * another bean would change this one too.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

}
