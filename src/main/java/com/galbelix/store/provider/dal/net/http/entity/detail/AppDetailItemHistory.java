/*
 * Holds one entry of a detail feed's history section: icon strings, a jump config, install and
 * version text, and a score string. Gson reads iconLong from the pic key. calculateHeight adds a
 * fixed height when there is no subtitle, and getScoreFloat snaps the score down to a half step
 * the same way the head item does.
 */
package com.galbelix.store.provider.dal.net.http.entity.detail;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galbelix.store.provider.dal.net.http.entity.base.JumpConfig;

public class AppDetailItemHistory extends AppDetailFeedItem {

    private String icon;
    @SerializedName("pic")
    private String iconLong;
    /**
     * The id is a String here, unlike the int id of the head item.
     */
    private String id;
    private String installs;
    private JumpConfig jumpConfig;
    private String score;
    private String subtitle;
    private String title;
    private String version;

    /**
     * Returns 38 when subtitle is null or empty and 0 otherwise; no other field affects the
     * result.
     */
    public int calculateHeight() {
        int height = 0;
        if (TextUtils.isEmpty(subtitle)) {
            height = 38;
        }
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconLong() {
        return iconLong;
    }

    public String getId() {
        return id;
    }

    public String getInstalls() {
        return installs;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public String getScore() {
        return score;
    }

    /**
     * Example "2.6": v1 = 3 + 2 = 5, and 5.2 > 5, so the result is 2.5. "2.2" gives 2.0, null or
     * empty gives 0, and non-numeric text throws NumberFormatException.
     */
    public float getScoreFloat() {
        if(TextUtils.isEmpty(score)){
            return 0;
        }
        float v = Float.parseFloat(score);
        float v1 = (float) (Math.ceil(v) + Math.floor(v));
        if (2 * v < v1) {
            return (float) (Math.floor(v));
        } else if (2 * v > v1) {
            return (float) (Math.ceil(v) - 0.5f);
        } else {
            return v;
        }
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconLong(String iconLong) {
        this.iconLong = iconLong;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstalls(String installs) {
        this.installs = installs;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
