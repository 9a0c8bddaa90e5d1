/*
 * Holds the settings of a scroll bar control: orientation, a min/max range with a position, step
 * sizes, a dragging tip and a drag mode. Every setter stores its value as given, with no check
 * against the range or the declared constants.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

public class ScrollBar extends PlaceableControl implements Visible {
	public static final String ORIENTATION_HORIZONTAL="horizontal";
	public static final String ORIENTATION_VERTICAL="vertical";
	/**
	 * The two drag mode values differ in whether a drag is applied on mouse release or while the
	 * mouse moves.
	 */
	public static final String DRAGMODE_MOUSEUP="mouseup";
	public static final String DRAGMODE_MOUSEMOVE="mousemove";
	
	private String orientation=ORIENTATION_HORIZONTAL;
	private int min;
	/**
	 * The range defaults to 0 to 100 and the position to 0.
	 */
	private int max=100;
	private int position;
	
	/**
	 * Small change, big change and page size all default to 20 and are never checked against the
	 * range.
	 */
	private int smallChange=20;
	private int bigChange=20;
	private int pageSize=20;
	/**
	 * Kept as a String rather than a boolean, and null until set.
	 */
	private String showDraggingTip;
	/**
	 * Defaults to mousemove; setDragMode accepts any string.
	 */
	private String dragMode=DRAGMODE_MOUSEMOVE; 

	public ScrollBar(ViewModel viewModel,String name){
		super(viewModel,name);
	}
	
	public void setOrientation(String value){
		this.orientation=value;
	}
	public void setPosition(int position){
		this.position=position;
	}
	public void setMin(int min){
		this.min=min;
	}
	public void setMax(int max){
		this.max=max;
	}
	public void setSmallChange(int smallChange){
		this.smallChange=smallChange;
	}
	
	public void setBigChange(int bigChange){
		this.bigChange=bigChange;
	}
	
	public void setPageSize(int pageSize){
		this.pageSize=pageSize;
	}
	public void setShowDraggingTip(String tip){
		this.showDraggingTip=tip;
	}
	public void setDragMode(String dragMode){
		this.dragMode=dragMode;
	}
	public String getOrientation(){
		return this.orientation;
	}
	
	public int getPosition(){
		return this.position;
	}
	public int getMin(){
		return this.min;
	}
	public int getMax(){
		return this.max;
	}
	
	public int getSmallChange(){
		return this.smallChange;
	}
	public int getBigChange(){
		return this.bigChange;
	}
	public int getPageSize(){
		return this.pageSize;
	}
	public String getShowDraggingTip(){
		return this.showDraggingTip;
	}
	public String getDragMode(){
		return this.dragMode;
	}


}
