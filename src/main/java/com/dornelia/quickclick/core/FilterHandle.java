/*
 * Intercepts each request and sorts it by query string into a cached replay, an RPC call, an RPC
 * call from an agent, or a plain pass-through. A request context is registered and the transaction
 * disposed around the chain. RPC calls run the chain into a QuickClickBufferedResponse backed by a
 * ResponseCache, then write the handler's start and end sections to the real response. A committed
 * cache is stored in cacheManager under a fresh key ending in "!$$", and a later request whose
 * query is that key replays it once, because the lookup also deletes the entry.
 */
package com.dornelia.quickclick.core;

import com.dornelia.quickclick.common.HttpContextFactory;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.TransactionManager;
import com.dornelia.quickclick.common.cache.CacheManager;
import com.dornelia.quickclick.common.cache.OrdinalCacheManager;
import com.dornelia.quickclick.core.bufresp.QuickClickBufferedResponse;
import com.dornelia.quickclick.core.bufresp.ResponseCache;
import com.dornelia.quickclick.core.bufresp.ResponseCacheWrapper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.rpc.RPCHandler;
import com.dornelia.quickclick.view.rpc.RPCHelper;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.util.zip.GZIPOutputStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;

public class FilterHandle implements Filter {

	/**
	 * Created in init and shared by all requests, so doFilter depends on init having run first.
	 */
	private CacheManager cacheManager;
	/**
	 * Counter shared by all instances and advanced only under the class lock, so no two keys built
	 * in this JVM share a prefix.
	 */
	private static long incrementNum = 0;
	private static final SecureRandom RANDOM = new SecureRandom();

	public void init(FilterConfig filterConfig) throws ServletException {
		cacheManager = new OrdinalCacheManager(10000l);
	}

	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws ServletException {
		try {
			HttpServletRequest httpReq = (HttpServletRequest) req;
			HttpServletResponse httpRes = (HttpServletResponse) res;
			boolean rpc = false, fromAgent = false;
			String qryString;
			if ((qryString = httpReq.getQueryString()) != null) {
				// a query ending in "!$$" asks for a previously cached RPC response
				if (qryString.endsWith("!$$")) {
					ResponseCache responseCache;
					// The lookup deletes the entry, so a key replays at most once; a repeated key,
					// or one never stored, gets the "Page Timeout!" text.
					if ((responseCache = getResponseCache(qryString)) != null) {
						responseCache.restoreResponse(httpReq, httpRes);
						return;
					} else {
						PrintWriter out = new PrintWriter(getOutputStream(
								httpReq, httpRes));
						out.write("Page Timeout!");
						out.flush();
						out.close();
						httpRes.flushBuffer();
						return;
					}
				} else {
					FilterHandlerRPCInfo rpcInfo = getFilterHandlerRPCInfo(qryString);
					rpc = rpcInfo.isRPC();
					fromAgent = rpcInfo.isFromAgent();
				}
			}
			// A request the RPC layer has already flagged as processed takes the plain chain, even
			// if its query says __rpc=true.
			if (rpc) {
				rpc = !VariantHelper.parseBoolean(httpReq
						.getAttribute("com.dornelia.quickclick.view.rpc.processed"));
			}
			QuickClickContext.registerContext(HttpContextFactory
					.getContext(req));
			try {
				if (rpc) {
					if (fromAgent) {
						doRpcAndFromAgentFilter(chain, httpReq, httpRes);
					} else {
						doRpcFilter(chain, httpReq, httpRes);
					}
				} else
					doFilter(chain, httpReq, httpRes);
			} finally {
				TransactionManager.disposeTransaction();
			}
		}catch(ServletException e){
			// ServletException passes through unchanged; any other throwable, errors included, is
			// wrapped in one.
			throw e;
		}catch (Throwable e) {
			throw new ServletException(e);
		}
	}

	/**
	 * Reads only the two flags; e.g. "a=1&__rpc=true&__rpcAgent=true" sets both true. Pieces
	 * without '=', or that start with '=', are skipped, and values go raw to
	 * VariantHelper.parseBoolean. A repeated name keeps its last value, and absent flags stay
	 * false.
	 */
	private FilterHandlerRPCInfo getFilterHandlerRPCInfo(String queryString) {
		FilterHandlerRPCInfo rpcInfo = new FilterHandlerRPCInfo();
		String[] paramvalues = StringUtils.split(queryString, '&');
		for (int i = 0; i < paramvalues.length; i++) {
			String pvs;
			if ((pvs = paramvalues[i]) != null) {
				int x;
				if ((x = pvs.indexOf('=')) > 0) {
					String pv = pvs.substring(0, x);
					if ("__rpc".equals(pv))
						rpcInfo.setRPC(VariantHelper.parseBoolean(pvs
								.substring(x + 1)));
					else if ("__rpcAgent".equals(pv))
						rpcInfo.setFromAgent(VariantHelper.parseBoolean(pvs
								.substring(x + 1)));
				}
			}
		}
		return rpcInfo;
	}

	/**
	 * Key is counter, then eight random letters or digits, then "!$$"; e.g. counter 42 gives "42",
	 * eight such characters and "!$$". That suffix is what doFilter tests to route a replay.
	 */
	private String getRandomAlphanumeric() {
		long num;
		synchronized (FilterHandle.class) {
			num = ++incrementNum;
		}
		return new StringBuilder(String.valueOf(num)).append(
				RandomStringUtils.random(8, 0, 0, true, true, null, RANDOM)).append("!$$")
				.toString();
	}

