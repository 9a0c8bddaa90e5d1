/*
 * A placeable, visible control showing text. The text starts as "" and stays non-null through
 * setText. Escaping is off unless set.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

/**
 * 静态文本标签。escape为false（默认）时text按HTML原样输出。
 */
public class Label extends PlaceableControl implements Visible {
	private String text = "";
	private boolean isEscape;

	public Label(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getText() {
		return text;
	}
	/**
	 * null按空串保存，输出时不会写出"null"
	 */
	public void setText(String text) {
		this.text = (text == null) ? "" : text;
	}
	public boolean isEscape() {
		return isEscape;
	}
	public void setEscape(boolean isEscape) {
		this.isEscape = isEscape;
	}
}
