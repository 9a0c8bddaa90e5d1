/*
 * Spring FactoryBean that hands out the shared SecurityUtils instance. init copies the accessor
 * and authorizer held here onto that instance, so it must run after both setters; a setter left
 * unset copies null, which for the authorizer means every resource is allowed.
 */
package org.evnoto.framework.security;

import org.springframework.beans.factory.FactoryBean;

public class SecurityUtilsInitializer implements FactoryBean  {
	private CurrentAccountAccessor currentAccountAccessor;

	private Authorizer authorizer;

	public void setCurrentAccountAccessor(
			CurrentAccountAccessor currentAccountAccessor) {
		this.currentAccountAccessor = currentAccountAccessor;
	}

	public void setAuthorizer(Authorizer authorizer) {
		this.authorizer = authorizer;
	}

	public void init() {
		SecurityUtils securityUtils = SecurityUtils.getInstance();
		securityUtils.setCurrentAccountAccessor(currentAccountAccessor);
		securityUtils.setAuthorizer(authorizer);
	}

	public Object getObject() throws Exception {
		return SecurityUtils.getInstance();
	}

	public Class getObjectType() {
		return SecurityUtils.class;
	}

	public boolean isSingleton() {
		return true;
	}

}
