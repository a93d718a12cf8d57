/*
 * Encrypts and decrypts strings with AES, using a key that SecurityManager.getOrGenerateRandomKey
 * returns as Base64 text. The encrypted side is Base64 text and the plain side is UTF-8. Both
 * methods rebuild the key and cipher on every call and return null instead of throwing on any
 * failure.
 */
package com.evroro.pgapp.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    private static final String ALGORITHM = "AES";


    public static String decrypt(String strEncryptedData, Context context) {
        try {
            // The input must be Base64 produced by encrypt under the same key; a different key or
            // corrupted text lands in the catch and yields null.
            SecretKeySpec secretKey = new SecretKeySpec(Base64.decode(SecurityManager.getOrGenerateRandomKey(context), Base64.DEFAULT), ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decodedData = cipher.doFinal(Base64.decode(strEncryptedData, Base64.DEFAULT));
            return new String(decodedData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String strData, Context context) {
        try {

            SecretKeySpec secretKey = new SecretKeySpec(Base64.decode(SecurityManager.getOrGenerateRandomKey(context), Base64.DEFAULT), ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encryptedData = cipher.doFinal(strData.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encryptedData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
