// Stands in for the app's backend, which can't be had: a small HTTP server on loopback that answers
// every method the app posts, with state in memory seeded from stubs/seed.json. Billing answers
// unpaid: wallets start at 0 and only fund() (a test's own call) puts money in them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    static final int PAGE = 10;
    static final int DECLINED = 2, FINISHED = 4, CANCELLED = 8;

    /** The whole backend state; users and bookings are the seed's JSON objects, changed in place. */
    public static class State {
        public final Map<String, JsonObject> users = new LinkedHashMap<>();
        public final Map<String, Double> wallets = new HashMap<>();
        public final List<JsonObject> bookings = new ArrayList<>();
        public JsonObject seed;
        long pushes;
    }

    private static HttpServer server;
    private static State st;

    /** Starts the server once, on the port of system property secangle.base_url. */
    public static synchronized HttpServer start() throws IOException {
        if (server != null) {
            return server;
        }
        if (st == null) {
            reset();
        }
        URI uri = URI.create(System.getProperty("secangle.base_url", "http://127.0.0.1:8765/"));
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JsonObject r;
            synchronized (StubServer.class) {
                try {
                    r = call(path.substring(path.lastIndexOf('/') + 1), p);
                } catch (RuntimeException e) {
                    r = reply(0, "Bad request: " + e, null);
                }
            }
            byte[] b = r.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        });
        server.start();
        return server;
    }

    /** Re-seeds the state from stubs/seed.json (system property secangle.seed overrides the path). */
    public static synchronized void reset() {
        long now = now();
        st = new State();
        try (Reader r = Files.newBufferedReader(Path.of(System.getProperty("secangle.seed", "stubs/seed.json")))) {
            st.seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : st.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("days")) {
                long end = now + u.remove("days").getAsLong() * 86400;
                u.addProperty("end_time", String.valueOf(end));
                u.addProperty("is_expire", end > now ? "0" : "1");
            }
            add(u);
            JsonElement girls = u.remove("girls");
            if (girls != null) {
                girls.getAsJsonArray().forEach(g -> join(u, g.getAsJsonObject()));
            }
        }
        for (JsonElement e : st.seed.getAsJsonArray("bookings")) {
            JsonObject b = e.getAsJsonObject();
            long ts = now + b.remove("t").getAsLong() * 60;
            b.addProperty("timestamp", ts);
            b.addProperty("arrival_time", ts);
            b.addProperty("end_time", i(b, "booking_flag") == 3 ? ts + minutes(b) * 60 : 0);
            b.addProperty("updated_at", String.valueOf(now - 60));
            st.bookings.add(b);
        }
    }

    /** The only way money enters a wallet. */
    public static synchronized void fund(String userId, double amount) {
        st.wallets.merge(userId, amount, Double::sum);
    }

    public static synchronized State state() {
        return st;
    }

    /** Starts the server for the app by hand and blocks. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stub backend on port " + server.getAddress().getPort());
        Thread.currentThread().join();
    }

    static JsonObject call(String m, Map<String, String> p) {
        long now = now();
        JsonObject u = st.users.get(p.getOrDefault("user_id", ""));
        if (u == null && m.matches("getUserInfoById|getWallet|buyStoreLocation|getTopNumber|setTop|buyTop|buyHot"
                + "|buyMembershipByWallet|checkMemberCanDiscount|payForViolationByWallet")) {
            return no("No such user");
        }
        JsonObject a = st.users.get(p.getOrDefault("artist_id", ""));
        JsonObject b = find(st.bookings, p.get("booking_id"));
        JsonObject r;
        switch (m) {
            case "getUserInfoById":
                return ok("User info", u);
            case "getStoreArtist": {
                JsonArray rows = new JsonArray();
                for (JsonObject g : girls(p.get("store_id"))) {
                    if ("1".equals(p.get("show_all")) || i(g, "is_online") == 1) {
                        JsonObject row = g.deepCopy();
                        row.addProperty("status", work(g));
                        row.addProperty("booking_timestamp", active(g).stream()
                                .filter(x -> i(x, "booking_flag") != 3).mapToLong(x -> l(x, "timestamp")).min().orElse(0));
                        rows.add(row);
                    }
                }
                int from = Integer.parseInt(p.getOrDefault("number", "0"));
                JsonArray page = new JsonArray();
                for (int k = from; k < rows.size() && k < from + PAGE; k++) {
                    page.add(rows.get(k));
                }
                return ok("Store girls", page);
            }
            case "storeAddArtist": {
                JsonObject s = st.users.get(p.getOrDefault("store_id", ""));
                if (s == null || i(s, "member_type") != 4) {
                    return no("Not a store");
                }
                double price = num(st.seed, "place_price");
                if (girls(str(s, "user_id")).size() >= i(s, "capacity")) {
                    return reply(966, "The store is full. Buy one more place for $" + fmt(price) + "?", fmt(price));
                }
                JsonObject g = new JsonObject();
                g.addProperty("user_id", String.valueOf(st.users.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1));
                g.addProperty("name", "New angel");
                for (String k : new String[]{"age", "height", "nationality"}) {
                    g.addProperty(k, "");
                }
                g.addProperty("cat_id", "1");
                g.addProperty("duration_time", "60");
                g.addProperty("is_online", 0);
                return ok("Girl added", join(s, g));
            }
            case "storeDeleteArtist":
                if (a == null || !str(a, "store_id").equals(p.get("store_id"))) {
                    return no("Not a girl of this store");
                }
                st.users.remove(str(a, "user_id"));
                st.bookings.removeIf(x -> str(x, "artist_id").equals(str(a, "user_id")));
                return ok("Deleted", null);
            case "onlineOffline": {
                if (a == null) {
                    return no("No such girl");
                }
                boolean on = "1".equals(p.get("is_online"));
                if (on && num(a, "violation") > 0) {
                    return reply(997, "Unpaid violation", fmt(num(a, "violation")));
                }
                a.addProperty("is_online", on ? 1 : 0);
                return ok(on ? "Online" : "Offline", null);
            }
            case "buyStoreLocation":
                if (i(u, "member_type") != 4) {
                    return no("Not a store");
                }
                if ((r = pay(u, num(st.seed, "place_price"))) != null) {
                    return r;
                }
                u.addProperty("capacity", i(u, "capacity") + 1);
                return ok("One more place bought", null);
            case "getRecommend":
                return ok("Positions", positions("recommend"));
            case "getHot":
                return ok("Positions", positions("hot"));
            case "buyRecommend":
                return buyPosition(find(st.seed.getAsJsonArray("recommend"), p.get("hot_id")), u,
                        st.users.get(p.getOrDefault("store_id", "")));
            case "buyHot": {
                JsonObject pos = find(st.seed.getAsJsonArray("hot"), p.get("hot_id"));
                return buyPosition(pos != null ? pos : find(st.seed.getAsJsonArray("recommend"), p.get("hot_id")), u, u);
            }
            case "getWallet": {
                JsonObject w = new JsonObject();
                w.addProperty("amount", fmt(st.wallets.getOrDefault(str(u, "user_id"), 0.0)));
                w.addProperty("currency_type", "$");
                return ok("Wallet", w);
            }
            case "getAllMemberTime":
                return ok("Member types", st.seed.get("member_types"));
            case "checkMemberCanDiscount": {
                int count = 0;
                double discount = 100;
                for (JsonElement t : st.seed.getAsJsonArray("member_types")) {
                    for (JsonElement e : t.getAsJsonObject().getAsJsonArray("list")) {
                        JsonObject plan = e.getAsJsonObject();
                        if (i(t.getAsJsonObject(), "type") == i(u, "member_type") && "1".equals(str(plan, "is_discount"))) {
                            count++;
                            discount = Math.min(discount, 100 * num(plan, "discount_amount") / num(plan, "amount_value"));
                        }
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("count", count);
                d.addProperty("discount", Math.round(discount));
                return ok("Discount", d);
            }
            case "getMemberRenewalPrice":
                return ok("Renewal prices", st.seed.get("renewals"));
            case "buyMembershipByWallet": {
                JsonObject plan = find(st.seed.getAsJsonArray("renewals"), p.get("id"));
                int type = i(u, "member_type");
                double price = plan == null ? 0 : num(plan, "amount_value");
                for (JsonElement t : st.seed.getAsJsonArray("member_types")) {
                    JsonObject x = find(t.getAsJsonObject().getAsJsonArray("list"), p.get("id"));
                    if (x != null) {
                        plan = x;
                        type = i(t.getAsJsonObject(), "type");
                        price = num(x, "1".equals(str(x, "is_discount")) ? "discount_amount" : "amount_value");
                    }
                }
                if (plan == null) {
                    return no("No such plan");
                }
                if ((r = pay(u, price)) != null) {
                    return r;
                }
                long from = "0".equals(str(u, "is_expire")) ? Math.max(now, l(u, "end_time")) : now;
                u.addProperty("end_time", String.valueOf(from + i(plan, "name") * 86400L));
                u.addProperty("is_expire", "0");
                u.addProperty("member_type", type);
                return ok("Membership bought", null);
            }
            case "getBuyTopCost":
                return ok("Cost", fmt(num(st.seed, "top_cost")));
            case "getBuyTopMoneySetting":
                return ok("Presets", st.seed.get("presets"));
            case "buyTop": {
                JsonObject pre = find(st.seed.getAsJsonArray("presets"), p.get("id"));
                double money = pre != null ? num(pre, "money") : Double.parseDouble(p.getOrDefault("money", ""));
                int n = (int) (money / num(st.seed, "top_cost"));
                if (n < 1) {
                    return no("The amount buys no push-up");
                }
                if ((r = pay(u, pre != null ? num(pre, "payment_money") : money)) != null) {
                    return r;
                }
                u.addProperty("top_number", i(u, "top_number") + n);
                return ok(n + " push-ups bought", null);
            }
            case "getAllArtists": {
                JsonArray rows = new JsonArray();
                st.users.values().stream().filter(x -> i(x, "member_type") != 4)
                        .sorted(Comparator.comparingLong(x -> -l(x, "top_at"))).forEach(rows::add);
                return ok("Artists", rows);
            }
            case "getTopNumber": {
                JsonObject d = new JsonObject();
                d.addProperty("top_number", i(u, "top_number"));
                return ok("Push-ups", d);
            }
            case "setTop":
                if (i(u, "top_number") < 1) {
                    return no("No push-ups left");
                }
                u.addProperty("top_number", i(u, "top_number") - 1);
                u.addProperty("top_at", ++st.pushes);
                return ok("Pushed up", null);
            case "getMyInvitationUsers": {
                JsonArray rows = new JsonArray();
                st.seed.getAsJsonArray("invitations").forEach(e -> {
                    if (str(e.getAsJsonObject(), "user_id").equals(p.get("user_id"))) {
                        rows.add(e);
                    }
                });
                r = ok("Invitations", null);
                r.add("datas", rows);
                return r;
            }
            case "payForViolationByWallet": {
                if (num(u, "violation") <= 0) {
                    return no("No unpaid violation");
                }
                JsonObject payer = st.users.getOrDefault(str(u, "store_id"), u);
                if ((r = pay(payer, num(u, "violation"))) != null) {
                    return r;
                }
                u.addProperty("violation", 0);
                return ok("Violation paid", null);
            }
            case "getStoreBooking": {
                JsonArray rows = new JsonArray();
                for (JsonObject g : girls(p.get("store_id"))) {
                    List<JsonObject> list = active(g);
                    if (!list.isEmpty()) {
                        JsonObject row = new JsonObject();
                        row.addProperty("artist_id", str(g, "user_id"));
                        JsonArray guests = new JsonArray();
                        for (JsonObject x : list.subList(0, Math.min(2, list.size()))) {
                            JsonObject guest = x.deepCopy();
                            guest.addProperty("artist_name", str(g, "name"));
                            guest.addProperty("artist_image", str(g, "image"));
                            guest.addProperty("original_amount", num(g, "price"));
                            guest.addProperty("duration", str(g, "duration_time"));
                            guest.addProperty("location", str(g, "location"));
                            guest.addProperty("price", num(g, "price") - num(x, "book_amount") - num(x, "discount_amount"));
                            guests.add(guest);
                        }
                        row.add("list", guests);
                        rows.add(row);
                    }
                }
                return ok("Bookings", rows);
            }
            case "getArtistBooking": {
                List<JsonObject> list = a == null ? List.of() : active(a);
                if (list.isEmpty()) {
                    return no("No booking");
                }
                JsonObject x = list.get(0), d = new JsonObject();
                d.addProperty("id", str(x, "id"));
                d.addProperty("userName", str(x, "user_name"));
                d.addProperty("description", str(x, "description"));
                d.addProperty("artistLocation", str(a, "location"));
                d.addProperty("artistImage", str(a, "image"));
                d.addProperty("booking_flag", str(x, "booking_flag"));
                d.addProperty("timestamp", l(x, "timestamp"));
                d.addProperty("updated_at", str(x, "updated_at"));
                d.addProperty("timeout", i(st.seed, "timeout"));
                d.addProperty("server_time", now);
                return ok("Current booking", d);
            }
            case "bookingOperation": {
                int f = b == null ? -1 : i(b, "booking_flag");
                String q = p.getOrDefault("request", "");
                int to = q.equals("1") && f == 0 ? 1 : q.equals("2") && (f == 5 || f == 6) ? 3
                        : q.equals("3") && f == 3 ? FINISHED : q.equals("4") && (f == 1 || f == 3 || f == 5 || f == 6) ? CANCELLED : -1;
                if (to < 0) {
                    return no(f < 0 ? "No such booking" : "Not allowed for this booking now");
                }
                if (to == 3) {
                    b.addProperty("end_time", now + minutes(b) * 60);
                }
                b.addProperty("booking_flag", to);
                b.addProperty("updated_at", String.valueOf(now));
                return ok(to == 1 ? "Accepted" : to == 3 ? "Service started" : to == FINISHED ? "Job finished" : "Cancelled", null);
            }
            case "declineBooking":
                if (b == null || !isActive(b)) {
                    return no("No such booking");
                }
                b.addProperty("booking_flag", DECLINED);
                b.addProperty("decline_reason", p.getOrDefault("decline_reason", ""));
                b.addProperty("updated_at", String.valueOf(now));
                return ok("Declined", null);
            default:
                return no("Unknown method");
        }
    }

    /** Puts the artist in a free position, paid from payer's wallet. */
    static JsonObject buyPosition(JsonObject pos, JsonObject artist, JsonObject payer) {
        if (pos == null || artist == null || payer == null) {
            return no("No such position or user");
        }
        if (st.users.containsKey(str(pos, "artist_id"))) {
            return no("This position is taken");
        }
        JsonObject r = pay(payer, num(pos, "price"));
        if (r != null) {
            return r;
        }
        pos.addProperty("artist_id", str(artist, "user_id"));
        return ok("Position bought", null);
    }

    /** Takes price from the user's wallet; null when paid, else the 999 reply with the amount to add. */
    static JsonObject pay(JsonObject user, double price) {
        double have = st.wallets.getOrDefault(str(user, "user_id"), 0.0);
        if (have < price) {
            return reply(999, "Insufficient balance", fmt(price - have));
        }
        st.wallets.put(str(user, "user_id"), have - price);
        return null;
    }

    /** Ad positions joined with their artist; a free one has no artist_id. */
    static JsonArray positions(String kind) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray(kind)) {
            JsonObject pos = e.getAsJsonObject(), row = new JsonObject(), a = st.users.get(str(pos, "artist_id"));
            row.addProperty("id", str(pos, "id"));
            row.addProperty("price", num(pos, "price"));
            if (a != null) {
                row.addProperty("artist_id", str(a, "user_id"));
                row.addProperty("name", str(a, "name"));
                row.addProperty("image", str(a, "image"));
                row.addProperty("rating", num(a, "rating"));
                row.addProperty("status", work(a));
            }
            rows.add(row);
        }
        return rows;
    }

    static JsonObject join(JsonObject store, JsonObject g) {
        g.addProperty("store_id", str(store, "user_id"));
        g.addProperty("member_type", 0);
        g.addProperty("location", str(store, "location"));
        return add(g);
    }

    static JsonObject add(JsonObject u) {
        JsonObject cat = find(st.seed.getAsJsonArray("categories"), str(u, "cat_id"));
        if (cat != null) {
            u.addProperty("cat_name", str(cat, "cat_name"));
        }
        st.users.put(str(u, "user_id"), u);
        return u;
    }

    static List<JsonObject> girls(String storeId) {
        return st.users.values().stream().filter(u -> str(u, "store_id").equals(storeId)).toList();
    }

    /** The artist's bookings in lists (waiting, accepted, arriving, in service), soonest first. */
    static List<JsonObject> active(JsonObject artist) {
        return st.bookings.stream().filter(b -> isActive(b) && str(b, "artist_id").equals(str(artist, "user_id")))
                .sorted(Comparator.comparingLong(b -> l(b, "timestamp"))).toList();
    }

    static boolean isActive(JsonObject b) {
        return List.of(0, 1, 3, 5, 6).contains(i(b, "booking_flag"));
    }

    /** 0 offline, 1 online, 2 at work (a booking in service). */
    static int work(JsonObject a) {
        return active(a).stream().anyMatch(b -> i(b, "booking_flag") == 3) ? 2 : i(a, "is_online");
    }

    static long minutes(JsonObject booking) {
        return Long.parseLong(str(st.users.get(str(booking, "artist_id")), "duration_time"));
    }

    static JsonObject find(Iterable<?> items, String id) {
        for (Object e : items) {
            JsonObject o = e instanceof JsonObject ? (JsonObject) e : ((JsonElement) e).getAsJsonObject();
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject ok(String message, Object data) {
        return reply(1, message, data);
    }

    static JsonObject no(String message) {
        return reply(0, message, null);
    }

    static JsonObject reply(int status, String message, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        if (data instanceof JsonElement) {
            r.add("data", (JsonElement) data);
        } else if (data != null) {
            r.addProperty("data", data.toString());
        }
        return r;
    }

    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static double num(JsonObject o, String k) {
        return str(o, k).isEmpty() ? 0 : Double.parseDouble(str(o, k));
    }

    static int i(JsonObject o, String k) {
        return (int) num(o, k);
    }

    static long l(JsonObject o, String k) {
        return (long) num(o, k);
    }

    static String fmt(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
                    e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }
}
