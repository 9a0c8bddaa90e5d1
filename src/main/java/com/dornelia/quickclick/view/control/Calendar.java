/*
 * Calendar data control that adds a Date and a mode string, either simple or schedule. Its init
 * parses the date attribute itself and removes it from the node while the parent loads the
 * remaining attributes, then puts the raw value back.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;

import java.util.Date;

public class Calendar extends SimpleDataControl {
	/** 简单模式 **/
	public static final String SIMPLE = "simple";
	/** 带其他功能，包含时间计划的模式 **/
	public static final String SCHEDULE = "schedule";
	
	/**
	 * Defaults to the moment the control is created.
	 */
	private Date date = new Date(System.currentTimeMillis());
	
	private String calendarType = SIMPLE;
	
	public Calendar(ViewModel viewModel, String id) {
		super(viewModel, id);
	}
	
	/***
	 * date属性需要解析为日期，因此在这里单独处理。
	 */
	public void init(QuickClickContext context, XmlNode viewNode) throws Exception {
		if (viewNode == null) return;
		
		//先设置date属性，然后将xml中date属性去掉，保留其他属性使父类统一加载
		String oldValue = null;
		
		// This value is read through the context; the raw attribute text is saved separately for
		// restoring.
		String dateStr = XmlConfigUtils.getNodeAttribute(viewNode,"date",context);
		try {
			if(StringHelper.isNotEmpty(dateStr)){
				this.setDate(VariantHelper.parseDate(dateStr));
				
				oldValue = viewNode.getAttribute("date");
				// Removed so the parent's generic attribute loading does not handle date a second
				// time.
				viewNode.removeAttribute("date");
			}
	
			super.init(context, viewNode);
		}finally{
			// Restores the node even when the parent's init throws; if parsing failed first,
			// nothing was removed, so there is nothing to restore.
			if(oldValue != null){
				viewNode.setAttribute("date", oldValue);
			}
		}
	}

	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}

	public String getCalendarType() {
		return calendarType;
	}
	public void setCalendarType(String calendarType) {
		this.calendarType = calendarType;
	}

}
