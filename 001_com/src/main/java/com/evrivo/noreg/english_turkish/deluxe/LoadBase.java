package com.evrivo.noreg.english_turkish.deluxe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrivo.core.ClientState;
import com.evrivo.core.StartThread;
import com.evrivo.core.loadbase.BaseManager;
import com.evrivo.core.loadbase.BaseManager$Base;
import com.evrivo.core.loadbase.BaseManager$BaseType;
import com.evrivo.core.loadbase.DownloadUtils;

import java.io.File;
import java.util.List;

/**
 * The manual install, opened from the download screen's "other ways" link, for bases fetched by
 * other means. Its steps, kept in screenState: 2 lists the bases and their addresses, 3 shows the
 * folder on the storage card that takes them, 4 asks to copy them there; Next on step 4 installs
 * what was copied and closes the screen with RESULT_OK. 1 is a closed wizard.
 */
public class LoadBase extends ThemeActivity {
    /**
     * Stays 1 until onCreate has built the step-2 text; the button listeners move it on to 3 and
     * 4.
     */
    int screenState = 1;
    TextView messageView;
    /** The text of step 2. */
    String summary;
    private ScrollView scrollView;
    /**
     * Made on the main thread, so the tasks posted to it run there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.load_base);
        setTitle(R.string.download_other_way);
        messageView = (TextView) findViewById(R.id.load_base_message);
        scrollView = (ScrollView) findViewById(R.id.load_base_scroll);
        findViewById(R.id.back_btn).setOnClickListener(new LoadBaseButtonListener(this));
        findViewById(R.id.next_btn).setOnClickListener(new LoadBaseActionListener(this));

        StringBuilder text = new StringBuilder(getString(R.string.load_base_summary));
        // Empty bases are left out of the list.
        for (BaseManager$Base base : (List<BaseManager$Base>) BaseManager.getInstance(this).getBases()) {
            if (!base.isEmpty()) {
                // Each base adds a paragraph: its title, its size in brackets, and its address on
                // the next line.
                text.append("\n\n").append(base.title).append(" (")
                        .append(DownloadUtils.formatSize((double) base.size)).append(")\n").append(base.url);
            }
        }
        summary = text.toString();
        messageView.setText(summary);
        // Set last, once the step-2 text is on screen.
        screenState = 2;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // All three dialogs are errors and share the title; ids 2, 3 and 4 differ in their message
        // and in what OK does.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.error);
        switch (id) {
            case 2:
                // No copied bases were found; the message names the folder that was searched.
                return builder.setMessage(getString(R.string.load_base_not_found, getBaseFolder().getPath()))
                        .setPositiveButton(R.string.ok, new LoadBaseDismissDialogsListener(this)).create();
            case 3:
                return builder.setMessage(R.string.load_base_no_card)
                        .setPositiveButton(R.string.ok, new LoadBaseCancelListener(this)).create();
            case 4:
                return builder.setMessage(R.string.load_base_read_only)
                        .setPositiveButton(R.string.ok, new LoadBaseExitListener(this)).create();
            default:
                return super.onCreateDialog(id);
        }
    }

    /** Brings the message panel back to its top before it shows another step. */
    final void resetPanels() {
        scrollView.scrollTo(0, 0);
    }

    /** Step 3: the folder on the storage card that takes the bases. */
    final void showStorageStatus() {
        messageView.setText(getString(R.string.load_base_storage, getBaseFolder().getPath()));
        screenState = 3;
    }

    private File getBaseFolder() {
        return new File(StartThread.getBasePath(this, 1));
    }

    /** The card takes the bases when their folder exists or can be made, and can be written. */
    final boolean isStorageWritable() {
        File folder = getBaseFolder();
        // mkdirs also makes any missing parent folders. A folder that exists but cannot be written
        // still fails.
        return (folder.isDirectory() || folder.mkdirs()) && folder.canWrite();
    }

    /**
     * Installs the copied bases: when every words base lies on a storage, it is recorded there, the
     * launcher is reset to open the bases again and the screen closes; otherwise dialog 2 names the
     * folder that lacks them.
     */
    final void startDownload() {
        // Starts true, so an empty list of words bases counts as found.
        boolean found = true;
        for (Object base : BaseManager.getInstance(this).getBasesOfType(BaseManager$BaseType.WORDS)) {
            // &= does not short-circuit, so every base is tried even after one has failed.
            found &= ((BaseManager$Base) base).activateInstalledVersion(this);
        }
        if (found) {
            ClientState.setWordBase(true);
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.lbl_loading));
            // Posted, so the work runs after this click has been handled.
            handler.post(new LoadBaseProgressTask(this, dialog, handler));
        } else {
            showDialog(2);
        }
    }
}
