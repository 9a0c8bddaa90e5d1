/*
 * The abstract base for context objects that hold parameters and scoped attributes, with one
 * context bound to each thread. getContext returns the thread's context, creating and registering
 * an in-memory CommonQuickClickContext on first use. registerContext and unregisterContext replace
 * or clear that binding.
 */
package com.dornelia.quickclick.common;

public abstract class QuickClickContext {

	/**
	 * Scope codes passed to the scoped attribute methods; subclasses switch on these values.
	 */
	public final static int REQUEST=1;
	public final static int VIEW=2;
	public final static int SESSION=5;
	public final static int APPLICATION=9;
	
	private static ThreadLocal<QuickClickContext> thread=new ThreadLocal<QuickClickContext>();
	public static void registerContext(QuickClickContext context){
		thread.set(context);
	}
	
	public synchronized static QuickClickContext getContext(){
		QuickClickContext ctx=thread.get();
		if(ctx==null)
			registerContext(ctx=new CommonQuickClickContext());
		return ctx;
	}

	public static void unregisterContext(){
		// After this, the next getContext on the thread creates a fresh CommonQuickClickContext.
		thread.set(null);
	}
	 
    public abstract String getParameter(String key);
    public abstract String[] getParameters(String key); 
	
	/**
	 * An unscoped lookup; each implementation decides the search order across scopes.
	 */
	public abstract Object getAttribute(String attriKey);
   
	public abstract Object getAttribute(int scope,String attriKey);
	public abstract void setAttribute(int scope,String attriKey,Object attriValue);
	public abstract void removeAttribute(int scope,String attriKey);
	public abstract void clearAttribute(int scope);
	
}
