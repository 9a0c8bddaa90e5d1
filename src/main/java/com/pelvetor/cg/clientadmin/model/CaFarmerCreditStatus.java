/*
 * Holds one farmer's credit-status record as a mutable bean: identity and contact details, income
 * and land figures, household assets with paired count and value fields, reviewer opinions and
 * signatures, and links to a CaClientInfo and a set of family-member entries. Every business field
 * is a String, so amounts and areas are kept exactly as supplied, with no parsing, range check or
 * arithmetic anywhere in the class. Callers either start from the no-argument or strGuid
 * constructor and fill fields through setters, or pass nearly everything at once through the long
 * constructor. Either way, the values are read back unchanged through the getters.
 */
package com.pelvetor.cg.clientadmin.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape, and adding or removing a field changes it.
 */
public class CaFarmerCreditStatus implements Serializable {

	// Fields

	private Integer zid;
	/**
	 * Set only by the single-argument constructor or setStrGuid; a record built with the long
	 * constructor has no strGuid until one is assigned.
	 */
	private String strGuid;
	/**
	 * Stored alongside the caClientInfo reference; nothing here keeps the two in step, so setting
	 * one does not update the other.
	 */
	private String clientGuid;
	private String clientName;
	private String sex;
	private String degree;
	private String identityCard;
	private String familyPopulation;
	private String archivesCode;
	private String address;
	private String telephone;
	private String arrearage;
	private String clientEconomyType;
	private String bigCalling;
	private String smallCalling;
	private String activityContent;
	/**
	 * income, payout and blanace are stored independently: with income "5000" and payout "3000",
	 * blanace stays whatever the caller set, not "2000".
	 */
	private String income;
	private String payout;
	private String blanace;
	/**
	 * Not summed from plowland, vegetableTerra, badlands and landOther; each of the five land
	 * fields is set on its own.
	 */
	private String landTotalArea;
	private String plowland;
	private String vegetableTerra;
	private String badlands;
	private String landOther;
	private String layerCount;
	private String frame;
	private String houseValue;
	/**
	 * Assets from here to otherEconomyCropValue come in pairs, an item field followed by its value
	 * field (voiture/voitureValue, mainWiring/wiringValue, farmCattle/cattleValue and so on); each
	 * half is set separately and nothing checks that both are filled.
	 */
	private String voiture;
	private String voitureValue;
	private String mainWiring;
	private String wiringValue;
	private String other;
	private String otherValue;
	private String farmCattle;
	private String cattleValue;
	private String horse;
	private String horseValue;
	private String pig;
	private String pigValue;
	private String sheep;
	private String sheepValue;
	private String otherCritter;
	private String otherCritterValue;
	private String foodstuff;
	private String foodStuffValue;
	private String otherEconomyCrop;
	private String otherEconomyCropValue;
	/**
	 * Not derived from the value fields above: with houseValue "10000" and cattleValue "2000", it
	 * stays null until setFamilyAssetTotal or the long constructor supplies it.
	 */
	private String familyAssetTotal;
	private String organiseOpinion;
	private String handlerUser;
	private String groupOpinion;		
	private String householder;
	private String creator;
	/**
	 * No constructor takes signatureOne; only setSignatureOne writes it, while signatureTwo can
	 * also come from the long constructor.
	 */
	private String signatureOne;
	private String signatureTwo;
	/**
	 * Raw Set with no declared element type, starting as an empty HashSet so a record from either
	 * short constructor can be iterated without a null check; the long constructor and
	 * setCaFamilyPeoples replace it with whatever set they receive, including null.
	 */
	private Set caFamilyPeoples = new HashSet(0);
	/**
	 * Null after either short constructor; only setCaClientInfo or the long constructor assigns
	 * it.
	 */
	private CaClientInfo caClientInfo;

	/**
	 * No method here reads or increments this counter; it starts null and changes only through
	 * setVersion.
	 */
	private Integer version;
	

	// Property accessors
	public Integer getZid() {
		return this.zid;
	}

