/*
 * Encrypts and decrypts strings with RSA using PKCS#1 v1.5 padding, with keys supplied as Base64
 * text (X.509 public, PKCS#8 private). Input longer than one RSA block is split into fixed-size
 * chunks. Each chunk goes through its own doFinal call, and the outputs are joined. Plaintext
 * crosses as UTF-8 and ciphertext as Base64 through Base64Utils. Each call builds its own Cipher
 * and keeps no shared mutable state. Failures are printed and returned as null.
 */
package com.fendavel.tools.utils.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA工具类 线程安全
 */

public class DevStrRSAAndroid {
    /**
     * 117 is the PKCS#1 v1.5 plaintext limit for a 1024-bit key: a 128-byte modulus minus 11 bytes
     * of padding.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * A 1024-bit key produces exactly 128 bytes of ciphertext for every encrypted chunk, so
     * decryption reads in 128-byte steps.
     */
    private static final int MAX_DECRYPT_BLOCK = 128;
    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";
    public static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

    //--------------------------------------------------------私钥

    /**
     * 使用私钥解密
     */
    public static String decryptByPrivateKey(String value, String privateKey) {
        String outStr = null;
        try {
            ByteArrayOutputStream out;
            // The Base64 input must be the concatenation of whole 128-byte blocks. For example,
            // 384 bytes decrypt as three chunks.
            byte[] encrypted = Base64Utils.decode(value);
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(privateKey));
            int inputLen = encrypted.length;
            out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(encrypted, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(encrypted, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the chunk count rather than incremented, which
                // gives the same 0, 128, 256 sequence.
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();
            // Decrypted bytes are decoded as UTF-8, matching how encryptByPublicKey encodes them.
            outStr = new String(decryptedData, CHARSET_UTF8);
        } catch (Exception e) {
            // Any failure, such as a bad key, bad Base64 or a wrong block size, leaves outStr
            // null, so callers must handle a null return.
            e.printStackTrace();
        }
        return outStr;
    }
    //---------------------------------------------------------公钥

    /**
     * 使用公钥加密
     */
    public static String encryptByPublicKey(String value, String publicKey) {
        String result = null;
        ByteArrayOutputStream out = null;
        try {
            // A null value throws here, and the catch below turns that into a null result. For
            // example, a 300-byte UTF-8 string is split into 117, 117 and 66 bytes, which gives
            // 384 bytes of ciphertext.
            byte[] main = value.getBytes(CHARSET_UTF8);
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKeyFromX509(publicKey));
            int inputLen = main.length;
            out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(main, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(main, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            // The joined ciphertext blocks are returned as one Base64 string, which is the form
            // decryptByPrivateKey expects.
            result = Base64Utils.encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //----------------------------------------------------获取密钥
    public static PrivateKey getPrivateKey(String privateKey) throws Exception {
        // The argument is Base64 of a PKCS#8 DER-encoded RSA private key. Decode or parse errors
        // are thrown to the caller.
        byte[] keyBytes = Base64Utils.decode(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(pkcs8KeySpec);
    }

    /**
     * Despite its name, the parameter carries the Base64 text of an X.509 SubjectPublicKeyInfo RSA
     * public key.
     */
    private static PublicKey getPublicKeyFromX509(String algorithm) throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes = Base64Utils.decode(algorithm);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

}
