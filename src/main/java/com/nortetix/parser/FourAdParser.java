/*
 * Downloads an XML document over HTTP and stores the text of every element into promenjive in the
 * order its closing tags arrive, after turning placeholder sequences back into special characters.
 * startElement resets the buffer, characters appends to it, and endElement decodes and stores it.
 * The buffer is not reset at closing tags, so a parent element's entry begins with the text of its
 * last child.
 */
package com.nortetix.parser;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class FourAdParser extends DefaultHandler {

	StringBuffer currentValue = null;
	public ArrayList<String> promenjive = new ArrayList<String>(10);

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		currentValue = new StringBuffer();
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// the server escapes special characters with these placeholders
		String cv = currentValue.toString();
		// Example: x#a#a#y becomes x&y; the ampersand is restored first, before the other
		// placeholders.
		cv=cv.replace("#a#a#", "&");
		cv=cv.replace("#b#b#", "<");
		cv=cv.replace("#c#c#", ">");
		cv=cv.replace("#d#d#", "'");
		cv=cv.replace("#e#e#", "\"");
		promenjive.add(cv);

	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		currentValue.append(ch, start, length);
	}

	public synchronized void loadXml() throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// External entities and external DTD loading are switched off before the parser is
		// created.
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		SAXParser sp = spf.newSAXParser();

		ParserAdapter pa = new ParserAdapter(sp.getParser());

		pa.setContentHandler(this);

		URL sourceUrl = new URL("http://ads.example/aplikacije/masterZaKviz.php");

		// openStream performs a blocking network read; connection and parse errors propagate out
		// of loadXml.
		InputSource is = new InputSource(sourceUrl.openStream());

		pa.parse(is);
	}
}
