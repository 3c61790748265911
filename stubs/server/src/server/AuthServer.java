/*
 * Stand-in for the authenticator app's server, written for this project because the real server can't be had.
 * JDK 17 only, one file. It listens on 127.0.0.1, speaks JSON and keeps its state in memory: registration codes,
 * registered accounts with their TOTP secrets, pending authorization requests, decisions and backups.
 * Start from the checkout root:  java stubs/server/src/server/AuthServer.java <port>
 * Tests start it in-process with AuthServer.start(port) and call the admin methods directly.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AuthServer {
    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final String[] TEXT_FIELDS = {"title", "body", "host", "userAgent", "loc"};
    private static final Set<String> GET_PATHS = Set.of("netcheck", "admin/accounts", "admin/decision");
    private static final Set<String> POST_PATHS =
            Set.of("register", "refresh", "notifications", "decision", "backup", "restore", "admin/code", "admin/request");

    /** A registered account: remote id, mail, TOTP secret, and what the device told at register/refresh. */
    public static final class Account {
        public final String id, mail, secret;
        public volatile String accountID;                // the device's local id
        public volatile Map<String, Object> device;      // the DeviceInfo fields as sent
        public volatile String encryptedAccounts;        // last backup, null if none

        Account(String id, String mail, String secret, String accountID, Map<String, Object> device) {
            this.id = id; this.mail = mail; this.secret = secret; this.accountID = accountID; this.device = device;
        }

        Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id); m.put("mail", mail); m.put("secret", secret); m.put("accountID", accountID);
            m.put("device", device); m.put("hasBackup", encryptedAccounts != null);
            return m;
        }
    }

    /** An authorization request waiting for the device's answer. */
    public static final class Request {
        public final String accountId, type, tag, notId, otp;
        public final long time, expires;
        public final Map<String, String> texts = new LinkedHashMap<>();   // title, body, host, userAgent, loc
        public final Object actions, form;                                // JSON lists as given, or null
        public volatile Decision decision;

        Request(String accountId, String tag, String notId, String otp, long time, Map<String, ?> f) {
            this.accountId = accountId; this.tag = tag; this.notId = notId; this.otp = otp; this.time = time;
            this.type = f.get("type") == null ? "auth" : f.get("type").toString();
            for (String k : TEXT_FIELDS) texts.put(k, f.get(k) == null ? "" : f.get(k).toString());
            this.expires = f.get("expires") instanceof Number n ? n.longValue() : 0;
            this.actions = f.get("actions");
            this.form = f.get("form");
        }

        boolean expired(long now) { return expires != 0 && expires <= now; }
    }

    /** The device's answer to a request. */
    public static final class Decision {
        public final boolean allow;
        public final Object data;   // list of {id, value}, or null
        public final long time;

        Decision(boolean allow, Object data, long time) { this.allow = allow; this.data = data; this.time = time; }
    }

    private static final class HttpError extends RuntimeException {
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new LinkedHashMap<>();      // registration code -> mail
    private final Map<String, Account> accounts = new LinkedHashMap<>();  // remote id -> account
    private final List<Request> requests = new ArrayList<>();
    private int nextNotId = 1;
    private final HttpServer http;

    private AuthServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static AuthServer start(int port) throws IOException { return new AuthServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        AuthServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("AuthServer stand-in listening on http://127.0.0.1:" + s.port() + "/");
    }

    // ---- admin operations (also reachable under /admin/ over loopback HTTP) ----

    /** Issues a one-time registration code for the mail address. */
    public synchronized String createCode(String mail) {
        String code = randomString(CODE_CHARS, 8);
        codes.put(code, mail);
        return code;
    }

    /**
     * Queues an authorization request for the account with this remote id. Fields: type (default "auth"), title,
     * body, host, userAgent, loc, expires (epoch seconds, 0 = none), actions and form (lists of maps, as on the wire).
     */
    public synchronized Request createRequest(String accountId, Map<String, ?> fields) {
        if (!accounts.containsKey(accountId)) throw new IllegalArgumentException("unknown account " + accountId);
        Request r = new Request(accountId, "req-" + randomString(CODE_CHARS, 8), String.valueOf(nextNotId++),
                randomString(CODE_CHARS, 12), now(), fields);
        requests.add(r);
        return r;
    }

    /** The recorded decision of the request with this notId or tag, or null while undecided or unknown. */
    public synchronized Decision decision(String notIdOrTag) {
        Request r = request(notIdOrTag);
        return r == null ? null : r.decision;
    }

    public synchronized Account account(String id) { return accounts.get(id); }

    public synchronized Collection<Account> accounts() { return new ArrayList<>(accounts.values()); }

    // ---- the app's API ----

    private synchronized Map<String, Object> register(Map<String, Object> b) {
        String key = str(b, "key"), accountID = str(b, "accountID");
        if (!(b.get("device") instanceof Map)) throw new HttpError(400, "device missing");
        String mail = codes.remove(key);
        if (mail == null) throw new HttpError(403, "unknown or used registration code");
        byte[] secret = new byte[20];
        random.nextBytes(secret);
        Account a = new Account(randomString("0123456789abcdef", 16), mail, base32(secret), accountID, map(b.get("device")));
        accounts.put(a.id, a);
        return obj("id", a.id, "mail", a.mail, "secret", a.secret);
    }

    /** Checks tokenID/seed/otp (and that accountID is there) and gives the account. */
    private Account authenticate(Map<String, Object> b) {
        String tokenID = str(b, "tokenID"), seed = str(b, "seed"), otp = str(b, "otp");
        str(b, "accountID");
        Account a = accounts.get(tokenID);
        if (a == null) throw new HttpError(403, "unknown tokenID");
        long time;
        try { time = Long.parseLong(seed); } catch (NumberFormatException e) { throw new HttpError(400, "bad seed"); }
        if (!otpMatches(a.secret, time, otp)) throw new HttpError(403, "wrong otp");
        return a;
    }

    private synchronized Map<String, Object> refresh(Map<String, Object> b) {
        if (!(b.get("device") instanceof Map)) throw new HttpError(400, "device missing");
        authenticate(b).device = map(b.get("device"));
        return obj();
    }

    private synchronized Map<String, Object> notifications(Map<String, Object> b) {
        Account a = authenticate(b);
        long now = now();
        List<Object> list = new ArrayList<>();
        for (Request r : requests) {
            if (!r.accountId.equals(a.id) || r.decision != null || r.expired(now)) continue;
            Map<String, Object> p = obj("type", r.type, "localID", a.accountID, "accountID", a.id, "expires", r.expires,
                    "otp", r.otp, "tag", r.tag, "notId", r.notId, "time", r.time, "actions", r.actions, "form", r.form);
            p.putAll(r.texts);
            list.add(p);
        }
        return obj("pushNotifications", list);
    }

    private synchronized Map<String, Object> decide(Map<String, Object> b) {
        if (!(b.get("accountID") instanceof String id) || !(b.get("otp") instanceof String otp)
                || !(b.get("allow") instanceof Boolean allow) || !(b.get("code") instanceof String code)) {
            return obj("errInvalidRequest", true);
        }
        Account a = accounts.get(id);
        if (a == null) return obj("errInvalidAccount", true);
        long now = now();
        if (!otpMatches(a.secret, now - 30, code) && !otpMatches(a.secret, now, code) && !otpMatches(a.secret, now + 30, code)) {
            throw new HttpError(403, "wrong code");
        }
        Request r = null;
        for (Request q : requests) if (q.accountId.equals(id) && q.otp.equals(otp)) r = q;
        if (r == null) return obj("notFound", true);
        if (r.decision != null) return obj("errAlreadyValidated", true);
        if (r.expired(now)) return obj("notFound", true);
        r.decision = new Decision(allow, b.get("data"), now);
        return obj("success", true);
    }

    private synchronized Map<String, Object> backup(Map<String, Object> b) {
        String data = str(b, "encryptedAccounts");
        authenticate(b).encryptedAccounts = data;
        return obj();
    }

    private synchronized Map<String, Object> restore(Map<String, Object> b) {
        Account a = authenticate(b);
        if (a.encryptedAccounts == null) throw new HttpError(404, "no backup stored");
        return obj("encryptedAccounts", a.encryptedAccounts);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            boolean post = "POST".equals(ex.getRequestMethod());
            if (GET_PATHS.contains(path) == post && (GET_PATHS.contains(path) || POST_PATHS.contains(path))) {
                throw new HttpError(405, "method not allowed");
            }
            Map<String, Object> b = post ? map(Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))) : Map.of();
            out = switch (path) {
                case "register" -> register(b);
                case "refresh" -> refresh(b);
                case "notifications" -> notifications(b);
                case "decision" -> decide(b);
                case "backup" -> backup(b);
                case "restore" -> restore(b);
                case "netcheck" -> obj("ip", ex.getRemoteAddress().getAddress().getHostAddress(), "time", now());
                case "admin/code" -> obj("code", createCode(str(b, "mail")));
                case "admin/request" -> adminRequest(b);
                case "admin/decision" -> adminDecision(query(ex, "notId") != null ? query(ex, "notId") : query(ex, "tag"));
                case "admin/accounts" -> accounts().stream().map(Account::toJson).toList();
                default -> throw new HttpError(404, "no such path: " + path);
            };
        } catch (HttpError e) {
            status = e.status;
            out = obj("error", e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            out = obj("error", String.valueOf(e.getMessage()));
        }
        byte[] bytes = Json.write(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** Admin request over HTTP: the account is named by "accountID" (remote id) or by "mail". */
    private synchronized Map<String, Object> adminRequest(Map<String, Object> b) {
        String id = b.get("accountID") == null ? null : b.get("accountID").toString();
        for (Account a : accounts.values()) if (id == null && a.mail.equals(b.get("mail"))) id = a.id;
        Request r = createRequest(id, b);
        return obj("tag", r.tag, "notId", r.notId, "otp", r.otp, "accountID", r.accountId);
    }

    private synchronized Map<String, Object> adminDecision(String notIdOrTag) {
        Request r = request(notIdOrTag);
        if (r == null) throw new HttpError(404, "no such request");
        Decision d = r.decision;
        return d == null ? obj("notId", r.notId, "decided", false)
                : obj("notId", r.notId, "decided", true, "allow", d.allow, "data", d.data, "time", d.time);
    }

    private Request request(String notIdOrTag) {
        for (Request r : requests) if (r.notId.equals(notIdOrTag) || r.tag.equals(notIdOrTag)) return r;
        return null;
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String part : q.split("&")) {
            String[] kv = part.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        return null;
    }

    // ---- helpers ----

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static String str(Map<String, Object> b, String key) {
        if (b.get(key) instanceof String s) return s;
        throw new HttpError(400, key + " missing");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        if (o instanceof Map) return (Map<String, Object>) o;
        throw new HttpError(400, "JSON object expected");
    }

    /** A JSON object from key/value pairs; null values are left out, as Moshi does. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String randomString(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    /** The OTP as sent (decimal, leading zeros optional) equals the TOTP of the secret at timeSec. */
    private static boolean otpMatches(String secret, long timeSec, String otp) {
        try { return Integer.parseInt(otp.trim()) == totp(secret, timeSec); } catch (NumberFormatException e) { return false; }
    }

    /** RFC 6238 TOTP: HMAC-SHA1, 30 second step, 6 digits, Base32 secret. */
    public static int totp(String base32Secret, long timeSec) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(unbase32(base32Secret), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(timeSec / 30).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return bin % 1_000_000;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String base32(byte[] data) {
        StringBuilder sb = new StringBuilder();
        int buffer = 0, bits = 0;
        for (byte b : data) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) { sb.append(BASE32.charAt((buffer >> (bits - 5)) & 31)); bits -= 5; }
        }
        if (bits > 0) sb.append(BASE32.charAt((buffer << (5 - bits)) & 31));
        return sb.toString();
    }

    static byte[] unbase32(String s) {
        ByteBuffer out = ByteBuffer.allocate(s.length());
        int buffer = 0, bits = 0;
        for (char c : s.toUpperCase().replaceAll("[=\\s]", "").toCharArray()) {
            int v = BASE32.indexOf(c);
            if (v < 0) throw new IllegalArgumentException("bad Base32 secret");
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) { out.put((byte) (buffer >> (bits - 8))); bits -= 8; }
        }
        byte[] bytes = new byte[out.position()];
        out.flip().get(bytes);
        return bytes;
    }

    /** A compact JSON reader (objects -> LinkedHashMap, arrays -> ArrayList, integers -> Long) and writer. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw new HttpError(400, "trailing characters in JSON");
            return v;
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private void expect(char c) {
            ws();
            if (i >= s.length() || s.charAt(i) != c) throw new HttpError(400, "'" + c + "' expected at " + i);
            i++;
        }

        private boolean next(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw new HttpError(400, "unexpected end of JSON");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (next('}')) return m;
                do { ws(); String k = string(); expect(':'); m.put(k, value()); } while (next(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                if (next(']')) return l;
                do l.add(value()); while (next(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            for (String lit : new String[] {"true", "false", "null"}) {
                if (s.startsWith(lit, i)) { i += lit.length(); return lit.equals("null") ? null : Boolean.valueOf(lit); }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new HttpError(400, "unexpected character at " + start);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private String string() {
            if (i >= s.length() || s.charAt(i) != '"') throw new HttpError(400, "string expected at " + i);
            i++;
            StringBuilder sb = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c != '\\') { sb.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> sb.append('\n');
                    case 't' -> sb.append('\t');
                    case 'r' -> sb.append('\r');
                    case 'b' -> sb.append('\b');
                    case 'f' -> sb.append('\f');
                    case 'u' -> { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> sb.append(e);
                }
            }
            return sb.toString();
        }

        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(v, sb);
            return sb.toString();
        }

        private static void write(Object v, StringBuilder sb) {
            if (v instanceof Map<?, ?> m) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (e.getValue() == null) continue;
                    if (!first) sb.append(',');
                    first = false;
                    quote(e.getKey().toString(), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof Collection<?> c) {
                sb.append('[');
                boolean first = true;
                for (Object o : c) { if (!first) sb.append(','); first = false; write(o, sb); }
                sb.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else if (v == null) {
                sb.append("null");
            } else {
                quote(v.toString(), sb);
            }
        }

        private static void quote(String str, StringBuilder sb) {
            sb.append('"');
            for (char c : str.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
