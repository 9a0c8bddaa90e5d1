/*
 * CRUD contract for menu items keyed by item id, with child lists fetched by parent item id;
 * OceanMenuManager implements it with Hibernate.
 */
package org.evnoto.framework.menu.manager;

import java.util.List;

import org.evnoto.framework.menu.domain.MenuItem;

public interface MenuManager {
    public List getItems(String parentItemId) throws Exception;
    public MenuItem getItem(String itemId) throws Exception;
    public void saveItem(MenuItem item) throws Exception;
    public void updateItem(MenuItem item) throws Exception;
    public void deleteItem(MenuItem item) throws Exception;
}
