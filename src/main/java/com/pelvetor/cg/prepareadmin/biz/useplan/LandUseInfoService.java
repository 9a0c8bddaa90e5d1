/*
 * Fills the land-use schedule (data type 12) of a file. Each period column TimeSectNNN gets up to
 * three payment instalments, and each instalment takes three rows: year, month and percent, so
 * nine rows in all. initLandUseInfoData loads the rows and reads the cycle unit, period count and
 * project start from BasicInfoOneService. It then blanks the period columns and calls
 * computeLandUseInfoData for each period found in the BasicInfoThree data. Finally it saves the
 * rows to pr_CommonDataInput by ID. The other two public methods only pass through to
 * PrCommonDataInputDAO.
 */
package com.pelvetor.cg.prepareadmin.biz.useplan;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoThreeService;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;

import java.util.Date;

public class LandUseInfoService {

    public void initLandUseInfoRecord(String fileGuid, int dataType)
            throws Exception {
        new PrCommonDataInputDAO().initLandUseInfoRecord(fileGuid, dataType);
    }

    public SqlDataset getLandUseInfo(String fileGuid, int dataType)
            throws Exception {
        return new PrCommonDataInputDAO().getCommonDataInfoByDataType(fileGuid, dataType);
    }

    public void initLandUseInfoData(String fileGuid, boolean force) throws Exception {
        int dataType = 12;
        // 获取土地使用信息数据
        DBDataset dsDes = getLandUseInfo(fileGuid, dataType);
        // computeLandUseInfoData writes rows 0 to 8, so a dataset with fewer than nine rows is
        // left untouched.
        if (dsDes.recordSet().size() < 9) return;
        if (!DatasetHelper.needInitData(dsDes, force, 0, dsDes.recordSet().size(), 1, dsDes.getFieldCount() - 1)) return;

        //获得周期单位、建设周期数、开工时间
        BasicInfoOneService basicInfoOne = new BasicInfoOneService();
        Dataset dsSource = basicInfoOne.getBasicInfoOneData(fileGuid);
        // Code 0 holds the cycle unit (1 month, 2 quarter, 3 year in computeLandUseInfoData), and
        // code 15 holds how many period columns are processed.
        int unit = dsSource.find("Code","0").getInt("Value");
        int Year = dsSource.find("Code","15").getInt("Value");
        int ProjectBeginYear = dsSource.find("Code","2").getInt("Value");
        int ProjectBeginMonth = dsSource.find("Code","3").getInt("Value");
        int ProjectEndYear = dsSource.find("Code","4").getInt("Value");
        int ProjectEndMonth = dsSource.find("Code","5").getInt("Value");

        int BeginYear = ProjectBeginYear;
        int BeginMonth = ProjectBeginMonth;
        // A start month of 0 is treated as month 1, so the first instalment never carries month 0.
        if(BeginMonth==0){BeginMonth=1;}

        BasicInfoThreeService basicInfoThree = new BasicInfoThreeService();
        Dataset dsBasicInfoThree = basicInfoThree.getBasicInfoThree(fileGuid);

        int intPeriod = Year;//建设周期数
        //土地使用信息数据置空
        Record record;
        int rowsCount = dsDes.recordSet().size();
        // Only columns TimeSect001 up to the period count are blanked, in every row; columns past
        // it keep their stored values.
        for(int iRow=0;iRow<rowsCount;iRow++){
            record = DatasetHelper.getRecord(dsDes,iRow);
            for(int iPeriod = 1;iPeriod<=intPeriod;iPeriod++){
                record.setValue("TimeSect" + StringHelper.padLeft(iPeriod,3,'0'),"");
            }
        }

        Record[] arrRecord;
        for(int iPeriod = 1;iPeriod<=intPeriod;iPeriod++){
            // Periods are matched by PeriodName equal to the period number as text. A period with
            // no match keeps its blanked column, and with several matches only the first is read.
            arrRecord = dsBasicInfoThree.findAll("PeriodName", StringHelper.toValidString(iPeriod));
            if (arrRecord.length <= 0) continue;
            int BeginYearX = arrRecord[0].getInt("BeginYear");
            int BeginMonthX = arrRecord[0].getInt("BeginMonth");
            // Each call writes only the column for iPeriod, using the project start year and month
            // passed in.
            dsDes = computeLandUseInfoData(dsDes, unit, iPeriod, BeginYear, BeginMonth, BeginYearX, BeginMonthX);
        }

        DatasetHelper.saveDataset(dsDes, "pr_CommonDataInput", "ID");
    }

