package com.cyrilor.PenNative;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Handwriting pane: captures and draws the ink, hands each finished stroke to the native
 * recognizer, and once no stroke follows within the delay D has it recognized on a timer thread.
 * The result reaches the subclass on the UI thread through its hooks: g() for a delete gesture,
 * h() for a direction change, i() for text, read from C.
 */
public abstract class DrawInputViewBase extends View
{
	/** How many candidates the recognizer weighs for each letter. */
	public int maxRidsToFind = 10;

	/** Dictionary callbacks handed to the recognizer while h is set. */
	protected PrefixListManager a;
	/** Pane content, 1 to 4 as in the settings. */
	protected short b = 2;
	/** X shift given with each stroke: 2 tells letters apart by where they stand, 0 makes one letter. */
	protected int f = 2;
	/** Word accumulator, dictionary use, and a word list loaded for the language. */
	protected boolean g = true, h = true, i = false;
	/** Whether the ink paints follow the colours and width set now. */
	protected boolean e = false;
	/** Pen down; result pending; quick pass scheduled; a second finger joined; the stroke left the pane. */
	protected boolean j, k, l, m, n;
	/** Ink colour of the stroke being drawn and of the strokes waiting for recognition, and pen width. */
	protected int p = Color.BLUE, q = -1442840321, r = 12;
	/** Delays in ms before recognition (D) and before the quick pass (E). */
	protected int D = 300, E = 300;
	/** Guards the strokes, which the UI thread and the timer threads share. */
	protected Object u = new Object();
	/** The stroke being drawn as a path; null when there is none. */
	protected Path o;
	/** How far the pen has moved in the stroke being drawn. */
	protected float w;
	/** Finished strokes waiting for recognition, each a list of points. */
	protected List s = new ArrayList();
	/** The points of the stroke being drawn. */
	protected List t = new ArrayList();
	/** The recognition timer and the quick pass timer. */
	protected Timer x, y;
	/** The recognized text. */
	protected String C = "";
	protected Handler F;

	Timer invalidateTimer;
	Timer quickCoreTimer;
	final Object drawLock = new Object();
	boolean isDrawing;
	boolean isRecognizing;
	volatile boolean invalidatePending;
	volatile boolean redrawRequested;

	private Paint inkPaint;
	private Paint oldInkPaint;
	private Paint textPaint;
	private List inkPaths = new ArrayList();

	public DrawInputViewBase (Context context, AttributeSet attrs)
	{
		super (context, attrs);
		F = new DrawInputHandler (this);
	}

	/** A tap at the end of a stroke; true when handed on. */
	protected abstract boolean a (MotionEvent event);

	/** A gesture at the end of a stroke; true when done, and the stroke is no ink. */
	protected abstract boolean f ();

	/** Deletes the character before the cursor. */
	protected abstract void g ();

	/** Changes the translation direction. */
	protected abstract void h ();

	/** Hands the recognized text C on. */
	protected abstract void i ();

	/** Switches the ink to the next colour. */
	protected abstract void j ();

	/** Whether the quick pass runs after each stroke. */
	public abstract boolean n ();

	/** Whether a tap is offered to a (MotionEvent). */
	protected abstract boolean o ();

	/** Pen down at x, y: a new stroke starts, and the strokes so far wait for it. */
	protected boolean a (float px, float py)
	{
		cancelTimers ();
		synchronized (u)
		{
			t = new ArrayList ();
		}
		w = 0;
		m = false;
		n = false;
		j = true;
		addPoint (px, py);
		invalidate ();
		return true;
	}

