/*
 * A placeable, visible button control. It adds a caption, ids of the command and menu it triggers,
 * push-down and current-down flags, a disabled flag and a tooltip. Position, size and style come
 * from PlaceableControl. Every field is plain state with no checks. Strings default to null and
 * flags to false until set.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 按钮。command与menu为点击时执行的命令、弹出的菜单的控件id。
 */
public class Button extends PlaceableControl implements Visible {
	private String value;
	private String command;
	private String menu;
	private boolean isAllowPushDown;
	/**
	 * Stored independently of isAllowPushDown; nothing here ties the two together.
	 */
	private boolean isDown;
	private boolean isDisabled;
	private String toolTip;

	public Button(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public String getMenu() {
		return menu;
	}
	public void setMenu(String menu) {
		this.menu = menu;
	}
	public boolean isAllowPushDown() {
		return isAllowPushDown;
	}
	public void setAllowPushDown(boolean isAllowPushDown) {
		this.isAllowPushDown = isAllowPushDown;
	}
	public boolean isDown() {
		return isDown;
	}
	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}
	public boolean isDisabled() {
		return isDisabled;
	}
	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}
	public String getToolTip() {
		return toolTip;
	}
	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}
}
