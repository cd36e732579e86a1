/*
 * Uses the same element collection but yields code and balance instead of code and msg.
 */
package com.belribex.parse.test;

/** Reads a balance reply. */
public class YECXHander extends TestHander {
	@Override
	public YECX getParsedData() {
		return new YECX(values.get("code"), values.get("balance"));
	}
}
