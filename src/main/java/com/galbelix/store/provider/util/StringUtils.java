package com.galbelix.store.provider.util;

/**
 * Description: 字符串工具类
 */

public class StringUtils {

    /**
     * <p>Checks if a CharSequence is whitespace, empty ("") or null.</p>
     *
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank("")        = true
     * StringUtils.isBlank(" ")       = true
     * StringUtils.isBlank("bob")     = false
     * StringUtils.isBlank("  bob  ") = false
     * </pre>
     */
    public static boolean isBlank(CharSequence cs) {
        // trim removes every character up to ' ', so control characters alone also count as blank.
        return cs == null || cs.toString().trim().length() == 0;
    }

    /**
     * <p>Checks if a CharSequence is empty ("") or null.</p>
     *
     * <pre>
     * StringUtils.isEmpty(null) = true StringUtils.isEmpty("") = true
     * StringUtils.isEmpty("bob") = false StringUtils.isEmpty("  bob  ") =
     * false
     * </pre>
     *
     */
    public static boolean isEmpty(CharSequence str) {
        // There is no trimming, so " " is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 安全的判断相等<br>
     * 两个参数都为 null，返回true；仅有一个参数为null，返回false；两个参数都不为null，调用equals比较
     *
     */
    public static boolean safeEquals(Object obj1, Object obj2) {
        if (obj1 == null) {
            return obj2 == null;
        } else {
            // When only obj2 is null, the result is left to obj1's equals.
            return obj1.equals(obj2);
        }
    }

    /**
     * Checks if a CharSequence is not empty ("") and not null.
     * <p>
     * <p></p>
     * StringUtils.isNotEmpty(null) = false StringUtils.isNotEmpty("") = false
     * StringUtils.isNotEmpty(" ") = true StringUtils.isNotEmpty("bob") = true
     * StringUtils.isNotEmpty("  bob  ") = true
     *
     */
    public static boolean isNotEmpty(final CharSequence data) {
        return !isEmpty(data);
    }
}
