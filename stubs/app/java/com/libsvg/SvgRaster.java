/*
 * Stand-in for the SVG renderer's Java binding, which can't be had. Its natives are in
 * stubs/native/svg.c: they check that the text is an SVG document and draw a placeholder shape in
 * its place.
 */
package com.libsvg;

import android.graphics.Canvas;

public class SvgRaster {

    public static native long svgAndroidCreate();

    /**
     * @return 0 when svg is an SVG document, otherwise 1
     */
    public static native int svgAndroidParseBuffer(long handle, String svg);

    public static native void svgAndroidSetAntialiasing(long handle, boolean antialias);

    /**
     * Draws the parsed image into the area of the canvas.
     */
    public static native void svgAndroidRenderToArea(long handle, Canvas canvas, int x, int y, int width, int height);
}
