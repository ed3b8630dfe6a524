/*
 * Keeps one process-wide token and the time it was last set. refresh() first sets the token to the
 * device UUID followed by the MD5 hex of the current millisecond clock. It then records the
 * current time as the refresh timestamp. The refresh interval is fixed at 60 seconds.
 */
package com.galbelix.store.appstore.spider;

import com.galbelix.store.provider.device.crypto.DeviceInfo;

public class SessionManager {

    /**
     * 会话令牌
     */
    private static String token;

    /**
     * 上次刷新时间戳
     */
    private static long lastRefreshTime;

    public static SessionManager getInstance() {
        return TokenHolder.instance;
    }

    private static class TokenHolder {

        private static SessionManager instance = new SessionManager();

    }

    /**
     * 获取token
     *
     * @return 令牌
     */
    public String getToken() {
        return token;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /**
     * 更新token
     */
    public void refresh() {
        updateToken();
        updateTimestamp();
    }

    /**
     * 更新token
     */
    public void updateToken() {
        // The MD5 part is 32 hex characters, so the token is the UUID string with 32 characters
        // appended. The clock changes each millisecond, so tokens differ between refreshes.
        token = DeviceInfo.getInstance().getDeviceUuid() + Md5Util.md5(System.currentTimeMillis() + "");
    }

    /**
     * 更新时间戳
     */
    public void updateTimestamp() {
        lastRefreshTime = System.currentTimeMillis();
    }

    public static long getRefreshInterval() {
        // 60 * 1000 = 60000 milliseconds, i.e. one minute.
        return 60 * 1000;
    }

}
