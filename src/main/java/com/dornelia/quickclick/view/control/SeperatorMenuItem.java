/*
 * A package-private menu item that passes the fixed strings "SEPERATOR" and "-" to the MenuItem
 * constructor, so every instance is built the same way.
 */
package com.dornelia.quickclick.view.control;

final class SeperatorMenuItem extends MenuItem {
	public SeperatorMenuItem() {
		super("SEPERATOR","-");
	}
}
