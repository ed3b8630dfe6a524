/*
 * Lists the states held in HomeCommonThreeImgAppItem.appStatus. Declaration order fixes each
 * constant's ordinal.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.common;

public enum AppStatus {

    /**
     * 未安装
     */
    NotInstall,


    /**
     * 已安装
     */
    Install,


    /**
     * 有更新
     */
    Update,


    /**
     * 已下载
     */
    DownLoaded
}
