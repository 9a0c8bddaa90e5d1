/*
 * Serves the admin pages that list and reset JDBC connection pools and the module pool. Each
 * action reads its request parameters and then either renders a Velocity template straight into
 * the response or changes a pool. Rendering actions return null because the page is already
 * written. Changing actions return the action's default forward, so the browser is sent back to a
 * listing.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.common.ds.ConnectionConfigs;
import com.dornelia.quickclick.common.ds.DataSourceConfig;
import com.dornelia.quickclick.common.ds.JdbcDataSourceConfig;
import com.dornelia.quickclick.module.ModuleManager;
import com.dornelia.quickclick.utils.StringHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.VelocityContext;

/**
 * 查看和清理连接池与模块池
 */
public class PoolController extends AdminController {
	
	/**
	 * Renders the plain index page without adding anything to the context.
	 */
	public ActionForward doAction(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		VelocityContext velocityContext = getVelocityContext(request);
		writeResponse("pool-index.html", velocityContext, response);
		return null;
	}
	
	public ActionForward doShowConnection(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		VelocityContext velocityContext = getVelocityContext(request);
		// Puts every data source config, JDBC or not, into the context for the listing template.
		velocityContext.put("configs", ConnectionConfigs.getDataSourceConfigs());
		writeResponse("pool-connection.html", velocityContext, response);
		return null;
	}
	
	public ActionForward doClearConnection(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		String name = request.getParameter("name");
		// The name comes straight from the request. A null lookup result also fails the instanceof
		// test, so an unknown name ends in the exception below.
		DataSourceConfig dataSourceConfig = ConnectionConfigs.getDataSourceConfig(name);
		// Only JDBC configs have a pool to close. Any other config type is rejected with
		// IllegalArgumentException instead of being ignored.
		if (dataSourceConfig instanceof JdbcDataSourceConfig) {
			((JdbcDataSourceConfig)dataSourceConfig).getPool().close();
			return action.findDefaultForward();
		}
		else throw new IllegalArgumentException("Invalid JDBC DataSource \""+name+"\"!");
	}
	
	public ActionForward doShowModule(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		VelocityContext velocityContext = getVelocityContext(request);
		// The pool is always shown. The module name and its config are added only when a non-empty
		// "module" parameter selects one.
		velocityContext.put("pool", ModuleManager.getModulePool());
		String module = request.getParameter("module");
		if (StringHelper.isNotEmpty(module)) {
			velocityContext.put("module", module);
			velocityContext.put("config", ModuleManager.getModuleConfig(module));
		}
		writeResponse("pool-module.html", velocityContext, response);
		return null;
	}
	
	public ActionForward doEvictModule(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		// Evicts through the pool's own policy. It does not empty the pool the way the clear
		// actions below do.
		ModuleManager.getModulePool().evict();
		return action.findDefaultForward();
	}
	
	public ActionForward doClearModule(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		String module = request.getParameter("module");
		// An empty or missing "module" parameter clears the whole module pool. Otherwise only the
		// named module is cleared.
		if (StringHelper.isEmpty(module)) {
			ModuleManager.getModulePool().clear();
		}
		else {
			ModuleManager.getModulePool().clear(module);
		}
		return action.findDefaultForward();
	}
	
}
