/*
 * A large black character cell for the copy book letter grid. One constructor makes a blank cell;
 * the other also records the character and an index and applies the activity's typeface. onDraw
 * adds a 2 px gray outline over the drawn text when bordered is set.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.TextView;

final class LetterCellView extends TextView {
	private boolean bordered = false;

	public char character = '\0';
	public int index = 0;

	public LetterCellView(PRCopyBookLetter activity, Context ctx) {
		super(ctx);
		setTextColor(Color.BLACK);
		setTextSize(36);
	}

	public LetterCellView(PRCopyBookLetter activity, Context ctx, char symbol,
			int idx, boolean bordered) {
		super(ctx);
		this.bordered = true;

		character = symbol;
		index = idx;

		setTypeface(activity.typeface);
		setTextColor(Color.BLACK);
		setTextSize(36);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (bordered) {
			Paint borderPaint = new Paint();
			borderPaint.setAntiAlias(true);
			borderPaint.setDither(true);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeJoin(Paint.Join.ROUND);
			borderPaint.setStrokeCap(Paint.Cap.ROUND);
			borderPaint.setPathEffect(null);
			borderPaint.setColor(0xff909090);
			borderPaint.setStrokeWidth(2);

			// The stroke is centered on the view's edges, so about half of it falls outside the
			// bounds and is clipped.
			Path border = new Path();
			border.moveTo(0, 0);
			border.lineTo(getWidth(), 0);
			border.lineTo(getWidth(), getHeight());
			border.lineTo(0, getHeight());
			border.close();

			canvas.drawPath(border, borderPaint);
		}
	}
}
