package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.Application;

import com.cyrilor.PenNative.IParentApplication;
import com.evrivo.core.Launcher;

/**
 * The application: it makes the one Launcher, on the main thread so that the launcher's handler
 * runs there, and hands it to every screen. It also gives the handwriting screens their
 * resources.
 */
public class LaunchApplication extends Application implements IParentApplication {

    private Launcher launcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any screen is created, so no screen ever sees a null
        // launcher.
        launcher = new Launcher();
        launcher.setContext(this);
    }

    public final Launcher getLauncher() {
        return launcher;
    }

    /**
     * The launcher with the activity attached as the one that it shows its screens from.
     */
    public final Launcher getLauncher(Activity activity) {
        return launcher.attachActivity(activity);
    }

    /**
     * The dictionary core once it has opened its bases; null before that.
     */
    public final Launcher getCoreService() {
        return launcher.isRegistered() ? launcher : null;
    }

    /**
     * Indexed by IParentApplication's RESOURCE_ keys, so the order must match those keys; the 0
     * entry is a key that has no resource here.
     */
    private static final int[] PEN_RESOURCES = {
            R.style.PenTheme,
            R.layout.pen_screen,
            R.array.pen_language_names,
            R.array.pen_language_ids,
            R.xml.pen_preferences,
            R.string.pen_languages_toast,
            R.string.pen_copy_book_description,
            R.string.pen_languages,
            R.string.pen_special_symbols,
            R.string.pen_restore_usage,
            R.string.pen_restore_usage_question,
            R.string.pen_search_letters,
            R.string.pen_variant_description,
            R.string.pen_usage_often,
            R.string.pen_usage_rarely,
            R.string.pen_usage_never,
            R.string.pen_usage_frequency,
            0,
            R.string.pen_copy_book,
            R.string.pen_settings,
            R.drawable.pen_icon};

    /**
     * The resource for one of IParentApplication's RESOURCE_ keys; 0 for a key with none.
     */
    @Override
    public int getResource(int key) {
        // A key outside the table gets 0, the same as a key with no resource.
        return key >= 0 && key < PEN_RESOURCES.length ? PEN_RESOURCES[key] : 0;
    }

    /**
     * The ISO codes of the dictionary's two languages, for keys 21 and 22.
     */
    @Override
    public String getStringById(int key) {
        switch (key) {
            case RESOURCE_APP_FIRST_LANGUAGE:
                return "en";
            case RESOURCE_APP_SECOND_LANGUAGE:
                return "tr";
            default:
                // No string is given for any other key.
                return null;
        }
    }

    @Override
    public boolean PenReaderDatFileInAssets() {
        // True: the handwriting data file is read from the app's assets.
        return true;
    }
}
