/*
 * Serves a file from a FileLoader as an octet-stream download, answering 304 Not Modified when the
 * client's cached copy matches the file's last-modified time. Both public entry points delegate to
 * one private method; a flag chooses compressed or uncompressed output through ResponseUtil.
 */
package com.dornelia.quickclick.action.impl;

import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.http.ResponseUtil;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class CachableFileDownLoadHelper {

	public static final void download(FileLoader fileLoader, HttpServletRequest request, HttpServletResponse response) throws Exception {
		download(fileLoader, request, response, true);
	}

	public static final void downloadNoCompress(FileLoader fileLoader, HttpServletRequest request, HttpServletResponse response) throws Exception {
		download(fileLoader, request, response, false);
	}

	private static void download(FileLoader fileLoader, HttpServletRequest request, HttpServletResponse response, boolean compress) throws Exception {
		long lastModified = fileLoader.getLastModified();
		long ifModifiedSince = request.getDateHeader("if-modified-since");
		// HTTP dates carry only whole seconds, so a gap under 1000 ms counts as a match: a
		// lastModified of 5500 ms and a header of 5000 ms differ by 500, giving 304. A missing
		// header reads as -1 and skips this.
		if (lastModified > 0 && ifModifiedSince > 0 && Math.abs(lastModified - ifModifiedSince) < 1000) {
			response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
			return;
		}
		response.setContentType("application/octet-stream");
		// Headers must be set before the body starts being written.
		response.addDateHeader("Last-Modified", lastModified);
		try {
			InputStream is = fileLoader.getInputStream();
			try {
				if (compress) {
					ResponseUtil.output(request, response, is);
				} else {
					ResponseUtil.outputNoCompress(request, response, is);
				}
			} finally {
				// Closing in finally releases the stream even when writing throws.
				is.close();
			}
		} catch (IOException e) {
			// ignore exception
		}
		// Any IOException from opening or writing is dropped above, so this line still runs.
		Log.debug("Resource Downloaded [" + lastModified + "][" + ifModifiedSince + "]: " + fileLoader.getFilePath());
	}

}
