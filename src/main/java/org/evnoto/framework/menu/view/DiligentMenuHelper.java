/*
 * Builds menus, navigation trees and tab sets eagerly, loading the item hierarchy from the menu
 * factory before any control is created. getMenuItems fetches one level and, when the factory is a
 * LazyMenuFactory, recursively attaches sub-item lists down to a depth limit. The merge methods
 * then walk those attached lists to add controls. A depth of -1 means no limit throughout.
 * Instances are looked up as a Spring bean that carries the injected factory.
 */
package org.evnoto.framework.menu.view;

import com.dornelia.quickclick.view.control.MenuItemContainer;
import com.dornelia.quickclick.view.control.tabset.FrameTab;
import com.dornelia.quickclick.view.control.tabset.TabSet;
import com.dornelia.quickclick.view.control.tree.TreeNode;

import java.util.Iterator;
import java.util.List;

import org.evnoto.framework.menu.domain.MenuItem;
import org.evnoto.framework.menu.factory.LazyMenuFactory;
import org.evnoto.framework.menu.factory.MenuFactory;
import org.evnoto.utils.SpringUtils;

public class DiligentMenuHelper extends AbstractMenuHelper {
    private MenuFactory menuFactory;

    protected MenuFactory getMenuFactory() {
        return menuFactory;
    }

    public void setMenuFactory(MenuFactory menuFactory) {
        this.menuFactory = menuFactory;
    }

    /**
     * The helper comes from the Spring bean factory by name, so its factory is set by
     * configuration rather than by the caller.
     */
    public static DiligentMenuHelper getInstance() {
        return (DiligentMenuHelper)SpringUtils.getBeanFactory()
                .getBean("ocean.diligentMenuHelper");
    }

    /**
     * Queries the factory for each item's children and attaches them, recursing while currentDepth
     * is below depth. Since currentDepth starts at 0, depth 0 attaches children only to the given
     * items, and depth 1 also attaches grandchildren.
     */
    private void preloadSubItems(MenuFactory menuFactory, List menuItems, int depth,
            int currentDepth) throws Exception {
        Iterator iter = menuItems.iterator();
        while (iter.hasNext()) {
            MenuItem menuItem = (MenuItem)iter.next();
            List subItems = menuFactory.getMenuItems(menuItem.getId());
            if (subItems.size() > 0) {
                menuItem.setSubItems(subItems);
                if (depth == -1 || currentDepth < depth) {
                    preloadSubItems(menuFactory, subItems, depth, currentDepth + 1);
                }
            }
            else {
                // Childless items get a null list and a count of 0, which the merge walks treat as
                // leaves.
                menuItem.setSubItems(null);
                menuItem.setSubItemCount(0);
            }
        }
    }

    public List getMenuItems(String parentItemId) throws Exception {
        return getMenuItems(parentItemId, -1);
    }

    /**
     * The parent id, null included, is passed straight to the factory. Only LazyMenuFactory
     * results are preloaded; items from other factories are returned as the factory built them.
     */
    public List getMenuItems(String parentItemId, int depth) throws Exception {
        MenuFactory menuFactory = getMenuFactory();
        List items = menuFactory.getMenuItems(parentItemId);
        if (menuFactory instanceof LazyMenuFactory) {
            preloadSubItems(menuFactory, items, depth, 0);
        }

        return items;
    }

    public void mergeMenu(MenuItemContainer menuItemContainer) throws Exception {
        // Loads the full hierarchy from the top level with no depth limit.
        mergeMenu(menuItemContainer, getMenuItems(null, -1));
    }

    public void mergeMenu(MenuItemContainer menuItemContainer, String parentItemId) throws Exception {
        mergeMenu(menuItemContainer, getMenuItems(parentItemId));
    }

    public void mergeMenu(MenuItemContainer menuItemContainer, List menuItems)
            throws Exception {
        // Merges an already prepared list with no depth limit.
        mergeMenu(menuItemContainer, menuItems, -1);
    }

    public void mergeMenu(MenuItemContainer menuItemContainer, int depth) throws Exception {
        mergeMenu(menuItemContainer, getMenuItems(null, depth), depth);
    }

    public void mergeMenu(MenuItemContainer menuItemContainer, String parentItemId, int depth) throws Exception {
        mergeMenu(menuItemContainer, getMenuItems(parentItemId, depth), depth);
    }

    public void mergeMenu(MenuItemContainer menuItemContainer, List menuItems, int depth)
            throws Exception {
        doMergeMenu(menuItemContainer, menuItems, depth, 0);
    }

