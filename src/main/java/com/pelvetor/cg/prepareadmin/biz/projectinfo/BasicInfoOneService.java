/*
 * Reads a file's basic-info settings, which are rows of Code and Value, and derives the project
 * timeline from them. The timeline is the cycle unit, cycle length, begin year and month, and
 * period count. Each derived value falls back to a default when its code is empty. Datasets are
 * loaded once per service instance and per file, then served from a map. Nothing in this class
 * removes entries from that map, so later database changes are not seen by the same instance. The
 * timeline values feed the end date and the per-period column captions.
 */
package com.pelvetor.cg.prepareadmin.biz.projectinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.dao.PrBasicInfoOneDAO;

import java.util.Date;
import java.util.Hashtable;

public class BasicInfoOneService {
	/**
	 * Keys are a kind prefix plus the file GUID, so the type-1 and type-2 datasets of one file are
	 * cached separately.
	 */
	Hashtable<String,SqlDataset> cache;
	PrBasicInfoOneDAO dao;
	
	public BasicInfoOneService(){
		cache = new Hashtable<String,SqlDataset>();
		dao = new PrBasicInfoOneDAO();
	}
	
	public SqlDataset getBasicInfoOneData(String fileGuid) throws Exception{
		String key = "BasicInfoOne_" + fileGuid;
		if (cache.containsKey(key))
			return  cache.get(key);
		else{
			// The second argument selects the settings group: 1 here and 2 in the Two variant.
			SqlDataset ds = dao.getBasicInfoData(fileGuid,1);
			cache.put(key, ds);
			return ds;
		}		
	}
	
	public SqlDataset getBasicInfoTwoData(String fileGuid) throws Exception{
		String key = "BasicInfoTwo_" + fileGuid;
		if (cache.containsKey(key))
			return  cache.get(key);
		else{
			SqlDataset ds = dao.getBasicInfoData(fileGuid,2);
			cache.put(key, ds);
			return ds;
		}		
	}
	
	public String getBasicInfoOneValue(String fileGuid, String code) throws Exception{
		Dataset ds = getBasicInfoOneData(fileGuid);
		// Returns the Value of the row whose Code equals the given code, passed through
		// toValidString.
		return StringHelper.toValidString(DatasetHelper.getStringValue(ds, "Value", "Code",code));
	}
	
	public String getBasicInfoTwoValue(String fileGuid, String code) throws Exception{
		Dataset ds = getBasicInfoTwoData(fileGuid);
		return StringHelper.toValidString(DatasetHelper.getStringValue(ds, "Value", "Code",code));
	}
	
	/**
	 * The end time is the first day of the last period, which is the start shifted by cycle minus
	 * one units. A monthly cycle of 12 that starts in month 1 ends in month 12 of the same year.
	 */
	public Date getEndTime(String fileGuid) throws Exception{
		Date dt = DateUtils.getDate(getBeginYear(fileGuid), getBeginMonth(fileGuid), 1);
		int unit = getProjectCycleUnit(fileGuid);
		int periods = getProjectCycle(fileGuid)-1;
		if (unit==3) return DateUtils.addYearsToDate(dt, periods);
		// By quarter the begin month holds the quarter, and so does the month of the end time.
		if (unit==2) {
			// Begin quarter 3 with a cycle of 4 gives periods 3 and quarters 2 + 3 = 5. That
			// yields year + 1 and quarter 5 % 4 + 1 = 2.
			int quarters = getBeginMonth(fileGuid) - 1 + periods;
			return DateUtils.getDate(getBeginYear(fileGuid) + quarters / 4, quarters % 4 + 1, 1);
		}
		return DateUtils.addMonthsToDate(dt, periods);
	}
	
	public int getBeginYear(String fileGuid) throws Exception{
		// Values are parsed through float, so a stored "3.0" still yields an int. The begin year
		// defaults to 2000 when code 2 is empty.
		int BeginYear = 2000;
		String strBeginYear = getBasicInfoOneValue(fileGuid, "2");
		if (StringHelper.isNotEmpty(strBeginYear))
			return VariantHelper.parseInt(VariantHelper.parseFloat(strBeginYear));
		else
			return BeginYear;
	}
	
