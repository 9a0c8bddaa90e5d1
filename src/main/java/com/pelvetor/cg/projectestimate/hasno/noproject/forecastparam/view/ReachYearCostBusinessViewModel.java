/*
 * View model with no members beyond what EconomicEstimateViewModel provides.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.view;

import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;

public class ReachYearCostBusinessViewModel extends EconomicEstimateViewModel {

} //ViewModel Class
