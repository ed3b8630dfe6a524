/*
 * Maps a response whose data wraps a list of ResultItemData entries, each mixing fields that match
 * the sample payload with download fields (progress, status, content length, downurl) that the
 * sample lacks. Getters mostly return fields as stored, but getBg turns null into an empty string,
 * getIcon and getPic ignore their fields and return empty strings, and getScoreFloat snaps the
 * score string to a whole or half step.
 */
package com.galbelix.store.provider.dal.net.http.response.rank;

import android.text.TextUtils;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.google.gson.annotations.SerializedName;
import com.galbelix.store.provider.dal.net.http.entity.base.JumpConfig;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

public class RankResultResponse extends BaseHttpResponse {
    private RankResultData data;

    public RankResultData getData() {
        return data;
    }

    public void setData(RankResultData data) {
        this.data = data;
    }

    /**
     * Holds only the item list, which starts null; getList returns the stored list directly, not a
     * copy.
     */
    public static class RankResultData implements Serializable {

        private List<ResultItemData> list;

        public List<ResultItemData> getList() {
            return list;
        }

        public void setList(List<ResultItemData> list) {
            this.list = list;
        }

        /**
         * Serializable, so when an item is serialized its JumpConfig and DownloadStatus values, if
         * non-null, must be serializable as well or the write fails.
         */
        public static class ResultItemData implements Serializable {

            /**
             * id : 759
             * index : 0
             * title : Netflix
             * subtitle : 135​MB
             * score : 4.6
             * icon : 小图
             * iconLong : 图标
             * pic : 宣传图
             * bg : 背景图
             * appid : 6289365
             * jumpConfig : {"id":"","type":"","schema":""}
             * reurl :
             * md5v : b423fc190b79d063d9d1c4e6c6a5717a
             * reurl2 :
             * packname : com.netflix.ninja
             * code : 0
             */

            private int id;
            private int index;
            private String title;
            private String subtitle;
            private String score;
            private String icon;
            private String iconLong;
            private String pic;
            private String bg;
            private int appid;
            private JumpConfig jumpConfig;
            private String reurl;
            private String md5v;
            private String reurl2;
            private String packname;
            /**
             * Gson maps the JSON key code onto this field, so renaming codeX keeps the mapping
             * working while changing the annotation value breaks it.
             */
            @SerializedName("code")
            private int codeX;
            /**
             * These four fields do not appear in the sample payload above; they keep Java defaults
             * (0, 0.0f, null) until their setters run or a mapper fills them.
             */
            private float downloadProgress;//下载进度
            private DownloadStatus downloadStatus;//下载状态
            private int contentLength;//当前进度
            private String downurl; // 业务返回的下载链接

            public int getAppid() {
                return appid;
            }

            public String getBg() {
                // TextUtils.isEmpty is true for both null and empty, so this getter never returns
                // null, unlike the other string getters here.
                return TextUtils.isEmpty(bg) ? "" : bg;
            }

            public int getCodeX() {
                return codeX;
            }

            public int getContentLength() {
                return contentLength;
            }

            public float getDownloadProgress() {
                return downloadProgress;
            }

            public DownloadStatus getDownloadStatus() {
                return downloadStatus;
            }

            public String getDownurl() {
                return downurl;
            }

            public String getIconLong() {
                return iconLong;
            }

            public int getId() {
                return id;
            }

            public int getIndex() {
                return index;
            }

            public JumpConfig getJumpConfig() {
                return jumpConfig;
            }

            public String getMd5v() {
                return md5v;
            }

            public String getPackname() {
                return packname;
            }

            public String getReurl() {
                return reurl;
            }

            public String getReurl2() {
                return reurl2;
            }

            public String getScore() {
                return score;
            }

            /**
             * Snaps the score to whole or half steps: count is ceil plus floor, so floatScore * 2
             * below count means the fraction is under one half and the score drops to the whole
             * number, while above count means over one half and the result is ceil minus 0.5.
             * Example: 4.3 gives count 5 + 4 = 9, and 8.6 < 9 returns 4; 4.7 gives 9.4 > 9 and
             * returns 5 - 0.5 = 4.5.
             */
            public float getScoreFloat(){
                if (TextUtils.isEmpty(score)){
                    return 0;
                }
                // A score that is not numeric text makes Float.parseFloat throw
                // NumberFormatException, which leaves this method uncaught.
                final float floatScore = Float.parseFloat(score);
                final float count = (float) (Math.ceil(floatScore) + Math.floor(floatScore));
                if(floatScore * 2 < count) {
                    //向下取整
                    return (float) Math.floor(floatScore);
                } else if(floatScore * 2 > count) {
                    //向上取整
                    return (float) (Math.ceil(floatScore) - 0.5);
                } else {
                    // Reached when the fraction is exactly zero or exactly one half: 4.0 gives
                    // count 8 and 8.0 == 8, 4.5 gives count 9 and 9.0 == 9, so both return
                    // unchanged.
                    return floatScore;
                }
            }


            public String getSubtitle() {
                return subtitle;
            }

            public String getTitle() {
                return title;
            }

            public void setAppid(int appid) {
                this.appid = appid;
            }

            public void setBg(String bg) {
                this.bg = bg;
            }

            public void setCodeX(int codeX) {
                this.codeX = codeX;
            }

            public void setContentLength(int contentLength) {
                this.contentLength = contentLength;
            }

            public void setDownloadProgress(float downloadProgress) {
                this.downloadProgress = downloadProgress;
            }

            public void setDownloadStatus(DownloadStatus downloadStatus) {
                this.downloadStatus = downloadStatus;
            }

            public void setDownurl(String downurl) {
                this.downurl = downurl;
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

            public void setIndex(int index) {
                this.index = index;
            }

            public void setJumpConfig(JumpConfig jumpConfig) {
                this.jumpConfig = jumpConfig;
            }

            public void setMd5v(String md5v) {
                this.md5v = md5v;
            }

            public void setPackname(String packname) {
                this.packname = packname;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setReurl(String reurl) {
                this.reurl = reurl;
            }

            public void setReurl2(String reurl2) {
                this.reurl2 = reurl2;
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

            /**
             * Always returns an empty string; whatever setIcon stored in icon is never read back
             * through this getter.
             */
            public String getIcon() {
                return "";//小图，已废弃
            }

            /**
             * Like getIcon, returns an empty string regardless of the pic stored by setPic.
             */
            public String getPic() {
                return "";//宣传图，已废弃
            }
        }
    }

}
