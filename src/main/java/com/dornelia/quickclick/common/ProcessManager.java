/*
 * Keeps a session list of QuickClickProcess objects, newest first, and picks the one the current
 * request uses. The id comes from the request attribute "__processId", or else from the request
 * parameter of that name. newProcess sets a request flag that makes the next lookup skip any id. A
 * known id returns its process and an unknown one throws. With no id, a new process is created
 * when asked, and the list is capped by common.maxProcessInSession.
 */
package com.dornelia.quickclick.common;

import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.util.List;
import java.util.Vector;

public class ProcessManager {

	static Class process;
	/**
	 * The session attribute name for the process list is the QuickClickProcess class name.
	 */
	private final static String processName=(process==null?process=ClassHelper.createClass("com.dornelia.quickclick.common.QuickClickProcess"):process).getName();
	private final static String newProcessName=new StringBuilder().append(processName).append(".new").toString();

	public static void newProcess(QuickClickContext context) {
     	context.setAttribute(QuickClickContext.REQUEST,newProcessName,new Boolean(true));
	}
    
	public static QuickClickProcess getProcess(QuickClickContext context,boolean createNew){
    	List processes=(List)context.getAttribute(QuickClickContext.SESSION,processName);
    	if(processes==null){
    		// A Vector, whose methods are synchronized, holds the list stored in the session.
    		processes=new Vector();
    		context.setAttribute(QuickClickContext.SESSION,processName, processes);
    	}
    	String id=null;
    	if(VariantHelper.parseBoolean((context.getAttribute(QuickClickContext.REQUEST,newProcessName)))){
        	// The flag is cleared so that only one lookup skips the id. The id stays null, so a
        	// new process is made if createNew is true.
        	context.setAttribute(QuickClickContext.REQUEST,newProcessName,null);
        }else if((id = (String)context.getAttribute(QuickClickContext.REQUEST,"__processId")) == null) 
        	id = context.getParameter("__processId");
        int count=processes.size();
        QuickClickProcess rs=null;
        if (StringHelper.isNotEmpty(id)){
        	for(int i=0;i<count;i++){
        		QuickClickProcess o=(QuickClickProcess)processes.get(i);
        		if(o.getId().equals(id)){
        			rs=o;
        			break;
        		}
        	}
        	// An id missing from the list, such as one already evicted, is an error and does not
        	// lead to creating a process.
        	if(rs==null)
        		throw new IllegalArgumentException(new StringBuilder().append("Process \"").append(id).append("\" not found!").toString());
        }else if(createNew){
        	int maxcount=Setting.getInt("common.maxProcessInSession",5);
            // At the cap, the oldest process, which is last, is removed; for example, with a cap
            // of 5 and 5 processes the fifth goes, so 5 remain after the add.
            if(count>0&&count>=maxcount)
            	processes.remove(count-1);
            rs=new QuickClickProcess();
            // Storing the new id as a request attribute lets later lookups in the same request
            // find this process.
            context.setAttribute(QuickClickContext.REQUEST,"__processId",rs.getId());
        	processes.add(0,rs);
        }
    	return rs;
    }
}
