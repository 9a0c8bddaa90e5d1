/*
 * Creates and fills the multi-year forecast rows of a credit-audit working file. initYear passes
 * the DAO a list of year labels from a start year onwards, and initRecord seeds a file's rows for
 * one data type by copying the template rows chosen by the file's 模板类型 detail. initData and
 * computeProfitData read the base year from the file's "本期" year-month and the loan term from
 * CommonDataInputService. They then evaluate each row's Formula into the columns Data_<year> for
 * the term years after the base year, using DatasetFormulaComputer, and save the result. Data type
 * 7 (profit table) takes actual figures for the base year and projects them forward, while data
 * type 8 is computed from types 7 and 6 plus basic info and gets a Total per row.
 */
package com.pelvetor.cg.creditaudit.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.creditaudit.dao.CraMultiYearDataInputDAO;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.financedata.dao.CaClientYearMonthDAO;
import com.pelvetor.cg.template.dao.BsModuleDataCreditAuditCommonDataInputDAO;

public class MultiYearDataInputService {
    /**
     * 初始化年份
     * @param currentYear
     * @param term
     * @throws Exception
     */
    public void initYear(int currentYear,int term)throws Exception{
        // A negative term is treated as zero, so the array always holds at least the current year.
        if(term < 0){
            term = 0;
        }
        // Slot 0 is the current year and slots 1..term are the following years; for currentYear
        // 2023 and term 3 the labels are "2023","2024","2025","2026".
        String[] arrYear = new String[term + 1];
        arrYear[0] = VariantHelper.parseString(currentYear);
        for(int i = 0; i < term;i++){
            arrYear[i + 1] = VariantHelper.parseString(currentYear + i + 1);
        }
        CraMultiYearDataInputDAO craMultiYearDataInputDAO = new CraMultiYearDataInputDAO();
        craMultiYearDataInputDAO.initYearColumn(arrYear);
    }

    /**
     * 初始化数据
     * @param clientGUID
     * @param fileGUID
     * @param dataType
     * @throws Exception
     */
    public void initRecord(String clientGUID,String fileGUID,int dataType,boolean force)throws Exception{
        CraMultiYearDataInputDAO craMultiYearDataInputDAO = new CraMultiYearDataInputDAO();
        // Loaded first so that its current record shows whether rows already exist for this file
        // and data type.
        SqlDataset dsTarget = craMultiYearDataInputDAO.getData(fileGUID,dataType);
        //获取底稿文件信息
        Dataset dsFile = new FileAdminService().
                getFileDetailInfo(clientGUID,fileGUID,10,false);
        //获取模板类型GUID
        String moduleGUID = dsFile.find("Name","模板类型").getString("Data");

        //获取模版程序
        BsModuleDataCreditAuditCommonDataInputDAO bsModuleDataCreditAuditCommonDataInputDAO =
                new BsModuleDataCreditAuditCommonDataInputDAO();
        //获取模版数据
        Dataset dsModule = bsModuleDataCreditAuditCommonDataInputDAO.getData(moduleGUID,dataType);

        // Existing rows are kept unless force is set; with force every row is deleted, the loop
        // relying on deleteRecord moving the cursor until no current record remains.
        if(dsTarget.getCurrent() != null){
            if(force){
                while(dsTarget.getCurrent() != null){
                    dsTarget.deleteRecord();
                }
            }else{
                return;
            }
        }
        dsModule.moveFirst();
        while(!dsModule.isLast()){
            // Each template row becomes one target row with a fresh strGUID and a RelationGUID
            // pointing back at the template row; the Data_<year> columns stay unset until initData
            // fills them.
            Record record = dsTarget.insertRecord();
                record.setString("strGUID", StringHelper.getGUID());
                record.setString("RelationGUID", dsModule.getString("strGUID"));
                record.setString("FileGUID", fileGUID);
                record.setInt("DataType", dataType);
                record.setString("Code", dsModule.getString("Code"));
                record.setString("ProjectName", dsModule.getString("ProjectName"));
                record.setString("Formula", dsModule.getString("Formula"));
                record.setString("Description", dsModule.getString("Description"));
            dsModule.moveNext();
        }
        craMultiYearDataInputDAO.saveData(dsTarget);
    }

