package com.dornelia.quickclick.action.mapping;

import com.dornelia.quickclick.utils.InvalidPropertyValueException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;

import java.io.Serializable;

/**
 * A configuration of a controller. It will perform some action.
 * 
 */
public class ControllerConfig implements Serializable {
    
    private String name;

    private String clazz;
    
	private Unit unit;
    
    /**
     * False unless configured.
     */
    private boolean safe;
    
    private String tag;
    
    private ObjectCollection actions;
	
	/**
	 * "request" unless the configuration sets another scope.
	 */
	private String scope = "request";

    private String description;
    
	/**
	 * Construct a controller config with a name.
	 * @param name name of the controller.
	 */
    public ControllerConfig(String name) {
        // The name passes the same character check as ActionConfig, but "action" is allowed as a
        // controller name.
        this.name = StringHelper.validate(name);
        if (!StringHelper.isValueLegal(this.name, ".?\\&=#@%$")) {
            throw new InvalidPropertyValueException("Action.name", this.name);
        }

        actions = new ObjectList();
    }

    /**
     * Get the name of the controller.
     * @return name of the controller.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Get the clazz of the controller.
     * @return clazz of the controller.
     */
    public String getClazz() {
        return clazz;
    }
    /**
     * Set the clazz of the controller.
     * @param clazz class of the controller.
     */
    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    /**
     * Get the parent of the controller.
     * @return parent of the controller.
     */
    public Unit getUnit() {
        return unit;
    }

    /**
     * Set the parent of the controller.
     * @param unit parent of the controller.
     */
	final void setUnit(Unit unit) {
		// Set by Unit.addControllerConfig. Mapping.addController and the actions' addForward and
		// addException all read this unit, so it must be set before they run.
		this.unit = unit;
	}

    /**
     * Determine this controller whether support thread safety.
     * @return safe of the controller.
     */
    public boolean isSafe() {
        return safe;
    }
    
    /**
     * Set the safe of the controller.
     * @param safe Safe of the controller.
     */
    public void setSafe(boolean safe) {
        this.safe = safe;
    }

    /**
     * Add a action config to the controller.
     * 
     * @param action action config.
     */
    public void addAction(ActionConfig action) {
        // The back-link is set first because the action's addForward and addException reach the
        // unit through this controller.
        action.setController(this);
        // Actions are keyed by name and can also be read back by index in insertion order.
        actions.add(action.getName(), action);
    }

    /**
     * Get a action config with a specified index.
     * @param index index of the action config.
     * @return action config.
     */
    public ActionConfig getAction(int index) {
        return (ActionConfig) actions.get(index);
    }
    
    /**
     * Get the action config with a specified name.
     * @param name name of the action config.
     * @return action config.
     */
    public ActionConfig getAction(String name) {
    	return (ActionConfig)actions.get(name);
    }

    /**
     * Get the count of the action in this controller.
     * @return count of the action in this controller.
     */
    public int getActionCount() {
        return actions.size();
    }
	
	/** 
	 * Get the scope of the controller.
	 * @return Scope of the controller.
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * Set the scope of the controller.
	 * @param scope Scope of the controller.
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	/** 
	 * Get the description of the controller.
	 * @return description of the controller.
	 */
	public String getDescription() {
		return description;
	}

	/** 
	 * Set the description of the controller.
	 * @param description description of the controller.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Get the tag of the controller.
	 * @return Tag of the controller.
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * Set the tag of the controller.
	 * @param tag Tag of the controller.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
}
