/*
 * Builds the money-use percent table of a unit project: six rows whose TimeSectNNN columns are
 * periods in the project's cycle unit. initUseMoneyPercentData blanks the table and fills
 * cumulative work days, resource percent and plan percent per period from the unit project's
 * schedule. When there is no schedule, it spreads them evenly over the construction periods
 * instead. It saves the table and calls computeUseMoneyPercent, which derives the use percent, the
 * actual plan and each period's own share, then saves again. getInterval supplies where
 * construction starts among the periods and how many periods it lasts.
 */
package com.pelvetor.cg.prepareadmin.biz.useplan;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.common.PrepareCommonService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.dao.PrBasicInfoOneDAO;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;

import java.util.Date;
import java.util.Hashtable;

public class UseMoneyPercentService {

    public UseMoneyPercentService(){}

    public void initUseMoneyPercentRecordAll(String fileGuid, String unitProjectGUID) throws Exception {
        PrCommonDataInputDAO commonDataInput = new PrCommonDataInputDAO();
        // An empty GUID means all unit projects of the file, keyed by strGUID. The GUID must not
        // be null, since length() is called on it.
        if(unitProjectGUID.length()==0){
            //未指定单位工程时为全部单位工程初始化
            UnitProjectService unitProject = new UnitProjectService();
            Dataset dsUnitProject = unitProject.getUnitProjectInfo(fileGuid);
            int rowsCount = dsUnitProject.recordSet().size();
            for (int i=0;i<rowsCount;i++) {
                commonDataInput.initUseMoneyPercentRecord(fileGuid, DatasetHelper.getRecord(dsUnitProject, i).getString("strGUID"));
            }
        }else{
            commonDataInput.initUseMoneyPercentRecord(fileGuid, unitProjectGUID);
        }
    }

