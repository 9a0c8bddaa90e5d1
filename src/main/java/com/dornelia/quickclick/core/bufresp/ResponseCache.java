/*
 * Holds one buffered response: an ordered list of recorded commands, plus the body stream or, once
 * committed, its temp file. Commands and bytes are added while the request runs. commitResponse
 * then closes the stream and reports whether anything was captured. restoreResponse replays the
 * commands onto the real response, streams the file after them and deletes it through destroy.
 */
package com.dornelia.quickclick.core.bufresp;

import com.dornelia.quickclick.utils.http.ResponseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cookie
 * Date
 * Header
 * StatusCode
 */
public class ResponseCache {

	private ArrayList<ResponseCommand> responseCommands = new ArrayList<ResponseCommand>();
	
	private QuickClickServletOutputStream output;
	
	private File file;
	
	/**
	 * Set only when getOutputStream creates a stream, so the first caller's encoding holds until
	 * resetOutputStream clears the stream.
	 */
	private String characterEncoding;
	
	public ResponseCache(){
		
	}
	
	public void addCommand(ResponseCommand responseCommand){
		responseCommands.add(responseCommand);
	}

	public QuickClickServletOutputStream getOutputStream(String characterEncoding) throws IOException{
		if(output == null){
			output = new QuickClickServletOutputStream();
			this.characterEncoding = characterEncoding;
		}
		
		return output;
	}
	
    public void restoreResponse(HttpServletRequest request, HttpServletResponse response) throws IOException{
    	try{
    		// replay the recorded commands
			for(int i=0; i<responseCommands.size(); i++){
				// Commands run in recording order, so the real response sees the calls in the
				// sequence the request made them.
				responseCommands.get(i).run(response);
			}
			
	        // write the cached body
			if(file != null){
				try{
					// This matches the charset the body was written in: the response's for the stream,
					// the default charset for QuickClickBufferedPrintWriter.
					// Failures are ignored and the body is still written.
					response.setCharacterEncoding(characterEncoding != null ? characterEncoding : System.getProperty("file.encoding"));
				}catch(Throwable ex){
				}
				
		        FileInputStream in = new FileInputStream(file);
		        try{
		        	ResponseUtil.outputNoCompress(request, response, in);
		        }finally{
		        	in.close();
		        }
			}
    	}finally{
    		// destroy runs even if replay or writing fails, so the body file is gone after one
    		// restore.
    		destroy();
    	}
    }
	
	public boolean commitResponse() throws IOException{
    	if(output != null){
    		output.close();
    		
    		file = output.getCacheFile();
    		output = null;
    		
    		// Example: a stream was obtained but never written and no commands were recorded, so
    		// file is null and there is nothing to restore.
    		if(responseCommands.size()<=0 && file==null){
    			return false;
    		}
    		
    		return true;
    	}else{
    		// No body stream was ever requested, so only the recorded commands count.
    		if(responseCommands.size()>0){
    			return true;
    		}
    		
    		return false;
    	}
    }

    public void destroy() throws IOException{
    	try{
    		if(output != null){
    			output.close();
    		}
    	}catch(Exception ex){
    	}
    	
    	if(file != null && file.exists()){
    		if(!file.delete()){
    			System.out.println("Delete Temporary File Failed: " + file.getAbsolutePath());
    		}
    	}
    }

    /**
     * Drops the body written so far; the next getOutputStream starts an empty one.
     */
    public void resetOutputStream() throws IOException{
    	if(output != null){
    		output.close();
    		// Read after close; it is null when nothing was written, so no file needs deleting.
    		File written = output.getCacheFile();
    		output = null;
    		if(written != null && written.exists() && !written.delete()){
    			System.out.println("Delete Temporary File Failed: " + written.getAbsolutePath());
    		}
    	}
    }
}
