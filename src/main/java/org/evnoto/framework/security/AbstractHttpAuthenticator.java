/*
 * Base for authenticators that need the servlet request: getRequest returns it only when the
 * current QuickClickContext is HTTP-based and null otherwise, so subclasses must handle null.
 */
package org.evnoto.framework.security;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractHttpAuthenticator implements Authenticator {
	protected HttpServletRequest getRequest() {
		QuickClickContext context = QuickClickContext.getContext();
		if (context instanceof HttpQuickClickContext) {
			return ((HttpQuickClickContext) context).getRequest();
		}
		return null;
	}
}
