package com.dornelia.quickclick.action.mapping;

import com.dornelia.quickclick.utils.InvalidPropertyValueException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.http.UrlUtil;

/**
 * Generate a constructor of target with a value string. 
 * Prepare the value for the target.And store the information about the target.
 * 
 */
public abstract class ActionTarget implements Cloneable {
    
    /**
     * Path of the target.
     */
    private String path = "";
    
    /**
     * Determine the path of this target whether is relative to the context of 
     * the application. This property default is true.
     */
    private boolean contextRelative = true;
    
    /**
     * The unit who contains this target.
     */
    private Unit unit;

    /**
     * Description of this target.
     */
    private String description;

    /**
     * Tag of this target.
     */
    private String tag;

    // The getter and setter methods //
    
    /**
     * Get the path of this target.
     * @return path of this target.
     */
    public String getPath() {
        // Never null: the path starts as "" and setPath refuses null.
        return path;
    }
    
    /**
     * Set the path of this target.
     * @param path path of this target.
     */
    public void setPath(String path) {
        // An empty path is allowed; only null is rejected.
        if (path != null) {
            this.path = path;
        } else {
            throw new InvalidPropertyValueException("ActionTarget.path", path);
        }
    }

    /**
     * Determine this forward whether is context relative.
     * @return context relative of this forward.
     */
    public boolean isContextRelative() {
        return contextRelative;
    }

    /**
     * Set the context relative of this forward.
     * @param contextRelative context relative value.
     */
    public void setContextRelative(boolean contextRelative) {
        this.contextRelative = contextRelative;
    }

	/**
	 * Get the unit who contains this target.
	 * @return unit who contains this target.
	 */
	public Unit getUnit() {
		return unit;
	}

	/**
	 * Set the unit who contains this target.
	 * @param unit who contains this target.
	 */
	final void setUnit(Unit unit) {
		this.unit = unit;
	}

	/**
     * Get the real path to a file this target.
     * @return real path to a file this target.
     */
    public String getRealPath() {
        // Example: path "login.jsp" with unit prefix "admin" gives "/admin/login.jsp", and with an
        // empty prefix gives "/login.jsp". An empty path stays "" and the prefix is not added.
        if (contextRelative) {
    		StringBuffer buf = new StringBuffer(path);
    		if (buf.length() > 0) {
    		    if (buf.charAt(0) != '/') {
    		        buf.insert(0, '/');
    		    }
    		    // The unit must be set, but it is read only when the path is non-empty.
    		    String prefix = unit.getPrefix();
    		    if (StringHelper.isNotEmpty(prefix)) {
                    prefix = UrlUtil.trimEndSeparator(prefix);
                    buf.insert(0, prefix);
                    // The slash goes in front of the prefix after insertion, so a prefix of either
                    // "admin" or "/admin" yields exactly one leading '/'.
                    if (prefix.length() > 0 && prefix.charAt(0) != '/') {
                        buf.insert(0, '/');
                    }
                }
            }
    		return buf.toString();
    	} else {
            // A path that is not context-relative is returned exactly as configured.
            return path;
        }
    }

    /**
     * Get the description of this target.
     * @return description of this target.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set the description of this target.
     * @param description description of this target.
     */
    public void setDescription(String description) {
        this.description = description;
    }

	/**
	 * Get the tag of this target.
	 * @return Tag of this target.
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * Set the tag of this target.
	 * @param tag Tag of this target.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Clone this action target.
	 * @return a clone object of this action target.
	 * @throws CloneNotSupportedException if clone the target failed.
	 */
	public Object clone() throws CloneNotSupportedException {
		// Object.clone is shallow: the copy shares the same Unit reference.
		return super.clone();
	}
}
