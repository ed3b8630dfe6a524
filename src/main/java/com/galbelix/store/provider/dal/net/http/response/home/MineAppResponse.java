/*
 * Models a response whose data holds a background string and a list of app entries, each pairing
 * an iconLong string with a packname. Both nested types are Serializable, so a MineAppInfo can go
 * through Java serialization whole as long as the list object it holds is serializable too.
 */
package com.galbelix.store.provider.dal.net.http.response.home;

import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

public class MineAppResponse extends BaseHttpResponse {

    private MineAppInfo data;

    public MineAppInfo getData() {
        return data;
    }

    public void setData(MineAppInfo data) {
        this.data = data;
    }

    /**
     * Either field may be null; getList hands back the stored list itself, so a caller's changes
     * to it show up here.
     */
    public static class MineAppInfo implements Serializable {
        private String bg;
        private List<AppIconInfo> list;

        public String getBg() {
            return bg;
        }

        public List<AppIconInfo> getList() {
            return list;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public void setList(List<AppIconInfo> list) {
            this.list = list;
        }
    }

    /**
     * Both strings are stored exactly as given, with no checks or defaults.
     */
    public static class AppIconInfo implements Serializable {
        private String iconLong;
        private String packname;

        public String getIconLong() {
            return iconLong;
        }

        public String getPackname() {
            return packname;
        }

        public void setIconLong(String iconLong) {
            this.iconLong = iconLong;
        }

        public void setPackname(String packname) {
            this.packname = packname;
        }
    }
}
