package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.application.PenReaderInApp.InputView;
import com.application.PenReaderInApp.PenReaderView;
import com.evrivo.core.WordItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HandwritingTest {

    static DictionaryActivity dictionaryTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SampleBases.install(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(Start.class, launch).setup().get();
        SampleBases.settle(1500);
        Intent next = shadowOf(start).getNextStartedActivity();
        EvriVoTabActivity tabs = Robolectric.buildActivity(EvriVoTabActivity.class, next).setup().get();
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class, intent).setup().visible().get();
        SampleBases.settle(300);
        return activity;
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static View find(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = find(((ViewGroup) v).getChildAt(i), c); if (f != null) return f; }
        return null;
    }

    static void stroke(View view, float[][] pts, float ox, float oy, float scale) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pts.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pts.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, ox + pts[i][0] * scale, oy + pts[i][1] * scale, 0);
            view.dispatchTouchEvent(e);
        }
    }

    @Test
    public void explore() throws Exception {
        DictionaryActivity dict = dictionaryTab();
        dict.findViewById(R.id.input_button).performClick();
        SampleBases.settle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("POPUP " + popup);
        dump(popup.getContentView(), "");
        dict.startPenreader();
        SampleBases.settle(300);
        dump(dict.getWindow().getDecorView(), "");
        InputView input = (InputView) find(dict.getWindow().getDecorView(), InputView.class);
        float s = input.getHeight() / 120f;
        // g then o
        stroke(input, new float[][]{{68,42},{50,35},{35,40},{30,52},{36,64},{52,68},{68,60},{68,35},{68,90},{58,100},{40,100},{30,92}}, 20, 5, s);
        stroke(input, new float[][]{{50,35},{35,40},{28,52},{35,66},{50,70},{65,66},{72,52},{65,40},{50,35}}, 20 + 110 * s, 5, s);
        SampleBases.settle(1500);
        EditText search = (EditText) dict.findViewById(R.id.search_input);
        ListView list = (ListView) dict.findViewById(R.id.word_list);
        View root = dict.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/pen.png")) { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("TEXT '" + search.getText() + "' sel " + dict.selectedPosition + " first " + list.getFirstVisiblePosition() + " " + (dict.selectedPosition >= 0 ? ((WordItem) list.getItemAtPosition(dict.selectedPosition)).getWord() : ""));
    }
}
