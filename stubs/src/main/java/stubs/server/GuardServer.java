/*
 * Stand-in for the online serial check (licence) server. It refuses every serial: whatever the
 * request holds, it answers 0, the code that means refused, and decrypts and checks nothing.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;

public class GuardServer extends LocalServer {

    public static final int PORT = 18084;

    public GuardServer() {
        super(PORT);
    }

    public static void main(String[] args) throws Exception {
        new GuardServer().start();
    }

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        reply(exchange, 200, "text/plain", "0".getBytes(StandardCharsets.UTF_8));
    }
}
