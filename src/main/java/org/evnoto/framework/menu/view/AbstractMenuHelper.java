/*
 * Converts domain menu items into UI controls for subclasses: a menu item control to be placed in
 * a menu container, or a tree node attached under a parent node. Subclasses supply the factory
 * that produces the domain items.
 */
package org.evnoto.framework.menu.view;

import com.dornelia.quickclick.view.control.MenuItem;
import com.dornelia.quickclick.view.control.MenuItemContainer;
import com.dornelia.quickclick.view.control.tree.DefaultTreeNode;
import com.dornelia.quickclick.view.control.tree.TreeNode;

import org.evnoto.framework.menu.factory.MenuFactory;

abstract class AbstractMenuHelper {

    /**
     * Each subclass backs this with its own injected factory field; the two helpers read domain
     * items through it.
     */
    protected abstract MenuFactory getMenuFactory();

    protected MenuItem generateMenuItemControl(MenuItemContainer menuItemContainer,
            org.evnoto.framework.menu.domain.MenuItem menuItem) {
        MenuItem menuItemControl = null;

        // Type 0 is a regular entry; every other type value becomes the shared separator instance,
        // which callers detect by identity comparison.
        if (menuItem.getType() == 0) {
            menuItemControl = new MenuItem(menuItem.getId());
            menuItemControl.setLabel(menuItem.getLabel());
            menuItemControl.setIcon(menuItem.getIcon());
            menuItemControl.setDisableIcon(menuItem.getDisableIcon());
            menuItemControl.setPath(menuItem.getPath());
            // The control stores a disabled flag, so the domain enabled flag is inverted here.
            menuItemControl.setDisabled(!menuItem.isEnabled());
            menuItemControl.setVisible(menuItem.isVisible());

        }
        else {
            menuItemControl = MenuItem.SEPERATOR;
        }
        return menuItemControl;
    }

    protected TreeNode generateTreeNodeControl(TreeNode parentTreeNode, org.evnoto.framework.menu.domain.MenuItem menuItem) {
        DefaultTreeNode treeNode = new DefaultTreeNode();

        treeNode.setLabel(menuItem.getLabel());
        treeNode.setIcon(menuItem.getIcon());
        treeNode.setPath(menuItem.getPath());
        // The node is attached to the parent before it is returned, so callers only configure it
        // further.
        parentTreeNode.addNode(treeNode);

        return treeNode;
    }
}
