/*
 * Keeps at most one sound controller per packed language code of a base's sound path.
 * openController chooses a core by extType: JNI or Java for PRC depending on whether the sound
 * library is loaded, and a native core for SDC. It opens that core on the base's saved path, wraps
 * it in the matching controller, and registers it. getController looks up by key;
 * findControllerByLanguage scans by each controller's own id. releaseAll closes everything and
 * empties the map.
 */
package com.evrivo.sound;

import android.content.Context;
import android.os.Handler;

import com.evrivo.core.ClientState;
import com.evrivo.core.Language;
import com.evrivo.core.StartThread;
import com.evrivo.core.loadbase.BaseManager;
import com.evrivo.core.loadbase.BaseManager$ExtType;
import com.evrivo.core.loadbase.BaseManager$Base;
import com.evrivo.core.sldPRCFile;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldExceptionStr;
import com.evrivo.wrappers.sound.ISoundCore;
import com.evrivo.wrappers.sound.JNISoundCore;
import com.evrivo.wrappers.sound.JavaSoundCore;
import com.evrivo.wrappers.sound.NativeSoundCore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class that manages sound controllers.
 * Sound controllers stores in map <code>languageId -- SoundController</code>
 */
public class SoundManager
{
    /** Map to maintain base languages */
    private Map controllers;
    /**
     * Used only when building native cores for SDC bases.
     */
    private Handler handler;
    private Context context;

    public SoundManager(Context ctx, Handler handler)
    {
        this.context = ctx;
        this.handler = handler;
        // Keys are language ids boxed to Integer; values are BaseSoundController instances.
        controllers = new HashMap(2);
    }

    /**
     * Return sound controller for given language id.
     *
     * @param languageId id of language for which sound controller was registered
     * @return sound controller for given language id or <code>null</code> if this controller isn't registered.
     */
    public final BaseSoundController getController(int languageId)
    {
        // Returns null when no base with that language has been opened.
        return (BaseSoundController) controllers.get(languageId);
    }

    public final void releaseAll()
    {
        // Closes every controller before clearing, so no closed controller can be returned
        // afterwards.
        Iterator itControllerValues = controllers.values().iterator();
        while (itControllerValues.hasNext())
        {
            ((ISoundController) itControllerValues.next()).close();
        }
        controllers.clear();
    }

    public final void openController(BaseManager$Base base)
    {
        if (base == null)
        {
            return;
        }
        // The key matches BaseSoundController.getLanguageId, since both derive from
        // base.soundPath.
        int base_language_id = Language.fromEnglishName(base.soundPath).getPackedCode();
        // The first base opened for a language wins; later bases with the same sound language are
        // ignored.
        if (controllers.containsKey(base_language_id))
        {
            return;
        }
        ISoundCore soundCore;
        switch (base.extType)
        {
            case PRC:
                soundCore = ClientState.isSoundLibraryLoaded() ? new JNISoundCore() : new JavaSoundCore();
                break;
            case SDC:
                soundCore = new NativeSoundCore(handler, context);
                break;
            default:
                soundCore = null;
        }
        try
        {
            // If the core fails to open, nothing is registered and the method returns after
            // printing the error. Only PRC cores receive an sldPRCFile.
            soundCore.open(StartThread.getBasePath(context, base.getSavedVersion(context)), base.code, null,
                    base.extType == BaseManager$ExtType.PRC ? new sldPRCFile() : null);
        }
        catch (sldExceptionResource r)
        {
            r.printStackTrace();
            return;
        }
        catch (sldExceptionStr s)
        {
            s.printStackTrace();
            return;
        }
        BaseSoundController controller = null;
        switch (base.extType)
        {
            case PRC:
                controller = new PrcSoundController(base, context);
                break;
            case SDC:
                controller = new SdcSoundController(base);
                break;
        }
        if (controller != null)
        {
            // The core is attached before registration, so every controller in the map has a core.
            controller.setSoundCore(soundCore);
            controllers.put(base_language_id, controller);
        }
        else
        {
            try
            {
                soundCore.close();
            }
            catch (sldExceptionResource exceptionResource)
            {
                exceptionResource.printStackTrace();
            }
        }
    }

    /**
     * A linear scan that returns the first controller whose cached language id equals languageId,
     * or null if none does.
     */
    public final BaseSoundController findControllerByLanguage(int languageId)
    {
        BaseSoundController result = null;
        Iterator itControllerValues = controllers.values().iterator();
        while (itControllerValues.hasNext())
        {
            BaseSoundController baseSoundController = (BaseSoundController) itControllerValues.next();
            if (languageId == baseSoundController.getLanguageId())
            {
                result = baseSoundController;
                break;
            }
        }
        return result;
    }
}
