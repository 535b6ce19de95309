// Part of the server stand-in (see StandInServer): the answers for the Device part's requests:
// device fingerprint (/device/getDeviceId), IP info (/user/getIpInfo), the MSA certificate
// (/oaid/cert), the crash server (/index.php/monitor/client) and the push server (/push/*).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

class DeviceRoutes {
    /** Tags set through the push server, per app and account. */
    private static final Map<String, Set<String>> tags = new ConcurrentHashMap<>();

    static void register() {
        // Device fingerprint: the sign (see NativeUtils stand-in) must match the fields sent; the
        // fingerprint is derived from the device's ids in the request.
        StandInServer.route("/device/getDeviceId", req -> {
            Map<String, String> p = req.params();
            if (!sign(p, "YOUR_SIGN_KEY").equals(p.get("sign"))) {
                return StandInServer.Response.json("{\"code\":1001,\"msg\":\"sign error\",\"data\":{}}");
            }
            String devStr = "DS" + md5(p.get("android_id") + "|" + p.get("oaid") + "|" + p.get("mac") + "|" + p.get("device_type"));
            return StandInServer.Response.json(new JSONObject().put("code", 0).put("msg", "ok")
                    .put("data", new JSONObject().put("server_dev_str", devStr)).toString());
        });
        // IP info: needs the app and device; the client is on this machine.
        StandInServer.route("/user/getIpInfo", req -> {
            Map<String, String> p = req.params();
            if (isEmpty(p.get("app_id")) || isEmpty(p.get("sign"))) {
                return StandInServer.Response.json("{\"state\":0,\"msg\":\"missing app_id or sign\"}");
            }
            return StandInServer.Response.json(new JSONObject().put("state", 1).put("data", new JSONObject()
                    .put("ip", "127.0.0.1").put("country", "LAN").put("province", "").put("city", "")
                    .put("deviceID", p.getOrDefault("deviceID", ""))).toString());
        });
        // MSA certificate for the package asked for.
        StandInServer.route("/oaid/cert", req -> {
            String pkg = req.params().get("package_name");
            if (isEmpty(pkg)) return new StandInServer.Response(400, "text/plain", "");
            return new StandInServer.Response(200, "text/plain",
                    "-----BEGIN CERTIFICATE-----\nMSA " + pkg + "\n-----END CERTIFICATE-----\n");
        });
        // Crash server: sign = MD5(product + date_time + key) with the product's key; data {"data":[..]}.
        StandInServer.route("/index.php/monitor/client", req -> {
            Map<String, String> p = req.params();
            String product = p.getOrDefault("product_name", "");
            String base = ("psdk".equals(product) ? "psdk" : "TaldaLiaSDK") + p.get("date_time");
            boolean signOk = false;
            for (String key : new String[]{"YOUR_SDK_KEY", "YOUR_PSDK_KEY", "YOUR_DEBUG_KEY"}) {
                signOk |= md5(base + key).equals(p.get("sign"));
            }
            JSONArray data = new JSONObject(p.getOrDefault("data", "{}")).optJSONArray("data");
            boolean ok = signOk && data != null && data.length() > 0;
            return StandInServer.Response.json(new JSONObject().put("code", ok ? 0 : 1)
                    .put("msg", ok ? "ok" : "bad sign or data").toString());
        });
        // Push server.
        StandInServer.route("/push/report", req -> {
            boolean ok = !isEmpty(req.params().get("push_token"));
            return StandInServer.Response.json(new JSONObject().put("code", ok ? 0 : 1).put("msg", ok ? "ok" : "no token").toString());
        });
        StandInServer.route("/push/tag/set", req -> {
            Map<String, String> p = req.params();
            if (isEmpty(p.get("tag"))) return StandInServer.Response.json("{\"code\":1,\"msg\":\"no tag\"}");
            tagsOf(p).add(p.get("tag"));
            return StandInServer.Response.json("{\"code\":0,\"msg\":\"ok\"}");
        });
        StandInServer.route("/push/tag/batch", req -> {
            Map<String, String> p = req.params();
            String t = p.getOrDefault("tags", "").trim();
            JSONArray list = t.startsWith("[") ? new JSONArray(t) : new JSONArray(t.isEmpty() ? new String[0] : t.split(","));
            for (int i = 0; i < list.length(); i++) tagsOf(p).add(list.getString(i).trim());
            return StandInServer.Response.json("{\"code\":0,\"msg\":\"ok\"}");
        });
        StandInServer.route("/push/tag/list", req -> StandInServer.Response.json(new JSONObject().put("code", 0)
                .put("data", new JSONArray(tagsOf(req.params()))).toString()));
    }

    private static Set<String> tagsOf(Map<String, String> p) {
        return tags.computeIfAbsent(p.get("app_id") + "/" + p.get("account_id"), k -> new LinkedHashSet<>());
    }

    /** The client's signing: sorted, encoded key=value pairs (sign left out), %2A as "*", then MD5 with the key. */
    static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return md5(sb.toString().replace("%2A", "*") + key);
    }

    private static String encode(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8).replace("*", "%2A").replace("+", "%20").replace("%7E", "~");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
