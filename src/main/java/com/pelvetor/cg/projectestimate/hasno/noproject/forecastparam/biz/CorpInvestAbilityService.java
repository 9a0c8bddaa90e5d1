/*
 * Service class offering an initData call keyed by plan guid, parameter type and soft type.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.biz;

public class CorpInvestAbilityService {

    public void initData(String planGuid, String paramType, String softType) {

    }


}
