package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vellalia.authentication.config.AppConfig;
import com.vellalia.authentication.util.Md5Utils;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the SDK's verification server, which is the maker's and can't be had, and for the
 * public holiday API, which this machine can't reach: one small HTTP server on port 80 of this
 * machine (stubs/hosts points timor.tech at it). The tests and the start command start it.
 */
public class StandInServer {
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        } catch (BindException e) {
            return; // already serving in this JVM, started under another class loader
        }
        server.createContext("/api/holiday/info", StandInServer::holiday);
        server.createContext(URI.create(AppConfig.serverUrl).getPath(), StandInServer::check);
        server.start();
    }

    /** Today's kind: 2 on a date listed in HOLIDAYS (yyyy-MM-dd,...), 1 on a weekend, else 0. */
    private static void holiday(HttpExchange exchange) throws IOException {
        // Any path under /api/holiday/info lands here, but the answer is always for today,
        // whatever date the path names. The public API also gives type 3 for a weekend working
        // day, which this never returns.
        LocalDate today = LocalDate.now();
        DayOfWeek day = today.getDayOfWeek();
        String holidays = System.getenv("HOLIDAYS");
        int type = day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY ? 1 : 0;
        String name = day.getDisplayName(TextStyle.SHORT, Locale.CHINA);
        if (holidays != null && Arrays.asList(holidays.split(",")).contains(today.toString())) {
            type = 2;
            name = "节假日";
        }
        reply(exchange, "{\"code\":0,\"type\":{\"type\":" + type + ",\"name\":\"" + name + "\"}}");
    }

    /** Checks the signed form: status 0 for a name and a valid ID card, 2 otherwise. */
    private static void check(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        String uid = form.getOrDefault("uid", "");
        String idCard = form.getOrDefault("idcard", "");
        if (!Md5Utils.md5(uid + form.get("time") + AppConfig.key).equals(form.get("sign"))) {
            reply(exchange, "{\"errcode\":1}");
            return;
        }
        String result = "{\"status\":2}";
        if (!form.getOrDefault("name", "").isEmpty() && validIdCard(idCard)) {
            result = "{\"status\":0,\"pi\":\"" + Md5Utils.md5(idCard) + "\",\"memberId\":\"" + uid + "\"}";
        }
        reply(exchange, "{\"errcode\":0,\"data\":{\"result\":" + result + "}}");
    }

    /** 17 digits and the GB 11643 check character. */
    private static boolean validIdCard(String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
