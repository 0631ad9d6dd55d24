/*
 * Runs a local HTTP server per resource provider, cached in a static map. getServer binds a
 * ServerSocketChannel on localhost at the next free port from a shared counter that starts at
 * 4000. It then starts a thread whose run loop hands each accepted connection to a single-thread
 * executor as a ResourceServer$Handler. getResourceUri registers a path in paths and returns the
 * http Uri that a handler will serve.
 */
package com.evrivo.core;

import android.net.Uri;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceServer implements Runnable {
    private static int nextPort;
    /**
     * Maps each provider to its server, so repeated getServer calls with the same provider share
     * one server and port.
     */
    private static HashMap servers;
    /**
     * Maps request paths, with a leading slash, to resource names passed to the provider; written
     * by getResourceUri and read by handler threads.
     */
    ConcurrentHashMap paths;
    final IResourceProvider provider;
    private ExecutorService executor;
    private int port;
    private ServerSocketChannel channel;

    static {
        servers = new HashMap();
        nextPort = 4000;
    }

    private ResourceServer(IResourceProvider provider) {
        this.port = 4000;
        this.provider = provider;
        this.executor = Executors.newSingleThreadExecutor();
        this.port = allocatePort();
        this.paths = new ConcurrentHashMap();
    }

    /**
     * synchronized so that concurrent callers always get distinct port numbers.
     */
    private static synchronized int allocatePort() {
        int port;
        port = nextPort;
        nextPort = port + 1;
        return port;
    }

    public static ResourceServer getServer(IResourceProvider provider) {
        ResourceServer resourceServer = (ResourceServer) servers.get(provider);
        if (resourceServer == null) {
            resourceServer = new ResourceServer(provider);
            servers.put(provider, resourceServer);
            // Try successive ports until one can be bound
            while (true) {
                try {
                    resourceServer.channel = ServerSocketChannel.open();
                    resourceServer.channel.socket().bind(new InetSocketAddress(InetAddress.getByName("localhost"), resourceServer.port));
                    break;
                } catch (IOException e) {
                    try {
                        // The failed channel is closed before a new one is opened on the next
                        // port; any error while closing is ignored.
                        resourceServer.channel.close();
                    } catch (Exception closeError) {
                    }
                    resourceServer.port = allocatePort();
                }
            }
            new Thread(resourceServer).start();
        }
        return resourceServer;
    }

    /**
     * For name "img", width 100 and height 50, the path "/img_100_50.jpg" maps to resource
     * "img_100_50". The returned Uri has authority localhost:port and that path.
     */
    public final Uri getResourceUri(CharSequence name, int width, int height) {
        StringBuilder stringBuilder = new StringBuilder(name);
        stringBuilder.append("_").append(width).append("_").append(height).append(".jpg");
        String fileName = stringBuilder.toString();
        // The last four characters, ".jpg", are dropped to form the resource name.
        this.paths.put(fileName.startsWith("/") ? fileName : "/" + fileName, fileName.substring(0, fileName.length() - 4));
        return new Uri.Builder().scheme("http").authority("localhost:" + this.port).appendPath(fileName).build();
    }

    @Override
    public void run() {
        while (true) {
            try {
                // With one executor thread, connections are served one after another.
                this.executor.execute(new ResourceServer$Handler(this, this.channel.accept()));
            } catch (IOException e) {
                // A failed accept, for example on a closed channel, shuts down the executor and
                // ends this thread.
                this.executor.shutdown();
                return;
            }
        }
    }
}
