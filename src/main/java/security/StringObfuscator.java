/*
 * Reversible string transform: encrypt XORs the UTF-8 bytes with xorKey and then Base64-encodes
 * them, and decrypt applies the same steps in reverse order. XOR is its own inverse, which is why
 * the same loop serves both directions. Null or empty input returns an empty string, and any
 * exception is logged and also returns an empty string.
 */
package security;

import android.util.Base64;

/**
 * 字符串混淆器
 * <p>
 * 使用简单的异或和Base64组合方式对敏感字符串进行加密
 */
public abstract class StringObfuscator {
    private static final String TAG = "StringObfuscator";

    // XOR密钥，用于字符串混淆
    public static final int[] xorKey = {};

    /**
     * 解密字符串
     *
     * @param encrypted Base64编码的加密字符串
     * @return 解密后的原始字符串
     */
    public static String decrypt(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return "";
        }

        try {
            // 1. Base64解码
            byte[] bytes = Base64.decode(encrypted, Base64.NO_WRAP);

            // 2. XOR解密
            byte[] result = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                // The key cycles with i % 8, so byte index 8 reuses key entry 0, and only the
                // first eight key entries are read.
                result[i] = (byte) (bytes[i] ^ xorKey[i % 8]);
            }

            // Bytes are read back as UTF-8. Byte sequences that are not valid UTF-8 become
            // replacement characters rather than causing a failure.
            return new String(result, "UTF-8");
        } catch (Exception e) {
            android.util.Log.e(TAG, "", e);
            return "";
        }
    }

    /**
     * 加密字符串
     *
     * @param plaintext 原始字符串
     * @return Base64编码的加密字符串
     */
    public static String encrypt(String plaintext) {
        if (plaintext == null || plaintext.isEmpty()) {
            return "";
        }

        try {
            // 1. XOR加密
            byte[] bytes = plaintext.getBytes("UTF-8");
            byte[] result = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                // Same cycling as in decrypt, so bytes at the same position meet the same key
                // entry in both directions.
                result[i] = (byte) (bytes[i] ^ xorKey[i % 8]);
            }

            // 2. Base64编码
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            android.util.Log.e(TAG, "", e);
            return "";
        }
    }
}
