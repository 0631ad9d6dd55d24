/*
 * Shows the paradigm tables of the current word's base forms, one base form per page, in a
 * ViewSwitcher whose two pages take turns. onCreate reads the current word, gets its dictionary
 * from the launcher and finishes at once when getForms yields no base form. Otherwise it fills the
 * first page. flipPage moves formIndex, fills the hidden page and shows it. After the first page
 * and after each flip, a MorphoFormsRefreshRunnable is posted to the main-thread handler.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ViewSwitcher;

import com.evrivo.core.ClientState;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.Morphology$MorphoBase;
import com.evrivo.core.WordItem;
import com.evrivo.morphology.MorphoForm;
import com.evrivo.morphology.WordForm;
import com.evrivo.widget.SwitcherLayout;
import com.evrivo.wrappers.morphology.JNIMorphoData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Forms screen of the current word: one page of paradigm tables per base form; the buttons and a
 * swipe flip between the base forms.
 */
public class MorphoFormsActivity extends ThemeActivity implements ViewSwitcher.ViewFactory {

	/**
	 * Holds the two pages that makeView builds: one is shown, and the other is filled on the next
	 * flip.
	 */
	ViewSwitcher switcher;
	String[] forms;
	/**
	 * Index into forms of the shown base form, starting at 0; flipPage keeps it in range only when
	 * checkBounds is true.
	 */
	int formIndex;
	final HashMap<String, ArrayList<MorphoForm>> cache = new HashMap<String, ArrayList<MorphoForm>>();
	Dictionary dictionary;
	WordItem currentItem;

	private ImageButton backButton;
	private ImageButton forwardButton;
	private GestureDetector gestureDetector;
	private MorphoHtmlBuilder htmlBuilder;
	private final Handler handler = new Handler();

	/**
	 * Whether the item's word has base forms with paradigm tables, which only the native
	 * morphology gives.
	 */
	static boolean hasMorphology(Dictionary dictionary, WordItem item) {
		return getForms(dictionary, item).length > 0;
	}

	private static String[] getForms(Dictionary dictionary, WordItem item) {
		// Both the dictionary and the item must be non-null before the active morphology is asked
		// for. Base forms are fetched only from a JNIMorphoData core, so any other core gives an
		// empty array, as does a null result.
		final Morphology$MorphoBase morpho = (dictionary != null && item != null) ? dictionary.getActiveMorpho() : null;
		final WordForm[] baseForms = (morpho != null && morpho.getCore() instanceof JNIMorphoData)
				? morpho.getCore().getBaseForms(item.getWord()) : null;
		if (baseForms == null) {
			return new String[0];
		}
		// Keeps only each base form's word, in the order given: two base forms give a two-element
		// array.
		final String[] result = new String[baseForms.length];
		for (int i = 0; i < baseForms.length; i++) {
			result[i] = baseForms[i].word;
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity is attached as the launcher's current activity.
		final Launcher launcher = ((LaunchApplication) getApplication()).getLauncher(this);
		currentItem = ClientState.getCurrentWord();
		dictionary = launcher.getDictionaryFor(currentItem);
		forms = getForms(dictionary, currentItem);
		// Finishing before setContentView leaves the views and the switcher unset, so nothing
		// below may run.
		if (forms.length == 0) {
			finish();
			return;
		}
		// The builder and the gesture detector must exist before setFactory, because setFactory
		// builds both pages through makeView, which hands each page the detector.
		htmlBuilder = new MorphoHtmlBuilder(this);
		gestureDetector = new GestureDetector(this, new MorphoFormsGestureListener(this));
		setContentView(R.layout.morpho_forms);
		backButton = (ImageButton) findViewById(R.id.morpho_back);
		backButton.setOnClickListener(new MorphoFormsBackListener(this));
		forwardButton = (ImageButton) findViewById(R.id.morpho_forward);
		forwardButton.setOnClickListener(new MorphoFormsForwardListener(this));
		switcher = (ViewSwitcher) findViewById(R.id.morpho_switcher);
		switcher.setFactory(this);
		// The first page shown is forms[0], as formIndex starts at 0.
		fillPage((SwitcherLayout) switcher.getCurrentView());
		handler.post(new MorphoFormsRefreshRunnable(this));
	}

	@Override
	public View makeView() {
		final SwitcherLayout page = (SwitcherLayout) getLayoutInflater().inflate(R.layout.morpho_forms_page, null);
		page.setGestureDetector(gestureDetector);
		page.setFillingListener(new MorphoFormsFillingListener(this));
		return page;
	}

	/**
	 * The HTML is built from the current word and the selected base form.
	 */
	private void fillPage(SwitcherLayout page) {
		((WebView) page.findViewById(R.id.wv_content)).loadDataWithBaseURL("fake:/morpho",
				htmlBuilder.buildHtml(currentItem.getWord(), forms[formIndex]), "text/html", "UTF-8", null);
	}

	/**
	 * Shows the next or the previous base form; a button asks first whether there is one, a swipe
	 * has checked it already.
	 */
	final void flipPage(TranslateActivity$TranslateDirection direction, boolean checkBounds) {
		// With 3 forms and formIndex 2, FORWARD gives 3, which is out of range, so a button press
		// returns with nothing changed.
		final int index = formIndex + (direction == TranslateActivity$TranslateDirection.FORWARD ? 1 : -1);
		if (checkBounds && (index < 0 || index >= forms.length)) {
			return;
		}
		formIndex = index;
		// getNextView is the hidden page; showNext swaps it in, so the pages alternate.
		fillPage((SwitcherLayout) switcher.getNextView());
		switcher.showNext();
		handler.post(new MorphoFormsRefreshRunnable(this));
	}

	final void updateTitle() {
		// For the third of four forms, say "go", the title reads "go  3/4".
		setHeaderTitle(forms[formIndex] + "  " + (formIndex + 1) + "/" + forms.length);
	}

	/**
	 * With a single form, both buttons are disabled.
	 */
	final void updateNavButtons() {
		backButton.setEnabled(formIndex > 0);
		forwardButton.setEnabled(formIndex < forms.length - 1);
	}
}
