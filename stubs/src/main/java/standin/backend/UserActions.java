/*
 * Stand-in for the SDK's backend: the user-center and service actions. core api/user/set,
 * set_avatar, attest, bind_mobile/sms|bind, unbind_mobile/sms|unbind, reset_password/initial|old|sms|
 * mobile|authtoken, login/records, coupon/get|expire, consume, f_recharge; ws api/user/activity/list|
 * read, message/list|read|delete, gift/list|receive, api/services/notice/noshow; ops
 * api/ext/recommend/get; core api/config/share, api/group/config, api/ext.customer/act.config,
 * api/services/ttchat/room/get|create. Profile changes go onto the account; SMS codes are kept with
 * the login ones (AccountActions), the coupon pages list the pay screen's coupons (PayActions); bills,
 * activities, messages, gifts, recommended games, login records, notice opt-outs, voice rooms and
 * the authtokens for a choice among a mobile's accounts (password reset, mobile login) are kept here
 * (tests add and read them through the public methods). User actions need the _token of a
 * logged-in account; an unknown token answers code 5.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import standin.backend.Accounts.Account;
import standin.backend.BackendServer.ApiRequest;

import static standin.backend.BackendServer.caller;
import static standin.backend.BackendServer.error;
import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.randomDigits;

public class UserActions {

    /** A bill of one account: a consume record, or an F-coin recharge (recharge true). */
    public static class Bill {
        public final String ucid;
        public final boolean recharge;
        public String orderId;
        /** Yuan, e.g. "6.00". */
        public String fee;
        public String subject;
        /** Pay style: 1 alipay, 2 wechat. */
        public int otype;
        /** Seconds. */
        public long time = System.currentTimeMillis() / 1000;
        /** Shown as is, e.g. "已支付". */
        public String status;

        Bill(String ucid, boolean recharge) {
            this.ucid = ucid;
            this.recharge = recharge;
        }
    }

    /** An activity of the game (every account sees it; read marks are per account). */
    public static class Activity {
        public final int id;
        public String name;
        public String desc;
        public String cover;
        /** 0 not started, 1 running, other ended. */
        public int status;
        public String url;
        /** 1 opens url inside the user center, other values in the browser. */
        public int openMethod;

        Activity(int id) {
            this.id = id;
        }
    }

    /** A message to one account. type 2 shows content (html), 3 opens url in a web page, 4 red packet, other url in the center. */
    public static class Message {
        public final int id;
        public final String ucid;
        public int type;
        public String title;
        public String desc;
        public String img = "";
        public String url = "";
        public String activityUrl = "";
        public String luckyNum = "";
        public String content = "";
        public boolean read;

        Message(int id, String ucid) {
            this.id = id;
            this.ucid = ucid;
        }
    }

    /** A gift pack of the game; each account can claim one code while codes last. */
    public static class Gift {
        public final int id;
        public String name;
        public String icon;
        public String cover;
        /** What is in the pack. */
        public String content;
        /** How to use the code. */
        public String desc;
        public int totalNum;
        public boolean needRealName;
        public boolean needMobile;
        /** Claimed codes by ucid. */
        final Map<String, String> codes = new LinkedHashMap<>();

        Gift(int id) {
            this.id = id;
        }
    }

    /** A game of the recommendation list (ops api/ext/recommend/get). */
    public static class Recommend {
        public final int id;
        public String name;
        public String desc;
        public String packageName;
        public String version;
        public String size;
        public String icon;
        public String downUrl;

        Recommend(int id) {
            this.id = id;
        }
    }

    /** A TT voice room: created by its chairman for a match key (zone and scheme params). */
    public static class Room {
        public final String key;
        public final int channelId;
        public final String displayId;
        public final String chairmanUcid;

        Room(String key, int channelId, String displayId, String chairmanUcid) {
            this.key = key;
            this.channelId = channelId;
            this.displayId = displayId;
            this.chairmanUcid = chairmanUcid;
        }
    }

    private static final long AUTHTOKEN_VALID_MS = 10 * 60 * 1000L;
    private static final String CARD_NO = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$";

    private final BackendServer server;

    /** reset_password/authtoken tokens: token -> {issuer ucid, target ucid, expiry}. */
    private final Map<String, String[]> authtokens = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final List<Bill> bills = new ArrayList<>();
    private final List<Activity> activities = new ArrayList<>();
    private final Map<String, Set<Integer>> activityReads = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<Recommend> recommends = new ArrayList<>();
    /** By ucid: notice id -> no-show until (ms). */
    private final Map<String, Map<String, Long>> noShows = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Match keys handed out by room/get and not yet used by room/create. */
    private final Set<String> roomKeys = new HashSet<>();
    private int nextId;

    UserActions(BackendServer server) {
        this.server = server;
        clear();
    }

    void register() {
        server.on("core", "api/user/set", this::setNickname);
        server.on("core", "api/user/set_avatar", this::setAvatar);
        server.on("core", "api/user/attest", this::attest);
        server.on("core", "api/user/bind_mobile/sms", r -> sendSms(r, "bind"));
        server.on("core", "api/user/bind_mobile/bind", this::bindMobile);
        server.on("core", "api/user/unbind_mobile/sms", r -> sendSms(r, "unbind"));
        server.on("core", "api/user/unbind_mobile/unbind", this::unbindMobile);
        server.on("core", "api/user/reset_password/initial", this::passwordInitial);
        server.on("core", "api/user/reset_password/old", this::passwordOld);
        server.on("core", "api/user/reset_password/sms", this::passwordSms);
        server.on("core", "api/user/reset_password/mobile", this::passwordMobile);
        server.on("core", "api/user/reset_password/authtoken", this::passwordAuthtoken);
        server.on("core", "api/user/login/records", this::loginRecords);
        server.on("core", "api/user/coupon/get", r -> coupons(r, false));
        server.on("core", "api/user/coupon/expire", r -> coupons(r, true));
        server.on("core", "api/user/consume", r -> bills(r, false));
        server.on("core", "api/user/f_recharge", r -> bills(r, true));
        server.on("ws", "api/user/activity/list", this::activityList);
        server.on("ws", "api/user/activity/read", this::activityRead);
        server.on("ws", "api/user/message/list", this::messageList);
        server.on("ws", "api/user/message/read", r -> messageChange(r, false));
        server.on("ws", "api/user/message/delete", r -> messageChange(r, true));
        server.on("ws", "api/user/gift/list", this::giftList);
        server.on("ws", "api/user/gift/receive", this::giftReceive);
        server.on("ops", "api/ext/recommend/get", this::recommendList);
        server.on("core", "api/config/share", this::share);
        server.on("ws", "api/services/notice/noshow", this::noticeNoShow);
        server.on("core", "api/group/config", this::groupConfig);
        server.on("core", "api/ext.customer/act.config", this::customerService);
        server.on("core", "api/services/ttchat/room/get", this::roomGet);
        server.on("core", "api/services/ttchat/room/create", this::roomCreate);
    }

    synchronized void clear() {
        authtokens.clear();
        avatars.clear();
        bills.clear();
        activities.clear();
        activityReads.clear();
        messages.clear();
        gifts.clear();
        recommends.clear();
        noShows.clear();
        rooms.clear();
        roomKeys.clear();
        nextId = 1;
    }

    // ---- Java-side API for tests ----

    /** The last SMS code sent to the mobile (bind, unbind or password reset; as account().smsCode), or null. */
    public String smsCode(String mobile) {
        return server.account().smsCode(mobile);
    }

    /** The image bytes of the account's last uploaded avatar, or null. */
    public synchronized byte[] avatarImage(Account account) {
        return avatars.get(account.ucid);
    }

    /** The login records api/user/login/records answers for the account, newest first. */
    public List<JSONObject> loginRecords(Account account) {
        List<JSONObject> out = new ArrayList<>();
        String pname = gameName();
        // Every api/account/... answer in the request log that logged this account in (a UserInfo
        // with a token: the logins, and a register, which logs in too).
        for (ApiRequest q : server.requests()) {
            if (!"core".equals(q.area) || !q.action.startsWith("api/account/")
                    || q.answer == null || q.answer.optInt("code", -1) != 0) {
                continue;
            }
            JSONObject data = q.answer.optJSONObject("data");
            if (data != null && account.ucid.equals(data.optString("ucid")) && !data.optString("token").isEmpty()) {
                // The log is oldest first.
                out.add(0, json("pname", pname, "ip", "127.0.0.1", "login_ts", q.time / 1000, "address", "本地网络"));
            }
        }
        return out;
    }

    /** A bill of the account, dated now: a consume record, or an F-coin recharge when recharge. */
    public synchronized Bill addBill(Account account, boolean recharge, String orderId, String fee, String subject,
                                     int otype, String status) {
        Bill b = new Bill(account.ucid, recharge);
        b.orderId = orderId;
        b.fee = fee;
        b.subject = subject;
        b.otype = otype;
        b.status = status;
        bills.add(b);
        return b;
    }

    /** An activity every account sees; its cover is an image this backend serves. */
    public synchronized Activity addActivity(String name, String desc, String url, int status, int openMethod) {
        Activity a = new Activity(nextId++);
        a.name = name;
        a.desc = desc;
        a.url = url;
        a.status = status;
        a.openMethod = openMethod;
        a.cover = Settings.PAGES + "img/activity_" + a.id + ".png";
        activities.add(a);
        return a;
    }

    /** Whether the account marked the activity read (api/user/activity/read). */
    public synchronized boolean activityRead(Account account, int activityId) {
        Set<Integer> read = activityReads.get(account.ucid);
        return read != null && read.contains(activityId);
    }

    /** A message to the account; set luckyNum/activityUrl/img on the result where the type needs them. */
    public synchronized Message addMessage(Account account, int type, String title, String desc, String content,
                                           String url) {
        Message m = new Message(nextId++, account.ucid);
        m.type = type;
        m.title = title;
        m.desc = desc;
        m.content = content == null ? "" : content;
        m.url = url == null ? "" : url;
        messages.add(m);
        return m;
    }

    /** The account's messages not deleted, newest first (read marks included). */
    public synchronized List<Message> messages(Account account) {
        List<Message> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).ucid.equals(account.ucid)) {
                out.add(messages.get(i));
            }
        }
        return out;
    }

    /** A gift pack every account sees; icon and cover are images this backend serves. */
    public synchronized Gift addGift(String name, String content, String desc, int totalNum,
                                     boolean needRealName, boolean needMobile) {
        Gift g = new Gift(nextId++);
        g.name = name;
        g.content = content;
        g.desc = desc;
        g.totalNum = totalNum;
        g.needRealName = needRealName;
        g.needMobile = needMobile;
        g.icon = Settings.PAGES + "img/gift_" + g.id + ".png";
        g.cover = g.icon;
        gifts.add(g);
        return g;
    }

    /** The code the account claimed from the gift, or null. */
    public synchronized String giftCode(Account account, int giftId) {
        Gift g = gift(giftId);
        return g == null ? null : g.codes.get(account.ucid);
    }

    /** A game of the recommendation list; its apk and icon are served by this backend. */
    public synchronized Recommend addRecommend(String name, String packageName, String version, String desc) {
        Recommend g = new Recommend(nextId++);
        g.name = name;
        g.packageName = packageName;
        g.version = version;
        g.desc = desc;
        g.size = "12.6M";
        g.icon = Settings.PAGES + "img/" + packageName + ".png";
        g.downUrl = Settings.PAGES + "download/" + packageName + "-" + version + ".apk";
        recommends.add(g);
        return g;
    }

    /** Whether the account asked (api/services/notice/noshow) not to see the notice, and the time is not up. */
    public synchronized boolean noticeNoShow(Account account, String noticeId) {
        Map<String, Long> m = noShows.get(account.ucid);
        Long until = m == null ? null : m.get(noticeId);
        return until != null && until > System.currentTimeMillis();
    }

    /** Whether any account asked not to see the notice, and the time is not up. */
    public synchronized boolean noticeNoShow(String noticeId) {
        for (Map<String, Long> m : noShows.values()) {
            Long until = m.get(noticeId);
            if (until != null && until > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    // ---- helpers ----

    /** An object of key/value pairs; a null value goes out as "" (the app reads most fields with getString). */
    private static JSONObject json(Object... keyValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String gameName() {
        return server.settings().initSnapshot().optString("name");
    }

    /** The page (1-based) of the list; page_size <= 0 takes def. */
    private static <T> List<T> page(List<T> all, int page, int size, int def) {
        if (page < 1) {
            page = 1;
        }
        if (size <= 0) {
            size = def;
        }
        long from = (long) (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static JSONArray array(List<JSONObject> items) {
        JSONArray a = new JSONArray();
        for (JSONObject o : items) {
            a.put(o);
        }
        return a;
    }

    /** The int ids of a request: a JSON array, or its text. */
    private static List<Integer> ids(ApiRequest r) {
        List<Integer> out = new ArrayList<>();
        Object v = r.params.opt("ids");
        JSONArray a = v instanceof JSONArray ? (JSONArray) v : null;
        if (a == null && v != null) {
            try {
                a = new JSONArray(v.toString());
            } catch (JSONException e) {
                a = new JSONArray();
                for (String s : v.toString().split(",")) {
                    a.put(s.trim());
                }
            }
        }
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                try {
                    out.add(Integer.parseInt(a.optString(i).trim()));
                } catch (NumberFormatException ignored) {
                    // not an id
                }
            }
        }
        return out;
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static boolean isMd5(String s) {
        return s != null && s.matches("[0-9a-fA-F]{32}");
    }

    // ---- profile ----

    private synchronized JSONObject setNickname(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String nickname = r.param("nickname").trim();
        if (nickname.isEmpty()) {
            return error(1, "昵称不能为空");
        }
        synchronized (a) {
            a.nickname = nickname;
        }
        return ok(json("nickname", nickname));
    }

    private synchronized JSONObject setAvatar(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        if (!"bindata".equals(r.param("type"))) {
            return error(1, "不支持的上传方式");
        }
        byte[] image;
        try {
            String data = r.param("avatar");
            int comma = data.indexOf("base64,");
            image = Base64.getMimeDecoder().decode(comma >= 0 ? data.substring(comma + 7) : data);
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        String ext = imageType(image);
        if (ext == null) {
            return error(1, "头像图片无效");
        }
        if (image.length > 2 * 1024 * 1024) {
            return error(1, "头像图片不能超过2M");
        }
        avatars.put(a.ucid, image);
        String url = Settings.PAGES + "avatar/" + a.ucid + "_" + (nextId++) + "." + ext;
        synchronized (a) {
            a.avatar = url;
        }
        return ok(json("avatar", url));
    }

    /** png, jpg or gif by the file's magic bytes; null for anything else. */
    private static String imageType(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) {
            return "jpg";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') {
            return "gif";
        }
        return null;
    }

    private synchronized JSONObject attest(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String name = r.param("name").trim();
        String cardNo = r.param("card_no").trim().toUpperCase();
        synchronized (a) {
            if (a.isReal) {
                return error(2, "该账号已完成实名认证");
            }
        }
        if (name.length() < 2 || name.length() > 30 || name.matches(".*\\d.*")) {
            return error(1, "请输入正确的真实姓名");
        }
        if (!cardNo.matches(CARD_NO)) {
            return error(1, "身份证号码格式错误");
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(cardNo.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (DateTimeParseException e) {
            return error(1, "身份证号码中的出生日期无效");
        }
        LocalDate today = LocalDate.now();
        if (birth.isAfter(today) || birth.getYear() < 1900) {
            return error(1, "身份证号码中的出生日期无效");
        }
        boolean adult = Period.between(birth, today).getYears() >= 18;
        synchronized (a) {
            a.isReal = true;
            a.realName = name;
            a.cardNo = cardNo;
            a.isAdult = adult;
        }
        return ok(json("is_real", true, "is_adult", adult, "real_name", name));
    }

    // ---- mobile ----

    private synchronized JSONObject sendSms(ApiRequest r, String purpose) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String mobile = r.param("mobile").trim();
        if (!isMobile(mobile)) {
            return error(1, "请输入正确的手机号");
        }
        String bound;
        synchronized (a) {
            bound = a.mobile == null ? "" : a.mobile;
        }
        if ("bind".equals(purpose) && !bound.isEmpty()) {
            return error(2, "该账号已绑定手机号");
        }
        if ("unbind".equals(purpose)) {
            if (bound.isEmpty()) {
                return error(2, "该账号未绑定手机号");
            }
            if (!bound.equals(mobile)) {
                return error(2, "手机号与绑定的手机号不一致");
            }
        }
        server.account().sendCode(purpose, mobile, a);
        return ok(json("mobile", mobile, "expire", AccountActions.SMS_CODE_TTL_MS / 1000));
    }

    private synchronized JSONObject bindMobile(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String mobile = r.param("mobile").trim();
        if (!isMobile(mobile)) {
            return error(1, "请输入正确的手机号");
        }
        synchronized (a) {
            if (a.mobile != null && !a.mobile.isEmpty()) {
                return error(2, "该账号已绑定手机号");
            }
        }
        String bad = server.account().checkCode("bind", mobile, r.param("code").trim(), a);
        if (bad != null) {
            return error(3, bad);
        }
        synchronized (a) {
            a.mobile = mobile;
        }
        return ok(json("mobile", mobile));
    }

    private synchronized JSONObject unbindMobile(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String mobile = r.param("mobile").trim();
        synchronized (a) {
            if (a.mobile == null || a.mobile.isEmpty()) {
                return error(2, "该账号未绑定手机号");
            }
            if (!a.mobile.equals(mobile)) {
                return error(2, "手机号与绑定的手机号不一致");
            }
        }
        String bad = server.account().checkCode("unbind", mobile, r.param("code").trim(), a);
        if (bad != null) {
            return error(3, bad);
        }
        synchronized (a) {
            a.mobile = "";
        }
        return ok(json("mobile", ""));
    }

    // ---- password ----

    private synchronized JSONObject passwordInitial(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String username = r.param("username");
        if (!username.isEmpty() && !username.equals(a.username)) {
            return error(1, "账号与当前登录账号不一致");
        }
        String password = r.param("password");
        if (!isMd5(password)) {
            return error(1, "密码格式错误");
        }
        a.setPassword(password);
        return ok(json("uid", a.username));
    }

    private synchronized JSONObject passwordOld(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String old = r.param("old_password");
        String password = r.param("new_password");
        if (!isMd5(password)) {
            return error(1, "新密码格式错误");
        }
        String current;
        synchronized (a) {
            current = a.passwordMd5;
        }
        if (current == null || !current.equalsIgnoreCase(old)) {
            return error(2, "原密码错误");
        }
        a.setPassword(password);
        return ok(json("uid", a.username));
    }

    private synchronized JSONObject passwordSms(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String mobile;
        synchronized (a) {
            mobile = a.mobile == null ? "" : a.mobile;
        }
        if (mobile.isEmpty()) {
            return error(2, "该账号未绑定手机号");
        }
        server.account().sendCode("reset", mobile, a);
        return ok(json("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7)));
    }

    private synchronized JSONObject passwordMobile(ApiRequest r) throws JSONException {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String mobile;
        synchronized (a) {
            mobile = a.mobile == null ? "" : a.mobile;
        }
        if (mobile.isEmpty()) {
            return error(2, "该账号未绑定手机号");
        }
        String password = r.param("password");
        if (!isMd5(password)) {
            return error(1, "密码格式错误");
        }
        String bad = server.account().checkCode("reset", mobile, r.param("code").trim(), a);
        if (bad != null) {
            return error(3, bad);
        }
        List<Account> shared = boundTo(mobile);
        if (shared.size() <= 1) {
            a.setPassword(password);
            return ok(json("uid", a.username));
        }
        // Several accounts on this mobile: the user picks one, reset_password/authtoken finishes.
        return error(10, "该手机号绑定了多个账号，请选择要修改密码的账号")
                .put("data", new JSONObject().put("list", accountChoices(r, a.ucid, shared)));
    }

    /** The accounts bound to the mobile. */
    List<Account> boundTo(String mobile) {
        List<Account> shared = new ArrayList<>();
        for (Account x : server.accounts().all()) {
            synchronized (x) {
                if (mobile.equals(x.mobile)) {
                    shared.add(x);
                }
            }
        }
        return shared;
    }

    /**
     * The MultipleAccountItem list for a choice among the accounts, each with an authtoken that is
     * good for 10 minutes to the issuer (the caller's ucid for a password reset, "mobile:" and the
     * mobile for a mobile login).
     */
    synchronized JSONArray accountChoices(ApiRequest r, String issuer, List<Account> shared) throws JSONException {
        JSONArray list = new JSONArray();
        long now = System.currentTimeMillis();
        for (Account x : shared) {
            String token = BackendServer.md5(x.ucid + "|" + randomDigits(12) + "|" + now);
            authtokens.put(token, new String[]{issuer, x.ucid, String.valueOf(now + AUTHTOKEN_VALID_MS)});
            long last = x.createdAt;
            List<JSONObject> records = loginRecords(x);
            if (!records.isEmpty()) {
                last = records.get(0).optLong("login_ts") * 1000;
            }
            String avatar;
            synchronized (x) {
                avatar = x.avatar;
            }
            list.put(json("avatar", avatar, "last_login_ts", String.valueOf(last), "authtoken", token,
                    "uid", x.username, "pid", String.valueOf(r.appId), "ucid", Long.parseLong(x.ucid)));
        }
        return list;
    }

    /** The account of a mobile login's authtoken that has not expired; the tokens issued with it go. */
    synchronized Account takeLoginToken(String token) {
        String[] t = authtokens.get(token);
        if (t == null || !t[0].startsWith("mobile:") || Long.parseLong(t[2]) < System.currentTimeMillis()) {
            return null;
        }
        authtokens.values().removeIf(x -> x[0].equals(t[0]));
        return server.accounts().byUcid(t[1]);
    }

    private synchronized JSONObject passwordAuthtoken(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String[] t = authtokens.get(r.param("authtoken"));
        if (t == null || !t[0].equals(a.ucid) || Long.parseLong(t[2]) < System.currentTimeMillis()) {
            return error(3, "凭证已失效，请重新获取验证码");
        }
        String password = r.param("password");
        if (!isMd5(password)) {
            return error(1, "密码格式错误");
        }
        Account target = server.accounts().byUcid(t[1]);
        if (target == null) {
            return error(404, "账号不存在");
        }
        // One choice per verification: the other accounts' tokens go too.
        authtokens.values().removeIf(x -> x[0].equals(a.ucid));
        target.setPassword(password);
        return ok(json("uid", target.username));
    }

    // ---- records ----

    private synchronized JSONObject loginRecords(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        List<JSONObject> all = loginRecords(a);
        List<JSONObject> p = page(all, r.params.optInt("page", 1), r.params.optInt("page_size", 20), 20);
        return ok(json("list", array(p), "total", all.size()));
    }

    private synchronized JSONObject coupons(ApiRequest r, boolean expired) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        List<JSONObject> all = new ArrayList<>();
        List<PayActions.Coupon> own = server.pay().coupons(a.ucid);
        for (int i = own.size() - 1; i >= 0; i--) {
            PayActions.Coupon c = own.get(i);
            // A used coupon is listed with the expired ones.
            if ((c.isUsed() || c.isExpired()) == expired) {
                String method = c.fullCents > 0 ? "满" + PayActions.yuan(c.fullCents) + "元可用" : "无门槛";
                all.add(json("id", c.id, "name", c.name, "desc", gameName(), "start_ts", c.startTs, "end_ts", c.endTs,
                        "money", PayActions.yuan(c.feeCents), "method", method, "is_first", 1));
            }
        }
        List<JSONObject> p = page(all, r.params.optInt("page", 1), r.params.optInt("page_size", 10), 10);
        return ok(json("list", array(p), "total", all.size()));
    }

    private synchronized JSONObject bills(ApiRequest r, boolean recharge) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        List<Bill> mine = new ArrayList<>();
        for (Bill b : bills) {
            if (b.ucid.equals(a.ucid) && b.recharge == recharge) {
                mine.add(b);
            }
        }
        Collections.sort(mine, (x, y) -> Long.compare(y.time, x.time));
        List<JSONObject> all = new ArrayList<>();
        for (Bill b : mine) {
            all.add(json("order_id", b.orderId, "fee", b.fee, "subject", b.subject, "otype", b.otype,
                    "time", b.time, "status", b.status));
        }
        List<JSONObject> p = page(all, r.params.optInt("page", 1), r.params.optInt("page_size", 10), 10);
        return ok(json("list", array(p), "total", all.size()));
    }

    // ---- activities, messages, gifts ----

    private synchronized JSONObject activityList(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        List<JSONObject> all = new ArrayList<>();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity x = activities.get(i);
            all.add(json("id", String.valueOf(x.id), "name", x.name, "desc", x.desc, "cover", x.cover,
                    "status", x.status, "url", x.url, "open_method", x.openMethod,
                    "is_read", activityRead(a, x.id)));
        }
        List<JSONObject> p = page(all, r.params.optInt("cur_page", 1), r.params.optInt("page_num", 8), 8);
        return ok(json("list", array(p), "total", all.size()));
    }

    private synchronized JSONObject activityRead(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        Set<Integer> read = activityReads.computeIfAbsent(a.ucid, k -> new HashSet<>());
        int n = 0;
        for (int id : ids(r)) {
            for (Activity x : activities) {
                if (x.id == id && read.add(id)) {
                    n++;
                }
            }
        }
        return ok(json("count", n));
    }

    private synchronized JSONObject messageList(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        JSONArray list = new JSONArray();
        for (Message m : messages(a)) {
            list.put(json("id", String.valueOf(m.id), "title", m.title, "desc", m.desc, "img", m.img, "url", m.url,
                    "activity_url", m.activityUrl, "lucky_num", m.luckyNum, "content", m.content,
                    "is_read", m.read, "type", m.type));
        }
        return ok(json("list", list, "total", list.length()));
    }

    private synchronized JSONObject messageChange(ApiRequest r, boolean delete) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        List<Integer> ids = ids(r);
        int n = 0;
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
            Message m = it.next();
            if (!m.ucid.equals(a.ucid) || !ids.contains(m.id)) {
                continue;
            }
            if (delete) {
                it.remove();
                n++;
            } else if (!m.read) {
                m.read = true;
                n++;
            }
        }
        return ok(json("count", n));
    }

    private Gift gift(int id) {
        for (Gift g : gifts) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    private synchronized JSONObject giftList(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        List<JSONObject> all = new ArrayList<>();
        for (int i = gifts.size() - 1; i >= 0; i--) {
            Gift g = gifts.get(i);
            String code = g.codes.get(a.ucid);
            all.add(json("id", g.id, "name", g.name, "icon", g.icon, "desc", g.desc, "cover", g.cover,
                    "content", g.content, "code", code == null ? "" : code, "is_receive", code == null ? 0 : 1,
                    "is_realname", g.needRealName, "is_bind_mobile", g.needMobile, "is_bind_wx", false,
                    "is_bind_email", false, "total_num", g.totalNum, "receive_num", g.codes.size()));
        }
        List<JSONObject> p = page(all, r.params.optInt("page", 1), r.params.optInt("page_size", 30), 30);
        return ok(json("list", array(p), "total", all.size()));
    }

    private synchronized JSONObject giftReceive(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        Gift g = gift(r.params.optInt("id", -1));
        if (g == null) {
            return error(404, "礼包不存在");
        }
        if (g.codes.containsKey(a.ucid)) {
            return error(2, "您已领取过该礼包");
        }
        boolean real;
        String mobile;
        synchronized (a) {
            real = a.isReal;
            mobile = a.mobile == null ? "" : a.mobile;
        }
        if (g.needRealName && !real) {
            return error(2, "该礼包需要实名认证后领取");
        }
        if (g.needMobile && mobile.isEmpty()) {
            return error(2, "该礼包需要绑定手机号后领取");
        }
        if (g.codes.size() >= g.totalNum) {
            return error(2, "礼包已被领完");
        }
        String code = ("WZTX" + BackendServer.md5(g.id + "|" + a.ucid + "|" + randomDigits(8)).substring(0, 10)).toUpperCase();
        g.codes.put(a.ucid, code);
        return ok(json("giftcode", code, "id", g.id));
    }

    private synchronized JSONObject recommendList(ApiRequest r) {
        List<JSONObject> all = new ArrayList<>();
        for (Recommend g : recommends) {
            all.add(json("id", String.valueOf(g.id), "desc", g.desc, "down_url", g.downUrl, "version", g.version,
                    "package", g.packageName, "size", g.size, "pname", g.name, "icon", g.icon));
        }
        List<JSONObject> p = page(all, r.params.optInt("cur_page", 1), r.params.optInt("page_num", 10), 10);
        return ok(json("list", array(p), "total", all.size()));
    }

    // ---- share, notices, group, customer service ----

    private JSONObject share(ApiRequest r) throws JSONException {
        Account a = caller(r);
        JSONObject init = server.settings().initSnapshot();
        JSONObject service = init.optJSONObject("service");
        if (service == null) {
            service = new JSONObject();
        }
        String download = service.optString("download");
        String link = service.optString("share", download);
        if (a != null) {
            link = link + (link.contains("?") ? "&" : "?") + "inviter=" + a.ucid;
        }
        JSONObject data = new JSONObject();
        data.put("qrcode_url", "data:image/png;base64," + Base64.getEncoder().encodeToString(server.png()));
        // The app puts "我正在玩《<app name>》，" before it.
        data.put("share", "快来和我一起玩吧！" + link);
        data.put("qq", service.optString("qq"));
        data.put("phone", service.optString("phone"));
        data.put("official", service.optString("official"));
        data.put("page", service.optString("page"));
        data.put("download", download);
        data.put("share_img", service.optString("share_img"));
        return ok(data);
    }

    private synchronized JSONObject noticeNoShow(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String id = r.param("id");
        int days = r.params.optInt("expire_day", 0);
        if (id.isEmpty() || days <= 0) {
            return error(1, "参数错误");
        }
        long until = System.currentTimeMillis() + days * 24L * 3600 * 1000;
        noShows.computeIfAbsent(a.ucid, k -> new HashMap<>()).put(id, until);
        return ok(json("id", id, "expire_ts", until / 1000));
    }

    private JSONObject groupConfig(ApiRequest r) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("qq_join_url", Settings.PAGES + "pages/join_qq.html");
        data.put("wechat_join_url", Settings.PAGES + "pages/join_wechat.html");
        return ok(data);
    }

    private JSONObject customerService(ApiRequest r) {
        JSONObject service = server.settings().initSnapshot().optJSONObject("service");
        if (service == null) {
            return error(404, "未配置客服信息");
        }
        return ok(json("official", service.optString("official"), "phone", service.optString("phone"),
                "qq", service.optString("qq"), "page", service.optString("page"),
                "qrcode_url", service.optString("qrcode_url"), "download", service.optString("download"),
                "work_time", "09:00-22:00"));
    }

    // ---- TT voice rooms ----

    /** The match key of the caller's zone and the scheme's own params (common params and role_id left out). */
    private static String roomKey(ApiRequest r) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Iterator<String> keys = r.params.keys(); keys.hasNext(); ) {
            String k = keys.next();
            if (!k.startsWith("_") && !"role_id".equals(k)) {
                sorted.put(k, r.params.optString(k));
            }
        }
        return BackendServer.md5(r.appId + "|" + sorted).substring(0, 16);
    }

    private synchronized JSONObject roomGet(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String zone = r.param("zone_id");
        String role = r.param("role_id");
        boolean known;
        synchronized (a) {
            known = a.roles.containsKey(zone + "/" + role);
        }
        if (zone.isEmpty() || role.isEmpty() || !known) {
            return error(1, "请进入游戏后再操作");
        }
        String key = roomKey(r);
        Room room = rooms.get(key);
        if (room == null) {
            roomKeys.add(key);
            return ok(json("result", 1, "key", key, "channel_id", 0, "is_chairman", false));
        }
        return ok(json("result", 0, "key", key, "channel_id", room.channelId, "display_id", room.displayId,
                "is_chairman", room.chairmanUcid.equals(a.ucid)));
    }

    private synchronized JSONObject roomCreate(ApiRequest r) {
        Account a = caller(r);
        if (a == null) {
            return AppActions.sessionExpired();
        }
        String key = r.param("key");
        int channelId = r.params.optInt("channel_id", 0);
        if (rooms.containsKey(key)) {
            return error(2, "语音房已存在");
        }
        if (!roomKeys.contains(key)) {
            return error(1, "语音房标识无效");
        }
        if (channelId <= 0) {
            return error(1, "频道号无效");
        }
        roomKeys.remove(key);
        Room room = new Room(key, channelId, r.param("display_id"), a.ucid);
        rooms.put(key, room);
        return ok(json("result", 0, "key", key, "channel_id", channelId, "display_id", room.displayId,
                "is_chairman", true));
    }
}
