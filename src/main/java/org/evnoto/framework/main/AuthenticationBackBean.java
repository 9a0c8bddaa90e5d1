/*
 * Back-bean entry points for login and logout that take their parameters as a Map and delegate to
 * the "ocean.authenticator" Spring bean, which is looked up again on each call.
 */
package org.evnoto.framework.main;

import java.util.HashMap;
import java.util.Map;

import org.evnoto.framework.security.Authenticator;
import org.evnoto.utils.SpringUtils;

public class AuthenticationBackBean {
    protected Authenticator getAuthenticator() throws Exception {
        return (Authenticator) SpringUtils.getBeanFactory()
                            .getBean("ocean.authenticator");
    }

    public Object login(Object parameter) throws Exception {
        Map inParams = (Map) parameter;
        String user = (String) inParams.get("user");
        String password = (String) inParams.get("password");

        // Only "captchaCode" and the "request" entry go to the authenticator as attributes; any
        // exception from the authenticator propagates unchanged.
        Map attributies = new HashMap();
        attributies.put("captchaCode", inParams.get("captchaCode"));
        attributies.put("request",inParams.get("request"));
        getAuthenticator().login(user, password, attributies);
        System.out.println(inParams.get("autoLogin"));

        return null;
    }

    public Object logout(Object parameter) throws Exception {
        getAuthenticator().logout();
        
        return null;
    }
}
