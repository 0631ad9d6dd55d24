/*
 * Sets up two linked morphology bases from APK assets: a base-form base, kept as morphoBase, and a
 * translation base reached through its next link. Each asset's start offset is found by a prefix
 * match in the morpho asset folder, and the core then opens the APK file at that offset. release
 * closes both cores, but only when the main-base flag is set.
 */
package com.evrivo.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.evrivo.engine.sldException;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.noreg.english_turkish.deluxe.R;

public class Morphology {
    /**
     * Characters that make MorphoBase.lookup skip a word without consulting the core.
     */
    static final char[] separators;
    private String baseFormAsset;
    private String dictionaryName;
    private Morphology$MorphoBase morphoBase;
    private String translationAsset;

    static {
        separators = new char[]{' ', '-', '.', '\\', '|', '/', '[', ']', ';', ':', ','};
    }

    /**
     * This constructor alone leaves the base unopened, with next null and ready false.
     */
    public Morphology(String dictionaryName) {
        this.dictionaryName = dictionaryName;
        this.morphoBase = new Morphology$MorphoBase(this);
    }

    public Morphology(Context context, String dictionaryName) {
        this(dictionaryName);
        this.baseFormAsset = context.getString(R.string.base_form_dictionary);
        this.translationAsset = context.getString(R.string.translation_dictionary);
        String apkPath = Utils.getApkPath(context);
        long baseFormOffset = Morphology.getAssetOffset(context, this.baseFormAsset);
        long translationOffset = Morphology.getAssetOffset(context, this.translationAsset);
        Morphology$MorphoBase linked = new Morphology$MorphoBase(this);
        // The first pass opens the main base; the second opens the linked base, which then points back to the main one
        boolean firstPass = true;
        Morphology$MorphoBase current = this.morphoBase;
        String asset = this.baseFormAsset;
        long offset = baseFormOffset;
        while (true) {
            // On the second pass, linked holds the main base, which closes the two-node cycle.
            current.next = linked;
            current.ready = false;
            // An empty asset name or an offset of -1 sets core to null, so isReady is false and
            // lookup returns null for that base.
            if (asset.compareTo("") == 0 || offset == -1) {
                current.core = null;
            } else {
                try {
                    // If open throws, the exception is printed and ready stays false, while core
                    // remains non-null.
                    current.core.open(apkPath, asset, new sldPRCFile(), offset);
                    current.ready = true;
                } catch (sldException e) {
                    e.printStackTrace();
                }
            }
            if (!firstPass) {
                return;
            }
            firstPass = false;
            // Advances to the translation base and remembers the main base, so the next pass links
            // back to it.
            Morphology$MorphoBase following = current.next;
            linked = current;
            current = following;
            asset = this.translationAsset;
            offset = translationOffset;
        }
    }

    /**
     * Returns the start offset, within the APK, of the first file in assets/morpho whose name
     * starts with prefix. Returns -1 when prefix is empty or when listing, matching or opening
     * throws.
     */
    private static long getAssetOffset(Context context, String prefix) {
        if (!TextUtils.isEmpty(prefix)) {
            try {
                AssetManager assets = context.getAssets();
                String[] list = context.getAssets().list("morpho");
                String assetPath = null;
                for (String fileName : list) {
                    if (fileName.startsWith(prefix)) {
                        assetPath = "morpho/" + fileName;
                        break;
                    }
                }
                // openFd works only for assets stored uncompressed; otherwise it throws, and -1 is
                // returned.
                AssetFileDescriptor openFd = assets.openFd(assetPath);
                return openFd.getStartOffset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public final void release() {
        // Nothing is closed unless this is the main base; a close failure is printed and does not
        // stop the second close.
        if (ClientState.isMainBase()) {
            if (this.morphoBase.core != null) {
                try {
                    this.morphoBase.core.close();
                } catch (sldExceptionResource e) {
                    e.printStackTrace();
                }
            }
            // Closes the linked translation base, reached through next.
            if (this.morphoBase.next != null && this.morphoBase.next.core != null) {
                try {
                    this.morphoBase.next.core.close();
                } catch (sldExceptionResource e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final Morphology$MorphoBase getMorphoBase() {
        return this.morphoBase;
    }
}
