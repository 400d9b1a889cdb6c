/*
 * Stand-in for the recovery-mail relay that Mail calls (a third-party server that can't be had):
 * a tiny HTTP server on this machine that answers every GET and keeps the query parameters it got.
 * Point the "Email"/"relay" setting at url().
 */
package mailrelay;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MailRelay {
    private final HttpServer server;
    /** One map of parameters (e.g. email, password) per request received. */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    public MailRelay(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            received.add(parse(exchange.getRequestURI().getRawQuery()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mail/gmail.php";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }
}
