/*
 * Collects data objects, each tagged with one of the STATE_ constants, and returns them either all
 * together or for one state, in the order they were added. Adding the same object twice keeps two
 * entries. A separate map links a current object to an earlier version of it.
 */
package com.dornelia.quickclick.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DOSet {

	public final static int STATE_NONE = 0;
    public final static int STATE_NEW = 1;
    public final static int STATE_DELETED = 2;
    public final static int STATE_MODIFIED = 3;
    
    private List doList = new Vector();
    
    /**
     * Keyed by the current object, so getOldDO relies on that object's equals and hashCode.
     */
    private Map oldDOs = new HashMap();
    
    public void addDO(Object aObj) {
    	this.addDO(aObj, STATE_NONE);
    }
    
    public void addDO(Object aObj, int status) {
    	DOHashtable doh = new DOHashtable(aObj, status);
        doList.add(doh);
    }
	
    public List getDO() {
    	ArrayList all = new ArrayList();
    	int count = doList.size();
    	for (int i = 0; i < count; i++) {
    		DOHashtable doh = (DOHashtable)doList.get(i);
    		all.add(doh.getObject());
    	}
    	return all;
    }
    
    /**
     * Compares the int stored in each DOHashtable with status. For example, STATE_NEW (1) returns
     * only the objects added with status 1.
     */
    public List getDO(int status) {
    	ArrayList all = new ArrayList();
    	int count = doList.size();
    	for (int i = 0; i < count; i++) {
    		DOHashtable doh = (DOHashtable)doList.get(i);
    		if (doh.getIndex() == status) {
    		    all.add(doh.getObject());
    		}
    	}
    	return all;
    }

    public void setOldDO(Object cur, Object old) {
    	// A null old version is ignored, so the map never holds a null value; getOldDO returns
    	// null for objects never linked.
    	if (old == null) {
    		return;
    	}
    	oldDOs.put(cur, old);
    }

    public Object getOldDO(Object cur) {
    	return oldDOs.get(cur);
    }
}
