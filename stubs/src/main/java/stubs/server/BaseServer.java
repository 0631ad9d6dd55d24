/*
 * Stand-in for the server that the dictionary bases are downloaded from: it serves the files of
 * a folder (by default stubs/bases) by URL path, honouring Range (206, or 416 past the end).
 * A test can cut the next transfer half way with cutAfter, to try a resumed download.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseServer extends LocalServer {

    public static final int PORT = 18082;

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File root;

    /** When not negative, the next transfer breaks off after this many bytes; then it is reset. */
    public volatile long cutAfter = -1;

    /** The Range header of the last request, or null when it had none. */
    public volatile String lastRange;

    /** Serves stubs/bases, found from the repository's root or from a module beside stubs. */
    public BaseServer() {
        this(new File(new File("stubs/bases").isDirectory() ? "stubs/bases" : "../stubs/bases"));
    }

    public BaseServer(File root) {
        super(PORT);
        this.root = root;
    }

    public static void main(String[] args) throws Exception {
        (args.length > 0 ? new BaseServer(new File(args[0])) : new BaseServer()).start();
    }

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        File file = new File(root, exchange.getRequestURI().getPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        lastRange = range;
        if (!file.isFile()) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int code = 200;
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        if (matcher != null && matcher.matches()) {
            start = Long.parseLong(matcher.group(1));
            if (!matcher.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(matcher.group(2)));
            }
            if (start >= length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                reply(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        long count = end - start + 1;
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = exchange.getRequestMethod().equals("HEAD");
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(count));
        }
        exchange.sendResponseHeaders(code, head || count == 0 ? -1 : count);
        if (head) {
            return;
        }
        long cut = cutAfter;
        cutAfter = -1;
        long left = cut >= 0 ? Math.min(cut, count) : count;
        byte[] buffer = new byte[8192];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            OutputStream out = exchange.getResponseBody();
            while (left > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                out.write(buffer, 0, read);
                left -= read;
            }
            out.flush();
        }
    }
}
