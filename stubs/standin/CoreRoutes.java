// Part of the server stand-in (see StandInServer): the answers for the Core part's requests
// (com.taldalia.sdk.verify.TaldaLiaProxy: login verify, orders, activation, monitor log, analytics).
package standin;

import org.json.JSONObject;

import java.util.Map;

class CoreRoutes {
    static void register() {
        // Login verify: accepts a channel login that carries a user id and a token.
        StandInServer.route("/user/verifyAccount", req -> {
            Map<String, String> p = req.params();
            JSONObject login = new JSONObject(p.getOrDefault("extension", "{}"));
            String uid = login.optString("userId", login.optString("account"));
            String token = login.optString("token", login.optString("tick"));
            if (uid.isEmpty() || token.isEmpty()) {
                return StandInServer.Response.json("{\"state\":0,\"msg\":\"login not valid\"}");
            }
            JSONObject data = new JSONObject()
                    .put("userID", p.get("channelID") + "_" + uid)
                    .put("sdkUserID", uid)
                    .put("username", login.optString("account", uid))
                    .put("token", Integer.toHexString((uid + ":" + token).hashCode()))
                    .put("extension", login.toString());
            return StandInServer.Response.json(new JSONObject().put("state", 1).put("data", data).toString());
        });
        // Order id for a pay request that names a product.
        StandInServer.route("/pay/getOrderID", req -> {
            Map<String, String> p = req.params();
            String product = p.getOrDefault("productID", "");
            if (product.isEmpty()) {
                return StandInServer.Response.json("{\"state\":0,\"msg\":\"no product\"}");
            }
            JSONObject data = new JSONObject()
                    .put("orderID", "SO" + p.get("appID") + "_" + p.get("cpOrderID"))
                    .put("extension", p.getOrDefault("extension", ""))
                    .put("channelProductId", product);
            return StandInServer.Response.json(new JSONObject().put("state", 1).put("data", data).toString());
        });
        // Channel-side order (ChuangkuSDK.pay): {state, data:{data:{sdkOrderId, sdkParam}}}.
        StandInServer.route("/pay/channel/getOrder", req -> {
            Map<String, String> p = req.params();
            String orderId = p.getOrDefault("orderId", "");
            if (orderId.isEmpty()) {
                return StandInServer.Response.json("{\"state\":0,\"msg\":\"no order\"}");
            }
            JSONObject inner = new JSONObject()
                    .put("sdkOrderId", "CK" + orderId)
                    .put("sdkParam", p.getOrDefault("extension", ""));
            return StandInServer.Response.json(new JSONObject().put("state", 1)
                    .put("data", new JSONObject().put("data", inner)).toString());
        });
        // Activation: active when the device id is given.
        StandInServer.route("/user/active", req -> {
            boolean ok = !req.params().getOrDefault("deviceID", "").isEmpty();
            return StandInServer.Response.json(new JSONObject().put("code", ok ? 1 : 0)
                    .put("message", ok ? "active" : "no device")
                    .put("data", new JSONObject().put("ad_click_time", 0)).toString());
        });
        StandInServer.route("/monitor/report", req -> StandInServer.Response.json(
                new JSONObject().put("code", req.params().containsKey("message") ? 1 : 0).toString()));
        StandInServer.route("/analytics/userInfo", req -> StandInServer.Response.json(
                new JSONObject().put("code", req.params().containsKey("roleID") ? 1 : 0).toString()));
    }
}
