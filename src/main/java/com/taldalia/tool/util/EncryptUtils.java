/*
 * Hex-encodes message digests of UTF-8 text through MessageDigest. md5 and sha pass an algorithm
 * name to the shared encrypt routine, which returns null for blank input or on any failure.
 */
package com.taldalia.tool.util;

import java.security.MessageDigest;

public class EncryptUtils {

    public static String md5(String value) {
        return encrypt(value, "md5");
    }

    public static String sha(String value) {
        return encrypt(value, "sha");
    }

    private static String aes(String value) {
        return value;
    }

    /**
     * @param msg 输入的字符串
     * @param alg 需要的摘要算法
     * @return 十六进制摘要，输入为空或失败时为 null
     */
    private static String encrypt(String msg, String alg) {
        if (msg == null || msg.trim().length() == 0) {
            return null;
        }

        if (alg == null || alg.trim().length() == 0) {
            alg = "MD5";
        }

        try {
            MessageDigest digest = MessageDigest.getInstance(alg);//获取一个摘要算法实例
            digest.reset();//重置
            digest.update(msg.getBytes("UTF-8"));//写入 UTF-8 字节
            byte[] byteArray = digest.digest();//完成哈希计算
            return hex(byteArray);//转16进制输出
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String hex(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            // ORing with 0x100 forces three hex digits, so substring(1, 3) keeps a leading zero,
            // e.g. byte 0x0A gives "10a" and then "0a".
            sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }

}
