package backend;

/*
 * Stand-in for the app's backend (every app host), the WeChat and Facebook sign-in services and the SMS
 * gateway: a JDK HTTP server on 127.0.0.1, state in memory seeded from /backend/data.json.
 *   POST /api/<cmd>  form-urlencoded or multipart/form-data; replies
 *                    {code, userMessage, _message, result (lists), data (objects), orderId, content}, code "1" = success
 *   GET  /img/<name> a PNG: an uploaded avatar, or a solid colour generated for a name the data uses
 *   GET  /ad/<id>    the page an ad opens
 *   GET/POST /app/feedback.php  the feedback form; each message sent is kept and printed to the log
 *   GET  /sns/oauth2/access_token, /sns/userinfo (WeChat), /me (Facebook Graph)
 * Machine code read by netbar/scanMachine: "E2LINKS:<netbarId>:<termId>", e.g. "E2LINKS:101:A05".
 * Money is in cents. Run alone: java -cp <classes>:gson.jar backend.BackendServer [port] (default 8765).
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {
    static final long MINUTE = 60_000L, PAY_WINDOW = 10 * MINUTE, SMS_TTL = 10 * MINUTE;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ---- data (read from data.json with Gson; transient fields are run-time state) ----
    static class City { String state; String[] area; }
    static class ZoneDef { String pcClassId, pcClassName, prefix; int price, count; boolean room; }
    static class Msg { String title, content; int daysAgo; transient String id; transient long time; }
    static class Comment { String nickname, icon, content, star; int daysAgo; transient String id; transient long time; }
    static class Netbar {
        String netbarId, domainId, netbarName, state, area, address, detailAddress, open, close, zoneSet;
        double latitude, longitude; boolean booking, seatMap;
        List<String> onlines = new ArrayList<>();
        List<Msg> notices = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        transient List<ZoneDef> zones;
    }
    static class Member {
        String id, netbarId, memberNo, account, phone, className, userId;
        long balance, usePresent, creditPresent;
    }
    static class Ad { String id, type, image, title, text; }
    static class Usr {
        String userId, account, password, nickname, icon, sex, birthday, phone, city, regTime, openID = "", facebookID = "", unionID;
        List<Msg> messages = new ArrayList<>();
        transient String pendingType, pendingAccount; // third-party sign-up not completed yet
        transient long phoneVerifiedAt;
    }
    static class Wx { String openid, unionid, nickname, headimg; int sex; }
    static class Fb { String id, name, picture; }
    static class Order {
        String orderId, userId, netbarId, pcClassId, termId, memberId, state;
        int minutesAgo, bookInMinutes;
        transient long orderTime, bookTime, amount; transient int duration = 1;
    }
    static class Data {
        List<City> states; Map<String, List<ZoneDef>> zoneSets; List<Netbar> netbars; List<Member> members;
        List<Ad> ads; List<Msg> systemMessages; List<Usr> users; List<Wx> wechatAccounts; List<Fb> facebookAccounts;
        List<Order> orders;
    }
    static class Sms { String code; long time; boolean used; }
    static class Part { String contentType; byte[] bytes; Part(String t, byte[] b) { contentType = t; bytes = b; } }
    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    private final Data d;
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, String> wxCodes = new HashMap<>(), wxTokens = new HashMap<>(), fbTokens = new HashMap<>();
    private final Map<String, Part> uploads = new HashMap<>();
    private final Map<String, String> onlineCard = new HashMap<>(); // netbarId:termId -> card id logged on
    private final List<String> feedback = new ArrayList<>();
    private final Random random = new Random();
    private int seq = 100, splashTurn;
    private HttpServer server;
    private ExecutorService pool;

    private BackendServer() {
        try (InputStreamReader r = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            d = GSON.fromJson(r, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /backend/data.json", e);
        }
        long now = System.currentTimeMillis();
        for (Netbar nb : d.netbars) {
            nb.zones = d.zoneSets.get(nb.zoneSet);
            for (String t : nb.onlines) onlineCard.put(nb.netbarId + ":" + t, "");
            nb.notices.forEach(m -> { m.id = "N" + (++seq); m.time = now - m.daysAgo * 1440 * MINUTE; });
            nb.comments.forEach(c -> { c.id = "C" + (++seq); c.time = now - c.daysAgo * 1440 * MINUTE; });
        }
        d.systemMessages.forEach(m -> { m.id = "S" + (++seq); m.time = now - m.daysAgo * 1440 * MINUTE; });
        d.users.forEach(u -> u.messages.forEach(m -> { m.id = "M" + (++seq); m.time = now - m.daysAgo * 1440 * MINUTE; }));
        for (Order o : d.orders) {
            o.orderId = newOrderId(now - o.minutesAgo * MINUTE);
            o.orderTime = now - o.minutesAgo * MINUTE;
            o.bookTime = now + o.bookInMinutes * MINUTE;
            o.amount = zone(netbar(o.netbarId), o.pcClassId).price;
        }
    }

    // ---- public API (tests and main) ----
    public static BackendServer start(int port) {
        BackendServer b = new BackendServer();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
        b.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public synchronized String lastSmsCode(String phone) { Sms s = sms.get(phone); return s == null ? null : s.code; }

    /** The WeChat app's part: a one-time auth code for a WeChat account the stand-in holds (null if unknown). */
    public synchronized String issueWechatCode(String openid) {
        if (d.wechatAccounts.stream().noneMatch(w -> w.openid.equals(openid))) return null;
        String code = "wxc" + token();
        wxCodes.put(code, openid);
        return code;
    }

    /** The Facebook app's part: an access token for a Facebook account the stand-in holds (null if unknown). */
    public synchronized String issueFacebookToken(String id) {
        if (d.facebookAccounts.stream().noneMatch(f -> f.id.equals(id))) return null;
        String t = "fbt" + token();
        fbTokens.put(t, id);
        return t;
    }

    public static void main(String[] args) {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend stand-in at " + b.url() + " (the app reaches it with -De2links.server=" + b.url() + ")");
    }

    // ---- HTTP ----
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            Map<String, Part> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type, p, files);
            else parseForm(new String(body, StandardCharsets.UTF_8), p);
            if (path.startsWith("/api/")) {
                JsonObject env;
                try {
                    env = api(path.substring(5), p, files);
                } catch (Fail f) {
                    env = envelope(f.code, f.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                String name = path.substring(5);
                Part up = uploads.get(name);
                if (up != null) send(ex, 200, up.contentType, up.bytes);
                else if (name.endsWith(".png")) send(ex, 200, "image/png", png(name));
                else send(ex, 404, "text/plain", "no such image".getBytes());
            } else if (path.startsWith("/ad/")) {
                Ad ad = d.ads.stream().filter(a -> a.id.equals(path.substring(4))).findFirst().orElse(null);
                if (ad == null) send(ex, 404, "text/plain", "no such ad".getBytes());
                else send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + ad.title + "</h1><p>" + ad.text
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/app/feedback.php")) {
                send(ex, 200, "text/html; charset=utf-8", feedback("POST".equals(ex.getRequestMethod()), p.getOrDefault("message", "").trim()));
            } else if (path.equals("/sns/oauth2/access_token")) {
                sendJson(ex, 200, wechatToken(p));
            } else if (path.equals("/sns/userinfo")) {
                sendJson(ex, 200, wechatUser(p));
            } else if (path.equals("/me")) {
                // Whatever fields are asked for, the reply holds id, name and picture; the Graph
                // API returns only the fields requested, id and name when none are named.
                Fb fb = d.facebookAccounts.stream().filter(f -> f.id.equals(fbTokens.get(p.get("access_token")))).findFirst().orElse(null);
                if (fb == null) sendJson(ex, 400, obj("error", obj("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190)));
                else sendJson(ex, 200, obj("id", fb.id, "name", fb.name, "picture", obj("data", obj("url", img(fb.picture)))));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendJson(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, Part> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            if (name != null && filename != null) files.put(name, new Part(ct.find() ? ct.group(1).trim() : "image/jpeg", data));
            else if (name != null) p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- the app's commands ----
    private JsonObject api(String cmd, Map<String, String> p, Map<String, Part> files) {
        long now = System.currentTimeMillis();
        switch (cmd) {
            case "spread/openScreen": {
                List<Ad> splash = ads("Splash");
                if (splash.isEmpty()) throw new Fail("0", "No splash ad");
                return ok(null, adJson(splash.get(splashTurn++ % splash.size())));
            }
            case "spread/banner": {
                List<Ad> list = ads(p.getOrDefault("type", "Home"));
                int size = Math.min(list.size(), intParam(p, "size", list.size()));
                JsonArray a = new JsonArray();
                list.subList(0, size).forEach(ad -> a.add(adJson(ad)));
                return ok(a, null);
            }
            case "city/list":
                return ok(GSON.toJsonTree(d.states), null);
            case "netbar/list": {
                double lat = dbl(p.get("latitude")), lng = dbl(p.get("longitude"));
                String state = p.get("state"), area = p.get("area"), name = p.get("netbarName");
                List<Netbar> list = new ArrayList<>();
                for (Netbar nb : d.netbars) {
                    if (!empty(state) && !nb.state.equalsIgnoreCase(state)) continue;
                    if (!empty(area) && !nb.area.equalsIgnoreCase(area)) continue;
                    if (!empty(name) && !nb.netbarName.toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT))) continue;
                    list.add(nb);
                }
                list.sort(Comparator.comparingDouble(nb -> km(lat, lng, nb)));
                JsonArray a = new JsonArray();
                for (Netbar nb : page(list, p))
                    a.add(obj("domainId", nb.domainId, "netbarId", nb.netbarId, "netbarName", nb.netbarName, "netbarIcon", icon(nb),
                            "detailAddress", nb.detailAddress, "distance", distance(lat, lng, nb), "supportBooking", nb.booking ? "1" : "0"));
                return ok(a, null);
            }
            case "netbar/info": {
                Netbar nb = netbar(p);
                double lat = dbl(p.get("latitude")), lng = dbl(p.get("longitude"));
                int remain = 0;
                for (ZoneDef z : nb.zones) {
                    Set<String> busy = busy(nb, z, now);
                    for (String t : terms(z)) if (!busy.contains(t)) remain++;
                }
                return ok(null, obj("domainId", nb.domainId, "netbarId", nb.netbarId, "netbarName", nb.netbarName, "netbarIcon", icon(nb),
                        "address", nb.address, "detailAddress", nb.detailAddress, "distance", distance(lat, lng, nb),
                        "longitude", String.valueOf(nb.longitude), "latitude", String.valueOf(nb.latitude),
                        "remainSeat", String.valueOf(remain), "EnableBooking", nb.booking ? "1" : "0"));
            }
            case "netbar/comment/list": {
                List<Comment> list = new ArrayList<>(netbar(p).comments);
                list.sort(Comparator.comparingLong((Comment c) -> c.time).reversed());
                JsonArray a = new JsonArray();
                for (Comment c : page(list, p))
                    a.add(obj("id", c.id, "nickname", c.nickname, "icon", c.icon == null ? null : img(c.icon),
                            "content", c.content, "star", c.star, "createTime", fmt(c.time)));
                return ok(a, null);
            }
            case "netbar/comment/send": {
                Usr u = user(p);
                Netbar nb = netbar(p);
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) throw new Fail("0", "Please write your comment");
                double star;
                try {
                    star = Math.max(0, Math.min(10, Double.parseDouble(p.getOrDefault("star", "0"))));
                } catch (NumberFormatException e) {
                    throw new Fail("0", "Invalid rating");
                }
                Comment c = new Comment();
                c.id = "C" + (++seq); c.time = now; c.nickname = u.nickname; c.icon = u.icon; c.content = content;
                c.star = String.format(Locale.ROOT, "%.1f", star);
                nb.comments.add(c);
                return ok(null, null);
            }
            case "user/member/info": {
                List<Member> cards = cards(user(p), netbar(p));
                if (cards.isEmpty()) throw new Fail("0", "No member card for this netbar");
                return ok(null, cardJson(cards.get(0)));
            }
            case "netbar/queryUserMemberInNetbar":
                return ok(cardsJson(cards(user(p), netbar(p))), null);
            case "user/member/list":
                return ok(cardsJson(cards(user(p), null)), null);
            case "user/member/unbind": {
                Usr u = user(p);
                Member m = d.members.stream().filter(c -> c.id.equals(p.get("memberId")) && u.userId.equals(c.userId)).findFirst()
                        .orElseThrow(() -> new Fail("0", "Member card not found"));
                m.userId = null;
                note(u, "Card unbound", "Member card " + m.account + " of " + netbar(m.netbarId).netbarName + " is unbound.");
                return ok(null, null);
            }
            case "sms/member/send": {
                user(p);
                Member m = memberRecord(p.get("account"), p.get("phone"));
                if (m.userId != null) throw new Fail("0", "This member card is already bound");
                sendSms(m.phone);
                return ok(null, null);
            }
            case "user/member/bind": {
                Usr u = user(p);
                Member m = memberRecord(p.get("account"), p.get("phone"));
                if (m.userId != null) throw new Fail("0", "This member card is already bound");
                checkCode(m.phone, p.get("code"));
                m.userId = u.userId;
                note(u, "Card bound", "Member card " + m.account + " of " + netbar(m.netbarId).netbarName + " is bound.");
                return ok(cardsJson(List.of(m)), null);
            }
            case "bookSeat/seatview": {
                Netbar nb = netbar(p);
                long[] w = window(nb);
                long def = now > w[0] && now < w[1] ? (now + 60 * MINUTE > w[1] ? now : now + 60 * MINUTE) : w[0];
                JsonArray areas = new JsonArray();
                if (nb.seatMap) {
                    for (ZoneDef z : nb.zones) {
                        List<String> online = online(nb, z), booked = booked(nb, z, now);
                        JsonArray seats = new JsonArray();
                        for (String t : terms(z))
                            seats.add(obj("termId", t, "state", online.contains(t) ? "1" : booked.contains(t) ? "2" : "0"));
                        areas.add(obj("pcClassId", z.pcClassId, "pcClassName", z.pcClassName, "price", String.valueOf(z.price),
                                "isRoom", z.room ? "1" : "0", "Seats", seats));
                    }
                }
                return ok(null, obj("netbarName", nb.netbarName, "minStartTime", fmt(w[0]), "maxEndTime", fmt(w[1]),
                        "defaultTime", fmt(def), "Areas", areas));
            }
            case "bookSeat/queryNetBar": {
                JsonArray a = new JsonArray();
                for (ZoneDef z : netbar(p).zones)
                    a.add(obj("pcClassId", z.pcClassId, "pcClassName", z.pcClassName, "price", String.valueOf(z.price)));
                return ok(a, null);
            }
            case "bookSeat/queryArea": {
                Netbar nb = netbar(p);
                ZoneDef z = zone(nb, p.get("pcClassId"));
                long[] w = window(nb);
                return ok(null, obj("terms", GSON.toJsonTree(terms(z)), "onlines", GSON.toJsonTree(online(nb, z)),
                        "booked", GSON.toJsonTree(booked(nb, z, now)), "isRoom", z.room ? "1" : "0",
                        "minStartTime", fmt(w[0]), "maxEndTime", fmt(w[1])));
            }
            case "bookSeat/seatSelection":
                return seatSelection(p, now);
            case "bookSeat/pay": {
                Usr u = user(p);
                Order o = order(u, p.get("orderId"));
                if (!"UNPAID".equals(o.state)) throw new Fail("0", "This order cannot be paid");
                if (now - o.orderTime >= PAY_WINDOW) throw new Fail("0", "This order has expired");
                Member m = d.members.stream().filter(c -> c.id.equals(o.memberId) && u.userId.equals(c.userId)).findFirst()
                        .orElseThrow(() -> new Fail("0", "The member card of this order is no longer bound"));
                if (m.balance + m.usePresent + m.creditPresent < o.amount) throw new Fail("0", "Insufficient member card balance");
                long rest = o.amount;
                long take = Math.min(rest, m.balance); m.balance -= take; rest -= take;
                take = Math.min(rest, m.usePresent); m.usePresent -= take; rest -= take;
                m.creditPresent -= rest;
                o.state = "PAID";
                note(u, "Order paid", "Order " + o.orderId + " is paid: RM" + money(o.amount) + " from card " + m.account + ".");
                return ok(null, null);
            }
            case "bookSeat/cancel": {
                Usr u = user(p);
                Order o = order(u, p.get("orderId"));
                if ("CANCEL".equals(o.state)) throw new Fail("0", "This order is already cancelled");
                if ("PAID".equals(o.state))
                    d.members.stream().filter(c -> c.id.equals(o.memberId)).findFirst().ifPresent(m -> m.balance += o.amount);
                String was = o.state;
                o.state = "CANCEL";
                note(u, "Order cancelled", "Order " + o.orderId + " is cancelled" + ("PAID".equals(was) ? "; RM" + money(o.amount) + " refunded." : "."));
                return ok(null, null);
            }
            case "bookSeat/queryOrder": {
                Usr u = user(p);
                List<Order> list = new ArrayList<>();
                for (Order o : d.orders) if (o.userId.equals(u.userId)) list.add(expire(o, now));
                list.sort(Comparator.comparingLong((Order o) -> o.orderTime).reversed());
                JsonArray a = new JsonArray();
                page(list, p).forEach(o -> a.add(orderJson(o)));
                return ok(a, null);
            }
            case "bookSeat/queryOrderDetail":
                return ok(null, orderJson(expire(order(user(p), p.get("orderId")), now)));
            case "netbar/scanMachine":
                return scan(p, now);
            case "message/system/list":
                return ok(messages(d.systemMessages, p), null);
            case "message/user/list":
                return ok(messages(user(p).messages, p), null);
            case "message/netbar/list":
                return ok(messages(netbar(p).notices, p), null);
            case "sms/send": {
                String phone = p.getOrDefault("phone", "").trim();
                if (phone.length() < 6) throw new Fail("0", "Please enter a valid mobile number");
                sendSms(phone);
                return ok(null, null);
            }
            case "user/login":
                return login(p);
            case "user/register":
                return register(p, files.get("icon"), now);
            case "user/find/password": {
                String phone = p.getOrDefault("phone", "");
                Usr u = d.users.stream().filter(x -> x.pendingType == null && phone.equals(x.phone)).findFirst()
                        .orElseThrow(() -> new Fail("0", "No account uses this mobile number"));
                if (empty(p.get("password"))) throw new Fail("0", "Please enter a new password");
                checkCode(phone, p.get("code"));
                u.password = p.get("password");
                return ok(null, null);
            }
            case "user/update/info": {
                Usr u = user(p);
                if (p.containsKey("nickname") && p.get("nickname").trim().isEmpty()) throw new Fail("0", "Name must not be empty");
                String birthday = empty(p.get("birthday")) ? u.birthday : birthday(p.get("birthday"));
                if (p.containsKey("nickname")) u.nickname = p.get("nickname").trim();
                if (p.containsKey("sex")) u.sex = p.get("sex");
                if (p.containsKey("city")) u.city = p.get("city");
                u.birthday = birthday;
                if (files.get("icon") != null) u.icon = upload(u, files.get("icon"));
                return ok(null, userJson(u));
            }
            case "user/valid/phone": {
                Usr u = user(p);
                checkCode(u.phone, p.get("code"));
                u.phoneVerifiedAt = now;
                return ok(null, userJson(u));
            }
            case "user/update/phone": {
                Usr u = user(p);
                String phone = p.getOrDefault("phone", "").trim();
                if (now - u.phoneVerifiedAt > SMS_TTL) throw new Fail("0", "Please verify your current mobile number first");
                if (phone.length() < 6) throw new Fail("0", "Please enter a valid mobile number");
                if (phoneTaken(phone, u)) throw new Fail("0", "This mobile number is already registered");
                checkCode(phone, p.get("code"));
                if (u.phone.equals(u.account)) u.account = phone;
                u.phone = phone;
                u.phoneVerifiedAt = 0;
                return ok(null, userJson(u));
            }
            case "user/bind": {
                Usr u = user(p);
                String type = p.getOrDefault("type", ""), account = p.getOrDefault("account", "");
                if (!type.equals("WX") && !type.equals("FACEBOOK")) throw new Fail("0", "Unknown account type");
                if (account.isEmpty()) throw new Fail("0", "Missing account");
                if (bound(type, account) != null && bound(type, account) != u) throw new Fail("0", "This account is bound to another user");
                d.users.removeIf(x -> type.equals(x.pendingType) && account.equals(x.pendingAccount));
                if (type.equals("WX")) { u.openID = account; u.unionID = p.get("unionId"); } else u.facebookID = account;
                note(u, "Account bound", (type.equals("WX") ? "WeChat" : "Facebook") + " account is bound.");
                return ok(null, userJson(u));
            }
            case "user/unbind": {
                Usr u = user(p);
                String type = p.getOrDefault("type", "");
                if (type.equals("WX") && !empty(u.openID)) { u.openID = ""; u.unionID = null; }
                else if (type.equals("FACEBOOK") && !empty(u.facebookID)) u.facebookID = "";
                else throw new Fail("0", "No such account is bound");
                note(u, "Account unbound", (type.equals("WX") ? "WeChat" : "Facebook") + " account is unbound.");
                return ok(null, userJson(u));
            }
            default:
                throw new Fail("404", "Unknown command: " + cmd);
        }
    }

    private JsonObject login(Map<String, String> p) {
        String type = p.getOrDefault("type", ""), account = p.getOrDefault("account", "");
        if (type.equals("ACCOUNT")) {
            Usr u = d.users.stream().filter(x -> x.pendingType == null && !account.isEmpty()
                    && (account.equals(x.account) || account.equals(x.phone)) && x.password.equals(p.get("password"))).findFirst()
                    .orElseThrow(() -> new Fail("0", "Wrong account or password"));
            return ok(null, userJson(u));
        }
        if (!type.equals("WX") && !type.equals("FACEBOOK")) throw new Fail("0", "Unknown login type");
        if (account.isEmpty()) throw new Fail("0", "Missing account");
        Usr u = bound(type, account);
        if (u != null) return ok(null, userJson(u));
        Usr pending = d.users.stream().filter(x -> type.equals(x.pendingType) && account.equals(x.pendingAccount)).findFirst().orElse(null);
        if (pending == null) {
            pending = new Usr();
            pending.userId = "u" + (++seq);
            pending.pendingType = type;
            pending.pendingAccount = account;
            d.users.add(pending);
        }
        pending.nickname = p.get("nickname");
        pending.icon = p.get("icon");
        pending.unionID = p.get("unionID");
        JsonObject env = envelope("10003", "Please complete your registration");
        env.add("data", obj("userId", pending.userId));
        return env;
    }

    private JsonObject register(Map<String, String> p, Part icon, long now) {
        String type = p.getOrDefault("type", ""), phone = p.getOrDefault("phone", "").trim();
        Usr u;
        if (type.equals("PHONE")) {
            u = new Usr();
            u.userId = "u" + (++seq);
        } else if (type.equals("BIND")) {
            u = d.users.stream().filter(x -> x.userId.equals(p.get("userId")) && x.pendingType != null).findFirst()
                    .orElseThrow(() -> new Fail("0", "Sign-up session not found, please log in again"));
            if (!u.pendingAccount.equals(p.get("account"))) throw new Fail("0", "Account does not match this sign-up");
        } else {
            throw new Fail("0", "Unknown register type");
        }
        if (phone.length() < 6) throw new Fail("0", "Please enter a valid mobile number");
        if (empty(p.get("password"))) throw new Fail("0", "Please enter a password");
        if (empty(p.get("nickname"))) throw new Fail("0", "Please enter your name");
        if (phoneTaken(phone, u)) throw new Fail("0", "This mobile number is already registered");
        String birthday = birthday(p.get("birthday"));
        checkCode(phone, p.get("code"));
        u.account = phone; u.phone = phone; u.password = p.get("password"); u.nickname = p.get("nickname").trim();
        u.sex = p.get("sex"); u.birthday = birthday; u.city = p.get("city"); u.regTime = fmt(now);
        if (type.equals("BIND")) {
            if (u.pendingType.equals("WX")) { u.openID = u.pendingAccount; if (!empty(p.get("unionID"))) u.unionID = p.get("unionID"); }
            else u.facebookID = u.pendingAccount;
            u.pendingType = null; u.pendingAccount = null;
        } else {
            d.users.add(u);
        }
        if (icon != null) u.icon = upload(u, icon);
        note(u, "Welcome", "Your account is ready. Bind a member card to book seats.");
        return ok(null, userJson(u));
    }

    private JsonObject seatSelection(Map<String, String> p, long now) {
        Usr u = user(p);
        Netbar nb = netbar(p);
        if (!nb.booking) throw new Fail("0", "This netbar does not take bookings");
        for (Order o : d.orders)
            if (o.userId.equals(u.userId) && "UNPAID".equals(o.state) && now - o.orderTime < PAY_WINDOW) {
                JsonObject env = envelope("-3", "You have an unpaid order. Pay or cancel it first.");
                env.addProperty("orderId", o.orderId);
                return env;
            }
        ZoneDef z = zone(nb, p.get("pcClassId"));
        String term = p.getOrDefault("termId", "");
        if (z.room) term = "-1";
        else if (!terms(z).contains(term)) throw new Fail("0", "Please choose a seat");
        long bookTime;
        try {
            bookTime = Long.parseLong(p.getOrDefault("bookTime", ""));
        } catch (NumberFormatException e) {
            throw new Fail("0", "Please choose a time");
        }
        long[] w = window(nb);
        if (bookTime < w[0] || bookTime > w[1]) throw new Fail("0", "The time is outside the opening hours (" + nb.open + "-" + nb.close + ")");
        Set<String> busy = busy(nb, z, now);
        if (z.room ? !busy.isEmpty() : busy.contains(term)) throw new Fail("0", "This seat is taken, please choose another");
        String memberId = p.get("memberId");
        Member card = cards(u, nb).stream().filter(c -> empty(memberId) || memberId.equals(c.memberNo) || memberId.equals(c.id))
                .findFirst().orElseThrow(() -> new Fail("0", "Please bind a member card of this netbar first"));
        Order o = new Order();
        o.orderId = newOrderId(now); o.userId = u.userId; o.netbarId = nb.netbarId; o.pcClassId = z.pcClassId; o.termId = term;
        o.memberId = card.id; o.state = "UNPAID"; o.orderTime = now; o.bookTime = bookTime; o.amount = z.price;
        d.orders.add(o);
        note(u, "Seat booked", nb.netbarName + " " + z.pcClassName + " " + term + " at " + fmt(bookTime)
                + ". Pay within 10 minutes to keep it.");
        JsonObject env = ok(null, obj("orderId", o.orderId, "termId", term, "endTime", String.valueOf(bookTime),
                "duration", String.valueOf(o.duration), "amount", String.valueOf(o.amount)));
        env.addProperty("orderId", o.orderId);
        return env;
    }

    private JsonObject scan(Map<String, String> p, long now) {
        Usr u = user(p);
        String content = p.getOrDefault("content", "").trim();
        String[] parts = content.split(":");
        if (parts.length != 3 || !parts[0].equals("E2LINKS")) throw new Fail("0", "This code is not a netbar machine code");
        Netbar nb = d.netbars.stream().filter(n -> n.netbarId.equals(parts[1])).findFirst()
                .orElseThrow(() -> new Fail("0", "Unknown netbar in this code"));
        ZoneDef z = nb.zones.stream().filter(x -> terms(x).contains(parts[2])).findFirst()
                .orElseThrow(() -> new Fail("0", "Unknown machine in this code"));
        List<Member> cards = cards(u, nb);
        if (cards.isEmpty()) throw new Fail("-3", "Please bind your member card of " + nb.netbarName + " first");
        String cardId = p.get("cardId");
        if (empty(cardId) && cards.size() > 1) {
            JsonObject env = ok(cardsJson(cards), null);
            env.addProperty("code", "2");
            env.addProperty("userMessage", "Choose a member card");
            env.addProperty("_message", "Choose a member card");
            env.addProperty("content", content);
            return env;
        }
        Member card = cards.stream().filter(c -> empty(cardId) || c.id.equals(cardId)).findFirst()
                .orElseThrow(() -> new Fail("0", "Member card not found"));
        if (onlineCard.containsKey(nb.netbarId + ":" + parts[2])) throw new Fail("0", "This machine is in use");
        boolean bookedByOther = d.orders.stream().anyMatch(o -> o.netbarId.equals(nb.netbarId) && o.pcClassId.equals(z.pcClassId)
                && (o.termId.equals(parts[2]) || o.termId.equals("-1")) && holds(o, now) && !o.userId.equals(u.userId));
        if (bookedByOther) throw new Fail("0", "This machine is booked by someone else");
        onlineCard.put(nb.netbarId + ":" + parts[2], card.id);
        note(u, "Logged on", "Machine " + parts[2] + " at " + nb.netbarName + " is logged on with card " + card.account + ".");
        return ok(null, null);
    }

    /** The feedback page: a posted message is kept, logged and thanked for; an empty one gets the form again with a note. */
    private byte[] feedback(boolean posted, String message) {
        String body;
        if (posted && !message.isEmpty()) {
            feedback.add(message);
            System.out.println("[backend] Feedback: " + message);
            body = "<h1>Thank you</h1><p>Your feedback has been sent.</p>";
        } else {
            body = (posted ? "<p>Please write a message before sending.</p>" : "") + "<h1>Feedback</h1>"
                    + "<form method=\"post\" action=\"feedback.php\"><textarea name=\"message\" rows=\"6\"></textarea>"
                    + "<p><button type=\"submit\">Send</button></p></form>";
        }
        return ("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    // ---- WeChat sign-in service ----
    private JsonObject wechatToken(Map<String, String> p) {
        String openid = wxCodes.remove(p.getOrDefault("code", ""));
        // WeChat's token call also needs the app secret; here any non-empty appid passes and no
        // secret is read.
        if (openid == null || !"authorization_code".equals(p.get("grant_type")) || empty(p.get("appid")))
            return obj("errcode", 40029, "errmsg", "invalid code");
        Wx w = d.wechatAccounts.stream().filter(x -> x.openid.equals(openid)).findFirst().get();
        String t = "wxt" + token();
        wxTokens.put(t, openid);
        // The access token never expires here although expires_in says 7200 seconds, and the
        // refresh token is not kept, unlike WeChat's, which can be used to renew the access token.
        return obj("access_token", t, "expires_in", 7200, "refresh_token", "wxr" + token(), "openid", openid,
                "scope", "snsapi_userinfo", "unionid", w.unionid);
    }

    private JsonObject wechatUser(Map<String, String> p) {
        String openid = wxTokens.get(p.getOrDefault("access_token", ""));
        if (openid == null || !openid.equals(p.get("openid"))) return obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
        Wx w = d.wechatAccounts.stream().filter(x -> x.openid.equals(openid)).findFirst().get();
        // WeChat's userinfo reply also carries province, city, country and privilege, which this
        // one leaves out.
        return obj("openid", w.openid, "nickname", w.nickname, "sex", w.sex, "headimgurl", img(w.headimg), "unionid", w.unionid);
    }

    // ---- helpers ----
    private JsonObject envelope(String code, String msg) {
        return obj("code", code, "userMessage", msg, "_message", msg);
    }

    private JsonObject ok(JsonElement result, JsonElement data) {
        JsonObject env = envelope("1", "OK");
        if (result != null) env.add("result", result);
        if (data != null) env.add("data", data);
        return env;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add((String) kv[i], e);
            else if (v instanceof Number n) o.addProperty((String) kv[i], n);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private Usr user(Map<String, String> p) {
        String id = p.get("userId");
        return d.users.stream().filter(u -> u.userId.equals(id) && u.pendingType == null).findFirst()
                .orElseThrow(() -> new Fail("0", "Please log in again"));
    }

    private Netbar netbar(Map<String, String> p) {
        Netbar nb = netbar(p.get("netbarId"));
        if (!empty(p.get("domainId")) && !nb.domainId.equals(p.get("domainId"))) throw new Fail("0", "Netbar not found");
        return nb;
    }

    private Netbar netbar(String id) {
        return d.netbars.stream().filter(n -> n.netbarId.equals(id)).findFirst().orElseThrow(() -> new Fail("0", "Netbar not found"));
    }

    private static ZoneDef zone(Netbar nb, String id) {
        return nb.zones.stream().filter(z -> z.pcClassId.equals(id)).findFirst().orElseThrow(() -> new Fail("0", "Zone not found"));
    }

    private static List<String> terms(ZoneDef z) {
        List<String> t = new ArrayList<>();
        for (int i = 1; i <= z.count; i++) t.add(String.format("%s%02d", z.prefix, i));
        return t;
    }

    private List<String> online(Netbar nb, ZoneDef z) {
        List<String> t = new ArrayList<>();
        for (String s : terms(z)) if (onlineCard.containsKey(nb.netbarId + ":" + s)) t.add(s);
        return t;
    }

    /** Seats held by a payable unpaid order or by a paid one whose hour has not ended. */
    private List<String> booked(Netbar nb, ZoneDef z, long now) {
        Set<String> held = new HashSet<>();
        for (Order o : d.orders)
            if (o.netbarId.equals(nb.netbarId) && o.pcClassId.equals(z.pcClassId) && holds(o, now))
                held.addAll(o.termId.equals("-1") ? terms(z) : List.of(o.termId));
        List<String> t = new ArrayList<>();
        for (String s : terms(z)) if (held.contains(s)) t.add(s);
        return t;
    }

    private Set<String> busy(Netbar nb, ZoneDef z, long now) {
        Set<String> s = new HashSet<>(online(nb, z));
        s.addAll(booked(nb, z, now));
        return s;
    }

    private static boolean holds(Order o, long now) {
        return ("UNPAID".equals(o.state) && now - o.orderTime < PAY_WINDOW)
                || ("PAID".equals(o.state) && now < o.bookTime + o.duration * 60 * MINUTE);
    }

    /** Today's opening window [open, close] in epoch ms ("24:00" closes at 23:59:59). */
    private static long[] window(Netbar nb) {
        LocalDate today = LocalDate.now();
        LocalDateTime open = today.atTime(LocalTime.parse(nb.open));
        LocalDateTime close = nb.close.equals("24:00") ? today.atTime(23, 59, 59) : today.atTime(LocalTime.parse(nb.close));
        ZoneId zone = ZoneId.systemDefault();
        return new long[]{open.atZone(zone).toInstant().toEpochMilli(), close.atZone(zone).toInstant().toEpochMilli()};
    }

    private List<Member> cards(Usr u, Netbar nb) {
        List<Member> list = new ArrayList<>();
        for (Member m : d.members)
            if (u.userId.equals(m.userId) && (nb == null || nb.netbarId.equals(m.netbarId))) list.add(m);
        return list;
    }

    private Member memberRecord(String account, String phone) {
        return d.members.stream().filter(m -> m.account.equalsIgnoreCase(String.valueOf(account).trim()) && m.phone.equals(String.valueOf(phone).trim()))
                .findFirst().orElseThrow(() -> new Fail("0", "The card number and mobile number do not match a member"));
    }

    private JsonArray cardsJson(List<Member> cards) {
        JsonArray a = new JsonArray();
        cards.forEach(m -> a.add(cardJson(m)));
        return a;
    }

    private JsonObject cardJson(Member m) {
        Netbar nb = netbar(m.netbarId);
        return obj("id", m.id, "domainID", nb.domainId, "netBarID", nb.netbarId, "netBarName", nb.netbarName, "memberNo", m.memberNo,
                "account", m.account, "className", m.className, "balance", String.valueOf(m.balance),
                "usePresent", String.valueOf(m.usePresent), "creditPresent", String.valueOf(m.creditPresent),
                "backgroupImage", img("card_" + m.className.toLowerCase(Locale.ROOT) + ".png"));
    }

    private Order order(Usr u, String id) {
        return d.orders.stream().filter(o -> o.orderId.equals(id) && o.userId.equals(u.userId)).findFirst()
                .orElseThrow(() -> new Fail("0", "Order not found"));
    }

    /** An unpaid order read past its pay window is cancelled, as the backend's expiry would; its seat is free again. */
    private static Order expire(Order o, long now) {
        if ("UNPAID".equals(o.state) && now - o.orderTime >= PAY_WINDOW) o.state = "CANCEL";
        return o;
    }

    private JsonObject orderJson(Order o) {
        Netbar nb = netbar(o.netbarId);
        return obj("orderId", o.orderId, "netbarName", nb.netbarName, "pcClassName", zone(nb, o.pcClassId).pcClassName,
                "termId", o.termId, "amount", String.valueOf(o.amount), "duration", String.valueOf(o.duration),
                "orderTime", fmt(o.orderTime), "endTime", fmt(o.bookTime), "bookState", o.state);
    }

    private String newOrderId(long time) {
        return "BK" + Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyyMMdd")) + (++seq);
    }

    private JsonArray messages(List<Msg> all, Map<String, String> p) {
        List<Msg> list = new ArrayList<>(all);
        list.sort(Comparator.comparingLong((Msg m) -> m.time).reversed());
        JsonArray a = new JsonArray();
        for (Msg m : page(list, p)) a.add(obj("id", m.id, "title", m.title, "content", m.content, "createTime", fmt(m.time)));
        return a;
    }

    private void note(Usr u, String title, String content) {
        Msg m = new Msg();
        m.id = "M" + (++seq); m.title = title; m.content = content; m.time = System.currentTimeMillis();
        u.messages.add(m);
    }

    private List<Ad> ads(String type) {
        List<Ad> list = new ArrayList<>();
        for (Ad a : d.ads) if (a.type.equalsIgnoreCase(type)) list.add(a);
        return list;
    }

    private JsonObject adJson(Ad a) {
        return obj("imageUrl", img(a.image), "url", url() + "/ad/" + a.id);
    }

    private JsonObject userJson(Usr u) {
        return obj("userId", u.userId, "account", u.account, "nickname", u.nickname, "icon", u.icon == null ? null : img(u.icon),
                "sex", u.sex, "birthday", u.birthday, "phone", u.phone, "city", u.city, "regTime", u.regTime,
                "openID", u.openID, "facebookID", u.facebookID);
    }

    private Usr bound(String type, String account) {
        return d.users.stream().filter(x -> x.pendingType == null && account.equals(type.equals("WX") ? x.openID : x.facebookID))
                .findFirst().orElse(null);
    }

    private boolean phoneTaken(String phone, Usr self) {
        return d.users.stream().anyMatch(x -> x != self && x.pendingType == null && (phone.equals(x.phone) || phone.equals(x.account)));
    }

    private String upload(Usr u, Part part) {
        String ext = part.contentType.contains("png") ? "png" : "jpg";
        String name = "upload_" + u.userId + "_" + (++seq) + "." + ext;
        uploads.put(name, part);
        return name;
    }

    private void sendSms(String phone) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.time = System.currentTimeMillis();
        sms.put(phone, s);
        System.out.println("[backend] SMS to " + phone + ": your TAC is " + s.code);
    }

    private void checkCode(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || s.used || code == null || !s.code.equals(code.trim()) || System.currentTimeMillis() - s.time > SMS_TTL)
            throw new Fail("0", "Wrong or expired SMS TAC");
        s.used = true;
    }

    /** "1990-3-5" or "1990-03-05 00:00:00" -> "1990-03-05 00:00:00". */
    private static String birthday(String s) {
        try {
            String[] ymd = s.trim().split(" ")[0].split("-");
            return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).atStartOfDay().format(TIME);
        } catch (RuntimeException e) {
            throw new Fail("0", "Please enter a valid birthday");
        }
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Math.max(1, intParam(p, "pageSize", 10)), no = Math.max(1, intParam(p, "pageNo", 1));
        int from = Math.min(all.size(), (no - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Haversine distance in km (0 when the caller sent no position). */
    private static double km(double lat, double lng, Netbar nb) {
        if (Double.isNaN(lat) || Double.isNaN(lng)) return 0;
        double dLat = Math.toRadians(nb.latitude - lat), dLng = Math.toRadians(nb.longitude - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(nb.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String distance(double lat, double lng, Netbar nb) {
        return String.format(Locale.ROOT, "%.2f", km(lat, lng, nb));
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    private static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    private static String fmt(long ms) { return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).format(TIME); }

    private String icon(Netbar nb) { return img("netbar" + nb.netbarId + ".png"); }

    private String img(String name) { return name.startsWith("http") ? name : url() + "/img/" + name; }

    private String token() { return Long.toHexString(random.nextLong() & Long.MAX_VALUE); }

    /** A 48x48 PNG in one colour picked from the name. */
    private static byte[] png(String name) {
        int w = 48, h = 48, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
