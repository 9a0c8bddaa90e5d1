/*
 * Builds menus and navigation trees that load their children on demand on the client. Only the
 * requested level is read from the factory. Items that have children are tagged with marker
 * strings, and in menus they also get a placeholder child. The owning control gets an onActive
 * handler, and trees also get a beforeExpandNode handler; these are client scripts that use the id
 * carried in a name or tag to fetch the children later. Null parent ids are encoded as a fixed
 * marker so they can be sent back.
 */
package org.evnoto.framework.menu.view;

import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.control.Menu;
import com.dornelia.quickclick.view.control.MenuItemContainer;
import com.dornelia.quickclick.view.control.tree.DefaultTreeNode;
import com.dornelia.quickclick.view.control.tree.Tree;
import com.dornelia.quickclick.view.control.tree.TreeNode;

import java.util.Iterator;
import java.util.List;

import org.evnoto.framework.menu.domain.MenuItem;
import org.evnoto.framework.menu.factory.LazyMenuFactory;
import org.evnoto.framework.menu.factory.MenuFactory;
import org.evnoto.framework.security.SecurityUtils;
import org.evnoto.utils.SpringUtils;

public class LazyMenuHelper extends AbstractMenuHelper {
    /**
     * 延迟加载标志前缀
     */
    private static final char TAG_PREFIX = '$';
    /**
     * 延迟加载菜单组标志
     */
    private static final String LAZY_MENUITEM_TAG = "$LAZY";
    /**
     * 个人菜单组标志
     */
    private static final String LAZY_FAVORITE_TAG = "$FAVORITE";
    /**
     * 延迟加载菜单代表菜单项名称
     */
    private static final String MOCK_MENUITEM_NAME = "$MOCK";
    /**
     * 空字符串ID
     */
    private static final String NULL_ID = "$null";

    /**
     * The field's type allows only lazy factories; the getter widens it for the base class.
     */
    private LazyMenuFactory menuFactory;

    protected MenuFactory getMenuFactory() {
        return menuFactory;
    }

    public void setMenuFactory(LazyMenuFactory menuFactory) {
        this.menuFactory = menuFactory;
    }

    public static LazyMenuHelper getInstance() {
        return (LazyMenuHelper)SpringUtils.getBeanFactory().getBean("ocean.lazyMenuHelper");
    }

    /**
     * Returns one level only, without the sub-item preloading the eager helper does.
     */
    public List getMenuItems(String parentItemId) throws Exception {
        return getMenuFactory().getMenuItems(parentItemId);
    }

    public List getFavorities() throws Exception {
        return getMenuFactory().getFavoritiesOfAccount(SecurityUtils.getCurrentAccount());
    }

    public void initMenu(Menu menu) throws Exception {
        // The menu is its own container here, so top-level items go directly into it.
        initMenu(menu, getMenuItems(null), menu);
    }

    public void initMenu(Menu menu, String parentItemId) throws Exception {
        initMenu(menu, getMenuItems(parentItemId), menu);
    }

    /**
     * Items go into a sub-container while the event handler is still registered on the owning
     * menu.
     */
    public void initMenu(Menu menu, String parentItemId, MenuItemContainer menuItemContainer)
            throws Exception {
        initMenu(menu, getMenuItems(parentItemId), menuItemContainer);
    }

    public void initMenu(Menu menu, List menuItems, MenuItemContainer menuItemContainer)
            throws Exception {
        doInitMenu(menu, menuItemContainer, menuItems, false);
    }

    public void initMenuForOutlookBar(Menu menu) throws Exception {
        initMenuForOutlookBar(menu, getMenuItems(null));
    }

    public void initMenuForOutlookBar(Menu menu, String parentItemId) throws Exception {
        initMenuForOutlookBar(menu, getMenuItems(parentItemId));
    }

    public void initMenuForOutlookBar(Menu menu, List menuItems) throws Exception {
        doInitMenu(menu, menu, menuItems, true); // load the first menu group's items eagerly (outlook bar)
    }

    /**
     * The handler is added only if none exists, so repeated init calls or an existing onActive
     * handler are not overwritten.
     */
    private void initMenuEvent(Menu menu) {
        String eventName = "onActive";
        if (menu.getEventHandler(eventName) == null) {
            menu.addEventHandler(new EventHandler(eventName,
                    "__lazyMenu_onActive(menu);"));
        }
    }

