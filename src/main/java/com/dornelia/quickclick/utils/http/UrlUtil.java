/*
 * Strips leading and trailing '/' characters from a string, leaving inner slashes untouched.
 */
package com.dornelia.quickclick.utils.http;

/**
 * <p>Description: Url的帮助类，处理如“http://www.site.example/”，“http://www.site.example///”等形式文件</p>
 */

public final class UrlUtil {

  /**
   * 去掉$dataString头尾的 '/',如果头尾不用分隔符，将会start endwith 指向非 '/'的的位置
   * @param dataString String
   * @return String
   */
  public static final String trimEndSeparator(String dataString){
    StringBuffer stringBuffer = new StringBuffer(dataString);
    for (int i = 0; i < stringBuffer.length(); i++) {
      if (stringBuffer.charAt(i) == '/') {
      }else{
        // At the first non-slash index i, deletes the i leading slashes, so "//a/b/" becomes
        // "a/b/". An all-slash string is left unchanged for the next loop.
        stringBuffer.delete(0,i);
        break;
      }
    }
    // Removes trailing slashes, so "a/b/" becomes "a/b" and "///" becomes "".
    for (int i = stringBuffer.length()-1; i >= 0 &&stringBuffer.charAt(i) == '/'; i--) {
        stringBuffer.deleteCharAt(i);
    }
    return stringBuffer.toString();
  }



}
