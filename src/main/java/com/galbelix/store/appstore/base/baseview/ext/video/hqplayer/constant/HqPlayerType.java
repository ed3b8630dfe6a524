/*
 * Lists the playback engine choices, with separate software- and hardware-decoding entries for one
 * engine.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant;

public enum HqPlayerType {
    /**
     * 谷歌播放器
     */
    EXO_PLAYER,
    /**
     * ijkplayer软解
     */
    IJK_PLAYER_SOFT,
    /**
     * ikplayer硬解
     */
    IJK_PLAYER_HARD,
    /**
     * 手机系统播放器
     */
    SYSTEM_PLAYER,
    /**
     * 默认播放器
     */
    UNKNOWN_PLAYER
}