    private void doInitMenu(Menu menu, MenuItemContainer menuItemContainer, List menuItems,
            boolean initFirstItem) throws Exception {
        doInitMenuItems(menuItemContainer, menuItems, initFirstItem);
        initMenuEvent(menu);
    }

    /**
     * Leading and repeated separators are skipped as in the eager helper. Because skipped entries
     * bypass the counter, i is 0 only for the first control actually added. For [separator, A, B],
     * A gets i 0; for [A, separator, B], A gets i 0 and B gets i 2.
     */
    private void doInitMenuItems(MenuItemContainer menuItemContainer, List menuItems,
            boolean initFirstItem) throws Exception {
        boolean isLastItemSeperator = true; // 为标签分隔条显示的正确性，开始时忽略开始的标签分隔条。

        int i = 0;
        Iterator iter = menuItems.iterator();
        while (iter.hasNext()) {
            MenuItem menuItem = (MenuItem)iter.next();
            com.dornelia.quickclick.view.control.MenuItem menuItemControl = generateMenuItemControl(menuItemContainer, menuItem);
            if (menuItemControl == com.dornelia.quickclick.view.control.MenuItem.SEPERATOR) {
                if (isLastItemSeperator) {
                    continue;
                }
                isLastItemSeperator = true;
            }
            else {
                if (i == 0 && initFirstItem) {
                    // Loads one level of the first item's children immediately. The recursive call
                    // passes false, so those children are themselves lazy.
                    doInitMenuItems(menuItemControl, getMenuItems(menuItem.getId()), false);
                }
                else {
                    String parentItemId = menuItem.getId();
                    // The item id is stored as the control name so the client handler knows which
                    // parent to request; a null id becomes NULL_ID.
                    menuItemControl.setName(parentItemId == null ? NULL_ID : parentItemId);
                    menuItemControl.setTag(LAZY_MENUITEM_TAG);
                    // Only items that report children get the placeholder entry, so the item has a
                    // submenu before its real children are fetched.
                    if (menuItem.getSubItemCount() > 0) {
                        menuItemControl.addItem(new com.dornelia.quickclick.view.control.MenuItem(
                                MOCK_MENUITEM_NAME));
                    }
                }

                isLastItemSeperator = false;
            }

            menuItemContainer.addItem(menuItemControl);
            i++;
        }
    }

    /**
     * Gives the favorites item two fixed action entries, addFavorite and maintainFavorite,
     * followed by a separator, and tags the item so the client handler loads the favorites
     * themselves.
     */
    public void initFavoriteMenuItem(Menu menu, com.dornelia.quickclick.view.control.MenuItem favoriteItem)
            throws Exception {
        com.dornelia.quickclick.view.control.MenuItem menuItem = new com.dornelia.quickclick.view.control.MenuItem(
                "addFavorite");
        menuItem.setLabel("\u5a23\u8bf2\u59de\u947f\u6ec3\u5d1f\u93c0\u60f0\u68cc");
        menuItem.setIcon("common/ocean/menu/images/add-favorite.gif");
        favoriteItem.addItem(menuItem);

        menuItem = new com.dornelia.quickclick.view.control.MenuItem("maintainFavorite");
        menuItem.setIcon("common/ocean/menu/images/maintain-favorite.gif");
        menuItem.setLabel("\u7f01\u5b58\u59e2\u947f\u6ec3\u5d1f\u93c0\u60f0\u68cc");
        favoriteItem.addItem(menuItem);

        menuItem = com.dornelia.quickclick.view.control.MenuItem.SEPERATOR;
        favoriteItem.addItem(menuItem);

        favoriteItem.setTag(LAZY_FAVORITE_TAG);

        initMenuEvent(menu);
    }

    public void initTree(Tree tree, int expandDepth) throws Exception {
        initTree(tree, null, expandDepth);
    }

    public void initTree(Tree tree, String parentItemId, int expandDepth) throws Exception {
        initTree(tree, parentItemId, tree.getRoot(), expandDepth);
    }

