/*
 * Computes indicator values and grades for a file through two independent methods. compute
 * evaluates the target rows' TempFormula against the data-type "500" survey rows and saves them to
 * es_SmallCorp_CommonData. computeCreditGrade puts the data-type "503" parameter values into each
 * grade standard row's formula and picks the first true alternative as the row's level. It saves
 * cg_GradeStandard, then has GradeStandardDAO total the grade score.
 */
package com.pelvetor.scfe.littlecorp.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.Expression;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpcg.dao.GradeStandardDAO;
import com.pelvetor.cg.template.dao.ModuleGradeStandardDataDAO;
import com.pelvetor.scfe.analyzecheck.dao.AnalyzeCheckDao;

public class EstimateGuideComputeService
{
    public EstimateGuideComputeService()
    {

    }

    //数据定量计算
    public void compute(String fileGuid, String dataType, String softType, String clientType) throws Exception
    {
        AnalyzeCheckDao analyzeCheckDao = new AnalyzeCheckDao();
        Dataset dsDes = analyzeCheckDao.getData(fileGuid,softType,dataType,clientType,"");


        // Only data type "509" is computed over two columns, Data_1 and Data_2; every other type
        // computes Data_1 alone.
        int count = 1;

        if (dataType.equals("509")) count = 2;

        for (int i = 1; i <= count; i++)
        {
            // A new computer is built for each column pass. Each pass maps target column Data_i to
            // the source's Data_1, so with count 2 both target columns are derived from the same
            // source column.
            DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
            datasetFormulaComputer.setDebug(true);
            datasetFormulaComputer.setForce(true);


            //目标集
            datasetFormulaComputer.addTargetDataset("评价指标计算表","ProjectName",dsDes);

            //源集
            Dataset dsSource = analyzeCheckDao.getData(fileGuid,softType,"500","");
            datasetFormulaComputer.addSourceDataset("定量分析调查表","ProjectName",dsSource);


            //目标集第i列对应源集的Data_1
             datasetFormulaComputer.setDataRelation("评价指标计算表","Data_"+i,"定量分析调查表","Data_1");


            //先进行计算后进行保存
            datasetFormulaComputer.analyzeFormula(dsDes, i-1);
            datasetFormulaComputer.compute("评价指标计算表", "Data_"+i, "TempFormula");
        }


        // Target rows are saved once, after all passes, keyed by ID.
        DatasetHelper.saveDataset((DBDataset) dsDes, "es_SmallCorp_CommonData", "ID");
    }


    //数据定性计算，按评级项的公式确定所属档次
    public void computeCreditGrade(String fileGuid, String softType,String clientType) throws Exception
    {
        //获取评级项明细
        AnalyzeCheckDao analyzeCheckDao = new AnalyzeCheckDao();
        Dataset dsDesParam = analyzeCheckDao.getData(fileGuid,softType,"503",clientType,"");

        GradeStandardDAO gradeStandardDAO = new GradeStandardDAO();
        Dataset dsDesRation = gradeStandardDAO.getGradeStandardDataByFileGUID(fileGuid, 1);

        int recRationCount = DatasetHelper.getDatasetRowsCount(dsDesRation);
        int recParamCount = DatasetHelper.getDatasetRowsCount(dsDesParam);

        for (int i = 0;i<recRationCount;i++)
        {
            //遍历
            Record record = DatasetHelper.getRecord(dsDesRation,i);
            String guideName = record.getString("GuideName");
            // This item takes its standard, grade text and formula from its template, where each
            // field holds two '|'-separated alternatives. A positive Data_1 on the 货款归行额对银行债务比率
            // row picks the second alternative; a missing row, or a value of 0 or less, picks the
            // first.
            if (guideName.equals("7、货款归行情况"))//相对特殊
            {
                Record recParam = dsDesParam.find("ProjectName","货款归行额对银行债务比率");
                String relationGuid = record.getString("RelationGuid");
                Dataset dsTemplate = new ModuleGradeStandardDataDAO().getData(relationGuid);
                Record recTemplate = DatasetHelper.getRecord(dsTemplate,0);
                //模板内容以"|"分隔，比率大于0时取第二部分
                int contentIndex = 0;
                if (recParam!=null && recParam.getDouble("Data_1")>0) contentIndex = 1;
                record.set("EstimateStandard",StringHelper.split(recTemplate.getString("EstimateStandard"),"|")[contentIndex]);
                record.set("GradeStandard",StringHelper.split(recTemplate.getString("GradeStandard"),"|")[contentIndex]);
                record.set("Formula",StringHelper.split(recTemplate.getString("Formula"),"|")[contentIndex]);
            }

            //表达式中替换变量
            String formula = record.getString("Formula");
            // Each parameter name in the formula is replaced by its Data_1 as text, so X=1.5 turns
            // 'X>1' into '1.5>1'. GuideValue is taken from the parameter whose name matches the
            // guide name's text after the first '、'; for example, guide '3、X' takes X's value.
            for (int j=0;j<recParamCount;j++)
            {
                Record recParam = DatasetHelper.getRecord(dsDesParam,j);
                String paramName = recParam.getString("ProjectName");
                double data = recParam.getDouble("Data_1");
                formula = formula.replace(paramName, String.valueOf(data));
                //指标名与参数名一致时记录原始值
                if (guideName.indexOf("、") >= 0
                        && guideName.substring(guideName.indexOf("、")+1).equals(paramName))
                    record.set("GuideValue", data);
            }

            //计算表达式,更新Data
            String[] arrFormula = StringHelper.split(formula, "/");
            for (int j = 0; j < arrFormula.length ; j++)
            {
                System.out.println(arrFormula[j]);
                if ( VariantHelper.parseBoolean(Expression.computeExpression(arrFormula[j])))
                {
                    record.set("Data",j+1);
                    break;
                }
            }
        }
        //更新表
        DatasetHelper.saveDataset((DBDataset) dsDesRation, "cg_GradeStandard", "ID");

        //汇总评级信息
        gradeStandardDAO.computeClientGradeScore(fileGuid,"1");
    }
}
