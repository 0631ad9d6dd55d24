/*
 * Lets remote clients register and unregister IRemoteServiceCallback listeners in the service's
 * callback list, which TranslateHandler broadcasts to when a translation is ready; null callbacks
 * are ignored.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.paragon.Iservice.IRemoteService;
import com.paragon.Iservice.IRemoteServiceCallback;

/**
 * Binder внешнего сервиса.
 */
final class RemoteServiceBinder extends IRemoteService.Stub {
    /**
     * ссылка на сервис.
     */
    final RemoteEvriVoService service;

    RemoteServiceBinder(RemoteEvriVoService service) {
        this.service = service;
    }

    @Override
    public void registerCallback(IRemoteServiceCallback cb) {

        if (cb != null) service.callbacks.register(cb);
    }

    @Override
    public void unregisterCallback(IRemoteServiceCallback cb) {
        if (cb != null) service.callbacks.unregister(cb);
    }
}
