/*
 * Hashes a string's UTF-8 bytes with MessageDigest and returns the digest as lowercase hex; it
 * returns null for null or blank input, or when the algorithm lookup or encoding fails.
 */
package com.taldalia.crash.utils;

import java.security.MessageDigest;

/**
 * description: 编写关于MD5/Sha加密算法的工具类
 */
public class MD5Utils {

    /**
     * 一般都是对字符串进行加密, 给定字符串, 使用MD5加密, 得到加密之后的32位字符串
     */
    public static String md5(String content) {
        return encrypt(content, "md5");
    }

    /**
     * 加密
     */
    private static String encrypt(String plainText, String algorithmStr) {

        String cipherText = null;

        // Whitespace-only input counts as blank and yields null, not a hash.
        if (null != plainText && plainText.trim().length() != 0) {
            if (algorithmStr == null || algorithmStr.trim().length() == 0) {
                algorithmStr = "MD5";
            }
            try {
                MessageDigest md = MessageDigest.getInstance(algorithmStr);
                md.reset();
                md.update(plainText.getBytes("UTF-8"));
                byte[] encodedPassword = md.digest();
                cipherText = hex(encodedPassword);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cipherText;
    }

    public static String sha(String content) {
        return encrypt(content, "sha");
    }

    private static String hex(byte[] arr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            // OR-ing with 0x100 forces three hex digits, so the substring keeps two digits with a
            // leading zero: byte 0x0A gives 10a, then 0a.
            sb.append(Integer.toHexString((arr[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }
}
