package com.evrivo.core.loadbase;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Tells the loader service when the observed content changes.
 */
final class LoaderObserver extends ContentObserver {
    /** the service we belong to */
    final BaseLoaderService service;

    /**
     * default constructor
     *
     * @param service the service we belong to
     */
    public LoaderObserver(BaseLoaderService service) {
        // The Handler binds to the looper of the constructing thread, so that thread must have
        // one.
        super(new Handler());
        this.service = service;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Forwards every change, including self changes, to the owning service.
        BaseLoaderService.sendProgressUpdate(this.service);
    }
}
