// Part of the server stand-in (see StandInServer): the answers for the com.aq.sdk extras' requests.
// - POST /pay/taldalia/ad-rewarded-callback (form: ts, masterId, channelId, userId, transId, cpAdvId,
//   cpAdvName, cpAdPrimeRit, cpAdPrimeInfo, extra, sign): grants a rewarded-video reward when sign is
//   sha256hex(appKey + ":" + transId) with the app's key (TALDALIA_APPKEY of the channel settings) and a
//   user is named; {"code":0} granted (again for a transId already granted), else {"code":n,"msg":...}.
//   granted holds the granted transIds; appKey, when set, is the server's key instead (e.g. a rotated key).
// - adList(): the ad platforms of the app's server-side settings, sent in the SDK init data.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AqExtrasRoutes {
    public static final Set<String> granted = new LinkedHashSet<>();
    public static volatile String appKey;

    static void register() {
        StandInServer.route("/pay/taldalia/ad-rewarded-callback", req -> {
            Map<String, String> p = req.params();
            String transId = p.getOrDefault("transId", "");
            if (transId.isEmpty() || !sha256(appKey() + ":" + transId).equals(p.get("sign"))) {
                return reply(1, "sign error");
            }
            if (p.getOrDefault("userId", "").isEmpty()) {
                return reply(2, "no user");
            }
            synchronized (granted) {
                granted.add(transId);
            }
            return reply(0, "ok");
        });
    }

    /** The app's rewarded-video platform (AppLovin MAX) with its SDK key and placement. */
    static JSONArray adList() throws Exception {
        JSONObject param = new JSONObject().put("appKey", "local-applovin-sdk-key").put("rewardedVideoPlaceId1", "local-rewarded-unit");
        return new JSONArray().put(new JSONObject().put("platform", "applovinMax").put("param", param));
    }

    private static StandInServer.Response reply(int code, String msg) throws Exception {
        return StandInServer.Response.json(new JSONObject().put("code", code).put("msg", msg).toString());
    }

    private static String appKey() throws Exception {
        if (appKey != null) {
            return appKey;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/taldalia_channel_config.properties")) {
            properties.load(in);
        }
        return properties.getProperty("TALDALIA_APPKEY", "");
    }

    private static String sha256(String s) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, hash));
    }
}
