/*
 * Java side of a native dictionary engine. It declares native calls keyed by an instance id and
 * turns build* arguments into translation block objects. dispatchBlock posts each block to the
 * handler as what 1 and also offers it to the optional IJNICallback, whose answer becomes the
 * build method's return value. Per-instance flags and counters track open links, hide sections and
 * popups, so text built inside them is marked invisible. flagTranslation with type 0 resets that
 * state. Library loading and the instance counter are static and shared by all instances.
 */
package com.evrivo.jni.engine;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrivo.core.Launcher$MyHandler;
import com.evrivo.translation.blocks.BaseBlockAbstract;
import com.evrivo.translation.blocks.BaseBlockAbstract.StyledBlockType;
import com.evrivo.translation.blocks.HideBlock;
import com.evrivo.translation.blocks.HideControlBlock;
import com.evrivo.translation.blocks.ImageBlock;
import com.evrivo.translation.blocks.LabelBlock;
import com.evrivo.translation.blocks.LinkBlock;
import com.evrivo.translation.blocks.PopupBlock;
import com.evrivo.translation.blocks.SoundBlock;
import com.evrivo.translation.blocks.TableBlock;
import com.evrivo.translation.blocks.TableColumnBlock;
import com.evrivo.translation.blocks.TableRowBlock;
import com.evrivo.translation.blocks.TestBlock;
import com.evrivo.translation.blocks.TestInputBlock;
import com.evrivo.translation.blocks.TestTokenBlock;
import com.evrivo.translation.blocks.TextBlock;
import com.evrivo.wrappers.engine.IJNICallback;

import java.util.ArrayList;

/**
 * Wrapper for native engine.
 */

public class Native {

    public static long enginePtr = 0;
    private static boolean libraryLoaded = false;

    public static void loadNative(String libraryAbsoluteFileName) {
        // Only the first successful load takes effect; later calls are ignored even with a
        // different path. If System.load throws, the flag stays false and a later call retries.
        if (!libraryLoaded) {
            System.load(libraryAbsoluteFileName);
            libraryLoaded = true;
        }
    }

    private String currentHideTitle;
    /**
     * Counts opening hide controls; it becomes the headId of control blocks and is reset by
     * flagTranslation(0).
     */
    private int hideControlCounter = 0;
    /**
     * Counts opening hide sections; it is the id of hide blocks and the bodyId of controls.
     */
    private int hideCounter = 0;
    private boolean hideOpen = false;
    private boolean linkPending = false;
    private boolean popupPending = false;
    private Handler callbackHandler;
    private IJNICallback callback;
    /**
     * Shared by all instances and not reset automatically.
     */
    private static int instanceCounter = 0;
    private int instanceId;

    public Native() {
        // Ids are handed out in creation order: 0, 1, 2 and so on. After resetInstanceCounter the
        // next instance gets 0 again, even if an older instance with that id still exists.
        instanceId = instanceCounter++;
    }

    private boolean dispatchBlock(final BaseBlockAbstract parsed) {
        // callbackHandler must have been set through setHandler before any block is built, since
        // the message is sent to it straight away.
        final Message message = Message.obtain(callbackHandler, 1, parsed);
        message.sendToTarget();
        // With no callback the result is true. Otherwise the callback's onBlockParsed decides what
        // is returned.
        return (null == callback) || callback.onBlockParsed(parsed);
    }

    public static void resetInstanceCounter() {
        instanceCounter = 0;
    }

    public final int getInstanceId() {
        return instanceId;
    }

    /**
     * Supplies this object's instanceId to the native lookup, so callers pass only the property
     * and language type.
     */
    public final String getHeader(final int property, final int languageType) {
        return getHeaderString(instanceId, property, languageType);
    }

    public native String getHeaderString(final int instanceId, final int property, final int languageType);

    public final String getListHeader(final int listIndex, final int property, final int languageType) {

        return getListHeaderString(instanceId, listIndex, property, languageType);
    }

    public native String getListHeaderString(final int instanceId, final int listIndex, final int property, final int languageType);

    public final void setHandler(Handler handler) {
        callbackHandler = handler;
    }

    public final void setCallback(IJNICallback callback) {
        this.callback = callback;
    }

    public boolean addPopupImage(String recordName, int styleId, int closeFlag, int pictureIndex) {

        PopupBlock obj = new PopupBlock(styleId, StyledBlockType.EBlockPopupImage);

        // An opening popup leaves popupPending true and a closing one clears it. While it is true,
        // buildText marks text invisible.
        popupPending = true;
        obj.closing = closeFlag == 1;
        if (obj.closing) {
            popupPending = false;
        }
        obj.pictureIndex = pictureIndex;

        return dispatchBlock(obj);
    }

