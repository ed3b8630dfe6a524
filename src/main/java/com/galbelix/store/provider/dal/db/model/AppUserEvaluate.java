/*
 * Holds one app_user_evaluate row: an int app id, a package name, a Long vcode and a Float score.
 * AppUserEvaluateTable reads and writes these fields directly. The four-argument constructor takes
 * a primitive long and float, which box to non-null values. The no-argument constructor leaves
 * appId at 0 and vcode and score null.
 */
package com.galbelix.store.provider.dal.db.model;

import java.io.Serializable;

public class AppUserEvaluate implements Serializable {

    /**
     * These match the column names appid and vcode in AppUserEvaluateTable, not the Java field
     * names.
     */
    public static final String APPID = "appid";
    public static final String VCODE = "vcode";

    @com.wangjie.rapidorm.a.a.a_2
    int appId;

    @com.wangjie.rapidorm.a.a.a_2
    String packageName;

    @com.wangjie.rapidorm.a.a.a_2
    Long vcode;

    @com.wangjie.rapidorm.a.a.a_2
    Float score;

    public AppUserEvaluate() {
    }

    public AppUserEvaluate(int appId, String packageName, long vcode, float score) {
        this.appId = appId;
        this.packageName = packageName;
        this.vcode = vcode;
        this.score = score;
    }

    public int getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public Float getScore() {
        return score;
    }

    public Long getVcode() {
        return vcode;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public void setVcode(Long vcode) {
        this.vcode = vcode;
    }
}
