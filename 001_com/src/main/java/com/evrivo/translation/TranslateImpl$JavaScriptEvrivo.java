/*
 * Object that setupWebView exposes to page JavaScript under the name "Android". Its two rgba color
 * strings are computed once, at construction, and the page reads them through background() and
 * color(). translate turns a tapped word into a dict: URL. When the dictionary has the word, it
 * blocks touch and saves the scroll offset of the current history entry. It then posts a
 * PageLoadTask so that handleUrl runs on the main thread.
 */
package com.evrivo.translation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.evrivo.core.ThemeManager;
import com.evrivo.core.Utils;

public class TranslateImpl$JavaScriptEvrivo
    {
	private final String colorValue;
	private final String backgroundValue;
	private Context context;
	final TranslateImpl owner;

	public TranslateImpl$JavaScriptEvrivo(TranslateImpl translateImpl, Context context)
	    {
		this.owner = translateImpl;
		this.context = context;
		colorValue = toRgba(Utils.getHighlightColor(this.context));
		backgroundValue = toRgba(ThemeManager.getThemeColor(translateImpl.activity));
	    }
		private static String toRgba(int color)
			{

			// The alpha is reduced by 40 before it is scaled to 0..1: alpha 0xFF gives
			// (255-40)/255 ≈ 0.843, and an alpha below 40 gives a negative value.
			return "rgba(" + 
			Integer.toString((color >>> 16) & 0xFF) +
			"," + Integer.toString((color >>> 8) & 0xFF) +
			"," + Integer.toString(color & 0xFF) +
			"," + Float.toString(((color >>> 24) - 40.0f)/255.0f)
			+ ")";
			}
		@JavascriptInterface
		public String background()
			{
			return backgroundValue;
			}

		@JavascriptInterface
		public String color()
			{
			return colorValue;
			}

		@JavascriptInterface
		public void translate(String word, String extDictId)
			{
			// The first character of extDictId is dropped before parsing, so "x3" selects style
			// entry 3.
			SldStyleInfo item = (SldStyleInfo) owner.launcher.getActiveDictionary().getStyleInfo().get(Integer.parseInt(extDictId.substring(1)));
			int swapBytes = Utils.swapBytes(item.getLanguage());
			String ln = String.valueOf(swapBytes);
			StringBuffer buf = new StringBuffer();
			// Characters that TranslationUtils.isIgnoredChar rejects are stripped, and the cleaned
			// word is used both in the URL fragment and for the availability check.
			for(int i = 0; i < word.length(); i++)
				{
				if(!TranslationUtils.isIgnoredChar(word.charAt(i)))
					{
					buf.append( word.charAt(i));
					}
				}
			final String url = "dict:/" + owner.launcher.getActiveDictionary().getCurrentListIndex()+"?lang="+ln+"#"+ buf.toString();
			boolean available = Utils.isWordAvailable(owner.launcher.getActiveDictionary(),buf.toString(),true);
			if(available)
				{
				owner.blockTouch();
				((TranslateImpl$WordHistoryWrapper) owner.history.current()).scrollY = owner.webView.getScrollY();//запоминаем точку где же был юзер
				}
			// JavascriptInterface methods run on a WebView background thread, so URL handling is
			// handed to the main looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new PageLoadTask(this, url));
			}
    }