    public boolean buildHideBlock(String recordName, int styleId, int closeFlag,
                                  String title, int openFlag) {

        HideBlock obj = new HideBlock(styleId, StyledBlockType.EBlockTypeHide);

        obj.closing = (closeFlag == 1);

        // Only an opening block carries a title; it is remembered so the next opening hide control
        // can reuse it.
        if (!obj.closing) {
            obj.title = title;
            currentHideTitle = obj.title;
        }

        obj.defaultOpen = (openFlag == 1);
        if (!obj.closing) {
            // The counter rises only on openings, so a closing block carries the id of the latest
            // opened section. For example, open, open, close gives ids 1, 2, 2.
            hideCounter++;
        }
        obj.id = hideCounter;

        return dispatchBlock(obj);
    }

    public boolean buildHideControl(String recordName, int styleId, int closeFlag) {

        HideControlBlock obj = new HideControlBlock(styleId, StyledBlockType.EBlockTypeHideControl);

        obj.closing = (closeFlag == 1);
        // bodyId links the control to the latest hide section. hideOpen stays true from an opening
        // control until its closing one.
        obj.bodyId = hideCounter;

        if (!obj.closing) {
            hideOpen = true;
            hideControlCounter++;
            obj.title = currentHideTitle;
        } else {
            hideOpen = false;
        }
        // A closing control keeps the headId of the last opening control, because the counter was
        // not advanced.
        obj.headId = hideControlCounter;

        return dispatchBlock(obj);
    }

    public boolean buildImage(int styleId, int pictureIndex, int linkedPictureIndex, int closeFlag, int width, int height) {

        ImageBlock obj = new ImageBlock(styleId, StyledBlockType.EBlockTypeImage);

        obj.closing = closeFlag == 1;
        obj.pictureIndex = pictureIndex;
        obj.linkedPictureIndex = linkedPictureIndex;
        obj.width = width;
        obj.height = height;

        return dispatchBlock(obj);
    }

    public boolean buildLabel(String recordName, int styleId, int closeFlag, String value) {

        LabelBlock obj = new LabelBlock(styleId, StyledBlockType.EBlockTypeLabel);

        obj.closing = closeFlag == 1;
        obj.name = value;

        return dispatchBlock(obj);
    }

    public boolean buildLink(String recordName, int styleId, int closeFlag,
                             int linkId, int selfFlag, String origin, int listIndex,
                             String fragment, int linkType) {

        boolean closing = closeFlag == 1;

        // linkPending is true after an opening link until a closing link arrives, and it hides
        // text built in between.
        linkPending = !closing;

        LinkBlock obj = new LinkBlock(styleId, StyledBlockType.EBlockTypeLink);

        obj.closing = closing;
        obj.linkId = linkId;
        obj.selfFlag = selfFlag;
        // listIndex is stored as pathId; the fragment is kept only on opening blocks.
        obj.pathId = listIndex;

        if (!closing) {
            obj.fragment = fragment;
        }
        obj.linkType = linkType;

        return dispatchBlock(obj);
    }

    public boolean buildPhonetic(String phonetic, int styleId) {

        final TextBlock obj = new TextBlock(styleId, phonetic, StyledBlockType.BlockTypePhonetic);

        return dispatchBlock(obj);
    }

    public void buildSound(final byte[] data, final int offset, final int length) {
        // This overload needs the handler to be a Launcher$MyHandler, or the cast throws
        // ClassCastException. The audio bytes go straight to playAudio with no message and no
        // callback.
        final Launcher$MyHandler handler = (Launcher$MyHandler) callbackHandler;
        handler.playAudio(data, offset, length);
    }

    public boolean buildSound(int styleId, int soundId, int closeFlag, String extWord, int extDictId, int extSoundId, String encoding) {

        final SoundBlock obj = new SoundBlock(styleId, StyledBlockType.EBlockTypeSound);

        obj.closing = closeFlag == 1;
        obj.soundId = soundId;
        obj.extWord = extWord;
        obj.extDictId = extDictId;
        obj.extSoundId = extSoundId;

        return dispatchBlock(obj);
    }

    public boolean buildTable(String recordName, int styleId, int closeFlag, String type) {

        TableBlock obj = new TableBlock(styleId, StyledBlockType.EBlockTypeTable);

        obj.closing = closeFlag == 1;
        // A table is full width only when type equals "FULL" exactly. A null type throws
        // NullPointerException.
        obj.fullWidth = type.equals("FULL");

        return dispatchBlock(obj);
    }

