/*
 * Base for validators, holding the error message, a tag and a name-keyed map of event handlers.
 * Subclasses implement validate and call throwException on failure, which throws an
 * IllegalValueException carrying the configured message or, when that is empty, a default
 * containing a ${field} placeholder.
 */
package com.dornelia.quickclick.view.data.validate.impl;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.data.validate.IllegalValueException;
import com.dornelia.quickclick.view.data.validate.Validator;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;

/**
 * 自定义一个验证器，需要从此类继承
 *
 */
public abstract class AbstractValidator implements Validator {
	/**
	 * Default message built from the runtime class's short name, so each subclass instance names
	 * itself.
	 */
	private String errorMessage = "Error Occued in "+
	ClassUtils.getShortClassName(super.getClass())+"!";
	private String tag;
	private Map eventHandlers;//key:event handler name
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public String getFinalErrorMessage(){
		return StringHelper.isEmpty(errorMessage)?
				"Illegal value!: ${field}":errorMessage;
	}
	
	/**
	 * 验证不能通过,此方法应由子类调用，强制抛出
	 * {@link IllegalValueException} 异常，用来通知验证没有通过
	 */
	protected void throwException() {
		throw new IllegalValueException(getFinalErrorMessage());
	}
	
	public void addEventHandler(EventHandler eh) {
		eventHandlers().put(eh.getName(), eh);
	}
	
	public EventHandler getEventHandler(String eventName){
		return (EventHandler) eventHandlers().get(eventName);
	}
	
	public void removeEventHandler(String eventName) {
		eventHandlers().remove(eventName);
	}
	
	/**
	 * Created on first use, so validators without handlers never allocate the map; a handler added
	 * under an existing name replaces the old one.
	 */
	public Map eventHandlers() {
		if(eventHandlers == null) {
			eventHandlers = new HashMap();
		}
		return eventHandlers;
	}
	
	/**
	 * 获取扩展信息
	 * 
	 * @return 返回扩展信息
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * 设置扩展信息
	 * 
	 * @param tag 扩展信息
	 */
	public void setTag(String tag){
		this.tag = tag;
	}
}
