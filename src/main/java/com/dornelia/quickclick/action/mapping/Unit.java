package com.dornelia.quickclick.action.mapping;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;

/**
 * A mapping object to map the controller config and forwards for a unit of 
 * the web application.
 * <br>
 * 
 */
public abstract class Unit implements ActionTargetCollection {

    private ObjectCollection actionForwards;

    private ObjectCollection actionExceptions;

    /**
     * Configurations of controllers contained in the unit.
     */
    private ObjectCollection controllerConfigs;

    /**
     * Name of this unit.
     */
    private String name;

    /**
     * Prefix of this unit.
     */
    private String prefix;

	/**
	 * Description of the unit.
	 */
	private String description;

    /**
     * The construct method of this class.
     * 
     * @param name name of the unit.
     */
    public Unit(String name) {
		this.name = StringHelper.validate(name);
		// An empty prefix maps this unit's controllers and targets at the root, e.g. "/user".
		this.prefix = "";

        actionForwards = new ObjectList();
        actionExceptions = new ObjectList();
		controllerConfigs = new ObjectList();
    }

    /**
     * Get the name of the unit.
     * 
     * @return name of the unit.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the prefix of the unit's configuration file.
     * 
     * @return the prefix of the unit's configuration file.
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Set the prefix of the unit.
     * 
     * @param prefix The prefix of the unit's configuration file.
     */
    public void setPrefix(String prefix) {
		this.prefix = StringHelper.validate(prefix);
    }

    /**
     * Create a temple forward object.
     * @param path real path of the temple forward.
     * @return the temple forwardn with the real path.
     */
    public ActionForward createTempForward(String path) {
        ActionForward temp = null;
        
        // The name is fixed and the forward is never stored in this unit. Setting the unit makes
        // getRealPath apply this unit's prefix.
        temp = new ActionForward("__temp", path);
		temp.setUnit(this);
        return temp;
    }

    /**
     * Find the the global forward with a name.
     * 
     * @param name name of proposed <code>ActionForward</code>.
     * @return the action forward found by the name or null is not found.
     */
    public ActionForward findForward(String name) {
        ActionForward forward = null;
		
        // Local forwards win, then the global unit through Mapping. Mapping must be initialised
        // whenever the local lookup misses.
        if ((forward = getForward(name)) == null) {
            forward = Mapping.getInstance().findForward(name);
        }
        
        return forward;
    }

	/**
	 * {@inheritDoc}
	 */
    public void addForward(ActionForward forward) {
		// The unit is set here, so forwards added to a unit always resolve paths with its prefix.
		forward.setUnit(this);
        actionForwards.add(forward.getName(), forward);
    }

	/**
	 * {@inheritDoc}
	 */
    public ActionForward getForward(String name) {
		return (ActionForward) actionForwards.get(name);
    }

	/**
	 * {@inheritDoc}
	 */
    public ActionForward getForward(int index) {
        return (ActionForward) actionForwards.get(index);
    }

	/**
	 * {@inheritDoc}
	 */
    public int getForwardCount() {
        return actionForwards.size();
    }

	/**
	 * {@inheritDoc}
	 */
    public void addException(ActionException exception){
		exception.setUnit(this);
        // The key is the type string, which is null for an exception declared without a clazz.
        actionExceptions.add(exception.getType(), exception);
    }

	/**
	 * {@inheritDoc}
	 */
    public ActionException getException(Throwable throwable) {
        // Entries are tried in the order added, and the first matching type wins.
        return MappingActionException.getActionException(actionExceptions, 
                throwable);
    }

	/**
	 * {@inheritDoc}
	 */
    public ActionException getException(int index) {
        return (ActionException) actionExceptions.get(index);
    }

	/**
	 * {@inheritDoc}
	 */
	public int getExceptionCount() {
		return actionExceptions.size();
	}

	/**
	 * Add controller config to this unit.
	 * @param config Controller config.
	 */
	final void addControllerConfig(ControllerConfig config) {
	    // Controllers are keyed by name. The back-link is set here, so a controller must pass
	    // through this method before Mapping.addController or before its actions add forwards or
	    // exceptions.
	    controllerConfigs.add(config.getName(), config);
	    config.setUnit(this);
	    
	}

    /**
     * Get a <code>ControllerConfig</code> of this unit by using its name.
     * @param name name of the proposed controller.
     * @return A controller config found by using name, and <code>null</code> 
     * if not found.
     */
    public ControllerConfig getController(String name) {
        return (ControllerConfig) controllerConfigs.get(name);
    }

	/**
	 * Get the description of the unit.
	 * @return Description of the unit.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set the description of the unit.
	 * @param description Description of the unit.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
