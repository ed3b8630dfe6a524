/*
 * Computes MD5 digests. getFileMd5 returns a file's digest as lower-case hex. getStringHash turns
 * a string's digest into base 36, or returns the text after the string's last slash when useBase36
 * is off.
 */
package com.dalsaria.phrike.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * Public, static and mutable, so changing it affects every later getStringHash call in the
     * process.
     */
    public static boolean useBase36 = true;
    public static String getFileMd5(File file) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            InputStream fis = new FileInputStream(file);
            // Reads 10 KB at a time, so large files are hashed without being loaded whole.
            byte[] buffer = new byte[1024 * 10];
            int length = -1;
            try {
                while ((length = fis.read(buffer)) != -1) {
                    md5.update(buffer, 0, length);
                }
            } catch (Exception e) {
                try {
                    fis.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
                throw e;
            }
            byte[] b = md5.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                int c = b[i] & 0xFF; // 因为byte是有符号的， 先转成无符号的
                String a = Integer.toHexString(c);
                // Pads single hex digits, so byte 0x0a gives "0a" and the result is always 32
                // characters.
                if (a.length() == 1)
                    sb.append("0");
                sb.append(a);
            }
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] md5Bytes(byte[] data) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return digest;
    }
    public static String getStringHash(String string) {
        byte[] bytes = md5Bytes(string.getBytes());
        // The 16 bytes are read as a signed number, so abs() makes the value non-negative. Base 36
        // drops leading zeros, so results run up to 25 characters.
        BigInteger bigInt = new BigInteger(bytes).abs();

        String res = "";
        if (useBase36) {
            res = bigInt.toString(36);
        } else {
            // With no slash, lastIndexOf gives -1 and the whole string is kept.
            res += string.substring(string.lastIndexOf("/") + 1);
        }
        return res;
    }
}
