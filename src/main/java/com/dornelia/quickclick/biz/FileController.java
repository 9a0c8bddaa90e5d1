package com.dornelia.quickclick.biz;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;

import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 文件下载控制器. doDownload sends the stream a subclass gives as an attachment under the file
 * name the subclass gives; the response is written directly, so no forward follows.
 */
public abstract class FileController extends Controller {

	protected abstract String getDownLoadFileName(HttpServletRequest request);

	protected abstract InputStream getDownloadFileInputStream(HttpServletRequest request) throws Exception;

	public ActionForward doDownload(Action action, HttpServletRequest request, HttpServletResponse response) throws Exception {
		InputStream in = getDownloadFileInputStream(request);
		try {
			response.setContentType("application/octet-stream");
			response.setHeader("Content-Disposition", "attachment;filename=\"" + getDownLoadFileName(request) + "\"");
			OutputStream out = response.getOutputStream();
			byte[] buff = new byte[2048];
			for (int len = in.read(buff); len != -1; len = in.read(buff)) {
				out.write(buff, 0, len);
			}
			out.flush();
		} finally {
			in.close();
		}
		return null;
	}
}
