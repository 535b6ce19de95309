// Part of the server stand-in (see StandInServer): the answers for the Tools part's requests.
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

class ToolsRoutes {
    /** SoC name -> "total#cpu#gpu#tier0#tier4#tier5", the device score lookup table. */
    private static final String[][] SOC_SCORES = {
            {"robolectric", "5120#2300#2820#2#3#4"},
            {"qcom_8550", "9800#4100#5700#0#0#0"},
            {"mt6765", "2100#1100#1000#3#4#5"},
    };
    /** Device model -> SoC name. */
    private static final String[][] DEVICE_SOCS = {
            {"robolectric", "robolectric"},
            {"SM-S9110", "qcom_8550"},
    };

    static void register() {
        // COS STS: fresh temporary credentials valid for 30 minutes.
        StandInServer.route("/tools/sts", req -> {
            long now = System.currentTimeMillis() / 1000;
            return StandInServer.Response.json("{\"credentials\":{\"tmpSecretId\":\"AKID" + random()
                    + "\",\"tmpSecretKey\":\"" + random() + "\",\"sessionToken\":\"" + random() + "\"},"
                    + "\"startTime\":" + now + ",\"expiredTime\":" + (now + 1800) + "}");
        });
        // Device score lookup files (DeviceScoreUtils): lines of md5(key) followed by the value.
        StandInServer.route("/tools/score/", req -> {
            String file = req.path.substring(req.path.lastIndexOf('/') + 1);
            StringBuilder sb = new StringBuilder();
            if (file.equals("49f5558636f206ba5cc7fd1cf0236485")) {
                for (String[] row : SOC_SCORES) sb.append(md5(row[0])).append(row[1]).append('\n');
            } else if (file.equals("b8e6941aece8497da79d01befb33c02a")) {
                for (String[] row : DEVICE_SOCS) sb.append(md5(row[0])).append(md5(row[1])).append('\n');
            } else {
                return new StandInServer.Response(404, "text/plain", "no such file " + file);
            }
            return new StandInServer.Response(200, "text/plain", sb.toString());
        });
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
