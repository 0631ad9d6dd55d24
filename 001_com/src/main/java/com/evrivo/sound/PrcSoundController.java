/*
 * Serves sounds for PRC bases as WAV files cached under the app cache directory in "soundCache".
 * Files are named after base.code plus either a sound index or the Base64 of a sound text. The
 * core writes a file only when it is missing, then callers poll until it exists. readWavData
 * returns the samples after a 44-byte header. close releases the core and empties the cache
 * directory.
 */
package com.evrivo.sound;

import android.content.Context;

import com.evrivo.core.Base64;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.loadbase.BaseManager;
import com.evrivo.core.loadbase.BaseManager$Base;
import com.evrivo.engine.sldExceptionResource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Sound controller for PRC bases
 */
public class PrcSoundController extends BaseSoundController
{
    /** Directory where sound files are cached. */
    private String cacheDir;

    /**
     * Creates the cache directory on first use; the mkdirs result is not checked.
     */
    public PrcSoundController(BaseManager$Base base, Context context)
    {
        super(base);
        cacheDir = context.getCacheDir().getAbsolutePath() + "/soundCache";
        File dirFile = new File(cacheDir);
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }
    }

    private void writeSoundFile(int idx, File file) throws sldExceptionResource, IOException
    {
        soundCore.writeSoundData(idx, file.getAbsolutePath());
    }

    /**
     * Delete all files from given directory.
     *
     * @param dir directory to delete files from.
     * @precondition Dir mustn't have subdirectories.
     */
    private static void deleteFiles(File dir)
    {
        // listFiles returns null when dir is not a readable directory, in which case nothing
        // happens. Each entry is deleted individually, and non-empty subdirectories would remain.
        File[] files = dir.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                file.delete();
            }
        }
    }

    /**
     * Reuses an existing cached file and otherwise has the core write it. It polls every 100 ms
     * until the file exists. An interrupt ends the wait early, and the file is returned even if
     * still absent.
     */
    private synchronized File getSoundFile(int idx) throws sldExceptionResource, IOException
    {
        File soundFile = getCachedFile(idx);
        if (!soundFile.exists())
        {
            writeSoundFile(idx, soundFile);
        }
        // wait until file appears
        try
        {
            while (!soundFile.exists())
            {
                Thread.sleep(100);
            }
        } catch (InterruptedException ignored)
        {
        }
        return soundFile;
    }

    private synchronized File getSoundFileByText(String txtSound) throws IOException
    {
        // File names use the Base64 of the text's default-charset bytes, so each distinct sound
        // text gets its own cached file.
        StringBuilder sbFileName = new StringBuilder().append(cacheDir).append("/").append(base.code).append("_").
                append(Base64.encode(txtSound.getBytes())).append(".wav");
        File soundFile = new File(sbFileName.toString());
        if (!soundFile.exists())
        {
            soundCore.writeWord(txtSound, soundFile.getAbsolutePath());
        }
        // wait until file appears
        try
        {
            while (!soundFile.exists())
            {
                Thread.sleep(50);
            }
        } catch (InterruptedException ignored)
        {
        }
        return soundFile;
    }

    /**
     * For example, a cacheDir of ".../soundCache", code "X", and idx 12 give
     * ".../soundCache/X_12.wav", the same name getSoundFile writes and hasSoundFile checks.
     */
    private File getCachedFile(int idx)
    {
        StringBuilder sbFileName = new StringBuilder().append(cacheDir).append("/").append(base.code).append("_").
                append(idx).append(".wav");
        return new File(sbFileName.toString());
    }

    /**
     * Works like getSoundFile, except the caller supplies the target file and polling runs every
     * 50 ms.
     */
    public final synchronized File ensureSoundFile(int idSound, File soundFile)
            throws sldExceptionResource, IOException
    {
        if (!soundFile.exists())
        {
            writeSoundFile(idSound, soundFile);
        }
        // wait until file appears
        try
        {
            while (!soundFile.exists())
            {
                Thread.sleep(50);
            }
        } catch (InterruptedException ignored)
        {
        }
        return soundFile;
    }

    /**
     * For Chinese bases with input text, the dictionary's sound text is split on tabs. The first
     * part is used if the core finds it, otherwise the second; for example, "A\tB" with A missing
     * yields B's file. This requires at least two parts when the first misses. Other bases use
     * linkNum.
     */
    public final synchronized File getSoundFileFor(Dictionary dic, int linkNum, String inputText)
            throws sldExceptionResource, IOException
    {
        File result;
        if (getBaseLanguageId() == Language.Chinese.getPackedCode() && inputText != null)
        {
            // Chinese SD, lookup for outSound by input text.
            String[] texts = splitTabs(dic.lookupWord(inputText, -1, false).getSoundText());
            if (lookupSoundIndex(texts[0]) != -1)
            {
                result = getSoundFileByText(texts[0]);
            } else
            {
                result = getSoundFileByText(texts[1]);
            }
        }
        else
        {
            result = getSoundFile(linkNum);
        }
        return result;
    }

    /**
     * Checks the cache only and never asks the core to write.
     */
    public final boolean hasSoundFile(int linkNum)
    {
        File soundFile = getCachedFile(linkNum);
        return soundFile.exists();
    }

    public final synchronized byte[] readWavData(File soundFile)
    {
        byte[] soundData = null;
        RandomAccessFile raf = null;
        try
        {
            raf = new RandomAccessFile(soundFile, "rw");
            // The file must hold at least the 44-byte header, and its length must fit in an int. A
            // 1044-byte file yields 1000 data bytes.
            int fileSize = (int)raf.length();
            // skip the 44-byte WAV header
            soundData = new byte[fileSize - 44];
            raf.seek(44);
            raf.readFully(soundData);
        }
        catch (IOException e)
        {
            // If the file cannot be opened, this returns null.
            e.printStackTrace();
        }
        finally
        {
            // The file is closed in finally whether or not reading succeeded.
            if (raf != null)
            {
                try
                {
                    raf.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return soundData;
    }

    public final synchronized SoundData getSoundData(int linkNum) throws sldExceptionResource,IOException
    {
        return soundCore.getSoundData(linkNum);
    }

    @Override
    public final void close()
    {
        // The core is released first, then cached files are removed so a later controller
        // regenerates them.
        super.close();
        // remove all files in cache dir
        deleteFiles(new File(cacheDir));
    }

    public final synchronized int getSoundCount()
    {
        return soundCore.getSoundFrequency();
    }
}
