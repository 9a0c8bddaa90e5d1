/*
 * Recomputes the investment total table for one file: it refreshes the Code column, builds the
 * list of period columns, then runs row and column sums in a fixed order. Later steps filter on
 * Code patterns that take in rows summed by earlier steps, so the order matters. The init method
 * hands resetting the records to the DAO.
 */
package com.pelvetor.cg.prepareadmin.biz.investestimate;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.prepareadmin.biz.common.CommonDataInput;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.dao.PrInvestEstimateGatherTotalDAO;

/**
 * 投资总估
 **/
public class PrGatherTotalService {
    /** 计算投资总估 **/
    public void computeGatherTotalData(String fileGuid) throws Exception {
    	// 刷新code字段
        PrInvestEstimateGatherTotalDAO dao = new PrInvestEstimateGatherTotalDAO();
        // Only rows with a non-empty Code are loaded, refreshed and saved back.
        SqlDataset ds = dao.getGatherTotal(fileGuid, " and Code<>'' ");
        ds = DatasetHelper.refreshCode(ds, new StringBuilder(" where FileGUID=").append(StringHelper.sqlStr(fileGuid)).toString(), false);
        dao.saveGatherTotal(ds);

        String periodField = "";
        BasicInfoOneService basicInfoOne = new BasicInfoOneService();
        int periodNum = basicInfoOne.getPeriodCount(fileGuid);
        // With three periods the loop gives "Period01|Period02|Period03"; with zero periods the
        // list stays empty.
        for (int i = 1; i <= periodNum; i++)
        {
            if (i > 1)
                periodField += "|";
            periodField += "Period" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(i)), 2, '0');
        }

        // The file GUID is quoted with sqlStr before it goes into the filter.
        String filter = " FileGUID = " + StringHelper.sqlStr(fileGuid);

        // 累计各行各期小计至费用区间合计
        for (int row = 2; row <= 14; row++)
        {
            CommonDataInput.sumDataByRow("pr_InvestEstimate_GatherTotal", periodField,
                StringHelper.toValidString(Integer.valueOf(row)), filter);
        }

        // 累计各个单项工程合计至投资总估
        UnitProjectService unitProject = new UnitProjectService();
        ds = unitProject.getUnitProjectInfo(fileGuid);
        int rowNum = ds.recordSet().size();
        // Each unit project gives one code: for two projects, these are "1.1" and "1.2".
        for (int row = 1; row <= rowNum; row++)
        {
            CommonDataInput.sumDataByRow("pr_InvestEstimate_GatherTotal", periodField, "1." + row, filter);
        }

        // 累计费用区间合计至投资总估第一项 0（一+二+三+四+五）
        String extraFilter = filter + " and (IsNull(Code, '') not like '1.%.%')";
        CommonDataInput.sumDataByRow("pr_InvestEstimate_GatherTotal", periodField, "1", extraFilter);

        // 累计各单项合计至费用区间合计
        extraFilter = filter + " and (IsNull(Code, '') not like '%.%')";
        CommonDataInput.sumDataByRow("pr_InvestEstimate_GatherTotal", periodField, "", extraFilter);

        // 累计各期每期合计至各期累计
        CommonDataInput.sumDataByCol("pr_InvestEstimate_GatherTotal", periodField, "Total", filter);
    }

    /** 初始化/重置投资总估的数据 **/
    public void initGatherTotalRecord(String fileGuid) throws Exception {
        PrInvestEstimateGatherTotalDAO gatherTotal = new PrInvestEstimateGatherTotalDAO();
        gatherTotal.initGatherTotalRecord(fileGuid);
    }
}
