/*
 * Static string helpers for null handling, charset reinterpretation, splitting, joining, padding,
 * trimming, SQL literal quoting, placeholder formatting and dotted-code arithmetic, with no shared
 * state. Several methods build on each other. The bounds-clamping substring serves
 * convertBRstring, trimHelper, getTextCode and lastSubString. toValidString supplies the
 * null-to-empty rule for join, simpleFormat and getTextCode. The public trim methods fall back to
 * whitespaceChars and delegate to trimHelper, and object-to-string or int conversion goes through
 * VariantHelper.
 */
package com.dornelia.quickclick.utils;

import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

public final class StringHelper
{
	/**
	 * 将空值转化为字符串
	 * @param strIn 输入字符串
	 * @return 结果
	 */
	public static String null2String(String strIn)
	{
		return strIn == null ? "" : strIn;
	}

	/**
	* 将对象的空值转化为字符串
	* @param strIn 输入字符串
	* @return 结果
	*/
	public static String null2String(Object strIn)
	{
		return strIn == null ? "" : String.valueOf(strIn);
	}

	/**
	* 将对象的空值转化为字符串
	* @param strIn 输入字符串
	* @param defstr 默认值
	* @return 结果
	*/
	public static String null2String(Object strIn, String defstr)
	{
		// A null default is returned as given, so this overload can yield null.
		return strIn == null ? defstr : String.valueOf(strIn);
	}

	/**
	 * 将空值转化为字符串
	 * @param strIn 输入字符串
	 * @return 结果
	 */
	public static String nullString2Empty(String strIn)
	{
		if (strIn == null)
		{
			return "";
		}
		// Besides a null reference, the four-letter text "null" also maps to "".
		if (strIn.equals("null"))
		{
			return "";
		}
		return strIn;
	}

	/**
	 * 将字符串根据字符集转换后获取新的字符集内容(原始字符集为 ISO8859-1)
	 * @param dataString 被转换的字符串
	 * @param newCharsetName 新字符集
	 * @return 新字符串
	 * @throws UnsupportedEncodingException
	 */
	public static final String translateFromISO(String dataString, String newCharsetName) throws UnsupportedEncodingException
	{
		if (dataString != null){
			// Each char is turned into one ISO8859-1 byte and those bytes are decoded with
			// newCharsetName, e.g. the chars 0xC3 0xA9 read as UTF-8 become 'é'.
			return new String(dataString.getBytes("ISO8859-1"), newCharsetName);
		}else{
			return null;
		}
	}

	/**
	 * 将字符串根据字符集重新字符集内容
	 * @param dataString 被转的字符串
	 * @param oldCharsetName 原来字符集
	 * @param newCharsetName 新字符集
	 * @return 新字符串
	 * @throws UnsupportedEncodingException
	 */
	public static final String translate(String dataString,
										 String oldCharsetName,
										 String newCharsetName) throws UnsupportedEncodingException
	{
		// Equal charset names skip the byte round trip and return the input as is, null included;
		// oldCharsetName itself must be non-null.
		if (!oldCharsetName.equals(newCharsetName)){
			if (dataString != null){
				return new String(dataString.getBytes(oldCharsetName), newCharsetName);
			}else{
				return null;
			}
		}else{
			return dataString;
		}
	}

