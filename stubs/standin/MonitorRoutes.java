// Part of the server stand-in (see StandInServer): the answers for the Monitor part's requests
// (crash/ANR monitor server "/exception/*", performance server "/performance/*" and its collector
// "/collect/performance_data.gif").
package standin;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

class MonitorRoutes {
    /** Sessions that have already sent their extend data (a second one is refused with 7002). */
    private static final Set<String> extended = new HashSet<>();

    static void register() {
        // Remote config: needs a known app id (none, or one ending in "-off", is refused with 8001);
        // gives a session for the files.
        StandInServer.route("/exception/init", req -> {
            String app = req.params().get("extra_app_id");
            if (app == null || app.isEmpty() || app.endsWith("-off")) return StandInServer.Response.json("{\"code\":8001,\"msg\":\"unknown app\"}");
            String session = "crash-" + app + "-" + req.params().get("ts");
            return StandInServer.Response.json(new JSONObject()
                    .put("code", 0)
                    .put("data", new JSONObject()
                            .put("time_interval", 1)
                            .put("is_allow_error_report", 1)
                            .put("is_allow_crash_report", 1)
                            .put("is_allow_anr_report", 1)
                            .put("is_allow_screenshot", 1)
                            .put("video_cd", 1)
                            .put("video_num", 3)
                            .put("screenshot_num", 3)
                            .put("screenshot_cd", 5)
                            .put("cos", cos(session).toString()))
                    .toString());
        });
        // Crash, error and ANR reports: JSON with the report's type and signature fields.
        StandInServer.route("/exception/", req -> {
            JSONObject report = new JSONObject(req.body);
            boolean ok = report.has("singular_type") && report.has("detail_info");
            return StandInServer.Response.json("{\"code\":" + (ok ? 0 : 1001) + "}");
        });
        StandInServer.route("/performance/init", req -> {
            JSONObject base = new JSONObject(req.body).getJSONObject("baseData");
            String session = "perf-" + base.optString("devId") + "-" + System.currentTimeMillis();
            return StandInServer.Response.json(new JSONObject()
                    .put("code", 0)
                    .put("data", new JSONObject()
                            .put("session_id", session)
                            .put("min_duration", 0)
                            .put("max_duration", 3600)
                            .put("switch_request_timer", 10)
                            .put("server_time", String.valueOf(System.currentTimeMillis() / 1000))
                            .put("cos", cos(session).toString())
                            .put("exception", new JSONObject().put("enabled", 1).put("interval", 10).put("memory_threshold", 90).toString()))
                    .toString());
        });
        // The switch is off (7001) for an app id ending in "-off".
        StandInServer.route("/performance/check_switch", req -> {
            String app = new JSONObject(req.body).getJSONObject("baseData").optString("extraAppId");
            return StandInServer.Response.json("{\"code\":" + (app.endsWith("-off") ? 7001 : 0) + "}");
        });
        StandInServer.route("/performance/extend", req -> {
            String session = new JSONObject(req.body).optString("sessionId");
            synchronized (extended) {
                return StandInServer.Response.json("{\"code\":" + (extended.add(session) ? 0 : 7002) + "}");
            }
        });
        StandInServer.route("/collect/performance_data.gif", req -> {
            JSONObject data = new JSONObject(req.params().get("performance_data"));
            return StandInServer.Response.json("{\"code\":" + (data.has("sessionId") ? 0 : 1001) + "}");
        });
    }

    private static JSONObject cos(String session) throws Exception {
        return new JSONObject()
                .put("bucket", "monitor-files")
                .put("region", "local")
                .put("startTime", System.currentTimeMillis() / 1000)
                .put("expiredTime", System.currentTimeMillis() / 1000 + 1800)
                .put("sessionToken", "token-" + session)
                .put("tmpSecretId", "id-" + session)
                .put("tmpSecretKey", "key-" + session)
                .put("sessionId", session);
    }
}
