/*
 * Exposes the service's dictionary, translation cache and sound lookups to other processes through
 * the IEvrivoService binder interface. Each call reads state held by the RemoteEvriVoService it
 * wraps: the dictionary behind rawTranslator, the static wordCache keyed by Uri, and the handler
 * that runs queued work. getTranslationText fills the cache on the calling thread when needed.
 * requestTranslation only stores the Uri on the service and posts message 1 (translate, then
 * notify) or message 2 (notify only) to the handler. The sound methods select a list by id and do
 * their work only when its sound controller is a PrcSoundController.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.net.Uri;
import android.os.Message;
import android.os.RemoteException;

import com.paragon.Iservice.IEvrivoService;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Utils;
import com.evrivo.sound.BaseSoundController;
import com.evrivo.sound.PrcSoundController;

import java.io.File;
import java.net.URLDecoder;

/**
 * Binder внешнего сервиса.
 */
final class EvrivoServiceBinder extends IEvrivoService.Stub {
    /**
     * ссылка на сервис.
     */
    final RemoteEvriVoService service;

    EvrivoServiceBinder(RemoteEvriVoService service) {
        this.service = service;
    }

    @Override
    public int getDictionaryCount() throws RemoteException {
        // Returns the index of the currently selected list as reported by the dictionary.
        return service.rawTranslator.getDictionary().getCurrentListIndex();
    }

    @Override
    public String getTranslationText(Uri uri, boolean html) throws RemoteException {
        if (!RemoteEvriVoService.wordCache.containsKey(uri)) {
            service.cacheTranslation(uri);
        }
        // A cache entry is an array: element 0 holds the HTML text and element 1 the plain text.
        CharSequence text = RemoteEvriVoService.wordCache.get(uri)[html ? 0 : 1];
        return text.toString();
    }

    @Override
    public void requestTranslation(Uri uri) throws RemoteException {
        // A null Uri, or one already cached, needs no translation, so only message 2 is posted to
        // tell the callbacks a result is ready.
        if (uri == null || RemoteEvriVoService.wordCache.containsKey(uri)) {
            final Message msg = service.handler.obtainMessage(2);
            service.handler.sendMessage(msg);
        } else {
            // The Uri goes through the shared service field rather than the message, and message 1
            // reads that field when it is handled.
            service.uri = uri;
            final Message msg = service.handler.obtainMessage(1);
            service.handler.sendMessage(msg);
        }
    }

    @Override
    public boolean loadSoundFile(String currFileName, int soundIdx, int dictId) throws RemoteException {
        BaseSoundController cont = service.rawTranslator.getDictionary().selectList(dictId).getCurrentSoundController();
        // Only a PrcSoundController can write a sound file, so any other controller, or none,
        // yields false.
        if (cont == null || !(cont instanceof PrcSoundController)) {
            return false;
        }
        try {
            ((PrcSoundController) cont).ensureSoundFile(soundIdx, new File(currFileName));
        } catch (Exception e) {
            // Any failure while writing the file is logged and reported to the remote caller as
            // false instead of being thrown.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public int getOtherDictionaryId() throws RemoteException {
        int currId = service.rawTranslator.getDictionary().getCurrentListIndex();
        int nextId = service.rawTranslator.getDictionary().getFirstOther(currId);
        // When getFirstOther returns the current index there is no other dictionary, and the
        // client gets -1.
        return nextId == currId ? -1 : nextId;
    }

    @Override
    public int getSoundLength(int dictId) throws RemoteException {
        final BaseSoundController cont = service.rawTranslator.getDictionary().selectList(dictId).getCurrentSoundController();
        // -1 tells the client the list has no PrcSoundController whose sounds can be counted.
        return (cont != null && cont instanceof PrcSoundController) ? ((PrcSoundController) cont).getSoundCount() : -1;
    }

    @Override
    public int translateFragment(Uri uri) throws RemoteException {
        final String did = uri.getLastPathSegment();
        // The last path segment must be a decimal list id, for example a Uri ending in "/3"
        // selects list 3; a non-numeric segment throws NumberFormatException.
        int dictId = Integer.parseInt(did);
        final Dictionary dict = service.rawTranslator.getDictionary().selectList(dictId);
        final String fragStr = uri.getFragment();

        if (fragStr != null && dict.getCurrentSoundController() != null) {
            // The fragment holds a URL-encoded word, decoded before its sound index is looked up;
            // with no fragment or no sound controller the result is -1.
            return dict.getCurrentSoundController().findSoundIndex(null, URLDecoder.decode(fragStr));
        }
        return -1;
    }

    @Override
    public boolean canUseNetwork() throws RemoteException {
        // Only standard builds defer to the dictionary's network setting; every other build
        // reports network use as allowed.
        if (Utils.isStandardBuild(service.getApplicationContext())) {
            return service.rawTranslator.getDictionary().canUseNetwork();
        }
        return true;
    }
}
