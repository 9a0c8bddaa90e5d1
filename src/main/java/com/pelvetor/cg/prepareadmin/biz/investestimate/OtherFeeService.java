package com.pelvetor.cg.prepareadmin.biz.investestimate;

/**
 * 其他费业务
 **/
public class OtherFeeService {
    /** 根据收入合计更新营业费行 **/
    public void updateSellFeeByIncomeTotal(String fileGuid, int periodId, double income) throws Exception {
    }
}
