/*
 * Maintains the depreciation (amortisation) parameter rows in ee_DepreciationParam for one file,
 * keyed by FileGuid, ComputeType, SoftType and Period. initRecord fills periods 1 to periodCount
 * in one of two ways: it copies template rows (FileGuid '-1'), or it derives rows from ee_Invest
 * totals joined to ee_Invest_AssetCatalog. It then drops any period above periodCount. getData
 * reads the rows back, and initRecord uses it to match existing rows. The delete methods remove
 * one row by strGuid or all rows of a file. All SQL is built by concatenation, with string values
 * quoted through StringHelper.sqlStr.
 */
package com.pelvetor.cg.corpestimate.forecastparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

//折旧(摊销)参数
public class DepreciationParamDao {
    /**
     * The table name is padded with spaces so it can be concatenated directly between SQL
     * keywords.
     */
    final String C_TABLE_NAME = " ee_DepreciationParam ";

    /**
     * 自动生成
     * @param fileGuid
     * @param computeType
     * @param softType
     * @param periodCount
     */
    public void initRecord(String fileGuid,String computeType,String softType,int periodCount) throws Exception {
        // Passes titleGuid "-1". That value matters only in the investment-derived branch, where
        // it filters ee_Invest_AssetCatalog by TitleGuid.
        this.initRecord(fileGuid,computeType,softType,periodCount,"-1");
    }
    public void initRecord(String fileGuid,String computeType,String softType,int periodCount,String titleGuid) throws Exception {
        // Runs without forcing, so existing investment-derived rows keep their parameters and only
        // Total and ForeignTotal are refreshed.
        this.initRecord(fileGuid,computeType,softType,periodCount,titleGuid,false);
    }
    /**
     * 自动生成
     * @param fileGuid
     * @param computeType
     * @param softType
     * @param periodCount
     * @param isForce true：强制刷新，即按投资表数据刷新参数
     */
    public void initRecord(String fileGuid,String computeType,String softType,int periodCount,String titleGuid,boolean isForce) throws Exception {
        // callingGuid selects the template rows to copy and is stamped on every generated row.
        // investEstimateMethod only steers the branch choice inside the loop.
        String callingGuid = FileInfoHelper.getCallingGuid(softType);
        int investEstimateMethod = BasicInfoHelper.getInvestEstimateFormat(softType,computeType);
        String sql = "",assetCatalogGuids="";
        // Each period is handled on its own. If periodCount is 0 or less, the loop is skipped and
        // only the trailing delete runs; with 0, it removes every period above 0 for this file and
        // soft type.
        for(int i=1;i<=periodCount;i++){
            // Soft type "11" always takes the template branch. Soft type "12" takes it when
            // investEstimateMethod is 2 or computeType is "2", and otherwise builds rows from
            // investment data.
            if(softType.equals("11") || (softType.equals("12") && (investEstimateMethod == 2 || computeType.equals("2")))){//按模板记录生成当期数据
                sql = "select count(*) from " + C_TABLE_NAME
                        + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
                        + " and ComputeType=" + StringHelper.sqlStr(computeType)
                        + " and SoftType=" + StringHelper.sqlStr(softType)
                        + " and Period=" + i;
                // If any row already exists for this period, file, compute type and soft type, the
                // period is skipped. Templates are therefore copied at most once per period, edits
                // are never overwritten, and isForce has no effect here.
                if(DBHelper.runSqlReturnInteger(sql) > 0){
                    continue;
                }
                sql = "insert into " + C_TABLE_NAME + " (RelationGuid,FileGuid,SoftType,CallingGuid,Name,DesYear,DesPercent,Method,BeginYear,BeginMonth,"
                        + "AssetType,DesComputeMethod,Period,ComputeType) select strGuid,"
                        + StringHelper.sqlStr(fileGuid) + "," + StringHelper.sqlStr(softType) + "," + StringHelper.sqlStr(callingGuid) + ",Name,DesYear,DesPercent,Method,BeginYear,BeginMonth,"
                        + "AssetType,DesComputeMethod," + i + "," + StringHelper.sqlStr(computeType)
                        + " from " + C_TABLE_NAME
                        + " where FileGuid='-1' and SoftType=" + StringHelper.sqlStr(softType)
                        + " and CallingGuid=" + StringHelper.sqlStr(callingGuid)
                        + " and ComputeType=" + StringHelper.sqlStr(computeType)
                        + " and Period=" + i;
            } else if(softType.equals("12")){
                // The InOrOut filter used below is obtained from softType alone.
                int inOrOut = FileInfoHelper.getProjectInOrOutType(softType);
                // Sums Price and ForeignMoney per non-empty AssetCatalog for period i. It joins
                // those sums to catalog entries of the same Name for this file, InOrOut and title,
                // keeping only the two listed asset types, ordered by AssetType then Code. A
                // catalog entry with no investment rows in the period yields no source row.
                sql = "select a.*,b.* from (select AssetCatalog, sum(Price) as Total,sum(ForeignMoney) as ForeignTotal "
                        + " from ee_Invest"
                        + " where FileGuid = " + StringHelper.sqlStr(fileGuid)
                        + " and Period = " + i
                        + " and isnull(AssetCatalog, '') <> ''"
                        + " group by AssetCatalog) a,"
                        + " (select Name,AssetType,Code,ID,DepreciationYear,RemnantPercent,strGuid"
                        + " from ee_Invest_AssetCatalog"
                        + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
                        + " and InOrOut=" + inOrOut
                        + " and TitleGuid=" + StringHelper.sqlStr(titleGuid)
                        + " and AssetType in ('固定资产', '无形及其他资产')) b"
                        + " where a.AssetCatalog=b.Name order by AssetType,Code";
                // Reset for each period so the cleanup delete below only considers this period's
                // catalogs.
                assetCatalogGuids = "";
                //按分年投资数据刷新公司折旧摊销参数表
                Dataset dsSource = DBHelper.runSqlReturnDataset(sql),dsDes = this.getData(fileGuid,computeType,softType);
                String name="";
                Record sourceRecord,desRecord;
                boolean isNew;
                for(int j=0;j<DatasetHelper.getDatasetRowsCount(dsSource);j++){
                    sourceRecord = DatasetHelper.getRecord(dsSource,j);
                    name = sourceRecord.getString("AssetCatalog");
                    // Builds a comma-separated list of quoted guids; for example, two catalogs
                    // give 'g1','g2'.
                    if(j > 0){
                        assetCatalogGuids += ",";
                    }
                    assetCatalogGuids += StringHelper.sqlStr(sourceRecord.getString("strGuid"));
                    desRecord = dsDes.find(new String[]{"RelationGuid","Period"},new Object[]{sourceRecord.getString("strGuid"),i});
                    isNew = false;
                    if(desRecord == null){
                        desRecord = dsDes.insertRecord();
                        isNew = true;
                    }
                    // New rows get the catalog's years and remnant percent plus fixed defaults.
                    // With isForce, existing rows are reset the same way, including a fresh
                    // strGuid; without it, their stored parameters are kept.
                    if(isNew || isForce){
                        desRecord.setValue("Name",name);
                        desRecord.setValue("strGuid",StringHelper.getGUID());
                        desRecord.setValue("RelationGuid",sourceRecord.getValue("strGuid"));
                        desRecord.setValue("FileGuid",fileGuid);
                        desRecord.setValue("SoftType",softType);
                        desRecord.setValue("CallingGuid",callingGuid);
                        desRecord.setValue("DesYear",sourceRecord.getValue("DepreciationYear"));
                        desRecord.setValue("DesPercent",sourceRecord.getValue("RemnantPercent"));
                        desRecord.setValue("Period",i);
                        desRecord.setValue("ComputeType",computeType);
                        desRecord.setValue("BeginYear",1);
                        desRecord.setValue("BeginMonth",1);
                        desRecord.setValue("DesComputeMethod","默认自动");
                        // Any type other than 固定资产 (given the query filter, 无形及其他资产) is stored as
                        // 无形资产. That is the value getData filters on for non-"1401" asset types.
                        if(sourceRecord.getString("AssetType").equals("固定资产")){
                            desRecord.setValue("AssetType","固定资产");
                        } else {
                            desRecord.setValue("AssetType","无形资产");
                        }
                        desRecord.setValue("Method","直线折旧");
                    }
                    // Totals are refreshed on every run, whether or not the row is new or forced.
                    desRecord.setValue("Total",sourceRecord.getValue("Total"));
                    desRecord.setValue("ForeignTotal",sourceRecord.getValue("ForeignTotal"));
                }
                // Saves all inserts and changes for this period in one call, keyed on ID, before
                // the cleanup delete runs.
                DatasetHelper.saveDataset((DBDataset)dsDes,"ee_DepreciationParam","ID");
                //删除分年投资表资产类别指标已经删除的记录
                sql = "delete from " + C_TABLE_NAME
                        + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
                        + " and ComputeType=" + StringHelper.sqlStr(computeType)
                        + " and SoftType=" + StringHelper.sqlStr(softType)
                        + " and Period=" + i
                        + (assetCatalogGuids.length() > 0 ? " and RelationGuid not in (" + assetCatalogGuids + ")" : "");
            }
            // Executes the template insert or the cleanup delete, depending on the branch taken
            // above.
            DBHelper.runSql(sql);
        }
        // ComputeType is not filtered, so trimming periods beyond periodCount applies to every
        // compute type of this file and soft type.
        sql = "delete from " + C_TABLE_NAME
                + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
                + " and SoftType=" + StringHelper.sqlStr(softType)
                + " and Period>" + periodCount;
        DBHelper.runSql(sql);
    }

