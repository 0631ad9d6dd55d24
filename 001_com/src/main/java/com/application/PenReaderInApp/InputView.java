/*
 * Connects the base drawing view's pen input to a PenReaderView. Each new stroke first refreshes
 * the reader's language and suggestions. A tap, or a wide leftward flick on empty input, is
 * consumed here and resets the base class's stroke flags and timers. Recognized text goes to the
 * reader either as is or through the native best word. The constructor sets defaults that
 * applySettings replaces from a BasePenReaderSettings.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.cyrilor.PenNative.DrawInputViewBase;
import com.cyrilor.PenNative.DrawInputViewBase$point;
import com.cyrilor.PenNative.NativeFunctionsHolder;
import com.cyrilor.PenNative.PrefixListManager;

public class InputView extends DrawInputViewBase {
	private PenReaderView readerView;
	private int[] palette = { 0xFF0000, 0xFFFF00, 0x00FF00, 0x00FFFF,
			0x0000FF, 0xff00ff };
	/**
	 * Maximum movement, in density-independent units until the constructor scales it, for a touch
	 * to still count as a tap.
	 */
	private float tapSlop = 20.0f;

	public InputView(Context context, PenReaderView readerView,
			PrefixListManager prefixListManager) {
		super(context, null);

		this.readerView = readerView;
		this.prefixListManager = prefixListManager;

		requestLayout();

		paneContent = 2;
		useWordAccumulator = true;
		useDictionary = true;
		xShift = 2;
		strokesLock = new Object();

		inkColor = Color.BLUE;
		oldInkColor = -1442840321;

		// Converts the slop to pixels: on a density-2 screen it becomes 40 px.
		tapSlop = tapSlop * getResources().getDisplayMetrics().density;
	}

	public final void applySettings(BasePenReaderSettings settings) {
		paneContent = settings.pane_content;
		useWordAccumulator = settings.use_word_accumulator;
		useDictionary = settings.use_dict_function;
		// The assignment to 0 is overridden by the branch below, which sets xShift to 2 or 0
		// explicitly.
		xShift = 0;
		if (settings.use_x_shift)
			xShift = 2;
		else
			xShift = 0;
		inkColor = settings.strokes_color;
		oldInkColor = settings.strokes_old_color;
		penWidth = settings.pen_width;
		recognitionDelay = settings.recognition_delay;
		quickPassDelay = recognitionDelay;
		paintsReady = false;
	}

	public final void setInputActive(boolean active) {
		inputActive = active;
	}

	/**
	 * The reader's language and suggestions are refreshed before the base class begins the stroke.
	 */
	protected final boolean startStroke(float x, float y) {
		readerView.updateLanguage();
		readerView.refreshSuggestions();

		return super.startStroke(x, y);
	}

	/**
	 * A touch counts as a tap only with no multiTouch or leftPane flag set, movement no greater
	 * than tapSlop and no strokes waiting. It then posts message 1112 to inputHandler, clears the
	 * pen flags, cancels both timers and drops the current path before forwarding the event to the
	 * reader.
	 */
	protected final boolean onTap(MotionEvent event) {
		if (multiTouch || leftPane || strokeLength > tapSlop
				|| (strokes != null && strokes.size() != 0))
			return false;

		MotionEvent.obtain(event);

		Message msg = new Message();
		msg.what = 1112;
		inputHandler.sendMessage(msg);

		penDown = false;
		resultPending = false;
		leftPane = false;
		quickPassScheduled = false;
		multiTouch = false;
		if (recognitionTimer != null) {
			recognitionTimer.cancel();
		}
		if (quickCoreTimer != null) {
			quickCoreTimer.cancel();
		}
		currentPath = null;

		invalidate();

		readerView.dispatchPenEvent(event);

		return true;
	}

	protected final void finishStroke() {
		super.finishStroke();
	}

	/**
	 * Detection runs only when no strokes are pending. It measures the bounding box of the points
	 * and the total distance the pen moved rightward.
	 */
	protected final boolean onGesture() {
		if (multiTouch || leftPane || (strokes != null && strokes.size() != 0))
			return false;

		int len = points.size();
		// The previous point's x, used to add up rightward movement.
		float prevX = ((DrawInputViewBase$point) points.get(0)).x;
		float minX = ((DrawInputViewBase$point) points.get(0)).x;
		float maxX = ((DrawInputViewBase$point) points.get(0)).x;
		float minY = ((DrawInputViewBase$point) points.get(0)).y;
		float maxY = ((DrawInputViewBase$point) points.get(0)).y;
		float horMovePanWord = 0.0F;

		for (int i = 1; i < len; i++) {
			float x = ((DrawInputViewBase$point) points.get(i)).x;
			float y = ((DrawInputViewBase$point) points.get(i)).y;

			if (x > prevX)
				horMovePanWord += x - prevX;

			if (x < minX)
				minX = x;

			if (x > maxX)
				maxX = x;

			if (y < minY)
				minY = y;

			if (y > maxY)
				maxY = y;

			prevX = x;
		}

		// A wide, flat stroke drawn mostly from right to left
		boolean isHorMovePanWord = horMovePanWord <= (maxX - minX) / 10f;
		// Example: x moving from 200 to 100 with y fixed adds 0 rightward, and a width of 100
		// passes both the 4x height test and the 40 px floor. So the input is reset and the reader
		// polls its text.
		if (isHorMovePanWord && len > 1) {
			if (maxX - minX > (maxY - minY) * 4f && maxX - minX > 40f) {
				penDown = false;
				resultPending = false;
				leftPane = false;
				quickPassScheduled = false;
				multiTouch = false;

				if (recognitionTimer != null) {
					recognitionTimer.cancel();
				}

				if (quickCoreTimer != null) {
					quickCoreTimer.cancel();
				}

				this.currentPath = null;

				readerView.pollText();

				invalidate();

				return true;
			}
		}

		return false;
	}

	protected final void onDelete() {
		readerView.pollText();
	}

	/**
	 * Posts message 1111 with arg1 -1 to the reader's handler rather than acting here.
	 */
	protected final void onDirectionChange() {
		Message msg = new Message();
		msg.what = 1111;
		msg.arg1 = -1;

		readerView.handler.sendMessage(msg);
	}

	protected final void onTextRecognized() {
		// With pane content 3 or the accumulator off, the raw recognizedText is inserted.
		// Otherwise the native best word is appended, or an empty string when none is returned.
		if (paneContent == 3 || !useWordAccumulator)
		{
			readerView.insertText(recognizedText);
		} else {
			char accPart[] = NativeFunctionsHolder.crGetBestWord();
			String str = "";
			if (accPart != null) {
				str = String.valueOf(accPart);
			}
			readerView.appendRecognized(str);
		}
	}

	// Switches the pen to the palette color after the nearest one and stores it
	protected final void switchInkColor() {
		// Nearness is the sum of the absolute red, green and blue differences. Example: opaque
		// blue (0,0,255) matches palette index 4 exactly, so the pen moves to index 5, magenta.
		int redRatio = Color.red(inkColor);
		int greenRatio = Color.green(inkColor);
		int blueRatio = Color.blue(inkColor);

		int firstColor = palette[0];

		int redDiff = redRatio - Color.red(firstColor);
		int greenDiff = greenRatio - Color.green(firstColor);
		int blueDiff = blueRatio - Color.blue(firstColor);

		int diff = Math.abs(redDiff) + Math.abs(greenDiff)
				+ Math.abs(blueDiff);

		int nearColorIndex = 0;

		for (int i = 0; i < palette.length; ++i) {
			int palColor = palette[i];

			redDiff = redRatio - Color.red(palColor);
			greenDiff = greenRatio - Color.green(palColor);
			blueDiff = blueRatio - Color.blue(palColor);

			int newDiff = Math.abs(redDiff) + Math.abs(greenDiff)
					+ Math.abs(blueDiff);

			// The strict comparison keeps the lowest index on ties.
			if (newDiff < diff) {
				diff = newDiff;
				nearColorIndex = i;
			}
		}

		int nextColorIdx = nearColorIndex + 1;
		if (nextColorIdx >= palette.length)
			nextColorIdx = 0;

		// Palette entries carry no alpha, so adding supplies it: fully opaque for new ink and
		// alpha 0xaa for old strokes.
		inkColor = 0xff000000 + palette[nextColorIdx];
		oldInkColor = 0xaa000000 + palette[nextColorIdx];

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pen_color_picker", inkColor);
		// commit writes synchronously; only the new ink color is stored, under the
		// pen_color_picker key.
		editor.commit();
	}

	public final boolean isQuickPassEnabled() {
		return true;
	}

	protected final boolean isTapEnabled() {
		return true;
	}
}
