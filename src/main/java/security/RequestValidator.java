/*
 * Static helpers for outgoing requests: a SHA-256 signature over sorted parameters, a timestamp
 * freshness check and a URL check. generateSignature sorts parameters by key and joins them as
 * key=value&, then appends the timestamp and the key from SecurityConfig. It hashes the UTF-8
 * bytes and returns lowercase hex. validateRequestUrl requires https, then
 * SecurityConfig.isValidDomain, then a path match.
 */
package security;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求验证器
 * <p>
 * 负责请求的校验和签名对比逻辑
 */
public abstract class RequestValidator {
    private static final String TAG = "RequestValidator";

    /**
     * 生成请求签名
     *
     * @param params    请求参数
     * @param timestamp 时间戳
     * @return 签名字符串
     */
    public static String generateSignature(Map<String, String> params, long timestamp) {
        try {
            // 1. 按键名ASCII码从小到大排序
            TreeMap<String, String> sortedParams = new TreeMap<>(params);

            // 2. 拼接参数
            StringBuilder sb = new StringBuilder();
            // TreeMap orders keys by String.compareTo, so {b=2, a=1} is joined as a=1&b=2&. A null
            // key throws while the map is built, and the method then returns an empty string.
            for (java.util.Map.Entry<String, String> entry : sortedParams.entrySet()) {
                sb.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue())
                        .append("&");
            }

            // 3. 添加时间戳
            sb.append("").append(timestamp).append("&");

            // 4. 添加签名密钥
            String signKey = SecurityConfig.getSignKey();
            // The timestamp follows the parameters as a bare value and the key comes last. Both
            // sides must build the string in exactly this order for the hashes to match.
            sb.append("key=").append(signKey);

            // 5. SHA256加密
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = digest.digest(sb.toString().getBytes("UTF-8"));

            // 6. 转换为十六进制字符串
            StringBuilder hex = new StringBuilder();
            for (byte b : hashBytes) {
                // Masking with 0xFF turns negative bytes into 0 to 255, and single digits get a
                // leading zero, so a successful result is always 64 hex characters. For example,
                // byte -1 gives ff and 10 gives 0a.
                String h = Integer.toHexString(0xFF & b);
                if (h.length() == 1) {
                    hex.append('0');
                }
                hex.append(h);
            }

            return hex.toString();
        } catch (Exception e) {
            android.util.Log.e(TAG, "生成签名失败", e);
            // Any failure is logged and returns an empty string instead of throwing.
            return "";
        }
    }

    /**
     * 验证时间戳是否在有效范围内
     *
     * @param timestamp 时间戳
     * @return 是否有效
     */
    public static boolean isTimestampValid(long timestamp) {
        long now = System.currentTimeMillis();
        // The difference is absolute, so timestamps up to 5 minutes in the future also pass. A
        // difference of 300000 ms passes and 300001 ms fails.
        long diff = Math.abs(now - timestamp);
        final long TIMESTAMP_VARIANCE = 5 * 60 * 1000; // 5分钟

        if (diff > TIMESTAMP_VARIANCE) {
            android.util.Log.e(TAG, "请求时间戳过期，差值: " + diff + "");
            return false;
        }
        return true;
    }

    /**
     * 验证请求URL
     *
     * @param url 请求URL
     * @return 是否有效
     */
    public static boolean validateRequestUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        // 1. 必须使用https
        if (!url.startsWith("https://")) {
            // Plain http and any other scheme are rejected before the domain check.
            android.util.Log.e(TAG, "");
            return false;
        }

        // 2. 域名白名单验证
        if (!SecurityConfig.isValidDomain(url)) {
            android.util.Log.e(TAG, "域名不在白名单中");
            return false;
        }

        // 3. 验证URL路径
        String[] validPaths = {};
        boolean isValidPath = false;
        for (int i = 0; i < 4; i++) {
            if (url.contains(StringObfuscator.decrypt(validPaths[i]))) {
                isValidPath = true;
                break;
            }
        }

        if (!isValidPath) {
            android.util.Log.e(TAG, "");
            return false;
        }

        return true;
    }
}
