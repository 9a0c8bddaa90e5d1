/*
 * Loads a file's grade standard rows and extends them for display. The Selected and MaxScore
 * fields are added first. Each row is then read with nulls normalised through null2String and
 * numbers parsed from their string forms.
 */
package com.pelvetor.scfe.littlecorp.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpcg.dao.GradeStandardDAO;

public class FarmerGradeService
{
    public FarmerGradeService()
    {

    }

    public Dataset getFarmerGradeData(String fileGuid,String softType) throws Exception
    {
        GradeStandardDAO gradeStandardDAO = new GradeStandardDAO();
        Dataset dsDes = gradeStandardDAO.getGradeStandardDataByFileGUID(fileGuid);



        // The fields are added before the loop, so every row read inside it already carries them.
        DatasetHelper.addDatasetField(dsDes, "Selected", 9);
        DatasetHelper.addDatasetField(dsDes, "MaxScore", 4);


        int recCount = DatasetHelper.getDatasetRowsCount(dsDes);
        for (int i = 0; i < recCount; i++)
        {
            Record record = DatasetHelper.getRecord(dsDes, i);
            String code = StringHelper.null2String(record.getString("Code"));
            String estimateName = StringHelper.null2String(record.getString("EstimateName"));
            String guideName = StringHelper.null2String(record.getString("GroupName"));
            String estimateStandard = StringHelper.null2String(record.getString("EstimateStandard"));
            String gradeStandard = StringHelper.null2String(record.getString("GradeStandard"));
            int data = NumberHelper.string2Int(record.getString("Data"));
            double score1 = NumberHelper.string2Double(record.getString("Score1"));

            // A row with neither an estimate standard nor an estimate name takes GuideName
            // followed by its grade standard as its name; otherwise GroupName is used.
            if (estimateStandard.length() == 0 && estimateName.length()==0)
            {
                guideName = StringHelper.null2String(record.getString("GuideName")) + gradeStandard;
            }



            // Only rows that have an estimate standard are split on '/' into their standard and
            // grade alternatives.
            if (estimateStandard.length() > 0)
            {
                String[] arrEstiamteStandard = StringHelper.split(estimateStandard, "/");
                String[] arrGradeStandard = StringHelper.split(gradeStandard, "/");
                int length = arrEstiamteStandard.length;
                int length1 = arrGradeStandard.length;
            }
        }

        // The same dataset is returned, now carrying the added fields.
        return dsDes;
    }
}
