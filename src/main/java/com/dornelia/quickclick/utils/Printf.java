package com.dornelia.quickclick.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本打印封装辅助类。
 *
 */
public final class Printf {
	/**
	 * 输出文本拼装。(替换"%s")
	 * 
	 * @param dataString
	 * @param replaceContents
	 * @return newStringData
	 */
	public final static String format(String dataString, Object[] replaceContents) {
		// A null dataString, or an empty array, comes back unchanged; a null array throws
		// NullPointerException. quoteReplacement keeps '$' and '\' in the value literal, and a
		// null value is inserted as "null". "%s" is used as a regular expression pattern, which
		// matches it literally.
		if(dataString!=null && replaceContents.length>0) {
			Matcher matcher = Pattern.compile("%s").matcher(dataString);
			StringBuffer result = new StringBuffer();
			int index = 0;
			while (matcher.find()) {
				Object value = replaceContents[Math.min(index++, replaceContents.length - 1)];
				matcher.appendReplacement(result, Matcher.quoteReplacement(String.valueOf(value)));
			}
			matcher.appendTail(result);
			return result.toString();
		}
		return dataString;
	}
	
	/**
	 * 输出文本拼装。(替换"%s")
	 * 
	 * @param dataString
	 * @param replaceContent
	 * @return newStringData
	 */
	public final static String format(String dataString, Object replaceContent) {
		// The fixed-count overloads only pack their arguments into an array for the array version.
		return format(dataString, new Object[] {replaceContent});
	}

	/**
	 * 输出文本拼装。(替换"%s")
	 * 
	 * @param dataString
	 * @param replaceContent1
	 * @param replaceContent2
	 * @return newStringData
	 */
	public final static String format(String dataString, Object replaceContent1, Object replaceContent2) {
		return format(dataString, new Object[] {replaceContent1, replaceContent2});
	}

	/**
	 * 输出文本拼装。(替换"%s")
	 * 
	 * @param dataString
	 * @param replaceContent1
	 * @param replaceContent2
	 * @param replaceContent3
	 * @return newStringData
	 */
	public final static String format(String dataString, Object replaceContent1, Object replaceContent2, Object replaceContent3) {
		return format(dataString, new Object[] {replaceContent1, replaceContent2, replaceContent3});
	}
	
	/**
	 * 输出文本拼装。(替换"%s")
	 * 
	 * @param dataString
	 * @param replaceContent1
	 * @param replaceContent2
	 * @param replaceContent3
	 * @param replaceContent4
	 * @return newStringData
	 */
	public final static String format(String dataString, 
			Object replaceContent1, Object replaceContent2, Object replaceContent3, Object replaceContent4) 
	{
		return format(dataString, new Object[] {replaceContent1, replaceContent2, replaceContent3, replaceContent4});
	}
	
	/**
	 * 输出文本拼装。(替换"%s")
	 * 
	 * @param dataString
	 * @param replaceContent1
	 * @param replaceContent2
	 * @param replaceContent3
	 * @param replaceContent4
	 * @param replaceContent5
	 * @return newStringData
	 */
	public final static String format(String dataString, 
			Object replaceContent1, Object replaceContent2, Object replaceContent3, 
			Object replaceContent4, Object replaceContent5) 
	{
		return format(dataString, new Object[] {replaceContent1, replaceContent2, replaceContent3, replaceContent4, replaceContent5});
	}
	
	/**
	 * 输出文本拼装。(替换"%s")
	 * 
	 * @param dataString
	 * @param replaceContent1
	 * @param replaceContent2
	 * @param replaceContent3
	 * @param replaceContent4
	 * @param replaceContent5
	 * @param replaceContent6
	 * @return newStringData
	 */
	public final static String format(String dataString, 
			Object replaceContent1, Object replaceContent2, Object replaceContent3, 
			Object replaceContent4, Object replaceContent5, Object replaceContent6
	) {
		return format(dataString, new Object[] {replaceContent1, replaceContent2, replaceContent3, replaceContent4, replaceContent5, replaceContent6});
	}
}
