/*
 * Builds investment-estimate data for one project file. It reads per-period rows through
 * InvestEstimateDao, sums several periods into one set, turns the rows into a grid of projects by
 * fee category with totals and percentages, and computes input prices from guide formulas before
 * saving them to ee_Invest. Summing periods runs totalEstimateInvestByMultiPeriod, which gathers
 * rows in a Hashtable through generateEstimateInvestHashtable and then passes them through a
 * temporary table to get an ee_Invest-shaped dataset sorted by ID. computeInvestEstimateResult
 * uses that sum when period is "0" and otherwise reads a single period. Each public method creates
 * its own DAO, so the class holds no state between calls.
 */
package com.pelvetor.cg.projectestimate.newproject.projectparam.biz;

import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.projectestimate.newproject.projectparam.dao.InvestEstimateDao;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.lang.math.RandomUtils;

public class InvestEstimateService {

    public void initRecord(String fileGuid, String period, String computeType, String titleGuid) throws Exception {
        new InvestEstimateDao().initRecord(fileGuid, period, computeType, titleGuid);
    }

    public Dataset getData(String fileGuid, String period, String computeType) throws Exception {
        return new InvestEstimateDao().getData(fileGuid, period, computeType);
    }

    /*
	对单项项目中的多个期(或年)进行投资汇总
     */
    public Dataset totalEstimateInvestByMultiPeriod(String fileGuid, String softType, String computeType) throws Exception {
        // Periods are read from 1 up to this count; period "0" is the combined view this method
        // produces, so it is not read.
        int period = BasicInfoHelper.getProjectPeriodCount(softType, computeType);
        Hashtable ht = new Hashtable();
        String code = "";
        String[] splitCode = null;
        String preProjectName = "";
        int id = 0;
        String key = "";
        InvestEstimateDao investEstimateDao = new InvestEstimateDao();
        // preProjectName is carried over from the last four-segment row, across period boundaries
        // too, so each five-segment row is filed under the nearest four-segment project before it.
        for (int i = 1; i <= period; i++) {
            Dataset dt = investEstimateDao.getData(fileGuid, String.valueOf(i), computeType);
            int recordCount = DatasetHelper.getVisibleCount(dt);
            for (int j = 0; j < recordCount; j++) {
                Record record = DatasetHelper.getRecord(dt, j);
                code = StringHelper.null2String(record.getString("Code"));
                id = record.getInt("ID");
                splitCode = code.split("\\.");
                key = record.getString("ProjectName") + "|" + record.getString("FeeName");
                switch(splitCode.length){
                    case 4:
                        preProjectName = record.getString("ProjectName");
                        generateEstimateInvestHashtable(ht,record,key,i);
                        break;
                    case 5:
                        key = preProjectName + "|" + key;
                        generateEstimateInvestHashtable(ht,record,key,i);
                        break;
                    default:
                        generateEstimateInvestHashtable(ht,record,key,i);
                        break;
                }
            }
        }

        //将汇总结果写入临时表，再按ID排序读回
        String tempTableName = "##temp_"+RandomUtils.nextInt(100000);
        // The always-false condition copies ee_Invest's columns but no rows, so the select that
        // follows returns an empty dataset with the right schema to fill.
        String sql = "select * into "+tempTableName+" from ee_Invest where 1=2";
        DBHelper.runSql(sql);
        sql = "select * from "+tempTableName+" order by ID";
        Dataset dsTemp = DBHelper.runSqlReturnDataset(sql);
        Iterator itr;
        String[] keySplit=null,valueSplit = null;
        Record record;
        Hashtable tempHt = new Hashtable();
        ((DBField)dsTemp.getField("ZID")).setUpdatable(false);
        ((DBField)dsTemp.getField("strGuid")).setUpdatable(false);
        // ZID and strGuid are marked not updatable above, so they are left out of the save; every
        // other column is taken from the gathered key and value strings.
        itr = ht.keySet().iterator();
        while (itr.hasNext()) {
            key = (String) itr.next();
            // The -1 limit keeps empty trailing fields, so value indexes up to 10 exist even when
            // GuideName or UnitGrade is empty. The last two key parts are project and fee whether
            // the key has two or three parts.
            keySplit = key.split("\\|", -1);
            valueSplit = ht.get(key).toString().split("\\|", -1);

            record = dsTemp.insertRecord();
            record.set("ProjectName",StringHelper.nullString2Empty(keySplit[keySplit.length-2]));
            record.set("FeeName",StringHelper.nullString2Empty(keySplit[keySplit.length-1]));
            // ID is offset by 10000 times the period in which the key first appeared. For example,
            // ID 12 first seen in period 2 becomes 20012, so the later order by ID groups rows by
            // that period and keeps each period's own order while IDs stay below 10000.
            record.set("ID",NumberHelper.getIntegerValue(valueSplit[0]).intValue()+10000*NumberHelper.getIntegerValue(valueSplit[8]).intValue());//以万位数来区分是哪一期
            record.set("Code",StringHelper.nullString2Empty(valueSplit[1]));
            record.set("Price", valueSplit[2]);
            record.set("ForeignMoney", valueSplit[3]);
            record.set("AssetCatalog", StringHelper.nullString2Empty(valueSplit[4]));
            record.set("TaxPercent", valueSplit[5]);
            record.set("TaxSum", valueSplit[6]);
            record.set("Unit", StringHelper.nullString2Empty(valueSplit[7]));
            // Period 0 marks these rows as the all-period sum.
            record.set("Period", 0);
            record.set("GuideName", StringHelper.nullString2Empty(valueSplit[9]));
            record.set("UnitGrade", StringHelper.nullString2Empty(valueSplit[10]));

        }
        // Hashtable iteration has no useful order, so the rows are saved and then read back with
        // the ordered select. The temporary table is dropped only after that read.
        DatasetHelper.saveDataset((DBDataset)dsTemp,tempTableName,"ZID");

        dsTemp = DBHelper.runSqlReturnDataset(sql);

        sql = "drop table "+tempTableName;

        DBHelper.runSql(sql);
        return dsTemp;
    }