    /**
     * 获取多年度数据
     * @param fileGUID
     * @param dataType
     * @return
     * @throws Exception
     */
    public SqlDataset getData(String fileGUID,int dataType)throws Exception{
        CraMultiYearDataInputDAO craMultiYearDataInputDAO = new CraMultiYearDataInputDAO();
        // Shared by initData, which also calls it for the repayment plan (type 6) and the profit
        // table (type 7).
        return craMultiYearDataInputDAO.getData(fileGUID,dataType);
    }

    /**
     *  初始化数据：dataType为7时计算利润表，为8时按公式计算各年份数据及合计
     * @param clientGUID
     * @param fileGUID
     * @param dataType
     * @param force true 强制初始化，false，如果数据不为0，则不能初始化
     * @throws Exception
     */
    public void initData(String clientGUID,String fileGUID,int dataType,boolean force)throws Exception{
        //获取多年度数据
        SqlDataset dsTarget = getData(fileGUID, dataType);
        //获取底稿文件信息
        Dataset dsFile = new FileAdminService().
                getFileDetailInfo(clientGUID, fileGUID, 10, false);
        //获取底稿期间所指年份 :"本期"所指日期从0开始长度为4的字串
        String yearMonth = dsFile.find("Name", "“本期”所指年月份").getString("Data");
        // The first four characters are the base year, so "202312" gives 2023; with a term of 3
        // the forecast columns are Data_2024 to Data_2026, and the base-year column itself is
        // neither checked nor computed here.
        String year = StringHelper.substring(yearMonth, 0, 4);
        int intYear = VariantHelper.parseInt(year) ;
        CommonDataInputService commonDataInputService = new CommonDataInputService();
        //贷款期限
        int term = commonDataInputService.getFixassetLendTerm(fileGUID);

        //如果当前数据集各年度数据不为空则返回
        if(!force){
            // Without force, any row holding a non-empty value other than the exact string "0" in
            // any forecast column ends the method without changes, so entered figures are kept; a
            // value such as "0.00" also counts as data.
            dsTarget.moveFirst();
            while(!dsTarget.isLast()){
                for(int i =1;i<=term;i++){
                    String data = dsTarget.getString("Data_" + (intYear+i));
                    if(StringHelper.isNotEmpty(data)&& !data.equals("0")){
                        return;
                    }

                }
                dsTarget.moveNext();
            }
        }

        //根据数据明细类型来做不同的处理
        if(dataType == 7){
           // computeProfitData loads, computes and saves the profit table itself, so the dsTarget
           // loaded above serves only the check.
           computeProfitData(clientGUID, fileGUID, 0);
        }
        if(dataType == 8){
            //获取基本信息
            Dataset dsBasicInfo = commonDataInputService.
                    getData(fileGUID, 2);
            //获取还本付息计划
            Dataset dsHBFX = getData(fileGUID, 6);
            //获取利润表
            Dataset dsLRB = getData(fileGUID,7);

            // Two parallel pipe-separated lists of equal length: for base year 2023 and term 2,
            // dataCols is "Data_2024|Data_2025" and basicInfoDataCols is "Data|Data", so every
            // forecast year is related to the single Data column of the basic info rows.
            String dataCols="";
            String basicInfoDataCols="";
            for(int i=1;i<=term;i++){
                if(dataCols.length()>0){
                    dataCols += "|";
                    basicInfoDataCols +="|";
                }
                dataCols += "Data_"+(intYear+i);
                basicInfoDataCols +="Data";
            }
            //dsTarget多年度数据设置
            DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
            //目标Dataset及源Dataset
            datasetFormulaComputer.addTargetDataset("dsTarget", "ProjectName", dsTarget);
            // Each source is matched to the target rows by ProjectName and registered under the
            // name 利润表, 还本付息计划 or 基本信息.
            datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsLRB);
            datasetFormulaComputer.addSourceDataset("还本付息计划", "ProjectName", dsHBFX);
            datasetFormulaComputer.addSourceDataset("基本信息", "ProjectName", dsBasicInfo);

            //设置关联字段
            datasetFormulaComputer.setDataRelation("dsTarget", dataCols, "利润表", dataCols);
            datasetFormulaComputer.setDataRelation("dsTarget", dataCols, "还本付息计划", dataCols);
            datasetFormulaComputer.setDataRelation("dsTarget", dataCols, "基本信息", basicInfoDataCols);

            //强制计算
            datasetFormulaComputer.setForce(true);
            //计算各年份数据
            for(int i=1;i<=term;i++){
                // One compute call per forecast year evaluates every row's Formula into that
                // year's column.
                datasetFormulaComputer.compute("dsTarget","Data_"+(intYear+i),"Formula");
            }

            //计算各年份合计
            dsTarget.moveFirst();
            // Total sums only the forecast years, not the base year; for the 折现系数 row the sum is
            // divided by term to give the average, so 0.9 and 0.8 over a term of 2 give 0.85.
            while(!dsTarget.isLast()){
                double total=0;
                for(int i=1;i<=term;i++){
                    total += dsTarget.getDouble("Data_"+(intYear+i));
                }
                if(dsTarget.getString("ProjectName").equals("折现系数")){
                    total = MathHelper.computeDiv(total,term);
                }
                dsTarget.setDouble("Total", total);
                dsTarget.moveNext();
            }

            //保存数据
            CraMultiYearDataInputDAO craMultiYearDataInputDAO = new CraMultiYearDataInputDAO();
            // Reached only for data type 8; any data type other than 7 or 8 passes both branches,
            // and nothing is computed or saved.
            craMultiYearDataInputDAO.saveData(dsTarget);
            return;
        }
    }

    /**
     * 计算利润列
     * @param clientGUID
     * @param fileGUID
     * @param computeType 0时根据基本信息中的"测算方法"处理，2时不引用上一年数据
     * @throws Exception
     */
    public void computeProfitData(String clientGUID,String fileGUID,int computeType)throws Exception{
        CraMultiYearDataInputDAO craMultiYearDataInputDAO = new CraMultiYearDataInputDAO();

        //获取当前数据集
        SqlDataset dsTarget = craMultiYearDataInputDAO.getData(fileGUID,7);
        CommonDataInputService commonDataInputService = new CommonDataInputService();
        //贷款期限
        int term = commonDataInputService.getFixassetLendTerm(fileGUID);
        //获取底稿信息
        Dataset dsFile = new FileAdminService().
                getFileDetailInfo(clientGUID,fileGUID,10,false);
        //获取底稿期间所指年份 :"本期"所指日期从0开始长度为4的字串
        String yearMonth = dsFile.find("Name","“本期”所指年月份").getString("Data");
        // Same base-year rule as initData: "202312" gives year "2023" and intYear 2023.
        String year = StringHelper.substring(yearMonth, 0, 4);
        int intYear = VariantHelper.parseInt(year) ;
        //程序说明：1、获取本期利润表
        //2、将利润表导入当前数据集

        //获取该年份利润表数据
        CaClientYearMonthDAO caClientYearMonthDAO = new CaClientYearMonthDAO();
        caClientYearMonthDAO.setSoftType(10);
        // Both the DAO and the finance service are set to soft type 10 before use, and the
        // year-month GUID for the file's period picks which period's finance data is fetched.
        String yearMonthGuid = caClientYearMonthDAO.getYearMonthGuid(fileGUID,yearMonth);
        FinanceDataService financeDataService = new FinanceDataService();
        financeDataService.setSoftType(10);
        financeDataService.setFileGUID(fileGUID);
        Dataset dsLRB = financeDataService.getFinanceData(clientGUID,yearMonthGuid,2);
        //获取还本付息计划
        Dataset dsHBFX = craMultiYearDataInputDAO.getData(fileGUID,6);

        //将利润表数据导入当前数据表
        dsLRB.moveFirst();
        // Each finance row's Data is written into the Data_<base year> column of the target row
        // with the same ProjectName; finance rows with no matching target row are skipped.
        while(!dsLRB.isLast()){
            String projectName = dsLRB.getString("ProjectName");
            Record rdTarget = dsTarget.find("ProjectName",projectName);
            if(rdTarget!=null){
                rdTarget.setDouble("Data_"+year, dsLRB.getDouble("Data"));
            }
            dsLRB.moveNext();
        }
        //设置年份字段
        String dataCols="";
        // lastYearDataCols is dataCols shifted back one year: for 2023 and term 2 they are
        // "Data_2024|Data_2025" and "Data_2023|Data_2024", so through 去年 each forecast year is
        // paired with the year before.
        String lastYearDataCols="";
        for(int i=1;i<=term;i++){
            if(dataCols.length()>0){
                dataCols += "|";
                lastYearDataCols +="|";
            }
            dataCols += "Data_"+(intYear+i);
            lastYearDataCols +="Data_"+(intYear+i-1);//上一年
        }

        // computeType 0 reads the 测算方法 row of basic info; a missing row or an empty value leaves
        // method at 1.
        if(computeType == 0){
            //程序说明：1、获取测算方法
            //2、测算方法为2时直接保存返回，否则各年份主营业务沿用上一年数据
            int method = 1;//默认值
            //获取基本信息
            Dataset dsBasicInfo = commonDataInputService.
                    getData(fileGUID,2);
            Record rdMethod = dsBasicInfo.find("ProjectName","测算方法");
            if(rdMethod!=null){
                String strMethod = rdMethod.getString("Data");
                if(StringHelper.isNotEmpty(strMethod)){
                    method = VariantHelper.parseInt(strMethod);
                }
            }

            // Method 2 keeps only the imported base-year figures and saves them without projecting
            // any year.
            if(method==2){
                craMultiYearDataInputDAO.saveData(dsTarget);
                return;
            }

            // The loop runs in ascending years and each year copies the one before, so the
            // base-year value carries through: 100 in Data_2023 gives 100 in Data_2024 and in
            // Data_2025.
            Record rdZYYW = dsTarget.find("ProjectName","主营业务");
            if(rdZYYW != null){
                for(int i=1;i<=term;i++){
                    //各年份主营业务沿用上一年数据
                    rdZYYW.setDouble("Data_"+(intYear+i),rdZYYW.getDouble("Data_"+(intYear+i-1)));
                }
            }
        }
        //利润表计算
        DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
        //目标Dataset
        datasetFormulaComputer.addTargetDataset("dsTarget", "ProjectName", dsTarget);

        //computeType不为2时以上一年数据作为"去年"数据源
        if(computeType!=2){
            // The target dataset is also its own 去年 source; setForce(true) is applied only in this
            // branch, so with computeType 2 the computer's default force setting is used.
            datasetFormulaComputer.addSourceDataset("去年", "ProjectName", dsTarget);

            //设置数据集
            datasetFormulaComputer.setDataRelation("dsTarget", dataCols, "去年", lastYearDataCols);

            //强制计算
            datasetFormulaComputer.setForce(true);
        }

         //还本付息计划计算项
        datasetFormulaComputer.addSourceDataset("还本付息计划", "ProjectName", dsHBFX);

        // The repayment plan (data type 6) is related year for year to the target columns.
        datasetFormulaComputer.setDataRelation("dsTarget", dataCols, "还本付息计划", dataCols);

        //计算各年份数据
        for(int i=1;i<=term;i++){
            // Years are computed in ascending order, so the column a year reads through 去年 has
            // already been filled by the import, the carry-forward or the previous compute call.
            datasetFormulaComputer.compute("dsTarget","Data_"+(intYear+i),"Formula");
        }

        //保存
        craMultiYearDataInputDAO.saveData(dsTarget);
    }
}
