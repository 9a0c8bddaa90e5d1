package com.dornelia.quickclick.utils.codec;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 用于保存和比较密码。
 */
public final class MD5
{
	private MD5()
	{
	}

	/**
	 * The MD5 digest of the UTF-8 bytes of the text as 32 lower-case hex digits,
	 * e.g. "admin" gives "21232f297a57a5a743894a0e4a801fc3".
	 */
	public final static String encode32(String dataString)
	{
		byte[] digest;
		try
		{
			digest = MessageDigest.getInstance("MD5").digest(dataString.getBytes("UTF-8"));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
		StringBuffer sb = new StringBuffer(32);
		for (int i = 0; i < digest.length; i++)
		{
			int b = digest[i] & 0xff;
			if (b < 16)
				sb.append('0');
			sb.append(Integer.toHexString(b));
		}
		return sb.toString();
	}
}
