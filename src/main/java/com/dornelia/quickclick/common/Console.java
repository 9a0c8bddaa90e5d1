/*
 * Prints a message to standard output with a "[quickclick] " prefix.
 */
package com.dornelia.quickclick.common;

public final class Console{

	public final static void println(String what){
		System.out.println(new StringBuilder().append("[quickclick] ").append(what).toString());
	}
	
}
