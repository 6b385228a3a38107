/*
 * Stand-in for the SDK's backend: the fusion host's actions used by the fusion core's ZYApiCore
 * (fusion-api.example api/order/create and api/order/pay_test). It keeps the orders in memory:
 * create checks the order and the paying user (openid of an account) and answers
 * {code, message, data{orderSN}}; pay_test marks the order paid.
 */
package standin.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.backend.BackendServer.ApiRequest;

import static standin.backend.BackendServer.error;
import static standin.backend.BackendServer.ok;

public class FusionActions {

    /** One fusion order. */
    public static class Order {
        public final String orderSN;
        public final String gameId;
        /** The game's own order id. */
        public final String orderId;
        public final double fee;
        public final String openid;
        /** The create request's params as sent (subject, body, zone/role, callback_url ...). */
        public final JSONObject params;
        public final long createdAt = System.currentTimeMillis();
        public volatile boolean paid;
        public volatile long paidAt;

        Order(String orderSN, String gameId, String orderId, double fee, String openid, JSONObject params) {
            this.orderSN = orderSN;
            this.gameId = gameId;
            this.orderId = orderId;
            this.fee = fee;
            this.openid = openid;
            this.params = params;
        }

        @Override
        public String toString() {
            return "Order{" + orderSN + ", " + orderId + ", fee=" + fee + (paid ? ", paid" : "") + "}";
        }
    }

    private final BackendServer server;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int sequence;

    FusionActions(BackendServer server) {
        this.server = server;
    }

    synchronized void clear() {
        orders.clear();
        sequence = 0;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized Order order(String orderSN) {
        return orders.get(orderSN);
    }

    void register() {
        server.on("fusion", "api/order/create", this::create);
        server.on("fusion", "api/order/pay_test", this::payTest);
    }

    private synchronized JSONObject create(ApiRequest r) throws JSONException {
        String gameId = r.param("game_id");
        String orderId = r.param("order_id");
        if (orderId.isEmpty()) {
            return error(1, "缺少订单号");
        }
        double fee;
        try {
            fee = Double.parseDouble(r.param("fee"));
        } catch (NumberFormatException e) {
            fee = 0;
        }
        if (!(fee > 0)) {
            return error(2, "金额错误");
        }
        String openid = r.param("openid");
        if (server.accounts().byOpenid(openid) == null) {
            return error(3, "用户不存在");
        }
        // The same game order again: the unpaid one is handed back, a paid one is refused.
        for (Order o : orders.values()) {
            if (o.gameId.equals(gameId) && o.orderId.equals(orderId)) {
                if (o.paid) {
                    return error(4, "订单已支付");
                }
                return ok(new JSONObject().put("orderSN", o.orderSN));
            }
        }
        String sn = "ZY" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", ++sequence);
        orders.put(sn, new Order(sn, gameId, orderId, fee, openid, r.params));
        return ok(new JSONObject().put("orderSN", sn));
    }

    private synchronized JSONObject payTest(ApiRequest r) throws JSONException {
        Order o = orders.get(r.param("order_sn"));
        if (o == null || !o.gameId.equals(r.param("game_id"))) {
            return error(404, "订单不存在");
        }
        if (o.paid) {
            return error(4, "订单已支付");
        }
        o.paid = true;
        o.paidAt = System.currentTimeMillis();
        return ok(new JSONObject()
                .put("orderSN", o.orderSN)
                .put("order_id", o.orderId)
                .put("fee", o.fee)
                .put("status", "paid"));
    }
}
