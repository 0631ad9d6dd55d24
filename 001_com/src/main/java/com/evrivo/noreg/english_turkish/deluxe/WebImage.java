package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;

public class WebImage extends Activity {
	WebView webView;
	
	/**
	 * Returns the initial zoom that fits the image on screen, or 1 when the image already fits or
	 * cannot be read.
	 */
	private float computeScale(String url) {
		float result = 1;
		LaunchApplication application = (LaunchApplication)getApplicationContext();
		Launcher l = application.getLauncher();
		
		Dictionary d = l.getActiveDictionary();
		if(d != null) {
			try {
				Uri uri = Uri.parse(url);
				String path = uri.getPath();
				if(!TextUtils.isEmpty(path)) {
					// A path like "/42.jpg" is reduced to "42" and parsed as the dictionary image
					// index; a non-numeric path throws and keeps the scale at 1.
					if(path.startsWith("/")) path = path.substring(1);
					if(path.endsWith(".jpg")) path = path.substring(0, path.length() - 4);
				
					final int index = Integer.parseInt(path);
					if(index != -1) {
						final byte[] bytes = d.getWordImage(index);
						if(bytes != null) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							// Only the bounds are decoded, so outWidth and outHeight are filled
							// without allocating the bitmap.
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
							int width = getResources().getDisplayMetrics().widthPixels;
							int height = getResources().getDisplayMetrics().heightPixels;
							// Fits by height when the height overflow is at least the absolute
							// width difference; e.g. a 800x2000 image on a 1080x1920 screen gives
							// 80 >= 280 false, so scale = 1080/800 = 1.35.
							boolean isHeight = (options.outHeight - height) >= Math.abs(options.outWidth - width);
							
							if(options.outHeight > height || options.outWidth > width) 
								result = isHeight ? (float)height / options.outHeight : (float)width / options.outWidth;
						}
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_view);
		webView = (WebView)findViewById(R.id.web_img);
		WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
		Intent intent = getIntent();
		if(intent != null){
			final String type = intent.getStringExtra("tag");
			final StringBuilder text = new StringBuilder();
			final String scrUrl = intent.getStringExtra("url");
			// A missing "tag" extra throws here; the "table" type and unknown types load an empty
			// page.
			if(type.equals("img")){
				final float scale = computeScale(scrUrl);
				text.append("<html>");
				text.append("<meta name=\"viewport\" ");
				text.append("content=\"target-densitydpi=device-dpi, ");
				text.append("initial-scale=").append(scale).append("\">");
				text.append("<img style='width: auto; height:auto;' src=\"").append(scrUrl);
				text.append("\">");
				text.append("</html>");
			}
			else if(type.equals("table")){
				
			}
			webView.loadDataWithBaseURL("fake:/translation", text.toString(), "text/html", "UTF-8", null);
		}	
	}

}
