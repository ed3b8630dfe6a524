/*
 * Turns an app's install state and its Phrike download entity into one display status: an
 * EmAppStatusType plus optional text. The install state is read once from PackageHelper in the
 * constructor. setAppEntity, setInstalling and setInstallWaiting each store their input and then
 * call callAppStatusChanged. That method chooses a status from the install state and the flags,
 * and otherwise falls back to callAppDownloadStatus for the download's own state. The package name
 * and version getters read the entity, not the constructor arguments.
 */
package com.galbelix.store.provider.bll.interactor.comb.appcomb;

import com.galbelix.store.provider.dal.net.http.entity.base.RankApp;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.util.PackageHelper;

import java.io.Serializable;

public class AppDownloadComb extends RankApp implements Serializable {
    PhrikeAppEntity appEntity;
    EmAppStatusType emAppStatusType = EmAppStatusType.IDEL;    //应用显示的状态
    private String appStatusText;    //本应用的状态文字, 如下载进度
    private boolean isInstallWaiting;   //是否下载完成了，安装等待中
    boolean isInstalling;       //正在安装中
    boolean isUninstalling;      //正在卸载中
    boolean isUninstall;         //是否已卸载，

    /**
     * The arguments are used only for the PackageHelper lookup. No entity is set yet, so
     * callAppDownloadStatus returns early: a not-installed app keeps the default IDEL, and an
     * installed one becomes INSTALLED_RUN.
     */
    public AppDownloadComb(String packageName, int versionCode, String versionName) {
        appStatus = PackageHelper.getAppStatus(packageName, versionCode, versionName);
        callAppStatusChanged();
    }

    private void callAppDownloadStatus(PhrikeAppEntity appEntity) {
        if (null == appEntity) {
            return;
        }
        switch (appEntity.getDownloadStatus()) {
            case start:
                setEmAppStatusType(EmAppStatusType.DOWNLOAD_START);
                break;
            case idle:
                // An idle download of an app that has an update shows INSTALLED_UPDATE instead of
                // the plain download action.
                if (appStatus == AppStatus.update) {
                    setEmAppStatusType(EmAppStatusType.INSTALLED_UPDATE);
                } else {
                    setEmAppStatusType(EmAppStatusType.DOWNLOAD_IDEL);
                }
                break;
            case waiting:
                setEmAppStatusType(EmAppStatusType.DOWNLOAD_WAITING);
                break;
            case downloading:
                // The two-argument setter stores the progress text: a progress of 42.5 formatted
                // with "%.2f%s" and "%" gives 42.50%.
                setEmAppStatusType(EmAppStatusType.DOWNLOAD_DOWNLOADING, String.format(downloadProgressFormat(), appEntity.getDownloadProgress(), "%"));
                break;
            case connecting:
                setEmAppStatusType(EmAppStatusType.DOWNLOAD_CONNECTING);
                break;
            case pauseding:
                setEmAppStatusType(EmAppStatusType.DOWNLOAD_PAUSING);
                break;
            case paused:
                setEmAppStatusType(EmAppStatusType.DOWNLOAD_PAUSED);
                break;
            case resumed:
                setEmAppStatusType(EmAppStatusType.DOWNLOAD_RESUMED);
                break;
            case cancelled:
                setEmAppStatusType(EmAppStatusType.DOWNLOAD_CANCELLED);
                break;
            case completed:
                setEmAppStatusType(EmAppStatusType.DOWNLOAD_COMPLETED);
                break;
            case error:
                setEmAppStatusType(EmAppStatusType.DOWNLOAD_ERROR);
                break;
            default:
                setEmAppStatusType(EmAppStatusType.UNKNOW);
                break;
        }
    }

