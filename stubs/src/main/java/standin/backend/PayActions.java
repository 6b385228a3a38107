/*
 * Stand-in for the SDK's backend: the pay actions of the channel SDK (orders, coupons, F-coin
 * balance, pay channels): core api/pay/order/create (type 1 game order, 2 F-coin recharge, 3 merge
 * of unpaid orders; a type 4 card order is refused, no card is on sale), api/pay/alipay/request,
 * api/pay/wechat/request (H5), api/pay/nowpay_wechat/request (app), api/pay/order/pay_method,
 * api/user/info/balance and api/pay/channel.gamebox/request.
 *
 * Units, as the pay screen (ActivityPay/PresenterPay) reads them: an order's fee is yuan ("6.00");
 * a coupon's fee (value) and full (threshold) are int cents; F-coins are whole coins worth 1 yuan
 * each (ActivityPay takes amount - coupon/100 - coins, and sends the coins as a whole number); the
 * real_fee a pay request answers is int cents (NetAlipay/NetWxNopay/NetWxScan hold it as int),
 * 0 meaning nothing is left to pay. The F-coin balance is kept in the account's balance field
 * ("12.00"), so the login answers show it too.
 *
 * Orders stay unpaid until paid: a pay request records the coupon and F-coins chosen and the
 * real_fee, and hands the client what starts the channel (an Alipay pay-request string, an ipaynow
 * plugin string, or an https page on sdk.example for H5). The coupon and the F-coins are taken when
 * the order is paid: at once when real_fee is 0, otherwise when the channel's notify comes, which a
 * test gives through markPaid(order_sn). The fusion core's orders (FusionActions) are separate.
 * The coupons kept here are also the ones the user center lists (UserActions); an order is offered
 * the unused, unexpired ones.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.backend.Accounts.Account;
import standin.backend.BackendServer.ApiRequest;

import static standin.backend.BackendServer.caller;
import static standin.backend.BackendServer.error;
import static standin.backend.BackendServer.ok;

public class PayActions {

    public static final String CREATED = "created";
    /** A pay request was made; waiting for the channel's notify. */
    public static final String PAYING = "paying";
    public static final String PAID = "paid";
    /** Merged into another order (type 3); paid with it. */
    public static final String MERGED = "merged";

    /** One order of the channel SDK. Amounts in cents, F-coins in whole coins. */
    public static class Order {
        public final String orderSn;
        public final String ucid;
        /** 1 game order, 2 F-coin recharge, 3 merged orders. */
        public final int type;
        public final long feeCents;
        public final String productName;
        public final String productDesc;
        /** The game's order id (type 1), or "". */
        public final String vorderid;
        /** The create request's params as sent (zone/role fields, product_id, card key ...). */
        public final JSONObject params;
        /** Orders merged into this one (type 3). */
        public final List<String> parts = new ArrayList<>();
        public final long createdAt = System.currentTimeMillis();
        public volatile String status = CREATED;
        /** alipay, wechat or nowpay_wechat: the channel of the last pay request ("" before any). */
        public volatile String channel = "";
        /** pay_type of the last pay request: 2 = H5, 1 = app. */
        public volatile int payType;
        /** Coupon chosen by the last pay request, or null. */
        public volatile String couponKey;
        public volatile long couponCents;
        /** F-coins chosen by the last pay request. */
        public volatile long balanceUsed;
        /** What the channel is to collect, in cents (fee - coupon - F-coins, not below 0). */
        public volatile long realFeeCents;
        public volatile long paidAt;
        /** The order this one was merged into (status MERGED), or null. */
        public volatile String mergedInto;

        Order(String orderSn, String ucid, int type, long feeCents, String productName, String productDesc,
              String vorderid, JSONObject params) {
            this.orderSn = orderSn;
            this.ucid = ucid;
            this.type = type;
            this.feeCents = feeCents;
            this.realFeeCents = feeCents;
            this.productName = productName;
            this.productDesc = productDesc;
            this.vorderid = vorderid;
            this.params = params;
        }

        public boolean isPaid() {
            return PAID.equals(status);
        }

        /** The fee in yuan, as the SDK shows it ("6.00"). */
        public String fee() {
            return yuan(feeCents);
        }

        @Override
        public String toString() {
            return "Order{" + orderSn + ", type " + type + ", fee=" + fee() + ", " + status
                    + (couponKey != null ? ", coupon " + couponKey : "")
                    + (balanceUsed > 0 ? ", F-coins " + balanceUsed : "")
                    + ", real_fee=" + yuan(realFeeCents) + "}";
        }
    }

    /**
     * One coupon of an account: the pay screen offers it, the user center lists it (UserActions).
     * fee (value) and full (threshold, 0 = none) are cents; startTs and endTs are seconds.
     */
    public static class Coupon {
        public final int id;
        public final String key;
        public final String ucid;
        public final String name;
        public final int feeCents;
        public final int fullCents;
        public final long startTs;
        public final long endTs;
        /** The order that used it, or null while unused. */
        public volatile String usedBy;

        Coupon(int id, String key, String ucid, String name, int feeCents, int fullCents, long startTs, long endTs) {
            this.id = id;
            this.key = key;
            this.ucid = ucid;
            this.name = name;
            this.feeCents = feeCents;
            this.fullCents = fullCents;
            this.startTs = startTs;
            this.endTs = endTs;
        }

        public boolean isUsed() {
            return usedBy != null;
        }

        public boolean isExpired() {
            return endTs < System.currentTimeMillis() / 1000;
        }

        @Override
        public String toString() {
            return "Coupon{" + key + ", " + name + ", " + yuan(feeCents) + "/" + yuan(fullCents)
                    + (usedBy != null ? ", used by " + usedBy : "") + "}";
        }
    }

    private final BackendServer server;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<>();
    /** Pay method key (alipay, wechat) -> pay_type (2 = H5, otherwise app). */
    private final Map<String, Integer> payMethods = new LinkedHashMap<>();
    private int orderSeq;
    private int couponSeq;

    PayActions(BackendServer server) {
        this.server = server;
        clear();
    }

    void register() {
        server.on("core", "api/pay/order/create", this::create);
        server.on("core", "api/pay/alipay/request", r -> payRequest(r, "alipay"));
        server.on("core", "api/pay/wechat/request", r -> payRequest(r, "wechat"));
        server.on("core", "api/pay/nowpay_wechat/request", r -> payRequest(r, "nowpay_wechat"));
        server.on("core", "api/pay/order/pay_method", this::payMethod);
        server.on("core", "api/user/info/balance", this::balance);
        server.on("core", "api/pay/channel.gamebox/request", this::gamebox);
    }

    synchronized void clear() {
        orders.clear();
        coupons.clear();
        payMethods.clear();
        // Alipay through its app SDK, WeChat through its H5 page.
        payMethods.put("alipay", 1);
        payMethods.put("wechat", 2);
        orderSeq = 0;
        couponSeq = 0;
    }

    // ---- Java-side API for tests ----

    /**
     * Gives the account a coupon worth feeCents, usable on orders of at least fullCents for 30 days
     * from now; returns its coupon_key.
     */
    public String addCoupon(Account account, String name, int feeCents, int fullCents) {
        long now = System.currentTimeMillis() / 1000;
        return addCoupon(account, name, feeCents, fullCents, now, now + 30 * 86400);
    }

    /** As above, valid from startTs to endTs (seconds). */
    public synchronized String addCoupon(Account account, String name, int feeCents, int fullCents, long startTs,
                                         long endTs) {
        String key = String.format(Locale.ROOT, "CPN%s%04d", account.ucid, ++couponSeq);
        coupons.put(key, new Coupon(couponSeq, key, account.ucid, name, feeCents, fullCents, startTs, endTs));
        return key;
    }

    /** The account's coupons (used ones included), oldest first. */
    public synchronized List<Coupon> coupons(String ucid) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (c.ucid.equals(ucid)) {
                out.add(c);
            }
        }
        return out;
    }

    /** Sets the account's F-coin balance (whole coins). */
    public void setBalance(Account account, long coins) {
        synchronized (account) {
            account.balance = coins + ".00";
        }
    }

    public void setBalance(String ucid, long coins) {
        Account a = server.accounts().byUcid(ucid);
        if (a == null) {
            throw new IllegalArgumentException("no account " + ucid);
        }
        setBalance(a, coins);
    }

    /** The account's F-coin balance in whole coins. */
    public long balance(Account account) {
        synchronized (account) {
            try {
                return (long) Math.floor(Double.parseDouble(account.balance));
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    /** Offers pay method key (alipay, wechat) with pay_type (2 = H5, 1 = app); payType 0 withdraws it. */
    public synchronized void setPayMethod(String key, int payType) {
        if (payType == 0) {
            payMethods.remove(key);
        } else {
            payMethods.put(key, payType);
        }
    }

    public synchronized Order order(String orderSn) {
        return orders.get(orderSn);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** The account's orders, oldest first. */
    public synchronized List<Order> orders(String ucid) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.ucid.equals(ucid)) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * The channel's notify: the order is paid with the coupon and F-coins of its last pay request,
     * which are taken now (an F-coin recharge credits its coins). false when the order is unknown,
     * already paid or merged, or the coupon/F-coins are no longer there.
     */
    public synchronized boolean markPaid(String orderSn) {
        Order o = orders.get(orderSn);
        return o != null && complete(o) == null;
    }

    // ---- actions ----

    private JSONObject create(ApiRequest r) throws JSONException {
        Account account = caller(r);
        if (account == null) {
            return AppActions.sessionExpired();
        }
        int type = r.params.optInt("type");
        synchronized (this) {
            Order order;
            switch (type) {
                case 1: {
                    long fee;
                    if (!r.param("product_id").isEmpty()) {
                        // Charge-point mode: "<whole yuan>_<cid>".
                        String yuanPart = r.param("product_id").split("_")[0];
                        fee = cents(yuanPart);
                    } else {
                        fee = cents(r.param("fee"));
                    }
                    if (fee <= 0) {
                        return error(2, "金额错误");
                    }
                    String vorderid = r.param("vorderid");
                    if (vorderid.isEmpty()) {
                        return error(1, "缺少订单号");
                    }
                    // The same game order again: the unpaid one is handed back, a paid one is refused.
                    Order same = null;
                    for (Order o : orders.values()) {
                        if (o.type == 1 && o.ucid.equals(account.ucid) && o.vorderid.equals(vorderid)) {
                            same = o;
                        }
                    }
                    if (same != null && same.isPaid()) {
                        return error(4, "订单已支付");
                    }
                    if (same != null && !MERGED.equals(same.status) && same.feeCents == fee) {
                        order = same;
                    } else {
                        String subject = r.param("subject").isEmpty() ? "游戏道具" : r.param("subject");
                        order = newOrder(account, 1, fee, subject, r.param("body"), vorderid, r.params);
                    }
                    break;
                }
                case 2: {
                    BigDecimal amount = decimal(r.param("fee"));
                    if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
                        return error(2, "充值金额须为正整数");
                    }
                    if (amount.compareTo(new BigDecimal("100000")) > 0) {
                        return error(2, "单次充值金额最大100000");
                    }
                    long coins = amount.longValueExact();
                    order = newOrder(account, 2, coins * 100, "F币充值", coins + "F币", "", r.params);
                    break;
                }
                case 3: {
                    List<Order> parts = new ArrayList<>();
                    long fee = 0;
                    for (String sn : orderSns(r.params.opt("order_sn"))) {
                        Order o = orders.get(sn);
                        if (o == null || !o.ucid.equals(account.ucid)) {
                            return error(404, "订单不存在: " + sn);
                        }
                        if (o.isPaid() || MERGED.equals(o.status) || o.type == 2) {
                            return error(4, "订单不能合并: " + sn);
                        }
                        if (!parts.contains(o)) {
                            parts.add(o);
                            fee += o.feeCents;
                        }
                    }
                    if (parts.isEmpty()) {
                        return error(1, "缺少订单号");
                    }
                    StringBuilder desc = new StringBuilder();
                    for (Order o : parts) {
                        desc.append(desc.length() > 0 ? "、" : "").append(o.productName);
                    }
                    order = newOrder(account, 3, fee, "合并订单", desc.toString(), "", r.params);
                    for (Order o : parts) {
                        o.status = MERGED;
                        o.mergedInto = order.orderSn;
                        order.parts.add(o.orderSn);
                    }
                    break;
                }
                case 4:
                    // No card is on sale here.
                    return error(404, "卡不存在");
                default:
                    return error(1, "订单类型错误");
            }
            return ok(orderJson(account, order));
        }
    }

    private Order newOrder(Account account, int type, long feeCents, String name, String desc, String vorderid,
                           JSONObject params) {
        String sn = "ZV" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", ++orderSeq);
        Order o = new Order(sn, account.ucid, type, feeCents, name, desc, vorderid, params);
        orders.put(sn, o);
        return o;
    }

    /** The ZenvonoOrder the pay screen reads. */
    private JSONObject orderJson(Account account, Order o) throws JSONException {
        boolean isF = o.type == 2;
        JSONArray usable = new JSONArray();
        JSONArray all = new JSONArray();
        if (!isF) {
            List<Coupon> own = new ArrayList<>();
            for (Coupon c : coupons.values()) {
                if (c.ucid.equals(account.ucid) && !c.isUsed() && !c.isExpired()) {
                    own.add(c);
                }
            }
            // The best value first: ActivityPay preselects the first usable one.
            Collections.sort(own, (a, b) -> b.feeCents - a.feeCents);
            for (Coupon c : own) {
                boolean ok = c.fullCents <= o.feeCents;
                JSONObject j = new JSONObject()
                        .put("name", c.name)
                        .put("coupon_key", c.key)
                        .put("fee", c.feeCents)
                        .put("full", c.fullCents)
                        .put("status", ok ? 0 : 1);
                all.put(j);
                if (ok) {
                    usable.put(new JSONObject(j.toString()));
                }
            }
        }
        return new JSONObject()
                .put("order_sn", o.orderSn)
                .put("product_name", o.productName)
                .put("product_desc", o.productDesc)
                .put("balance", String.valueOf(balance(account)))
                .put("fee", o.fee())
                .put("coupons", usable)
                .put("coupons2", all)
                .put("pay_methods", payMethodsJson())
                .put("is_f", isF);
    }

    private synchronized JSONObject payMethodsJson() throws JSONException {
        JSONObject m = new JSONObject();
        for (Map.Entry<String, Integer> e : payMethods.entrySet()) {
            m.put(e.getKey(), new JSONObject().put("pay_type", e.getValue()));
        }
        return m;
    }

    /** alipay, wechat (H5) and nowpay_wechat (app) pay requests. */
    private JSONObject payRequest(ApiRequest r, String channel) throws JSONException {
        Account account = caller(r);
        if (account == null) {
            return AppActions.sessionExpired();
        }
        synchronized (this) {
            Order o = orders.get(r.param("order_sn"));
            if (o == null || !o.ucid.equals(account.ucid)) {
                return error(404, "订单不存在");
            }
            if (o.isPaid()) {
                return error(4, "订单已支付");
            }
            if (MERGED.equals(o.status)) {
                return error(4, "订单已合并到 " + o.mergedInto);
            }
            if (!payMethods.containsKey("nowpay_wechat".equals(channel) ? "wechat" : channel)) {
                return error(3, "暂不支持该支付方式");
            }
            // Coupon and F-coins are checked now and taken when the order is paid.
            String couponKey = r.param("coupon_key");
            Coupon coupon = null;
            if (!couponKey.isEmpty()) {
                coupon = coupons.get(couponKey);
                if (coupon == null || !coupon.ucid.equals(account.ucid)) {
                    return error(6, "优惠券不存在");
                }
                if (coupon.isUsed()) {
                    return error(6, "优惠券已使用");
                }
                if (coupon.isExpired()) {
                    return error(6, "优惠券已过期");
                }
                if (coupon.fullCents > o.feeCents) {
                    return error(6, "订单金额未满" + yuan(coupon.fullCents) + "元，不能使用该优惠券");
                }
            }
            long coins = 0;
            if (!r.param("balance").isEmpty()) {
                BigDecimal b = decimal(r.param("balance"));
                if (b == null || b.signum() < 0 || b.stripTrailingZeros().scale() > 0) {
                    return error(7, "F币数量错误");
                }
                coins = b.longValue();
            }
            if (o.type == 2 && (coupon != null || coins > 0)) {
                return error(7, "F币充值不能使用优惠券或F币");
            }
            long afterCoupon = Math.max(0, o.feeCents - (coupon != null ? coupon.feeCents : 0));
            if (coins > balance(account)) {
                return error(7, "F币余额不足");
            }
            if (coins * 100 > afterCoupon + 99) {
                return error(7, "使用的F币超过订单金额");
            }
            o.channel = channel;
            o.payType = r.params.optInt("pay_type") == 2 ? 2 : 1;
            o.couponKey = coupon != null ? coupon.key : null;
            o.couponCents = coupon != null ? Math.min(coupon.feeCents, o.feeCents) : 0;
            o.balanceUsed = coins;
            o.realFeeCents = Math.max(0, afterCoupon - coins * 100);
            if (o.realFeeCents <= 0) {
                // Nothing left for the channel: paid with the coupon and F-coins right away.
                String failed = complete(o);
                if (failed != null) {
                    return error(7, failed);
                }
                return ok(new JSONObject()
                        .put("order_sn", o.orderSn)
                        .put("real_fee", 0)
                        .put("status", PAID));
            }
            o.status = PAYING;
            JSONObject answer = new JSONObject()
                    .put("order_sn", o.orderSn)
                    .put("real_fee", o.realFeeCents)
                    .put("pay_type", o.payType);
            if (o.payType == 2) {
                // H5: the channel's page, which reports back through the callback the client named.
                String url = Settings.PAGES + "pay/" + channel + ".html?order_sn=" + enc(o.orderSn)
                        + "&real_fee=" + enc(yuan(o.realFeeCents))
                        + (r.param("callback").isEmpty() ? "" : "&callback=" + enc(r.param("callback")));
                JSONObject data = new JSONObject().put("url", url).put("real_fee", o.realFeeCents);
                if (!"alipay".equals(channel)) {
                    data.put("referer", Settings.PAGES);
                    data.put("pay_type", "2");
                    data.put("pay_method", channel);
                    data.put("payment_id", o.orderSn);
                    answer.put("referer", Settings.PAGES);
                }
                answer.put("data", data);
            } else if ("alipay".equals(channel)) {
                // NetAlipay: the whole object goes to PayTask.payV2 as the order info.
                answer.put("data", new JSONObject()
                        .put("protocol", "alipay_sdk")
                        .put("restype", "app")
                        .put("data", alipayOrderString(r, o))
                        .put("real_fee", o.realFeeCents));
            } else {
                // NetWxNopay: data is the string the ipaynow WechatPayPlugin.pay takes.
                answer.put("data", new JSONObject()
                        .put("data", nowpayString(r, o))
                        .put("real_fee", o.realFeeCents));
            }
            return ok(answer);
        }
    }

    /**
     * Pays the order with its chosen coupon and F-coins: takes them, credits an F-coin recharge,
     * pays merged orders with it. Returns null when done, otherwise why not.
     */
    private String complete(Order o) {
        if (o.isPaid()) {
            return "订单已支付";
        }
        if (MERGED.equals(o.status)) {
            return "订单已合并";
        }
        Account account = server.accounts().byUcid(o.ucid);
        if (account == null) {
            return "用户不存在";
        }
        Coupon coupon = o.couponKey != null ? coupons.get(o.couponKey) : null;
        if (coupon != null && coupon.isUsed()) {
            return "优惠券已使用";
        }
        synchronized (account) {
            long coins = balance(account);
            if (o.balanceUsed > coins) {
                return "F币余额不足";
            }
            coins -= o.balanceUsed;
            if (o.type == 2) {
                coins += o.feeCents / 100;
            }
            setBalance(account, coins);
        }
        if (coupon != null) {
            coupon.usedBy = o.orderSn;
        }
        long now = System.currentTimeMillis();
        o.status = PAID;
        o.paidAt = now;
        for (String sn : o.parts) {
            Order part = orders.get(sn);
            if (part != null) {
                part.status = PAID;
                part.paidAt = now;
            }
        }
        return null;
    }

    private String alipayOrderString(ApiRequest r, Order o) throws JSONException {
        String biz = new JSONObject()
                .put("out_trade_no", o.orderSn)
                .put("total_amount", yuan(o.realFeeCents))
                .put("subject", o.productName)
                .put("body", o.productDesc)
                .put("product_code", "QUICK_MSECURITY_PAY")
                .toString();
        String unsigned = "app_id=" + r.appId
                + "&biz_content=" + enc(biz)
                + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&notify_url=" + enc("https://" + BackendServer.CORE_HOST + "/api/pay/alipay/notify")
                + "&sign_type=RSA2"
                + "&timestamp=" + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()))
                + "&version=1.0";
        return unsigned + "&sign=" + BackendServer.md5(unsigned + server.settings().appKey(r.appId));
    }

    private String nowpayString(ApiRequest r, Order o) {
        String unsigned = "appId=" + r.appId
                + "&consumerId=" + o.ucid
                + "&mhtCharset=UTF-8&mhtCurrencyType=156"
                + "&mhtOrderAmt=" + o.realFeeCents
                + "&mhtOrderDetail=" + enc(o.productDesc)
                + "&mhtOrderName=" + enc(o.productName)
                + "&mhtOrderNo=" + o.orderSn
                + "&mhtOrderStartTime=" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(o.createdAt))
                + "&mhtOrderType=01&payChannelType=13"
                + "&notifyUrl=" + enc("https://" + BackendServer.CORE_HOST + "/api/pay/nowpay_wechat/notify");
        return unsigned + "&mhtSignType=MD5&mhtSignature="
                + BackendServer.md5(unsigned + "&" + BackendServer.md5(String.valueOf(server.settings().appKey(r.appId))));
    }

    /** {pay_methods: "<JSON of the map key -> {pay_type}>"}, as PresenterFB reads it. */
    private JSONObject payMethod(ApiRequest r) throws JSONException {
        return ok(new JSONObject().put("pay_methods", payMethodsJson().toString()));
    }

    /** {balance: "<whole coins>"}; FragmentFB parses it with Integer.parseInt. */
    private JSONObject balance(ApiRequest r) throws JSONException {
        Account account = caller(r);
        if (account == null) {
            return AppActions.sessionExpired();
        }
        return ok(new JSONObject().put("balance", String.valueOf(balance(account))));
    }

    /** Box pay: data holds a nested "data" object that PayManager hands to the box app. */
    private JSONObject gamebox(ApiRequest r) throws JSONException {
        Account account = caller(r);
        if (account == null) {
            return AppActions.sessionExpired();
        }
        synchronized (this) {
            Order o = orders.get(r.param("order_sn"));
            if (o == null || !o.ucid.equals(account.ucid)) {
                return error(404, "订单不存在");
            }
            if (o.isPaid()) {
                return error(4, "订单已支付");
            }
            o.channel = "gamebox";
            return ok(new JSONObject().put("data", new JSONObject()
                    .put("order_sn", o.orderSn)
                    .put("fee", o.fee())
                    .put("subject", o.productName)
                    .put("body", o.productDesc)
                    .put("ucid", o.ucid)
                    .put("app_id", r.appId)));
        }
    }

    // ---- helpers ----

    /** order_sn of a type 3 request: a JSON array, or its text. */
    private static List<String> orderSns(Object value) {
        List<String> out = new ArrayList<>();
        JSONArray a = null;
        if (value instanceof JSONArray) {
            a = (JSONArray) value;
        } else if (value instanceof String) {
            try {
                a = new JSONArray((String) value);
            } catch (JSONException e) {
                if (!((String) value).isEmpty()) {
                    out.add((String) value);
                }
            }
        }
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                out.add(a.optString(i));
            }
        }
        return out;
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Yuan text to cents (rounded); -1 when it is no number. */
    private static long cents(String yuan) {
        BigDecimal d = decimal(yuan);
        return d == null ? -1 : d.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
