// Part of the server stand-in (see StandInServer): the answers for the Extension part's requests
// (TaldaLiaSDKExtraProxy's extra reports and queries, and the agreement pages).
package standin;

import java.util.Map;

class ExtensionRoutes {
    private static String q(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static void register() {
        StandInServer.route("/extra/", req -> {
            Map<String, String> p = req.params();
            if (!p.containsKey("sign") || !p.containsKey("app_id")) {
                return StandInServer.Response.json("{\"code\":-1,\"state\":0,\"message\":\"unsigned request\"}");
            }
            return StandInServer.Response.json("{\"code\":0,\"state\":1,\"message\":\"ok\",\"data\":\"\"}");
        });
        StandInServer.route("/extra/device/activate", req -> StandInServer.Response.json(
                req.params().getOrDefault("device_id", "").isEmpty()
                        ? "{\"code\":1,\"message\":\"device_id missing\"}" : "{\"code\":0,\"message\":\"ok\"}"));
        StandInServer.route("/extra/ad/report", req -> {
            String actionType = req.params().getOrDefault("action_type", "");
            return StandInServer.Response.json(actionType.isEmpty()
                    ? "{\"state\":0,\"data\":\"action_type missing\"}"
                    : "{\"state\":1,\"data\":\"action_type " + q(actionType) + " recorded\"}");
        });
        // No pay is ever made through the stand-in: every order asked about is unpaid.
        StandInServer.route("/extra/pay/status", req -> StandInServer.Response.json(
                "{\"state\":1,\"data\":[{\"order_id\":\"" + q(req.params().get("order_id"))
                        + "\",\"pay_status\":0}]}"));
        StandInServer.route("/extra/pay/cut", req -> StandInServer.Response.json("{\"code\":0}"));
        StandInServer.route("/extra/pay/polling", req -> StandInServer.Response.json("{\"code\":0,\"data\":\"[]\"}"));
        StandInServer.route("/extra/device/score", req -> {
            String tier = req.params().getOrDefault("tier", "");
            return StandInServer.Response.json(tier.isEmpty()
                    ? "{\"code\":1,\"message\":\"tier missing\"}"
                    : "{\"code\":0,\"data\":{\"tier\":\"" + q(tier) + "\",\"model\":\"" + q(req.params().get("model")) + "\"},\"message\":\"ok\"}");
        });
        StandInServer.route("/extra/distribute/config", req -> StandInServer.Response.json(
                "{\"code\":1,\"data\":{\"package_name\":\"" + q(req.params().get("package_name")) + "\",\"use_audit\":0},\"message\":\"ok\"}"));
        StandInServer.route("/extra/resource/switch", req -> StandInServer.Response.json(
                "{\"code\":1,\"message\":\"ok\",\"data\":{\"art_source_audit_status\":1}}"));
        StandInServer.route("/extra/package/info", req -> StandInServer.Response.json(
                "{\"code\":1,\"message\":\"ok\",\"data\":{\"user_agreement\":\"" + StandInServer.BASE
                        + "\\/agreement.html\",\"privacy_agreement\":\"" + StandInServer.BASE
                        + "\\/privacy.html\",\"agreement_content\":\"\",\"version\":\"1\"}}"));
        StandInServer.route("/extra/qq/group", req -> StandInServer.Response.json(
                "{\"code\":1,\"message\":\"ok\",\"data\":{\"group_key\":\"key-" + req.params().get("app_id")
                        + "\",\"extension\":\"" + q(req.params().get("extension")) + "\"}}"));
        StandInServer.route("/agreement.html", req -> StandInServer.Response.html("<html><head></head><body>user agreement</body></html>"));
        StandInServer.route("/privacy.html", req -> StandInServer.Response.html("<html><head></head><body>privacy policy</body></html>"));
    }
}
