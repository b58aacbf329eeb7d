// Stand-in for the app's own back end (the app.php server): its state in memory.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Part of the app's back end replacement: everything it knows, in memory, seeded from seed.json. */
public class ServerState {
    public static final long BOOKING_MS = 15 * 60 * 1000L;
    static final long CODE_MS = 5 * 60 * 1000L;

    /** An error reply: the app shows the message (Chinese, or English when the request's lang is en). */
    public static class Fail extends RuntimeException {
        public final int code;
        public final String en;

        public Fail(int code, String zh, String en) {
            super(zh);
            this.code = code;
            this.en = en;
        }
    }

    public static class User {
        public int id;
        public String phone, sid = "", nickname, avatar = "", birthday = "", idCard = "", password = "";
        public int sex = -1;
        public boolean deposit, noDepositAllowed, phoneChecked;
        public long depositCents, balanceCents;
        public int credit, lastCredit;
        public double totalMeters;
        public long totalMinutes;
        public final List<Log> walletLog = new ArrayList<>();
        public final List<Log> creditLog = new ArrayList<>();
        public final List<UserCard> cards = new ArrayList<>();
    }

    /** A wallet or credit record: when, what happened (Chinese, English), the amount (cents) or points. */
    public static class Log {
        public final long time, amount;
        public final String zh, en;

        Log(long time, String zh, String en, long amount) {
            this.time = time;
            this.zh = zh;
            this.en = en;
            this.amount = amount;
        }
    }

    public static class BikeType {
        public String id, name, nameEn;
        public long moneyCents;
        public int minutes;
    }

    public static class Bike {
        public String id, number, lockNumber, styleId, lockStyle, hasBluetooth, hasGPRS, isRedEnvelope;
        public String bluetoothMac, lockPassword, bluetoothPassWord, bluetoothOpenPwd, protocol;
        public String lockKey, keyIndex;  // the BLE lock's AES key (32 hex) and its index (common/encrypt)
        public double lat, lng;
        public Integer bookedBy;          // user id holding the booking
        public long bookedUntil;
        public Integer ridingBy;          // user id riding it
        public boolean lockOpen;
    }

    public static class Ride {
        public String id;
        public int userId;
        public Bike bike;
        public long start, end;
        public boolean closed;
        public double meters;
        public String clientEnd = "";
        public final List<double[]> points = new ArrayList<>();
        public long feeCents, privilegeCents, cardCents, consumeCents, redEnvelopeCents;
        public UserCard card;
        public boolean paid, firstRide, free;
        public long minutes;
    }

    public static class CardOffer {
        public String id, name, imgurl, isLimitTime;
        public long moneyCents;
        public int days, rides, stock;   // rides / stock: -1 = unlimited
    }

    public static class UserCard {
        public CardOffer offer;
        public long expires;
        public int ridesLeft;            // -1 = unlimited
    }

    public static class Payment {
        public String outTradeNo, payType, business, cardId;
        public int userId;
        public long cents, giveCents;
        public boolean paid;
    }

    public static class GprsCommand {
        public String id;
        public Bike bike;
        public int userId;
        public boolean done;
    }

    public static class Feedback {
        public int userId;
        public String type, carNumber, note;
        public final List<Form.FilePart> files = new ArrayList<>();
    }

    public final JSONObject seed;
    /** What the app uploaded, by the path it is served back at ("upload/..."). */
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, BikeType> types = new LinkedHashMap<>();
    public final Map<String, Bike> bikes = new LinkedHashMap<>();
    public final List<Ride> rides = new ArrayList<>();
    public final List<CardOffer> cardOffers = new ArrayList<>();
    public final Map<String, Payment> payments = new LinkedHashMap<>();
    public final Map<String, GprsCommand> commands = new LinkedHashMap<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<String> lockRecords = new ArrayList<>();   // appBusiness, unlockFailInfo, routeLog
    final Map<String, String[]> codes = new LinkedHashMap<>();    // phone -> {code, issued ms}
    private final Random random = new Random();
    private long clockOffset;
    private int nextId = 1;

