/*
 * Extends OceanViewModel so that, once the parent has set up each control and dataset, a
 * FilterUtils bean from the Spring bean factory applies security filtering to it. The filter is
 * keyed by the view's config name. It runs only when requiresAuthentication() holds, and that is
 * checked against the current user on every call.
 */
package org.evnoto.security.quickclick;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;

import org.evnoto.framework.quickclick.OceanViewModel;
import org.evnoto.security.domain.User;
import org.evnoto.security.filter.FilterUtils;
import org.evnoto.security.util.SecurityUtils;
import org.evnoto.utils.SpringUtils;

/**
 * 控件的安全过滤处理
 */
public class SecurityViewModel extends OceanViewModel {

    private static final String BEAN_FILTERUTILS = "ocean.filterUtils";

    /**
     * @return 是否控制控件权限
     */
    protected boolean requiresAuthentication() {
        // Filtering happens only when isSafe() is true, getState() equals 1, and a logged-in user
        // exists who is not root.
        User user = SecurityUtils.getCurrentUser();
        // 不存在登录用户 或者 root登录 或者是不安全模式
        return isSafe() && getState() == 1 && !(user == null || user.isRoot());
    }

    @Override
    protected void initControl(Control control) throws Exception {
        // The parent runs first, so the filter always receives a fully initialized control.
        super.initControl(control);
        if (requiresAuthentication()) {
            // 控件
            filterControl(this, control);
        }
    }


    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
        super.initDataset(dataset);
        if (requiresAuthentication()) {

            // 数据集
            filterControl(this, dataset);
        }
    }
    

    private static void filterControl(ViewModel view, Object control) {
        getfilterUtils().initControl(control, view.getConfigName());
    }

    private static FilterUtils getfilterUtils() {
        // The bean is looked up by name on every call rather than cached in a field.
        return (FilterUtils) SpringUtils.getBeanFactory().getBean(BEAN_FILTERUTILS);
    }
}
