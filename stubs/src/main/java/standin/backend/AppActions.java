/*
 * Stand-in for the SDK's backend: the app actions of the channel SDK's init and game flow
 * (core api/app/ready, ops api/real_rid, core api/app/init, ops api/app/report/config,
 * core api/update/apk, core api/app/quit, ops api/game/report_role,
 * core api/ext.xiaoyouxi/act.config). Answers are built from the settings and the request: init
 * issues a ticket per device and launch, the update is offered only to older app versions, role
 * reports need the _token of a logged-in account and are kept per account.
 */
package standin.backend;

import org.json.JSONException;
import org.json.JSONObject;

import standin.backend.Accounts.Account;
import standin.backend.BackendServer.ApiRequest;

import static standin.backend.BackendServer.caller;
import static standin.backend.BackendServer.error;
import static standin.backend.BackendServer.ok;

public class AppActions {

    private final BackendServer server;

    AppActions(BackendServer server) {
        this.server = server;
    }

    static JSONObject sessionExpired() {
        return error(5, "登录已失效，请重新登录");
    }

    void register() {
        server.on("core", "api/app/ready", this::ready);
        server.on("ops", "api/real_rid", this::realRid);
        server.on("core", "api/app/init", this::init);
        server.on("ops", "api/app/report/config", this::reportConfig);
        server.on("core", "api/update/apk", this::update);
        server.on("core", "api/app/quit", this::quit);
        server.on("ops", "api/game/report_role", this::reportRole);
        server.on("core", "api/ext.xiaoyouxi/act.config", this::miniGame);
    }

    private JSONObject ready(ApiRequest r) throws JSONException {
        Settings s = server.settings();
        JSONObject data = new JSONObject();
        data.put("is_agree_authority", s.isAgreeAuthority());
        // org.json leaves a null value out, as a backend leaves out a link it has none of.
        data.put("privacy_url", s.getPrivacyUrl());
        data.put("agreement_url", s.getAgreementUrl());
        data.put("fcm_url", s.getFcmUrl());
        data.put("app_id", r.appId);
        data.put("server_time", System.currentTimeMillis() / 1000);
        return ok(data);
    }

    private JSONObject realRid(ApiRequest r) throws JSONException {
        // The retailer the device is attributed to; without attribution, the one the app reports.
        String rid = server.settings().attribution(r.param("_device_id"));
        if (rid == null) {
            rid = r.param("_rid");
        }
        return ok(new JSONObject().put("rid", rid));
    }

    private JSONObject init(ApiRequest r) throws JSONException {
        if (r.param("_device_id").isEmpty()) {
            return error(400, "缺少设备信息");
        }
        String ticket = "T" + BackendServer.randomHex(12);
        JSONObject data = server.settings().initSnapshot();
        data.put("ticket", ticket);
        data.put("init_uk", BackendServer.md5(r.appId + "|" + r.param("_device_id") + "|" + ticket).substring(0, 16));
        return ok(data);
    }

    private JSONObject reportConfig(ApiRequest r) throws JSONException {
        return ok(new JSONObject()
                .put("appid", r.param("appid"))
                .put("report_type", server.settings().getReportType()));
    }

    private JSONObject update(ApiRequest r) throws JSONException {
        JSONObject answer = ok(new JSONObject());
        JSONObject update = server.settings().getUpdate();
        // The live SDK reads a top-level "update"; it is left out when the app is up to date.
        if (update != null && isNewer(update.getString("app_version"), r.param("_app_version"))) {
            answer.put("update", update);
        }
        return answer;
    }

    /** true when version is newer than current (dot-separated numbers; an empty current is older). */
    static boolean isNewer(String version, String current) {
        if (current == null || current.isEmpty()) {
            return true;
        }
        String[] a = version.split("[^0-9]+");
        String[] b = current.split("[^0-9]+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private JSONObject quit(ApiRequest r) {
        JSONObject banner = server.settings().getQuitBanner();
        return ok(banner == null ? new JSONObject() : banner);
    }

    private JSONObject reportRole(ApiRequest r) throws JSONException {
        Account account = caller(r);
        if (account == null) {
            return sessionExpired();
        }
        if (r.param("role_id").isEmpty() || r.param("zone_id").isEmpty()) {
            return error(1, "角色信息不完整");
        }
        JSONObject role = new JSONObject();
        role.put("zone_id", r.param("zone_id"));
        role.put("zone_name", r.param("zone_name"));
        role.put("role_id", r.param("role_id"));
        role.put("role_level", r.params.optInt("role_level"));
        role.put("role_name", r.param("role_name"));
        role.put("report_time", System.currentTimeMillis() / 1000);
        server.accounts().recordRole(account, role);
        return ok(new JSONObject());
    }

    private JSONObject miniGame(ApiRequest r) {
        return ok(server.settings().getMiniGame());
    }
}
