/*
 * Stand-in for the shop backend that ApiService talks to, which can't be had here: a small working
 * REST server on a loopback port, in memory, started in-process by the tests and by the start
 * command. It keeps users, passwords, tokens, SMS codes, wallets, cards, withdrawals, orders,
 * messages and the rest, and answers in the backend's envelope {status, code, message, data}; a
 * failure comes back with status false, a code other than 200 and a message for the user.
 * Payment orders stay unpaid: paying is WeChat Pay's and Alipay's part. The OCR service's token and
 * ID-card endpoints get a plain stand-in here too.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Backend {
    /** The demo shop account (the README gives it). */
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";
    public static final String PAY_PASSWORD = "666666";
    static final int PAGE_SIZE = 10;

    private static Backend running;

    public final String base;
    private final HttpServer server;
    private final Random random = new Random();

    // state
    public final Map<String, Shop> shops = new LinkedHashMap<>();
    public final Map<String, Shop> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<JSONObject> applications = new ArrayList<>();
    public final List<JSONObject> feedbacks = new ArrayList<>();
    public final List<JSONObject> downloads = new ArrayList<>();
    public final Set<String> ocrTokens = new HashSet<>();
    /** Paths (their beginnings) that answer as a server that is down, with HTTP 503. */
    public final Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();
    final List<JSONObject> banks = new ArrayList<>();
    final Map<String, JSONObject> qrCodes = new HashMap<>();
    final Map<String, JSONArray> adverts = new HashMap<>();
    final List<JSONObject> news = new ArrayList<>();
    final List<JSONObject> articles = new ArrayList<>();
    final List<JSONObject> areas = new ArrayList<>();
    JSONObject constants;
    public JSONObject appVersion;
    JSONObject splash;

    /** Starts the stand-in once per process and points the app's API setting at it. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.host", running.base + "api/");
        }
        return running;
    }

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Seed.fill(this);
        server.createContext("/", this::handle);
        server.start();
    }

    public Shop shop(String mobile) {
        return shops.get(mobile);
    }

    /** Back to the starting data. */
    public synchronized void reset() {
        for (Map<?, ?> m : Arrays.asList(shops, tokens, smsCodes, orders, files, qrCodes, adverts)) m.clear();
        for (List<?> l : Arrays.asList(applications, feedbacks, downloads, banks, news, articles, areas)) l.clear();
        ocrTokens.clear();
        down.clear();
        Seed.fill(this);
    }

    // ------------------------------------------------------------------ transport

    static class Request {
        String method, path;
        Map<String, List<String>> params = new HashMap<>();
        Map<String, byte[]> fileParts = new HashMap<>();
        String token;

        String get(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String key) {
            List<String> v = params.get(key);
            return v == null ? new ArrayList<>() : v;
        }

        int page() {
            String p = get("page");
            return p == null || p.isEmpty() ? 1 : Integer.parseInt(p);
        }
    }

    /** A failure the backend reports to the user. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Request r = parse(ex);
            if (down.stream().anyMatch(r.path::startsWith)) {
                status = 503;
                out = new byte[0];
            } else if (r.path.startsWith("files/")) {
                out = files.get(r.path.substring(6));
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
                type = "image/png";
            } else {
                Object reply;
                synchronized (this) {
                    reply = route(r);
                }
                out = (reply instanceof String ? (String) reply : JSON.toJSONString(reply))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            out = JSON.toJSONString(envelope(false, f.code, f.getMessage(), null)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = JSON.toJSONString(envelope(false, 500, "服务器错误", null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        r.path = decode(path.startsWith("/api/") ? path.substring(5) : path.substring(1));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) r.token = auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        addForm(r, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(r, body, contentType.substring(contentType.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            addForm(r, new String(body, StandardCharsets.UTF_8));
        }
        if (r.token == null) r.token = r.get("token");
        return r;
    }

    private static void addForm(Request r, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            r.params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static void parseMultipart(Request r, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            String filename = between(headers, "filename=\"", "\"");
            if (name == null) continue;
            if (filename != null) {
                r.fileParts.put(filename, content.getBytes(StandardCharsets.ISO_8859_1));
                r.params.computeIfAbsent(name, x -> new ArrayList<>()).add(filename);
            } else {
                r.params.computeIfAbsent(name, x -> new ArrayList<>())
                        .add(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) return null;
        int j = s.indexOf(b, i + a.length());
        return s.substring(i + a.length(), j);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static JSONObject envelope(boolean status, int code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("code", code);
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    static JSONObject ok(Object data) {
        return envelope(true, 200, "ok", data);
    }

    static JSONObject done() {
        return ok(new JSONObject());
    }

    static JSONArray page(List<JSONObject> all, int page) {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) out.add(all.get(i));
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    /** Rows whose created_at falls within the period: a value of months, 0 for all time. */
    static List<JSONObject> within(List<JSONObject> rows, String months) {
        if (months == null || months.isEmpty() || months.equals("0")) return rows;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -Integer.parseInt(months));
        String from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) if (row.getString("created_at").compareTo(from) >= 0) out.add(row);
        return out;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s);
        } catch (RuntimeException e) {
            throw new Fail(422, "金额格式错误");
        }
    }

    static String required(Request r, String key, String message) {
        String v = r.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(422, message);
        return v;
    }

    private Shop auth(Request r) {
        Shop s = r.token == null ? null : tokens.get(r.token);
        if (s == null) throw new Fail(401, "请先登录");
        return s;
    }

    private void checkCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) throw new Fail(422, "验证码错误");
        smsCodes.remove(mobile);
    }

    private static void checkRepeat(Request r) {
        String password = required(r, "password", "请输入新密码");
        if (!password.equals(r.get("password_repeat"))) throw new Fail(422, "两次输入的密码不一致");
    }

    // ------------------------------------------------------------------ routes

    private Object route(Request r) {
        String[] p = r.path.split("/");
        String head = p[0];
        boolean pathParam = Set.of("withdraw", "stock-details", "recharge_log", "giving_log", "service-comment", "payment").contains(head);
        switch (r.method + " " + (p.length > 1 && !pathParam ? head + "/" + p[1] : head)) {
            // the OCR service
            case "GET oauth/2.0": {
                // Any client credentials are accepted here and only the grant type is checked,
                // unlike the real OAuth endpoint, which refuses unknown clients.
                if (!"client_credentials".equals(r.get("grant_type"))) throw new Fail(400, "unsupported_grant_type");
                String token = UUID.randomUUID().toString();
                ocrTokens.add(token);
                JSONObject o = new JSONObject();
                o.put("access_token", token);
                o.put("expires_in", 2592000);
                return o;
            }
            case "POST rest/2.0": {
                if (!ocrTokens.contains(r.get("access_token"))) throw new Fail(110, "Access token invalid or no longer valid");
                // Unlike a real ID-card reading service, the image is only checked to be valid
                // Base64, and the reply does not depend on the picture sent.
                Base64.getDecoder().decode(required(r, "image", "image format error"));
                return Seed.idCardReading();
            }
            // account
            case "POST sms": {
                String mobile = required(r, "mobile", "请输入手机号");
                if (!shops.containsKey(mobile)) throw new Fail(404, "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[backend] " + ("1".equals(r.get("voice")) ? "voice" : "SMS") + " code for " + mobile + ": " + code);
                return done();
            }
            case "POST login": {
                Shop s = shops.get(required(r, "mobile", "请输入手机号"));
                if (s == null || !s.password.equals(r.get("password"))) throw new Fail(422, "账号或密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, s);
                JSONObject o = new JSONObject(true);
                o.put("token", token);
                o.put("user", s.info());
                return ok(o);
            }
            case "POST logout":
                auth(r);
                tokens.remove(r.token);
                return done();
            case "POST resetPassword": {
                Shop s = shops.get(required(r, "mobile", "请输入手机号"));
                if (s == null) throw new Fail(404, "该手机号未注册");
                checkRepeat(r);
                checkCode(s.mobile, r.get("code"));
                s.password = r.get("password");
                return done();
            }
            case "POST resetPasswordLogined": {
                Shop s = auth(r);
                if (!s.mobile.equals(r.get("mobile"))) throw new Fail(422, "手机号与当前账号不符");
                checkRepeat(r);
                s.password = r.get("password");
                return done();
            }
            case "POST resetPayPassword": {
                Shop s = auth(r);
                if (!s.mobile.equals(r.get("mobile"))) throw new Fail(422, "手机号与当前账号不符");
                checkRepeat(r);
                checkCode(s.mobile, r.get("code"));
                s.payPassword = r.get("password");
                s.profile.put("is_pay_password", 1);
                return done();
            }
            case "GET info":
                return ok(auth(r).info());
            case "POST service/pusher":
                auth(r).pushTargets.add(required(r, "target", "缺少推送ID"));
                return done();
            case "POST service/unpusher":
                auth(r).pushTargets.remove(r.get("target"));
                return done();
            case "POST apply": {
                JSONObject a = new JSONObject(true);
                for (String k : r.params.keySet()) if (!k.equals("tem_photos[]")) a.put(k, r.get(k));
                required(r, "owner_name", "请输入姓名");
                required(r, "mobile", "请输入手机号");
                required(r, "service_name", "请输入店铺名称");
                if (r.all("tem_photos[]").isEmpty()) throw new Fail(422, "请上传门店照片");
                a.put("tem_photos", r.all("tem_photos[]"));
                a.put("created_at", now());
                applications.add(a);
                return done();
            }
            case "POST upload/image": {
                if (r.fileParts.isEmpty()) throw new Fail(422, "请选择图片");
                Map.Entry<String, byte[]> f = r.fileParts.entrySet().iterator().next();
                String name = UUID.randomUUID().toString().replace("-", "") + "-" + f.getKey();
                files.put(name, f.getValue());
                JSONObject o = new JSONObject();
                o.put("name", name);
                o.put("url", base + "files/" + name);
                return ok(o);
            }
            // start-up
            case "GET constants":
                return ok(constants);
            case "GET app-version/4":
                return ok(appVersion);
            case "GET slide/bootstrap":
                return ok(splash);
            case "POST download/count": {
                JSONObject d = new JSONObject();
                d.put("channel", r.get("channel"));
                d.put("machine_id", r.get("machine_id"));
                d.put("app_type", r.get("app_type"));
                downloads.add(d);
                return done();
            }
            case "POST pop-log":
                return done();
            // home
            case "GET business_data/home":
                return ok(auth(r).business(r.get("time")));
            case "GET business_data/total":
                return ok(auth(r).business("0"));
            case "GET advert/adverts": {
                auth(r);
                JSONArray list = adverts.get(r.get("code"));
                return ok(list == null ? new JSONArray() : list);
            }
            case "GET notify/notices":
                auth(r);
                return ok(news);
            case "GET new-lease-notify":
                return ok(auth(r).leaseFeed);
            case "GET need-supply-stock": {
                JSONObject o = new JSONObject();
                o.put("stock_num", auth(r).stockNum);
                return ok(o);
            }
            case "GET notify/message-count": {
                Shop s = auth(r);
                JSONObject o = new JSONObject(true);
                int notice = Shop.unread(s.notices), message = Shop.unread(s.messages);
                o.put("total", notice + message);
                o.put("notice", notice);
                o.put("message", message);
                return ok(o);
            }
            case "GET notify/messages":
                return ok(page(auth(r).messages, r.page()));
            case "GET notify/sites":
                return ok(page(auth(r).notices, r.page()));
            case "GET notify/message-read":
                return ok(Shop.markRead(auth(r).messages, p[2]));
            case "GET notify/site-read":
                return ok(Shop.markRead(auth(r).notices, p[2]));
            case "GET qr-code/info": {
                auth(r);
                JSONObject info = qrCodes.get(r.get("text"));
                if (info == null) throw new Fail(404, "无效的二维码");
                return ok(info);
            }
            case "GET search-order": {
                Shop s = auth(r);
                String key = r.get("key") == null ? "" : r.get("key");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject o : s.orders) {
                    if (!key.isEmpty() && (o.getString("user_mobile").contains(key) || o.getString("single_num").contains(key))) found.add(o);
                }
                return ok(page(found, r.page()));
            }
            case "GET search-user": {
                Shop s = auth(r);
                String key = r.get("key") == null ? "" : r.get("key");
                JSONArray found = new JSONArray();
                for (JSONObject u : s.customers) if (!key.isEmpty() && u.getString("user_mobile").contains(key)) found.add(u);
                return ok(found);
            }
            case "GET article-show":
            case "GET code-article": {
                auth(r);
                String key = head.equals("article-show") ? "id" : "code";
                for (JSONObject a : articles) if (a.getString(key).equals(r.get(key))) return ok(a);
                throw new Fail(404, "文章不存在");
            }
            case "GET linkageSearch": {
                JSONArray out = new JSONArray();
                for (JSONObject a : areas) if (a.getString("pid").equals(r.get("pid"))) out.add(a);
                return ok(out);
            }
            // shop
            case "POST renew_contract": {
                Shop s = auth(r);
                if (s.profile.getIntValue("is_show_renew_button") == 0) throw new Fail(422, "当前无需续约");
                String[] period = s.profile.getString("contract").split("至");
                String end = String.valueOf(Integer.parseInt(period[1].substring(0, 4)) + 1) + period[1].substring(4);
                s.profile.put("contract", period[0] + "至" + end);
                s.profile.put("is_show_renew_button", 0);
                return done();
            }
            case "GET service-comment-tags":
                return ok(auth(r).commentTags());
            case "GET service-comment": {
                Shop s = auth(r);
                List<JSONObject> tagged = new ArrayList<>();
                for (JSONObject c : s.comments) if (p[1].equals("0") || c.getString("tag_id").equals(p[1])) tagged.add(c);
                return ok(page(tagged, r.page()));
            }
            case "POST suggestion": {
                Shop s = auth(r);
                JSONObject f = new JSONObject(true);
                f.put("mobile", s.mobile);
                f.put("title", required(r, "title", "请选择反馈类型"));
                f.put("content", required(r, "content", "请输入反馈意见"));
                f.put("images", r.all("images[]"));
                f.put("created_at", now());
                feedbacks.add(f);
                return done();
            }
            // wallet
            case "GET wallet":
                return ok(auth(r).wallet());
            case "GET balance/log": {
                Shop s = auth(r);
                List<JSONObject> rows = new ArrayList<>();
                String type = r.get("type");
                for (JSONObject row : within(s.balanceLog, r.get("time"))) {
                    if (type == null || type.isEmpty() || type.equals("0") || row.getString("type").equals(type)) rows.add(row);
                }
                return ok(page(rows, r.page()));
            }
            case "GET income/detail": {
                Shop s = auth(r);
                List<JSONObject> rows = new ArrayList<>();
                String lease = r.get("lease_type");
                for (JSONObject row : within(s.balanceLog, r.get("time"))) {
                    if (row.getIntValue("source") == 4 && (lease == null || lease.isEmpty() || lease.equals("0")
                            || row.getString("lease_type").equals(lease))) rows.add(row);
                }
                return ok(page(rows, r.page()));
            }
            case "GET business/detail": {
                Shop s = auth(r);
                List<JSONObject> rows = new ArrayList<>();
                String rent = r.get("rent_type");
                for (JSONObject row : within(s.businessDetail, r.get("time"))) {
                    if (rent == null || rent.isEmpty() || rent.equals("0") || row.getString("rent_type").equals(rent)) rows.add(row);
                }
                return ok(page(rows, r.page()));
            }
            case "GET bank":
                return ok(banks);
            case "GET service/bankcard":
                return ok(auth(r).cards);
            case "POST service/bankcard": {
                Shop s = auth(r);
                JSONObject bank = null;
                for (JSONObject b : banks) if (b.getString("id").equals(r.get("bank_id"))) bank = b;
                if (bank == null) throw new Fail(422, "请选择开户银行");
                String number = required(r, "card_number", "请输入银行卡号");
                if (!number.matches("\\d{12,19}")) throw new Fail(422, "银行卡号格式错误");
                s.cards.add(Shop.card(++s.nextId, bank, number, r.get("name"), r.get("mobile"), r.get("province"), r.get("city")));
                return done();
            }
            case "DELETE service/bankcard": {
                Shop s = auth(r);
                if (!s.cards.removeIf(c -> c.getString("id").equals(p[2]))) throw new Fail(404, "银行卡不存在");
                return done();
            }
            case "GET withdraw":
                if (p.length > 1) {
                    for (JSONObject w : auth(r).withdrawals) if (w.getString("id").equals(p[1])) return ok(w);
                    throw new Fail(404, "提现记录不存在");
                }
                return ok(page(auth(r).withdrawals, r.page()));
            case "POST withdraw": {
                Shop s = auth(r);
                JSONObject card = s.card(r.get("bankcard_id"));
                BigDecimal amount = amount(required(r, "amount", "请输入您需要提现的金额"));
                s.checkPayPassword(r.get("pay_password"));
                if (amount.signum() <= 0) throw new Fail(422, "请输入您需要提现的金额");
                if (amount.compareTo(s.balance) > 0) throw new Fail(422, "可提现余额不足");
                s.balance = s.balance.subtract(amount);
                s.freeze = s.freeze.add(amount);
                s.withdrawals.add(0, Shop.withdrawal(++s.nextId, card, amount, 1, now()));
                s.balanceLog.add(0, Shop.balanceRow(++s.nextId, amount, 2, 2, "提现", now(), null));
                return done();
            }
            // deposit, franchise fee, exit
            case "GET stock-details":
                return ok(auth(r).stockDetails(p[1], r.page()));
            case "GET recharge_log":
            case "GET giving_log": {
                Shop s = auth(r);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject row : within(head.equals("recharge_log") ? s.rechargeLog : s.givingLog, r.get("limit"))) {
                    if (p[1].equals("0") || row.getString("operation_reason").equals(p[1])) rows.add(row);
                }
                return ok(page(rows, r.page()));
            }
            case "POST bond_withdraw": {
                Shop s = auth(r);
                BigDecimal amount = amount(required(r, "amount", "请输入提现金额"));
                if (amount.signum() <= 0) throw new Fail(422, "请输入提现金额");
                if (amount.compareTo(s.bail) > 0) throw new Fail(422, "保证金余额不足");
                s.bail = s.bail.subtract(amount);
                s.balance = s.balance.add(amount);
                s.rechargeLog.add(0, Shop.cashRow(++s.nextId, amount, 2, 3, "提现至余额", now()));
                s.balanceLog.add(0, Shop.balanceRow(++s.nextId, amount, 1, 3, "保证金提现", now(), null));
                return done();
            }
            case "POST store": {
                Shop s = auth(r);
                BigDecimal amount = amount(required(r, "amount", "请输入充值金额"));
                String code = required(r, "code", "请选择支付方式");
                if (!code.equals("wxpay") && !code.equals("alipay")) throw new Fail(422, "不支持的支付方式");
                if (amount.signum() <= 0) throw new Fail(422, "请输入充值金额");
                JSONObject order = new JSONObject(true);
                order.put("order_no", "SO" + System.currentTimeMillis() + random.nextInt(10));
                order.put("amount", money(amount));
                order.put("code", code);
                order.put("type", required(r, "type", "缺少订单类型"));
                order.put("mobile", s.mobile);
                order.put("paid", false);
                orders.put(order.getString("order_no"), order);
                JSONObject o = new JSONObject();
                o.put("order_no", order.getString("order_no"));
                return ok(o);
            }
            case "GET payment": {
                Shop s = auth(r);
                JSONObject order = orders.get(p[2]);
                if (order == null || !order.getString("mobile").equals(s.mobile)) throw new Fail(404, "订单不存在");
                if (order.getBooleanValue("paid")) throw new Fail(422, "订单已支付");
                if (p[1].equals("wxpay")) {
                    JSONObject o = new JSONObject(true);
                    o.put("appid", "YOUR_WECHAT_APP_ID");
                    o.put("partnerid", "1900000109");
                    o.put("prepayid", "wx" + order.getString("order_no"));
                    o.put("package", "Sign=WXPay");
                    o.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                    o.put("timestamp", (int) (System.currentTimeMillis() / 1000));
                    // The sign is the hex hash code of the other fields, not a signature the
                    // payment provider would issue or accept.
                    o.put("sign", Integer.toHexString(o.toJSONString().hashCode()));
                    return ok(o);
                }
                return ok("app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + order.getString("order_no")
                        + "&total_amount=" + order.getString("amount") + "&sign_type=RSA2&sign=stand-in");
            }
            case "POST signOut": {
                Shop s = auth(r);
                JSONObject card = s.card(r.get("bankcard_id"));
                s.checkPayPassword(r.get("pay_password"));
                if (s.profile.getIntValue("sign_out") != 0) throw new Fail(422, "已提交退出申请");
                s.profile.put("sign_out", 1);
                JSONObject a = new JSONObject(true);
                a.put("amount", money(s.bail));
                a.put("arrival_at", "");
                a.put("bank", card.getJSONObject("bank").getString("name"));
                a.put("card_number", card.getString("card_number"));
                a.put("created_at", now());
                a.put("customer_audit_at", "");
                a.put("finance_audit_at", "");
                a.put("pay_time", "");
                a.put("remark", "");
                a.put("status", "审核中");
                s.applyOut = a;
                return done();
            }
            case "POST getApply": {
                Shop s = auth(r);
                if (s.applyOut == null) throw new Fail(404, "暂无退出申请");
                return ok(s.applyOut);
            }
            default:
                throw new Fail(404, "接口不存在: " + r.method + " " + r.path);
        }
    }

    /** One shop account and everything the backend keeps for it. */
    public static class Shop {
        public final String mobile;
        public String password, payPassword;
        public final JSONObject profile = new JSONObject(true);
        public BigDecimal balance, freeze = BigDecimal.ZERO, totalEarn, bail, league, usableMoney, giving;
        public int stockNum;
        public JSONObject applyOut;
        public final Set<String> pushTargets = new HashSet<>();
        public final List<JSONObject> cards = new ArrayList<>(), withdrawals = new ArrayList<>(),
                balanceLog = new ArrayList<>(), rechargeLog = new ArrayList<>(), givingLog = new ArrayList<>(),
                messages = new ArrayList<>(), notices = new ArrayList<>(), comments = new ArrayList<>(),
                orders = new ArrayList<>(), customers = new ArrayList<>(), businessDetail = new ArrayList<>(),
                batteries = new ArrayList<>(), leaseFeed = new ArrayList<>();
        public final List<JSONObject> commentTags = new ArrayList<>();
        final Map<String, JSONObject> business = new HashMap<>();
        int nextId = 1000;

        Shop(String mobile, String password, String payPassword) {
            this.mobile = mobile;
            this.password = password;
            this.payPassword = payPassword;
        }

        JSONObject info() {
            JSONObject o = (JSONObject) profile.clone();
            o.put("balance", money(balance));
            o.put("bail", money(bail));
            o.put("league", money(league));
            return o;
        }

        JSONObject wallet() {
            JSONObject o = new JSONObject(true);
            o.put("available_balance", money(balance));
            o.put("bail", money(bail));
            o.put("balance", money(balance.add(freeze)));
            o.put("bankcard_count", cards.size());
            o.put("freeze_balance", money(freeze));
            o.put("league", money(league));
            o.put("total_earn", money(totalEarn));
            o.put("usable_money", money(usableMoney));
            o.put("used_limit_amount", money(bail.subtract(usableMoney).max(BigDecimal.ZERO)));
            int open = 0;
            for (JSONObject w : withdrawals) if (w.getIntValue("status") < 3) open++;
            o.put("withdraw_notify_num", open);
            return o;
        }

        JSONObject business(String time) {
            JSONObject o = business.get(time);
            if (o == null) throw new Fail(422, "时间参数错误");
            return o;
        }

        JSONObject stockDetails(String type, int page) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : batteries) if (type.equals("0") || b.getString("lease_type").equals(type)) rows.add(b);
            JSONObject o = new JSONObject(true);
            o.put("usable_money", money(usableMoney));
            o.put("bail", money(bail));
            o.put("giving", money(giving));
            o.put("list", page(rows, page));
            return o;
        }

        JSONObject commentTags() {
            int good = 0, middle = 0, poor = 0;
            BigDecimal sum = BigDecimal.ZERO;
            for (JSONObject c : comments) {
                int score = c.getIntValue("score");
                sum = sum.add(BigDecimal.valueOf(score));
                if (score >= 4) good++;
                else if (score == 3) middle++;
                else poor++;
            }
            JSONObject o = new JSONObject(true);
            o.put("comment_num", comments.size());
            o.put("comment_tags", commentTags);
            o.put("good_comment_num", good);
            o.put("middle_comment_num", middle);
            o.put("poor_comment_num", poor);
            o.put("score", comments.isEmpty() ? "0" : sum.divide(BigDecimal.valueOf(comments.size()), 1, BigDecimal.ROUND_HALF_UP).toPlainString());
            return o;
        }

        JSONObject card(String id) {
            for (JSONObject c : cards) if (c.getString("id").equals(id)) return c;
            throw new Fail(422, "请选择收款账户");
        }

        void checkPayPassword(String given) {
            if (!payPassword.equals(given)) throw new Fail(422, "支付密码错误");
        }

        static int unread(List<JSONObject> list) {
            int n = 0;
            for (JSONObject m : list) if (m.getIntValue("status") == 0) n++;
            return n;
        }

        static JSONObject markRead(List<JSONObject> list, String id) {
            for (JSONObject m : list) {
                if (m.getString("id").equals(id)) {
                    m.put("status", 1);
                    return new JSONObject();
                }
            }
            throw new Fail(404, "消息不存在");
        }

        static JSONObject card(int id, JSONObject bank, String number, String name, String mobile, String province, String city) {
            JSONObject c = new JSONObject(true);
            c.put("id", id);
            c.put("bank", bank);
            c.put("card_number", number);
            c.put("name", name);
            c.put("mobile", mobile);
            c.put("province", province);
            c.put("city", city);
            return c;
        }

        static JSONObject withdrawal(int id, JSONObject card, BigDecimal amount, int status, String createdAt) {
            String[] texts = {"", "审核中", "已审核，待打款", "已到账", "已驳回"};
            JSONObject w = new JSONObject(true);
            w.put("id", id);
            w.put("bank", card.getJSONObject("bank").getString("name"));
            w.put("card_number", card.getString("card_number"));
            w.put("amount", money(amount));
            w.put("status", status);
            w.put("status_text", texts[status]);
            w.put("created_at", createdAt);
            w.put("check_at", status >= 2 ? createdAt : "");
            w.put("arrival_at", status >= 3 ? createdAt : "");
            return w;
        }

        static JSONObject balanceRow(int id, BigDecimal amount, int type, int source, String sourceText, String createdAt, JSONObject contract) {
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("amount", money(amount));
            o.put("contract", contract != null ? contract : Seed.contract("", "", "", ""));
            o.put("created_at", createdAt);
            o.put("remark", "");
            o.put("service", Seed.service());
            o.put("source", source);
            o.put("source_text", sourceText);
            o.put("type", type);
            o.put("type_symbol", type == 1 ? "+" : "-");
            o.put("type_text", type == 1 ? "收入" : "支出");
            o.put("user", Collections.singletonMap("mobile", contract != null ? "13912345678" : ""));
            o.put("lease_type", contract != null ? "1" : "0");
            return o;
        }

        static JSONObject cashRow(int id, BigDecimal amount, int operation, int reason, String reasonText, String createdAt) {
            JSONObject o = new JSONObject(true);
            o.put("amount", money(amount));
            o.put("created_at", createdAt);
            o.put("operation", operation);
            o.put("operation_reason", reason);
            o.put("operation_reason_text", reasonText);
            o.put("operation_text", operation == 1 ? "加" : "减");
            o.put("order_no", "SO" + id);
            o.put("relation_id", id);
            o.put("remark", "");
            o.put("type", 1);
            o.put("type_text", "保证金");
            return o;
        }
    }
}
