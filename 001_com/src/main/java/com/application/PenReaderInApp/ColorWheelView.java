/*
 * Draws a hue ring around a disc filled with selectedColor. Each touch outside the disc sets
 * selectedColor to the full-saturation, full-value colour at the touch angle and redraws.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel of ColorPickPreferenceDialog: a touch on the ring picks the colour of its hue, and
 * the disc in the middle shows the colour picked.
 */
final class ColorWheelView extends View
{
	public int selectedColor;
	private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorWheelView(ColorPickPreferenceDialog dialog, Context context, int color)
	{
		super(context);
		selectedColor = color;
		// Stops at 0, 60 … 360 degrees: the last equals the first, so the ring closes without a
		// seam.
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++)
		{
			hues[i] = Color.HSVToColor(new float[] { i * 60, 1, 1 });
		}
		// Centred at 0,0 because onDraw first moves the canvas origin to the view centre.
		ringPaint.setShader(new SweepGradient(0, 0, hues, null));
		ringPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int size = (int) (240 * getResources().getDisplayMetrics().density);
		int width = resolveSize(size, widthMeasureSpec);
		setMeasuredDimension(width, Math.min(width, size));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.translate(getWidth() / 2f, getHeight() / 2f);
		ringPaint.setStrokeWidth(radius / 3);
		// Stroke radius/3 centred at 5r/6 spans 2r/3 to r.
		canvas.drawCircle(0, 0, radius * 5 / 6, ringPaint);
		centerPaint.setColor(selectedColor);
		canvas.drawCircle(0, 0, radius / 2, centerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float dx = event.getX() - getWidth() / 2f;
		float dy = event.getY() - getHeight() / 2f;
		// Only the ring picks; the angle from 3 o'clock, clockwise, is the hue.
		if (Math.hypot(dx, dy) > Math.min(getWidth(), getHeight()) / 3f)
		{
			float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
			// atan2 yields -180 to 180, so -90, straight above the centre, becomes 270.
			selectedColor = Color.HSVToColor(new float[] { hue < 0 ? hue + 360 : hue, 1, 1 });
			invalidate();
		}
		return true;
	}
}
