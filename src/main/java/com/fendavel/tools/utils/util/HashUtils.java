package com.fendavel.tools.utils.util;

import java.security.MessageDigest;

public class HashUtils {
    /** Lower-case hex SHA-256, "" when it can't be made. */
    public static String hashSHA256(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