    public void initUseMoneyPercentData(String fileGuid, String unitProjectGUID, boolean blnForce) throws Exception {
        PrCommonDataInputDAO commonDataInput = new PrCommonDataInputDAO();
        DBDataset dsDes = commonDataInput.getUseMoneyPercentInitDataset(fileGuid, unitProjectGUID);
        // Returns without change unless DatasetHelper.needInitData allows it for blnForce.
        if (!DatasetHelper.needInitData(dsDes, blnForce, 0, dsDes.recordSet().size() - 1, 1, dsDes.fieldSet().getCount() - 1)) return;

        //单位工程项目进度表数据
        ProjectSchduleService projectSchdule = new ProjectSchduleService();
        Dataset dsSource = projectSchdule.getProjectSchduleByTotalWorkDays2(unitProjectGUID);

        Record record;
        int fieldIndex;
        int rowsCount = dsDes.recordSet().size();
        int colsCount = dsDes.fieldSet().getCount();
        //先置空
        for (int rowIndex=0; rowIndex< rowsCount; rowIndex++) {
            record = DatasetHelper.getRecord(dsDes, rowIndex);
            // The first and last fields of every row are kept; all period columns in between are
            // blanked.
            for (fieldIndex = 1; fieldIndex < colsCount - 1; fieldIndex++) {
                record.setValue(dsDes.getField(fieldIndex).getName(), "");
            }
        }

        //基本信息1中的周期单位：1 月，2 季，3 年
        BasicInfoOneService basicInfo = new BasicInfoOneService();
        int unit = basicInfo.getProjectCycleUnit(fileGuid);

        UnitProjectService unitProject = new UnitProjectService();
        Dataset dsUnit = unitProject.getUnitProjectInfoByGUID(unitProjectGUID);
        int StartWorkingYear = dsUnit.getInt("StartWorkingYear");
        int StartWorkingMonth = dsUnit.getInt("StartWorkingMonth");
        if(StartWorkingMonth==0){StartWorkingMonth=1;}

        // Construction start, moved to the first month of its quarter; the quarterly cycle adds
        // cumulative work days to this date.
        Date date = DateUtils.getDateByString(StartWorkingYear + "-" + DateUtils.getFirstMonthBySeason(StartWorkingMonth) + "-1");
        int[] arrInterval = getInterval(fileGuid, unitProjectGUID);
        int intInterval = arrInterval[1];
        int intBeginInterval = arrInterval[0];
        // Number of period labels built below; a period beyond 120 has no entry in the map.
        int Month = 120;
        //获得整个项目的开始年月
        PrBasicInfoOneDAO basicInfoDao = new PrBasicInfoOneDAO();
        Dataset ds = basicInfoDao.getBasicInfoData(fileGuid, 1);
        int BeginYear = ds.find("Code","2").getInt("Value");
        int BeginMonth = ds.find("Code","3").getInt("Value");
        Hashtable ht = new Hashtable();
        Date date1 = new Date();
        String fName = "";
        // Quarterly labels start from the project start moved to the first month of its quarter
        // and advance 3 months per label.
        date1 = DateUtils.getDateByString(BeginYear + "-" + DateUtils.getFirstMonthBySeason(BeginMonth) + "-1");
        //期名称到列序号的对照表
        for (int periodIndex = 1; periodIndex <= Month; periodIndex++) {
            // Maps each period label to its column number. Monthly and yearly labels are just the
            // ordinal, so 第5月 maps to 5. Quarterly labels name the calendar year and quarter of
            // consecutive quarters from the project start. With any other unit every label is
            // empty, and the empty key ends up mapped to 120.
            switch (unit) {
                case 1:
                    fName = "第" + periodIndex + "月";
                    break;
                case 2:
                    fName = DateUtils.getYear(date1) + "年" + DateUtils.getSeaonByMonth(DateUtils.getMonth(date1) + 1) + "季";
                    date1 = DateUtils.addMonthsToDate(date1, 3);
                    break;
                case 3:
                    fName = "第" + periodIndex + "年";
                    break;
            }
            ht.put(fName, periodIndex);
        }

        int intTemp = 0;
        int intYear = 0;
        double dblTemp = 0;
        int intIndex = 0;
        String fieldName = "";
        int sourceRowsCount = dsSource.recordSet().size();
        if (sourceRowsCount > 0) {
            for (int rowIndex=0; rowIndex<sourceRowsCount;rowIndex++){
                record = DatasetHelper.getRecord(dsSource, rowIndex);
                dblTemp = record.getDouble("TotalWorkDays"); //累计工日
                fName = "";
                switch (unit) {
                    case 1:
                        // Cumulative work days pick the period. In a monthly cycle, 45 days with a
                        // start offset of 2 give ceil(45/30)+2 = 4, label 第4月 and column
                        // TimeSect004. A yearly cycle divides by 360 instead.
                        intIndex = VariantHelper.parseInt(Math.ceil(dblTemp / 30) + intBeginInterval);
                        fName = "第" + intIndex + "月";
                        break;
                    case 2:
                        // Quarterly cycle: the work days are added to the construction start date,
                        // and the resulting year and quarter are looked up in the label map, so no
                        // offset is added.
                        Date dateTemp = DateUtils.addDaysToDate(date, VariantHelper.parseInt(dblTemp));
                        fName = DateUtils.getYear(dateTemp) + "年" + DateUtils.getSeaonByMonth(DateUtils.getMonth(dateTemp) + 1) + "季";
                        break;
                    case 3:
                        intIndex = VariantHelper.parseInt(Math.ceil(dblTemp / 360) + intBeginInterval);
                        fName = "第" + intIndex + "年";
                        break;
                }
                intIndex = VariantHelper.parseInt(ht.get(fName));
                fieldName = "TimeSect" + StringHelper.padLeft(intIndex, 3, '0');

                //取最大值
                intTemp = 0;
                // Rows 0, 1 and 3 keep the largest value among schedule rows that land in the same
                // period, for total work days, EstimatePercent and PayPercent.
                dblTemp = DatasetHelper.getRecord(dsDes, intTemp).getDouble(fieldName); //累计工日
                double dblTemp2 = record.getDouble("TotalWorkDays");
                if (dblTemp2 > dblTemp) {
                    DatasetHelper.getRecord(dsDes, intTemp).setValue(fieldName, dblTemp2);
                }
                //*资源量
                intTemp = 1;
                dblTemp = DatasetHelper.getRecord(dsDes, intTemp).getDouble(fieldName);
                dblTemp2 = record.getDouble("EstimatePercent"); //资源量
                if (dblTemp2 > dblTemp) {
                    DatasetHelper.getRecord(dsDes, intTemp).setValue(fieldName, dblTemp2);
                }
                //用款计划
                intTemp = 3;
                dblTemp = DatasetHelper.getRecord(dsDes, intTemp).getDouble(fieldName);
                dblTemp2 = record.getDouble("PayPercent");
                if (dblTemp2 > dblTemp) {
                    DatasetHelper.getRecord(dsDes, intTemp).setValue(fieldName, dblTemp2);
                }
            }
        } else {
            // With no schedule rows, the resource percent rises in equal steps over the
            // construction periods and ends at exactly 100, and the plan row is 100 there; every
            // other cell is blank. With an offset of 2 and 3 periods, the step is 33.33, so fields
            // 2, 3 and 4 get 33.33, 66.66 and 100.
            dblTemp = MathHelper.computeDiv(100.0,intInterval,2);
            for (int rowIndex=0; rowIndex< rowsCount; rowIndex++) {
                record = DatasetHelper.getRecord(dsDes, rowIndex);
                for (fieldIndex = 1; fieldIndex < colsCount - 1; fieldIndex++) {
                    fieldName = dsDes.getField(fieldIndex).getName();
                    // The field position itself is compared with the offset, so field 1 stands for
                    // the first period column.
                    if (fieldIndex >= intBeginInterval && fieldIndex < intBeginInterval + intInterval) {
                        switch (rowIndex) {
                            case 1:
                                if (fieldIndex < intBeginInterval + intInterval - 1)
                                    record.setValue(fieldName, dblTemp * (fieldIndex - intBeginInterval + 1));
                                else
                                    record.setValue(fieldName, 100);
                                break;
                            case 3:
                                record.setValue(fieldName, 100);
                                break;
                            default:
                                record.setValue(fieldName, "");
                                break;
                        }
                    } else {
                        record.setValue(fieldName, "");
                    }
                }
            }
        }

        DatasetHelper.saveDataset(dsDes, "pr_CommonDataInput", "ID");
        // Recomputes the derived rows with blnForce true, so the actual plan row is rebuilt from
        // what was just saved.
        computeUseMoneyPercent(fileGuid, unitProjectGUID);
    }

