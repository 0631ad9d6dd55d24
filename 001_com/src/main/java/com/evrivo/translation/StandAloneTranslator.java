package com.evrivo.translation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import com.evrivo.core.DictManager;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher$RegMode;
import com.evrivo.core.StartThread;
import com.evrivo.core.WordItem;
import com.evrivo.core.loadbase.BaseManager;
import com.evrivo.core.loadbase.BaseManager$Base;
import com.evrivo.core.loadbase.BaseManager$BaseType;
import com.evrivo.sound.SoundManager;
import com.evrivo.translation.builder.BaseBuilder;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.List;

/**
 * That class help translate text and obtain string with html text
 * For using translation we create object StandAloneTranslator with Context parameter
 * on creating we initialize dictionary and BaseBuilder
 */
public class StandAloneTranslator {
    private BaseBuilder builder;
    private DictManager dictManager;
    private TranslateCallback callback;

    /**
     * Loads the word bases; a failed load or a missing DictManager throws IllegalStateException.
     */
    public StandAloneTranslator(final Context context, final BaseBuilder builder) {
        StartThread startThread;
        try {
            startThread = new StartThread(context);
            startThread.loadDictionaryWithMorphology();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalStateException("Evrivo not contain word base");
        }
        this.builder = builder;
        this.dictManager = startThread.getDictManager();

        if (dictManager != null) {
            List soundBases = BaseManager.getInstance(context).getBasesOfType(BaseManager$BaseType.SOUND);
            SoundManager soundMgr = dictManager.getSoundManager();
            if (soundMgr == null) {
                // A sound manager is made on the main looper only when the DictManager lacks one.
                soundMgr = new SoundManager(context, new Handler(Looper.getMainLooper()));
            }
            for (Object soundObject: soundBases) {
                BaseManager$Base base = (BaseManager$Base)soundObject;
                // Only bases available on this device are opened.
                if (base.activateInstalledVersion(context)) {
                    soundMgr.openController(base);
                }
            }
            dictManager.setSoundManager(soundMgr);
            dictManager.getDictionary().setWordListIndex(Launcher$RegMode.regSuper.ordinal());
            JNIEngine engine = dictManager.getEngine();
            // Engine callbacks are posted to the main looper, so builder calls arrive on the UI
            // thread.
            engine.setHandler(new Handler(Looper.getMainLooper()));
            // The callback forwards engine events to the builder given here.
            callback = new TranslateCallback(context, builder);
            engine.setCallback(callback);
        }

        if (dictManager != null) return;
        throw new IllegalStateException("Evrivo not contain word base");
    }

    /**
     * Selects the list, translates the word and resets the builder, then returns the shared
     * callback whose results come from the builder.
     */
    private TranslateCallback translateItem(final WordItem paramWordItem) {
        Dictionary dict = this.dictManager.getDictionary();
        dict.selectList(paramWordItem.getListIndex());
        dict.setListIndex(paramWordItem.getIndex());
        this.builder.reset();
        return callback;
    }


    /**
     * Getting activated dictionary
     * @return dictionary
     */
    public final Dictionary getDictionary() {
        return this.dictManager.getDictionary();
    }
    /**
     * Translate text
     * @param paramWordItem represents a text that need translate
     * @return string with plain text
     */
    public final String translateToText(final WordItem paramWordItem) {
        // Returns the builder's plain text; translateToHtml returns its HTML. A builder that
        // has none gives "".
        Dictionary dict = this.dictManager.getDictionary();
        dict.selectList(paramWordItem.getListIndex());
        dict.setListIndex(paramWordItem.getIndex());
        this.builder.reset();
        return this.callback.getResultText();
    }

    /**
     * Returns builder that used for text translate
     * @return BaseBuilder
     */
    public final BaseBuilder getBuilder() {
        return this.builder;
    }

    public final String translateToHtml(final WordItem paramWordItem) {
        final TranslateCallback callback = this.translateItem(paramWordItem);
        return callback.getHtmlResult();
    }

    public final SpannableStringBuilder translateToSpannable(final WordItem paramWordItem) {
        final TranslateCallback callback = this.translateItem(paramWordItem);
        return callback.getSpannableResult();
    }

    public final boolean isWrongBuild() {
        return this.callback.isWrongBuild();
    }

    public final void release() {
        this.dictManager.close();
    }
}
