/*
 * Immutable pair of strings filled from a parsed message reply; either one may be null.
 */
package com.belribex.parse.test;

/** The server's reply to a message request: its code and message. */
public class Help {
	private String code;
	private String msg;

	public Help(String code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
