/*
 * Builds a key from the text of a new java.rmi.dgc.VMID, copying every character except ':' and
 * '-'.
 */
package com.dornelia.quickclick.utils;

import java.rmi.dgc.VMID;

public final class UniqueKey
{
	public UniqueKey()
	{
	}

	//--------------------------------------------------------------------------
	//JDoc:取得一个唯一字符串
	//--------------------------------------------------------------------------
	/**
	 * 获取唯一字符串
	 * @return 唯一字符串
	 */
	public static final String getKey()
	{
		//创建唯一字符串,去掉其中的':'和'-'
		char c;
		String key = "";

		VMID vmid = new VMID();
		String str = vmid.toString();

		for (int i = 0; i < str.length(); i++){
			c = str.charAt(i);
			if (c != ':' && c != '-'){
				key += c;
			}
		}

		return key;
	}
}
