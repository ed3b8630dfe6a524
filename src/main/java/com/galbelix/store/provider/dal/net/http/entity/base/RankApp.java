/*
 * Base for app entries that sort by install status: subclasses supply package name and version,
 * and getAppStatus asks PackageHelper for the status on every call. The public appStatus field,
 * preset to unknown and changed by setAppStatus, is read only by toString; getAppStatus and
 * compareTo never use it.
 */
package com.galbelix.store.provider.dal.net.http.entity.base;

import com.galbelix.store.provider.util.PackageHelper;

import java.io.Serializable;

public abstract class RankApp implements Serializable, Comparable<RankApp> {

    public enum AppStatus {
        notInstalled,
        update,
        installed,
        unknown,
    }

    public abstract String getPackageName();

    public abstract Integer getVersionCode();

    public abstract String getVersionName();

    {
        appStatus = AppStatus.unknown;
    }

    public AppStatus appStatus;


    public AppStatus getAppStatus() {
        return PackageHelper.getAppStatus(getPackageName(), getVersionCode(), getVersionName());
    }

    public void setAppStatus(AppStatus appStatus) {
        this.appStatus = appStatus;
    }

    @Override
    public String toString() {
        return "RankApp{" +
                "appStatus=" + appStatus +
                '}';
    }

    @Override
    public int compareTo(RankApp o) {
       // Subtracts ordinals, so the enum's declared order is the sort order: notInstalled (0)
       // against installed (2) gives -2, and unknown sorts last.
       return  this.getAppStatus().ordinal()  - o.getAppStatus().ordinal();
    }
}
