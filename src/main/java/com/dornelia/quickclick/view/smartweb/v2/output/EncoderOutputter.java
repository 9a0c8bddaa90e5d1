/*
 * Serves two responses that the controller writes itself instead of forwarding. doAction writes a
 * fixed UTF-8 HTML page whose image element points at a portrait resource path. doPortrait streams
 * a byte array taken from CacheUtils, with a content type guessed from its leading bytes. Both
 * mark the response no-cache and return null, because the body has already been written.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.common.cache.CacheUtils;
import com.dornelia.quickclick.utils.http.ResponseUtil;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.net.URLConnection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EncoderOutputter extends Controller {

	@Override
	public ActionForward doAction(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String windowTag = null;
		// The content type and charset must be set before getWriter is called; otherwise the
		// writer keeps the container's default encoding and the non-ASCII text in the page is
		// garbled.
		response.setContentType("text/html; charset=UTF-8");
        response.addHeader("cache-control", "no-cache");
        PrintWriter out = response.getWriter();
        out.println("<HTML>");
        out.println("<HEAD>");
        out.println("<TITLE>Xiaoming作品</TITLE>");
        out.println("</HEAD>");
        out.println("<BODY>");
        out.println("<IMG src=\"TellMeWhoCreatedQuickClick.portrait.d\">");
        out.println("<P>谨以此图铭记那些为了构划和创造quickclick而逝去的日日夜夜！</P>");
        out.println("<P>王小明<BR>");
        out.println("<A href=\"mailto:xiaoming@mail.example\">xiaoming@mail.example</A><BR>");
        out.println("2006/06/26</P>");
        out.println("</BODY>");
        out.println("</HTML>");
		return null;
	}
	
	public ActionForward doPortrait(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
        response.addHeader("cache-control", "no-cache");
		// The cache key is looked up exactly as written.
		String filePath = "com.dornelia.quickclick.view.smartweb.v2.output.NavigatorOutputter";
        byte[] bytes = CacheUtils.getBytes(filePath);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		// guessContentTypeFromStream peeks at the first bytes and then resets the stream, which
		// works because ByteArrayInputStream supports mark and reset, so the full content is still
		// sent. It can yield null when the leading bytes match no known format.
		response.setContentType(URLConnection.guessContentTypeFromStream(bais));
        try
        {
            ResponseUtil.output(request, response, bais);
        }
        finally
        {
            // Runs in finally so the stream is closed even when ResponseUtil.output throws.
            bais.close();
        }
		return null;
	}
    
}
