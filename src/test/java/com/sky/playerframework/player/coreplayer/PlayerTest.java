package com.sky.playerframework.player.coreplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.sky.core.player.sdk.ui.VideoPlayerView;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackType;
import com.sky.playerframework.player.coreplayer.common.exceptions.PlayerNotInitializedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerTest {

    /**
     * The video view that the SDK's engine plays through (its player view's active player) refuses to
     * play before set-up, and set-up needs the engine licence the app
     * ships in its assets; none is shipped here, so set-up stops there.
     */
    @Test
    public void needsSetUpWithTheEngineLicenceBeforePlaying() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Player player = new VideoPlayerView(activity).getActivePlayer();

        assertThrows(PlayerNotInitializedException.class,
                () -> player.setPlaybackParams(new PlaybackParams("http://localhost/live.m3u8", PlaybackType.LINEAR_OTT)));
        RuntimeException error = assertThrows(RuntimeException.class, player::isPlaying);
        assertEquals("Could not find NexPlayer license! Add a file called 'nexplayer_license.xml', to your assets folder.", error.getMessage());
    }
}
