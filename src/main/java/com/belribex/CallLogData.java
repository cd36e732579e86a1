/*
 * A plain mutable record that the contacts and call-log readers fill and that a list row shows.
 */
package com.belribex;

/** One entry of the recent calls or of the contacts. */
public class CallLogData {
	public String number;
	public String name;
	public String date;
	public String type;
	/** How many calls the entry stands for. */
	public int times = 1;
	/** 0 when the number has no name on the phone. */
	public int In_Phone = 1;
}
