/*
 * Entry activity that runs launcher initialization and then decides where to go. processIntent
 * turns a widget lookup, a VIEW intent with data, or a clipboard hit into extras for
 * EvriVoTabActivity; otherwise the tab activity opens with no extras. Initialization runs through
 * launcher.runTaskWithHandler with StartHandler, and onInitCompleted calls finishInit, keeping
 * MAIN launches on screen for at least one second. On a non-tablet MAIN launch, the loading dialog
 * appears only if initialization takes longer than 500 ms. While initializing, Back is swallowed.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.evrivo.core.ClientState;
import com.evrivo.core.ClipboardManager;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.Utils;
import com.evrivo.settings.PreferencesKeys;

public class Start extends ThemeActivity
{
    private boolean initializing;
    private Launcher launcher;
    private Handler initHandler = new StartHandler(this);
    ProgressDialog progressDialog;
    long startTime;
    Handler handler = new Handler();
    private Runnable progressRunnable = new StartShowDialogRunnable(this);
    private Runnable timeoutRunnable = new StartSetBackgroundRunnable(this);

    /**
     * Removes both delayed runnables and closes the dialog, so nothing pops up after the activity
     * stops or initialization ends.
     */
    private void cancelPendingCallbacks() {
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(timeoutRunnable);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean showMain = false;
        boolean finish = false;
        switch (requestCode)
        {
            // Request 10 with result 2 shows the main screen, and also finishes unless isWordBase
            // is true. Results 3 and 4, or any other result for request 10, restart initialization
            // with force. Every other request code finishes. For example, result 2 with isWordBase
            // true and a registered launcher opens the tabs.
            case 10:
                switch (resultCode)
                {
                    case 2:
                        finish = !ClientState.isWordBase();
                        showMain = true;
                    break;
                    case 3:
                    case 4:
                    break;
                }
            break;
            default:
                finish = true;
            break;
        }
        if (finish)
            finish();
        else if (showMain && launcher.isRegistered())
            launchTabActivity(null);
        else
            startInit(true);
    }

    private void launchTabActivity(Bundle extras) {
        Intent intent = new Intent(this, EvriVoTabActivity.class);
        // If the tab activity is already in the task, the activities above it are cleared. Start
        // then finishes so it does not stay in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        launcher = ((LaunchApplication)getApplication()).getLauncher(this);

        // A handled intent has already opened the tabs or finished, so initialization is skipped.
        if (processIntent(getIntent())) {
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        startInit(getIntent().getBooleanExtra("force", false));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while initializing; at other times it goes to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK && initializing || super.onKeyDown(keyCode, event);
    }

    private void startInit(boolean force) {
        initializing = true;
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only MAIN launches show a loading UI. Other actions initialize with no visible feedback.
        if (Intent.ACTION_MAIN.equals(action)) {
            boolean tabletLayout = getResources().getBoolean(R.bool.tablet_layout);
            if (tabletLayout) {
                setContentView(R.layout.s3ds_main_empty);
            } else {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setMessage(getString(R.string.lbl_loading));
                // With a 500 ms delay, a fast initialization never shows the dialog, because
                // cancelPendingCallbacks removes the runnable first.
                handler.postDelayed(progressRunnable, 500L);
            }
        }
        startTime = System.currentTimeMillis();
        launcher.runTaskWithHandler(initHandler, force);

    }

    private boolean processIntent(Intent intent) {
        // Needs registration. Because of the short-circuit, handleClipboard runs only when neither
        // a widget lookup nor a VIEW intent applies.
        boolean handled = launcher.isRegistered() && (isWidgetLookup(intent) || isViewIntentWithData(intent) || ClipboardManager.handleClipboard(this, launcher, false));
        if (handled) {
            Bundle data = new Bundle();
            if (!isWidgetLookup(intent) && !isViewIntentWithData(intent)) {
                // clipboard
                data.putBoolean("start_translation", true);
                data.putBoolean("has_translation", true);
                data.putString("translation_from", "buffer");
            } else {
                String dictId;
                if (isWidgetLookup(intent)) {
                    // started from widget
                    String[] dict = intent.getStringArrayExtra("dict");
                    // Element 0 is the word, and element 1 is a URI whose last segment is the
                    // dictionary id.
                    data.putString("word", dict[0]);
                    Uri widgetLookupUri = Uri.parse(dict[1]);
                    dictId = widgetLookupUri.getLastPathSegment();
                    data.putBoolean("start_translation", true);
                    data.putString("translation_from", "widget");
                } else {
                    // started with view intent
                    Uri messageUri = intent.getData();
                    // For a data path such as "/hello/3", the word is "hello" and the id is "3".
                    data.putString("word", Uri.decode(messageUri.getPathSegments().get(0)));
                    dictId = messageUri.getLastPathSegment();
                    data.putBoolean("start_translation", true);
                    data.putString("translation_from", "FBReader");
                }
                Dictionary dict = launcher.getActiveDictionary();
                int id;
                // A one-character id is used as the list index directly. A longer id is parsed as
                // a language code and mapped to an index. A non-numeric id throws
                // NumberFormatException.
                if (dictId.length() == 1) {
                    id = Integer.parseInt(dictId);
                } else {
                    id = launcher.getDictManager().findIndexByLanguage(
                            Utils.getLanguageForCode(
                                    getApplicationContext(),
                                    Integer.parseInt(dictId)
                            ).getPackedCode()
                    );
                }

                if (dict.getCurrentListIndex() != id) {
                    launcher.selectDict(id);
                }
                data.putString("dict_id", "" + id);
                // A second lookup, with the last argument true, is tried only when the first
                // result is not a valid item.
                boolean hasTranslation = Utils.isValidItem(launcher.getActiveDictionary().lookupWord(data.getString("word"), -1, false));
                if (!hasTranslation) {
                    hasTranslation = Utils.isValidItem(launcher.getActiveDictionary().lookupWord(data.getString("word"), -1, true));
                }

                data.putBoolean("has_translation", hasTranslation);

                ClientState.setSearchWord(data.getString("word"));
                ClientState.saveActiveListIndex(PreferencesKeys.getMigratedSettings(this));

                // With no translation and Start as the task root, a message is shown and nothing
                // else opens. Otherwise the tabs still open, and EvriVoTabActivity reports the
                // missing translation from the has_translation extra.
                if (!hasTranslation) {
                    if (isTaskRoot()) {
                        Utils.showMessageWithIcon(this, getString(R.string.no_translation_message, data.getString("word")));
                        finish();
                        return handled;
                    }
                }
            }

            launchTabActivity(data);
        }
        return handled;
    }

    /**
     * Called once initialization ends, so intents that arrived before the launcher was ready are
     * processed now. finish_after_init always takes precedence and returns RESULT_OK.
     */
    final void finishInit() {
        cancelPendingCallbacks();
        Intent intent = getIntent();
        boolean handled = processIntent(intent);
        
        if (intent.hasExtra("finish_after_init")) {
            setResult(RESULT_OK);
            finish();
        } else if (!handled) {
            launchTabActivity(null);
        }
        
        initializing = false;
    }

    static void onInitCompleted(Start start) {
        if (!Intent.ACTION_MAIN.equals(start.getIntent().getAction())) {
            start.finishInit();
        } else {
            // For example, finishing after 300 ms schedules StartInitRunnable for 700 ms later,
            // while 1200 ms finishes at once.
            long elapsed = System.currentTimeMillis() - start.startTime;
            if (elapsed > 1000L) {
                start.finishInit();
            } else {
                // keep the start screen for at least one second
                start.handler.postDelayed(new StartInitRunnable(start), 1000L - elapsed);
            }
        }
    }

    private boolean isWidgetLookup(Intent intent) {
        // Widget intents use the package name as their action and carry the "dict" extra.
        return intent != null && intent.getAction() != null && intent.getAction().equals(this.getPackageName()) && intent.hasExtra("dict");
    }

    private static boolean isViewIntentWithData(Intent intent) {
        return intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW) && intent.getData() != null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
        // Stored so that finishInit's later getIntent sees this intent.
        setIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelPendingCallbacks();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Restores the logo background after a configuration change when the current layout has a
        // root_layout.
        LinearLayout ll = (LinearLayout) findViewById(R.id.root_layout);
        if (ll != null) {
          ll.setBackgroundDrawable(null);
          ll.setBackgroundResource(R.drawable.big_logo_space);
        }
    }
}