    public boolean buildTableCol(String recordName, int styleId, int closeFlag, int alignH, int alignV, String width, String borderStyle, String borderWidth, String borderColor, String backgroundColor, int colspan, int rowspan) {

        TableColumnBlock obj = new TableColumnBlock(styleId, StyledBlockType.EBlockTypeTableColumn);

        obj.closing = closeFlag == 1;
        obj.alignH = alignH;
        obj.alignV = alignV;
        obj.width = width;
        obj.borderStyle = borderStyle;
        obj.borderWidth = borderWidth;
        obj.borderColor = borderColor;
        obj.backgroundColor = backgroundColor;
        obj.colSpan = colspan;
        obj.rowSpan = rowspan;

        return dispatchBlock(obj);
    }

    public boolean buildTableRow(String recordName, int styleId, int closeFlag) {

        TableRowBlock obj = new TableRowBlock(styleId, StyledBlockType.EBlockTypeTableRow);

        obj.closing = closeFlag == 1;

        return dispatchBlock(obj);
    }

    public boolean buildTest(String value, int styleId, int closeFlag, int order) {

        TestBlock obj = new TestBlock(styleId, value, StyledBlockType.EBlockTypeTest);

        obj.order = order;
        obj.closing = closeFlag == 1;

        return dispatchBlock(obj);
    }

    public boolean buildTestInput(String recordName, int styleId, int closeFlag, int inputType, String group, Object answers, String initValue) {

        TestInputBlock obj = new TestInputBlock(styleId, recordName, StyledBlockType.EBlockTypeTestInput);

        obj.closing = closeFlag == 1;
        obj.inputType = inputType;
        obj.group = group;
        if (answers != null) {
            // answers must be null or a String[], or the cast throws. When null, answerList keeps
            // its default.
            obj.answerList = (String[]) answers;
        }
        obj.initValue = initValue;

        return dispatchBlock(obj);
    }

    public boolean buildTestToken(String recordName, int styleId, int closeFlag, int order, String group, String tokenText) {

        TestTokenBlock obj = new TestTokenBlock(styleId, recordName, StyledBlockType.EBlockTypeTestToken);

        obj.closing = closeFlag == 1;
        obj.order = order;
        obj.group = group;
        obj.tokenText = tokenText;

        return dispatchBlock(obj);
    }

    public boolean buildText(String recordName, int styleId) {

        // Null or empty text creates no block and returns true, as if the callback had accepted
        // it.
        if (TextUtils.isEmpty(recordName)) {

            return true;
        }

        TextBlock obj = new TextBlock(styleId, recordName, StyledBlockType.BlockTypeText);

        // Text is visible only when no link, hide control or popup is open. For example, any text
        // between an opening and closing link is built invisible.
        obj.visible = !(linkPending || hideOpen || popupPending);

        return dispatchBlock(obj);
    }

    public void buildWrong() {
        // A wrong build is reported as what 10 to the handler and then to the callback, if one is
        // set.
        Message message = Message.obtain(callbackHandler, 10);
        message.sendToTarget();

        if (callback != null) {
            callback.onWrongBuild();
        }
    }

    public native void cancelSearch();

    public native void clearTranslate(int instanceId);

    public native void close(int instanceId);

    public native int doAnagramSearch(int instanceId, String string);

    public native int doFullTextSearch(int instanceId, String string, int unused);

    public native int doFuzzySearch(int instanceId, String string, int records, int unused);

    public native int doSpellingSearch(int instanceId, String value);

    public boolean doUpdateSearch(int result, int searchType) {
        // Results -3 and -2 post what 5, and -1 posts nothing and returns readiness at once. Any
        // other result posts 7 when searchType is 1 and 4 otherwise. For example, result 12 with
        // searchType 0 posts what 4 with arg1 12.
        int what = 5;
        Message message = Message.obtain(callbackHandler);
        switch (result) {
            case -3:
            case -2:
                break;
            case -1:
                // This path casts the handler without the instanceof check used below, so it
                // requires a Launcher$MyHandler.
                return ((Launcher$MyHandler) callbackHandler).isReady();
            default:
                if (searchType == 1) {
                    what = 7;
                } else {
                    what = 4;
                }
        }
        message.what = what;
        message.arg1 = result;

        // Posting is delayed by 350 ms.
        callbackHandler.sendMessageDelayed(message, 350L);

        // Readiness is reported only by a Launcher$MyHandler; any other handler gives false.
        return (callbackHandler instanceof Launcher$MyHandler) ? ((Launcher$MyHandler) callbackHandler).isReady() : false;
    }

