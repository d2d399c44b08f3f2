// Part of the stand-in for the app's ticketing API server (tests and local runs only, 127.0.0.1).
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stand-in for the app's ticketing API server. It answers the 31 RetrofitService calls (verbs and
 * paths of the "proposal" column of design/api.md §1, under /api/v1), the payment web pages the
 * app's WebViews load (adyen and banklink) and the terms pages that content_base_url points at,
 * from in-memory state seeded from stubs/seed.json.
 *
 * <pre>
 * ApiStub stub = ApiStub.start();                 // static; a free port on 127.0.0.1
 * System.setProperty("api.url", stub.baseUrl());  // "http://127.0.0.1:PORT/api/v1/"
 * stub.setPaymentsSucceed(true);                  // billing stand-in: unpaid ("N") unless set
 * stub.passwordResetCode("a@b.c");                // code of the last type=lost request, or null
 * stub.mobileCode("a@b.c");                       // code of the last type=mobile request, or null
 * stub.stop();
 * </pre>
 * Command line: {@code java -cp <test class path> apistub.ApiStub [port]} (default 8080) prints the
 * base URL and serves until killed. The seed file is the system property {@code apistub.seed}, else
 * stubs/seed.json searched upwards from the working directory and from this class's location.
 *
 * Errors are HTTP 4xx with a JSON string body naming a string resource (res/values/
 * strings_api_errors.xml), 401 "error_unauthorized" for a missing or unknown bearer token, and
 * 409 {reason, identifier} for a login whose account has not accepted the current terms.
 */
public class ApiStub {

    static final ObjectMapper JSON = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Shop shop;
    private final List<Route> routes = new ArrayList<>();

    public static ApiStub start() {
        return start(0);
    }

    public static ApiStub start(int port) {
        try {
            return new ApiStub(port);
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in did not start", e);
        }
    }

