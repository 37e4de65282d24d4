/*
 * Runs a single in-process HTTP proxy on a random loopback port that answers every request itself:
 * shop pictures under /mall/, and a JSON API for *.php paths backed by in-memory state that
 * reset() loads. start() builds the shared instance once. The constructor loads stub.p12, calls
 * reset(), sets the http(s) proxy and trustStore system properties so later connections in this
 * JVM reach it, and accepts each connection on its own daemon thread. API calls are parsed from
 * the query, a urlencoded body or a multipart body, checked against an MD5 signature in api() and
 * dispatched by action(); api(), reset(), find() and the files and requests accesses lock the
 * instance.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend (user.php, express_voucher.php, common.php on every host the models
 * name, and the avatar host). It is an HTTP proxy on 127.0.0.1: proxy-form requests for any host, and
 * CONNECT ended here with TLS (stub.p12). State starts from seed.json and is kept in memory.
 */
public class StubServer {
    private static final char[] PASS = "stubpass".toCharArray();
    private static StubServer running;

    public final int port;
    /** The whole state: seed.json with its *_days turned into Unix seconds (*_time), and every change since. */
    public JSONObject data;
    /** An action named here is answered with HTTP 500 and left undone, until it is set back (reset clears it). */
    public volatile String failing;
    private final Map<String, String[]> sessions = new HashMap<>(); // sessId -> {mobile, code}
    private final Map<String, String> codes = new HashMap<>();      // mobile -> last code
    private final Map<String, Object[]> files = new HashMap<>();    // avatar path -> {bytes, content type}
    private final Random random = new Random();
    private final SSLContext ssl;
    /** Every API request as "scheme://host METHOD path?query", for tests to see how the app sent it. */
    public final List<String> requests = new ArrayList<>();

    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return running;
    }

    private StubServer() throws Exception {
        String store = new File("stubs/server/stub.p12").getAbsolutePath();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        reset();
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        port = server.getLocalPort();
        // These properties send connections that use the JVM's default proxy settings to this
        // port. Unlike a real proxy, this server never forwards anything upstream: every host
        // named in a request gets its reply from here.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
        System.setProperty("javax.net.ssl.trustStore", store);
        System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    final Socket s = server.accept();
                    Thread t = new Thread(() -> serve(s));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-server");
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized void reset() {
        try {
            data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), UTF_8));
            long now = now();
            for (JSONObject ev : all("vouchers")) {
                for (String k : new String[]{"give", "expire", "used"}) {
                    ev.put(k + "_time", ev.has(k + "_days") ? now + ev.getLong(k + "_days") * 86400 : 0);
                    ev.remove(k + "_days");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        failing = null;
        sessions.clear();
        codes.clear();
        files.clear();
        requests.clear();
    }

    public synchronized String captchaFor(String mobile) {
        return codes.get(mobile);
    }

    // ---- HTTP ----

    private void serve(Socket raw) {
        try (Socket closeMe = raw) {
            InputStream in = raw.getInputStream();
            OutputStream out = raw.getOutputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> head = headers(in);
            String url = line[1], host = "";
            SSLSocket tls = null;
            // A real HTTP proxy would open a tunnel to the host named in CONNECT and relay bytes
            // both ways. Here the 200 reply is followed by a server-side TLS handshake on the same
            // socket with the stub.p12 key. The request inside the tunnel is then read and
            // answered locally, and the client accepts the certificate only because the
            // constructor set javax.net.ssl.trustStore to that same file.
            if (line[0].equals("CONNECT")) {
                host = url.split(":")[0];
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
                out.flush();
                tls = (SSLSocket) ssl.getSocketFactory().createSocket(raw, null, raw.getPort(), false);
                tls.setUseClientMode(false);
                in = tls.getInputStream();
                out = tls.getOutputStream();
                line = readLine(in).split(" ");
                head = headers(in);
                url = line[1];
            } else if (url.startsWith("http")) {
                int a = url.indexOf("://") + 3, b = url.indexOf('/', a);
                host = url.substring(a, b < 0 ? url.length() : b).split(":")[0];
                url = b < 0 ? "/" : url.substring(b);
            }
            // Only Content-Length is used to size the body. HTTP/1.1 also lets a client send a
            // chunked body, and such a body would be read here as empty.
            byte[] body = in.readNBytes(Integer.parseInt(head.getOrDefault("content-length", "0")));
            String path = url.split("\\?")[0];
            String type = "application/json; charset=utf-8", status = "200 OK";
            byte[] reply;
            if (host.equals("www.shop-host.example") && path.startsWith("/mall/")) {
                Object[] file;
                synchronized (this) {
                    file = files.get(URLDecoder.decode(path.substring(6), UTF_8));
                }
                File seeded = new File("stubs/server/mall", URLDecoder.decode(path.substring(6), UTF_8));
                if (file == null && seeded.isFile()) { // seed pictures (stubs/server/mall/)
                    file = new Object[]{Files.readAllBytes(seeded.toPath()), "image/png"};
                }
                reply = file == null ? new byte[0] : (byte[]) file[0];
                type = file == null ? "text/plain" : (String) file[1];
                status = file == null ? "404 Not Found" : status;
            } else if (path.endsWith(".php")) {
                synchronized (this) {
                    requests.add((tls != null ? "https://" : "http://") + host + " " + line[0] + " " + url);
                }
                List<String[]> params = new ArrayList<>();
                Object[] upload = new Object[3];
                parse(url.contains("?") ? url.substring(url.indexOf('?') + 1) : "", params);
                String ct = head.getOrDefault("content-type", "");
                if (ct.startsWith("multipart/form-data")) {
                    multipart(body, ct, params, upload);
                } else {
                    parse(new String(body, ISO_8859_1), params);
                }
                if (params.stream().anyMatch(kv -> kv[0].equals("action") && kv[1].equals(failing))) {
                    status = "500 Internal Server Error";
                    reply = new byte[0];
                } else {
                    reply = api(params, upload).toString().getBytes(UTF_8);
                }
            } else {
                status = "404 Not Found";
                reply = new byte[0];
            }
            // Each connection carries one request and is closed after this reply (Connection:
            // close), whereas HTTP/1.1 connections stay open by default.
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + reply.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            out.write(reply);
            out.flush();
            if (tls != null) {
                tls.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static Map<String, String> headers(InputStream in) throws IOException {
        Map<String, String> head = new HashMap<>();
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            int i = h.indexOf(':');
            head.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
        }
        return head;
    }

    /** Query strings and urlencoded bodies, keeping the order the fields came in. */
    private static void parse(String s, List<String[]> params) {
        for (String pair : s.split("&")) {
            if (!pair.isEmpty()) {
                int i = pair.indexOf('=');
                params.add(new String[]{URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8)});
            }
        }
    }

    /** multipart/form-data: text fields go to params, the file part to upload {bytes, file name, content type}. */
    private static void multipart(byte[] body, String ct, List<String[]> params, Object[] upload) {
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String heads = part.substring(0, h), value = part.substring(h + 4, part.length() - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(heads);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(heads);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(heads);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                upload[0] = value.getBytes(ISO_8859_1);
                upload[1] = file.group(1);
                upload[2] = type.find() ? type.group(1) : "application/octet-stream";
            } else {
                params.add(new String[]{name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8)});
            }
        }
    }

    // ---- API ----

    private synchronized JSONObject api(List<String[]> list, Object[] upload) throws JSONException {
        Map<String, String> p = new HashMap<>();
        StringBuilder signed = new StringBuilder();
        String token = null;
        for (String[] kv : list) {
            if (kv[0].equals("_token")) {
                token = kv[1];
                continue;
            }
            p.put(kv[0], kv[1]);
            signed.append(signed.length() > 0 ? "," : "").append(kv[0]).append(':').append(kv[1]);
        }
        if (!md5(signed.toString()).equals(token)) {
            return reply(401, "签名错误", "");
        }
        try {
            expire();
            return action(p, upload);
        } catch (Exception e) {
            return reply(500, e.toString(), "");
        }
    }

    private JSONObject action(Map<String, String> p, Object[] upload) throws Exception {
        String action = String.valueOf(p.get("action"));
        JSONObject u = find("users", "user_id", p.get("user_id"));
        JSONObject ev = find("vouchers", "ev_id", p.get("eid"));
        if (p.containsKey("user_id") && u == null && !action.equals("submit_apply") && !action.equals("suggestion_feedback")) {
            return reply(404, "用户不存在", "");
        }
        if (p.containsKey("eid") && ev == null) {
            return reply(404, "速递券不存在", "");
        }
        switch (action) {
            case "get_m_captcha": {
                String mobile = p.get("mobile"), code = String.format("%06d", random.nextInt(1000000));
                String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                sessions.put(sid, new String[]{mobile, code});
                codes.put(mobile, code);
                System.out.println("[stub-sms] " + mobile + " code " + code);
                return reply(200, "验证码已发送", obj("sessId", sid));
            }
            case "act_login": {
                String[] s = sessions.get(p.get("sid"));
                if (s == null || !s[0].equals(p.get("mobile")) || !s[1].equals(p.get("mc"))) {
                    return reply(602, "验证码错误", "");
                }
                u = find("users", "mobile", p.get("mobile"));
                if (u == null) {
                    return reply(603, "新用户，请完善信息", "");
                }
                if (u.getString("entrance_year").isEmpty()) {
                    return reply(200, "登录成功", obj("user_id", u.get("user_id"), "sign_building", u.get("school")));
                }
                return reply(200, "登录成功", obj("user_id", u.get("user_id"), "password", u.get("password"),
                        "entrance_year", u.get("entrance_year"), "sign_building", u.get("school")));
            }
            case "submit_reg_info": {
                if (u == null) {
                    String m = p.get("mobile");
                    if (find("users", "mobile", m) != null) {
                        return reply(605, "该手机号已注册", "");
                    }
                    u = obj("user_id", nextId("users", "user_id"), "mobile", m, "password", "pw" + random.nextInt(1000000),
                            "name", "用户" + m.substring(m.length() - 4), "signature", "", "job_type", "0", "avatar", "",
                            "settings", obj("email", "", "remind", "0", "job_describe", ""));
                    data.getJSONArray("users").put(u);
                }
                u.put("school", p.get("school"));
                u.put("entrance_year", p.get("ey"));
                return reply(200, "注册成功", obj("user_id", u.get("user_id"), "password", u.get("password")));
            }
            case "get_school_list": {
                JSONArray names = new JSONArray();
                JSONArray schools = data.getJSONArray("schools");
                for (int i = 0; i < schools.length(); i++) {
                    if (schools.getString(i).contains(p.get("query_string"))) {
                        names.put(schools.getString(i));
                    }
                }
                return reply(200, "", names);
            }
            case "get_index_info": {
                if (!u.getString("password").equals(p.get("password"))) {
                    return reply(401, "用户名或密码错误", "");
                }
                JSONObject last = null;
                for (JSONObject e : all("vouchers")) {
                    if (e.getString("owner").equals(u.getString("user_id")) && e.getLong("used_time") > 0
                            && (last == null || e.getLong("used_time") >= last.getLong("used_time"))) {
                        last = e;
                    }
                }
                JSONObject sh = shipping(last);
                return reply(200, "", obj("evTips", data.get("evTips"), "avatar", u.get("avatar"), "job_type", u.get("job_type"),
                        "userHistory", obj("name", sh.get("name"), "mobile", sh.get("mobile"), "send_address", sh.get("send_address"),
                                "express_name", sh.get("express_name"), "evRemark", sh.get("ev_remark"))));
            }
            case "has_dashi": {
                String has = "0";
                for (JSONObject x : all("users")) {
                    if (x.getString("school").equals(p.get("sign_building")) && x.getString("job_type").equals("1")) {
                        has = "1";
                    }
                }
                if (find("applications", "sign_building", p.get("sign_building")) != null) {
                    has = "1";
                }
                return reply(200, "", obj("has_dashi", has));
            }
            case "get_user_base":
                return reply(200, "", obj("user_name", u.get("name"), "entrance_year", u.get("entrance_year"),
                        "job_type_name", u.getString("job_type").equals("1") ? "校园大使" : "学生", "job_type", u.get("job_type"),
                        "persion_signature", u.get("signature")));
            case "save_user_base":
                u.put("name", p.get("eun"));
                if (p.containsKey("ps")) {
                    u.put("signature", p.get("ps"));
                }
                return reply(200, "保存成功", obj("result", "1"));
            case "upload_avatar": {
                if (upload[0] == null) {
                    return reply(400, "没有收到图片", "");
                }
                String name = (String) upload[1];
                String avatar = "avatar/" + u.getString("user_id") + "_" + now() + "_" + files.size()
                        + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
                files.put(avatar, new Object[]{upload[0], upload[2]});
                u.put("avatar", avatar);
                return reply(200, "上传成功", obj("avatar", avatar));
            }
            case "get_user_ev": {
                final int type = Integer.parseInt(p.get("type"));
                List<JSONObject> evs = new ArrayList<>();
                int soon = 0;
                for (JSONObject e : all("vouchers")) {
                    int st = e.getInt("status");
                    if (e.getString("owner").equals(u.getString("user_id")) && !e.optBoolean("order")
                            && (type == 0 ? st == 0 : type == 1 ? st >= 1 && st <= 4 : st == 5)) {
                        evs.add(e);
                        if (st == 0 && e.getLong("expire_time") - now() <= 5 * 86400) {
                            soon++;
                        }
                    }
                }
                evs.sort(Comparator.comparingLong(e -> type == 0 ? e.optLong("expire_time")
                        : type == 1 ? -e.optLong("used_time") : -e.optLong("expire_time")));
                JSONArray rows = new JSONArray();
                for (JSONObject e : page(evs, Integer.parseInt(p.get("page")), Integer.parseInt(p.get("page_size")))) {
                    JSONObject row = obj("ev_id", e.get("ev_id"), "status", e.get("status"));
                    if (type == 1) {
                        row.put("used_time", minute(e.getLong("used_time")));
                    } else {
                        row.put("expire_time", day(e.getLong("expire_time")));
                    }
                    if (type == 0) {
                        row.put("left_day", String.valueOf((e.getLong("expire_time") - now() + 86399) / 86400));
                    }
                    rows.put(row);
                }
                return reply(200, "", type == 0 ? obj("evList", obj("evAvailableList", rows, "fdlExpireNum", String.valueOf(soon)))
                        : obj("evHistoryList", rows));
            }
            case "get_detail":
                return reply(200, "", obj("ev_id", ev.get("ev_id"), "status", ev.get("status"), "source", ev.optString("source"),
                        "give_time", day(ev.getLong("give_time")), "expire_time", day(ev.getLong("expire_time")),
                        "used_time", minute(ev.getLong("used_time")), "ev_assess", ev.optString("ev_assess"),
                        "shipping_info", shipping(ev)));
            case "submit_assess":
                if (!ev.getString("status").equals("3")) {
                    return reply(400, "该速递暂不能评价", "");
                }
                ev.put("status", "4");
                ev.put("ev_assess", p.get("assess"));
                return reply(200, "评价成功", obj("result", "1"));
            case "get_confirm_info":
                return reply(200, obj("restEvNum", String.valueOf(available(u).size()), "evPrice", data.get("evPrice"),
                        "paymentEnabled", data.get("payments")).toString(), "");
            case "submit_ev_info": {
                if ("0".equals(p.get("type"))) {
                    List<JSONObject> left = available(u);
                    if (left.isEmpty()) {
                        return reply(403, "对不起没有可用的速递劵", "");
                    }
                    ev = left.get(0);
                    ev.put("pay_type", "速递券");
                } else {
                    JSONObject pay = find("payments", "pay_id", p.get("pay_id"));
                    if (pay == null) {
                        return reply(400, "支付方式不可用", "");
                    }
                    ev = obj("ev_id", nextId("vouchers", "ev_id"), "owner", u.get("user_id"), "order", true, "pay_id", pay.get("pay_id"),
                            "source", "", "pay_type", pay.get("pay_name"), "give_time", 0, "expire_time", 0);
                    data.getJSONArray("vouchers").put(ev);
                }
                ev.put("status", "1");
                ev.put("used_time", now());
                ev.put("shipping_info", obj("name", p.get("name"), "mobile", p.get("mobile"), "send_address", p.get("send_address"),
                        "express_name", p.get("express_name"), "ev_remark", p.get("ev_remark")));
                return reply(200, obj("result", "1").toString(), "");
            }
            case "get_manage": {
                if (!u.getString("job_type").equals("1")) {
                    return reply(403, "您不是速递员", "");
                }
                boolean done = "1".equals(p.get("type"));
                long from = p.containsKey("start_time") ? Long.parseLong(p.get("start_time")) : 0;
                long to = p.containsKey("end_time") ? Long.parseLong(p.get("end_time")) : Long.MAX_VALUE;
                List<JSONObject> evs = new ArrayList<>();
                for (JSONObject e : all("vouchers")) {
                    int st = e.getInt("status");
                    JSONObject owner = find("users", "user_id", e.getString("owner"));
                    if ((done ? st == 3 || st == 4 : st == 1 || st == 2) && owner.getString("school").equals(p.get("sign_building"))
                            && (!p.containsKey("express_name") || p.get("express_name").equals(shipping(e).getString("express_name")))
                            && e.getLong("used_time") >= from && e.getLong("used_time") <= to) {
                        evs.add(e);
                    }
                }
                evs.sort(Comparator.comparingLong(e -> -e.optLong("used_time")));
                JSONArray rows = new JSONArray();
                for (JSONObject e : page(evs, Integer.parseInt(p.get("page")), 10)) {
                    rows.put(obj("ev_id", e.get("ev_id"), "used_time", minute(e.getLong("used_time")), "pay_type", e.optString("pay_type"),
                            "status", e.get("status"), "shipping_info", shipping(e)));
                }
                return reply(200, "", obj("evManageList", rows));
            }
            case "sign_option":
                ev.put("status", p.get("status"));
                return reply(200, "success", obj("result", "1"));
            case "get_ev_setting":
                return reply(200, "", u.getJSONObject("settings"));
            case "save_ev_setting": {
                JSONObject s = u.getJSONObject("settings");
                s.put("email", p.get("email_setting"));
                s.put("remind", p.get("email_tips"));
                s.put("job_describe", p.get("send_tips"));
                return reply(200, "success", obj("result", "1"));
            }
            case "check_version": {
                JSONObject v = data.getJSONObject("version");
                String mine = p.get("device_version").split(" ")[0];
                String type = older(mine, v.getString("oldest")) ? "2" : older(mine, v.getString("current")) ? "1" : "0";
                return reply(200, "", obj("version_info", obj("type", type, "upgrade_content", v.get("upgrade_content"))));
            }
            case "submit_apply":
            case "suggestion_feedback": {
                JSONObject entry = new JSONObject(p);
                entry.remove("action");
                entry.remove("format");
                entry.put("time", now());
                data.getJSONArray(action.equals("submit_apply") ? "applications" : "feedback").put(entry);
                return reply(200, "提交成功", obj("result", "1"));
            }
            default:
                return reply(400, "未知的请求", "");
        }
    }

    // ---- helpers ----

    /** Available vouchers whose time has passed become expired (status 5). */
    private void expire() throws JSONException {
        for (JSONObject e : all("vouchers")) {
            if (e.getString("status").equals("0") && e.getLong("expire_time") < now()) {
                e.put("status", "5");
            }
        }
    }

    private List<JSONObject> available(JSONObject u) throws JSONException {
        List<JSONObject> evs = new ArrayList<>();
        for (JSONObject e : all("vouchers")) {
            if (e.getString("owner").equals(u.getString("user_id")) && e.getString("status").equals("0")) {
                evs.add(e);
            }
        }
        evs.sort(Comparator.comparingLong(e -> e.optLong("expire_time")));
        return evs;
    }

    private static JSONObject shipping(JSONObject ev) throws JSONException {
        JSONObject sh = ev == null ? null : ev.optJSONObject("shipping_info");
        return sh != null ? sh : obj("name", "", "mobile", "", "send_address", "", "express_name", "", "ev_remark", "");
    }

    private static List<JSONObject> page(List<JSONObject> l, int page, int size) {
        int from = Math.min(l.size(), Math.max(0, (page - 1) * size));
        return l.subList(from, Math.min(l.size(), from + size));
    }

    private List<JSONObject> all(String name) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = data.optJSONArray(name);
        for (int i = 0; i < a.length(); i++) {
            l.add(a.optJSONObject(i));
        }
        return l;
    }

    /** The first row of the named list whose key holds the value, or null. */
    public synchronized JSONObject find(String name, String key, String value) {
        for (JSONObject o : all(name)) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private String nextId(String name, String key) throws JSONException {
        long max = 0;
        for (JSONObject o : all(name)) {
            max = Math.max(max, o.getLong(key));
        }
        return String.valueOf(max + 1);
    }

    /** Dotted version numbers compared part by part ("1.0" vs "1.2"). */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    private static long num(String s) {
        return Long.parseLong("0" + s.replaceAll("\\D", ""));
    }

    private static JSONObject reply(int code, String message, Object content) throws JSONException {
        return obj("code", code, "message", message, "content", content);
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Wall clock (java.time: Robolectric's fake clock only replaces System.currentTimeMillis). */
    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private static String day(long t) {
        return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));
    }

    private static String minute(long t) {
        return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t * 1000));
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
