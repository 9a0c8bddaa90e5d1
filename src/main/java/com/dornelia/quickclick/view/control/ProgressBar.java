/*
 * Holds the settings of a data-bound progress bar: its orientation, a min/max range with a current
 * position, and optional text with a pattern. Each setter stores its value exactly as given.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

public class ProgressBar extends SimpleDataControl {
	public static final String ORIENTATION_HORIZONTAL="horizontal";
	public static final String ORIENTATION_VERTICAL="vertical";
	//progress bar orientation.
	private String orientation=ORIENTATION_HORIZONTAL;
	
	private int min;
	/**
	 * The range defaults to 0 to 100; the setters do not check that min is at most max or that
	 * position lies inside the range.
	 */
	private int max=100;
	private int position;
	/**
	 * False by default, so no text is shown unless it is turned on.
	 */
	private boolean isShowText;
	/**
	 * Null until setTextPattern is called.
	 */
	private String textPattern;
	
	public ProgressBar(ViewModel viewModel,String name){
		super(viewModel,name);
	}
	
	public void setOrientation(String value){
		this.orientation=value;
	}
	public void setMin(int min){
		this.min=min;
	}
	public void setMax(int max){
		this.max=max;
	}
	public void setPosition(int position){
		this.position=position;
	}
	
	
	
	public String getOrientation(){
		return this.orientation;
	}
	public int getMin(){
		return this.min;
	}
	public int getMax(){
		return this.max;
	}
	public int getPosition(){
		return this.position;
	}
	
	
	public boolean isShowText(){
		return this.isShowText;
	}
	
	public String getTextPattern(){
		return this.textPattern;
	}
	public void setShowText(boolean isShowText){
		this.isShowText=isShowText;
	}
	public void setTextPattern(String pattern){
		this.textPattern=pattern;
	}
}