    public static void main(String[] args) throws Exception {
        ApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.baseUrl());
        Thread.currentThread().join();
    }

    private ApiStub(int port) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> seed = JSON.readValue(findSeed(), Map.class);
        shop = new Shop(seed);
        addRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Billing stand-in: payments answer "N" (unpaid) unless a test sets this to true. */
    public void setPaymentsSucceed(boolean succeed) {
        synchronized (shop) {
            shop.paymentsSucceed = succeed;
        }
    }

    public String passwordResetCode(String email) {
        synchronized (shop) {
            return shop.passwordResetCode(email);
        }
    }

    public String mobileCode(String email) {
        synchronized (shop) {
            return shop.mobileCode(email);
        }
    }

    /** The language the account last sent (PutLanguage) or registered with. */
    public String customerLanguage(String email) {
        synchronized (shop) {
            return shop.customerLanguage(email);
        }
    }

    // ---- routes: the proposal column of api.md §1, then the web pages -------------------------

    private void addRoutes() {
        Shop s = shop;
        route("GET", "/countries/{countryCode}", false, r -> s.countries(r.var(0)));
        route("GET", "/regions/{regionId}/pricelist", false, s::priceList);
        route("GET", "/regions/{regionId}/terms", false, s::validTerms);
        route("POST", "/regions/{regionId}/auth", false, s::auth);
        route("POST", "/regions/{regionId}/auth/password", false, s::password);
        route("POST", "/regions/{regionId}/terms/accept", false, s::acceptTerms);
        route("GET", "/regions/{regionId}/customer", true, s::customer);
        route("PUT", "/regions/{regionId}/customer/language", true, s::language);
        route("POST", "/regions/{regionId}/customer/mobile", true, s::verifyPhone);
        route("GET", "/regions/{regionId}/cards", true, s::cards);
        route("POST", "/regions/{regionId}/cards", true, s::addCard);
        route("DELETE", "/regions/{regionId}/cards/{cardId}", true, s::deleteCard);
        route("POST", "/regions/{regionId}/cards/personalize", true, s::personalize);
        route("GET", "/regions/{regionId}/tickets", true, s::myTickets);
        route("GET", "/regions/{regionId}/tickets/history", true, s::history);
        route("POST", "/regions/{regionId}/shoppingcart/tickets", true, s::addTicket);
        route("GET", "/regions/{regionId}/shoppingcart/{cartId}", true, s::cart);
        route("DELETE", "/regions/{regionId}/shoppingcart/{cartId}/tickets/{docNum}", true, s::deleteTicket);
        route("GET", "/regions/{regionId}/payment/methods", false, s::paymentMethods);
        route("PUT", "/regions/{regionId}/shoppingcart/{cartId}/payment/{paymentId}", true, s::mcpPayment);
        route("GET", "/regions/{regionId}/timetables/version", false, s::databaseVersion);
        route("GET", "/regions/{regionId}/timetables/database", false, s::database);
        route("GET", "/regions/{regionId}/stops/{stopCode}/departures", false, r -> r.region.transit.departures(r.var(1), r.region.tz));
        route("GET", "/regions/{regionId}/journeyplanner/locations", false, r -> r.region.transit.locations(r.q("query")));
        route("GET", "/regions/{regionId}/journeyplanner/journeys", false, r -> r.region.transit.journeys(r.query, r.region.tz));
        route("GET", "/regions/{regionId}/intercity/zones", false, s::intercityZones);
        route("GET", "/regions/{regionId}/intercity/zones/{zoneId}/destinations", false, s::intercityDestinations);
        route("POST", "/regions/{regionId}/intercity/trips", false, s::intercityTrips);
        route("GET", "/regions/{regionId}/intercity/trips/{tripId}", false, s::intercityTripDetails);
        route("POST", "/regions/{regionId}/intercity/products", false, s::intercityProducts);
        route("GET", "/regions/{regionId}/intercity/trips/{tripId}/seats", false, s::intercitySeats);
        // web pages: {lang}.json and {cartId}.json carry the suffix, the handlers strip it
        route("GET", "/regions/{regionId}/payment/mobile/adyen/{id}/{lang}", false, s::adyenPage);
        route("GET", "/regions/{regionId}/payment/mobile/banklink/{cartId}", true, s::banklinkPage);
        route("GET", "/regions/{regionId}/terms/{termsId}/content/{lang}", false, s::termsPage);
    }

    private void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, path.substring(1).split("/"), auth, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Object result;
        try {
            result = dispatch(ex);
        } catch (Fail f) {
            result = new Raw(f.status, "application/json; charset=UTF-8", ("\"" + f.key + "\"").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            result = new Raw(500, "application/json; charset=UTF-8", "\"error_unknown\"".getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = result instanceof Raw ? (Raw) result
                : new Raw(200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(result));
        if (raw.location != null) {
            ex.getResponseHeaders().set("Location", raw.location);
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
        ex.close();
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        String raw = ex.getRequestURI().getRawPath();
        if (!raw.startsWith("/api/v1/")) {
            throw fail(404, "error_not_found");
        }
        String[] segments = raw.substring("/api/v1/".length()).split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            segments[i] = URLDecoder.decode(segments[i].replace("+", "%2B"), "UTF-8");
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            List<String> vars = route.match(segments);
            if (vars == null) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(ex.getRequestMethod())) {
                continue;
            }
            Req r = new Req(ex.getRequestMethod(), vars, query(ex.getRequestURI().getRawQuery()), body(ex), baseUrl());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                r.token = auth.substring("Bearer ".length()).trim();
            }
            synchronized (shop) {
                if (route.parts.length > 1 && route.parts[0].equals("regions")) {
                    r.region = shop.region(vars.get(0));
                }
                r.customer = shop.session(r.token);
                if (route.auth && r.customer == null) {
                    throw fail(401, "error_unauthorized");
                }
                return route.handler.handle(r);
            }
        }
        throw fail(pathKnown ? 405 : 404, "error_not_found");
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return q;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            q.put(k, v);
        }
        return q;
    }

    private static Object body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        if (buf.size() == 0) {
            return null;
        }
        try {
            return JSON.readValue(buf.toByteArray(), Object.class);
        } catch (IOException e) {
            throw fail(400, "error_invalid_request");
        }
    }

    private static File findSeed() {
        String property = System.getProperty("apistub.seed");
        if (property != null) {
            return new File(property);
        }
        List<File> starts = new ArrayList<>();
        starts.add(new File("").getAbsoluteFile());
        try {
            starts.add(new File(ApiStub.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working directory alone is searched
        }
        for (File start : starts) {
            for (File dir = start; dir != null; dir = dir.getParentFile()) {
                File seed = new File(dir, "stubs/seed.json");
                if (seed.isFile()) {
                    return seed;
                }
            }
        }
        throw new IllegalStateException("stubs/seed.json not found; set -Dapistub.seed=<file>");
    }

    // ---- small shared pieces -------------------------------------------------------------------

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String[] parts, boolean auth, Handler handler) {
            this.method = method;
            this.parts = parts;
            this.auth = auth;
            this.handler = handler;
        }

        List<String> match(String[] segments) {
            if (segments.length != parts.length) {
                return null;
            }
            List<String> vars = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    vars.add(segments[i]);
                } else if (!parts[i].equals(segments[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /** One request: path variables in order, query, parsed JSON body, region and customer. */
    static final class Req {
        final String method;
        final List<String> vars;
        final Map<String, String> query;
        final Object body;
        final String baseUrl;
        String token;
        Shop.Region region;
        Shop.Customer customer;

        Req(String method, List<String> vars, Map<String, String> query, Object body, String baseUrl) {
            this.method = method;
            this.vars = vars;
            this.query = query;
            this.body = body;
            this.baseUrl = baseUrl;
        }

        String var(int i) {
            return vars.get(i);
        }

        String q(String key) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        /** The first non-empty body value among the keys, as text. */
        String b(String... keys) {
            if (!(body instanceof Map)) {
                throw fail(400, "error_invalid_request");
            }
            for (String key : keys) {
                String v = s(((Map<?, ?>) body).get(key));
                if (v != null && !v.trim().isEmpty()) {
                    return v.trim();
                }
            }
            return null;
        }
    }

    /** A non-JSON answer (page, file, redirect) or a JSON answer with another status. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;
        String location;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Raw html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + body + "</body></html>";
            return new Raw(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }

        static Raw redirect(String location) {
            Raw raw = new Raw(302, "text/html; charset=UTF-8", new byte[0]);
            raw.location = location;
            return raw;
        }

        static Raw json(int status, Object value) throws IOException {
            return new Raw(status, "application/json; charset=UTF-8", JSON.writeValueAsBytes(value));
        }
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final int status;
        final String key;

        Fail(int status, String key) {
            super(status + " " + key, null, false, false);
            this.status = status;
            this.key = key;
        }
    }

    static Fail fail(int status, String key) {
        return new Fail(status, key);
    }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String s(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    static int i(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
    }

    static double d(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : Collections.emptyMap();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : Collections.emptyList();
    }

    static String randomToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** The app's timestamp format, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", in the region's time zone. */
    static String timestamp(long millis, TimeZone tz) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT);
        format.setTimeZone(tz);
        return format.format(new Date(millis));
    }
}
