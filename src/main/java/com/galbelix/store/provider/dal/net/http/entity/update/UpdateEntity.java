/*
 * An update entry's download fields are read-only. The last three fields have setters, so they are
 * the ones filled or changed after the object is built: the rank, the update flag and the download
 * entity.
 */
package com.galbelix.store.provider.dal.net.http.entity.update;

import com.galbelix.store.provider.dal.net.http.entity.base.JumpConfig;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;

import java.io.Serializable;

/**
 * An installed app that the store offers a newer version of, with its download.
 */
public class UpdateEntity implements Serializable {

    private int id;
    private String title;
    private String packname;
    /**
     * version is a String while code is an int, so any comparison against installed apps has to
     * choose which of the two it uses.
     */
    private String version;
    private int code;
    private String downurl;
    private String reurl;
    private String reurl2;
    private String md5v;
    /**
     * contentLength is a long, so sizes beyond the int range fit.
     */
    private long contentLength;
    private String icon;
    private String iconLong;
    private JumpConfig jumpConfig;
    /**
     * rankNum defaults to 0 until setRankNum runs.
     */
    private int rankNum;
    /**
     * update defaults to false until setUpdate runs.
     */
    private boolean update;
    /**
     * appEntity is null until setAppEntity runs, so code that reads it must check for null first.
     */
    private PhrikeAppEntity appEntity;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPackname() {
        return packname;
    }

    public String getVersion() {
        return version;
    }

    public int getCode() {
        return code;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getReurl() {
        return reurl;
    }

    public String getReurl2() {
        return reurl2;
    }

    public String getMd5v() {
        return md5v;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconLong() {
        return iconLong;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public PhrikeAppEntity getAppEntity() {
        return appEntity;
    }

    public void setAppEntity(PhrikeAppEntity appEntity) {
        this.appEntity = appEntity;
    }
}
