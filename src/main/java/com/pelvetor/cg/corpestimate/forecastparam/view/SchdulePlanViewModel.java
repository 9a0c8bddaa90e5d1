/*
 * Adds no members; the schedule plan page relies entirely on EconomicEstimateViewModel.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;

public class SchdulePlanViewModel extends EconomicEstimateViewModel {

}
