/*
 * Encodes and decodes text in the JavaScript escape()/unescape() form, one UTF-16 char at a time,
 * and replaces the five XML special characters by entities. unescape(escape(s)) gives s back for
 * any non-null s, because '%' itself is always encoded as %25.
 */
package com.dornelia.quickclick.utils.codec;

/**
 * JavaScript escape()/unescape() 格式的编码, 与浏览器端互通; 以及 XML 文本转义。
 */
public final class EscapeUtils
{
	private static final String SAFE = "@*_+-./";

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private EscapeUtils()
	{
	}

	/**
	 * As JavaScript escape(): letters, digits and @*_+-./ stay, other characters below 256 become
	 * %XX and the rest %uXXXX. null gives "".
	 */
	public final static String escape(String src)
	{
		if (src == null)
			return "";
		// The capacity covers the common %XX case; %uXXXX output grows the buffer as needed.
		StringBuffer sb = new StringBuffer(src.length() * 3);
		for (int i = 0; i < src.length(); i++)
		{
			char c = src.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
					|| SAFE.indexOf(c) >= 0)
			{
				sb.append(c);
			}
			else if (c < 256)
			{
				// Here c is below 256, so c >> 4 is at most 15. A space (32) gives %20.
				sb.append('%').append(HEX[c >> 4]).append(HEX[c & 0xF]);
			}
			else
			{
				// Each char, surrogate halves included, becomes four hex digits: U+4E2D gives
				// %u4E2D.
				sb.append("%u").append(HEX[(c >> 12) & 0xF]).append(HEX[(c >> 8) & 0xF])
						.append(HEX[(c >> 4) & 0xF]).append(HEX[c & 0xF]);
			}
		}
		return sb.toString();
	}

	/**
	 * As JavaScript unescape(): %XX and %uXXXX are decoded, anything else (a lone % included) is
	 * kept. null stays null.
	 */
	public final static String unescape(String src)
	{
		// Text without % cannot change, so the same string object is returned.
		if (src == null || src.indexOf('%') < 0)
			return src;
		StringBuffer sb = new StringBuffer(src.length());
		int i = 0;
		while (i < src.length())
		{
			char c = src.charAt(i);
			if (c == '%')
			{
				// %u is tried before %XX. For an incomplete "%u12", the two-digit check also fails
				// on 'u', so the % and the following text are kept as they are.
				if (i + 1 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4))
				{
					sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (isHex(src, i + 1, 2))
				{
					sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int start, int length)
	{
		// The length check comes first so that a % near the end, as in "50%" or "%4", is kept
		// instead of reading past the text.
		if (start + length > s.length())
			return false;
		for (int i = start; i < start + length; i++)
		{
			if (Character.digit(s.charAt(i), 16) < 0)
				return false;
		}
		return true;
	}

	/**
	 * Replaces & < > " and ' by their XML entities.
	 */
	public final static String escapeXml(String src)
	{
		if (src == null)
			return null;
		StringBuffer sb = new StringBuffer(src.length() + 16);
		for (int i = 0; i < src.length(); i++)
		{
			char c = src.charAt(i);
			switch (c)
			{
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
