package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.*;
import java.util.zip.*;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's REST server, which can't be had here. It serves, on 127.0.0.1 only, the
 * accounts API (/accounts/...), the "mood" API (privileges, products, orders, redemption,
 * templates, campaigns, host suggestion, OSS buckets, STS tokens), the tracking endpoint
 * POST /events, resource files built in memory under /files/, campaign pages under
 * /web/campaigns/, and an OSS-like object store at /{bucket}/{key} that GET /mood/buckets points at.
 * All state is in memory; every reply is computed from the request and that state. JSON keys
 * follow the app's Gson models (com.daldario.nichi.*.model, com.daldario.policy.crossborder.model).
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String FREE = "free", MEMBERSHIP = "membership", BUCKET = "nichi-image";
    private static final List<String> CHANNELS = List.of("pingxx:alipay", "pingxx:wx");
    private static final List<String> KINDS = List.of("backgrounds", "brushes", "filters", "fonts", "stickers");
    private static final int[] PALETTE = {0xFFF5F4F2, 0xFF222222, 0xFFFF6F61, 0xFF4A90E2, 0xFF7ED321, 0xFFF5A623};
    private static final long TOKEN_TTL_SECONDS = 24 * 3600, STS_TTL_SECONDS = 3600;
    private static final int PAGE_SIZE = 2;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accountsByUid = new LinkedHashMap<>();
    private final Map<String, String> uidByIdentification = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, Integer> redemptionCodes = new LinkedHashMap<>();
    private String pendingAction;
    private final Map<String, String> redeemedBy = new HashMap<>();
    private final Map<Integer, UserTemplate> userTemplates = new TreeMap<>();
    private final Map<String, Sts> stsCredentials = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>(), objects = new HashMap<>();
    private long objectQuota = Long.MAX_VALUE;
    private final List<Res> resources = new ArrayList<>();
    private final List<Product> products = new ArrayList<>();
    private final List<Map<String, Object>> presetTemplates = new ArrayList<>(), officialTemplates = new ArrayList<>();
    private final Map<String, Integer> campaignViews = new LinkedHashMap<>();
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    private final List<Batch> eventBatches = new ArrayList<>();
    private int nextUid = 1, nextTemplateId = 1000, nextOrder = 1;
    private final AtomicBoolean stopped = new AtomicBoolean();

    /** Binds 127.0.0.1 at {@code port} (0 picks a free port); call {@link #start()} to serve. */
    public StubServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            seedCatalog();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
    }

    public void start() {
        http.start();
    }

    /** Not synchronized: a request being handled holds the lock, and stopping waits for it. */
    public void stop() {
        if (stopped.compareAndSet(false, true)) {
            http.stop(0);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Makes every token issued so far expired, so the next authenticated call gets 401. */
    public synchronized void expireTokens() {
        tokens.replaceAll((key, t) -> new Token(t.uid(), t.identification(), 0));
    }

    /** The last verification code sent to {@code email} by PATCH /accounts/me/token, or null. */
    public synchronized String lastVerifyCode(String email) {
        return verifyCodes.get(email.trim().toLowerCase(Locale.ROOT));
    }

    public synchronized void addRedemptionCode(String code, int days) {
        redemptionCodes.put(code.trim().toUpperCase(Locale.ROOT), days);
    }

    /** The next reply of the app's API (/mood/, /accounts/) carries {@code uri} in its X-Butter-Action header. */
    public synchronized void pushAction(String uri) {
        pendingAction = uri;
    }

    /** Caps the bytes the object store keeps; a PUT past the cap is refused, as OSS refuses one past a bucket's quota. */
    public synchronized void limitObjectStore(long bytes) {
        objectQuota = bytes;
    }

    /** Number of batches received by POST /events. */
    public synchronized int eventsReceived() {
        return eventBatches.size();
    }

    private Reply route(Req r) {
        switch (r.method + " " + r.path) {
            case "POST /accounts/": return createAnonymous(r.body());
            case "POST /accounts/me/token": return token(r);
            case "PATCH /accounts/me/token": return sendVerifyCode(r.body());
            case "POST /accounts/me/binding": return bindEmail(auth(r), r.body());
            case "PATCH /accounts/accounts/me/binding": return changeBinding(r.body());
            case "DELETE /accounts/me": return logoff(auth(r));
            case "POST /mood/users/me": return initUser(auth(r));
            case "GET /mood/products": return json(200, productsFor(r.query("ids")));
            case "POST /mood/orders": return createOrder(auth(r), r.body());
            case "POST /mood/events/launch": return launch(auth(r));
            case "POST /mood/google/subscription": return googleSubscription(auth(r), r.body());
            case "GET /mood/privileges": return json(200, privileges(auth(r)));
            case "GET /mood/preset-templates": return json(200, presetTemplates);
            case "GET /mood/official-templates": return json(200, map("data", officialTemplates(auth(r))));
            case "POST /mood/templates": return createTemplate(auth(r), r.body());
            case "GET /mood/users/me/templates": return userTemplatePage(auth(r), r.first("paging"));
            case "GET /mood/configs/campaigns": return json(200, campaignConfig());
            case "GET /mood/notification": return json(200, notifications.isEmpty() ? null : notifications.get(notifications.size() - 1));
            case "POST /mood/suggestHost": return json(200, map("host", baseUrl(), "region", region(r)));
            case "GET /mood/buckets": return json(200, List.of(map("endpoint", baseUrl(), "name", BUCKET, "type", "image")));
            case "GET /storage/oss/sts-token": return json(200, issueSts(auth(r)));
            case "POST /events": return trackEvents(r);
            default: break;
        }
        String[] seg = r.path.substring(1).split("/", -1);
        if (r.method.equals("POST") && seg.length == 3 && r.path.startsWith("/mood/redemption/")) return redeem(auth(r), seg[2]);
        if (r.method.equals("DELETE") && seg.length == 3 && r.path.startsWith("/mood/templates/")) return deleteTemplate(auth(r), seg[2]);
        if (r.method.equals("GET") && seg.length == 2 && seg[0].equals("files") && files.containsKey(seg[1])) return file(files.get(seg[1]));
        if (r.method.equals("GET") && seg.length == 3 && r.path.startsWith("/web/campaigns/")) return campaignPage(seg[2]);
        if (seg.length == 2 && seg[0].equals(BUCKET) && r.method.equals("PUT")) return putObject(r, seg[1]);
        if (seg.length == 2 && seg[0].equals(BUCKET) && r.method.equals("GET") && objects.containsKey(seg[1])) return file(objects.get(seg[1]));
        throw new Fail(404, "not_found", "Nothing here.");
    }

    private Reply createAnonymous(JsonObject body) {
        required(body, "data");
        Long.parseLong(required(body, "timestamp"));
        Account a = newAccount();
        return json(200, map("identification", a.identification, "status", "ok", "token", issueToken(a, a.identification), "uid", a.uid));
    }

    private Reply token(Req r) {
        JsonObject body = r.body();
        Token caller = tokens.get(bearer(r));
        String identification = caller == null ? null : caller.identification();
        Account a;
        switch (required(body, "type")) {
            case "identification" -> {
                identification = required(body, "identification");
                a = accountsByUid.get(uidByIdentification.get(identification));
                if (a == null) throw new Fail(404, "unknown_identification", "Please restart the app.");
            }
            case "emailMood" -> {
                String md5 = md5(required(body, "md5"));
                a = byEmail(email(required(body, "email")));
                if (a == null || !md5.equals(a.md5)) throw new Fail(403, "invalid_credentials", "The e-mail or password is incorrect.");
            }
            case "googleMood" -> {
                String googleId = required(body, "idToken");
                a = accountsByUid.values().stream().filter(x -> googleId.equals(x.googleId)).findFirst().orElse(null);
                if (a == null) {
                    a = newAccount();
                    a.googleId = googleId;
                }
            }
            default -> throw new Fail(400, "unsupported_type", "This sign-in method is not supported.");
        }
        if (identification != null) uidByIdentification.put(identification, a.uid);
        return json(200, map("status", "ok", "token", issueToken(a, identification), "domainName", baseUrl(), "uid", a.uid));
    }

    private Reply sendVerifyCode(JsonObject body) {
        String email = email(required(object(body, "target"), "mail"));
        if (!"resetPasswordMood".equals(text(body, "context"))) throw new Fail(400, "unsupported_context", "This request is not supported.");
        if (byEmail(email) == null) throw new Fail(404, "unknown_email", "No account uses this e-mail.");
        verifyCodes.put(email, String.format("%06d", random.nextInt(1_000_000)));
        return json(200, map("target", email, "context", "resetPasswordMood"));
    }

    private Reply bindEmail(Account a, JsonObject body) {
        String email = email(required(body, "email"));
        String md5 = md5(required(body, "md5"));
        Account owner = byEmail(email);
        if (owner != null && owner != a) throw new Fail(409, "email_taken", "This e-mail is already bound to another account.");
        if (a.email != null && !a.email.equals(email)) throw new Fail(409, "already_bound", "This account already has an e-mail.");
        a.email = email;
        a.md5 = md5;
        return json(200, map("uid", a.uid, "email", email));
    }

    private Reply changeBinding(JsonObject body) {
        JsonObject auth = object(body, "authentication");
        JsonObject binding = object(body, "bindingInfo");
        String email = email(required(binding, "email"));
        String md5 = md5(required(binding, "md5"));
        Account a;
        switch (required(auth, "type")) {
            case "resetPasswordMood" -> {
                String target = email(required(auth, "target"));
                if (!required(auth, "code").equals(verifyCodes.get(target))) throw new Fail(403, "invalid_code", "The verification code is wrong.");
                a = byEmail(target);
                if (a == null) throw new Fail(404, "unknown_email", "No account uses this e-mail.");
                verifyCodes.remove(target);
            }
            case "emailMood" -> {
                String oldMd5 = md5(required(auth, "md5"));
                a = byEmail(email(required(auth, "email")));
                if (a == null || !oldMd5.equals(a.md5)) throw new Fail(403, "invalid_credentials", "The current password is incorrect.");
            }
            default -> throw new Fail(400, "unsupported_type", "This request is not supported.");
        }
        if (!email.equals(a.email)) throw new Fail(400, "email_mismatch", "The e-mail does not match the account.");
        a.md5 = md5;
        return json(200, map("uid", a.uid, "email", a.email));
    }

    private Reply logoff(Account a) {
        accountsByUid.remove(a.uid);
        tokens.values().removeIf(t -> t.uid().equals(a.uid));
        uidByIdentification.values().removeIf(a.uid::equals);
        userTemplates.values().removeIf(t -> t.uid().equals(a.uid));
        stsCredentials.values().removeIf(s -> s.uid().equals(a.uid));
        if (a.email != null) verifyCodes.remove(a.email);
        return json(200, map("uid", a.uid, "deleted", true));
    }

    private Reply initUser(Account a) {
        a.initialized = true;
        return json(200, map("uid", a.uid, "email", a.email, "initialized", true));
    }

    private List<Map<String, Object>> productsFor(List<String> ids) {
        if (ids.isEmpty()) return products.stream().map(Product::json).toList();
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            int wanted = Integer.parseInt(id);
            products.stream().filter(p -> p.id() == wanted).findFirst().ifPresent(p -> out.add(p.json()));
        }
        return out;
    }

    private Reply createOrder(Account a, JsonObject body) {
        String channel = required(body, "paymentChannel");
        if (!CHANNELS.contains(channel)) throw new Fail(400, "unsupported_channel", "This payment method is not available.");
        JsonArray items = body.getAsJsonArray("items");
        if (items == null || items.size() == 0) throw new Fail(400, "missing_items", "The order is empty.");
        List<Map<String, Object>> orderItems = new ArrayList<>();
        int total = 0;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String payment = required(item, "payment");
            Product product = products.stream().filter(p -> p.payment().equals(payment)).findFirst()
                    .orElseThrow(() -> new Fail(404, "unknown_payment", "This product is not available."));
            total += product.price();
            orderItems.add(map("payment", payment, "meta", Objects.requireNonNullElse(text(item, "meta"), "")));
        }
        String orderId = String.format("order_%06d", nextOrder++);
        String chargeId = "ch_" + hex(12);
        String chargeData = GSON.toJson(map("id", chargeId, "object", "charge", "order_no", orderId, "amount", total,
                "channel", channel, "currency", "cny", "livemode", false, "paid", false, "credential", map("object", "credential", channel, map())));
        Map<String, Object> order = map("charge", map("data", chargeData, "id", chargeId, "paymentChannel", channel), "id", orderId,
                "items", orderItems, "meta", Objects.requireNonNullElse(text(body, "meta"), ""), "paymentChannels", CHANNELS,
                "price", total, "status", "created", "uid", a.uid);
        a.orders.add(order);
        return json(200, order);
    }

    private Reply launch(Account a) {
        a.launches++;
        return json(200, map("uid", a.uid, "launches", a.launches));
    }

    private Reply googleSubscription(Account a, JsonObject body) {
        Map<String, Object> subscription = map("productId", text(body, "productId"), "token", text(body, "token"), "receivedAt", now());
        a.subscriptions.add(subscription);
        return json(200, map("status", "pending", "productId", subscription.get("productId"), "count", a.subscriptions.size()));
    }

    private Reply redeem(Account a, String rawCode) {
        String code = rawCode.trim().toUpperCase(Locale.ROOT);
        Integer days = redemptionCodes.get(code);
        if (days == null) throw new Fail(404, "unknown_code", "This code does not exist.");
        if (redeemedBy.containsKey(code)) throw new Fail(409, "code_used", "This code has already been used.");
        redeemedBy.put(code, a.uid);
        a.proUntil = Math.max(a.proUntil, now()) + days * 86400L;
        return json(200, map("code", code, "memberships", memberships(a)));
    }

    private Map<String, Object> privileges(Account a) {
        boolean member = isMember(a);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String kind : KINDS) {
            out.put(kind, resources.stream().filter(res -> res.kind().equals(kind)).map(res -> resourceJson(res, member)).toList());
        }
        out.put("memberships", memberships(a));
        return out;
    }

    private Map<String, Object> resourceJson(Res res, boolean member) {
        boolean usable = FREE.equals(res.ownership()) || member;
        Map<String, Object> out = map("id", res.id(), "name", res.name(), "ownership", res.ownership(), "usageType", usable ? "unlimited" : "view");
        if (res.file() != null) {
            out.put("downloadUrl", usable ? url("files/" + res.file()) : null);
            out.put("iconUrl", url("files/icon-" + res.kind() + "-" + res.id() + ".png"));
        }
        out.putAll(res.fields());
        return out;
    }

    private List<Map<String, Object>> memberships(Account a) {
        if (!isMember(a)) return List.of();
        return List.of(map("id", "pro-" + a.uid, "usageType", "unlimited", "name", "Nichi Pro", "expireAt", a.proUntil));
    }

    private boolean isMember(Account a) {
        return a.proUntil > now();
    }

    private List<Map<String, Object>> officialTemplates(Account a) {
        boolean member = isMember(a);
        return officialTemplates.stream().map(t -> {
            Map<String, Object> copy = new LinkedHashMap<>(t);
            boolean usable = FREE.equals(t.get("ownership")) || member;
            copy.put("usageType", usable ? "unlimited" : "view");
            copy.put("locked", !usable);
            return copy;
        }).toList();
    }

    private Reply createTemplate(Account a, JsonObject body) {
        JsonObject t = body.deepCopy();
        int backgroundId = t.has("backgroundId") ? t.get("backgroundId").getAsInt() : -1;
        if (resources.stream().noneMatch(res -> res.kind().equals("backgrounds") && res.id() == backgroundId)) {
            throw new Fail(400, "unknown_background", "The template uses an unknown background.");
        }
        required(t, "coverUrl");
        JsonArray elements = t.getAsJsonArray("elements");
        if (elements == null) throw new Fail(400, "missing_elements", "The template has no elements.");
        int id = nextTemplateId++;
        for (int i = 0; i < elements.size(); i++) {
            JsonObject e = elements.get(i).getAsJsonObject();
            if (text(e, "id") == null || text(e, "id").isBlank()) e.addProperty("id", id + "-" + i);
        }
        t.addProperty("id", id);
        t.addProperty("locked", false);
        if (text(t, "ownership") == null) t.addProperty("ownership", FREE);
        if (text(t, "usageType") == null) t.addProperty("usageType", "unlimited");
        userTemplates.put(id, new UserTemplate(id, a.uid, t));
        return json(200, t);
    }

    private Reply userTemplatePage(Account a, String paging) {
        List<UserTemplate> mine = userTemplates.values().stream().filter(t -> t.uid().equals(a.uid))
                .sorted(Comparator.comparingInt(UserTemplate::id).reversed()).toList();
        int start = 0;
        if (paging != null) {
            int after = parseCursor(paging);
            start = (int) mine.stream().takeWhile(t -> t.id() >= after).count();
        }
        List<UserTemplate> page = mine.subList(start, Math.min(start + PAGE_SIZE, mine.size()));
        String next = start + PAGE_SIZE < mine.size() ? cursor(page.get(page.size() - 1).id()) : null;
        return json(200, map("context", map("next", next), "data", page.stream().map(UserTemplate::body).toList()));
    }

    private Reply deleteTemplate(Account a, String rawId) {
        UserTemplate t = userTemplates.get(Integer.parseInt(rawId));
        if (t == null) throw new Fail(404, "unknown_template", "This template no longer exists.");
        if (!t.uid().equals(a.uid)) throw new Fail(403, "not_owner", "This template belongs to someone else.");
        userTemplates.remove(t.id());
        return json(200, map("id", t.id(), "deleted", true));
    }

    private Map<String, Object> campaignConfig() {
        List<Map<String, Object>> splash = campaignViews.keySet().stream()
                .map(name -> map("vendor", "butter", "payload", url("web/campaigns/" + name + ".html"))).toList();
        return map("type", "splash", "campaigns", map("splash", splash));
    }

    private Reply campaignPage(String fileName) {
        String name = fileName.endsWith(".html") ? fileName.substring(0, fileName.length() - 5) : fileName;
        if (!campaignViews.containsKey(name)) throw new Fail(404, "unknown_campaign", "This campaign has ended.");
        int views = campaignViews.merge(name, 1, Integer::sum);
        String html = "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + name + "</title></head><body style=\"margin:0;padding:24px;background:#F5F4F2;font-family:sans-serif\">"
                + "<h1>Nichi</h1><p>Campaign \"" + name + "\", view " + views + ".</p>"
                + "<p><a href=\"nichi-bridging://bridge/event?name=close\">Close</a></p>"
                + "<script>window.onload=function(){location.href='nichi-bridging://bridge/event?name=loaded';};</script>"
                + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private Map<String, Object> issueSts(Account a) {
        Sts sts = new Sts("STS." + hex(8).toUpperCase(Locale.ROOT), hex(16), hex(32), a.uid, now() + STS_TTL_SECONDS);
        stsCredentials.put(sts.accessKeyId(), sts);
        return map("accessKeyId", sts.accessKeyId(), "accessKeySecret", sts.secret(), "securityToken", sts.securityToken(),
                "expiration", Instant.ofEpochSecond(sts.expiresAt()).toString());
    }

    private Reply putObject(Req r, String key) {
        String auth = r.header("Authorization");
        int colon = auth == null ? -1 : auth.indexOf(':');
        // Only the key id and the security token are checked: the signature after the colon is
        // never verified, whereas OSS rejects a wrong one with SignatureDoesNotMatch.
        Sts sts = auth != null && auth.startsWith("OSS ") && colon > 4 ? stsCredentials.get(auth.substring(4, colon)) : null;
        if (sts == null || sts.expiresAt() <= now() || !sts.securityToken().equals(r.header("x-oss-security-token"))) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>AccessDenied</Code>"
                    + "<Message>Unknown, expired or incomplete STS credentials.</Message></Error>";
            return new Reply(403, "application/xml", xml.getBytes(StandardCharsets.UTF_8), Map.of());
        }
        if (objects.values().stream().mapToLong(f -> f.content().length).sum() + r.raw.length > objectQuota) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>QuotaExceeded</Code>"
                    + "<Message>The bucket's storage quota is used up.</Message></Error>";
            return new Reply(403, "application/xml", xml.getBytes(StandardCharsets.UTF_8), Map.of());
        }
        String type = Objects.requireNonNullElse(r.header("Content-Type"), "application/octet-stream");
        objects.put(key, new StoredFile(type, r.raw));
        String etag = "\"" + HexFormat.of().withUpperCase().formatHex(digest(r.raw)) + "\"";
        return new Reply(200, "text/plain", new byte[0], Map.of("ETag", etag, "x-oss-request-id", hex(12)));
    }

    /**
     * Sets a header under the name as given ("ETag", as OSS spells it): the JDK's server would write
     * "Etag", which the OSS SDK's header lookup misses.
     */
    private static void setExact(Headers headers, String name, String value) {
        try {
            java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            @SuppressWarnings("unchecked")
            Map<String, List<String>> raw = (Map<String, List<String>>) unsafe.getObject(headers, unsafe.objectFieldOffset(Headers.class.getDeclaredField("map")));
            raw.put(name, new ArrayList<>(List.of(value)));
        } catch (ReflectiveOperationException e) {
            headers.set(name, value);
        }
    }

    private Reply trackEvents(Req r) {
        long timestamp = Long.parseLong(Objects.requireNonNullElse(r.header("X-Butter-Timestamp"), ""));
        if (r.raw.length == 0) throw new Fail(400, "empty_batch", "No events were sent.");
        eventBatches.add(new Batch(timestamp, r.header("X-Butter-Trace"), new String(r.raw, StandardCharsets.UTF_8)));
        return new Reply(200, "text/plain", new byte[0], Map.of());
    }

    private String region(Req r) {
        String region = r.header("X-Butter-Region");
        return region == null || region.isBlank() ? "global" : region.trim().toLowerCase(Locale.ROOT);
    }

    private Account auth(Req r) {
        Token t = tokens.get(bearer(r));
        if (t == null) throw new Fail(401, "invalid_token", "Please sign in again.");
        if (t.expiresAt() <= now()) throw new Fail(401, "token_expired", "Please sign in again.");
        Account a = accountsByUid.get(t.uid());
        if (a == null) throw new Fail(401, "unknown_account", "Please sign in again.");
        return a;
    }

    private static String bearer(Req r) {
        String header = r.header("Authorization");
        return header != null && header.startsWith("Butter ") ? header.substring(7).trim() : null;
    }

    private Account newAccount() {
        Account a = new Account(String.format("u%06d", nextUid++), hex(16).toUpperCase(Locale.ROOT));
        accountsByUid.put(a.uid, a);
        uidByIdentification.put(a.identification, a.uid);
        return a;
    }

    private String issueToken(Account a, String identification) {
        String token = hex(24);
        tokens.put(token, new Token(a.uid, identification, now() + TOKEN_TTL_SECONDS));
        return token;
    }

    private Account byEmail(String email) {
        return accountsByUid.values().stream().filter(a -> email.equals(a.email)).findFirst().orElse(null);
    }

    private void seedCatalog() throws IOException {
        background(1, "Paper", FREE, "#FFF5F4F2");
        background(2, "Night", MEMBERSHIP, "#FF222222");
        resource("brushes", 1, "Graphite", FREE, null, null, "brush", "#FF222222");
        resource("brushes", 2, "Coral", MEMBERSHIP, null, null, "brush", "#FFFF6F61");
        resource("filters", 1, "Original", FREE, "filter-1.zip", filterArchive("original"), "scale", "any", "defaultValue", 100);
        resource("filters", 2, "Film", MEMBERSHIP, "filter-2.zip", filterArchive("film"), "scale", "auto", "defaultValue", 80);
        resource("fonts", 1, "Stub Sans", FREE, "font-1.zip", fontArchive("StubSans.ttf", "DejaVuSans.ttf"), "fileName", "StubSans.ttf", "fontFamilyName", "Stub Sans");
        resource("fonts", 2, "Stub Serif", MEMBERSHIP, "font-2.zip", fontArchive("StubSerif.ttf", "DejaVuSerif.ttf"), "fileName", "StubSerif.ttf", "fontFamilyName", "Stub Serif");
        resource("fonts", 3, "Stub Mono", FREE, "font-3.zip", fontArchive("StubMono.ttf", "DejaVuSansMono.ttf"), "fileName", "StubMono.ttf", "fontFamilyName", "Stub Mono");
        resource("stickers", 1, "Dot", FREE, "sticker-1.png", png(PALETTE[2], 128, true), "fileType", "png", "group", "shapes", "paletteType", "solid");
        resource("stickers", 2, "Block", MEMBERSHIP, "sticker-2.png", png(PALETTE[3], 128, false), "fileType", "png", "group", "shapes", "paletteType", null);
        products.add(new Product(11, "Nichi Pro Monthly", "month", 30, 1800, 2500, "mood-pro-month"));
        products.add(new Product(12, "Nichi Pro Yearly", "year", 365, 12800, 21600, "mood-pro-year"));
        products.add(new Product(13, "Nichi Pro Lifetime", "lifetime", 36500, 29800, 29800, "mood-pro-lifetime"));
        redemptionCodes.put("NICHI-WEEK", 7);
        redemptionCodes.put("NICHI-MONTH", 30);
        redemptionCodes.put("NICHI-YEAR", 365);
        for (int photos = 1; photos <= 9; photos++) presetTemplates.add(template(photos, 1, FREE, layout(photos, 1, photos == 3 ? 1 : null, null)));
        officialTemplates.add(template(201, 1, FREE, layout(1, 1, 1, 1)));
        officialTemplates.add(template(202, 2, MEMBERSHIP, layout(2, 2, 2, 2)));
        officialTemplates.add(template(203, 1, FREE, layout(3, 1, null, 1)));
        campaignViews.put("welcome", 0);
        notifications.add(map("id", 1, "title", "Welcome to Nichi", "content", "New fonts and stickers are waiting.", "actionUri", "nichi://pro"));
    }

    private void background(int id, String name, String ownership, String brush) throws IOException {
        int color = (int) Long.parseLong(brush.substring(1), 16);
        byte[] archive = zip(Map.of(name.toLowerCase(Locale.ROOT) + ".png", png(color, 256, false)));
        resource("backgrounds", id, name, ownership, "background-" + id + ".zip", archive, "brush", brush);
    }

    private void resource(String kind, int id, String name, String ownership, String file, byte[] content, Object... fields) throws IOException {
        resources.add(new Res(kind, id, name, ownership, file, map(fields)));
        if (file == null) return;
        files.put(file, new StoredFile(file.endsWith(".zip") ? "application/zip" : "image/png", content));
        files.put("icon-" + kind + "-" + id + ".png", new StoredFile("image/png", png(PALETTE[(id + kind.length()) % PALETTE.length], 64, false)));
    }

    private Map<String, Object> template(int id, int backgroundId, String ownership, List<Map<String, Object>> elements) throws IOException {
        files.put("cover-" + id + ".png", new StoredFile("image/png", png(PALETTE[id % PALETTE.length], 240, false)));
        return map("id", id, "backgroundId", backgroundId, "coverUrl", url("files/cover-" + id + ".png"), "elements", elements,
                "locked", false, "ownership", ownership, "usageType", "unlimited");
    }

    private static List<Map<String, Object>> layout(int photos, int filterId, Integer fontId, Integer stickerId) {
        List<Map<String, Object>> out = new ArrayList<>();
        int slot = 8000 / photos;
        for (int i = 0; i < photos; i++) out.add(element("p" + i, "photo", filterId, 8000, slot - 200, 5000, 1000 + slot * i + slot / 2, null));
        if (fontId != null) out.add(element("t0", "text", fontId, 6000, 800, 5000, 9400, "Hello Nichi"));
        if (stickerId != null) out.add(element("s0", "sticker", stickerId, 1500, 1500, 8500, 1500, null));
        return out;
    }

    private static Map<String, Object> element(String id, String type, int resourceId, int width, int height, int centerX, int centerY, String content) {
        return map("id", id, "resourceId", resourceId, "type", type, "width", width, "height", height, "centerX", centerX, "centerY", centerY,
                "rotationAngle", 0, "alignment", content == null ? null : "center", "content", content, "foreground", "#222222FF",
                "longestLineContent", content, "name", null, "ownership", FREE);
    }

    private static byte[] filterArchive(String name) throws IOException {
        byte[] graph = GSON.toJson(map("type", "image", "name", name, "defaultUniform", null, "nodes", List.of(),
                "resources", List.of(), "targetVideoLength", 0, "workflow", List.of())).getBytes(StandardCharsets.UTF_8);
        return zip(Map.of("shader.json", graph, "empty.json", graph));
    }

    /** The font file under its given name is a copy of one of the machine's fonts (Debian's fonts-dejavu-core). */
    private static byte[] fontArchive(String fileName, String machineFont) throws IOException {
        return zip(Map.of(fileName, java.nio.file.Files.readAllBytes(java.nio.file.Path.of("/usr/share/fonts/truetype/dejavu", machineFont))));
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> entry : new TreeMap<>(entries).entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static byte[] png(int argb, int size, boolean round) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(argb, true));
        if (round) g.fillOval(0, 0, size, size); else g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String url(String path) {
        return baseUrl() + path;
    }

    private static String cursor(int lastId) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(("after:" + lastId).getBytes(StandardCharsets.UTF_8));
    }

    private static int parseCursor(String cursor) {
        try {
            String decoded = new String(Base64.getUrlDecoder().decode(cursor), StandardCharsets.UTF_8);
            if (decoded.startsWith("after:")) return Integer.parseInt(decoded.substring(6));
        } catch (IllegalArgumentException ignored) {
        }
        throw new Fail(400, "invalid_paging", "The list could not be continued.");
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String email(String raw) {
        String email = raw.trim().toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "invalid_email", "Please enter a valid e-mail.");
        return email;
    }

    private static String md5(String raw) {
        if (!raw.matches("[0-9a-fA-F]{32}")) throw new Fail(400, "invalid_md5", "The password could not be read.");
        return raw.toUpperCase(Locale.ROOT);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static String required(JsonObject o, String key) {
        String value = text(o, key);
        if (value == null || value.isBlank()) throw new Fail(400, "missing_" + key, "Some required information is missing.");
        return value;
    }

    private static JsonObject object(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonObject()) throw new Fail(400, "missing_" + key, "Some required information is missing.");
        return e.getAsJsonObject();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private static Reply file(StoredFile f) {
        return new Reply(200, f.type(), f.content(), Map.of());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        String action = null;
        try {
            Req req = new Req(exchange);
            synchronized (this) {
                reply = route(req);
                if (req.path.startsWith("/mood/") || req.path.startsWith("/accounts/")) {
                    action = pendingAction;
                    pendingAction = null;
                }
            }
        } catch (Fail f) {
            reply = json(f.status, map("message", f.getMessage(), "userMessage", f.userMessage));
        } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException | ClassCastException e) {
            reply = json(400, map("message", "invalid_request", "userMessage", "The request could not be understood."));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, map("message", "internal_error", "userMessage", "Something went wrong."));
        }
        try {
            reply.headers().forEach((name, value) -> setExact(exchange.getResponseHeaders(), name, value));
            if (action != null) exchange.getResponseHeaders().set("X-Butter-Action", action);
            exchange.getResponseHeaders().set("Content-Type", reply.type());
            exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            if (reply.body().length > 0) exchange.getResponseBody().write(reply.body());
        } finally {
            exchange.close();
        }
    }

    private static final class Req {
        final String method, path;
        final byte[] raw;
        final HttpExchange exchange;
        final Map<String, List<String>> query = new HashMap<>();

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = exchange.getRequestURI().getPath();
            this.raw = exchange.getRequestBody().readAllBytes();
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                }
            }
        }

        JsonObject body() {
            try {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (JsonParseException ignored) {
            }
            throw new Fail(400, "invalid_body", "The request body is not a JSON object.");
        }

        List<String> query(String key) {
            return query.getOrDefault(key, List.of());
        }

        String first(String key) {
            List<String> values = query(key);
            return values.isEmpty() ? null : values.get(0);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private static final class Account {
        final String uid, identification;
        final List<Map<String, Object>> orders = new ArrayList<>(), subscriptions = new ArrayList<>();
        String email, md5, googleId;
        boolean initialized;
        int launches;
        long proUntil;

        Account(String uid, String identification) {
            this.uid = uid;
            this.identification = identification;
        }
    }

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String userMessage;

        Fail(int status, String message, String userMessage) {
            super(message);
            this.status = status;
            this.userMessage = userMessage;
        }
    }

    private record Product(int id, String name, String unit, int days, int price, int originalPrice, String payment) {
        Map<String, Object> json() {
            boolean discount = price < originalPrice;
            Map<String, Object> proPrice = map("attributes", List.of(), "enable", true, "expireAt", null,
                    "localizedOriginalPrice", amount(originalPrice), "localizedPrice", amount(price), "localizedUnit", "\u00A5",
                    "originalPrice", originalPrice, "ownershipType", MEMBERSHIP, "payment", payment, "price", price,
                    "priceRemark", discount ? map("content", "Save " + yuan(originalPrice - price)) : null, "productId", id,
                    "remark", map("content", "#{localizedUnit}#{localizedPrice} / " + unit), "style", null);
            return map("basePrice", originalPrice, "enabled", true, "id", id,
                    "items", List.of(map("id", id * 10, "term", days, "trial", false, "type", MEMBERSHIP)),
                    "name", name, "paymentChannels", CHANNELS, "price", List.of(proPrice), "requiredFeatures", List.of(), "style", null,
                    "tags", discount ? List.of("discount") : List.of(), "thumbnailUrl", null, "type", MEMBERSHIP);
        }

        private static String yuan(int cents) {
            return "\u00A5" + amount(cents);
        }

        private static String amount(int cents) {
            return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
        }
    }

    private record Reply(int status, String type, byte[] body, Map<String, String> headers) {}

    private record Token(String uid, String identification, long expiresAt) {}

    private record Res(String kind, int id, String name, String ownership, String file, Map<String, Object> fields) {}

    private record UserTemplate(int id, String uid, JsonObject body) {}

    private record Sts(String accessKeyId, String secret, String securityToken, String uid, long expiresAt) {}

    private record StoredFile(String type, byte[] content) {}

    private record Batch(long timestamp, String trace, String body) {}
}