    public ServerState(JSONObject seed) {
        this.seed = seed;
        JSONArray t = seed.optJSONArray("types");
        for (int i = 0; t != null && i < t.length(); i++) {
            JSONObject o = t.optJSONObject(i);
            BikeType bt = new BikeType();
            bt.id = o.optString("id");
            bt.name = o.optString("name");
            bt.nameEn = o.optString("nameEn", bt.name);
            bt.moneyCents = cents(o.optString("billingMoney", "1"));
            bt.minutes = o.optInt("billingTime", 30);
            types.put(bt.id, bt);
        }
        JSONArray b = seed.optJSONArray("bikes");
        for (int i = 0; b != null && i < b.length(); i++) {
            JSONObject o = b.optJSONObject(i);
            Bike k = new Bike();
            k.id = o.optString("id");
            k.number = o.optString("number");
            k.lockNumber = o.optString("lockNumber");
            k.styleId = o.optString("styleId");
            k.lockStyle = o.optString("lockStyle", "gprs");
            k.hasBluetooth = o.optString("hasBluetooth", "0");
            k.hasGPRS = o.optString("hasGPRS", "2");
            k.isRedEnvelope = o.optString("isRedEnvelope", "0");
            k.bluetoothMac = o.optString("bluetoothMac");
            k.lockPassword = o.optString("lockPassword");
            k.bluetoothPassWord = o.optString("bluetoothPassWord");
            k.bluetoothOpenPwd = o.optString("bluetoothOpenPwd");
            k.protocol = o.optString("protocol", "01");
            k.lockKey = o.optString("lockKey", "00000000000000000000000000000000");
            k.keyIndex = o.optString("keyIndex", "01");
            k.lat = o.optDouble("lat");
            k.lng = o.optDouble("lng");
            bikes.put(k.id, k);
        }
        JSONArray c = seed.optJSONArray("cards");
        for (int i = 0; c != null && i < c.length(); i++) {
            JSONObject o = c.optJSONObject(i);
            CardOffer co = new CardOffer();
            co.id = o.optString("id");
            co.name = o.optString("name");
            co.imgurl = o.optString("imgurl");
            co.isLimitTime = o.optString("isLimitTime", "0");
            co.moneyCents = cents(o.optString("money"));
            co.days = o.optInt("day", 30);
            co.rides = o.optInt("frequency", -1);
            co.stock = o.optInt("stock", -1);
            cardOffers.add(co);
        }
    }

    /** Reads the seed from stubs/server/seed.json (working directory = project root). */
    public static JSONObject loadSeed() {
        try {
            return new JSONObject(Files.readString(Path.of("stubs/server/seed.json")));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the server seed", e);
        }
    }

    // ---------- clock (tests may move it forward) ----------

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server's clock forward, e.g. to let a booking expire or a ride last. */
    public synchronized void advanceMinutes(long minutes) {
        clockOffset += minutes * 60000L;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    // ---------- money ----------

    public static long cents(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan.trim()) * 100);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String yuan(long cents) {
        return String.format(java.util.Locale.US, "%.2f", cents / 100.0);
    }

    /** The billing rule: money per N minutes, a started period counts whole. */
    public static long fee(long minutes, long moneyCents, int perMinutes) {
        if (perMinutes <= 0) return 0;
        return ((minutes + perMinutes - 1) / perMinutes) * moneyCents;
    }

