package com.galbelix.store.appstore.base.baseview.roundclip;

/**
 * Introduction：自定义圆角裁剪提供者
 */
public interface RoundRadiusProvider {
    /**
     * 获取裁剪圆角半径
     */
    @Deprecated
    int getRoundRadius();
}
