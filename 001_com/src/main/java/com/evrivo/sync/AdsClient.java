package com.evrivo.sync;

import android.content.ContentValues;

import com.evrivo.noreg.english_turkish.deluxe.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Client of the news and banner service at R.string.ads_url. Each request names the brand, the
 * device language, the sync e-mail and the devel mode.
 */
public class AdsClient {
	private final int brand;
	/**
	 * One client serves every request of this instance.
	 */
	private final HttpClient httpClient = new DefaultHttpClient();

	public AdsClient(int brand) {
		this.brand = brand;
	}

	private HttpResponse get(AdsClient$Params params, String method, String extra) throws IOException {
		// E.g. "<ads_url>/news?brand=3&locale=en&email=&devel=0". Only the e-mail is URL-encoded;
		// extra must start with "&".
		StringBuilder url = new StringBuilder(params.context.getString(R.string.ads_url)).append('/').append(method)
				.append("?brand=").append(brand)
				.append("&locale=").append(Locale.getDefault().getLanguage())
				.append("&email=").append(encode(params.email))
				.append("&devel=").append(params.develMode ? 1 : 0).append(extra);
		HttpResponse response = httpClient.execute(new HttpGet(url.toString()));
		if (response.getStatusLine().getStatusCode() != 200) {
			// The body is consumed so the connection is freed for the next request.
			EntityUtils.consume(response.getEntity());
			throw new IOException("Ads server answered " + response.getStatusLine());
		}
		// The caller must read the entity.
		return response;
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return value == null ? "" : URLEncoder.encode(value, HTTP.UTF_8);
	}

	/**
	 * Fetches the news in the device language: each item with the keys _id (Integer), date (Long,
	 * ms), locale, title and text.
	 */
	public final List<ContentValues> fetchNews(AdsClient$Params params) throws IOException {
		HttpResponse response = get(params, "news", "");
		List<ContentValues> news = new ArrayList<ContentValues>();
		try {
			// The whole body is read into memory before it is parsed.
			NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity())))
					.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				ContentValues values = new ContentValues();
				values.put("_id", Integer.valueOf(getText(item, "id")));
				values.put("date", Long.valueOf(getText(item, "date")));
				values.put("locale", getText(item, "locale"));
				values.put("title", getText(item, "title"));
				values.put("text", getText(item, "text"));
				news.add(values);
			}
		} catch (Exception e) {
			throw new IOException("Bad news answer", e);
		}
		return news;
	}

	private static String getText(Element parent, String name) {
		return XmlUtils.getTextContent(parent.getElementsByTagName(name).item(0));
	}

	/**
	 * Fetches a banner of the given size in pixels: the keys _id (Integer), link (the page that it
	 * opens, may be null) and image (PNG bytes).
	 */
	public final ContentValues fetchBanner(AdsClient$Params params, int width, int height) throws IOException {
		// The size goes out as w and h, e.g. "&w=320&h=50".
		HttpResponse response = get(params, "banner", "&w=" + width + "&h=" + height);
		ContentValues banner = new ContentValues();
		Header id = response.getFirstHeader("X-Banner-Id");
		Header link = response.getFirstHeader("X-Banner-Link");
		// Without the header the id is 0.
		banner.put("_id", Integer.valueOf(id != null ? id.getValue() : "0"));
		banner.put("link", link != null ? link.getValue() : null);
		// The image is the whole response body.
		banner.put("image", EntityUtils.toByteArray(response.getEntity()));
		return banner;
	}
}
