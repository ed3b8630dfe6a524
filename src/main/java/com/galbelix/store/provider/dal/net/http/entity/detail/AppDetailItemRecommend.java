/*
 * Holds one recommended app in a detail feed: display strings, a String id, the install count, the
 * package name, a jump config and a score string. Gson fills iconLong from the pic key; no other
 * field is annotated. getScoreFloat snaps the score down to a half step, and a null or empty score
 * gives 0.
 */
package com.galbelix.store.provider.dal.net.http.entity.detail;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galbelix.store.provider.dal.net.http.entity.base.JumpConfig;

public class AppDetailItemRecommend extends AppDetailFeedItem{

    private String icon;
    @SerializedName("pic")
    private  String iconLong;
    private  String id;
    private String installs;
    private JumpConfig jumpConfig;
    /**
     * The field here is packagename, while the head item stores packname, so the two classes use
     * different names for the package.
     */
    private String packagename;
    private  String score;
    private String title;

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

    public String getPackagename() {
        return packagename;
    }

    public String getScore() {
        return score;
    }

    /**
     * Example "3.9": v1 = 4 + 3 = 7, and 7.8 > 7, so the result is 4 - 0.5 = 3.5. "3.5" hits the
     * equal branch and stays 3.5, and non-numeric text makes parseFloat throw.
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

    public String getTitle() {
        return title;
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

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
