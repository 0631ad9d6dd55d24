/*
 * Sends favorites and history sync requests and authorization pings to a server. The constructor
 * fixes an unmodifiable list of auth and product fields. Each call copies that list, adds
 * method-specific fields, posts it as a form through one shared HttpClient and wraps the reply in
 * a SyncResponse. Upload collections are serialized to XML and sent in the list field.
 * fetchFavorites and fetchHistory hand the response to FavoritesParser or HistoryParser.
 */
package com.evrivo.sync;

import com.evrivo.core.Language;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SyncClient {
	/**
	 * Sentinel for lastSyncTime that makes sendRequest send time=now instead of a number of
	 * elapsed seconds.
	 */
	public static int NO_TIME = -1;
	private HttpPost baseRequest;
	private HttpClient httpClient;
	private List<NameValuePair> baseParams;
	private Language languageFrom;
	private Language languageTo;
	
	/**
	 * auth is sent as login:hash, where hash is SyncClientUtils.hash of the password bytes. Only
	 * that hash is kept in baseParams.
	 */
	public SyncClient (URI targetURI, String login, String password, String productId){
		httpClient = new DefaultHttpClient();
		baseRequest = new HttpPost();
		baseRequest.setURI(targetURI);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String passwordHash = SyncClientUtils.hash(password.getBytes());
		params.add(new BasicNameValuePair(SyncParam.AUTH.toString(), login + ":" + passwordHash));
		params.add(new BasicNameValuePair(SyncParam.PRODUCT_ID.toString(), productId));
		
		baseParams = Collections.unmodifiableList(params);
	}
	
	/**
	 * Builds a fresh post to baseRequest's URI and adds the fields in order: method, time, count
	 * (except for favorites), the language pair with bidirectional=1 when both languages are set,
	 * and last the XML list. time is the number of seconds since lastSyncTime, given in
	 * milliseconds. Example: now at 1,000,000 ms and lastSyncTime 940,000 ms sends "60".
	 */
	private SyncResponse sendRequest(String syncList, long lastSyncTime, int maxWorldCount, SyncMethod method) throws IOException {
		HttpPost request = copyRequest(baseRequest);

		String listUpdateTime = (lastSyncTime/1000) + "";
		List<NameValuePair> params = new LinkedList<NameValuePair>(baseParams);
		params.add(new BasicNameValuePair(SyncParam.METHOD.toString(), method.toString()));
		listUpdateTime = lastSyncTime == NO_TIME ? "now" : (System.currentTimeMillis() - lastSyncTime)/1000 + "";
		params.add(new BasicNameValuePair(SyncParam.TIME.toString(), listUpdateTime));
		if (method != SyncMethod.favorites) {
			params.add(new BasicNameValuePair(SyncParam.COUNT.toString(), String.valueOf(maxWorldCount)));
		}
		
		if (languageFrom != null && languageTo != null){
			params.add(new BasicNameValuePair(SyncParam.LANG_FROM.toString(), languageFrom.getIsoCode()));
			params.add(new BasicNameValuePair(SyncParam.LANG_TO.toString(), languageTo.getIsoCode()));
			params.add(new BasicNameValuePair(SyncParam.BIDIRECTIONAL.toString(), "1"));
		}
		params.add(new BasicNameValuePair(SyncParam.LIST.toString(), syncList));
		request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));			
		HttpResponse response = httpClient.execute(request);
		return new SyncResponse(response);
		
	}
	
	/**
	 * Every item must be an IWordSync. Each favorites_el holds the word, both languages, a time of
	 * current epoch seconds minus getTime(), and the lowercased action. An empty collection gives
	 * <list ></list>. A parser setup failure gives an empty string, which is still sent.
	 */
	private static String buildFavoritesXml(Collection favorites) {
		String xml;
		Document dom = null;
		try {
			dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element list = dom.createElement("list");
			for (IWordSync word: (Collection<IWordSync>)favorites){
				Element favorites_el = dom.createElement("favorites_el");
				favorites_el.appendChild(createTextElement(dom, "w", word.getWord()));
				favorites_el.appendChild(createTextElement(dom, "from", word.getFromLanguage()));
				favorites_el.appendChild(createTextElement(dom, "to", word.getToLanguage()));
				favorites_el.appendChild(createTextElement(dom, "time", String.valueOf(System.currentTimeMillis()/1000 - word.getTime())));
				favorites_el.appendChild(createTextElement(dom, "action", word.getAction().toString().toLowerCase()));
				list.appendChild(favorites_el);
			}
			dom.appendChild(list);
			xml = XmlUtils.toXmlString(dom);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			xml = "";
		}
		return xml;
	
	}

	/**
	 * Uses the same layout as buildFavoritesXml, with history_el entries and no action element.
	 */
	private static String buildHistoryXml(Collection history) {
		String xml;
		Document dom = null;

		try {
			dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element list = dom.createElement("list");
			for (IWordSync word: (Collection<IWordSync>)history){
				Element history_el = dom.createElement("history_el");
				history_el.appendChild(createTextElement(dom, "w", word.getWord()));
				history_el.appendChild(createTextElement(dom, "from", word.getFromLanguage()));
				history_el.appendChild(createTextElement(dom, "to", word.getToLanguage()));
				history_el.appendChild(createTextElement(dom, "time", String.valueOf(System.currentTimeMillis()/1000 - word.getTime())));		
				list.appendChild(history_el);
			}
			dom.appendChild(list);
			xml = XmlUtils.toXmlString(dom);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			xml = "";
		}
		return xml;
	
	}
	
	/**
	 * Copies only the URI, so each request starts with no entity and baseRequest is left
	 * untouched.
	 */
	private static HttpPost copyRequest(HttpPost request) {
		HttpPost copy = new HttpPost();
		copy.setURI(request.getURI());
		return copy;
	}

	/**
	 * Wraps value in a single text node, which XmlUtils.toXmlString escapes when serializing.
	 */
	private static Element createTextElement(Document dom, String name, String value) {
		Element element = dom.createElement(name);
		element.appendChild(dom.createTextNode(value));
		return element;
	}

	/**
	 * Uploads favUploadData and returns a FavoritesParser over the reply. lastSyncTime may be
	 * NO_TIME.
	 */
	public final HttpResponseParser fetchFavorites(Collection favUploadData, long lastSyncTime, int maxWorldCount) throws IOException {
		String xml = buildFavoritesXml(favUploadData);
		SyncResponse response = sendRequest(xml, lastSyncTime, maxWorldCount, SyncMethod.favorites);
		return new FavoritesParser(response);
	}

	/**
	 * Sends only the base fields plus method=ping, encoded with the default form charset rather
	 * than UTF-8, and asks AuthParser whether the reply is authorized. An encoding failure returns
	 * false, and I/O errors propagate.
	 */
	public final boolean ping() throws IOException {
		HttpPost request = copyRequest(baseRequest);
		List<NameValuePair> params = new LinkedList<NameValuePair>(baseParams);
		params.add(new BasicNameValuePair(SyncParam.METHOD.toString(), SyncMethod.ping.toString()));
		try {
			request.setEntity(new UrlEncodedFormEntity(params));			
			HttpResponse response = httpClient.execute(request);
			SyncResponse sr = new SyncResponse(response);
			AuthParser parse = new AuthParser (sr);
			return parse.isAuthorized();
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		return false;
	}

	public final HttpResponseParser fetchHistory(Collection histUploadData, long lastSyncTime, int maxWorldCount) throws IOException {
		String xml = buildHistoryXml(histUploadData);
		SyncResponse response = sendRequest(xml, lastSyncTime, maxWorldCount, SyncMethod.history);
		return new HistoryParser(response);
	}

}
