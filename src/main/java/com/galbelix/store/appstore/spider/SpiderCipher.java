/*
 * Lazily created singleton that passes one fixed key to DesEncryptor for every call. It uses the
 * key's UTF-8 bytes as the CBC IV too, so equal inputs always produce equal ciphertext.
 */
package com.galbelix.store.appstore.spider;

import java.nio.charset.StandardCharsets;

/**
 * 蜘蛛侠加密
 */
public class SpiderCipher {

    private static SpiderCipher instance;

    /**
     * 密钥
     */
    private String key;

    /**
     * 密钥字节数组
     */
    private byte[] keyBytes;

    private SpiderCipher(String key, byte[] keyBytes) {
        this.key = key;
        this.keyBytes = keyBytes;
    }

    public static SpiderCipher getInstance() {
        if (null == instance) {
            // The IV is the key's own UTF-8 bytes, so those bytes must be exactly 8 long for DES
            // CBC to initialise.
            instance = new SpiderCipher("YOUR_KEY", "YOUR_KEY".getBytes(StandardCharsets.UTF_8));
        }

        return instance;
    }

    public String encrypt(String data) throws Exception {
        // Exceptions from DesEncryptor propagate to the caller. SpiderEventBuilder.build is the
        // caller that catches them.
        return DesEncryptor.encrypt(key, keyBytes, data);
    }

}
