/*
 * Passes tax-computation-method requests straight through to TaxComputeMethodDao, creating a new
 * DAO per call. initRecord prepares the records, and getData returns the rows that
 * SellTaxResultService reads by Base and DataPercent.
 */
package com.pelvetor.cg.corpestimate.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.corpestimate.detailparam.dao.TaxComputeMethodDao;

public class TaxComputeMethodService {

    public void initRecord(String fileGuid, String computeType, String softType, String callingGuid)
            throws Exception {
        TaxComputeMethodDao dao = new TaxComputeMethodDao();
        dao.initRecord(fileGuid, computeType, softType, callingGuid);
    }

    public Dataset getData(String fileGuid, String computeType, String softType, String callingGuid)
            throws Exception {
        TaxComputeMethodDao dao = new TaxComputeMethodDao();
        return dao.getData(fileGuid, computeType, softType, callingGuid);
    }

}
