/*
 * Find-on-page bar for the translate activity's web view. show builds the bar on first use and
 * later only reveals it. Each edit of the search field reruns a full search, the previous and next
 * buttons step through matches, and hide clears the highlights and resets the state. The match
 * count and current position are kept here and drive the "n/m" label. Whenever the field is empty,
 * the hint is refitted to the field width.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

final class FindInPageController implements TextWatcher {

    // Main view.
    EditText searchField;
    private ViewGroup container;
    private ViewGroup findBar;

    // Other components.
    private TextView matchCountView;
    private ImageButton prevButton;
    private ImageButton nextButton;

    // Search state.
    private int matchCount;
    /**
     * currentMatch is 1-based and is 0 when there are no matches. searchActive becomes true after
     * a search and false again in hide.
     */
    private int currentMatch;
    private boolean searchActive;

    // Activity.
    final TranslateActivity activity;

    // Other systems.
    InputMethodManager inputMethodManager;

    FindInPageController(TranslateActivity activity) {
        this.activity = activity;
    }

    /**
     * If no search is active, a button press runs the search instead of moving. Otherwise it steps
     * the web view and wraps the counter: with 3 matches, next from 3 goes to 1 and previous from
     * 1 goes to 3.
     */
    final void navigate(boolean forward) {
        if (!searchActive) {
            runSearch();
        } else {
            if (matchCount > 0) {
                activity.translator.getWebView().findNext(forward);
                currentMatch += forward ? 1 : -1;
                if (currentMatch > matchCount)
                    currentMatch = 1;
                if (currentMatch == 0)
                    currentMatch = matchCount;
            }
        }
        updateMatchLabel();
    }

    /**
     * The label reads current/total, for example "2/5", and is hidden when there are no matches or
     * no active search.
     */
    private void updateMatchLabel() {
        if (searchActive) {
            matchCountView.setText(matchCount == 0 ? "" : currentMatch + "/" + matchCount);
            matchCountView.setVisibility(matchCount == 0 ? View.GONE : View.VISIBLE);
        } else {
            matchCountView.setVisibility(View.GONE);
        }
        updateHint();
    }

    private void updateHint() {
        if (searchField.getText().length() > 0) {
            searchField.setHint("");
        } else {
            // With an empty field, the hint is fitted to the field width three times: now, after
            // 100 ms and after 200 ms, so a width that changes after layout is also picked up.
            new Handler().post(new UpdateHintRunnable(this));
            new Handler().postDelayed(new UpdateHintAfter100msRunnable(this), 100);
            new Handler().postDelayed(new UpdateHintAfter200msRunnable(this), 200);
        }
    }

    /**
     * Each search first clears old highlights. An empty query resets the translator's find state
     * and gives zero matches without calling findAll.
     */
    private void runSearch() {
        activity.translator.getWebView().clearMatches();
        final String value = searchField.getText().toString();
        if (value.length() == 0) {
            activity.translator.resetFindState();
        }
        matchCount = value.length() == 0 ? 0 : activity.translator.getWebView().findAll(value);
        currentMatch = matchCount > 0 ? 1 : 0;
        searchActive = true;
        updateMatchLabel();
    }

    public final void show() {
        if (container == null) {
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            container = (ViewGroup) activity.findViewById(R.id.root_layout);
            final LayoutInflater layoutInflater = activity.getLayoutInflater();
            // findBar is the first child of the view that inflate returns after it attaches
            // find_bar to the root layout.
            findBar = (ViewGroup) ((ViewGroup) layoutInflater.inflate(R.layout.find_bar, container)).getChildAt(0);

            searchField = (EditText) findBar.findViewById(R.id.search_field);
            searchField.addTextChangedListener(this);
            matchCountView = (TextView) findBar.findViewById(R.id.match_count);
            prevButton = (ImageButton) findBar.findViewById(R.id.prev);
            prevButton.setImageResource(
                    activity.getResources().getIdentifier("android:drawable/ic_menu_back", null, null));
            prevButton.setOnClickListener(new FindPrevClickListener(this));
            nextButton = (ImageButton) findBar.findViewById(R.id.next);
            nextButton.setImageResource(
                    activity.getResources().getIdentifier("android:drawable/ic_menu_forward", null, null));
            nextButton.findViewById(R.id.next).setOnClickListener(new FindNextClickListener(this));
        } else {
            if (!isShowing()) {
                findBar.setVisibility(View.VISIBLE);
            }
        }

        updateMatchLabel();
        searchField.requestFocus();
        // Focus goes to the field with the caret after any earlier text. The keyboard is requested
        // now and again after 200 ms.
        Selection.setSelection(searchField.getText(), searchField.getText().length());
        inputMethodManager.showSoftInput(searchField, 0);

        new Handler().postDelayed(new ShowKeyboardRunnable(this), 200);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        runSearch();
    }

    public final void hide() {
        // This runs only once the bar has been built. Resetting searchActive makes the next
        // navigate start a fresh search.
        if (findBar != null && findBar.getParent() == container) {
            activity.translator.getWebView().clearMatches();
            inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            findBar.setVisibility(View.GONE);
            matchCount = 0;
            currentMatch = 0;
            searchActive = false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int i, int j, int k) {
    }

    public final boolean isShowing() {
        return findBar != null && findBar.getVisibility() == View.VISIBLE;
    }

    public final void refreshHintIfShowing() {
        if (isShowing())
            updateHint();
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int i, int j, int k) {
    }
}
