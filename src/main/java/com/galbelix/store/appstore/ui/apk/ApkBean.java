/*
 * Holds one downloaded APK's details for the grid and the dialogs. The activity deletes files by
 * downFilePath and builds the delete-all report from packname, name, versionName and md5. Install
 * and the single-delete report read the nested PhrikeAppEntity instead, so both must be filled.
 * Same-package code also reads the fields directly, not only through the accessors.
 */
package com.galbelix.store.appstore.ui.apk;

import android.graphics.drawable.Drawable;

import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;

import java.io.Serializable;

public class ApkBean implements Serializable{
    /**
     * deleteApk matches entries on this field together with packname.
     */
    String downId;
    String packname;
    String name;
    String icon;
    String versionName;
    String md5;
    String downFilePath;

    Drawable iconDrawable;
    /**
     * Supplies the file path, download id and package name used to start an install.
     */
    PhrikeAppEntity phrikeAppEntity;

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public String getDownId() {
        return downId;
    }

    public void setDownId(String downId) {
        this.downId = downId;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownFilePath() {
        return downFilePath;
    }

    public void setDownFilePath(String downFilePath) {
        this.downFilePath = downFilePath;
    }

    public PhrikeAppEntity getPhrikeAppEntity() {
        return phrikeAppEntity;
    }

    public void setPhrikeAppEntity(PhrikeAppEntity phrikeAppEntity) {
        this.phrikeAppEntity = phrikeAppEntity;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
