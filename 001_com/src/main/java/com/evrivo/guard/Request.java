package com.evrivo.guard;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Request to the guard server: the method, the server address and the query parameters.
 */
public class Request {

    /**
     * HTTP methods of the request.
     */
    public enum Type {
        HTTP_GET("GET");

        final String method;

        Type(final String method) {
            this.method = method;
        }
    }

    final Type type;

    private String url;

    private final StringBuilder query = new StringBuilder();

    public Request(final Type type) {
        this.type = type;
    }

    /**
     * Set the server address.
     *
     * @param url address without the query
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Add a query parameter.
     *
     * @param name
     * @param value
     * @param encode URL-encode the value as UTF-8
     */
    public void addParameter(final String name, final String value, final boolean encode) {
        // The first parameter opens the query with '?', and each later one joins with '&'; a=1
        // then b=2 gives ?a=1&b=2.
        query.append(query.length() == 0 ? '?' : '&').append(name).append('=');
        try {
            // With encode false the value goes in as it is, so it must already be URL-safe.
            query.append(encode ? URLEncoder.encode(value, "UTF-8") : value);
        } catch (final UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the server address with the query
     */
    final String getUrl() {
        // setUrl must have been called first.
        return url + query;
    }
}
