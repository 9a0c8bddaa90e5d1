/*
 * Provides a compute method that takes the same parameters as FlowFundResultService.initData;
 * calling it does nothing.
 */
package com.pelvetor.cg.corpestimate.detailparam.biz;

public class FutureSellIncomeService {
    public void compute(String fileGuid, String dataType, String computeType, String softType,
            String callingGuid, boolean isForce) throws Exception {
    }
}
