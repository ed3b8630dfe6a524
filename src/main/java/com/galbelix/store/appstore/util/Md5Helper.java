/*
 * Provides a shared instance that hashes strings with MD5 into hex text.
 */
package com.galbelix.store.appstore.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper {
    private static Md5Helper instance;

    /**
     * Lazily creates the instance without synchronization.
     */
    public static Md5Helper getInstance() {
        if (instance == null) {
            instance = new Md5Helper();
        }
        return instance;
    }

    public String md5(String str) {
        byte[] secretBytes = null;
        byte[] bytesOfMessage = str.getBytes();

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytesOfMessage);
            secretBytes = md.digest();
        } catch (NullPointerException | NoSuchAlgorithmException e) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : secretBytes) {
            // Bytes below 0x10 are not zero-padded: 0x0A adds just "a", so results can be shorter
            // than 32 characters and differ from DeviceInfo's md5 for the same input.
            sb.append(Integer.toHexString(b & 0xFF));
        }
        String md5Str = sb.toString();
        return md5Str;
    }
}
