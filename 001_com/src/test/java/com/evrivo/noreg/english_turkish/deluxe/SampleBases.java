package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrivo.core.ClientState;
import com.evrivo.core.StartThread;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test help: puts the stand-in bases of stubs/bases where a finished download leaves them, lets
 * the app's threads run, and reads the pages that the web views show.
 */
public final class SampleBases {

    private static final File SOURCE = new File("../stubs/bases");

    private SampleBases() {
    }

    /**
     * Mounts the storage card and copies the dictionary and sound bases, with the pictures and
     * sounds beside them, into the base folder of the storage that the settings choose.
     */
    public static File install(Context context) throws IOException {
        // Set before the base path is taken and the files copied, so the app finds the card
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(StartThread.getBasePath(context, ClientState.getStorageBase()));
        dir.mkdirs();
        // listFiles returns null when the folder is missing; only files whose names start with
        // "English" are copied, and REPLACE_EXISTING lets install run again over an earlier copy.
        for (File file : SOURCE.listFiles()) {
            if (file.getName().startsWith("English")) {
                Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return dir;
    }

    /**
     * Runs the main looper while the loader thread, the tasks and the engine do their work.
     */
    public static void settle(long millis) throws InterruptedException {
        // Wall-clock time, because the loader and engine threads run in real time while the main
        // looper is paused between idles.
        long end = System.currentTimeMillis() + millis;
        // The do-while idles at least once even for zero millis; the 20 ms sleep gives the other
        // threads time to post their results.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The HTML that the web views under the view show. */
    public static String pages(View view) {
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            // An empty string for a web view that loaded nothing keeps the concatenation going.
            return page == null ? "" : page.data;
        }
        String pages = "";
        // Depth first, in child order; a view that is neither a web view nor a group adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pages += pages(((ViewGroup) view).getChildAt(i));
        }
        return pages;
    }
}
