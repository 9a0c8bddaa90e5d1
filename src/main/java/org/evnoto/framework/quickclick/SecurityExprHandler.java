/*
 * Exposes authorization checks to expressions, where SecurityExprInitializer registers it as
 * "security". Every yes/no method reduces to isAuthorized, which for a string resource may rewrite
 * the URI using the ViewModel found in the current QuickClickContext before asking SecurityUtils;
 * a non-string resource goes to SecurityUtils unchanged. isReadOnly, isDisabled and isIgnored
 * return the negation of isAuthorized, while isVisible and isEnabled return it as is.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.view.ViewModel;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.security.Account;
import org.evnoto.framework.security.SecurityUtils;

public class SecurityExprHandler {
	public Account getCurrentAccount() {
		return SecurityUtils.getCurrentAccount();
	}

	/**
	 * 授权判定
	 * 如果resource不是一个字符串，则直接调用SecurityUtils的isAuthorized方法
	 * 否则：
	 * 	计算当前ViewModel的resourcePrefix属性（security.resourcePrefix），如果resourcePrefix属性非空，
	 * 	则按此设定的值生成最终资源URI，使用资源URI作为参数调用SecurityUtils的isAuthorized方法。
	 *  如果resourcePrefix为空，且当前资源URI以.开头，表示当前ViewModel的相对URI，格式为：当前ViewModel的configName或类名+当前资源URI
	 * 
	 * @param resource
	 * @return
	 */
	public boolean isAuthorized(Object resource) {
		if (resource instanceof String) {
			String uri = (String) resource;
			QuickClickContext context = QuickClickContext.getContext();
			// The ViewModel is read from the context at scope 1 under its class name; when none is
			// stored there, the URI is passed on exactly as given.
			ViewModel viewModel = (ViewModel) context.getAttribute(
					1, ViewModel.class.getName());
			if (viewModel != null) {
				String resourcePrefix = viewModel.properties().getString(
						"security.resourcePrefix");
				if (StringUtils.isNotEmpty(resourcePrefix)) {
					// A leading dot is dropped: ".save" with prefix "order." becomes
					// "order.save".
					uri = resourcePrefix + (uri.startsWith(".") ? uri.substring(1) : uri);
				} else if (uri.charAt(0) == '.') {
					// With no prefix set, a relative URI such as ".save" in a view whose config
					// name is "orderView" becomes "orderView.save"; the dot is kept here because
					// this prefix carries none.
					String prefix = viewModel.getConfigName();
					if (StringUtils.isEmpty(prefix)) {
						// Falls back to the ViewModel's class name when the view has no config
						// name.
						prefix = viewModel.getClass().getName();
					}
					uri = prefix + uri;
				}
			}

			return SecurityUtils.isAuthorized(uri);
		}

		return SecurityUtils.isAuthorized(resource);
	}

	public boolean isNotAuthorized(Object resource) {
		return !isAuthorized(resource);
	}

	/**
	 * 只读判定。注意此判定与isAuthorized方法相反。如果用户未被授权，则为只读。
	 * 
	 * @param resource
	 * @return
	 */
	public boolean isReadOnly(Object resource) {
		return isNotAuthorized(resource);
	}

	public boolean isVisible(Object resource) {
		return isAuthorized(resource);
	}

	/**
	 * 按钮UI的可用性判定。与isAuthorized方法一致，如果用户未被授权，则按钮被禁用。
	 * 
	 * @param resource
	 * @return
	 */
	public boolean isEnabled(Object resource) {
		return isAuthorized(resource);
	}

	public boolean isDisabled(Object resource) {
		return isNotAuthorized(resource);
	}

	public boolean isIgnored(Object resource) {
		return isNotAuthorized(resource);
	}

}
