/*
 * Removes outdated dictionary base files so they can be fetched again. Construction deletes old
 * .prc bases once, guarded by a flag in the migrated settings, and fills tables that map each base
 * name from resources to its required version and expected size. updateAllBases checks the word
 * bases in the base storage and the sound bases in the sound storage. It deletes any file whose
 * engine version is below the required one or, when versions are unknown, whose length differs
 * from the expected size. checkAppUpdated separately reports and stores a rise in the app's
 * version code.
 */
package com.evrivo.core;

import com.evrivo.noreg.english_turkish.deluxe.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evrivo.settings.PreferencesKeys;

import java.io.File;
import java.util.HashMap;

public class UpdateBase {
    private Context context;
    private int savedVersionCode;
    private int[] primaryIds;
    private int[] secondaryIds;
    private int[] tertiaryIds;
    private HashMap<String, String> requiredVersions = new HashMap<String, String>();
    private HashMap<String, String> expectedSizes = new HashMap<String, String>();

    public UpdateBase(Context context) {
        this.context = context;
        initialize();
    }

    /**
     * Adds a trailing slash when missing, plus the .sdc extension, so /sd/brand and en give
     * /sd/brand/en.sdc.
     */
    private static File getBaseFile(String path, String base) {
        if (!path.endsWith("/")) {
            path += "/";
        }
        return new File(new String(path + base + ".sdc"));
    }

    private String getResourceString(int id) {
        return this.context.getString(id);
    }

    /**
     * Empty names and missing files are skipped, so only bases present on storage are checked.
     * Returns true when at least one file was found outdated and deleted.
     */
    private boolean updateBases(int[] baseIds, String baseDirectory) {
        boolean hadToUpdate = false;
        for (int id : baseIds) {
            String baseName = getResourceString(id);
            if (!baseName.equals("") && getBaseFile(baseDirectory, baseName).exists()) {
                if (needsUpdate(baseDirectory, baseName)) {
                    File baseFile = getBaseFile(baseDirectory, baseName);
                    if (baseFile.exists()) {
                        Log.i("UpdateBase", "Base " + baseFile.getAbsolutePath() + " need update");
                        baseFile.delete();
                    }
                    hadToUpdate = true;
                }
            }
        }
        return hadToUpdate;
    }

    /**
     * Opens the base with a FastEngine only to read its version; if opening fails it returns false
     * and the file is kept, and the engine is released in every case.
     */
    private boolean needsUpdate(String basePath, String baseName) {
        FastEngine engine = new FastEngine(this.context);
        String version;
        try {
            engine.startEngine(basePath, baseName);
            version = engine.getEngineVersion();
        } catch (Exception e) {
            return false;
        } finally {
            engine.release();
        }
        // Versions are compared only when both the file's version and the required version are
        // known and not "0.0"; for example, version 1.5 against a required 2.0 means an update.
        // Otherwise the file length is compared with the expected size string.
        if (version != null && !version.equals("0.0") && !this.requiredVersions.get(baseName).equals("0.0")) {
            boolean useVersion = false;
            try {
                float versionNumber = Float.parseFloat(version);
                float requiredVersion = Float.parseFloat((String) this.requiredVersions.get(baseName));
                useVersion = versionNumber < requiredVersion;
            } catch (Exception e1) {
                // A version string that fails to parse surfaces as a NumberFormatException without
                // the original cause.
                throw new NumberFormatException();
            }
            return useVersion;
        }
        File baseFile = getBaseFile(basePath, baseName);
        return baseFile.length() != Long.parseLong((String) this.expectedSizes.get(baseName));
    }

    private void initialize() {
        // The flag is committed before the deletions, so this cleanup runs once even if a deletion
        // fails.
        if (!PreferencesKeys.getMigratedSettings(this.context).getBoolean("is_deleted_old_prc_bases", false)) {
            PreferencesKeys.getMigratedSettings(this.context).edit().putBoolean("is_deleted_old_prc_bases", true).commit();
            String basePath = StartThread.getBasePath(this.context, ClientState.getStorageBase());
            if (!basePath.endsWith("/")) {
                basePath = basePath + "/";
            }
            String tmpName = this.context.getString(R.string.multiple_headwords_base);//2131361829
            if (tmpName.length() > 0) {
                new File(new String(basePath + Utils.getLanguageName(tmpName) + ".prc")).delete();
            }
            tmpName = this.context.getString(R.string.infinitive_verb_base);//2131361830
            if (tmpName.length() > 0) {
                new File(basePath + Utils.getLanguageName(tmpName) + ".prc").delete();
            }
        }

        // -1 when never stored, so the first checkAppUpdated call reports an update.
        this.savedVersionCode = PreferencesKeys.getMigratedSettings(this.context).getInt("versionCode", -1);

        //baseIds
        int[] baseIds = new int[]{
                R.string.word_base_1, R.string.word_base_1_dict,
                R.string.sound_base_2, R.string.sound_base_2_dict,
                R.string.exception_base_3, R.string.exception_base_3_dict
        };
        this.primaryIds = new int[]{
                R.string.word_base_1, R.string.word_base_1_dict
        };
        this.secondaryIds = new int[]{
                R.string.sound_base_2, R.string.sound_base_2_dict
        };
        this.tertiaryIds = new int[]{
                R.string.exception_base_3, R.string.exception_base_3_dict
        };

        //versionIds
        int versionIds[] = {
                R.string.word_base_1_version, R.string.word_base_1_dict_version,
                R.string.sound_base_2_version, R.string.sound_base_2_dict_version,
                R.string.exception_base_3_version, R.string.exception_base_3_dict_version
        };
        //sizeIds
        int sizeIds[] = {
                R.string.word_base_1_length, R.string.word_base_1_dict_length,
                R.string.sound_base_2_length, R.string.sound_base_2_dict_length,
                R.string.exception_base_3_length, R.string.exception_base_3_dict_length
        };

        // The three arrays are parallel, so index i of baseIds, versionIds and sizeIds must
        // describe the same base. Keys are the resolved names, so two ids that resolve to the same
        // name, such as two empty names, share one entry and the later values win.
        for (int index = 0; index < 6; index++) {
            String baseName = getResourceString(baseIds[index]);
            this.requiredVersions.put(baseName, getResourceString(versionIds[index]));
            this.expectedSizes.put(baseName, getResourceString(sizeIds[index]));
        }
    }

    /**
     * True only when the installed version code is greater than the stored one, which is then
     * saved; an equal or lower code, or a failed package lookup, returns false.
     */
    public final boolean checkAppUpdated() {
        boolean hasVersionChanged = false;
        try {
            int versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
            if (versionCode > this.savedVersionCode) {
                this.savedVersionCode = versionCode;
                SharedPreferences.Editor edit = PreferencesKeys.getMigratedSettings(this.context).edit();
                edit.putInt("versionCode", this.savedVersionCode);
                edit.commit();
                hasVersionChanged = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return hasVersionChanged;
    }

    public final boolean updateAllBases() {
        boolean updated = updateBases(this.primaryIds, StartThread.getBasePath(this.context, ClientState.getStorageBase())) | false;
        // The non-short-circuit | makes the sound bases get checked even when the word bases
        // already needed an update.
        return updated | updateBases(this.secondaryIds, StartThread.getBasePath(this.context, ClientState.getStorageSound()));
    }
}
