/*
 * A mutable holder for the user's rating. Callers fill it through setters and read it back through
 * getters. None of the setters check their input.
 */
package com.galbelix.store.provider.dal.net.http.entity.detail;

/**
 * The user's own rating of one version of an app (view type 0): what the rating row shows and
 * the evaluate dialog saves.
 */
public class AppDetailEvaluateOptionItem extends AppDetailItemEvaluate {

    /**
     * appId is an int and version is a long, the same types as the parameters of
     * EvaluateStore.getEvaluate, so both can be passed straight to it.
     */
    private int appId;
    private String appName;
    private String packageName;
    private long version;
    /**
     * score and hasMark default to 0 and false until set.
     */
    private float score;
    private boolean hasMark;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isHasMark() {
        return hasMark;
    }

    public void setHasMark(boolean hasMark) {
        this.hasMark = hasMark;
    }
}
