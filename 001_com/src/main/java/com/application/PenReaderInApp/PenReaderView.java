/*
 * Hosts a handwriting panel: an InputView filling the layout plus a strip of buttons, bound to an
 * EditText supplied later through setExternalEditText. Recognized text arrives via
 * appendRecognized and replaces the text before the cursor, with pendingSuffix re-appended after
 * it. insertText and deleteBeforeCursor edit the field directly and reload the recognizer with the
 * text before the cursor. previousText records that last loaded text so refreshSuggestions reloads
 * only on change. editText starts null, so setExternalEditText must run before any editing method.
 * Preference changes and language changes are pushed to InputView and the native core.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrilor.PenNative.IPenreaderInput;
import com.cyrilor.PenNative.NativeFunctionsHolder;
import com.cyrilor.PenNative.PrefixListManager;

import java.io.IOException;

public class PenReaderView extends RelativeLayout {

	/**
	 * Posted by the undo button's touch listener; each run deletes before the cursor and reposts
	 * itself until the callbacks are removed.
	 */
	Runnable pollTask = new PollingTask(this);
	/**
	 * Also delivers message 1111, which triggers notifyTranslateDirectionChanged.
	 */
	public Handler handler = new TranslateDirectionHandler(this);
	/**
	 * Starts at 0; updateLanguage reconfigures the native core only when the mapped code differs
	 * from this value.
	 */
	private char languageCode = 0;
	private String dictPackagePath = null;
	private boolean useAssetDataFile = false;
	/**
	 * Text after the cursor, appended after recognized text in appendRecognized;
	 * refreshSuggestions sets it.
	 */
	private String pendingSuffix = null;
	private Context context;
	private PrefixListManager prefixListManager = new PrefixListManager();
	/**
	 * Fixed id so the menu and clear button layout rules can anchor to inputView.
	 */
	private static int inputViewId = 11;
	/**
	 * Text before the cursor last loaded into the recognizer; null forces refreshSuggestions to
	 * reload.
	 */
	private String previousText;
	private char[] activeSeparators = null;
	private ImageButton undoButton;
	private ImageButton spaceButton;
	private ImageButton enterButton;
	private ImageButton leftButton;
	private ImageButton clearButton;
	private ImageButton settingsButton;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	IPenreaderInput penReaderInput;
	EditText editText;
	InputView inputView;
	/**
	 * Set by TextChangeWatcher; when true, appendRecognized drops the next result and clears the
	 * flag.
	 */
	boolean textChangePending = false;

	public PenReaderView(Context context, IPenreaderInput pInput,
			String corePath, boolean useAssetDataFile, String dictPackagePath,
			boolean bottomLayout, int deleteIconId, int settingsIconId) {
		super(context);

		this.context = context;
		this.penReaderInput = pInput;
		this.prefixListManager.setListener(pInput);
		this.dictPackagePath = dictPackagePath;
		this.useAssetDataFile = useAssetDataFile;
		// A null core path falls back to the app's files directory.
		if (corePath == null) {
			corePath = context.getFilesDir().getAbsolutePath();
		}

		// The native core is initialised before InputView is created.
		this.initPenCore(this.context, corePath, this.useAssetDataFile,
				this.dictPackagePath);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		inputView = new InputView(context, this, prefixListManager);
		inputView.setId(inputViewId);
		this.addView(inputView, lp);

		LayoutParams menuLayoutParams;
		// Bottom layout makes a full-width row along the input view's bottom edge; otherwise a
		// full-height column along its right edge.
		if (bottomLayout) {
			menuLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			menuLayoutParams.addRule(ALIGN_BOTTOM, inputViewId);

		} else {
			menuLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT);
			menuLayoutParams.addRule(ALIGN_RIGHT, inputViewId);
		}

		Drawable enterBackground = context.getResources().getDrawable(
				android.R.drawable.btn_default);

		Drawable leftBackground = context.getResources().getDrawable(
				android.R.drawable.btn_default);

		Drawable undoBackground = context.getResources().getDrawable(
				android.R.drawable.btn_default);

		Drawable spaceBackground = context.getResources().getDrawable(
				android.R.drawable.btn_default);

		Drawable clearBackground = context.getResources().getDrawable(
				android.R.drawable.btn_default);

		Drawable settingsBackground = context.getResources().getDrawable(
				android.R.drawable.btn_default);

		this.enterButton = new ImageButton(context);
		this.leftButton = new ImageButton(context);
		this.undoButton = new ImageButton(context);
		this.spaceButton = new ImageButton(context);
		this.clearButton = new ImageButton(context);
		this.settingsButton = new ImageButton(context);

		// Alpha 180 of 255 leaves the button backgrounds partly transparent over the writing area.
		enterBackground.setAlpha(180);
		leftBackground.setAlpha(180);
		undoBackground.setAlpha(180);
		spaceBackground.setAlpha(180);
		clearBackground.setAlpha(180);
		settingsBackground.setAlpha(180);

		enterButton.setBackgroundDrawable(enterBackground);

		leftButton.setBackgroundDrawable(leftBackground);

		undoButton.setBackgroundDrawable(undoBackground);

		spaceButton.setBackgroundDrawable(spaceBackground);

		clearButton.setBackgroundDrawable(clearBackground);

		settingsButton.setBackgroundDrawable(settingsBackground);

		if (deleteIconId != 0) {
			spaceButton.setImageResource(deleteIconId);
		}

		undoButton.setImageDrawable(context.getResources().getDrawable(
				android.R.drawable.ic_menu_revert));

		if (settingsIconId != 0) {
			clearButton.setImageResource(settingsIconId);
		}
		clearButton.setImageDrawable(context.getResources().getDrawable(
				android.R.drawable.ic_menu_close_clear_cancel));

		settingsButton.setImageDrawable(context.getResources().getDrawable(
				android.R.drawable.ic_menu_preferences));

		enterButton.setOnClickListener(new NoOpClickListener(this));

		clearButton.setOnClickListener(new ClearClickListener(this));

		undoButton.setOnTouchListener(new PenTouchListener(this));

		leftButton.setOnClickListener(new CursorLeftListener(this));

		spaceButton.setOnClickListener(new SpaceClickListener(this));

		settingsButton.setOnClickListener(new ReaderSettingsClickListener(this));

		LinearLayout menuLayout = new LinearLayout(context);

		if (bottomLayout) {
			menuLayout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			menuLayout.setOrientation(LinearLayout.VERTICAL);

		}
		LinearLayout.LayoutParams buttonLayoutParams;

		if (bottomLayout) {
			buttonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
		} else {
			buttonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
		}

		// Weight 1 on every button splits the strip equally.
		buttonLayoutParams.weight = 1;

		// In the side layout the clear button heads the column; in the bottom layout it is placed
		// alone at the input view's top-right corner below.
		if (!bottomLayout) {

			menuLayout.addView(clearButton, buttonLayoutParams);
		}
		menuLayout.addView(spaceButton, buttonLayoutParams);

		menuLayout.addView(undoButton, buttonLayoutParams);

		this.addView(menuLayout, menuLayoutParams);
		if (bottomLayout) {
			LayoutParams clearButtonLayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			clearButtonLayoutParams.addRule(ALIGN_RIGHT, inputViewId);
			clearButtonLayoutParams.addRule(ALIGN_TOP, inputViewId);
			this.addView(clearButton, clearButtonLayoutParams);

		}

		this.preferenceListener = new SettingsChangeListener(this);

		PreferenceManager.getDefaultSharedPreferences(getContext())
				.registerOnSharedPreferenceChangeListener(
						this.preferenceListener);
		// A null argument makes checkPenReaderSettings read every value from the default
		// preferences.
		checkPenReaderSettings(null);
	}

	/**
	 * The array holds the whole text and at least 256 chars; unused slots stay zero.
	 */
	private void setTextBuffer(String text) {
		// A 300-char text gets 301 slots, so the array always ends with at least one zero.
		char[] ch = new char[Math.max(256, text.length() + 1)];// make sure word buffer is long enough to
									// contain most extra long word
		int len = text.length();
		for (int i = 0; i < len; i++) {
			ch[i] = text.charAt(i);
		}
		inputView.loadBuffer(ch, (short) 1, (short) 0);
	}

	/**
	 * Deletes the selection, or one char before a collapsed cursor, then reloads the recognizer
	 * with the new text before the cursor. For "abcd" with the cursor at 3 the result is "abd"
	 * with the cursor at 2; with a selection from 1 to 3 it is "ad".
	 */
	private void deleteBeforeCursor() {
		int selectionStart = editText.getSelectionStart();
		int selectionEnd = editText.getSelectionEnd();

		String startText = editText.getText().toString();
		// Selection ends may arrive reversed; swapping keeps the substring bounds valid.
		if (selectionEnd < selectionStart) {
			int tmp = selectionStart;
			selectionStart = selectionEnd;
			selectionEnd = tmp;
		}

		// tBefore is the text before the cursor; the recognizer buffer gets it as it is after the
		// deletion.
		String tBefore = startText.substring(0, selectionStart);

		String txt = "";
		if (tBefore.length() > 0 && selectionEnd == selectionStart) {
			if (selectionStart > 0) {
				selectionStart--;
			}
			txt = tBefore.substring(0, selectionStart);
		} else {
			txt = tBefore.substring(0, selectionStart);
		}

		selectionStart = txt.length();
		String modifiedTxt = txt
				+ startText.substring(selectionEnd, startText.length());
		editText.setText(modifiedTxt);

		editText.setSelection(selectionStart);
		setTextBuffer(txt);
		// Recording the loaded text stops the next refreshSuggestions from reloading it.
		previousText = txt;
	}

	/**
	 * Sized as in setTextBuffer; unused slots stay zero.
	 */
	private void feedCharacters(String buffer) {
		// An empty string still sends 256 zero chars.
		char[] ch = new char[Math.max(256, buffer.length() + 1)];
		int len = buffer.length();
		for (int i = 0; i < len; i++) {
			ch[i] = buffer.charAt(i);
		}
		inputView.sendChars(ch);
	}

	final void notifyTranslateDirectionChanged() {
		penReaderInput.informPenReaderTranslateDirectionChanged();
	}

	/**
	 * The one-element arrays are output slots for the native call; their contents are not read
	 * here.
	 */
	public static void initPenCore(Context context, String corePath,
			boolean useAssetDataFile, String dictPackagePath) {
		int[] status = new int[1];
		String[] error = new String[1];

		// With a data directory, the offset and size are passed as -1.
		if (!useAssetDataFile) {
			NativeFunctionsHolder.crInit(corePath, context.getFilesDir()
					.getAbsolutePath(), -1, -1, error, status);
		} else {
			AssetFileDescriptor afd = null;
			try {
				// With asset data, the native core receives the package path plus the offset and
				// length of pprsm.dt inside it. A missing asset is only logged, and crInit is not
				// called.
				afd = context.getAssets().openFd("pprsm.dt");

				long offset = afd.getStartOffset();
				long size = afd.getLength();

				NativeFunctionsHolder.crInit(dictPackagePath, context
						.getFilesDir().getAbsolutePath(), offset, size, error,
						status);

			} catch (IOException ex) {
				ex.printStackTrace();
				Log.i("PenReader", "no pprsm.dt in assets");
			}
		}
	}

	/**
	 * Resynchronises the recognizer with the editor: it reloads the text before the cursor when it
	 * changed, sends an empty feed, then feeds part of the text after the selection.
	 */
	public final void refreshSuggestions() {

		int rawStart = editText.getSelectionStart();
		int rawEnd = editText.getSelectionEnd();

		int selectionStart = Math.min(rawStart, rawEnd);
		int selectionEnd = Math.max(rawStart, rawEnd);

		String currentText = "";
		String startText = editText.getText().toString();
		// An empty field leaves currentText empty whatever the selection.
		if (startText != null && startText.length() > 0) {
			currentText = startText.substring(0, selectionStart);
		}

		// Reloads only when the text before the cursor differs from what was last loaded.
		if (previousText == null || !currentText.equals(previousText)) {
			previousText = null;
			setTextBuffer(currentText);
			previousText = currentText;

		}

		pendingSuffix = "";
		feedCharacters(pendingSuffix);

		// trimStart counts every suffix char that is not a space, period, comma or apostrophe, and
		// that many leading suffix chars are fed.
		if (startText != null && startText.length() > selectionEnd) {

			pendingSuffix = startText.substring(selectionEnd);

			int trimStart = 0;
			int len = pendingSuffix.length();

			for (int i = 0; i < len; i++) {

				String tmpStr = "";
				tmpStr += pendingSuffix.charAt(i);

				if (!" .,'".contains(tmpStr)) {
					trimStart++;
				}
			}

			if (trimStart > 0) {
				feedCharacters(pendingSuffix.substring(0, trimStart));
			}
		}
	}

	/**
	 * Clears strokes and recognition state before forwarding, and does nothing without an input
	 * interface.
	 */
	public final void dispatchPenEvent(MotionEvent event) {

		if (this.penReaderInput != null) {
			clearView();
			this.penReaderInput.dispatchTouchEvent(event);

		}

	}

	/**
	 * str replaces everything before the cursor, and the cursor is placed right after it. A str
	 * containing char 29 only signals a direction change. While textChangePending is set, the
	 * result is discarded and previousText is cleared so the next refresh reloads.
	 */
	public final void appendRecognized(String str) {

		if (!textChangePending) {
			if (str.contains((char) 29 + "")) {
				notifyTranslateDirectionChanged();
				previousText = null;
			} else {
				previousText = "" + str;
				editText.setText(str + pendingSuffix);
				editText.setSelection(str.length());
				if (inputView.getCandidate() != null) {
				}
			}

		} else {
			previousText = null;
			textChangePending = false;

		}

	}

	/**
	 * Maps the input's ISO code to a recognizer code and reconfigures the native core only when
	 * that code changed. A null dictionary name deactivates input; otherwise input is activated
	 * and the dictionary is passed by name or as an asset slice.
	 */
	public final void updateLanguage() {

		if (this.penReaderInput != null) {

			String lanIso = this.penReaderInput.getLanguageIsoCode();
			if (lanIso != "") {
				Integer lanCode = PenReaderSupportedLangsClass
						.getPenReaderCode(lanIso);
				// languageCode is updated before the native call, so a caught UnsatisfiedLinkError
				// leaves it changed without native reconfiguration.
				if (lanCode != null && lanCode != languageCode) {
					languageCode = (char) lanCode.intValue();
					char[] languages = { languageCode };

					char[] wlbFile = null;

					String wlbDictName = this.penReaderInput
							.getPenReaderWlbDict();

					if (wlbDictName != null) {
						wlbFile = wlbDictName.toCharArray();
						inputView.setInputActive(true);
					} else {
						inputView.setInputActive(false);

					}

					try {
						// 1000 is used only when inputView is null.
						int maxRidsToFind = 1000;
						if (this.inputView != null) {
							maxRidsToFind = this.inputView.maxRidsToFind;
						}
						char[] writing_directions = { 0x0020 };
						// char 29 is registered as a separator, matching the direction-change
						// signal handled in appendRecognized and insertText.
						this.activeSeparators = new char[] { '-', ' ', '\'',
								(char) 29 };

						if (!this.useAssetDataFile) {
							NativeFunctionsHolder.crSetActiveCharSets(languages,
									wlbFile, -1, -1, this.activeSeparators,
									writing_directions, maxRidsToFind);
						} else {
							try {
								// The asset is named after the dictionary plus ".wlb"; if it is
								// missing, this is logged and the native call is skipped.
								String wlbFileName = wlbDictName + ".wlb";
								AssetFileDescriptor afd = null;
								afd = context.getAssets().openFd(wlbFileName);

								long offset = afd.getStartOffset();
								long size = afd.getLength();
								char[] pPath = this.dictPackagePath
										.toCharArray();

								Log.i("PenReader", "package path for dict = "
										+ this.dictPackagePath + " offset = "
										+ offset + " length = " + size);
								NativeFunctionsHolder.crSetActiveCharSets(
										languages, pPath, offset, size,
										this.activeSeparators,
										writing_directions, maxRidsToFind);
							} catch (IOException ex) {
								ex.printStackTrace();
								Log.i("PenReader", "no wlb file " + wlbDictName);
							}
						}

					} catch (UnsatisfiedLinkError err) {
					}

				}
			}
		}
	}

	/**
	 * Applies str at the cursor: '\b' deletes, '\t' is kept as text, char 29 signals a direction
	 * change and all other chars are inserted. Chars go to the recognizer one at a time only while
	 * nothing follows the cursor; otherwise the text before the cursor is reloaded afterwards.
	 */
	public final void insertText(String str) {

		// Example: "ab|cd" with "x\b" gives "abx" then "ab", so the text is "abcd" with the cursor
		// at 2 and "ab" is reloaded into the buffer; 'x' is not sent because "cd" follows.
		int rawStart = editText.getSelectionStart();

		int rawEnd = editText.getSelectionEnd();

		int selectionStart = rawStart;

		int selectionEnd = rawEnd;

		// A reversed selection is normalised; the selected range is dropped when afterCursor is
		// rebuilt from selectionEnd.
		if (rawEnd < rawStart) {
			selectionStart = rawEnd;
			selectionEnd = rawStart;

		}

		String startString = editText.getText().toString();

		String beforeCursor = startString.substring(0, selectionStart);
		String afterCursor = startString.substring(selectionEnd,
				startString.length());

		for (int i = 0; i < str.length(); i++) {

			char ch = str.charAt(i);
			if (ch == '\b') {
				// delete

				if (beforeCursor.length() > 0 && selectionEnd == selectionStart) {
					beforeCursor = beforeCursor.substring(0,
							beforeCursor.length() - 1);
				} else if (beforeCursor.length() > selectionStart + 1) {
					beforeCursor = beforeCursor.substring(0,
							beforeCursor.length() - 1);
				}

			} else if (ch == '\t') {
				beforeCursor = beforeCursor + "\t";
			} else if (ch == 29) {
				notifyTranslateDirectionChanged();
			} else {
				if (afterCursor.length() == 0) {
					inputView.sendChar(ch);
				}
				beforeCursor = beforeCursor + ch;
			}
		}
		String finalText = "";
		String buffer = "";
		selectionStart = beforeCursor.length();
		// Chars were streamed only when nothing followed the cursor; otherwise the buffer is
		// reloaded in one step.
		if (afterCursor.length() > 0) {
			finalText = beforeCursor + afterCursor;
			buffer = beforeCursor;
			setTextBuffer(buffer);
		} else {
			finalText = beforeCursor;

		}

		previousText = "" + beforeCursor;
		editText.setText(finalText);

		editText.setSelection(selectionStart);

	}

	// Runs repeatedly while the undo button is held: resets the buffer for
	// empty text, otherwise deletes before the cursor.
	public final void pollText() {
		editText.getSelectionStart();
		editText.getSelectionEnd();

		String currentText = editText.getText().toString();

		// Empty text resets the recognizer buffer instead of deleting.
		if (currentText.equals("")) {
			setTextBuffer("");
		} else {
			this.deleteBeforeCursor();

		}
	}

	/**
	 * A null argument builds settings from preferences. Defaults give pen width 12 (11 + 1) and
	 * recognition delay 300 (10 × 30). The old-stroke colour subtracts 0x55000000, so the default
	 * alpha 0xff becomes 0xaa. pane_content is stored as a string and parsed, so a non-numeric
	 * value throws NumberFormatException.
	 */
	public void checkPenReaderSettings(BasePenReaderSettings settings) {
		if (settings == null) {
			settings = new BasePenReaderSettings();
			settings.use_dict_function = true;
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getContext());

			settings.use_word_accumulator = prefs.getBoolean(
					"use_word_accumulator_when_recognize", true);

			settings.pane_content = (short) Integer.parseInt(prefs.getString(
					"pane_content_preference", "2"));

			settings.use_x_shift = prefs.getBoolean(
					"use_x_shift_when_recognize", true);

			settings.pen_width = prefs.getInt("seek_bar_pen_width", 11) + 1;
			settings.strokes_color = prefs
					.getInt("pen_color_picker", 0xff0000ff);
			settings.strokes_old_color = settings.strokes_color - 0x55000000;
			settings.recognition_delay = prefs.getInt("seek_bar_timeout", 10) * 30;
		}
		// Settings are dropped while inputView is null.
		if (this.inputView != null) {
			this.inputView.applySettings(settings);
		}
	}

	public void clearView() {
		// Recognition is cancelled before strokes are cleared and the state is reset.
		this.inputView.cancelRecognition();
		this.inputView.clearStrokes();
		this.inputView.resetState();

	}

	/**
	 * Must run before any method that reads editText. It registers the change watcher and resets
	 * the recognizer to an empty buffer and feed.
	 */
	public void setExternalEditText(EditText edText) {
		this.editText = edText;
		this.editText.addTextChangedListener(new TextChangeWatcher(this));
		this.setTextBuffer("");
		this.feedCharacters("");
	}

}
