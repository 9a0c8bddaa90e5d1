/*
 * Dataset listener with no members of its own beyond AbstractDatasetListener.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;

public class ReachYearCostBusinessListener extends AbstractDatasetListener {

}
