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
 * recognizer, and once no stroke follows within recognitionDelay has it recognized on a timer
 * thread. The result reaches the subclass on the UI thread through its hooks: onDelete() for a
 * delete gesture, onDirectionChange() for a direction change, onTextRecognized() for text, read
 * from recognizedText.
 */
public abstract class DrawInputViewBase extends View
{
	/** How many candidates the recognizer weighs for each letter. */
	public int maxRidsToFind = 10;

	/** Dictionary callbacks handed to the recognizer while useDictionary is set. */
	protected PrefixListManager prefixListManager;
	/** Pane content, 1 to 4 as in the settings. */
	protected short paneContent = 2;
	/** X shift given with each stroke: 2 tells letters apart by where they stand, 0 makes one letter. */
	protected int xShift = 2;
	/** Word accumulator, dictionary use, and a word list loaded for the language. */
	protected boolean useWordAccumulator = true, useDictionary = true, inputActive = false;
	/** Whether the ink paints follow the colours and width set now. */
	protected boolean paintsReady = false;
	/** Pen down; result pending; quick pass scheduled; a second finger joined; the stroke left the pane. */
	protected boolean penDown, resultPending, quickPassScheduled, multiTouch, leftPane;
	/** Ink colour of the stroke being drawn and of the strokes waiting for recognition, and pen width. */
	protected int inkColor = Color.BLUE, oldInkColor = -1442840321, penWidth = 12;
	/** Delays in ms before recognition and before the quick pass. */
	protected int recognitionDelay = 300, quickPassDelay = 300;
	/** Guards the strokes, which the UI thread and the timer threads share. */
	protected Object strokesLock = new Object();
	/** The stroke being drawn as a path; null when there is none. */
	protected Path currentPath;
	/** How far the pen has moved in the stroke being drawn. */
	protected float strokeLength;
	/** Finished strokes waiting for recognition, each a list of points. */
	protected List strokes = new ArrayList();
	/** The points of the stroke being drawn. */
	protected List points = new ArrayList();
	/** The recognition timer. */
	protected Timer recognitionTimer;
	/** The recognized text. */
	protected String recognizedText = "";
	/**
	 * Carries the recognition result and size changes to the UI thread.
	 */
	protected Handler inputHandler;

