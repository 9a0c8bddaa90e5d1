/*
 * Base controller for frame pages that lets a "style" request parameter choose the page root and
 * puts that root into the forward path. doDispatch stores a valid style in the context, marks the
 * response no-cache, delegates to the superclass, then replaces "$pageRoot" in a copy of the
 * resulting forward.
 */
package org.evnoto.framework.main;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * 用于框架页面,如frameset和header的跳转.
 */
public abstract class AbstractFrameController extends Controller {
    public AbstractFrameController() {
    }

    /**
     * Default action: follows the action's default forward.
     */
    public ActionForward doAction(
        Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
        return action.findDefaultForward();
    }

    protected ActionForward doDispatch(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable{
        String style = request.getParameter("style");
        // Styles containing a backslash or an empty, "." or ".." segment are ignored, so the page
        // root keeps its earlier or configured value.
        if(StringUtils.isNotBlank(style) && isRelativePageRoot(style)){
            FrameStyleUtils.setPageRoot(style,5);
        }
        response.addHeader("cache-control", "no-cache");
        ActionForward forward = super.doDispatch(action,request,response);
        if(forward != null){
            // The placeholder is replaced on the clone, not on the forward the superclass
            // returned; e.g. "$pageRoot/top.jsp" with root "blue" becomes "blue/top.jsp".
            forward = (ActionForward)forward.clone();
            String path = forward.getPath();
            if(StringUtils.isNotEmpty(path)){
                path = StringUtils.replace(path,"$pageRoot",FrameStyleUtils.getPageRoot());
                forward.setPath(path);
            }
        }
        return forward;
    }

    private static boolean isRelativePageRoot(String style) {
        if (style.indexOf('\\') >= 0) {
            return false;
        }
        // Limit -1 keeps trailing empty strings, so "blue/" splits to "blue" and "" and is
        // rejected, as are "/blue" and "a//b".
        String[] segments = style.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            if (segment.length() == 0 || ".".equals(segment) || "..".equals(segment)) {
                return false;
            }
        }
        return true;
    }
}
