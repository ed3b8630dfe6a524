/*
 * Serializable item with numeric ids, text, image strings, a JumpConfig, position strings and a
 * float score. getScoreFloat is the only derived value: it maps score onto a half-step scale by
 * comparing twice the score with the sum of its ceiling and floor. The subtitle key is bound to
 * subTitle through Gson. toString prints only some of the fields.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.common;

import com.google.gson.annotations.SerializedName;
import com.galbelix.store.provider.dal.net.http.entity.base.JumpConfig;

import java.io.Serializable;

public class HomeCommonAppRankContentItem implements Serializable  {

    private int id;
    private int rid;
    private String cid;
    private int appid;
    private String title;
    /**
     * Gson reads and writes this field under the JSON key "subtitle" rather than the field name.
     */
    @SerializedName("subtitle")
    private String subTitle;
    private String icon;
    private String iconLong;
    private String pic;

    private JumpConfig jumpConfig;
    /**
     * col_num and row_num are strings, so any caller that needs a number must parse them itself.
     */
    private String col_num;
    private String packname;
    private String position_name;
    private String row_num;
    /**
     * score defaults to 0, and in that case getScoreFloat also returns 0.
     */
    private float score;

    public int getAppid() {
        return appid;
    }

    public String getCid() {
        return cid;
    }

    public String getCol_num() {
        return col_num;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconLong() {
        return iconLong;
    }

    public int getId() {
        return id;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public String getPackname() {
        return packname;
    }

    public String getPic() {
        return pic;
    }

    public String getPosition_name() {
        return position_name;
    }

    public int getRid() {
        return rid;
    }

    public String getRow_num() {
        return row_num;
    }

    public float getScore() {
        return score;
    }

    /**
     * Rounds the score down to the nearest half point.
     */
    public float getScoreFloat() {
        // For a non-integer score, ceil plus floor equals twice the midpoint floor + 0.5, so
        // comparing score * 2 against su tells whether score lies below or above that midpoint.
        // For an integer score, ceil equals floor and the comparison is equal. Example: 4.2 gives
        // su 9 and 8.4 < 9, so the result is 4.0. Next, 4.8 gives 9.6 > 9, so the result is 5 -
        // 0.5 = 4.5. Finally, 4.5 and 4.0 fall through both branches unchanged.
        float su = (float) (Math.ceil(score) + Math.floor(score));
        float result = score;
        if (score * 2 < su) {
            double floor = Math.floor(score);
            result = (float) floor;
        } else if (score * 2 > su) {
            double ceil = Math.ceil(score);
            result = (float) (ceil - 0.5);
        }
        return (float) result;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCol_num(String col_num) {
        this.col_num = col_num;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconLong(String iconLong) {
        this.iconLong = iconLong;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setRow_num(String row_num) {
        this.row_num = row_num;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // cid, col_num, packname, position_name, row_num and score are not printed, so two items
        // differing only in those fields print the same.
        return "HomeCommonAppRankContentItem{" +
                "id=" + id +
                ", rid=" + rid +
                ", appid=" + appid +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", icon='" + icon + '\'' +
                ", iconLong='" + iconLong + '\'' +
                ", pic='" + pic + '\'' +
                ", jumpConfig=" + jumpConfig +
                '}';
    }
}
