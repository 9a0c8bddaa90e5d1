/*
 * Sets up the datasets of the reach-year cost page before they load. Shared parameters
 * (ComputeType, FileGuid, CallingGuid, CostType) are normalised first. For dsCostFee, it then
 * initialises cost product data where required and seeds and computes the reach-year rows without
 * forcing. It also sets the SQL that reads those rows back. dsProduct gets false unless the cost
 * type is "2" or "4"; dsUnit and any other dataset get true with no further setup.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.biz.ReachYearCostService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostProductService;

public class ReachYearCostIndustryListener extends AbstractDatasetListener {

    @Override
    public boolean beforeLoadData(Dataset dataset) throws Exception {
        String computeType = StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
        if (computeType == null || computeType.length()==0) {
            computeType = "0";
            dataset.parameters().setValue("ComputeType",computeType);
        }

        String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
        String planGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
        String unitGuid = StringHelper.toValidString(dataset.parameters().getValue("ProductGuid"));
        String sDataType = StringHelper.toValidString(dataset.parameters().getValue("Period"));


        // Only the literal "-1" triggers the replacement; an empty FileGuid is kept as is.
        if (planGuid.equals("-1")) { //is not to valid file guid
            planGuid = BizHelper.getOpenFileGuid(softType);
            dataset.parameters().setValue("FileGuid",planGuid);
        }

        String calcGuid = FileInfoHelper.getCallingGuid(softType);//取默认调用号
        // CallingGuid is always overwritten, whatever the request passed.
        dataset.parameters().setValue("CallingGuid", calcGuid);

        String[] strTemp = CostModuelService.getModuleTitleGuid(softType, computeType);
        // The third element of the module title array becomes CostType, which also decides the
        // dsProduct branch below.
        dataset.parameters().setValue("CostType",strTemp[2]);

        String sql = "";
        if (dataset.getId().equals("dsCostFee")) {

            // Cost product records and percentages are forcibly reinitialised only when
            // ComputeType is "2" and the cost input method is 2.
            if (computeType.equals("2")) {
                int method = BasicInfoHelper.getCostInputMethod(softType,computeType);
                if (method == 2) {
                    CostProductService costProductService = new CostProductService();
                    costProductService.initRecord(softType, planGuid, computeType, true);
                    //初始化产品百分比
                    costProductService.initProductPercent(planGuid, computeType,
                            "8", softType, true);
                }
            }

            //初始化达产年数据
            CostFeeReachYearService costFeeReachYearService = new CostFeeReachYearService();
            // Runs before ReachYearCostService.initData, which reloads the rows through
            // CostFeeReachYearDao.
            costFeeReachYearService.initRecord(planGuid, softType,
                    computeType, unitGuid,sDataType);

            //初始化达产年数据
            ReachYearCostService reachYearCostService = new ReachYearCostService();
            // Period is passed as the paramGuid argument. Without forcing, initData returns early
            // without recomputing when any row already has ZeroYear or ReachYear data.
            reachYearCostService.initData(softType,computeType,planGuid,unitGuid,sDataType, false);

            // The :FileGuid, :SoftType, :ComputeType and :Period placeholders match parameter
            // names set on the dataset; the subquery adds the compute-method name.
            sql = "select *,(select Name from ee_Cost_ComputeMethod where ID=ComputeMethod) as ComputeMethodName from ee_CostReachYear " +
                    " where FileGuid=:FileGuid and SoftType=:SoftType  and ComputeType=:ComputeType " +
                    "and Period=:Period ";
            // ProductGuid filters only when it is non-empty and not "-1"; otherwise rows for all
            // products of the file are read.
            if (unitGuid.length()>0 && !unitGuid.equals("-1")) {
                sql+= " and ProductGuid=:ProductGuid";
            }
            sql+=" order by XID,ID";
            ((SqlDataset) dataset).setSql(sql);
        }else if (dataset.getId().equals("dsUnit")) {

        } else if (dataset.getId().equals("dsProduct")) {
            // For any CostType other than "2" or "4", dsProduct gets false instead of true.
            if (!strTemp[2].equals("2") && !strTemp[2].equals("4")) {
                return false;
            }
        }

        return true;
    }


}
