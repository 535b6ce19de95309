/*
 * RSA helpers using PKCS#1 v1.5 padding with base64 keys: PKCS#8 for private keys and X.509 for
 * public keys. The two decrypt methods base64-decode the input, cut it into 512-byte blocks,
 * decrypt each block and join the plain text. The encrypt methods make a single doFinal call, so
 * their input must fit in one RSA block. decrypt, getPrivateKey and the public-key paths decode
 * with Base64Utils, while encryptByPrivateKey and useRSA use android.util.Base64. encryptByPublic
 * and useRSA return null on failure, and the other methods throw.
 */
package com.taldalia.game.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * 用私钥解密
     */
    public static String decrypt(String data, String RSAPrivateKey, String charset) throws Exception {
        PrivateKey privateKey = getPrivateKey(RSAPrivateKey);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        InputStream ins = new ByteArrayInputStream(Base64Utils.decode(data));
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        // 将需要解密的内容，按512字节拆开解密
        byte[] buf = new byte[512];
        int bufl;
        while ((bufl = ins.read(buf)) != -1) {
            byte[] block = null;
            // A full read reuses buf directly. A shorter final read is copied into an array of
            // exactly that size, because doFinal processes the whole array passed to it.
            if (buf.length == bufl) {
                block = buf;
            } else {
                block = new byte[bufl];
                for (int i = 0; i < bufl; i++) {
                    block[i] = buf[i];
                }
            }
            writer.write(cipher.doFinal(block));
        }
        return new String(writer.toByteArray(), charset);
    }

    /**
     * Same block loop as decrypt, but the key argument is parsed as an X.509 public key, which
     * reverses an encryption made with the matching private key.
     */
    public static String decryptPublic(String data, String RSAPrivateKey, String charset) throws Exception {
        PublicKey publicKey = getPublicKeyFromX509(RSAPrivateKey);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        InputStream ins = new ByteArrayInputStream(Base64Utils.decode(data));
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        //将需要解密的内容，按512字节拆开解密
        byte[] buf = new byte[512];
        int bufl;
        while ((bufl = ins.read(buf)) != -1) {
            byte[] block = null;
            if (buf.length == bufl) {
                block = buf;
            } else {
                block = new byte[bufl];
                for (int i = 0; i < bufl; i++) {
                    block[i] = buf[i];
                }
            }
            writer.write(cipher.doFinal(block));
        }
        return new String(writer.toByteArray(), charset);
    }

    /**
     * Asks for the "BC" provider by name, so it throws if that provider is not installed. The text
     * is encoded with the platform default charset. PKCS#1 padding limits the input to the key
     * size minus 11 bytes, for example 245 bytes with a 2048-bit key.
     */
    public static String encryptByPrivateKey(String priKey, String rawText) throws Exception {
        //获取私钥的编码
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(priKey.getBytes(), Base64.DEFAULT));
        //指定加密算法为RSA
        KeyFactory factory = KeyFactory.getInstance("RSA", "BC");
        //生成私钥
        PrivateKey key = factory.generatePrivate(pkcs8KeySpec);
        //利用私钥对内容进行加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] b = cipher.doFinal(rawText.getBytes());
        //获取到加密后的内容并编码
        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    /**
     * 用公钥加密
     */
    public static String encryptByPublic(String data, String RSAPublicKey) {
        try {
            // 拿公钥对应的密钥工厂对公钥进行解析
            PublicKey publicKey = getPublicKeyFromX509(RSAPublicKey);
            // 密码器：加密数据
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // 初始化模式：加密模式
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // 加密获取密文
            byte[] encryResultBytes = cipher.doFinal(data.getBytes("UTF-8"));
            return new String(Base64Utils.encode(encryResultBytes));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Expects the base64 of a PKCS#8 key; a bad encoding or key throws.
     */
    public static PrivateKey getPrivateKey(String privateKey) throws Exception {
        PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey));
        KeyFactory keyf = KeyFactory.getInstance("RSA");
        PrivateKey priKey = keyf.generatePrivate(priPKCS8);
        return priKey;
    }

    private static PublicKey getPublicKeyFromX509(String base64PublicKey) throws NoSuchAlgorithmException, Exception {
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(Base64Utils.decode(base64PublicKey));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509);
        return publicKey;
    }

    /**
     * 利用RSA算法加密
     *
     * @param message    需要加密的内容
     * @param privateKey 私钥
     * @return 加密后的字符串
     */
    public static String useRSA(String message, String privateKey) {
        try {
            //获取私钥的编码
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey.getBytes(), Base64.DEFAULT));
            //指定加密算法为RSA
            KeyFactory factory = KeyFactory.getInstance("RSA");
            //生成私钥
            PrivateKey key = factory.generatePrivate(pkcs8KeySpec);
            //利用私钥对内容进行加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] b = cipher.doFinal(message.getBytes());
            //获取到加密后的内容并编码
            return Base64.encodeToString(b, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
    }
}
