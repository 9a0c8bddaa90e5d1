/*
 * Performance-monitor pages for the categories kept by PerformanceLogger: an index, the last, slow
 * and watched lists for the chosen category, and the detail of one watched target. There are also
 * actions to add or remove watched targets. The chosen category name is stored in the session,
 * keyed by the Category class name. The list pages update it whenever a "category" parameter is
 * sent and otherwise reuse it; the detail, add and remove actions read it only from the session.
 * The Category class is loaded once into the static categoryClass.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.common.monitor.Category;
import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.common.monitor.WatchTarget;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.velocity.VelocityContext;

/**
 * Admin Performance Controller.
 * 
 */
public class PerformanceController extends AdminController {

	public ActionForward doAction(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		VelocityContext context = getVelocityContext(request);
		writeResponse("performance-index.html", context, response);
		return null;
	}
	
	/**
	 * This overload differs from the inherited writeResponse by its parameter list. The calls
	 * inside it go to the inherited three-argument version. For example, a request with
	 * ?category=X stores X, and a later request without the parameter shows X again.
	 */
	private ActionForward writeResponse(Action action, HttpServletRequest request, HttpServletResponse response, String flag) throws Exception {
		VelocityContext velocityContext = getVelocityContext(request);
		ObjectCollection categories = PerformanceLogger.categories();
		String categoryName = request.getParameter("category");
		if (categoryName==null) {
			if (categoryClass==null) {
				categoryClass = ClassHelper.createClass("com.dornelia.quickclick.common.monitor.Category");
			}
			categoryName = (String) request.getSession().getAttribute(categoryClass.getName());
		} else {
			if (categoryClass==null) {
				categoryClass = ClassHelper.createClass("com.dornelia.quickclick.common.monitor.Category");
			}
			request.getSession().setAttribute(categoryClass.getName(), categoryName);
		}
		Category category = (Category) categories.get(categoryName);
		velocityContext.put("category", category);
		// When no category matches, the template gets a null "category" and none of the helpers
		// below.
		if (category!=null) {
			Map watchedTargets = (Map) category.getWatchedTargets();
			velocityContext.put("watchedTargets", watchedTargets);
			// Instances are placed in the context because Velocity templates call methods on
			// context objects; they do not call static classes directly.
			velocityContext.put("TimeFormatter", new DateFormatUtils());
			velocityContext.put("TimeFormatUtils", new TimeFormatUtils());
			velocityContext.put("StringEscapeUtils", new StringEscapeUtils());
		}
		
		// "slow" selects the slow page and "watch" the watch page; any other flag renders the
		// last-requests page.
		if ("slow".equals(flag)) {
			writeResponse("performance-slow.html", velocityContext, response);
		} else if ("watch".equals(flag)){
			writeResponse("performance-watch.html", velocityContext, response);
		} else {
			writeResponse("performance-last.html", velocityContext, response);
		}
		return null;
	}
	
	public ActionForward doShowLast(Action action, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		return writeResponse(action, request, response, "last");
	}

	public ActionForward doShowSlow(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return writeResponse(action, request, response, "slow");
	}

	public ActionForward doShowWatch(Action action, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return writeResponse(action, request, response, "watch");
	}
	
	public ActionForward doShowWatchDetail(Action action, HttpServletRequest request, HttpServletResponse response) throws Exception {
		VelocityContext velocityContext = getVelocityContext(request);
		if (categoryClass==null) {
			categoryClass = ClassHelper.createClass("com.dornelia.quickclick.common.monitor.Category");
		}
		String categoryName = (String) request.getSession().getAttribute(categoryClass.getName());
		String watchTargetName = request.getParameter("watchTarget");
		Category category = (Category) PerformanceLogger.categories().get(categoryName);
		WatchTarget watchTarget = null;
		if (category!=null) {
			Map watchedTargets = category.getWatchedTargets();
			watchTarget = (WatchTarget) watchedTargets.get(watchTargetName);
		}
		velocityContext.put("category", category);
		velocityContext.put("watchTarget", watchTarget);
		velocityContext.put("TimeFormatter", new DateFormatUtils());
		velocityContext.put("TimeFormatUtils", new TimeFormatUtils());
		if (watchTarget != null) {
			velocityContext.put("WatchTargetDetailUtils", new WatchTargetDetailUtils(watchTarget));
		}
		// The page is rendered while holding the watch target's lock, so code that locks the same
		// target cannot change it during rendering. Because synchronized on null throws, the
		// context is used as the lock when there is no target; no other thread holds that context.
		synchronized(watchTarget != null ? watchTarget : velocityContext) {
			writeResponse("performance-watch-detail.html", velocityContext, response);
		}
		return null;
	}
	
	/**
	 * Creates a new WatchTarget for the session's category and puts it under the "watchTarget"
	 * name. This replaces any target already stored under that name. Nothing changes when the
	 * session has no known category.
	 */
	public ActionForward doAddWatchTarget(Action action,HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (categoryClass==null) {
			categoryClass = ClassHelper.createClass("com.dornelia.quickclick.common.monitor.Category");
		}
		String categoryName = (String) request.getSession().getAttribute(categoryClass.getName());
		String watchTargetName = request.getParameter("watchTarget");
		Category category = (Category) PerformanceLogger.categories().get(categoryName);
		if (category!=null) {
			WatchTarget watchTarget = new WatchTarget(categoryName, watchTargetName);
			Map watchedTargets = category.getWatchedTargets();
			watchedTargets.put(watchTargetName, watchTarget);
		}
		return action.findDefaultForward();
	}
	
	public ActionForward doRemoveWatchTarget(Action action,HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (categoryClass==null) {
			categoryClass = ClassHelper.createClass("com.dornelia.quickclick.common.monitor.Category");
		}
		String categoryName = (String) request.getSession().getAttribute(categoryClass.getName());
		String watchTargetName = request.getParameter("watchTarget");
		Category category = (Category) PerformanceLogger.categories().get(categoryName);
		if (category!=null) {
			Map watchedTargets = category.getWatchedTargets();
			// Removing a name that is not in the map has no effect.
			watchedTargets.remove(watchTargetName);
		}
		return action.findDefaultForward();
	}
	
	/**
	 * Also supplies the session key under which the chosen category name is stored.
	 */
	static Class categoryClass;
}
