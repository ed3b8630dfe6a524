/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding and returns it as Base64 without line
 * breaks. The key and data bytes both come from the platform default charset. Cipher.init throws
 * if the key gives fewer than 8 bytes or the IV is not exactly 8 bytes.
 */
package com.galbelix.store.appstore.spider;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesEncryptor {

    /**
     * des加密
     *
     * @param secretKey 密钥Key
     * @param iv        向量
     * @param data      数据
     * @return String
     * @throws Exception 异常
     */
    public static String encrypt(String secretKey, byte[] iv, String data) throws Exception {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(), "DES");

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        // Padding always adds at least one byte. For example, a 5-byte input becomes one 8-byte
        // block, which encodes to 12 Base64 characters.
        byte[] encryptedData = cipher.doFinal(data.getBytes());
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

}
