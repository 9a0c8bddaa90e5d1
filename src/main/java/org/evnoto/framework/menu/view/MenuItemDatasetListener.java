/*
 * After a dataset loads, fills it with the menu items under its parentItemId parameter, read
 * through the menu manager.
 */
package org.evnoto.framework.menu.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;

import java.util.List;

import org.evnoto.framework.menu.manager.MenuManager;

public class MenuItemDatasetListener extends AbstractDatasetListener {
    private MenuManager menuManager;

    public void setMenuManager(MenuManager menuManager) {
        this.menuManager = menuManager;
    }

    public void afterLoadData(Dataset dataset) throws Exception {
        // The parameter is passed on as read, so a missing value reaches the manager as whatever
        // getString returns.
        String parentItemId = dataset.parameters().getString("parentItemId");
        List items = menuManager.getItems(parentItemId);

        dataset.fromDO(items);
    }

}
