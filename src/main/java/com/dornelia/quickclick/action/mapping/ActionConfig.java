package com.dornelia.quickclick.action.mapping;

import com.dornelia.quickclick.utils.InvalidPropertyValueException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;

import java.io.Serializable;

/**
 * A configuration of an action. It will act on response to a get/post request.
 * 
 */
public class ActionConfig implements ActionTargetCollection,
	Serializable {
    
    private String name;

    private ControllerConfig controllerConfig;
    
    private ObjectCollection actionForwards;
    
    private ObjectCollection throwables;

    private String description;
    
    private String tag;

    /**
     * Construct a action config with a name.
     * @param name name of the action.
     */
    public ActionConfig(String name) {
        // The name must contain none of the characters . ? \ & = # @ % $ after
        // StringHelper.validate; otherwise construction fails with InvalidPropertyValueException.
        this.name = StringHelper.validate(name);
        if (!StringHelper.isValueLegal(this.name, ".?\\&=#@%$")) {
            throw new InvalidPropertyValueException("Action.name", this.name);
        }
        // "action" is rejected in any letter case, so "Action" and "ACTION" fail too.
        if (this.name.equalsIgnoreCase("action")) {
            throw new InvalidPropertyValueException("Action.name", 
                    "action");
        }

        // Forwards are keyed by name and exceptions by type string. Both can also be read back by
        // index in the order they were added.
        actionForwards = new ObjectList();
        throwables = new ObjectList();
    }

    /**
     * Get the name of the action.
     * @return name of the action.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the description of the action.
     * @return descriptio of the action.
     */
    public String getDescription() {
        return description;
    }

    /**
    * Set the description of the action.
    * @param description description of the action.
    */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Find a action forward with a specified name. Use the name as an key to 
     * find the action forward in the <code>ActionConfig</code> first. 
     * If not find, then using the name as an key in the 
     * <code>Unit</code>.
     * @param name name of the action forward.
     * @return the action forward found or <code>null</code> 
     * if not found.
     */
    public ActionForward findForward(String name) {
        ActionForward forward = null;
        
        // Lookup order is this action's forwards, then the unit's findForward, which falls back to
        // the global mapping. The controller must already be set whenever the local lookup misses.
        if ((forward = getForward(name)) == null) {
            forward = controllerConfig.getUnit().findForward(name);
        }
        
        return forward;
    }

    /**
     * Find the default action forward.
     * @return the default action forward or <code>null</code> if not found.
     */
    public ActionForward findDefaultForward() {
        ActionForward forward = null;
        
        // A forward named "success" is the default. Without one, the first forward added is used,
        // and the result is null when the action has no forwards.
        if (((forward = getForward("success")) == null)
            && (actionForwards.size() > 0)) {
            forward = (ActionForward) actionForwards.get(0);
        }
        
        return forward;
    }

    /**
     * Find a <code>ActionException</code> with a specified <code>Throwable</code>.
     * Use the <code>Throwable</code> to find the <code>ActionException</code> in 
     * the <code>ActionConfig</code> first. If not found, use it to find in the 
     * <code>Unit</code> Then use it to find in the <code>Mapping</code>.
     * @param throwable the proposed <code>Throwable</code> object.
     * @return the <code>ActionException</code> found or 
     * <code>null</code> if not found.
     */
    public ActionException findException(Throwable throwable) {
        ActionException exception = null;
        
        // Lookup order is this action, then its unit, then the global unit via Mapping; the first
        // match wins.
        if ((exception = getException(throwable)) == null) {
             if ((exception = controllerConfig.getUnit().getException(throwable))
                 == null) {
                 exception = Mapping.getInstance().findException(throwable);
             }
        }
        return exception;
    }

    /**
     * Get the parent of this action config.
     * @return parent of this action config.
     */
    public ControllerConfig getController() {
        return controllerConfig;
    }

    /**
     * Set the parent object.
     * @param controllerConfig parent object.
     */
    public final void setController(ControllerConfig controllerConfig) {
        // Set by ControllerConfig.addAction, which must run before addForward or addException,
        // and by Controller for an action name that has no configured action.
        this.controllerConfig = controllerConfig;
    }

    /**
     * Add a action forward to the configuration.
     * @param forward action forward.
     */
    public void addForward(ActionForward forward) {
        // The controller's unit is copied onto the forward so getRealPath applies that unit's
        // prefix. This needs the controller and its unit already set.
        forward.setUnit(controllerConfig.getUnit());
        actionForwards.forceAdd(forward.getName(), forward);
    }

    /**
     * Get the action forward with it name.
     * @param name name of the action forward.
     * @return action forward or <code>null</code> if not found.
     */
    public ActionForward getForward(String name) {
		return (ActionForward) actionForwards.get(name);
    }

    /**
     * Get a action forward with a specified index.
     * @param index index of the action forward.
     * @return action forward.
     */
    public ActionForward getForward(int index) {
        return (ActionForward) actionForwards.get(index);
    }

    /**
     * Get the count of the action forward in this configuration.
     * @return count of the action forward in this configuration.
     */
    public int getForwardCount() {
        return actionForwards.size();
    }

    /**
     * Add a action exception to the configuration.
     * @param exception action exception.
     */
    public void addException(ActionException exception){
		exception.setUnit(controllerConfig.getUnit());
		// The key is the type string, which is null for an exception declared without a clazz.
		throwables.forceAdd(exception.getType(), exception);
    }

    /**
     * Get the action exception with a throwable object.
     * @param throwable a throwable object.
     * @return action exception or <code>null</code> if not found.
     */
    public ActionException getException(Throwable throwable) {
        // Entries are tried in the order added, so a broader type declared earlier hides a
        // narrower one declared later.
        return MappingActionException.getActionException(throwables, throwable);
    }

    /**
     * Get a action exception with a specified index.
     * @param index index of the action exception.
     * @return action exception.
     */
    public ActionException getException(int index) {
        return (ActionException) throwables.get(index);
    }

	/** 
	 * Get the count of the action exception in this action.
	 * @return count of the action exception in this action.
	 */
	public int getExceptionCount() {
		return throwables.size();
	}

    /**
     * Get the tag of the action.
     * @return tag of the action.
     */
    public String getTag() {
        return this.tag;
    }

    /**
     * Set the tag of the action.
     * @param tag A tag of the action.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
}
