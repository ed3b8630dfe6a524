/*
 * Converts between an integer language code and a Locale in both directions. setAppLanguage maps
 * codes 1 to 11 onto specific locales, falls back to English, and writes the result into the
 * context's resource configuration. getLanguageCode reads the current locale and maps it back by
 * substring matching, returning 0 when nothing matches, and passing that 0 back into
 * setAppLanguage selects English.
 */
package com.galbelix.store.provider.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtils {

    /**
     * 设置语言码
     *
     * @param context     上下文
     * @param languageCode 语言码
     */
    public static void setAppLanguage(Context context, int languageCode) {
        Locale locale = null;
        if (languageCode == 1) {  //简体中文
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (languageCode == 2) { // 繁体中文
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (languageCode == 3) { // 西班牙语
            locale = new Locale("es");
        } else if (languageCode == 4) { // 法语
            locale = new Locale("fr");
        } else if (languageCode == 5) { // 日语
            locale = new Locale("ja");
        } else if (languageCode == 6) { // 韩语
            locale = new Locale("ko");
        } else if (languageCode == 7) { // 马来语
            locale = new Locale("ms");
        } else if (languageCode == 8) { // 泰语
            locale = new Locale("th");
        } else if (languageCode == 9) { // 印尼语
            // "in" is the legacy ISO 639 code that Java uses for Indonesian, and getLanguageCode
            // matches the same two letters.
            locale = new Locale("in");
        } else if (languageCode == 10) { // 越南语
            locale = new Locale("vi");
        } else if (languageCode == 11) { // 俄语
            locale = new Locale("ru");
        } else { // 默认英文
            // Besides 0 this also covers negative codes and any code above 11.
            locale = Locale.ENGLISH;
        }

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // setLocale exists from API 17; older versions assign the public locale field directly
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // Writes the edited configuration back into this context's Resources, reusing its current
        // display metrics.
        resources.updateConfiguration(config, dm);
    }

    /**
     * 根据系统语言获取语言码
     *
     * @param context
     * @return 语言码
     */
    public static int getLanguageCode(Context context) {

        Locale locale = null;
        // From API 24 the configuration holds a locale list, and its first entry is the primary
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale; // 系统语言
        }
        int languageCode = 0;
        // Example: Chinese in China gives "zh" + "CN" = "zhCN", which hits the first test and
        // yields 1; "frCA" passes the CN and TW tests, matches "fr" and yields 4.
        String lang = locale.getLanguage() + locale.getCountry();
        String logMessage = "lang:" + lang;
        // Order matters: the country tests run first, so any locale whose country is CN maps to 1
        // whatever its language.
        if (lang.contains("CN") || lang.contains("cn")) {
            languageCode = 1;
        } else if (lang.contains("tw") || lang.contains("TW")) {
            languageCode = 2;
        } else if (lang.contains("es")) {
            languageCode = 3;
        } else if (lang.contains("fr")) {
            languageCode = 4;
        } else if (lang.contains("ja")) {
            languageCode = 5;
        } else if (lang.contains("ko")) {
            languageCode = 6;
        } else if (lang.contains("ms")) {
            languageCode = 7;
        } else if (lang.contains("th")) {
            languageCode = 8;
        } else if (lang.contains("in")) {
            languageCode = 9;
        } else if (lang.contains("vi")) {
            languageCode = 10;
        } else if (lang.contains("ru")) {
            languageCode = 11;
        }
        return languageCode;
    }


}
