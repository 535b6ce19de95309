// Part of the server stand-in (see StandInServer): the answers for the LeLan part's requests and
// for MyCard pay (SDK server orders, the MyCard pay page, order query). Orders stay unpaid unless a
// test's own call (markMyCardPaid) marks one paid.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LeLanRoutes {
    /** MyCard orders: order id -> paid. */
    private static final Map<String, Boolean> myCardOrders = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOrder = new AtomicInteger(1);

    /** Test's own call: the user paid this MyCard order. */
    public static void markMyCardPaid(String orderId) {
        myCardOrders.replace(orderId, Boolean.TRUE);
    }

    private static JsonObject data(StandInServer.Request req) {
        JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
        return body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A new unpaid MyCard order: ThirdOrderResponseData JSON with the pay page in extraParam.payUrl. */
    static JsonObject newMyCardOrder(String orderId, int price, String currency) {
        myCardOrders.put(orderId, Boolean.FALSE);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("price", price);
        order.addProperty("currencyCode", currency);
        JsonObject extra = new JsonObject();
        extra.addProperty("payUrl", StandInServer.BASE + "/mycard/pay?orderId=" + orderId);
        order.add("extraParam", extra);
        return order;
    }

    static void register() {
        // The SDK server's channel order (ChuangkuSDK.pay; the same answer as CoreRoutes gives,
        // registered after it): for the MyCard pay plugin (extension payName "myCard") the server
        // creates the MyCard order, and sdkParam carries it with its pay page.
        StandInServer.route("/pay/channel/getOrder", req -> {
            Map<String, String> p = req.params();
            String orderId = p.getOrDefault("orderId", "");
            if (orderId.isEmpty()) {
                return StandInServer.Response.json("{\"state\":0,\"msg\":\"no order\"}");
            }
            String extension = p.getOrDefault("extension", "");
            String sdkParam = extension;
            if (extension.startsWith("{") && "myCard".equals(str(JsonParser.parseString(extension).getAsJsonObject(), "payName"))) {
                int money = p.getOrDefault("money", "").matches("\\d+") ? Integer.parseInt(p.get("money")) : 0;
                sdkParam = newMyCardOrder("CK" + orderId, money, "").toString();
            }
            JsonObject inner = new JsonObject();
            inner.addProperty("sdkOrderId", "CK" + orderId);
            inner.addProperty("sdkParam", sdkParam);
            JsonObject data = new JsonObject();
            data.add("data", inner);
            return StandInServer.Response.json("{\"state\":1,\"data\":" + data + "}");
        });
        // SDK server: a MyCard order for the game's purchase.
        StandInServer.route("/sdk/pay/order/create", req -> {
            JsonObject d = data(req);
            if (str(d, "productId").isEmpty() || str(d, "channelCode").isEmpty()) {
                return StandInServer.Response.json("{\"code\":1,\"description\":\"productId and channelCode are required\"}");
            }
            JsonObject order = newMyCardOrder("MC" + System.currentTimeMillis() + nextOrder.getAndIncrement(),
                    d.has("price") ? d.get("price").getAsInt() : 0, str(d, "currency"));
            return StandInServer.Response.json("{\"code\":0,\"data\":" + order + "}");
        });
        StandInServer.route("/sdk/pay/order/query", req -> {
            String orderId = str(data(req), "orderId");
            Boolean paid = myCardOrders.get(orderId);
            if (paid == null) {
                return StandInServer.Response.json("{\"code\":1,\"description\":\"no such order\"}");
            }
            return StandInServer.Response.json("{\"code\":0,\"data\":{\"orderId\":\"" + orderId + "\",\"status\":" + (paid ? 1 : 0) + "}}");
        });
        // The MyCard pay page: a plain page that reports the order's state.
        StandInServer.route("/mycard/pay", req -> {
            String orderId = req.params().getOrDefault("orderId", "");
            Boolean paid = myCardOrders.get(orderId);
            String state = paid == null ? "unknown order" : paid ? "paid" : "not paid";
            return StandInServer.Response.html("<html><body><p>MyCard order " + orderId + ": " + state
                    + "</p><a href=\"" + StandInServer.BASE + "/mycard/return?orderId=" + orderId + "\">back to game</a></body></html>");
        });
        StandInServer.route("/mycard/return", req -> StandInServer.Response.html("<html><body>back to game</body></html>"));
        // LeLan game data reports (RequestProxy, GameInfoUtils.upload).
        StandInServer.route("/lelan/report", req -> {
            Map<String, String> p = req.params();
            boolean ok = !p.getOrDefault("device_id", "").isEmpty() && !p.getOrDefault("action_type", "").isEmpty();
            return StandInServer.Response.json("{\"code\":" + (ok ? 1 : 0) + "}");
        });
        StandInServer.route("/lelan/sdk_event.gif", req -> new StandInServer.Response(200, "image/gif", ""));
    }
}
