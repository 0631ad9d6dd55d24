/*
 * On a long press of a cell that has a symbol, shows a list dialog with the often, rarely and
 * never choices, which UsageChoiceListener applies. All strings and the icon are looked up through
 * the application, which must implement IParentApplication, or the cast throws ClassCastException.
 */
package com.application.PenReaderInApp;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyrilor.PenNative.IParentApplication;

final class UsageDialogLongClickListener implements View.OnLongClickListener
{
	private TrajectoryView view;

	UsageDialogLongClickListener(TrajectoryView view)
	{
		this.view = view;
	}

	public final boolean onLongClick(View v)
	{
		if (view.symbol != 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.variant.context);
			builder.setCancelable(true);
			builder.setNegativeButton(android.R.string.cancel, null);

			int resIdS = ((IParentApplication) view.variant.getApplication())
					.getResource(IParentApplication.RESOURCE_PR_STR_USAGE_OFTEN);
			int resIdG = ((IParentApplication) view.variant.getApplication())
					.getResource(IParentApplication.RESOURCE_PR_STR_USAGE_RARELY);
			int resIdA = ((IParentApplication) view.variant.getApplication())
					.getResource(IParentApplication.RESOURCE_PR_STR_USAGE_NEVER);

			// List order gives the indexes 0, 1 and 2 that UsageChoiceListener turns into usage
			// values.
			builder.setItems(new CharSequence[]
			{ view.variant.getString(resIdS), view.variant.getString(resIdG),
					view.variant.getString(resIdA) },
					new UsageChoiceListener(view));

			int resIdTitle = ((IParentApplication) view.variant.getApplication())
					.getResource(IParentApplication.RESOURCE_PR_STR_VAR_USAGE_FREQUENCY);
			int resIdIcon = ((IParentApplication) view.variant.getApplication())
					.getResource(IParentApplication.RESOURCE_ICON_DIALOG_ICON);

			builder.setTitle(view.getResources().getString(resIdTitle));
			builder.setIcon(resIdIcon);

			view.dialog = builder.create();

			Window dialogW = view.dialog.getWindow();
			WindowManager.LayoutParams lp = dialogW.getAttributes();
			// Attaching the dialog to the cell's window token ties it to that window; the view
			// must be attached, so that the token is not null.
			lp.token = view.getWindowToken();
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			dialogW.setAttributes(lp);
			// FLAG_ALT_FOCUSABLE_IM flips how this window's focusability relates to the input
			// method.
			dialogW.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

			view.dialog.show();
		}

		// Returning true consumes the long press even when there is no symbol, so the tap listener
		// that opens the popup does not also fire.
		return true;
	}
}
