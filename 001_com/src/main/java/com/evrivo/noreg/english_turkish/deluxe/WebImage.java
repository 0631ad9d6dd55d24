/*
 * Shows one image in a zoomable web view, scaled down to fit the screen. onCreate reads the tag
 * and url extras. For the img tag it builds a small HTML page whose viewport initial-scale comes
 * from computeScale, which reads the image's size from the active dictionary's image bytes for the
 * index in the URL path. Any other tag loads an empty page.
 */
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
	
	private float computeScale(String url) {
		// The scale stays at 1 when there is no active dictionary, no image bytes, or the image
		// already fits both sides of the screen.
		float result = 1;
		LaunchApplication application = (LaunchApplication)getApplicationContext();
		Launcher l = application.getLauncher();
		
		Dictionary d = l.getActiveDictionary();
		if(d != null) {
			try {
				Uri uri = Uri.parse(url);
				String path = uri.getPath();
				if(!TextUtils.isEmpty(path)) {
					// A path like "/42_0_0.jpg" is reduced to "42_0_0" and its part before the
					// first "_" parsed as the dictionary image index; a non-numeric path throws and
					// keeps the scale at 1.
					if(path.startsWith("/")) path = path.substring(1);
					if(path.endsWith(".jpg")) path = path.substring(0, path.length() - 4);
				
					final int index = Integer.parseInt(path.split("_")[0]);
					if(index != -1) {
						final byte[] bytes = d.getWordImage(index);
						if(bytes != null) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							// inJustDecodeBounds fills outWidth and outHeight without decoding the
							// pixels.
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
							int width = getResources().getDisplayMetrics().widthPixels;
							int height = getResources().getDisplayMetrics().heightPixels;
							// Fits by height when the height needs the smaller scale; e.g. a
							// 800x2000 image on a 1080x1920 screen gives 1920/2000 = 0.96 < 1080/800,
							// so scale = 0.96.
							boolean isHeight = (float)height / options.outHeight < (float)width / options.outWidth;
							
							// Only an image larger than the screen on some side is shrunk. For
							// example, 500x400 on a 1080x1920 screen stays at 1.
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
			// The tag extra must be present. Only the img tag adds content to the page.
			if(type.equals("img")){
				final float scale = computeScale(scrUrl);
				text.append("<html>");
				text.append("<meta name=\"viewport\" ");
				text.append("content=\"target-densitydpi=device-dpi, ");
				// The computed scale becomes the viewport's initial-scale, so the page opens with
				// the image fitted and can then be zoomed with the built-in controls.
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