	/**
	 * One InvalidateTask 20 ms after a move. redrawRequested stops another from being scheduled
	 * until onDraw has run.
	 */
	Timer invalidateTimer;
	/** The quick pass timer. */
	protected Timer quickCoreTimer;
	/**
	 * Guards isDrawing and isRecognizing, which are set while onDraw and recognize run.
	 */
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
		inputHandler = new DrawInputHandler (this);
	}

	/** A tap at the end of a stroke; true when handed on. */
	protected abstract boolean onTap (MotionEvent event);

	/** A gesture at the end of a stroke; true when done, and the stroke is no ink. */
	protected abstract boolean onGesture ();

	/** Deletes the character before the cursor. */
	protected abstract void onDelete ();

	/** Changes the translation direction. */
	protected abstract void onDirectionChange ();

	/** Hands the recognized text on. */
	protected abstract void onTextRecognized ();

	/** Switches the ink to the next colour. */
	protected abstract void switchInkColor ();

	/** Whether the quick pass runs after each stroke. */
	public abstract boolean isQuickPassEnabled ();

	/** Whether a tap is offered to onTap. */
	protected abstract boolean isTapEnabled ();

	/** Pen down at x, y: a new stroke starts, and the strokes so far wait for it. */
	protected boolean startStroke (float px, float py)
	{
		// A pen-down within the delays cancels the pending recognition, so all strokes written in
		// quick succession are recognized together.
		cancelTimers ();
		synchronized (strokesLock)
		{
			// Replace, never clear: finished strokes hold the point lists themselves, and clearing
			// one would empty a stroke in strokes.
			points = new ArrayList ();
		}
		strokeLength = 0;
		multiTouch = false;
		leftPane = false;
		penDown = true;
		addPoint (px, py);
		invalidate ();
		return true;
	}

	/** The stroke is finished: it is handed to the recognizer, and the delays start. */
	protected void finishStroke ()
	{
		boolean waiting;
		synchronized (strokesLock)
		{
			// A stroke during which a second finger touched never reaches the recognizer, but it
			// is still discarded.
			if (!multiTouch)
			{
				long[][] stroke = new long[1][points.size ()];
				for (int index = 0; index < points.size (); index++)
				{
					DrawInputViewBase$point point = (DrawInputViewBase$point) points.get (index);
					// x goes in the high 32 bits and y in the low 32 bits, both truncated to int.
					// The mask keeps a negative y out of the high half: x=5, y=-1 gives
					// 0x00000005FFFFFFFF.
					stroke[0][index] = ((long) (int) point.x << 32) | ((int) point.y & 0xFFFFFFFFL);
				}
				// The fourth argument is 1 when the pen moved less than its own width (12 px by
				// default).
				NativeFunctionsHolder.crAddStroke (stroke, 1, xShift, strokeLength < penWidth ? 1 : 0, 0);
				strokes.add (points);
			}
			points = new ArrayList ();
			currentPath = null;
			// Timers start only when some stroke is waiting.
			waiting = !strokes.isEmpty ();
		}
		if (waiting)
		{
			// A fresh Timer each time, because a cancelled Timer takes no more tasks. It is a
			// daemon, so it does not hold the process.
			recognitionTimer = new Timer (true);
			recognitionTimer.schedule (new RecognizeTask (this), recognitionDelay);
		}
		if (waiting && isQuickPassEnabled ())
		{
			quickPassScheduled = true;
			quickCoreTimer = new Timer (true);
			quickCoreTimer.schedule (new QuickCoreTask (this), quickPassDelay);
		}
		// Moves the finished stroke into inkPaths, drawn in the old ink colour.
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
					switchInkColor ();
					return true;
				}
				return startStroke (touch.posX, touch.posY);
			case MotionEvent.ACTION_POINTER_DOWN:
				// Marks the stroke so that finishStroke drops it.
				multiTouch = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (penDown)
				{
					// Points batched into this event come first, in order, so fast strokes keep
					// their shape.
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
				if (penDown)
				{
					addPoint (touch.posX, touch.posY);
					penDown = false;
					// A tap handed on or a gesture is no ink.
					if ((isTapEnabled () && onTap (event)) || onGesture ())
					{
						synchronized (strokesLock)
						{
							// The stroke is dropped without reaching the recognizer.
							points = new ArrayList ();
							currentPath = null;
						}
						invalidate ();
					}
					else
					{
						finishStroke ();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// Drops the stroke in progress. Finished strokes stay.
				penDown = false;
				synchronized (strokesLock)
				{
					points = new ArrayList ();
					currentPath = null;
				}
				invalidate ();
				break;
		}
		// Always true, so the rest of the gesture keeps coming here.
		return true;
	}

	private void addPoint (float px, float py)
	{
		synchronized (strokesLock)
		{
			if (!points.isEmpty ())
			{
				DrawInputViewBase$point last = (DrawInputViewBase$point) points.get (points.size () - 1);
				// Adds the straight distance between consecutive points; (0,0) to (3,4) adds 5.
				strokeLength += (float) Math.hypot (px - last.x, py - last.y);
			}
			points.add (new DrawInputViewBase$point (px, py));
		}
		// Stays set until the next stroke starts.
		if (px < 0 || py < 0 || px > getWidth () || py > getHeight ())
			leftPane = true;
	}

	/** Runs on the recognition timer's thread; the result is handed on on the UI thread. */
	void recognize ()
	{
		synchronized (drawLock)
		{
			isRecognizing = true;
		}
		// Set before recognition and cleared on the UI thread only after the result is handed on,
		// so hasPendingInput covers the whole span.
		resultPending = true;
		// crAddStroke runs under this same lock. No stroke reaches the recognizer while it works,
		// and clear() drops only the strokes just recognized; the UI thread's touch handling waits
		// meanwhile.
		synchronized (strokesLock)
		{
			NativeFunctionsHolder.crRecognize (null, null, maxRidsToFind, useDictionary ? prefixListManager : null, null);
			strokes.clear ();
		}
		// A null result reads as empty, which hands nothing on.
		char[] result = NativeFunctionsHolder.crGetBestSuffix ();
		recognizedText = result == null ? "" : String.valueOf (result);
		synchronized (drawLock)
		{
			isRecognizing = false;
		}
		inputHandler.post (new Runnable ()
		{
			public void run ()
			{
				resultPending = false;
				// Whole-string matches only: a result that merely contains "\b" is text.
				if (recognizedText.equals ("\b"))
					onDelete ();
				else if (recognizedText.equals (String.valueOf ((char) 29)))
					onDirectionChange ();
				else if (recognizedText.length () > 0)
					onTextRecognized ();
				// The recognized ink is gone from strokes, so the pane turns empty and shows the
				// text.
				prepareDrawing ();
				invalidate ();
			}
		});
	}

	/** Builds the paths to draw from the strokes, and the paints when colours or width changed. */
	void prepareDrawing ()
	{
		synchronized (strokesLock)
		{
			// Paints are rebuilt only while paintsReady is false. Changing inkColor, oldInkColor
			// or penWidth needs it cleared to take effect.
			if (!paintsReady)
			{
				inkPaint = newPaint (inkColor);
				oldInkPaint = newPaint (oldInkColor);
				paintsReady = true;
			}
			List paths = new ArrayList ();
			for (Object stroke : strokes)
				paths.add (toPath ((List) stroke));
			// Replaced, not edited, like points.
			inkPaths = paths;
			currentPath = points.isEmpty () ? null : toPath (points);
		}
	}

	private Paint newPaint (int color)
	{
		Paint paint = new Paint (Paint.ANTI_ALIAS_FLAG);
		paint.setColor (color);
		paint.setStyle (Paint.Style.STROKE);
		paint.setStrokeWidth (penWidth);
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
				// With round caps, the 0.1 px segment draws a pen-wide dot even for a one-point
				// stroke.
				path.moveTo (point.x, point.y);
				// A dot still shows.
				path.lineTo (point.x + 0.1f, point.y);
			}
			else
				path.lineTo (point.x, point.y);
		}
		return path;
	}

	/** Sets up the paint of the recognized text, sized to the pane. */
	void initFonts ()
	{
		textPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor (Color.GRAY);
		// A sixth of the height: 300 px gives 50 px. Before layout the height is 0.
		textPaint.setTextSize (getHeight () / 6f);
		invalidate ();
	}

	@Override
	protected void onSizeChanged (int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged (width, height, oldWidth, oldHeight);
		inputHandler.sendEmptyMessage (1111);
	}

	@Override
	protected void onDraw (Canvas canvas)
	{
		synchronized (drawLock)
		{
			isDrawing = true;
		}
		synchronized (strokesLock)
		{
			// Builds the paints on the first draw, and the current path when points exist but no
			// path was made yet.
			if (!paintsReady || (currentPath == null && points.size () > 0))
				prepareDrawing ();
			for (Object path : inkPaths)
				canvas.drawPath ((Path) path, oldInkPaint);
			if (currentPath != null)
				canvas.drawPath (currentPath, inkPaint);
			// An empty pane shows the last recognized text.
			if (textPaint != null && inkPaths.isEmpty () && currentPath == null)
				canvas.drawText (recognizedText.trim (), textPaint.getTextSize () / 2, textPaint.getTextSize () * 1.2f, textPaint);
		}
		synchronized (drawLock)
		{
			isDrawing = false;
		}
		// Cleared after drawing, so the next move may schedule another redraw.
		redrawRequested = false;
	}

	private void cancelTimers ()
	{
		if (recognitionTimer != null)
			recognitionTimer.cancel ();
		// quickCoreTimer is null until the first quick pass, so the flag is checked instead of the
		// field.
		if (quickPassScheduled)
			quickCoreTimer.cancel ();
		quickPassScheduled = false;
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
		if (!inputActive)
			return null;
		// One buffer of 256 chars. trim() removes the unused trailing '\0' chars.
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
		synchronized (strokesLock)
		{
			strokes.clear ();
			points = new ArrayList ();
			currentPath = null;
			inkPaths = new ArrayList ();
		}
		NativeFunctionsHolder.crClearPane ();
		// postInvalidate, so this may be called off the UI thread.
		postInvalidate ();
	}

	public void resetState ()
	{
		// Resets flags only; timers and strokes are left as they are.
		penDown = false;
		resultPending = false;
		quickPassScheduled = false;
		multiTouch = false;
		leftPane = false;
		strokeLength = 0;
		recognizedText = "";
	}

	/** Whether a recognition has started whose result is not handed on yet. */
	public boolean hasPendingInput ()
	{
		return resultPending;
	}
}
