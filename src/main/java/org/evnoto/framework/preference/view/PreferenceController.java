/*
 * Handles the default-value maintenance request by putting a true defaultValueMaintain flag on the
 * request and returning the action's default forward, so the page renders in default-value mode.
 */
package org.evnoto.framework.preference.view;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PreferenceController extends Controller {
	private static final long serialVersionUID = 203686968067588287L;

	public ActionForward doDefaultValueMaintain(Action action, HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("defaultValueMaintain", Boolean.TRUE);
		return action.findDefaultForward();
	}
}
