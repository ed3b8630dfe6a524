/*
 * Serializable holder that puts an Android PackageInfo alongside the same packname and iconLong
 * strings HomeMineEntity carries, so one object can hold both. The class never compares packname
 * with the PackageInfo's own data. Setters store references unchecked, and toString embeds the
 * PackageInfo's own string form.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.mine;

import android.content.pm.PackageInfo;

import java.io.Serializable;

public class HomeMinePackageInfoEntity implements Serializable {
    private PackageInfo packageInfo;
    private String packname;
    private String iconLong;

    public String getIconLong() {
        return iconLong;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getPackname() {
        return packname;
    }

    public void setIconLong(String iconLong) {
        this.iconLong = iconLong;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    @Override
    public String toString() {
        return "HomeMinePackageInfoEntity{" +
                "packageInfo=" + packageInfo +
                ", packname='" + packname + '\'' +
                ", iconLong='" + iconLong + '\'' +
                '}';
    }
}
