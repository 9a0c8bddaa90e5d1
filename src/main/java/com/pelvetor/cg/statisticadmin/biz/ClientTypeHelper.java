/*
 * Maps a client type code to a fixed identifier: "1" and any unmatched code each get a fixed
 * string, "3" returns "3", and null throws NullPointerException.
 */
package com.pelvetor.cg.statisticadmin.biz;

public class ClientTypeHelper {
	public static String getClientTypeGuid(String strClientType){
		if (strClientType.equals("1"))
			return "50b44f24-667f-432c-acab-33851caa1bbd";
		else if (strClientType.equals("3"))
			return "3";
		else
			return "b7651bcf-bd07-4c80-a11b-38663b4f1695";
	}
}
