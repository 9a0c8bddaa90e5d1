/*
 * Wraps a servlet response so that header, cookie, status, error, redirect and buffer calls are
 * recorded as commands in a ResponseCache instead of being applied, while the body is written into
 * the cache's temporary-file stream. getOutputStream and getWriter share one lazily created
 * stream. resetBuffer closes both and has the cache drop the written bytes, so the next call
 * starts afresh. The cache later replays the commands and writes the body to the real response.
 */
package com.dornelia.quickclick.core.bufresp;

import com.dornelia.quickclick.common.log.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/** 
 * HttpServletResponse 
 */
public class QuickClickBufferedResponse extends HttpServletResponseWrapper{

	/**
	 * Receives the recorded commands in call order and supplies the body stream.
	 */
	private ResponseCache responseCache;
	
	/**
	 * Null until first requested, and null again after resetBuffer.
	 */
	private QuickClickServletOutputStream output;
	
	private PrintWriter printWriter;
	
	public QuickClickBufferedResponse(HttpServletResponse response, ResponseCache responseCache) {
		super(response);
		this.responseCache = responseCache;
	}

	public ServletOutputStream getOutputStream() throws IOException {
		if(output == null){
			// Only the first stream creation records a charset in the cache, so the encoding in
			// force at that moment is the one replay declares.
			output = responseCache.getOutputStream(getCharacterEncoding());
		}
		return output;
	}

	public PrintWriter getWriter() throws IOException {
		if(printWriter == null){
			// The writer encodes in the platform default charset, so that is the charset the
			// cached body declares.
			if(output == null){
				output = responseCache.getOutputStream(System.getProperty("file.encoding"));
			}
			// getOutputStream returns the stream just set or one created earlier, so writer and
			// stream write to the same cache file.
			printWriter = new QuickClickBufferedPrintWriter(getOutputStream());
		}
		return printWriter;
	}

	public boolean isCommitted() {
		return super.isCommitted();
	}

	//protocol + name + value
	public void addHeader(String name, String value) {
		StringHeaderCommand command = new StringHeaderCommand();
		// Marks an add, so replay keeps earlier values of the header; the set* variants below
		// leave the flag false.
		command.setAdditionOperation(true);
		command.setName(name);
		command.setValue(value);
		
		responseCache.addCommand(command);
	}

	//protocol + name + value
	public void addIntHeader(String name, int value) {
		IntHeaderCommand command = new IntHeaderCommand();
		command.setAdditionOperation(true);
		command.setName(name);
		command.setValue(value);
		
		responseCache.addCommand(command);
	}

	//protocol + name + value
	public void addDateHeader(String name, long value) {
		DateHeaderCommand command = new DateHeaderCommand();
		command.setAdditionOperation(true);
		command.setName(name);
		command.setValue(value);
		
		responseCache.addCommand(command);
	}

	//protocol + name + value
	public void setHeader(String name, String value) {
		StringHeaderCommand command = new StringHeaderCommand();
		command.setName(name);
		command.setValue(value);
		
		responseCache.addCommand(command);
	}

	//protocol + name + value
	public void setIntHeader(String name, int value) {
		IntHeaderCommand command = new IntHeaderCommand();
		command.setName(name);
		command.setValue(value);
		
		responseCache.addCommand(command);
	}
	
	//protocol + name + value
	public void setDateHeader(String name, long value) {
		DateHeaderCommand command = new DateHeaderCommand();
		command.setName(name);
		command.setValue(value);
		
		responseCache.addCommand(command);
	}

	//protocol + cookie
	public void addCookie(Cookie cookie) {
		AddCookieCommand command = new AddCookieCommand();
		command.setCookie(cookie);
		
		responseCache.addCommand(command);
	}

	
	//protocol + sc
	public void sendError(int sc) throws IOException {
		// Only recorded: later writes by the caller still go into the buffered body, and the error
		// reaches the real response when the commands are replayed.
		SendErrorCommand command = new SendErrorCommand();
		command.setSc(sc);
		
		responseCache.addCommand(command);
	}

	//protocol + sc + msg
	public void sendError(int sc, String msg) throws IOException {
		SendErrorCommand command = new SendErrorCommand();
		command.setSc(sc);
		command.setMsg(msg);
		
		responseCache.addCommand(command);
	}

	//protocol + location
	public void sendRedirect(String location) throws IOException {
		SendRedirectCommand command = new SendRedirectCommand();
		command.setLocation(location);
		
		responseCache.addCommand(command);
	}

	//protocol + sc
	public void setStatus(int sc) {
		SetStatusCommand command = new SetStatusCommand();
		command.setSc(sc);
		
		responseCache.addCommand(command);
	}

	//protocol + sc + msg
	public void setStatus(int sc, String msg) {
		SetStatusCommand command = new SetStatusCommand();
		command.setSc(sc);
		command.setMsg(msg);
		
		responseCache.addCommand(command);
	}
	
	//protocol + contentType
	public void setContentType(String contentType) {
		// Applied at once as well as recorded, so the wrapped response's getCharacterEncoding,
		// which getOutputStream reads, reflects a charset given here.
		this.getResponse().setContentType(contentType);
		
		SetContentTypeCommand command = new SetContentTypeCommand();
		command.setContentType(contentType);
		
		responseCache.addCommand(command);
	}
	
	//protocol + local
	public void setLocale(Locale local) {
		// Recorded only, so unlike setContentType it does not change the charset getOutputStream
		// picks up.
		SetLocalCommand setLocalCommand = new SetLocalCommand();
		setLocalCommand.setLocal(local);
		responseCache.addCommand(setLocalCommand);
	}

	//protocol + flushBuffer
	public void flushBuffer() throws IOException {
		// Nothing is flushed now; the body stays in the cache file until replay.
		FlushBufferCommand command = new FlushBufferCommand();
		
		responseCache.addCommand(command);
	}


	//protocol + reset
	public void reset() {
		// On replay this clears whatever earlier commands set on the real response, so the
		// recording order matters. The body written so far is dropped as by resetBuffer.
		ResetCommand command = new ResetCommand();
		
		// reset records both a ResetCommand and, through resetBuffer, a ResetBufferCommand.
		responseCache.addCommand(command);
		resetBuffer();
	}

	//protocol + resetBuffer
	public void resetBuffer() {
		ResetBufferCommand command = new ResetBufferCommand();
		
		responseCache.addCommand(command);
		
		// close the buffered writer and stream, and drop the body written so far
		try{
			if(printWriter != null){
				// Flushing pushes the writer's buffered text into the stream before it is closed;
				// closing the writer also closes the stream beneath it.
				printWriter.flush();
				printWriter.close();
				printWriter = null;
			}
			
			if(output != null){
				output.flush();
				output.close();
				// Clearing both fields makes the next getWriter or getOutputStream obtain a new
				// stream from the cache.
				output = null;
			}
			// Deletes the temp file of the dropped body, if any bytes were written, and lets the
			// cache create a fresh stream that records a fresh charset.
			responseCache.resetOutputStream();
		}catch(IOException ex){
			// A failure is only logged; the ResetBufferCommand stays recorded.
			Log.warn(ex);
		}
	}

	//protocol + size
	public void setBufferSize(int size) {
		SetBufferSizeCommand command = new SetBufferSizeCommand();
		command.setSize(size);
		
		responseCache.addCommand(command);
	}
	
	//protocol + length
	public void setContentLength(int length) {
		// Recorded only; replay runs it before the cached body is written.
		SetContentLengthCommand command = new SetContentLengthCommand();
		command.setLength(length);
		
		responseCache.addCommand(command);
	}
}
