package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.server.AdsServer;
import stubs.server.BaseServer;
import stubs.server.GuardServer;
import stubs.server.SyncServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as the launcher would (README: "Start the app"): the sample
 * bases are put where a download leaves them, the local servers run, the MAIN/LAUNCHER activity
 * starts and each activity that it opens is followed. Prints the screens and writes the last one
 * to target/screen.png. Not run by the test command (its name isn't a test name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The bases are in place before the first activity starts, so it finds them as it would
        // after a download.
        SampleBases.install(app);
        new SyncServer().start();
        new BaseServer().start();
        new AdsServer().start();
        new GuardServer().start();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = Robolectric.buildActivity(Start.class, launch).setup().get();
        // At most 10 hops, so a chain of activities that keeps starting others still ends. The
        // loop stops early once an activity starts none.
        for (int step = 0; step < 10; step++) {
            SampleBases.settle(1500);
            // Services are otherwise only recorded. They are run before the next activity is
            // looked up.
            runStartedServices(app);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // Only explicit intents can be followed: the started intent must name its component.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
        }
        SampleBases.settle(1500);
        TabHost tabs = (TabHost) current.findViewById(android.R.id.tabhost);
        if (tabs != null) {
            // Robolectric's TabHost doesn't start the activities of its tabs: the host starts the
            // one of the current tab.
            System.out.println("Screen: " + current.getClass().getSimpleName() + ", tab " + tabs.getCurrentTabTag());
            Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
            current = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
            SampleBases.settle(1500);
        }

        View root = current.getWindow().getDecorView();
        System.out.println("Screen: " + current.getClass().getSimpleName());
        printTexts(root, "  ");
        // Measured and laid out at exactly 480×800, the size of the bitmap, so the picture holds
        // the whole screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: 001_com/target/screen.png");
    }

    /**
     * Robolectric only records the services that the app starts: the host runs them.
     */
    private static void runStartedServices(Application app) throws Exception {
        Intent service;
        // Loops until none is left, so services started by the ones just run are run too.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
        }
    }

    private static void printTexts(View view, String indent) {
        // A hidden view is skipped with all its children. Every depth is printed with the same
        // indent.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
