/*
 * Names how video fits its view: unchanged, cropped, stretched, or undefined.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant;

public enum HqScaleType {

    /**
     * 没有定义的形状
     */
    UNKNOWN_TYPE,
    /**
     * 原始样式
     */
    CENTER,
    /**
     * 裁剪样式
     */
    CENTER_CROP,
    /**
     * 拉伸样式
     */
    STRETCH

}