    public void computeUseMoneyPercent(String fileGuid, String unitProjectGuid, boolean blnForce) throws Exception {
        PrCommonDataInputDAO commonDataInput = new PrCommonDataInputDAO();
        DBDataset dsDes = commonDataInput.getUseMoneyPercentInitDataset(fileGuid, unitProjectGuid);
        // Works only on a table of exactly six rows, which it reads and writes by position.
        if (dsDes.recordSet().size() != 6) return;

        // Period columns are fields 1 to N1; the first and last fields are skipped.
        int N1 = dsDes.getFieldCount() - 2;
        int[] arrInterval = getInterval(fileGuid, unitProjectGuid);
        int intInterval = arrInterval[1];
        int intBeginInterval = arrInterval[0];
        String fieldName = "";
        double usePercentTotal = 0.0;
        double usePercent = 0.0;
        double[] dblTemp = new double[6];
        for (int fieldIndex = 1; fieldIndex <= N1; fieldIndex++) {
            // Row 5 is cleared first in each column, so columns reached after the running total
            // hits 100 stay blank.
            fieldName = dsDes.getField(fieldIndex).getName();
            //累计工日
            //投资额占工程总百分比
            //用款百分比
            //实际用款计划
            //当期实际用款
            DatasetHelper.getRecord(dsDes, 5).setValue(fieldName, "");

            dblTemp[1] = DatasetHelper.getRecord(dsDes, 1).getDouble(fieldName);//*资源量
            // A zero resource percent after the first column carries the previous column's use
            // percent forward, so such a column keeps the cumulative value of the one before it.
            if (dblTemp[1] == 0 && fieldIndex > 1) { //上期的资源量
                dblTemp[2] = MathHelper.round(DatasetHelper.getRecord(dsDes, 2).getDouble(dsDes.getField(fieldIndex - 1).getName()), 2);
            } else {
                dblTemp[2] = MathHelper.round(dblTemp[1], 2); // *资源量
            }
            DatasetHelper.getRecord(dsDes, 2).setValue(fieldName, dblTemp[2]); //用款百分比

            // Without force, the stored actual plan row is kept and only read below.
            if (blnForce) {
                dblTemp[3] = DatasetHelper.getRecord(dsDes, 3).getDouble(fieldName); //用款计划
                // The actual plan is use percent times plan percent over 100, so use 50 and plan
                // 80 give 40. When the plan percent is not positive after the first column, the
                // previous actual plan is carried forward instead.
                if (!(dblTemp[3] > 0) && fieldIndex != 1) {
                    dblTemp[4] = MathHelper.round(DatasetHelper.getRecord(dsDes, 4).getDouble(dsDes.getField(fieldIndex - 1).getName()), 2);
                } else {             //实际用款计划
                    dblTemp[4] = MathHelper.round((dblTemp[2] * dblTemp[3] / 100), 2);   //用款百分比*投资额(量)总百分比
                }
                DatasetHelper.getRecord(dsDes, 4).setValue(fieldName, dblTemp[4]);
            }

            dblTemp[4] = DatasetHelper.getRecord(dsDes, 4).getDouble(fieldName); //实际用款计划

            // The first column's share is its actual plan itself.
            if (fieldIndex == 1) {        //当期实际用款

                //实际用款计划本期累计用款金额 = 用款百分比 * 投资额(量)总百分比
                usePercent = MathHelper.round(dblTemp[4], 2);//实际用款计划
                DatasetHelper.getRecord(dsDes, 5).setValue(fieldName, usePercent);
                usePercentTotal += usePercent;
            } else if (usePercentTotal < 100) {
                // Later shares are the rise in actual plan over the previous column, capped so the
                // running total never passes 100, and the last column takes whatever is left. With
                // actual plans 20, 50, 90 and 90 over four columns, the shares are 20, 30, 40 and
                // 10.
                if (fieldIndex < N1) {
                    //按计划用款百分比计算实际用款
                    usePercent = MathHelper.round(dblTemp[4] - DatasetHelper.getRecord(dsDes, 4).getDouble(dsDes.getField(fieldIndex - 1).getName()), 2);

                    double usePercentTemp = 100 - usePercentTotal;
                    if (usePercentTemp < usePercent) {
                        usePercent = usePercentTemp;
                    }
                    DatasetHelper.getRecord(dsDes, 5).setValue(fieldName, MathHelper.round(usePercent, 2));
                    usePercentTotal += usePercent;
                } else {
                    //计划最后一期的实际用款值
                    DatasetHelper.getRecord(dsDes, 5).setValue(fieldName, MathHelper.round(100 - usePercentTotal, 2));
                }
            }
        }

        DatasetHelper.saveDataset(dsDes, "pr_CommonDataInput", "ID");
    }

