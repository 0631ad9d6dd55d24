/*
 * Screen for two size settings: a font size percentage applied to an HTML preview, and a text size
 * for a sample TextView. The seek bars store offsets from minimums: font progress 0 to 220 maps to
 * 50 to 270 percent, and text progress 0 to 18 maps to 12 to 30. onProgressChanged previews
 * changes live. onPause writes both values to shared preferences and ClientState, and notifies the
 * launcher when the font size differs from the value read in onCreate.
 */
package com.evrivo.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrivo.core.ClientState;
import com.evrivo.core.HardcodedConstants$SupportBrands;
import com.evrivo.core.Utils;
import com.evrivo.noreg.english_turkish.deluxe.LaunchApplication;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.noreg.english_turkish.deluxe.ThemeActivity;

public class PreferenceFontActivity extends ThemeActivity implements SeekBar.OnSeekBarChangeListener {
    
	private SharedPreferences prefs;
	private SeekBar fontSizeSeekBar; 
	private SeekBar textSizeSeekBar;
	private TextView sampleText;
	private WebView previewView;
	private int savedTextSize;
	private int savedFontSize;

    private void loadPreview(int fontSize) {
		StringBuilder sb = new StringBuilder();
		Resources res = getResources();
		// Turns off WebKit's automatic text-size adjustment so the percentage alone sets the
		// rendered size.
		sb.append("<html><head><style>html{-webkit-text-size-adjust: none;}");
		
		// Every rule uses the same percentage, e.g. fontSize 124 gives "font-size: 124%;", while
		// the colors come from string resources.
		sb.append("H1 {\n font-size: ").append(fontSize).append("%;").
			append("color: ").append(res.getString(R.string.preview_h1_color)).append(";\n}");
		sb.append("P {\n font-size: ").append(fontSize).append("%;").
			append("color: ").append(res.getString(R.string.preview_p_color)).append(";\n}");
		// PS is a tag name used only in this preview markup, styled italic.
		sb.append("PS {\n font-size: ").append(fontSize).append("%;").
			append("color: ").append(res.getString(R.string.preview_ps_color)).append(";").
			append("font-style:italic;").
			append("\n}");
		sb.append("</style></head>");
		sb.append("<body>");
		sb.append("<h1>").append(res.getString(R.string.preview_h1)).append("</h1>");
		sb.append("<p>").append(res.getString(R.string.preview_p)).append("</p>");
		sb.append("<PS>").append(res.getString(R.string.preview_ps)).append("</PS>");
		sb.append("</body></html>");
		previewView.loadDataWithBaseURL("fake:/translation", sb.toString(), "text/html", "UTF-8", null);

	}

    /**
     * Used when no value is stored; setDefaultSizesForBrand can lower these, and it must run
     * before onCreate reads the preferences to have any effect.
     */
    public static int defaultFontSize = 124;
    public static int defaultTextSize = 22;

    public static final void setDefaultSizesForBrand(Context context) {
        HardcodedConstants$SupportBrands brand =
                HardcodedConstants$SupportBrands.parseBrand(Utils.getBrandName(context));
        boolean is_duden = brand == HardcodedConstants$SupportBrands.DUDEN;

        // Only the DUDEN brand changes the defaults, to 105 percent and 20; other brands keep 124
        // and 22.
        if (is_duden) {
            defaultFontSize = 105;
            defaultTextSize = 20;
        }
    }

    private void setSampleTextSize(int progress) {
        // The one-argument setTextSize uses scaled-pixel units, so a stored 22 shows as 22sp.
        sampleText.setTextSize(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_font);
        setTitle(R.string.fonts_size);

        //Read shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        savedFontSize = prefs.getInt("font_size", defaultFontSize);
        savedTextSize = prefs.getInt("text_size", defaultTextSize);

        //Initialize fields
        fontSizeSeekBar = ((SeekBar) findViewById(R.id.seek_font_size));
        fontSizeSeekBar.setMax(220);
        // Progress is the stored size minus 50, e.g. 124 gives 74; the seek bar clamps values
        // outside 50 to 270.
        fontSizeSeekBar.setProgress(savedFontSize - 50);
        fontSizeSeekBar.setVisibility(View.VISIBLE);
        textSizeSeekBar = ((SeekBar) findViewById(R.id.seek_text_size));
        textSizeSeekBar.setMax(18);
        // Progress is the stored size minus 12, e.g. 22 gives 10, within the range 0 to 18.
        textSizeSeekBar.setProgress(savedTextSize - 12);
        textSizeSeekBar.setVisibility(View.VISIBLE);
        previewView = ((WebView) findViewById(R.id.picture_size));
        sampleText = ((TextView) findViewById(R.id.sample_text));
        

        fontSizeSeekBar.setOnSeekBarChangeListener(this);
        textSizeSeekBar.setOnSeekBarChangeListener(this);
        
        // setProgress ran before the listeners were attached, so the initial preview and sample
        // size are drawn explicitly.
        loadPreview(savedFontSize);
        setSampleTextSize(savedTextSize);
    }
    
    @Override
    protected void onPause() {
		super.onPause();
		SharedPreferences.Editor ed;
		int newFontSize;
		//Store font size
		ed = prefs.edit();
		// The font size is saved as 50 plus progress; the variable is then reused for the text
		// size.
		ed.putInt("font_size", newFontSize = (50 + fontSizeSeekBar.getProgress()));
		ed.commit();
		ClientState.setFontSize(newFontSize);
		//Store text size
		ed = prefs.edit();
		ed.putInt("text_size", newFontSize = (12 + textSizeSeekBar.getProgress()));
		ed.commit();
		ClientState.setTextSize(newFontSize);
		// The launcher is notified only when the font size differs from the value read in
		// onCreate; a text size change alone does not trigger it.
		if ((50 + fontSizeSeekBar.getProgress()) != savedFontSize) {
            ((LaunchApplication)getApplicationContext()).getLauncher().onFontSizeChanged();
        }
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Both seek bars share this listener; the view id selects which preview to update, using
		// the same offsets as onPause.
		switch (seekBar.getId()) {
		case R.id.seek_text_size:
			setSampleTextSize(progress + 12);
		break;
		case R.id.seek_font_size:
			loadPreview(50 + progress);
		break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
    

}
