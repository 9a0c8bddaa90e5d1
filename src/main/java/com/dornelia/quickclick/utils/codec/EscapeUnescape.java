package com.dornelia.quickclick.utils.codec;

/**
 * Decodes text that the browser encoded with JavaScript escape() (same rules as EscapeUtils).
 */
public final class EscapeUnescape
{
	private EscapeUnescape()
	{
	}

	public static String unescape(String src)
	{
		return EscapeUtils.unescape(src);
	}
}
