package com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant;

/**
 * Player states. PLAYING and SEEKING each have a _CLEAR form, before frames are visible, and a
 * _SHOW form, once frames are shown.
 */
public enum HqPlayerState {

    /**
     * 播放状态
     * 1. 初始化完准备下个视频的状态
     * 2. 重新设置视频的状态
     */
    PLAYER_STATE_IDLE,
    /**
     * 播放状态
     * 1. 正在准备视频的状态
     */
    PLAYER_STATE_PREPARING,
    /**
     * 播放状态
     * 1. 已经准备好视频的状态
     * 2. 重置视频位置的状态
     */
    PLAYER_STATE_PREPARED,

    /**
     * 播放状态
     * 1. 正在播放没显示之前 此时显示黑屏 或者由图片覆盖
     */
    PLAYER_STATE_PLAYING_CLEAR,

    /**
     * 播放状态
     * 1. 显示播放之前 或者重新渲染 或者设置过Surface
     */
    PLAYER_STATE_PLAYING_SHOW,
    /**
     * 播放状态
     * 1. 播放中暂停
     */
    PLAYER_STATE_PAUSED,
    /**
     * 播放状态
     * 1. 正在MediaPlayer 播放时调用seekTo
     */
    PLAYER_STATE_SEEKING_CLEAR,
    /**
     * 播放状态
     * 1. 播放结束之后，seek 恢复之前的状态
     */
    PLAYER_STATE_SEEKING_SHOW,

    /**
     * 播放状态
     * 1. 重置视频 结束视频 停止视频的状态
     */
    PLAYER_STATE_STOPPED,

    /**
     * 播放状态
     * 1. 播放完成
     */
    PLAYER_STATE_COMPLETED,

    /**
     * 播放状态
     * 1. 初始化异常
     */
    PLAYER_STATE_ERROR,
}