    // ---------- SMS codes and sessions ----------

    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public synchronized void issueCode(String phone) {
        if (!isPhone(phone)) throw new Fail(1001, "手机号码格式不正确", "Invalid phone number");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, String.valueOf(now())});
        System.out.println("[server SMS] code for " + phone + ": " + code);
    }

    /** The last code issued to phone (what the SMS would have carried), or null. */
    public synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    void checkCode(String phone, String code) {
        if (!isPhone(phone)) throw new Fail(1001, "手机号码格式不正确", "Invalid phone number");
        String[] c = codes.get(phone);
        if (c == null || code.isEmpty()) throw new Fail(1002, "请先获取验证码", "Please get a verification code first");
        if (now() - Long.parseLong(c[1]) > CODE_MS) throw new Fail(1003, "验证码已过期，请重新获取", "The verification code has expired");
        if (!c[0].equals(code)) throw new Fail(1004, "验证码错误", "Wrong verification code");
        codes.remove(phone);
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    public User userBySid(String sid) {
        if (sid == null || sid.isEmpty()) return null;
        for (User u : users.values()) if (u.sid.equals(sid)) return u;
        return null;
    }

    User newUser(String phone) {
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.nickname = phone.substring(0, 3) + "****" + phone.substring(7);
        changeCredit(u, seed.optInt("initialCredit", 600), "注册", "Registered");
        users.put(u.id, u);
        return u;
    }

    public void changeCredit(User u, int points, String zh, String en) {
        u.lastCredit = u.credit;
        u.credit += points;
        u.creditLog.add(new Log(now(), zh, en, points));
    }

    void walletLog(User u, long cents, String zh, String en) {
        if (cents != 0) u.walletLog.add(new Log(now(), zh, en, cents));
    }

    void newSession(User u) {
        u.sid = Long.toHexString(random.nextLong()) + Long.toHexString(now());
    }

    // ---------- bikes ----------

    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Drops bookings whose 15 minutes are over. */
    void expireBookings() {
        for (Bike b : bikes.values()) {
            if (b.bookedBy != null && now() >= b.bookedUntil) b.bookedBy = null;
        }
    }

    public Bike bikeByNumber(String number) {
        for (Bike b : bikes.values()) if (b.number.equals(number)) return b;
        return null;
    }

    Bike bikeByLock(String lockNumber) {
        for (Bike b : bikes.values()) if (b.lockNumber.equals(lockNumber)) return b;
        return null;
    }

    Bike bikeByMac(String mac) {
        for (Bike b : bikes.values()) if (b.bluetoothMac.equalsIgnoreCase(mac)) return b;
        return null;
    }

    Bike bookedBikeOf(User u) {
        expireBookings();
        for (Bike b : bikes.values()) if (b.bookedBy != null && b.bookedBy == u.id) return b;
        return null;
    }

    public Ride runningRide(User u) {
        for (Ride r : rides) if (r.userId == u.id && !r.closed) return r;
        return null;
    }

    public Ride unpaidRide(User u) {
        for (Ride r : rides) if (r.userId == u.id && r.closed && !r.paid) return r;
        return null;
    }

    UserCard validCard(User u) {
        for (UserCard c : u.cards) if (now() < c.expires && c.ridesLeft != 0) return c;
        return null;
    }

    // ---------- payments ----------

    /** Settles a closed ride's order; by balance when viaBalance. */
    void payOrder(User u, Ride r, boolean viaBalance) {
        if (viaBalance) {
            u.balanceCents -= r.consumeCents;
            walletLog(u, -r.consumeCents, "骑行消费", "Ride payment");
        }
        r.paid = true;
        int points = seed.optInt("rideCredit", 1);
        if (points != 0) changeCredit(u, points, "完成骑行", "Ride completed");
    }

    /** The payment provider's notice that outTradeNo was paid (only tests call it: the WeChat and Alipay stand-ins answer unpaid). */
    public synchronized void notifyPaid(String outTradeNo) {
        Payment p = payments.get(outTradeNo);
        if (p == null || p.paid) return;
        p.paid = true;
        User u = users.get(p.userId);
        switch (p.business) {
            case "deposit":
                u.deposit = true;
                u.depositCents = p.cents;
                walletLog(u, p.cents, "缴纳押金", "Deposit paid");
                break;
            case "card":
                buyCard(u, p.cardId);
                break;
            case "order":
                Ride r = unpaidRide(u);
                if (r != null) payOrder(u, r, false);
                break;
            default: // "exchange": recharge, plus the plan's gift
                u.balanceCents += p.cents + p.giveCents;
                walletLog(u, p.cents, "余额充值", "Recharge");
                if (p.giveCents > 0) walletLog(u, p.giveCents, "充值赠送", "Recharge bonus");
                break;
        }
    }

    CardOffer cardOffer(String id) {
        for (CardOffer o : cardOffers) if (o.id.equals(id)) return o;
        return null;
    }

    void buyCard(User u, String offerId) {
        CardOffer o = cardOffer(offerId);
        if (o == null) return;
        UserCard c = new UserCard();
        c.offer = o;
        c.expires = now() + o.days * 86400000L;
        c.ridesLeft = o.rides;
        if (o.stock > 0) o.stock--;
        u.cards.add(c);
    }

    /** The last payment the user asked for through user/pay (tests pass its outTradeNo to notifyPaid). */
    public synchronized Payment lastPayment(String phone) {
        User u = userByPhone(phone);
        Payment last = null;
        for (Payment p : payments.values()) if (u != null && p.userId == u.id) last = p;
        return last;
    }
}