    public void computeUseMoneyPercent(String fileGuid, String unitProjectGuid) throws Exception {
        // This short form always recomputes the actual plan row.
        computeUseMoneyPercent(fileGuid, unitProjectGuid, true);
    }

    //返回一长度为2的数组：第一个参数是开始时间间隔，第二个参数间隔的期数
    public int[] getInterval(String fileGuid, String unitProjectGuid) throws Exception {
        //工程量起始时间
        BasicInfoOneService basicInfo = new BasicInfoOneService();
        // Cycle unit (code 0) and project start (codes 2 and 3) come from BasicInfoOneService; a
        // start month of 0 counts as 1.
        Dataset dsBasicInfoOne = basicInfo.getBasicInfoOneData(fileGuid);
        int unit = dsBasicInfoOne.find("Code","0").getInt("Value");
        int BeginYear = dsBasicInfoOne.find("Code","2").getInt("Value");
        int BeginMonth = dsBasicInfoOne.find("Code","3").getInt("Value");
        if(BeginMonth==0){BeginMonth=1;}
        int Year = dsBasicInfoOne.find("Code","1").getInt("Value");
        //施工时间
        UnitProjectService unitProject = new UnitProjectService();
        Dataset dsUnit = unitProject.getUnitProjectInfoByGUID(unitProjectGuid);
        // Construction start and finish of the unit project, with month 0 also counted as 1.
        int StartWorkingYear = dsUnit.getInt("StartWorkingYear");
        int StartWorkingMonth = dsUnit.getInt("StartWorkingMonth");
        if(StartWorkingMonth==0){StartWorkingMonth=1;}
        int FinishYear = dsUnit.getInt("FinishYear");
        int FinishMonth = dsUnit.getInt("FinishMonth");
        if(FinishMonth==0){FinishMonth=1;}

        int[] returnValue = new int[2];
        // Both entries come from PrepareCommonService.computeInterval in the cycle unit: first
        // from project start to construction start, then from construction start to finish.
        returnValue[0] = PrepareCommonService.computeInterval(unit, BeginYear, BeginMonth, StartWorkingYear, StartWorkingMonth, true);
        returnValue[1] = PrepareCommonService.computeInterval(unit, StartWorkingYear, StartWorkingMonth, FinishYear, FinishMonth, true);
        return returnValue;
    }
}
