package com.evrivo.core;

import java.io.InputStream;

/**
 * A source of named resources that ResourceServer serves over HTTP.
 */
public interface IResourceProvider {

    /**
     * The resource's bytes, or null when there is none under that name.
     */
    InputStream getResourceStream(String name);

    /**
     * The content type of every resource of this provider.
     */
    String getMimeType();
}
