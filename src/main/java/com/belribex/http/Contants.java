/*
 * Server settings read from system properties when the class loads. Both fields are public and
 * writable, and the tests reassign them.
 */
package com.belribex.http;

public class Contants {
	/** The server answers the balance as JSON {"banlance": …} instead of XML. */
	public static boolean IS9527 = Boolean.getBoolean("belribex.is9527");
	/** The server's address, ending in "/": the setting belribex.server. */
	public static String URL = System.getProperty("belribex.server", "");
}
