/*
 * Produces Base64 SHA256withRSA signatures from a Base64-encoded PKCS#8 RSA private key.
 * Sha256Sign gets the key from getPrivateKey, signs the content bytes and Base64-encodes the
 * signature. Both methods print the stack trace and return null on any failure.
 */
package com.taldalia.sdk.extension.plugin.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SHA256SignUtils {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String PUBLIC_KEY_NAME = "publicKey";
    private static final String PRIVATE_KEY_NAME = "privateKey";

    private static final int KEY_SIZE = 2048;

    public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /**
     * 使用私钥进行 SHA256withRSA 签名
     * @param privatekey Base64 编码的私钥
     * @param contentSrc 内容原文
     * @return 签名之后的字符串
     */
    public static String Sha256Sign(String privatekey, String contentSrc) {
        try {
            // If the key cannot be decoded, getPrivateKey returns null; initSign then fails, and
            // this method returns null.
            PrivateKey priKey = getPrivateKey(privatekey);
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(priKey);
            // getBytes() uses the platform default charset, so the verifier must hash the same
            // byte encoding of the content.
            signature.update(contentSrc.getBytes());
            byte[] signed = signature.sign();
            return new BASE64Encoder().encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static PrivateKey getPrivateKey(String privateKeyBase64) {
        try {
            BASE64Decoder dec = new BASE64Decoder();
            privateKeyBase64.getBytes();
            byte[] byteKey = dec.decodeBuffer(privateKeyBase64);
            Log.d("Sha256Sign","byteKey= "+byteKey);
            // The decoded bytes must be an unencrypted PKCS#8 PrivateKeyInfo structure; other key
            // formats make generatePrivate throw, which ends in null.
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(byteKey);
            Log.d("Sha256Sign","pkcs8EncodedKeySpec= "+pkcs8EncodedKeySpec);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            return keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static final String ENCODE_ALGORITHM ="SHA-256";

}
