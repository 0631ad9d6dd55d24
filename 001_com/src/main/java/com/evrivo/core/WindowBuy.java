/*
 * Builds the shop URL from the brand code, the base code and the client language, and opens a
 * given URL in a viewer app after cleaning it. buildBuyUrl and openBuyPage do not depend on each
 * other; a caller can pass the first one's string to the second.
 */
package com.evrivo.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrivo.core.HardcodedConstants$SupportBrands;

public class WindowBuy {
	
	/**
	 * Removes spaces and characters from \u00ff upwards from uri string
	 */
	private static Uri sanitizeUri(Uri uri) {
		String uriStr = uri.toString();
		char[] uriChars = new char[uriStr.length()];
		int j = 0;
		for (int i = 0; i < uriStr.length(); i++) {
			if (uriStr.charAt(i) < 255 && uriStr.charAt(i) != ' ') {
				uriChars[j++] = uriStr.charAt(i);
			}
		}
		return Uri.parse(new String(uriChars, 0, j));		
	}
	
	public static String buildBuyUrl(Context context) {
		HardcodedConstants$SupportBrands brand = HardcodedConstants$SupportBrands.parseBrand(Utils.getBrandName(context));
		// An unknown brand (parseBrand returning null) leaves the shell parameter empty.
		String shell = brand != null? brand.getCode() : "";
		// Drops the "A1" prefix that getBaseCode adds.
		String base = Utils.getBaseCode(context).substring(2);

		String fmt = "http://go.shop.example/fcgid/go.fcg?shell=%s&base=%s&lang=%s";
		
		String bls = String.format(fmt, shell, base, ClientState.getLanguage().getEnglishName());
		return bls;
	}

	public static void openBuyPage(Context context, String bls) {
		Uri buyUri = Uri.parse(bls);
		Intent intent = new Intent("android.intent.action.VIEW");
		// The URL is cleaned again after parsing, so spaces and high characters never reach the
		// viewer intent.
		intent.setData(sanitizeUri(buyUri));
		context.startActivity(intent);
    }

}