	private void doRpcFilter(FilterChain chain, HttpServletRequest httpReq,
			HttpServletResponse httpRes) throws Throwable {
		// Chosen up front because the same key goes to endCalling and becomes the cache key.
		String page = getRandomAlphanumeric();
		RPCHandler handler = RPCHelper.getHandler(httpReq);
		ResponseCache responseCache = new ResponseCache();
		try {
			handler.init(httpReq);
			QuickClickBufferedResponse quickClickRes = new QuickClickBufferedResponse(
					httpRes, responseCache);
			// The chain writes into the buffered response, which records into responseCache rather
			// than straight to the client.
			doFilter(chain, httpReq, quickClickRes);
			if (!handler.isExecuted())
				handler.execute();
			quickClickRes.flushBuffer();
		} catch (ServletException e) {
			// The handler records the root cause when there is one, so the output sections can
			// report it; the exception still propagates after finally.
			handler.setError(e.getRootCause() != null ? e.getRootCause() : e);
			(e.getRootCause() != null ? e.getRootCause() : e).printStackTrace();
			throw e;
		} catch (Throwable e) {
			handler.setError(e);
			e.printStackTrace();
			throw e;
		} finally {
			// A fresh context from the request is registered for the end-of-call steps below,
			// which run on success and failure alike.
			QuickClickContext.registerContext(HttpContextFactory
					.getContext(httpReq));
			handler.endCalling(page);
			PrintWriter out = new PrintWriter(getOutputStream(httpReq, httpRes));
			Outputter outputter = OutputHelper.getOutputter(handler.getClass(), "smartweb2");
			outputter.outputStartSection(out, handler, httpReq);
			outputter.outputEndSection(out, handler, httpReq);
			out.flush();
			out.close();
			httpRes.flushBuffer();
			// Only a committed cache is stored, and not when an action flagged the request through
			// NoForwardController.
			if (responseCache.commitResponse()) {
				if (!NoForwardController.isNoForward(httpReq)) {
					forceCacheManagerAdd(responseCache,page);
				}
			}
		}
	}

	private void doRpcAndFromAgentFilter(FilterChain chain,
			HttpServletRequest httpReq, HttpServletResponse httpRes)
			throws Throwable {
		String page = getRandomAlphanumeric();
		RPCHandler handler = RPCHelper.getHandler(httpReq);
		ResponseCache responseCache = new ResponseCache();
		try {
			handler.init(httpReq);
			QuickClickBufferedResponse quickClickRes = new QuickClickBufferedResponse(
					httpRes, responseCache);
			doFilter(chain, httpReq, quickClickRes);
			if (!handler.isExecuted())
				handler.execute();
			quickClickRes.flushBuffer();
		} catch (ServletException e) {
			handler.setError(e.getRootCause() != null ? e.getRootCause() : e);
			(e.getRootCause() != null ? e.getRootCause() : e).printStackTrace();
			throw e;
		} catch (Throwable e) {
			handler.setError(e);
			e.printStackTrace();
			throw e;
		} finally {
			QuickClickContext.registerContext(HttpContextFactory
					.getContext(httpReq));
			handler.endCalling(page);
			// Unlike doRpcFilter, this sets an HTML content type and takes the start section from
			// the Agent outputter, while the end section still comes from the handler's own
			// outputter.
			httpRes.setContentType("text/html;charset='UTF-8'");
			PrintWriter out = new PrintWriter(getOutputStream(httpReq, httpRes));
			OutputHelper.getOutputter("com.dornelia.quickclick.view.rpc.Agent", "smartweb2")
					.outputStartSection(out, handler, httpReq);
			OutputHelper
					.getOutputter(handler.getClass(), "smartweb2")
					.outputEndSection(out, handler, httpReq);
			out.flush();
			out.close();
			httpRes.flushBuffer();
			if (responseCache.commitResponse()) {
				if (!NoForwardController.isNoForward(httpReq)) {
					forceCacheManagerAdd(responseCache,page);
				}
			}
		}
	}

	private void doFilter(FilterChain chain, HttpServletRequest httpReq,
			HttpServletResponse httpRes) throws Throwable {
		chain.doFilter(httpReq, httpRes);
	}

	public void destroy() {

	}

	private void forceCacheManagerAdd(ResponseCache responseCache, String k) {
		cacheManager.forceAdd(k, new ResponseCacheWrapper(responseCache,
				20000l));
	}

	/**
	 * The entry is deleted on first lookup, whether or not it was found.
	 */
	private ResponseCache getResponseCache(String k) {
		ResponseCacheWrapper responseCacheWrapper = (ResponseCacheWrapper) cacheManager
				.get(k);
		cacheManager.delete(k);
		if (responseCacheWrapper != null) {
			return (ResponseCache) responseCacheWrapper.getObject();
		}
		return null;
	}
	
	/**
	 * Compression is picked only for a User-Agent containing "MSIE" that accepts gzip; any other
	 * request gets the plain stream. Callers close the stream, which for gzip writes the trailer.
	 */
	private OutputStream getOutputStream(HttpServletRequest httpReq,HttpServletResponse httpRes) throws IOException{
		// A missing User-Agent, or one without "MSIE", leaves acceptEncoding null and forces the
		// plain stream.
		String userAgent = httpReq.getHeader("User-Agent");
		String acceptEncoding = null;
		if (userAgent != null && userAgent.indexOf("MSIE") >= 0) {
			acceptEncoding = httpReq.getHeader("Accept-Encoding");
		}
		OutputStream out = null;
		if (acceptEncoding != null && acceptEncoding.indexOf("gzip") != -1) {
			// Set before GZIPOutputStream is built, since its constructor already writes gzip
			// header bytes to the response stream.
			httpRes.setHeader("Content-Encoding", "gzip");
			out = new GZIPOutputStream(httpRes.getOutputStream());
		}
		else {
			out = httpRes.getOutputStream();
		}
		return out;
	}
}
