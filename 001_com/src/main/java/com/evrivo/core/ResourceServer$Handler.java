/*
 * Serves one connection accepted by ResourceServer using minimal HTTP/1.0. It reads up to 1 KB at
 * a time until a GET path is parsed, then looks that path up in the server's paths map. A known
 * path streams the named resource from the server's provider, preceded by Content-Length and
 * Content-Type headers; anything else gets a 404. The channel is closed in every outcome.
 */
package com.evrivo.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class ResourceServer$Handler implements Runnable {
    final ResourceServer server;
    private final SocketChannel channel;
    private CharsetDecoder decoder;
    private CharsetEncoder encoder;

    public ResourceServer$Handler(ResourceServer server, SocketChannel channel) {
        this.server = server;
        this.channel = channel;
        // Request and header text is handled as US-ASCII.
        Charset charset = Charset.forName("US-ASCII");
        this.decoder = charset.newDecoder();
        this.encoder = charset.newEncoder();
    }

    private void sendNotFound() throws IOException {
        this.channel.write(this.encoder.encode(CharBuffer.wrap("HTTP/1.0 " + 404 + " ERR\n\n")));
    }

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        String path = null;
        try {
            // Stops once a path has been parsed or the peer closes its side.
            while (path == null && this.channel.read(buffer) != -1) {
                ((Buffer) buffer).flip();
                CharBuffer request = this.decoder.decode(buffer);
                ((Buffer) buffer).clear();
                // Assumes the chunk holds the whole request line; the path runs from index 4 up to
                // the first whitespace.
                if (request.subSequence(0, 3).toString().equals("GET")) {
                    int end;
                    // For "GET /img_100_50.jpg HTTP/1.0", end stops at the space before HTTP,
                    // giving path "/img_100_50.jpg".
                    for (end = 4; !Character.isWhitespace(request.charAt(end)); end++) {
                    }
                    path = request.subSequence(4, end).toString();
                    String resourceName = (String) this.server.paths.get(path);
                    if (resourceName == null) {
                        sendNotFound();
                        // Path is already set here, so continue makes the loop condition end the
                        // loop after the 404.
                        continue;
                    }
                    InputStream stream = this.server.provider.getResourceStream(resourceName);
                    // Content-Length is taken from available(), the count of bytes readable
                    // without blocking.
                    int available = stream.available();
                    String contentType = this.server.provider.getMimeType();
                    this.channel.write(this.encoder.encode(CharBuffer.wrap("HTTP/1.0 200 OK\nContent-Length: " + available
                            + "\nContent-Type: " + contentType + "\n\n")));
                    // The body is copied in chunks of up to 8196 bytes until the stream reports
                    // end of data.
                    byte[] chunk = new byte[8196];
                    int read;
                    while ((read = stream.read(chunk)) != -1) {
                        this.channel.write(ByteBuffer.wrap(chunk, 0, read));
                    }
                } else {
                    // A non-GET request gets a 404, and the loop reads the next data because path
                    // is still null.
                    sendNotFound();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                this.channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
