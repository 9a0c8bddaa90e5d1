/*
 * Implements both menu factory markers by handing menu lookups to a MenuManager and favourite
 * lookups to a FavoriteManager, each injected through its setter before use.
 */
package org.evnoto.framework.menu.factory;

import java.util.List;

import org.evnoto.framework.menu.manager.FavoriteManager;
import org.evnoto.framework.menu.manager.MenuManager;
import org.evnoto.framework.security.Account;

public class OceanMenuFactory implements LazyMenuFactory,DiligentMenuFactory {
    private MenuManager menuManager;
    private FavoriteManager favoriteManager;
    /**
     * @param menuManager The menuManager to set.
     */
    public void setMenuManager(MenuManager menuManager) {
        this.menuManager = menuManager;
    }
    /**
     * @param favoriteManager The favoriteManager to set.
     */
    public void setFavoriteManager(FavoriteManager favoriteManager) {
        this.favoriteManager = favoriteManager;
    }
    public List getMenuItems(String parentItemId) throws Exception {
        //取出菜单项
        return menuManager.getItems(parentItemId);
    }
    public List getFavoritiesOfAccount(Account account) throws Exception {
        // The account must not be null; a null id reaches FavoriteManager, which then returns the
        // favourites that have no user.
        return this.favoriteManager.getFavoritiesOfUser(account.getId());
    }
}
