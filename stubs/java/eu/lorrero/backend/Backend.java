/*
 * Plain stand-in for the app's backend (the real one commands scooters): a MockWebServer
 * Dispatcher answering every path of eu.lorrero.eu.api.API and ImageAPI, the Google Directions
 * path and a BLIK payment page, keeping in memory what the app changes. Seeded with a few
 * users, scooters, rides, tickets and images; everything else is computed from the request.
 */
package eu.lorrero.backend;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class Backend extends Dispatcher {
    public static final int PORT = 8089;
    /** The SMS code every phone receives. */
    public static final String SMS_CODE = "12345";
    /** The one valid discount code (10 of bonus, once per user). */
    public static final String DISCOUNT_CODE = "QUICK10";
    /** The seeded city centre (Gdańsk, the app's home city). */
    public static final double LAT = 54.352, LNG = 18.6466;
    static final long RESERVATION_MS = 10 * 60 * 1000;
    static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    static final Gson GSON = new Gson();

    /** An account; tests may read and change these fields. */
    public static class User {
        public int id;
        public String phone, username, email = "", avatar, token, refreshToken, referralCode;
        public int regulations, mark1, mark2, recurrence, dialog, gameRank = 2, freeMinutes;
        public double balance, bonus;
        public boolean discountUsed;
        public final List<Map<String, Object>> cards = new ArrayList<>();
        public final List<Map<String, Object>> history = new ArrayList<>();
        public final List<Ticket> tickets = new ArrayList<>();
        public final List<Map<String, Object>> notifications = new ArrayList<>();
        public final List<Map<String, Object>> damages = new ArrayList<>();
        public final List<Map<String, Object>> subscriptions = new ArrayList<>();
    }

    public static class Scooter {
        public int id, battery, service;
        public String qr;
        public double lat, lng;
        public int reservedBy;
        public long reservedUntil;
        public Ride ride;
    }

    public static class Ride {
        public int id;
        public User user;
        public Scooter scooter;
        public long startedAt, pausedAt, pausedMs;
        public final List<double[]> route = new ArrayList<>();
    }

    public static class Ticket {
        public int id, type = 1, solved;
        public boolean unread;
        public String title, createdAt;
        public final List<Map<String, Object>> messages = new ArrayList<>();
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Scooter> scooters = new ArrayList<>();
    private final List<Ride> rides = new ArrayList<>();
    private final Map<Integer, byte[]> images = new HashMap<>();
    private final Map<String, double[]> blikOrders = new HashMap<>();
    private final Map<String, Map<String, String>> lastForms = new HashMap<>();
    private final Map<String, String> lastLangs = new HashMap<>();
    private final Map<String, MockResponse> nextAnswers = new HashMap<>();
    /** Splash answer: whether the app may run, and the message when not. */
    public int launch = 1;
    public String launchMessage = "";
    /** Christmas promo switch (1 = on). */
    public int xmasPromo = 1;
    /** The promo's current day: the calendar runs December 20..26 (today's day of the month). */
    public int xmasDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /** The cities the account state lists as served. */
    public String cities = "Gdańsk,Gdynia,Sopot,Szczecin";
    /** How many top-up packages the wallet lists (0..3). */
    public int packages = 3;
    private int seq = 100;

    public static Backend start() {
        Backend b = new Backend();
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        try {
            b.server.setDispatcher(b);
            b.server.start(InetAddress.getByName("127.0.0.1"), PORT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b;
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    // ------------------------------------------------------------------ test accessors

    /** The account of a phone number without the area code (seeded: see the README). */
    public synchronized User user(String phone) {
        return users.get(phone);
    }

    public synchronized Scooter scooter(String qr) {
        for (Scooter s : scooters) if (s.qr.equals(qr)) return s;
        return null;
    }

    /** Signs the user in directly: a fresh pair {token, refreshToken}, as the SMS step gives. */
    public synchronized String[] session(String phone) {
        User u = users.get(phone);
        newPair(u);
        return new String[]{u.token, u.refreshToken};
    }

    /** Makes the user's access token stale (401) while the refresh token still works. */
    public synchronized void expireToken(String phone) {
        users.get(phone).token = "stale-" + (++seq);
    }

    /** The form fields and query parameters of the last request to a path below /api/ (e.g. "me/area"), or null. */
    public synchronized Map<String, String> lastForm(String apiPath) {
        return lastForms.get(apiPath);
    }

    /** The language header (Accept-Language) of the last request to a path below /api/, or null. */
    public synchronized String lastLang(String apiPath) {
        return lastLangs.get(apiPath);
    }

    /** The next request whose path contains pathPart gets this answer instead (an error status, a dropped connection). */
    public synchronized void answerNext(String pathPart, MockResponse answer) {
        nextAnswers.put(pathPart, answer);
    }

    /** Registers a card, as the card service does once 3-D Secure succeeds. */
    public synchronized void addCard(String phone, String last4) {
        users.get(phone).cards.add(card(last4));
    }

    /** Runs a ride action (Variables.*_ACTION) for the user as the app would; returns the answer (JSON). */
    public synchronized String ride(String phone, String qr, String action) {
        MockResponse r = changeState(form("application/x-www-form-urlencoded",
                ("action=" + action + "&qr=" + qr).getBytes(StandardCharsets.UTF_8)), users.get(phone));
        return r.getBody().readUtf8();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + PORT + "/" + path;
    }

    // ------------------------------------------------------------------ seed

    Backend() {
        User jan = addUser("500100200", "Jan", "jan@example.com", 50, 5);
        jan.cards.add(card("1234"));
        jan.regulations = jan.mark1 = jan.mark2 = 1;
        jan.referralCode = "JAN-4821";
        String[][] rides = {{"10000000000001", "2.4 km"}, {"10000000000002", "1.1 km"}, {"10000000000003", "5.0 km"},
                {"10000000000004", "0.8 km"}, {"10000000000001", "3.2 km"}, {"10000000000002", "2.0 km"}, {"10000000000005", "1.7 km"}};
        for (int i = 0; i < rides.length; i++) jan.history.add(historyEntry(i + 1, rides[i][0], rides[i][1], 12 + i,
                System.currentTimeMillis() - (i + 1) * 86400000L, i == 2 ? "Parking outside the zone: 20.00 zł" : null));
        String[] titles = {"Payment", "Scooter", "Account", "Refund", "Zones", "Other"};
        for (int i = 0; i < titles.length; i++) {
            Ticket t = new Ticket();
            t.id = i + 1;
            t.title = titles[i];
            t.solved = i == 1 ? 1 : 0;
            t.createdAt = stamp(System.currentTimeMillis() - (i + 2) * 86400000L);
            t.messages.add(message(jan, t.createdAt, "Hello, I have a question about: " + titles[i], "text"));
            if (i == 0) {
                t.messages.add(message(null, t.createdAt, "Please send a photo of the receipt.", "text"));
                t.messages.add(message(jan, t.createdAt, url("img/receipt.png"), "image"));
                t.messages.add(message(null, t.createdAt, "Thank you, the refund is on its way.", "text"));
                t.unread = true;
            }
            jan.tickets.add(0, t);
        }
        jan.notifications.add(map("id", 1, "title", "Welcome", "content", "Your first ride start is free this week.",
                "created_at", stamp(System.currentTimeMillis() - 7200000), "read", 0));
        jan.notifications.add(map("id", 2, "title", "New zone", "content", "A new parking zone opened in Wrzeszcz.",
                "created_at", stamp(System.currentTimeMillis() - 3600000), "read", 0));
        jan.damages.add(map("id", 1, "qr", "10000000000003", "description", "Loose handlebar", "status", "accepted",
                "created_at", stamp(System.currentTimeMillis() - 3 * 86400000L), "images", Arrays.asList(url("img/damage1.png"))));
        User ewa = addUser("500100300", "Ewa", "ewa@example.com", 0, 0);
        ewa.regulations = 1;
        User olek = addUser("500100400", "Olek", "olek@example.com", 0, 0);
        olek.regulations = 1;
        olek.cards.add(card("9876"));
        addUser("500100500", "Zofia", "zofia@example.com", 20, 0);
        User other = addUser("500999999", "Other", "other@example.com", 100, 0);
        other.regulations = 1;
        other.cards.add(card("5555"));
        int[][] batteryAndService = {{90, 0}, {65, 0}, {35, 0}, {15, 0}, {80, 1}, {55, 0}};
        double[][] offsets = {{0.0004, 0.0003}, {0.0030, -0.0020}, {-0.0040, 0.0050}, {0.0060, 0.0080}, {-0.0025, -0.0060}, {0.0015, 0.0045}};
        for (int i = 0; i < batteryAndService.length; i++) {
            Scooter sc = new Scooter();
            sc.id = i + 1;
            sc.qr = String.format(Locale.US, "1000000000000%d", i + 1);
            sc.battery = batteryAndService[i][0];
            sc.service = batteryAndService[i][1];
            sc.lat = LAT + offsets[i][0];
            sc.lng = LNG + offsets[i][1];
            scooters.add(sc);
        }
        scooters.get(5).reservedBy = other.id;
        scooters.get(5).reservedUntil = Long.MAX_VALUE;
    }

    private User addUser(String phone, String name, String email, double balance, double bonus) {
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.username = name;
        u.email = email;
        u.balance = balance;
        u.bonus = bonus;
        u.avatar = url("img/avatar" + u.id + ".png");
        u.referralCode = name.toUpperCase(Locale.US) + "-" + (1000 + u.id);
        users.put(phone, u);
        return u;
    }

    private Map<String, Object> card(String last4) {
        return map("id", "card" + (++seq), "name", "VISA", "expiry_month", "08", "expiry_year", "27", "num_last_4", last4);
    }

    private Map<String, Object> historyEntry(int rentId, String qr, String distance, int minutes, long when, String penalty) {
        double cost = 1.5 + 0.5 * minutes;
        return map("date", map("date", new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(when)),
                        "dayOfWeek", new SimpleDateFormat("EEEE", Locale.US).format(new Date(when)),
                        "time", new SimpleDateFormat("HH:mm", Locale.US).format(new Date(when))),
                "amount", map("pauseTime", "0 min", "startAmount", money(1.5), "reservationTime", "0 min",
                        "finishAmount", money(cost), "drivingTime", minutes + " min", "reservationAmount", money(0),
                        "drivingAmount", money(cost - 1.5), "pauseAmount", money(0), "fullAmount", money(cost)),
                "penalty", map("penalty_msg", penalty == null ? "" : penalty, "penalty", penalty != null),
                "rent", map("scooterQr", qr, "rentId", rentId, "distance", distance));
    }

    private Map<String, Object> message(User from, String date, String content, String type) {
        return map("id", ++seq, "date", date, "content", content, "type", type,
                "user", from == null ? map("id", 0, "username", "Support") : map("id", from.id, "username", from.username));
    }

    // ------------------------------------------------------------------ dispatch

    @Override
    public synchronized MockResponse dispatch(RecordedRequest r) {
        HttpUrl url = r.getRequestUrl();
        String path = url.encodedPath();
        byte[] body = r.getBody().readByteArray();
        try {
            for (String part : nextAnswers.keySet())
                if (path.contains(part)) return nextAnswers.remove(part);
            if (path.contains("/directions/json")) return directions(url);
            if (path.startsWith("/blik/")) return blikPage(path);
            int img = path.indexOf("img/");
            if (img >= 0) return image(path.substring(img + 4));
            if (path.startsWith("/straal/") || path.contains("/straal/v1/")) return json(map("id", "ck_" + (++seq), "ttl", 600));
            if (!path.startsWith("/api/")) return error(404, "Not found");
            String p = path.substring(5);
            Map<String, String> f = form(r.getHeader("Content-Type"), body);
            for (String q : url.queryParameterNames()) f.putIfAbsent(q, url.queryParameter(q));
            lastForms.put(p, f);
            lastLangs.put(p, r.getHeader("Accept-Language"));
            if (p.equals("auth/sign-in")) return signIn(f);
            if (p.equals("auth/refresh")) return refresh(f);
            if (p.equals("zones/tutorial")) return zonesTutorial();
            User u = auth(r.getHeader("Authorization"));
            if (p.equals("init")) {
                if (u == null && r.getHeader("Authorization") != null && !r.getHeader("Authorization").trim().equals("Bearer"))
                    return error(401, "Unauthorized");
                return json(map("emulator", 0, "authorized", u == null ? 0 : 1, "launch", launch, "message", launchMessage,
                        "showAgreements", u != null && u.regulations == 0 ? 1 : 0, "agreements", agreements(u)));
            }
            if (u == null) return error(401, "Unauthorized");
            return api(r.getMethod(), p, url, f, u);
        } catch (RuntimeException e) {
            return error(500, String.valueOf(e));
        }
    }

    private MockResponse api(String method, String p, HttpUrl url, Map<String, String> f, User u) {
        String[] seg = p.split("/");
        boolean get = method.equals("GET"), post = method.equals("POST"), del = method.equals("DELETE");
        switch (seg[0]) {
            case "auth":
                u.token = u.refreshToken = null;
                return ok("You have been logged out");
            case "agreements":
                u.regulations = Math.max(u.regulations, num(f.get("use_conditions")));
                u.mark1 = num(f.get("marketing_email"));
                u.mark2 = num(f.get("marketing_sms"));
                return json(map("status", u.regulations == 1 ? "success" : "error"));
            case "profile":
                if (seg.length > 1 && seg[1].equals("me"))
                    return json(map("username", u.username, "email", u.email, "phone", u.phone, "avatar", u.avatar, "free_minutes", u.freeMinutes, "agreements", agreements(u)));
                if (seg.length > 1) {
                    int id = storeImage(f.get("file"));
                    u.avatar = url("img/u" + id + ".png");
                    return json(map("status", "success", "message", "Avatar changed", "id", id, "url", u.avatar));
                }
                String login = f.get("login"), email = f.get("email");
                if (login == null || login.trim().isEmpty()) return json(status("error", "Name can't be empty"));
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return json(status("error", "Wrong e-mail address"));
                u.username = login.trim();
                u.email = email.trim();
                return ok("Profile saved");
            case "me":
                if (seg[1].equals("area")) return json(map("spots", spots(), "markers", speedMarkers(), "channel", "area_gdansk"));
                int unreadNotes = 0, unreadTickets = 0;
                for (Map<String, Object> n : u.notifications) if (((Integer) n.get("read")) == 0) unreadNotes++;
                for (Ticket t : u.tickets) if (t.unread) unreadTickets++;
                int dialog = u.dialog;
                u.dialog = 0;
                return json(map("amount", u.balance, "cards", u.cards.size(), "blocked", false, "bonus_time", 0,
                        "recurrence", u.recurrence, "minAmount", 5, "repeatAmount", 25, "unread_message", unreadNotes,
                        "unreadTicketsCount", unreadTickets, "city", cities, "dialog", dialog,
                        "gameRank", u.gameRank, "spotIndex", 3));
            case "referral":
                return json(map("code", u.referralCode, "message", "Invite a friend with your code and both of you get 5 zł."));
            case "discount-code":
                if (!DISCOUNT_CODE.equalsIgnoreCase(String.valueOf(f.get("code")).trim())) return json(status("error", "This code is not valid"));
                if (u.discountUsed) return json(status("error", "You have already used this code"));
                u.discountUsed = true;
                u.bonus += 10;
                return ok("Code accepted: 10.00 zł added to your bonus balance");
            case "wallet":
                return wallet(seg, f, u);
            case "cards":
                if (del) {
                    if (ridesOf(u).size() > 0) return json(status("error", "You can't remove a card during a ride"));
                    for (Map<String, Object> c : u.cards)
                        if (c.get("id").equals(seg[1])) {
                            u.cards.remove(c);
                            return ok("Card removed");
                        }
                    return json(status("error", "No such card"));
                }
                return json(u.cards);
            case "subscriptions":
                if (post) return subscribe(num(seg[1]), u);
                return json(map("active", u.subscriptions, "subscription", offers()));
            case "price-list":
                return json(map("start_price", "1.50", "price_per_minute", "0.50", "reservation_price", "0.00", "pause_price", "0.20"));
            case "scooters":
                if (seg.length == 1) return json(scooterList(u));
                return scooterAction(seg, method, u);
            case "reservations":
                List<Object> res = new ArrayList<>();
                for (Scooter s : scooters)
                    if (reserved(s)) res.add(map("scooter_id", s.id, "expired_at", expiry(s)));
                return json(res);
            case "zones":
                return json(zones());
            case "rides":
                if (seg.length > 1) return changeState(f, u);
                List<Object> list = new ArrayList<>();
                for (Ride ride : ridesOf(u))
                    list.add(map("id", ride.id, "qr", ride.scooter.qr, "battery", ride.scooter.battery, "latitude", ride.scooter.lat,
                            "longitude", ride.scooter.lng, "state", ride.pausedAt > 0 ? "pause" : "drive",
                            "started_at", stamp(ride.startedAt), "cost", cost(ride)));
                return json(list);
            case "game":
                return json(map("driving_time", "12 h 40 min", "driving_distance", "84.5 km",
                        "driving_range", new String[]{"1st", "2st", "3st", "green", "yellow", "red"}[Math.max(0, Math.min(5, u.gameRank - 1))]));
            case "xmas":
                return xmas();
            case "notifications":
                List<Object> copy = new ArrayList<>();
                for (Map<String, Object> n : u.notifications) {
                    copy.add(new LinkedHashMap<>(n));
                    n.put("read", 1);
                }
                return json(copy);
            case "history":
                if (seg.length > 2) return route(num(seg[1]), u);
                return page(u.history, num(url.queryParameter("page")), 5, "history", true);
            case "tickets":
                return tickets(seg, method, url, f, u);
            case "damages":
                if (get) return json(u.damages);
                return reportDamage(f, u);
            case "images":
                int id = storeImage(f.get("file"));
                return json(map("status", "success", "message", "Image uploaded", "id", id, "url", url("img/u" + id + ".png")));
            case "faq":
                return json(Arrays.asList(
                        map("id", 1, "question", "How do I start a ride?", "answer", "Scan the QR code on the handlebar with the scan button on the map."),
                        map("id", 2, "question", "How much does a ride cost?", "answer", "1.50 zł to start and 0.50 zł for each minute."),
                        map("id", 3, "question", "Where can I park?", "answer", "Anywhere in the blue zone, best at a parking spot."),
                        map("id", 4, "question", "How do I end a ride?", "answer", "Open your rides on the map and press End.")));
            case "tutorial":
                List<Object> tut = new ArrayList<>();
                for (int i = 1; i <= 5; i++) tut.add(map("url", url("img/tutorial" + i + ".png")));
                return json(tut);
            case "promotions":
                List<Object> promo = new ArrayList<>();
                for (int i = 1; i <= 3; i++) promo.add(map("url", url("img/promo" + i + ".png")));
                return json(promo);
            default:
                return error(404, "Not found");
        }
    }

    // ------------------------------------------------------------------ sign-in and tokens

    private MockResponse signIn(Map<String, String> f) {
        String phone = f.getOrDefault("phone", ""), code = f.getOrDefault("noty", "");
        if (phone.length() < 4) return error(400, "Wrong phone number");
        User u = users.get(phone);
        if (code.length() > 6) {   // first step: the app sends a random UUID, we "send" the SMS
            return json(map("status", "success01", "message", "We have sent you a code by SMS",
                    "email", u == null, "referral", u == null));
        }
        if (!SMS_CODE.equals(code)) return error(400, "Wrong SMS code");
        if (u == null) {
            String email = f.getOrDefault("email", "");
            if (!email.contains("@")) return error(400, "Wrong e-mail address");
            u = addUser(phone, "Driver" + phone.substring(phone.length() - 3), email, 0, 0);
            String ref = f.getOrDefault("referral", "");
            for (User o : users.values())
                if (o != u && o.referralCode.equalsIgnoreCase(ref)) {
                    o.bonus += 5;
                    u.bonus += 5;
                }
        }
        newPair(u);
        return json(map("status", "success", "message", "Welcome " + u.username, "email", false, "referral", false,
                "show_agreements", u.regulations == 1 ? 0 : 1, "agreements", agreements(u), "token", u.token,
                "refresh_token", u.refreshToken, "username", u.username, "avatar", u.avatar, "id", u.id));
    }

    private MockResponse refresh(Map<String, String> f) {
        String rt = f.get("refresh_token");
        for (User u : users.values())
            if (rt != null && rt.equals(u.refreshToken)) {
                newPair(u);
                return json(map("token", u.token, "refresh_token", u.refreshToken, "user_id", u.id));
            }
        return error(401, "Session expired, please sign in again");
    }

    private void newPair(User u) {
        u.token = "at-" + u.id + "-" + (++seq);
        u.refreshToken = "rt-" + u.id + "-" + (++seq);
    }

    private User auth(String header) {
        if (header == null || !header.startsWith("Bearer ")) return null;
        String t = header.substring(7).trim();
        for (User u : users.values()) if (t.equals(u.token)) return u;
        return null;
    }

    private Map<String, Object> agreements(User u) {
        return u == null ? map("regulations", 0, "mark1", 0, "mark2", 0) : map("regulations", u.regulations, "mark1", u.mark1, "mark2", u.mark2);
    }

    // ------------------------------------------------------------------ wallet

    private MockResponse wallet(String[] seg, Map<String, String> f, User u) {
        if (seg[1].equals("recurrence")) {
            int on = num(f.get("start_now"));
            if (on == 1 && u.cards.isEmpty()) return json(status("error", "Add a card to turn on auto-pay"));
            u.recurrence = on;
            return ok(on == 1 ? "Auto-pay is on" : "Auto-pay is off");
        }
        if (seg[1].equals("blik")) return blikOrder(num(f.get("amount")) / 100.0, u);
        if (seg.length > 3) {
            double amount = packageAmount(num(seg[2]));
            if (amount == 0) return json(status("error", "No such package"));
            if (seg[3].equals("pay-blik")) return blikOrder(amount, u);
            if (u.cards.isEmpty()) return json(status("error", "Add a card first"));
            u.balance += amount;
            return ok("Your wallet was topped up with " + money(amount) + " zł");
        }
        List<Object> packs = new ArrayList<>();
        for (int id = 1; id <= packages; id++)
            packs.add(map("id", id, "amount", (int) packageAmount(id), "icon", url("img/pkg" + id + "_on.png"), "icon_off", url("img/pkg" + id + "_off.png")));
        return json(map("me", Arrays.asList(map("normal_balance", u.balance, "bonus_balance", u.bonus, "cards", u.cards.size(),
                "recurrence", u.recurrence)), "packages", packs));
    }

    private static double packageAmount(int id) {
        return id == 1 ? 20 : id == 2 ? 50 : id == 3 ? 100 : 0;
    }

    private MockResponse blikOrder(double amount, User u) {
        String order = "o" + (++seq);
        blikOrders.put(order, new double[]{u.id, amount, 0});
        return json(map("status", "success", "message", "Order created", "redirect_url", url("blik/" + order)));
    }

    private MockResponse blikPage(String path) {
        String[] seg = path.split("/");
        double[] o = seg.length > 2 ? blikOrders.get(seg[2]) : null;
        if (o == null) return html("Unknown order");
        // Following the Pay link alone credits the order, once, to the user whose id it holds.
        // Real BLIK needs a six-digit code that the payer confirms in a banking app, and none of
        // that is asked here.
        if (seg.length > 3 && o[2] == 0) {
            o[2] = 1;
            if (seg[3].equals("success"))
                for (User u : users.values()) if (u.id == (int) o[0]) u.balance += o[1];
        }
        if (seg.length > 3) return html(seg[3].equals("success") ? "Payment accepted" : "Payment rejected");
        // The page is bare HTML with Pay and Cancel links, unlike a real BLIK checkout, which
        // collects the code. Any last segment other than "success" counts as a rejection.
        return html("<h3>BLIK " + money(o[1]) + " zł</h3><a href=\"/blik/" + seg[2] + "/success/\">Pay</a> <a href=\"/blik/" + seg[2] + "/fault/\">Cancel</a>");
    }

    private List<Object> offers() {
        return Arrays.asList(offer(1, "Daily", "SUB_DAILY", "1 day", "19.99", 30, -1),
                offer(2, "Weekly", "SUB_WEEK", "7 days", "69.99", 45, -1), offer(3, "Monthly", "SUB_MONTH", "30 days", "199.99", 60, 0));
    }

    private Map<String, Object> offer(int id, String name, String icon, String interval, String amount, int free, int unlock) {
        return map("id", id, "name", name, "icon", icon, "interval", interval, "amount", amount, "minute_cost", "0.39",
                "free_min_per_day", free, "free_unlock", unlock, "minutes", free, "date", "");
    }

    private MockResponse subscribe(int id, User u) {
        for (Object o : offers()) {
            @SuppressWarnings("unchecked") Map<String, Object> s = (Map<String, Object>) o;
            if ((Integer) s.get("id") != id) continue;
            double price = Double.parseDouble((String) s.get("amount"));
            if (u.balance + u.bonus < price) return json(status("error", "Not enough funds in your wallet"));
            charge(u, price);
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, id == 1 ? 1 : id == 2 ? 7 : 30);
            s.put("date", new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(c.getTime()));
            u.subscriptions.clear();
            u.subscriptions.add(s);
            u.freeMinutes = (Integer) s.get("free_min_per_day");
            return json(status("success", "Subscription " + s.get("name") + " is active"));
        }
        return json(status("error", "No such subscription"));
    }

    private void charge(User u, double amount) {
        double fromBonus = Math.min(u.bonus, amount);
        u.bonus -= fromBonus;
        u.balance -= amount - fromBonus;
    }

    // ------------------------------------------------------------------ scooters and rides

    private boolean reserved(Scooter s) {
        if (s.reservedBy != 0 && s.reservedUntil < System.currentTimeMillis()) s.reservedBy = 0;
        return s.reservedBy != 0;
    }

    private static String expiry(Scooter s) {
        return s.reservedUntil == Long.MAX_VALUE ? "" : stamp(s.reservedUntil);
    }

    private List<Object> scooterList(User u) {
        List<Object> list = new ArrayList<>();
        for (Scooter s : scooters)
            list.add(map("id", s.id, "qr", s.qr, "latitude", s.lat, "longitude", s.lng, "battery", s.battery,
                    "me_scooter", s.ride != null && s.ride.user == u ? 1 : 0, "service", s.service));
        return list;
    }

    private MockResponse scooterAction(String[] seg, String method, User u) {
        Scooter s = null;
        for (Scooter x : scooters) if (String.valueOf(x.id).equals(seg[1])) s = x;
        if (s == null) return error(404, "No such scooter");
        if (seg[2].equals("alarm")) return ok("The scooter " + s.qr + " is ringing");
        boolean mine = reserved(s) && s.reservedBy == u.id;
        if (method.equals("DELETE")) {
            if (!mine) return json(status("error", "You have no reservation of this scooter"));
            s.reservedBy = 0;
            return ok("Reservation cancelled");
        }
        if (method.equals("POST")) {
            if ((reserved(s) && !mine) || s.ride != null || s.service == 1) return json(reservation(s, u));
            for (Scooter x : scooters) if (x != s && x.reservedBy == u.id) x.reservedBy = 0;
            s.reservedBy = u.id;
            s.reservedUntil = System.currentTimeMillis() + RESERVATION_MS;
            return json(reservation(s, u));
        }
        return json(reservation(s, u));
    }

    private Map<String, Object> reservation(Scooter s, User u) {
        boolean r = reserved(s);
        return map("reserved", r, "reserved_by_me", r && s.reservedBy == u.id,
                "expired_at", r ? expiry(s) : "", "rent", s.ride != null ? 1 : 0);
    }

    private List<Ride> ridesOf(User u) {
        List<Ride> list = new ArrayList<>();
        for (Ride r : rides) if (r.user == u) list.add(r);
        return list;
    }

    private MockResponse changeState(Map<String, String> f, User u) {
        String action = f.getOrDefault("action", ""), qr = f.getOrDefault("qr", "");
        double lat = dbl(f.get("lat")), lng = dbl(f.get("lng"));
        Scooter s = scooter(qr);
        Ride ride = s == null ? null : s.ride;
        if (action.endsWith("START")) {
            if (s == null) return state("error", "There is no scooter with the code " + qr, 1);
            if (ridesOf(u).size() >= 4) return state("error", "You have reached the limit of 4 rides", 4);
            if (u.cards.isEmpty()) return state("error", "Add a payment card to start a ride", 99);
            if (u.balance + u.bonus <= 0) return state("error", "You have no funds in your wallet", 8);
            if (s.service == 1) return state("error", "This scooter is in service", 2);
            if (ride != null) return state("error", "This scooter is already rented", 3);
            if (reserved(s) && s.reservedBy != u.id) return state("error", "This scooter is reserved by someone else", 5);
            s.reservedBy = 0;
            ride = new Ride();
            ride.id = ++seq;
            ride.user = u;
            ride.scooter = s;
            ride.startedAt = System.currentTimeMillis();
            ride.route.add(new double[]{s.lat, s.lng});
            s.ride = ride;
            rides.add(ride);
            return state("success", "Your ride on scooter " + s.qr + " has started. Have a safe ride!", 0);
        }
        if (ride == null || ride.user != u) return state("error", "You are not riding the scooter " + qr, 6);
        if (lat != 0 || lng != 0) {
            s.lat = lat;
            s.lng = lng;
            ride.route.add(new double[]{lat, lng});
        }
        long now = System.currentTimeMillis();
        if (action.endsWith("PAUSE")) {
            if (ride.pausedAt == 0) ride.pausedAt = now;
            return state("success", "Your ride on scooter " + s.qr + " is paused", 0);
        }
        if (action.endsWith("RESUME")) {
            if (ride.pausedAt > 0) ride.pausedMs += now - ride.pausedAt;
            ride.pausedAt = 0;
            return state("success", "Your ride on scooter " + s.qr + " goes on", 0);
        }
        if (action.endsWith("ENDDRIVE")) {
            double cost = cost(ride);
            charge(u, cost);
            rides.remove(ride);
            s.ride = null;
            s.battery = Math.max(5, s.battery - 3);
            int minutes = (int) Math.max(1, (now - ride.startedAt - ride.pausedMs) / 60000);
            Map<String, Object> h = historyEntry(ride.id, s.qr, String.format(Locale.US, "%.1f km", distanceKm(ride.route)), minutes, now, null);
            u.history.add(0, h);
            routes.put(ride.id, ride.route);
            return state("success", "Your ride has ended. It cost " + money(cost) + " zł", 0);
        }
        return state("error", "Unknown action", 7);
    }

    private final Map<Integer, List<double[]>> routes = new HashMap<>();

    private static MockResponse state(String status, String message, int error) {
        return json(map("status", status, "message", message, "error", error));
    }

    private double cost(Ride r) {
        long end = r.pausedAt > 0 ? r.pausedAt : System.currentTimeMillis();
        return 1.5 + 0.5 * Math.max(1, (end - r.startedAt - r.pausedMs) / 60000);
    }

    private static double distanceKm(List<double[]> pts) {
        double d = 0;
        for (int i = 1; i < pts.size(); i++)
            d += Math.hypot(pts.get(i)[0] - pts.get(i - 1)[0], (pts.get(i)[1] - pts.get(i - 1)[1]) * Math.cos(Math.toRadians(LAT))) * 111.2;
        return d;
    }

    private MockResponse route(int rentId, User u) {
        List<double[]> pts = routes.get(rentId);
        if (pts == null) {   // a seeded ride: a loop through the city centre
            pts = new ArrayList<>();
            for (int i = 0; i <= 12; i++) {
                double a = Math.PI * 2 * i / 12;
                pts.add(new double[]{LAT + 0.004 * Math.sin(a) + 0.0005 * rentId, LNG + 0.007 * (1 - Math.cos(a))});
            }
        }
        List<Object> list = new ArrayList<>();
        for (double[] p : pts) list.add(map("latitude", p[0], "longitude", p[1]));
        return json(list);
    }

    private List<Object> zones() {
        return Arrays.asList(
                zone("Riding area", "You can ride and park here.", "#2196F3", 0.2, "#1565C0", 0.8, 4, 1, LAT, LNG, 0.03, 0.05),
                zone("No parking", "You can ride through, but can't end a ride here.", "#9E9E9E", 0.4, "#616161", 0.8, 3, 2, LAT + 0.008, LNG - 0.012, 0.003, 0.005),
                zone("Slow zone", "The speed is limited to 10 km/h.", "#FFEB3B", 0.4, "#F9A825", 0.8, 3, 3, LAT - 0.007, LNG + 0.006, 0.003, 0.005),
                zone("No riding", "Riding is not allowed here: the scooter stops.", "#F44336", 0.5, null, 0, 0, 4, LAT + 0.009, LNG + 0.014, 0.002, 0.004));
    }

    private Map<String, Object> zone(String name, String desc, String color, double alpha, String stroke, double strokeAlpha, float width,
                                     int type, double lat, double lng, double dLat, double dLng) {
        List<Object> c = Arrays.asList(map("latitude", lat - dLat, "longitude", lng - dLng), map("latitude", lat + dLat, "longitude", lng - dLng),
                map("latitude", lat + dLat, "longitude", lng + dLng), map("latitude", lat - dLat, "longitude", lng + dLng));
        return map("region_zone_coords", c, "zone_color", color, "color_alpha", alpha, "stroke_color", stroke, "stroke_alpha", strokeAlpha,
                "stroke_width", width, "type", type, "zone_name", name, "description", desc);
    }

    private List<Object> spots() {
        return Arrays.asList(map("latitude", LAT + 0.001, "longitude", LNG + 0.001), map("latitude", LAT - 0.002, "longitude", LNG + 0.003),
                map("latitude", LAT + 0.003, "longitude", LNG - 0.004));
    }

    private List<Object> speedMarkers() {
        return Arrays.asList(map("latitude", LAT - 0.007, "longitude", LNG + 0.006, "speed", 10),
                map("latitude", LAT + 0.009, "longitude", LNG + 0.014, "speed", 0));
    }

    private MockResponse zonesTutorial() {
        return json(map("status", "success", "grey_zone_info", "Grey zone: you can ride through, but can't end a ride here.",
                "red_zone_info", "Red zone: riding is not allowed, the scooter stops.",
                "blue_zone_info", "Blue zone: the riding area, ride and park freely.",
                "yellow_zone_info", "Yellow zone: the speed is limited to 10 km/h."));
    }

    private MockResponse xmas() {
        List<Object> days = new ArrayList<>();
        for (int d = 20; d <= 26; d++)
            days.add(map("day", d, "content", "Day " + d + ": " + (d % 3 == 0 ? "a free ride start today!" : "5 free minutes on your next ride.")));
        return json(map("promo", xmasPromo, "current_day", xmasDay, "day_list", days));
    }

    // ------------------------------------------------------------------ help centre

    private MockResponse tickets(String[] seg, String method, HttpUrl url, Map<String, String> f, User u) {
        if (seg.length == 1 && method.equals("POST")) {
            String title = f.getOrDefault("title", "").trim();
            if (title.length() < 3) return json(status("error", "The title is too short"));
            Ticket t = new Ticket();
            t.id = ++seq;
            t.title = title;
            t.createdAt = stamp(System.currentTimeMillis());
            if (!f.getOrDefault("message", "").isEmpty()) t.messages.add(message(u, t.createdAt, f.get("message"), "text"));
            u.tickets.add(0, t);
            return json(map("status", "success", "message", "Ticket created", "id", t.id));
        }
        if (seg.length == 1) {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Ticket t : u.tickets) all.add(map("id", t.id, "title", t.title, "created_at", t.createdAt, "type", t.type, "solved", t.solved));
            return page(all, num(url.queryParameter("page")), 5, "tickets", false);
        }
        Ticket t = null;
        for (Ticket x : u.tickets) if (String.valueOf(x.id).equals(seg[1])) t = x;
        if (t == null) return error(404, "No such ticket");
        if (seg.length > 2) {
            if (t.solved == 1) return json(status("error", "This ticket is already solved"));
            String now = stamp(System.currentTimeMillis());
            Map<String, Object> m = message(u, now, f.getOrDefault("message", ""), "text");
            t.messages.add(m);
            int image = num(f.get("image_id"));
            if (image > 0) t.messages.add(message(u, now, url("img/u" + image + ".png"), "image"));
            t.messages.add(message(null, now, "Thank you for your message, we will answer shortly.", "text"));
            return json(map("status", "success", "message", "Thank you for your message, we will answer shortly.", "id", m.get("id")));
        }
        t.unread = false;
        List<Map<String, Object>> newestFirst = new ArrayList<>(t.messages);
        java.util.Collections.reverse(newestFirst);
        return page(newestFirst, num(url.queryParameter("page")), 10, "messages", false);
    }

    private MockResponse reportDamage(Map<String, String> f, User u) {
        String desc = f.getOrDefault("description", "").trim();
        if (desc.isEmpty()) return json(status("error", "Describe the damage"));
        List<String> imgs = new ArrayList<>();
        for (String id : f.getOrDefault("images", "").split(","))
            if (!id.trim().isEmpty()) imgs.add(url("img/u" + id.trim() + ".png"));
        int id = ++seq;
        u.damages.add(0, map("id", id, "qr", f.getOrDefault("qr", ""), "description", desc, "status", "new",
                "created_at", stamp(System.currentTimeMillis()), "images", imgs, "damages", f.getOrDefault("damages", "")));
        return json(map("status", "success", "message", "Thank you, your report has been sent", "id", id));
    }

    /** One page (1-based) of a list, as {pages: {max_page, size_on_page} (or [..]), key: items}. */
    private MockResponse page(List<Map<String, Object>> all, int page, int size, String key, boolean pagesAsList) {
        int max = Math.max(1, (all.size() + size - 1) / size), from = Math.min(all.size(), (Math.max(1, page) - 1) * size);
        Map<String, Object> pages = map("max_page", max, "size_on_page", size);
        return json(map("pages", pagesAsList ? Arrays.asList(pages) : pages, key, all.subList(from, Math.min(all.size(), from + size))));
    }

    // ------------------------------------------------------------------ images

    private int storeImage(String bytes) {
        int id = ++seq;
        images.put(id, bytes == null ? png(8, 8, 0x888888) : bytes.getBytes(StandardCharsets.ISO_8859_1));
        return id;
    }

    private MockResponse image(String name) {
        byte[] data = null;
        if (name.startsWith("u")) data = images.get(num(name.replaceAll("\\D", "")));
        if (data == null) {
            int h = name.hashCode();
            int color = name.startsWith("pkg") && name.contains("off") ? 0xBDBDBD : (0x404040 | (h & 0xBFBFBF));
            data = png(name.startsWith("pkg") || name.startsWith("avatar") ? 64 : 120, name.startsWith("pkg") || name.startsWith("avatar") ? 64 : 200, color);
        }
        okio.Buffer b = new okio.Buffer().write(data);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(b);
    }

    /** A valid PNG of one colour (RGB 8-bit), encoded here. */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    // ------------------------------------------------------------------ directions

    /** A walking route in the Directions JSON format: origin, a corner, destination. */
    private MockResponse directions(HttpUrl url) {
        String o = url.queryParameter("origin"), d = url.queryParameter("destination");
        // Only an origin and a destination written as "lat,lng" get a route here; any other text
        // gives ZERO_RESULTS with a 200 status. The Directions service also takes addresses and
        // place names and geocodes them.
        if (o == null || d == null || !o.contains(",") || !d.contains(","))
            return json(map("status", "ZERO_RESULTS", "routes", new ArrayList<>()));
        // The route is always two straight legs through one corner, at the origin's latitude and
        // the destination's longitude. The Directions service follows real streets and paths, so
        // the steps, polylines and distances here will not match what it returns.
        double[] a = {dbl(o.split(",")[0]), dbl(o.split(",")[1])}, b = {dbl(d.split(",")[0]), dbl(d.split(",")[1])}, c = {a[0], b[1]};
        List<Object> steps = new ArrayList<>();
        double[][] pts = {a, c, b};
        for (int i = 0; i < 2; i++)
            steps.add(map("travel_mode", "WALKING", "start_location", latLng(pts[i]), "end_location", latLng(pts[i + 1]),
                    "polyline", map("points", encode(pts[i], pts[i + 1]))));
        // The metres are the length of the two straight legs on a flat-earth approximation. For
        // example, about 0.9 km gives 900, where the service measures the route it actually found.
        int meters = (int) (distanceKm(Arrays.asList(pts)) * 1000);
        // The walking time is a fixed 80 metres a minute: 800 m gives "10 mins" and a value of 600
        // seconds, and anything under 160 m still shows "1 mins". The Directions service times the
        // real route instead.
        Map<String, Object> leg = map("distance", map("text", meters + " m", "value", meters),
                "duration", map("text", Math.max(1, meters / 80) + " mins", "value", meters * 60 / 80),
                "start_location", latLng(a), "end_location", latLng(b), "steps", steps);
        return json(map("status", "OK", "routes", Arrays.asList(map("summary", "walk", "legs", Arrays.asList(leg),
                "overview_polyline", map("points", encode(pts))))));
    }

    private static Map<String, Object> latLng(double[] p) {
        return map("lat", p[0], "lng", p[1]);
    }

    /** Google's encoded polyline format. */
    private static String encode(double[]... pts) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - pLat, lng - pLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ helpers

    /** Form fields of a urlencoded or multipart body (multipart values as ISO-8859-1, bytes kept). */
    static Map<String, String> form(String type, byte[] body) {
        Map<String, String> f = new LinkedHashMap<>();
        if (type == null || body.length == 0) return f;
        try {
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            } else if (type.startsWith("multipart/")) {
                String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
                String s = new String(body, StandardCharsets.ISO_8859_1);
                for (String part : s.split(java.util.regex.Pattern.quote(boundary))) {
                    int head = part.indexOf("\r\n\r\n");
                    if (head < 0) continue;
                    String headers = part.substring(0, head);
                    String name = headers.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
                    String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                    if (!headers.contains("filename="))
                        value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    f.put(name, value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> status(String status, String message) {
        return map("status", status, "message", message);
    }

    private static MockResponse ok(String message) {
        return json(status("success", message));
    }

    private static MockResponse json(Object o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(o));
    }

    private static MockResponse error(int code, String msg) {
        return json(map("status", "error", "msg", msg, "message", msg)).setResponseCode(code);
    }

    private static MockResponse html(String content) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body style=\"font-family:sans-serif\">" + content + "</body></html>");
    }

    private static String stamp(long t) {
        synchronized (STAMP) {
            return STAMP.format(new Date(t));
        }
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