    /*
    按期累加到HashTable，key——工程名称|费用名称(五级编码前加上级工程名称)
    value——ID|Code|Price|ForeignMoney|AssetCatalog|TaxPercent|TaxSum|Unit|Period|GuideName|UnitGrade
     */
    private void generateEstimateInvestHashtable(Hashtable ht,Record dr,String key,int period){
        String valueString = "";
        String[] splitValue = null,splitKey = null;
        double priceTotal = 0,foreignMoneyTotal = 0,taxSumTotal = 0;
        // The first time a key is seen, all eleven fields are stored, with period set to the loop
        // period passed in. Later sightings only add Price, ForeignMoney and TaxSum and keep every
        // other field from the first. For example, Price 100 in period 1 and 50 in period 3 give
        // Price 150.0 with period 1.
        if(!ht.containsKey(key)){
            splitKey = key.split("\\|");
            if(splitKey.length == 3 && ht.contains(splitKey[0]+"|")){
                period = NumberHelper.string2Int2(ht.get(splitKey[0]+"|").toString().split("\\|")[8]);
            }
            // A null column becomes the text "null" in this joined string.
            valueString = dr.getString("ID")+"|"+dr.getString("Code")+"|"+dr.getString("Price")+"|"+dr.getString("ForeignMoney")+"|"
                    +dr.getString("AssetCatalog")+"|"+dr.getString("TaxPercent")+"|"+dr.getString("TaxSum")+"|"+dr.getString("Unit")+"|"+period+"|"
                    +dr.getString("GuideName")+"|"+dr.getString("UnitGrade");
            ht.put(key,valueString);
        }else{
            // The -1 limit keeps empty trailing fields, so splitValue[9] and [10] exist; the new
            // totals are written back as double text, such as "150.0".
            splitValue = ht.get(key).toString().split("\\|", -1);
            priceTotal = NumberHelper.string2Double(splitValue[2])+NumberHelper.string2Double(dr.getString("Price"));
            foreignMoneyTotal = NumberHelper.string2Double(splitValue[3])+NumberHelper.string2Double(dr.getString("ForeignMoney"));
            taxSumTotal = NumberHelper.string2Double(splitValue[6])+NumberHelper.string2Double(dr.getString("TaxSum"));
            valueString = splitValue[0]+"|"+splitValue[1]+"|"+priceTotal+"|"+foreignMoneyTotal+"|"+splitValue[4]+"|"+splitValue[5]+"|"+taxSumTotal+"|"+splitValue[7]+"|"
                    +splitValue[8]+"|"+splitValue[9]+"|"+splitValue[10];
            ht.put(key,valueString);
        }
    }