	/** The stroke is finished: it is handed to the recognizer, and the delays start. */
	protected void c ()
	{
		boolean waiting;
		synchronized (u)
		{
			if (!m)
			{
				long[][] stroke = new long[1][t.size ()];
				for (int index = 0; index < t.size (); index++)
				{
					DrawInputViewBase$point point = (DrawInputViewBase$point) t.get (index);
					stroke[0][index] = ((long) (int) point.a << 32) | ((int) point.b & 0xFFFFFFFFL);
				}
				NativeFunctionsHolder.crAddStroke (stroke, 1, f, w < r ? 1 : 0, 0);
				s.add (t);
			}
			t = new ArrayList ();
			o = null;
			waiting = !s.isEmpty ();
		}
		if (waiting)
		{
			x = new Timer (true);
			x.schedule (new RecognizeTask (this), D);
		}
		if (waiting && n ())
		{
			l = true;
			quickCoreTimer = y = new Timer (true);
			y.schedule (new QuickCoreTask (this), E);
		}
		prepareDrawing ();
		invalidate ();
	}

	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		TouchEventWrapper touch = new TouchEventWrapper (event);
		switch (event.getActionMasked ())
		{
			case MotionEvent.ACTION_DOWN:
				// The pen's side button switches the ink colour instead of writing.
				if (touch.pressed)
				{
					j ();
					return true;
				}
				return a (touch.posX, touch.posY);
			case MotionEvent.ACTION_POINTER_DOWN:
				m = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (j)
				{
					for (int index = 0; index < event.getHistorySize (); index++)
						addPoint (event.getHistoricalX (index), event.getHistoricalY (index));
					addPoint (touch.posX, touch.posY);
					if (!redrawRequested)
					{
						redrawRequested = true;
						invalidateTimer = new Timer (true);
						invalidateTimer.schedule (new InvalidateTask (this), 20);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (j)
				{
					addPoint (touch.posX, touch.posY);
					j = false;
					// A tap handed on or a gesture is no ink.
					if ((o () && a (event)) || f ())
					{
						synchronized (u)
						{
							t = new ArrayList ();
							o = null;
						}
						invalidate ();
					}
					else
					{
						c ();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				j = false;
				synchronized (u)
				{
					t = new ArrayList ();
					o = null;
				}
				invalidate ();
				break;
		}
		return true;
	}

	private void addPoint (float px, float py)
	{
		synchronized (u)
		{
			if (!t.isEmpty ())
			{
				DrawInputViewBase$point last = (DrawInputViewBase$point) t.get (t.size () - 1);
				w += (float) Math.hypot (px - last.a, py - last.b);
			}
			t.add (new DrawInputViewBase$point (px, py));
		}
		if (px < 0 || py < 0 || px > getWidth () || py > getHeight ())
			n = true;
	}

	/** Runs on the recognition timer's thread; the result is handed on on the UI thread. */
	void recognize ()
	{
		synchronized (drawLock)
		{
			isRecognizing = true;
		}
		k = true;
		synchronized (u)
		{
			NativeFunctionsHolder.crRecognize (null, null, maxRidsToFind, h ? a : null, null);
			s.clear ();
		}
		char[] result = NativeFunctionsHolder.crGetBestSuffix ();
		C = result == null ? "" : String.valueOf (result);
		synchronized (drawLock)
		{
			isRecognizing = false;
		}
		F.post (new Runnable ()
		{
			public void run ()
			{
				k = false;
				if (C.equals ("\b"))
					g ();
				else if (C.equals (String.valueOf ((char) 29)))
					h ();
				else if (C.length () > 0)
					i ();
				prepareDrawing ();
				invalidate ();
			}
		});
	}

	/** Builds the paths to draw from the strokes, and the paints when colours or width changed. */
	void prepareDrawing ()
	{
		synchronized (u)
		{
			if (!e)
			{
				inkPaint = newPaint (p);
				oldInkPaint = newPaint (q);
				e = true;
			}
			List paths = new ArrayList ();
			for (Object stroke : s)
				paths.add (toPath ((List) stroke));
			inkPaths = paths;
			o = t.isEmpty () ? null : toPath (t);
		}
	}

	private Paint newPaint (int color)
	{
		Paint paint = new Paint (Paint.ANTI_ALIAS_FLAG);
		paint.setColor (color);
		paint.setStyle (Paint.Style.STROKE);
		paint.setStrokeWidth (r);
		paint.setStrokeCap (Paint.Cap.ROUND);
		paint.setStrokeJoin (Paint.Join.ROUND);
		return paint;
	}

	private static Path toPath (List points)
	{
		Path path = new Path ();
		for (int index = 0; index < points.size (); index++)
		{
			DrawInputViewBase$point point = (DrawInputViewBase$point) points.get (index);
			if (index == 0)
			{
				path.moveTo (point.a, point.b);
				// A dot still shows.
				path.lineTo (point.a + 0.1f, point.b);
			}
			else
				path.lineTo (point.a, point.b);
		}
		return path;
	}

	/** Sets up the paint of the recognized text, sized to the pane. */
	void initFonts ()
	{
		textPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor (Color.GRAY);
		textPaint.setTextSize (getHeight () / 6f);
		invalidate ();
	}

	@Override
	protected void onSizeChanged (int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged (width, height, oldWidth, oldHeight);
		F.sendEmptyMessage (1111);
	}

	@Override
	protected void onDraw (Canvas canvas)
	{
		synchronized (drawLock)
		{
			isDrawing = true;
		}
		synchronized (u)
		{
			if (!e || (o == null && t.size () > 0))
				prepareDrawing ();
			for (Object path : inkPaths)
				canvas.drawPath ((Path) path, oldInkPaint);
			if (o != null)
				canvas.drawPath (o, inkPaint);
			// An empty pane shows the last recognized text.
			if (textPaint != null && inkPaths.isEmpty () && o == null)
				canvas.drawText (C.trim (), textPaint.getTextSize () / 2, textPaint.getTextSize () * 1.2f, textPaint);
		}
		synchronized (drawLock)
		{
			isDrawing = false;
		}
		redrawRequested = false;
	}

	private void cancelTimers ()
	{
		if (x != null)
			x.cancel ();
		if (l)
			y.cancel ();
		l = false;
	}

	/** Loads the text before the cursor into the recognizer. */
	public void loadBuffer (char[] buffer, short isWord, short isSuggestion)
	{
		NativeFunctionsHolder.crSetPrefixWord (buffer, isWord, isSuggestion);
	}

	/** Tells the recognizer the text after the cursor. */
	public void sendChars (char[] chars)
	{
		NativeFunctionsHolder.crSetLockall (chars);
	}

	/** Adds a character to the text before the cursor in the recognizer. */
	public void sendChar (char symbol)
	{
		NativeFunctionsHolder.crAddLastSymbolToWordBegs (symbol, (short) 0);
	}

	/** A word of the word list that completes the word before the cursor, or null. */
	public String getCandidate ()
	{
		if (!i)
			return null;
		char[][] words = new char[1][256];
		if (NativeFunctionsHolder.crGetWordsPrefixes (words) < 1)
			return null;
		return String.valueOf (words[0]).trim ();
	}

	public void cancelRecognition ()
	{
		cancelTimers ();
		NativeFunctionsHolder.crStopRecognition ();
	}

	public void clearStrokes ()
	{
		synchronized (u)
		{
			s.clear ();
			t = new ArrayList ();
			o = null;
			inkPaths = new ArrayList ();
		}
		NativeFunctionsHolder.crClearPane ();
		postInvalidate ();
	}

	public void resetState ()
	{
		j = false;
		k = false;
		l = false;
		m = false;
		n = false;
		w = 0;
		C = "";
	}

	/** Whether a recognition has started whose result is not handed on yet. */
	public boolean hasPendingInput ()
	{
		return k;
	}
}
