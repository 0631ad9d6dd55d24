/*
 * Search item that launches an external app identified by a hardcoded package name, or offers to
 * install it. performAction first notifies the inherited listener, then either starts the app's
 * launch intent for result with request code 207, or shows a confirm dialog whose
 * GooglesInstallListener opens the market page. isAvailable recomputes the static available flag
 * on each call.
 */
package com.evrivo.quickaction.items;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;

import com.evrivo.core.HardcodedConstants$AppStore;
import com.evrivo.core.Utils;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.quickaction.ActionItem;

public class GooglesItem extends BaseSearchItem {
    /**
     * Result of the latest isAvailable call on any instance; false until isAvailable first runs.
     */
    public static boolean available;
	
	Activity activity;
	
	public GooglesItem(Activity activity) {
		this.activity = activity;
	}
	
	private boolean isPackageInstalled(String packageName)
	   {
	      PackageManager pm = activity.getPackageManager();
	      boolean installed = false;
	      try{
	         // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
	         // this line means the app is installed.
	         pm.getPackageInfo(packageName, 0);
	         installed = true;
	      }catch(PackageManager.NameNotFoundException e){
	         installed = false;
	      }
	      return installed;
	   }
	
	private boolean isUnveilInstalled() {
		return isPackageInstalled("com.google.android.apps.unveil");
	}
	
	@Override
	public final void performAction(ActionItem item) {
		super.performAction(item);

		if (isUnveilInstalled()) {
			try {
				activity.startActivityForResult(activity.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.unveil"), 207);						
			} catch (ActivityNotFoundException e){
				e.printStackTrace();
			}
		} else {
			Utils.showConfirmDialog(activity, activity.getString(R.string.googles_install), new GooglesInstallListener(this));
		}
	}
	
	@Override
	public final boolean isAvailable() {
		// True when the app is installed, or otherwise when containsStore reports the GOOGLE and
		// PENREADER store entries.
		available = isUnveilInstalled() || HardcodedConstants$AppStore.containsStore(HardcodedConstants$AppStore.GOOGLE, HardcodedConstants$AppStore.PENREADER);
		return available;
	}
}
