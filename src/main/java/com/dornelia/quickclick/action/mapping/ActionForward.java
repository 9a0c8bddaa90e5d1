package com.dornelia.quickclick.action.mapping;

import com.dornelia.quickclick.utils.InvalidPropertyValueException;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * An object store the forward config informations.
 * 
 */
public class ActionForward extends ActionTarget {
    
    private String name;

    private boolean redirect;
    
    /**
     * The name is required. The path stays "" from ActionTarget unless given, and redirect
     * defaults to false.
     */
    public ActionForward(String name) {
        setName(name);
    }
    
    public ActionForward(String name, String path) {
        setName(name);
        // setPath rejects null, so a null path throws here.
        setPath(path);
    }
    
    public ActionForward(String name, String path, boolean redirect) {
        setName(name);
        setPath(path);
        this.redirect = redirect;
    }

    /**
     * Set the name of the action forward.
     * @param name Name of this action forward.
     */
    private void setName(String name) {
        boolean valid = true;
        // A null or empty name throws InvalidPropertyValueException, and the field is assigned
        // only when the name is non-empty.
        if (StringHelper.isNotEmpty(name)) {
            this.name = name;
        } else {
            valid = false;
        }
        if (!valid) {
            throw new InvalidPropertyValueException("ActionForward.name", 
                    this.name);
        }
    }

    /**
     * Get the name of the action forward.
     * @return name of this action forward.
     */
    public String getName() {
        return name;
    }

    /**
     * Check whether this forward is a redirect.
     * @return redirect property of the forward.
     */
    public boolean isRedirect() {
        return redirect;
    }

	/**
	 * Set the redirect property of the foward.
	 * @param redirect redirect property of the foward.
	 */
	public void setRedirect(boolean redirect) {
		this.redirect = redirect;
	}
}
