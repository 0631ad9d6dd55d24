/*
 * Registers a user with a sync server by posting form fields and turning the server's XML reply
 * into a RegisterStatus. registerByEmail and registerByPassword build the user fields,
 * addDefaultParams adds identification, source and language, and executeRequest posts the form and
 * parses the reply's code, text and goto elements. One HttpClient is created per instance and
 * reused for every request. Status constants keep the server text in a mutable message field, so
 * that text reflects the last reply handled by any instance.
 */
package com.evrivo.sync;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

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
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RegisterToSyncClient {
	private HttpClient httpClient;
	private String base;
	private Integer shellId;
	private Integer productId;


	public RegisterToSyncClient(String base, int shellId) {
		httpClient = new DefaultHttpClient();
		this.base = base;
		this.shellId = shellId;
	}
	
	/**
	 * InvalidEmail and UnknownUser share code 1, and AlreadyRegistered and NotProductId share code
	 * 2. findByCode returns the first match in declaration order, so reordering changes which
	 * constant a reply maps to.
	 */
	public enum RegisterStatus { /* do not changes  odering */
	    OK(0, "OK"),
	    InvalidEmail(1, "InvalidEmail"),
	    UnknownUser(1, "Unknow user"),
	    AlreadyRegistered(2, "AlreadyRegistered"),
	    NotProductId(2, "NotProductId"),
	    InterfaceClosed(11, "InterfaceClosed"),
	    InvalidReguest(12, "InvalidReguest"),
	    NetworkProblem(13, "NetworkProblem"),
	    ServerProblem(14, "ServerProblem"),
	    UnknowCodeResponse(-1, "UnknownCodeResponse"),
	    IncorrectRequest(3, "IncorrectRequest");
	    
	    private int code;
		String message;
	    String gotoUrl = "";
	    
	    private RegisterStatus(int code, String message){
	    	this.code = code;
	    	this.message = message;
	    }
	    
	    /**
	     * Scans values() in order and writes the server text into the matched shared constant
	     * before returning it. Example: code 2 gives AlreadyRegistered, never NotProductId. Code 7
	     * matches nothing and gives UnknowCodeResponse with its message unchanged.
	     */
	    public static RegisterStatus findByCode(int code, String message){
	    	for (RegisterStatus rs: RegisterStatus.values()) {
	    		if (rs.code == code){
	    			rs.message = message;
	    			return rs;
	    		}
	    	}
			return RegisterStatus.UnknowCodeResponse;
	    }

	    //use if registerStatus is InterfaceClosed
		public final String getGotoUrl() {
			return gotoUrl;
		}

	}
	
	/**
	 * Posts params as UTF-8 form data. A non-200 HTTP code gives ServerProblem, and a missing code
	 * element or a non-numeric code gives UnknowCodeResponse. Any other parse failure is printed
	 * and also gives UnknowCodeResponse. An IOException from sending or reading the response
	 * propagates to the caller.
	 */
	private RegisterStatus executeRequest(HttpPost request, List<NameValuePair> params) throws IOException {
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return RegisterStatus.InvalidReguest;
		}
		HttpResponse response = httpClient.execute(request);
        
		if (response.getStatusLine().getStatusCode() != 200){
			RegisterStatus.ServerProblem.message = "Server not reponse OK";
			return RegisterStatus.ServerProblem;
		}
		String answer = EntityUtils.toString(response.getEntity());
		
      
		Document dom = null;
		ByteArrayInputStream inputStream = new ByteArrayInputStream(answer.getBytes());
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External general and parameter entities and external DTD loading are turned off
			// before parsing, so the reply is parsed without fetching outside resources.
			disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
			disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
			disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
			factory.setExpandEntityReferences(false);
			dom = factory.newDocumentBuilder().parse(inputStream);
			// Only the first code, text and goto elements anywhere in the reply are read. A
			// missing text element becomes an empty message.
			Element codeElement = (Element) dom.getElementsByTagName("code").item(0);
			Element textElement = (Element) dom.getElementsByTagName("text").item(0);
			Element gotoElement = (Element) dom.getElementsByTagName("goto").item(0);
			try{
				String textElementString = textElement!=null ? XmlUtils.getTextContent(textElement) : "" ;
				if (codeElement == null) {
					RegisterStatus.UnknowCodeResponse.message = textElementString;
					return RegisterStatus.UnknowCodeResponse;
				} else {
					RegisterStatus rs = RegisterStatus.findByCode(Integer.valueOf(XmlUtils.getTextContent(codeElement)), textElementString);
					if (rs == RegisterStatus.InterfaceClosed) {
						rs.gotoUrl = XmlUtils.getTextContent(gotoElement);
					}
					return rs; 
				}
			} catch (NumberFormatException e) {
				return RegisterStatus.UnknowCodeResponse;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return RegisterStatus.UnknowCodeResponse;
	}
	
	/**
	 * A parser that rejects a feature throws ParserConfigurationException, which is swallowed so
	 * parsing continues with that parser's default.
	 */
	private static void disableFeature(DocumentBuilderFactory factory, String feature) {
		try {
			factory.setFeature(feature, false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
	}
	
	/**
	 * Appends to the caller's list and returns it. With no productId the request is identified by
	 * shell_id and base, otherwise by product_id alone. source=sync and the default locale's
	 * language code, for example en, are always added.
	 */
	private List<NameValuePair> addDefaultParams(List<NameValuePair> params){
		if (productId == null){
			params.add(new BasicNameValuePair("shell_id", shellId.toString()));
			params.add(new BasicNameValuePair("base", base.toString()));
		}else {
			params.add(new BasicNameValuePair("product_id", productId.toString()));
		}
		params.add(new BasicNameValuePair("source", SyncSource.sync.toString()));
		params.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
		return params;
	}
	
	/**
	 * Both InvalidEmail and UnknownUser replies are reported as UnknownUser and carry the server's
	 * text.
	 */
	public final RegisterStatus registerByEmail(URI targetURI, String email) throws IOException {
		HttpPost request = new HttpPost(targetURI);
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		
		RegisterStatus rs = executeRequest(request, addDefaultParams(params));
		
		if (rs == RegisterStatus.UnknownUser || rs == RegisterStatus.InvalidEmail) {
			RegisterStatus.UnknownUser.message = rs.message;
			rs = RegisterStatus.UnknownUser;
		}
		return rs;
	}
	
	/**
	 * Sends SyncClientUtils.hash of the password bytes in the password field. InvalidEmail and
	 * UnknownUser replies are both reported as InvalidEmail, the reverse of registerByEmail.
	 */
	public final RegisterStatus registerByPassword(URI targetURI, String email, String password) throws IOException {
		HttpPost request = new HttpPost(targetURI);
		String passwordHash = SyncClientUtils.hash(password.getBytes());
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", passwordHash));
		
		RegisterStatus rs = executeRequest(request, addDefaultParams(params));
		
		if (rs == RegisterStatus.UnknownUser || rs == RegisterStatus.InvalidEmail) {
			RegisterStatus.InvalidEmail.message = rs.message;
			rs = RegisterStatus.InvalidEmail;
		}
		return rs;
	}
}
