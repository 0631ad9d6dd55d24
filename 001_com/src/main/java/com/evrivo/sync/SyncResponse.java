/*
 * Wraps one sync reply. It reads the body as UTF-8, parses it as XML, and records HTTP, status and
 * parse flags along with the server's count. SyncClient creates it and passes it to the parser
 * objects it returns.
 */
package com.evrivo.sync;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

final class SyncResponse {

	private boolean statusOk = true;
	private boolean httpOk = true;
	private boolean parseOk = true;
	private int count;
	private Document document;

	/**
	 * A non-200 code clears all three flags, but the body is still parsed. httpOk must be set
	 * first because parseDocument recomputes statusOk from it. Any exception while reading or
	 * parsing clears parseOk and statusOk and substitutes an empty Document, so getDocument is
	 * non-null unless creating that empty Document also fails.
	 */
	public SyncResponse(HttpResponse response){
		if (response.getStatusLine().getStatusCode() != 200){
			httpOk = false;
			parseOk = false;
			statusOk = false;
		}
		String body = null;
		try {
			body = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			document = parseDocument(body);
		} catch (Exception e) {
			e.printStackTrace();
			parseOk = false;
			statusOk = false;
			try {
				document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			} catch (ParserConfigurationException parserError) {
				parserError.printStackTrace();
			}
		}
	}
	
	/**
	 * statusOk becomes true only when HTTP was OK and the first status element's text is exactly
	 * "0". A non-integer count such as "ten" clears parseOk and leaves count at 0, but the
	 * document is still returned.
	 */
	private Document parseDocument(String body) throws IOException, ParserConfigurationException, SAXException {
		Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes()));
		Element status_node = (Element)dom.getElementsByTagName("status").item(0);
		statusOk = httpOk && XmlUtils.getTextContent(status_node).equals("0");

		Element serverCountNode = (Element) dom.getElementsByTagName("count").item(0);
		try{
			count = Integer.valueOf(XmlUtils.getTextContent(serverCountNode));
		}catch(NumberFormatException e){
			Log.e("Parser error " , "Tag count with value " + serverCountNode.getNodeValue() +" is not integer");
			parseOk = false;
		}
		return dom;
	}
	
	final boolean isStatusOk() {
		return statusOk;
	}
	
	final boolean isParseOk() {
		return parseOk;
	}
	
	final boolean isHttpOk() {
		return httpOk;
	}
	
	final int getCount() {
		return count;
	}

	final Document getDocument() {
		return document;
	}

}
