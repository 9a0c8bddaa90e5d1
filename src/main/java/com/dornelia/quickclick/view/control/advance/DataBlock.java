/*
 * Holds display settings for a data control that is placed on a view and shown as blocks: block
 * width and height, a column count and whether the selection is highlighted. Only plain getters
 * and setters sit on top of the inherited data control, and init passes the configuration straight
 * to the parent.
 */
package com.dornelia.quickclick.view.control.advance;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.PlaceableDataControl;
import com.dornelia.quickclick.view.control.Visible;

public class DataBlock extends PlaceableDataControl implements Visible {
	private int blockWidth;
	
	private int blockHeight;
	
	/**
	 * Not set in the constructor, so it starts at 0 until setColumnCount or configuration sets it.
	 */
	private int columnCount;
	
	private boolean isHighlightSelection;
	
	public DataBlock(ViewModel viewModel, String id) {
		super(viewModel, id);

		blockWidth = 100;
		blockHeight = 100;
		isHighlightSelection = true;
	}
	
	public int getBlockHeight() {
		return blockHeight;
	}

	public int getBlockWidth() {
		return blockWidth;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public boolean isHighlightSelection() {
		return isHighlightSelection;
	}

	public void setBlockHeight(int blockHeight) {
		this.blockHeight = blockHeight;
	}

	public void setBlockWidth(int blockWidth) {
		this.blockWidth = blockWidth;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setHighlightSelection(boolean isHighlightSelection) {
		this.isHighlightSelection = isHighlightSelection;
	}
	
	public void init(QuickClickContext context, XmlNode configNode) throws Exception {
		super.init(context, configNode);
	}
}
