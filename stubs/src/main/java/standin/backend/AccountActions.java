/*
 * Stand-in for the SDK's backend: the account actions of the channel SDK (log in, register, recover
 * an account, change account): core api/account/user/login, api/account/guest/login,
 * api/account/mobile/sms_login, api/account/mobile/login, api/account/token/login,
 * api/account/authtoken/login, api/account/subtoken/login, api/account/user/register,
 * api/account/onekey/login, api/account/user/reset_password/sms, api/account/user/reset_password/mobile,
 * ops api/app/device/account_list and ws api/services/bar/bar_setting/get.
 * Answers come from the accounts (Accounts) and the state kept here: SMS codes per mobile (the user
 * center's too), the guest account of each device, the accounts used on each device, the carrier
 * tokens used, the float ball setting, and a one-shot special answer code per account (session
 * expired, frozen, anti-addiction) that tests set. A mobile login for a mobile bound to several
 * accounts answers their list, each with an authtoken (kept by UserActions) that authtoken login
 * takes once; no sub-account token is handed out, so subtoken logins are refused. A successful
 * login answers Account.toUserInfo(token, isRegister).
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import standin.backend.Accounts.Account;
import standin.backend.BackendServer.ApiRequest;

import static standin.backend.BackendServer.caller;
import static standin.backend.BackendServer.error;
import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.randomDigits;

public class AccountActions {

    /** Error codes of this area (none of them is one the app treats specially: 5, 101, 120-126). */
    static final int ERR_PARAM = 400;
    static final int ERR_NO_ACCOUNT = 1001;
    static final int ERR_PASSWORD = 1002;
    static final int ERR_TOKEN = 1003;
    static final int ERR_USERNAME_TAKEN = 1004;
    static final int ERR_USERNAME = 1005;
    static final int ERR_CODE = 1010;
    static final int ERR_MOBILE = 1011;
    static final int ERR_MOBILE_UNBOUND = 1012;
    static final int ERR_MULTIPLE = 1013;
    static final int ERR_ONEKEY = 1020;
    /** The account is frozen (Account.status != 1); the app shows "账号被冻结". */
    static final int CODE_FROZEN = 101;

    /** An SMS code stays valid this long. */
    static final long SMS_CODE_TTL_MS = 10 * 60 * 1000L;
    /** Default float ball icon. */
    public static final String DEFAULT_BALL_ICON = Settings.PAGES + "images/float_ball.png";
    /** Default number the carrier reports for a one-click login. */
    public static final String DEFAULT_CARRIER_MOBILE = "13800138000";

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9_]{6,20}$");
    private static final Pattern MD5 = Pattern.compile("^[0-9a-fA-F]{32}$");
    private static final Pattern HEX32 = Pattern.compile("^[0-9a-f]{32}$");
    private static final Pattern HEX16 = Pattern.compile("^[0-9a-f]{16}$");
    private static final String PURPOSE_LOGIN = "login";
    private static final String PURPOSE_RESET = "reset";

    /** One SMS code sent: to anyone (login, password reset) or for one logged-in account (ucid). */
    private static final class SmsCode {
        final String code;
        final String ucid;
        final long sentAt = System.currentTimeMillis();

        SmsCode(String code, String ucid) {
            this.code = code;
            this.ucid = ucid;
        }
    }

    /** A one-shot special answer for the next login of an account. */
    private static final class Special {
        final int code;
        final String message;
        final String content;
        final long endseconds;

        Special(int code, String message, String content, long endseconds) {
            this.code = code;
            this.message = message;
            this.content = content;
            this.endseconds = endseconds;
        }
    }

    private final BackendServer server;
    /** Codes not yet used, by purpose + ":" + mobile (purposes login, reset; the user center's bind, unbind, reset). */
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** The last code sent to each mobile, whatever the purpose. */
    private final Map<String, String> lastSmsCode = new HashMap<>();
    /** The guest account (ucid) of each _device_id. */
    private final Map<String, String> guestByDevice = new HashMap<>();
    /** Accounts logged in on each _device_id: ucid -> last login time (s), most recent last. */
    private final Map<String, LinkedHashMap<String, Long>> deviceLogins = new HashMap<>();
    /** Carrier tokens already turned into a login (each is good once). */
    private final Set<String> usedCarrierTokens = new HashSet<>();
    /** Special answer of the next login, by ucid. */
    private final Map<String, Special> specials = new HashMap<>();
    private String carrierMobile = DEFAULT_CARRIER_MOBILE;
    private String ballIcon = DEFAULT_BALL_ICON;
    private JSONObject ballNotice;

    AccountActions(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.on("core", "api/account/user/login", this::userLogin);
        server.on("core", "api/account/guest/login", this::guestLogin);
        server.on("core", "api/account/mobile/sms_login", this::smsLogin);
        server.on("core", "api/account/mobile/login", this::mobileLogin);
        server.on("core", "api/account/token/login", this::tokenLogin);
        server.on("core", "api/account/authtoken/login", this::authTokenLogin);
        server.on("core", "api/account/subtoken/login", this::subTokenLogin);
        server.on("core", "api/account/user/register", this::userRegister);
        server.on("core", "api/account/onekey/login", this::oneKeyLogin);
        server.on("core", "api/account/user/reset_password/sms", this::resetPasswordSms);
        server.on("core", "api/account/user/reset_password/mobile", this::resetPasswordMobile);
        server.on("ops", "api/app/device/account_list", this::deviceAccountList);
        server.on("ws", "api/services/bar/bar_setting/get", this::barSetting);
    }

    synchronized void clear() {
        smsCodes.clear();
        lastSmsCode.clear();
        guestByDevice.clear();
        deviceLogins.clear();
        usedCarrierTokens.clear();
        specials.clear();
        carrierMobile = DEFAULT_CARRIER_MOBILE;
        ballIcon = DEFAULT_BALL_ICON;
        ballNotice = null;
    }

    // ---- Java-side API for tests ----

    /** The last SMS code sent to the mobile (login, password reset, or a user-center action), or null. */
    public synchronized String smsCode(String mobile) {
        return lastSmsCode.get(mobile);
    }

    /** A new account with the password md5'd as the app does (lower-case hex of the UTF-8 bytes). */
    public Account createAccount(String username, String plainPassword) {
        Account a = server.accounts().create(username, BackendServer.md5(plainPassword));
        if (a == null) {
            throw new IllegalArgumentException("username taken or empty: " + username);
        }
        return a;
    }

    /**
     * The next login of the account (password, guest, mobile, token or one-key login) answers this
     * code instead of logging in, once: 5 session expired (a token login's token is revoked), 101
     * frozen, 120-126 anti-addiction (with data {code, message, content, endseconds}); any other
     * non-zero code is answered as a plain error. A null message takes a default text.
     */
    public void setNextLoginCode(String username, int code, String message) {
        setNextLoginCode(username, code, message, null, 0);
    }

    /** As above; content and endseconds go into the data of an anti-addiction answer. */
    public synchronized void setNextLoginCode(String username, int code, String message, String content, long endseconds) {
        Account a = server.accounts().find(username);
        if (a == null) {
            throw new IllegalArgumentException("no account " + username);
        }
        if (code == 0) {
            specials.remove(a.ucid);
            return;
        }
        String msg = message != null ? message : defaultMessage(code);
        specials.put(a.ucid, new Special(code, msg, content != null ? content : msg, endseconds));
    }

    /** The number the carrier reports for one-click logins (default DEFAULT_CARRIER_MOBILE). */
    public synchronized void setCarrierMobile(String mobile) {
        carrierMobile = mobile;
    }

    /**
     * The float ball setting answered by api/services/bar/bar_setting/get: icon (null = default) and
     * a Notice2-shaped notice {id, type (1 web, 2 image, 3 text), title, content, url, image,
     * button_type, button_text, button_value, show_times, expire_day} shown once on a ball click, or
     * null for none.
     */
    public synchronized void setBallSetting(String icon, JSONObject notice) {
        ballIcon = icon != null ? icon : DEFAULT_BALL_ICON;
        ballNotice = notice;
    }

    // ---- logins ----

    private JSONObject userLogin(ApiRequest r) throws JSONException {
        String username = r.param("username").trim();
        String password = r.param("password");
        if (username.isEmpty()) {
            return error(ERR_PARAM, "请输入账号");
        }
        if (password.isEmpty()) {
            return error(ERR_PARAM, "请输入密码");
        }
        Account a = server.accounts().find(username);
        if (a == null && MOBILE.matcher(username).matches()) {
            a = server.accounts().byMobile(username);
        }
        if (a == null) {
            return error(ERR_NO_ACCOUNT, "账号不存在");
        }
        String stored;
        synchronized (a) {
            stored = a.passwordMd5;
        }
        if (stored == null || stored.isEmpty() || !stored.equalsIgnoreCase(password)) {
            return error(ERR_PASSWORD, "账号或密码错误");
        }
        return login(r, a, false, null);
    }

    private JSONObject guestLogin(ApiRequest r) throws JSONException {
        String deviceId = r.param("_device_id");
        if (deviceId.isEmpty()) {
            return error(ERR_PARAM, "缺少设备信息");
        }
        Account a;
        boolean created = false;
        synchronized (this) {
            String ucid = guestByDevice.get(deviceId);
            a = ucid == null ? null : server.accounts().byUcid(ucid);
            if (a == null) {
                a = createUnique("yk", randomDigits(8), null);
                synchronized (a) {
                    a.regType = 3;
                    a.nickname = "游客" + a.username.substring(2);
                }
                guestByDevice.put(deviceId, a.ucid);
                created = true;
            }
        }
        return login(r, a, created, null);
    }

    private JSONObject smsLogin(ApiRequest r) throws JSONException {
        String mobile = r.param("mobile").trim();
        if (!MOBILE.matcher(mobile).matches()) {
            return error(ERR_MOBILE, "请输入正确的手机号");
        }
        sendCode(PURPOSE_LOGIN, mobile, null);
        return ok(new JSONObject().put("mobile", mobile));
    }

    private JSONObject mobileLogin(ApiRequest r) throws JSONException {
        String mobile = r.param("mobile").trim();
        if (!MOBILE.matcher(mobile).matches()) {
            return error(ERR_MOBILE, "请输入正确的手机号");
        }
        String failure = checkCode(PURPOSE_LOGIN, mobile, r.param("code").trim(), null);
        if (failure != null) {
            return error(ERR_CODE, failure);
        }
        List<Account> bound = server.user().boundTo(mobile);
        if (bound.size() > 1) {
            // Several accounts on this mobile: the user picks one, authtoken/login logs it in.
            return error(ERR_MULTIPLE, "该手机号绑定了多个账号，请选择要登录的账号")
                    .put("data", new JSONObject().put("list", server.user().accountChoices(r, "mobile:" + mobile, bound)));
        }
        // The one account bound to the mobile logs in, or a new one is made for it.
        Account a;
        boolean created = false;
        synchronized (this) {
            a = server.accounts().byMobile(mobile);
            if (a == null) {
                a = createForMobile(mobile, 2);
                created = true;
            }
        }
        return login(r, a, created, null);
    }

    private JSONObject tokenLogin(ApiRequest r) throws JSONException {
        String token = r.param("token");
        if (token.isEmpty()) {
            return error(ERR_PARAM, "缺少登录凭证");
        }
        Account a = server.accounts().byToken(token);
        if (a == null) {
            // A plain error: the app then opens its login screen (LoginManager) or shows it there.
            return error(ERR_TOKEN, "登录凭证已失效，请重新登录");
        }
        // The same token stays the session (the app keeps it in its account store).
        return login(r, a, false, token);
    }

    private JSONObject authTokenLogin(ApiRequest r) throws JSONException {
        Account a = server.user().takeLoginToken(r.param("authtoken"));
        if (a == null) {
            return error(ERR_TOKEN, "授权已失效，请重新登录");
        }
        return login(r, a, false, null);
    }

    private JSONObject subTokenLogin(ApiRequest r) {
        if (caller(r) == null) {
            return AppActions.sessionExpired();
        }
        return error(ERR_TOKEN, "小号不存在");
    }

    private JSONObject userRegister(ApiRequest r) throws JSONException {
        String username = r.param("username").trim();
        String password = r.param("password");
        if (!USERNAME.matcher(username).matches()) {
            return error(ERR_USERNAME, "账号为6-20位字母、数字或下划线");
        }
        if (!MD5.matcher(password).matches()) {
            return error(ERR_PARAM, "请输入密码");
        }
        Account a = server.accounts().create(username, password.toLowerCase(Locale.ROOT));
        if (a == null) {
            return error(ERR_USERNAME_TAKEN, "该账号已被注册");
        }
        synchronized (a) {
            a.regType = 1;
        }
        return login(r, a, true, null);
    }

    private JSONObject oneKeyLogin(ApiRequest r) throws JSONException {
        // OneLoginHelper issues process_id and token as 32 lower-case hex digits and authcode as
        // 16 (optional for the app); each token is good for one login.
        String processId = r.param("process_id");
        String token = r.param("token");
        String authcode = r.param("authcode");
        if (!HEX32.matcher(processId).matches() || !HEX32.matcher(token).matches()
                || !(authcode.isEmpty() || HEX16.matcher(authcode).matches())) {
            return error(ERR_ONEKEY, "一键登录校验失败");
        }
        if (r.param("package").isEmpty()) {
            return error(ERR_PARAM, "缺少应用包名");
        }
        Account a;
        boolean created = false;
        synchronized (this) {
            if (!usedCarrierTokens.add(token)) {
                return error(ERR_ONEKEY, "一键登录凭证已失效");
            }
            String mobile = carrierMobile;
            a = server.accounts().byMobile(mobile);
            if (a == null) {
                a = createForMobile(mobile, 4);
                created = true;
            }
        }
        return login(r, a, created, null);
    }

    /**
     * Logs the account in: a pending special code answers instead; a frozen account answers 101;
     * otherwise a token is issued (or the given one kept), the login is recorded for the device and
     * the UserInfo is answered.
     */
    private JSONObject login(ApiRequest r, Account a, boolean isRegister, String keepToken) throws JSONException {
        Special special;
        synchronized (this) {
            special = specials.remove(a.ucid);
        }
        if (special != null) {
            if (special.code == 5 && keepToken != null) {
                server.accounts().revokeToken(keepToken);
            }
            JSONObject answer = error(special.code, special.message);
            if (special.code >= 120 && special.code <= 126) {
                answer.put("data", new JSONObject()
                        .put("code", special.code)
                        .put("message", special.message)
                        .put("content", special.content)
                        .put("endseconds", special.endseconds));
            }
            return answer;
        }
        int status;
        synchronized (a) {
            status = a.status;
        }
        if (status != 1) {
            return error(CODE_FROZEN, "账号已被冻结");
        }
        String token = keepToken != null ? keepToken : server.accounts().issueToken(a);
        record(r, a);
        return ok(a.toUserInfo(token, isRegister));
    }

    private synchronized void record(ApiRequest r, Account a) {
        long now = System.currentTimeMillis() / 1000;
        String deviceId = r.param("_device_id");
        if (!deviceId.isEmpty()) {
            LinkedHashMap<String, Long> logins = deviceLogins.get(deviceId);
            if (logins == null) {
                logins = new LinkedHashMap<>();
                deviceLogins.put(deviceId, logins);
            }
            logins.remove(a.ucid);
            logins.put(a.ucid, now);
        }
    }

    // ---- password reset ----

    private JSONObject resetPasswordSms(ApiRequest r) throws JSONException {
        String mobile = r.param("mobile").trim();
        if (!MOBILE.matcher(mobile).matches()) {
            return error(ERR_MOBILE, "请输入正确的手机号");
        }
        if (server.accounts().byMobile(mobile) == null) {
            return error(ERR_MOBILE_UNBOUND, "该手机号未绑定账号");
        }
        sendCode(PURPOSE_RESET, mobile, null);
        return ok(new JSONObject().put("mobile", mobile));
    }

    private JSONObject resetPasswordMobile(ApiRequest r) throws JSONException {
        String mobile = r.param("mobile").trim();
        String password = r.param("password");
        if (!MOBILE.matcher(mobile).matches()) {
            return error(ERR_MOBILE, "请输入正确的手机号");
        }
        if (!MD5.matcher(password).matches()) {
            return error(ERR_PARAM, "请输入密码");
        }
        Account a = server.accounts().byMobile(mobile);
        if (a == null) {
            return error(ERR_MOBILE_UNBOUND, "该手机号未绑定账号");
        }
        String failure = checkCode(PURPOSE_RESET, mobile, r.param("code").trim(), null);
        if (failure != null) {
            return error(ERR_CODE, failure);
        }
        a.setPassword(password);
        return ok(new JSONObject().put("username", a.username).put("mobile", mobile));
    }

    // ---- device accounts, float ball ----

    private JSONObject deviceAccountList(ApiRequest r) throws JSONException {
        String deviceId = r.param("_device_id");
        List<String> ucids = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        synchronized (this) {
            LinkedHashMap<String, Long> logins = deviceLogins.get(deviceId);
            if (logins != null) {
                for (Map.Entry<String, Long> e : logins.entrySet()) {
                    ucids.add(e.getKey());
                    times.add(e.getValue());
                }
            }
        }
        String gameName = server.settings().initSnapshot().optString("name", "");
        JSONArray list = new JSONArray();
        // Most recent first.
        for (int i = ucids.size() - 1; i >= 0; i--) {
            Account a = server.accounts().byUcid(ucids.get(i));
            if (a == null) {
                continue;
            }
            String username;
            String mobile;
            synchronized (a) {
                username = a.username;
                mobile = a.mobile;
            }
            list.put(new JSONObject()
                    .put("username", username)
                    .put("mobile", maskMobile(mobile))
                    .put("pName", gameName)
                    .put("updateTime", String.valueOf(times.get(i))));
        }
        return ok(new JSONObject().put("list", list));
    }

    private JSONObject barSetting(ApiRequest r) throws JSONException {
        if (caller(r) == null) {
            return AppActions.sessionExpired();
        }
        JSONObject data = new JSONObject();
        synchronized (this) {
            data.put("icon", ballIcon);
            // FloatBall reads data only for type "notice", so the type is left empty without one.
            if (ballNotice != null) {
                data.put("type", "notice");
                data.put("data", new JSONObject(ballNotice.toString()));
            } else {
                data.put("type", "");
            }
        }
        return ok(data);
    }

    // ---- helpers ----

    /** Keeps a new code for purpose and mobile, for the account (null: for anyone); smsCode(mobile) answers it. */
    synchronized void sendCode(String purpose, String mobile, Account account) {
        String code = randomDigits(6);
        smsCodes.put(purpose + ":" + mobile, new SmsCode(code, account == null ? null : account.ucid));
        lastSmsCode.put(mobile, code);
    }

    /**
     * null when the code is the unused, unexpired one sent for the purpose to this account (null: to
     * anyone); it is used up. Else the message.
     */
    synchronized String checkCode(String purpose, String mobile, String code, Account account) {
        if (code.isEmpty()) {
            return "请输入验证码";
        }
        SmsCode sent = smsCodes.get(purpose + ":" + mobile);
        if (sent == null || !Objects.equals(sent.ucid, account == null ? null : account.ucid)) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() - sent.sentAt > SMS_CODE_TTL_MS) {
            smsCodes.remove(purpose + ":" + mobile);
            return "验证码已过期，请重新获取";
        }
        if (!sent.code.equals(code)) {
            return "验证码错误";
        }
        smsCodes.remove(purpose + ":" + mobile);
        return null;
    }

    /** A new account for a mobile login: username = the mobile (or a free variant), no password. */
    private Account createForMobile(String mobile, int regType) {
        Account a = server.accounts().create(mobile, null);
        if (a == null) {
            a = createUnique("m" + mobile, "", null);
        }
        synchronized (a) {
            a.mobile = mobile;
            a.regType = regType;
            a.nickname = maskMobile(mobile);
        }
        return a;
    }

    /** prefix + first, or prefix + first + random digits until the username is free. */
    private Account createUnique(String prefix, String first, String passwordMd5) {
        String name = prefix + first;
        while (true) {
            Account a = server.accounts().create(name, passwordMd5);
            if (a != null) {
                return a;
            }
            name = prefix + first + randomDigits(2);
            if (name.length() > 20) {
                name = prefix + randomDigits(8);
            }
        }
    }

    static String maskMobile(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static String defaultMessage(int code) {
        switch (code) {
            case 5:
                return "会话已过期,请重新登录";
            case 101:
                return "账号已被冻结";
            case 120:
            case 121:
                return "根据防沉迷规定，您今日的游戏时间已用完";
            case 122:
            case 123:
            case 124:
                return "您已被纳入防沉迷系统";
            case 125:
            case 126:
                return "根据国家规定，游戏需实名认证后才能继续";
            default:
                return "登录失败";
        }
    }
}
