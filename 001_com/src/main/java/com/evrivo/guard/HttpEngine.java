package com.evrivo.guard;

import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Sends requests to the guard server on a worker thread.
 */
public class HttpEngine {

    /**
     * Send the request. The handler gets what=1 with the reply text in obj when the server
     * answers HTTP 200, and what=0 otherwise.
     *
     * @param request
     * @param handler
     */
    public void execute(final Request request, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                try {
                    // Any failure, such as a bad URL or a timeout, is printed and ends as what=0.
                    final HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    connection.setRequestMethod(request.type.method);
                    // 15 s to connect and 15 s for each read; a silent server yields what=0 after
                    // about that long.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        final InputStream in = connection.getInputStream();
                        // The \A delimiter makes next() return the whole body as one token; an
                        // empty body throws NoSuchElementException, which also ends as what=0.
                        reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                        in.close();
                    }
                    connection.disconnect();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // Sent after every path, including exceptions, so the handler always gets exactly
                // one message.
                handler.sendMessage(handler.obtainMessage(reply != null ? 1 : 0, reply));
            }
        }).start();
    }
}
