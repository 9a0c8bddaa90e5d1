/*
 * Navigation and editing bar for a dataset, holding a display mode for each button plus two
 * confirmation flags. Each mode is meant to be one of the VISIBLE, HIDDEN or AUTO strings, but the
 * setters store any string unchecked. The move buttons and the edit buttons start visible, the
 * page buttons start on auto, and insert starts hidden. Delete and cancel confirmation both start
 * on.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

public class DataPilot extends PlaceableDataControl implements Visible { 

	/**
	 * The three button modes named in each field's trailing comment.
	 */
	public static final String VISIBLE = "visible";
	public static final String HIDDEN = "hidden";
	public static final String AUTO = "auto";
	
	/**
	 * The four record-move buttons default to visible.
	 */
	private String buttonMoveFirst= VISIBLE; //visible||hidden||auto
	private String buttonMovePrev = VISIBLE; //visible||hidden||auto
	private String buttonMoveNext = VISIBLE; //visible||hidden||auto
	private String buttonMoveLast = VISIBLE; //visible||hidden||auto
	/**
	 * The page buttons default to auto rather than visible.
	 */
	private String buttonPrevPage = AUTO; //visible||hidden||auto
	private String buttonNextPage = AUTO; //visible||hidden||auto
	
	/**
	 * Insert is the only button hidden by default; append is shown in its place.
	 */
	private String buttonInsert = HIDDEN; //visible||hidden||auto
	private String buttonAppend = VISIBLE; //visible||hidden||auto
	private String buttonDelete = VISIBLE; //visible||hidden||auto
	private String buttonPost = VISIBLE; //visible||hidden||auto
	private String buttonCancel = VISIBLE; //visible||hidden||auto
	
	/**
	 * Both confirmations default to true.
	 */
	private boolean isConfirmDelete = true;
	private boolean isConfirmCancel = true;
	
	public DataPilot(ViewModel viewModel, String id) {
		super(viewModel, id);
	}
	
	
	public String getButtonMoveFirst() {
		return buttonMoveFirst;
	}
	/**
	 * Each setter only stores its string and does nothing else.
	 */
	public void setButtonMoveFirst(String buttonMoveFirst) {
		this.buttonMoveFirst = buttonMoveFirst;
	}
	public String getButtonMovePrev() {
		return buttonMovePrev;
	}
	public void setButtonMovePrev(String buttonPrev) {
		this.buttonMovePrev = buttonPrev;
	}
	public String getButtonMoveNext() {
		return buttonMoveNext;
	}
	public void setButtonMoveNext(String buttonNext) {
		this.buttonMoveNext = buttonNext;
	}
	public String getButtonMoveLast() {
		return buttonMoveLast;
	}
	public void setButtonMoveLast(String buttonLast) {
		this.buttonMoveLast = buttonLast;
	}
	public String getButtonPrevPage() {
		return buttonPrevPage;
	}
	public void setButtonPrevPage(String buttonPrevPage) {
		this.buttonPrevPage = buttonPrevPage;
	}
	public String getButtonNextPage() {
		return buttonNextPage;
	}
	public void setButtonNextPage(String buttonNextPage) {
		this.buttonNextPage = buttonNextPage;
	}

	
	
	public String getButtonInsert() {
		return buttonInsert;
	}
	public void setButtonInsert(String buttonInsert) {
		this.buttonInsert = buttonInsert;
	}
	public String getButtonAppend() {
		return buttonAppend;
	}
	public void setButtonAppend(String buttonAppend) {
		this.buttonAppend = buttonAppend;
	}	
	public String getButtonDelete() {
		return buttonDelete;
	}
	public void setButtonDelete(String buttonDelete) {
		this.buttonDelete = buttonDelete;
	}
	public String getButtonPost() {
		return buttonPost;
	}
	public void setButtonPost(String buttonPost) {
		this.buttonPost = buttonPost;
	}
	public String getButtonCancel() {
		return buttonCancel;
	}
	public void setButtonCancel(String buttonCancel) {
		this.buttonCancel = buttonCancel;
	}
	/**
	 * By bean naming, these accessors expose a property called confirmDelete, not isConfirmDelete.
	 */
	public boolean isConfirmDelete() {
		return isConfirmDelete;
	}
	public void setConfirmDelete(boolean isConfirmDelete) {
		this.isConfirmDelete = isConfirmDelete;
	}
	/**
	 * Same naming pattern as above: the bean property is confirmCancel.
	 */
	public boolean isConfirmCancel() {
		return isConfirmCancel;
	}
	public void setConfirmCancel(boolean isConfirmCancel) {
		this.isConfirmCancel = isConfirmCancel;
	}

	
	
}
