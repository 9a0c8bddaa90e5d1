/*
 * Access checks for controller actions and view models. An anonymous user's request URL, with any
 * query string, is stored in the session under "PrePage" before UserNotLoggedInException is
 * thrown. For a logged-in user, a permission string is derived from the resource and checked with
 * SecurityUtils. A resource with no derivable permission passes.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.security.AccessChecker;
import com.dornelia.quickclick.security.AccessDeniedException;
import com.dornelia.quickclick.security.UserNotLoggedInException;
import com.dornelia.quickclick.view.ViewModel;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.security.SecurityUtils;

public class OceanAccessChecker implements AccessChecker {

	public void checkAccess(QuickClickContext context, Object resource)
			throws AccessDeniedException {
		if (!SecurityUtils.isLoggedIn()) {
			HttpServletRequest request = ((HttpQuickClickContext)context).getRequest();
			// For example, URI "/app/list.do" with query "id=5" is stored as "/app/list.do?id=5".
			// An empty or absent query string leaves the URI alone.
			String url = request.getRequestURI();
			String querystring = request.getQueryString();
			if (querystring != null && !querystring.equals("")) {
				url = url + "?" + querystring;
			}
			request.getSession().setAttribute("PrePage", url);
			throw new UserNotLoggedInException();
		}
		// Resources that are neither Action nor ViewModel keep a null permission and pass the
		// check below.
		String permission = null;		
		if (resource instanceof Action) {
			permission = getActionResource((Action)resource);
		} else if (resource instanceof ViewModel) {
			permission = getViewModelResource((ViewModel)resource);
		}
		
		// Only a non-empty permission is checked. An empty one, such as an unnamed controller with
		// no prefix and no action, is not.
		if (StringUtils.isNotEmpty(permission) && !SecurityUtils.isAuthorized(permission))
			throw new AccessDeniedException();
	}

	/**
	 * Builds "/prefix/controller.action". For example, prefix "admin", controller "user" and
	 * action "save" give "/admin/user.save". Prefix "/admin" gives the same result. An empty
	 * prefix gives "/user.save", and no action name gives "/admin/user".
	 */
	protected String getActionResource(Action action) {
		StringBuffer buf = new StringBuffer();
		
		Controller controller = action.getController();
		
		String prefix = controller.getConfig().getUnit().getPrefix();
		if (StringUtils.isNotEmpty(prefix)) {
			if (prefix.charAt(0) != '/') {
				buf.append('/');
			}			
			buf.append(prefix);
			buf.append('/');
		} else {
			buf.append('/');
		}
		buf.append(controller.getName());
		
		String actionName = action.getName();
		if (StringUtils.isNotEmpty(actionName))
			buf.append('.').append(actionName);
		
		return buf.toString();		
	}
	
	protected String getViewModelResource(ViewModel viewModel) {
		// Falls back to the view model's class name when it has no config name.
		String permission = viewModel.getConfigName();
		if (StringUtils.isEmpty(permission))
			permission = viewModel.getClass().getName();
		return permission;
	}
}
