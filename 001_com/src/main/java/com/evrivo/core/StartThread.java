/*
 * Prepares the native dictionary engine and opens the word bases for the app. Construction loads
 * the native libraries, first from the package's lib directory and otherwise from copies extracted
 * out of the assets into a private directory. Each load method first runs refreshSettings, which
 * recomputes the base and morphology flags in ClientState from resource names and files on
 * storage. It then opens one or two JNIEngine instances and wraps them in a DictManager that
 * replaces, and closes, the previous one. Storage locations come from getBasePath, whose storage
 * codes are read from ClientState.
 */
package com.evrivo.core;

import com.evrivo.noreg.english_turkish.deluxe.R;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.evrivo.core.loadbase.BaseManager;
import com.evrivo.core.loadbase.BaseManager$Base;
import com.evrivo.noreg.english_turkish.deluxe.DownloadSelectedActivity$Storage;
import com.evrivo.wrappers.engine.IEngine;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class StartThread {

    /**
     * Loaded by index in loadNativeLibraries, so reordering this array changes which file each
     * call loads; entries 4 and 3 must load, while 0, 1 and 2 may each fail on their own.
     */
    private static final String[] NATIVE_LIBS = {
            "libslovoed-morpho-jni.so",
            "libslovoed-sound-jni.so",
            "libnative_engine.so",
            "libsvgandroid.so",
            "libPenReader_core.so"};

    private String baseName;
    public Context context;
    private BaseManager baseManager;

    /**
     * Each pair holds two base names read from string resources in the constructor; an empty name
     * means that base is absent, and allBasesExist skips it.
     */
    private String[] primaryBaseNames = new String[2];
    private String[] secondaryBaseNames = new String[2];
    private String[] tertiaryBaseNames = new String[2];

    /**
     * Replaced on every successful load and closed by cancel; null until the first success and
     * again after cancel.
     */
    private DictManager dictManager;

    static {
        // Runs once when the class loads, before getDefaultStoragePath can read the primary and
        // secondary path lists.
        StorageOptions.init();
    }

    public StartThread(Context context) {
        this.context = context;

        baseManager = BaseManager.getInstance(context);

        primaryBaseNames[0] = this.context.getString(R.string.word_base_1);//2131361798
        primaryBaseNames[1] = this.context.getString(R.string.word_base_1_dict);//2131361799
        secondaryBaseNames[0] = this.context.getString(R.string.sound_base_2);//2131361805
        secondaryBaseNames[1] = this.context.getString(R.string.sound_base_2_dict);//2131361806
        tertiaryBaseNames[0] = this.context.getString(R.string.exception_base_3);//2131361815
        tertiaryBaseNames[1] = this.context.getString(R.string.exception_base_3_dict);//2131361816
        // Same resource as primaryBaseNames[0]; it is the base name handed to the engine when it
        // opens.
        baseName = this.context.getString(R.string.word_base_1);//2131361798

        // An UnsatisfiedLinkError from the two unguarded loads makes the libraries get copied from
        // the assets into app-private storage and loaded from there; a second failure is not
        // caught and escapes the constructor.
        try {
            loadNativeLibraries(new File("/data/data/" + this.context.getPackageName() + "/lib"));
        } catch (Throwable t) {
            File dir = this.context.getDir("fallback_lib", Context.MODE_PRIVATE);
            extractFallbackLibs(dir);
            loadNativeLibraries(dir);
        }
    }

    /**
     * For codes 1 and 3 the matching storage is used when available, otherwise
     * getDefaultStoragePath, followed by a slash and the brand name; any code other than 1, 2 or 3
     * returns an empty string. For example, code 1 with EXTERNAL unavailable and a default path of
     * /mnt/sdcard gives /mnt/sdcard/ followed by the brand name.
     */
    public static String getBasePath(Context context, int storage) {
        String path = "";

        // 1 and 3 are storage cards, 2 is the application's files directory
        switch (storage) {
            case 1:
            case 3:{
                path = getDefaultStoragePath();

                DownloadSelectedActivity$Storage store = null;
                switch (storage) {
                    case 1:
                        store = DownloadSelectedActivity$Storage.EXTERNAL;
                        break;
                    case 3:
                        store = DownloadSelectedActivity$Storage.INTERNAL_SD;
                        break;
                }
                // store cannot be null here, because this branch is reached only for codes 1 and
                // 3.
                if (store.isAvailable()) {
                    path = store.path();
                }
                if (!path.endsWith("/")) {
                    path += "/";
                }
                path += Utils.getBrandName(context);
                break;
            }

            case 2:
                File dir = context.getFilesDir();
                if (dir != null) {
                    path = dir.getAbsolutePath();
                }
                break;
        }
        return path;
    }

    /**
     * The first two loads are unguarded, so their UnsatisfiedLinkError reaches the constructor and
     * triggers the fallback. The morphology and sound results are recorded in ClientState flags,
     * and an engine library failure is only logged.
     */
    private static void loadNativeLibraries(File libraryPath) {
        System.load(libraryPath.getAbsolutePath() + "/" + NATIVE_LIBS[4]);
        System.load(libraryPath.getAbsolutePath() + "/" + NATIVE_LIBS[3]);
        try {
            com.evrivo.morphology.jni.Native.loadLibrary(libraryPath.getAbsolutePath() + "/" + NATIVE_LIBS[0]);
            ClientState.setMorphoLibraryLoaded(true);
        } catch (UnsatisfiedLinkError ex) {
            ClientState.setMorphoLibraryLoaded(false);
        }
        try {
            com.evrivo.sound.jni.Native.loadLibrary(libraryPath.getAbsolutePath() + "/" + NATIVE_LIBS[1]);
            ClientState.setSoundLibraryLoaded(true);
        } catch (UnsatisfiedLinkError ex) {
            ClientState.setSoundLibraryLoaded(false);
        }
        try {
            com.evrivo.jni.engine.Native.loadNative(libraryPath.getAbsolutePath() + "/" + NATIVE_LIBS[2]);
        } catch (UnsatisfiedLinkError ex) {
            Log.e("Load engine:", "failed");
        }
    }

    /**
     * Opens the engine only when both primary bases exist as .sdc files, passing the base
     * directory, the base name and the files directory; otherwise it returns false without
     * touching the engine. checkPrimaryBases also refreshes the word base flag as a side effect.
     */
    private boolean initEngine(IEngine engine, String path) {
        boolean inited = false;
        if (checkPrimaryBases()) {
            engine.open(getBasePath(context, ClientState.getStorageBase()), path, getBasePath(context, 2));
            inited = true;
        }
        return inited;
    }

    /**
     * Each path is the directory, a slash, the name and the extension: .sdc when findAll is true,
     * .prc otherwise. Returns false at the first missing file, and true for an empty array or one
     * holding only empty names. Example: directory /sd/brand, name en and findAll true checks
     * /sd/brand/en.sdc.
     */
    public static boolean allBasesExist(String[] basesPath, String basesPathNarrows, boolean findAll) {
        for (String basePath : basesPath) {
            if (basePath.compareTo("") != 0) {
                StringBuilder sb = new StringBuilder(basesPathNarrows);
                sb.append("/").append(basePath).append(findAll ? ".sdc" : ".prc");
                if (!new File(sb.toString()).exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Copies the fallback libraries from assets into dir unless that directory already holds files.
     *
     * @param dir The directory to put the files
     */
    private void extractFallbackLibs(File dir) {

        // The copy is skipped whenever the directory already has any entry; a failed copy empties
        // it, so the next start copies again.
        if (dir.list() == null || dir.list().length <= 0) {
            // A failure to list the asset folder is rethrown as ExceptionInInitializerError; this
            // runs inside the constructor's catch block, so the error escapes the constructor.
            String[] assetList;
            try {
                assetList = context.getAssets().list("fallback_lib");
            } catch (IOException e) {
                throw new ExceptionInInitializerError(e);
            }
            for (String fallbackLibAssetName : assetList) {
                // Each asset is streamed through an 8096-byte buffer into a file of the same name
                // in dir.
                byte[] buffer = new byte[8096];

                InputStream in = null;
                OutputStream out = null;
                try {
                    in = context.getAssets().open("fallback_lib/" + fallbackLibAssetName);
                    out = new FileOutputStream(new File(dir, fallbackLibAssetName));
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    for (File file : dir.listFiles()) {
                        file.delete();
                    }
                    throw new ExceptionInInitializerError(e);
                } finally {
                    // Close failures are ignored so that the copy loop, or the error already
                    // thrown, goes on.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }


    /**
     * Prefers the first primary path found by StorageOptions, then the first secondary path, then
     * the platform's external storage directory.
     */
    public static String getDefaultStoragePath() {
        if (!StorageOptions.primaryPaths.isEmpty()) {
            return (String) StorageOptions.primaryPaths.get(0);
        }
        if (!StorageOptions.secondaryPaths.isEmpty()) {
            return (String) StorageOptions.secondaryPaths.get(0);
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * True only when the base storage code is 1 and the external storage state is neither mounted
     * nor mounted read-only; other storage codes never count as unmounted.
     */
    private static boolean isExternalStorageUnmounted() {
        return (ClientState.getStorageBase() == 1)
                && !((Environment.getExternalStorageState().equals("mounted"))
                || (Environment.getExternalStorageState().equals("mounted_ro")));
    }

    /**
     * Both primary names must exist as .sdc files in the base storage directory; the result is
     * stored in ClientState before it is returned.
     */
    private boolean checkPrimaryBases() {
        ClientState.setWordBase(allBasesExist(primaryBaseNames, getBasePath(context, ClientState.getStorageBase()), true));
        return ClientState.isWordBase();
    }

    /**
     * Runs only when a morphology base is configured; otherwise it returns false and leaves the
     * main base flag unchanged.
     */
    private boolean prepareMorphology() {
        if (ClientState.isMorphBase()) {
            ClientState.setMainBase(hasMorphoAssets());
            return ClientState.isMainBase();
        }
        return false;
    }

    /**
     * Every name is compared with every name, itself included, so any non-empty listing returns
     * true; an IOException is printed and gives false.
     */
    private boolean hasMorphoAssets() {
        try {
            String[] fileNames = context.getAssets().list("morpho");
            for (String firstName : fileNames) {
                for (String secondName : fileNames) {
                    if (firstName.startsWith(secondName)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * initEngine and prepareMorphology read the flags set here, which is why both load methods
     * call this first. The sound base and key flags become true when at least one name of their
     * pair is non-empty, and morphology is enabled by a non-empty base_form_dictionary string.
     * Each installed base is activated before files are checked. Sound bases are looked up as .prc
     * files in the sound storage only when the sound flag is set.
     */
    public final void refreshSettings() {
        if ((secondaryBaseNames[0].compareTo("") == 0) && (secondaryBaseNames[1].compareTo("") == 0)) {
            ClientState.setSoundBase(false);
        } else {
            ClientState.setSoundBase(true);
        }
        if ((tertiaryBaseNames[0].compareTo("") == 0) && (tertiaryBaseNames[1].compareTo("") == 0)) {
            ClientState.setKeyFlag(false);
        } else {
            ClientState.setKeyFlag(true);
        }
        ClientState.setMorphBase(context.getString(R.string.base_form_dictionary).compareTo("") != 0);
        for (BaseManager$Base base : (List<BaseManager$Base>) BaseManager.getInstance(context).getBases()) {
            base.activateInstalledVersion(context);
        }
        checkPrimaryBases();
        prepareMorphology();
        if (ClientState.isSoundBase()) {
            ClientState.setSoundBaseFound(allBasesExist(secondaryBaseNames, getBasePath(context, ClientState.getStorageSound()), false));
        }
    }

    /**
     * Returns ERROR_COMMON when the external storage is unmounted or the primary bases are
     * missing, and ERROR_JNI when opening the engine throws. Returns ERROR_NO after installing a
     * DictManager with no search engine and no morphology. The previous manager is closed only on
     * success, so a failed load leaves it in place.
     */
    public final StartThread$Error loadDictionary() {
        refreshSettings();

        JNIEngine engine = new JNIEngine();

        StartThread$Error error;
        if (isExternalStorageUnmounted()) {
            error =  StartThread$Error.ERROR_COMMON;
        } else {
            try {
                if (!initEngine(engine, baseName)) {
                    return StartThread$Error.ERROR_COMMON;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return StartThread$Error.ERROR_JNI;
            }
            if (dictManager != null) {
                dictManager.close();
            }
            dictManager = new DictManager(engine, null, null, context);
            error =  StartThread$Error.ERROR_NO;
        }
        return error;
    }

    /**
     * A second engine is opened on the same base for search, and its result is not checked.
     * Morphology comes from the assets when prepareMorphology succeeds, and from the morphology
     * storage directory when a morphology base is configured but has no assets; otherwise it is
     * null. Error codes follow loadDictionary.
     */
    public final StartThread$Error loadDictionaryWithMorphology() {
        refreshSettings();

        JNIEngine engine = new JNIEngine();
        JNIEngine searchEngine = new JNIEngine();

        if (isExternalStorageUnmounted()) {
            return StartThread$Error.ERROR_COMMON;
        } else {
            Morphology morphology = null;
            try {
                if (!initEngine(engine, baseName)) {
                    return StartThread$Error.ERROR_COMMON;
                } else {
                    initEngine(searchEngine, baseName);

                    String morphologyBasePath = getBasePath(context, ClientState.getStorageMorph());

                    if (prepareMorphology()) {
                        morphology = new Morphology(context, morphologyBasePath);
                    } else if (ClientState.isMorphBase()) {
                        morphology = new Morphology(morphologyBasePath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return StartThread$Error.ERROR_JNI;
            }

            if (dictManager != null) {
                dictManager.close();
            }
            dictManager = new DictManager(engine, searchEngine, morphology, context);
            return StartThread$Error.ERROR_NO;
        }
	}


    /**
     * Closes the opened bases, so that outdated base files can be replaced.
     */
    public final void cancel() {
        // Setting the field to null makes getDictManager return null until the next successful
        // load.
        if (dictManager != null) {
            dictManager.close();
            dictManager = null;
        }
    }

    public final DictManager getDictManager() {
        return dictManager;
    }

}
