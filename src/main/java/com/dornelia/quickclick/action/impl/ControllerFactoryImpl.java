package com.dornelia.quickclick.action.impl;

import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.ControllerFactory;
import com.dornelia.quickclick.action.ControllerNotFoundException;
import com.dornelia.quickclick.action.mapping.ControllerConfig;
import com.dornelia.quickclick.action.mapping.Mapping;
import com.dornelia.quickclick.common.HttpContextFactory;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.cache.CacheUtils;
import com.dornelia.quickclick.common.scope.ScopeHelper;
import com.dornelia.quickclick.utils.StringHelper;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Default ControllerFactory Implement.
 * This class is resposiable for find an controller instance give a
 * controller name. Or if can't find this controller instance, this
 * class can create a new controller instance give controller name..
 */

public class ControllerFactoryImpl implements ControllerFactory {

	/**
	 * find an Controller given controller name.
	 * 
	 * @param request ServletRequest
	 * @param name    Controller name
	 * @return Controller Controller instance
	 */
	public Controller findController(HttpServletRequest request, String name) throws Throwable {
		/**
		 * find controller configuration
		 */
		ControllerConfig cfg = Mapping.getInstance().findController(name);

		// An unknown name throws rather than returning null.
		if (cfg != null) {
			/**
			 * find Controller instance
			 */
			return findController(request, cfg);
		} else {
			throw new ControllerNotFoundException(name);
		}
	}

	/**
	 * find Controller instance
	 * 
	 * @param request ServletRequest
	 * @param cfg     ControllerConfig
	 * @return Controller Controller instance
	 */
	private Controller findController(HttpServletRequest request, ControllerConfig cfg) {

		/**
		 * get Controller scope
		 */
		String scope = cfg.getScope();

		/**
		 * find controller instance from given scope
		 */
		Controller controller = (Controller) ScopeHelper.findObject(QuickClickContext.getContext(), scope, "com.dornelia.quickclick.action.Controller." + cfg.getName());
		// This returns null when nothing has been stored yet under this scope and key.
		return controller;
	}

	/**
	 * create an controller instance. 
	 * <p>The controller class type is specified in the config file. 
	 * If the class is not specified, then the default class type,
	 * which is sepecified by the action.defaultController property,
	 * will be used instead.</p>
	 * 
	 * @param cfg ControllerConfig
	 * @return Controller created Controller 
	 */
	private Controller getController(ControllerConfig cfg) throws Throwable {
		Controller controller;

		try {
			/**
			 * get Controller class type name.
			 */
			String clazzName = cfg.getClazz();
			// A null or empty class name in the config falls back to the action.defaultController
			// setting.
			if (!StringHelper.isNotEmpty(clazzName)) {
				clazzName = Setting.getString("action.defaultController");
			}

			/**
			 * instantiate controller instance.
			 */
			controller = (Controller) Class.forName(clazzName).newInstance();

			// The class is built with its no-arg constructor, so name and config can only be set
			// afterwards.
			controller.setName(cfg.getName());
			controller.setConfig(cfg);
		} catch (InstantiationException ex) {
			/**
			 * rethrow the cause of the InstantiationException if there is one.
			 */
			Throwable realException = ExceptionUtils.getCause(ex);
			// InstantiationException wraps what the constructor threw, so the cause is rethrown
			// where there is one. Other reflection exceptions propagate as they are.
			if (realException != null) {
				throw realException;
			} else {
				throw ex;
			}
		}

		return controller;
	}

	/**
	 * create Controller instance given given controller name.
	 * 
	 * @param request ServletRequest
	 * @param name    Controller name
	 * @return Controller Controller instance
	 */
	public Controller createController(HttpServletRequest request, String name) throws Throwable {
		/**
		 * find controller configuration
		 */
		ControllerConfig cfg = Mapping.getInstance().findController(name);

		// Configured controllers are built and stored in their scope. The two names below are
		// served without a mapping entry.
		if (cfg != null) {
			/**
			 * create Controller instance
			 */
			return createController(request, cfg);
		} else if ("/TellMeSomethingAboutQuickClick".equals(name)) {
			// This instance gets a bare ControllerConfig and is never stored in a scope, so every
			// call builds a new one.
			Controller controller = (Controller) CacheUtils.getClass("com.dornelia.quickclick.view.smartweb.v2.output.TranslatorOutputter").newInstance();
			controller.setName(name);
			controller.setConfig(new ControllerConfig(name));
			return controller;
		} else if ("/TellMeWhoCreatedQuickClick".equals(name)) {
			// This follows the same pattern as above: a fresh instance on each call, holding a
			// config with only its name.
			Controller controller = (Controller) CacheUtils.getClass("com.dornelia.quickclick.view.smartweb.v2.output.EncoderOutputter").newInstance();
			controller.setName(name);
			controller.setConfig(new ControllerConfig(name));
			return controller;
		} else {
			// Any other unmapped name fails the same way as in findController.
			throw new ControllerNotFoundException(name);
		}
	}

	/**
	 * create an Controller instance given controller name.
	 * 
	 * @param request ServletRequest
	 * @param cfg     ControllerConfig
	 * @return Controller Controller instance
	 */
	private Controller createController(HttpServletRequest request, ControllerConfig cfg) throws Throwable {
		/**
		 * create an controller instance
		 */
		Controller controller = getController(cfg);

		/**
		 * store controller in context
		 */
		ScopeHelper.storeObject(HttpContextFactory.getContext(request), cfg.getScope(), "com.dornelia.quickclick.action.Controller." + cfg.getName(), controller);

		// The key prefix "com.dornelia.quickclick.action.Controller." has to match the one
		// findController looks up.
		return controller;
	}
}
