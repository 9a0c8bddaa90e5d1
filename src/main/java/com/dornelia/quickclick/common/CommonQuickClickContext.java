/*
 * An in-memory context that keeps parameters and attributes in two hash maps owned by the
 * instance. Attributes of every scope share one map and are told apart by a key prefix built from
 * the scope number. Parameters may hold a single string or a string array, and the getters convert
 * between the two forms.
 */
package com.dornelia.quickclick.common;

import com.dornelia.quickclick.utils.ClassHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommonQuickClickContext extends AbstractQuickClickContext {

    private Map params = new HashMap();
    private Map attrs = new HashMap();
    private String createAttributeString(int scope,String attriKey){
    	// Builds the shared-map key; for example, scope 5 and key "user" give "$5.user".
    	return new StringBuilder().append("$").append(scope).append(".").append(attriKey).toString();
    }
    public Object getAttribute(int scope,String attriKey){
    	return attrs.get(createAttributeString(scope,attriKey));
    }
    
    public void setParameter(String name,String value){
    	params.put(name, value);
    }
    
    public void setParameters(String name,String[] values){
    	params.put(name, values);
    }

    /**
     * Lazily cached String class, used to recognise string arrays stored as parameter values.
     */
    static Class 	stringClass;
	public String getParameter(String name) {
		String r=null;
		Object obj=params.get(name);
		if(obj!=null){
			Class clazz=obj.getClass();
			// A string array yields its first element, or null when it is empty; any other value
			// yields String.valueOf of it.
			if(clazz.isArray()&&clazz.getComponentType().equals(stringClass==null?(stringClass=ClassHelper.createClass("java.lang.String")):stringClass)){
				String[] s=(String[])obj;
				if(s.length>0)
					r=s[0];
			}else
				r=String.valueOf(obj);
		}
		return r;
	}
	
	public String[] getParameters(String name) {
		String[] r=(String[])null;
		Object obj=params.get(name);
		if(obj!=null){
			Class clazz=obj.getClass();
			// A stored string array is returned as the same array object; any other value is
			// wrapped in a new one-element array.
			if(clazz.isArray()&&clazz.getComponentType().equals(stringClass==null?(stringClass=ClassHelper.createClass("java.lang.String")):stringClass))
				r=(String[])obj;
			else
				r=new String[]{String.valueOf(obj)};
		}
		return r;
	}
	
	public void removeAttribute(int scope, String attriKey) {
		attrs.remove(createAttributeString(scope, attriKey));
	}
	
	public void setAttribute(int scope, String attriKey,Object attriValue) {
		attrs.put(createAttributeString(scope, attriKey), attriValue);
	}
	
	/**
	 * Every scope shares one map, so only the entries whose key carries this scope are removed.
	 */
	public void clearAttribute(int scope){
		// The scope prefix matches every key stored under this scope, whatever its attribute name.
		String prefix=createAttributeString(scope,"");
		for(Iterator it=attrs.keySet().iterator();it.hasNext();){
			if(((String)it.next()).startsWith(prefix))
				it.remove();
		}
	}

}
