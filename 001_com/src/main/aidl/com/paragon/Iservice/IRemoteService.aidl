package com.paragon.Iservice;

import com.paragon.Iservice.IRemoteServiceCallback;

/**
 * Registers the callbacks of the translation service's clients.
 */
interface IRemoteService {
    void registerCallback(IRemoteServiceCallback cb);
    void unregisterCallback(IRemoteServiceCallback cb);
}
