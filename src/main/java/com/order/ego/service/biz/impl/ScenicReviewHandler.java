/*
 * SAX callback that builds ReviewData records into a list owned by the caller. The parser calls
 * startElement, characters and endElement in document order, and the three share the record being
 * built and one text buffer.
 */
package com.order.ego.service.biz.impl;

import com.order.ego.model.ReviewData;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 景区点评XML解析
 * Adds one ReviewData to the given list for each sceneryComment element (selectComment.do) or
 * recommendScenery element (queryTicketScenery.do): sceneryId, content and userName fill
 * scenicId, content and creator. Names are taken from qName, because ParseXml's parser is not
 * namespace-aware and then gives an empty localName.
 */
public class ScenicReviewHandler extends DefaultHandler {

	/**
	 * Caller's list; records are appended in the order their closing tags arrive, and this class
	 * never clears it.
	 */
	private List<ReviewData> data;
	/**
	 * Record being filled, or null outside a review element, so child tags seen elsewhere are
	 * ignored.
	 */
	private ReviewData reviewData;
	private StringBuilder text = new StringBuilder();

	public ScenicReviewHandler(List<ReviewData> data) {
		this.data = data;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("sceneryComment".equals(qName) || "recommendScenery".equals(qName)) {
			reviewData = new ReviewData();
		}
		// Clearing on every start tag drops any text the parent had before this tag, so a leaf's
		// value holds only its own text.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text may come in several pieces, so it is collected until the element ends.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("sceneryComment".equals(qName) || "recommendScenery".equals(qName)) {
			data.add(reviewData);
			reviewData = null;
		} else if (reviewData != null) {
			String value = text.toString().trim();
			if ("sceneryId".equals(qName)) {
				reviewData.setScenicId(value);
			} else if ("content".equals(qName)) {
				reviewData.setContent(value);
			} else if ("userName".equals(qName)) {
				reviewData.setCreator(value);
			}
		}
		// Cleared after each end tag, so whitespace between sibling tags does not leak into the
		// next value.
		text.setLength(0);
	}
}
