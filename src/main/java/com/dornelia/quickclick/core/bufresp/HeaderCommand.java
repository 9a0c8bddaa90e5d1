/*
 * Shared state for recorded header commands: the header name and whether replay adds a value or
 * replaces it.
 */
package com.dornelia.quickclick.core.bufresp;

/**
 * HttpServletResponseWrapper.addDateHeader, addHeader
 */
public abstract class HeaderCommand implements ResponseCommand{

	private String name;
	
	/**
	 * True for the add* calls of the buffered response, false (the default) for the set* calls.
	 */
	private boolean isAdditionOperation;
	
	public boolean isAdditionOperation() {
		return isAdditionOperation;
	}

	public void setAdditionOperation(boolean isAdditionOperation) {
		this.isAdditionOperation = isAdditionOperation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
