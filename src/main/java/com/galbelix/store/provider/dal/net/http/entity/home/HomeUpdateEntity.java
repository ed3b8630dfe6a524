/*
 * Serializable bean holding the fields of an update record: identifiers, a version string,
 * description text, an integer force flag, three URL strings, a content length, a package name, an
 * md5v string, icon, title and size text. HomeUpdateSelfResponse carries one instance as its data
 * payload. Every getter returns the stored value as is, and every setter overwrites it, with no
 * checks or conversion. The number fields use primitive types, so they read as 0 when never set.
 * id is the exception.
 */
package com.galbelix.store.provider.dal.net.http.entity.home;

import java.io.Serializable;

public class HomeUpdateEntity implements Serializable {
    /**
     * id is a boxed Integer, so it stays null when never set, unlike code, isforce and
     * contentLength, which default to 0.
     */
    private Integer id;
    private int code;
    private String version;
    private String updesc;
    /**
     * isforce is a plain int flag, and nothing here limits it to 0 or 1.
     */
    private int isforce;
    private String downurl;
    private String reurl;
    private String reurl2;
    /**
     * contentLength is an int, so a value above Integer.MAX_VALUE (about 2.1 billion) cannot be
     * held here.
     */
    private int contentLength;
    private String packname;
    private String md5v;
    private String icon;
    private String title;
    /**
     * size is kept as text and never parsed into a number by this class.
     */
    private String size;
    private String iconLong;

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

    public Integer getId() {
        return id;
    }

    public int getIsforce() {
        return isforce;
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

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdesc() {
        return updesc;
    }

    public String getVersion() {
        return version;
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

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsforce(int isforce) {
        this.isforce = isforce;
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

    public void setSize(String size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdesc(String updesc) {
        this.updesc = updesc;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // iconLong is left out of this output, so two entities that differ only in iconLong print
        // the same.
        return "HomeUpdateEntity{" +
                "id=" + id +
                ", code=" + code +
                ", version='" + version + '\'' +
                ", updesc='" + updesc + '\'' +
                ", isforce=" + isforce +
                ", downurl='" + downurl + '\'' +
                ", reurl='" + reurl + '\'' +
                ", reurl2='" + reurl2 + '\'' +
                ", contentLength=" + contentLength +
                ", packname='" + packname + '\'' +
                ", md5v='" + md5v + '\'' +
                ", icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
