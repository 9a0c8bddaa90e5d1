package org.evnoto.security.intercept.method;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.evnoto.security.view.RoleBackBean;
import org.junit.Test;

/**
 * Which method resources ("class.method", "*" at either end of the method name) a call matches.
 */
public class DBMethodDefinitionSourceTest {

	private static Method method(Class type, String name) {
		Method[] methods = type.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(name)) {
				return methods[i];
			}
		}
		throw new IllegalArgumentException(name);
	}

	@Test
	public void theMethodNameMatchesExactlyOrByAPrefixOrSuffixWildcard() {
		Method insertRole = method(RoleBackBean.class, "insertRole");
		assertTrue(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.RoleBackBean.insertRole"));
		assertTrue(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.RoleBackBean.insert*"));
		assertTrue(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.RoleBackBean.*Role"));
		assertTrue(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.RoleBackBean.*"));
		assertFalse(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.RoleBackBean.updateRole"));
		assertFalse(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.RoleBackBean.update*"));
	}

	@Test
	public void anotherClassOrAStringWithoutADotMatchesNothing() {
		Method insertRole = method(RoleBackBean.class, "insertRole");
		assertFalse(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "org.evnoto.security.view.UserBackBean.insertRole"));
		assertFalse(DBMethodDefinitionSource.isMatch(RoleBackBean.class, insertRole, "insertRole"));
	}

	@Test
	public void aDirectInterfaceOfTheClassMatchesToo() {
		Method run = method(Thread.class, "run");
		assertTrue(DBMethodDefinitionSource.isMatch(Thread.class, run, "java.lang.Runnable.run"));
	}
}
