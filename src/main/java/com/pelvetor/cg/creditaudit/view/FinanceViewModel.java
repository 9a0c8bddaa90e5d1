/*
 * Points the tabs of the finance tab set at one shared JSP path template, filled in from the
 * session's opened client, that client's opened file and the project's current year-month. Only
 * the control with id "tabsetMain" is handled. The debt, profit and cash tabs get a three-period
 * list: December of each of the two prior years plus the current year-month. The flow-fund tab
 * gets the twelve months of the current year. Missing client or file stops initialisation with an
 * exception asking the user to choose one first.
 */
package com.pelvetor.cg.creditaudit.view;

import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.common.helper.SessionHelper;

/**
 * 金融综合视图模型
 * 目前包括偿债指标、盈利指标、现金流量指标、流动资金占用
 */
public class FinanceViewModel extends DefaultViewModel {

    @Override
    protected void initControl(Control control) throws Exception {
        super.initControl(control);
        // The base initialisation runs first for every control. Only the main tab set gets its
        // frame paths computed here.
        if ("tabsetMain".equals(control.getId())) {
            TabSet tabset = (TabSet)control;
            SessionHelper sessionHelper = new SessionHelper();
            String clientGuid = sessionHelper.getOpenedClientGuid();
            // An empty client GUID means no client is open in the session, so no tab path can be
            // built.
            if (clientGuid.equals("")) {
                throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
            }
            String fileGuid = "";
            String userGuid = sessionHelper.getUserGUID();
            FileAdminService fileAdminService = new FileAdminService();

            // The opened file is looked up per user and client with the same type code 10 that the
            // path passes as SoftType.
            fileGuid = fileAdminService.getOpenFileGUID(userGuid, clientGuid, 10);
            if (fileGuid.equals("")) {
                throw new CommonRuntimeException("没有打开的文件，请先进入文件管理中选择要打开的文件！");
            }

            String yearMonth = FileInfoHelper.getProjectCurrentYearMonth("10");
            int currentYear = DateUtils.getYear();
            // The year comes from the first four characters of the year-month, so "202306" gives
            // 2023. Shorter strings fall back to the calendar year from DateUtils.
            if (yearMonth.length() >= 4) {
                currentYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
            }
            // With currentYear 2023 this gives "202112,202212". With yearMonth "202306" threeYears
            // becomes "202112,202212,202306".
            String twoYears = StringHelper.null2String(Integer.valueOf(currentYear - 2)) + "12," + StringHelper.null2String(Integer.valueOf(currentYear - 1)) + "12";
            String threeYears = twoYears + "," + yearMonth;
            // 设置偿债指标分析路径
            String path = "../financing/financedata/flowfundfinance.jsp?DataType={0}&ClientGUID={1}&FileGUID={2}&YearMonth={3}&SoftType=10";
            // Placeholders {0} to {3} are filled in argument order. The debt, profit and cash tabs
            // share the same period list and differ only in DataType 1, 2 and 3.
            setTabpath(tabset, "tabDebt", StringHelper.simpleFormat(path, 1, clientGuid, fileGuid, threeYears));
            setTabpath(tabset, "tabProfit", StringHelper.simpleFormat(path, 2, clientGuid, fileGuid, threeYears));
            setTabpath(tabset, "tabCash", StringHelper.simpleFormat(path, 3, clientGuid, fileGuid, threeYears));
            String strCurrentYear = VariantHelper.parseString(currentYear);
            // yearMonth is reused for a month list padded to two digits, for example
            // "202301,202302,...,202312" for 2023.
            yearMonth = "";
            for (int i = 1; i <= 12; i++) {
                if (i > 1) {
                    yearMonth += ",";
                }
                yearMonth += strCurrentYear + StringHelper.padLeft(VariantHelper.parseString(Integer.valueOf(i)), 2, '0');
            }
            setTabpath(tabset, "tabFlowFund", StringHelper.simpleFormat(path, 9, clientGuid, fileGuid, yearMonth));


        }
    }

    /**
     * A tab id not present in the set yields null and is skipped, leaving that tab's path
     * unchanged.
     */
    private void setTabpath(TabSet tabset, String tabName, String path) {
        FrameTab ft = (FrameTab)tabset.getTab(tabName);
        if (ft != null) {
            ft.setPath(path);
        }

    }

}
