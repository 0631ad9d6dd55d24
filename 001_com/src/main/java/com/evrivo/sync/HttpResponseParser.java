package com.evrivo.sync;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the word list of a history or favorites answer: elements with the word (w), the
 * languages (from, to), the time as seconds before the answer (time) and, for favorites, the
 * action (a, d or c), as the upload sends them.
 */
public abstract class HttpResponseParser {
	private final SyncResponse response;
	private final String elementName;

	HttpResponseParser(SyncResponse response, String elementName) {
		this.response = response;
		this.elementName = elementName;
	}

	/**
	 * True only when the request, the parse and the status all succeeded.
	 */
	public final boolean getEnabled() {
		return response.isHttpOk() && response.isParseOk() && response.isStatusOk();
	}

	/**
	 * Returns the words as {@link IWordSync} with their time in seconds.
	 */
	public final Collection parse() {
		// Taken once, so all words share one reference time.
		long now = System.currentTimeMillis() / 1000;
		List words = new LinkedList();
		NodeList elements = response.getDocument().getElementsByTagName(elementName);
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			IWordSyncImpl word = new IWordSyncImpl();
			word.setWord(getText(element, "w"));
			word.setFromLanguage(getText(element, "from"));
			word.setToLanguage(getText(element, "to"));
			// The answer gives an age; e.g. now 1000000 and time "60" give 999940.
			word.setTime(now - Long.parseLong(getText(element, "time").trim()));
			String action = getText(element, "action");
			// History words have no action element, so their action stays null.
			if (action != null) {
				word.setAction(SyncAction.fromName(action));
			}
			words.add(word);
		}
		return words;
	}

	private static String getText(Element parent, String name) {
		Node node = parent.getElementsByTagName(name).item(0);
		// A missing child gives null.
		return node != null ? XmlUtils.getTextContent(node) : null;
	}
}