	/**
	 * 判断是否字符串不为空
	 * @param dataString
	 * @return
	 */
	public static final boolean isNotEmpty(String dataString)
	{
		// Only null and zero length count as empty; a string of spaces is not empty, and isEmpty
		// is the exact negation.
		if (dataString != null && dataString.length() > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 判断是否字符串为空
	 * @param dataString
	 * @return
	 */
	public static final boolean isEmpty(String dataString)
	{
		if (dataString != null && dataString.length() != 0){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * 验证字符串是否为null
	 * @param dataString 待验证的字符串
	 * @return 消除NULL后的字符串
	 */
	public static final String validate(String dataString)
	{
		if (dataString == null){
			return "";
		}else{
			return dataString;
		}
	}

	/**
	 * 验证字符串是否合法
	 * @param dataString 待验证的字符串
	 * @param existString 包含字符串
	 * @return boolean 验证是否合法
	 */
	public static final boolean isValueLegal(String dataString, String existString)
	{
		// Legal means no character of existString occurs in dataString: "a'b" with existString "'"
		// fails, and an empty existString is always legal.
		int i = existString.length();

		//若存在非法字符，则退出循环
		for (int j = 0; j < i; j++){
			if (!checkCharExitsInString(dataString, existString.charAt(j))){
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断一个字符在另一个字符中是否存在
	 * @param dataString 原字符串包括检索的字符串
	 * @param existChar 检索的字符
	 * @return  true 检索字符不存在检索字符串中 false 检索的字符存在在检索串中(错误或非法)
	 */
	private static boolean checkCharExitsInString(String dataString, char existChar)
	{
		int i = dataString.length();

		for (int j = 0; j < i; j++){
			if (dataString.charAt(j) == existChar){
				return false;
			}
		}

		return true;
	}

	/**
	 * 根据分隔符拆分数组
	 * @param dataString 被拆分的串
	 * @param splitTag 分隔符
	 * @return String[]：返回分隔后的字符串数组
	 */
	public static final String[] split(String dataString, String splitTag)
	{

		int stringSize = dataString.length();
		int splitSize = splitTag.length();
		int splitStart = 0;
		int splitEnd = 0;
		ArrayList<String> dataArrayList = new ArrayList<String>();

		//将制定字符串拆分,保存到列表中
		while (splitStart < stringSize){
			// The search resumes just after each separator, so adjacent separators give an empty
			// element: "a,b,,c" with "," yields "a", "b", "" and then "c".
			splitEnd = dataString.indexOf(splitTag, splitStart);
			if (splitEnd >= 0){
				dataArrayList.add(dataString.substring(splitStart, splitEnd));
			}else{
				break;
			}
			splitStart = splitEnd + splitSize;
		}

		//如果字符串数组不为空,将剩余串存入数组
		if (splitStart < stringSize){
			// The tail is added only when text remains after the last separator, so "a,b," gives
			// just "a" and "b", and "" gives an empty array.
			dataArrayList.add(dataString.substring(splitStart));
		}

		String[] dataArray = new String[dataArrayList.size()];
		return dataArrayList.toArray(dataArray);
	}

	/**
	* 将对象转换为有效字符串
	* @param dataObject 被转换的对象
	* @return String 转换成功后的字符串
	*/
	public static final String toValidString(Object dataObject)
	{
		if (dataObject == null){
			return "";
		}else{
			return String.valueOf(dataObject);
		}
	}

	/**
	* 格式化sql查询中的字符串类型字段
	* @param strData
	*/
	public static final String sqlStr(String strData)
	{
		if (strData == null){
			strData = "";
		}
		// The text "null" passes through unquoted as the SQL NULL keyword, while a null reference
		// becomes ''.
		if (strData.equals("null")){
			return strData;
		}
		// Single quotes are doubled inside the literal: O'Neil becomes 'O''Neil'.
		return "'" + strData.replace("'", "''") + "'";
	}

	/**
	* 在字符左侧填充固定的字符使其达到指定的宽度
	* @param strData 原字符串
	* @param totalWidth 宽度
	* @param paddingChar 填充用字符
	*/
	public static String padLeft(String strData, int totalWidth, char paddingChar)
	{
		String result = strData;
		// diff is zero or negative when the string already reaches totalWidth, so it comes back
		// unchanged; "7" to width 3 with '0' gives "007".
		int diff = totalWidth - strData.length();
		for (int i = 0; i < diff; i++){
			result = paddingChar + result;
		}
		return result;
	}

	/**
	* 在字符左侧填充固定的字符使其达到指定的宽度
	* @param data 原对象
	* @param totalWidth 宽度
	* @param paddingChar 填充用字符
	*/
	public static String padLeft(Object data, int totalWidth, char paddingChar)
	{
		String strData = VariantHelper.parseString(data);
		return padLeft(strData, totalWidth, paddingChar);
	}

	//------------------------------------------------------------------------
	//Jdoc:把字符串按照制定的规格进行换行处理
	//-----------------------------------------------------------------------

	 /**
	 * 把数据按照制定的格式进行就按行显示
	 * @param strSource 源字符
	 * @param count 分隔字符长度
	 */
	public static final String convertBRstring(String strSource, int count)
	 {
		int i;
		String result;

		if (strSource.length() == 0){
			return "";
		}

		if (count <= 0){
			return strSource;
		}
		result = "";
		for (i = 1; i <= strSource.length(); i++){
			result = result + substring(strSource, i - 1, 1);
			// IEEEremainder is exactly zero only when i is a multiple of count, so "\r\n" follows
			// every count-th char: "abcde" with 2 gives "ab\r\ncd\r\ne".
			if (StrictMath.IEEEremainder(i, count) == 0){
				result = result + "\r\n";
			}
		}
		return result;
	}

	//--------------------------------------------------------------------------
	//JDoc:产生不重复的 GUID
	//------------------------------------------------------------------------

	/**
	* 创建唯一ID
	* @return 一个唯一ID
	*/
	public static final String getGUID()
	{
		String randomCode = "";
		// A random UUID in its 36-character hyphenated text form.
		UUID uuid = UUID.randomUUID();
		randomCode = uuid.toString();
		return randomCode;
	}

	//----------------------------------------------------------------------
	//JDoc:按照指定连接符,将数组中的字符串进行连接
	//---------------------------------------------------------------------

	/**
	* 将原字符串数组按照连接符合并成单个字符串
	* @param array 字符串数组
	* @param separator 连接符
	*/
	public static final String join(String[] array, String separator)
	{
		if (array == null){
			return "";
		}
		// A null or empty separator falls back to ",".
		if (isEmpty(separator)){
			separator = ",";
		}
		String strJoin = "";
		for (int i = 0; i < array.length; i++){
			if (i > 0){
				strJoin += separator;
			}
			// Null elements become "" and every element is trimmed, so {" a", null, "b "} with ""
			// joins to "a,,b".
			strJoin += toValidString(array[i]).trim();
		}
		return strJoin;
	}

	 /**
	* 将字符串ch重复指定的次数
	* @param v 未使用
	* @param times 重复次数
	* @param ch 重复内容
	* @return 连接后的字符串
	*/
	public static String repeatChar(String v, int times, String ch)
	{
		String s = "";
		for (int i = 0; i < times; i++){
			s += ch;
		}
		return s;
	}

	// 将v重复指定的次数,中间以separator分隔
	public static String repeat(String v, int times, String separator)
	{
		String s = "";
		for (int i = 0; i < times; i++){
			// The separator goes only between copies: repeat("?", 3, ",") gives "?,?,?", and zero
			// times gives "".
			if (i > 0){
				s += separator;
			}
			s += v;
		}
		return s;
	}

	//--------------------------------------------------------------------------
	//JDoc:按照指定字符串和参数
	//-------------------------------------------------------------------------
	 /**
	 * 格式化指定的字符串内容
	 * @param dataString 需要格式化的字符串
	 * @param objects 参数
	 */
	public static final String simpleFormat(String dataString, Object... objects)
	{
		String str = toValidString(dataString);
		for (int i = 0; i < objects.length; i++){
			// One pass per argument, with null arguments inserted as "": "{0}-{1}" with "a", null
			// gives "a-". Later passes scan already substituted text, so a value inserted for {0}
			// that contains "{1}" is itself replaced.
			str = str.replace("{" + i + "}", toValidString(objects[i]));
		}
		return str;
	}

	//--------------------------------------------------------------------------
	//JDoc:将字符数组逆序使用
	//--------------------------------------------------------------------------

	  /**
	  * 将字符串数组逆序
	  * @param array 字符串数组
	  * @return String[] 逆序后的数组
	  */
	public static final String[] reverse(String[] array)
	{
		// Null and empty arrays come back as the same reference; otherwise a new array is filled
		// and the input is left as it was.
		if (array == null || array.length == 0){
			return array;
		}
		String[] returnArray = new String[array.length];
		for (int i = 0; i < array.length; i++){
			returnArray[array.length - i - 1] = array[i];
		}
		return returnArray;
	}

	//----------------------------------------------------------------------------
	//Jdoc:根据制定的开始位置,以及需要读取的长度,获取子串内容
	//----------------------------------------------------------------------------
	  /**
	 * 根据指定的开始位置,以及需要读取的长度,获取子串内容
	 * @param dataString 需要获取子串的字符串
	 * @param beginIndex 起始位置
	 * @param length 读取的长度
	 * @return String 子串的内容
	 */
	public static final String substring(String dataString, int beginIndex, int length)
	{
		// A negative length counts as zero and the end is clamped, so ("hello", 3, 10) gives "lo";
		// beginIndex is not clamped.
		int endIndex = beginIndex + (length < 0 ? 0 : length);
		int fullLength = dataString.length();
		if (endIndex > fullLength){
			endIndex = fullLength;
		}
		return dataString.substring(beginIndex, endIndex);
	}

	//--------------------------------------------------------------------------------
	//Jdoc:字符转换成ASCII码
	//--------------------------------------------------------------------------------
	  /**
	 * 字符转换成ASCII码
	 * @param sChar  要转换的字符
	 * @return int 转换后的ASCII码
	 */
	public static final int convertStringToAscii(String sChar)
	{
		  // Returns the first UTF-16 char code; an empty string throws
		  // StringIndexOutOfBoundsException.
		  return sChar.charAt(0);
	}

	//--------------------------------------------------------------------------------
	//JDoc:将制定的ASCII值转换成字符
	//--------------------------------------------------------------------------------

	 /**
	 * 将制定的ASCII值转换成字符
	 * @param ascii 要转换的ASCII码
	 * @return String 转换后的字符
	 */
	public static final String convertAsciiToString(int ascii)
	{
		// The cast keeps only the low 16 bits, so 65 and 65601 both give "A".
		return String.valueOf((char)ascii);
	}

	//--------------------------------------------------------------------------
	//JDoc:将制定的字符串转换成boolean对象
	//---------------------------------------------------------------------------

	public static final Boolean toBoolean(String dataString) throws Exception
	{
		// Matching ignores case and null counts as false; any other text, "" included, throws
		// IllegalArgumentException.
		if (dataString == null || dataString.toLowerCase().equals("false")){
			return Boolean.valueOf(false);
		}else if (dataString.toLowerCase().equals("true")){
			return Boolean.valueOf(true);
		}else{
			throw new IllegalArgumentException();
		}
	}

	/**
	 * trimHelper modes: trimHead strips only the front, trimTail only the back, trimBoth both.
	 */
	private static final int trimHead = 0;
	private static final int trimTail = 1;
	private static final int trimBoth = 2;

	/**
	 * Default strip set when no chars are given: ASCII whitespace plus Unicode spaces, line and
	 * paragraph separators and U+FEFF.
	 */
	final static char[] whitespaceChars = new char[]
			{'\t', '\n', '\013', '\f', '\r', ' ',
			'\205', '\240', '\u1680', '\u2000', '\u2001', '\u2002', '\u2003',
			'\u2004', '\u2005', '\u2006', '\u2007', '\u2008', '\u2009', '\u200A',
			'\u200B', '\u2028', '\u2029', '\u3000', '\uFEFF'
			};

	public static final String trimEnd(String strData, char... trimChars)
	{
		// A null or empty char list selects whitespaceChars; trimEnd("1.500", '0') gives "1.5".
		if (trimChars == null || trimChars.length == 0){
			trimChars = whitespaceChars;
		}
		return trimHelper(strData, trimTail, trimChars);
	}

	public static final String trimStart(String strData, char... trimChars)
	{
		if (trimChars == null || trimChars.length == 0){
			trimChars = whitespaceChars;
		}
		return trimHelper(strData, trimHead, trimChars);
	}

	public static final String trim(String strData, char... trimChars)
	{
		if (trimChars == null || trimChars.length == 0){
			trimChars = whitespaceChars;
		}
		return trimHelper(strData, trimBoth, trimChars);
	}

	private static final String trimHelper(String strData, int trimType, char... trimChars)
	{
		final int length = strData.length();
		int start = 0;
		int end = length - 1;
		// The head scan moves start past each leading char found in trimChars; i reaching
		// trimChars.length means ch is not in the set.
		if (trimType != trimTail){
			while (start < length){
				char ch = strData.charAt(start);
				int i = 0;
				while (i < trimChars.length && trimChars[i] != ch){
					i++;
				}
				if (i == trimChars.length){
					break;
				}
				start++;
			}
		}

		if (trimType != trimHead){
			// The tail scan stops at start, so a string made only of trim chars ends with len 0.
			while (end >= start){
				char ch = strData.charAt(end);
				int i = 0;
				while (i < trimChars.length && trimChars[i] != ch){
					i++;
				}
				if (i == trimChars.length){
					break;
				}
				end--;
			}
		}

		int len = end - start + 1;
		// Nothing removed returns the same instance; trim("--ab-", '-') gives start 2, end 3, len
		// 2 and "ab".
		if (len == length){
			return strData;
		}else if (len == 0){
			return "";
		}else{
			return substring(strData, start, len);
		}
	}

	// 字符串为"0"时转换为空
	public static final String convertZeroToEmpty(String s)
	{
		// Only the exact text "0" is blanked; "00", " 0" and null pass through.
		if (isNotEmpty(s) && s.equals("0")){
			return "";
		}else{
			return s;
		}
	}

	public static String getTextCode(String strCode, int intNumber, int intStep)
	{
		String strReturn = "";
		// The first intNumber dot segments are rejoined, then the last is stepped: ("1.2.3", 2, 1)
		// keeps "1.2" and returns "1.3".
		String[] aryCode = strCode.split("\\.");
		for (int i = 0; i < aryCode.length && i < intNumber; i++){
			if (strReturn.length() == 0){
				strReturn = aryCode[i];
			}else{
				strReturn = strReturn + "." + aryCode[i];
			}
		}

		strReturn = getTextCode(strReturn, intStep);

		return strReturn;

	}

	public static String getTextCode(String strCode, int intStep)
	{
		return getTextCode(strCode, intStep, false);
	}

	public static String getTextCode(String strCode, int intStep, boolean dot)
	{
		String strReturn = strCode;

		// Without a dot, dot=true appends ".1" and ignores intStep, while dot=false adds intStep
		// to the whole code: "7" gives "7.1" or "8".
		if (strCode.indexOf(".") < 0){
			if (dot){
				strReturn += ".1"; //最底层增加一层
			}else{
				strReturn = toValidString(VariantHelper.parseInt(strCode) + intStep);
			}

		}else{
			// With a dot only the last segment is stepped and dot has no effect: "1.9" with step 1
			// gives "1.10".
			int intPosition = strCode.lastIndexOf(".");
			String strTemp1 = substring(strCode, 0, intPosition);
			String strTemp2 = substring(strCode, intPosition + 1, strCode.length() - intPosition - 1);

			strReturn = strTemp1 + "." + toValidString(VariantHelper.parseInt(strTemp2) + intStep);

		}
		return strReturn;
	}

	public static int getNumberInString(String strValue, String strSplit)
	{
		int intReturn = 0;
		// strSplit is a regular expression and String.split drops trailing empty pieces: "a,b,"
		// with "," gives 2, "" gives 0.
		if (strValue.length() > 0){
			intReturn = strValue.split(strSplit).length;

		}

		return intReturn;
	}

	public static String lastSubString(String strData, String strStart, String strEnd)
	{
		int startIndex = strData.indexOf(strStart);
		if (startIndex == -1){
			startIndex = 0;
		}else{
			startIndex += strStart.length();
		}

		// endIndex becomes a length (last strEnd position minus start): "[ab]" with "[" and "]"
		// gives start 1, length 2, "ab".
		int endIndex = strData.lastIndexOf(strEnd);
		if (endIndex == -1){
			endIndex = strEnd.length() - 1;
		}else{
			endIndex -= startIndex;
		}

		return substring(strData, startIndex, endIndex);
	}

	public static int getCharCountFromEnd(String v, char ch)
	{
		if (v == null || v.length() == 0){
			return 0;
		}

		int count = 0;
		// Counts only the trailing run: "1.200" with '0' gives 2.
		for (int i = v.length() - 1; i >= 0; i--){
			if (v.charAt(i) != ch){
				break;
			}else{
				count++;
			}
		}
		return count;
	}

	public static String getIntToWord(int col)
	{
		String result = "";
		String str = 'B' + " ";
		int startCol = 65;
		int endCol = 0;
		boolean isEnd = false;
		int remnant = col;
		int i = 0;
		// Each pass subtracts 26 and adds an 'A' until the remainder is under 26 or col is no
		// longer above 26; the remainder picks the last letter from 65: 1 gives "A", 26 "Z", 27
		// "AA", 52 "AZ".
		while (col > 26 && !isEnd){
			remnant = col - 26;

			result += 'A';
			if (remnant < 26){
				isEnd = true;
				break;
			}
			col = remnant;
			i++;
		}
		endCol = startCol + remnant - 1;
		result += (char)(endCol);

		return result;
	}

	public static int getCharCount(String v, char ch)
	{
		if (v == null || v.length() == 0){
			return 0;
		}

		int count = 0;
		for (int i = 0; i < v.length(); i++){
			if (v.charAt(i) == ch){
				count++;
			}
		}
		return count;
	}

}
