/*
 * Draws a handwriting trajectory as smoothed paths on a white cell, with dashed guide lines at one
 * and two thirds of the height. A red diagonal marks usage 1, and a cross marks usage 2.
 * buildPaths(true) scales and draws every stroke; buildPaths(false) draws up to strokeIndex and
 * pointIndex and advances them on each call. Path building and drawing both synchronize on
 * variant.lock, so a build on another thread never swaps paths during a draw. A tap opens the
 * replay popup, and a long press opens the usage dialog.
 */
package com.application.PenReaderInApp;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.view.View;

import com.cyrilor.PenNative.VariantTrajectory;

final class TrajectoryView extends View
{
	/**
	 * The shared trajectoryPaint belongs to this owner, so every draw sets colour, width and
	 * effect before each use.
	 */
	final PRCopyBookVariant variant;
	public char symbol = 0;
	public int usage = -1;
	int row = -1;
	int column = -1;
	private Path[] paths = null;
	VariantTrajectory trajectory = null;
	Context context = null;
	private boolean drawn = false;
	private float[] pts = new float[16];
	AlertDialog dialog;
	int strokeIndex = -1;
	int pointIndex = -1;
	private boolean showBorder = false;

	public TrajectoryView(PRCopyBookVariant variant, Context context,
			VariantTrajectory trajectory, int column, int row, boolean showBorder)
	{
		super(context);

		this.variant = variant;
		this.context = context;

		requestLayout();

		this.column = column;
		this.row = row;
		this.showBorder = showBorder;

		// A trajectory missing either coordinate array is dropped and stays null, so buildPaths
		// returns false and nothing is drawn.
		if (trajectory != null && trajectory.x_ != null && trajectory.y_ != null)
		{
			this.trajectory = trajectory;

			symbol = trajectory.symb_;
			usage = trajectory.usage_;
		}

		setOnLongClickListener(new UsageDialogLongClickListener(this));
		setOnClickListener(new OpenPopupClickListener(this));
	}

	/**
	 * Returns true while an incremental build has more to show. It returns false once the last
	 * stroke is complete, or when there is no trajectory.
	 */
	public final boolean buildPaths(boolean drawAll)
	{
		boolean needMore = true;

		if (this.trajectory == null)
		{
			return false;
		}

		float scaleX = 1;

		// Coordinates are in gab units, scaled to the view's pixels. For example, width 120 and
		// gab_unit_x 60 give scaleX 2; a unit of 0 or less keeps scale 1.
		if (this.trajectory.gab_unit_x > 0)
		{
			scaleX = (float) getWidth() / this.trajectory.gab_unit_x;
		}

		float scaleY = 1;

		if (this.trajectory.gab_unit_y > 0)
		{
			scaleY = (float) getHeight() / this.trajectory.gab_unit_y;
		}

		int len = Math.min(this.trajectory.x_.length, this.trajectory.y_.length);

		// In incremental mode only strokes up to strokeIndex get a path. For example, strokeIndex
		// 2 of 5 strokes gives 3 paths.
		int lastStroke = drawAll ? len : strokeIndex + 1;
		lastStroke = Math.min(len, lastStroke);

		paths = new Path[lastStroke];

		for (int i = 0; i < lastStroke; i++)
		{
			if (!drawAll && i > strokeIndex)
			{
				break;
			}

			paths[i] = new Path();

			float oldX = 0;
			float oldY = 0;

			int strokesLen = Math.min(this.trajectory.x_[i].length,
					this.trajectory.y_[i].length);

			if (strokesLen > 0)
			{
				oldX = this.trajectory.x_[i][0] * scaleX;
				oldY = this.trajectory.y_[i][0] * scaleY;
				paths[i].moveTo(oldX, oldY);
			}

			// A one-point stroke gets a 1-pixel diagonal, so it shows as a dot rather than
			// nothing.
			if (strokesLen == 1)
			{
				paths[i].lineTo(oldX + 1, oldY + 1);
			}

			boolean increased = false;
			int k = 1;
			int curStroke = i;

			// Stops one short of the last point, which the straight segment after the loop draws.
			// Only the current stroke is cut at pointIndex; earlier strokes are drawn whole.
			while (k + 1 < strokesLen)
			{
				if (!drawAll && (curStroke == strokeIndex && k > pointIndex))
				{
					break;
				}

				float newX = this.trajectory.x_[i][k] * scaleX;
				float newY = this.trajectory.y_[i][k] * scaleY;

				float dtX = Math.abs(newX - oldX);
				float dtY = Math.abs(newY - oldY);

				// Points closer than 4 px on both axes are skipped, and old stays at the last kept
				// point. If nothing has been drawn by the last inner point, a 1-pixel mark keeps
				// the stroke visible.
				if (dtX < 4 && dtY < 4)
				{
					if (!increased && k + 2 == strokesLen)
					{
						paths[i].lineTo(oldX + 1, oldY + 1);
						increased = true;
					}
					newX = oldX;
				}
				else
				{
					// The old point is the control point and the midpoint is the end, which
					// smooths corners. For example, old (0,0) and new (10,6) give a curve ending
					// at (5,3).
					paths[i].quadTo(oldX, oldY, (newX + oldX) / 2,
							(newY + oldY) / 2);
					oldY = newY;
					increased = true;
				}
				oldX = newX;
				k++;
			}

			if (strokesLen >= 2)
			{
				// The closing segment is drawn only once the stroke is complete: in full mode, for
				// earlier strokes, or when pointIndex has reached the last point.
				if (drawAll || (curStroke < strokeIndex || (strokesLen - 1) <= pointIndex))
				{
					paths[i].lineTo(this.trajectory.x_[i][strokesLen - 1]
							* scaleX, this.trajectory.y_[i][strokesLen - 1]
							* scaleY);
				}
			}

			// Incremental replay advances the current stroke 10 points per call; e.g. pointIndex 1
			// becomes 11.
			if (!drawAll && i == strokeIndex && pointIndex < (strokesLen-1))
			{
				pointIndex += 10;
			}
			else if (!drawAll && i == strokeIndex)
			{
				pointIndex = 1;

				len = Math.min(this.trajectory.x_.length,
						this.trajectory.y_.length);

				if (strokeIndex >= len - 1)
				{
					needMore = false;
					break;
				}

				strokeIndex++;
			}
		}

		return needMore;
	}

	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		canvas.drawColor(Color.WHITE);

