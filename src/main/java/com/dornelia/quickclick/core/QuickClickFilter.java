/*
 * Filter entry point that sets product version system properties, then loads FilterHandle by name
 * through CacheUtils and passes it every init, doFilter and destroy call.
 */
package com.dornelia.quickclick.core;

import com.dornelia.quickclick.common.cache.CacheUtils;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;

public class QuickClickFilter extends HttpServlet implements Filter {

	private Filter filter;
	
	public void init(FilterConfig filterConfig) throws ServletException {
		setVersionInfo();
		try {
			// The delegate is created only once, so a repeated init reuses it.
			if(filter == null) {
				Object obj = CacheUtils.getClass("com.dornelia.quickclick.core.FilterHandle").newInstance();
				filter = (Filter)obj;
			}
			filter.init(filterConfig);
		} catch (IllegalAccessException e) {
			// Reflection failures are printed, not rethrown.
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	private void setVersionInfo() {
		System.setProperty("quickclick.product_name", "quickclick");
		System.setProperty("quickclick.major_version", "1");
		System.setProperty("quickclick.minor_version", ".2");
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws ServletException, IOException {
		filter.doFilter(request, response, chain);
	}

	public void destroy() {
		filter.destroy();
	}
}
