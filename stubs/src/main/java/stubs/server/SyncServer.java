/*
 * Stand-in for the sync service of the app's history and favorites. It does the protocol's work
 * in memory: accounts registered by e-mail with the password hash, sign-in (method=ping),
 * password reset, and per account the history and favorites lists that uploads merge into.
 *
 * All requests are url-encoded POSTs answered with XML:
 *   /register  email, password (hash)     -> <r><code>N</code><text>..</text></r>
 *   /reset     email                      -> the same; a new password is "mailed" (see getMailedPassword)
 *   /sync      auth=email:hash, method=ping|history|favorites, time (seconds since the last sync,
 *              or "now"), list (<list><history_el|favorites_el><w/><from/><to/><time/>[<action/>]..)
 *              -> <r><status>0</status><count>N</count>[<list>..words changed since then..</list>]</r>
 * An element's time is seconds before the request; a favorite's action is a, d or c. Status 1 means
 * the sign-in was refused.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SyncServer extends LocalServer {

    public static final int PORT = 18081;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s:]+@[^@\\s:]+\\.[^@\\s:]+");

    private static final class Word {
        String word, from, to, action;
        long time, changed;
    }

    private static final class Account {
        String hash;
        final Map<String, Word> history = new LinkedHashMap<>();
        final Map<String, Word> favorites = new LinkedHashMap<>();
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> mailedPasswords = new HashMap<>();

    public SyncServer() {
        super(PORT);
    }

    public static void main(String[] args) throws Exception {
        new SyncServer().start();
    }

    /** The password that the last reset for this e-mail sent, or null. */
    public synchronized String getMailedPassword(String email) {
        return mailedPasswords.get(email.toLowerCase());
    }

    @Override
    protected synchronized void serve(HttpExchange exchange) throws Exception {
        Map<String, String> parameters = parameters(exchange);
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (path.equals("/register")) {
            answer = register(parameters.get("email"), parameters.get("password"));
        } else if (path.equals("/reset")) {
            answer = reset(parameters.get("email"));
        } else if (path.equals("/sync")) {
            answer = sync(parameters);
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        reply(exchange, 200, "text/xml; charset=utf-8", ("<r>" + answer + "</r>").getBytes(StandardCharsets.UTF_8));
    }

    private static String code(int code, String text) {
        return "<code>" + code + "</code><text>" + text + "</text>";
    }

    private static String status(int status, int count) {
        return "<status>" + status + "</status><count>" + count + "</count>";
    }

    private String register(String email, String hash) {
        if (email == null || hash == null || hash.isEmpty()) {
            return code(3, "Incorrect request");
        }
        if (!EMAIL.matcher(email).matches()) {
            return code(1, "Invalid e-mail address");
        }
        if (accounts.containsKey(email.toLowerCase())) {
            return code(2, "This e-mail address is already registered");
        }
        Account account = new Account();
        account.hash = hash;
        accounts.put(email.toLowerCase(), account);
        return code(0, "Registered");
    }

    private String reset(String email) throws Exception {
        Account account = email == null ? null : accounts.get(email.toLowerCase());
        if (account == null) {
            return code(1, "Unknown user");
        }
        StringBuilder password = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            password.append((char) ('a' + random.nextInt(26)));
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(password.toString().getBytes(StandardCharsets.UTF_8))) {
            hash.append(String.format("%02x", b & 0xff));
        }
        account.hash = hash.toString();
        mailedPasswords.put(email.toLowerCase(), password.toString());
        System.out.println("SyncServer: the new password of " + email + " is " + password);
        return code(0, "A new password has been sent to " + escape(email));
    }

    private String sync(Map<String, String> parameters) throws Exception {
        String auth = parameters.getOrDefault("auth", "");
        int colon = auth.lastIndexOf(':');
        Account account = colon < 0 ? null : accounts.get(auth.substring(0, colon).toLowerCase());
        if (account == null || !account.hash.equals(auth.substring(colon + 1))) {
            return status(1, 0);
        }
        String method = parameters.get("method");
        if ("ping".equals(method)) {
            return status(0, account.history.size() + account.favorites.size());
        }
        Map<String, Word> words = "history".equals(method) ? account.history
                : "favorites".equals(method) ? account.favorites : null;
        if (words == null) {
            return status(3, 0);
        }
        long now = System.currentTimeMillis() / 1000;
        String time = parameters.getOrDefault("time", "now");
        long since = time.equals("now") ? now : now - Long.parseLong(time);
        String list = parameters.get("list");
        if (list != null && !list.isEmpty()) {
            merge(words, list, method + "_el", now);
        }
        StringBuilder answer = new StringBuilder("<list>");
        int count = 0;
        for (Word word : words.values()) {
            if (word.changed >= since) {
                answer.append('<').append(method).append("_el><w>").append(escape(word.word))
                        .append("</w><from>").append(escape(word.from)).append("</from><to>")
                        .append(escape(word.to)).append("</to><time>").append(now - word.time).append("</time>");
                if (word.action != null) {
                    answer.append("<action>").append(word.action).append("</action>");
                }
                answer.append("</").append(method).append("_el>");
                count++;
            }
        }
        return status(0, count) + answer.append("</list>");
    }

    /** Merges the uploaded words; of two versions of a word, the later one stays. */
    private static void merge(Map<String, Word> words, String list, String element, long now) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(list.getBytes(StandardCharsets.UTF_8)))
                .getElementsByTagName(element);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element node = (Element) nodes.item(i);
            Word word = new Word();
            word.word = text(node, "w");
            word.from = text(node, "from");
            word.to = text(node, "to");
            word.action = text(node, "action");
            word.time = now - Long.parseLong(text(node, "time").trim());
            word.changed = now;
            String key = word.word + '\n' + word.from + '\n' + word.to;
            Word old = words.get(key);
            if (old == null || old.time <= word.time) {
                words.put(key, word);
            }
        }
    }

    private static String text(Element parent, String name) {
        Node node = parent.getElementsByTagName(name).item(0);
        return node == null ? null : node.getTextContent();
    }
}