    /**
     * Adds visible items to the container and recurses into sub-item lists while depth allows.
     * Children are added to a new control before that control is placed into its own container.
     */
    private void doMergeMenu(MenuItemContainer menuItemContainer, List menuItems, int depth,
            int currentDepth) throws Exception {
        // Together with the reset below, runs of separators collapse to one: items [separator, A,
        // separator, separator, B] yield A, separator, B. Hidden items are skipped without
        // changing the flag.
        boolean isLastItemSeperator = true; // 为标签分隔条显示的正确性，开始时忽略开始的标签分隔条。
        Iterator iter = menuItems.iterator();
        while (iter.hasNext()) {
            MenuItem menuItem = (MenuItem)iter.next();
            if (menuItem.isVisible()) {
                com.dornelia.quickclick.view.control.MenuItem menuItemControl = generateMenuItemControl(menuItemContainer, menuItem);
                // Identity check against the shared instance that generateMenuItemControl returns
                // for non-zero types.
                if (menuItemControl == com.dornelia.quickclick.view.control.MenuItem.SEPERATOR) {
                    if (isLastItemSeperator) {
                        continue;
                    }
                    isLastItemSeperator = true;
                }
                else {
                    List subItems = menuItem.getSubItems();
                    // With depth 1, children of the top items are added but grandchildren are not.
                    if (subItems != null && (depth == -1 || currentDepth < depth)) {
                        doMergeMenu(menuItemControl, subItems, depth, currentDepth + 1);
                    }

                    isLastItemSeperator = false;
                }
                menuItemContainer.addItem(menuItemControl);
            }
        }
    }

    /**
     * The whole hierarchy is loaded whatever expandDepth is; expandDepth only decides which nodes
     * start expanded.
     */
    public void mergeTree(TreeNode parentTreeNode, int expandDepth) throws Exception {
        mergeTree(parentTreeNode, getMenuItems(null, -1), expandDepth);
    }

    public void mergeTree(TreeNode parentTreeNode, String parentItemId, int expandDepth)
            throws Exception {
        // The one-argument getMenuItems preloads with no depth limit.
        doMergeTree(parentTreeNode, getMenuItems(parentItemId), expandDepth, 0);
    }

    public void mergeTree(TreeNode parentTreeNode, List menuItems, int expandDepth)
            throws Exception {
        doMergeTree(parentTreeNode, menuItems, expandDepth, 0);
    }

    /**
     * Adds only enabled, visible, type-0 items, and adds every attached level. Nodes whose
     * currentDepth is below expandDepth start expanded: expandDepth 1 expands top-level nodes
     * only, and -1 expands all.
     */
    private void doMergeTree(TreeNode parentTreeNode, List menuItems, int expandDepth,
            int currentDepth) throws Exception {
        Iterator iter = menuItems.iterator();
        while (iter.hasNext()) {
            MenuItem menuItem = (MenuItem)iter.next();
            if (menuItem.isEnabled() && menuItem.isVisible()
                    && menuItem.getType() == 0) {
                TreeNode treeNode = generateTreeNodeControl(parentTreeNode, menuItem);
                // Children are added directly beneath the node, so the node is not flagged as
                // having children to load.
                treeNode.setHasChild(false);
                if (expandDepth == -1 || currentDepth < expandDepth) {
                    treeNode.setExpanded(true);
                }

                List subItems = menuItem.getSubItems();
                if (subItems != null) {
                    doMergeTree(treeNode, subItems, expandDepth, currentDepth + 1);
                }
            }
        }
    }

    public void mergeTabSet(TabSet tabSet) throws Exception {
        // The cast selects the overload that takes a parent id, because a bare null would also
        // match the List overload.
        mergeTabSet(tabSet, (String)null);
    }

    public void mergeTabSet(TabSet tabSet, String parentItemId) throws Exception {
        mergeTabSet(tabSet, getMenuItems(parentItemId));
    }

    /**
     * Only this one level becomes tabs; attached sub-items are ignored. Each tab is keyed by the
     * item id and has caching turned off.
     */
    public void mergeTabSet(TabSet tabSet, List menuItems) throws Exception {
        Iterator iter = menuItems.iterator();
        while (iter.hasNext()) {
            MenuItem menuItem = (MenuItem)iter.next();
            if (menuItem.isEnabled() && menuItem.isVisible()
                    && menuItem.getType() == 0) {

                FrameTab tab = new FrameTab(menuItem.getId());
                tab.setLabel(menuItem.getLabel());
                tab.setPath(menuItem.getPath());
                tab.setCachable(false);

                tabSet.addTab(tab);
            }
        }
    }

}
