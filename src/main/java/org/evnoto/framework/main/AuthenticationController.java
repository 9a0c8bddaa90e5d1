/*
 * Handles login, logout and captcha-image requests by delegating to the "ocean.authenticator" and
 * "ocean.captchaProcessor" Spring beans, both looked up on each call. As an
 * AbstractFrameController subclass, its actions also pass through the style and $pageRoot handling
 * in doDispatch.
 */
package org.evnoto.framework.main;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.mapping.ActionForward;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.evnoto.framework.security.Authenticator;
import org.evnoto.framework.security.captcha.CaptchaProcessor;
import org.evnoto.utils.SpringUtils;

/**
 * 处理登录、注销和验证码图片的请求.
 */
public class AuthenticationController extends AbstractFrameController {
	private static final long serialVersionUID = 7626061363618829327L;

	protected Authenticator getAuthenticator() throws Exception {
        return (Authenticator) SpringUtils.getBeanFactory().getBean("ocean.authenticator");
    }
    protected CaptchaProcessor getCaptchaProcessor() {
        return (CaptchaProcessor)SpringUtils.getBeanFactory().getBean("ocean.captchaProcessor");
    }

    public ActionForward doLogin(
        Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
        String user = request.getParameter("user");
        String password = request.getParameter("password");
        Map attributies = new HashMap();
        // Only the captcha code is passed as an attribute here, whereas the back bean also passes
        // the request.
        attributies.put("captchaCode",request.getParameter("captchaCode"));
        try{
            getAuthenticator().login(user, password, attributies);
        }catch(Exception ex){
            // The message is recorded on the action, then the exception is rethrown so the failure
            // still ends the request.
            action.addMessage(ex.getMessage());
            throw ex;
        }
        return action.findForward("success");
    }

    public ActionForward doLogout(
        Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
        getAuthenticator().logout();
        return action.findDefaultForward();
    }
    
    public ActionForward doGetCaptchaImage(
            Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
            getCaptchaProcessor().outputCaptcha(request,response);
            // The processor writes the image to the response itself; doDispatch passes the null
            // forward through without rewriting it.
            return null;
        }

}
