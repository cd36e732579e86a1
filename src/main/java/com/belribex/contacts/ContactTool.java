/*
 * Filters contacts by a prefix of dialled digits, ignoring dashes and spaces on both sides.
 */
package com.belribex.contacts;

import android.telephony.PhoneNumberUtils;

import com.belribex.CallLogData;

import java.util.ArrayList;

public class ContactTool {
	/** Adds to result the contacts whose number starts with prefix, separators removed on both sides. */
	public static ArrayList<CallLogData> search(String prefix, ArrayList<CallLogData> contacts,
			ArrayList<CallLogData> result) {
		// An empty prefix, or one made only of separators, strips to "", which every number starts
		// with, so every contact that has a number is added.
		String digits = PhoneNumberUtils.stripSeparators(prefix);
		for (CallLogData contact : contacts) {
			if (contact.number != null && PhoneNumberUtils.stripSeparators(contact.number).startsWith(digits)) {
				// result is appended to, never cleared, so the caller decides whether to clear it
				// first.
				result.add(contact);
			}
		}
		return result;
	}
}
