/*
 * Computes the MD5 digest of a string's default-charset bytes and renders it as 32 lowercase hex
 * characters. Any failure, including a null argument, is caught and null is returned.
 */
package com.galbelix.store.appstore.spider;

import java.security.MessageDigest;

/**
 * MD5 摘要计算工具
 */
public final class Md5Util {

    /**
     * md5加密
     *
     * @param data 数据
     * @return String 摘要
     */
    public static String md5(String data) {
        String digestStr = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data.getBytes());

            byte[] digest = messageDigest.digest();
            StringBuffer md5Buffer = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so negative values are shifted into 0..255. For example,
                // -1 becomes 255, which prints as ff. Values below 16 get a leading zero, so 10
                // prints as 0a, keeping every byte at exactly two characters.
                int p = digest[i];
                if (p < 0) {
                    p = 256 + p;
                }
                if (p < 16) {
                    md5Buffer.append('0');
                }
                md5Buffer.append(Integer.toHexString(p));
            }
            digestStr = md5Buffer.toString();
        } catch (Throwable ignore) {
        }

        return digestStr;
    }
}
