/*
 * Holds the settings of a sub-window: its title, whether it can be resized or dragged, which
 * title-bar buttons appear, its current status, and what single and double clicks on the title do.
 * Status and click actions are meant to use the string constants declared here, though the setters
 * store any value. Animation takes its default from a shared setting.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.view.ViewModel;

public class SubWindow extends PlaceableControl implements Visible {
	public static final String NORMAL="normal";
	public static final String MINIMIZE="minimize";
	public static final String MAXIMIZE="maximize";
	public static final String HIDDEN="hidden";
	public static final String NO_ACTION="no_action";
	private String title;
	private boolean isResizable=true;
	private boolean isDraggable=true;
	private boolean isShowMinimizeButton=true;
	private boolean isShowMaximizeButton=true;
	/**
	 * The close button is hidden by default, while the minimize and maximize buttons are shown.
	 */
	private boolean isShowCloseButton=false;
	private String status=NORMAL;
	/**
	 * Starts as null rather than NO_ACTION, while the double-click action defaults to MAXIMIZE.
	 */
	private String titleClickAction=null;//NO_ACTION,MINIMIZE, MAXIMIZE,HIDDEN
	private String titleDblClickAction=MAXIMIZE;
	/**
	 * Read from the view.smartweb2.defaultAnimated setting, with true as the fallback, during
	 * field initialization.
	 */
	private boolean isAnimated=Setting.getBoolean("view.smartweb2.defaultAnimated", true);
	
	public SubWindow(ViewModel viewModel,String name){
		super(viewModel,name);
	}
	public String getTitle(){
		return this.title;
	}
	public void setTitle(String title){
		this.title=title;
	}
	public boolean isResizable(){
		return this.isResizable;
	}
	public void setResizable(boolean isResizable){
		this.isResizable=isResizable;
	}
	public boolean isDraggable(){
		return this.isDraggable;
	}
	public void setDraggable(boolean isDraggable){
		this.isDraggable=isDraggable;
	}
	public boolean isShowMinimizeButton(){
		return this.isShowMinimizeButton;
	}
	public void setShowMinimizeButton(boolean isShowMinimizeButton){
		this.isShowMinimizeButton=isShowMinimizeButton;
	}
	public boolean isShowMaximizeButton(){
		return this.isShowMaximizeButton;
	}
	public void setShowMaximizeButton(boolean isShowMaximizeButton){
		this.isShowMaximizeButton=isShowMaximizeButton;
	}
	public boolean isShowCloseButton(){
		return this.isShowCloseButton;
	}
	public void setShowCloseButton(boolean isShowCloseButton){
		this.isShowCloseButton=isShowCloseButton;
	}
	public String getStatus(){
		return this.status;
	}
	public void setStatus(String status){
		this.status=status;
	}
	public String getTitleClickAction(){
		return this.titleClickAction;
	}
	public void setTitleClickAction(String value){
		this.titleClickAction=value;
	}
	public String getTitleDblClickAction(){
		return this.titleDblClickAction;
	}
	public boolean isAnimated(){
		return this.isAnimated;
	}
	public void setTitleDblClickAction(String value){
		this.titleDblClickAction=value;
	}
	public void setAnimated(boolean value){
		this.isAnimated=value;
	}
}
