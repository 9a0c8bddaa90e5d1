/*
 * Prepares investment template data for a project file. It finds a template title for a pair of
 * calling categories, an estimating method and an input type, fills template tables for a file
 * with a column list chosen by table name, and returns the selected use-percent row for a period.
 * All database work goes through InvestModuleDao, with a new instance per call.
 */
package com.pelvetor.cg.projectestimate.newproject.projectparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.projectestimate.newproject.projectparam.dao.InvestModuleDao;

public class InvestModuleService {

    public String getModuleTitleGuid(String tableName, String bigCalling, String smallCalling, String investEstimateMethod, String inputType) throws Exception {
        InvestModuleDao investModuleDao = new InvestModuleDao();
        String titleGuid = investModuleDao.getModuleTitleGuid(bigCalling,smallCalling,investEstimateMethod,inputType);
        // "-1" means no usable template: either the DAO found no title, or that title has no rows
        // in tableName.
        return titleGuid.equals("-1")?"-1":(investModuleDao.getDataRecordCount(tableName,titleGuid) == 0?"-1":titleGuid);
    }

    public void initRecord(String tableName, String titleGuid, String fileGuid) throws Exception {
        // Each table gets Code and Name plus its own columns. ee_Invest_UsePercent replaces the
        // list entirely, and any table not listed gets only "Code,Name".
        String fields = "Code,Name";
        if ( tableName.equals("ee_Invest_AssetCatalog") )
            fields += ",AssetType,DepreciationYear,RemnantPercent,Period,InOrOut";
        else if ( tableName.equals("ee_Invest_FeeCatalog") )
            fields += ",Demo";
        else if ( tableName.equals("ee_Invest_GuideLine") )
            fields += ",Demo,Unit,DataValue";
        else if ( tableName.equals("ee_Invest_OtherFee") )
            fields += ",FeeCatalog,ComputeBase,Unit,AssetCatalog,MinusPercent,Selected";
        else if ( tableName.equals("ee_Invest_UnitProject") )
            fields += ",FeeCatalog,ComputeBase,Unit,AssetCatalog,MinusPercent,Selected";
        else if ( tableName.equals("ee_Invest_UsePercent") )
            fields = "UseYear,Selected1,Selected2,Selected3,PriceIndex,Total,Year1,Year2,Year3,Year4,Year5,Year6,Year7,Year8,Year9,Year10,Period,DataValue";
        new InvestModuleDao().initRecord(tableName,titleGuid,fileGuid,fields);
    }

    public void initUsePercentData(String fileGuid, String softType, String computeType) throws Exception {
        new InvestModuleDao().initUsePercentData(fileGuid,softType,computeType);
    }

    public Record getSelectedUsePercent(String fileGuid,String titleGuid,String softType,String computeType,String period) throws Exception {
        InvestModuleDao investModuleDao = new InvestModuleDao();
        Dataset dsSource = investModuleDao.getUserPercent(fileGuid);
        // An empty use-percent set is first created from the template title and filled, then
        // loaded again before the lookup.
        if(DatasetHelper.getDatasetRowsCount(dsSource) == 0){
            initRecord("ee_Invest_UsePercent",titleGuid,fileGuid);
            investModuleDao.initUsePercentData(fileGuid,softType,computeType);
            dsSource = investModuleDao.getUserPercent(fileGuid);
        }
        // This looks for the row whose Selected column for this period is true; that table lists
        // Selected1 to Selected3. If no row matches, the data is initialised again and a row with
        // value 1 is sought, so null can still be returned.
        Record recordSource = dsSource.find("Selected"+period,true);
        if(recordSource == null){
            investModuleDao.initUsePercentData(fileGuid,softType,computeType);
            dsSource = investModuleDao.getUserPercent(fileGuid);
            recordSource = dsSource.find("Selected"+period, 1);

        }

        return recordSource;
    }
}
