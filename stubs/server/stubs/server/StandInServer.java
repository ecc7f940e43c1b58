/*
 * Stands in for the RentaDex API server (the api., places., aces., zetta. and www. hosts that
 * RuntimeInformation.setServerName builds), which cannot be had. A small HTTP server on the JDK's
 * com.sun.net.httpserver that does the work on its own data: markets, hotels and rooms with
 * prices by date from stubs/server/data.json; inventory for a place and dates; hotel profiles;
 * holds and bookings, customers, favorites, promo codes, credits, referrals, perks, trips, push
 * tokens and settings kept in memory. JSON names are those of the program's Gson models; errors
 * have the shape of model/ErrorResponse.
 *
 * Use from a test: int port = StandInServer.start(); then
 * RuntimeInformation.setServerName(StandInHosts.SERVER_NAME + ":" + port, false).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes every request through exchange(), which matches the Host prefix, path and method against
 * ROUTES and runs the handler while holding the Store's lock. Unlike a live API server, requests
 * are therefore handled one at a time, except a held subscribe, which gives the lock up while it
 * waits. All state lives in memory in the one Store built on the first start(). Later start()
 * calls return the same port and the same state, so what one test creates stays visible to the
 * tests after it in the same JVM and is gone when the JVM ends.
 */
public final class StandInServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Store store;
    /** Whether the payment gateway takes payments: it answers unpaid (refuses every payment) unless this is set. */
    public static volatile boolean paid;

    private StandInServer() {
    }

    /** Starts the server on a free port of the loopback interface and returns the port. */
    public static synchronized int start() throws IOException {
        return start(Paths.get(System.getProperty("standin.data", "stubs/server/data.json")));
    }

    public static synchronized int start(Path dataFile) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        StandInHosts.file(); // loads StandInHosts, which writes the host file
        store = new Store(GSON.fromJson(Files.readString(dataFile), JsonObject.class));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StandInServer::exchange);
        // a thread a request: the chat's live-channel subscribe is held until a message comes
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "stand-in-request");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    /** The last verification code texted to this email's customer (what the customer's phone shows), or null. */
    public static synchronized String textedPhoneCode(String email) {
        // No text message is ever sent. textPhoneCode only stores the code with the number, and a
        // test reads it here as the customer's phone would show it. A confirmed code is removed
        // from phoneCodes, so this gives null after confirmation.
        Store.Customer c = store.byEmail(email);
        String[] sent = c == null ? null : store.phoneCodes.get(c);
        return sent == null ? null : sent[2];
    }

    /** The receipts sent for the booking (the outbox), each "kind address": "email ..." or "expensify ...". */
    public static synchronized List<String> sentReceipts(String bookingId) {
        // Nothing is mailed: sendReceipt only appends to the receipts list, and this reads that
        // list back in the order the receipts were asked for.
        List<String> sent = new ArrayList<>();
        for (JsonObject receipt : store.receipts) {
            if (bookingId.equals(str(receipt, "booking_id"))) {
                sent.add(str(receipt, "kind") + " " + str(receipt, "email"));
            }
        }
        return sent;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** An error answered in the program's ErrorResponse shape. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String errorClass;
        /** The error_details code the program reads, when it is not the status (e.g. BLACKLISTED_PHONE). */
        String errorCode;

        ApiError(int status, String errorClass, String message) {
            super(message);
            this.status = status;
            this.errorClass = errorClass;
        }
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "NotFound", what + " not found");
    }

    static ApiError invalid(String message) {
        return new ApiError(422, "UnprocessableEntity", message);
    }

    /** One request: host prefix, path groups, query, JSON body, the signed-in customer if any. */
    static final class Req {
        String method;
        String host;
        String baseHost;
        Matcher path;
        Map<String, String> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        HttpExchange exchange;

        String arg(int i) {
            return path.group(i);
        }

        String q(String key, String fallback) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? fallback : v;
        }

        Store.Customer customer() {
            Store.Customer c = optionalCustomer();
            if (c == null) {
                throw new ApiError(401, "Unauthorized", "Please sign in to continue");
            }
            return c;
        }

        Store.Customer optionalCustomer() {
            String[] basic = basic(exchange.getRequestHeaders().getFirst("Authorization"));
            return basic == null || basic.length != 1 ? null : store.byToken.get(basic[0]);
        }

        String url(String prefix) {
            return "http://" + prefix + "." + baseHost;
        }
    }

    /** The decoded value of a Basic header, split at the first ':' (1 part for a token). */
    static String[] basic(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        return colon < 0 ? new String[]{decoded} : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final String host;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String host, String pattern, Handler handler) {
            this.method = method;
            this.host = host;
            this.pattern = Pattern.compile(pattern);
            this.handler = handler;
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();

    private static void route(String method, String host, String pattern, Handler handler) {
        ROUTES.add(new Route(method, host, pattern, handler));
    }

    private static void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        String out;
        byte[] body = null;
        try {
            Req r = new Req();
            r.exchange = ex;
            r.method = ex.getRequestMethod();
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            hostHeader = hostHeader == null ? "" : hostHeader;
            int dot = hostHeader.indexOf('.');
            r.host = dot < 0 ? "" : hostHeader.substring(0, dot);
            r.baseHost = dot < 0 ? hostHeader : hostHeader.substring(dot + 1);
            parseQuery(ex.getRequestURI().getRawQuery(), r.query);
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(raw, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> form = new LinkedHashMap<>();
                parseQuery(text, form);
                form.forEach(r.body::addProperty);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                // the text parts by name; a file part is only noted
                String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
                for (String part : text.split(Pattern.quote("--" + boundary))) {
                    int split = part.indexOf("\r\n\r\n");
                    Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(split < 0 ? "" : part.substring(0, split));
                    if (name.find()) {
                        // A part with filename= keeps only the text "(file)", so an uploaded hotel
                        // photo's bytes are never stored, unlike a real upload. The www host
                        // instead draws every photo from its id (photo()).
                        boolean file = part.substring(0, split).contains("filename=");
                        r.body.addProperty(name.group(1), file ? "(file)" : part.substring(split + 4).replaceAll("\r\n$", ""));
                    }
                }
            } else if (type != null && type.contains("json") && !text.isBlank()) {
                JsonElement parsed = GSON.fromJson(text, JsonElement.class);
                if (parsed != null && parsed.isJsonObject()) {
                    r.body = parsed.getAsJsonObject();
                }
            }
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            Route found = null;
            boolean pathKnown = false;
            for (Route route : ROUTES) {
                Matcher m = route.pattern.matcher(path);
                if (m.matches() && (route.host == null || route.host.equals(r.host))) {
                    pathKnown = true;
                    if (route.method.equals(r.method)) {
                        found = route;
                        r.path = m;
                        break;
                    }
                }
            }
            if (found == null) {
                throw pathKnown ? new ApiError(405, "MethodNotAllowed", r.method + " not allowed on " + path)
                        : notFound(path);
            }
            Object result;
            synchronized (store) {
                result = found.handler.handle(r);
            }
            if (result instanceof byte[]) {
                contentType = "image/png";
                body = (byte[]) result;
                out = "";
            } else if (result == null) {
                status = 204;
                out = "";
            } else if (result instanceof Page) {
                contentType = "text/html; charset=utf-8";
                out = ((Page) result).html;
            } else {
                out = GSON.toJson(result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
            }
        } catch (ApiError e) {
            status = e.status;
            out = GSON.toJson(error(e));
        } catch (JsonParseException | IllegalArgumentException | IllegalStateException | java.time.DateTimeException e) {
            status = 400;
            out = GSON.toJson(error(new ApiError(400, "BadRequest", String.valueOf(e.getMessage()))));
        } catch (RuntimeException e) {
            status = 500;
            out = GSON.toJson(error(new ApiError(500, "InternalServerError", String.valueOf(e))));
        }
        byte[] bytes = body != null ? body : out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Date", DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US)
                .format(ZonedDateTime.now(ZoneOffset.UTC)));
        if (bytes.length > 0) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** ErrorResponse: error, errorClass, code (the status as a string), error_details, error_metadata. */
    static JsonObject error(ApiError e) {
        JsonObject details = obj("error_code", e.errorCode != null ? e.errorCode : String.valueOf(e.status), "error_title", e.errorClass,
                "error_message", e.getMessage());
        return obj("error", e.getMessage(), "errorClass", e.errorClass, "code", String.valueOf(e.status),
                "error_details", details, "error_metadata", new JsonObject());
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Builds a JsonObject from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(item instanceof JsonElement ? (JsonElement) item : GSON.toJsonTree(item));
        }
        return a;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String required(JsonObject o, String key) {
        String v = str(o, key);
        if (v == null || v.isBlank()) {
            throw invalid(key.replace('_', ' ') + " can't be blank");
        }
        return v.trim();
    }

    static JsonObject child(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A photo: a PNG in a colour of its own, from its id. */
    static byte[] photo(String id) {
        // Every photo and badge, whatever its id or extension, is a 160x120 PNG filled with one
        // colour taken from the low 24 bits of the id's hashCode. The same id therefore always
        // gets the same colour, and a .jpg URL still gets PNG bytes with an image/png type.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(id.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** A web page of the www host. */
    static final class Page {
        final String html;

        Page(String title, String body) {
            html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body
                    + "</p></body></html>";
        }
    }

    static String iso(Instant t) {
        return DateTimeFormatter.ISO_INSTANT.format(t.truncatedTo(ChronoUnit.SECONDS));
    }

    // ---------------------------------------------------------------- the routes

    static {
        // Paths as the program's client calls them (stubs/server/PATHS.md of the network client)
        // Customers: AuthenticationService.kt
        route("POST", null, "/v[45]/customers/signin", r -> store.signIn(r));
        route("POST", null, "/v[45]/customers/signup", r -> store.signUp(r));
        route("POST", null, "/v5/customers/get_link", r -> store.magicLink(r));
        route("GET", null, "/v3/customers/by_short_token", r -> store.byShortToken(r.q("short_token", "")));
        route("GET", null, "/v4/customers/([^/]+)", r -> store.customerJson(store.self(r, r.arg(1))));
        route("PUT", null, "/v4/customers/me", r -> store.updateCustomer(r, r.customer()));
        route("GET", null, "/v4/guests", r -> arr(r.customer().guests.values()));
        route("POST", null, "/v4/guests", r -> store.updateGuest(r));
        route("PUT", null, "/v4/guests/([^/]+)", r -> store.updateGuest(r));
        route("DELETE", null, "/v4/guests/([^/]+)", r -> store.deleteGuest(r.customer(), r.arg(1)));

        // Start, settings
        route("GET", null, "/v2/settings", r -> store.settings(r));
        route("GET", null, "/v3/settings", r -> store.settingsV3());
        route("POST", null, "/v3/launch_modal", r -> store.launchModal(r));
        route("GET", null, "/v4/perks/status", r -> store.perksStatus(r.customer(), null));

        // Inventory, hotels, search
        route("GET", null, "/v4/inventory", r -> store.inventory(r, false));
        route("GET", null, "/v6/inventory/validation", r -> store.inventory(r, true)); // the hotel's rooms now
        route("GET", null, "/v4/hotels/([^/]+)/profile", r -> store.hotelProfile(r, r.arg(1)));
        route("GET", null, "/v4/hotel_stats", r -> store.hotelStats(r.q("hotel_ids", "")));
        route("GET", null, "/v1/hotel_categories", r -> obj("categories", store.data.get("hotel_categories")));
        route("POST", null, "/v4/calendar_deals", r -> store.calendarDeals(r));
        route("GET", null, "/v4/hotels/search", r -> store.hotelSearch(r.q("query", "")));
        route("GET", null, "/v4/search/autocomplete", r -> obj("results", store.search(r.q("query", ""))));
        route("GET", null, "/v4/search/local_getaways", r -> store.localGetaways(r));
        route("GET", null, "/v2/suggested_cities", r -> obj("inventory_url", r.url("api") + "/v4/inventory",
                "popular_market_cities_url", r.url("api") + "/v2/market_cities" + (r.q("latitude", null) == null ? ""
                        : "?latitude=" + r.q("latitude", null) + "&longitude=" + r.q("longitude", "0"))));
        route("GET", null, "/v2/market_cities", r -> store.marketCities(r));
        route("POST", null, "/v4/featured_deals/rating", r -> store.rateFeaturedDeal(r));
        route("POST", null, "/v4/featured_deals/([^/]+)/unlock", r -> store.unlockFeaturedDeal(r, r.arg(1)));
        route("POST", null, "/v2/customer_hotel_photos", r -> store.uploadPhoto(r));
        // The older escape feed (EscapeListPresenter): tonight's getaways as market cities, nearest the location,
        // else the market asked about, else the hometown, priced in the five escape categories; the price guarantee page
        route("GET", null, "/v2/escape_feed", r -> {
            if (r.q("market_id", null) == null && store.markets.containsKey(r.q("hometown_place_id", ""))) {
                r.query.put("market_id", r.q("hometown_place_id", ""));
            }
            JsonObject feed = (JsonObject) store.localGetaways(r);
            JsonObject section = feed.getAsJsonArray("sections").get(0).getAsJsonObject();
            section.addProperty("section_title", "Tonight");
            section.addProperty("section_type", "tonight");
            for (JsonElement item : section.getAsJsonArray("feed_items")) {
                JsonArray prices = new JsonArray();
                for (JsonElement price : item.getAsJsonObject().getAsJsonArray("lowest_prices")) {
                    String category = str(price.getAsJsonObject(), "category_name").toLowerCase();
                    if (List.of("basic", "charming", "solid", "hip", "luxe").contains(category)) {
                        prices.add(obj("category_name", category, "price", price.getAsJsonObject().get("price")));
                    }
                }
                item.getAsJsonObject().add("lowest_prices", prices);
                item.getAsJsonObject().addProperty("item_type", "market_city");
            }
            return feed;
        });
        route("GET", null, "/v2/price_guarantee", r -> store.data.get("price_guarantee"));

        // The older market list, place search and hometown screens
        route("GET", null, "/v2/cities", r -> { // every market city, one entry a country
            JsonArray countries = new JsonArray();
            for (JsonElement c : store.data.getAsJsonArray("countries")) {
                String iso = str(c.getAsJsonObject(), "iso_code");
                countries.add(obj("name", str(c.getAsJsonObject(), "name"), "icon_url", null, "iso_code", iso, "market_cities",
                        arr(store.markets.values().stream().filter(m -> iso.equals(str(m, "country_code"))).toList())));
            }
            return countries;
        });
        route("GET", null, "/v2/places/autocomplete", r -> { // the search's markets and hotels as places
            JsonArray places = new JsonArray();
            for (JsonElement e : store.search(r.q("query", ""))) {
                JsonObject p = e.getAsJsonObject().getAsJsonObject("result");
                places.add(obj("place_id", str(p, "place_id"), "suggestion", str(p, "name"), "place_source", str(p, "place_source"),
                        "time_zone_offset", p.get("time_zone_offset")));
            }
            return places;
        });

        // Trips (watched searches): each change answers with all the customer's trips
        route("GET", null, "/v4/trips", r -> arr(r.customer().trips.values()));
        route("POST", null, "/v4/trips", r -> store.saveTrip(r, null));
        route("PUT", null, "/v4/trips/([^/]+)", r -> store.saveTrip(r, r.arg(1)));
        route("DELETE", null, "/v4/trips/([^/]+)", r -> store.deleteTrip(r, r.arg(1)));

        // Checkout, promos, bookings
        route("POST", null, "/v4/bookings", r -> store.hold(r));
        route("POST", null, "/v6/bookings/([^/]+)/confirm", r -> store.confirm(r, r.arg(1)));
        route("GET", null, "/v[46]/bookings", r -> store.bookings(r)); // v6: Bookings, a list too
        route("GET", null, "/v4/bookings/([^/]+)", r -> store.bookingJson(store.booking(r, r.arg(1))));
        route("POST", null, "/v4/bookings/([^/]+)/cancel", r -> store.cancel(r, r.arg(1)));
        route("POST", null, "/v4/bookings/([^/]+)/review", r -> store.review(r, r.arg(1)));
        route("GET", null, "/v4/promo_codes", r -> store.promoCodes(r.customer()));
        route("POST", null, "/v4/promo_codes", r -> store.promoCodes(store.redeem(r.customer(), required(r.body, "code"))));
        route("POST", null, "/v4/promo_codes/([^/]+)/deactivate", r -> store.promoCodes(store.deactivate(r.customer(), r.arg(1))));

        // Perks, favorites, referrals, credits, profiles
        route("GET", null, "/v2/favorites", r -> store.favorites(r.customer()));
        route("POST", null, "/v2/favorites/([^/]+)", r -> store.favorite(r.customer(), r.arg(1), true));
        route("DELETE", null, "/v2/favorites/([^/]+)", r -> store.favorite(r.customer(), r.arg(1), false));
        route("GET", null, "/v6/favorites", r -> store.favoriteInventory(r));
        // Market watches of the older hotel list: a watch of a market for the stay, kept until it is deleted
        Map<Integer, JsonObject> marketWatches = new java.util.concurrent.ConcurrentHashMap<>();
        route("POST", null, "/v3/market_watches", r -> {
            r.customer();
            JsonObject market = store.markets.get(required(r.body, "market_id"));
            if (market == null) {
                throw notFound("Market " + str(r.body, "market_id"));
            }
            JsonObject watch = obj("id", store.ids.incrementAndGet(), "watchable_id", Integer.valueOf(str(market, "id")),
                    "watchable_type", "MarketCity", "check_in_date", required(r.body, "start_date"),
                    "num_nights", Integer.valueOf(required(r.body, "num_nights")), "created_on", LocalDate.now().toString());
            marketWatches.put(watch.get("id").getAsInt(), watch);
            return watch;
        });
        route("DELETE", null, "/v3/market_watches/([0-9]+)", r -> {
            JsonObject watch = marketWatches.remove(Integer.valueOf(r.arg(1)));
            if (watch == null) {
                throw notFound("Market watch " + r.arg(1));
            }
            return watch;
        });
        route("GET", null, "/v4/referrals/invitation", r -> store.referral(r));
        route("GET", null, "/v3/referrals/stats", r -> store.referralStats(r.customer()));
        route("POST", null, "/v3/referrals/emails", r -> store.referralEmails(r.customer(), r.body));
        route("GET", null, "/v3/credits", r -> store.credits(r));
        route("GET", null, "/v6/achievements", r -> store.achievements(r.customer()));
        route("GET", null, "/v6/achievements/([^/]+)", r -> store.achievementDetails(r, r.arg(1)));
        route("POST", null, "/v6/team_profiles", r -> store.saveTeam(r, null));
        route("PUT", null, "/v6/team_profiles/([^/]+)", r -> store.saveTeam(r, r.arg(1)));
        route("DELETE", null, "/v6/team_profiles/([^/]+)", r -> store.disableTeam(r.customer(), r.arg(1)));

        // A booking's receipt sent again by email, or to an Expensify address
        route("POST", null, "/v4/bookings/([^/]+)/receipt", r -> store.sendReceipt(r, r.arg(1), "email", "email"));
        route("POST", null, "/v4/bookings/([^/]+)/expensify", r -> store.sendReceipt(r, r.arg(1), "expensify", "expensify_email"));

        // Push tokens: ZettaService.kt, on the zetta host
        route("POST", "zetta", "/v1/push_tokens", r -> store.registerPush(r));
        route("DELETE", "zetta", "/v1/push_tokens/([^/]+)", r -> store.unregisterPush(r));
        route("POST", "zetta", "/v1/push_requests", r -> store.pushRequest(r));

        // checkout, payment, promos: the customer's payment methods (payments/api/PaymentsRepo)
        route("POST", null, "/v4/payment_methods", r -> store.addPaymentMethod(r, r.customer()));
        route("PUT", null, "/v4/payment_methods/([^/]+)", r -> store.setDefaultPaymentMethod(r.customer(), r.arg(1)));
        route("DELETE", null, "/v4/payment_methods/([^/]+)", r -> store.deletePaymentMethod(r.customer(), r.arg(1)));
        // The Braintree client token (RentaDexClient.getBrainTreeToken), and the payment gateway's client API that
        // the program's Braintree client reaches through the token's configUrl: its configuration, and cards tokenized to nonces
        route("GET", null, "/v2/braintree/client_token", r -> store.braintreeClientToken(r, r.customer()));
        route("GET", null, "/merchants/([^/]+)/client_api/v1/configuration", r -> store.gatewayConfiguration(r));
        route("POST", null, "/merchants/([^/]+)/client_api/v1/payment_methods/credit_cards", r -> store.tokenizeCard(r));
        route("POST", null, "/merchants/([^/]+)/client_api/v1/paypal_hermes/setup_billing_agreement", r -> store.payPalAgreement(r));
        route("POST", null, "/merchants/([^/]+)/client_api/v1/payment_methods/paypal_accounts", r -> store.tokenizePayPal(r));

        // The magic-link e-mail, requested at the auth_send_url that get_link gave
        route("POST", "www", "/customers/signin", r -> store.sendMagicLink(r.q("short_token", "")));
        // Phone verification: a code texted to the number, then confirmed onto the customer
        route("POST", null, "/v4/customers/me/phone_verification", r -> store.textPhoneCode(r, r.customer()));
        route("POST", null, "/v4/customers/me/phone_verification/confirm", r -> store.confirmPhoneCode(r, r.customer()));

        // The support email form (CustomerSupportEmailActivity)
        route("POST", null, "/v3/customer_support_requests", r -> store.supportRequest(r));

        // Chat (ChatActivity through api/AcesApiV2), on the aces host under /api/v2: a booking's
        // concierge chat and the customer-support chat are conversations of the guest
        route("POST", "aces", "/api/v2/conversations", r -> store.joinConversation(r));
        route("GET", "aces", "/api/v2/conversations/([^/]+)/messages", r -> store.chatMessages(r, r.arg(1)));
        route("POST", "aces", "/api/v2/conversations/([^/]+)/messages", r -> store.sendChatMessage(r, r.arg(1)));
        route("GET", "aces", "/api/v2/quick_responses", r -> store.data.get("quick_responses"));
        // The chat's live channels on the aces host (PubNub's subscribe and leave, activity/aces/ChatListener)
        route("GET", "aces", "/v2/subscribe/([^/]+)/([^/]+)/0", r -> store.subscribe(r, r.arg(2)));
        // Leave always answers PubNub's OK shape and changes no state: no presence is kept for the
        // channel.
        route("GET", "aces", "/v2/presence/sub-key/([^/]+)/channel/([^/]+)/leave",
                r -> obj("status", 200, "message", "OK", "action", "leave", "service", "Presence"));

        // The www host: photos (base_photo_url), then web pages (faq, privacy, terms, invite links, market maps)
        route("GET", "www", "/(?:photos|badges)/([^/]+)\\.(?:jpg|png)", r -> photo(r.arg(1)));
        // Any other www path answers the same small HTML page titled RentaDex that shows the path,
        // including the FAQ, terms, invite and PayPal approval URLs. None of those pages has
        // content of its own here.
        route("GET", "www", "(/.*)?", r -> new Page("RentaDex", r.exchange.getRequestURI().getPath()));
    }

    // ---------------------------------------------------------------- loyalty, guest folios, analytics logging

    /** The loyalty level each customer has last seen celebrated. */
    static final Map<Store.Customer, String> LOYALTY_LEVEL_SEEN = new LinkedHashMap<>();
    /** The Google tokens with an open analytics-logging spreadsheet (api/AnalyticsLoggingApi). */
    static final Set<String> ANALYTICS_LOGGING = new LinkedHashSet<>();

    static {
        route("PUT", null, "/v4/customers/me/loyalty", r -> {
            String level = required(r.body, "last_level_id_seen");
            boolean known = false;
            for (JsonElement l : store.data.getAsJsonArray("perks_levels")) {
                known |= level.equals(str(l.getAsJsonObject(), "level"));
            }
            if (!known) {
                throw invalid("Unknown loyalty level " + level);
            }
            LOYALTY_LEVEL_SEEN.put(r.customer(), level);
            return null;
        });
        route("GET", null, "/v4/bookings/([^/]+)/guest_folio", r -> guestFolio(store.booking(r, r.arg(1))));
        route("GET", null, "/new", r -> {
            ANALYTICS_LOGGING.add(header(r, "Authorization"));
            return null;
        });
        route("GET", null, "/logout", r -> {
            if (!ANALYTICS_LOGGING.remove(header(r, "Authorization"))) {
                throw new ApiError(401, "Unauthorized", "No analytics logging session for this token");
            }
            return null;
        });
    }

    static String header(Req r, String header) {
        String v = r.exchange.getRequestHeaders().getFirst(header);
        if (v == null) {
            throw new ApiError(401, "Unauthorized", header + " is required");
        }
        return v;
    }

    public static synchronized boolean analyticsLoggingOpen(String token) {
        return ANALYTICS_LOGGING.contains(token);
    }

    /** Loyalty of a customer's profile: the perks levels, the one reached by confirmed spend, the one last seen. */
    static JsonObject loyaltyJson(Store s, Store.Customer c) {
        JsonObject current = s.perksLevel(c);
        JsonArray levels = new JsonArray();
        for (JsonElement l : s.data.getAsJsonArray("perks_levels")) {
            JsonObject level = l.getAsJsonObject();
            levels.add(obj("id", str(level, "level"), "name", str(level, "title"), "minimum_spend", level.get("minimum_spend"),
                    "benefits", List.of(str(level, "benefit")), "achieved", level.get("level").getAsInt() <= current.get("level").getAsInt()));
        }
        int spend = (int) Math.round(s.spend(c));
        return obj("current_level_id", str(current, "level"), "last_level_id_seen", LOYALTY_LEVEL_SEEN.get(c),
                "current_spend", spend, "current_spend_in_usd", spend, "levels", levels);
    }

    /** GuestFolio: what the stay charged, line by line, in the booking's currency. */
    static JsonObject guestFolio(Store.Booking b) {
        String currency = str(store.data.getAsJsonObject("currency"), "iso_code");
        List<JsonObject> items = new ArrayList<>();
        items.add(obj("description", str(store.roomTypes.get(b.roomTypeId), "name"), "amount_in_customer_currency", b.subtotal));
        if (b.discount > 0) {
            items.add(obj("description", "Promo codes", "amount_in_customer_currency", -b.discount));
        }
        items.add(obj("description", "Taxes and fees", "amount_in_customer_currency", b.taxes()));
        if (b.creditsApplied > 0) {
            items.add(obj("description", "Credits", "amount_in_customer_currency", -b.creditsApplied));
        }
        return obj("id", Integer.parseInt(b.id), "customer_currency", currency, "hotel_currency", currency,
                "total_in_customer_currency", b.total(), "total_in_hotel_currency", b.total(), "line_items", items);
    }

    // ---------------------------------------------------------------- the data

    static final class Store {
        final JsonObject data;
        final Map<String, JsonObject> markets = new LinkedHashMap<>();
        final Map<String, JsonObject> hotels = new LinkedHashMap<>();
        final Map<String, JsonObject> roomTypes = new LinkedHashMap<>();
        final Map<String, JsonObject> promos = new LinkedHashMap<>();
        final Map<String, Customer> customers = new LinkedHashMap<>();
        /** Friends invited by email, by address, with the customer who invited them. */
        final Map<String, Customer> invitedBy = new LinkedHashMap<>();
        final Map<String, Customer> byToken = new LinkedHashMap<>();
        final Map<String, Customer> byShortToken = new LinkedHashMap<>();
        final Map<String, Booking> bookings = new LinkedHashMap<>();
        final Map<String, JsonObject> pushTokens = new LinkedHashMap<>();
        final List<JsonObject> receipts = new ArrayList<>();
        final List<JsonObject> photos = new ArrayList<>();
        final AtomicInteger ids = new AtomicInteger(1000);
        final JsonObject settings;

        Store(JsonObject data) {
            this.data = data;
            this.settings = data.getAsJsonObject("settings");
            for (JsonElement m : data.getAsJsonArray("markets")) {
                markets.put(str(m.getAsJsonObject(), "id"), m.getAsJsonObject());
            }
            for (JsonElement h : data.getAsJsonArray("hotels")) {
                JsonObject hotel = h.getAsJsonObject();
                hotels.put(str(hotel, "id"), hotel);
                for (JsonElement rt : hotel.getAsJsonArray("rooms")) {
                    rt.getAsJsonObject().addProperty("hotel_id", str(hotel, "id"));
                    roomTypes.put(str(rt.getAsJsonObject(), "room_type_id"), rt.getAsJsonObject());
                }
            }
            for (JsonElement p : data.getAsJsonArray("promo_codes")) {
                promos.put(str(p.getAsJsonObject(), "code").toUpperCase(), p.getAsJsonObject());
            }
        }

        String nextId() {
            return String.valueOf(ids.incrementAndGet());
        }

        int setting(String key) {
            return settings.get(key).getAsInt();
        }

        // ------------------------------------------------------------ customers

        static final class Customer {
            String id;
            String email;
            String password;
            String firstName;
            String lastName;
            String authToken;
            String ssoUserId;
            String phoneCountry;
            String phoneNumber;
            boolean phoneVerified; // a number confirmed with a texted code (the order summary's phone check)
            String referralCode;
            Customer referredBy;
            boolean guest;
            boolean autoGeneratedPassword;
            boolean viaMagicLink;
            String activeTeamProfileId; // the team profile the account pays with; null: the personal profile
            String createdAt = iso(Instant.now());
            final List<JsonObject> credits = new ArrayList<>();
            final Map<String, JsonObject> coupons = new LinkedHashMap<>();
            final Set<String> favorites = new LinkedHashSet<>();
            final Map<String, JsonObject> trips = new LinkedHashMap<>();
            final Map<String, JsonObject> guests = new LinkedHashMap<>();
            final Map<String, JsonObject> teams = new LinkedHashMap<>();
            final Map<String, JsonObject> paymentMethods = new LinkedHashMap<>();

            int creditBalance() {
                return credits.stream().mapToInt(c -> c.get("amount").getAsInt()).sum();
            }
        }

        Customer self(Req r, String id) {
            Customer c = r.customer();
            if (!"me".equals(id) && !c.id.equals(id)) {
                throw notFound("Customer " + id);
            }
            return c;
        }

        Object signIn(Req r) {
            String[] basic = basic(r.exchange.getRequestHeaders().getFirst("Authorization"));
            if (basic == null) {
                throw new ApiError(401, "Unauthorized", "Email and password are required");
            }
            if (basic.length == 1) { // an auth token: the signed-in customer again
                Customer c = byToken.get(basic[0]);
                if (c == null) {
                    throw new ApiError(401, "Unauthorized", "Your session has expired, please sign in again");
                }
                return customerJson(c);
            }
            Customer c = byEmail(basic[0]);
            if (c == null || c.password == null || !c.password.equals(basic[1])) {
                throw new ApiError(401, "Unauthorized", "Invalid email or password");
            }
            c.viaMagicLink = false;
            return customerJson(c);
        }

        Customer byEmail(String email) {
            for (Customer c : customers.values()) {
                if (c.email != null && c.email.equalsIgnoreCase(email.trim())) {
                    return c;
                }
            }
            return null;
        }

        Object signUp(Req r) {
            JsonObject p = child(r.body, "customer");
            String email = required(p, "email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw invalid("Email is invalid");
            }
            String sso = str(p, "sso_userid");
            Customer existing = byEmail(email);
            if (existing != null && sso != null && sso.equals(existing.ssoUserId)) {
                return customerJson(existing); // signing in again with the same SSO account
            }
            if (existing != null && !existing.guest) {
                throw invalid("Email has already been taken");
            }
            String password = str(p, "password");
            boolean guest = sso == null && (password == null || password.isEmpty());
            if (!guest && sso == null && password.length() < 6) {
                throw invalid("Password is too short (minimum is 6 characters)");
            }
            Customer c = existing != null ? existing : new Customer();
            if (existing == null) {
                c.id = nextId();
                c.email = email;
                c.referralCode = (email.replaceAll("[^A-Za-z]", "") + "XXXX").substring(0, 4).toUpperCase() + c.id;
                c.authToken = UUID.randomUUID().toString().replace("-", "");
                customers.put(c.id, c);
                byToken.put(c.authToken, c);
            }
            c.firstName = str(p, "first_name");
            c.lastName = str(p, "last_name");
            c.password = guest ? null : password;
            c.ssoUserId = sso;
            c.guest = guest;
            c.autoGeneratedPassword = p.has("auto_generated_password") && p.get("auto_generated_password").getAsBoolean();
            String coupon = str(p, "coupon_code");
            if ((coupon == null || coupon.isBlank()) && existing == null && invitedBy.containsKey(email.toLowerCase())) {
                coupon = invitedBy.get(email.toLowerCase()).referralCode; // an invited friend signs up as the inviter's referral
            }
            if (coupon != null && !coupon.isBlank()) {
                Customer referrer = null;
                for (Customer other : customers.values()) {
                    if (other != c && coupon.trim().equalsIgnoreCase(other.referralCode)) {
                        referrer = other;
                    }
                }
                if (referrer != null) {
                    c.referredBy = referrer;
                    addCredit(c, data.getAsJsonObject("referral").get("receiver_amount").getAsInt(),
                            "Referral from " + referrer.firstName);
                } else {
                    redeem(c, coupon);
                }
            }
            int signUpCredit = data.get("sign_up_credit").getAsInt();
            if (signUpCredit > 0) {
                addCredit(c, signUpCredit, "Welcome credit");
            }
            return customerJson(c);
        }

        void addCredit(Customer c, int amount, String reason) {
            c.credits.add(obj("id", nextId(), "amount", amount, "description", reason, "created_at", iso(Instant.now()),
                    "expires_at", iso(Instant.now().plus(365, ChronoUnit.DAYS))));
        }

        Object magicLink(Req r) {
            Customer c = byEmail(required(r.body, "email"));
            if (c == null) {
                throw notFound("An account for this email was");
            }
            // No mail is sent: the short token comes back inside auth_send_url, and the www signin
            // route only echoes the customer's email. The token stays usable until byShortToken
            // signs in with it and removes it.
            String shortToken = UUID.randomUUID().toString().substring(0, 8);
            byShortToken.put(shortToken, c);
            return obj("auth_send_url", r.url("www") + "/customers/signin?short_token=" + shortToken,
                    "auto_generated_password", c.autoGeneratedPassword);
        }

        Object sendMagicLink(String token) {
            Customer c = byShortToken.get(token);
            if (c == null) {
                throw new ApiError(401, "Unauthorized", "This sign-in link has expired");
            }
            return obj("email", c.email);
        }

        /** Codes texted for phone verification, by customer: {country, number, code}. */
        final Map<Customer, String[]> phoneCodes = new LinkedHashMap<>();

        Object textPhoneCode(Req r, Customer c) {
            String number = required(r.body, "phone_number").replaceAll("[^0-9]", "");
            if (number.length() < 6) {
                throw invalid("Please enter a valid phone number");
            }
            // A number on the fraud blacklist is refused with the fraud error code
            JsonObject fraudList = data.getAsJsonObject("fraud");
            for (JsonElement blacklisted : fraudList.getAsJsonArray("blacklisted_phones")) {
                if (number.equals(blacklisted.getAsString())) {
                    ApiError fraud = new ApiError(403, "Forbidden", str(fraudList, "message"));
                    fraud.errorCode = "BLACKLISTED_PHONE";
                    throw fraud;
                }
            }
            // A random four-digit code, zero-padded from 0000 to 9999, is stored rather than
            // texted. A new request for the same customer replaces the earlier code.
            String code = String.format("%04d", new java.util.Random().nextInt(10000));
            phoneCodes.put(c, new String[] {str(r.body, "phone_country"), number, code});
            return obj("phone_number", number);
        }

        Object confirmPhoneCode(Req r, Customer c) {
            String[] sent = phoneCodes.get(c);
            if (sent == null || !sent[2].equals(str(r.body, "verification_code"))) {
                throw invalid("The verification code is not valid");
            }
            phoneCodes.remove(c);
            c.phoneCountry = sent[0];
            c.phoneNumber = sent[1];
            c.phoneVerified = true;
            return customerJson(c);
        }

        Object byShortToken(String token) {
            Customer c = byShortToken.remove(token);
            if (c == null) {
                throw new ApiError(401, "Unauthorized", "This sign-in link has expired");
            }
            c.viaMagicLink = true;
            return customerJson(c);
        }

        Object updateCustomer(Req r, Customer c) {
            JsonObject p = child(r.body, "customer");
            String email = str(p, "email");
            if (email != null && !email.equalsIgnoreCase(c.email)) {
                if (byEmail(email) != null) {
                    throw invalid("Email has already been taken");
                }
                c.email = email.trim();
            }
            c.firstName = str(p, "first_name") != null ? str(p, "first_name") : c.firstName;
            c.lastName = str(p, "last_name") != null ? str(p, "last_name") : c.lastName;
            String currency = str(p, "display_currency");
            if (currency != null && !currency.equals(str(data.getAsJsonObject("currency"), "iso_code"))) {
                throw invalid("Currency " + currency + " is not supported");
            }
            c.phoneCountry = str(p, "mobile_phone_country") != null ? str(p, "mobile_phone_country") : c.phoneCountry;
            c.phoneNumber = str(p, "mobile_phone_number") != null ? str(p, "mobile_phone_number") : c.phoneNumber;
            String team = str(p, "active_team_profile_id"); // "me": the personal profile
            if (team != null && !"me".equals(team) && !(c.teams.containsKey(team) && c.teams.get(team).get("active").getAsBoolean())) {
                throw notFound("Team profile " + team); // none of the customer's, or disabled (deleted)
            }
            c.activeTeamProfileId = team == null ? c.activeTeamProfileId : "me".equals(team) ? null : team;
            return customerJson(c);
        }

        Object updateGuest(Req r) {
            Customer c = r.customer();
            JsonObject p = child(r.body, "guest");
            String id = r.path.groupCount() > 0 ? r.arg(1) : nextId();
            JsonObject g = obj("id", id, "first_name", required(p, "first_name"), "last_name", required(p, "last_name"),
                    "email", str(p, "email_address"));
            c.guests.put(id, g);
            return g;
        }

        Object deleteGuest(Customer c, String id) {
            if (c.guests.remove(id) == null) {
                throw notFound("Guest " + id);
            }
            return null;
        }

        Object disableTeam(Customer c, String id) {
            JsonObject team = c.teams.get(id);
            if (team == null) {
                throw notFound("Team profile " + id);
            }
            team.addProperty("active", false);
            team.addProperty("status", "disabled");
            return team;
        }

        /** Customer: id, email, names, account (model/profile/Account), profile (model/profile/Profile). */
        JsonObject customerJson(Customer c) {
            JsonArray bookingList = new JsonArray();
            int nights = 0;
            Set<String> cities = new LinkedHashSet<>();
            for (Booking b : bookings.values()) {
                if (b.customer == c && "confirmed".equals(b.state)) {
                    nights += b.nights;
                    cities.add(str(hotels.get(b.hotelId), "market_id"));
                    bookingList.add(bookingJson(b));
                }
            }
            JsonObject currency = data.getAsJsonObject("currency");
            JsonObject account = obj("id", c.id, "auth_token", c.authToken, "email", c.email, "first_name", c.firstName,
                    "last_name", c.lastName, "account_currency", currency,
                    "display_currency", currency, "bookings", bookingList, "bookings_count", confirmedCount(c),
                    "credit_balance", c.creditBalance(), "expiring_credit_balance", c.creditBalance(),
                    "non_expiring_credit_balance", 0, "credit_expiration_date", c.credits.stream()
                            .map(credit -> str(credit, "expires_at")).filter(e -> e != null).findFirst().orElse(null), "current_country", data.getAsJsonArray("countries").get(0),
                    "guests", arr(c.guests.values()), "featured_deal_eligible", true,
                    "mobile_phone_country", c.phoneCountry, "mobile_phone_number", c.phoneNumber,
                    "active_team_profile_id", c.activeTeamProfileId,
                    "payment_methods", arr(profileMethods(c, null)), "signed_in_via_magic_link", c.viaMagicLink, "sso_sources", c.ssoUserId == null ? List.of() : List.of("google"));
            JsonElement nextUp = perksStatus(c, null).get("next_up"); // the next level's "$X more to reach ..."
            JsonObject profile = obj("id", c.id, "first_name", c.firstName, "last_name", c.lastName,
                    "cities_count", cities.size(), "countries_count", cities.isEmpty() ? 0 : 1, "nights_count", nights,
                    "current_perks_level", String.valueOf(perksLevel(c).get("level").getAsInt()), "tag_line", null,
                    "customer_hotel_photos", null, "perks_stats_description", nextUp.isJsonObject() // AccountAdapter
                            ? str(nextUp.getAsJsonObject(), "text") : null, "private_profile", false,
                    "loyalty", loyaltyJson(this, c));
            return obj("id", c.id, "email", c.email, "first_name", c.firstName, "last_name", c.lastName,
                    "guest", c.guest, "auth_token", c.authToken, "referral_code", c.referralCode,
                    "created_at", c.createdAt, "account", account, "profile", profile,
                    "team_profiles", arr(c.teams.values().stream().map(t -> teamJson(c, t)).toList()),
                    "featured_achievement", achievements(c).get(0), "featured_achievement_card_title", "Your achievements");
        }

        int confirmedCount(Customer c) {
            return (int) bookings.values().stream().filter(b -> b.customer == c && "confirmed".equals(b.state)).count();
        }

        // ------------------------------------------------------------ inventory

        /** Nightly price of a room type on a date: weekend price on Friday and Saturday, times the date's factor. */
        double price(JsonObject roomType, LocalDate date) {
            boolean weekend = date.getDayOfWeek() == DayOfWeek.FRIDAY || date.getDayOfWeek() == DayOfWeek.SATURDAY;
            double base = roomType.get(weekend ? "weekend_price" : "price").getAsDouble();
            JsonElement factor = data.getAsJsonObject("date_prices").get(date.toString());
            return Math.round(base * (factor == null ? 1 : factor.getAsDouble()) * 100) / 100.0;
        }

        /** Rooms of a type still free on every night of a stay (holds not expired and bookings count). */
        int remaining(String roomTypeId, LocalDate start, int nights, Booking except) {
            int free = Integer.MAX_VALUE;
            for (int n = 0; n < nights; n++) {
                LocalDate night = start.plusDays(n);
                int taken = 0;
                for (Booking b : bookings.values()) {
                    if (b != except && b.roomTypeId.equals(roomTypeId) && b.occupies(night)) {
                        taken += b.roomCount;
                    }
                }
                free = Math.min(free, roomTypes.get(roomTypeId).get("count").getAsInt() - taken);
            }
            return Math.max(free, 0);
        }

        /** The market's booking day: until 2 am local time it is still the previous night, as the program's "tonight" is. */
        LocalDate today(JsonObject market) {
            return ZonedDateTime.now(ZoneId.of(str(market, "iana_time_zone"))).minusHours(2).toLocalDate();
        }

        int nights(Req r) {
            int nights = Integer.parseInt(r.q("num_nights", r.q("nights", "1")));
            if (nights < 1 || nights > setting("max_length_of_stay")) {
                throw invalid("Stays can be 1 to " + setting("max_length_of_stay") + " nights");
            }
            return nights;
        }

        static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
            double dLat = Math.toRadians(lat2 - lat1);
            double dLng = Math.toRadians(lng2 - lng1);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(a));
        }

        JsonObject nearestMarket(double lat, double lng) {
            JsonObject best = null;
            for (JsonObject m : markets.values()) {
                if (best == null || distance(m, lat, lng) < distance(best, lat, lng)) {
                    best = m;
                }
            }
            return best;
        }

        static double distance(JsonObject o, double lat, double lng) {
            return distanceKm(o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble(), lat, lng);
        }

        /** GET v4/inventory with the keys of activity/hotels/InventoryParameters.kt: a RoomResponse. */
        Object inventory(Req r, boolean onlyHotel) {
            int nights = nights(r);
            int roomCount = Integer.parseInt(r.q("room_count", "1"));
            String placeSource = r.q("place_source", null);
            String placeId = r.q("place_id", null);
            String hotelId = r.q("hotel_id", null);
            JsonObject market;
            String requestType;
            List<JsonObject> candidates = new ArrayList<>();
            boolean outside = false;
            if (r.q("market_id", null) != null) {
                market = markets.get(r.q("market_id", null));
                if (market == null) {
                    throw notFound("Market " + r.q("market_id", null));
                }
                requestType = "market";
            } else if ("hotel".equals(placeSource) || (placeSource == null && hotelId != null)) {
                JsonObject hotel = hotels.get(placeSource == null ? hotelId : placeId);
                if (hotel == null) {
                    throw notFound("Hotel " + (placeSource == null ? hotelId : placeId));
                }
                market = markets.get(str(hotel, "market_id"));
                requestType = "hotel";
            } else if (placeSource != null && markets.containsKey(placeId)) {
                market = markets.get(placeId);
                requestType = "place";
            } else if (r.q("bounding_box", null) != null) {
                String[] box = r.q("bounding_box", null).split(",");
                double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
                for (int i = 0; i + 1 < box.length; i += 2) {
                    minLat = Math.min(minLat, Double.parseDouble(box[i]));
                    maxLat = Math.max(maxLat, Double.parseDouble(box[i]));
                    minLng = Math.min(minLng, Double.parseDouble(box[i + 1]));
                    maxLng = Math.max(maxLng, Double.parseDouble(box[i + 1]));
                }
                for (JsonObject h : hotels.values()) {
                    double lat = h.get("latitude").getAsDouble();
                    double lng = h.get("longitude").getAsDouble();
                    if (lat >= minLat && lat <= maxLat && lng >= minLng && lng <= maxLng) {
                        candidates.add(h);
                    }
                }
                market = nearestMarket((minLat + maxLat) / 2, (minLng + maxLng) / 2);
                requestType = "map_area";
            } else if (r.q("latitude", null) != null && r.q("longitude", null) != null) {
                double lat = Double.parseDouble(r.q("latitude", null));
                double lng = Double.parseDouble(r.q("longitude", null));
                market = nearestMarket(lat, lng);
                outside = distance(market, lat, lng) > 100;
                requestType = "location";
            } else if (Boolean.parseBoolean(r.q("no_location", "false"))) {
                market = markets.values().iterator().next(); // no place and no location: the first market
                requestType = "no_location";
            } else {
                throw invalid("A market, place or location is required");
            }
            if (candidates.isEmpty() && !outside && !"map_area".equals(requestType)) {
                for (JsonObject h : hotels.values()) {
                    if (str(h, "market_id").equals(str(market, "id"))) {
                        candidates.add(h);
                    }
                }
            }
            if (onlyHotel && hotelId != null) {
                candidates.removeIf(h -> !str(h, "id").equals(hotelId));
            }
            LocalDate today = today(market);
            LocalDate start = LocalDate.parse(r.q("start_date", today.toString()));
            boolean startInvalid = start.isBefore(today) || start.isAfter(today.plusDays(setting("booking_window_days")));
            if (startInvalid) {
                start = today;
            }
            Set<String> amenities = new LinkedHashSet<>();
            for (String a : r.q("search_controls[amenities]", "").split(",")) {
                if (!a.isBlank()) {
                    amenities.add(a.trim());
                }
            }
            String preset = r.q("search_controls[preset]", null);
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject h : candidates) {
                if (!amenityNames(h).containsAll(amenities)) {
                    continue;
                }
                for (JsonElement rt : h.getAsJsonArray("rooms")) {
                    JsonObject room = roomJson(rt.getAsJsonObject(), start, nights, roomCount);
                    if (preset == null || matchesPreset(room, preset)) {
                        rooms.add(room);
                    }
                }
            }
            // the asked-for hotel first, then rooms for sale by price, sold out last
            String first = "hotel".equals(requestType) ? (placeSource == null ? hotelId : placeId) : hotelId;
            rooms.sort((a, b) -> {
                int c = Boolean.compare(!str(a.getAsJsonObject("hotel"), "id").equals(first),
                        !str(b.getAsJsonObject("hotel"), "id").equals(first));
                c = c != 0 ? c : Boolean.compare(a.get("sold_out").getAsBoolean(), b.get("sold_out").getAsBoolean());
                return c != 0 ? c : Double.compare(a.get("customer_price_per_night").getAsDouble(),
                        b.get("customer_price_per_night").getAsDouble());
            });
            int size = Integer.parseInt(r.q("result_size", "0"));
            if (size > 0 && rooms.size() > size) {
                rooms = rooms.subList(0, size);
            }
            offerFeaturedDeal(r.optionalCustomer(), rooms, nights, roomCount, r.url("api"));
            JsonArray nearby = new JsonArray();
            if (Boolean.parseBoolean(r.q("enable_nearby_markets", "false"))) {
                for (JsonObject m : markets.values()) {
                    if (m != market) {
                        nearby.add(obj("id", str(m, "id"), "display_name", str(m, "display_name"), "image", null,
                                "distance_in_km", Math.round(distance(m, market.get("latitude").getAsDouble(),
                                        market.get("longitude").getAsDouble())), "iana_time_zone", str(m, "iana_time_zone")));
                    }
                }
            }
            DateTimeFormatter day = DateTimeFormatter.ofPattern("MMM d");
            return obj("title", str(market, "display_name"), "current_day", today.toString(), "room_count", roomCount,
                    "primary_market", market, "market_city_id", str(market, "id"),
                    "market_city_name", str(market, "display_name"), "pin", obj("latitude", market.get("latitude"),
                            "longitude", market.get("longitude")), "place_id", placeId == null ? str(market, "id") : placeId,
                    "place_type", placeSource == null ? "market" : placeSource, "request_type", requestType,
                    "rooms", arr(rooms), "booking_changes_in", 0, "currency", data.get("currency"),
                    "geofence", outside, "start_date_invalid", startInvalid, "num_nights", nights,
                    "subtitle", day.format(start) + " - " + day.format(start.plusDays(nights)),
                    "value_adds", new JsonArray(), "base_photo_url", r.url("www") + "/photos/{{photo_id}}.jpg",
                    "num_backfills", 0, "additional_analytic_info", null, "country_policy", null,
                    "request_uuid", UUID.randomUUID().toString(), "nearby_markets", nearby,
                    "booking_window", obj("message", "Book up to " + setting("booking_window_days") + " days ahead",
                            "days", setting("booking_window_days"), "max_length_of_stay", setting("max_length_of_stay"),
                            "title", "Booking window"),
                    "sections", new JsonArray(), "start_date", start.atStartOfDay(ZoneOffset.UTC).toInstant().toString(),
                    "search_controls", searchControls(amenities, preset), "market_eligible_for_search_controls", true,
                    "insight_panel", insightPanel(placeId == null ? str(market, "id") : placeId, start, nights,
                            ZoneId.of(str(market, "iana_time_zone"))));
        }

        /**
         * The offer to watch a search's prices; its trip key is the one a trip made for the search gets (saveTrip). It
         * expires at the end of the check-in day in the market's zone (WatchableSearches drops an expired search).
         */
        static JsonObject insightPanel(String placeId, LocalDate start, int nights, ZoneId zone) {
            return obj("action_text_off", "Watch prices", "action_text_on", "Watching", "message_off",
                    "Get an alert when prices drop for these dates", "message_on", "We will tell you when prices drop",
                    "title_off", "Prices may change", "title_on", "Watching this search", "trip_key", placeId + ":" + start + ":" + nights,
                    "template_slug", "watch_prices", "expires_at", iso(start.plusDays(1).atStartOfDay(zone).toInstant()),
                    "tracking", null);
        }

        static Set<String> amenityNames(JsonObject hotel) {
            Set<String> names = new LinkedHashSet<>();
            hotel.getAsJsonArray("amenities").forEach(a -> names.add(a.getAsString()));
            return names;
        }

        /** Price buckets (value, label, price range); the value is also the icon the program draws. */
        static final String[][] PRESETS = {{"default", "Top deals", "0", "100000"}, {"budget", "Under $150", "0", "150"},
                {"premium", "$150 and up", "150", "100000"}};

        static boolean matchesPreset(JsonObject room, String preset) {
            double p = room.get("customer_price_per_night").getAsDouble();
            for (String[] bucket : PRESETS) {
                if (bucket[0].equals(preset)) {
                    return p >= Double.parseDouble(bucket[2]) && p < Double.parseDouble(bucket[3]);
                }
            }
            return true;
        }

        JsonObject searchControls(Set<String> chosen, String preset) {
            JsonArray presets = new JsonArray();
            for (String[] b : PRESETS) {
                presets.add(obj("label", b[1], "summary", b[1], "description", b[1] + " a night", "value", b[0],
                        "icon", b[0], "selected", b[0].equals(preset == null ? "default" : preset)));
            }
            Set<String> all = new LinkedHashSet<>();
            hotels.values().forEach(h -> all.addAll(amenityNames(h)));
            JsonArray items = new JsonArray();
            for (String a : all) {
                items.add(amenity(a, chosen.contains(a)));
            }
            return obj("presets", obj("explanation", "Nightly price before taxes", "items", presets),
                    "amenities", obj("items", items));
        }

        static JsonObject amenity(String name, boolean selected) {
            String label = Character.toUpperCase(name.charAt(0)) + name.substring(1).replace('_', ' ');
            return obj("value", name, "label", label, "icon", name, "icon_url", null, "selected", selected);
        }

        /** A Room of a room type for a stay: price averaged over the nights, rooms left. */
        JsonObject roomJson(JsonObject roomType, LocalDate start, int nights, int roomCount) {
            JsonObject hotel = hotels.get(str(roomType, "hotel_id"));
            double total = 0;
            for (int n = 0; n < nights; n++) {
                total += price(roomType, start.plusDays(n));
            }
            double perNight = Math.round(total / nights * 100) / 100.0;
            int left = remaining(str(roomType, "room_type_id"), start, nights, null);
            JsonArray amenities = new JsonArray();
            amenityNames(hotel).forEach(a -> amenities.add(amenity(a, false)));
            ZoneId zone = ZoneId.of(str(markets.get(str(hotel, "market_id")), "iana_time_zone"));
            Instant until = start.atTime(LocalTime.parse(str(hotel, "check_in"))).atZone(zone).toInstant().minus(setting("free_cancellation_hours"), ChronoUnit.HOURS);
            JsonObject deadline = obj("deadline", iso(until), "percent_refunded", 100, "returned_amount", null);
            return obj("amenities", amenities, "available", left >= roomCount, "available_on", start.toString(),
                    "backfill", false, "cancelable", true,
                    "cancellation", obj("type", "flexible", "badge", until.isAfter(Instant.now()) // HotelViewBinder, HotelDetailsPresenter: while cancelling is free
                            ? obj("background_color", "#3F9C35", "text", "Free cancellation", "text_color", "#FFFFFF") : null,
                            "policy", deadline), // CancellationPolicies' key
                    "cancellation_policy", null, "category_id", categoryIndex(str(hotel, "category")),
                    "coupons_allowed", true, "credits_allowed", true, "customer_price_per_night", perNight,
                    "customer_price_per_night_for_display", perNight, "deal_type", "standard", "deal_id", null,
                    "coupons_disclaimer", null, "credits_disclaimer", null, "eligible_due_to_deal", false,
                    "featured_deal", null, "hotel", hotelJson(hotel), "id", roomId(roomType, start),
                    "included_in_this_booking", List.of(str(roomType, "name")), "num_remaining", left,
                    "ota_comparison_sources", null, "promo_badge", null, "promotional_coupon_badge", null,
                    "rate_source", "rentadex", "room_type_id", str(roomType, "room_type_id"), "section_id", null,
                    "sold_out", left < roomCount, "sold_out_at", left < roomCount ? soldOutAt(roomType, start, nights) : null, "strikethrough_price", 0.0,
                    "total_customer_price", Math.round(total * roomCount * 100) / 100.0,
                    "upgrades_available", upgradeFor(roomType, start, nights, roomCount) != null);
        }

        /** When a sold-out room was last booked (HotelViewBinder, RoomsListAdapter): the latest purchase among the live bookings and holds of its nights. */
        String soldOutAt(JsonObject roomType, LocalDate start, int nights) {
            Instant last = null;
            for (Booking b : bookings.values()) {
                for (int n = 0; n < nights; n++) {
                    if (b.roomTypeId.equals(str(roomType, "room_type_id")) && b.occupies(start.plusDays(n))
                            && (last == null || b.purchasedAt.isAfter(last))) {
                        last = b.purchasedAt;
                    }
                }
            }
            return last == null ? null : iso(last);
        }

        /** A room's id names its room type and check-in date: 1011_20261216. */
        static String roomId(JsonObject roomType, LocalDate start) {
            return str(roomType, "room_type_id") + "_" + start.toString().replace("-", "");
        }

        int categoryIndex(String category) {
            JsonArray categories = data.getAsJsonArray("hotel_categories");
            for (int i = 0; i < categories.size(); i++) {
                if (category.equals(str(categories.get(i).getAsJsonObject(), "id"))) {
                    return i + 1;
                }
            }
            return 0;
        }

        /** Hotel, the fields the program's model reads. */
        JsonObject hotelJson(JsonObject h) {
            JsonObject market = markets.get(str(h, "market_id"));
            String id = str(h, "id");
            return obj("id", id, "name", str(h, "name"), "category", str(h, "category"),
                    "category_string", str(h, "category"), "description", str(h, "description"),
                    "address", str(h, "address"), "neighborhood", str(h, "neighborhood"),
                    "city", str(market, "city_name"), "state", str(market, "state"),
                    "country_code", str(market, "country_code"), "latitude", h.get("latitude"),
                    "longitude", h.get("longitude"), "local_timezone", str(market, "iana_time_zone"),
                    "market_city_id", str(market, "id"), "market_city_name", str(market, "display_name"),
                    "phone_number", str(h, "phone_number"), "review_count", h.get("review_count"),
                    "percent_positive_reviews", h.get("percent_positive_reviews"), "allow_discount_pricing", true,
                    "photos", obj("banner_id", id + "-banner", "cover_id", id + "-cover",
                            "gallery_ids", List.of(id + "-cover", id + "-room", id + "-lobby")));
        }

        JsonObject hotel(String id) {
            JsonObject h = hotels.get(id);
            if (h == null) {
                throw notFound("Hotel " + id);
            }
            return h;
        }

        /** HotelProfile: sections of line items from the hotel's data. */
        Object hotelProfile(Req r, String id) {
            JsonObject h = hotel(id);
            JsonArray amenityItems = new JsonArray();
            amenityNames(h).forEach(a -> amenityItems.add(lineItem(str(amenity(a, false), "label"), a)));
            JsonArray roomItems = new JsonArray();
            LocalDate start = LocalDate.parse(r.q("start_date", today(markets.get(str(h, "market_id"))).toString()));
            int nights = nights(r);
            h.getAsJsonArray("rooms").forEach(rt -> {
                JsonObject room = roomJson(rt.getAsJsonObject(), start, nights, 1);
                roomItems.add(lineItem(str(rt.getAsJsonObject(), "name"), room.get("sold_out").getAsBoolean() ? "Sold out"
                        : "$" + room.get("customer_price_per_night").getAsDouble() + " a night, " + room.get("num_remaining") + " left"));
            });
            JsonArray guestPhotos = new JsonArray();
            photos.stream().filter(p -> id.equals(str(p, "hotel_id"))).forEach(guestPhotos::add);
            List<JsonObject> reviews = new ArrayList<>();
            for (Booking b : bookings.values()) {
                if (b.hotelId.equals(id) && b.review != null) {
                    reviews.add(b.review);
                }
            }
            JsonObject amenities = section("Amenities", amenityItems);
            if (Boolean.parseBoolean(r.q("updated_details", "false"))) {
                // the new details' amenities card (HotelDetailsPresenter, BookingDetailsTransformer): one subsection, the hotel's popular ones marked
                Set<String> popular = new LinkedHashSet<>();
                h.getAsJsonArray("popular_amenities").forEach(a -> popular.add(a.getAsString()));
                JsonArray items = new JsonArray();
                amenityNames(h).forEach(a -> {
                    JsonObject item = lineItem(null, str(amenity(a, false), "label"));
                    item.addProperty("popular", popular.contains(a));
                    items.add(item);
                });
                amenities.add("subsections", arr(List.of(obj("title", "Hotel", "collapsable", false, "line_items", items))));
            }
            return obj("amenities", amenities,
                    "hotel", section(str(h, "name"), arr(List.of(lineItem("About", str(h, "description")),
                            lineItem("Address", str(h, "address")), lineItem("Phone", str(h, "phone_number"))))),
                    "room", section("Rooms", roomItems), "food_and_dining", null,
                    "why_we_like_it", section("Why we like it", arr(List.of(lineItem(null, str(h, "why_we_like_it"))))),
                    "need_to_know", section("Need to know", arr(List.of(lineItem("Check-in", "From " + clock(h, "check_in")),
                            lineItem("Check-out", "By " + clock(h, "check_out"))))),
                    "things_to_keep_in_mind", null, "fine_print", null, "health_and_safety", null,
                    "customer_hotel_photos", obj("title", "Photos from guests", "base_photo_url",
                            r.url("www") + "/photos/{{photo_id}}.jpg", "line_items", guestPhotos),
                    "eps_profile_information", h.get("eps_profile_information"),
                    "review_details", obj("positive_percentage", h.get("percent_positive_reviews"),
                            "total_count", h.get("review_count").getAsInt() + reviews.size(),
                            "reviews", arr(reviews), "disclaimer", null));
        }

        /** The hotel's check-in or check-out time as a guest reads it: "3:00 PM". */
        static String clock(JsonObject hotel, String key) {
            return LocalTime.parse(str(hotel, key)).format(DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.US));
        }

        static JsonObject section(String title, JsonArray items) {
            return obj("title", title, "line_items", items, "subsections", null);
        }

        static JsonObject lineItem(String title, String description) {
            return obj("title", title, "description", description, "icon_url", null, "popular", false);
        }

        /** HotelStats for ids "1,2": rooms left tonight. */
        Object hotelStats(String ids) {
            JsonArray stats = new JsonArray();
            for (String id : ids.split(",")) {
                JsonObject h = hotels.get(id.trim());
                if (h == null) {
                    continue;
                }
                LocalDate today = today(markets.get(str(h, "market_id")));
                int left = 0;
                for (JsonElement rt : h.getAsJsonArray("rooms")) {
                    left += remaining(str(rt.getAsJsonObject(), "room_type_id"), today, 1, null);
                }
                int booked = (int) bookings.values().stream().filter(b -> b.hotelId.equals(h.get("id").getAsString())
                        && "confirmed".equals(b.state)).count();
                JsonObject info = obj("display", left + " rooms left tonight", "stat_type", "rooms_left",
                        "stat_value", String.valueOf(left), "tactic", "scarcity", "reason", null);
                JsonObject details = obj("display", booked + " bookings on RentaDex", "stat_type", "bookings",
                        "stat_value", String.valueOf(booked), "tactic", "social_proof", "reason", null);
                stats.add(obj("hotel_id", id.trim(), "hotel_list", info, "hotel_details", details));
            }
            return stats;
        }

        /** HotelSearchResponse (favorites search): hotels whose name contains the query. */
        Object hotelSearch(String query) {
            JsonArray found = new JsonArray();
            for (JsonObject h : hotels.values()) {
                if (!query.isBlank() && str(h, "name").toLowerCase().contains(query.trim().toLowerCase())) {
                    found.add(obj("id", str(h, "id"), "name", str(h, "name"), "address", str(h, "address"),
                            "category", str(h, "category")));
                }
            }
            return obj("hotels", found);
        }

        /** SearchResults for a query: markets and hotels whose name contains it. */
        JsonArray search(String query) {
            String q = query.trim().toLowerCase();
            JsonArray results = new JsonArray();
            if (q.isEmpty()) {
                return results;
            }
            JsonObject window = obj("message", "Book up to " + setting("booking_window_days") + " days ahead",
                    "days", setting("booking_window_days"), "max_length_of_stay", setting("max_length_of_stay"), "title", null);
            for (JsonObject m : markets.values()) {
                if (str(m, "display_name").toLowerCase().contains(q)) {
                    results.add(obj("icon_type", "city", "type", "city", "result", obj("booking_window", window,
                            "name", str(m, "display_name"), "nested", false, "place_id", str(m, "id"), "place_source", "market",
                            "slug", str(m, "name").toLowerCase().replace(' ', '-'), "time_zone_id", str(m, "iana_time_zone"),
                            "time_zone_offset", offsetSeconds(m))));
                }
            }
            for (JsonObject h : hotels.values()) {
                if (str(h, "name").toLowerCase().contains(q)) {
                    JsonObject m = markets.get(str(h, "market_id"));
                    results.add(obj("icon_type", "hotel", "type", "hotel", "result", obj("badge", obj("background_color",
                            "#6B4EFF", "text", str(h, "category"), "text_color", "#FFFFFF"), "booking_window", window,
                            "description", str(h, "neighborhood") + ", " + str(m, "city_name"), "name", str(h, "name"),
                            "nested", false, "place_id", str(h, "id"), "place_source", "hotel",
                            "time_zone_id", str(m, "iana_time_zone"), "time_zone_offset", offsetSeconds(m))));
                }
            }
            return results;
        }

        static long offsetSeconds(JsonObject market) {
            return ZoneId.of(str(market, "iana_time_zone")).getRules().getOffset(Instant.now()).getTotalSeconds();
        }

        /** SearchSuggestions: markets by distance from the customer (or a market), with tonight's lowest prices. */
        Object localGetaways(Req r) {
            JsonObject origin = r.q("market_id", null) != null ? markets.get(r.q("market_id", null)) : null;
            double lat = r.q("latitude", null) != null ? Double.parseDouble(r.q("latitude", null))
                    : origin != null ? origin.get("latitude").getAsDouble() : markets.values().iterator().next().get("latitude").getAsDouble();
            double lng = r.q("longitude", null) != null ? Double.parseDouble(r.q("longitude", null))
                    : origin != null ? origin.get("longitude").getAsDouble() : markets.values().iterator().next().get("longitude").getAsDouble();
            List<JsonObject> byDistance = new ArrayList<>(markets.values());
            byDistance.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
            JsonArray items = new JsonArray();
            for (JsonObject m : byDistance) {
                LocalDate start = today(m);
                Map<String, Integer> lowest = new LinkedHashMap<>();
                for (JsonObject h : hotels.values()) {
                    for (JsonElement rt : str(h, "market_id").equals(str(m, "id")) ? h.getAsJsonArray("rooms") : new JsonArray()) {
                        if (remaining(str(rt.getAsJsonObject(), "room_type_id"), start, 1, null) > 0) {
                            int p = (int) Math.round(price(rt.getAsJsonObject(), start));
                            lowest.merge(str(h, "category"), p, Math::min);
                        }
                    }
                }
                JsonArray prices = new JsonArray();
                lowest.forEach((category, p) -> prices.add(obj("category_name", category, "price", p)));
                items.add(obj("id", str(m, "id"), "image", r.url("www") + "/photos/market-" + str(m, "id") + ".jpg",
                        "item_type", "market", "lowest_prices", prices, "reason_displayed",
                        Math.round(distance(m, lat, lng)) + " km away", "detail_id", str(m, "id"),
                        "display_name", str(m, "display_name"), "slug", str(m, "name").toLowerCase().replace(' ', '-'),
                        "start_date", start.toString(), "num_nights", 1, "location_info", obj("latitude", m.get("latitude"),
                                "longitude", m.get("longitude"), "weather_forecasts", null, "time_zone", str(m, "iana_time_zone")),
                        "booking_window", obj("message", null, "days", setting("booking_window_days"),
                                "max_length_of_stay", setting("max_length_of_stay"), "title", null)));
            }
            return obj("sections", List.of(obj("section_title", "Getaways near you", "section_type",
                    r.q("type", "local_getaways"), "feed_items", items)), "currency", data.get("currency"));
        }

        /** MarketCities: the markets of the data file, nearest first when a location is given. */
        Object marketCities(Req r) {
            JsonObject country = data.getAsJsonArray("countries").get(0).getAsJsonObject();
            List<JsonObject> list = new ArrayList<>(markets.values());
            if (r.q("latitude", null) != null) {
                double lat = Double.parseDouble(r.q("latitude", null));
                double lng = Double.parseDouble(r.q("longitude", "0"));
                list.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
            }
            return obj("name", str(country, "name"), "icon_url", null, "iso_code", str(country, "iso_code"),
                    "market_cities", arr(list));
        }

        /** A rating of a featured deal: a thumbs-down asks the list to refresh (FeaturedDealRatingResponse). */
        Object rateFeaturedDeal(Req r) {
            boolean positive = r.body.has("positive_rating") && r.body.get("positive_rating").getAsBoolean();
            return obj("refresh_inventory", !positive);
        }

        /** Unlocks the featured deal offered to the customer on a room: the room with its deal unlocked. */
        Object unlockFeaturedDeal(Req r, String roomId) {
            Customer c = r.customer();
            FeaturedDealOffer offer = featuredDeals.get(c.id + "/" + roomId);
            String[] parts = roomId.split("_");
            JsonObject roomType = parts.length == 2 ? roomTypes.get(parts[0]) : null;
            if (roomType == null || offer == null) {
                throw notFound("Featured deal for room " + roomId);
            }
            if (offer.unlockedUntil == null || offer.unlockedUntil.isBefore(Instant.now())) {
                offer.unlockedUntil = Instant.now().plus(FEATURED_DEAL_MINUTES, ChronoUnit.MINUTES);
            }
            JsonObject room = roomJson(roomType, LocalDate.parse(parts[1], DateTimeFormatter.BASIC_ISO_DATE), offer.nights, offer.roomCount);
            applyFeaturedDeal(room, offer, null);
            return room;
        }

        /** A featured deal offered to a customer on a room for a stay; unlocking it holds its price for a while. */
        static final class FeaturedDealOffer {
            int nights;
            int roomCount;
            Instant unlockedUntil;
        }

        /** Featured deals offered, by customer id and room id ("1001/1011_20261216"). */
        final Map<String, FeaturedDealOffer> featuredDeals = new LinkedHashMap<>();
        static final int FEATURED_DEAL_PERCENT_OFF = 20;
        static final int FEATURED_DEAL_MINUTES = 30;

        /**
         * A signed-in customer's list offers the cheapest room for sale as a featured deal, locked until
         * the customer unlocks it; rooms whose deal the customer unlocked show it unlocked until it expires.
         */
        void offerFeaturedDeal(Customer c, List<JsonObject> rooms, int nights, int roomCount, String api) {
            if (c == null) {
                return;
            }
            JsonObject cheapest = null;
            for (JsonObject room : rooms) {
                FeaturedDealOffer offer = featuredDeals.get(c.id + "/" + str(room, "id"));
                if (offer != null && offer.unlockedUntil != null && offer.unlockedUntil.isAfter(Instant.now())) {
                    applyFeaturedDeal(room, offer, null);
                } else if (!room.get("sold_out").getAsBoolean() && (cheapest == null
                        || room.get("customer_price_per_night").getAsDouble() < cheapest.get("customer_price_per_night").getAsDouble())) {
                    cheapest = room;
                }
            }
            if (cheapest != null) {
                FeaturedDealOffer offer = new FeaturedDealOffer();
                offer.nights = nights;
                offer.roomCount = roomCount;
                featuredDeals.put(c.id + "/" + str(cheapest, "id"), offer);
                applyFeaturedDeal(cheapest, offer, api + "/v4/featured_deals/" + str(cheapest, "id") + "/unlock");
            }
        }

        /** Puts the deal on the room (FeaturedDeal); an unlocked deal's price becomes the room's price. */
        void applyFeaturedDeal(JsonObject room, FeaturedDealOffer offer, String unlockUrl) {
            double perNight = room.get("customer_price_per_night").getAsDouble();
            int price = (int) Math.round(perNight * (100 - FEATURED_DEAL_PERCENT_OFF) / 100);
            boolean unlocked = offer.unlockedUntil != null;
            JsonArray options = new JsonArray();
            options.add(obj("id", "price", "message", "The price is too high"));
            options.add(obj("id", "location", "message", "The location is wrong for me"));
            options.add(obj("id", "hotel", "message", "Not my kind of hotel"));
            room.add("featured_deal", obj("action_text", "Slide to unlock", "description",
                    FEATURED_DEAL_PERCENT_OFF + "% off " + str(room.getAsJsonObject("hotel"), "name") + ", for members only",
                    "expires_at", unlocked ? iso(offer.unlockedUntil) : null, "ht_price", price, "image_url", null,
                    "rating_options", options, "savings_amount", (int) Math.round(perNight) - price,
                    "state", unlocked ? "unlocked" : "available", "title", "Featured deal", "type", java.util.Objects.requireNonNullElse(
                            str(markets.get(str(room.getAsJsonObject("hotel"), "market_city_id")), "featured_deal_type"), "daily_drop"),
                    "unlock_url", unlocked ? null : unlockUrl));
            if (unlocked) {
                room.addProperty("strikethrough_price", perNight);
                room.addProperty("customer_price_per_night", (double) price);
                room.addProperty("customer_price_per_night_for_display", (double) price);
                room.addProperty("total_customer_price", (double) price * offer.nights * offer.roomCount);
            }
        }

        /** A guest's photo of a hotel (multipart customer_hotel_photo[hotel_id], [file]): kept for the profile with its uploader. */
        Object uploadPhoto(Req r) {
            Customer c = r.customer();
            String hotelId = r.body.has("customer_hotel_photo[hotel_id]") ? str(r.body, "customer_hotel_photo[hotel_id]") : "";
            JsonObject h = hotel(hotelId.trim());
            JsonObject uploader = obj("first_name", c.firstName, "id", Integer.parseInt(c.id), "last_name", c.lastName,
                    "perks_level", "Level " + perksLevel(c).get("level").getAsInt());
            photos.add(obj("id", nextId(), "customer", uploader, "customer_id", c.id, "customer_first_name", c.firstName,
                    "customer_last_name", c.lastName, "taken_at", iso(Instant.now()), "hotel_name", str(h, "name"),
                    "hotel_id", str(h, "id")));
            return obj("error", null, "error_details", null);
        }

        /** Achievements from the customer's confirmed stays. */
        JsonArray achievements(Customer c) {
            JsonArray list = new JsonArray();
            for (String type : List.of("stays", "cities", "nights")) {
                int count = achievementCount(c, type);
                int next = count < 1 ? 1 : count < 5 ? 5 : count < 10 ? 10 : count + 10;
                list.add(obj("badge", count > 0 ? obj("color", "#E6AA1A", "text", String.valueOf(count)) : null,
                        "current_count", count, "description", next - count + " more " + type + " to the next badge",
                        "collection", "cities".equals(type), "next_level", next, "previous_level", count < 1 ? null : count < 5 ? 1 : count < 10 ? 5 : 10,
                        "title", Character.toUpperCase(type.charAt(0)) + type.substring(1), "type", type));
            }
            return list;
        }

        int achievementCount(Customer c, String type) {
            Set<String> cities = new LinkedHashSet<>();
            int stays = 0;
            int nights = 0;
            for (Booking b : bookings.values()) {
                if (b.customer == c && "confirmed".equals(b.state)) {
                    stays++;
                    nights += b.nights;
                    cities.add(str(hotels.get(b.hotelId), "market_id"));
                }
            }
            switch (type) {
                case "stays": return stays;
                case "cities": return cities.size();
                case "nights": return nights;
                default: throw notFound("Achievement " + type);
            }
        }

        Object achievementDetails(Req r, String type) {
            Customer c = r.customer();
            int count = achievementCount(c, type);
            JsonArray items = new JsonArray();
            for (int level : new int[]{1, 5, 10}) {
                items.add(obj("title", level + " " + type, "achieved", count >= level, "subtitle", null,
                        "image_url", r.url("www") + "/badges/" + type + "-" + level + ".png"));
            }
            return obj("title", Character.toUpperCase(type.charAt(0)) + type.substring(1), "description",
                    "You have " + count + " " + type, "unachieved_section_title", "Still to come", "items", items);
        }

        /** Creates (TeamCreationBody) or edits (TeamEditBody) a team profile of the customer. */
        Object saveTeam(Req r, String id) {
            Customer c = r.customer();
            JsonObject old = id == null ? null : c.teams.get(id);
            if (id != null && old == null) {
                throw notFound("Team profile " + id);
            }
            String name = str(r.body, id == null ? "name" : "team_name");
            String email = str(r.body, "email");
            JsonObject team = obj("id", id == null ? nextId() : id, "active", true,
                    "customer_name", c.firstName + " " + c.lastName,
                    "email", email != null ? email : old == null ? required(r.body, "email") : str(old, "email"),
                    "expense_method", r.body.has("expense_method") ? r.body.get("expense_method") : old == null ? null : old.get("expense_method"),
                    "payment_methods", new JsonArray(), "status", "active", "team_admin", true,
                    "team_associated_customer_count", 1, "team_id", id == null ? nextId() : str(old, "team_id"),
                    "team_name", name != null ? name : old != null ? str(old, "team_name") : email.substring(email.indexOf('@') + 1), // the program sends no name: the work email's domain
                    "verified", false);
            c.teams.put(str(team, "id"), team);
            JsonObject card = id == null ? c.paymentMethods.get(str(r.body, "payment_method_id")) : null;
            if (card != null) { // the card chosen for a new team becomes the team's, and its default
                card.addProperty("customer_team_profile_id", str(team, "id"));
                card.addProperty("default", true);
            }
            return teamJson(c, team);
        }

        /** TeamProfile: its payment_methods are the customer's payment methods added for this team (customer_team_profile_id). */
        JsonObject teamJson(Customer c, JsonObject team) {
            JsonObject json = team.deepCopy();
            json.add("payment_methods", arr(c.paymentMethods.values().stream()
                    .filter(p -> str(team, "id").equals(str(p, "customer_team_profile_id"))).toList()));
            return json;
        }

        /** The payment methods of one of the customer's profiles: a team's, or ("me", null) the personal ones, added for none of its teams. */
        List<JsonObject> profileMethods(Customer c, String teamId) {
            String profile = c.teams.containsKey(teamId) ? teamId : null;
            return c.paymentMethods.values().stream().filter(p -> java.util.Objects.equals(profile,
                    c.teams.containsKey(str(p, "customer_team_profile_id")) ? str(p, "customer_team_profile_id") : null)).toList();
        }

        /**
         * CalendarDeals (POST body model/deals/CalendarDealsRequest, its Kotlin names: startDate, endDate,
         * roomCount and hotelId, placeId+placeSource, latitude+longitude or the map corners): the
         * cheapest nightly price of the hotel or place on each date.
         */
        Object calendarDeals(Req r) {
            JsonObject q = r.body;
            String hotelId = str(q, "hotelId");
            String placeId = str(q, "placeId");
            if (hotelId == null && "hotel".equals(str(q, "placeSource"))) {
                hotelId = placeId;
            }
            JsonObject corner = q.has("northWest") ? q.getAsJsonObject("northWest") : null;
            JsonObject opposite = q.has("southEast") ? q.getAsJsonObject("southEast") : null;
            String marketId = hotelId != null ? str(hotel(hotelId), "market_id")
                    : placeId != null && markets.containsKey(placeId) ? placeId
                    : str(q, "latitude") != null ? str(nearestMarket(q.get("latitude").getAsDouble(),
                    q.get("longitude").getAsDouble()), "id")
                    : corner != null && opposite != null ? str(nearestMarket((corner.get("latitude").getAsDouble()
                    + opposite.get("latitude").getAsDouble()) / 2, (corner.get("longitude").getAsDouble()
                    + opposite.get("longitude").getAsDouble()) / 2), "id") : null;
            if (marketId == null) {
                throw notFound("Place " + placeId);
            }
            JsonObject market = markets.get(marketId);
            List<JsonObject> types = new ArrayList<>();
            for (JsonObject h : hotels.values()) {
                if (hotelId != null ? str(h, "id").equals(hotelId) : str(h, "market_id").equals(marketId)) {
                    h.getAsJsonArray("rooms").forEach(rt -> types.add(rt.getAsJsonObject()));
                }
            }
            int roomCount = q.has("roomCount") ? q.get("roomCount").getAsInt() : 1;
            LocalDate from = str(q, "startDate") != null ? LocalDate.parse(str(q, "startDate")) : today(market);
            LocalDate to = str(q, "endDate") != null ? LocalDate.parse(str(q, "endDate")) : from.plusDays(13);
            Set<String> amenities = new LinkedHashSet<>();
            if (q.has("amenities") && q.get("amenities").isJsonArray()) {
                q.getAsJsonArray("amenities").forEach(a -> amenities.add(str(a.getAsJsonObject(), "value")));
            }
            types.removeIf(rt -> !amenityNames(hotels.get(str(rt, "hotel_id"))).containsAll(amenities));
            Map<LocalDate, Double> best = new LinkedHashMap<>();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                Double cheapest = null;
                for (JsonObject rt : types) {
                    if (remaining(str(rt, "room_type_id"), d, 1, null) >= roomCount) {
                        cheapest = cheapest == null ? price(rt, d) : Math.min(cheapest, price(rt, d));
                    }
                }
                best.put(d, cheapest);
            }
            double average = best.values().stream().filter(p -> p != null).mapToDouble(p -> p).average().orElse(0);
            JsonArray deals = new JsonArray();
            best.forEach((d, p) -> deals.add(obj("date", d.toString(), "category", p == null ? "unavailable"
                    : p <= 0.9 * average ? "great" : p <= average ? "good" : "default", "price", p)));
            return obj("calendar_deals", deals, "currency", obj("iso_code", str(data.getAsJsonObject("currency"), "iso_code")));
        }

        // ------------------------------------------------------------ holds and bookings

        final class Booking {
            String id;
            Customer customer;
            String roomTypeId;
            String upgradedFrom; // the room type asked for, when the hold is for its upgrade
            String hotelId;
            LocalDate checkIn;
            int nights;
            int roomCount;
            String state = "hold";
            Instant heldUntil;
            Instant purchasedAt;
            Instant cancelledAt;
            JsonObject unlockedAward; // the perks reward (UnlockedPerksReward) of a level this booking reached, once confirmed
            String confirmationCode;
            double subtotal;
            double discount;
            double creditsApplied;
            int refunded;
            JsonObject paymentMethod = new JsonObject(); // the payment method charged (PaymentType), once confirmed
            final List<JsonObject> coupons = new ArrayList<>();
            final List<JsonObject> guests = new ArrayList<>();
            JsonObject review;

            boolean occupies(LocalDate night) {
                boolean live = "confirmed".equals(state) || ("hold".equals(state) && Instant.now().isBefore(heldUntil));
                return live && !night.isBefore(checkIn) && night.isBefore(checkIn.plusDays(nights));
            }

            /** Taxes on the room price: promo codes come off the total with tax, as the order summary takes them off. */
            double taxes() {
                // One flat 15% of the room subtotal is charged for every hotel and market, rounded
                // to cents, whereas real hotel taxes differ by place. For example, a 189.99
                // subtotal gives 28.4985, which rounds to 28.50.
                return Math.round(subtotal * 0.15 * 100) / 100.0;
            }

            double total() {
                return Math.round((subtotal - discount + taxes() - creditsApplied) * 100) / 100.0;
            }
        }

        /** Places a hold on a room (body model/booking/RoomHoldBody): a Booking in state "hold". */
        Object hold(Req r) {
            Customer c = r.customer();
            String roomId = required(r.body, "room_id");
            String[] parts = roomId.split("_");
            JsonObject roomType = parts.length == 2 ? roomTypes.get(parts[0]) : null;
            if (roomType == null) {
                throw notFound("Room " + roomId);
            }
            Booking b = new Booking();
            b.nights = r.body.has("nights") ? r.body.get("nights").getAsInt() : 1;
            b.roomCount = r.body.has("room_count") ? r.body.get("room_count").getAsInt() : 1;
            b.checkIn = LocalDate.parse(parts[1], DateTimeFormatter.BASIC_ISO_DATE);
            JsonObject market = markets.get(str(hotels.get(str(roomType, "hotel_id")), "market_id"));
            if (b.checkIn.isBefore(today(market))) {
                throw invalid("This room is no longer available for that date");
            }
            if (b.nights < 1 || b.nights > setting("max_length_of_stay")) {
                throw invalid("Stays can be 1 to " + setting("max_length_of_stay") + " nights");
            }
            if (b.roomCount < 1 || b.roomCount > setting("default_max_room_count")) {
                throw invalid("You can book 1 to " + setting("default_max_room_count") + " rooms");
            }
            String upgradeId = str(r.body, "upgrade_room_id"); // the upgrade chosen in the order summary: its room type's id
            if (upgradeId != null) {
                JsonObject upgrade = upgradeFor(roomType, b.checkIn, b.nights, b.roomCount);
                if (upgrade == null || !upgradeId.equals(str(upgrade, "room_type_id"))) {
                    throw new ApiError(409, "SoldOut", "Sorry, this upgrade is no longer available");
                }
                b.upgradedFrom = str(roomType, "room_type_id");
                roomType = upgrade;
            }
            if (remaining(str(roomType, "room_type_id"), b.checkIn, b.nights, null) < b.roomCount) {
                throw new ApiError(409, "SoldOut", "Sorry, this room just sold out");
            }
            b.id = nextId();
            b.customer = c;
            b.roomTypeId = str(roomType, "room_type_id");
            b.hotelId = str(roomType, "hotel_id");
            b.purchasedAt = Instant.now();
            b.heldUntil = b.purchasedAt.plus(setting("hold_minutes"), ChronoUnit.MINUTES);
            for (int n = 0; n < b.nights; n++) {
                b.subtotal += price(roomType, b.checkIn.plusDays(n)) * b.roomCount;
            }
            b.subtotal = Math.round(b.subtotal * 100) / 100.0;
            FeaturedDealOffer deal = featuredDeals.get(c.id + "/" + roomId); // a deal the customer unlocked on the room: held at its price
            if (deal != null && deal.unlockedUntil != null && deal.unlockedUntil.isAfter(Instant.now()) && b.upgradedFrom == null
                    && deal.nights == b.nights && deal.roomCount == b.roomCount) {
                JsonObject room = roomJson(roomType, b.checkIn, b.nights, b.roomCount);
                applyFeaturedDeal(room, deal, null);
                b.subtotal = room.get("total_customer_price").getAsDouble();
            }
            if (r.body.has("guests") && r.body.get("guests").isJsonArray()) {
                for (JsonElement g : r.body.getAsJsonArray("guests")) {
                    JsonObject guest = c.guests.get(str(g.getAsJsonObject(), "guest_id"));
                    JsonObject named = guest != null ? obj("id", str(guest, "id"), "first_name", str(guest, "first_name"),
                            "last_name", str(guest, "last_name"), "email_address", str(guest, "email"))
                            : obj("id", c.id, "first_name", c.firstName, "last_name", c.lastName, "email_address", c.email);
                    named.addProperty("room_number", g.getAsJsonObject().get("room_number").getAsInt());
                    b.guests.add(named);
                }
            }
            if (b.guests.isEmpty()) {
                b.guests.add(obj("id", c.id, "first_name", c.firstName, "last_name", c.lastName,
                        "email_address", c.email, "room_number", 1));
            }
            applyCoupons(b, r.body);
            bookings.put(b.id, b);
            return bookingJson(b);
        }

        void applyCoupons(Booking b, JsonObject body) {
            if (!body.has("coupon_codes") || !body.get("coupon_codes").isJsonArray()) {
                return;
            }
            b.coupons.clear();
            b.discount = 0;
            for (JsonElement code : body.getAsJsonArray("coupon_codes")) {
                JsonObject coupon = b.customer.coupons.get(code.getAsString().toUpperCase());
                if (coupon == null || !"active".equals(str(coupon, "state"))) {
                    throw invalid("Promo code " + code.getAsString() + " can't be used");
                }
                if (!b.coupons.isEmpty() && !coupon.get("stackable").getAsBoolean()) {
                    throw invalid("Promo code " + code.getAsString() + " can't be combined with another code");
                }
                b.coupons.add(coupon);
                b.discount = Math.min(b.subtotal, b.discount + coupon.get("discount_amount").getAsDouble());
            }
        }

        Booking booking(Req r, String id) {
            Customer c = r.customer();
            Booking b = bookings.get(id);
            if (b == null || b.customer != c) {
                throw notFound("Booking " + id);
            }
            if ("hold".equals(b.state) && !Instant.now().isBefore(b.heldUntil)) {
                b.state = "expired";
            }
            return b;
        }

        /**
         * Adds a payment method from a payment nonce (body model/AddPaymentBody): a PaymentType. Only a nonce the
         * gateway issued to this customer is taken, for a card that passes Luhn's rule and has not expired; an
         * unpaid gateway takes none.
         */
        Object addPaymentMethod(Req r, Customer c) {
            String nonce = required(r.body, "payment_method_nonce");
            // paid starts false, so until a test sets it, every vault here and every charge in
            // chargeable answers 402, even for a card that would pass every other check.
            if (!paid) {
                throw new ApiError(402, "PaymentMethodDeclined", "Payments are not being taken. Please try again later.");
            }
            JsonObject gatewayCard = gatewayCards.remove(nonce); // a nonce is used once
            if (gatewayCard == null || nonceCustomers.get(nonce) != c) {
                throw new ApiError(422, "PaymentMethodInvalid", "The payment method is not valid.");
            }
            boolean payPal = "PayPalAccount".equals(str(gatewayCard, "type"));
            if (!payPal && !luhn(str(gatewayCard, "number"))) {
                throw new ApiError(422, "PaymentMethodInvalid", "Credit card number is invalid.");
            }
            if (!payPal && expired(gatewayCard)) {
                throw new ApiError(422, "PaymentMethodDeclined", "Your card has expired. Please try another card.");
            }
            List<JsonObject> profile = profileMethods(c, str(r.body, "customer_team_profile_id")); // each profile has its own default
            boolean makeDefault = !"false".equals(str(r.body, "make_default")) || profile.isEmpty();
            if (makeDefault) {
                profile.forEach(p -> p.addProperty("default", false));
            }
            JsonObject method = obj("id", nextId(), "type", payPal ? "PayPalAccount" : "CreditCard", "default", makeDefault,
                    "braintree_token", nonce, "customer_team_profile_id", str(r.body, "customer_team_profile_id"));
            if (payPal) {
                method.addProperty("email", str(gatewayCard, "email"));
            } else {
                method.addProperty("card_type", str(gatewayCard, "brand"));
                method.addProperty("last_4", str(gatewayCard, "last_4"));
                method.addProperty("masked_number", "************" + str(gatewayCard, "last_4"));
                if (str(gatewayCard, "expiration_month") != null && str(gatewayCard, "expiration_year") != null) {
                    method.addProperty("expiration_month", Integer.valueOf(str(gatewayCard, "expiration_month")));
                    method.addProperty("expiration_year", Integer.valueOf(str(gatewayCard, "expiration_year")));
                }
            }
            c.paymentMethods.put(str(method, "id"), method);
            return method;
        }

        /** Makes one of the customer's payment methods the default of its profile: that PaymentType. */
        Object setDefaultPaymentMethod(Customer c, String id) {
            JsonObject method = c.paymentMethods.get(id);
            if (method == null) {
                throw new ApiError(404, "NotFound", "Payment method not found");
            }
            profileMethods(c, str(method, "customer_team_profile_id")).forEach(p -> p.addProperty("default", p == method));
            return method;
        }

        // ------------------------------------------------------------ payment gateway

        /** The gateway's authorization fingerprints (from client tokens), the cards behind its nonces and whom it issued each nonce to. */
        final Map<String, Customer> byFingerprint = new LinkedHashMap<>();
        final Map<String, JsonObject> gatewayCards = new LinkedHashMap<>();
        final Map<String, Customer> nonceCustomers = new LinkedHashMap<>();

        /** A Braintree client token (base64 JSON) for the customer: a new fingerprint and the gateway's configUrl. */
        Object braintreeClientToken(Req r, Customer c) {
            String fingerprint = UUID.randomUUID().toString().replace("-", "");
            byFingerprint.put(fingerprint, c);
            JsonObject token = obj("version", 2, "authorizationFingerprint", fingerprint,
                    "configUrl", r.url("api") + "/merchants/standin/client_api/v1/configuration");
            return obj("client_token", Base64.getEncoder().encodeToString(GSON.toJson(token).getBytes(StandardCharsets.UTF_8)));
        }

        Customer gatewayCustomer(String fingerprint) {
            Customer c = fingerprint == null ? null : byFingerprint.get(fingerprint);
            if (c == null) {
                throw new ApiError(401, "Unauthorized", "Authorization fingerprint is invalid");
            }
            return c;
        }

        /** The gateway configuration the Braintree client reads: its client API URL, environment, merchant, challenges. */
        Object gatewayConfiguration(Req r) {
            // The configuration always names the sandbox environment with 3-D Secure off and lists
            // cvv and postal code challenges. tokenizeCard never checks either challenge.
            gatewayCustomer(r.q("authorizationFingerprint", null));
            return obj("clientApiUrl", r.url("api") + "/merchants/" + r.arg(1) + "/client_api",
                    "environment", "sandbox", "merchantId", r.arg(1), "challenges", List.of("cvv", "postal_code"),
                    "creditCards", obj("supportedCardTypes", List.of("Visa", "MasterCard", "American Express", "Discover")),
                    "paypalEnabled", true, "threeDSecureEnabled", false,
                    "paypal", obj("displayName", "RentaDex", "clientId", "standin-paypal", "privacyUrl", r.url("www") + "/privacy",
                            "userAgreementUrl", r.url("www") + "/terms-of-use", "directBaseUrl", null, "environment", "sandbox",
                            "touchDisabled", true, "currencyIsoCode", "USD"));
        }

        /** PayPal billing agreements awaiting the customer's approval, by their ba_token. */
        final Map<String, Customer> payPalAgreements = new LinkedHashMap<>();

        /**
         * A PayPal billing agreement for vaulting the customer's PayPal account (body: return_url, cancel_url,
         * authorization_fingerprint): the approval page's URL, carrying the agreement's ba_token.
         */
        Object payPalAgreement(Req r) {
            Customer c = gatewayCustomer(str(r.body, "authorization_fingerprint"));
            required(r.body, "return_url");
            // Nothing is set up at PayPal: the token is random, and the approval URL leads to the
            // www catch-all page, which approves nothing. tokenizePayPal accepts the token once
            // with no approval step, unlike PayPal, where the buyer must approve the agreement
            // first.
            String token = "BA-" + UUID.randomUUID().toString().replace("-", "").substring(0, 17).toUpperCase();
            payPalAgreements.put(token, c);
            return obj("agreementSetup", obj("approvalUrl", r.url("www") + "/paypal/agreements/approve?ba_token=" + token));
        }

        /**
         * Tokenizes an approved PayPal account (body {paypalAccount: {response: {webURL}}}: the URL PayPal returned to,
         * with the agreement's ba_token) into a one-time nonce; the account is the customer's email at PayPal.
         */
        Object tokenizePayPal(Req r) {
            Customer c = gatewayCustomer(str(r.body, "authorizationFingerprint"));
            String webUrl = str(child(child(r.body, "paypalAccount"), "response"), "webURL");
            Matcher token = Pattern.compile("[?&]ba_token=([^&]+)").matcher(String.valueOf(webUrl));
            if (!token.find() || payPalAgreements.get(token.group(1)) != c) {
                throw new ApiError(422, "PayPalNotApproved", "The PayPal billing agreement was not approved");
            }
            payPalAgreements.remove(token.group(1));
            String nonce = "tokenpp_" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            gatewayCards.put(nonce, obj("type", "PayPalAccount", "email", c.email));
            nonceCustomers.put(nonce, c);
            JsonObject payer = obj("email", c.email, "firstName", c.firstName, "lastName", c.lastName, "payerId", "PAYER" + c.id);
            return obj("paypalAccounts", List.of(obj("type", "PayPalAccount", "nonce", nonce, "description", "PayPal",
                    "default", false, "consumed", false, "details", obj("email", c.email, "payerInfo", payer))));
        }

        /**
         * Tokenizes a card (body {creditCard: {number, cvv, expirationMonth, expirationYear, billingAddress}}) into a
         * one-time nonce, unvalidated as the client asks (options.validate false); the card is checked when the
         * nonce is vaulted (addPaymentMethod).
         */
        Object tokenizeCard(Req r) {
            Customer c = gatewayCustomer(str(r.body, "authorizationFingerprint"));
            JsonObject card = child(r.body, "creditCard");
            // The card is not checked here. The full number is kept under the nonce until
            // addPaymentMethod or chargeable takes it out. The brand comes only from the leading
            // digits: 4 is Visa, 51-55 or 22-27 is MasterCard, 34 or 37 is American Express, 6011
            // or 65 is Discover, and anything else is Unknown.
            String number = String.valueOf(str(card, "number")).replaceAll("\\s", "");
            String lastFour = number.length() >= 4 ? number.substring(number.length() - 4) : number;
            String brand = number.startsWith("4") ? "Visa" : number.matches("5[1-5].*|2[2-7].*") ? "MasterCard"
                    : number.matches("3[47].*") ? "American Express" : number.matches("6011.*|65.*") ? "Discover" : "Unknown";
            String nonce = "tokencc_" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            gatewayCards.put(nonce, obj("number", number, "brand", brand, "last_4", lastFour,
                    "expiration_month", str(card, "expirationMonth"), "expiration_year", str(card, "expirationYear")));
            nonceCustomers.put(nonce, c);
            JsonObject details = obj("cardType", brand, "lastTwo", lastFour.substring(Math.max(0, lastFour.length() - 2)),
                    "lastFour", lastFour, "bin", number.length() >= 6 ? number.substring(0, 6) : number,
                    "expirationMonth", str(card, "expirationMonth"), "expirationYear", str(card, "expirationYear"));
            return obj("creditCards", List.of(obj("type", "CreditCard", "nonce", nonce, "description", "ending in "
                    + details.get("lastTwo").getAsString(), "default", false, "consumed", false, "details", details)));
        }

        /**
         * The customer's active coupons a hold can use (model/v2/PromoCode), in the order they apply: the first
         * coupon that does not stack is suggested before the ones that stack (also suggested); others follow.
         */
        JsonArray applicableCoupons(Booking b) {
            JsonArray first = new JsonArray();
            JsonArray rest = new JsonArray();
            if (!"hold".equals(b.state)) {
                return first;
            }
            for (JsonObject coupon : b.customer.coupons.values()) {
                if (!"active".equals(str(coupon, "state"))) {
                    continue;
                }
                JsonObject applicable = coupon.deepCopy();
                boolean stackable = coupon.get("stackable").getAsBoolean();
                boolean suggested = stackable || first.size() == 0;
                applicable.addProperty("suggested", suggested);
                if (suggested && !stackable) {
                    first.add(applicable);
                } else {
                    rest.add(applicable);
                }
            }
            first.addAll(rest);
            return first;
        }

        /** Luhn's check digit rule, which every card number of the gateway's brands meets. */
        static boolean luhn(String number) {
            if (!number.matches("\\d{12,19}")) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < number.length(); i++) {
                int d = number.charAt(number.length() - 1 - i) - '0';
                sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
            }
            return sum % 10 == 0;
        }

        /** Whether a card's expiry month (a two- or four-digit year) has passed; a card without one is taken as expired. */
        static boolean expired(JsonObject card) {
            String month = str(card, "expiration_month");
            String year = str(card, "expiration_year");
            if (month == null || year == null || !(month + year).matches("\\d+")) {
                return true;
            }
            int y = Integer.parseInt(year) < 100 ? 2000 + Integer.parseInt(year) : Integer.parseInt(year);
            return java.time.YearMonth.of(y, Integer.parseInt(month)).isBefore(java.time.YearMonth.now(ZoneOffset.UTC));
        }

        /** Removes one of the customer's payment methods: no content. */
        Object deletePaymentMethod(Customer c, String id) {
            if (c.paymentMethods.remove(id) == null) {
                throw new ApiError(404, "NotFound", "Payment method not found");
            }
            return null;
        }

        /** Confirms a hold (body model/booking/ConfirmBookingBody): a Booking in state "confirmed". */
        Object confirm(Req r, String id) {
            Booking b = booking(r, id);
            if (!"hold".equals(b.state)) {
                throw new ApiError(410, "HoldExpired", "expired".equals(b.state)
                        ? "Your hold on this room has expired" : "This booking is already " + b.state);
            }
            // No money moves: chargeable only checks the payment method, and the confirmed booking
            // keeps a copy of that method as paymentMethod.
            b.paymentMethod = chargeable(b.customer, str(r.body, "payment_method_nonce"));
            applyCoupons(b, r.body);
            if (Boolean.parseBoolean(str(r.body, "use_credits"))) {
                double owed = b.subtotal - b.discount + b.taxes();
                b.creditsApplied = Math.min(owed, b.customer.creditBalance());
                if (b.creditsApplied > 0) {
                    addCreditEntry(b.customer, -(int) Math.round(b.creditsApplied), "Used on booking " + b.id);
                    b.creditsApplied = Math.round(b.creditsApplied);
                }
            }
            for (JsonObject coupon : b.coupons) {
                coupon.addProperty("state", "used");
                coupon.addProperty("booking_id", Integer.parseInt(b.id));
            }
            JsonObject levelBefore = perksLevel(b.customer);
            b.state = "confirmed";
            b.purchasedAt = Instant.now();
            b.confirmationCode = "RD" + b.id + Integer.toString(Math.abs(b.hashCode()) % 1000, 36).toUpperCase();
            Customer referrer = b.customer.referredBy;
            if (referrer != null && confirmedCount(b.customer) == 1
                    && b.subtotal >= data.getAsJsonObject("referral").get("minimum_spend").getAsInt()) {
                addCredit(referrer, data.getAsJsonObject("referral").get("sender_amount").getAsInt(),
                        b.customer.firstName + " booked their first stay");
            }
            b.unlockedAward = unlockedAward(r, b, levelBefore);
            return obj("booking", bookingJson(b), "perks_status", perksStatus(b.customer, levelBefore));
        }

        /**
         * The payment a confirm charges: the nonce sent, else the default payment method of the account's active profile; it must be a
         * nonce the gateway issued to this customer, and a vaulted card must not have expired. An unpaid gateway
         * refuses every payment. Answers it as a payment method (PaymentType; an unvaulted nonce has no id or token).
         */
        JsonObject chargeable(Customer c, String nonce) {
            // No card issuer is asked. A vaulted method passes when the nonce it was made from was
            // issued to this customer and its expiry month has not passed. A fresh nonce is taken
            // out of gatewayCards, so it can pay only once.
            ApiError declined = new ApiError(402, "PaymentDeclined", "Your payment was declined. Please try another payment method.");
            if (!paid) {
                throw declined;
            }
            JsonObject method = (nonce == null ? profileMethods(c, c.activeTeamProfileId) : c.paymentMethods.values()).stream()
                    .filter(p -> nonce == null ? p.get("default").getAsBoolean() : nonce.equals(str(p, "braintree_token")))
                    .findFirst().orElse(null);
            if (method == null && nonce == null) {
                throw new ApiError(402, "PaymentRequired", "Please add a payment method");
            }
            String token = method != null ? str(method, "braintree_token") : nonce;
            JsonObject card = method != null ? method : gatewayCards.remove(token); // an unvaulted nonce is used once
            if (card == null || nonceCustomers.get(token) != c || card.has("number") && !luhn(str(card, "number"))
                    || !"PayPalAccount".equals(str(card, "type")) && expired(card)) {
                throw declined;
            }
            return method != null ? method.deepCopy() : obj("type", card.has("number") ? "CreditCard" : "PayPalAccount",
                    "card_type", str(card, "brand"), "last_4", str(card, "last_4"), "email", str(card, "email"), "default", false);
        }

        void addCreditEntry(Customer c, int amount, String reason) {
            c.credits.add(obj("id", nextId(), "amount", amount, "description", reason, "created_at", iso(Instant.now()),
                    "expires_at", null));
        }

        Object bookings(Req r) {
            Customer c = r.customer();
            int page = Integer.parseInt(r.q("page", "1"));
            int perPage = Integer.parseInt(r.q("per_page", "20"));
            List<JsonObject> mine = new ArrayList<>();
            List<Booking> all = new ArrayList<>(bookings.values());
            all.sort((a, b) -> a.checkIn.compareTo(b.checkIn)); // in check-in order: a stay in progress before later trips
            for (Booking b : all) {
                if (b.customer == c && !"hold".equals(b.state) && !"expired".equals(b.state)) {
                    mine.add(bookingJson(b));
                }
            }
            int from = Math.min((page - 1) * perPage, mine.size());
            return arr(mine.subList(from, Math.min(from + perPage, mine.size())));
        }

        /** The hotel's room types with rooms left for the booking's stay, priced for it (the order summary's room type picker). */
        JsonArray availableRoomTypes(Booking b) {
            JsonArray types = new JsonArray();
            for (JsonObject rt : roomTypes.values()) {
                if (b.hotelId.equals(str(rt, "hotel_id")) && remaining(str(rt, "room_type_id"), b.checkIn, b.nights, b) >= b.roomCount) {
                    JsonObject room = roomJson(rt, b.checkIn, b.nights, b.roomCount);
                    double net = room.get("total_customer_price").getAsDouble();
                    types.add(obj("id", str(room, "id"), "room_type_id", str(rt, "room_type_id"), "refundable_room_id", null,
                            "display_total_price", true, "customer_tax_amount", Math.round(net * 0.15 * 100) / 100.0,
                            "customer_net_price", net, "customer_gross_price", Math.round(net * 1.15 * 100) / 100.0, "cancelable", true));
                }
            }
            return types;
        }

        /** The room type's stay price for one room: the nightly prices added up. */
        double stayPrice(JsonObject roomType, LocalDate start, int nights) {
            double total = 0;
            for (int n = 0; n < nights; n++) {
                total += price(roomType, start.plusDays(n));
            }
            return total;
        }

        /** The hotel's next dearer room type for the stay with rooms left for it, or null (the list's upgrades_available, the order summary's upgrade). */
        JsonObject upgradeFor(JsonObject roomType, LocalDate start, int nights, int roomCount) {
            JsonObject next = null;
            for (JsonObject rt : roomTypes.values()) {
                double p = stayPrice(rt, start, nights);
                if (str(rt, "hotel_id").equals(str(roomType, "hotel_id")) && p > stayPrice(roomType, start, nights)
                        && (next == null || p < stayPrice(next, start, nights))
                        && remaining(str(rt, "room_type_id"), start, nights, null) >= roomCount) {
                    next = rt;
                }
            }
            return next;
        }

        /**
         * A hold's upgrade (model/Upgrade, OrderSummaryPresenter.updateUpgrade): the room type it was upgraded to, selected,
         * else the next dearer one offered; at the stay's price difference, its id the room type's (the hold's upgrade_room_id).
         */
        JsonObject upgrade(Booking b) {
            JsonObject from = roomTypes.get(b.upgradedFrom != null ? b.upgradedFrom : b.roomTypeId);
            JsonObject to = b.upgradedFrom != null ? roomTypes.get(b.roomTypeId) : upgradeFor(from, b.checkIn, b.nights, b.roomCount);
            if (!"hold".equals(b.state) || to == null) {
                return null;
            }
            double net = Math.round(stayPrice(to, b.checkIn, b.nights) * b.roomCount * 100) / 100.0;
            double difference = Math.round((net - stayPrice(from, b.checkIn, b.nights) * b.roomCount) * 100) / 100.0;
            String name = str(to, "name");
            return obj("upgrade_price", difference, "strikethrough_upgrade_price", null, "customer_net_price_paid", net,
                    "customer_gross_price_paid", Math.round(net * 1.15 * 100) / 100.0, "id", Integer.parseInt(str(to, "room_type_id")),
                    "description", to.has("description") ? str(to, "description") : name, "fixed_upgrade_price", false,
                    "secondary_description", "Upgrade to " + name, "type", name, "selected", b.upgradedFrom != null, "photo", null);
        }

        /**
         * The order summary's offer of another night (model/AdditionalNight): a one-night hold from the market's today whose
         * room type has a room left the next night, at that night's price; the pop-up's words from the data.
         */
        JsonObject tonightPlusOne(Booking b) {
            JsonObject roomType = roomTypes.get(b.roomTypeId);
            LocalDate next = b.checkIn.plusDays(1);
            if (!"hold".equals(b.state) || b.nights != 1 || !b.checkIn.equals(today(markets.get(str(hotels.get(b.hotelId), "market_id"))))
                    || remaining(b.roomTypeId, next, 1, b) < b.roomCount) {
                return null;
            }
            return obj("customer_price", Math.round(price(roomType, next) * b.roomCount * 100) / 100.0,
                    "original_price", Math.round(price(roomType, b.checkIn) * b.roomCount * 100) / 100.0,
                    "modal", data.get("another_night_modal"));
        }

        /** FraudPolicy: a phone check for a hold whose total is above the settings' limit, when the customer has verified no phone. */
        JsonObject fraudPolicy(Booking b) {
            if (!"hold".equals(b.state) || b.total() <= setting("phone_verification_above_total") || b.customer.phoneVerified) {
                return null;
            }
            return obj("needs_phone_verification", true, "phone_number", b.customer.phoneNumber);
        }

        /** Booking, the fields of model/Booking.kt. */
        JsonObject bookingJson(Booking b) {
            JsonObject roomType = roomTypes.get(b.roomTypeId);
            JsonObject hotel = hotels.get(b.hotelId);
            JsonObject market = markets.get(str(hotel, "market_id"));
            JsonObject currency = data.getAsJsonObject("currency");
            ZoneId zone = ZoneId.of(str(market, "iana_time_zone"));
            String checkIn = b.checkIn.atTime(LocalTime.parse(str(hotel, "check_in"))).atZone(zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
            String checkOut = b.checkIn.plusDays(b.nights).atTime(LocalTime.parse(str(hotel, "check_out"))).atZone(zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
            JsonArray coupons = new JsonArray();
            for (JsonObject coupon : b.coupons) {
                coupons.add(obj("id", coupon.get("id"), "state", str(coupon, "state"), "message", null,
                        "code", str(coupon, "code"), "discount_amount", coupon.get("discount_amount"), "credit_amount", 0,
                        "display_code", str(coupon, "display_code"), "stackable", coupon.get("stackable"),
                        "campaign_type", str(coupon, "campaign_type")));
            }
            JsonArray vouchers = new JsonArray(); // the hotel's value adds, each the booking's voucher (model/Voucher)
            for (JsonElement v : hotel.has("value_adds") ? hotel.getAsJsonArray("value_adds") : new JsonArray()) {
                vouchers.add(obj("id", str(v.getAsJsonObject(), "id") + "_" + b.id, "customer_id", b.customer.id, "booking_id", b.id,
                        "description", str(v.getAsJsonObject(), "description"), "value_add_id", str(v.getAsJsonObject(), "id"),
                        "value_amount", v.getAsJsonObject().get("value_amount")));
            }
            List<JsonObject> breakdown = new ArrayList<>();
            breakdown.add(obj("display_text", b.nights + " night" + (b.nights > 1 ? "s" : "") + " x " + b.roomCount
                    + " room" + (b.roomCount > 1 ? "s" : ""), "description", str(roomType, "name"), "amount", b.subtotal));
            if (b.discount > 0) {
                breakdown.add(obj("display_text", "Promo codes", "description", null, "amount", -b.discount));
            }
            breakdown.add(obj("display_text", "Taxes and fees", "description", null, "amount", b.taxes()));
            if (b.creditsApplied > 0) {
                breakdown.add(obj("display_text", "Credits", "description", null, "amount", -b.creditsApplied));
            }
            boolean cancelable = "confirmed".equals(b.state) && Instant.now().isBefore(freeCancellationDeadline(b));
            long expiresIn = "hold".equals(b.state) ? Math.max(0, Instant.now().until(b.heldUntil, ChronoUnit.SECONDS)) : 0;
            JsonObject room = roomJson(roomType, b.checkIn, b.nights, b.roomCount);
            return obj("id", b.id, "active_booking", null, "applicable_coupons", applicableCoupons(b),
                    "available_room_types", availableRoomTypes(b), "save_for_later", null, "cancelable", cancelable,
                    "cancellation_policy", cancellationPolicy(b), "checkin_at", checkIn, "checkout_at", checkOut,
                    "checkin_on_weather_forecast", null, "checkout_on_weather_forecast", null,
                    "confirmation_code", b.confirmationCode, "coupons", coupons, "coupons_allowed", true,
                    "created_at", iso(b.heldUntil.minus(setting("hold_minutes"), ChronoUnit.MINUTES)),
                    "credits_allowed", true, "credits_applied", b.creditsApplied, "credits_to_be_refunded",
                    cancelable ? b.creditsApplied : 0.0, "credits_applied_by_default", false, "currency", currency,
                    "customer_amount_charged", b.total(), "customer_bookings_tonight", bookings.values().stream() // confirmed stays over the first night
                            .filter(o -> o != b && o.customer == b.customer && "confirmed".equals(o.state) && o.occupies(b.checkIn)).count(),
                    "customer_email", b.customer.email, "customer_gross_price_paid", b.total() + b.discount, // promo codes not yet off, as the order summary takes them off
                    "customer_gross_price_paid_in_usd", b.total(), "customer_name",
                    b.customer.firstName + " " + b.customer.lastName, "customer_net_price_paid", b.subtotal - b.discount,
                    "customer_tax_amount_paid", b.taxes(), "customer_team_profile_name", null,
                    "disclaimer_messages", List.of("Free cancellation until 24 hours before check-in"),
                    "display_total_price", true, "eps_profile_information", null,
                    "estimated_total_for_display_in_customer_currency", b.total(), "expires_in", expiresIn,
                    "financial_breakdown", arr(breakdown), "fraud_policy", fraudPolicy(b), "gateway_confirmation_details", null,
                    "guests", arr(b.guests), "guest_rooms", null, "hotel", hotelJson(hotel), "number_of_nights", b.nights,
                    "payment_method", b.paymentMethod, "promo_info_banner", benefitsInfo(b),
                    "purchased_at", iso(b.purchasedAt), "resort_fee", resortFee(b),
                    "review", b.review, "reviewed", b.review != null, "room_count", b.roomCount,
                    "room_type_id", b.roomTypeId, "support_active_booking_end_at", checkOut, "time_to_wait", 0,
                    "tonight_plus_one", tonightPlusOne(b), "upgrade", upgrade(b), "refundable_room", null, "vouchers", vouchers,
                    "display_price", room.get("customer_price_per_night"), "market_city_id", str(market, "id"),
                    "market_city_name", str(market, "display_name"), "locked_perks_award", null,
                    "unlocked_perks_award", b.unlockedAward, "real_room", room, "state", b.state.toUpperCase(), // BookingState names
                    "cancelled_at", b.cancelledAt == null ? null : iso(b.cancelledAt));
        }

        /** The order summary's benefit banner (BenefitsInfo): codes or credits taken off, else the next perks level this stay reaches. */
        JsonObject benefitsInfo(Booking b) {
            if (b.discount > 0 || b.creditsApplied > 0) {
                return obj("type", b.discount > 0 ? "general_savings" : "credits", "potential_perks_level", null, "description",
                        "You save $" + Math.round(b.discount > 0 ? b.discount : b.creditsApplied) + (b.discount > 0 ? " with your promo code" : " with your credits"));
            }
            double spend = spend(b.customer);
            for (JsonElement l : data.getAsJsonArray("perks_levels")) {
                double minimum = l.getAsJsonObject().get("minimum_spend").getAsDouble();
                if ("hold".equals(b.state) && spend < minimum && spend + b.total() >= minimum) {
                    return obj("type", "level_up", "potential_perks_level", l.getAsJsonObject().get("level"),
                            "description", "This stay takes you to " + str(l.getAsJsonObject(), "title"));
                }
            }
            return null;
        }

        /** ResortFee: the mandatory fees the hotel's data names, paid at the hotel for each room and night; null without them. */
        JsonObject resortFee(Booking b) {
            JsonObject hotel = hotels.get(b.hotelId);
            JsonObject fees = hotel.has("eps_profile_information") && hotel.get("eps_profile_information").isJsonObject()
                    ? hotel.getAsJsonObject("eps_profile_information").getAsJsonObject("mandatory_fees") : null;
            if (fees == null || !fees.has("amount_per_night")) {
                return null;
            }
            return obj("amount", fees.get("amount_per_night").getAsDouble() * b.nights * b.roomCount,
                    "currency_code", str(data.getAsJsonObject("currency"), "iso_code"), "line_item_title", str(fees, "display_text"),
                    "line_item_text", "{{ amount }}", "tooltip_title", str(fees, "display_text"),
                    "tooltip_text", str(fees, "description"), "type_identifier", "mandatory_fees");
        }

        /** CancellationPolicy of a booking: free until the deadline, no refund after it. */
        JsonObject cancellationPolicy(Booking b) {
            Instant deadline = freeCancellationDeadline(b);
            boolean free = Instant.now().isBefore(deadline);
            return obj("type", "flexible", "title", "Free cancellation", "deadline", iso(deadline),
                    "disclaimer_message", "Free cancellation until " + setting("free_cancellation_hours") + " hours before check-in",
                    "before_deadline", obj("before_deadline_title", "Cancel for free",
                            "before_deadline_message", "You get a full refund if you cancel before " + iso(deadline) + "."),
                    "past_deadline", obj("past_deadline_title", "Cancellation without refund",
                            "past_deadline_message", "The free cancellation period has passed; a cancelled stay is not refunded."),
                    "confirmation", obj("title", "Cancel this booking?", "message", free
                            ? "You will get a full refund." : "You will not get a refund."),
                    "percent_refunded", free ? 100 : 0, "returned_amount", free ? (int) Math.round(b.total()) : 0,
                    "currency", data.get("currency"), "message", null, "flexible", null);
        }

        Instant freeCancellationDeadline(Booking b) {
            JsonObject hotel = hotels.get(b.hotelId);
            ZoneId zone = ZoneId.of(str(markets.get(str(hotel, "market_id")), "iana_time_zone"));
            return b.checkIn.atTime(LocalTime.parse(str(hotel, "check_in"))).atZone(zone).toInstant().minus(setting("free_cancellation_hours"), ChronoUnit.HOURS);
        }

        /** Cancels a booking: a full refund before the deadline, none after (CancellationResponse). */
        Object cancel(Req r, String id) {
            Booking b = booking(r, id);
            if (!"confirmed".equals(b.state)) {
                throw invalid("This booking can't be cancelled");
            }
            boolean refund = Instant.now().isBefore(freeCancellationDeadline(b));
            b.state = "cancelled";
            b.cancelledAt = Instant.now();
            // The refund is only a number in the answer. The one thing actually given back is the
            // credits the booking used, which are added to the balance as a new entry.
            b.refunded = refund ? (int) Math.round(b.total()) : 0;
            if (refund && b.creditsApplied > 0) {
                addCreditEntry(b.customer, (int) b.creditsApplied, "Refund for booking " + b.id);
            }
            return obj("cancellation", obj("status", "success", "message", refund ? "Your booking is cancelled and refunded"
                            : "Your booking is cancelled", "details", refund ? null : "The free cancellation period had passed",
                    "returned_amount", b.refunded, "currency", data.get("currency")));
        }

        /** Sends a confirmed booking's receipt to the address in the body: kept in receipts (the outbox). */
        Object sendReceipt(Req r, String id, String kind, String field) {
            Booking b = booking(r, id);
            String email = required(r.body, field).trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw invalid("Please enter a valid email address");
            }
            if (!"confirmed".equals(b.state) && !"cancelled".equals(b.state)) {
                throw invalid("This booking has no receipt yet");
            }
            receipts.add(obj("booking_id", b.id, "kind", kind, "email", email, "sent_at", iso(Instant.now())));
            return obj("success", true);
        }

        /** Stores a review (body model/booking/BookingReviewBody) on a stay that has begun. */
        Object review(Req r, String id) {
            Booking b = booking(r, id);
            if (!"confirmed".equals(b.state) || b.checkIn.isAfter(LocalDate.now(ZoneOffset.UTC))) {
                throw invalid("You can review a stay once it has begun");
            }
            b.review = obj("area_categories", null, "comments", str(r.body, "comments"), "created_at", iso(Instant.now()),
                    "customer", obj("first_name", b.customer.firstName, "id", Integer.parseInt(b.customer.id),
                            "last_name", b.customer.lastName, "perks_level", "Level " + perksLevel(b.customer).get("level")),
                    "translated", false, "locale", "en", "original_locale", "en",
                    "positive", "positive".equals(str(r.body, "rating")) || "1".equals(str(r.body, "rating"))
                            || "true".equals(str(r.body, "rating")));
            return obj("success", true);
        }

        // ------------------------------------------------------------ promo codes, credits, referrals, perks

        /** Adds a promo code of the data file to the customer's codes. */
        Customer redeem(Customer c, String code) {
            JsonObject promo = promos.get(code.trim().toUpperCase());
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            if (promo == null || today.isAfter(LocalDate.parse(str(promo, "expired_on")))
                    || today.isBefore(LocalDate.parse(str(promo, "starts_on")))) {
                throw invalid("Promo code " + code + " is not valid");
            }
            if (c.coupons.containsKey(str(promo, "code"))) {
                throw invalid("You have already added promo code " + code);
            }
            JsonObject mine = obj("activated", true, "booking_id", null, "campaign_type", str(promo, "campaign_type"),
                    "code", str(promo, "code"), "description", str(promo, "description"),
                    "discount_amount", promo.get("discount_amount"), "display_code", str(promo, "code"),
                    "expired_on", str(promo, "expired_on"), "id", Integer.parseInt(nextId()),
                    "stackable", promo.get("stackable"), "starts_on", str(promo, "starts_on"), "state", "active",
                    "suggested", false, "supports_integrated_payments", true, "terms_url", null,
                    "title", str(promo, "title"), "valid_string", "Valid until " + str(promo, "expired_on"), "message", null);
            c.coupons.put(str(promo, "code"), mine);
            return c;
        }

        Object promoCodes(Customer c) {
            List<JsonObject> active = new ArrayList<>();
            for (JsonObject coupon : c.coupons.values()) {
                if ("active".equals(str(coupon, "state"))) {
                    active.add(coupon);
                }
            }
            return arr(active);
        }

        Customer deactivate(Customer c, String id) {
            for (JsonObject coupon : c.coupons.values()) {
                if (id.equals(str(coupon, "id")) && "active".equals(str(coupon, "state"))) {
                    coupon.addProperty("state", "deactivated");
                    coupon.addProperty("activated", false);
                    return c;
                }
            }
            throw notFound("Promo code " + id);
        }

        Object credits(Req r) {
            Customer c = r.customer();
            int page = Integer.parseInt(r.q("page", "1"));
            int size = Integer.parseInt(r.q("page_size", r.q("per_page", "20")));
            List<JsonObject> list = new ArrayList<>(c.credits);
            java.util.Collections.reverse(list);
            int from = Math.min((page - 1) * size, list.size());
            return arr(list.subList(from, Math.min(from + size, list.size())));
        }

        /** Referral: the customer's invitation with their code. */
        Object referral(Req r) {
            Customer c = r.customer();
            JsonObject ref = data.getAsJsonObject("referral");
            int amount = ref.get("receiver_amount").getAsInt();
            String url = r.url("www") + "/invite/" + c.referralCode;
            String body = "Get $" + amount + " off your first RentaDex booking with my code " + c.referralCode + ": " + url;
            return obj("personalized_message", obj("body", body, "credit_amount", amount, "fb_app_request", body,
                            "fb_caption", "RentaDex", "fb_description", body, "fb_url_name", url, "image", r.url("www") + "/photos/invite.jpg",
                            "sms_body", body, "subject", "$" + amount + " off your next hotel", "url", url,
                            "twitter_body", body),
                    "share_channels", List.of(obj("name", "sms", "images", List.of()), obj("name", "email", "images", List.of())), "program_details", obj("description", "Give $" + amount + ", get $"
                            + ref.get("sender_amount").getAsInt() + " when a friend books", "sender_amount",
                            ref.get("sender_amount"), "receiver_amount", amount, "minimum_spend", ref.get("minimum_spend"),
                            "tag", c.referralCode), "version", "1");
        }

        /** Invitation emails: signing up later with an invited address counts as the sender's referral. */
        Object referralEmails(Customer c, JsonObject body) {
            for (JsonElement friend : body.getAsJsonArray("contacts")) {
                String email = str(friend.getAsJsonObject(), "email");
                if (email == null || !email.contains("@")) {
                    throw invalid("Enter a valid email");
                }
                invitedBy.putIfAbsent(email.trim().toLowerCase(), c);
            }
            return obj();
        }

        Object referralStats(Customer c) {
            int accepted = 0;
            int booked = 0;
            for (Customer other : customers.values()) {
                if (other.referredBy == c) {
                    accepted++;
                    booked += confirmedCount(other) > 0 ? 1 : 0;
                }
            }
            return obj("invites_accepted", accepted, "friends_who_booked", booked, "credit_balance", c.creditBalance());
        }

        double spend(Customer c) {
            return bookings.values().stream().filter(b -> b.customer == c && "confirmed".equals(b.state))
                    .mapToDouble(Booking::total).sum();
        }

        JsonObject perksLevel(Customer c) {
            JsonObject level = null;
            for (JsonElement l : data.getAsJsonArray("perks_levels")) {
                if (spend(c) >= l.getAsJsonObject().get("minimum_spend").getAsDouble()) {
                    level = l.getAsJsonObject();
                }
            }
            return level;
        }

        JsonObject perksLevelJson(JsonObject level, boolean current) {
            JsonObject badge = obj("badge_background_color", "#E6AA1A", "badge_text", "L" + level.get("level"),
                    "badge_text_color", "#FFFFFF", "benefit_type", "level_" + level.get("level"),
                    "long_description", str(level, "benefit"), "new_in_level", !current, "short_description", str(level, "benefit"));
            return obj("level", level.get("level"), "minimum_spend", level.get("minimum_spend"), "benefits", List.of(badge));
        }

        /** UnlockedPerksReward of the highest level this booking's spend reached whose data names a reward, else null. */
        JsonObject unlockedAward(Req r, Booking b, JsonObject levelBefore) {
            JsonObject award = null;
            for (JsonElement l : data.getAsJsonArray("perks_levels")) {
                JsonObject level = l.getAsJsonObject();
                JsonObject reward = level.getAsJsonObject("reward");
                if (reward != null && level.get("level").getAsInt() > levelBefore.get("level").getAsInt()
                        && spend(b.customer) >= level.get("minimum_spend").getAsDouble()) {
                    int prize = 0;
                    for (JsonElement step : reward.getAsJsonArray("steps")) {
                        prize += step.getAsJsonObject().get("value").getAsInt();
                    }
                    String isoCode = str(data.getAsJsonObject("currency"), "iso_code");
                    award = obj("id", Integer.parseInt(nextId()), "awarded_at", iso(b.purchasedAt), "unlocked_at", iso(b.purchasedAt),
                            "expires_at", iso(b.purchasedAt.plus(reward.get("valid_days").getAsInt(), ChronoUnit.DAYS)),
                            "disclaimer", str(reward, "disclaimer"), "prize_currency_iso_code", isoCode,
                            "prize_currency_symbol", java.util.Currency.getInstance(isoCode).getSymbol(java.util.Locale.US),
                            "prize_value", prize, "steps", reward.get("steps"), "subtitle", str(reward, "subtitle"),
                            "terms_of_service", obj("link", r.url("www") + "/terms-of-use", "text", str(reward, "terms_text")));
                }
            }
            return award;
        }

        /** PerksStatus: the level reached by confirmed spend, and the next one; leveled up when above the level before a booking. */
        JsonObject perksStatus(Customer c, JsonObject levelBefore) {
            JsonObject current = perksLevel(c);
            boolean leveledUp = levelBefore != null && current.get("level").getAsInt() > levelBefore.get("level").getAsInt();
            JsonObject next = null;
            JsonArray faqLevels = new JsonArray();
            for (JsonElement l : data.getAsJsonArray("perks_levels")) {
                JsonObject level = l.getAsJsonObject();
                boolean unlocked = level.get("level").getAsInt() <= current.get("level").getAsInt();
                if (next == null && !unlocked) {
                    next = level;
                }
                faqLevels.add(obj("benefits", List.of(obj("badge", obj("background_color", "#E6AA1A",
                                "text", "L" + level.get("level"), "text_color", "#FFFFFF"), "description", str(level, "benefit"))),
                        "title", str(level, "title"), "unlocked", unlocked,
                        "locked_message", unlocked ? null : "Spend $" + level.get("minimum_spend") + " to unlock"));
            }
            int spend = (int) Math.round(spend(c));
            JsonObject nextUp = next == null ? null : obj("text", "$" + (next.get("minimum_spend").getAsInt() - spend)
                    + " more to reach " + str(next, "title"), "emphasized_prefix", null);
            return obj("booking_confirmed_benefits_list_footer", null, "celebration_string", null,
                    "current_level", perksLevelJson(current, !leveledUp), "current_spend", spend,
                    "faq", obj("footer", obj("body", "Levels are based on what you spend in a year."),
                            "header", obj("title", "RentaDex Perks", "body", "The more you book, the more you get."),
                            "levels", faqLevels),
                    "leveled_up", leveledUp, "next_level", next == null ? null : perksLevelJson(next, false),
                    "next_up", nextUp, "subtitle", "You have spent $" + spend, "title", str(current, "title"),
                    "whats_next_title", "What's next");
        }

        // ------------------------------------------------------------ trips, favorites

        /** Creates or updates a trip: a watched search for a place and dates (model/Trip); a new one is watched (on_going). */
        Object saveTrip(Req r, String id) {
            Customer c = r.customer();
            JsonObject p = r.body.has("trip") ? child(r.body, "trip") : r.body;
            if (id != null && !c.trips.containsKey(id)) {
                throw notFound("Trip " + id);
            }
            JsonObject old = id == null ? new JsonObject() : c.trips.get(id);
            String tripId = id == null ? nextId() : id;
            String placeId = str(p, "place_id") != null ? str(p, "place_id") : required(old, "place_id");
            String placeType = str(p, "place_type") != null ? str(p, "place_type") : str(old, "place_type");
            String start = str(p, "start_date") != null ? str(p, "start_date") : required(old, "start_date");
            int nights = p.has("num_nights") ? p.get("num_nights").getAsInt() : old.has("num_nights") ? old.get("num_nights").getAsInt() : 1;
            JsonObject market = markets.get(placeId) != null ? markets.get(placeId)
                    : hotels.containsKey(placeId) ? markets.get(str(hotels.get(placeId), "market_id")) : null;
            String name = str(p, "name") != null ? str(p, "name")
                    : market != null ? str(market, "display_name") : str(old, "name") != null ? str(old, "name") : "Trip";
            LocalDate startDate = LocalDate.parse(start);
            JsonElement preset = p.has("preset") ? p.get("preset") : old.get("preset");
            JsonObject trip = obj("id", tripId, "name", name, "place_type", placeType == null ? "market" : placeType,
                    "place_id", placeId, "trip_key", str(p, "trip_key") != null ? str(p, "trip_key") : placeId + ":" + start + ":" + nights,
                    "start_date", start,
                    "num_nights", nights, "state", id != null && str(p, "state") != null ? str(p, "state") : str(old, "state") != null ? str(old, "state") : "on_going",
                    // the end of the check-in day in the market's zone (a place of no market: UTC)
                    "expires_at", iso(startDate.plusDays(1).atStartOfDay(market == null ? ZoneOffset.UTC
                            : ZoneId.of(str(market, "iana_time_zone"))).toInstant()),
                    "preset", preset == null ? null : preset);
            c.trips.put(tripId, trip);
            return arr(c.trips.values());
        }

        Object deleteTrip(Req r, String id) {
            if (r.customer().trips.remove(id) == null) {
                throw notFound("Trip " + id);
            }
            return arr(r.customer().trips.values());
        }

        Object favorites(Customer c) {
            List<Integer> ids = new ArrayList<>();
            c.favorites.forEach(id -> ids.add(Integer.parseInt(id)));
            return obj("favorite_hotel_ids", ids);
        }

        Object favorite(Customer c, String hotelId, boolean add) {
            hotel(hotelId);
            if (add) {
                c.favorites.add(hotelId);
            } else {
                c.favorites.remove(hotelId);
            }
            return favorites(c);
        }

        /** The favorite hotels' rooms for a stay (v6 favorites): a RoomResponse. */
        Object favoriteInventory(Req r) {
            Customer c = r.customer();
            int nights = nights(r);
            int roomCount = Integer.parseInt(r.q("room_count", "1"));
            LocalDate start = LocalDate.parse(r.q("start_date", LocalDate.now(ZoneOffset.UTC).toString()));
            List<JsonObject> rooms = new ArrayList<>();
            for (String id : c.favorites) {
                for (JsonElement rt : hotel(id).getAsJsonArray("rooms")) {
                    rooms.add(roomJson(rt.getAsJsonObject(), start, nights, roomCount));
                }
            }
            return obj("title", "Favorites", "room_count", roomCount, "rooms", arr(rooms), "num_nights", nights,
                    "currency", data.get("currency"), "geofence", false, "start_date_invalid", false,
                    "base_photo_url", r.url("www") + "/photos/{{photo_id}}.jpg", "request_uuid", UUID.randomUUID().toString(),
                    "start_date", start.atStartOfDay(ZoneOffset.UTC).toInstant().toString(),
                    "market_eligible_for_search_controls", false);
        }

        // ------------------------------------------------------------ settings, launch modal, push

        /** SettingsResponse (v2). */
        Object settings(Req r) {
            JsonArray roomTypeList = new JsonArray();
            roomTypes.values().forEach(rt -> roomTypeList.add(obj("id", str(rt, "room_type_id"), "name", str(rt, "name"))));
            JsonObject question = obj("id", "1", "question", "How do I change my booking?", "answer",
                    "Cancel it for free until " + settings.get("free_cancellation_hours") + " hours before check-in, then book again.",
                    "email", true, "live_chat", true, "phone", true, "hotel_phone", false);
            // during a stay the same topic offers to call the booking's hotel (CustomerSupportDetailActivity reads
            // the number from the booking), and a cancel request opens the cancellation screens with its reasons
            JsonObject duringStay = question.deepCopy();
            duringStay.addProperty("hotel_phone", true);
            return obj("active_booking_window_in_days", settings.get("active_booking_window_in_days"),
                    "active_promotional_coupons", new ArrayList<>(promos.keySet()),
                    "countries", data.get("countries"),
                    "customer_support_numbers", List.of(obj("country_name", "United States", "country_code", "US",
                            "local_support_number", "+18005550100", "toll_free_support_number", true)),
                    "customer_support_questions", obj("pre_booking", List.of(question),
                            "active_booking", List.of(duringStay, data.get("support_cancel_request")),
                            "post_booking", List.of(question)),
                    "customer_support_type_response_times", obj("email", "Within a day", "live_chat", "Within minutes",
                            "phone", "Right away", "hotel_phone", null),
                    "default_max_room_count", settings.get("default_max_room_count"),
                    "escape_referral_image_url", r.url("www") + "/photos/referral.jpg",
                    "room_types", roomTypeList,
                    "settings", obj("show_google_wallet_android", false, "show_google_sso_android", false),
                    "supported_currencies", List.of(data.get("currency")),
                    "review_area_categories", List.of(obj("id", "1", "area", "Cleanliness"), obj("id", "2", "area", "Location")),
                    "min_meters_bounding_box_zoom", 500.0, "max_meters_bounding_box_zoom", 50000.0,
                    "cancellation_policy_terms", "Free cancellation until " + settings.get("free_cancellation_hours")
                            + " hours before check-in",
                    "favorite_hotels", obj("max", 100, "collection_type", "favorites", "collection_id", "favorites"), "date_updated", iso(Instant.now()),
                    "post_booking_window_in_days", settings.get("post_booking_window_in_days"),
                    "loyalty_settings", obj("active_border_color", "#E6AA1A", "achieved_border_color", "#3F9C35",
                            "inactive_border_color", "#B0B0B0", "progress_bar_start_color", "#E6AA1A",
                            "tou_text", "Perks come with the <u>terms of use</u>."));
        }

        /** SettingsResponseV3: the cancellation policies. */
        Object settingsV3() {
            String hours = settings.get("free_cancellation_hours").getAsString();
            return obj("cancellation_labels", obj("cancelled", "Cancelled"), "cancellation_policies", obj("flexible",
                    obj("title", "Free cancellation", "text", "Cancel for free until " + hours + " hours before check-in",
                            "details", "After that the booking is not refunded."), "tpi", null, "two_rates_model", null));
        }

        /** PromotionalModal for the start: the first active promo the customer has not added, else 204. */
        Object launchModal(Req r) {
            Customer c = r.optionalCustomer();
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            for (JsonObject promo : promos.values()) {
                boolean live = !today.isBefore(LocalDate.parse(str(promo, "starts_on")))
                        && !today.isAfter(LocalDate.parse(str(promo, "expired_on")));
                if (live && (c == null || !c.coupons.containsKey(str(promo, "code")))) {
                    return obj("title_text", str(promo, "title"), "body_text", str(promo, "description"),
                            "terms_text", "Valid until " + str(promo, "expired_on"), "yes_action_text", "Add code",
                            "yes_action_deep_link", "rentadex://promo?code=" + str(promo, "code"),
                            "no_action_text", "No thanks", "no_action_deep_link", null,
                            "base_image_url", r.url("www") + "/photos/promo.jpg",
                            "force_display", r.body.has("always_show") && r.body.get("always_show").getAsInt() == 1,
                            "modal_type", "promotion");
                }
            }
            return null;
        }

        /** Takes a support request (body model/customer_support/CustomerSupportRequestBody), the mail to support: names, a valid email, a message. */
        Object supportRequest(Req r) {
            // The request is only checked and then answered with 204; no mail goes to support.
            JsonObject request = child(r.body, "customer_support_request");
            for (String field : List.of("first_name", "last_name", "email", "message")) {
                required(request, field);
            }
            if (!required(request, "email").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw invalid("Please enter a valid email address");
            }
            return null;
        }

        // ------------------------------------------------------------ chat

        final Map<String, JsonObject> conversations = new LinkedHashMap<>();
        final Map<String, List<JsonObject>> chatMessages = new LinkedHashMap<>();

        /** The chat's guest: the signed-in customer, else the device (X-Android-Id). */
        String chatGuestId(Req r) {
            Customer c = r.optionalCustomer();
            if (c != null) {
                return c.id;
            }
            String device = r.exchange.getRequestHeaders().getFirst("X-Android-Id");
            if (device == null || device.isBlank()) {
                throw new ApiError(401, "Unauthorized", "Please sign in to continue");
            }
            return "device-" + device;
        }

        /**
         * Body ht_booking_id: the booking's concierge chat (the booking must be the customer's);
         * otherwise the guest's support chat, with question_id and section when given. The guest's
         * open conversation of that kind is reused; a resolved one is replaced by a new one.
         */
        Object joinConversation(Req r) {
            String bookingId = str(r.body, "ht_booking_id");
            String guestId;
            if (bookingId != null) {
                guestId = booking(r, bookingId).customer.id;
            } else {
                guestId = chatGuestId(r);
            }
            for (JsonObject c : conversations.values()) {
                if (guestId.equals(str(c, "guest_id")) && java.util.Objects.equals(bookingId, str(c, "ht_booking_id"))
                        && !"resolved".equals(str(c, "state"))) {
                    if (str(r.body, "question_id") != null) {
                        c.addProperty("question_id", str(r.body, "question_id"));
                        c.addProperty("section", str(r.body, "section"));
                    }
                    c.addProperty("guest_unread_messages_count", 0);
                    return c;
                }
            }
            String id = nextId();
            JsonObject conversation = obj("id", id, "guest_id", guestId, "ht_booking_id", bookingId, "state", "new",
                    "updated_at", iso(Instant.now()), "guest_unread_messages_count", 0, "employee", null,
                    "pubnub_channel", "conversation-" + id, "question_id", str(r.body, "question_id"),
                    "section", str(r.body, "section"));
            conversations.put(id, conversation);
            List<JsonObject> messages = new ArrayList<>();
            messages.add(obj("content", bookingId != null
                            ? "Welcome! Ask us anything about your stay."
                            : "Thanks for reaching out. Tell us how we can help.",
                    "kind", "system", "sender_id", "system", "sender", null, "place", null, "created_at", iso(Instant.now())));
            chatMessages.put(id, messages);
            return conversation;
        }

        JsonObject conversation(Req r, String id) {
            JsonObject c = conversations.get(id);
            if (c == null) {
                throw notFound("Conversation " + id);
            }
            String bookingId = str(c, "ht_booking_id");
            String guestId = bookingId != null ? r.customer().id : chatGuestId(r);
            if (!guestId.equals(str(c, "guest_id"))) {
                throw notFound("Conversation " + id);
            }
            return c;
        }

        /** A page (query page, from 1) of 20 messages, newest first. */
        Object chatMessages(Req r, String id) {
            conversation(r, id).addProperty("guest_unread_messages_count", 0);
            List<JsonObject> all = chatMessages.get(id);
            int page = Math.max(1, Integer.parseInt(r.q("page", "1")));
            List<JsonObject> out = new ArrayList<>();
            for (int i = all.size() - 1 - (page - 1) * 20; i >= 0 && out.size() < 20; i--) {
                out.add(all.get(i));
            }
            return arr(out);
        }

        /** Stores the guest's message (body content); a new conversation becomes open. */
        Object sendChatMessage(Req r, String id) {
            JsonObject c = conversation(r, id);
            JsonObject message = obj("content", required(r.body, "content"), "kind", "user",
                    "sender_id", str(c, "guest_id"), "sender", null, "place", null, "created_at", iso(Instant.now()));
            // No agent ever answers. The only other message a conversation gets is the system
            // welcome made when it opens, and its state goes from new to open here but is never
            // set to resolved.
            chatMessages.get(id).add(message);
            publish(str(c, "pubnub_channel"), message);
            if ("new".equals(str(c, "state"))) {
                c.addProperty("state", "open");
            }
            c.addProperty("updated_at", iso(Instant.now()));
            return message;
        }

        /** The messages published on the conversations' live channels, in order, as PubNub's subscribe answers them. */
        final List<JsonObject> published = new ArrayList<>();
        long lastTimetoken;

        /** Publishes a conversation's new message on its channel, with a timetoken (100 ns units), and wakes the subscribers. */
        void publish(String channel, JsonObject message) {
            // Timetokens count 100 ns units as PubNub's do (milliseconds times 10,000) and are
            // kept strictly rising. A second publish in the same millisecond therefore gets the
            // last value plus one and still sorts after the first.
            lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10_000L);
            published.add(obj("a", "1", "b", channel, "c", channel, "d", message, "f", "0",
                    "p", obj("t", String.valueOf(lastTimetoken), "r", 1)));
            notifyAll();
        }

        /**
         * PubNub's subscribe (channels comma-separated): timetoken 0 answers the current timetoken at
         * once; a later one is held until the channels get a message published after it, or 10 s pass.
         */
        Object subscribe(Req r, String channelList) {
            // A held subscribe waits at most 10 seconds before answering with no messages, whereas
            // PubNub's own service holds a long poll for minutes. It waits on the Store's monitor,
            // which releases the request lock, and publish() wakes it with notifyAll.
            Set<String> channels = new LinkedHashSet<>(List.of(channelList.split(",")));
            long since = Long.parseLong(r.q("tt", "0"));
            long end = System.currentTimeMillis() + 10_000;
            List<JsonObject> out = new ArrayList<>();
            while (since != 0) {
                for (JsonObject m : published) {
                    if (channels.contains(str(m, "c")) && Long.parseLong(str(child(m, "p"), "t")) > since) {
                        out.add(m);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (!out.isEmpty() || left <= 0) {
                    break;
                }
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            long now = Math.max(lastTimetoken, since == 0 ? System.currentTimeMillis() * 10_000L : since);
            return obj("t", obj("t", String.valueOf(now), "r", "1"), "m", arr(out));
        }

        /** Registers a device's push token (body model/zetta/RegisterPushBody: push_token{token, udid, customer_id, client_app}). */
        Object registerPush(Req r) {
            JsonObject token = child(r.body, "push_token");
            String udid = required(token, "udid");
            // Only the signature is checked. The token is stored by udid, and no push service is
            // told of it.
            requireZettaSignature(r, udid, required(token, "token"), str(token, "customer_id"));
            pushTokens.put(udid, token);
            return null;
        }

        Object unregisterPush(Req r) {
            String udid = r.arg(1);
            requireZettaSignature(r, udid, null, null);
            pushTokens.remove(udid); // gone either way
            return null;
        }

        Object pushRequest(Req r) {
            // No push is delivered. The request only needs the X-App-Authorization and Date
            // headers to be present (their signature is not checked here) and a registered udid,
            // and it answers 204.
            requireZettaHeaders(r);
            JsonObject request = child(r.body, "push_request");
            if (!pushTokens.containsKey(required(request, "udid"))) {
                throw notFound("Push token for " + str(request, "udid"));
            }
            return null;
        }

        static void requireZettaHeaders(Req r) {
            if (r.exchange.getRequestHeaders().getFirst("X-App-Authorization") == null
                    || r.exchange.getRequestHeaders().getFirst("Date") == null) {
                throw new ApiError(401, "Unauthorized", "Missing app authorization");
            }
        }

        /**
         * X-App-Authorization must be the Base64 HMAC-SHA256 (the app's push key) of the Date header,
         * the method, "android", the device id, then the token and the customer id when given, one a
         * line (zetta/api/ZettaRepo.createSignatureForRequestParts, RentaDexClient.createZettaAuthorization).
         */
        static void requireZettaSignature(Req r, String udid, String token, String customerId) {
            requireZettaHeaders(r);
            List<String> parts = new ArrayList<>(List.of(r.exchange.getRequestHeaders().getFirst("Date"), r.method, "android", udid));
            if (token != null && !token.isEmpty()) {
                parts.add(token);
            }
            if (customerId != null && !customerId.isEmpty()) {
                parts.add(customerId);
            }
            try {
                javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
                mac.init(new javax.crypto.spec.SecretKeySpec("HMAC_SECRET_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                String expected = Base64.getEncoder().encodeToString(mac.doFinal(String.join("\n", parts).getBytes(StandardCharsets.UTF_8)));
                if (!expected.equals(r.exchange.getRequestHeaders().getFirst("X-App-Authorization").replaceAll("\\s", ""))) {
                    throw new ApiError(401, "Unauthorized", "Invalid app authorization");
                }
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