    public void initData(String fileGuid,String computeType,String softType) throws Exception {
    }

    public Dataset getData(String fileGuid,String computeType,String softType,String assetType) throws Exception {
        String sql = "select * from " + C_TABLE_NAME
                + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
                + " and ComputeType=" + StringHelper.sqlStr(computeType)
                + " and SoftType=" + StringHelper.sqlStr(softType);
        // An empty assetType returns all rows. "1401" selects 固定资产 rows, and any other non-empty
        // value selects 无形资产 rows.
        if(assetType.length() > 0){
            if(assetType.equals("1401")){
                sql += " and AssetType='固定资产'";
            } else {
                sql += " and AssetType='无形资产'";
            }
        }
        sql += " order by Period,AssetType,ID";
        return DBHelper.runSqlReturnDataset(sql);
    }

    public Dataset getData(String fileGuid,String computeType,String softType) throws Exception {
        // Passes an empty asset type, so no AssetType filter is added.
        return this.getData(fileGuid,computeType,softType,"");
    }

    /**
     * 删除指定记录
     * @param strGuid guid值
     */
    public void deleteData(String strGuid) throws Exception {
        // Removes the single row carrying this strGuid.
        String sql = "delete from " + C_TABLE_NAME
                + " where strGuid=" + StringHelper.sqlStr(strGuid);
        DBHelper.runSql(sql);
    }

    /**
     * 物理删除
     * @param fileGuid
     */
    public void deleteFileData(String fileGuid) throws Exception {
        // Removes every row of the file across all compute types, soft types and periods.
        String sql = "delete from " + C_TABLE_NAME
                + " where FileGuid=" + StringHelper.sqlStr(fileGuid);
        DBHelper.runSql(sql);
    }
}
