package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.Application;

import com.evrivo.core.Launcher;

/**
 * The application: it makes the one Launcher, on the main thread so that the launcher's handler
 * runs there, and hands it to every screen.
 */
public class LaunchApplication extends Application {

    private Launcher launcher;

    @Override
    public void onCreate() {
        super.onCreate();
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
     * For translation requests of other apps.
     */
    public final Launcher getApiLauncher(Activity activity) {
        return getLauncher(activity);
    }

    /**
     * For text shared from other apps.
     */
    public final Launcher getShareLauncher(Activity activity) {
        return getLauncher(activity);
    }

    public final Launcher getActiveLauncher() {
        return launcher;
    }

    /**
     * The dictionary core once it has opened its bases; null before that.
     */
    public final Launcher getCoreService() {
        return launcher.isRegistered() ? launcher : null;
    }

    /**
     * The launcher, which re-styles the article when the font settings change.
     */
    public final Launcher getController() {
        return launcher;
    }
}
