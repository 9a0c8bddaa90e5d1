/*
 * Wraps an Ehcache region that holds ResourceDetails keyed by resource string. Lookups return null
 * on a miss and turn cache failures into Spring's DataRetrievalFailureException, and puts replace
 * any entry with the same key. The listing methods walk all keys and keep those whose entry can
 * still be read, optionally filtered by resource type.
 */
package org.evnoto.security.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataRetrievalFailureException;

public class ResourceCache {

	/**
	 * Resource type values that are compared against ResourceDetails.getResType when listing by
	 * type.
	 */
	public final static String RESOURCE_URL = "url";
	public final static String RESOURCE_METHOD = "method";
	public final static String RESOURCE_CONTROL = "control";

	private static final Log logger = LogFactory.getLog(ResourceCache.class);

	private Cache cache;

	public void setCache(Cache cache) {
		this.cache = cache;
	}

	public Cache getCache() {
		return cache;
	}
	
	public ResourceDetails getAuthorityFromCache(String resString) {
		Element element = null;

		try {
			element = cache.get(resString);
		} catch (CacheException cacheException) {
			throw new DataRetrievalFailureException("Cache failure: "
					+ cacheException.getMessage(), cacheException);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Cache hit: " + (element != null) + "; resString: "
					+ resString);
		}
		if (element == null) {
			return null;
		} else {
			return (ResourceDetails) element.getValue();
		}
	}

	public void putAuthorityInCache(ResourceDetails resourceDetails) {
		// The key is the details' own resource string, so a later put with the same string
		// replaces the earlier entry.
		Element element = new Element(resourceDetails.getResString(), resourceDetails);
		if (logger.isDebugEnabled()) {
			logger.debug("Cache put: " + element.getKey());
			logger.debug("Authorities(): " + resourceDetails.getAuthorities());
		}
		cache.put(element);
	}

	public void removeAuthorityFromCache(String resString) {
		if (logger.isDebugEnabled()) {
			logger.debug("Cache remove: " + resString);
		}
		cache.remove(resString);
	}
	
	public List getResStrings()throws CacheException{
		List resclist=new ArrayList();
		List resources=null;
		try{
			resources=cache.getKeys();
		}catch(IllegalStateException e){
			throw e;
		}
		Iterator iter=resources.iterator();
		while(iter.hasNext()){
			String resString=(String)iter.next();
			// A key whose entry can no longer be read, such as one that has expired, yields null
			// and is left out.
			ResourceDetails rd=this.getAuthorityFromCache(resString);
			if(rd!=null)
			resclist.add(resString);
		}
		return resclist;
	}

	public List getUrlResStrings() {
		return getResourcesByType("url");
	}

	public List getFunctions() {
		return getResourcesByType("method");
	}
	
	public List getComponents(){
		return getResourcesByType("control");
	}

	private List getResourcesByType(String type){
		List resources= null;
		List resclist = new ArrayList();
		try {
			resources = cache.getKeys();
		} catch (CacheException e) {
			e.printStackTrace();
		}
		Iterator iter = resources.iterator();
		while (iter.hasNext()) {
			String resString = (String) iter.next();
			ResourceDetails rd = this.getAuthorityFromCache(resString);
			// The type check is exact and case-sensitive, so only types stored exactly as "url",
			// "method" or "control" match the three public listing methods.
			if(rd != null && rd.getResType().equals(type)) {
					resclist.add(resString);
			}
		}
		return resclist;
	}

}
