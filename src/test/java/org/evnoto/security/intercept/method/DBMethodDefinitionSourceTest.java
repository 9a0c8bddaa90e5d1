/*
 * Checks which "class.method" resource strings a called method matches, through the static
 * isMatch, and what lookupAttributes builds from the resources that match. isMatch is called with
 * the class, a reflected Method and one resource string: exact names, a "*" at either end of the
 * method name, a directly implemented interface's name, and strings that must fail.
 * lookupAttributes is run against an AcegiCacheManager made as a dynamic proxy that answers only
 * the two calls the lookup needs, so no database or cache is involved.
 */
package org.evnoto.security.intercept.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.acegisecurity.ConfigAttribute;
import org.acegisecurity.ConfigAttributeDefinition;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.evnoto.security.cache.AcegiCacheManager;
import org.evnoto.security.cache.SecurityResource;
import org.evnoto.security.view.RoleBackBean;
import org.junit.Test;

/**
 * Which method resources ("class.method", "*" at either end of the method name) a call matches.
 */
public class DBMethodDefinitionSourceTest {

	/**
	 * Finds a public method, inherited ones included, by name alone; with overloads the first one
	 * getMethods returns wins.
	 */
	private static Method method(Class type, String name) {
		Method[] methods = type.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(name)) {
				return methods[i];
			}
		}
		// A name with no public method fails the test at once instead of passing null on.
		throw new IllegalArgumentException(name);
	}

	@Test
	public void theMethodNameMatchesExactlyOrByAPrefixOrSuffixWildcard() {
		Method insertRole = method(RoleBackBean.class, "insertRole");
		assertTrue(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.RoleBackBean.insertRole"));
		// "insert*" matches by prefix, "*Role" by suffix and a bare "*" matches every method of
		// the class.
		assertTrue(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.RoleBackBean.insert*"));
		assertTrue(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.RoleBackBean.*Role"));
		assertTrue(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.RoleBackBean.*"));
		assertFalse(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.RoleBackBean.updateRole"));
		assertFalse(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.RoleBackBean.update*"));
	}

	@Test
	public void anotherClassOrAStringWithoutADotMatchesNothing() {
		Method insertRole = method(RoleBackBean.class, "insertRole");
		// The same method under another class's name does not match.
		assertFalse(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.UserBackBean.insertRole"));
		// Without a dot there is no class part, so nothing matches.
		assertFalse(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "insertRole"));
	}

	@Test
	public void aDirectInterfaceOfTheClassMatchesToo() {
		Method run = method(Thread.class, "run");
		// Thread implements Runnable itself, so the interface name matches a call on Thread.
		assertTrue(DBMethodDefinitionSource.isMatch(Thread.class, run, "java.lang.Runnable.run"));
	}

	@Test
	public void aMatchingResourceThatNoRoleHoldsDoesNotHideTheRolesOfTheNextOne() {
		// Both strings match insertRole; the wildcard one comes first in the list the cache
		// returns.
		final String all = "org.evnoto.security.view.RoleBackBean.*";
		final String insert = "org.evnoto.security.view.RoleBackBean.insertRole";
		DBMethodDefinitionSource source = new DBMethodDefinitionSource();
		// getFunctions lists both resources; getAuthorityFromResourceCache gives the wildcard no
		// roles and the exact one ROLE_CLERK; any other call returns null.
		source.setAcegiCacheManager((AcegiCacheManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { AcegiCacheManager.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						if (m.getName().equals("getFunctions")) {
							return Arrays.asList(new String[] { all, insert });
						}
						if (m.getName().equals("getAuthorityFromResourceCache")) {
							return new SecurityResource((String) args[0], "method", all.equals(args[0]) ? new GrantedAuthority[0]
									: new GrantedAuthority[] { new GrantedAuthorityImpl("ROLE_CLERK") });
						}
						return null;
					}
				}));
		ConfigAttributeDefinition attributes = source.lookupAttributes(RoleBackBean.class, method(RoleBackBean.class, "insertRole"));
		// One attribute, ROLE_CLERK: the first match, holding no role, does not end the lookup
		// before the second.
		assertEquals(1, attributes.size());
		assertEquals("ROLE_CLERK", ((ConfigAttribute) attributes.getConfigAttributes().next()).getAttribute());
	}
}
