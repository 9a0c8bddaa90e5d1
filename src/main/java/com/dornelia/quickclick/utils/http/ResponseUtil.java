/*
 * Streams an InputStream into a servlet response. It gzip-compresses the data when the client's
 * Accept-Encoding mentions gzip and writes it raw otherwise. Both public output methods copy
 * through outputStream and then close the response-side stream in a finally block.
 */
package com.dornelia.quickclick.utils.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Description: 输出流的帮助类</p>
 */

public final class ResponseUtil {

  public static final OutputStream getOutputStream(HttpServletRequest httpServletRequest
      , HttpServletResponse httpServletResponse) throws IOException{
    String acceptEncoding = httpServletRequest.getHeader("Accept-Encoding");
    OutputStream out = null;
    // A plain substring test, so any header value containing "gzip" turns compression on.
    if (acceptEncoding != null && acceptEncoding.indexOf("gzip") != -1) {
      // The header is set before any bytes are written, while the response can still take headers.
      httpServletResponse.setHeader("Content-Encoding", "gzip");
      out = new GZIPOutputStream(httpServletResponse.getOutputStream());
    }
    else {
      out = httpServletResponse.getOutputStream();
    }
    return out;
  }


  public static final void output(HttpServletRequest request
                                  ,HttpServletResponse response
                                 , InputStream in) throws IOException {
    OutputStream out = getOutputStream(request,response);
    try {
      outputStream(in, out);
    }
    finally {
      // Closing the GZIPOutputStream finishes the compressed data, and the input stream is left
      // open for the caller.
      out.close();
    }
  }

  public static final void outputNoCompress(HttpServletRequest request
                                  ,HttpServletResponse response
                                  , InputStream in) throws IOException {
   ServletOutputStream out = response.getOutputStream();
   try{
    outputStream(in, out);
   }finally{
     out.close();
   }
  }

  private static void outputStream(InputStream in, OutputStream out) throws IOException{
    try {
      // Copies in 1024-byte chunks until read returns -1, writing only count bytes of the last
      // partial chunk, then flushes.
      byte[] data = new byte[1024];
      int count = in.read(data);
      for (; count != -1; ) {
        out.write(data, 0, count);
        count = in.read(data);
      }
      out.flush();
    }
    catch (IOException e) {
      throw e;
    }
  }

}
