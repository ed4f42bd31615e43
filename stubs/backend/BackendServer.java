// Stand-in for the app's REST backend (which cannot be had here), written for local runs and tests.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory HTTP server answering every path of the app's ApiEndPointInterface, the main and the
 * analytics ones alike, from a JSON data file (see backend-data.json). Every request must carry the
 * header X-Apikey with the key from the data file, else 401. Unknown ids and paths give 404, a
 * known path with the wrong method 405, an unreadable body 400.
 */
public class BackendServer {
    private static final String API = "/api/oikiansdk/1.0";
    private static final String API2 = "/api/oikiansdk/2.0";
    private static final String CUSTOMER = API + "/customer";
    private static final String CUSTOMER2 = "/api/2.0/newbe/customer";
    private static final String FAVOURITE = API + "/favorite";
    private static final String COUPON = API + "/coupon";
    private static final String ANALYTICS = "/api/1.0";
    private static final Set<String> LOG_PATHS = Set.of(ANALYTICS + "/logpushevent", ANALYTICS + "/logbenefitevent",
            ANALYTICS + "/logfocusedevent", ANALYTICS + "/logadvertisementevent", ANALYTICS + "/logappevent");
    private static final Pattern GIFTCARD = Pattern.compile(Pattern.quote(API + "/giftcards/") + "([^/]+)(/redeem|/generatecode)?");

    private final Gson gson = new Gson();
    private final String apiKey;
    private final JsonObject serviceStatus;
    private final JsonObject unionPage;
    private final JsonArray categories;
    private final JsonArray campaigns;
    private final JsonArray vendors;
    private final JsonArray giftcards;
    private final JsonArray productCodes;
    private final JsonObject benefits;
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, String> surrogates = new HashMap<>();
    private final Map<String, List<Integer>> favourites = new HashMap<>();
    private final Map<String, Set<String>> usedBenefits = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final Map<String, String> generatedCodes = new LinkedHashMap<>();
    private JsonObject lastLocation;
    private int nextCustomerNumber = 9001;
    private HttpServer server;
    private ExecutorService executor;

