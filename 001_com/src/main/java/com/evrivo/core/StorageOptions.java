package com.evrivo.core;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage cards that bases can be kept on. The primary card is the platform's external storage
 * directory; secondary cards are the mounted directories that SECONDARY_STORAGE names. Removable
 * cards count as external, a built-in card as internal SD.
 */
public final class StorageOptions {

    public static List primaryPaths = new ArrayList();
    public static List secondaryPaths = new ArrayList();
    public static List externalPaths = new ArrayList();
    public static List internalSdPaths = new ArrayList();
    public static int count;

    private StorageOptions() {
    }

    /**
     * Fills the lists again; count is the number of cards found.
     */
    public static synchronized void init() {
        // The lists are cleared first, so a repeated init shows the current cards instead of
        // adding duplicates.
        primaryPaths.clear();
        secondaryPaths.clear();
        externalPaths.clear();
        internalSdPaths.clear();

        String state = Environment.getExternalStorageState();
        File primary = Environment.getExternalStorageDirectory();
        // A read-only card still counts, so bases on it can be read.
        if (primary != null && (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))) {
            primaryPaths.add(primary.getPath());
            // Each primary card goes into exactly one of externalPaths and internalSdPaths.
            if (Environment.isExternalStorageRemovable()) {
                externalPaths.add(primary.getPath());
            } else {
                internalSdPaths.add(primary.getPath());
            }
        }

        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            // The value is a list separated by colons, such as "/a:/b"; empty parts and paths that
            // are not directories are skipped.
            for (String path : secondary.split(":")) {
                // A path that is already the primary card is skipped, so no card is counted twice.
                if (path.length() > 0 && new File(path).isDirectory() && !primaryPaths.contains(path)) {
                    secondaryPaths.add(path);
                    // Secondary cards always count as external.
                    externalPaths.add(path);
                }
            }
        }

        // For example, one primary card and two secondary cards give a count of 3.
        count = primaryPaths.size() + secondaryPaths.size();
    }
}
