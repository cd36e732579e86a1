/*
 * Static switches that the recent-calls screen reads; the tests set them to steer its behaviour.
 */
package com.belribex.config;

public class Switchs {
	/** 1: the recent-calls screen asks the balance again when it returns. */
	public static int isNeed = 0;
	/** 1: a tap on the recent-calls tab shows the keypad; otherwise the call list. */
	public static int SHOW_KEYBOARD = 1;
}
