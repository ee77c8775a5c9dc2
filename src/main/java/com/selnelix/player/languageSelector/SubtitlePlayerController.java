/*
 * Keeps the subtitle-language selector in step with the player's alternative subtitle streams and
 * its subtitle on/off state. Stream changes rebuild a map from LanguageTrack keys (resolved
 * language name plus label) to stream indices. Track availability publishes those keys to the
 * selector, and track clearing publishes an empty list. Two selector streams feed back into the
 * player: chosen languages become selectSubtitleStream calls through the map, and on/off changes
 * become enableSubtitles or disableSubtitles. The lifecycle owner's start and stop events add and
 * remove all of this wiring.
 */
package com.selnelix.player.languageSelector;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import com.sky.playerframework.player.coreplayer.PlayerListenerAdapter;
import com.sky.playerframework.player.coreplayer.api.player.AlternativeStream;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.StreamMetadata;
import com.sky.playerframework.player.coreplayer.api.player.VideoPlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class SubtitlePlayerController
{
    private VideoPlayer player;
    private SubtitleLanguageSelector languageSelectorView;
    /**
     * Kept from construction so ON_DESTROY detaches the observer from the same Lifecycle it was
     * added to.
     */
    private final Lifecycle lifecycle;
    private final PlayerEventListener playerListener;
    /**
     * Written only by refreshSubtitleTracks and read by both onTracksAvailable and the selection
     * handler. Insertion order matches the player's stream order.
     */
    private Map<LanguageTrack, Integer> streamIndexByLanguage;
    private LanguageNameResolver streamNameResolver;
    private io.a.a.a_2 disposables;

    SubtitlePlayerController(VideoPlayer player,
                             SubtitleLanguageSelector languageSelectorView,
                             LifecycleOwner lifecycleOwner,
                             LanguageNameResolver streamNameResolver)
    {
        this.player = player;
        this.languageSelectorView = languageSelectorView;
        this.streamNameResolver = streamNameResolver;

        streamIndexByLanguage = new LinkedHashMap<>();
        disposables = new io.a.a.a_2();
        playerListener = new PlayerEventListener();
        lifecycle = lifecycleOwner.getLifecycle();

        lifecycle.addObserver(new PlayerFragmentLifecycleListener());
    }

    private void refreshSubtitleTracks()
    {
        // Clearing first drops every key from the previous stream. Streams whose language resolves
        // to null are skipped. Equal keys from two streams keep the later index.
        streamIndexByLanguage.clear();

        for (AlternativeStream stream : player.getAlternativeSubtitleStreams())
        {
            final String languageName = streamNameResolver.resolve(stream.getLanguage());
            if (languageName != null)
            {
                LanguageTrack trackKey = LanguageTrack.builder()
                        .name(languageName)
                        .label(stream.getLabel())
                        .build();
                streamIndexByLanguage.put(trackKey, stream.getIndex());
            }
        }
    }

    private void subscribeToTrackSelection()
    {
        // Both subscriptions below are added on every ON_START, once per start.
        disposables.a(languageSelectorView.selectedLanguages()
                .a(trackKey -> {
                            // Keys not in the current map, such as keys from a stale list, select
                            // nothing.
                            final Integer streamIndex = streamIndexByLanguage.get(trackKey);
                            if (streamIndex != null)
                            {
                                player.selectSubtitleStream(streamIndex);
                            }
                        }
                )
        );

        disposables.a(languageSelectorView.subtitlesEnabledChanges()
                .a(subtitlesEnabled -> {
                    // true maps to enableSubtitles and false to disableSubtitles; the chosen
                    // language and the on/off state are sent to the player independently.
                    if (subtitlesEnabled)
                    {
                        this.player.enableSubtitles();
                    }
                    else
                    {
                        this.player.disableSubtitles();
                    }
                }));
    }

    // ----------------------------------------
    // region PlayerEventListener

    private class PlayerEventListener extends PlayerListenerAdapter
    {
        @Override
        public void onStreamChanged(StreamMetadata metadata, PlaybackParams playbackParams)
        {
            // The selector is not updated here; the new list reaches it at onTracksAvailable.
            refreshSubtitleTracks();
        }

        @Override
        public void onTracksAvailable()
        {
            // Sends a copy of the current keys, which is empty until a stream change has built the
            // map.
            languageSelectorView.setLanguages(new ArrayList<>(streamIndexByLanguage.keySet()));
        }

        @Override
        public void onTracksCleared()
        {
            languageSelectorView.setLanguages(new ArrayList<>());
        }
    }

    // endregion

    // ----------------------------------------
    // region PlayerFragmentLifecycleListener

    private class PlayerFragmentLifecycleListener implements LifecycleObserver
    {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onViewStart()
        {
            // Subscribes to the selector before listening to the player, so a published list can
            // already be acted on.
            subscribeToTrackSelection();
            player.addListener(playerListener);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onViewStop()
        {
            // Stops player callbacks before calling b() on disposables.
            player.removeListener(playerListener);
            disposables.b();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onViewDestroy()
        {
            lifecycle.removeObserver(this);
        }
    }

    // endregion
}
