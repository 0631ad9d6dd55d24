/*
 * Runs the service's translation work on the looper it is given. Message 1 caches the translation
 * for the Uri last stored on the service and then posts message 2. Message 2 tells every
 * registered remote callback that a translation is ready. Message 3 writes a sound file using the
 * bundle's soundId and fileStr. Any other message code is ignored.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.evrivo.sound.BaseSoundController;
import com.evrivo.sound.PrcSoundController;

import java.io.File;

/**
 * Handler для перевода в сервисе.
 */
final class TranslateHandler extends Handler {
    /**
     * ссылка на сервис.
     */
    final RemoteEvriVoService service;

    public TranslateHandler(RemoteEvriVoService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The translation is cached first, and only then is message 2 queued, so callbacks
                // are told only once the cache holds the result.
                service.cacheTranslation(service.uri);
                sendMessage(obtainMessage(2));
                break;
            }
            case 2: {
                // beginBroadcast must be paired with finishBroadcast. A RemoteException from one
                // callback is swallowed so the remaining callbacks are still notified.
                int N = service.callbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    try {
                        // Every callback gets the same fixed arguments; the translation text
                        // itself stays in the service's cache.
                        service.callbacks.getBroadcastItem(i).onTranslationReady("dd", false);
                    } catch (RemoteException e) {
                        // The RemoteCallbackList will take care of removing
                        // the dead object for us.
                    }
                }
                service.callbacks.finishBroadcast();
                break;
            }
            case 3: {
                @SuppressWarnings({"UnusedDeclaration"})
                int did = msg.getData().getInt("dictId");
                int sidx = msg.getData().getInt("soundId");
                String fileStr = msg.getData().getString("fileStr");

                // Uses the current list's sound controller. Only a PrcSoundController writes the
                // file, and failures are only logged.
                BaseSoundController cont = service.rawTranslator.getDictionary().getCurrentSoundController();
                if (cont instanceof PrcSoundController) {
                    try {
                        ((PrcSoundController) cont).ensureSoundFile(sidx, new File(fileStr));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}
