/*
 * Groups extra download details into plain public-field holders: ApkInfo for the package, its
 * three URLs, length and MD5, and DownInfo for progress, retries, final status and timing. Every
 * class here is Serializable, so whole instances can go through Java serialization.
 */
package com.galbelix.store.provider.dal.phrike;

import java.io.Serializable;

public class PhrikeAppExEntity implements Serializable {
    public ApkInfo apkInfo;
    public int statusCode;
    public String errorMessage;
    public DownInfo downInfo;

    public static class DownInfo implements Serializable {
        public float downProgress;
        public int tryTimes;
        public int downFinalStatus;
        public long updateTime;
        public long startDownTime;
        public long endDownTime;
        public long totalTime;
    }

    public static class ApkInfo implements Serializable {
        public String appId;
        public String version;
        public String packageName;
        public String downUrl0;
        public String downUrl1;
        public String downUrl2;
        public long contentLength;
        public String md5Str;
    }
}
