/*
 * Row item, extending HomeCommonRowItem, with ids, package and position strings, texts, images,
 * counts held as strings, a recPic list, a version, an AppStatus and an Extra. Gson binds the keys
 * "appid", "subtitle" and "extra" through SerializedName. getScoreFloat parses the string score
 * and maps it onto a half-step scale. hasTag reports whether the Extra carries both a tag and a
 * tag color. toString prints only a subset of the fields.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.common;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galbelix.store.provider.dal.net.http.entity.base.Extra;

import java.util.List;

public class HomeCommonThreeImgAppItem extends HomeCommonRowItem {

    private int id;
    private String cid;
    /**
     * Gson reads and writes this field under the JSON key "appid", not "appId".
     */
    @SerializedName("appid")
    private int appId;
    private String packname;
    private String position_name;
    private String col_num;
    private String row_num;
    private String title;
    @SerializedName("subtitle")
    private String subTitle;
    private String icon;
    private String pic;
    private String play;
    private String installs;
    /**
     * score, installs and play are kept as strings. Only score is converted anywhere in this
     * class, in getScoreFloat.
     */
    private String score;
    private List<String> recPic;
    private String version;
    /**
     * appStatus has no SerializedName and stays null until it is set.
     */
    private AppStatus appStatus;

    @SerializedName("extra")
    private Extra extra;

    public int getAppId() {
        return appId;
    }

    public AppStatus getAppStatus() {
        return appStatus;
    }

    public String getCid() {
        return cid;
    }

    public String getCol_num() {
        return col_num;
    }

    public Extra getExtra() {
        return extra;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getInstalls() {
        return installs;
    }

    public String getPackname() {
        return packname;
    }

    public String getPic() {
        return pic;
    }

    public String getPlay() {
        return play;
    }

    public String getPosition_name() {
        return position_name;
    }

    public List<String> getRecPic() {
        return recPic;
    }

    public String getRow_num() {
        return row_num;
    }

    public String getScore() {
        return score;
    }

    /**
     * Parses the score and rounds it down to the nearest half point.
     */
    public float getScoreFloat() {
        // A null or empty score returns 0.0f without parsing. Any other text that is not a number
        // makes Float.parseFloat throw NumberFormatException out of this method.
        if (TextUtils.isEmpty(score)) {
            return 0.0f;
        }
        float result = Float.parseFloat(score);
        // Twice the value is compared with ceil + floor, which for a non-integer equals twice
        // floor + 0.5. For example, "3.3" gives su 7 and 6.6 < 7, so the result is 3.0. Next,
        // "3.9" gives 7.8 > 7, so the result is 4 - 0.5 = 3.5. Finally, "5" has ceil equal to
        // floor, so su is 10, and the value is returned unchanged.
        float su = (float) (Math.ceil(result) + Math.floor(result));
        if (result * 2 < su) {
            double floor = Math.floor(result);
            result = (float) floor;
        } else if (result * 2 > su) {
            double ceil = Math.ceil(result);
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

    public String getVersion() {
        return version;
    }

    /**
     * Returns false when extra is null, and also when either the tag or the tag color is null or
     * empty. Both strings must be non-empty for the result to be true.
     */
    public boolean hasTag() {
        return extra != null && !TextUtils.isEmpty(extra.getTag()) && !TextUtils.isEmpty(extra.getTagColor());
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppStatus(AppStatus appStatus) {
        this.appStatus = appStatus;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCol_num(String col_num) {
        this.col_num = col_num;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstalls(String installs) {
        this.installs = installs;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public void setRecPic(List<String> recPic) {
        this.recPic = recPic;
    }

    public void setRow_num(String row_num) {
        this.row_num = row_num;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Only id, title, subTitle, appId, icon, pic and recPic are printed. Fields such as score,
        // packname, appStatus and extra are left out.
        return "HomeCommonThreeImgAppItem{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", appId=" + appId +
                ", icon='" + icon + '\'' +
                ", pic='" + pic + '\'' +
                ", recPic=" + recPic +
                '}';
    }
}
