/*
 * A Help whose msg is always null and which adds the balance string read from a balance reply.
 */
package com.belribex.parse.test;

/** The server's reply to a balance request: its code and balance. */
public class YECX extends Help {
	private String balance;

	public YECX(String code, String balance) {
		super(code, null);
		this.balance = balance;
	}

	public String getBalance() {
		return balance;
	}
}
