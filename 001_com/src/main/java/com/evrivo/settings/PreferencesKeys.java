/*
 * Gives access to the default shared preferences and to the "Settings" file, into which
 * getMigratedSettings merges the "Start" and "PREF_STATE" files. The static migrated flag limits
 * the check to one run per process. Files are copied only when the installed versionCode is newer
 * than the version stored in "Settings".
 */
package com.evrivo.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.Map;

public class PreferencesKeys {

	private static boolean migrated = false;
	
	public static SharedPreferences getDefaultPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

    /**
     * Copies only Boolean, Integer, Long and String entries; values of other types, such as Float
     * or string sets, are dropped. The source is cleared and committed before the destination is
     * committed.
     */
    private static void copyPreferences(SharedPreferences from, SharedPreferences to) {
        SharedPreferences.Editor editor = to.edit();
        for (Map.Entry<String, ?> entry : from.getAll().entrySet()) {
            Object obj = entry.getValue();
            String key = entry.getKey();
            if (obj instanceof Boolean)
                editor.putBoolean(key, (Boolean)obj);
            else if (obj instanceof Integer)
                editor.putInt(key, (Integer)obj);
            else if (obj instanceof Long)
                editor.putLong(key, (Long)obj);
            else if (obj instanceof String)
                editor.putString(key, (String)obj);
        }
        from.edit().clear().commit(); // Removes all preferences.
        editor.commit(); // Update the preferences
    }
    
    public static SharedPreferences getMigratedSettings(Context context) {
        SharedPreferences userPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        if (!migrated) {
            int userVersion = userPref.getInt("version", 0);
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // A missing version reads as 0, so a first run migrates. Example: versionCode 12
                // against a stored 0 copies both files and stores 12, and the next check finds 12
                // > 12 false. PREF_STATE is copied after Start, so its values win on shared keys.
                if (info.versionCode > userVersion) { // Migration from older version
                    SharedPreferences startPref = context.getSharedPreferences("Start", Context.MODE_PRIVATE);
                    SharedPreferences statePref = context.getSharedPreferences("PREF_STATE", Context.MODE_PRIVATE);
                    copyPreferences(startPref, userPref);
                    copyPreferences(statePref, userPref);
                    userPref.edit().putInt("version", info.versionCode).commit();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Set even when the package lookup fails, so no retry happens in this process.
            migrated = true;
        }
        return userPref;
    }
}
