package com.evrivo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws phonetic text as pictures, in the bundled font, for web views that can't show its
 * symbols themselves. Made once by init.
 */
public final class PhoneticRenderer {

    /**
     * The pictures are drawn this many times larger than they are shown, so they stay sharp.
     */
    private static final float SCALE_FACTOR = 2.0f;

    private static PhoneticRenderer instance;

    private final Typeface typeface;

    private PhoneticRenderer(Context context) {
        // The font is loaded once; init ignores later calls, so the first context given is the one
        // used.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PhoneticRenderer(context);
        }
    }

    /**
     * Null until init has run.
     */
    public static synchronized PhoneticRenderer getInstance() {
        return instance;
    }

    public final float getScaleFactor() {
        return SCALE_FACTOR;
    }

    /**
     * The text in pieces no wider than maxWidth pixels, one picture each, black on transparent.
     */
    public final List<Bitmap> renderBitmaps(CharSequence text, float textSize, int maxWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so for example an ascent of -18.5 and a descent of 4.2 give a height
        // of 23 after rounding up.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);

        List<Bitmap> result = new ArrayList<Bitmap>();
        String rest = text.toString();
        // Empty text gives an empty list.
        while (rest.length() > 0) {
            // The limit is maxWidth times the scale, so 300 becomes 600 pixels. At least one
            // character is taken each time, so a glyph wider than the limit still moves the loop
            // on and it ends.
            int count = Math.max(1, paint.breakText(rest, true, maxWidth * SCALE_FACTOR, null));
            String piece = rest.substring(0, count);
            rest = rest.substring(count);
            // Width and height are at least 1, because createBitmap rejects a size of zero.
            int width = Math.max(1, (int) Math.ceil(paint.measureText(piece)));
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
            // The baseline sits at minus the ascent, so the tallest glyphs start at the top edge.
            new Canvas(bitmap).drawText(piece, 0, -metrics.ascent, paint);
            result.add(bitmap);
        }
        return result;
    }
}
