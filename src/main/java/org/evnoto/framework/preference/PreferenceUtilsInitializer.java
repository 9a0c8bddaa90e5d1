/*
 * Spring factory bean whose init method copies the injected PreferenceHandler into
 * PreferenceUtils' static field, so init must run before PreferenceUtils is used. As a factory, it
 * returns the SecurityUtils instance as a singleton.
 */
package org.evnoto.framework.preference;

import org.evnoto.framework.preference.manager.PreferenceHandler;
import org.evnoto.framework.security.SecurityUtils;
import org.springframework.beans.factory.FactoryBean;

public class PreferenceUtilsInitializer implements FactoryBean {
	private PreferenceHandler preferenceHandler;
	
	public void setPreferenceHandler(PreferenceHandler preferenceHandler) {
		this.preferenceHandler = preferenceHandler;
	}

	public void init() {
		PreferenceUtils.setPreferenceHandler(this.preferenceHandler);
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
