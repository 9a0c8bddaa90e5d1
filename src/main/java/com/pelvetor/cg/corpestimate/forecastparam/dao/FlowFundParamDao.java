/*
 * Keeps two per-file tables in line with template rows whose FileGuid is '-1': flow-fund
 * parameters (ee_FlowFund_Param) and their estimate-method rows (ee_FlowFund_Method), each linked
 * back to its template through RelationGuid. initParamRecord synchronises parameters with three
 * statements in a fixed order: delete rows whose template is gone, refresh copied descriptive
 * columns, then insert templates not yet present. initMethodRecord copies method rows only when
 * the file has none. updateMethod and initParamDefaultData then edit rows in place. getParamData
 * and getMethodData read the rows back in Sort and ID order.
 */
package com.pelvetor.cg.corpestimate.forecastparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * 流动资金参数
 */
public class FlowFundParamDao {
    /**
     * Both table names are padded with spaces for direct concatenation into SQL.
     */
    final String C_TABLE_NAME_PARAM = " ee_FlowFund_Param ";//流动资金参数
    final String C_TABLE_NAME_METHOD = " ee_FlowFund_Method ";//构成年份

    /**
     * 刷新流动资金参数表
     * @param fileGuid
     * @param computeType
     * @param softType
     * @param dataType
     * @param callingGuid
     * @throws Exception
     */
    public void initParamRecord(String fileGuid,String computeType,String softType,String dataType,String callingGuid) throws Exception {
        // Deletes this file's rows whose RelationGuid is not among the templates for this data
        // type, soft type and calling guid. The statement filters on neither ComputeType nor the
        // file row's CallingGuid.
        String sql = "delete from " + C_TABLE_NAME_PARAM
                + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
                + " and DataType=" + StringHelper.sqlStr(dataType)
                + " and SoftType=" + StringHelper.sqlStr(softType)
                + " and RelationGuid not in (select strGuid from " + C_TABLE_NAME_PARAM
                + " where FileGuid='-1' and DataType=" + StringHelper.sqlStr(dataType)
                + " and SoftType=" + StringHelper.sqlStr(softType)
                + " and CallingGuid=" + StringHelper.sqlStr(callingGuid) + ")";
        DBHelper.runSql(sql);
        //同步定义表信息
        sql = "update a set a.Name=b.Name,a.Code=b.Code,a.Formula=b.Formula,a.Description=b.Description  "
                + " from " + C_TABLE_NAME_PARAM + " a, " + C_TABLE_NAME_PARAM + " b "
                + " where a.RelationGuid=b.strGuid and a.FileGuid=" + StringHelper.sqlStr(fileGuid)
                + " and a.ComputeType=" + StringHelper.sqlStr(computeType)
                + " and a.SoftType=" + StringHelper.sqlStr(softType)
                + " and a.DataType=" + StringHelper.sqlStr(dataType)
                + " and a.CallingGuid=" + StringHelper.sqlStr(callingGuid)
                + " and b.ComputeType=" + StringHelper.sqlStr(computeType)
                + " and b.SoftType=" + StringHelper.sqlStr(softType)
                + " and b.DataType=" + StringHelper.sqlStr(dataType)
                + " and b.FileGuid='-1'"
                + " and b.CallingGuid=" + StringHelper.sqlStr(callingGuid);
        DBHelper.runSql(sql);
        // Inserts templates that have no linked row yet, so repeated calls add nothing twice. Rows
        // inserted here already carry template values, which is why they can follow the update.
        sql = "insert into " + C_TABLE_NAME_PARAM + " (FileGuid,RelationGuid,SoftType,ComputeType,DataType,Sort,Code,Name,Description,CallingGuid,Formula) select "
                + StringHelper.sqlStr(fileGuid) + " as FileGuid,strGuid,"
                + " SoftType,ComputeType,DataType,Sort,Code,Name,Description,CallingGuid,Formula "
                + " from " + C_TABLE_NAME_PARAM
                + " where FileGuid='-1' and ComputeType=" + StringHelper.sqlStr(computeType)
                + " and SoftType=" + StringHelper.sqlStr(softType)
                + " and DataType=" + StringHelper.sqlStr(dataType)
                + " and CallingGuid=" + StringHelper.sqlStr(callingGuid)
                + " and strGuid not in "
                + " (select RelationGuid from " + C_TABLE_NAME_PARAM
                + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
                + " and DataType=" + StringHelper.sqlStr(dataType)
                + " and ComputeType=" + StringHelper.sqlStr(computeType)
                + " and SoftType=" + StringHelper.sqlStr(softType)
                + " and CallingGuid=" + StringHelper.sqlStr(callingGuid) + ") "
                + " order by Sort";
        DBHelper.runSql(sql);
    }

