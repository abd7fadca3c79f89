package name.belvilia.andutil.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A stand-in for the game's score server (not rebuilt): an HTTP server on 127.0.0.1 that keeps
 * what it is sent in memory and answers from that. One port serves every path the code calls:
 * <ul>
 * <li>/andutil_score_server/submit_score.php (SendOnlineScore): keeps the form fields game, level,
 * player, email, version, time and score; answers "OK".</li>
 * <li>/andutil_score_server/scores.php?game=&amp;level=[&amp;earliestTimeMS=][&amp;versionLike=]
 * (GetOnlineScores): that game and level's scores, best first, as
 * [{"player", "time", "score", "version"}].</li>
 * <li>/score_server/scores.php?city_number=&amp;mode= (ViewScores): the scores of level
 * city_number + "_" + mode of any game, best first, as [{"name", "score"}].</li>
 * <li>/andutil_score_server/report_exception.php (ExceptionReportingApp): keeps each report's
 * form fields, read back with getReports().</li>
 * </ul>
 * Equal scores list the newest first. start() also points the properties scores.server,
 * scores.server.secure and score.host at the server.
 */
public class ScoreServer {

    private static final List<Map<String, String>> sScores = new CopyOnWriteArrayList<Map<String, String>>();
    private static final List<Map<String, String>> sReports = new CopyOnWriteArrayList<Map<String, String>>();
    private static HttpServer sServer;
    /**
     * A restart takes the same port again, so addresses that callers read once stay right.
     */
    private static int sPort;

    /**
     * Starts the server if it isn't running and returns its address, e.g. http://127.0.0.1:40123.
     */
    public static synchronized String start() {
        if (sServer == null) {
            try {
                try {
                    sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", sPort), 0);
                } catch (BindException e) {
                    sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            sServer.createContext("/", ScoreServer::handle);
            sServer.start();
            sPort = sServer.getAddress().getPort();
        }
        String url = "http://127.0.0.1:" + sPort;
        System.setProperty("scores.server", url);
        System.setProperty("scores.server.secure", url);
        System.setProperty("score.host", url);
        return url;
    }

    /** Stops the server; what it holds is kept for the next start. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** The exception reports received so far, each as its decoded form fields. */
    public static List<Map<String, String>> getReports() {
        return Collections.unmodifiableList(sReports);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/andutil_score_server/submit_score.php":
                params.putAll(parse(body));
                sScores.add(params);
                answer = "OK";
                break;
            case "/andutil_score_server/report_exception.php":
                params.putAll(parse(body));
                sReports.add(params);
                answer = "OK";
                break;
            case "/andutil_score_server/scores.php": {
                JSONArray list = new JSONArray();
                String earliest = params.get("earliestTimeMS");
                String versionLike = params.get("versionLike");
                for (Map<String, String> s : best(params.get("game"), params.get("level"))) {
                    if ((earliest == null || Long.parseLong(s.get("time")) >= Long.parseLong(earliest))
                            && (versionLike == null || s.get("version").matches(likeToRegex(versionLike)))) {
                        list.put(new JSONObject(Map.of("player", s.get("player"),
                                "time", Long.parseLong(s.get("time")),
                                "score", Long.parseLong(s.get("score")),
                                "version", s.get("version"))));
                    }
                }
                answer = list.toString();
                break;
            }
            case "/score_server/scores.php": {
                JSONArray list = new JSONArray();
                for (Map<String, String> s : best(null, params.get("city_number") + "_" + params.get("mode"))) {
                    list.put(new JSONObject(Map.of("name", s.get("player"),
                            "score", Long.parseLong(s.get("score")))));
                }
                answer = list.toString();
                break;
            }
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The level's scores of the game (of any game for null), best first, newest first on ties. */
    private static List<Map<String, String>> best(String game, String level) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> s : sScores) {
            if ((game == null || game.equals(s.get("game"))) && level.equals(s.get("level"))) {
                found.add(0, s);
            }
        }
        found.sort(Comparator.comparingLong((Map<String, String> s) -> Long.parseLong(s.get("score"))).reversed());
        return found;
    }

    /** An SQL LIKE pattern (% any run, _ any one character) as a regular expression. */
    private static String likeToRegex(String like) {
        return ("\\Q" + like + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
    }

    private static Map<String, String> parse(String data) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (data != null && !data.isEmpty()) {
            for (String pair : data.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
