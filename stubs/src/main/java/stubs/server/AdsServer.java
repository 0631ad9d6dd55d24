/*
 * Stand-in for the news and banner (ad) service, which is not rebuilt. It holds a few news items
 * and answers those of the asked language, and a placeholder banner, one solid rectangle drawn
 * at the asked size. GET requests, parameters brand, locale, email, devel (1 in devel mode):
 *   /news              -> <news><item><id/><date/> (ms) <locale/><title/><text/></item>..</news>
 *   /banner  w, h      -> the PNG, with the headers X-Banner-Id and X-Banner-Link
 *   /ad/<id>           -> the page that the banner links to
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AdsServer extends LocalServer {

    public static final int PORT = 18083;

    private final List<String[]> news = new ArrayList<>();

    public AdsServer() {
        super(PORT);
        addNews(1, 1704103200000L, "en", "Welcome", "The English-Turkish dictionary now syncs your history and favorites.", false);
        addNews(2, 1706781600000L, "en", "New words", "The base has been updated with new words.", false);
        addNews(3, 1706781600000L, "tr", "Yeni kelimeler", "Sözlük yeni kelimelerle güncellendi.", false);
        addNews(4, 1709287200000L, "en", "Test news", "Shown in devel mode only.", true);
    }

    public static void main(String[] args) throws Exception {
        new AdsServer().start();
    }

    /** Adds a news item; a devel item is sent only to clients in devel mode. */
    public synchronized void addNews(int id, long date, String locale, String title, String text, boolean devel) {
        news.add(new String[] {String.valueOf(id), String.valueOf(date), locale, title, text, String.valueOf(devel)});
    }

    @Override
    protected synchronized void serve(HttpExchange exchange) throws Exception {
        Map<String, String> parameters = parameters(exchange);
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/news")) {
            StringBuilder answer = new StringBuilder("<news>");
            for (String[] item : news) {
                if (item[2].equals(parameters.get("locale"))
                        && (item[5].equals("false") || "1".equals(parameters.get("devel")))) {
                    answer.append("<item><id>").append(item[0]).append("</id><date>").append(item[1])
                            .append("</date><locale>").append(item[2]).append("</locale><title>")
                            .append(escape(item[3])).append("</title><text>").append(escape(item[4]))
                            .append("</text></item>");
                }
            }
            reply(exchange, 200, "text/xml; charset=utf-8", answer.append("</news>").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/banner")) {
            int width = Math.max(1, Math.min(2048, Integer.parseInt(parameters.getOrDefault("w", "300"))));
            int height = Math.max(1, Math.min(2048, Integer.parseInt(parameters.getOrDefault("h", "100"))));
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0x1565C0);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("X-Banner-Id", "1");
            exchange.getResponseHeaders().set("X-Banner-Link", "http://127.0.0.1:" + PORT + "/ad/1");
            reply(exchange, 200, "image/png", png.toByteArray());
        } else if (path.startsWith("/ad/")) {
            reply(exchange, 200, "text/html; charset=utf-8",
                    "<html><body><h1>Advertisement</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }
}
