/*
 * Encrypts request parameter strings with AES in CBC mode, with the same 16-byte KEY as both key
 * and IV, and returns the ciphertext as one-line Base64. getInstance lazily makes one shared
 * instance.
 */
package com.galbelix.store.provider.device.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密: AES/CBC/PKCS5Padding, the key also the IV, Base64 without wrap.
 * The API stand-in decrypts with the same KEY.
 */
public class AesCipher {

    /**
     * 密钥 (16 bytes)
     */
    public static final String KEY = "galbelix-store16";

    private static AesCipher instance;

    private final byte[] keyBytes = KEY.getBytes(StandardCharsets.UTF_8);

    public static AesCipher getInstance() {
        if (null == instance) {
            instance = new AesCipher();
        }
        return instance;
    }

    public String encrypt(String data) throws Exception {
        // A new Cipher is built on each call, because a Cipher keeps state between init and
        // doFinal.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