    /*
    读取第0期数据，并遍历各期的单项工程投资估算数据
     */
    public Dataset computeEstimateInvestByMultiPeriod(String fileGuid,String softType,String computeType) throws Exception {
        int period = BasicInfoHelper.getProjectPeriodCount(softType,computeType);
        InvestEstimateDao investEstimateDao = new InvestEstimateDao();
        // The method returns the period "0" rows as the DAO loads them; the loop over later
        // periods leaves this dataset unchanged.
        Dataset dsDes = investEstimateDao.getData(fileGuid,"0",computeType);
        for(int i = 1; i<= period; i++){
            Dataset dsSource = investEstimateDao.getData(fileGuid,String.valueOf(i),computeType);
            int recordCount = DatasetHelper.getDatasetRowsCount(dsSource);
            for(int j = 0; j < recordCount; j++){
                Record sourceRecord = DatasetHelper.getRecord(dsSource,j);
                if(sourceRecord.getBoolean("IsBig")){

                }

            }
        }

        return dsDes;
    }

    /*
    拼成投资表，行是工程，列是费用类别，
    源数据：
        单项工程投资估算表,第0期时汇总所有期
     */
    public Dataset computeInvestEstimateResult(String fileGuid, String softType, String computeType, String period, String titleGuid) throws Exception {

        Record desRecord = null;
        InvestEstimateDao investEstimateDao = new InvestEstimateDao();
        Dataset dsSource = null;
        // Period "0" means all periods summed; any other value reads that period's rows as stored.
        if(period.equals("0")){
            //汇总所有期
            dsSource = totalEstimateInvestByMultiPeriod(fileGuid,softType,computeType);
        }else{
            dsSource = investEstimateDao.getData(fileGuid,period,computeType);
        }
        Dataset dsFeeCatalog = investEstimateDao.getFeeCatalogInInvestEstimate(fileGuid,computeType,titleGuid,period);

        SqlDataset dsDes = new SqlDataset();
        BaseField field = dsDes.addField("ZID");
        field.setDataType("int");
        field.setLabel("唯一标识");
        field = dsDes.addField("Code");
        field.setDataType("string");
        field.setLabel("序号");
        field = dsDes.addField("ProjectName");
        field.setDataType("string");
        field.setLabel("工程或费用名称");

        String fieldList = "";
        Hashtable htFeeCatalog = new Hashtable();
        // Each fee category adds a double column named Field plus its Code, labelled with its
        // Name. htFeeCatalog maps Name back to Code so that source rows, which carry only FeeName,
        // can find their column. fieldList collects those column names, each followed by "|".
        for(int i=0;i<DatasetHelper.getDatasetRowsCount(dsFeeCatalog);i++){
            Record record = DatasetHelper.getRecord(dsFeeCatalog,i);
            field = dsDes.addField("Field"+record.getString("Code"));
            field.setDataType("double");
            field.setLabel(record.getString("Name"));
            htFeeCatalog.put(record.getString("Name"),record.getString("Code"));
            fieldList = fieldList + "Field"+record.getString("Code") + "|";        }

        // The fixed columns follow the fee columns in this order: Tax, Total, Foreign, Percent,
        // ComputeType, Period, ID. The index ranges further down, ending at fieldCount-4 and
        // fieldCount-2, depend on this order.
        field = dsDes.addField("Tax");
        field.setDataType("double");
        field.setLabel("可抵扣税金");

        field = dsDes.addField("Total");
        field.setDataType("double");
        field.setLabel("合计");

        field = dsDes.addField("Foreign");
        field.setDataType("double");
        field.setLabel("其中外币");

        field = dsDes.addField("Percent");
        field.setDataType("double");
        field.setLabel("比例");

        field = dsDes.addField("ComputeType");
        field.setDataType("int");
        field.setLabel("ComputeType");

        field = dsDes.addField("Period");
        field.setDataType("int");
        field.setLabel("Period");


        field = dsDes.addField("ID");
        field.setDataType("int");
        field.setLabel("ID");


        //五级编码不单独成行，其费用累加到上一行
        int recordCount = DatasetHelper.getDatasetRowsCount(dsSource);
        for(int i= 0;i<recordCount;i++){
            Record record = DatasetHelper.getRecord(dsSource,i);
            String code = StringHelper.nullString2Empty(record.getString("Code"));
            if(desRecord != null)
                dsDes.setCurrent(desRecord);
            // Any code without exactly five segments opens a new row. A five-segment row adds its
            // amounts to the row opened last, so the first source row cannot be five-segment.
            if(code.split("\\.").length != 5){
                desRecord = dsDes.insertRecord();
                // ZID is the source position plus one, so it skips the numbers of five-segment
                // rows that were folded into a parent row.
                desRecord.setValue("ZID",i+1);
                desRecord.setValue("Code",record.getString("Code"));
                desRecord.setValue("ProjectName",record.getString("ProjectName"));
                desRecord.setValue("ComputeType",computeType);
                desRecord.setValue("Period",period);
                desRecord.setValue("ID",record.getString("ID"));
            }

            String feeName = record.getString("FeeName");
            // Price goes to the fee's own column, while ForeignMoney and TaxSum add into Foreign
            // and Tax. A row whose FeeName is missing or not in the catalog still opens its row
            // but adds no amounts.
            if(feeName != null && htFeeCatalog.containsKey(feeName)){
                String fieldName = "Field"+htFeeCatalog.get(feeName).toString();
                double tempValue = record.getDouble("Price")+desRecord.getDouble(fieldName);
                desRecord.setValue(fieldName,tempValue);
                tempValue = record.getDouble("ForeignMoney")+desRecord.getDouble("Foreign");
                desRecord.setValue("Foreign",tempValue);

                tempValue = record.getDouble("TaxSum")+desRecord.getDouble("Tax");
                desRecord.setValue("Tax",tempValue);

            }
        }


         /*
        计算合计、比例
         */
        //新加一行比例(%)
        desRecord = dsDes.insertRecord();
        desRecord.setValue("ProjectName","比例(%)");
        desRecord.setValue("Period",period);

        recordCount = DatasetHelper.getDatasetRowsCount(dsDes);

        // Total and Percent are left out of this list; they are worked out after the call from the
        // fee columns.
        fieldList += "Foreign|Tax|";

        BizHelper.collectDataByCode(dsDes,"Code",fieldList);
        // split without a limit drops the trailing empty entry, so fields holds the fee columns
        // followed by Foreign and Tax. Those last two are excluded when total is summed.
        String[] fields = fieldList.split("\\|");
        double[] buildingTotal = new double[fields.length];

        // Only rows coded "1" to "4" feed buildingTotal, and the last three rows, including the
        // ratio row, are skipped.
        for(int i=0;i<recordCount-3;i++){
            Record record = DatasetHelper.getRecord(dsDes,i);
            String code = StringHelper.nullString2Empty(record.getString("Code"));
            for(int j=0;j<fields.length;j++){
                if(code.equals("1") || code.equals("2")  || code.equals("3") || code.equals("4")){
                    buildingTotal[j] += record.getDouble(fields[j]);
                }
            }
        }

        // The row just above the ratio row is overwritten with those sums, and total adds only the
        // fee columns. For example, fees of 600 and 400 give a total of 1000. When getRecord gives
        // null here, the grid is returned without totals or percentages.
        Record record = DatasetHelper.getRecord(dsDes,recordCount-2);
        if(record == null)
            return dsDes;
        double total = 0;
        for(int j=0;j<fields.length;j++){
            record.setValue(fields[j],buildingTotal[j]);
            if(j<fields.length-2)
                total = total + buildingTotal[j];
        }
        // Every row except the ratio row gets Total as the sum of its columns whose name contains
        // Field. Percent is Total divided by total to 4 places, times 100; for example, 250 of
        // 1000 gives 25.
        for(int i=0;i<recordCount-1;i++){
            record = DatasetHelper.getRecord(dsDes,i);
            String code = record.getString("Code");
            double tempValue = 0;
            for(int j=0;j<dsDes.getFieldCount();j++){
                String fieldName = dsDes.getField(j).getName();
                if(fieldName.indexOf("Field") >= 0)
                    tempValue = tempValue + record.getDouble(fieldName);
            }
            record.setValue("Total",tempValue);
            record.setValue("Percent", MathHelper.computeDiv(tempValue,total,4)*100d);
        }
        record = DatasetHelper.getRecord(dsDes,recordCount-2);
        desRecord = DatasetHelper.getRecord(dsDes,recordCount-1);
        // Indexes 3 up to fieldCount-5 cover the fee columns, Tax, Total and Foreign. The ratio
        // row gets each as the summed row's value over total, times 100.
        for(int j=3;j<dsDes.getFieldCount()-4;j++){
            String fieldName = dsDes.getField(j).getName();
            desRecord.setValue(fieldName, MathHelper.computeDiv(record.getDouble(fieldName),total,4)*100d);
        }
        // Zeros in the fee columns through ComputeType are set to null, so those cells show blank;
        // Period and ID keep their values.
        for(int i=0;i<recordCount;i++){
            record = DatasetHelper.getRecord(dsDes,i);
            for(int j=3;j<dsDes.getFieldCount()-2;j++){
                String fieldName = dsDes.getField(j).getName();
                if(record.getDouble(fieldName) == 0){
                    record.setValue(fieldName,null);
                }
            }
        }

        return dsDes;
    }

