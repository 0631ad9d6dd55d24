/*
 * Minimal DOM helpers: a recursive serializer that turns upload lists into strings, and a text
 * extractor used when reading server replies.
 */
package com.evrivo.sync;

import android.text.TextUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class XmlUtils {
	
	/**
	 * A document emits only its children. An element emits "<name ", each attribute as
	 * name="value" with an HTML-encoded value, ">", its children, then the closing tag. Text and
	 * CDATA are both emitted as HTML-encoded text, and comments and processing instructions are
	 * emitted verbatim. Example: element w with text a&b gives <w >a&amp;b</w>.
	 */
	public static String toXmlString(Node node) {
		StringBuilder sb = new StringBuilder();
		
		switch (node.getNodeType()) {
	        case Node.DOCUMENT_NODE:{
	            break;
	        } case Node.TEXT_NODE:
	          case Node.CDATA_SECTION_NODE: {
	            sb.append(TextUtils.htmlEncode(node.getNodeValue()));
	            return sb.toString();
	        } case Node.COMMENT_NODE: {
	            sb.append("<!--").append(node.getNodeValue()).append("-->");
	            return sb.toString();
	        } case Node.PROCESSING_INSTRUCTION_NODE: {
	            sb.append("<?").append(node.getNodeName()).append(" ").append(node.getNodeValue()).append("?>");
	            return sb.toString();
	        }
    	}
		 
		if (node.getNodeType() != Node.DOCUMENT_NODE){
			StringBuffer s = new StringBuffer();
			for (int i=0; i< node.getAttributes().getLength(); i++){
				s.append(" ").append(node.getAttributes().item(i).getNodeName())
						.append("=\"").append(TextUtils.htmlEncode(node.getAttributes().item(i).getNodeValue())).append("\" ");
			}
			sb.append("<").append(node.getNodeName()).append(" ").append(s).append(">");
		}
		NodeList child = node.getChildNodes();
		     
		for (int i=0, length = child.getLength(); i<length; i++){
			sb.append(toXmlString(child.item(i)));
		}
		if (node.getNodeType() != Node.DOCUMENT_NODE){
			sb.append("</").append(node.getNodeName()).append(">");
		}
		return sb.toString();
	}

	/**
	 * Concatenates only direct text and CDATA children and ignores nested elements, so
	 * <code>1<b>2</b>3</code> gives "13". node must be non-null.
	 */
	public static String getTextContent(Node node) {
		StringBuilder result = new StringBuilder();
		
		NodeList nl = node.getChildNodes();
		
		for (int i = 0; i < nl.getLength(); i++) {
			Node item = nl.item(i);
			if (item.getNodeType() == Node.TEXT_NODE || item.getNodeType() == Node.CDATA_SECTION_NODE) {
				result.append(item.getNodeValue());
			}
		}
		return result.toString();
	}

}
