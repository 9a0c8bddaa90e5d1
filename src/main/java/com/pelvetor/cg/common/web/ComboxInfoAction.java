/*
 * Serves a lookup request for a dropdown. It reads the escaped query parameter q, unescapes it,
 * asks ComboxService for a catalog string capped at 20, and writes that string to the response in
 * gb2312.
 */
package com.pelvetor.cg.common.web;

import com.dornelia.quickclick.utils.codec.EscapeUnescape;
import com.pelvetor.cg.common.biz.ComboxService;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * 描述:下拉框提示信息Action
 */
public class ComboxInfoAction extends DispatchAction {
	/**
	 * Overrides execute directly, so DispatchAction's method dispatch is bypassed. It returns null
	 * because the response body is written here and Struts must not forward.
	 */
	public ActionForward execute(ActionMapping actionmapping, ActionForm form, HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse) throws IOException, SQLException {
		//设置编码
		httpservletrequest.setCharacterEncoding("gb2312");
		String param = httpservletrequest.getParameter("q");
		//还原经过转义的查询参数
		param = EscapeUnescape.unescape(param);
		ComboxService comboxService = new ComboxService();
        try {
           String xmlString = comboxService.getProductCatalog(param ,20);
            httpservletresponse.setCharacterEncoding("gb2312");
            httpservletresponse.getWriter().println(xmlString);
        } catch (Exception e) {
            // Failures are printed and reported to the client as a server error status.
            e.printStackTrace();
            // Calling sendError after output is committed would throw IllegalStateException.
            if (!httpservletresponse.isCommitted()) {
                httpservletresponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
		return null;
	}

}
