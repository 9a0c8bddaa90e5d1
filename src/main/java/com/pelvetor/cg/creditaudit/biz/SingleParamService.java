/*
 * Keeps the single-parameter rows of a working file for one data type. initRecord copies template
 * rows into the table, getData expands a row whose Item lists several entries separated by "/"
 * into one row per entry, and saveData folds such rows back by ID, joining their ItemData with
 * "/". initData recomputes Data from each row's Formula, using other credit lines (data type 9)
 * for type 1 and the stored type 1 rows as "Pi值" for types 2 and 3. It then saves and calls
 * computeAverage, which reloads the rows and sets Average to the ItemData-by-ParamData weighted
 * sum divided by Data.
 */
package com.pelvetor.cg.creditaudit.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.creditaudit.dao.CraSingleParamDAO;
import com.pelvetor.cg.template.dao.BsModuleDataCreidtAuditSingleParamDAO;

public class SingleParamService{

    /**
     * 根据模板初始化单参数表的数据
     * @throws Exception
     */
    public void initRecord(String clientGUID,String fileGUID,int dataType,boolean force)throws Exception{
        //获取底稿文件信息
        Dataset dsFile = new FileAdminService().
                getFileDetailInfo(clientGUID,fileGUID,10,false);
        //获取模板类型GUID
        String moduleGUID = dsFile.find("Name","模板类型").getString("Data");
        //获取单参数数据
        CraSingleParamDAO craSingleParamDAO = new CraSingleParamDAO();
        SqlDataset dsTarget = craSingleParamDAO.getData(fileGUID,dataType);
        // Existing rows are kept unless force is set, in which case the dataset is cleared before
        // the template rows are added.
        if(dsTarget.recordSet().size()>0){
            if(force){
                dsTarget.clear();
            }else{
                return;
            }
        }
        //获取模版程序
        BsModuleDataCreidtAuditSingleParamDAO bsModuleDataCreidtAuditSingleParamDAO =
                new BsModuleDataCreidtAuditSingleParamDAO();
        //获取模版数据
        Dataset dsModule = bsModuleDataCreidtAuditSingleParamDAO.getData(moduleGUID,dataType);
        dsModule.moveFirst();
        while(!dsModule.isLast()){
                // Each template row becomes one row with a fresh strGUID, a RelationGUID back to
                // the template row and Version 1; Data, ItemData and Average are left unset for
                // initData and the user.
                Record record = dsTarget.insertRecord();
                record.setString("strGUID", StringHelper.getGUID());
                record.setString("RelationGUID", dsModule.getString("strGUID"));
                record.setString("FileGUID", fileGUID);
                record.setInt("DataType", dataType);
                record.setString("Code", dsModule.getString("Code"));
                record.setString("Name", dsModule.getString("Name"));
                record.setString("Item", dsModule.getString("Item"));
                record.setString("ParamData", dsModule.getString("ParamData"));
                record.setString("Description", dsModule.getString("Description"));
                record.setString("Formula", dsModule.getString("Formula"));
                record.setInt("Version",1);
               dsModule.moveNext();
        }
        craSingleParamDAO.saveData(dsTarget);
    }

