/*
 * Server-side actions for a menu maintenance screen: loading one level of items or a single item,
 * and inserting, removing, updating and reordering items through the menu manager. The ROOT marker
 * yields one synthetic root record instead of a query. Each write action takes the first record of
 * a named data set from the map, and which data set it reads depends on the action.
 */
package org.evnoto.framework.menu.view;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.evnoto.framework.menu.domain.MenuItem;
import org.evnoto.framework.menu.manager.MenuManager;
import org.evnoto.view.DataSet;

public class MenuMaintainBackBean {
    /**
     * 根节点标签
     */
    private static final String ROOT = "$root";
    
    private MenuManager menuManager;

    public void setMenuManager(MenuManager menuManager) {
        this.menuManager = menuManager;
    }

    public void getItems(DataSet dataSet) throws Exception {
        Map params = (Map)dataSet.getParameters();
        String parentItemId = (String)params.get("parentItemId");

        // The synthetic root has no id and uses ROOT as its parent id; its label is only a display
        // placeholder.
        if (ROOT.equals(parentItemId)) {
            MenuItem rootItem = new MenuItem();
            rootItem.setParentItemId(ROOT);
            rootItem.setLabel("<菜单项>");
            dataSet.addRecord(rootItem);
        }
        else {
            List items = menuManager.getItems(parentItemId);
            dataSet.addRecords(items);
        }
    }
    
    public void getItem(DataSet dataSet) throws Exception {
        Map params = (Map)dataSet.getParameters();
        String itemId = (String)params.get("itemId");

        dataSet.addRecord(menuManager.getItem(itemId));
    }

    public Object insertItem(Map dataSetMap, Object parameter) throws Exception {
        DataSet dataSet = (DataSet)dataSetMap.get("datasetMenuItem");
        // Only the first record is used; an empty data set makes next() throw
        // NoSuchElementException.
        MenuItem item = (MenuItem)dataSet.getRecords().iterator().next();
        
        menuManager.saveItem(item);
        
        return null;
    }

    public Object removeItem(Map dataSetMap, Object parameter) throws Exception {
        DataSet dataSet = (DataSet)dataSetMap.get("datasetMenuItem");
        MenuItem item = (MenuItem)dataSet.getRecords().iterator().next();
        
        menuManager.deleteItem(item);
        
        return null;
    }

    public Object updateItem(Map dataSetMap, Object parameter) throws Exception {
        DataSet dataSet = (DataSet)dataSetMap.get("datasetMenuItemDetail");
        MenuItem item = (MenuItem)dataSet.getRecords().iterator().next();
        
        menuManager.updateItem(item);
        
        return null;
    }

    /**
     * Moves the item to just before nextItemId among its siblings. With siblings A 1, B 2 and C 3,
     * moving X before B gives X 2, B 3 and C 4. If nextItemId is not found, X gets the last
     * sibling's order plus one, which places it at the end.
     */
    public Object changeItemPosition(Map dataSetMap, Object parameter) throws Exception {
        Map params = (Map)parameter;
        String nextItemId = (String)params.get("nextItemId");

        DataSet dataSet = (DataSet)dataSetMap.get("datasetMenuItemDetail");
        MenuItem item = (MenuItem)dataSet.getRecords().iterator().next();
        // The edited fields are saved first; the item is saved again at the end with its new sort
        // order.
        menuManager.updateItem(item);
        
        // item move to next item
        int lastSortOrder = 0;
        String itemId = item.getId();
        List children = menuManager.getItems(item.getParentItemId());
        boolean nextItemFound = false;
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            MenuItem child = (MenuItem)iter.next();
            // The moving item may appear among its own siblings, so it is skipped.
            if (child.getId().equals(itemId)) {
                continue;
            }
            if (child.getId().equals(nextItemId)) {
                lastSortOrder ++;
                item.setSortOrder(lastSortOrder);
                nextItemFound = true;
            }
            if (nextItemFound) {
                // Later siblings are renumbered only while they would collide with the inserted
                // item. With A 1, B 2, C 5 and D 6, inserting X before B gives X 2 and B 3, while
                // C and D keep their orders.
                if (lastSortOrder >= child.getSortOrder()) {
                    lastSortOrder ++;
                    child.setSortOrder(lastSortOrder);
                    menuManager.updateItem(child);
                }
            }
            else {
                lastSortOrder = child.getSortOrder();
            }
        }
        if (!nextItemFound) {
            lastSortOrder ++;
            item.setSortOrder(lastSortOrder);
        }
        menuManager.updateItem(item);
        
        return null;
    }
}
