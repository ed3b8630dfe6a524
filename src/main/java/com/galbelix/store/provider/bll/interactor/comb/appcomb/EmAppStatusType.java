/*
 * Display states for an app entry, each with a numeric code and a user-facing text;
 * AppDownloadComb picks one and shows its text. Codes run 0 to 18 in declaration order, with
 * UNKNOW at -1. Every text except UNKNOW's is read from the application's string resources through
 * AppConfig when the enum class is first initialized, and stays fixed after that.
 */
package com.galbelix.store.provider.bll.interactor.comb.appcomb;

import com.galbelix.store.provider.R;
import com.galbelix.store.provider.config.AppConfig;

public enum EmAppStatusType {
    /**
     * These resource lookups run during class initialization, so AppConfig must already hold the
     * application before any constant is first used. A later configuration change does not refresh
     * the stored texts.
     */
    DOWNLOAD_IDEL(0, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_download_idel)),      //空闲,下载
    DOWNLOAD_WAITING(1, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_download_waiting)),  //等待下载
    DOWNLOAD_START(2, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_download_start)),      //开始下载
    DOWNLOAD_CONNECTING(3, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_download_connecting)), //连接中
    DOWNLOAD_DOWNLOADING(4, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_download_downloading)),//下载中
    DOWNLOAD_PAUSING(5, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_download_pausing)),    //暂停中
    DOWNLOAD_PAUSED(6, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_download_paused)),     //已暂停
    DOWNLOAD_RESUMED(7, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_download_resumed)),   //继续下载
    DOWNLOAD_COMPLETED(8, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_download_completed)),  //下载完成
    DOWNLOAD_ERROR(9, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_download_error)),           //下载错误
    DOWNLOAD_CANCELLING(10, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_download_cancelling)),//取消中
    DOWNLOAD_CANCELLED(11, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_download_cancelled)), //已取消
    INSTALLED_RUN(12, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_installed_run)),        //已安装,运行
    INSTALLED_UPDATE(13, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_installed_update)), //已安装,更新
    INSTALL_WAITING(14, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_installed_waiting)), //等待安装
    INSTALLING(15, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_installing)),             //安装中
    INSTALL_ERROR(16, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_install_error)),       //安装错误
    UNINSTALLING(17, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_uninstalling)),         //卸载中
    IDEL(18, AppConfig.getInstance().getApplication().getResources().getString(R.string.app_status_type_idel)),                           //空闲,等待下载,默认未下载
    /**
     * The only text not loaded from resources, so it is the same literal in every language.
     */
    UNKNOW(-1, "..");                                    //未知


    EmAppStatusType(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * Codes are stored separately from ordinal(), so reordering the constants does not change
     * them.
     */
    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    int code;
    String text;

    /**
     * Returns the display text, not the constant name, so string concatenation such as
     * AppDownloadComb.toString shows the localized text.
     */
    @Override
    public String toString() {
        return text;
    }
}
