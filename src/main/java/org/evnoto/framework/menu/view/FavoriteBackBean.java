/*
 * Server-side actions for a user's favorites. One action fills a data set with the current
 * account's favorites from the menu factory. Another creates a favorite from map parameters bound
 * to the current account id, and a third deletes one by id.
 */
package org.evnoto.framework.menu.view;

import java.util.HashMap;
import java.util.Map;

import org.evnoto.framework.menu.domain.Favorite;
import org.evnoto.framework.menu.factory.MenuFactory;
import org.evnoto.framework.menu.manager.FavoriteManager;
import org.evnoto.framework.security.SecurityUtils;
import org.evnoto.view.DataSet;

public class FavoriteBackBean {
    private MenuFactory menuFactory;
    private FavoriteManager favoriteManager;

    public void setMenuFactory(MenuFactory menuFactory) {
        this.menuFactory = menuFactory;
    }

    public void setFavoriteManager(FavoriteManager favoriteManager) {
        this.favoriteManager = favoriteManager;
    }

    public void getFavorities(DataSet dataSet) throws Exception {
        dataSet.addRecords(
                menuFactory.getFavoritiesOfAccount(SecurityUtils.getCurrentAccount()));
    }

    /**
     * Reads label, icon and path from the parameter map. Missing keys become null fields on the
     * saved favorite.
     */
    public Object addFavorite(Object parameter) throws Exception {
        Map params = (Map)parameter;
        String label = (String)params.get("label");
        String icon = (String)params.get("icon");
        String path = (String)params.get("path");

        Favorite favorite = new Favorite();
        favorite.setUserId(SecurityUtils.getCurrentAccountId());
        favorite.setLabel(label);
        favorite.setIcon(icon);
        favorite.setPath(path);
        favoriteManager.saveFavorite(favorite);

        Map outParams = new HashMap();
        // The id is read after saveFavorite, so it reflects any id the save assigned. It is the
        // only value returned to the caller.
        outParams.put("id", favorite.getId());

        return outParams;
    }

    public Object deleteFavorite(Object parameter) throws Exception {
        Map param = (Map)parameter;
        String id = (String)param.get("id");

        // The id comes unchecked from the parameter map, and nothing is returned.
        favoriteManager.deleteFavorite(id);
        return null;
    }
}
