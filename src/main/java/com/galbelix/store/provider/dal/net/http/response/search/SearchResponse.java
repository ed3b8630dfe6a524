/*
 * Models a paged response: data carries page counters, rid, bid, type and bg plus a list of
 * SearchItemData. Each item holds display strings, a numeric resource type, a JumpConfig, its own
 * rid and bid, and a statisticType marker. getScoreFloat is the only accessor that transforms its
 * value, rounding the score string to a half step the same way the rank result model does.
 */
package com.galbelix.store.provider.dal.net.http.response.search;

import android.text.TextUtils;

import com.galbelix.store.provider.dal.net.http.entity.base.JumpConfig;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

public class SearchResponse extends BaseHttpResponse {

    private SearchResultData data;

    public SearchResultData getData() {
        return data;
    }

    public void setData(SearchResultData data) {
        this.data = data;
    }

    /**
     * page, pageNum and total are stored as received, with no check that they agree; list is
     * declared further down among the accessors and starts null.
     */
    public static class SearchResultData implements Serializable {

        private int page;
        private int pageNum;
        private int total;
        private int rid;
        private int bid;
        private int type;
        private String bg;

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        /**
         * Declared between accessors but behaves like any other field; getList returns this list
         * itself, not a copy.
         */
        private List<SearchItemData> list;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<SearchItemData> getList() {
            return list;
        }

        public void setList(List<SearchItemData> list) {
            this.list = list;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Serializable, so when an item is serialized a non-null JumpConfig has to be serializable
         * as well, or the write fails.
         */
        public static class SearchItemData implements Serializable {
            private int id;
            /**
             * 如果轮播图返回此字段时，代表资源收藏id
             */
            private int appid;
            private int type;   //资源类型 1 应用、2 游戏、3 影视、4 图片
            private String title;
            private String subtitle;
            private String score;
            private String icon;//小图
            private String iconLong;//图标
            private String pic; //大图
            /**
             * Named packagename here, while the rank and recommend models use a field called
             * packname; code moving values between them must map one name to the other.
             */
            private String packagename;
            private String installs;//安装量
            private String play;//点播
            /**
             * Starts null; getRecPic and setRecPic pass the list reference through unchanged.
             */
            private List<String> recPic;//其他样式小图
            private JumpConfig jumpConfig;
            private int rid;//接口请求参数
            private int bid;//接口请求参数
            private int statisticType; //  植入广告需求新增字段,值 1，默认 1 类型。 值 2：广告数据分析统计（点击、下载、激活……）使用；

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getAppid() {
                return appid;
            }

            public void setAppid(int appid) {
                this.appid = appid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getScore() {
                return score;
            }

            /**
             * Same half-step snapping as getScoreFloat in the rank result model, so keep the two
             * identical when changing either. Example: 3.2 gives ceil 4 plus floor 3, count 7, and
             * 6.4 < 7 returns 3; 3.8 gives 7.6 > 7 and returns 4 - 0.5 = 3.5; 3.5 gives 7.0 == 7
             * and returns 3.5 unchanged.
             */
            public float getScoreFloat(){
                // A null or empty score returns 0 at once, so parseFloat never sees an empty
                // string.
                if (TextUtils.isEmpty(score)){
                    return 0;
                }
                // A score that is not numeric text makes Float.parseFloat throw
                // NumberFormatException out of this method.
                final float floatScore = Float.parseFloat(score);
                final float count = (float) (Math.ceil(floatScore) + Math.floor(floatScore));
                // Comparing floatScore * 2 with ceil plus floor avoids extracting the fraction:
                // the two sides are equal exactly when the fraction is 0 or one half.
                if(floatScore * 2 < count) {
                    //向下取整
                    return (float) Math.floor(floatScore);
                } else if(floatScore * 2 > count) {
                    //向上取整
                    return (float) (Math.ceil(floatScore) - 0.5);
                } else {
                    // Also reached for whole scores such as 3.0, where ceil and floor are both 3,
                    // count is 6 and 6.0 == 6.
                    return floatScore;
                }
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIconLong() {
                return iconLong;
            }

            public void setIconLong(String iconLong) {
                this.iconLong = iconLong;
            }

            public String getPackagename() {
                return packagename;
            }

            public void setPackagename(String packagename) {
                this.packagename = packagename;
            }

            public String getInstalls() {
                return installs;
            }

            public void setInstalls(String installs) {
                this.installs = installs;
            }

            public String getPlay() {
                return play;
            }

            public void setPlay(String play) {
                this.play = play;
            }

            public JumpConfig getJumpConfig() {
                return jumpConfig;
            }

            public void setJumpConfig(JumpConfig jumpConfig) {
                this.jumpConfig = jumpConfig;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public List<String> getRecPic() {
                return recPic;
            }

            public void setRecPic(List<String> recPic) {
                this.recPic = recPic;
            }

            public int getRid() {
                return rid;
            }

            public void setRid(int rid) {
                this.rid = rid;
            }

            public int getBid() {
                return bid;
            }

            public void setBid(int bid) {
                this.bid = bid;
            }

            public int getStatisticType() {
                return statisticType;
            }

            public void setStatisticType(int statisticType) {
                this.statisticType = statisticType;
            }
        }
    }

}
