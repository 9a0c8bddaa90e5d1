package com.dornelia.quickclick.action.mapping;

import java.util.Vector;

/**
 * To load a global configuration file.
 * <br>
 * 
 */
public class GlobalUnit extends Unit {

    /**
     * The sub units contained in the global unit.
     */
    private Vector units;

    /**
     * Lists the sub files that Mapping.init loads after the global file.
     */
    public GlobalUnit(String name) {
        super(name);
        units = new Vector();
    }

	/**
	 * Add a sub file name to the unit.
	 * @param name name of the sub configuration file.
	 */
	final void addUnit(String name) {
	    // Kept in insertion order; Mapping.init loads "mapping/<name>.map.xml" for each entry in
	    // that order.
	    units.add(name);
	}

	/**
	 * Get a sub file name with a specified index.
	 * @param index index of the sub file name.
	 * @return sub file name.
	 */
	public String getSubFile(int index) {
        return (String) units.get(index);
    }

    /**
     * Get the count of the sub files in this global.
     * @return count of the sub files in this global.
     */
    public int getSubFileCount() {
        return units.size();
    }
}