	public int getBeginMonth(String fileGuid) throws Exception{
		int BeginMonth = 1;
		String strBeginMonth = getBasicInfoOneValue(fileGuid, "3");
		if (StringHelper.isNotEmpty(strBeginMonth))
			return VariantHelper.parseInt(VariantHelper.parseFloat(strBeginMonth));
		else
			return BeginMonth;
	}
	
	public int getProjectCycle(String fileGuid) throws Exception{
		int projectCycle = 0;
		// The default of 0 makes getDataFieldsByFileGUID return an empty array.
		String strProjectCycle = getBasicInfoOneValue(fileGuid, "1");
		if (StringHelper.isNotEmpty(strProjectCycle))
			return VariantHelper.parseInt(VariantHelper.parseFloat(strProjectCycle));
		else
			return projectCycle;
	}

	public int getPeriodCount(String fileGuid)throws Exception{
		int periodCount = 1;
		String strPeriodCount = getBasicInfoOneValue(fileGuid, "15");
		if (StringHelper.isNotEmpty(strPeriodCount))
			return VariantHelper.parseInt(VariantHelper.parseFloat(strPeriodCount));
		else
			return periodCount;		
	}
	
	public int getProjectCycleUnit(String fileGuid) throws Exception{
		int unit = 1;
		String strProjectCycleUnit = getBasicInfoOneValue(fileGuid, "0");
		if(StringHelper.isNotEmpty(strProjectCycleUnit)){
			unit =VariantHelper.parseInt(VariantHelper.parseFloat((strProjectCycleUnit)));
		}
		// Codes outside 1..3, such as 0 or 4, fall back to 1. The caption switch below treats 1 as
		// month, 2 as quarter and 3 as year.
		if(unit<1 || unit>3){
			unit=1;
		}
		return unit;
	}
	
	//取FileGUID对应的项目的显示的列名
    public String[] getDataFieldsByFileGUID(String fileGuid) throws Exception {
    	// Returns bare captions without the column alias wrapper.
    	return getDataFieldsByFileGUID(fileGuid,false);
    }
    
    //取FileGUID对应的项目的显示的列名
    public String[] getDataFieldsByFileGUID(String fileGuid,boolean isNeedFieldName) throws Exception{
    	int xmzqdw=getProjectCycleUnit(fileGuid);
    	int projectCycle=getProjectCycle(fileGuid);
    	int beginYear=getBeginYear(fileGuid);
    	int beginMonth=getBeginMonth(fileGuid);
    	// The system date is only a placeholder, because both branches below replace it.
    	Date time = DateUtils.getSystemDate();
        if(xmzqdw!=2){
        	time = DateUtils.getDate(beginYear, beginMonth, 1);
        }else{
        	// In the quarterly unit the begin month holds a quarter number, so it is turned into
        	// that quarter's first month.
        	time = DateUtils.getDate(beginYear, DateUtils.getFirstMonthBySeason(beginMonth), 1);
        }
    	String[] arrFieldCaption = new String[projectCycle];
    	for (int i= 1; i <= projectCycle; i++) {
    		String query="";
    		// With field names on, period 12 is wrapped as "TimeSect012 as [...]", with the number
    		// left-padded to three digits.
    		if(isNeedFieldName) query += "TimeSect"+StringHelper.padLeft(i, 3, '0')+" as [";
    		query+=DateUtils.getYear(time)+"年";    		
			// Each caption is built from the current time before time advances one unit. Captions
			// read like "Y年3月" for months, "Y年2季" for quarters, and only "Y年" for years.
			switch(xmzqdw){
				case 1:
					query+=(DateUtils.getMonth(time)+1)+"月";
					time = DateUtils.addMonthsToDate(time,1);
					break;
				case 2:
					query+=DateUtils.getSeaonByMonth(DateUtils.getMonth(time)+1)+"季";
					time = DateUtils.addMonthsToDate(time, 3);
					break;
				case 3:
					time = DateUtils.addYearsToDate(time, 1);
					break;
			}    		
			if(isNeedFieldName) query+="]";
    		arrFieldCaption[i-1]=query;
    	}    	
    	return arrFieldCaption;
    }	
}
