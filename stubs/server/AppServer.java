// Stand-in for the app's own back end (the app.php server): the HTTP server and its endpoints.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.ServerState.Bike;
import server.ServerState.BikeType;
import server.ServerState.CardOffer;
import server.ServerState.Fail;
import server.ServerState.Ride;
import server.ServerState.User;
import server.ServerState.UserCard;

/**
 * Replacement of the app's own back end (the "app.php" endpoints): a small HTTP server on 127.0.0.1
 * doing the work in memory (ServerState), seeded from stubs/server/seed.json.
 * <p>
 * Requests: POST /app.php/&lt;path&gt;, form-urlencoded or multipart (user/saveUser, user/feedback).
 * Every reply is HTTP 200 with one JSON shape:
 * success: {"status":1,"msg":"...","data": object | array | string | null}
 * error:   {"status":0,"code":int,"msg":"message the app shows"}
 * Keys in data are the app's model field names, as ResponseParserUtil reads them. A request
 * carrying an unknown sid gets error 401.
 */
public class AppServer {
    interface Endpoint {
        Object handle(Form f, User u) throws Exception;
    }

    public final ServerState state;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Boolean> needsSession = new HashMap<>();

    /** Starts a server with a fresh state from the seed, on a free port of 127.0.0.1. */
    public static AppServer start() {
        try {
            return new AppServer(new ServerState(ServerState.loadSeed()));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server replacement", e);
        }
    }

