/*
 * Adjusts the administration tab set when its control is initialised. One of two tabs is hidden
 * depending on the corporation type. Every tab's frame path gets SoftType and ComputeType from the
 * view model's properties appended. Other controls receive only the base initialisation.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;

public class AdminViewModel extends EconomicEstimateViewModel {

    @Override
    protected void initControl(Control control) throws Exception {
        super.initControl(control);

        com.dornelia.quickclick.utils.MetaData pSet = control.getViewModel().properties();
        String softType = pSet.getString("SoftType");
        String computeType = pSet.getString("ComputeType");

        if (control.getId().equals("tabsetAdmin")) {
            TabSet tabSet = (TabSet)control;
            String corpType = FileInfoHelper.getCorpType(softType);
            // Corp types "1" and "5" hide tab11; every other type hides tab10, so exactly one of
            // the two is hidden.
            if (corpType.equals("1") || corpType.equals("5")){
                tabSet.getTab("tab11").setVisible(false);
            }else {
                tabSet.getTab("tab10").setVisible(false);
            }


            //给各页签路径追加SoftType和ComputeType参数
            String path = "";
            for (int i=0; i<tabSet.getTabCount(); i++) {
                // Every tab is cast to FrameTab; a tab of another type makes this throw
                // ClassCastException.
                FrameTab frameTab = (FrameTab)tabSet.getTab(i);
                // Appending "" turns a null path into the text "null".
                path = frameTab.getPath() + "";
                // A '?' counts only past position 0. For example, "page.jsp" becomes
                // "page.jsp?SoftType=...&ComputeType=...".
                if (path.indexOf("?")>0) {
                    path += "&";
                } else {
                    path += "?";
                }

                path += "SoftType=" + softType + "&ComputeType="  + computeType;
                frameTab.setPath(path);
            }

        }



    }

}
