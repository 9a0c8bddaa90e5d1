package com.dornelia.quickclick.action.mapping;

/**
 * Implemented by Unit and ActionConfig. The name and Throwable lookups return null when nothing
 * matches. Indexes run from 0 to the matching count minus one, in the order entries were added.
 * Exception lookup returns the first entry whose type matches the Throwable.
 */
public interface ActionTargetCollection {

	/**
	 * Add a action forward to the collection.
	 * @param forward action forward.
	 */
	public void addForward(ActionForward forward);

    /**
     * Get a action forward with a specified name.
     * @param name name of the action forward.
     * @return action forward or <code>null</code> if not found.
     */
    public ActionForward getForward(String name);

    /**
     * Get a action forward with a specified index.
     * @param index index of the action forward.
     * @return action forward.
     */
    public ActionForward getForward(int index);

    /**
     * Get the count of the action forward in this forward collection.
     * @return count of the action forward in this forward collection.
     */
    public int getForwardCount();

    /**
     * Add a <code>ActionException</code> to the collection.
     * @param exception action exception.
     */
    public void addException(ActionException exception);

    /**
     * Find a <code>ActionException</code> with a specified <code>Throwable</code>.
     * @param throwable the proposed <code>Throwable</code> object.
     * @return the <code>ActionException</code> found or 
     * <code>null</code> if not found.
     */
    public ActionException getException(Throwable throwable);

    /**
     * Get a action exception with a specified index.
     * @param index index of the action exception.
     * @return action exception.
     */
    public ActionException getException(int index);

	/** 
	 * Get the count of the action exception in this exception collection.
	 * @return count of the action exception in this exception collection.
	 */
	public int getExceptionCount();

}