		// Paths are built only on the first draw, at the size the view has then; a later resize
		// does not rescale them.
		if (!this.drawn)
		{
			pts[0] = 3;
			pts[1] = 3;
			pts[2] = getWidth() - 3;
			pts[3] = 3;
			pts[4] = getWidth() - 3;
			pts[5] = 3;
			pts[6] = getWidth() - 3;
			pts[7] = getHeight() - 3;
			pts[8] = getWidth() - 3;
			pts[9] = getHeight() - 3;
			pts[10] = 3;
			pts[11] = getHeight() - 3;
			pts[12] = 3;
			pts[13] = getHeight() - 3;
			pts[14] = 3;
			pts[15] = 3;

			synchronized (variant.lock)
			{
				buildPaths(true);
			}

			this.drawn = true;
		}

		variant.trajectoryPaint.setColor(0xff909090);
		variant.trajectoryPaint.setStrokeWidth(1);
		variant.trajectoryPaint.setPathEffect(new DashPathEffect(
				new float[]
				{ 10, 10 }, 0));
		// Integer division places the guides; for example, height 100 puts them at 33 and 66.
		canvas.drawLine(0, getHeight() / 3, getWidth(), getHeight() / 3,
				variant.trajectoryPaint);
		canvas.drawLine(0, getHeight() * 2 / 3, getWidth(), getHeight() * 2 / 3,
				variant.trajectoryPaint);

		if (showBorder)
		{
			variant.trajectoryPaint.setPathEffect(null);
			variant.trajectoryPaint.setColor(0xff909090);
			variant.trajectoryPaint.setStrokeWidth(2);
			Path path = new Path();
			path.moveTo(0, 0);
			path.lineTo(getWidth(), 0);
			path.lineTo(getWidth(), getHeight());
			path.lineTo(0, getHeight());
			path.close();

			canvas.drawPath(path, variant.trajectoryPaint);

		}

		variant.trajectoryPaint.setColor(Color.BLUE);
		variant.trajectoryPaint.setStrokeWidth(6);
		variant.trajectoryPaint.setPathEffect(null);

		if (paths != null)
		{
			// Drawn under the same lock as buildPaths, so a rebuild on another thread cannot
			// replace paths midway through drawing.
			synchronized (variant.lock)
			{
				for (Path path : paths)
				{
					canvas.drawPath(path, variant.trajectoryPaint);
				}
			}
		}

		variant.trajectoryPaint.setColor(Color.RED);

		// Marks appear only on cells that have a symbol.
		if (symbol != 0
				&& (this.usage == 1 || this.usage == 2))
		{

			if (this.usage == 1
					|| this.usage == 2)
			{
				canvas
						.drawLine(0, 0, getWidth(), getHeight(),
								variant.trajectoryPaint);
			}
			if (this.usage == 2)
			{
				canvas
						.drawLine(getWidth(), 0, 0, getHeight(),
								variant.trajectoryPaint);
			}
		}
	}
}
