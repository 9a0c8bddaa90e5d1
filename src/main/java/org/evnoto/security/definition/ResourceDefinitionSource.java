/*
 * Finds the authorities that control a resource string by testing it against every resource
 * pattern the cache manager holds. Patterns are Ant-style paths by default, or Perl5 regular
 * expressions when useAntPath is false. lookupAttributes merges the authorities of matching
 * patterns and returns null when nothing matched, which callers treat differently from an empty
 * set. getControlAuthorities wraps any lookup failure in IllegalArgumentException.
 */
package org.evnoto.security.definition;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.acegisecurity.GrantedAuthority;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.evnoto.security.cache.AcegiCacheManager;
import org.evnoto.security.cache.ResourceDetails;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.Assert;
import org.springframework.util.PathMatcher;

/**
 * 用于生成当前资源的权限定义 
 *
 */
public class ResourceDefinitionSource {

	private static final Log logger = LogFactory.getLog(ResourceDefinitionSource.class);
	private final PathMatcher pathMatcher = new AntPathMatcher();
	private final PatternMatcher matcher = new Perl5Matcher();
	/**
	 * True selects Ant path matching; false treats every cached pattern as a Perl5 regular
	 * expression.
	 */
	private boolean useAntPath = true;
	private AcegiCacheManager acegiCacheManager;

	public void setAcegiCacheManager(AcegiCacheManager acegiCacheManager) {
		this.acegiCacheManager = acegiCacheManager;
	}

	public Collection getControlAuthorities(String resString) {
		Assert.notNull(resString, "Object cannot be null");
		if (logger.isDebugEnabled()) {
			logger.debug("Target resString: " + resString);
		}
		try {
			// Any exception raised by the lookup, including a malformed regular expression, is
			// rethrown as IllegalArgumentException naming the resource string.
			return lookupAttributes(resString);
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not lookupAttributes with resString: " + resString);
		}
	}

	/**
	 * 根据cache map中的内容和传入的url进行匹配，返回该url对应的访问权限
	 * 
	 * @param resString
	 * @return
	 */
	protected Collection lookupAttributes(String resString) {
		Assert.notNull(resString,"lookupAttrubutes in the ResourceDefinitionSource is null");
		// initResourceCache is invoked on every lookup, before the pattern list is read.
		acegiCacheManager.initResourceCache();
		List cacheStrings = acegiCacheManager.getResStrings();
		boolean resourceDefintioned = false;
		Set  auths= new HashSet();
		for (Iterator iter = cacheStrings.iterator();iter.hasNext();) {
			String elementString = (String) iter.next();
			 
			if (!isMatch(resString,elementString)) {
				continue;
			}else{
				resourceDefintioned = true;
				ResourceDetails resourceDetails=acegiCacheManager.getAuthorityFromResourceCache(elementString);
				// A matched pattern with no details or no authorities ends the scan, so later
				// patterns are not examined. The set keeps what earlier matches added and may be
				// empty.
				if(resourceDetails==null)break;
				GrantedAuthority[] authorities = resourceDetails.getAuthorities();
				if(authorities==null || authorities.length==0)break;
				auths.addAll(Arrays.asList(authorities));
			}
		}
		

		// Null signals that no pattern matched; an empty set means some pattern matched but
		// contributed nothing.
		if (resourceDefintioned) {
			return auths;
		} else {
			return null;
		}
	}
	
	/**
	 * The second argument is the pattern and the first the path being tested. In regex mode the
	 * pattern is compiled on each call, and matches requires the whole url to match, not just a
	 * substring.
	 */
	public boolean isMatch(String url, String resString) {
		boolean matched;
		if (isUseAntPath()) {
			matched = pathMatcher.match(resString, url);
		} else {
			Perl5Compiler compiler = new Perl5Compiler();
			Pattern pattern;
			try {
				pattern = compiler.compile(resString, Perl5Compiler.READ_ONLY_MASK);
			} catch (MalformedPatternException mpe) {
				throw new IllegalArgumentException("Malformed regular expression: " + resString);
			}
			matched = new Perl5Matcher().matches(url, pattern);
		}
		return matched;
	}

	public boolean isUseAntPath() {
		return useAntPath;
	}

	public void setUseAntPath(boolean useAntPath) {
		this.useAntPath = useAntPath;
	}

}