	public void setZid(Integer zid) {
		this.zid = zid;
	}

	public Integer getVersion() {
		return this.version;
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
	/** default constructor */
	public CaFarmerCreditStatus() {
	}
	
	/**
	 * Every other field stays null apart from caFamilyPeoples, which keeps its initial empty set.
	 */
	public CaFarmerCreditStatus(String strGuid) {
		super();
		this.strGuid = strGuid;
	}

	/** constructor for all form fields except strGuid and signatureOne */
	public CaFarmerCreditStatus(String clientGuid, String clientName, String sex, String degree,
			String identityCard, String familyPopulation, String archivesCode, 
			String address, String telephone, String arrearage, String clientEconomyType, String bigCalling,
			String smallCalling, String activityContent,String income,String payout,String blanace,String landTotalArea,
			String plowland,String vegetableTerra,String badlands,String landOther,String layerCount,
			String frame,String houseValue,String voiture,String voitureValue,String mainWiring,String wiringValue,
			String other,String otherValue,String farmCattle,String cattleValue,String horse,String horseValue,
			String pig,String pigValue,String sheep,String sheepValue,String otherCritter,String otherCritterValue,
			String foodstuff,String foodStuffValue,String otherEconomyCrop,String otherEconomyCropValue,
			String familyAssetTotal,String organiseOpinion,String handlerUser,String groupOpinion,String householder,String creator,
			String signatureTwo,Set caFamilyPeoples,
			CaClientInfo caClientInfo) {
		super();
		// Arguments are assigned strictly by position, so two adjacent String parameters swapped
		// at a call site still compile and silently land in each other's fields.
		this.clientGuid = clientGuid;
		this.clientName = clientName;
		this.sex = sex;
		this.degree = degree;
		this.identityCard = identityCard;
		this.familyPopulation = familyPopulation;
		this.archivesCode = archivesCode;
		this.address = address;
		this.telephone = telephone;
		this.arrearage = arrearage;
		this.clientEconomyType = clientEconomyType;
		this.bigCalling = bigCalling;
		this.smallCalling = smallCalling;
		this.activityContent = activityContent;
		this.income = income;
		this.payout = payout;
		this.blanace = blanace;
		this.landTotalArea = landTotalArea;
		this.plowland = plowland;
		this.vegetableTerra = vegetableTerra;
		this.badlands = badlands;
		this.landOther = landOther;
		this.layerCount = layerCount;
		this.frame = frame;
		this.houseValue = houseValue;
		this.voiture = voiture;
		this.voitureValue = voitureValue;
		this.mainWiring = mainWiring;
		this.wiringValue = wiringValue;
		this.other = other;
		this.otherValue = otherValue;
		this.farmCattle = farmCattle;
		this.cattleValue = cattleValue;
		this.horse = horse;
		this.horseValue = horseValue;
		this.pig = pig;
		this.pigValue = pigValue;
		this.sheep = sheep;
		this.sheepValue = sheepValue;
		this.otherCritter = otherCritter;
		this.otherCritterValue = otherCritterValue;
		this.foodstuff = foodstuff;
		this.foodStuffValue = foodStuffValue;
		this.otherEconomyCrop = otherEconomyCrop;
		this.otherEconomyCropValue = otherEconomyCropValue;
		this.familyAssetTotal = familyAssetTotal;
		this.organiseOpinion = organiseOpinion;
		this.handlerUser = handlerUser;
		this.groupOpinion = groupOpinion;	
		this.householder = householder;
		this.creator = creator;
		this.signatureTwo = signatureTwo;
		// Stores the caller's set itself, not a copy, so later changes to that set show up in this
		// record; passing null leaves caFamilyPeoples null.
		this.caFamilyPeoples = caFamilyPeoples;
		// zid, version, strGuid and signatureOne are not touched here and remain null.
		this.caClientInfo = caClientInfo;
	}

	// Property accessors
	public String getStrGuid() {
		return this.strGuid;
	}

	public void setStrGuid(String strGuid) {
		this.strGuid = strGuid;
	}

	public String getClientGuid() {
		return clientGuid;
	}

	public void setClientGuid(String clientGuid) {
		this.clientGuid = clientGuid;
	}

	public String getClientName() {
		return this.clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	
	public String getSex() {
		return this.sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getDegree() {
		return this.degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getIdentityCard() {
		return this.identityCard;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public String getFamilyPopulation() {
		return this.familyPopulation;
	}

	public void setFamilyPopulation(String  familyPopulation) {
		this.familyPopulation = familyPopulation;
	}

	public String getArchivesCode() {
		return this.archivesCode;
	}

	public void setArchivesCode(String  archivesCode) {
		this.archivesCode = archivesCode;
	}

	public String getAddress() {
		return address;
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

	public String getArrearage() {
		return this.arrearage;
	}

	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}

	public String getClientEconomyType() {
		return clientEconomyType;
	}

	public void setClientEconomyType(String clientEconomyType) {
		this.clientEconomyType = clientEconomyType;
	}

	public String getBigCalling() {
		return bigCalling;
	}

	public void setBigCalling(String bigCalling) {
		this.bigCalling = bigCalling;
	}

	public String getSmallCalling() {
		return smallCalling;
	}

	public void setSmallCalling(String smallCalling) {
		this.smallCalling = smallCalling;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	/**
	 * Amounts come back as the exact String supplied; any numeric use must parse them and cope
	 * with null or non-numeric text at the call site.
	 */
	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getPayout() {
		return payout;
	}

	public void setPayout(String payout) {
		this.payout = payout;
	}

	/**
	 * Returns only the stored text; it is not recomputed from income and payout on read.
	 */
	public String getBlanace() {
		return blanace;
	}

	public void setBlanace(String blanace) {
		this.blanace = blanace;
	}

	public String getLandTotalArea() {
		return landTotalArea;
	}

	public void setLandTotalArea(String landTotalArea) {
		this.landTotalArea = landTotalArea;
	}

	public String getPlowland() {
		return plowland;
	}

	public void setPlowland(String plowland) {
		this.plowland = plowland;
	}

	public String getVegetableTerra() {
		return vegetableTerra;
	}

	public void setVegetableTerra(String vegetableTerra) {
		this.vegetableTerra = vegetableTerra;
	}

	public String getBadlands() {
		return badlands;
	}

	public void setBadlands(String badlands) {
		this.badlands = badlands;
	}

	public String getLandOther() {
		return landOther;
	}

	public void setLandOther(String landOther) {
		this.landOther = landOther;
	}

	public String getLayerCount() {
		return layerCount;
	}

	public void setLayerCount(String layerCount) {
		this.layerCount = layerCount;
	}

	public String getFrame() {
		return frame;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}

	public String getHouseValue() {
		return houseValue;
	}

	public void setHouseValue(String houseValue) {
		this.houseValue = houseValue;
	}

	public String getVoiture() {
		return voiture;
	}

	public void setVoiture(String voiture) {
		this.voiture = voiture;
	}

	public String getVoitureValue() {
		return voitureValue;
	}

	public void setVoitureValue(String voitureValue) {
		this.voitureValue = voitureValue;
	}

	public String getMainWiring() {
		return mainWiring;
	}

	public void setMainWiring(String mainWiring) {
		this.mainWiring = mainWiring;
	}

	public String getWiringValue() {
		return wiringValue;
	}

	public void setWiringValue(String wiringValue) {
		this.wiringValue = wiringValue;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getOtherValue() {
		return otherValue;
	}

	public void setOtherValue(String otherValue) {
		this.otherValue = otherValue;
	}

	public String getFarmCattle() {
		return farmCattle;
	}

	public void setFarmCattle(String farmCattle) {
		this.farmCattle = farmCattle;
	}

	public String getCattleValue() {
		return cattleValue;
	}

	public void setCattleValue(String cattleValue) {
		this.cattleValue = cattleValue;
	}

	public String getHorse() {
		return horse;
	}

	public void setHorse(String horse) {
		this.horse = horse;
	}

	public String getHorseValue() {
		return horseValue;
	}

	public void setHorseValue(String horseValue) {
		this.horseValue = horseValue;
	}

	public String getPig() {
		return pig;
	}

	public void setPig(String pig) {
		this.pig = pig;
	}

	public String getPigValue() {
		return pigValue;
	}

	public void setPigValue(String pigValue) {
		this.pigValue = pigValue;
	}

	public String getSheep() {
		return sheep;
	}

	public void setSheep(String sheep) {
		this.sheep = sheep;
	}

	public String getSheepValue() {
		return sheepValue;
	}

	public void setSheepValue(String sheepValue) {
		this.sheepValue = sheepValue;
	}

	public String getOtherCritter() {
		return otherCritter;
	}

	public void setOtherCritter(String otherCritter) {
		this.otherCritter = otherCritter;
	}

	public String getOtherCritterValue() {
		return otherCritterValue;
	}

	public void setOtherCritterValue(String otherCritterValue) {
		this.otherCritterValue = otherCritterValue;
	}

	public String getFoodstuff() {
		return foodstuff;
	}

	public void setFoodstuff(String foodstuff) {
		this.foodstuff = foodstuff;
	}

	public String getFoodStuffValue() {
		return foodStuffValue;
	}

	public void setFoodStuffValue(String foodStuffValue) {
		this.foodStuffValue = foodStuffValue;
	}

	public String getOtherEconomyCrop() {
		return otherEconomyCrop;
	}

	public void setOtherEconomyCrop(String otherEconomyCrop) {
		this.otherEconomyCrop = otherEconomyCrop;
	}

	public String getOtherEconomyCropValue() {
		return otherEconomyCropValue;
	}

	public void setOtherEconomyCropValue(String otherEconomyCropValue) {
		this.otherEconomyCropValue = otherEconomyCropValue;
	}
	
	/**
	 * Like the other getters, this returns the stored value unchanged, so a stale total remains
	 * after asset values are edited unless it is set again.
	 */
	public String getFamilyAssetTotal() {
		return familyAssetTotal;
	}

	public void setFamilyAssetTotal(String familyAssetTotal) {
		this.familyAssetTotal = familyAssetTotal;
	}
	
	public String getOrganiseOpinion() {
		return organiseOpinion;
	}

	public void setOrganiseOpinion(String organiseOpinion) {
		this.organiseOpinion = organiseOpinion;
	}
	
	public String getHandlerUser() {
		return handlerUser;
	}

	public void setHandlerUser(String handlerUser) {
		this.handlerUser = handlerUser;
	}
	
	public String getGroupOpinion() {
		return this.groupOpinion;
	}

	public void setGroupOpinion(String groupOpinion) {
		this.groupOpinion = groupOpinion;
	}
	
	public String getHouseholder() {
		return this.householder;
	}

	public void setHouseholder(String householder) {
		this.householder = householder;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * Holds only what the long constructor or setSignatureTwo put here; it is independent of
	 * signatureOne.
	 */
	public String getSignatureTwo() {
		return signatureTwo;
	}

	public void setSignatureTwo(String signatureTwo) {
		this.signatureTwo = signatureTwo;
	}
	
	public String getSignatureOne() {
		return this.signatureOne;
	}

	public void setSignatureOne(String signatureOne) {
		this.signatureOne = signatureOne;
	}
	
	/**
	 * Returns the held set itself, so adding or removing entries through the result changes this
	 * record's family members directly.
	 */
	public Set getCaFamilyPeoples() {
		return caFamilyPeoples;
	}

	/**
	 * Replaces the set reference outright; any entries in the previous set are no longer reachable
	 * through this record.
	 */
	public void setCaFamilyPeoples(Set caFamilyPeoples) {
		this.caFamilyPeoples = caFamilyPeoples;
	}
}
