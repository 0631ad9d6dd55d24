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
	 * Given in dp and scaled by density in the constructor; at density 2 it becomes 40 pixels.
	 */
	private float tapSlop = 20.0f;

	public InputView(Context context, PenReaderView readerView,
			PrefixListManager pMgr) {
		super(context, null);

		this.readerView = readerView;
		a = pMgr;

		requestLayout();

		b = 2;
		g = true;
		h = true;
		f = 2;
		u = new Object();

		p = Color.BLUE;
		q = -1442840321;

		// Converts the slop to pixels so a tap tolerates the same physical movement on every
		// screen.
		tapSlop = tapSlop * getResources().getDisplayMetrics().density;
	}

	public final void applySettings(BasePenReaderSettings settings) {
		b = settings.pane_content;
		g = settings.use_word_accumulator;
		h = settings.use_dict_function;
		// The assignment to 0 is overridden by the branch below, which sets f to 2 or 0
		// explicitly.
		f = 0;
		if (settings.use_x_shift)
			f = 2;
		else
			f = 0;
		p = settings.strokes_color;
		q = settings.strokes_old_color;
		r = settings.pen_width;
		D = settings.recognition_delay;
		// Both delay fields start from the same configured value.
		E = D;
		e = false;
	}

	public final void setInputActive(boolean active) {
		i = active;
	}

	protected final boolean a(float x, float y) {
		// Language and suggestions are refreshed before the base class handles the touch, so it
		// acts on current state.
		readerView.updateLanguage();
		readerView.refreshSuggestions();

		return super.a(x, y);
	}

	protected final boolean a(MotionEvent event) {
		// Treated as a tap only when no drag flags are set, movement stays within tapSlop and no
		// strokes are pending.
		if (m || n || w > tapSlop
				|| (s != null && s.size() != 0))
			return false;

		MotionEvent.obtain(event);

		Message msg = new Message();
		msg.what = 1112;
		F.sendMessage(msg);

		// Clears every gesture flag and cancels both timers so no delayed action fires after the
		// tap is consumed.
		j = false;
		k = false;
		n = false;
		l = false;
		m = false;
		if (x != null) {
			x.cancel();
		}
		if (y != null) {
			y.cancel();
		}
		o = null;

		invalidate();

		readerView.dispatchPenEvent(event);

		return true;
	}

	protected final void c() {
		super.c();
	}

	/**
	 * Detects a right-to-left swipe across the pane; when found, the ink is discarded and the text
	 * is polled instead of recognised.
	 */
	protected final boolean f() {
		if (m || n || (s != null && s.size() != 0))
			return false;

		int len = t.size();
		// Despite its name this holds the previous point's x, used to add up rightward movement.
		float pressTime = ((DrawInputViewBase$point) t.get(0)).a;
		float minX = ((DrawInputViewBase$point) t.get(0)).a;
		float maxX = ((DrawInputViewBase$point) t.get(0)).a;
		float minY = ((DrawInputViewBase$point) t.get(0)).b;
		float maxY = ((DrawInputViewBase$point) t.get(0)).b;
		float horMovePanWord = 0.0F;

		for (int i = 1; i < len; i++) {
			float x = ((DrawInputViewBase$point) t.get(i)).a;
			float y = ((DrawInputViewBase$point) t.get(i)).b;

			if (x > pressTime)
				horMovePanWord += x - pressTime;

			if (x < minX)
				minX = x;

			if (x > maxX)
				maxX = x;

			if (y < minY)
				minY = y;

			if (y > maxY)
				maxY = y;

			pressTime = x;
		}

		// A wide, flat stroke drawn mostly from right to left
		boolean isHorMovePanWord = horMovePanWord <= (maxX - minX) / 10f;
		if (isHorMovePanWord && len > 1) {
			// It must also be at least four times wider than tall and over 40 px wide, so a short
			// dash is not taken as a swipe.
			if (maxX - minX > (maxY - minY) * 4f && maxX - minX > 40f) {
				j = false;
				k = false;
				n = false;
				l = false;
				m = false;

				if (x != null) {
					x.cancel();
				}

				if (y != null) {
					y.cancel();
				}

				this.o = null;

				readerView.pollText();

				invalidate();

				return true;
			}
		}

		return false;
	}

	protected final void g() {
		readerView.pollText();
	}

	protected final void h() {
		Message msg = new Message();
		msg.what = 1111;
		msg.arg1 = -1;

		readerView.handler.sendMessage(msg);
	}

	protected final void i() {
		// Pane content 3, or a disabled word accumulator, inserts the recognised text directly
		// rather than the best accumulated word.
		if (b == 3 || !g)
		{
			readerView.insertText(C);
		} else {
			char accPart[] = NativeFunctionsHolder.crGetBestWord();
			String str = "";
			// A null result from the native side is appended as an empty string.
			if (accPart != null) {
				str = String.valueOf(accPart);
			}
			readerView.appendRecognized(str);
		}
	}

	// Switches the pen to the palette color after the nearest one and stores it
	protected final void j() {
		int redRatio = Color.red(p);
		int greenRatio = Color.green(p);
		int blueRatio = Color.blue(p);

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

			if (newDiff < diff) {
				diff = newDiff;
				nearColorIndex = i;
			}
		}

		int nextColorIdx = nearColorIndex + 1;
		if (nextColorIdx >= palette.length)
			nextColorIdx = 0;

		// The palette holds RGB only, so full alpha is added for new ink and 0xAA for older ink.
		p = 0xff000000 + palette[nextColorIdx];
		q = 0xaa000000 + palette[nextColorIdx];

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = prefs.edit();
		// Only the current color is saved; the faded color is derived again from the palette.
		editor.putInt("pen_color_picker", p);
		editor.commit();
	}

	public final boolean n() {
		return true;
	}

	protected final boolean o() {
		return true;
	}
}
