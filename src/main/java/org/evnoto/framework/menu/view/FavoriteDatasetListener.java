/*
 * After a dataset loads, fills it with the current account's favorites, which the injected
 * favorite manager reads by the current account id.
 */
package org.evnoto.framework.menu.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;

import java.util.List;

import org.evnoto.framework.menu.manager.FavoriteManager;
import org.evnoto.framework.security.SecurityUtils;

public class FavoriteDatasetListener extends AbstractDatasetListener {
    private FavoriteManager favoriteManager;

    public void setFavoriteManager(FavoriteManager favoriteManager) {
        this.favoriteManager = favoriteManager;
    }

    public void afterLoadData(Dataset dataset) throws Exception {
        List items = favoriteManager.getFavoritiesOfUser(SecurityUtils.getCurrentAccountId());

        dataset.fromDO(items);
    }

}
