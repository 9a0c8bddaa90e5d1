/*
 * Package-private concrete tree level that only passes its name to TreeLevel.
 */
package com.dornelia.quickclick.view.control.tree;

final class TreeLevelExtend extends TreeLevel {

	TreeLevelExtend(DataTree tree, String name) {
		super(name);
	}
	
}
