/*
 * Classifies files by the text after the last dot, comparing it with fixed lowercase lists for
 * images, video, documents and audio. It also reads free or total memory from /proc/meminfo. The
 * type checks go through hasExtension, which compares getExtension's result with each list entry
 * exactly. The memory readers scan for one labelled line and keep only its digits.
 */
package com.galbelix.store.appstore.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class FileTypeUtils {

    private static final String[] IMAGE_EXTENSION = new String[]{"bmp", "jpg", "jpeg", "gif", "webp", "png", "wbmp"};

    private static final String[] VIDEO_EXTENSION = new String[]{"mp4", "avi", "wmv", "rmvb", "mpeg", "mov", "m4v", "3gp",
            "3gpp", "3g2", "3gpp2", "divx", "asf", "flv", "mkv", "mpg", "rm", "vob", "f4v", "swf"};

    private static final String[] DOCUMENT_EXTENSION = new String[]{"wps", "doc", "docx", "xls", "xlsx", "pdf", "ppt", "pps", "pptx", "rtf"};

    private static final String[] AUDIO_EXTENSION = new String[]{"mp3", "m4a", "amr", "awb", "wav", "aac", "flac", "mid", "midi", "xmf", "rtttl", "rtx", "ota", "wma", "mka", "ra", "m3u", "pls"};

    /**
     * Returns the text after the last dot, or empty for null, a missing file, a directory, or a
     * name without a dot; photo.tar.gz gives gz. Case is kept, so JPG never matches the lowercase
     * lists.
     */
    public static String getExtension(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        String fileName = file.getName();
        final int point = fileName.lastIndexOf(".");
        if (point > -1) {
            return fileName.substring(point + 1);
        }
        return "";
    }


    /**
     * Finds the first line containing MemFree:, strips every non-digit and returns the digits. A
     * line such as MemFree: 123456 kB gives 123456, in the kB unit /proc/meminfo uses. If no line
     * matches, the string stays empty, fails the digits-only pattern and gives Unavailable, as
     * does an IOException.
     */
    public static String getAvailableMemory() {
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
            String line = "";
            String[] regex = new String[]{""};
            while ((line = localBufferedReader.readLine()) != null) {
                if (line.contains("MemFree:")) {
                    regex[0] = line.substring(line.indexOf("MemFree:"));
                    break;
                }
            }
            localBufferedReader.close();
            Pattern pat = Pattern.compile("^[0-9]+$");//利用正则表达式判断字符串是否是数字，防止nubmerformat的错误
            if (pat.matcher(regex[0].replaceAll("\\D+", "")).find()) {
                long str = (long) Integer.parseInt(regex[0].replaceAll("\\D+", ""));
                return String.valueOf(str);
            } else {
                return "Unavailable";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "Unavailable";
        }
    }

    /**
     * The same scan as getAvailableMemory, applied to the MemTotal: line.
     */
    public static String getTotalMemory() {
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
            String line = "";
            String[] regex = new String[]{""};
            while ((line = localBufferedReader.readLine()) != null) {
                if (line.contains("MemTotal:")) {
                    regex[0] = line.substring(line.indexOf("MemTotal:"));
                    break;
                }
            }
            localBufferedReader.close();
            Pattern pat = Pattern.compile("^[0-9]+$");//利用正则表达式判断字符串是否是数字，防止nubmerformat的错误
            if (pat.matcher(regex[0].replaceAll("\\D+", "")).find()) {
                long str = (long) Integer.parseInt(regex[0].replaceAll("\\D+", ""));
                return String.valueOf(str);
            } else {
                return "Unavailable";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "Unavailable";
        }
    }

    /**
     * Requires an existing regular file, then tests only whether its name ends in apk.
     */
    public static boolean isApk(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        return file.getName().endsWith("apk");
    }

    public static boolean isImage(File file) {
        return hasExtension(file, IMAGE_EXTENSION);
    }

    public static boolean isAudio(File file) {
        return hasExtension(file, AUDIO_EXTENSION);
    }

    public static boolean isDocument(File file) {
        return hasExtension(file, DOCUMENT_EXTENSION);
    }

    /**
     * Gives false for null, missing files and directories before any comparison; otherwise it
     * needs an exact, case-sensitive match in the array.
     */
    public static boolean hasExtension(File file, String[] extension) {
        if (file == null || !file.isFile()) {
            return false;
        }
        String fileExtension = getExtension(file);
        for (String ex : extension) {
            if (ex.equals(fileExtension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideo(File file) {
        return hasExtension(file, VIDEO_EXTENSION);
    }
}
