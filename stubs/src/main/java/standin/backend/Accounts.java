/*
 * Stand-in for the SDK's backend: its user store. It keeps the accounts (username, md5 password,
 * numeric ucid and openid, mobile, nickname, real-name data, balance ...), the login tokens issued
 * to them and the game roles each account reported. Actions look the caller up by its _token; tests
 * and the start command create accounts and tokens here directly.
 */
package standin.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Accounts {

    /** One user of the backend. uid (as the SDK calls it) is the username. */
    public static class Account {
        public final String ucid;
        public final String openid;
        public final long createdAt;
        public String username;
        public String passwordMd5;
        /**
         * Whether the user set a password of their own (is_reset_password): false for a registered
         * account, whose password the app generated, and for one with none, until it sets one.
         */
        public boolean ownPassword;
        public String mobile = "";
        public String nickname;
        public String avatar = "";
        public boolean isReal;
        public boolean isAdult;
        public String realName = "";
        public String cardNo = "";
        /** Platform coins, as the SDK shows them ("0.00"). */
        public String balance = "0.00";
        public int vip;
        /** 1 = normal; anything else = frozen. */
        public int status = 1;
        public int regType = 1;
        /** The last token issued, or null. */
        public String token;
        /** Roles reported through api/game/report_role, by "zone_id/role_id". */
        public final Map<String, JSONObject> roles = new LinkedHashMap<>();

        Account(String ucid, String openid, String username, String passwordMd5) {
            this.ucid = ucid;
            this.openid = openid;
            this.username = username;
            this.passwordMd5 = passwordMd5;
            this.nickname = username;
            this.createdAt = System.currentTimeMillis();
        }

        public synchronized void setPassword(String md5) {
            passwordMd5 = md5.toLowerCase(Locale.ROOT);
            ownPassword = true;
        }

        /** The UserInfo the login actions answer with (entity/UserInfo fields). */
        public synchronized JSONObject toUserInfo(String token, boolean isRegister) {
            try {
                JSONObject o = new JSONObject();
                o.put("status", status);
                o.put("uid", username);
                o.put("ucid", ucid);
                o.put("openid", openid);
                o.put("token", token);
                o.put("mobile", mobile);
                o.put("nickname", nickname);
                o.put("avatar", avatar);
                o.put("balance", balance);
                o.put("cp_name", "王者天下");
                o.put("is_real", isReal);
                o.put("is_adult", isAdult);
                o.put("real_name", realName);
                o.put("card_no", maskCardNo(cardNo));
                o.put("sub_nickname", nickname);
                o.put("is_register", isRegister);
                o.put("reg_type", regType);
                o.put("vip", vip);
                o.put("is_reset_password", ownPassword);
                o.put("login_uk", token == null ? "" : token.substring(0, Math.min(16, token.length())));
                o.put("extdata", new JSONObject());
                return o;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String maskCardNo(String cardNo) {
            if (cardNo == null || cardNo.length() < 8) {
                return cardNo == null ? "" : cardNo;
            }
            return cardNo.substring(0, 4) + "**********" + cardNo.substring(cardNo.length() - 4);
        }

        @Override
        public String toString() {
            return "Account{" + username + ", ucid=" + ucid + ", openid=" + openid + "}";
        }
    }

    private final Map<String, Account> byUsername = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private long nextUcid = 100001;
    private long nextOpenid = 70000001;

    public synchronized void clear() {
        byUsername.clear();
        byToken.clear();
        nextUcid = 100001;
        nextOpenid = 70000001;
    }

    /** A new account; null when the username is taken. */
    public synchronized Account create(String username, String passwordMd5) {
        if (username == null || username.isEmpty() || byUsername.containsKey(username)) {
            return null;
        }
        Account a = new Account(String.valueOf(nextUcid++), String.valueOf(nextOpenid++), username, passwordMd5);
        byUsername.put(username, a);
        return a;
    }

    public synchronized Account find(String username) {
        return byUsername.get(username);
    }

    public synchronized Account byMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (Account a : byUsername.values()) {
            if (mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byUcid(String ucid) {
        for (Account a : byUsername.values()) {
            if (a.ucid.equals(ucid)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byOpenid(String openid) {
        for (Account a : byUsername.values()) {
            if (a.openid.equals(openid)) {
                return a;
            }
        }
        return null;
    }

    /** The account a token was issued to, or null for an unknown or revoked token. */
    public synchronized Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** Issues a new login token for the account (earlier tokens stay valid until revoked). */
    public synchronized String issueToken(Account account) {
        String token = BackendServer.randomHex(16);
        byToken.put(token, account);
        account.token = token;
        return token;
    }

    public synchronized void revokeToken(String token) {
        Account a = byToken.remove(token);
        if (a != null && token.equals(a.token)) {
            a.token = null;
        }
    }

    public synchronized List<Account> all() {
        return new ArrayList<>(byUsername.values());
    }

    /** Records (or updates) a role the account reported; returns true for a role not seen before. */
    public boolean recordRole(Account account, JSONObject role) {
        synchronized (account) {
            String key = role.optString("zone_id") + "/" + role.optString("role_id");
            boolean isNew = !account.roles.containsKey(key);
            account.roles.put(key, role);
            return isNew;
        }
    }
}