    /*
    按估算指标公式计算投资编入数据，计算可抵扣税金后保存
     */
    public void compputeInvestInput(String fileGuid, String softType, String computeType, String period, String titleGuid) throws Exception {
        Dataset ds = new InvestEstimateDao().getData(fileGuid, period, computeType);
        // collectDataByCode runs once before the formulas and again after, so the Price values the
        // formulas produce are included in its second pass.
        BizHelper.collectDataByCode(ds,"Code","Price|ForeignMoney|TaxSum");
        // Code2 and Formula2 are working columns and are not written when the dataset is saved to
        // ee_Invest.
        DBField field =(DBField) ds.addField("Code2");
        field.setUpdatable(false);
        field = (DBField) ds.addField("Formula2");
        field.setUpdatable(false);

        int recordCount = DatasetHelper.getDatasetRowsCount(ds);

        for(int i=0;i<recordCount;i++){
            Record record = DatasetHelper.getRecord(ds,i);
            // Code2 is Code with a "$" suffix; the formula computer keys both target and source on
            // it.
            record.setValue("Code2",record.getString("Code")+"$");
        }

        DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
        // The same dataset is registered both as target dsTarget and as source 估算指标. Price is
        // computed from each row's Formula column, with target Price related to source Guide.
        datasetFormulaComputer.addTargetDataset("dsTarget", "Code2", ds);
        datasetFormulaComputer.addSourceDataset("估算指标", "Code2", ds);
        datasetFormulaComputer.setDataRelation("dsTarget", "Price", "估算指标", "Guide");
        datasetFormulaComputer.compute("dsTarget", "Price", "Formula", 2);
        BizHelper.collectDataByCode(ds,"Code","Price|ForeignMoney|TaxSum");

        for(int i=0;i<recordCount;i++){
            Record record = DatasetHelper.getRecord(ds,i);
            // TaxSum is the tax contained in a tax-inclusive Price: Price × (1 − 1/(1 +
            // TaxPercent/100)), rounded to 2 places. For example, Price 113 at 13 gives 13.00.
            // Rows with a zero price or rate keep their existing TaxSum.
            if(record.getDouble("TaxPercent") != 0 && record.getDouble("Price") != 0){
                record.setValue("TaxSum", MathHelper.round(record.getDouble("Price")*(1-1/(1+record.getDouble("TaxPercent")/100.d)),2));

            }
        }

        DatasetHelper.saveDataset((DBDataset)ds,"ee_Invest","ZID");

    }

    public void initDataFromBefore(String fileGuid, String softType, String computeType, String period, String titleGuid) throws Exception {
        new InvestEstimateDao().initDataFromBefore(fileGuid,softType,computeType,period,titleGuid);
    }
}
