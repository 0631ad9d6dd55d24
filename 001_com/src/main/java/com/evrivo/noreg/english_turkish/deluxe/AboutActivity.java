/*
 * Shows an information page about the installed dictionary in a WebView. The page is built from
 * the active dictionary's engine, sound and morphology info, plus the package version and build
 * status. getAboutHtml fills the "about.html" asset template by writing values into the static
 * replacements map and substituting them, and drops the sound and morpho sections when that data
 * is absent. getInfoHtml instead builds a whole HTML page in code, with brand-dependent sections
 * and links written by appendLinks. onCreate checks registration, reads the brand code, sets the
 * title and caches whether the asset exists, and onResume starts an AboutLoader; both builders
 * need launcher and brandCode from onCreate.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evrivo.core.ClientState;
import com.evrivo.core.Dictionary;
import com.evrivo.core.HardcodedConstants;
import com.evrivo.core.HardcodedConstants$SupportBrands;
import com.evrivo.core.Language;
import com.evrivo.core.Launcher;
import com.evrivo.core.Utils;
import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.sound.BaseSoundController;
import com.evrivo.wrappers.engine.DictionaryInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class AboutActivity extends ThemeActivity {
	/**
	 * Assigned in onCreate from the application object; getCurrentDictionary reads it, so neither
	 * HTML builder can run before onCreate.
	 */
	private Launcher launcher;

	/**
	 * Shared by all instances: null means the asset list has not been checked yet or the check
	 * threw; otherwise it records whether about.html is among the root assets.
	 */
	static Boolean hasAboutAsset = null;

	WebView webView;

    /**
     * Parsed into a SupportBrands value to choose the title text and the brand-specific page
     * sections.
     */
    private String brandCode;

	/**
	 * Returns null when the package manager cannot find this app's own package, and that null then
	 * goes into the version replacement.
	 */
	private String getVersionName() {
		String versionName = null;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Uses the launcher's active dictionary and switches it to the list index stored in
	 * ClientState when that index is zero or more; a negative index leaves its current list
	 * selected.
	 */
	private Dictionary getCurrentDictionary() {
		Dictionary dict = launcher.getActiveDictionary();
		int listId = ClientState.getActiveListIndex();
		if (listId >= 0) {
			dict.selectList(listId);
		}
		return dict;
	}

	/**
	 * Reads the asset, strips optional sections, then substitutes variables from replacements,
	 * returning null if reading throws IOException. Lines are appended without separators, so the
	 * template becomes one line and the ".*" patterns below can match a section that spanned
	 * several lines.
	 */
	public final String getAboutHtml()
	{
		Dictionary dict = getCurrentDictionary();
		DictionaryInfo engineInfo = dict.getEngineInfo();
		BaseSoundController soundController = dict.getCurrentSoundController();
		// soundInfo stays null without a current sound controller, and that null later removes the
		// sound section from the template.
		IDictionaryInfo soundInfo = soundController == null ? null : soundController.getDictionaryInfo();
		IDictionaryInfo morphoInfo = dict.getDictionaryInfoFromMorpho();

		// replacements is static and nothing here clears it, so a key written by an earlier call,
		// such as sound_number, is still present in later calls.
		replacements.put(DictInfoKey.name.toString(), brandCode);
		StringBuilder builder = new StringBuilder();
		// Exactly one status line is chosen: a trial build gets the red trial notice; otherwise a
		// non-pro build whose startup is not done gets the red preview notice; every other case
		// gets the plain scan notice.
		if (Utils.isTrialBuild(this))
			builder.append("<font color=\"#FF0000\">").append(getString(R.string.info_trial_version)).append("<BR><BR></font>");
		else if (!ClientState.isStartupDone() && !Utils.isProBuild(this))
			builder.append("<font color=\"#FF0000\">").append(getString(R.string.peak_info_only)).append("<BR><BR></font>");
		else
			builder.append(getString(R.string.info_scan_on_phone)).append("<BR><BR>");
		replacements.put(DictInfoKey.copy_status.toString(), builder.toString());
		replacements.put(DictInfoKey.version.toString(), getVersionName());
		replacements.put(DictInfoKey.word_number.toString(), dict.getWordTotal());
        if (soundInfo != null)
            replacements.put(DictInfoKey.sound_number.toString(), soundInfo.getNumberOfWords());
        Calendar cal = Calendar.getInstance();
        replacements.put(DictInfoKey.year.toString(), cal.get(Calendar.YEAR));
		
		// Only one of two keys is written per call: engine word 2 in Spanish under spanish_name
		// for this brand, or in German under dict_info for all others.
		if (HardcodedConstants$SupportBrands.parseBrand(brandCode) == HardcodedConstants$SupportBrands.VOX) {
			replacements.put(DictInfoKey.spanish_name.toString(), engineInfo
					.getDictionaryWord(2, Language.Spanish.getPackedCode()));
		} else {
			replacements.put(DictInfoKey.dict_info.toString(), engineInfo.getDictionaryWord(2, Language.German.getPackedCode()));
		}

		String aboutHtml = null;
		try {
		    // InputStreamReader without a charset decodes the asset with the platform default
		    // charset.
		    BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open("about.html")));
		    StringBuffer buffer = new StringBuffer();
		    String line;
		    while ((line = in.readLine()) != null) {
		    	buffer.append(line);
		    }
		    in.close();
		    aboutHtml = buffer.toString();

            // The greedy pattern removes everything from the first opening tag to the last closing
            // tag, tags included; for example "a<sound>x</sound>b" becomes "ab".
            if (soundInfo == null)
                aboutHtml = aboutHtml.replaceAll("<sound>.*</sound>", "");

            // The morphology section is kept only for the main base with morphology info present,
            // the same test getInfoHtml uses.
            if (!ClientState.isMainBase() || morphoInfo == null)
                aboutHtml = aboutHtml.replaceAll("<morpho>.*</morpho>", "");

		    aboutHtml = Utils.substituteVariables(aboutHtml, replacements);
		} catch (IOException e) {
		    e.printStackTrace();
		}

        return aboutHtml;
	}

	/**
	 * Builds the info page in full in code, with no asset: the license, patent and database
	 * sections follow the version and status lines.
	 */
	public final String getInfoHtml()
	{
		HardcodedConstants$SupportBrands sb = HardcodedConstants$SupportBrands.parseBrand(brandCode);
		// Default language id used to read most of the dictionary words shown on the page.
		final int langId = Utils.getDefaultLanguageId(this);
		Dictionary dict = getCurrentDictionary();
		DictionaryInfo dictionaryInfo = dict.getEngineInfo();
		BaseSoundController soundController = dict.getCurrentSoundController();
		IDictionaryInfo soundInfo = null;
		if (soundController != null) {
			soundInfo = soundController.getDictionaryInfo();
		}
		StringBuilder builder = new StringBuilder();
		builder.append("<HTML>");
		builder.append("<BODY>");

		final String dictName = getString(R.string.dictionary_name);
		// The dictionary_name resource is used when non-empty; otherwise the title falls back to
		// engine word 2 in the default language.
		builder.append("<B><p align=\"center\">").append(TextUtils.isEmpty(dictName) ? dictionaryInfo.getDictionaryWord(2, langId) : dictName).append("</p></B>");
		try {
			PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			builder.append(getString(R.string.info_program_version, info.versionName)).append("<BR>");
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (sb == HardcodedConstants$SupportBrands.EVRIVO)
			builder.append(getString(R.string.info_copyright_dict, dict.getDictionaryVersion())).append("<BR><BR>");
		
		if (Utils.isTrialBuild(this))
			builder.append("<font color=\"#FF0000\">").append(getString(R.string.info_trial_version)).append("<BR><BR></font>");
		else if (!ClientState.isStartupDone() && !Utils.isProBuild(this))
			builder.append("<font color=\"#FF0000\">").append(getString(R.string.peak_info_only)).append("<BR><BR></font>");
		else
			builder.append(getString(R.string.info_scan_on_phone)).append("<BR><BR>");


		// The license text is written one character at a time as numeric entities, so markup
		// characters in it show as plain text; each '\n' becomes <BR>, and each pair of '$' marks
		// wraps the text between them in a link.
		String message = getString(R.string.dictionary_license);
		if( !message.equals("") )
		{
			String linkText = "";
			{
				// convert string-message to array-of-characters
				char[] messChars = new char[message.length() + 1];
				message.getChars(0, message.length(), messChars, 0);
				messChars[message.length()] = 0; // add '\0' to end

				// text between a pair of '$' becomes a link
				boolean isURL = false;
				// The loop stops at the added zero terminator instead of comparing i with the
				// length.
				for(int i = 0; messChars[i] != 0; ++i)
				{
					if(messChars[i] == '$')
					{
						// A closing '$' ends the href, writes the collected link text as the
						// visible label, resets it and skips the '$' itself.
						if (isURL) {
							builder.append("\">");
							builder.append(linkText);
							builder.append("</a>");
							isURL = false;
							linkText = "";
							continue;
						} else {
							i++;
							builder.append("<a href=\"http://");
							isURL = true;
						}
					}
					if (messChars[i] == '\n') {
						builder.append("<BR>");
					} else {
						if (isURL) {
							linkText += messChars[i];
						}
						// Inside a link this writes into the href as well, so the URL is
						// entity-encoded; for example 'a' becomes &#97;.
						builder.append("&#").append((int) messChars[i]).append(";");
					}
				}
			}
			builder.append("<BR><BR>");
		}

		builder.append(getString(R.string.info_developed, "Example Lexicon Ltd")).append("<BR/><BR/>");

        // One of two country strings is chosen by brand, followed by a link to the patent URL.
        if (sb == HardcodedConstants$SupportBrands.DUDEN)
            builder.append(getString(R.string.info_republic_of_germany)).append(" ");
        else
            builder.append(getString(R.string.info_republic_of_cyprus)).append(" ");

        builder.append("<a href=\"");
        final String patentUrl = getString(R.string.info_patent_url);
        if (patentUrl.startsWith("http"))
            builder.append(patentUrl);
        else
            builder.append("http://").append(patentUrl);
        builder.append("\">");

        builder.append(getString(R.string.info_patent_url));
        builder.append("</a><BR>");

		builder.append(getString(R.string.info_patent_info)).append(" ");
		// Patent numbers come from one of two resources chosen by brand and are written by
		// appendLinks as comma-separated links.
		appendLinks(builder, sb == HardcodedConstants$SupportBrands.DUDEN ? getString(R.string.info_patent_number_duden) : getString(R.string.info_patent_number_not_duden));

		if (sb == HardcodedConstants$SupportBrands.DUDEN) {
			builder.append(getString(R.string.duden_about_penreader) + " <a href=\"http://www.handwriting.example/de\">www.handwriting.example/de</a><br>");
			builder.append("<BR>");
		}

		// The database user comes from engine word 3 for this brand and from word 4 of the current
		// list for all others, both in the default language.
		builder.append(getString(R.string.info_database_user, (sb == HardcodedConstants$SupportBrands.VAN_DALE) ? dict.getEngineInfo().getDictionaryWord(3, Utils.getDefaultLanguageId(this)) :
				dict.getCurrentListInfo().getWord(4, Utils.getDefaultLanguageId(this)))).append("<BR>");

		builder.append("<BR>");
		// The database section shows engine word 2 as its name, word 12 as database info and word
		// 13 as a comma-separated list of links.
		builder.append(dictionaryInfo.getDictionaryWord(2, langId)).append("<BR>");
        builder.append(getString(R.string.info_database_info, dictionaryInfo.getDictionaryWord(12, langId))).append("<BR>");
		appendLinks(builder, dictionaryInfo.getDictionaryWord(13, langId));

		builder.append("<BR>");
		// This section appears only when a sound controller returned info; its name prefers the
		// resource string and falls back to sound text 0 in the client language, and one brand
		// omits the word count line.
		if (soundInfo != null) {
            final String pronunciationDictionaryName = getString(R.string.info_pronunciation_dictionary_name);
			builder.append(TextUtils.isEmpty(pronunciationDictionaryName) ?
                    soundInfo.getText(ClientState.getLanguage().getPackedCode(), 0) : pronunciationDictionaryName).append("<BR>");
            builder.append(getString(R.string.info_database_info, soundInfo.getText(ClientState.getLanguage().getPackedCode(), 9))).append("<BR>");
			if (sb != HardcodedConstants$SupportBrands.DUDEN) {
				builder.append(getString(R.string.info_pronunciation_dictionary_word_count, soundInfo.getNumberOfWords())).append("<BR><BR>");
			}
		}

        IDictionaryInfo morphoInfo = dict.getDictionaryInfoFromMorpho();
		if (ClientState.isMainBase() && morphoInfo != null)
        {
            builder.append(Utils.getDictionaryLabel(this, morphoInfo, sb)).append("<BR>");
            builder.append(getString(R.string.info_database_info, morphoInfo.getText(Utils.getDefaultLanguageId(this), 9))).append("<BR>");
            appendLinks(builder, morphoInfo.getText(Utils.getDefaultLanguageId(this), 10));

            builder.append("<BR>");
        }
		builder.append("</BODY>");
		builder.append("</HTML>");

        return builder.toString();
	}

    private static void appendLinks(StringBuilder builder, String links) {
        if (!TextUtils.isEmpty(links)) {
            boolean first = true;
            for (String url : links.split(",")) {
                if (!first) {
                    builder.append(", ");
                }
                builder.append("<a href=\"");
                if (url.startsWith("http")) {
                    builder.append(url);
                } else {
                    builder.append("http://").append(url);
                }
                builder.append("\">");
                builder.append(url);
                builder.append("</a>");
                first = false;
            }
            builder.append("<BR>");
        }
    }

    /**
     * Raw map shared by every instance, filled by getAboutHtml and passed to
     * Utils.substituteVariables.
     */
    private static HashMap replacements = new HashMap();

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

        // The registration check comes before any view is set; if it finishes the activity, the
        // rest of onCreate is skipped and brandCode stays null.
        launcher = ((LaunchApplication) getApplicationContext()).getLauncher();
        if (Utils.finishIfUnregistered(this, this.launcher))
            return;

		setContentView(R.layout.main);

        brandCode = Utils.getBrandName(this);

		final String lang = Locale.getDefault().getLanguage();
		boolean isGerman = lang.equals("de");

		HardcodedConstants$SupportBrands sb = HardcodedConstants$SupportBrands.parseBrand(brandCode);
		// German titles are used for two brands always, and for two more only when the device
		// locale language is "de"; every other case uses the localized menu item text.
		setHeaderTitle(
				((sb == HardcodedConstants$SupportBrands.MONDADORI || sb == HardcodedConstants$SupportBrands.BERLITZ)
						&& isGerman)
				|| sb == HardcodedConstants$SupportBrands.DUDEN
				|| sb == HardcodedConstants$SupportBrands.LANGENSCHEIDT
						? (sb == HardcodedConstants$SupportBrands.DUDEN
						|| sb == HardcodedConstants$SupportBrands.LANGENSCHEIDT
									? "Softwareinfo" : "Software-Info")
						: getString(R.string.text_for_info_menu_item));

		// The asset listing is done once per process; on IOException the field stays null, so the
		// check runs again on the next create.
		if (hasAboutAsset == null) {
			try {
				HashSet<String> assetSet = new HashSet<String>(Arrays.asList(getResources().getAssets().list("")));
				if (assetSet.contains("about.html")) {
					hasAboutAsset = true;
				} else {
					hasAboutAsset = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		webView = (WebView)findViewById(R.id.web_view_about);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AboutWebViewClient(this));

	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new loader is started on every resume, so the page is rebuilt each time the activity
		// comes back to the foreground.
		new AboutLoader(this).execute(this);
	}


}
