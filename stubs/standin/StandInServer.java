/*
 * Stand-in server for the app's REST API, Twitter's API and the PubNub service, for runs and tests on
 * this machine. One loopback port serves all three from in-memory state:
 * - the REST API at the root (/oauth/token, /users/me, /rides/{id}, ...),
 * - Twitter under /twitter/ (plus /oauth2/token at the root, where the app's absolute path lands),
 * - the PubNub protocol spoken by the com.pubnub:pubnub 3.7.10 client (/v2/subscribe, /publish,
 *   /v2/history, /v2/presence, /v1/push, /time), as a relay that keeps history.
 * Tests and the start program seed and inspect the state through the public methods and fields.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {

    public static final int DEFAULT_PORT = 47080;
    /** How long a subscribe request is held open when no message is waiting. */
    public static final long SUBSCRIBE_HOLD_MS = 20000;

    // ---------------------------------------------------------------- model

    public static class User {
        public String id, email, password, name = "", avatarUrl, dateOfBirth, analyticsId, rideId;
        public String bot, notifications, gateway;
        public boolean onboarding, migrated;
        public Address home, work;
        public String avatarId;
        public byte[] avatar;
        public final List<String> notificationTokens = new ArrayList<>();
    }

    public static class Address {
        public String title, formattedAddress;
        public double lat, lng;

        public Address(String title, String formattedAddress, double lat, double lng) {
            this.title = title;
            this.formattedAddress = formattedAddress;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static class Ride {
        public String id, name, channel, inviteCode, createdAt;
    }

    public static class Invitation {
        public String code, rideId, inviterId;
    }

    public static class Schedule {
        public String id, rideId, travelAt, inboundTo = "work";
    }

    public static class Trip {
        public String id, rideId, driverId, status = "started", route = "", inboundTo = "work";
        public Integer duration;
        public double[] origin = {0, 0}, destination = {0, 0};
        public final List<Passenger> passengers = new ArrayList<>();
    }

    public static class Passenger {
        public String userId;
        public double lat, lng;

        public Passenger(String userId, double lat, double lng) {
            this.userId = userId;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** A receipt of userId (the rider it is for); rider ids are user ids here. */
    public static class Receipt {
        public String id, userId, driverId, tripId, createdAt = Instant.now().toString();
        public String role = "rider", transactionType = "chargeable";
        public boolean firstTrip, reviewed;
        public int moneySaved, co2Saved, yearlySavings, yearlyCo2Saved;
        public float gallonsSaved, yearlyGallonsSaved;
        public final List<ReceiptItem> items = new ArrayList<>();
    }

    public static class ReceiptItem {
        public String id, userId, role = "rider";
        public boolean billable = true;
        public BigDecimal amount = BigDecimal.ZERO;
        public double[] origin = {0, 0}, destination = {0, 0};
    }

    public static class PaymentMethod {
        public String id, userId, purpose = "charge", status = "active", methodType = "card";
        public String rejectionReason, rejectionMessage;
        public boolean isDefault = true;
        public final Map<String, String> properties = new LinkedHashMap<>();
    }

    public static class Message {
        public final String channel, json, publisher;
        public final long timetoken;
        public final boolean stored;

        Message(String channel, String json, String publisher, long timetoken, boolean stored) {
            this.channel = channel;
            this.json = json;
            this.publisher = publisher;
            this.timetoken = timetoken;
            this.stored = stored;
        }
    }

    private static class Token {
        String access, refresh, userId;
        long createdAt, expiresIn;
    }

    /** An error answer: {"errors":[{"code","title","status"}]} with that HTTP status. */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String title) {
            super(title);
            this.status = status;
        }
    }

    // ---------------------------------------------------------------- state

    /** Lifetime in seconds of the OAuth tokens issued from now on. */
    public volatile long tokenLifetime = 7200;

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Ride> rides = new LinkedHashMap<>();
    private final Map<String, Invitation> invitations = new LinkedHashMap<>();
    private final Map<String, Schedule> schedules = new LinkedHashMap<>();
    private final Map<String, Trip> trips = new LinkedHashMap<>();
    private final Map<String, Receipt> receipts = new LinkedHashMap<>();
    private final Map<String, PaymentMethod> paymentMethods = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final Map<String, Boolean> riderPreferences = new HashMap<>();
    private final Set<String> twitterTokens = new LinkedHashSet<>();
    private final Map<String, Set<String>> pushChannels = new HashMap<>();
    private final Map<String, Integer> leaves = new HashMap<>();
    private final List<Message> relay = new ArrayList<>();
    private long lastTimetoken;
    private int lastId;
    private HttpServer server;
    private ExecutorService executor;
    private volatile boolean stopped;

    // ---------------------------------------------------------------- lifecycle

    /** Starts on 127.0.0.1; port 0 takes any free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        stopped = false;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        stopped = true;
        synchronized (relay) {
            relay.notifyAll();
        }
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer();
        int port = standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.err.println("Stand-in server on http://127.0.0.1:" + port);
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- seeding and inspection

    public synchronized User addUser(String email, String password, String name) {
        User u = new User();
        u.id = nextId();
        u.email = email;
        u.password = password;
        u.name = name == null ? "" : name;
        u.bot = "bot-" + u.id;
        u.notifications = "notifications-" + u.id;
        u.gateway = "gateway-" + u.id;
        users.put(u.id, u);
        return u;
    }

    /** A ride whose members are the given users; its invite code names the first member as inviter. */
    public synchronized Ride addRide(String name, User... members) {
        Ride r = new Ride();
        r.id = nextId();
        r.name = name;
        r.channel = "ride-" + r.id;
        r.inviteCode = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        r.createdAt = Instant.now().toString();
        rides.put(r.id, r);
        for (User u : members) {
            u.rideId = r.id;
        }
        addInvitation(r.inviteCode, r, members.length > 0 ? members[0] : null);
        return r;
    }

    public synchronized Invitation addInvitation(String code, Ride ride, User inviter) {
        Invitation i = new Invitation();
        i.code = code;
        i.rideId = ride.id;
        i.inviterId = inviter == null ? null : inviter.id;
        invitations.put(code, i);
        return i;
    }

    public synchronized Schedule addSchedule(Ride ride, String travelAt, String inboundTo) {
        Schedule s = new Schedule();
        s.id = nextId();
        s.rideId = ride.id;
        s.travelAt = travelAt;
        s.inboundTo = inboundTo;
        schedules.put(s.id, s);
        return s;
    }

    public synchronized Trip addTrip(Trip t) {
        if (t.id == null) t.id = nextId();
        trips.put(t.id, t);
        return t;
    }

    public synchronized Receipt addReceipt(Receipt r) {
        if (r.id == null) r.id = nextId();
        for (ReceiptItem item : r.items) {
            if (item.id == null) item.id = nextId();
        }
        receipts.put(r.id, r);
        return r;
    }

    /** A new default method takes the default flag from the user's other methods of that purpose. */
    public synchronized PaymentMethod addPaymentMethod(PaymentMethod pm) {
        if (pm.id == null) pm.id = nextId();
        if (pm.isDefault) {
            for (PaymentMethod other : paymentMethods.values()) {
                if (other.userId.equals(pm.userId) && other.purpose.equalsIgnoreCase(pm.purpose)) {
                    other.isDefault = false;
                }
            }
        }
        paymentMethods.put(pm.id, pm);
        return pm;
    }

    public synchronized User user(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    public synchronized User userById(String id) {
        return users.get(id);
    }

    public synchronized Ride ride(String id) {
        return rides.get(id);
    }

    public synchronized List<PaymentMethod> paymentMethods(User u) {
        List<PaymentMethod> list = new ArrayList<>();
        for (PaymentMethod pm : paymentMethods.values()) {
            if (pm.userId.equals(u.id)) list.add(pm);
        }
        return list;
    }

    /** The exchange_money last set for related rider by rider, or null. */
    public synchronized Boolean riderPreference(String riderId, String relatedRiderId) {
        return riderPreferences.get(riderId + "/" + relatedRiderId);
    }

    /** The last password reset token asked for this email, or null. */
    public synchronized String resetToken(String email) {
        User u = user(email);
        for (Map.Entry<String, String> e : resetTokens.entrySet()) {
            if (u != null && e.getValue().equals(u.id)) return e.getKey();
        }
        return null;
    }

    /** The channels a device registration id gets push notifications for. */
    public Set<String> pushChannels(String registrationId) {
        synchronized (pushChannels) {
            Set<String> set = pushChannels.get(registrationId);
            return set == null ? new LinkedHashSet<>() : new LinkedHashSet<>(set);
        }
    }

    /** How many times a PubNub client has said it leaves the channel (it unsubscribes). */
    public int leaves(String channel) {
        synchronized (leaves) {
            return leaves.getOrDefault(channel, 0);
        }
    }

    /** The JSON of every message published on the channel, stored in history or not, oldest first. */
    public List<String> messages(String channel) {
        List<String> list = new ArrayList<>();
        synchronized (relay) {
            for (Message m : relay) {
                if (m.channel.equals(channel)) list.add(m.json);
            }
        }
        return list;
    }

    /** Publishes a message (JSON text) on the channel, kept in history, as the server side would. */
    public long publish(String channel, String json) {
        try {
            mapper.readTree(json);
        } catch (IOException e) {
            throw new IllegalArgumentException("Not JSON: " + json, e);
        }
        return publish(channel, json, true, "server");
    }

    private long publish(String channel, String json, boolean store, String publisher) {
        synchronized (relay) {
            long tt = nextTimetoken();
            relay.add(new Message(channel, json, publisher, tt, store));
            relay.notifyAll();
            return tt;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        int status = 500;
        try {
            status = route(ex);
        } catch (Fail f) {
            status = sendQuietly(ex, f.status, error(f.status, f.getMessage()));
        } catch (IOException e) {
            status = 0; // the client went away (e.g. a long-poll it gave up)
        } catch (Exception e) {
            e.printStackTrace();
            status = sendQuietly(ex, 500, error(500, String.valueOf(e)));
        } finally {
            ex.close();
            System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
    }

    private int route(HttpExchange ex) throws Exception {
        String m = ex.getRequestMethod();
        String p = ex.getRequestURI().getPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        if (p.startsWith("/v2/subscribe/") || p.startsWith("/publish/") || p.startsWith("/v2/history/")
                || p.startsWith("/v2/presence/") || p.startsWith("/v1/push/") || p.startsWith("/time/")) {
            return pubnub(ex, q);
        }
        if (p.equals("/oauth2/token") || p.startsWith("/twitter/")) {
            return twitter(ex, m, p, q, body);
        }
        if (m.equals("GET") && p.startsWith("/avatars/")) {
            byte[] image = null;
            synchronized (this) {
                for (User u : users.values()) {
                    if (u.avatarId != null && p.equals("/avatars/" + u.avatarId + ".jpg")) image = u.avatar;
                }
            }
            if (image == null) throw new Fail(404, "Not found");
            return send(ex, 200, "image/jpeg", image);
        }
        synchronized (this) {
            return api(ex, m, p, q, body);
        }
    }

    private int send(HttpExchange ex, int status, Object json) throws IOException {
        return send(ex, status, "application/json; charset=utf-8", mapper.writeValueAsBytes(json));
    }

    private int send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return status;
    }

    private int sendQuietly(HttpExchange ex, int status, Object json) {
        try {
            send(ex, status, json);
        } catch (IOException ignored) {
            // The client has gone.
        }
        return status;
    }

    // ---------------------------------------------------------------- REST API

    private int api(HttpExchange ex, String m, String p, Map<String, String> q, byte[] body) throws IOException {
        String[] s = p.split("/");
        int n = s.length;
        String root = n > 1 ? s[1] : "";
        if (m.equals("POST") && p.equals("/oauth/token")) {
            return send(ex, 200, oauth(form(new String(body, StandardCharsets.UTF_8))));
        }
        if (m.equals("POST") && p.equals("/users")) {
            token(ex);
            return send(ex, 201, signUp(json(body).path("users")));
        }
        if (m.equals("POST") && p.equals("/password_resets")) {
            String email = json(body).path("password_resets").path("email").asText("");
            User u = user(email);
            if (u == null) throw new Fail(404, "No account with this email");
            String token = UUID.randomUUID().toString();
            resetTokens.values().remove(u.id);
            resetTokens.put(token, u.id);
            return send(ex, 201, map("password_resets",
                    map("email", u.email, "expires_at", Instant.now().plusSeconds(3600).toString())));
        }
        if (m.equals("POST") && p.equals("/passwords")) {
            JsonNode b = json(body).path("passwords");
            String token = b.path("request").asText("");
            String password = b.path("password").asText("");
            if (!resetTokens.containsKey(token)) throw new Fail(422, "Reset token is invalid");
            if (password.isEmpty()) throw new Fail(422, "Password can't be blank");
            users.get(resetTokens.remove(token)).password = password;
            return send(ex, 200, map("passwords", map("request", token)));
        }
        if (m.equals("GET") && root.equals("invitations") && n == 3) {
            return send(ex, 200, invitationResponse(invitation(s[2])));
        }

        Token t = token(ex);
        User u = t.userId == null ? null : users.get(t.userId);
        if (u == null) throw new Fail(401, "Unauthorized");
        if (p.equals("/users/me") && (m.equals("GET") || m.equals("PATCH"))) {
            JsonNode b = json(body).path("users");
            if (b.hasNonNull("date_of_birth")) u.dateOfBirth = b.get("date_of_birth").asText();
            if (b.hasNonNull("name")) u.name = b.get("name").asText();
            return send(ex, 200, userResponse(u));
        }
        if (m.equals("POST") && p.equals("/avatars")) {
            if (body.length == 0) throw new Fail(422, "Image can't be blank");
            u.avatar = body;
            u.avatarId = nextId();
            u.avatarUrl = baseUrl() + "/avatars/" + u.avatarId + ".jpg";
            return send(ex, 201, map("avatars", avatarJson(u)));
        }
        if (m.equals("POST") && p.equals("/notification_tokens")) {
            JsonNode b = json(body).path("notification_tokens");
            String token = b.path("token").asText("");
            if (token.isEmpty()) throw new Fail(422, "Token can't be blank");
            if (!u.notificationTokens.contains(token)) u.notificationTokens.add(token);
            return send(ex, 201, map("notification_tokens",
                    map("id", nextId(), "token", token, "device_type", b.path("device_type").asText(null))));
        }
        if (m.equals("POST") && root.equals("invitations") && n == 4 && s[3].equals("join")) {
            Invitation i = invitation(s[2]);
            u.rideId = i.rideId;
            return send(ex, 200, invitationResponse(i));
        }
        if (m.equals("GET") && root.equals("rides") && n == 3) {
            Ride r = memberRide(u, s[2]);
            return send(ex, 200, map("rides", rideJson(r), "linked", map("users", members(r))));
        }
        if (m.equals("GET") && root.equals("rides") && n == 4 && s[3].equals("next_schedule")) {
            Ride r = memberRide(u, s[2]);
            Schedule next = null;
            for (Schedule sc : schedules.values()) {
                Instant at = Instant.parse(sc.travelAt);
                if (sc.rideId.equals(r.id) && !at.isBefore(Instant.now())
                        && (next == null || at.isBefore(Instant.parse(next.travelAt)))) {
                    next = sc;
                }
            }
            // No upcoming schedule: no content, which the app reads as no schedule.
            if (next == null) return send(ex, 204, "application/json; charset=utf-8", new byte[0]);
            return send(ex, 200, map("schedules", scheduleJson(next)));
        }
        if (m.equals("PATCH") && root.equals("schedules") && n == 3) {
            Schedule sc = schedules.get(s[2]);
            if (sc == null || !sc.rideId.equals(u.rideId)) throw new Fail(404, "Schedule not found");
            String travelAt = json(body).path("schedules").path("travel_at").asText("");
            try {
                Instant.parse(travelAt);
            } catch (RuntimeException e) {
                throw new Fail(422, "Travel at is invalid");
            }
            sc.travelAt = travelAt;
            return send(ex, 200, map("schedules", scheduleJson(sc)));
        }
        if (m.equals("GET") && root.equals("trips") && n == 3) {
            return send(ex, 200, map("trips", tripJson(trip(s[2]))));
        }
        if (m.equals("DELETE") && root.equals("trips") && n == 5 && p.endsWith("/relationships/passengers")) {
            Trip trip = trip(s[2]);
            for (JsonNode d : json(body).path("data")) {
                trip.passengers.removeIf(ps -> ps.userId.equals(d.path("id").asText()));
            }
            return send(ex, 200, map("trips", tripJson(trip)));
        }
        if (m.equals("GET") && p.equals("/user_status")) {
            boolean pending = false, failed = false;
            for (Receipt r : receipts.values()) {
                pending |= r.userId.equals(u.id) && !r.reviewed;
            }
            for (PaymentMethod pm : paymentMethods(u)) {
                failed |= pm.isDefault && "rejected".equals(pm.status);
            }
            return send(ex, 200, map("user_status", map("onboarding", u.onboarding,
                    "has_failed_default_payment_method", failed, "has_receipts_pending_review", pending)));
        }
        if (m.equals("GET") && p.equals("/receipts")) {
            boolean unreviewed = "true".equals(q.get("unreviewed"));
            List<Object> list = new ArrayList<>(), items = new ArrayList<>();
            Map<String, Object> linkedUsers = new LinkedHashMap<>();
            for (Receipt r : receipts.values()) {
                if (!r.userId.equals(u.id) || unreviewed && r.reviewed) continue;
                list.add(receiptJson(r));
                linkedUsers.put(r.driverId, userJson(users.get(r.driverId)));
                for (ReceiptItem item : r.items) {
                    items.add(receiptItemJson(item));
                    linkedUsers.put(item.userId, userJson(users.get(item.userId)));
                }
            }
            return send(ex, 200, map("receipts", list, "linked",
                    map("users", new ArrayList<>(linkedUsers.values()), "receipt_items", items)));
        }
        if (m.equals("PATCH") && root.equals("receipts") && n == 3) {
            Receipt r = receipts.get(s[2]);
            if (r == null || !r.userId.equals(u.id)) throw new Fail(404, "Receipt not found");
            r.reviewed = json(body).path("receipts").path("reviewed").asBoolean(r.reviewed);
            return send(ex, 200, map("receipts", receiptJson(r)));
        }
        if (m.equals("PATCH") && root.equals("riders") && n == 4 && s[3].equals("preferences")) {
            JsonNode b = json(body).path("rider_preferences");
            if (!b.has("exchange_money")) throw new Fail(422, "Exchange money can't be blank");
            riderPreferences.put(s[2] + "/" + q.get("related_rider_id"), b.get("exchange_money").asBoolean());
            return send(ex, 200, map("rider_preferences", map("id", s[2],
                    "related_rider_id", q.get("related_rider_id"), "exchange_money", b.get("exchange_money").asBoolean())));
        }
        if (p.equals("/payment_methods") && m.equals("GET")) {
            boolean rejectedDefault = "rejected-default".equals(q.get("filter"));
            List<Object> list = new ArrayList<>();
            for (PaymentMethod pm : paymentMethods(u)) {
                if (!rejectedDefault || pm.isDefault && "rejected".equals(pm.status)) list.add(paymentMethodJson(pm));
            }
            return send(ex, 200, map("payment_methods", list));
        }
        if (p.equals("/payment_methods") && m.equals("POST")) {
            JsonNode b = json(body).path("payment_methods");
            PaymentMethod pm = new PaymentMethod();
            pm.userId = u.id;
            pm.purpose = b.path("purpose").asText("charge");
            pm.isDefault = b.path("is_default").asBoolean(false);
            pm.methodType = b.path("method_type").asText("card");
            for (Iterator<Map.Entry<String, JsonNode>> it = b.path("properties").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                pm.properties.put(e.getKey(), e.getValue().asText());
            }
            if (pm.properties.get("brand") == null || pm.properties.get("last4") == null) {
                throw new Fail(422, "Card brand and last4 are required");
            }
            // The app reads this reply as a bare PaymentMethod.
            return send(ex, 201, paymentMethodJson(addPaymentMethod(pm)));
        }
        throw new Fail(404, "Not found");
    }

    private Map<String, Object> oauth(Map<String, String> f) {
        String grant = String.valueOf(f.get("grant_type"));
        if (grant.equals("password")) {
            User u = f.get("username") == null ? null : user(f.get("username"));
            if (u == null || !u.password.equals(f.get("password"))) throw new Fail(401, "Invalid email or password");
            return tokenJson(issue(u.id, true));
        }
        if (grant.equals("client_credentials")) {
            return tokenJson(issue(null, false));
        }
        if (grant.equals("refresh_token")) {
            Token old = null;
            for (Token t : tokens.values()) {
                if (t.refresh != null && t.refresh.equals(f.get("refresh_token"))) old = t;
            }
            if (old == null) throw new Fail(401, "Invalid refresh token");
            tokens.remove(old.access);
            return tokenJson(issue(old.userId, true));
        }
        throw new Fail(400, "Unsupported grant type");
    }

    private Token issue(String userId, boolean refreshable) {
        Token t = new Token();
        t.access = UUID.randomUUID().toString().replace("-", "");
        t.refresh = refreshable ? UUID.randomUUID().toString().replace("-", "") : null;
        t.userId = userId;
        t.createdAt = System.currentTimeMillis() / 1000;
        t.expiresIn = tokenLifetime;
        tokens.put(t.access, t);
        return t;
    }

    /** The live token named by the Authorization header ("<type> <token>"), else 401. */
    private Token token(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        Token t = header == null ? null : tokens.get(header.substring(header.indexOf(' ') + 1).trim());
        if (t == null || System.currentTimeMillis() >= (t.createdAt + t.expiresIn) * 1000) {
            throw new Fail(401, "Unauthorized");
        }
        return t;
    }

    private Map<String, Object> signUp(JsonNode b) {
        String email = b.path("email").asText("").trim();
        String password = b.path("password").asText("");
        if (email.isEmpty() || password.isEmpty()) throw new Fail(422, "Email and password can't be blank");
        if (user(email) != null) throw new Fail(422, "Email has already been taken");
        User u = addUser(email, password, "");
        u.analyticsId = b.path("analytics_id").asText(null);
        u.onboarding = true;
        addRide("", u);
        return userResponse(u);
    }

    private Invitation invitation(String code) {
        Invitation i = invitations.get(code);
        if (i == null) throw new Fail(404, "Invitation not found");
        return i;
    }

    private Ride memberRide(User u, String rideId) {
        Ride r = rides.get(rideId);
        if (r == null || !r.id.equals(u.rideId)) throw new Fail(404, "Ride not found");
        return r;
    }

    private Trip trip(String id) {
        Trip t = trips.get(id);
        if (t == null) throw new Fail(404, "Trip not found");
        return t;
    }

    // ---------------------------------------------------------------- JSON of the REST API

    private Map<String, Object> tokenJson(Token t) {
        return map("access_token", t.access, "token_type", "Bearer", "expires_in", t.expiresIn,
                "refresh_token", t.refresh, "created_at", t.createdAt);
    }

    private Map<String, Object> userJson(User u) {
        if (u == null) return map();
        return map("id", u.id, "name", u.name, "email", u.email, "avatar_url", u.avatarUrl,
                "migrated", u.migrated, "date_of_birth", u.dateOfBirth,
                "channels", map("bot", u.bot, "notifications", u.notifications, "gateway", u.gateway),
                "links", map("rides", u.rideId == null ? list() : list(u.rideId), "avatar", u.avatarId,
                        "home_address", u.home == null ? null : map("id", u.id + "-home", "type", "addresses"),
                        "work_address", u.work == null ? null : map("id", u.id + "-work", "type", "addresses")));
    }

    /** A user with the side-loaded ride, avatar and addresses (the include list of GET /users/me). */
    private Map<String, Object> userResponse(User u) {
        Ride r = u.rideId == null ? null : rides.get(u.rideId);
        return map("users", userJson(u), "linked", linkedOf(u, r));
    }

    private Map<String, Object> linkedOf(User u, Ride r) {
        List<Object> addresses = list();
        if (u != null && u.home != null) addresses.add(addressJson(u.id + "-home", u.home));
        if (u != null && u.work != null) addresses.add(addressJson(u.id + "-work", u.work));
        return map("users", u == null ? list() : list(userJson(u)), "rides", r == null ? list() : list(rideJson(r)),
                "avatars", u == null || u.avatarId == null ? list() : list(avatarJson(u)), "addresses", addresses);
    }

    private Map<String, Object> invitationResponse(Invitation i) {
        User inviter = i.inviterId == null ? null : users.get(i.inviterId);
        Ride r = rides.get(i.rideId);
        return map("invitations", map("id", i.code, "code", i.code, "ride", i.rideId,
                "links", map("ride", i.rideId, "inviter", inviter == null ? null : map("id", inviter.id, "type", "users"))),
                "linked", linkedOf(inviter, r));
    }

    private Map<String, Object> avatarJson(User u) {
        return map("id", u.avatarId, "image_url", u.avatarUrl, "links", map("user", u.id));
    }

    private Map<String, Object> addressJson(String id, Address a) {
        return map("id", id, "title", a.title, "formatted_address", a.formattedAddress,
                "formatted_name", a.formattedAddress, "lat", a.lat, "lng", a.lng);
    }

    private List<Object> members(Ride r) {
        List<Object> list = list();
        for (User u : users.values()) {
            if (r.id.equals(u.rideId)) list.add(userJson(u));
        }
        return list;
    }

    private Map<String, Object> rideJson(Ride r) {
        List<Object> userIds = list(), running = list();
        for (User u : users.values()) {
            if (r.id.equals(u.rideId)) userIds.add(u.id);
        }
        for (Trip t : trips.values()) {
            if (r.id.equals(t.rideId) && !"complete".equalsIgnoreCase(t.status)) running.add(t.id);
        }
        return map("id", r.id, "name", r.name, "created_at", r.createdAt, "channel", r.channel,
                "invite_code", r.inviteCode,
                "links", map("users", userIds, "running_trips", map("type", "trips", "ids", running)));
    }

    private Map<String, Object> scheduleJson(Schedule s) {
        return map("id", s.id, "travel_at", s.travelAt, "inbound_to", s.inboundTo, "links", map("ride", s.rideId));
    }

    private Map<String, Object> tripJson(Trip t) {
        List<Object> passengers = list();
        for (Passenger ps : t.passengers) {
            User u = users.get(ps.userId);
            passengers.add(map("location", map("lat", ps.lat, "lng", ps.lng), "user", map("id", ps.userId,
                    "name", u == null ? null : u.name, "avatar_url", u == null ? null : u.avatarUrl)));
        }
        return map("id", t.id, "status", t.status, "route", t.route, "duration", t.duration,
                "inbound_to", t.inboundTo, "origin", coordinate(t.origin), "destination", coordinate(t.destination),
                "passengers", passengers,
                "links", map("ride", t.rideId, "driver", t.driverId == null ? null : map("id", t.driverId, "type", "users")));
    }

    private Map<String, Object> receiptJson(Receipt r) {
        List<Object> itemIds = list();
        for (ReceiptItem item : r.items) {
            itemIds.add(item.id);
        }
        return map("id", r.id, "created_at", r.createdAt, "role", r.role, "first_trip", r.firstTrip,
                "transaction_type", r.transactionType, "wasReviewed", r.reviewed,
                "aggregated_money_saved", r.moneySaved, "aggregated_co2_saved", r.co2Saved,
                "aggregated_gallons_saved", r.gallonsSaved, "potential_yearly_savings", r.yearlySavings,
                "potential_yearly_co2_saved", r.yearlyCo2Saved, "potential_yearly_gallons_saved", r.yearlyGallonsSaved,
                "links", map("receipt_items", itemIds, "driver", map("id", r.driverId, "type", "users"),
                        "trip", r.tripId, "rider", r.userId));
    }

    private Map<String, Object> receiptItemJson(ReceiptItem i) {
        return map("id", i.id, "billable", i.billable, "role", i.role, "amount", i.amount,
                "origin", coordinate(i.origin), "destination", coordinate(i.destination),
                "links", map("user", i.userId, "rider", i.userId));
    }

    private Map<String, Object> paymentMethodJson(PaymentMethod pm) {
        return map("id", pm.id, "purpose", pm.purpose, "default", pm.isDefault, "status", pm.status,
                "method_type", pm.methodType, "rejection_reason", pm.rejectionReason,
                "rejection_message", pm.rejectionMessage, "properties", pm.properties);
    }

    private static Map<String, Object> coordinate(double[] latLng) {
        return map("lat", latLng[0], "lng", latLng[1]);
    }

    private static Map<String, Object> error(int status, String title) {
        return map("errors", list(map("code", status, "title", title, "status", status)));
    }

    // ---------------------------------------------------------------- Twitter

    private int twitter(HttpExchange ex, String m, String p, Map<String, String> q, byte[] body) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        if (m.equals("POST") && (p.equals("/oauth2/token") || p.equals("/twitter/oauth2/token"))) {
            // Only the Basic scheme and the grant type are checked, not the key and secret, and
            // each call mints a new token, while Twitter verifies the credentials and returns the
            // same token on repeat calls.
            if (!auth.startsWith("Basic ")
                    || !"client_credentials".equals(form(new String(body, StandardCharsets.UTF_8)).get("grant_type"))) {
                return send(ex, 403, map("errors", list(map("code", 99, "message", "Unable to verify your credentials"))));
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (twitterTokens) {
                twitterTokens.add(token);
            }
            return send(ex, 200, map("token_type", "bearer", "access_token", token));
        }
        if (m.equals("GET") && p.equals("/twitter/1.1/users/show.json")) {
            boolean known;
            synchronized (twitterTokens) {
                known = auth.startsWith("Bearer ") && twitterTokens.contains(auth.substring(7));
            }
            if (!known) return send(ex, 401, map("errors", list(map("code", 89, "message", "Invalid or expired token."))));
            String name = q.get("screen_name");
            // Any non-empty screen name is found here, and its id comes from the hash of its
            // lowercased form, whereas Twitter answers 404 with code 50 for a name with no account
            // and gives the account's own id.
            if (name == null || name.isEmpty()) {
                return send(ex, 400, map("errors", list(map("code", 50, "message", "User not found."))));
            }
            return send(ex, 200, map("id_str", String.valueOf(name.toLowerCase().hashCode() & 0x7fffffff),
                    "screen_name", name, "name", name, "profile_image_url_https",
                    baseUrl() + "/twitter/img/" + URLEncoder.encode(name, "UTF-8") + "_normal.png"));
        }
        if (m.equals("GET") && p.startsWith("/twitter/img/") && p.endsWith(".png")) {
            String name = p.substring("/twitter/img/".length(), p.length() - 4);
            boolean normal = name.endsWith("_normal");
            if (normal) name = name.substring(0, name.length() - 7);
            // Every name gets a solid-colour square served by this server, 48 pixels for a _normal
            // name and 96 otherwise, rather than the account's picture.
            return send(ex, 200, "image/png", png(normal ? 48 : 96, name.toLowerCase().hashCode() & 0xffffff));
        }
        return send(ex, 404, map("errors", list(map("code", 34, "message", "Sorry, that page does not exist."))));
    }

    /** A square PNG of one colour. */
    private static byte[] png(int size, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- PubNub

    private int pubnub(HttpExchange ex, Map<String, String> q) throws Exception {
        List<String> s = new ArrayList<>();
        for (String segment : ex.getRequestURI().getRawPath().split("/")) {
            s.add(URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8"));
        }
        // No PubNub route checks the subscribe or publish key in the path, unlike PubNub, which
        // rejects an unknown key.
        String kind = s.get(1);
        if (kind.equals("time")) {
            synchronized (relay) {
                return send(ex, 200, list(nextTimetoken()));
            }
        }
        // The message has no size limit here, while PubNub refuses a message over its size limit.
        if (kind.equals("publish") && s.size() >= 8) {
            // /publish/{pub}/{sub}/{signature}/{channel}/0/{message}
            try {
                mapper.readTree(s.get(7));
            } catch (IOException e) {
                return send(ex, 400, list(0, "Invalid JSON", "0"));
            }
            long tt = publish(s.get(5), s.get(7), !"0".equals(q.get("store")), q.get("uuid"));
            return send(ex, 200, list(1, "Sent", String.valueOf(tt)));
        }
        if (kind.equals("v2") && s.get(2).equals("subscribe") && s.size() >= 5) {
            // /v2/subscribe/{sub}/{channels}/0?tt=
            return send(ex, 200, subscribe(s.get(3), Arrays.asList(s.get(4).split(",")),
                    Long.parseLong(q.containsKey("tt") ? q.get("tt") : "0")));
        }
        if (kind.equals("v2") && s.get(2).equals("history") && s.size() >= 7) {
            // /v2/history/sub-key/{sub}/channel/{channel}
            return send(ex, 200, history(s.get(6), q));
        }
        if (kind.equals("v2") && s.get(2).equals("presence")) {
            if (s.get(s.size() - 1).equals("leave") && s.size() >= 8) {
                // /v2/presence/sub_key/{sub}/channel/{channels}/leave
                synchronized (leaves) {
                    // Leaves are only counted, with no leave event sent to the channel's presence
                    // channel as PubNub would.
                    for (String channel : s.get(6).split(",")) leaves.merge(channel, 1, Integer::sum);
                }
            }
            // Any other presence call, such as a heartbeat or here-now, gets a bare OK with no
            // occupancy or state data.
            return send(ex, 200, map("status", 200, "message", "OK", "service", "Presence",
                    "action", s.get(s.size() - 1).equals("leave") ? "leave" : null));
        }
        if (kind.equals("v1") && s.size() >= 7) {
            // /v1/push/sub-key/{sub}/devices/{registrationId}[/remove]?add=|remove=&type=gcm
            synchronized (pushChannels) {
                // Registrations are keyed by registration id alone and the type parameter is
                // ignored, whereas PubNub keeps the registrations of each push type apart.
                Set<String> set = pushChannels.computeIfAbsent(s.get(6), k -> new LinkedHashSet<>());
                if (s.size() > 7 && s.get(7).equals("remove")) {
                    set.clear();
                } else if (q.containsKey("add") || q.containsKey("remove")) {
                    if (q.containsKey("add")) set.addAll(Arrays.asList(q.get("add").split(",")));
                    if (q.containsKey("remove")) set.removeAll(Arrays.asList(q.get("remove").split(",")));
                } else {
                    return send(ex, 200, new ArrayList<>(set));
                }
            }
            return send(ex, 200, list(1, "Modified Channels"));
        }
        return send(ex, 400, list(0, "Invalid request", "0"));
    }

    /**
     * Answers at once for timetoken 0 (the current timetoken, no messages), else holds the request until
     * a message newer than the timetoken comes on one of the channels, or for SUBSCRIBE_HOLD_MS.
     */
    private Map<String, Object> subscribe(String subscribeKey, List<String> channels, long since) throws Exception {
        List<Message> found = new ArrayList<>();
        long tt;
        synchronized (relay) {
            if (since == 0) {
                tt = nextTimetoken();
            } else {
                // The hold is SUBSCRIBE_HOLD_MS, far shorter than PubNub's subscribe hold of
                // several minutes.
                long deadline = System.currentTimeMillis() + SUBSCRIBE_HOLD_MS;
                while (true) {
                    for (Message m : relay) {
                        if (m.timetoken > since && channels.contains(m.channel)) found.add(m);
                    }
                    long left = deadline - System.currentTimeMillis();
                    if (!found.isEmpty() || stopped || left <= 0) break;
                    relay.wait(left);
                }
                tt = found.isEmpty() ? since : found.get(found.size() - 1).timetoken;
            }
        }
        List<Object> messages = list();
        for (Message m : found) {
            messages.add(map("a", "1", "f", 0, "i", m.publisher, "p", map("t", String.valueOf(m.timetoken), "r", 1),
                    "k", subscribeKey, "c", m.channel, "d", mapper.readTree(m.json)));
        }
        return map("t", map("t", String.valueOf(tt), "r", 1), "m", messages);
    }

    /** v2 history: [[messages or {"message","timetoken"}], first timetoken, last timetoken]. */
    private List<Object> history(String channel, Map<String, String> q) throws IOException {
        int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 100;
        count = count < 1 || count > 100 ? 100 : count;
        Long start = q.containsKey("start") ? Long.valueOf(q.get("start")) : null;
        Long end = q.containsKey("end") ? Long.valueOf(q.get("end")) : null;
        List<Message> selected = new ArrayList<>();
        synchronized (relay) {
            for (Message m : relay) {
                // A stored message stays in history for as long as the server runs, whereas PubNub
                // keeps history only as long as the key's retention allows.
                if (m.stored && m.channel.equals(channel) && (start == null || m.timetoken < start)
                        && (end == null || m.timetoken >= end)) {
                    selected.add(m);
                }
            }
        }
        if (selected.size() > count) {
            selected = "true".equals(q.get("reverse"))
                    ? selected.subList(0, count) : selected.subList(selected.size() - count, selected.size());
        }
        List<Object> messages = list();
        for (Message m : selected) {
            JsonNode json = mapper.readTree(m.json);
            messages.add("true".equals(q.get("include_token")) ? map("message", json, "timetoken", m.timetoken) : json);
        }
        return list(messages, selected.isEmpty() ? 0 : selected.get(0).timetoken,
                selected.isEmpty() ? 0 : selected.get(selected.size() - 1).timetoken);
    }

    /** PubNub timetokens: 100 ns units since the epoch, strictly increasing. Call holding relay. */
    private long nextTimetoken() {
        lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10000);
        return lastTimetoken;
    }

    // ---------------------------------------------------------------- helpers

    private String nextId() {
        synchronized (relay) {
            return String.valueOf(++lastId);
        }
    }

    /** A JSON object; null values are left out. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static List<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    private JsonNode json(byte[] body) {
        try {
            return body.length == 0 ? mapper.createObjectNode() : mapper.readTree(body);
        } catch (IOException e) {
            throw new Fail(400, "Malformed JSON");
        }
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
