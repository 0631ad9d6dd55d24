package com.evrivo.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the quick-action popups: a PopupWindow tied to an anchor view that closes on a touch
 * outside it.
 */
public class CustomPopupWindow {

	protected final View anchor;
	protected final PopupWindow popupWindow;
	protected final WindowManager windowManager;

	private View contentView;

	public CustomPopupWindow(View anchor) {
		this.anchor = anchor;
		// The popup and the window manager both use the anchor's context.
		popupWindow = new PopupWindow(anchor.getContext());
		windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Call before showing: sets the content, wraps the size to it and lets an outside touch close
	 * the popup, which needs a background.
	 */
	protected void preShow() {
		if (contentView == null)
			throw new IllegalStateException("setContentView was not called");
		// Colour 0 is fully transparent, so only the content shows.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		// Focusable, so the popup takes key input and the back key closes it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
	}

	public void setContentView(View view) {
		// Kept so that preShow can check that content was set.
		contentView = view;
		popupWindow.setContentView(view);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