    public native int doWildCardSearch(int instanceId, String string, int unused);

    public void flagTranslation(int type) {

        // Type 0 clears all per-translation link, hide and popup state and restarts both counters
        // at 0. Other types only forward the code.
        if (type == 0) {
            linkPending = false;
            hideOpen = false;
            popupPending = false;
            currentHideTitle = null;
            hideCounter = 0;
            hideControlCounter = 0;
        }

        // The control code is posted as what 2 with the type in arg1, then passed to the callback.
        Message message = Message.obtain(callbackHandler);
        message.what = 2;
        message.arg1 = type;
        message.sendToTarget();

        if (callback != null) {
            callback.onControlCode(type);
        }
    }

    public native int getCurrentGlobalIndex(int instanceId);

    public native int getCurrentIndex(int instanceId);

    public native ArrayList getCurrentPath(int instanceId);

    public native int getCurrentWordList(int instanceId);

    public native int getCurrentWordPictureIndex(int instanceId);

    public native int getCurrentWordSoundIndex(int instanceId);

    public native int getDictionaryMajorVersion(int instanceId);

    public native int getDictionaryMinorVersion(int instanceId);

    public native int getHeaderInt(int instanceId, int property);

    public native int getIdByLink(int instanceId, int listIndex, int index, int type);

    public native int getLanguageFrom(int instanceId);

    public native int getLanguageTo(int instanceId);

    public native int getListHeaderInt(int instanceId, int listIndex, int property);

    public native int getMarketingTotalWordsCount(int instanceId);

    public native String getMixedLanguages(int instanceId, int index);

    public native int getMixedList(int instanceId);

    public native int getNumberOfList(int instanceId);

    public native int getNumberOfWords(int instanceId);

    public native int getRealGlobalIndex(int instanceId, int localIndex);

    public native int getRealListIndex(int instanceId, int listOrder);

    public native int getRealNumberOfVariants(int instanceId);

    public native int getRealVariantIndexByTypeVariant(int instanceId, int variation);

    public native int getRegistrationMode(int instanceId);

    public native int getScrollIndex(int instanceId, int listIndex, String word);

    public native int getSoundIndexByText(int instanceId, String text);

    public native ArrayList getStyleInfo(int instanceId);

    public native int getTypeCategory(int instanceId, int index);

    public native int getVisibleNumberOfVariants(int instanceId, boolean unused);

    public native String getWordByIndex(int instanceId, int index, int variant);

    public native String getWordByIndexByListIndex(int instanceId, int globalIndex, int listIndex, int variant);

    public native int getWordByText(int instanceId, String text);

    public native byte[] getWordPicture(int instanceId, int globalIndex, int localIndex);

    public native byte[] getWordSound(int instanceId, int typeFlags);

    public native boolean hasHierarchy(int instanceId, int globalIndex);

    public native boolean hasPictures(int instanceId, int partNumber);

    public native boolean isDictionaryHasStress(int instanceId);

    public native boolean isDictionaryHasTaboo(int instanceId);

    public native boolean isDictionaryRegistered(int instanceId);

    public native boolean isFullTextSearchList(int instanceId, int listIndex);

    public native boolean isListHasSound(int instanceId, int index);

    public native boolean isListSorted(int instanceId, int listIndex);

    public native boolean isMixedList(int instanceId, int listIndex);

    public native boolean isSeparator(int instanceId, int symbol);

    public native boolean isSerialCorrect(String serial);

    public native boolean isSymbolBelongToLanguage(int instanceId, int language, int symbol);

    public native int localIndex2GlobalIndex(int instanceId, int translateIndex);

    public native int open(String path, String dictionaryName, int instanceId, String data);

    public native int playSoundByIndex(int instanceId, int soundIndex, int soundType, int itemSelected, int mode);

    public native String prepareQueryForFullTextSearch(int instanceId, String string, int count, Object morphology);

    public native String prepareQueryForWildCardSearch(int instanceId, String string, int count, Object morphology);

    public native int recognizeLanguage(int instanceId, String text);

    public native boolean registerDictionary(int instanceId, String serial);

    public native void resetSearch(int instanceId);

    public native int setCatalog(int instanceId, int tabIndex);

    public native int setCurrentWordlist(int instanceId, int index);

    public native void setRegistrationMode(int instanceId, int mode);

    public native void setSpeexBuffer(final byte[] data, final int length);

    public native int strCmpA(String string, String value);

    public native int strICmp(String string, String value, int instanceId);

    public native boolean switchCurrentDirection(int instanceId);

    public native boolean switchDirection(int instanceId, String id);

    public native int translateWord(int instanceId, int index);

}
