/*
 * Translates text shared from other apps through EXTRA_TEXT. onCreate keeps the trimmed text, or
 * an empty string when none was sent. onStart finishes with a message when the launcher is
 * unregistered. Otherwise it opens a dictionary on the active list, switches direction from the
 * text, and runs TranslateTask. The static helpers take the activity and work on its
 * package-visible fields; all except the progress helpers and chooseWord end the activity.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrivo.core.ClientState;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.StringToTranslationHelper;
import com.evrivo.core.Utils;

import java.util.ArrayList;

public class ShareTranslateActivity extends Activity {

    private Launcher launcher;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        launcher = ((LaunchApplication)getApplication()).getLauncher(this);
        LinearLayout linearLayout = new LinearLayout(this);
        setContentView(linearLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (text == null)
            text = "";
        text = text.trim();
    }

    protected void onStart() {
        super.onStart();

        // A dialog is present once showProgress has run, so onStart running again after the
        // activity returns to the foreground starts no second task.
        if (progressDialog != null)
            return;

        if (!launcher.isRegistered())
        {
            Utils.showMessageWithIcon(ShareTranslateActivity.this, getString(R.string.lbl_share_app_not_reg));
            finish();
            return;
        }

        dictionary = launcher.newDictionary();
        dictionary.selectList(ClientState.getActiveListIndex());

        // Direction is chosen from the shared text itself before translating.
        dictionary.switchDirection(text);
        new TranslateTask(this).execute();
    }

    Dictionary dictionary;
    ProgressDialog progressDialog;
    ArrayList words;
    String text;

    static void showProgress(ShareTranslateActivity activity) {
        activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.lbl_loading));
    }

    static void dismissProgress(ShareTranslateActivity activity) {
        // Requires showProgress to have run first. The dialog is dismissed only while it is
        // showing and the activity is not finishing.
        if (activity.progressDialog.isShowing() && !activity.isFinishing()) {
            activity.progressDialog.dismiss();
        }
    }

    static void showNotFoundAndFinish(ShareTranslateActivity activity) {
        Utils.showMessageWithIcon(activity, activity.getString(R.string.no_translation_message, activity.text));
        activity.finish();
    }

    static void chooseWord(ShareTranslateActivity activity) {
        // The chooser gets ShareFinishRunnable to run once a word has been chosen.
        StringToTranslationHelper.showWordChooser(activity, activity.dictionary, activity.words, new ShareFinishRunnable(activity));
    }

    static void showSimilarWordsAndFinish(ShareTranslateActivity activity) {
        StringToTranslationHelper.openTranslateScreen(activity, activity.text, activity.words);
        activity.finish();
    }

    static void translateFirstWordAndFinish(ShareTranslateActivity activity) {
        // Requires words to be non-empty and its first element to be a String.
        StringToTranslationHelper.showTranslation(activity, activity.dictionary, (String) activity.words.get(0));
        activity.finish();
    }
}
