package com.dornelia.quickclick.action.mapping;

/**
 * To load a sub configuration file.
 * <br>
 * 
 */
public class SubUnit extends Unit {

    /**
     * One per sub file listed by the global unit; it adds nothing to Unit.
     */
    public SubUnit(String name) {
        super(name);
    }
}