    /** Loads the store from the data file; throws UncheckedIOException if it cannot be read. */
    public BackendServer(Path dataFile) {
        JsonObject data;
        try {
            data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        apiKey = data.get("apikey").getAsString();
        serviceStatus = data.getAsJsonObject("servicestatus");
        unionPage = data.getAsJsonObject("unionpage");
        categories = data.getAsJsonArray("categories");
        campaigns = data.getAsJsonArray("campaigns");
        vendors = data.getAsJsonArray("vendors");
        giftcards = data.getAsJsonArray("giftcards");
        productCodes = data.getAsJsonArray("productcodes");
        benefits = data.getAsJsonObject("benefits");
        for (JsonElement c : data.getAsJsonArray("customers")) {
            customers.put(c.getAsJsonObject().get("CustomerId").getAsString(), c.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("surrogates").entrySet()) {
            surrogates.put(e.getKey(), e.getValue().getAsString());
        }
        if (data.has("favorites")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("favorites").entrySet()) {
                List<Integer> ids = new ArrayList<>();
                e.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
                favourites.put(e.getKey(), ids);
            }
        }
    }

    /** Binds to 127.0.0.1 on the port (0 = any free port) and returns the bound port. */
    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** "http://127.0.0.1:PORT/", usable as both the main and the analytics base URL. */
    public String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String apiKey() {
        return apiKey;
    }

    /** Analytics events received, oldest first: {"path", "customerid", "body"}. */
    public synchronized List<JsonObject> events() {
        List<JsonObject> copy = new ArrayList<>();
        events.forEach(e -> copy.add(e.deepCopy()));
        return Collections.unmodifiableList(copy);
    }

    /** Body of the last locationupdate call, or null. */
    public synchronized JsonObject lastLocation() {
        return lastLocation == null ? null : lastLocation.deepCopy();
    }

    /** Gift card id (as in the path) -> encrypted code string sent to generatecode. */
    public synchronized Map<String, String> generatedCodes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(generatedCodes));
    }

    /** Stored record of a customer (including "password" once switchpassword set it), or null. */
    public synchronized JsonObject customer(String customerId) {
        JsonObject c = customers.get(customerId);
        return c == null ? null : c.deepCopy();
    }

    // ---- HTTP plumbing

    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** status and body (null = no body). */
    private record Reply(int status, JsonElement body) {
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = route(ex, body);
            }
        } catch (HttpError e) {
            reply = new Reply(e.status, error(e.getMessage()));
        } catch (RuntimeException e) {
            reply = new Reply(500, error(String.valueOf(e)));
        }
        if (reply.body() == null) {
            ex.sendResponseHeaders(reply.status(), -1);
        } else {
            byte[] bytes = gson.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status(), bytes.length);
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    private Reply route(HttpExchange ex, String body) {
        if (!apiKey.equals(ex.getRequestHeaders().getFirst("X-Apikey"))) {
            throw new HttpError(401, "missing or wrong X-Apikey");
        }
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String customerId = header(ex, "CustomerId");
        if (customerId.isEmpty()) {
            // No CustomerId yet (a push start): the customer of the UserId surrogate, else of the PhoneNumber.
            JsonObject known = customerBy("surrogate", header(ex, "UserId"));
            known = known != null ? known : customerBy("phonenumber", header(ex, "PhoneNumber"));
            customerId = known != null ? str(known, "CustomerId") : "";
        }
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());

        Matcher m = GIFTCARD.matcher(path);
        if (m.matches()) {
            JsonObject card = find(giftcards, "id", m.group(1), "gift card");
            String id = m.group(1);
            if (m.group(2) == null) {
                need(method, "GET");
                return ok(wrap("giftcards", card.deepCopy()));
            }
            need(method, "POST");
            String text = bodyString(body);
            if (m.group(2).equals("/redeem")) {
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                card.addProperty("redeemed", now);
                JsonObject r = new JsonObject();
                r.addProperty("id", id);
                r.addProperty("redeemed", now);
                r.addProperty("giftcardid", card.has("giftcardid") ? card.get("giftcardid").getAsString() : id);
                return ok(r);
            }
            if (text == null || text.isEmpty()) {
                throw new HttpError(400, "code missing");
            }
            generatedCodes.put(id, text);
            return new Reply(204, null);
        }
        if (LOG_PATHS.contains(path)) {
            need(method, "POST");
            JsonObject e = new JsonObject();
            e.addProperty("path", path);
            e.addProperty("customerid", customerId);
            e.add("body", body.isBlank() ? JsonNull.INSTANCE : parse(body));
            events.add(e);
            return new Reply(204, null);
        }

        switch (path) {
            case API + "/category/get":
                need(method, "GET");
                return ok(wrap("categories", categories.deepCopy()));
            case API + "/client/service/get":
                need(method, "GET");
                return ok(serviceStatus.deepCopy());
            case API + "/getvendorcompact": {
                need(method, "GET");
                String chainId = required(query.get("chainid"), "chainid");
                JsonArray chain = new JsonArray();
                for (JsonElement v : vendors) {
                    if (chainId.equals(str(v.getAsJsonObject(), "chainid"))) {
                        chain.add(v.deepCopy());
                    }
                }
                if (chain.isEmpty()) {
                    throw new HttpError(404, "unknown chain " + chainId);
                }
                return ok(wrap("stores", chain));
            }
            case API + "/getvendorscompact":
                need(method, "GET");
                return ok(wrap("stores", vendors.deepCopy()));
            case API2 + "/campaigns":
                need(method, "GET");
                return ok(wrap("campaigns", campaigns.deepCopy()));
            case API2 + "/campaign":
                need(method, "GET");
                return ok(find(campaigns, "id", required(query.get("campaignid"), "campaignid"), "campaign").deepCopy());
            case CUSTOMER2 + "/decryptsurrogate": {
                need(method, "POST");
                String plain = surrogates.get(str(object(body), "surrogate"));
                if (plain == null) {
                    throw new HttpError(404, "unknown surrogate");
                }
                JsonObject r = new JsonObject();
                r.addProperty("surrogate", plain);
                return ok(r);
            }
            case CUSTOMER2 + "/unionpage": {
                need(method, "POST");
                String s = str(object(body), "surrogate");
                for (JsonObject c : customers.values()) {
                    if (s != null && (s.equals(str(c, "CustomerId")) || s.equals(str(c, "surrogate")))) {
                        return ok(unionPage.deepCopy());
                    }
                }
                throw new HttpError(404, "unknown surrogate");
            }
            case CUSTOMER + "/loginbymobileloginid": {
                need(method, "POST");
                JsonObject req = object(body);
                JsonObject c = customerBy("mobileloginid", str(req, "mobileloginid"));
                if (c == null) {
                    c = customerBy("phonenumber", str(req, "phonenumber"));
                }
                if (c == null) {
                    throw new HttpError(404, "unknown customer");
                }
                return ok(publicCustomer(c));
            }
            case CUSTOMER:
                return customer(method, customerId, body);
            case CUSTOMER + "/switchpassword": {
                need(method, "PUT");
                JsonObject req = object(body);
                String id = str(req, "customerid");
                JsonObject c = customers.get(id == null || id.isEmpty() ? customerId : id);
                if (c == null) {
                    throw new HttpError(404, "unknown customer");
                }
                c.add("password", req.has("password") ? req.get("password").deepCopy() : JsonNull.INSTANCE);
                return ok(req);
            }
            case FAVOURITE + "/get":
                need(method, "GET");
                return ok(favourites(customerId));
            case FAVOURITE + "/add":
            case FAVOURITE + "/delete": {
                need(method, "POST");
                int campaignId = intOf(object(body), "campaignid");
                find(campaigns, "id", String.valueOf(campaignId), "campaign");
                List<Integer> list = favourites.computeIfAbsent(customerId, k -> new ArrayList<>());
                if (path.endsWith("/delete")) {
                    list.remove(Integer.valueOf(campaignId));
                } else if (!list.contains(campaignId)) {
                    list.add(campaignId);
                }
                return ok(favourites(customerId));
            }
            case API + "/giftcards":
                need(method, "GET");
                return ok(wrap("giftcards", giftcards.deepCopy()));
            case COUPON + "/usebenefit": {
                need(method, "POST");
                JsonObject req = object(body);
                int campaignId = intOf(req, "campaignid");
                int order = intOf(req, "benefitorderid");
                find(benefitsOf(String.valueOf(campaignId)), "order", String.valueOf(order), "benefit");
                usedBenefits.computeIfAbsent(customerId, k -> new LinkedHashSet<>()).add(campaignId + ":" + order);
                JsonObject r = new JsonObject();
                r.addProperty("campaignid", campaignId);
                r.addProperty("benefitorderid", order);
                r.addProperty("used", 1);
                return ok(r);
            }
            case COUPON + "/clearusedbenefits":
                need(method, "POST");
                usedBenefits.remove(customerId);
                return new Reply(204, null);
            case COUPON + "/getbenefits": {
                need(method, "GET");
                String campaignId = required(query.get("campaignid"), "campaignid");
                Set<String> used = usedBenefits.getOrDefault(customerId, Set.of());
                JsonArray list = new JsonArray();
                for (JsonElement b : benefitsOf(campaignId)) {
                    JsonObject copy = b.getAsJsonObject().deepCopy();
                    copy.addProperty("used", used.contains(campaignId + ":" + str(copy, "order")) ? 1 : 0);
                    list.add(copy);
                }
                JsonObject r = new JsonObject();
                r.addProperty("campaignid", Integer.parseInt(campaignId));
                r.add("benefits", list);
                return ok(r);
            }
            case COUPON + "/checkphonenumber":
            case COUPON + "/consumeproductcodephonenumber": {
                need(method, "POST");
                JsonObject req = object(body);
                String phone = required(str(req, "phonenumber"), "phonenumber");
                String code = str(req, "productcode");
                for (int i = 0; i < productCodes.size(); i++) {
                    JsonObject pc = productCodes.get(i).getAsJsonObject();
                    if (phone.equals(str(pc, "phonenumber")) && (code == null || code.isEmpty() || code.equals(str(pc, "productcode")))) {
                        if (path.endsWith("/consumeproductcodephonenumber")) {
                            productCodes.remove(i);
                        }
                        return ok(pc.deepCopy());
                    }
                }
                throw new HttpError(404, "no product code for this phone number");
            }
            case API + "/locationupdate":
                need(method, "POST");
                lastLocation = object(body);
                return new Reply(204, null);
            default:
                throw new HttpError(404, "unknown path " + path);
        }
    }

    private Reply customer(String method, String customerId, String body) {
        switch (method) {
            case "GET": {
                JsonObject c = customers.get(customerId);
                if (c == null) {
                    throw new HttpError(404, "unknown customer");
                }
                return ok(publicCustomer(c));
            }
            case "POST": {
                JsonObject req = object(body);
                JsonObject c = new JsonObject();
                String id = "C-" + nextCustomerNumber++;
                c.addProperty("CustomerId", id);
                c.addProperty("mobileloginid", str(req, "mobileloginid"));
                c.addProperty("phonenumber", str(req, "phonenumber"));
                c.addProperty("surrogate", "SG-" + UUID.randomUUID().toString().substring(0, 8));
                c.addProperty("newsletter", 0);
                c.addProperty("subscription", 0);
                c.addProperty("google", 0);
                customers.put(id, c);
                return ok(publicCustomer(c));
            }
            case "PUT": {
                JsonObject req = object(body);
                String id = str(req, "CustomerId");
                JsonObject c = customers.get(id == null || id.isEmpty() ? customerId : id);
                if (c == null) {
                    throw new HttpError(404, "unknown customer");
                }
                for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                    if (!e.getKey().equals("CustomerId")) {
                        c.add(e.getKey(), e.getValue().deepCopy());
                    }
                }
                return ok(publicCustomer(c));
            }
            default:
                throw new HttpError(405, "method not allowed");
        }
    }

    // ---- helpers

    private JsonObject favourites(String customerId) {
        JsonArray list = new JsonArray();
        for (int id : favourites.getOrDefault(customerId, List.of())) {
            JsonObject f = new JsonObject();
            f.addProperty("campaignid", id);
            f.addProperty("title", str(find(campaigns, "id", String.valueOf(id), "campaign"), "title"));
            list.add(f);
        }
        return wrap("favorites", list);
    }

    private JsonArray benefitsOf(String campaignId) {
        find(campaigns, "id", campaignId, "campaign");
        return benefits.has(campaignId) ? benefits.getAsJsonArray(campaignId) : new JsonArray();
    }

    private JsonObject customerBy(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject c : customers.values()) {
            if (value.equals(str(c, key))) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject publicCustomer(JsonObject c) {
        JsonObject copy = c.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject find(JsonArray array, String key, String value, String what) {
        for (JsonElement e : array) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, "unknown " + what + " " + value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return Integer.parseInt(required(str(o, key), key));
        } catch (NumberFormatException e) {
            throw new HttpError(400, key + " is not a number");
        }
    }

    private static String required(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new HttpError(400, name + " missing");
        }
        return value;
    }

    private static JsonElement parse(String body) {
        try {
            return JsonParser.parseString(body);
        } catch (JsonSyntaxException e) {
            throw new HttpError(400, "bad JSON body");
        }
    }

    private static JsonObject object(String body) {
        JsonElement e = parse(body);
        if (!e.isJsonObject()) {
            throw new HttpError(400, "JSON object expected");
        }
        return e.getAsJsonObject();
    }

    /** The body of redeem and generatecode is a JSON string literal. */
    private String bodyString(String body) {
        try {
            return gson.fromJson(body, String.class);
        } catch (JsonSyntaxException e) {
            throw new HttpError(400, "JSON string expected");
        }
    }

    private static void need(String method, String expected) {
        if (!expected.equals(method)) {
            throw new HttpError(405, "method not allowed");
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        if (value.isJsonArray()) {
            o.add(key, value);
        } else {
            JsonArray a = new JsonArray();
            a.add(value);
            o.add(key, a);
        }
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** args: data file (default stubs/backend/backend-data.json), port (default 8080). */
    public static void main(String[] args) throws InterruptedException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/backend/backend-data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        BackendServer backend = new BackendServer(data);
        backend.start(port);
        System.out.println("backend listening on " + backend.baseUrl());
        Thread.currentThread().join();
    }
}
