/*
 * SAX handler that fills one Version from the attributes of an upgrade element. startDocument
 * creates a fresh Version, so getVersion returns null before any parse and the parsed values after
 * it.
 */
package com.order.ego.common;

import com.order.ego.model.Version;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXVersionXML extends DefaultHandler {

	private Version version;

	public SAXVersionXML() {

	}

	public Version getVersion() {
		return version;
	}

	@Override
	public void startDocument() throws SAXException {
		version = new Version();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching uses localName, which SAX parsers fill only with namespace processing on; a
		// later upgrade element overwrites earlier values, and an absent attribute sets null.
		if (localName.equals("upgrade")) {
			version.setAppName(attributes.getValue("appName"));
			version.setAppPath(attributes.getValue("appPath"));
			version.setVersionName(attributes.getValue("versionName"));
			version.setVersionCode(attributes.getValue("versionCode"));
			version.setForce(attributes.getValue("force"));
		}
	}
}