    /**
     * Install and uninstall flags take priority over the download state. For notInstalled,
     * installing beats install-waiting. update checks installing, then install-waiting, then
     * uninstalling. Only when none of these is set is the entity's download state used. An
     * installed app shows UNINSTALLING or INSTALLED_RUN whatever the entity says.
     */
    private void callAppStatusChanged() {
        switch (appStatus) {
            case notInstalled:
                if(isInstalling) {
                    setEmAppStatusType(EmAppStatusType.INSTALLING);
                }
                else if(isInstallWaiting) {
                    setEmAppStatusType(EmAppStatusType.INSTALL_WAITING);
                }
                else {
                    callAppDownloadStatus(appEntity);
                }
                break;
            case installed:
                if(isUninstalling) {
                    setEmAppStatusType(EmAppStatusType.UNINSTALLING);
                }
                else {
                    setEmAppStatusType(EmAppStatusType.INSTALLED_RUN);
                }
                break;
            case update:
                if(isInstalling) {
                    setEmAppStatusType(EmAppStatusType.INSTALLING);
                }
                else if(isInstallWaiting) {
                    setEmAppStatusType(EmAppStatusType.INSTALL_WAITING);
                }
                else if(isUninstalling) {
                    setEmAppStatusType(EmAppStatusType.UNINSTALLING);
                }
                else {
                    callAppDownloadStatus(appEntity);
                }
                break;
        }
    }

    public String downloadProgressFormat(){
        return "%.2f%s";
    }

    public PhrikeAppEntity getAppEntity() {
        return appEntity;
    }

    /**
     * Text set by the two-argument setter, such as a progress percentage, comes first; otherwise
     * the status's own text is returned.
     */
    public String getAppStatusStr() {
        return appStatusText == null ? emAppStatusType.text : appStatusText;
    }

    public EmAppStatusType getAppStatusType() {
        return emAppStatusType;
    }

    /**
     * The cast truncates toward zero, so 42.9 gives 42. With no entity, or an entity with no
     * progress, the result is 0.
     */
    public int getDownloadProgress() {
        if (null == appEntity) {
            return 0;
        }

        return (int) (null == appEntity.getDownloadProgress() ? 0.0F : appEntity.getDownloadProgress().floatValue());
    }

    public EmAppStatusType getEmAppStatusType() {
        return emAppStatusType;
    }

    @Override
    public String getPackageName() {
        return null == appEntity ? null : appEntity.getPackageName();
    }

    @Override
    public Integer getVersionCode() {
        return null == appEntity ? null : appEntity.getVersionCode();
    }

    @Override
    public String getVersionName() {
        // Returns an empty string, not null, when no entity is set, unlike the package name and
        // version code getters.
        return null == appEntity ? "" : appEntity.getVersionName();
    }

    public boolean isUninstall() {
        return isUninstall;
    }

    /**
     * Recomputes the status from the new entity using the install state already held;
     * PackageHelper is not queried again.
     */
    public void setAppEntity(PhrikeAppEntity appEntity) {
        this.appEntity = appEntity;
        callAppStatusChanged();
    }


    public void setEmAppStatusType(EmAppStatusType emAppStatusType, String text) {
        this.emAppStatusType = emAppStatusType;
        this.appStatusText = text;
    }

    /**
     * Clears any earlier text, so a download that has finished no longer shows its last
     * percentage.
     */
    public void setEmAppStatusType(EmAppStatusType emAppStatusType) {
        this.emAppStatusType = emAppStatusType;
        this.appStatusText = null;
    }

    /**
     * Each flag setter reruns callAppStatusChanged, so the displayed status follows the change at
     * once.
     */
    public void setInstallWaiting(boolean installWaiting) {
        isInstallWaiting = installWaiting;
        callAppStatusChanged();
    }


    public void setInstalling(boolean installing) {
        isInstalling = installing;
        callAppStatusChanged();
    }

    /**
     * Only stores the flag. Unlike the other setters, it does not recompute the status.
     */
    public void setUninstall(boolean uninstall) {
        isUninstall = uninstall;
    }

    @Override
    public String toString() {
        return "AppDownloadComb{" +
                "appEntity=" + appEntity +
                ", emAppStatusType=" + emAppStatusType +
                '}';
    }
}
