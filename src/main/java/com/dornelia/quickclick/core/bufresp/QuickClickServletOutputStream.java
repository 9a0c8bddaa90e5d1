/*
 * A ServletOutputStream that sends each byte, through a BufferedOutputStream, into a temporary
 * file created on the first write. If nothing is written, no file exists and getCacheFile returns
 * null, which ResponseCache treats as an empty body.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;

public class QuickClickServletOutputStream extends ServletOutputStream{

	private File file;
	private OutputStream fileOutputStream;
	private OutputStream bufferedOutputStream;
	
	protected void createTempFile() throws IOException {
		file = File.createTempFile("quickclick", ".cache");
		file.deleteOnExit();
		
		fileOutputStream = new FileOutputStream(file);
		bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
	}
	
	public File getCacheFile(){
		return file;
	}
	
	public void write(int b) throws IOException {
		if(file == null){
			createTempFile();
		}
		
		// Only write(int) is overridden, so array writes from callers arrive here one byte at a
		// time and are batched by the buffer.
		bufferedOutputStream.write(b);
	}
	
	public void close() throws IOException {
		if(file != null){
			try{
				try{
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
				}finally{
					// Runs even if the buffered flush fails; close errors are swallowed so that
					// super.close still runs.
					fileOutputStream.close();
				}
			}catch(IOException ex){
			}
		}
		
		super.close();
	}
}
