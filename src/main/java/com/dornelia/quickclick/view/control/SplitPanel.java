/*
 * Holds the settings of a split panel: splitter orientation, padding, whether the splitter can be
 * dragged and shows buttons, its position, and animation. The panel fills its container by
 * default, and its animation default comes from a shared setting.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.view.ViewModel;

/**
 * Splitter/Client
 */
public class SplitPanel extends PlaceableControl implements Visible {
	public static final String ORIENTATION_HORIZONTAL="horizontal";
	public static final String ORIENTATION_VERTICAL="vertical";
	//splitter orientation.
	private String orientation=ORIENTATION_HORIZONTAL; 
	//splitter padding.
	private int padding;
	private boolean  isDraggable=true;
	private boolean  isShowButtons=true;
	/**
	 * Kept as a String and null until set, so it may carry unit-bearing values.
	 */
	private String position;
	private boolean isAnimated;
	public SplitPanel(ViewModel viewModel,String name){
		super(viewModel,name);
		// Width and height start at "100%" in the constructor, and later setters can override
		// them.
		this.setWidth("100%");
		this.setHeight("100%");
		// Animation default is read from the view.smartweb2.defaultAnimated setting, with true
		// passed as the fallback.
		isAnimated=Setting.getBoolean("view.smartweb2.defaultAnimated", true);
	}
	
	public String getOrientation(){
		return this.orientation;
	}
	public void setOrientation(String value){
		this.orientation=value;
	}
	public int getPadding(){
		return this.padding;
	}
	public void setPadding(int padding){
		this.padding=padding;
	}
	public boolean isDraggable(){
		return this.isDraggable;
	}
	public void setDraggable(boolean isDraggable){
		this.isDraggable=isDraggable;
	}
	public boolean isShowButtons(){
		return this.isShowButtons;
	}
	public void setShowButtons(boolean isShowButtons){
		this.isShowButtons=isShowButtons;
	}
	public String getPosition(){
		return this.position;
	}
	public boolean isAnimated(){
		return this.isAnimated;
	}
	
	public void setPosition(String value){
		this.position=value;
	}
	public void setAnimated(boolean value){
		this.isAnimated=value;
	}
}
