/*
 * Checks that listeners hear "player ready" on the first PLAYING state only, and once more only
 * after playback has FINISHED.
 */
package com.selnelix.player.core.control;

import static org.junit.Assert.assertEquals;

import com.selnelix.player.core.mapper.AdBreakMapperImpl;
import com.selnelix.player.core.mapper.ErrorMapperImpl;
import com.selnelix.player.listeners.DefaultPlayerListener;
import com.selnelix.player.listeners.PlayerListener;
import com.sky.core.player.sdk.di.PlaybackState;

import org.junit.Test;

import java.util.concurrent.ConcurrentLinkedDeque;

public class PlayerEventDispatcherTest {

    /**
     * Counts onPlayerReady calls; the anonymous listener writes it, so it must be a field.
     */
    private int readyCalls;

    @Test
    public void playerReadyIsSentOnceUntilPlaybackFinishes() {
        PlayerEventDispatcher dispatcher = new PlayerEventDispatcher(
                new ConcurrentLinkedDeque<PlayerListener>(), new ErrorMapperImpl(), new AdBreakMapperImpl());
        dispatcher.addListener(new DefaultPlayerListener() {
            @Override
            public void onPlayerReady() {
                readyCalls++;
            }
        });

        // PLAYING, PAUSED, PLAYING yields one ready call: resuming from pause does not count as
        // ready again.
        dispatcher.onStateChanged(PlaybackState.PLAYING);
        dispatcher.onStateChanged(PlaybackState.PAUSED);
        dispatcher.onStateChanged(PlaybackState.PLAYING);
        assertEquals(1, readyCalls);

        // FINISHED re-arms the signal, so the next PLAYING raises the count to 2.
        dispatcher.onStateChanged(PlaybackState.FINISHED);
        dispatcher.onStateChanged(PlaybackState.PLAYING);
        assertEquals(2, readyCalls);
    }
}
