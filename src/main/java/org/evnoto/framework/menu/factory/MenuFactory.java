/*
 * Contract that supplies the menu items under a parent item and the favourites belonging to an
 * account.
 */
package org.evnoto.framework.menu.factory;

import java.util.List;

import org.evnoto.framework.security.Account;

/**
 * 建立菜单的工厂，提供菜单项和用户的收藏项。
 */
public interface MenuFactory {
    public List getMenuItems(String parentItemId) throws Exception;
    public List getFavoritiesOfAccount(Account account) throws Exception;
}