    /**
     * 读取单参数数据
     * @param clientGUID
     * @param fileGUID
     * @param dataType
     * @return
     * @throws Exception
     */
    public Dataset getData(String clientGUID,String fileGUID,int dataType)throws Exception{
        //从数据库取数，并根据多过程系数拆行
        CraSingleParamDAO craSingleParamDAO  = new CraSingleParamDAO();
        // Rows come straight from the table; the dataset returned below is a separate one built in
        // memory, so edits to it reach the table only through saveData.
        Dataset dsSource = craSingleParamDAO.getData(fileGUID,dataType);

        //将多过程系数数据拆行
        Dataset dsDes = new SqlDataset();
        DatasetHelper.addDatasetField(dsDes,"ID",4);
        DatasetHelper.addDatasetField(dsDes,"Code",1);
        DatasetHelper.addDatasetField(dsDes,"Name",1);
        DatasetHelper.addDatasetField(dsDes,"Data",6);
        DatasetHelper.addDatasetField(dsDes,"Item",1);
        DatasetHelper.addDatasetField(dsDes,"ItemData",6);
        DatasetHelper.addDatasetField(dsDes,"ParamData",1);
        DatasetHelper.addDatasetField(dsDes,"Average",6);
        DatasetHelper.addDatasetField(dsDes,"Description",1);
        DatasetHelper.addDatasetField(dsDes,"Formula",1);

        dsSource.moveFirst();
        while(!dsSource.isLast()){
            int id = dsSource.getInt("ID");
            String code = StringHelper.toValidString(dsSource.getString("Code"));
            String name = StringHelper.toValidString(dsSource.getString("Name"));
            float data = dsSource.getFloat("Data");
            String item = StringHelper.toValidString(dsSource.getString("Item"));
            String itemData = StringHelper.toValidString(dsSource.getString("ItemData"));
            String paramData = StringHelper.toValidString(dsSource.getString("ParamData"));
            float average = dsSource.getFloat("Average");
            String description = StringHelper.toValidString(dsSource.getString("Description"));
            String formula = StringHelper.toValidString(dsSource.getString("Formula"));
            // A row whose Item is "A/B", with ItemData "10/20" and ParamData "0.6/0.4", becomes
            // two rows sharing ID, Code, Name, Data and Average, one holding A, 10 and 0.6 and the
            // other B, 20 and 0.4; the three lists are read by the same index, driven by the
            // number of items.
            if(StringHelper.isNotEmpty(item)){
                String[]arrItem = StringHelper.split(item,"/");
                String[]arrItemData = StringHelper.split(itemData,"/");
                String[]arrParamData = StringHelper.split(paramData,"/");
                for(int i=0;i<arrItem.length;i++){
                    Record record = dsDes.insertRecord();
                    record.setInt("ID",id);
                    record.setString("Code",code);
                    record.setString("Name",name);
                    record.setFloat("Data",data);
                    record.setFloat("Average",average);
                    record.setString("Description",description);
                    record.setString("Formula",formula);
                    record.setString("Item", arrItem[i]);
                    // When ItemData is empty every expanded row gets 0, and an empty ParamData
                    // entry becomes "0".
                    record.setFloat("ItemData",StringHelper.isEmpty(itemData) ? 0:VariantHelper.parseFloat(arrItemData[i]));
                    record.setString("ParamData",StringHelper.isEmpty(arrParamData[i]) ? "0" : arrParamData[i]);

                }
            }else{
                // Rows without items pass through as a single row, with ItemData parsed as one
                // number.
                Record record = dsDes.insertRecord();
                record.setInt("ID",id);
                record.setString("Code",code);
                record.setString("Name",name);
                record.setFloat("Data",data);
                record.setString("Item", item);
                record.setFloat("ItemData",VariantHelper.parseFloat(itemData));
                record.setString("ParamData",StringHelper.isEmpty(paramData) ? "0" : paramData);
                record.setFloat("Average", average);
                record.setString("Description", description);
                record.setString("Formula", formula);
            }
            dsSource.moveNext();

        }
        return dsDes;
    }

    /**
     * 初始化单参数数据
     * @param fileGUID
     * @param dataType
     * @param force true 强制初始化，false，如果数据不为0，则不能初始化
     * @throws Exception
     */
    public void initData(String fileGUID,int dataType,boolean force)throws Exception{
        CraSingleParamDAO craSingleParamDAO = new CraSingleParamDAO();
        //获取单参数数据
        SqlDataset dsTarget = craSingleParamDAO.getData(fileGUID,dataType);
        //Data项初始化处理
        if(dataType==1){
            // Only type 1 has this guard: without force, any row with nonzero Data ends the method
            // before computing, saving or averaging, while types 2 and 3 are always recomputed.
            if(!force){
                //如果当前数据集Data不为0则返回
                dsTarget.moveFirst();
                while(!dsTarget.isLast()){
                    double data = dsTarget.getDouble("Data");
                    if(data != 0){
                        return;
                    }
                    dsTarget.moveNext();
                }
            }
            //获取其他授信额度
            Dataset dsOther = new CommonDataInputService().getData(fileGUID,9);
            DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
            //目标Dataset及源Dataset
            datasetFormulaComputer.addTargetDataset("target", "Name", dsTarget);
            datasetFormulaComputer.addSourceDataset("其他授信额度", "ProjectName", dsOther);

            //设置关联字段
            datasetFormulaComputer.setDataRelation("target", "Data", "其他授信额度", "Data");

            //强制计算
            datasetFormulaComputer.setForce(true);

            //计算
            datasetFormulaComputer.compute("target","Data","Formula");
        }
        if(dataType==2||dataType==3){
            //获取Pi值
            Dataset dsPi = craSingleParamDAO.getData(fileGUID,1);
            DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
            //目标Dataset及源Dataset
            datasetFormulaComputer.addTargetDataset("target", "Name", dsTarget);
            datasetFormulaComputer.addSourceDataset("Pi值", "Name", dsPi);

            //设置关联字段
            datasetFormulaComputer.setDataRelation("target", "Data", "Pi值", "Data");

            //强制计算
            datasetFormulaComputer.setForce(true);

            //计算
            datasetFormulaComputer.compute("target","Data","Formula");

        }
        // computeAverage reloads the rows through a new DAO, so the new Data values are saved
        // first for the average to use them.
        craSingleParamDAO.saveData(dsTarget);
        //计算平均值
        computeAverage(fileGUID,dataType);
    }

