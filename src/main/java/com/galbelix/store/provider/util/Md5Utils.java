/*
 * Computes MD5 digests of strings as 32-character lowercase hex. md5 hashes the platform default
 * encoding and returns null if MD5 is unavailable; md5Utf8 hashes UTF-8 bytes, throws if MD5 is
 * unavailable and returns "" if the encoding is rejected.
 */
package com.galbelix.store.provider.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密工具类
 */
public final class Md5Utils {

    public static String md5(String string) {
        String md5Str = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes());

            byte[] byteArray = messageDigest.digest();

            StringBuffer md5StrBuff = new StringBuffer("");
            for (int i = 0; i < byteArray.length; i++) {
                // A Java byte is signed, so adding 256 maps -1 to 255 before formatting; values
                // under 16 get a leading zero, e.g. 10 becomes "0a", keeping two digits per byte.
                int byteVal = byteArray[i];
                if (byteVal < 0) {
                    byteVal += 256;
                }
                if (byteVal < 16) {
                    md5StrBuff.append('0');
                }
                md5StrBuff.append(Integer.toHexString(byteVal));
            }
            md5Str = md5StrBuff.toString();
        } catch (NoSuchAlgorithmException ignore) {
            // should not happen
        }
        return md5Str;
    }

    /**
     * Same conversion as inside md5: 0xFF becomes "ff" and 0x05 becomes "05".
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            int i = b;
            if (i < 0)
                i += 256;
            if (i < 16)
                sb.append("0");
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }

    public static String md5Utf8(String string) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(string.getBytes("utf-8"));
            byte[] resultByte = md.digest();
            result = toHexString(resultByte);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