    public void initTree(Tree tree, String parentItemId, TreeNode parentTreeNode, int expandDepth)
            throws Exception {
        // With expandDepth 0 or less, nothing is fetched: the parent node is only marked lazy, so
        // even the first level loads on the client. For initTree(tree, 0) the root's tag becomes
        // "$$null", that is the prefix plus NULL_ID.
        if (expandDepth > 0) {
            initTree(tree, getMenuItems(parentItemId), parentTreeNode, expandDepth);
        }
        else {
            markLazyTreeNode(parentTreeNode, parentItemId);
            initTreeEvent(tree);
        }
    }

    public void initTree(Tree tree, List menuItems, TreeNode parentTreeNode, int expandDepth)
            throws Exception {
        // Levels count from 1 here, unlike the eager helper's 0. With expandDepth 1, no added node
        // is expanded and nodes with children are marked lazy. With expandDepth 2, top-level nodes
        // expand and their attached children are added as lazy nodes.
        doInitTreeNode(parentTreeNode, menuItems, expandDepth, 1);
        initTreeEvent(tree);
    }

    private void doInitTreeNode(TreeNode parentTreeNode, List menuItems, int expandDepth,
            int currentLevel) throws Exception {
        Iterator iter = menuItems.iterator();
        while (iter.hasNext()) {
            MenuItem menuItem = (MenuItem)iter.next();
            if (menuItem.isEnabled() && menuItem.isVisible()
                    && menuItem.getType() == 0) {
                TreeNode treeNode = generateTreeNodeControl(parentTreeNode, menuItem);
                treeNode.setHasChild(false);

                if (currentLevel < expandDepth) {
                    treeNode.setExpanded(true);

                    List subItems = menuItem.getSubItems();
                    // An expanded item without an attached sub-item list gets no children here and
                    // is not marked lazy either.
                    if (subItems != null) {
                        doInitTreeNode(treeNode, subItems, expandDepth, currentLevel + 1);
                    }
                }
                else {
                    // lazy load
                    if (menuItem.getSubItemCount() > 0) {
                        // Items reporting no children remain plain leaves with hasChild false.
                        markLazyTreeNode(treeNode, menuItem.getId());
                    }
                }
            }
        }
    }

    /**
     * Sets hasChild so the node can be expanded, and stores the prefix plus the id in its tag. An
     * id "A1" gives "$A1", and a null id gives "$$null".
     */
    private void markLazyTreeNode(TreeNode parentTreeNode, String parentItemId) {
        parentTreeNode.setHasChild(true);
        parentTreeNode.setTag(new StringBuilder().append(TAG_PREFIX)
                .append(parentItemId == null ? NULL_ID : parentItemId).toString());
    }

    /**
     * Each handler is checked separately, so an existing handler of either kind is kept while the
     * missing one is added.
     */
    private void initTreeEvent(Tree tree) {
        String eventName = "onActive";
        if (tree.getEventHandler(eventName) == null) {
            tree.addEventHandler(new EventHandler(eventName,
                    "__lazyNavTree_onActive(tree);"));
        }
        eventName = "beforeExpandNode";
        if (tree.getEventHandler(eventName) == null) {
            tree.addEventHandler(new EventHandler(eventName,
                    "__lazyNavTree_beforeExpandNode(tree, node);"));
        }
    }

    /**
     * Adds the same two favorite actions as leaf nodes, identified by their tags and without a
     * separator. It then tags the favorites node and registers the tree handlers.
     */
    public void initFavoriteTreeNode(Tree tree, TreeNode favoriteNode) throws Exception {
        DefaultTreeNode treeNode = new DefaultTreeNode();
        treeNode.setLabel("\u5a23\u8bf2\u59de\u947f\u6ec3\u5d1f\u93c0\u60f0\u68cc");
        treeNode.setIcon("common/ocean/menu/images/add-favorite.gif");
        treeNode.setHasChild(false);
        treeNode.setTag("addFavorite");
        favoriteNode.addNode(treeNode);

        treeNode = new DefaultTreeNode();
        treeNode.setLabel("\u7f01\u5b58\u59e2\u947f\u6ec3\u5d1f\u93c0\u60f0\u68cc");
        treeNode.setIcon("common/ocean/menu/images/maintain-favorite.gif");
        treeNode.setHasChild(false);
        treeNode.setTag("maintainFavorite");
        favoriteNode.addNode(treeNode);

        favoriteNode.setTag(LAZY_FAVORITE_TAG);
        initTreeEvent(tree);
    }
}