    //计算平均数
    public void computeAverage(String fileGUID,int dataType)throws Exception{
        CraSingleParamDAO craSingleParamDAO = new CraSingleParamDAO();
        SqlDataset dsTarget = craSingleParamDAO.getData(fileGUID,dataType);
        RecordIterator ri = dsTarget.recordIterator();
        while(ri.hasNext()){
            Record rd = ri.nextRecord();
            String code = StringHelper.toValidString(rd.getString("Code"));
            // Codes with a dot after the first character, such as "1.2", are skipped and keep
            // their Average, as are rows with empty ItemData.
            if(code.indexOf(".")>0){
                continue;
            }
            String itemData = rd.getString("ItemData");
            if(StringHelper.isEmpty(itemData)){
                continue;
            }
            String paramData = StringHelper.validate(rd.getString("ParamData"));
            //拆分
            String[]arrItemData = StringHelper.split(itemData,"/");
            String[]arrParamData = StringHelper.split(paramData,"/");
                // When the counts of ItemData and ParamData entries differ, the row is skipped and
                // keeps its old Average.
                if(arrItemData.length!=arrParamData.length){
                    continue;
                }
                double itemTotal=0;
                double data = rd.getDouble("Data");
                for(int i=0;i<arrItemData.length;i++){
                    // Average is the sum of each ItemData times its ParamData, divided by Data:
                    // ItemData "100/200" and ParamData "0.5/0.25" give 50 + 50 = 100, and with
                    // Data 300 that is an Average of about 0.333.
                    itemTotal += VariantHelper.parseDouble(arrItemData[i])*VariantHelper.parseDouble(arrParamData[i]);
                }
                //平均值
                double average = MathHelper.computeDiv(itemTotal,data);
                rd.setDouble("Average",average);
        }
        craSingleParamDAO.saveData(dsTarget);
    }

    /**
     * 保存多过程系数
     * @param dataset
     * @param fileGUID
     * @param dataType
     * @throws Exception
     */
    public void saveData(Dataset dataset,String fileGUID,int dataType)throws Exception{
        //按ID合并拆分行，ItemData以/连接后保存；数据类型1时同时保存Data
        CraSingleParamDAO craSingleParamDAO = new CraSingleParamDAO();
        SqlDataset dsTarget = craSingleParamDAO.getData(fileGUID,dataType);
        // Rows are grouped by consecutive runs of the same ID, as getData produces them; tempId 0
        // marks "no group yet", so rows whose ID is 0 or below are never written back.
        int tempId=0;
        float data=0;
        float average=0;
        String strItemData="";
        dataset.moveFirst();
        while(!dataset.isLast()){
            int id = dataset.getInt("ID");
            float itemData = dataset.getFloat("ItemData");
            // When the ID changes, the finished group is written to the stored row with that ID
            // and a new group starts; Data and Average are taken from the group's first row only.
            if(tempId!=id){
                if(tempId>0){
                    Record rdTmp = dsTarget.find("ID",tempId);
                    if(rdTmp!=null){
                        // Data is written back only for data type 1; Average and the joined
                        // ItemData are written for every type, and Item and ParamData are not
                        // touched.
                        if(dataType==1){
                            rdTmp.setFloat("Data",data);
                        }
                        rdTmp.setFloat("Average",average);
                        rdTmp.setString("ItemData",strItemData);
                    }
                }
                tempId = id;
                data = dataset.getFloat("Data");
                average = dataset.getFloat("Average");
                strItemData = "";
            }
            //拼接ItemData
            if(StringHelper.isNotEmpty(strItemData)){
                strItemData +="/";
            }
            // The float is appended as text, so items 100 and 200 give "100.0/200.0".
            strItemData +=itemData;
            dataset.moveNext();
        }
        // The last group has no following ID change to trigger its write, so it is written here.
        if(tempId>0){
            Record rdTmp = dsTarget.find("ID",tempId);
            if(rdTmp!=null){
                if(dataType==1){
                    rdTmp.setFloat("Data",data);
                }
                rdTmp.setFloat("Average",average);
                rdTmp.setString("ItemData",strItemData);
            }
        }
        //保存
        craSingleParamDAO.saveData(dsTarget);
    }

}
