package com.dornelia.quickclick.action.mapping;

import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * An object store the execption config informations.
 * 
 */
public class ActionException extends ActionTarget {

    private String type;

    private Class typeClass;
    
    /**
     * Shared by every exception declared without a type; created on first use and reused.
     */
    static Class throwableClass;

    public ActionException(String type) throws ClassNotFoundException {
        if (StringHelper.isNotEmpty(type)) {
            // A type without a dot is resolved in java.lang, e.g. "Exception" becomes
            // java.lang.Exception. Otherwise it must be fully qualified.
            if (type.indexOf(".") < 0)
                typeClass = Class.forName("java.lang." + type);
            else
                typeClass = Class.forName(type);
            this.type = type;
        } else {
            // An empty or null type matches any Throwable, and getType() then stays null.
            if (throwableClass == null) {
                throwableClass = ClassHelper.createClass("java.lang.Throwable");
            }
            typeClass = throwableClass;
        }
    }

    /**
     * Get the type of the action exception.
     * @return type of this action exception.
     */
    public String getType() {
        return type;
    }

	/**
	 * Get the type class of the action exception.
	 * @return the type class of the action exception.
	 */
	public Class getTypeClass() {
		return typeClass;
	}
}
