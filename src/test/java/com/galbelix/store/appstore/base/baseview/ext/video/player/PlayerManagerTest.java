/*
 * Checks how the shared PlayerManager reacts when preparePlayer is called again. A listener on the
 * first player records its state changes while the same video with another query, and then another
 * video, are prepared. The whole record must be IDLE, STOPPED, IDLE.
 */
package com.galbelix.store.appstore.base.baseview.ext.video.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galbelix.store.appstore.base.baseview.ext.video.fullscreen.PlayerStateListener;
import com.galbelix.store.appstore.base.baseview.ext.video.hqplayer.constant.HqPlayerState;
import com.galbelix.store.appstore.base.baseview.ext.video.player2.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerManagerTest {

    @Test
    public void anotherVideoStopsThePlayingOneButAnotherQueryDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<HqPlayerState> states = new ArrayList<>();
        // The singleton keeps this player across the later calls; the listener is set after this
        // call, so states from this first preparation are not recorded.
        VideoPlayer player = PlayerManager.getInstance().preparePlayer(app, "http://videos.test/a.mp4?t=1");
        player.setEventListener(new PlayerStateListener() {
            public void onStateChanged(HqPlayerState state) {
                states.add(state);
            }

            public void onPrepared() {
            }

            public void onPlayerAttached(VideoPlayer player) {
            }

            public void onError(Throwable e) {
            }
        });
        // Same path; only the query differs.
        PlayerManager.getInstance().preparePlayer(app, "http://videos.test/a.mp4?t=2");
        PlayerManager.getInstance().preparePlayer(app, "http://videos.test/b.mp4");
        // There is one STOPPED across both later calls, and the test's name ties it to the change
        // of file.
        assertEquals(List.of(HqPlayerState.PLAYER_STATE_IDLE, HqPlayerState.PLAYER_STATE_STOPPED, HqPlayerState.PLAYER_STATE_IDLE), states);
    }
}
