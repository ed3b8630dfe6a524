/*
 * Carries the values for one shareable item: a title, package name, two icon links, a download
 * link, reurl and reurl2, md5v, and integer code, id and contentLength. Plain getters and setters
 * read and assign each field without checks. toString prints the whole item on one line for
 * logging.
 */
package com.galbelix.store.provider.dal.net.http.entity.share;

import java.io.Serializable;

/**
 * @Description: share item data
 */

public class ShareItemEntity implements Serializable {

    private String downurl;
    private String packname;
    private String icon;
    private String iconLong;
    private String title;
    private String md5v;
    private String reurl2;
    private String reurl;
    /**
     * code, id and contentLength default to zero, so zero cannot be told apart from a value that
     * was never set.
     */
    private int code;
    private int id;
    /**
     * Being an int, the largest length it can hold is 2147483647.
     */
    private int contentLength;

    public int getCode() {
        return code;
    }

    public int getContentLength() {
        return contentLength;
    }

    public String getDownurl() {
        return downurl;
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

    public String getTitle() {
        return title;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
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

    public void setMd5v(String md5v) {
        this.md5v = md5v;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setReurl(String reurl) {
        this.reurl = reurl;
    }

    public void setReurl2(String reurl2) {
        this.reurl2 = reurl2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // All eleven fields are printed, and each string is wrapped in single quotes, so a null
        // shows as 'null' and an empty string as ''. The prefix written is ShareItemData rather
        // than the class name, so log searches must use that label.
        return "ShareItemData{" + "id=" + id + ", title='" + title + '\''
                + ", packname='" + packname + '\'' + ", icon='" + icon + '\''
                + ", iconLong='" + iconLong + '\'' + ", downurl='" + downurl
                + '\'' + ", reurl='" + reurl + '\'' + ", reurl2='" + reurl2
                + '\'' + ", code=" + code + ", md5v='" + md5v + '\''
                + ", contentLength=" + contentLength + '}';
    }
}
