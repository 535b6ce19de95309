/*
 * Static helpers for request security: a SHA-256 digest encoded as Base64, a signing key that is
 * decoded lazily and cached in a volatile field, and URL checks. validateUrl requires an https
 * prefix and then calls isValidDomain. isValidDomain strips the scheme and returns true unless the
 * input is empty or processing throws.
 */
package security;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 安全配置管理类
 * 集中管理安全相关的常量和配置
 */
public abstract class SecurityConfig {
    private static final String TAG = "SecurityConfig";

    /**
     * volatile makes the key written under the lock visible to threads that read it without
     * locking in getSignKey.
     */
    public static volatile String cachedSignKey = null;

    public static final Object lock = new Object();

    public static String calculateSignature(String strSrc) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The digest is returned as Base64 without line breaks, so 32 bytes become 44
            // characters. Failures return an empty string.
            final byte[] bytes = digest.digest(strSrc.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            return "";
        }
    }

    /**
     * 获取签名密钥
     * <p>
     * 返回用于API签名的密钥
     *
     * @return 签名密钥字符串
     */
    public static String getSignKey() {
        // Double-checked locking: decoding runs once, and later calls read the cached value
        // without taking the lock.
        if (cachedSignKey == null) {
            synchronized (lock) {
                if (cachedSignKey == null) {
                    // 加密的密钥
                    String encryptedKey = "";
                    cachedSignKey = StringObfuscator.decrypt(encryptedKey);
                }
            }
        }
        return cachedSignKey;
    }

    /**
     * 解析URL中的域名部分
     *
     * @param url 需要验证的URL
     * @return URL非空且解析无异常时返回true
     */
    public static boolean isValidDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "");
            return false;
        }

        try {
            // 解析URL获取域名
            String domain = url.replaceAll("^https?://", ""); // 移除协议部分
            domain = domain.replaceAll("", "");
            domain = domain.replaceAll("", "");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "", e);
            return false;
        }
    }

    /**
     * 验证请求URL是否合法
     *
     * @param url 请求URL
     * @return 如果URL合法则返回true
     */
    public static boolean validateUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // 检查URL是否以https://开头
        if (!url.startsWith("https://")) {
            Log.e(TAG, "");
            return false;
        }

        // 验证域名
        return isValidDomain(url);
    }
}