    /**
     * 获取参数表数据
     * @param fileGuid
     * @param computeType
     * @param dataType
     * @param callingGuid
     * @param softType
     * @return
     * @throws Exception
     */
    public Dataset getParamData(String fileGuid,String computeType,String dataType,String callingGuid,String softType) throws Exception {
        // Rows come back in Sort order, the same order in which initParamRecord inserts them.
        String sql = "select * from " + C_TABLE_NAME_PARAM
                + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
                + " and ComputeType=" + StringHelper.sqlStr(computeType)
                + " and DataType=" + StringHelper.sqlStr(dataType)
                + " and CallingGuid=" + StringHelper.sqlStr(callingGuid)
                + " and SoftType=" + StringHelper.sqlStr(softType)
                + " order by Sort";
        return DBHelper.runSqlReturnDataset(sql);
    }

    /**
     * 获取构成年份数据
     * @param fileGuid
     * @param computeType
     * @param callingGuid
     * @param softType
     * @return
     * @throws Exception
     */
    public Dataset getMethodData(String fileGuid,String computeType,String callingGuid,String softType) throws Exception {
        String sql = "select * from " + C_TABLE_NAME_METHOD
                + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
                + " and ComputeType=" + StringHelper.sqlStr(computeType)
                + " and SoftType=" + StringHelper.sqlStr(softType)
                + " and CallingGuid=" + StringHelper.sqlStr(callingGuid)
                + " order by ID";
        return DBHelper.runSqlReturnDataset(sql);
    }

    /**
     * 更新估算流动资金的方式和构成年份
     * @param fileGuid
     * @param computeType
     * @param callingGuid
     * @param softType
     * @param estimateType
     * @param dataValue
     * @throws Exception
     */
    public void updateMethod(String fileGuid,String computeType,String callingGuid,String softType,String estimateType,String dataValue) throws Exception {
        // ComputeType is set to the value it is filtered by, so the column never changes.
        // DataValue is always overwritten on every matching row.
        String sql = "update " + C_TABLE_NAME_METHOD + " set ComputeType=" + StringHelper.sqlStr(computeType);
        // An empty or "0" estimateType leaves the stored EstimateType as it is.
        if(estimateType.length() > 0 && !estimateType.equals("0")){
            sql += ",EstimateType=" + StringHelper.sqlStr(estimateType);
        }
        sql += ",DataValue=" + StringHelper.sqlStr(dataValue)
                + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
                + " and ComputeType=" + StringHelper.sqlStr(computeType)
                + " and SoftType=" + StringHelper.sqlStr(softType)
                + " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
        DBHelper.runSql(sql);
    }

    /**
     * 无记录时按模板记录生成构成年份参数
     * @param fileGuid
     * @param computeType
     * @param callingGuid
     * @param softType
     * @throws Exception
     */
    public void initMethodRecord(String fileGuid,String computeType,String callingGuid,String softType) throws Exception {
        // Copies templates only when the file has no visible method rows. Existing choices survive
        // re-initialisation, and a partial set is not topped up.
        if(DatasetHelper.getVisibleCount(this.getMethodData(fileGuid,computeType,callingGuid,softType)) == 0){
            // The template's EstimateType and DataValue become the file's starting values.
            String sql = "insert into " + C_TABLE_NAME_METHOD + " (FileGuid,RelationGuid,SoftType,ComputeType,CallingGuid,EstimateType,DataValue) select "
                    + StringHelper.sqlStr(fileGuid)
                    + ",strGuid,SoftType,ComputeType,CallingGuid,EstimateType,DataValue "
                    + " from " + C_TABLE_NAME_METHOD
                    + " where FileGuid='-1' and CallingGuid=" + StringHelper.sqlStr(callingGuid)
                    + " and ComputeType=" + StringHelper.sqlStr(computeType)
                    + " and SoftType=" + StringHelper.sqlStr(softType);
            DBHelper.runSql(sql);
        }
    }

    public void initParamDefaultData(String fileGuid,String computeType,String callingGuid,String softType) throws Exception {
        // Overwrites Forecast with LastYear on every parameter row matching file, compute type,
        // soft type and calling guid. DataType is not filtered, so all data types are reset
        // together.
        String sql = "update " + C_TABLE_NAME_PARAM
                + " set Forecast=LastYear "
                + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
                + " and ComputeType=" + StringHelper.sqlStr(computeType)
                + " and SoftType=" + StringHelper.sqlStr(softType)
                + " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
        DBHelper.runSql(sql);
    }
}
