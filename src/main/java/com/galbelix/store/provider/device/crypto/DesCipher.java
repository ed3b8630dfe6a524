/*
 * Encrypts signing-request parameters by passing its 8-byte key to DesEncryptor.encrypt, both as
 * the key string and as the IV bytes, and returns DesEncryptor's output unchanged; getInstance
 * lazily makes one shared instance.
 */
package com.galbelix.store.provider.device.crypto;

import com.galbelix.store.appstore.spider.DesEncryptor;

import java.nio.charset.StandardCharsets;

/**
 * 签名接口参数加密: DES/CBC/PKCS5Padding (DesEncryptor), the key also the IV.
 */
public class DesCipher {

    /**
     * 密钥 (8 bytes)
     */
    private static final String KEY = "gxstore8";

    private static DesCipher instance;

    public static DesCipher getInstance() {
        if (null == instance) {
            instance = new DesCipher();
        }
        return instance;
    }

    public String encrypt(String data) throws Exception {
        return DesEncryptor.encrypt(KEY, KEY.getBytes(StandardCharsets.UTF_8), data);
    }
}
