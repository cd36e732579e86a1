/*
 * Immutable ad record built from one element of the server's ads JSON array.
 */
package com.belribex.parse.test;

/** An ad from the server. */
public class AdBean {
	private String type;
	private String stype;
	private String text;

	public AdBean(String type, String stype, String text) {
		this.type = type;
		this.stype = stype;
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public String getStype() {
		return stype;
	}

	public String getText() {
		return text;
	}
}
