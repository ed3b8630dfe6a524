/*
 * Holds the head item of an app detail feed, filled from JSON by Gson. @SerializedName binds some
 * fields to keys that differ from their names. Most getters return fields as stored, but a few
 * derive values: getContentLength and getMd5v replace missing data with 0 and "", the two
 * getAppDetailInfo variants join developer id and genre with "・", and getScoreFloat snaps the
 * score down to a half step.
 */
package com.galbelix.store.provider.dal.net.http.entity.detail;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galbelix.store.provider.util.StringUtils;

import java.util.List;

public class AppDetailItemHead extends AppDetailFeedItem {
    private String age;

    private String bg;
    /**
     * code, id and rankNum are primitives, so they stay 0 when the JSON leaves them out.
     */
    private int code;
    /**
     * Bound to the content_length key; the field may be null, and getContentLength turns that into
     * 0.
     */
    @SerializedName("content_length")
    private Long contentLength;
    private String desc;
    /**
     * desc_html, genre_en and handle_type carry no annotation, so under Gson's default naming they
     * bind by their own names; renaming one of these fields changes the key it reads.
     */
    private String desc_html;
    private String developerAddress;
    private String developerEmail;
    private String developerId;
    private String developerWebsite;
    @SerializedName("downnum")
    private String downNum;
    @SerializedName("downurl")
    private String downUrl;
    private String genre_en;
    private String handle_type;
    private String headerImage;
    private String icon;
    private String iconLong;
    private int id;
    /**
     * Stored as md5v but read from the md5 key; getMd5v never returns null.
     */
    @SerializedName("md5")
    private String md5v;
    private String packname;
    private String privacyPolicy;
    private int rankNum;
    /**
     * The annotation string, not the field name, decides the key for reUrl and reUrl2.
     */
    @SerializedName("reurl")
    private String reUrl;
    @SerializedName("reurl2")
    private String reUrl2;
    private String score;
    private String size;
    @SerializedName("subtitle")
    private String subTitle;
    private String summary;
    /**
     * Returned as is by getTag, so it is null when the JSON has no tag array.
     */
    private List<String> tag;
    private String title;
    @SerializedName("updated")
    private String uptime;
    private String version;
    private String version_show;
    private String website;


    public String getAge() {
        return age;
    }

    /**
     * Appends each non-empty part followed by "・", so the result ends in a separator unless both
     * parts are empty. For example, developerId "dev1" and genre_en "Tools" give "dev1・Tools・",
     * and when both are empty the result is "".
     */
    public String getAppDetailInfo() {
        StringBuilder appDetailInfo = new StringBuilder();
        if (!StringUtils.isEmpty(developerId)) {
            appDetailInfo.append(developerId);
            appDetailInfo.append("・");
        }
        if (!StringUtils.isEmpty(genre_en)) {
            appDetailInfo.append(genre_en);
            appDetailInfo.append("・");
        }

        return appDetailInfo.toString();
    }

    /**
     * Same join, but with no separator after genre_en: "dev1" and "Tools" give "dev1・Tools", while
     * "dev1" alone gives "dev1・" with its trailing mark.
     */
    public String getAppDetailInfoNoScore() {
        StringBuilder appDetailInfo = new StringBuilder();
        if (!StringUtils.isEmpty(developerId)) {
            appDetailInfo.append(developerId);
            appDetailInfo.append("・");
        }
        if (!StringUtils.isEmpty(genre_en)) {
            appDetailInfo.append(genre_en);
        }
        return appDetailInfo.toString();
    }

    public String getBg() {
        return bg;
    }

    public int getCode() {
        return code;
    }

    public Long getContentLength() {
        // A null field maps to 0, so callers always get a non-null Long; the int 0 and the Long
        // branch promote to long and are boxed back.
        return contentLength == null ? 0 : contentLength;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc_html() {
        return desc_html;
    }

    public String getDeveloperAddress() {
        return developerAddress;
    }

    public String getDeveloperEmail() {
        return developerEmail;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public String getDeveloperWebsite() {
        return developerWebsite;
    }

    public String getDownNum() {
        return downNum;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getGenre_en() {
        return genre_en;
    }

    public String getHandle_type() {
        return handle_type;
    }

    public String getHeaderImage() {
        return headerImage;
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

    public String getMd5v() {
        // TextUtils.isEmpty treats null and "" alike, so both come back as "".
        return TextUtils.isEmpty(md5v) ? "" : md5v ;
    }

    public String getPackname() {
        return packname;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public int getRankNum() {
        return rankNum;
    }

    public String getReUrl() {
        return reUrl;
    }

    public String getReUrl2() {
        return reUrl2;
    }

    public String getScore() {
        return score;
    }

    /**
     * Rounds the parsed score down to the nearest half. For a fractional score, v1 (ceil plus
     * floor) equals twice the floor plus one, so comparing 2*v against it tells whether the
     * fraction is below, above or exactly one half.
     */
    public float getScoreFloat() {
        // A null or empty score gives 0; any other non-numeric text makes Float.parseFloat throw
        // NumberFormatException, which is not caught here.
        if(TextUtils.isEmpty(score)){
            return 0;
        }
        float v = Float.parseFloat(score);
        float v1 = (float) (Math.ceil(v) + Math.floor(v));
        // Example "4.3": v1 = 5 + 4 = 9, and 2v = 8.6 < 9, so the result is 4.0.
        if (2 * v < v1) {
            return (float) (Math.floor(v));
        } else if (2 * v > v1) {
            return (float) (Math.ceil(v) - 0.5f);
        } else {
            return v;
        }
    }

    public String getSize() {
        return size;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUptime() {
        return uptime;
    }

    public String getVersion() {
        return version;
    }

    public String getVersion_show() {
        return version_show;
    }

    public String getWebsite() {
        return website;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContentLength(Long contentLength) {
        this.contentLength = contentLength;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_html(String desc_html) {
        this.desc_html = desc_html;
    }

    public void setDeveloperAddress(String developerAddress) {
        this.developerAddress = developerAddress;
    }

    public void setDeveloperEmail(String developerEmail) {
        this.developerEmail = developerEmail;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }

    public void setDeveloperWebsite(String developerWebsite) {
        this.developerWebsite = developerWebsite;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setGenre_en(String genre_en) {
        this.genre_en = genre_en;
    }

    public void setHandle_type(String handle_type) {
        this.handle_type = handle_type;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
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

    public void setMd5v(String md5v) {
        this.md5v = md5v;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public void setReUrl(String reUrl) {
        this.reUrl = reUrl;
    }

    public void setReUrl2(String reUrl2) {
        this.reUrl2 = reUrl2;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_show(String version_show) {
        this.version_show = version_show;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