    private AppServer(ServerState state) throws IOException {
        this.state = state;
        register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/app.php", this::serve);
        http.start();
        System.out.println("[server] listening at " + baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Publishes a new app version (what common/version then answers), as the operator would. */
    public void publishVersion(int no, String name, boolean force, String forceNo) {
        synchronized (state) {
            try {
                state.seed.put("version", new JSONObject().put("no", no).put("version", name).put("isforce", force ? 1 : 0)
                        .put("forceNo", forceNo).put("url", "download/qihuan-" + name + ".apk"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---------- transport ----------

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/app.php".length());
        if (path.startsWith("/")) path = path.substring(1);
        JSONObject reply;
        boolean en = false;
        try {
            if (path.equals("download")) {
                downloadPage(ex);
                return;
            }
            if (path.startsWith("download/") || path.startsWith("img/") || path.startsWith("upload/")) {
                byte[] file;  // the seed's pictures ship beside seed.json; uploads are kept in memory; no apk is kept
                synchronized (state) {
                    file = state.uploads.get(path);
                }
                File seedPicture = new File("stubs/server", path);
                if (path.startsWith("img/") && seedPicture.isFile()) file = Files.readAllBytes(seedPicture.toPath());
                ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                if (file != null) ex.getResponseBody().write(file);
                ex.close();
                return;
            }
            Form f = Form.parse(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            en = f.get("lang").equals("en");
            Endpoint e = endpoints.get(path);
            if (e == null) throw new Fail(404, "接口不存在", "No such interface");
            synchronized (state) {
                User u = null;
                if (needsSession.get(path)) u = sessionUser(f.get("sid"));
                Object data = e.handle(f, u);
                reply = new JSONObject().put("status", 1).put("msg", en ? "success" : "成功")
                        .put("data", data == null ? JSONObject.NULL : data);
            }
        } catch (Fail fail) {
            reply = error(fail.code, en ? fail.en : fail.getMessage());
        } catch (Exception other) {
            other.printStackTrace();
            reply = error(500, en ? "Server error" : "服务器错误");
        }
        send(ex, "application/json", reply.toString());
    }

    private static void send(HttpExchange ex, String contentType, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("status", 0).put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void downloadPage(HttpExchange ex) throws IOException {
        String url = url(state.seed.optJSONObject("version").optString("url"));
        send(ex, "text/html", "<html><body><a href=\"" + url + "\">Download</a></body></html>");
    }

    private void on(String path, boolean session, Endpoint e) {
        endpoints.put(path, e);
        needsSession.put(path, session);
    }

    // ---------- helpers ----------

    static JSONObject obj(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    static String date(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
    }

    static double num(String s, String zh, String en) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            throw new Fail(1000, zh, en);
        }
    }

    /** One page (1-based) of a list, newest first when the list is in time order. */
    static <T> List<T> page(List<T> all, Form f, boolean newestFirst) {
        List<T> list = new ArrayList<>(all);
        if (newestFirst) Collections.reverse(list);
        int page = Math.max(1, (int) num(f.get("page").isEmpty() ? "1" : f.get("page"), "页码错误", "Bad page"));
        int limit = Math.max(1, (int) num(f.get("limit").isEmpty() ? "10" : f.get("limit"), "页码错误", "Bad page"));
        int from = Math.min(list.size(), (page - 1) * limit);
        return list.subList(from, Math.min(list.size(), from + limit));
    }

    static String plain(long cents) {
        return new BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    static String signed(long v, boolean money) {
        String s = money ? ServerState.yuan(Math.abs(v)) : String.valueOf(Math.abs(v));
        return (v < 0 ? "-" : "+") + s;
    }

    String rule(BikeType t, boolean en) {
        if (t == null) return "";
        return en ? plain(t.moneyCents) + " yuan / " + t.minutes + " min" : plain(t.moneyCents) + "元/" + t.minutes + "分钟";
    }

    static JSONArray points(List<double[]> pts) throws Exception {
        JSONArray a = new JSONArray();
        for (double[] p : pts) a.put(new JSONObject().put("latitude", p[0]).put("longitude", p[1]));
        return a;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String digest(String alg, String s) throws Exception {
        return hex(MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    /** A seed path made into an address on this server. */
    String url(String s) {
        return s.isEmpty() || s.startsWith("http") ? s : baseUrl() + "/app.php/" + s;
    }

    JSONObject config() {
        return state.seed.optJSONObject("config");
    }

    JSONObject userInfo(User u) throws Exception {
        return obj("sid", u.sid, "phone", u.phone, "nickname", u.nickname, "avatar", u.avatar, "sex", u.sex,
                "birthday", u.birthday, "isCertificate", u.idCard.isEmpty() ? 0 : 1, "isDeposit", u.deposit ? 1 : 0,
                "allowNoDeposit", u.noDepositAllowed ? 1 : 0, "creditPoint", String.valueOf(u.credit),
                "totalDistance", String.format(Locale.US, "%.1f", u.totalMeters / 1000), "totalTime", String.valueOf(u.totalMinutes));
    }

    JSONObject bikeInfo(Bike b, boolean en) throws Exception {
        JSONObject red = state.seed.optJSONObject("redEnvelope");
        BikeType t = state.types.get(b.styleId);
        return obj("id", b.id, "type", b.styleId, "number", b.number, "lockNumber", b.lockNumber,
                "text", b.isRedEnvelope.equals("1") ? "redPack" : "", "latitude", b.lat, "longitude", b.lng,
                "lockStyle", b.lockStyle, "lockPassword", b.lockPassword, "billingRule", rule(t, en),
                "hasBluetooth", b.hasBluetooth, "hasGPRS", b.hasGPRS, "isRedEnvelope", b.isRedEnvelope,
                "leastTime", red.optString("leastTime"), "leastDistance", red.optString("leastDistance"),
                "billingMoney", t == null ? "" : plain(t.moneyCents), "billingTime", t == null ? "" : String.valueOf(t.minutes));
    }

    JSONObject order(Ride r, boolean en) throws Exception {
        return obj("id", r.id, "carNumber", r.bike.number, "carStyleId", r.bike.styleId,
                "billingRule", rule(state.types.get(r.bike.styleId), en), "routeDate", date(r.start, "yyyy-MM-dd HH:mm"),
                "routeTime", String.valueOf((r.end - r.start) / 1000), "consume", ServerState.yuan(r.consumeCents),
                "standardBilling", ServerState.yuan(r.feeCents), "privilege", ServerState.yuan(r.privilegeCents),
                "isFirstTime", r.firstRide ? "1" : "0", "isFree", r.free ? "1" : "0", "others", "0",
                "RedEnvelope", ServerState.yuan(r.redEnvelopeCents), "payStatus", r.paid ? "1" : "0",
                "mRouteList", points(r.points), "iscard", r.card != null ? "1" : "0",
                "cardprivilege", r.card != null ? ServerState.yuan(r.cardCents) : "",
                "cardtitle", r.card != null ? r.card.offer.name : "", "cardid", r.card != null ? r.card.offer.id : "");
    }

    JSONObject card(CardOffer o, UserCard c, User u) throws Exception {
        UserCard valid = u == null ? null : state.validCard(u);
        return obj("id", o.id, "name", o.name, "money", ServerState.yuan(o.moneyCents), "imgurl", url(o.imgurl),
                "imgurlthumbnail", url(o.imgurl), "day", String.valueOf(o.days), "frequency", o.rides < 0 ? "" : String.valueOf(o.rides),
                "userfrequency", c == null || c.ridesLeft < 0 ? "" : String.valueOf(c.ridesLeft),
                "endtime", c == null ? "" : date(c.expires, "yyyy-MM-dd"), "isLimitTime", o.isLimitTime,
                "hasValidCard", valid != null && valid.offer == o ? 1 : 0, "isSellOut", o.stock == 0 ? 1 : 0);
    }

    List<JSONObject> plans() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = state.seed.optJSONArray("plans");
        for (int i = 0; a != null && i < a.length(); i++) list.add(a.getJSONObject(i));
        for (JSONObject act : runningActivities()) {
            JSONArray m = act.optJSONArray("mList");
            for (int i = 0; m != null && i < m.length(); i++) list.add(m.getJSONObject(i));
        }
        return list;
    }

    List<JSONObject> runningActivities() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = state.seed.optJSONArray("activities");
        String today = date(state.now(), "yyyy-MM-dd");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (o.optString("startTime").compareTo(today) <= 0 && today.compareTo(o.optString("endTime")) <= 0) list.add(o);
        }
        return list;
    }

    User sessionUser(String sid) {
        User u = state.userBySid(sid);
        if (u == null) throw new Fail(401, "请重新登录", "Please log in again");
        return u;
    }

    /** Checks that u has neither a ride in progress nor an unpaid order. */
    void checkNoOpenRide(User u) {
        if (state.runningRide(u) != null) throw new Fail(3001, "您有正在进行中的行程", "You have a ride in progress");
        if (state.unpaidRide(u) != null) throw new Fail(3002, "您有未支付的订单，请先支付", "Please pay your unpaid order first");
    }

    /** Checks that u may unlock b now. */
    void checkCanRide(User u, Bike b) {
        checkNoOpenRide(u);
        if (!u.deposit && !u.noDepositAllowed) throw new Fail(3003, "请先缴纳押金", "Please pay the deposit first");
        if (u.idCard.isEmpty()) throw new Fail(3004, "请先完成实名认证", "Please complete the real-name verification first");
        if (b.ridingBy != null) throw new Fail(3005, "该车辆正在使用中", "This bike is in use");
        state.expireBookings();
        if (b.bookedBy != null && b.bookedBy != u.id) throw new Fail(3006, "该车辆已被预约", "This bike is booked by someone else");
    }

    Ride unpaidRideOrFail(User u) {
        Ride r = state.unpaidRide(u);
        if (r == null) throw new Fail(3501, "没有未支付的订单", "No unpaid order");
        return r;
    }

    Bike bikeOrFail(Bike b) {
        if (b == null) throw new Fail(3000, "车辆不存在，请核对车辆编号", "No bike with this number");
        return b;
    }

    // ---------- endpoints ----------

    private void register() {
        on("common/getcode", false, (f, u) -> {
            state.issueCode(f.get("phone"));
            return null;
        });
        on("common/login", false, (f, u) -> {
            if (!f.get("sid").isEmpty()) return userInfo(sessionUser(f.get("sid")));
            state.checkCode(f.get("phone"), f.get("authcode"));
            User n = state.userByPhone(f.get("phone"));
            if (n == null) n = state.newUser(f.get("phone"));  // the first log in by SMS code registers
            state.newSession(n);
            return userInfo(n);
        });
        on("common/register", false, (f, u) -> {
            String phone = f.get("phone"), friend = f.get("friendPhone");
            if (!ServerState.isPhone(phone)) throw new Fail(1001, "手机号码格式不正确", "Invalid phone number");
            if (state.userByPhone(phone) != null) throw new Fail(1005, "该手机号已注册，请直接登录", "This phone number is already registered");
            if (!friend.isEmpty() && state.userByPhone(friend) == null) throw new Fail(1006, "推荐人手机号未注册", "The referrer is not registered");
            state.checkCode(phone, f.get("authcode"));
            User n = state.newUser(phone);
            state.newSession(n);
            return obj("sid", n.sid);
        });
        on("", false, (f, u) -> {  // password reset (ForgetPwdActivity)
            User n = state.userByPhone(f.get("phone"));
            if (n == null) throw new Fail(1007, "该手机号未注册", "This phone number is not registered");
            if (n.idCard.isEmpty() || !n.idCard.equalsIgnoreCase(f.get("identity")))
                throw new Fail(1008, "身份证号与实名信息不符", "The ID card number does not match");
            String p = f.fields.containsKey("password") ? f.fields.get("password") : "";
            if (p.length() < 6) throw new Fail(1009, "密码不能少于6位", "The password needs at least 6 characters");
            if (!p.equals(f.fields.get("rpassword"))) throw new Fail(1010, "两次输入的密码不一致", "The passwords differ");
            n.password = digest("SHA-256", p);
            return null;
        });
        on("user/userInfo", true, (f, u) -> userInfo(u));
        on("user/saveUser", true, (f, u) -> {
            if (f.fields.containsKey("nickname")) {
                String nick = f.get("nickname");
                if (nick.isEmpty() || nick.length() > 20) throw new Fail(1101, "昵称长度为1-20个字符", "The nickname needs 1-20 characters");
                u.nickname = nick;
            }
            if (f.fields.containsKey("sex")) {
                if (!f.get("sex").matches("[01]")) throw new Fail(1102, "性别错误", "Bad sex");
                u.sex = Integer.parseInt(f.get("sex"));
            }
            if (f.fields.containsKey("birthday")) {
                String b = f.get("birthday");
                if (!b.matches("\\d{4}-\\d{2}-\\d{2}") || b.compareTo(date(state.now(), "yyyy-MM-dd")) > 0)
                    throw new Fail(1103, "生日格式错误", "Bad birthday");
                u.birthday = b;
            }
            String avatar = "";
            for (Form.FilePart p : f.files) {
                if (p.field.equals("img")) {
                    if (p.bytes.length == 0) throw new Fail(1104, "头像文件为空", "The image is empty");
                    String name = "upload/" + u.id + "_" + state.newId() + "_" + p.fileName;
                    state.uploads.put(name, p.bytes);
                    avatar = baseUrl() + "/app.php/" + name;
                    u.avatar = avatar;
                    System.out.println("[server] avatar of " + u.phone + ": " + p.fileName + " (" + p.bytes.length + " bytes)");
                }
            }
            return obj("avatar", avatar);
        });
        on("user/realName", true, (f, u) -> {
            String name = f.get("name"), id = f.get("ID").toUpperCase();
            if (!u.idCard.isEmpty()) throw new Fail(1201, "您已完成实名认证", "You are already verified");
            if (name.length() < 2 || name.length() > 20) throw new Fail(1202, "请输入真实姓名", "Please enter your real name");
            if (!validIdCard(id)) throw new Fail(1203, "身份证号码错误", "Invalid ID card number");
            for (User o : state.users.values())
                if (o != u && o.idCard.equals(id)) throw new Fail(1204, "该身份证已被认证", "This ID card is already used");
            u.idCard = id;
            return null;
        });
        on("user/checkPhone", true, (f, u) -> {
            String phone = f.get("phone");
            if (f.get("type").equals("1")) {  // verify the current number
                if (!phone.equals(u.phone)) throw new Fail(1301, "请输入当前绑定的手机号", "Please enter your current phone number");
                state.checkCode(phone, f.get("authcode"));
                u.phoneChecked = true;
            } else {                           // change to the new number
                if (!u.phoneChecked) throw new Fail(1302, "请先验证原手机号", "Please verify your current number first");
                if (state.userByPhone(phone) != null) throw new Fail(1303, "该手机号已被使用", "This phone number is already used");
                state.checkCode(phone, f.get("authcode"));
                u.phone = phone;
                u.phoneChecked = false;
            }
            return null;
        });
        on("common/getCarType", true, (f, u) -> {
            JSONArray a = new JSONArray();
            for (BikeType t : state.types.values()) a.put(obj("id", t.id, "title_zh", t.name, "title_en", t.nameEn));
            return a;
        });
        on("car/car", true, (f, u) -> {
            double lat = num(f.get("lat"), "定位失败", "No location"), lng = num(f.get("lng"), "定位失败", "No location");
            String style = f.get("styleId");
            double radius = state.seed.optDouble("radius", 2000);
            boolean en = f.get("lang").equals("en");
            state.expireBookings();
            JSONArray a = new JSONArray();
            for (Bike b : state.bikes.values()) {
                if (!style.isEmpty() && !style.equals(b.styleId)) continue;
                if (b.ridingBy != null || (b.bookedBy != null && b.bookedBy != u.id)) continue;
                if (ServerState.distance(lat, lng, b.lat, b.lng) <= radius) a.put(bikeInfo(b, en));
            }
            return a;
        });
        on("car/appointmentCar", true, (f, u) -> {
            Bike b = bikeOrFail(state.bikes.get(f.get("carId")));
            if (b.hasGPRS.equals("0") || b.isRedEnvelope.equals("1")) throw new Fail(3101, "该车辆不支持预约", "This bike cannot be booked");
            if (state.runningRide(u) != null) throw new Fail(3001, "您有正在进行中的行程", "You have a ride in progress");
            Bike mine = state.bookedBikeOf(u);
            if (mine != null) throw new Fail(3102, "您已预约了车辆" + mine.number, "You have already booked bike " + mine.number);
            if (b.ridingBy != null) throw new Fail(3005, "该车辆正在使用中", "This bike is in use");
            if (b.bookedBy != null) throw new Fail(3006, "该车辆已被预约", "This bike is booked by someone else");
            b.bookedBy = u.id;
            b.bookedUntil = state.now() + ServerState.BOOKING_MS;
            return null;
        });
        on("car/cancelAppointment", true, (f, u) -> {
            Bike b = state.bookedBikeOf(u);
            if (b == null || !b.id.equals(f.get("carId"))) throw new Fail(3103, "您没有预约该车辆", "You have not booked this bike");
            b.bookedBy = null;
            return null;
        });
        on("car/getBluetooth", true, (f, u) -> {
            Bike b = !f.get("carNumber").isEmpty() ? state.bikeByNumber(f.get("carNumber"))
                    : !f.get("lockNumber").isEmpty() ? state.bikeByLock(f.get("lockNumber")) : state.bikeByMac(f.get("bluetoothMac"));
            bikeOrFail(b);
            checkCanRide(u, b);
            return obj("id", b.id, "hasBluetooth", b.hasBluetooth, "lockNunber", b.lockNumber, "protocol", b.protocol,
                    "bluetoothMac", b.bluetoothMac, "bikeNumber", b.number, "bluetoothPassWord", b.bluetoothPassWord,
                    "bluetoothOpenPwd", b.bluetoothOpenPwd, "startTime", String.valueOf(state.now() / 1000));
        });
        on("car/unLock", true, (f, u) -> {
            Bike b = bikeOrFail(state.bikeByNumber(f.get("carNumber")));
            Ride running = state.runningRide(u);
            if (running == null || running.bike != b) {  // a GPRS command may have started this ride already
                checkCanRide(u, b);
                if (f.get("type").equals("0") && b.hasGPRS.equals("0"))  // "0": the server commands the GPRS lock
                    throw new Fail(3201, "该车辆不支持远程开锁", "This bike cannot be unlocked remotely");
                startRide(u, b);                                         // "1": reported after a BLE unlock
            }
            if (!f.get("voltageCell").isEmpty()) System.out.println("[server] lock " + b.lockNumber + " voltage " + f.get("voltageCell"));
            return obj("id", b.id, "lockPassword", b.lockPassword, "useBluetooth", b.hasBluetooth, "bluetoothMac", b.bluetoothMac,
                    "protocol", b.protocol, "lockNumber", b.lockNumber);
        });
        on("car/gprslock", true, (f, u) -> {
            Bike b = bikeOrFail(state.bikeByNumber(f.get("carNumber")));
            if (b.hasGPRS.equals("0")) throw new Fail(3201, "该车辆不支持远程开锁", "This bike cannot be unlocked remotely");
            checkCanRide(u, b);
            ServerState.GprsCommand c = new ServerState.GprsCommand();
            c.id = state.newId();
            c.bike = b;
            c.userId = u.id;
            state.commands.put(c.id, c);
            System.out.println("[server] GPRS command " + c.id + ": open lock " + b.lockNumber);
            return obj("commandId", c.id);
        });
        on("car/lockResult", true, (f, u) -> {
            ServerState.GprsCommand c = state.commands.get(f.get("commandId"));
            if (c == null || c.userId != u.id) throw new Fail(3202, "指令不存在", "No such command");
            if (!c.done) {            // the lock carries out the command it was sent: open, the ride begins
                c.done = true;
                if (state.runningRide(u) == null) startRide(u, c.bike);
            }
            return obj("lockStatus", "1");
        });
        on("common/encrypt", false, (f, u) -> {
            Bike b = state.bikeByLock(f.get("lockNumber"));
            if (b == null) throw new Fail(3301, "锁不存在", "No such lock");
            String random = f.get("randomNumber");
            if (!random.matches("[0-9a-fA-F]{8}")) throw new Fail(3302, "随机数错误", "Bad random number");
            return obj("id", b.id, "aes", lockKeyReply(b, random), "index", b.keyIndex);
        });
        on("car/uploadLatLng", true, (f, u) -> {
            Ride r = state.runningRide(u);
            if (r == null || !r.bike.id.equals(f.get("carId"))) return obj("billingStatus", "0");
            double lat = num(f.get("lat"), "定位错误", "Bad location"), lng = num(f.get("lng"), "定位错误", "Bad location");
            r.points.add(new double[]{lat, lng});
            r.bike.lat = lat;
            r.bike.lng = lng;
            if (!f.get("distance").isEmpty()) r.meters = Math.max(r.meters, num(f.get("distance"), "距离错误", "Bad distance"));
            return obj("billingStatus", r.bike.lockOpen ? "1" : "0");  // "0": the lock reported itself shut
        });
        on("car/isChargingOrder", true, (f, u) -> {
            Ride r = state.runningRide(u);
            if (r == null) throw new Fail(3401, "没有进行中的行程", "No ride in progress");
            return obj("carId", r.bike.id, "carNumber", r.bike.number, "lockNumber", r.bike.lockNumber,
                    "lockPassword", r.bike.lockPassword, "useBluetooth", r.bike.hasBluetooth.equals("1") ? 1 : 0,
                    "time", (int) ((state.now() - r.start) / 1000), "distance", (int) r.meters, "latLngs", points(r.points));
        });
        on("car/closeLock", true, (f, u) -> {
            Ride r = state.runningRide(u);
            if (r == null || !r.bike.id.equals(f.get("carId"))) throw new Fail(3401, "没有进行中的行程", "No ride in progress");
            if (!f.get("distance").isEmpty()) r.meters = Math.max(r.meters, num(f.get("distance"), "距离错误", "Bad distance"));
            closeRide(u, r, f.get("routeEndTime"));
            return order(r, f.get("lang").equals("en"));
        });
        on("car/notPaymentOrder", true, (f, u) -> order(unpaidRideOrFail(u), f.get("lang").equals("en")));
        on("user/balancePayMent", true, (f, u) -> {
            Ride r = unpaidRideOrFail(u);
            if (ServerState.cents(f.get("money")) != r.consumeCents) throw new Fail(3502, "支付金额与订单不符", "The amount does not match the order");
            if (u.balanceCents < r.consumeCents) throw new Fail(3503, "余额不足", "Not enough balance");
            state.payOrder(u, r, true);
            return null;
        });
        on("user/pay", true, (f, u) -> pay(f, u));
        on("user/myWallet", true, (f, u) -> {
            UserCard c = state.validCard(u);
            return obj("id", String.valueOf(u.id), "money", ServerState.yuan(u.balanceCents), "allowNoDeposit", u.noDepositAllowed ? 1 : 0,
                    "isDeposit", u.deposit ? 1 : 0, "defaultList", state.seed.optJSONArray("plans"),
                    "model", c == null ? obj("id", "", "frequency", "") : card(c.offer, c, u));
        });
        on("user/walletLog", true, (f, u) -> {
            JSONArray a = new JSONArray();
            for (ServerState.Log l : page(u.walletLog, f, true))
                a.put(obj("dateTime", date(l.time, "yyyy-MM-dd HH:mm:ss"), "type_zh", l.zh, "type_en", l.en, "money", signed(l.amount, true)));
            return a;
        });
        on("user/retreatDeposit", true, (f, u) -> {
            if (!u.deposit) throw new Fail(3601, "您未缴纳押金", "You have not paid a deposit");
            checkNoOpenRide(u);
            u.deposit = false;
            state.walletLog(u, -u.depositCents, "退还押金", "Deposit refunded");
            u.depositCents = 0;
            return null;
        });
        on("user/getIntegral", true, (f, u) -> obj("creditPoint", u.credit, "lastCreditPoint", u.lastCredit));
        on("user/integralList", true, (f, u) -> {
            JSONArray a = new JSONArray();
            for (ServerState.Log l : page(u.creditLog, f, true))
                a.put(obj("dateTime", date(l.time, "yyyy-MM-dd HH:mm:ss"), "type_zh", l.zh, "type_en", l.en, "addPoint", signed(l.amount, false)));
            return a;
        });
        on("user/Apply", true, (f, u) -> {
            int need = state.seed.optInt("noDepositCredit", 600);
            if (u.noDepositAllowed) throw new Fail(3701, "您已享有免押金用车", "You already ride without a deposit");
            if (u.idCard.isEmpty()) throw new Fail(3004, "请先完成实名认证", "Please complete the real-name verification first");
            if (u.credit < need) throw new Fail(3702, "信用分达到" + need + "分才可申请免押金", "A credit score of " + need + " is needed");
            u.noDepositAllowed = true;
            return null;
        });
        on("user/getMyRoute", true, (f, u) -> {
            List<Ride> mine = new ArrayList<>();
            for (Ride r : state.rides) if (r.userId == u.id && r.closed) mine.add(r);
            JSONArray a = new JSONArray();
            for (Ride r : page(mine, f, true))
                a.put(obj("number", r.bike.number, "money", ServerState.yuan(r.consumeCents), "routeDate", date(r.start, "yyyy-MM-dd HH:mm"),
                        "routeTime", String.valueOf((r.end - r.start) / 1000), "mLatLngList", points(r.points)));
            return a;
        });
        on("user/feedback", true, (f, u) -> {
            if (f.get("type").isEmpty()) throw new Fail(3801, "请选择故障类型", "Please choose the failure type");
            if (!f.get("carNumber").isEmpty()) bikeOrFail(state.bikeByNumber(f.get("carNumber")));
            ServerState.Feedback fb = new ServerState.Feedback();
            fb.userId = u.id;
            fb.type = f.get("type");
            fb.carNumber = f.get("carNumber");
            fb.note = f.get("note");
            fb.files.addAll(f.files);
            state.feedback.add(fb);
            System.out.println("[server] feedback on bike " + fb.carNumber + " with " + fb.files.size() + " file(s)");
            return null;
        });
        on("user/getActivityCard", true, (f, u) -> {
            JSONArray a = new JSONArray();
            UserCard valid = state.validCard(u);
            for (CardOffer o : state.cardOffers) a.put(card(o, valid != null && valid.offer == o ? valid : null, u));
            return a;
        });
        on("user/getUserCard", true, (f, u) -> {
            JSONArray a = new JSONArray();
            for (int i = u.cards.size() - 1; i >= 0; i--) a.put(card(u.cards.get(i).offer, u.cards.get(i), u));
            return a;
        });
        on("car/appBusiness", true, (f, u) -> {
            if (state.bikeByLock(f.get("lockNumber")) == null) throw new Fail(3301, "锁不存在", "No such lock");
            state.lockRecords.add("business " + f.get("lockNumber") + " " + f.get("closeLockTime") + " " + f.get("phone"));
            return null;
        });
        on("car/unlockFailInfo", true, (f, u) -> {
            state.lockRecords.add("unlockFail " + f.get("lockNumber") + " " + f.get("Unlockfailinfo"));
            return null;
        });
        on("car/routeLog", true, (f, u) -> {
            state.lockRecords.add("routeLog " + u.phone + " type " + f.get("type") + " code " + f.get("code"));
            return null;
        });
        on("common/activity", false, (f, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject o : runningActivities()) a.put(new JSONObject(o.toString()).put("alertImage", url(o.optString("alertImage"))));
            return a;
        });
        on("common/version", false, (f, u) -> {
            JSONObject v = state.seed.optJSONObject("version");
            return new JSONObject(v.toString()).put("url", url(v.optString("url")));
        });
        on("common/systemconfig", false, (f, u) -> config());
    }

    void startRide(User u, Bike b) {
        b.lockOpen = true;
        b.bookedBy = null;
        b.ridingBy = u.id;
        Ride r = new Ride();
        r.id = state.newId();
        r.userId = u.id;
        r.bike = b;
        r.start = state.now();
        r.points.add(new double[]{b.lat, b.lng});
        state.rides.add(r);
        System.out.println("[server] " + u.phone + " unlocked bike " + b.number);
    }

    /** Ends a ride now: time from unlock to close, the fee by its type's rule, discounts, and an unpaid order. */
    void closeRide(User u, Ride r, String clientEnd) {
        r.end = state.now();
        r.closed = true;
        r.clientEnd = clientEnd;
        long seconds = (r.end - r.start) / 1000;  // whole seconds; a started minute counts
        r.minutes = Math.max(1, (seconds + 59) / 60);
        BikeType t = state.types.get(r.bike.styleId);
        r.feeCents = t == null ? 0 : ServerState.fee(r.minutes, t.moneyCents, t.minutes);
        boolean first = true;
        for (Ride o : state.rides) if (o != r && o.userId == u.id && o.closed) first = false;
        r.firstRide = first;
        r.free = r.minutes <= state.seed.optInt("freeMinutes", 0);
        if (r.free) r.privilegeCents = r.feeCents;
        UserCard c = state.validCard(u);
        if (c != null && r.feeCents - r.privilegeCents > 0) {
            r.card = c;
            r.cardCents = r.feeCents - r.privilegeCents;
            if (c.ridesLeft > 0) c.ridesLeft--;
        }
        r.consumeCents = r.feeCents - r.privilegeCents - r.cardCents;
        JSONObject red = state.seed.optJSONObject("redEnvelope");
        if (r.bike.isRedEnvelope.equals("1") && r.minutes >= red.optInt("leastTime") && r.meters >= red.optInt("leastDistance")) {
            r.redEnvelopeCents = ServerState.cents(red.optString("money"));
            u.balanceCents += r.redEnvelopeCents;
            state.walletLog(u, r.redEnvelopeCents, "红包", "Red envelope");
        }
        u.totalMeters += r.meters;
        u.totalMinutes += r.minutes;
        r.bike.ridingBy = null;
        r.bike.lockOpen = false;
        System.out.println("[server] ride " + r.id + " closed: " + r.minutes + " min, fee " + ServerState.yuan(r.feeCents) + ", to pay " + ServerState.yuan(r.consumeCents));
    }

    /** user/pay: records a payment to be made and returns the provider's parameters; nothing is paid here. */
    Object pay(Form f, User u) throws Exception {
        long cents = ServerState.cents(f.get("money")), give = ServerState.cents(f.get("givemoney"));
        String business = f.get("business"), payType = f.get("paytype"), cardId = f.get("cardid");
        if (cents <= 0) throw new Fail(3901, "请输入正确的金额", "Please enter a correct amount");
        if (!payType.equals("WeChat") && !payType.equals("Alipay")) throw new Fail(3902, "暂不支持该支付方式", "This payment method is not supported");
        switch (business) {
            case "deposit":
                if (u.deposit) throw new Fail(3903, "您已缴纳押金", "You have already paid the deposit");
                if (cents != ServerState.cents(config().optString("deposit"))) throw new Fail(3904, "押金金额错误", "Wrong deposit amount");
                break;
            case "card":
                CardOffer o = state.cardOffer(cardId);
                if (o == null) throw new Fail(3905, "骑行卡不存在", "No such ride card");
                if (o.stock == 0) throw new Fail(3906, "骑行卡已售罄", "This ride card is sold out");
                if (cents != o.moneyCents) throw new Fail(3907, "支付金额与骑行卡价格不符", "The amount does not match the card price");
                break;
            case "order":
                if (cents != unpaidRideOrFail(u).consumeCents) throw new Fail(3502, "支付金额与订单不符", "The amount does not match the order");
                break;
            case "exchange":
                if (give > 0) {
                    boolean offered = false;
                    for (JSONObject p : plans())
                        if (ServerState.cents(p.optString("money")) == cents && ServerState.cents(p.optString("presented")) == give) offered = true;
                    if (!offered) throw new Fail(3908, "该充值优惠不存在", "No such recharge offer");
                }
                break;
            default:
                throw new Fail(3909, "业务类型错误", "Unknown business type");
        }
        ServerState.Payment p = new ServerState.Payment();
        p.outTradeNo = date(state.now(), "yyyyMMddHHmmss") + state.newId();
        p.userId = u.id;
        p.cents = cents;
        p.giveCents = business.equals("exchange") ? give : 0;
        p.business = business;
        p.payType = payType;
        p.cardId = cardId;
        state.payments.put(p.outTradeNo, p);
        JSONObject merchant = state.seed.optJSONObject("merchant");
        String subject = business + " " + ServerState.yuan(cents);
        if (payType.equals("WeChat")) {
            String nonce = digest("MD5", p.outTradeNo + state.now()).substring(0, 16);
            // The prepay id is built here from the trade number, whereas WeChat Pay's app payment
            // takes a prepay id issued by WeChat's own order API.
            String ts = String.valueOf(state.now() / 1000), prepay = "wx" + p.outTradeNo;
            String sign = digest("MD5", "appid=" + merchant.optString("wxAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + merchant.optString("wxPartnerId") + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + merchant.optString("wxKey")).toUpperCase();
            return obj("appid", merchant.optString("wxAppId"), "partnerid", merchant.optString("wxPartnerId"), "prepayid", prepay,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sign);
        }
        String biz = obj("out_trade_no", p.outTradeNo, "total_amount", ServerState.yuan(cents), "subject", subject,
                "product_code", "QUICK_MSECURITY_PAY").toString();
        String content = "app_id=" + merchant.optString("alipayAppId") + "&biz_content=" + biz + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + date(state.now(), "yyyy-MM-dd HH:mm:ss") + "&version=1.0";
        // a SHA-256 digest with the merchant key stands in for the RSA2 signature
        String sign = digest("SHA-256", content + merchant.optString("alipayKey"));
        StringBuilder sb = new StringBuilder();
        for (String kv : content.split("&")) {
            int eq = kv.indexOf('=');
            sb.append(kv, 0, eq + 1).append(URLEncoder.encode(kv.substring(eq + 1), "UTF-8")).append('&');
        }
        return sb.append("sign=").append(sign).toString();
    }

    /** The lock's answer to its random number: AES-128/ECB of the 4 random bytes, zero padded, under the lock's key (hex). */
    static String lockKeyReply(Bike b, String random) throws Exception {
        byte[] key = new byte[16], data = new byte[16];
        for (int i = 0; i < 16; i++) key[i] = (byte) Integer.parseInt(b.lockKey.substring(2 * i, 2 * i + 2), 16);
        for (int i = 0; i < 4; i++) data[i] = (byte) Integer.parseInt(random.substring(2 * i, 2 * i + 2), 16);
        Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return hex(c.doFinal(data));
    }

    /** The 18-digit mainland ID card number with its check digit (GB 11643). */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