    /**
     * Writes one period column. Rows 0 to 2 hold the first instalment, at 30 percent, or 100
     * percent when the unit is 3. For units below 3, rows 3 to 5 hold a 40 percent instalment and
     * rows 6 to 8 a 30 percent one, so the three add up to 100. For a unit of 3 or more, rows 3 to
     * 8 stay blank. For a unit below 3 other than 1 or 2, neither switch moves the date, so all
     * three instalments carry the start year and month.
     */
    private DBDataset computeLandUseInfoData(DBDataset dsDes, int ProjectUnit, int PeriodX, int ProjectBeginYear, int ProjectBeginMonth,
                                             int BeginYearX, int BeginMonthX) {
        // Period 7 gives column TimeSect007.
        String TimeSectX = "TimeSect" + StringHelper.padLeft(PeriodX,3,'0');
        int BeginYear = ProjectBeginYear;
        int BeginMonth = ProjectBeginMonth;
        int LandPercent = 30;

        if(ProjectUnit==3){//工程量使用单位(年)

            LandPercent = 100;
        }
        DatasetHelper.getRecord(dsDes, 0).setValue(TimeSectX, BeginYear);
        DatasetHelper.getRecord(dsDes, 1).setValue(TimeSectX, BeginMonth);
        DatasetHelper.getRecord(dsDes, 2).setValue(TimeSectX, LandPercent);
        if(ProjectUnit<3) {
            Date dtFirstPay = DateUtils.getDateByString(BeginYear + "-" + BeginMonth + "-1");
            int intYear;
            int bytMonth;
            LandPercent = 40;
            bytMonth = BeginMonth;
            intYear = BeginYear;
            switch (ProjectUnit){
                case 1:{//周期单位(月)
                    // Monthly cycle: the second instalment falls 3 months after the start and the
                    // third (below) 5 months after it, both counted from dtFirstPay, so any year
                    // rollover comes from DateUtils.
                    Date dtTemp = DateUtils.addMonthsToDate(dtFirstPay, 3);
                    bytMonth = DateUtils.getMonth(dtTemp);
                    intYear = DateUtils.getYear(dtTemp);
                    break;
                }
                case 2:{//周期单位(季)
                    // Quarterly cycle: the month value serves as a quarter number 1 to 4 and steps
                    // one quarter per instalment, wrapping to quarter 1 of the next year. Starting
                    // in quarter 3 gives quarters 3, 4 and then 1 of the following year.
                    BeginMonth +=1;
                    if (BeginMonth > 4) {
                        BeginMonth = 1;
                        BeginYear++;
                    }
                    bytMonth = BeginMonth;
                    intYear = BeginYear;
                    break;
                }
            }
            DatasetHelper.getRecord(dsDes, 3).setValue(TimeSectX, intYear);
            DatasetHelper.getRecord(dsDes, 4).setValue(TimeSectX, bytMonth);
            DatasetHelper.getRecord(dsDes, 5).setValue(TimeSectX, LandPercent);

            LandPercent = 30;
            switch (ProjectUnit){
                case 1:{//周期单位(月)
                    Date dtTemp = DateUtils.addMonthsToDate(dtFirstPay, 5);
                    bytMonth = DateUtils.getMonth(dtTemp);
                    intYear = DateUtils.getYear(dtTemp);
                    break;
                }
                case 2:{//周期单位(季)
                    // Advances from the quarter already reached above, so the third instalment
                    // lands two quarters after the start.
                    BeginMonth +=1;
                    if (BeginMonth > 4) {
                        BeginMonth = 1;
                        BeginYear++;
                    }
                    bytMonth = BeginMonth;
                    intYear = BeginYear;
                    break;
                }
            }
            DatasetHelper.getRecord(dsDes, 6).setValue(TimeSectX, intYear);
            DatasetHelper.getRecord(dsDes, 7).setValue(TimeSectX, bytMonth);
            DatasetHelper.getRecord(dsDes, 8).setValue(TimeSectX, LandPercent);
        }
        return dsDes;
    }
}
