/*
 * Shows dictionary entries as pages in a two-view ViewSwitcher, with a WebView in each page,
 * driven by a TranslateImpl. onCreate builds the views and calls startTranslation, which creates
 * the translator, installs this activity as the switcher's view factory and shows the page
 * requested by the intent or by saved state. switchPage fills the hidden view, reusing its cached
 * WordItem when that view already holds the target entry and otherwise asking the launcher for the
 * entry, then flips to it. updateItemView refreshes the toolbar after a word is shown.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evrivo.core.ClientState;
import com.evrivo.core.DialogUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.HardcodedConstants$SupportBrands;
import com.evrivo.core.Launcher;
import com.evrivo.core.Launcher$RegMode;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;
import com.evrivo.core.collections.PersistentFavorites;
import com.evrivo.translation.TranslateImpl;
import com.evrivo.translation.TranslateImpl$ProgressHandler;
import com.evrivo.widget.SwitcherLayout;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;

import java.lang.reflect.Method;

public class TranslateActivity extends TranslateProgressActivity implements View.OnClickListener, ViewSwitcher.ViewFactory {

	TranslateImpl translator;
	FindInPageController searchPanel;
	boolean searchEnabled;
	boolean regularSearch;
	ViewSwitcher switcher;
	Launcher launcher;
	private GestureDetector gestureDetector;
	private TranslateDirectionSwitchListener fillingListener;
	/**
	 * The delay before a finished WebView is destroyed in onDestroy: the platform zoom-controls
	 * timeout plus one second.
	 */
	private static final long zoomControlsTimeout = ViewConfiguration
			.getZoomControlsTimeout() + 1000;
	private PersistentFavorites favorites;
	private ImageButton favoriteButton;
	private ImageButton backButton;
	private ImageButton forwardButton;
	private ImageButton relatedButton;
	private ImageButton toggleButton;
	private View toolbar;
	private ImageButton searchButton;
	private ImageButton morphoButton;
	private ImageButton[] navButtons;
	private RelativeLayout detailsLayout;
	private boolean hasMedia;
	private int dictId = -1;
	private Bundle savedState;
	
	private boolean dictMode;
	/**
	 * Controls whether media blocks are shown; updateItemView resets it to true for each entry
	 * with media, and the toggle button flips it.
	 */
	private boolean pinned = false;
	
	private Handler handler = new Handler();
	/**
	 * Set from the "additional" intent extra; hides the toolbar and disables swipe gestures.
	 */
	private boolean additional = false;

	/**
	 * Shows the page for the given direction in the next view of the switcher.
	 */
	void switchPage(final TranslateActivity$TranslateDirection direction) {
		// The next view is the hidden one, so it is filled before showNext makes it visible.
		final SwitcherLayout layout = (SwitcherLayout) switcher.getNextView();
		final WebView wv = (WebView)layout.findViewById(R.id.contentLayout);
		final WordItem wi = ((WordItem) wv.getTag());
		translator.setWebView(wv);
		// A null tag marks a view that has never held a word, so it is set up once and stretched
		// to fill the switcher.
		if (wi == null) {
			translator.setupWebView(wv);
			ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			layout.setLayoutParams(layoutParams);
		}

		// Swipe gestures are turned off for additional views.
		layout.setGestureDetector(additional ? null : gestureDetector);

		// A cached item at the target index is shown directly, without a new request. Example: at
		// index 7, swiping back targets 6, and if the hidden view still holds entry 6 from an
		// earlier swipe, that entry is reused.
		if (wi == null || getItemIndex(wi) != getTargetIndex(direction)) {
			translator.clearPage();
			if (direction == TranslateActivity$TranslateDirection.CURRENT) {
				// handle a direct request
				final Intent intent = getIntent();
				// The request type defaults to 100, a word lookup; type 101 is also what
				// startTranslation builds when it restores saved state.
				int type = intent.getIntExtra("type", 100);
				final int dictId = intent.getIntExtra("dictId",
						-1);

				final int wordId = intent.getIntExtra("wordId",
						-1);
				switch (type) {
				case 100: {
					final String requestWord = intent
							.getStringExtra("word");
					final WordItem regularWord = translator.getRegularItem();
					setResultWord(requestWord, regularWord);
					String label = intent
							.getStringExtra("label");
					launcher.sendLabeledMessage(requestWord, dictId, wordId,
							label);
					break;
				}
				case 101: {
					final WordItem target = ((WordItem) intent
							.getSerializableExtra("item"));
					showItemDetails(target);
					launcher.sendWordItem(target);
					break;
				}
				case 102: {
					// Reads the text at index wordId from a new dictionary switched to list
					// dictId, then jumps to that word.
					launcher.jumpToWord(dictId, launcher.newDictionary().selectList(dictId).getWordText(wordId));
					break;
				}
				default:
					break;
				}
			} else {
				final WordItem word = translator.getCurrentWord();
				// Example: current index 7 gives 8 for FORWARD and 6 for BACK.
				final int targetIndex = getTargetIndex(direction);
				launcher.sendLabeledMessage(null,
						regularSearch ? word.getRegularListIndex() : word.getListIndex(), targetIndex,
						"");
			}
		} else {
			ClientState.setCurrentWord(wi);
			translator.setPendingWord(wi);
			translator.showWord(wi);
			updateItemView(wi);
		}
		switcher.showNext();
	}

	/**
	 * Sets the switcher animations for a swipe of the given distance.
	 */
	void setSwitchAnimation(boolean forward, float distance) {
		// Progress is the swipe's share of the screen width, capped at 1. Example: 270 px on a
		// 1080 px screen gives 0.25; going forward, the new page starts 0.75 of its width to the
		// right and the old page moves from -0.25 to -1, over 500 × 0.75 = 375 ms. A full-width
		// swipe gives a duration of zero.
		float progress = Math.abs(distance) / getResources().getDisplayMetrics().widthPixels;
		if (progress > 1.0F) {
			progress = 1.0F;
		}
		float inFrom;
		float outTo;
		float outFrom;
		if (forward) {
			inFrom = 1.0F - progress;
			outTo = -1.0F;
			outFrom = -progress;
		} else {
			inFrom = progress - 1.0F;
			outTo = 1.0F;
			outFrom = progress;
		}
		TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, inFrom,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
		TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, outFrom,
				Animation.RELATIVE_TO_SELF, outTo, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
		long duration = (long) (500.0F * (1.0F - progress));
		inAnimation.setDuration(duration);
		outAnimation.setDuration(duration);
		switcher.setInAnimation(inAnimation);
		switcher.setOutAnimation(outAnimation);
	}

	private void setResultWord(String requestWord, final WordItem regularWord) {
		final Intent result = new Intent();
		result.putExtra("word", requestWord);
		result.putExtra("item", regularWord);
		// Result code 3 carries the requested word, which may be null, and the current regular
		// item.
		setResult(3, result);
	}

	/**
	 * Starts the translation, restoring the saved item if there is one.
	 * @param restart if true, the launcher is initialized first.
	 */
	private void startTranslation(boolean restart) {
		// The first initialize flag is true only if an item was saved and its dictRegMode equals
		// regSuper; a missing key counts as regDemo.
		if (restart) {
			launcher.initialize(hasItemState()
							&& savedState.getInt("dictRegMode",
									Launcher$RegMode.regDemo.ordinal()) == Launcher$RegMode.regSuper
									.ordinal(), false, true);
		}
		translator = new TranslateImpl(this, launcher);
		launcher.attachActivity(this);
		// setFactory makes the switcher build its two views through makeView at once, so
		// gestureDetector and fillingListener must already exist; onCreate creates both before
		// calling here.
		switcher.setFactory(this);
		translator.setPageStatus(new TranslatePageStatusListener(this));
		searchPanel = new FindInPageController(this);
		// Decides for the whole session whether items are indexed by regular-search indices;
		// getItemIndex, canSwitch and switchPage all depend on it.
		regularSearch = launcher.getActiveDictionary().getCurrentListType() == JNIEngine$eWordListType.eWordListType_RegularSearch;

		if (hasItemState()) {
			WordItem restoredItem = (WordItem) savedState
					.getSerializable("itemState");
			Intent intent = new Intent();
			// The saved item is replayed as a type 101 intent so switchPage handles it like a
			// direct item request. savedState is then cleared so that a later restart from
			// onActivityResult does not restore the item again.
			intent.putExtra("type", 101);
			intent.putExtra("item", restoredItem);
			setIntent(intent);
			switchPage(TranslateActivity$TranslateDirection.CURRENT);
			savedState = null;
		} else {
			// show the page requested by the intent
			switchPage(TranslateActivity$TranslateDirection.CURRENT);
		}
	}

	/**
	 * Whether a page exists in the given direction from the current item.
	 */
	boolean canSwitch(boolean forward) {
		if (!isInProgress()) {
			WordItem item = translator.getCurrentWord();
			int index = getItemIndex(item);
			int count;
			if (regularSearch) {
				count = launcher.getActiveDictionary().getWordTotal();
			} else {
				// For list-based indexing, the item's list is selected on the active dictionary to
				// read its size, and that list stays selected afterwards.
				Dictionary dictionary = launcher.getActiveDictionary();
				dictionary.selectList(item.getListIndex());
				count = dictionary.getWordTotal();
			}
			// Example: with 10 words, index 9 blocks forward and index 0 blocks back.
			if (forward) {
				return index < count - 1;
			}
			return index > 0;
		}
		return false;
	}

	/**
	 * Full version means the launcher runs in the super registration mode.
	 */
	public final boolean isFullVersion() {
		return launcher.getCurrentDictId() == Launcher$RegMode.regSuper.ordinal();
	}

	private int getItemIndex(WordItem item) {
		return regularSearch ? item.getRegularIndex() : item.getIndex(); 
	}

	private int getTargetIndex(final TranslateActivity$TranslateDirection direction) {
		final WordItem current = translator.getCurrentWord();
		final int result;
		// With no current word the target is -1; every direction other than FORWARD subtracts one,
		// including CURRENT.
		if (current != null) {
			result = getItemIndex(current)
					+ (direction == TranslateActivity$TranslateDirection.FORWARD ? 1 : -1);
		} else {
			result = -1;
		}
		return result;
	}

	synchronized void setNavDisabled(boolean disabled) {
		// Covers the six toolbar buttons collected in initViews.
		for (final ImageButton i : navButtons) {
			i.setEnabled(!disabled);
		}
	}

	final void updateItemView(WordItem current) {
		hasMedia = current.hasMedia();
		// Hides the indeterminate progress indicator that onResume turns on.
		TranslateActivity.this.setProgressBarIndeterminateVisibility(false);
		setNavDisabled(false);
		updateFavoriteButton();
		final WordItem displayed = translator.getCurrentWord();
		// Related entries are offered only for items with a real word id, that is, not -1.
		boolean related = (displayed.getWordId() != -1)
				&& displayed.hasRelated();
		relatedButton.setVisibility(related ? View.VISIBLE : View.GONE);
		updateNavButtons();
		final WordItem morphoItem = translator.getCurrentWord();
		morphoButton
				.setVisibility(MorphoFormsActivity.hasMorphology(
						launcher
								.getDictionaryFor(morphoItem),
						morphoItem) ? View.VISIBLE
						: View.GONE);
		// Each entry with media starts with its blocks shown.
		if (hasMedia) {
			toggleButton.setVisibility(View.VISIBLE);
			pinned = true;
			updateToggleButton();
		} else {
			toggleButton.setVisibility(View.GONE);
		}		
	}

	private void showItemDetails(WordItem target) {
		Dictionary dictionary = launcher.getActiveDictionary();
		// The list is selected from the id the launcher resolves for the item, and the header
		// shows that dictionary's name. This method only ever makes the details panel visible.
		dictionary.selectList(launcher.resolveWordId(target));
		
		if (target.hasDetails()) {
			detailsLayout.setVisibility(View.VISIBLE);
			TextView digits = (TextView) detailsLayout
					.findViewById(R.id.details_digits);
			digits.setVisibility(View.VISIBLE);
			digits.setText(target.getText());
		}
		
		setHeaderTitle(Utils.getDictionaryName(dictionary, this));
	}

	private void initViews() {
		final Intent intent = getIntent();
		dictMode = intent.getBooleanExtra(
				"dict", false);
		additional = intent.getBooleanExtra(
				"additional", false);
		dictId = intent.getIntExtra("dictId", -1);
		// One support brand gets its own layout, unless the view is additional.
		final boolean duden = HardcodedConstants$SupportBrands.DUDEN == HardcodedConstants$SupportBrands.parseBrand(Utils.getBrandName(this)) && !additional;
		setContentView(duden ? R.layout.translate_duden : R.layout.translate);
		favoriteButton = (ImageButton) findViewById(R.id.favoriteButton);
		toolbar = findViewById(R.id.toolbar);
		detailsLayout = (RelativeLayout) findViewById(R.id.Details);
        
		morphoButton = (ImageButton) findViewById(R.id.morphoButton);
		morphoButton.setOnClickListener(new TranslateMorphoFormsClickListener(this));
		this.backButton = (ImageButton) findViewById(R.id.backButton);
		this.forwardButton = (ImageButton) findViewById(R.id.forwardButton);
		this.relatedButton = (ImageButton) findViewById(R.id.relatedButton);
		this.toggleButton = (ImageButton) findViewById(R.id.toggleButton);
		this.searchButton = (ImageButton) findViewById(R.id.searchButton);
		// Every button here gets this activity as click listener and is switched on and off by
		// setNavDisabled.
		navButtons = new ImageButton[] {
				backButton,
				forwardButton,
				relatedButton,
				favoriteButton,
				toggleButton,
				searchButton
		};
		for (final ImageButton i : navButtons) {
			i.setOnClickListener(this);
		}
		// Hide the toolbar for additional views
		toolbar.setVisibility(additional ? View.INVISIBLE : View.VISIBLE);

		// startTranslation uses this switcher, so initViews must run before it.
		switcher = (ViewSwitcher) findViewById(R.id.slideBox);
	}

	private boolean hasItemState() {
		return savedState != null
				&& savedState.containsKey("itemState");
	}

	private void updateFavoriteButton() {
		final WordItem current = launcher
				.resolveRegularSearch(translator.getCurrentWord());
		// The button is enabled only when the resolved entry is not yet a favorite and its
		// dictionary is enabled; otherwise it shows the added icon.
		boolean enabled = launcher.isDictEnabled(current.getListIndex());
		boolean favorite = favorites.containsWord(current);
		boolean canAdd = !favorite && enabled;
		favoriteButton.setImageResource(canAdd ? R.drawable.add_fav_abc
				: R.drawable.added_fav_abc);
		favoriteButton.setEnabled(canAdd);
	}

	private void updateNavButtons() {
		// The translator sets the enabled state first, and the icons are then chosen from that
		// state, so this order matters.
		translator.updateNavButtons(backButton, forwardButton);
		backButton
				.setImageResource(backButton.isEnabled() ? R.drawable.big_arrow_back
						: R.drawable.big_arrow_back_disabled);
		forwardButton
				.setImageResource(forwardButton.isEnabled() ? R.drawable.big_arrow_go
						: R.drawable.big_arrow_go_disabled);
	}

	private WebView getCurrentWebView() {
		// Returns null until startTranslation has created the translator.
		return translator != null ? translator.getWebView() : null;
	}

	private void updateToggleButton() {
		if (pinned) {
			translator.showBlocks();
			toggleButton.setImageResource(R.drawable.big_opened_topic);
		} else {
			translator.hideBlocks();
			toggleButton.setImageResource(R.drawable.big_closed_topic);
		}
	}

	@Override
	public final Handler getHandler() {
		return translator.getProgressHandler();
	}

	@Override
	public final void showWord(WordItem item) {
		showItemDetails(item);
	}

	@Override
	public final void searchText(String text) {
		if (!isFinishing())
			translator.loadHtml(text);
	}

	public final boolean isAdditional() {
		return additional;
	}

	public final void refreshNav() {
		setNavDisabled(false);
		updateNavButtons();
	}

	@Override
	public final boolean isProgressActive() {
		return ((TranslateImpl$ProgressHandler) translator.getProgressHandler()).isDialogShowing();
	}

	@Override
	public View makeView() {
		SwitcherLayout layout = (SwitcherLayout) getLayoutInflater().inflate(
				R.layout.contentview, null);
		// Every page gets the swipe detector and fill listener and is tinted with the theme color;
		// switchPage later removes the detector for additional views.
		layout.setGestureDetector(gestureDetector);
		layout.setFillingListener(fillingListener);
		ThemeActivity.applyThemeColor(layout, this);
		return layout;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
			case 10:
				boolean resume;
				// Result 2 resumes only when ClientState is initialized with a word base, and
				// otherwise the activity finishes. Every other result restarts. Example: result 3
				// gives resume false and so startTranslation(true), while result 2 with a word
				// base and a registered launcher gives startTranslation(false).
				switch (resultCode) {
				case 2:
					if (ClientState.isInitialized()
							&& ClientState.isWordBase()) {
						resume = true;
						break;
					}
					finish();
					return;
				case 3:
				case 4:
					resume = false;
					break;
				default:
					resume = false;
				}
				startTranslation(!resume || !launcher.isRegistered());
				break;
			case 100:
				Utils.handleActivityResult(
						this, resultCode, data);
				break;
			case 201:
				// Request 201 reattaches this activity to the launcher and passes any returned url
				// to the translator, each step only when its value is present.
				if (launcher != null) {
					launcher.attachActivity(this);
				}
				if (data != null) {
					final String url = data.getStringExtra("url");
					if (url != null && translator != null) {
						translator.handleUrl(this, url);
					}
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onClick(View src) {
		switch (src.getId()) {
		case R.id.backButton:
			translator.goBack();
			break;
		case R.id.forwardButton:
			translator.goForward();
			break;
		case R.id.relatedButton:
			launcher
					.showRelated(translator.getCurrentWord());
			break;
		case R.id.toggleButton:
			pinned = !pinned;
			updateToggleButton();
			break;
		case R.id.favoriteButton:
			// The resolved item is added, the same one updateFavoriteButton checks.
			favorites.add(launcher.resolveRegularSearch(translator.getCurrentWord()));
			Utils.showMessageToast(
					TranslateActivity.this,
					getString(R.string.favorite_added));
			// Refreshing after the add switches the button to its added, disabled state.
			updateFavoriteButton();
			break;
		case R.id.searchButton:
			onSearchRequested();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DialogUtils dialog = DialogUtils.getInstance();
		// The shared dialog and the search hint are refreshed for the new configuration before the
		// superclass handles the change.
		if (dialog != null && dialog.isShowing()) {
			dialog.refresh();
		}
		searchPanel.refreshHintIfShowing();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, and initViews is what sets the
		// content.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		launcher = ((LaunchApplication) getApplication()).getLauncher(this);
		savedState = savedInstanceState;
		setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
		// The gesture detector, fill listener and favorites are created before initViews and
		// startTranslation, because makeView and updateFavoriteButton use them.
		gestureDetector = new GestureDetector(this,
				new TranslateGestureListener(this));
		fillingListener = new TranslateDirectionSwitchListener(this);
		favorites = new PersistentFavorites(this);
		favorites.open();

		initViews();
		// An unregistered launcher forces the launcher to initialize first.
		startTranslation(!launcher.isRegistered());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		favorites.close();

		WebView webview = getCurrentWebView();
		
		if (webview != null) {
			webview.stopLoading();
			webview.clearView();
			
			// The WebView is stopped and cleared now, but WebViewDestroyRunnable destroys it only
			// after zoomControlsTimeout.
			new Handler().postDelayed(new WebViewDestroyRunnable(this, webview),
				zoomControlsTimeout);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes the search panel, then gives the current builder a chance to
			// consume it. Only if neither happens is the result set and the key passed on.
			if (searchPanel.isShowing()) {
				searchPanel.hide();
				return true;
			}
			if (launcher.getCurrentBuilder() != null && launcher.getCurrentBuilder().handleBack())
				return true;
			// Back pressed: report the current item without a request word
			setResultWord(null, translator.getRegularItem()); 
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		WebView wv = getCurrentWebView();
		if (wv != null) {
			try {
				// WebView.onPause is looked up by reflection, and any exception is ignored, so a
				// missing method is silently skipped.
				Method onPause = Class.forName("android.webkit.WebView")
						.getMethod("onPause", null);
				onPause.invoke(wv, null);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setProgressBarIndeterminateVisibility(true);
		WebView wv = getCurrentWebView();
		if (wv != null) 
		{

			try {
				// Uses the same reflective call for onResume; the progress indicator shown above
				// stays until updateItemView hides it.
				Method onResume = Class.forName("android.webkit.WebView")
						.getMethod("onResume", null);
				onResume.invoke(wv, null);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both keys are read back by hasItemState and startTranslation after the activity is
		// recreated.
		outState.putSerializable("itemState", translator.getCurrentWord());
		outState.putInt("dictRegMode", launcher.getCurrentDictId());
	}

	@Override
	public boolean onSearchRequested() {
		// Always returns true, so the request is consumed even when searchEnabled is false and
		// nothing is shown.
		if (searchEnabled) {
			if (!searchPanel.isShowing()) {
				searchPanel.show();
			} else {
				searchPanel.hide();
			}
		}

		return true;
	}
}
