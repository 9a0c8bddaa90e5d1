/*
 * Base for Spring MVC RPC controllers; getNoForward builds a view named by a configuration key,
 * with a built-in fallback path.
 */
package org.evnoto.view.quickclick.action.spring;

import org.evnoto.Configure;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

public abstract class AbstractRPCAction implements Controller {
	protected ModelAndView getNoForward() {
		return new ModelAndView(Configure.getString("view.quickclick.rpc.noForward", "/QuickClick/noForward.d"));
	}
}
