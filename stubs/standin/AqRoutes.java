// Part of the server stand-in (see StandInServer): the answers for the Aq part's requests
// (com.aq.sdk SDK server: init, channel login verify, password login, product list, event reports;
// and the account service that the account core stand-in talks to). Requests from CommonTask are
// JSON {"header":{appId, channel, deviceId, userId, token, ...}, "data":{...}}; replies are
// {"code":0 on success, "description", "tips", "data"}.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class AqRoutes {
    /** Accounts of the account service and of the password login: key -> account. */
    private static final Map<String, JSONObject> users = new HashMap<>();

    static void register() {
        StandInServer.route("/sdk/init", req -> {
            JSONObject header = new JSONObject(req.body).optJSONObject("header");
            if (header == null || header.optString("appId").isEmpty() || header.optString("deviceId").isEmpty()) {
                return fail(1001, "appId and deviceId are required");
            }
            JSONObject data = new JSONObject()
                    .put("loginTypeList", new JSONArray().put(new JSONObject().put("type", "guest").put("subPage", 0))
                            .put(new JSONObject().put("type", "line").put("subPage", 0)))
                    .put("netMonitorConfigs", new JSONArray().put(StandInServer.BASE))
                    .put("adList", AqExtrasRoutes.adList())
                    .put("exitGame", false);
            return ok(data);
        });
        StandInServer.route("/sdk/user/verify/", req -> {
            JSONObject body = new JSONObject(req.body);
            JSONObject data = body.optJSONObject("data");
            String channelCode = req.path.substring("/sdk/user/verify/".length());
            if (data == null || data.optString("userId").isEmpty() || data.optString("token").isEmpty()) {
                return fail(1002, "channel login not valid");
            }
            String key = "channel:" + channelCode + ":" + data.optString("userId");
            boolean register = !users.containsKey(key);
            JSONObject user = user(key, data.optString("userId"));
            return ok(new JSONObject().put("userId", user.getString("userId")).put("token", newToken(user))
                    .put("account", data.optString("userId")).put("includeRegister", register)
                    .put("accountList", user.getJSONArray("accountList")));
        });
        // Password login (test): registers a new name, checks the password of a known one.
        StandInServer.route("/sdk/user/login/account", req -> {
            JSONObject data = new JSONObject(req.body).optJSONObject("data");
            String name = data == null ? "" : data.optString("username");
            String password = data == null ? "" : data.optString("password");
            if (name.isEmpty() || password.isEmpty()) {
                return fail(1003, "username and password are required");
            }
            JSONObject user = user("password:" + name, name);
            if (!user.has("password")) {
                user.put("password", password);
            } else if (!user.getString("password").equals(password)) {
                return fail(1004, "wrong password");
            }
            return ok(new JSONObject().put("userId", user.getString("userId")).put("token", newToken(user))
                    .put("phone", "").put("identityStatus", 0).put("age", 0)
                    .put("accountList", user.getJSONArray("accountList")));
        });
        StandInServer.route("/sdk/pay/product/list", req -> ok(new JSONObject().put("currencyCode", "TWD")
                .put("productList", new JSONArray()
                        .put(new JSONObject().put("productCode", "gem_60").put("currencyPrice", "30"))
                        .put(new JSONObject().put("productCode", "gem_300").put("currencyPrice", "150")))));
        StandInServer.route("/sdk/event/report", req -> {
            JSONObject data = new JSONObject(req.body).optJSONObject("data");
            return data == null || !data.has("type") ? fail(1005, "no event type") : ok(new JSONObject());
        });

        // ---- account service (stubs/com/aq/sdk/account) ----
        StandInServer.route("/sdk/account/login", req -> {
            JSONObject body = new JSONObject(req.body);
            String type = body.optString("type");
            String account = body.optString("account");
            if (type.isEmpty() || account.isEmpty()) {
                return fail(2001, "type and account are required");
            }
            String key = type + ":" + account;
            boolean register = !users.containsKey(key);
            JSONObject user = user(key, account);
            return ok(new JSONObject().put("userId", user.getString("userId")).put("token", newToken(user))
                    .put("account", account).put("isRegister", register)
                    .put("accountList", user.getJSONArray("accountList")));
        });
        StandInServer.route("/sdk/account/bind", req -> {
            JSONObject body = new JSONObject(req.body);
            JSONObject user = byId(body.optString("userId"));
            if (user == null || !user.optString("token").equals(body.optString("token"))) {
                return fail(2002, "not signed in");
            }
            if (body.optString("account").isEmpty()) {
                return fail(2003, "account is required");
            }
            user.getJSONArray("accountList").put(new JSONObject().put("type", body.optString("type"))
                    .put("account", body.optString("account")));
            return ok(new JSONObject().put("accountList", user.getJSONArray("accountList")));
        });
        StandInServer.route("/sdk/account/logout", req -> ok(new JSONObject()));
        StandInServer.route("/sdk/account/role", req -> {
            JSONObject body = new JSONObject(req.body);
            return body.optString("roleId").isEmpty() ? fail(2004, "no role") : ok(new JSONObject());
        });
        StandInServer.route("/sdk/account/event", req -> ok(new JSONObject()));
        StandInServer.route("/sdk/account/logoff", req -> StandInServer.Response.html(
                "<html><body><p>Delete account " + req.params().get("userId") + "</p>"
                        + "<button onclick='window.logoff.deleteSuc()'>Delete</button>"
                        + "<button onclick='window.logoff.logoffClose()'>Close</button></body></html>"));
    }

    private static synchronized JSONObject user(String key, String account) throws Exception {
        JSONObject user = users.get(key);
        if (user == null) {
            String type = key.substring(0, key.indexOf(':'));
            user = new JSONObject().put("userId", String.valueOf(100000 + users.size()))
                    .put("accountList", new JSONArray().put(new JSONObject()
                            .put("type", type.equals("password") || type.equals("channel") ? "guest" : type)
                            .put("account", account)));
            users.put(key, user);
        }
        return user;
    }

    private static synchronized JSONObject byId(String userId) {
        for (JSONObject user : users.values()) {
            if (user.optString("userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private static String newToken(JSONObject user) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("token", token);
        return token;
    }

    private static StandInServer.Response ok(JSONObject data) throws Exception {
        return StandInServer.Response.json(new JSONObject().put("code", 0).put("data", data).toString());
    }

    private static StandInServer.Response fail(int code, String msg) throws Exception {
        return StandInServer.Response.json(new JSONObject().put("code", code).put("description", msg)
                .put("tips", msg).put("msg", msg).toString());
    }
}
