/*
 * A process-wide singleton that owns one shared VideoPlayer and the default playback settings:
 * render type, player type list, scale type, buffer mode and start position. isPlayerAvailable
 * lets callers skip video on low-end or PPTV devices before asking for a player. preparePlayer
 * creates a SystemVideoPlayer on first use and reuses that instance afterwards, stopping it when
 * needed and pointing it at the new URL. The settings are plain fields with no locking, so they
 * are meant to be read and written from one thread.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.player;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqPlayerType;
import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqRenderType;
import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqScaleType;
import com.galbelix.store.appstore.base.baseview.ext.video.player.player2.SystemVideoPlayer;
import com.galbelix.store.appstore.base.baseview.ext.video.player2.VideoPlayer;

import java.io.IOException;

public class PlayerManager {
    private VideoPlayer player;

    private HqRenderType renderType;
    private HqPlayerType[] playerTypes;
    private HqScaleType scaleType;

    private boolean looping;
    /**
     * When true, preparePlayer stops the current player even if the new URL has the same path.
     */
    private boolean forceStop;

    private int startPosition;
    private int bufferMode;

    /**
     * The holder class is not loaded until getInstance is first called, and JVM class
     * initialization makes that creation happen only once, even across threads.
     */
    private static class SingletonHolder {
        private static final PlayerManager INSTANCE = new PlayerManager();
    }

    public static PlayerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PlayerManager() {
        // Defaults: buffer mode 1, texture-view rendering, the system player as the only player
        // type, and an unknown scale type.
        bufferMode = 1;

        renderType = HqRenderType.TEXTURE_VIEW;
        playerTypes = new HqPlayerType[]{
                HqPlayerType.SYSTEM_PLAYER,
        };
        scaleType = HqScaleType.UNKNOWN_TYPE;
    }

    public boolean isPlayerAvailable() {
        if (AppStoreApplication.getInstance().isLowEndDevice()) {
            return false;
        }

        // Video playback is disabled on PPTV devices
        String deviceModel = Build.MODEL;
        // Both checks are needed: TextUtils.isEmpty also covers a null model, and contains is
        // case-sensitive.
        if (!TextUtils.isEmpty(deviceModel) && deviceModel.contains("PPTV")) {
            return false;
        }

        return true;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getBufferMode() {
        return bufferMode;
    }

    /**
     * Returns null for a null or empty URL; otherwise always the one shared player, and
     * setDataSource may throw IOException.
     */
    public VideoPlayer preparePlayer(Context context, String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (player == null) {
            player = new SystemVideoPlayer(context);
            player.setDataSource(url);

        } else {
            Uri oldUrl = Uri.parse(player.getDataSource());
            Uri newUrl = Uri.parse(url);
            if (!oldUrl.getPath().equals(newUrl.getPath()) || forceStop) {
                player.stop();
            }
            resetPlayer(url);
        }
        return player;
    }

    public HqPlayerType[] getPlayerTypes() {
        return playerTypes;
    }

    public HqRenderType getRenderType() {
        return renderType;
    }

    public HqScaleType getScaleType() {
        return scaleType;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setBufferMode(int bufferMode) {
        this.bufferMode = bufferMode;
    }

    /**
     * The given array is stored as passed, and the start position goes back to 0 whenever the
     * player types change.
     */
    public void setPlayerTypes(HqPlayerType... playerTypes) {
        this.playerTypes = playerTypes;
        setStartPosition(0);
    }

    /**
     * Requires an existing player; preparePlayer creates one before it ever reaches this call.
     */
    public void resetPlayer(String url) throws IOException {
        player.reset();
        player.setDataSource(url);
    }

}
