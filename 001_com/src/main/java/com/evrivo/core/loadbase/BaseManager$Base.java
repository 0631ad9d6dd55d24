/*
 * Describes one downloadable base: its code, title, byte size, URL, type and file extension. Its
 * paths come from BaseManager.buildFilePath using the code, the extension and a storage version.
 * activateInstalledVersion probes versions 1 to 3 and records the first one with an existing file:
 * in ClientState for WORDS and MORPHO, or in preferences keyed by the code for SOUND.
 */
package com.evrivo.core.loadbase;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrivo.core.ClientState;
import com.evrivo.settings.PreferencesKeys;

import java.io.File;

public class BaseManager$Base {

    public String title;
    public String code;
    public long size;
    public String url;
    public String soundPath;

    public BaseManager$BaseType baseType;
    public BaseManager$ExtType extType;

    public final boolean isEmpty() {
        // An empty code marks a base with no configured resource; BaseManager's type queries skip
        // such bases.
        return code.equals("");
    }

    /**
     * Goes through possible data storages and checks for actual data
     */
    public final boolean activateInstalledVersion(Context context) {
        // Versions are tried in ascending order and the first existing file wins, so if files
        // exist for versions 1 and 3, version 1 is recorded.
        for (int version = 1; version <= 3; version++) {
            if (new File(getPath(context, version)).exists()) {
                // installed version found
                switch (baseType) {
                    case MORPHO:
                        ClientState.setStorageMorph(version);
                        break;
                    case SOUND:
                        saveVersion(context, version);
                        break;
                    case WORDS:
                        ClientState.setStorageBase(version);
                        break;

                }
                return true;
            }
        }
        return false;
    }

    public final int getSavedVersion(Context context) {
        // A base with no saved version reads as version 1.
        return PreferencesKeys.getMigratedSettings(context).getInt(code, 1);
    }

    public final void saveVersion(Context context, int newVersion) {
        SharedPreferences prefs = PreferencesKeys.getMigratedSettings(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(code, newVersion);
        editor.commit();
    }

    public final String getPath(Context context, int version) {
        String basePath = BaseManager.buildFilePath(context, code, extType, version);
        return basePath;
    }

    public final String getTempPath(Context context, int version) {
        // The temporary path uses the same code and version and differs only in the TMP extension,
        // so a partial download lies in the same storage location as the finished file.
        String basePath = BaseManager.buildFilePath(context, code, BaseManager$ExtType.TMP, version);
        return basePath;
    }
}
