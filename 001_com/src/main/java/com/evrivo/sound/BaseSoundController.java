/*
 * Resolves word text to a sound index in a base's sound core and notifies the matching WordItem
 * when a sound is found. The core is attached with setSoundCore after construction; lookups return
 * -1 until it is set. Chinese bases try each tab-separated variant in turn. Other bases try the
 * de-accented text, then an AccentRemover form. close releases the core while holding the core's
 * own lock.
 */
package com.evrivo.sound;

import com.evrivo.core.Language;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;
import com.evrivo.core.loadbase.BaseManager;
import com.evrivo.core.loadbase.BaseManager$ExtType;
import com.evrivo.core.loadbase.BaseManager$Base;
import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.wrappers.sound.ISoundCore;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Base controller for base sound.
 */
public class BaseSoundController implements ISoundController
{
    /**
     * Supplies soundPath, read as an English language name for the language code, as well as
     * extType and, in subclasses, code.
     */
    protected BaseManager$Base base;
    /**
     * Null until setSoundCore is called; getDictionaryInfo and subclass calls assume it has been
     * set.
     */
    protected ISoundCore soundCore;
    private Pattern tabPattern = Pattern.compile("\t");
    private AccentRemover accentRemover;
    /**
     * -1 marks the language id as not yet computed.
     */
    private int cachedLanguageId = -1;

    public BaseSoundController(BaseManager$Base base)
    {
        this.base = base;
        accentRemover = new AccentRemover();
    }

    /**
     * Get language id of this controller, the packed code of the base's sound language, cached.
     *
     * @return Id of language for which controller was added
     */
    public final int getLanguageId()
    {
        // Computed on the first call and reused afterwards; a packed code of -1 would simply be
        // recomputed each time.
        if (cachedLanguageId == -1)
        {
            cachedLanguageId = Language.fromEnglishName(base.soundPath).getPackedCode();
        }
        return cachedLanguageId;
    }

    /**
     * Synchronized on the controller. WordItem.onSoundFound fires only for a real index (not -1)
     * with a non-null item.
     */
    public final synchronized int findSoundIndex(WordItem wordItem, String inputText)
    {
        int soundIndex = lookupSoundIndex(inputText);
        if (soundIndex != -1 && wordItem != null)
        {
            wordItem.onSoundFound();
        }
        return soundIndex;
    }

    public final void setSoundCore(ISoundCore soundCore)
    {
        this.soundCore = soundCore;
    }

    protected final String[] splitTabs(String str)
    {
        return tabPattern.split(str);
    }

    /**
     * Unlike getLanguageId, this is recomputed on every call.
     */
    protected final int getBaseLanguageId()
    {
        return Language.fromEnglishName(base.soundPath).getPackedCode();
    }

    /**
     * Returns -1 for a null core or null text. Text first goes through Utils.removeAccents. For
     * Chinese, each tab-separated part is tried and the first hit wins; for example, "a\tb" with
     * findWord("a")=-1 and findWord("b")=5 yields 5. An IOException is printed, and the last index
     * found (usually -1) is returned.
     */
    protected final int lookupSoundIndex(String inputText)
    {
        if (soundCore == null || inputText == null)
        {
            return -1;
        } else
        {
            String strWithoutAccents = Utils.removeAccents(inputText);
            int soundIndex = -1;
            try
            {
                if (getBaseLanguageId() == Language.Chinese.getPackedCode())
                {
                    // tab-separated variants, first match wins
                    String[] texts = splitTabs(strWithoutAccents);
                    for (String text : texts)
                    {
                        soundIndex = soundCore.findWord(text);
                        if (soundIndex != -1)
                        {
                            return soundIndex;
                        }
                    }
                }
                else
                {
                    soundIndex = soundCore.findWord(strWithoutAccents);
                    // A second lookup runs only on a miss when AccentRemover.indexOfAccent still
                    // reports a position in the text.
                    if (soundIndex == -1)
                    {
                        int accentIndex = AccentRemover.indexOfAccent(strWithoutAccents);
                        if (accentIndex != -1)
                        {
                            soundIndex = soundCore.findWord(accentRemover.removeAccents(strWithoutAccents));
                        }
                    }
                }
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
            return soundIndex;
        }
    }

    public final BaseManager$ExtType getExtType()
    {
        return base.extType;
    }

    public final synchronized IDictionaryInfo getDictionaryInfo()
    {
        return soundCore.getDictionaryInfo();
    }

    @Override
    public void close()
    {
        if (soundCore != null)
        {
            // Locking on the core object serializes close with any other code that synchronizes on
            // the same core.
            synchronized (soundCore)
            {
                try
                {
                    soundCore.close();
                }
                catch (sldExceptionResource e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
