/*
 * Fetches the bytes that CacheUtils holds for a class name. It prints each byte as a signed
 * decimal with no separators, then copies them to a file through a 1 KB buffer.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.common.Console;
import com.dornelia.quickclick.common.cache.CacheUtils;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Test {
	
	public static void main(String[] args) {
		byte[] bytes = CacheUtils.getBytes("com.dornelia.quickclick.view.smartweb.v2.output.NavigatorOutputter");
		for (int i = 0; i < bytes.length; i++) {
			System.out.print(bytes[i]);
		}
		writeToBytes(bytes, "c://NavigatorOutputter.Class");
	}
	
	public static void writeToBytes (byte[] bytes, String filePath) {
	    int n;
	    byte[] bTemp = new byte[1024];
	    // Kept outside the try so the finally block can close it even if the copy fails partway.
	    FileOutputStream fo = null;
	    try {
		    // Overwrite mode: a second run replaces whatever the file already holds.
		    fo = new FileOutputStream(filePath, false);
		    
	    		ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
        while ((n = bi.read(bTemp)) != -1)  
            fo.write(bTemp, 0, n);
        fo.flush();
	    }
	    catch (Exception ee) {
	        ee.printStackTrace();
	        // Errors are reported but not rethrown, so main finishes normally after a failed
	        // write.
	        Console.println("writeObject写byte数组出错:" + ee.getMessage());
	    }
	    finally {
	    	try {
	    		if (fo != null) fo.close();
	    	}
	    	catch (IOException e) {
	    		// Ignore
	    	}
	    }
	}
	
}
