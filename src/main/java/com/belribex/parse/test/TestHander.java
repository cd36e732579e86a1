/*
 * Collects each element's trimmed text under the element's name as SAX walks the reply;
 * getParsedData then picks out the code and msg entries. When names repeat, the last element with
 * that name wins.
 */
package com.belribex.parse.test;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.HashMap;

/** Reads a message reply: the text of each element by its name. */
public class TestHander extends DefaultHandler {
	protected HashMap<String, String> values = new HashMap<String, String>();
	private StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Resetting on every start keeps a parent's leading text out of its child: for
		// <root><code>1</code></root>, code gets "1".
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several pieces, so the pieces are appended.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// A parent gets only the text after its last child; for the example above, root gets "".
		values.put(qName, text.toString().trim());
		text.setLength(0);
	}

	public Help getParsedData() {
		return new Help(values.get("code"), values.get("msg"));
	}
}
