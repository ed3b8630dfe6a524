/*
 * Models a response whose data holds a list of RecommendData entries plus an isLocalApp flag at
 * the list level, with the same kind of flag repeated on each entry. An entry can carry server
 * fields (id, title, icons, packname, jumpConfig) or an Android ResolveInfo; the flags and the
 * ResolveInfo are plain settable values, so whoever builds the list has to keep them consistent.
 */
package com.galbelix.store.provider.dal.net.http.response.remote;

import android.content.pm.ResolveInfo;

import com.galbelix.store.provider.dal.net.http.entity.base.JumpConfig;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

public class OpenRecommendResponse extends BaseHttpResponse {

    private RecommendEntity data;

    public RecommendEntity getData() {
        return data;
    }

    public void setData(RecommendEntity data) {
        this.data = data;
    }

    /**
     * isLocalApp starts false and changes only through setIsLocalApp; the entry class names its
     * matching setter setLocalApp instead.
     */
    public static class RecommendEntity implements Serializable {
        /**
         * 标示数据是否是处于 本地应用
         */
        private boolean isLocalApp = false;
        /**
         * Starts null; getList returns the stored list itself, not a copy.
         */
        private List<RecommendData> list;

        public List<RecommendData> getList() {
            return list;
        }

        public boolean isLocalApp() {
            return isLocalApp;
        }

        public void setIsLocalApp(boolean localApp) {
            isLocalApp = localApp;
        }

        public void setList(List<RecommendData> list) {
            this.list = list;
        }

        /**
         * Nothing in this class ties isLocalApp to resolveInfo being non-null, so code that builds
         * an entry sets both together.
         */
        public static class RecommendData implements Serializable {
            /**
             * 标记该 RecommendData 是否是本地应用，如果是 本地应用 其 resolveInfo 非空，
             * 并且不需要关注如下字段。
             */
            private boolean isLocalApp;
            /**
             * Null until setResolveInfo is called. Transient: it never comes from JSON, and
             * ResolveInfo is not Serializable.
             */
            private transient ResolveInfo resolveInfo;// 系统对象

            /**
             * id : 2027
             * title : SHABAM
             * icon :
             * iconLong :
             * packname : fm.sabam.android
             * jumpConfig : {"id":"","type":"","schema":""}
             */

            private int id;
            private String title;
            private String icon;
            private String iconLong;
            private String packname;
            private JumpConfig jumpConfig;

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

            /**
             * After a Java serialization round trip this returns null, because the transient field
             * is not written, even when isLocalApp is still true.
             */
            public ResolveInfo getResolveInfo() {
                return resolveInfo;
            }

            public String getTitle() {
                return title;
            }

            public boolean isLocalApp() {
                return isLocalApp;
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

            /**
             * Changes only the flag; resolveInfo is left as it is.
             */
            public void setLocalApp(boolean localApp) {
                isLocalApp = localApp;
            }

            public void setPackname(String packname) {
                this.packname = packname;
            }

            public void setResolveInfo(ResolveInfo resolveInfo) {
                this.resolveInfo = resolveInfo;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

    }
}
