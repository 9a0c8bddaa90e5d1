/*
 * Finds the Spring bean factory for the current QuickClickContext. Inside an HTTP context, it
 * reads the web application context from the servlet context behind the request's session. In any
 * other context, it returns the factory that registerBeanFactory stored under this class's name,
 * so non-HTTP callers must register one first.
 */
package org.evnoto.utils;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public final class SpringUtils {

    private final static String BEAN_FACTORY_ATTRIBUTE_KEY = SpringUtils.class
            .getName();

    private SpringUtils() {
    }

    public static void registerBeanFactory(BeanFactory beanFactory) {
        QuickClickContext context = QuickClickContext.getContext();
        // The attribute is keyed by the fully qualified class name, the same key that both lookups
        // read.
        context.setAttribute(1,
                BEAN_FACTORY_ATTRIBUTE_KEY, beanFactory);
    }

    public static BeanFactory getBeanFactory() {
        QuickClickContext context = QuickClickContext.getContext();
        if (context instanceof HttpQuickClickContext) {
            HttpQuickClickContext httpContext = (HttpQuickClickContext) QuickClickContext
                    .getContext();
            // getRequiredWebApplicationContext throws IllegalStateException when no root context
            // is registered, and getSession() creates a session if the request has none.
            return WebApplicationContextUtils
                    .getRequiredWebApplicationContext(httpContext.getRequest()
                            .getSession().getServletContext());
        } else {
            return (BeanFactory) context.getAttribute(BEAN_FACTORY_ATTRIBUTE_KEY);
        }
    }

    public static WebApplicationContext getWebApplicationContext() {
        QuickClickContext context = QuickClickContext.getContext();
        if (context instanceof HttpQuickClickContext) {
            HttpQuickClickContext httpContext = (HttpQuickClickContext) QuickClickContext
                    .getContext();
            return WebApplicationContextUtils
                    .getRequiredWebApplicationContext(httpContext.getRequest()
                            .getSession().getServletContext());
        } else {
            // The registered factory is cast here, so this path needs a WebApplicationContext to
            // have been registered.
            return (WebApplicationContext) context.getAttribute(BEAN_FACTORY_ATTRIBUTE_KEY);
        }
    }

    public static Object getBean(String beanName) {
        return getBeanFactory().getBean(beanName);
    }
}
