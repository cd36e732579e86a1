/*
 * Runs a fresh SAX parser over a string and catches everything, so malformed, empty or non-XML
 * replies never reach the caller.
 */
package com.belribex.parse.test;

import com.belribex.tools.LogUtil;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

public class ParseXmlTools {
	/** Parses xml with SAX into handler; text that is not XML is logged and leaves it as it was. */
	public static void XmlParse(String xml, DefaultHandler handler) {
		try {
			// An empty string is not well-formed XML, so it also ends in the catch, with the
			// handler left unchanged.
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		} catch (Exception e) {
			LogUtil.loge(e.toString());
		}
	}
}
